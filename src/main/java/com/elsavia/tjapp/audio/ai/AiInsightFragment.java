/*
 * A fragment that shows AI insight content with an AiChatAdapter inside a NestedScrollView. It
 * starts with the loading placeholder visible and the scroll view hidden. initView registers the
 * adapter callbacks, and onDestroyView clears them and drops the adapter. A retry from the
 * placeholder goes to onRetryRequested, and a question tap goes to copyText.
 */
package com.elsavia.tjapp.audio.ai;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.elsavia.tjapp.BaseVMFragment;
import com.elsavia.tjapp.BaseViewModel2;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.ViewContract;

import app.databinding.FragmentAiInsightBinding;

import java.util.ArrayList;
import java.util.List;

public class AiInsightFragment extends BaseVMFragment<BaseViewModel2<ViewContract>, FragmentAiInsightBinding> {

    public interface InsightListener {
        void onItemSelect(AiContentItem item);

        void onItemAction(AiContentItem item, String action);

        void retry();
    }

    /**
     * Backs the adapter, which receives this same list in initView; it is typed Object, so rows of
     * any class the adapter accepts can share it.
     */
    private List<Object> displayList;
    private AiChatAdapter adapter;
    private final List<ChatMessage> itemList = new ArrayList<>();

    private int maxCount = 3;
    private boolean initialized = false;
    private boolean dirty = false;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_ai_insight;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        initialized = true;

        LinearLayoutManager lm = new LinearLayoutManager(activityRef.get(), LinearLayoutManager.VERTICAL, false);
        binding.recyclerView.setLayoutManager(lm);

        displayList = new ArrayList<>();
        adapter = new AiChatAdapter(activityRef, displayList);
        adapter.setInsightListener(new AiChatAdapter.InsightListener() {
            @Override
            public void onImageReference(AiContentItem item) {
            }

            @Override
            public void onTextReference(AiContentItem item) {
            }

            @Override
            public void onSeekTo(long offsetMs) {
            }
        });
        adapter.setQuestionListener(question -> {
            copyText(question);
        });
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.setNestedScrollingEnabled(false);

        // The lambda calls onRetryRequested when a retry is tapped.
        binding.aiChapterOverviewEmptyViewNew.setListener(() -> onRetryRequested());

        binding.aiChapterOverviewEmptyViewNew.showLoading();
        binding.aiChapterOverviewEmptyViewNew.setVisibility(View.VISIBLE);
        binding.nestedScrollView.setVisibility(View.GONE);
    }

    private void onRetryRequested(){

    }

    private void copyText(String text){
    }

    /**
     * The callbacks are cleared before the reference is dropped, so any remaining reference to the
     * adapter no longer reaches into this fragment. initView creates both again when the view is
     * rebuilt.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(adapter != null){
            adapter.setInsightListener(null);
            adapter.setQuestionListener(null);
        }
        adapter = null;
    }
}
