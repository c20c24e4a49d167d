/*
 * Implements a load-more footer for XRefreshView from the custom_footer layout, whose content
 * block holds a progress view, a hint text and a clickable text. Each IFooterCallBack state shows
 * one of these: the spinner while loading, the click or release prompt when ready, and the hint
 * after finish or completion. The footer is hidden by collapsing the content block's height to 0,
 * not by changing visibility, and the enabled flag records that so isShowing can report it. When
 * auto load-more is off, callWhenNotAutoLoadMore sizes the footer from whether the RecyclerView
 * fills the screen and makes the click text start a load.
 */
package com.elsavia.tjapp.utils.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.R;
import com.andview.refreshview.XRefreshView;

import com.andview.refreshview.callback.IFooterCallBack;
import com.andview.refreshview.utils.Utils;

/**
 * 自定义上拉加载FooterView
 */
public class CustomFooterView extends LinearLayout implements IFooterCallBack {
    private Context context;

    private TextView hintText;

    private TextView clickText;

    private View progressBar;

    /**
     * Starts true to match the content block's inflated height; show compares against it to skip
     * no-op changes.
     */
    private boolean enabled = true;

    private View contentView;

    public CustomFooterView(Context context) {
        super(context);
        initView(context);
    }

    public CustomFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        ViewGroup moreView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.custom_footer, this);
        // inflate with this as root returns this, so these params make the footer itself full
        // width and as tall as its content.
        moreView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        contentView = moreView.findViewById(R.id.xrefreshview_footer_content);
        progressBar = moreView.findViewById(R.id.xrefreshview_footer_progressbar);
        hintText = moreView.findViewById(R.id.xrefreshview_footer_hint_textview);
        clickText = moreView.findViewById(R.id.xrefreshview_footer_click_textview);
    }

    @Override
    public void callWhenNotAutoLoadMore(final XRefreshView xRefreshView) {
        // Takes child index 1 of the refresh view as the list; if that child is missing
        // (getChildAt returns null) or not a RecyclerView, sizing is skipped.
        View recyclerView = xRefreshView.getChildAt(1);
        if (recyclerView != null && recyclerView instanceof RecyclerView) {
            // 按RecyclerView的状态决定footer是否显示
            show(Utils.isRecyclerViewFullscreen((RecyclerView) recyclerView));
            // Pull-up is allowed only when the list overflows the screen, the same condition that
            // shows the footer.
            xRefreshView.enablePullUp(Utils.isRecyclerViewFullscreen((RecyclerView) recyclerView));
        }

        // The click text becomes visible only in onStateReady and onReleaseToLoadMore. A click
        // calls notifyLoadMore on the refresh view passed here.
        clickText.setText(R.string.xrefreshview_footer_hint_click);

        // setOnClickListener replaces any earlier listener, so repeated calls leave one listener
        // bound to the latest refresh view.
        clickText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                xRefreshView.notifyLoadMore();
            }
        });
    }

    @Override
    public void onStateRefreshing() {
        hintText.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        clickText.setVisibility(View.GONE);
        // Expands the content block again if an earlier show(false) had collapsed it.
        show(true);
    }

    @Override
    public void onStateReady() {
        hintText.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        // The ready and release states share clickText and differ only in the prompt text.
        clickText.setText(R.string.xrefreshview_footer_hint_click);
        clickText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onReleaseToLoadMore() {
        hintText.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        clickText.setText(R.string.xrefreshview_footer_hint_release);
        clickText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStateFinish(boolean success) {
        // success picks the normal hint; otherwise the failure hint is shown.
        if (success) {
            hintText.setText(R.string.xrefreshview_footer_hint_normal);
        } else {
            hintText.setText(R.string.xrefreshview_footer_hint_fail);
        }
        hintText.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        clickText.setVisibility(View.GONE);
    }

    @Override
    public void onStateComplete() {
        // Shown when there is nothing more to load; the prompt and spinner are hidden.
        hintText.setText(R.string.xrefreshview_footer_hint_complete);
        hintText.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        clickText.setVisibility(View.GONE);
    }

    @Override
    public boolean isShowing() {
        return enabled;
    }

    @Override
    public void show(boolean enabled) {
        // Returning early on an unchanged value avoids a needless layout request.
        if (enabled == this.enabled) {
            return;
        }
        this.enabled = enabled;
        // The cast requires the content block's parent in custom_footer to be a LinearLayout.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentView.getLayoutParams();
        // Height 0 collapses the content while the footer stays attached, so getFooterHeight then
        // measures only what remains.
        lp.height = enabled ? LayoutParams.WRAP_CONTENT : 0;
        contentView.setLayoutParams(lp);
    }

    @Override
    public int getFooterHeight() {
        return getMeasuredHeight();
    }
}
