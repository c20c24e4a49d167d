/*
 * Methods that page scripts call: one posts a script handing the stored SN to the page, the other
 * two turn calls into Handler messages (what 108 carrying the string, empty what 106) for the code
 * owning the handler.
 */
package jsbridge;

import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

/** Exposed to page scripts via {@code @JavascriptInterface}. */
public final class JsBridge {

    private final String sn;
    private final Handler handler;
    private final WebView webView;

    public JsBridge(String sn, Handler handler, WebView webView) {
        this.sn = sn;
        this.handler = handler;
        this.webView = webView;
    }

    /** Pushes the SN to the page. */
    private void pushSnToWeb() {
        String js = JsScriptUtils.buildSnCallback(sn);
        webView.evaluateJavascript(js, null);
    }

    /**
     * Interface methods run on a background thread, hence the post to the WebView's own thread.
     */
    @JavascriptInterface
    public void getIflyLoopRightsSN() {
        // Must run on UI thread for WebView.evaluateJavascript
        webView.post(() -> pushSnToWeb());
    }

    @JavascriptInterface
    public void HttpRequet(String obj) {
        // A null handler or payload drops the call silently.
        if (handler == null || obj == null) {
            return;
        }
        Message msgDomain = Message.obtain();
        msgDomain.what = 108;
        msgDomain.obj = obj;
        handler.sendMessage(msgDomain);
    }

    @JavascriptInterface
    public void backAction() {
        if (handler != null) {
            handler.sendEmptyMessage(106);
        }
    }
}
