/*
 * Holds one result of DeepLinkParser: the scene, a package name that is null for home links, and
 * an optional back URL. The constructor is package-private, so only this package creates
 * instances.
 */
package app.deeplink;

/**
 * 解析结果 — 承载 scene、package 及可选 backUrl
 */
public final class ParsedLink {

    private final String scene;
    private final String packageName;
    private final BackUrlParser.BackUrl target;

    ParsedLink(String scene, String packageName, BackUrlParser.BackUrl target) {
        this.scene = scene;
        this.packageName = packageName;
        this.target = target;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * 判断 scene 是否为 home
     */
    public boolean isHome() {
        return "home".equals(scene);
    }
}
