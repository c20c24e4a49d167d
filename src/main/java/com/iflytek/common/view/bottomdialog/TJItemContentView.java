/*
 * A single row widget for a bottom dialog. It inflates a layout with a title, subtitle, label,
 * optional left icon, a right-side select icon or switch, and a divider line. The constructor
 * reads the XML attributes into fields, using a default for each attribute left out. initView then
 * finds the child views and applies those fields, and initEvent wires the callbacks. Each setter
 * stores its value in the matching field and updates the view at once. The right side is
 * controlled by one of the TJItemRightType codes. The listener receives the current title text
 * when the row is clicked, and the new state when the switch toggles.
 */
package com.iflytek.common.view.bottomdialog;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.common.R;
import com.iflytek.common.view.SwitchButton;

public class TJItemContentView extends LinearLayout {

    private Context mContext;

    private View mRootView;
    private LinearLayout mParent;

    private ImageView mIvLeftImg;
    private ImageView mIvRightImg;
    private SwitchButton mRightSwitch;

    private TextView mTvTitle;
    private TextView mTvSubTitle;
    private TextView mTvLabel;

    private View mDivider;
    private View mDividerEmpty;

    /**
     * Holds a drawable resource id, by default select_bg_tj_item_content_normal, which is set as
     * the background of mParent. It is not a colour value.
     */
    private int mBgColorRes;

    private String mTitleStr;
    private int mTitleSize;
    private int mTitleColor;
    private boolean isShowTitle;

    private String mSubTitleStr;
    private int mSubTitleSize;
    private int mSubTitleColor;
    private boolean isShowSubTitle;

    private String mLabelStr;
    private int mLabelSize;
    private int mLabelColor;
    private boolean isShowLabel;

    private boolean isShowLeft;
    private int mLeftDrawableId;

    /**
     * One of the TJItemRightType codes. It decides which right-side widget is visible, and
     * initEvent registers the switch callback only when it equals TYPE_RIGHT_SWITCH.
     */
    private int mRightType;
    private int mRightDrawableId;
    /**
     * Written only by setSelect, so it is false during construction and a row built with the
     * SELECT type starts with its right image hidden.
     */
    private boolean isSelected;
    private boolean switchIsOpen;

    private boolean isShowLine;
    private int mLineColor;
    private int mLineLeftMargin;
    private int mLineRightMargin;

    /**
     * May be null. Each callback reads this field when the event fires, so the listener can be set
     * before or after the row is shown.
     */
    private OnItemContentListener listener;

    public interface OnItemContentListener {
        void itemClick(String title);

        void switchChange(boolean isOpen);
    }

    /**
     * Uses the system display metrics rather than the context's, and the int cast truncates. For
     * example, at density 2.75, 20dp is 55.0 and becomes 55, and 60dp becomes 165.
     */
    static int dp2px(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, Resources.getSystem().getDisplayMetrics());
    }

    /**
     * Like dp2px, but the SP unit also applies the system font scale. For example, 16sp at density
     * 2 and font scale 1.0 gives 32px.
     */
    static int sp2px(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, Resources.getSystem().getDisplayMetrics());
    }


    public TJItemContentView(Context context) {
        this(context, null);
        mContext = context;
    }

    public TJItemContentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        mContext = context;
    }

    public TJItemContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;

        // attrs is null when the one-argument constructor is used. In that case every getter below
        // returns its default.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TJItemContentView, defStyleAttr, 0);
        mBgColorRes = typedArray.getResourceId(R.styleable.TJItemContentView_bg_res, R.drawable.select_bg_tj_item_content_normal);
        mTitleStr = typedArray.getString(R.styleable.TJItemContentView_title_text);
        // Text sizes are read as pixels, which is why initView applies them with COMPLEX_UNIT_PX
        // and they are not scaled a second time.
        mTitleSize = typedArray.getDimensionPixelSize(R.styleable.TJItemContentView_title_text_size, sp2px(16));
        mTitleColor = typedArray.getColor(R.styleable.TJItemContentView_title_text_color, getResources().getColor(R.color.color_db000000));
        isShowTitle = typedArray.getBoolean(R.styleable.TJItemContentView_title_text_isShow, true);

        mSubTitleStr = typedArray.getString(R.styleable.TJItemContentView_subtitle_text);
        mSubTitleSize = typedArray.getDimensionPixelSize(R.styleable.TJItemContentView_subtitle_text_size, sp2px(12));
        mSubTitleColor = typedArray.getColor(R.styleable.TJItemContentView_subtitle_text_color, getResources().getColor(R.color.color_75000000));
        isShowSubTitle = typedArray.getBoolean(R.styleable.TJItemContentView_subtitle_text_isShow, false);

        mLabelStr = typedArray.getString(R.styleable.TJItemContentView_label_text);
        mLabelSize = typedArray.getDimensionPixelSize(R.styleable.TJItemContentView_label_text_size, sp2px(12));
        mLabelColor = typedArray.getColor(R.styleable.TJItemContentView_label_text_color, getResources().getColor(R.color.color_42000000));
        isShowLabel = typedArray.getBoolean(R.styleable.TJItemContentView_label_text_isShow, false);

        isShowLeft = typedArray.getBoolean(R.styleable.TJItemContentView_left_img_isShow, false);
        mLeftDrawableId = typedArray.getResourceId(R.styleable.TJItemContentView_left_img, 0);

        mRightType = typedArray.getInteger(R.styleable.TJItemContentView_right_type, TJItemRightType.TYPE_RIGHT_NONE);
        mRightDrawableId = typedArray.getResourceId(R.styleable.TJItemContentView_right_img, 0);
        switchIsOpen = typedArray.getBoolean(R.styleable.TJItemContentView_right_switch_isOpen, false);

        isShowLine = typedArray.getBoolean(R.styleable.TJItemContentView_divider_line_isShow, true);
        mLineColor = typedArray.getColor(R.styleable.TJItemContentView_divider_bg_color, getResources().getColor(R.color.color_14000000));
        // The default left margin depends on isShowLeft, which is read above. It is 60dp when the
        // left icon is shown and 20dp otherwise, so this line must stay after that read.
        mLineLeftMargin = typedArray.getDimensionPixelSize(R.styleable.TJItemContentView_divider_line_left_margin, isShowLeft ? dp2px(60) : dp2px(20));
        mLineRightMargin = typedArray.getDimensionPixelSize(R.styleable.TJItemContentView_divider_line_left_margin, 0);

        // Every attribute has to be read before recycle, because the TypedArray must not be used
        // afterwards.
        typedArray.recycle();

        // initView applies the fields filled above, so it has to run after all attributes are
        // read.
        initView(context);
    }


    private void initView(Context context) {
        // Because this is passed as the root, the layout's views are attached into this
        // LinearLayout and inflate returns this view itself.
        mRootView = LayoutInflater.from(context).inflate(R.layout.layout_tj_content_view, this);

        mParent = mRootView.findViewById(R.id.ll_parent);
        mParent.setBackgroundResource(mBgColorRes);

        mTvTitle = mRootView.findViewById(R.id.tv_title);
        mTvSubTitle = mRootView.findViewById(R.id.tv_subtitle);
        mTvLabel = mRootView.findViewById(R.id.tv_label);

        mIvLeftImg = mRootView.findViewById(R.id.tj_left_img);

        mIvRightImg = mRootView.findViewById(R.id.iv_selected);
        mRightSwitch = mRootView.findViewById(R.id.btn_switch);

        mDivider = mRootView.findViewById(R.id.tj_divider_line);
        mDividerEmpty = mRootView.findViewById(R.id.tj_divider_empty);


        mTvTitle.setVisibility(isShowTitle ? VISIBLE : GONE);
        // getString returns null when the attribute is missing, and that null is turned into an
        // empty title here.
        mTvTitle.setText(TextUtils.isEmpty(mTitleStr) ? "" : mTitleStr);
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTitleSize);
        mTvTitle.setTextColor(mTitleColor);

        mTvSubTitle.setVisibility(isShowSubTitle ? VISIBLE : GONE);
        mTvSubTitle.setText(TextUtils.isEmpty(mSubTitleStr) ? "" : mSubTitleStr);
        mTvSubTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, mSubTitleSize);
        mTvSubTitle.setTextColor(mSubTitleColor);

        mTvLabel.setVisibility(isShowLabel ? VISIBLE : GONE);
        mTvLabel.setText(TextUtils.isEmpty(mLabelStr) ? "" : mLabelStr);
        mTvLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLabelSize);
        mTvLabel.setTextColor(mLabelColor);

        mIvLeftImg.setVisibility(isShowLeft ? VISIBLE : GONE);
        // A resource id of 0 means no drawable was given, so the image the layout defines stays in
        // place.
        if (isShowLeft) {
            if (mLeftDrawableId != 0) {
                mIvLeftImg.setImageResource(mLeftDrawableId);
            }
        }

        // An unknown type matches no case and leaves both right-side widgets as the layout defines
        // them.
        switch (mRightType) {
            case TJItemRightType.TYPE_RIGHT_NONE:
                mIvRightImg.setVisibility(GONE);
                mRightSwitch.setVisibility(GONE);
                break;

            case TJItemRightType.TYPE_RIGHT_SWITCH:
                mIvRightImg.setVisibility(GONE);
                mRightSwitch.setVisibility(VISIBLE);
                // The image is loaded into a view that is hidden here, so a later
                // setRightType(TYPE_RIGHT_SELECT) shows it without setting it again.
                if (mRightDrawableId != 0) {
                    mIvRightImg.setImageResource(mRightDrawableId);
                }
                mRightSwitch.setOpened(switchIsOpen);
                break;

            case TJItemRightType.TYPE_RIGHT_SELECT:
                // isSelected is still false at this point, so the select icon starts hidden until
                // setSelect(true) is called.
                mIvRightImg.setVisibility(isSelected ? VISIBLE : GONE);
                mRightSwitch.setVisibility(GONE);
                break;
        }

        mDivider.setVisibility(isShowLine ? VISIBLE : GONE);
        // The cast requires the divider's parent in the layout to be a LinearLayout. Otherwise it
        // throws ClassCastException.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mDivider.getLayoutParams();
        params.leftMargin = mLineLeftMargin;
        params.rightMargin = mLineRightMargin;
        mDivider.setLayoutParams(params);
        mDivider.setBackgroundColor(mLineColor);

        // initEvent uses mParent and mRightSwitch, so it has to run after the findViewById calls
        // above.
        initEvent();
    }

    private void initEvent() {
        mParent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Sends the text currently shown, so a title changed through setTitleTxt is
                    // what the listener receives.
                    listener.itemClick(mTvTitle.getText().toString());
                }
            }
        });

        // The switch callback is attached when the type is SWITCH, at construction or when
        // setRightType selects it.
        if (mRightType == TJItemRightType.TYPE_RIGHT_SWITCH) {
            mRightSwitch.setOnStateChangedListener(new SwitchButton.OnStateChangedListener() {
                @Override
                public void toggleToOn(View view) {
                    if (listener != null) {
                        listener.switchChange(true);
                    }
                }

                @Override
                public void toggleToOff(View view) {
                    if (listener != null) {
                        listener.switchChange(false);
                    }
                }
            });
        }
    }

    public void setTitleTxt(String text) {
        mTitleStr = text;
        if (mTvTitle != null) {
            mTvTitle.setText(text);
        }
    }

    public void setTitleSize(int size) {
        mTitleSize = size;
        if (mTvTitle != null) {
            // TextView.setTextSize(int) treats the value as sp, while the constructor applies the
            // attribute size in pixels. For example, setTitleSize(16) gives 16sp.
            mTvTitle.setTextSize(size);
        }
    }

    public void setTitleColor(int res) {
        mTitleColor = res;
        if (mTvTitle != null) {
            mTvTitle.setTextColor(res);
        }
    }

    public void setTitleShow(boolean show) {
        isShowTitle = show;
        if (mTvTitle != null) {
            mTvTitle.setVisibility(show ? VISIBLE : GONE);
        }
    }

    public void setSubTitleTxt(String text) {
        mSubTitleStr = text;
        if (mTvSubTitle != null) {
            mTvSubTitle.setText(text);
        }
    }

    public void setSubTitleSize(int size) {
        mSubTitleSize = size;
        if (mTvSubTitle != null) {
            mTvSubTitle.setTextSize(size);
        }
    }

    public void setSubTitleColor(int res) {
        mSubTitleColor = res;
        if (mTvSubTitle != null) {
            mTvSubTitle.setTextColor(res);
        }
    }

    public void setSubTitleShow(boolean show) {
        isShowSubTitle = show;
        if (mTvSubTitle != null) {
            mTvSubTitle.setVisibility(show ? VISIBLE : GONE);
        }
    }

    public void setLabelTxt(String text) {
        mLabelStr = text;
        if (mTvLabel != null) {
            mTvLabel.setText(text);
        }
    }

    public void setLabelSize(int size) {
        mLabelSize = size;
        if (mTvLabel != null) {
            mTvLabel.setTextSize(size);
        }
    }

    public void setLabelColor(int res) {
        mLabelColor = res;
        if (mTvLabel != null) {
            mTvLabel.setTextColor(res);
        }
    }

    public void setLabelShow(boolean show) {
        isShowLabel = show;
        if (mTvLabel != null) {
            mTvLabel.setVisibility(show ? VISIBLE : GONE);
        }
    }

    public void setLeftImg(int res) {
        mLeftDrawableId = res;
        if (mIvLeftImg != null) {
            mIvLeftImg.setImageResource(res);
        }
    }

    public void setLeftImgShow(boolean show) {
        isShowLeft = show;
        if (mIvLeftImg != null) {
            mIvLeftImg.setVisibility(show ? VISIBLE : GONE);
        }
    }

    /**
     * Shows the right-side view that matches the given type.
     *
     * @param type TJItemRightType
     */
    public void setRightType(int type) {
        // The SELECT branch shows the image whatever isSelected is. The SWITCH branch calls
        // initEvent again, which sets a new row click listener and registers the switch callback.
        mRightType = type;
        if (type == TJItemRightType.TYPE_RIGHT_NONE) {
            mIvRightImg.setVisibility(GONE);
            mRightSwitch.setVisibility(GONE);
        } else if (type == TJItemRightType.TYPE_RIGHT_SWITCH) {
            mIvRightImg.setVisibility(GONE);
            mRightSwitch.setVisibility(VISIBLE);
            initEvent();
        } else if (type == TJItemRightType.TYPE_RIGHT_SELECT) {
            mIvRightImg.setVisibility(VISIBLE);
            mRightSwitch.setVisibility(GONE);
        }
    }

    public void setRightImg(int res) {
        mRightDrawableId = res;
        if (mIvRightImg != null) {
            mIvRightImg.setImageResource(res);
        }
    }

    public void setRightImgShow() {
        setRightType(TJItemRightType.TYPE_RIGHT_SELECT);
    }

    public void setSwitchShow() {
        setRightType(TJItemRightType.TYPE_RIGHT_SWITCH);
    }

    public void setRightGone() {
        setRightType(TJItemRightType.TYPE_RIGHT_NONE);
    }

    /**
     * There is no null check here. The image visibility changes whatever mRightType is.
     */
    public void setSelect(boolean isSelect) {
        isSelected = isSelect;
        mIvRightImg.setVisibility(isSelected ? VISIBLE : GONE);
    }

    public void setSwitchIsOpen(boolean isOpen) {
        switchIsOpen = isOpen;
        if (mRightSwitch != null) {
            mRightSwitch.setOpened(isOpen);
        }
    }

    public void setLineShow(boolean show) {
        isShowLine = show;
        if (mDivider != null) {
            mDivider.setVisibility(show ? VISIBLE : GONE);
        }
    }

    public void setLineColor(int res) {
        mLineColor = res;
        if (mDivider != null) {
            mDivider.setBackgroundColor(res);
        }
    }

    /**
     * Both values are in pixels. They are stored and then written into the divider's LinearLayout
     * params, and setLayoutParams requests a new layout.
     */
    public void setLineMargin(int left, int right) {
        mLineLeftMargin = left;
        mLineRightMargin = right;
        if (mDivider != null) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mDivider.getLayoutParams();
            params.leftMargin = left;
            params.rightMargin = right;
            mDivider.setLayoutParams(params);
        }
    }

    public void setListener(OnItemContentListener listener) {
        this.listener = listener;
    }

    /**
     * Hides the title, label, subtitle and both right-side widgets, and forces the divider on. The
     * left icon is left as it was.
     */
    public void onlyShowLine() {
        if (mContext == null) return;
        setTitleShow(false);
        setLabelShow(false);
        setSubTitleShow(false);
        setRightType(TJItemRightType.TYPE_RIGHT_NONE);
        setLineShow(true);
    }

    /**
     * The empty divider is not set from any attribute; only this method changes its visibility.
     */
    public void showDividerEmpty(boolean show) {
        if (mDividerEmpty != null) {
            mDividerEmpty.setVisibility(show ? VISIBLE : GONE);
        }
    }
}
