/*
 * A header bar whose copy and share icons forward taps to an optional HeaderListener. The share
 * icon disables itself for one second after each tap to absorb repeated clicks. setEnableImg swaps
 * both icons between their enabled and disabled artwork.
 */
package com.elsavia.tjapp.audio.ai;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elsavia.tjapp.R;

public class AiChapterOverviewHeaderView extends RelativeLayout {

    private ImageView copyButton;
    private ImageView shareButton;
    private HeaderListener listener;

    public interface HeaderListener {
        void onCopy();
        void onShare();
    }

    public AiChapterOverviewHeaderView(Context context) {
        super(context);
        inflateView(context);
    }

    public AiChapterOverviewHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateView(context);
    }

    public AiChapterOverviewHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateView(context);
    }

    /**
     * Inflated against this view without attaching, then added, the same way as the other overview
     * views.
     */
    private void inflateView(Context context) {
        View rootView = LayoutInflater.from(context)
                .inflate(R.layout.item_ai_chapter_overview_header, this, false);
        addView(rootView);

        // 初始化按钮
        copyButton = rootView.findViewById(R.id.iv_copy);
        shareButton = rootView.findViewById(R.id.iv_share);

        // 设置点击监听器
        copyButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onCopy();
                }
            }
        });

        shareButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //防止连续点击，先置为不可用，一秒后恢复
                shareButton.setEnabled(false);
                // The no-argument Handler uses the looper of the calling thread; clicks arrive on
                // the main thread, so the re-enable also runs there, 1000 ms later.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(shareButton != null) {
                            shareButton.setEnabled(true);
                        }
                    }
                }, 1000);

                // The button is already disabled when onShare runs, so a second tap within the
                // second never reaches the listener.
                if(listener != null){
                    listener.onShare();
                }
            }
        });
    }

    /**
     * Only the images change; the click handlers and the enabled flags stay as they are, so an
     * icon with disabled artwork still responds.
     */
    public void setEnableImg(boolean enable){
        if(shareButton != null){
            shareButton.setImageResource(enable ? R.drawable.icon_ai_share : R.drawable.icon_ai_share_unenable);
        }

        if(copyButton != null){
            copyButton.setImageResource(enable ? R.drawable.icon_ai_copy : R.drawable.icon_ai_copy_unenable);
        }
    }

    public void setListener(HeaderListener listener) {
        this.listener = listener;
    }
}
