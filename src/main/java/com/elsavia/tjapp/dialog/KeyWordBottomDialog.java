/*
 * Bottom-sheet dialog for editing a list of keywords: the words from a HotWord are shown as
 * wrapped chips with a count against 200, and new text comes from an input box. The same wordList
 * instance is handed to the adapter and only ever changed in place, so setHotWords and deletions
 * refresh it through adapter notifications. Applying and deleting are passed to
 * OnKeywordActionListener when one is set. Dismissal reports whether markApplied was called since
 * the last show. Each show resets that flag and pulls focus to the input twice, 30 ms apart.
 */
package com.elsavia.tjapp.dialog;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.input.EmojiFilter;
import app.ui.HotwordAdapter;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.HotWord;
import com.elsavia.tjapp.utils.KeyboardUtils;
import com.elsavia.tjapp.utils.ui.views.bottomfragment.BaseEditBottomFragment;
import com.iflytek.common.log.WzhLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 热词dialog
 */
public class KeyWordBottomDialog extends BaseEditBottomFragment implements HotwordAdapter.OnDeleteListener {

    /**
     * 最大关键词数量上限
     */
    private final int maxCount = 200;
    private final int maxChars = 1000;

    private RecyclerView hotWordList;
    private LinearLayout defaultHotLayout;
    private TextView numberText, applyButton;
    private EditText inputEdit;
    private HotwordAdapter adapter;
    private List<String> wordList = new ArrayList<>();
    /**
     * Source of the displayed words; passed back unchanged to the listener's onDelete and onApply
     * so the caller knows which record is being edited.
     */
    HotWord hotWord;
    OnKeywordActionListener keywordListener;
    boolean focusOnShow = true;
    /**
     * Cleared by focusInputDelayed on each show, set by markApplied, and read once in onDismiss.
     */
    boolean applied = false;

    /**
     * Lets the caller record that a keyword was applied, so onDismissed(true) is reported when the
     * sheet closes.
     */
    public void markApplied() {
        this.applied = true;
    }
    public void setHotWords(HotWord hotWord) {
        setHotWords(hotWord, false);
    }

    /**
     * 刷新指定位置开始的条目及计数，用于删除动画结束后更新列表
     */
    private void refreshFrom(int startPosition) {
        if (startPosition < wordList.size()) {
            // Rebinds every row from the removed slot to the end so their positions match the
            // shrunk list. Example: with 5 words and position 1 removed, the size is 4 and rows
            // 1..3 (3 items) are rebound. Removing the last row (position 4 of 5) skips this step
            // and only updates the count.
            adapter.notifyItemRangeChanged(startPosition, wordList.size() - startPosition);
        }
        updateCount();
    }

    /**
     * 列表项删除回调
     * @param position 被删除项的位置
     */
    @Override
    public void onDelete(int position) {
        if (position >= 0 && position < wordList.size()) {
            if (keywordListener != null) {
                // 将删除交给监听方处理
                keywordListener.onDelete(hotWord, wordList, position);
            } else {
                // 默认处理：本地移除后延迟刷新条目与计数
                wordList.remove(position);
                adapter.notifyItemRemoved(position);
                // Waits 300 ms so the removal animation can finish before the later rows are
                // rebound.
                hotWordList.postDelayed(() -> refreshFrom(position),300);
            }
        } else {
            WzhLog.e("TAG", "无效的删除位置: " + position);
        }
    }

    public interface OnKeywordActionListener {
        void onDelete(HotWord hotWord, List<String> list, int position);
        void onApply(HotWord hotWord, List<String> list, String inputText);
        void onDismissed(boolean applied);
    }

    /**
     * @param hotWord 要显示的热词，为null时清空列表
     * @param keep true：只刷新列表，保留输入框内容；false：同时滚动到末尾并清空输入框
     */
    public void setHotWords(HotWord hotWord, boolean keep) {
        this.hotWord = hotWord;
        // The shared list is refilled in place rather than replaced, because the adapter holds
        // this same instance.
        wordList.clear();
        if (hotWord != null) {
            wordList.addAll(hotWord.getKeyWordList());
        }
        // Before initView the adapter is null, so only the data is stored; initView later binds
        // the filled list and updates the count.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            updateCount();
            if (!keep) {
                scrollToLast();
            }
        }
        if (inputEdit != null && !keep) {
            inputEdit.setText("");
            // Posted so the keyboard is requested after the view has processed the cleared text.
            inputEdit.post(()-> KeyboardUtils.showSoftInput(inputEdit));
        }
    }

    private void updateCount() {
        // Shows a count such as "3/200", with the limit taken from maxCount. When the list is
        // empty, the default layout is shown instead of leaving a blank area. Requires initView to
        // have run, since numberText is bound there.
        numberText.setText(wordList.size() + "/" + maxCount);
        if (wordList.isEmpty()) {
            defaultHotLayout.setVisibility(View.VISIBLE);
        } else {
            defaultHotLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void dismiss() {
        // Hides the keyboard before the base dismiss; any exception from the base dismiss is
        // swallowed, so closing never throws to the caller.
        KeyboardUtils.hideKeyboardByAppContext(inputEdit);
        try {
            super.dismiss();
        }catch (Exception e) {
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_keyword;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initView() {
        findView(R.id.iv_close).setOnClickListener(this::onCloseClick);
        applyButton = (TextView) findView(R.id.tv_apply);
        numberText = (TextView) findView(R.id.tv_number);

        inputEdit = (EditText) findView(R.id.et_input);
        // 输入框过滤emoji
        // Filter emoji in the input box
        InputFilter emojiFilter = new EmojiFilter();
        inputEdit.setFilters(new InputFilter[]{emojiFilter});
        inputEdit.setTextIsSelectable(true);
        inputEdit.setLongClickable(true);
        // Returning true from create and prepare lets the selection toolbar appear. Returning
        // false from item clicks leaves each menu action to its default handling.
        inputEdit.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return true;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {

            }
        });

        hotWordList = (RecyclerView) findView(R.id.rv_hotword);
        defaultHotLayout = (LinearLayout) findView(R.id.ll_default_hot);

        final FlexboxLayoutManager manager = new FlexboxLayoutManager(mContext);
        // Wraps chips onto as many lines as needed, aligned to the start of each line.
        manager.setFlexWrap(FlexWrap.WRAP);
        manager.setAlignItems(AlignItems.FLEX_START);
        hotWordList.setLayoutManager(manager);
        adapter = new HotwordAdapter(wordList, this);
        hotWordList.setAdapter(adapter);
        inputEdit.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String inputText = inputEdit.getText().toString();
                // Empty input is ignored; non-empty text goes only to the listener, and without
                // one the click does nothing.
                if (TextUtils.isEmpty(inputText)) {
                    return;
                }
                if (keywordListener != null) {
                    keywordListener.onApply(hotWord, wordList, inputText);
                }
            }
        });
        updateCount();
        inputEdit.post(()->KeyboardUtils.showSoftInput(inputEdit));
        scrollToLast();
    }

    private void scrollToLast() {
        if (wordList.isEmpty() || hotWordList == null) {
            return;
        }
        hotWordList.post(new Runnable() {
            @Override
            public void run() {
                // Posted so the scroll runs after the RecyclerView has laid out the current items.
                hotWordList.scrollToPosition(wordList.size() - 1);
            }
        });
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Both the IME Done action and a hardware Enter key go through the apply button's click
        // path; returning true consumes the event.
        if (actionId == EditorInfo.IME_ACTION_DONE
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            applyButton.performClick();
            return true;
        }
        return false;
    }

    private void onCloseClick(View v) {
        dismiss();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // Hides the keyboard again here because the dialog can also go away without the overridden
        // dismiss being called.
        super.onDismiss(dialog);
        // 消失时收起键盘
        KeyboardUtils.hideKeyboardByAppContext(inputEdit);
        if (keywordListener != null) {
            keywordListener.onDismissed(applied);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs after super.onStart on every start, setting the inherited sheetBehavior to not
        // hideable.
        sheetBehavior.setHideable(false);
    }

    public void setOnKeywordListener(OnKeywordActionListener listener){
        this.keywordListener = listener;
    }

    @Override
    public void show(@NonNull FragmentManager fm, @Nullable String tag) {
        super.show(fm, tag);
        // On the first show, initView has not run yet, so the immediate focus request inside is
        // skipped and only the delayed one can reach the input.
        focusInputDelayed();
    }

    /**
     * 请求输入框获取焦点。
     */
    private void requestInputFocus() {
        // Guards the delayed request, because the fragment may be detached or its views not yet
        // created when it fires.
        if (isAdded() && inputEdit != null) {
            inputEdit.setFocusable(true);
            inputEdit.setFocusableInTouchMode(true);
            inputEdit.requestFocus();
        }
    }

    /**
     * 重置应用标记并请求输入框获取焦点，
     * 30ms 后再次请求焦点
     */
    private void focusInputDelayed() {
        if (mContext == null) {
            return;
        }
        // Reset at every show, so a dismissal reports only what happened during this showing.
        applied = false;
        if (inputEdit != null) {
            inputEdit.setFocusable(true);
            inputEdit.setFocusableInTouchMode(true);
            inputEdit.requestFocus();
        }
        // Asks for focus again 30 ms later on the main thread, after the show has had time to
        // proceed.
        new Handler(Looper.getMainLooper()).postDelayed(() -> requestInputFocus(), 30);
    }

}
