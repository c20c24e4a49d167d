/*
 * Translates typed sentences. The language pair chosen in translateLangFragment sets langIndex.
 * The input button opens TranslateSentenceActivity, and each returned sentence becomes a row.
 * translate sends the row through request 990007 and queues the row in pending. onOperationResult
 * pairs each answer with the oldest queued row, in send order. Tapping a row opens its full text,
 * and a retry sends the row again.
 */
package com.elsavia.tjapp.bl.translate.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.request.TranslateItem;
import com.elsavia.tjapp.entity.response.QuickTranslateEntity;

import app.callback3.OperationResult;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sentence translation, opened from the home tab: the user picks a language pair, types a sentence
 * in the sentence editor, and each sentence shows with its quick translation (request 990007).
 * Tapping a row opens the full text and translation.
 */
public class TranslateActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code matching the sentence editor's result in onActivityResult.
     */
    private static final int REQ_SENTENCE = 1;
    private final List<TranslateItem> items = new ArrayList<>();
    private TranslateAdapter adapter;
    private translateLangFragment langFragment;
    /**
     * Index into strings_ttypes and into TranslateUploadActivity.getLangCodes. It starts at the
     * first pair and is changed only by the language sheet.
     */
    private int langIndex = 0;
    private TextView fromText, toText, inputButton;
    /** Sentences sent and not yet answered, in the order they were sent. */
    private final ArrayDeque<TranslateItem> pending = new ArrayDeque<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_translate);
        fromText = findViewById(R.id.languageOriginal);
        toText = findViewById(R.id.languageTarget);
        inputButton = findViewById(R.id.btn_trans_left);
        // Each entry is expected to hold a "-" between the two languages. showPair trims both
        // halves, so spaces around the dash do not show.
        String[] pair = getResources().getStringArray(R.array.strings_ttypes)[langIndex].split("-");
        showPair(pair[0], pair[1]);
        findViewById(R.id.include_head_retrun).setOnClickListener(this);
        findViewById(R.id.layout_translg).setOnClickListener(this);
        inputButton.setOnClickListener(this);
        adapter = new TranslateAdapter(items, new TranslateAdapter.OnItemClickListener() {
            @Override
            public void onTextClick(View textView, int position, int textType) {
                startActivity(new Intent(TranslateActivity.this, TranslateAllResultActivity.class)
                        .putExtra("trans_content", items.get(position).getContext())
                        .putExtra("trans_result", items.get(position).getContext_transfer()));
            }

            @Override
            public void onRetryClick(View v, int position) {
                translate(items.get(position));
            }
        });
        RecyclerView list = findViewById(R.id.rv_translate);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
    }

    private void showPair(String from, String to) {
        fromText.setText(from.trim());
        toText.setText(to.trim());
        inputButton.setText(from.trim());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.include_head_retrun) {
            finish();
        } else if (v.getId() == R.id.layout_translg) {
            // The sheet is built once and reused. Its listener stores the picked index and redraws
            // the labels.
            if (langFragment == null) {
                langFragment = new translateLangFragment();
                langFragment.setOnLangSelectedListener((index, fromLang, toLang) -> {
                    langIndex = index;
                    showPair(fromLang, toLang);
                });
            }
            langFragment.setCurrentLang(langIndex);
            // Guards against showing the sheet twice when the button is tapped again quickly.
            if (!langFragment.isShowing() && !langFragment.isAdded()) {
                langFragment.show(getSupportFragmentManager(), "type");
            }
        } else if (v.getId() == R.id.btn_trans_left) {
            // The editor's directions: 0 Chinese to English, 1 English to Chinese, 2 Chinese to Russian.
            int direction = langIndex < 2 ? langIndex : langIndex == 10 ? 2 : -1;
            // Worked examples: langIndex 0 or 1 passes itself, 10 passes 2, and any other index
            // passes -1. The editor opens with empty text.
            startActivityForResult(new Intent(this, TranslateSentenceActivity.class)
                    .putExtra("trans_content", "").putExtra("trans_textcount", direction), REQ_SENTENCE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with non-empty text becomes a row; a cancel or a blank sentence adds
        // nothing.
        if (requestCode == REQ_SENTENCE && resultCode == RESULT_OK && data != null
                && !TextUtils.isEmpty(data.getStringExtra("trans_content"))) {
            TranslateItem item = new TranslateItem();
            item.setContext(data.getStringExtra("trans_content"));
            // The row is added before translating, so it shows in its requesting state at once.
            items.add(item);
            translate(item);
        }
    }

    private void translate(TranslateItem item) {
        JSONObject param = new JSONObject();
        try {
            // Codes are taken at send time, so a retry after changing the pair uses the new pair.
            int[] langCodes = TranslateUploadActivity.getLangCodes(langIndex);
            param.put("from", langCodes[0]);
            param.put("to", langCodes[1]);
            param.put("text", item.getContext());
        } catch (JSONException ignored) {
            // only strings and numbers are put
        }
        item.setError(false);
        item.setRequest(true);
        // Queued in send order. This order is the only link between a row and its answer.
        pending.add(item);
        adapter.notifyDataSetChanged();
        requestNet(990007, false, param.toString());
    }

    @Override
    public void onOperationResult(int result, OperationResult operationResult, int reqCode) {
        // Replies with other codes, or any reply when nothing is pending, are ignored. If A then B
        // were sent, the first reply fills A.
        if (!pending.isEmpty() && (reqCode == 990007 || reqCode == -111)) {
            // A refused request (-111) has no translation: its row offers a retry.
            String content = operationResult instanceof QuickTranslateEntity ? ((QuickTranslateEntity) operationResult).getContent() : null;
            TranslateItem item = pending.poll();
            item.setRequest(false);
            // A reply that is not a QuickTranslateEntity, or one with empty content, marks the row
            // as failed, so it offers a retry.
            item.setError(TextUtils.isEmpty(content));
            item.setContext_transfer(content);
            adapter.notifyDataSetChanged();
        }
    }
}
