package app.editor;

/**
 * <p>字符串工具类</p>
 */
public final class StringUtil2 {
    /**
     * second 不为空白时返回 second，否则返回 first
     */
    public static String firstNonBlank(String first, String second) {
        // A whitespace-only second counts as blank. first is returned as is, even when it is null.
        if (second == null || second.trim().isEmpty()) {
            return first;
        } else {
            return second;
        }
    }

    /**
     * Makes null and "" compare equal in the checks below.
     */
    private static String nullToEmpty(String ger) {
        return ger == null ? "" : ger;
    }

    /**
     * dst 不为 null 且与 src 不同
     *
     * @param src 原内容
     * @param dst 目标内容
     * @return 是否有变化
     */
    public static boolean isChanged(String src, String dst) {
        // A null dst always means "no change". A null src with an empty dst also counts as
        // unchanged.
        return dst != null && !nullToEmpty(dst).equals(nullToEmpty(src));
    }

    /**
     * dst 为空或与 src 相同，且 newStr 相对 oldStr 有变化
     *
     * @param src    原内容
     * @param dst    目标内容
     * @param oldStr 原来的内容
     * @param newStr 新的内容
     */
    public static boolean isUpdateApplicable(String src, String dst, String oldStr, String newStr) {
        // Example: src "a", dst "", oldStr "x", newStr "y" gives true. With dst "b" instead, it
        // gives false.
        return ((nullToEmpty(dst).isEmpty()) ||
                nullToEmpty(src).equals(nullToEmpty(dst)))
                && isChanged(oldStr, newStr);
    }
}
