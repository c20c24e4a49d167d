/*
 * Compound view showing a parse button whose label and spinning icon follow a parsing flag. A
 * click on the label reaches the registered OnParseClickListener only while not parsing. The
 * caller then drives the state with startParsing and stopParsing, which update the text, show or
 * hide the icon, and start or clear an endless rotation. setParseState sets clickability and text
 * color independently of the parsing flag.
 */
package com.elsavia.tjapp.bl.rss;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;

import com.elsavia.tjapp.R;

import app.databinding.AvatarBinding;

public class ParsingView extends LinearLayout {
    private AvatarBinding binding;
    private RotateAnimation rotateAnimation;
    /**
     * This flag ignores clicks during parsing and makes startParsing and stopParsing do nothing
     * when the view is already in the requested state.
     */
    private boolean parsing = false;
    private OnParseClickListener listener;

    public interface OnParseClickListener {
        void onParseRequested();
    }

    public ParsingView(Context context) {
        super(context);
        initView(context);
    }

    public ParsingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ParsingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // The inflated layout is attached directly to this LinearLayout.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.view_parsing_layout, this, true);
        initAnimation();
        binding.nameText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (parsing) return; // 解析中不允许点击
                // 触发外部回调（让外部处理真正的解析逻辑）
                if (listener != null) {
                    listener.onParseRequested();
                }
            }
        });
    }

    // 初始化旋转动画
    private void initAnimation() {
        // 创建旋转动画：从0°旋转到360°，绕View中心旋转
        rotateAnimation = new RotateAnimation(
                0f, 360f, // 起始角度→结束角度
                Animation.RELATIVE_TO_SELF, 0.5f, // 旋转中心：View中心
                Animation.RELATIVE_TO_SELF, 0.5f
        );
        // The icon turns once every 2000 ms and repeats until stopParsing calls clearAnimation.
        rotateAnimation.setDuration(2000); // 动画时长2秒
        rotateAnimation.setInterpolator(new LinearInterpolator()); // 匀速旋转
        rotateAnimation.setRepeatCount(Animation.INFINITE); // 无限循环
    }


    // 把按钮文本改为“解析中/解析”
    private void refreshParseText() {
        // 文本在两种状态间切换
        binding.nameText.setText(parsing ? "解析中" : "解析");
        binding.avatarImage.setVisibility(parsing ? VISIBLE : GONE);
    }

    /**
     * 设置解析状态
     * @param enabled 是否可点击
     * @param selected 是否选中
     */
    public void setParseState(boolean enabled, boolean selected) {
        // Disabling the label stops its click listener from firing; the parsing flag is left
        // unchanged.
        binding.nameText.setEnabled(enabled);
        setParseTextColor(selected);
    }


    public void startParsing() {
        if (parsing) return;
        parsing = true;
        // 开始旋转动画
        refreshParseText();
        binding.avatarImage.startAnimation(rotateAnimation);
    }

    public void stopParsing() {
        if (!parsing) return;
        // 停止旋转动画
        binding.avatarImage.clearAnimation(); // 清除动画
        parsing = false;
        refreshParseText();
    }

    public void setListener(OnParseClickListener listener) {
        this.listener = listener;
    }

    public void setParseTextColor(boolean selected) {
        // 设置文本颜色
        binding.nameText.setTextColor(selected ? getResources().getColor(R.color.color_FF1E64FF, null) : getResources().getColor(R.color.color_33_1e64ff,null));
    }

}
