/*
 * Test screen for the mind map: the user edits or fills in outline JSON, a bundled HTML page in a
 * WebView draws it inline, and valid input can be opened in MindMapPreviewActivity. parseInput is
 * the only path from text to state: it validates with OutlineConverter.parse, shows the title,
 * node count and depth from convert, stores the accepted text in jsonText and enables the
 * full-screen button, or clears all of that and shows an error. Rendering waits on pageReady;
 * because onCreate fills the sample before the page has loaded, the first drawing happens in
 * onPageFinished using the stored jsonText.
 */
package com.elsavia.tjapp.audio.ai.mindmap;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.customui.ProgressWebView;

import app.outline.ConversionResult;
import app.outline.OutlineConverter;
import app.outline.OutlineNode;
import app.outline.SampleOutline;

import org.json.JSONObject;

/**
 * AI 思维导图测试页
 */
public class MindMapTestActivity extends AppCompatActivity {
    private EditText jsonInput;
    private TextView summaryView;
    private Button openButton;
    private ProgressWebView webView;
    /**
     * Last accepted input, or null after invalid input; renderMindMap and openPreview both depend
     * on it.
     */
    private String jsonText;
    /**
     * Set in onPageFinished and cleared in onPageStarted; the JavaScript calls are skipped while
     * it is false.
     */
    private boolean pageReady;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_mind_map_test);
        initView();
        initWebView();
        // Runs after initWebView, so parseInput stores the sample but its render call returns
        // early until the page finishes loading.
        fillSample();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Shows a blank page and then destroys the view; the client is detached so late page
            // callbacks do not call renderMindMap.
            webView.loadUrl("about:blank");
            webView.stopLoading();
            webView.setWebViewClient(null);
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        webView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    private void initView() {
        ImageView back = findViewById(R.id.include_head_retrun);
        TextView title = findViewById(R.id.tv_title);
        Button fillSample = findViewById(R.id.btn_fill_sample);
        Button render = findViewById(R.id.btn_render);
        openButton = findViewById(R.id.btn_open_fullscreen);
        jsonInput = findViewById(R.id.et_mind_map_json);
        summaryView = findViewById(R.id.tv_summary);
        webView = findViewById(R.id.web_view);
        title.setText(R.string.txt_ai_mind_map_test_title);
        back.setOnClickListener(this::closeActivity);
        fillSample.setOnClickListener(this::onFillSampleClicked);
        render.setOnClickListener(this::onRenderClicked);
        // Stays disabled until parseInput accepts some input.
        openButton.setEnabled(false);
        openButton.setOnClickListener(this::onFullscreenClicked);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setUseWideViewPort(true);
        // Overview mode with zoom turned off fits the whole page into the inline view, and the
        // transparent background lets the layout behind it show through.
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        settings.setTextZoom(100);
        webView.setBackgroundColor(0);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                pageReady = false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                pageReady = true;
                // Draws whatever input was accepted before the page finished loading.
                renderMindMap();
            }
        });
        webView.loadUrl("file:///android_asset/mindmap/index.html");
    }

    private void closeActivity(View view) {
        finish();
    }

    private void onFillSampleClicked(View view) {
        fillSample();
    }

    private void onRenderClicked(View view) {
        parseInput();
    }

    private void onFullscreenClicked(View view) {
        openPreview();
    }

    private void fillSample() {
        jsonInput.setText(SampleOutline.sampleJson());
        parseInput();
    }

    private void parseInput() {
        // Null text is treated as empty; trimming drops whitespace around the JSON from both the
        // stored and the sent text.
        String input = jsonInput.getText() == null ? "" : jsonInput.getText().toString().trim();
        OutlineNode root = OutlineConverter.parse(input);
        if (root == null) {
            // Clearing jsonText means a later page load or open request will not reuse the
            // previous valid input.
            jsonText = null;
            openButton.setEnabled(false);
            summaryView.setText(R.string.txt_ai_mind_map_invalid);
            Toast.makeText(this, R.string.txt_ai_mind_map_invalid, Toast.LENGTH_SHORT).show();
            // Does nothing if the page has not loaded yet, but the toast and the summary still
            // report the error.
            clearPreview(getString(R.string.txt_ai_mind_map_invalid));
            return;
        }
        ConversionResult result = OutlineConverter.convert(root);
        summaryView.setText(getString(R.string.txt_ai_mind_map_summary, result.getTitle(), result.getCount(), result.getDepth()));
        jsonText = input;
        openButton.setEnabled(true);
        renderMindMap();
    }

    private void openPreview() {
        // Validates again before launching, because the preview screen finishes itself when
        // parsing fails.
        if (TextUtils.isEmpty(jsonText) || OutlineConverter.parse(jsonText) == null) {
            Toast.makeText(this, R.string.txt_ai_mind_map_preview_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(this, MindMapPreviewActivity.class);
        intent.putExtra("extra_source_json", jsonText);
        startActivity(intent);
    }

    private void renderMindMap() {
        if (!pageReady || TextUtils.isEmpty(jsonText)) {
            return;
        }
        // Quoted as a string literal, so the page receives the raw JSON text rather than an
        // object.
        String script = "window.renderMindMap(" + JSONObject.quote(jsonText) + ");";
        webView.evaluateJavascript(script, null);
    }

    private void clearPreview(String message) {
        if (!pageReady || webView == null) {
            return;
        }
        String script = "window.clearMindMap(" + JSONObject.quote(message) + ");";
        webView.evaluateJavascript(script, null);
    }

}
