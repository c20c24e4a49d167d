/*
 * A RelativeLayout placeholder that shows one of three panels: loading, empty or error. Each
 * constructor inflates the layout and caches its child views. Each state setter first calls
 * hideAllStates and then reveals one panel, so exactly one panel is visible after any state call.
 * A retry button forwards clicks to an optional RetryListener. The padding, margin and divider
 * setters adjust the panels without changing which one is shown.
 */
package com.elsavia.tjapp.audio.ai;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elsavia.tjapp.R;

public class AiChapterOverviewEmptyViewNew extends RelativeLayout {

    private LinearLayout loadingLayout;
    private LinearLayout emptyLayout;
    private LinearLayout errorLayout;
    private View errorTopView;
    private View errorBottomView;
    private TextView errorTitle;
    private TextView emptyTitle;
    private TextView emptyContent;
    private TextView retryButton;
    private RetryListener listener;

    public interface RetryListener {
        void retry();
    }

    public AiChapterOverviewEmptyViewNew(Context context) {
        super(context);
        inflateView(context);
    }

    public AiChapterOverviewEmptyViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateView(context);
    }

    public AiChapterOverviewEmptyViewNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateView(context);
    }

    /**
     * The layout is inflated with this view as parent but not attached, so its root gets layout
     * params from this RelativeLayout before addView. Every public setter relies on the fields
     * found here, and several of them dereference the fields without a null check.
     */
    private void inflateView(Context context) {
        View rootView = LayoutInflater.from(context)
                .inflate(R.layout.item_ai_chapter_overview_empty_new, this, false);
        addView(rootView);

        loadingLayout = rootView.findViewById(R.id.ll_loading);
        emptyLayout = rootView.findViewById(R.id.ll_empty);
        errorLayout = rootView.findViewById(R.id.ll_error);

        errorTopView = rootView.findViewById(R.id.vw_error_top);
        errorBottomView = rootView.findViewById(R.id.vw_error_bottom);

        errorTitle = rootView.findViewById(R.id.tv_error_title);
        emptyTitle = rootView.findViewById(R.id.tv_empty_title);
        emptyContent = rootView.findViewById(R.id.tv_empty_content);
        retryButton = rootView.findViewById(R.id.tv_retry);

        // The listener field is read when the click happens, so setListener can be called before
        // or after inflation. While it is null, taps are ignored.
        retryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.retry();
                }
            }
        });
    }

    /**
     * Shared by every state setter so that switching states never leaves two panels visible at
     * once.
     */
    private void hideAllStates() {
        loadingLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
    }

    public void setEmptyPadding(int left, int top, int right, int bottom) {
        if(emptyLayout != null) {
            emptyLayout.setPadding(left, top, right, bottom);
        }
    }

    /**
     * A true flag hides its divider. For example, (true, false) hides the top divider and shows
     * the bottom one.
     */
    public void setErrorDividerVisibility(boolean hideTop, boolean hideBottom){
        errorTopView.setVisibility(hideTop ? GONE : VISIBLE);
        errorBottomView.setVisibility(hideBottom ? GONE : VISIBLE);
    }

    public void setErrorPadding(int left, int top, int right, int bottom) {
        if(errorLayout != null) {
            errorLayout.setPadding(left, top, right, bottom);
        }
    }

    public void showLoading() {
        hideAllStates();
        loadingLayout.setVisibility(View.VISIBLE);
    }

    public void setEmptyState(String content){
        hideAllStates();
        emptyContent.setText(content);
        emptyLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The content text is set to GONE here, and setEmptyState never changes its visibility, so the
     * content stays hidden on later empty states.
     */
    public void setEmptyStateTitleNoContent(String title){
        hideAllStates();
        emptyTitle.setText(title);
        emptyContent.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
    }

    public void setEmptyStateTopMargin(int margin){
        if(emptyTitle != null){
            // The cast requires the title's parent to be a LinearLayout; any other parent type
            // throws ClassCastException.
            LinearLayout.LayoutParams marginLayoutParams = (LinearLayout.LayoutParams) emptyTitle.getLayoutParams();
            marginLayoutParams.topMargin = margin;
            emptyTitle.setLayoutParams(marginLayoutParams);
        }
    }

    public void setErrorState(String content){
        hideAllStates();
        errorLayout.setVisibility(View.VISIBLE);
        errorTitle.setText(content);
    }

    public void setErrorStateTopMargin(int margin){
        if(errorTitle != null){
            LinearLayout.LayoutParams marginLayoutParams = (LinearLayout.LayoutParams) errorTitle.getLayoutParams();
            marginLayoutParams.topMargin = margin;
            errorTitle.setLayoutParams(marginLayoutParams);
        }
    }

    public void setListener(RetryListener listener) {
        this.listener = listener;
    }
}
