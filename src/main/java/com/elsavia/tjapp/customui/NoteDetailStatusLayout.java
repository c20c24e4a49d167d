/*
 * Builds a status panel from an inflated layout, with a title, an optional description and button,
 * and either a static icon or a Lottie animation. All three constructors chain to the
 * three-argument one, which runs init. init finds the child views, reads the NotesDetailsStatus
 * attributes and passes them through the same public setters callers use later. This means XML
 * setup and runtime calls share one path. The icon and the animation are mutually exclusive, and
 * toggling the animation also starts or cancels its playback.
 */
package com.elsavia.tjapp.customui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.elsavia.tjapp.R;

//详情状态布局
public class NoteDetailStatusLayout extends RelativeLayout {
    private LottieAnimationView animationView;
    private ImageView iconView;
    private TextView titleView;
    private TextView descView;
    private TextView buttonView;

    public NoteDetailStatusLayout(Context context) {
        this(context, null);
    }

    public NoteDetailStatusLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoteDetailStatusLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * 初始化
     *
     * @param context 上下文
     * @param attrs   属性
     */
    private void init(Context context, AttributeSet attrs) {
        // Passing this as the root attaches the inflated children to this view, so the lookups
        // below find them inside it.
        View rootView = View.inflate(context, R.layout.layout_note_detail_status, this);
        animationView = rootView.findViewById(R.id.lottieView);
        iconView = rootView.findViewById(R.id.iv_icon);
        titleView = rootView.findViewById(R.id.txt_title);
        descView = rootView.findViewById(R.id.txt_desc);
        buttonView = rootView.findViewById(R.id.txt_button);
        // When the one-argument constructor passes null attrs, or an attribute is absent, the
        // reads below fall back to false for the flags and null for the text and the icon.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NotesDetailsStatus);
        boolean isShowAnimation = typedArray.getBoolean(R.styleable.NotesDetailsStatus_isShowAnim, false);
        boolean isShowDesc = typedArray.getBoolean(R.styleable.NotesDetailsStatus_isShowStatusDesc, false);
        boolean isShowButton = typedArray.getBoolean(R.styleable.NotesDetailsStatus_isShowStatusBtn, false);
        String statusTitle = typedArray.getString(R.styleable.NotesDetailsStatus_txtStatusTitle);
        String statusDesc = typedArray.getString(R.styleable.NotesDetailsStatus_txtStatusDesc);
        Drawable statusIcon = typedArray.getDrawable(R.styleable.NotesDetailsStatus_ivStatusIcon);
        // Recycling must come after every read, because the array must not be used once it is
        // recycled.
        typedArray.recycle();
        setTitle(statusTitle);
        setDesc(statusDesc);
        setIcon(statusIcon);
        // Visibility is applied after the content is set, and the default false shows the icon and
        // cancels the animation.
        setAnimationVisible(isShowAnimation);
        setDescVisible(isShowDesc);
        setButtonVisible(isShowButton);
    }

    /**
     * 动画是否可见
     *
     * @param isVisible 可见
     */
    public void setAnimationVisible(boolean isVisible) {
        // The icon takes the opposite visibility of the animation, so after this call exactly one
        // of the two is shown.
        animationView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        iconView.setVisibility(isVisible ? View.GONE : View.VISIBLE);
        if (isVisible) {
            playStatusAnimation();
        } else {
            cancelStatusAnimation();
        }
    }

    /**
     * 按钮是否可见
     *
     * @param isVisible 可见
     */
    public void setButtonVisible(boolean isVisible) {
        buttonView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * 描述是否可见
     *
     * @param isVisible 可见
     */
    public void setDescVisible(boolean isVisible) {
        descView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * 开始动画
     */
    public void playStatusAnimation() {
        if (animationView != null) {
            animationView.playAnimation();
        }
    }

    /**
     * 取消动画
     */
    public void cancelStatusAnimation() {
        if (animationView != null) {
            animationView.cancelAnimation();
        }
    }

    /**
     * 设置按钮文本显示
     *
     * @param text 文本
     */
    public void setBtnText(String text) {
        if (buttonView != null) {
            buttonView.setText(text);
        }
    }

    /**
     * 设置文本描述
     *
     * @param desc 描述
     */
    public void setDesc(String desc) {
        // A null description, as from a missing attribute, leaves the text view empty.
        descView.setText(desc);
    }

    /**
     * 设置图标
     *
     * @param iconDrawable 图标
     */
    public void setIcon(Drawable iconDrawable) {
        iconView.setImageDrawable(iconDrawable);
    }

    /**
     * Only taps on the button view reach this listener, and passing null removes it.
     */
    public void setOnBtnClickListener(OnClickListener onBtnClickListener) {
        if (buttonView != null) {
            buttonView.setOnClickListener(onBtnClickListener);
        }
    }

    /**
     * 设置标题
     *
     * @param title 标题
     */
    public void setTitle(String title) {
        // The title has no visibility toggle, so it is always shown, and an empty one is drawn
        // with nothing.
        titleView.setText(title);
    }
}
