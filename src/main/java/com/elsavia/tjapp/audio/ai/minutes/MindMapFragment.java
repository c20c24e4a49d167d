/*
 * Shows a mind map by rendering a JSON outline inside a WebView that loads a bundled HTML page,
 * and switches between loading, content, error and empty layouts through an integer state.
 * setupWebView loads the page, and when it finishes, renderMindMap runs a script that calls
 * window.renderMindMap with the JSON and reads back a pipe-separated status, which
 * handleRenderResult turns into either the content state or a bounded series of retries. A render
 * needs the page loaded, sourceJson set and the WebView measured, so it is attempted from page
 * finish, loadMindMap, layout changes and posted retries, whichever meets all conditions first.
 * stateVersion is bumped on the loading, error and empty states so that script callbacks from an
 * earlier attempt are ignored.
 */
package com.elsavia.tjapp.audio.ai.minutes;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.audio.ai.AiChapterOverviewEmptyViewNew;
import com.elsavia.tjapp.audio.ai.mindmap.MindMapPreviewActivity;
import com.elsavia.tjapp.customui.ProgressWebView;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.system.NetworkUtils;
import com.elsavia.tjapp.utils.ui.ToastUtil;

import org.json.JSONObject;

import app.outline.OutlineConverter;

public class MindMapFragment extends Fragment {

    /**
     * Called by the error view's retry button and the generate button only after the network check
     * passes, right after the state is set to 0.
     */
    public interface RetryListener {
        void onRetry();
    }

    /**
     * Receives every value passed to setState, before any view is touched, so it also fires while
     * the fragment has no view.
     */
    public interface StateChangeListener {
        void onStateChanged(int state);
    }

    private ProgressWebView webView;
    private boolean pageLoaded = false;
    private View loadingView;
    private View contentLayout;
    private View emptyView;
    private View dividerView;
    private AiChapterOverviewEmptyViewNew errorView;
    private String errorMessage;

    private String sourceJson;
    private int state = 0; // 0-加载中 1-内容 2-错误 3-空数据
    /**
     * Short retry budget: scheduleRetry reposts renderTask after 120 ms while this is below 6.
     */
    private int renderRetryCount = 0;
    /**
     * Set only by a successful render and then blocks every render path until loadMindMap, reset,
     * showLoading, showError or a new page load clears it.
     */
    private boolean rendered = false;
    /**
     * Long retry budget: once the 6 short retries are spent, up to 2 delayed retries follow, at
     * 360 ms and then 720 ms.
     */
    private int delayRetryCount = 0;
    private boolean viewDestroyed = false;
    private RetryListener retryListener;

    //重新加载触发控制
    private int stateVersion = 0;

    //点击遮罩view，点击打开预览
    private View clickOverlay;
    private StateChangeListener stateChangeListener;
    /**
     * 延迟渲染任务：使用 final 成员变量。
     */
    private final Runnable renderTask = () -> renderMindMap();
    /**
     * Kept as single instances so removeCallbacks can cancel the exact Runnable that was posted;
     * this one goes through onDelayedRender, which restores the short retry budget first.
     */
    private final Runnable delayedRenderTask = () -> onDelayedRender();

    /**
     * 布局变化监听器：使用 final 成员变量。
     */
    private final View.OnLayoutChangeListener layoutChangeListener = (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom)
            -> onLayoutChanged(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);

    /**
     * Must run after errorView is looked up in onCreateView, since setListener is called on the
     * field directly.
     */
    private void bindErrorListener() {
        // 错误页重试按钮点击回调
        errorView.setListener(() -> onErrorRetry());
    }

    private void bindGenerateButton(View contentView) {
        // 查找并绑定“生成思维导图”按钮点击事件，处理网络检查和重试逻辑
        View generateButton = contentView == null ? null : contentView.findViewById(R.id.btn_generate_mind_map);
        // Layouts without the generate button are left without a click handler.
        if (generateButton == null) {
            return;
        }
        generateButton.setOnClickListener(v -> onGenerateButtonClick(v));
    }


    //浏览器
    private void setupWebView() {
        long t0 = SystemClock.elapsedRealtime();
        // A fresh page load starts the render handshake from scratch, since the new page holds no
        // rendered map.
        pageLoaded = false;
        rendered = false;
        renderRetryCount = 0;
        delayRetryCount = 0;
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        settings.setTextZoom(100);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        // A render that was blocked because the WebView had no size is retried from
        // onLayoutChanged once the WebView gets real dimensions.
        webView.addOnLayoutChangeListener(layoutChangeListener);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                if (consoleMessage == null) {
                    return super.onConsoleMessage(null);
                }
                return super.onConsoleMessage(consoleMessage);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                view.setTag(R.id.web_view, SystemClock.elapsedRealtime());
                // Any reload, including one started by the page itself, throws away the previous
                // render and its retry counts.
                pageLoaded = false;
                renderRetryCount = 0;
                delayRetryCount = 0;
                rendered = false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Page callbacks can arrive after onDestroyView; checkViewValid drops them so a
                // destroyed WebView is never scripted.
                if (!checkViewValid(view)) {
                    return;
                }
                pageLoaded = true;
                boolean hasStartTag = view.getTag(R.id.web_view) instanceof Long;
                renderMindMap();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

        });
        long tLoadUrl = SystemClock.elapsedRealtime();
        // The bundled page is expected to define window.renderMindMap; if it does not, the script
        // reports renderMindMap_missing and a retry follows.
        webView.loadUrl("file:///android_asset/mindmap/index.html");
    }

    private void renderMindMap() {
        if (rendered) {
            return;
        }
        if (!checkViewValid(webView)) {
            return;
        }
        if (!pageLoaded) {
            return;
        }
        if (TextUtils.isEmpty(sourceJson)) {
            return;
        }
        ProgressWebView realWebView = webView;
        // A width or height of 0 or 1 px is taken as not yet laid out, so the attempt becomes a
        // retry instead of rendering into an empty viewport.
        if (realWebView.getWidth() <= 1 || realWebView.getHeight() <= 1) {
            scheduleRetry("webView_not_measured width=" + realWebView.getWidth() + ", height=" + realWebView.getHeight());
            return;
        }
        // Captured so the asynchronous result can be matched against stateVersion when it arrives.
        int currentVersion = stateVersion;
        // JSONObject.quote turns the JSON into a JavaScript string literal, so quotes and newlines
        // in the data cannot break the script. The script returns
        // "status|height|scale|viewportWidth", using 'unknown' and 0 for anything the page did not
        // set, for example success|420|0.8|360.
        String jsCode =
                "(function(){" +
                        "if(!window.renderMindMap){" +
                        "return 'renderMindMap_missing|0|0|0';" +
                        "}" +
                        "window.renderMindMap(" + JSONObject.quote(sourceJson) + ");" +
                        "return (window.__mindMapRenderStatus || 'unknown') + '|' + " +
                        "(window.__mindMapRenderHeight || 0) + '|' + " +
                        "(window.__mindMapRenderScale || 0) + '|' + " +
                        "(window.__mindMapViewportWidth || 0);" +
                        "})();";
        // evaluateJavascript delivers the value asynchronously and JSON-encoded, so a string
        // result arrives wrapped in quotes and is unwrapped by unescapeJsString.
        realWebView.evaluateJavascript(jsCode, result -> onRenderStatus(realWebView, currentVersion, result));
    }

    private void onRenderStatus(ProgressWebView realWebView, int currentVersion, String result) {
        if (!checkViewValid(realWebView)) {
            return;
        }
        // A result is dropped unless StateRules.equalsInt accepts the captured version against the
        // current one; entering state 0, 2 or 3 after the script was sent bumps the version.
        if (!StateRules.equalsInt(currentVersion, stateVersion)) {
            return;
        }
        handleRenderResult(result, realWebView);
    }

    private void handleRenderResult(String result, View realWebView) {
        if (!checkViewValid(realWebView)) {
            return;
        }
        String statusText = unescapeJsString(result);
        if (TextUtils.isEmpty(statusText)) {
            return;
        }
        // The pipe is escaped because split takes a regular expression; a result with fewer than
        // four fields ends the attempt without any change.
        String[] parts = statusText.split("\\|");
        if (parts.length < 4) {
            return;
        }
        String status = parts[0];
        float height = parseFloatOrZero(parts[1]);
        float scale = parseFloatOrZero(parts[2]);
        float viewportWidth = parseFloatOrZero(parts[3]);
        if ("success".equals(status)) {
            // The page may report success before its viewport is sized: success|420|0|0 parses to
            // scale 0 and viewportWidth 0, so it is retried instead of being shown.
            if (viewportWidth <= 10 || scale <= 0.01f) {
                scheduleRetry("viewport_not_ready scale=" + scale + ", viewportWidth=" + viewportWidth);
                return;
            }
            int realHeight = Math.round(height * realWebView.getResources().getDisplayMetrics().density);
            // Marking rendered stops the layout listener and pending retries from rendering again;
            // state 1 does not bump stateVersion.
            rendered = true;
            renderRetryCount = 0;
            delayRetryCount = 0;
            setState(1);
            return;
        }
        // Only a missing render function or a viewport of 10 or less is retried; any other status
        // with a wider viewport, such as error|0|0|400, ends the attempt without changing the
        // state.
        if ("renderMindMap_missing".equals(status) || viewportWidth <= 10) {
            scheduleRetry("js_not_ready status=" + status + ", viewportWidth=" + viewportWidth);
        }
    }

    /**
     * Non-numeric fields such as empty text become 0, which then fails the viewport and scale
     * checks above.
     */
    private float parseFloatOrZero(String value) {
        try {
            return Float.parseFloat(value);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Strips the JSON quoting from an evaluateJavascript result, e.g. "\"success|420|0.8|360\""
     * becomes success|420|0.8|360; a null or "null" result becomes an empty string.
     */
    private String unescapeJsString(String value) {
        if (TextUtils.isEmpty(value) || "null".equals(value)) {
            return "";
        }
        String result = value;
        if (result.length() >= 2 && result.startsWith("\"") && result.endsWith("\"")) {
            result = result.substring(1, result.length() - 1);
        }
        result = result.replace("\\\"", "\"");
        result = result.replace("\\n", "\n");
        result = result.replace("\\\\", "\\");
        return result;
    }


    //layout
    private void onLayoutChanged(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (!checkViewValid(v)) {
            return;
        }
        // Layout changes matter only while a render is still pending: data is set, the page is
        // loaded and the state is not the error state.
        if (rendered || TextUtils.isEmpty(sourceJson) || !pageLoaded || state == 2) {
            return;
        }
        int width = right - left;
        int height = bottom - top;
        if (width <= 1 || height <= 1) {
            return;
        }
        int oldWidth = oldRight - oldLeft;
        int oldHeight = oldBottom - oldTop;
        // Only a real size change triggers a render, so layout passes that keep the same size do
        // not restart it.
        if (width == oldWidth && height == oldHeight) {
            return;
        }
        // Pending retries are cancelled and the short budget refilled because the new size may now
        // pass the measurement check; delayRetryCount is kept.
        webView.removeCallbacks(renderTask);
        webView.removeCallbacks(delayedRenderTask);
        renderRetryCount = 0;
        renderMindMap();
    }

    /**
     * Runs after a delayed retry; it skips the error state because showError already cancelled
     * rendering, and it refills the short budget for another six quick tries.
     */
    private void onDelayedRender() {
        if (!checkViewValid(webView)) {
            return;
        }
        if (rendered) {
            return;
        }
        if (state == 2) {
            return;
        }
        renderRetryCount = 0;
        renderMindMap();
    }

    /**
     * Trace with nothing ever ready: six 120 ms retries, then a 360 ms delayed retry, six more,
     * then a 720 ms one, six more, after which nothing is posted until some caller resets the
     * counters.
     */
    private void scheduleRetry(String reason) {
        if (!checkViewValid(webView)) {
            return;
        }
        if (renderRetryCount < 6) {
            renderRetryCount++;
            webView.removeCallbacks(renderTask);
            webView.postDelayed(renderTask, 120);
            return;
        }
        if (delayRetryCount < 2) {
            delayRetryCount++;
            renderRetryCount = 0;
            webView.removeCallbacks(delayedRenderTask);
            webView.postDelayed(delayedRenderTask, 360L * delayRetryCount);
        }
    }

    private void clearMindMap() {
        // Runs only when StateRules.isZero accepts the state; both callers invoke it right after
        // setState(0).
        if (!StateRules.isZero(state)) {
            return;
        }
        if (!checkViewValid(webView)) {
            return;
        }
        if (!pageLoaded) {
            return;
        }
        // The JavaScript guard makes this a no-op on a page that does not define clearMindMap.
        webView.evaluateJavascript("if(window.clearMindMap){window.clearMindMap('');}", null);
    }

    /**
     * With sourceJson cleared, renderMindMap returns early until new data arrives through
     * loadMindMap.
     */
    public void reset() {
        sourceJson = null;
        rendered = false;
        renderRetryCount = 0;
        delayRetryCount = 0;
        if (webView != null) {
            webView.removeCallbacks(renderTask);
            webView.removeCallbacks(delayedRenderTask);
        }
        setState(0); // 0-加载中
        clearMindMap();//mindMap清空
    }

    /**
     * Safe to call before the view exists: the data is kept, and onPageFinished renders it once
     * the page loads. setState(0) bumps stateVersion first so callbacks carrying the old data are
     * ignored.
     */
    public void loadMindMap(String sourceJson) {
        this.sourceJson = sourceJson;
        renderRetryCount = 0;
        delayRetryCount = 0;
        rendered = false;
        setState(0);
        clearMindMap();
        renderMindMap();
    }

    public void setRetryListener(RetryListener retryListener) {
        this.retryListener = retryListener;
    }

    /**
     * Only states 0, 2 and 3 bump stateVersion, so the success transition to 1 cannot cancel
     * itself. The field and the listener update even without views, and the visibilities are
     * applied later by onCreateView.
     */
    public void setState(int state) {
        this.state = state;
        if (state == 0 || state == 2 || state == 3) {
            stateVersion++;
        }
        if (stateChangeListener != null) {
            stateChangeListener.onStateChanged(state);
        }
        if (loadingView == null || webView == null || errorView == null || emptyView == null) {
            return;
        }
        boolean isContent = StateRules.isOne(state);
        boolean keepContent = StateRules.isNotModeTwoOrThree(state);
        boolean showWebView = StateRules.isNotKindTwoOrThree(state);
        boolean preserveWebView = StateRules.isNotStateTwoOrThree(state);
        loadingView.setVisibility(state == 0 ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(state == 3 ? View.VISIBLE : View.GONE);
        contentLayout.setVisibility(keepContent ? View.VISIBLE : View.GONE);
        // Alpha 0 hides the content outside state 1; where the layout stays VISIBLE, the WebView
        // can still be measured and rendered behind the loading view.
        contentLayout.setAlpha(isContent ? 1f : 0f);
        webView.setVisibility(showWebView ? View.VISIBLE : View.GONE);
        // Outside the content state the divider is INVISIBLE, which keeps its space, or GONE,
        // depending on StateRules.
        dividerView.setVisibility(isContent ? View.VISIBLE : (preserveWebView ? View.INVISIBLE : View.GONE));
        errorView.setVisibility(state == 2 ? View.VISIBLE : View.GONE);
        if (clickOverlay != null) {
            clickOverlay.setVisibility(isContent ? View.VISIBLE : View.GONE);
        }
    }

    public int getState() {
        return state;
    }

    /**
     * Output rejected by OutlineConverter.isValid goes straight to the error state and never
     * reaches the WebView.
     */
    public void onMindMapResult(String result) {
        if (!OutlineConverter.isValid(result)) {
            showError("思维导图生成失败");
            return;
        }
        loadMindMap(result);
    }

    /**
     * Unlike loadMindMap, this keeps sourceJson and does not clear the page, so a later render can
     * reuse the same data.
     */
    public void showLoading() {
        rendered = false;
        renderRetryCount = 0;
        delayRetryCount = 0;
        if (webView != null) {
            webView.removeCallbacks(renderTask);
            webView.removeCallbacks(delayedRenderTask);
        }
        // Switches to state 0, the loading state in the state field's legend.
        setState(0);
    }

    /**
     * Cancels pending retries so none of them can overwrite the error state. The error view is
     * updated now if it exists, and errorMessage is applied again when onCreateView rebuilds the
     * view.
     */
    public void showError(String message) {
        rendered = false;
        renderRetryCount = 0;
        delayRetryCount = 0;
        if (webView != null) {
            webView.removeCallbacks(renderTask);
            webView.removeCallbacks(delayedRenderTask);
        }
        errorMessage = "思维导图生成失败";
        if (errorView != null) {
            errorView.setErrorState("思维导图生成失败");
        }
        setState(2);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        long t0 = SystemClock.elapsedRealtime();
        long t1 = SystemClock.elapsedRealtime();
        // Fields such as state and sourceJson outlive the view, so a recreated view returns to the
        // retained state and a page load renders the retained data again.
        View view = inflater.inflate(R.layout.fragment_mind_map, container, false);
        long tInflated = SystemClock.elapsedRealtime();
        webView = view.findViewById(R.id.web_view);
        viewDestroyed = false;
        loadingView = view.findViewById(R.id.loading_view);
        contentLayout = view.findViewById(R.id.ll_content);
        emptyView = view.findViewById(R.id.empty_view);
        errorView = view.findViewById(R.id.error_view);
        dividerView = view.findViewById(R.id.view_divider);
        clickOverlay = view.findViewById(R.id.view_click_overlay);
        if (clickOverlay != null) {
            clickOverlay.setOnClickListener(v -> onOverlayClick(v));
            clickOverlay.setVisibility(View.GONE);
        }

        long tWebViewStart = SystemClock.elapsedRealtime();
        // Runs after every view is looked up and before setState, because it resets pageLoaded and
        // starts the page load that render attempts wait for.
        setupWebView();
        long tWebViewDone = SystemClock.elapsedRealtime();

        bindErrorListener();
        bindGenerateButton(view);

        // 网络不可用时重置为错误状态
        if (!NetworkUtils.isNetworkConnected()) {
            state = 2;
            showError("思维导图生成失败");
        }
        // Applies the retained, or just forced, state to the newly inflated views; states 0, 2 and
        // 3 also bump stateVersion here.
        setState(state);
        if (state == 2 && errorView != null) {
            String msg = errorMessage != null ? errorMessage : "思维导图生成失败";

            errorView.setErrorState(msg);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Makes checkViewValid fail for any callback or posted task that arrives after this point.
        viewDestroyed = true;
        pageLoaded = false;
        renderRetryCount = 0;
        loadingView = null;
        emptyView = null;
        errorView = null;
        clickOverlay = null;
        if (webView != null) {
            // The listener and posted tasks are removed before destroy so none of them runs
            // against a destroyed WebView.
            webView.removeOnLayoutChangeListener(layoutChangeListener);
            webView.removeCallbacks(renderTask);
            webView.removeCallbacks(delayedRenderTask);
            webView.loadUrl("about:blank");
            webView.stopLoading();
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.destroy();
            webView = null;
        }
    }

    public void setStateChangeListener(StateChangeListener stateChangeListener) {
        this.stateChangeListener = stateChangeListener;
    }

    private void onOverlayClick(View v) {
        openPreview();
    }

    /**
     * When no retry listener is set, the click changes nothing, not even the state.
     */
    private void onErrorRetry() {
        // 检查网络，有则触发重试，无则提示
        if (!NetworkUtils.isNetworkConnected()) {
            ToastUtil.postShortCustomToast(ResourceUtils.getString(R.string.net_error));
            return;
        }
        if (retryListener != null) {
            setState(0);
            retryListener.onRetry();
        }
    }

    private void onGenerateButtonClick(View v) {
        // 点击生成按钮时检查网络，有则触发生成，无则提示
        if (!NetworkUtils.isNetworkConnected()) {
            ToastUtil.postShortCustomToast(ResourceUtils.getString(R.string.net_error));
            return;
        }
        if (retryListener != null) {
            setState(0);
            retryListener.onRetry();
        }
    }

    // 检查fragment仍然附着且target就是当前可用的webView
    private boolean checkViewValid(View target) {
        // The identity check rejects callbacks from a WebView that belonged to an earlier,
        // destroyed view, even though the fragment is still attached.
        if (!StateRules.allTrue(isAdded(), getContext() != null, !viewDestroyed && webView != null, target == webView)) {
            return false;
        }

        return true;
    }

    /**
     * 打开思维导图预览页
     * 条件：sourceJson 非空且 Activity 存在
     */
    private void openPreview() {
        if (TextUtils.isEmpty(sourceJson) || getActivity() == null) {
            return;
        }
        //思维导图二级页面上报
        IDataUtils.reportSimpleEventWithModule(getActivity(), "AIM0004", "AIM");
        // The preview receives the full source JSON as the extra_source_json extra, not the
        // rendered page.
        Intent intent = new Intent(getActivity(), MindMapPreviewActivity.class);
        intent.putExtra("extra_source_json", sourceJson);
        startActivity(intent);
        // The activity is fetched again before overriding the transition; a 0 exit animation
        // leaves the current screen without one.
        if (getActivity() != null) {
            getActivity().overridePendingTransition(R.anim.alpha_in, 0);
        }
    }
}
