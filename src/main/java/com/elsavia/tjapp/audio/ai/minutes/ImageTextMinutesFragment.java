/*
 * Shows AI-generated image-text minutes in a WebView, with a loading view, a content view and an
 * error view that switch on a state value of 0, 1 or 2. Callers call loadUrl or
 * loadUrlWithContent, and the call waits in pendingUrl if the view does not exist yet. When the
 * page finishes, the code makes the page background transparent, moves to the content state, and
 * sends any queued content to the page once through window.onNativeMessage. A transparent overlay
 * takes every tap on the content and opens a full-screen preview activity, passing the share
 * fields set through setShareInfo. Images that the page captures come back through the JavaScript
 * bridge and are saved on one background thread.
 */
package com.elsavia.tjapp.audio.ai.minutes;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.audio.ai.AiChapterOverviewEmptyViewNew;
import com.elsavia.tjapp.utils.BitmapUtils;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.system.NetworkUtils;
import com.elsavia.tjapp.utils.ui.ToastUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jsbridge.UrlHostChecker;

/**
 * Keeps the load request, the share metadata and the view references together, so a request made
 * before onCreateView, or kept across onDestroyView, is replayed on the next view.
 */
public class ImageTextMinutesFragment extends Fragment {
    /**
     * Called with every value given to setState, including calls made while no view exists.
     */
    public interface StateChangeListener {
        void onStateChanged(int state);
    }

    /**
     * 重试加载监听器
     */
    public interface RetryListener {
        /**
         * 重试加载时调用
         */
        void onRetry();
    }

    private int state = 0; // 0: loading, 1: content, 2: error
    private String url;
    private String content;
    private String orderId = "";
    private String jsParam = "";
    private String audioId = "";
    private String fileSource = "";
    private String shareMainTitle = "";
    private String shareSubTitle = "";
    private String shareLink = "";
    private boolean shareLinkValid = true;
    private boolean shareLinkRequesting = false;
    private int audioOrigin = 0;
    private String audioFrom = "";
    private int audioLanguageType = 0;
    private String audioLanguage = "";
    private boolean supportShareQr = false;
    private long audioDurationMs = 0;
    private long audioCreateTime = 0;
    /**
     * Content waiting to be sent to the page after the next page finish; onPageFinished clears it
     * after sending, so it is sent only once per load.
     */
    private String shareContent;
    /**
     * URL requested while webView was null; onCreateView loads it and then clears it.
     */
    private String pendingUrl;
    private RetryListener retryListener;
    private StateChangeListener stateListener;
    private String titleText;
    private WebView webView;
    private WebBridge jsBridge;
    private View loadingView;   // loading_view
    private View contentView;   // ll_content
    private AiChapterOverviewEmptyViewNew errorView;   // error_view
    private View clickInterceptView;
    private boolean pageLoaded; //标记页面是否已加载
    /**
     * A single thread runs image saves one at a time, in the order they arrive; it is shut down in
     * onDestroy, not onDestroyView, so it lasts across view re-creation.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Finds the views, configures the WebView and its bridge, and then shows the current state. A
     * state set before the view existed is shown now, because setState skips showState while
     * loadingView is null.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final long t0 = SystemClock.elapsedRealtime();
        final long t1 = SystemClock.elapsedRealtime();

        View root = inflater.inflate(R.layout.fragment_image_text_minutes, container, false);

        final long tAfterInflate = SystemClock.elapsedRealtime();

        webView = root.findViewById(R.id.web_view);
        loadingView = root.findViewById(R.id.loading_view);
        contentView = root.findViewById(R.id.ll_content);
        errorView = (AiChapterOverviewEmptyViewNew) root.findViewById(R.id.error_view);
        clickInterceptView = root.findViewById(R.id.click_intercept_view);

        final long tBeforeSetupWeb = SystemClock.elapsedRealtime();
        setupWebView();
        final long tAfterSetupWeb = SystemClock.elapsedRealtime();

        bindClickListeners();
        bindRetryListener();
        // With no network, the fragment starts in the error state. A pending URL is still loaded
        // below, and the page finish does not leave state 2.
        if (!NetworkUtils.isNetworkConnected()) {
            state = 2;
            showError("图文纪要生成失败");
        }
        showState(state);

        // pendingUrl is set by a load call made before the view existed, or by onDestroyView when
        // content was showing. The bridge is updated before loadUrl so that it matches the URL.
        if (pendingUrl != null) {
            final long tBeforeLoad = SystemClock.elapsedRealtime();
            updateJsBridge(pendingUrl);
            webView.loadUrl(pendingUrl);
            pendingUrl = null;
        }

        return root;
    }

    private void bindClickListeners() {
        // Taps on the overlay always open the preview rather than reaching the page beneath it.
        clickInterceptView.setOnClickListener(this::onClickPreview);
        // The touch listener takes every event, so the WebView gets no touches here; it turns
        // ACTION_UP into a click so the click listener still fires.
        clickInterceptView.setOnTouchListener(ImageTextMinutesFragment::handleInterceptTouch);
    }

    private void bindRetryListener() {
        errorView.setListener(this::retryLoad);
    }

    /**
     * The title sits inside the loading view, so it is refreshed on every switch. The WebView and
     * the tap overlay are shown only with the content state.
     */
    private void showState(int state) {
        updateTitle();
        loadingView.setVisibility(state == 0 ? View.VISIBLE : View.GONE);
        contentView.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
        webView.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
        clickInterceptView.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
        errorView.setVisibility(state == 2 ? View.VISIBLE : View.GONE);
    }

    private void onClickPreview(View v) {
        openPreview();
    }

    /**
     * Returning true for every action consumes the whole gesture; only ACTION_UP produces a click.
     */
    private static boolean handleInterceptTouch(View v, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            v.performClick();
        }
        return true;
    }

    /**
     * Runs after each page finish and again 400 ms later. It clears the page's html and body
     * backgrounds so the page sits on the transparent WebView, and then moves to the content
     * state.
     */
    private void applyTransparentBackground() {
        // While in state 2, it returns early so that a finish that follows a main-frame error does
        // not hide the error view.
        if (webView == null || state == 2) {
            return;
        }
        webView.evaluateJavascript(
                "(function(){" +
                        "var html=document.documentElement;" +
                        "var body=document.body;" +
                        "if(html){html.style.background='transparent';}" +
                        "if(body){body.style.background='transparent';}" +
                        "return true;" +
                        "})();",
                null);
        webView.setVisibility(View.VISIBLE);
        setState(1);
    }

    /**
     * Without a network it only shows a toast and keeps the state. Otherwise the first match wins:
     * a registered RetryListener handles the reload, then a reload with the stored content, then a
     * plain URL reload. With none of these, nothing happens.
     */
    private void retryLoad() {
        if (!NetworkUtils.isNetworkConnected()) {
            ToastUtil.postShortCustomToast(ResourceUtils.getString(R.string.net_error));
            return;
        }
        // The fragment enters loading before handing control to the listener, which is expected to
        // call a load method later.
        if (retryListener != null) {
            setState(0);
            retryListener.onRetry();
        } else if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(content)) {
            loadUrlWithContent(url, content, orderId);
        } else if (!TextUtils.isEmpty(url)) {
            loadUrl(url);
        }
    }

    private String nullToEmpty(String s) {
        return TextUtils.isEmpty(s) ? "" : s;
    }

    /**
     * Does nothing until a URL is set and the fragment is attached. It reports an analytics event
     * and starts the preview activity with a fade-in transition.
     */
    private void openPreview() {
        if (TextUtils.isEmpty(url) || getActivity() == null) return;
        IDataUtils.reportSimpleEventWithModule(getActivity(), "AIM0003", "AIM");
        Intent intent = new Intent(getActivity(), ImageTextMinutesPreViewActivity.class);
        // The preview gets the same URL with fitContainer=1 appended using "&".
        intent.putExtra("extra_url", url + "&fitContainer=1");
        if (!TextUtils.isEmpty(content)) {
            intent.putExtra("extra_content", content);
        }
        intent.putExtra("extra_order_id", orderId);
        intent.putExtra("extra_audio_id", audioId);
        intent.putExtra("extra_file_source", fileSource);
        intent.putExtra("extra_share_main_title", shareMainTitle);
        intent.putExtra("extra_share_sub_title", shareSubTitle);
        intent.putExtra("extra_audio_origin", audioOrigin);
        intent.putExtra("extra_audio_from", audioFrom);
        intent.putExtra("extra_audio_language_type", audioLanguageType);
        intent.putExtra("extra_audio_language", audioLanguage);
        intent.putExtra("extra_support_share_qr", supportShareQr);
        intent.putExtra("extra_share_link", shareLink);
        intent.putExtra("extra_share_link_valid", shareLinkValid);
        intent.putExtra("extra_share_link_requesting", shareLinkRequesting);
        intent.putExtra("extra_audio_duration_ms", audioDurationMs);
        intent.putExtra("extra_audio_create_time", audioCreateTime);
        startActivity(intent);
        if (getActivity() != null) {
            getActivity().overridePendingTransition(com.elsavia.tjapp.R.anim.alpha_in, 0);
        }
    }

    /**
     * Wraps the method and the parameter with LoadMessageBuilder and passes the result to the
     * page's window.onNativeMessage. Any exception from building or running the script is ignored.
     */
    private void evaluateJs(String method, String param) {
        if (webView == null || TextUtils.isEmpty(method)) {
            return;
        }
        try {
            String script = "javascript:window.onNativeMessage("
                    + LoadMessageBuilder.buildLoadMessage(method, param) + ")";
            webView.evaluateJavascript(script, null);

        } catch (Exception ignore) {
        }
    }

    /**
     * Decoding and writing the image run on the executor, off the thread that delivers the bridge
     * callback.
     */
    private void saveShareImageAsync(String base64) {
        executor.execute(() -> saveShareImage(base64));
    }

    /**
     * Every capture is written under the same file name, minutes_share.jpg. Any failure is
     * ignored, so the caller is not told whether the save succeeded.
     */
    private static void saveShareImage(String base64) {
        try {
            Bitmap bitmap = BitmapUtils.decodeBase64Bitmap(base64);
            // Throwing sends a failed decode into the same ignored catch as a failed save.
            if (bitmap == null) {
                throw new Exception("decode failed");
            }
            BitmapUtils.saveToFilesDir(bitmap, "minutes_share.jpg");
            // The bitmap is recycled only after saving, and is not used again.
            bitmap.recycle();
        } catch (Exception ignore) {
        }
    }

    // The native bridge is only exposed to trusted pages
    private void updateJsBridge(String url) {
        if (UrlHostChecker.isKnownUrl(url)) {
            webView.addJavascriptInterface(jsBridge, "AndroidBridge");
        } else {
            webView.removeJavascriptInterface("AndroidBridge");
        }
    }

    /**
     * Enables JavaScript and DOM storage, fits the page to the view width, turns off zoom and
     * scroll bars, and makes the WebView background transparent. It then creates the bridge and a
     * client that tracks navigation and page state.
     */
    private void setupWebView() {
        final long tStart = SystemClock.elapsedRealtime();

        WebSettings settings = webView.getSettings();

        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);

        jsBridge = new WebBridge();
        // Captured images from the page are saved on the executor. The other bridge callbacks, and
        // the adapter event handler, do nothing.
        jsBridge.setAdapter(ImageTextMinutesFragment::onBridgeEvent);
        jsBridge.setCallback(new WebBridge.Callback2() {
            @Override
            public void onCaptured(String whObject, String buffToBase64) {
                saveShareImageAsync(buffToBase64);
            }

            @Override
            public void onSourceClick(String clickWhobject) {
            }

            @Override
            public void onError() {
            }

            @Override
            public void onRendered() {

            }
        });
        // Sets the bridge from the current url field before any load; later loads update it again
        // from the client callbacks.
        updateJsBridge(url);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                updateJsBridge(url);
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                updateJsBridge(url);
                super.onPageStarted(view, url, favicon);
                // The load start time is stored on the view under its own id. The page stays
                // invisible until it finishes, so a half-drawn page is not shown.
                view.setTag(R.id.web_view, SystemClock.elapsedRealtime());
                pageLoaded = false;
                webView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                pageLoaded = true;

                Object t = view.getTag(R.id.web_view);
                boolean hasStartTime = t instanceof Long;

                // Makes the background transparent and moves to content before queued content is
                // sent.
                applyTransparentBackground();
                if (!TextUtils.isEmpty(shareContent)) {
                    // Each place name gets the 中国 prefix, and the last replacement removes a
                    // doubled prefix. For example, text that already reads 中国香港 first becomes
                    // 中国中国香港 and is then turned back into 中国香港.
                    String convertPro = shareContent
                            .replaceAll("香港", "中国香港")
                            .replaceAll("台湾", "中国台湾")
                            .replaceAll("澳门", "中国澳门")
                            .replaceAll("中国中国", "中国");
                    evaluateJs(convertPro, jsParam);
                    // Clearing both values stops later page finishes from sending the same content
                    // again.
                    shareContent = null;
                    jsParam = "";
                }

                // Applies the background a second time 400 ms after the finish. It goes through
                // the same state check, so an error reported in between is kept.
                webView.postDelayed(ImageTextMinutesFragment.this::applyTransparentBackground, 400);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // This can fire for subresources as well as the main page; only the main page
                // switches to the error state, which the page finish then keeps.
                if (request.isForMainFrame()) {
                    // Because of this state, every later applyTransparentBackground call returns
                    // early.
                    setState(2);
                }
            }
        });
        // Returning false leaves touches to the WebView's own handling; the overlay above it takes
        // touches while content is showing.
        webView.setOnTouchListener(ImageTextMinutesFragment::consumeTouch);
    }

    private static boolean consumeTouch(View v, MotionEvent event) {
        return false;
    }

    private static void onBridgeEvent(int event) {
    }


    /**
     * Loads a page with no content to send. It clears the order id, the queued parameter and the
     * title, and enters loading. The stored content field is kept, and retryLoad checks it.
     */
    public void loadUrl(String url) {
        this.url = url;
        this.orderId = "";
        this.jsParam = "";
        clearTitle();
        setState(0);

        if (webView != null) {
            final long t0 = SystemClock.elapsedRealtime();
            updateJsBridge(url);
            webView.loadUrl(url);
        } else {
            pendingUrl = url;
        }
    }


    /**
     * Stores the content and order id for retry and preview, and queues them as shareContent and
     * jsParam. onPageFinished sends them once. A null order id becomes "".
     */
    public void loadUrlWithContent(String url, String content, String orderId) {
        this.url = url;
        this.content = content;

        this.orderId = nullToEmpty(orderId);
        shareContent = content;
        jsParam = this.orderId;

        setState(0);

        if (webView != null) {
            final long t0 = SystemClock.elapsedRealtime();
            updateJsBridge(url);
            webView.loadUrl(url);
        } else {
            pendingUrl = url;
        }
    }

    public void clearTitle() {
        titleText = null;
        updateTitle();
    }

    /**
     * A title that is null, empty or only whitespace is stored as null, which hides the title
     * view. Any other title is stored trimmed.
     */
    public void setTitle(String title) {
        if (TextUtils.isEmpty(title) || title.trim().isEmpty()) {
            titleText = null;
        } else {
            titleText = title.trim();
        }
        updateTitle();
    }

    public int getState() {
        return state;
    }

    public void setRetryListener(RetryListener listener) {
        this.retryListener = listener;
    }


    /**
     * Only stores the values that openPreview passes on. Null strings become "", so the preview
     * gets no null string extras.
     */
    public void setShareInfo(String audioId, String fileSource, String mainTitle, String subTitle,
                             int audioOrigin, String audioFrom,
                             int audioLanguageType, String audioLanguage,
                             long audioDurationMs, long audioCreateTime,
                             boolean supportShareQr,
                             String shareLink, boolean shareLinkValid, boolean shareLinkRequesting) {
        this.audioId = audioId != null ? audioId : "";
        this.fileSource = fileSource != null ? fileSource : "";
        this.shareMainTitle = mainTitle != null ? mainTitle : "";
        this.shareSubTitle = subTitle != null ? subTitle : "";
        this.shareLink = shareLink != null ? shareLink : "";
        this.shareLinkValid = shareLinkValid;
        this.shareLinkRequesting = shareLinkRequesting;

        this.audioOrigin = audioOrigin;
        this.audioFrom = audioFrom != null ? audioFrom : "";
        this.audioLanguageType = audioLanguageType;
        this.audioLanguage = audioLanguage != null ? audioLanguage : "";
        this.supportShareQr = supportShareQr;

        this.audioDurationMs = audioDurationMs;
        this.audioCreateTime = audioCreateTime;
    }

    /**
     * The listener is notified even when there is no view. After onDestroyView nulls loadingView,
     * only the field and the listener are updated.
     */
    public void setState(int state) {
        this.state = state;
        if (stateListener != null) {
            stateListener.onStateChanged(state);
        }
        if (loadingView == null) {
            return;
        }
        showState(state);
    }


    /**
     * The error view always gets the same fixed text, whatever message is passed in. It then
     * enters state 2.
     */
    public void showError(String message) {
        if (errorView != null) {
            errorView.setErrorState("图文纪要生成失败");
        }
        setState(2);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // If content was showing, the URL and content are queued again, so the next onCreateView
        // reloads the page and resends the content.
        if (state == 1 && !TextUtils.isEmpty(content)) {
            pendingUrl = url;
            shareContent = content;
            jsParam = orderId;
        }
        pageLoaded = false;
        // Loads about:blank and detaches the client before destroy, so no page callbacks reach the
        // fragment after its views are released.
        if (webView != null) {
            webView.loadUrl("about:blank");
            webView.stopLoading();
            webView.setWebViewClient(null);
            webView.destroy();
        }
        webView = null;
        jsBridge = null;
        loadingView = null;
        errorView = null;
        clickInterceptView = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // New save tasks are not accepted after shutdown; a save that was already queued still
        // runs.
        executor.shutdown();
    }

    public void setStateChangeListener(StateChangeListener listener) {
        this.stateListener = listener;
    }

    /**
     * Does nothing while there is no view. Otherwise it shows titleText in the dot_title view
     * inside the loading view, or hides that view when the title is empty.
     */
    private void updateTitle() {
        if (loadingView == null) return;
        View titleView = loadingView.findViewById(R.id.dot_title);
        if (titleView instanceof TextView) {
            TextView tv = (TextView) titleView;
            tv.setText(titleText);
            tv.setVisibility(TextUtils.isEmpty(titleText) ? View.GONE : View.VISIBLE);
        }
    }

}
