/*
 * Title bar view that inflates its layout into itself and sizes a top placeholder view to the
 * status-bar height. Its left area finishes the hosting activity. Values from the TitleBarView
 * attributes, or built-in defaults, go to the title, the left and right text and icons, the
 * background and the divider line. Setters and getters let callers change or reach each child view
 * after construction.
 */
package com.elsavia.tjapp.utils.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.elsavia.tjapp.R;

public class CommonTitleView extends LinearLayout {
    private Context context;
    private View statusView;
    private View rootLayout;
    private ImageView leftIcon;
    private TextView titleView;
    private TextView leftText;
    private TextView rightText;
    private View splitView;
    private ImageView rightIcon;

    public CommonTitleView(Context context) {
        this(context, null);
    }

    public CommonTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonTitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.custom_title_view, this, true);
        // The hosting context must be a FragmentActivity; any other context makes this cast throw
        // ClassCastException.
        FragmentActivity activity = (FragmentActivity) context;
        statusView = view.findViewById(R.id.view_status);
        rootLayout = view.findViewById(R.id.cl);
        ViewGroup.LayoutParams layoutParams = statusView.getLayoutParams();
        // The placeholder takes the status bar's pixel height, so content below starts under the
        // status bar.
        layoutParams.height = DisplayUtil.getStatusBarHeight(activity);
        statusView.setLayoutParams(layoutParams);
        View leftLayout = view.findViewById(R.id.fl_left);
        leftIcon = (ImageView) view.findViewById(R.id.iv_left);
        // Tapping the left area always finishes the activity, whatever icon or text it shows.
        leftLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        titleView = (TextView) view.findViewById(R.id.tv_title);
        leftText = (TextView) view.findViewById(R.id.tv_left);
        rightText = (TextView) view.findViewById(R.id.tv_right);
        splitView = view.findViewById(R.id.view_split);
        rightIcon = (ImageView) view.findViewById(R.id.iv_right);
        this.context = context;
        applyAttributes(attrs);

    }

    private void applyAttributes(AttributeSet attrs) {

        // Views created in code without attributes skip all of this and keep the inflated layout's
        // defaults.
        if (attrs == null) {
            return;
        }
        // TypedArray must be recycled once all values are read, which happens at the end of this
        // method.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TitleBarView);

        //root layout
        rootLayout.setBackgroundColor(typedArray.getColor(R.styleable.TitleBarView_backgroundColor, getResources().getColor(R.color.white)));

        //centerView
        String centerTitle = typedArray.getString(R.styleable.TitleBarView_centerTitle);
        if (TextUtils.isEmpty(centerTitle)) {
            titleView.setText("默认标题");
        } else {
            titleView.setText(centerTitle);
        }
        titleView.setTextColor(typedArray.getColor(R.styleable.TitleBarView_centerTextColor, getResources().getColor(R.color.color_262626)));
        // getDimension returns pixels, so the size is applied as PX. An sp_16 default is already
        // scaled to pixels by the resource system.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, typedArray.getDimension(R.styleable.TitleBarView_centerTextSize, getResources().getDimension(R.dimen.sp_16)));


        String leftTextStr = typedArray.getString(R.styleable.TitleBarView_leftText);
        // An empty attribute still fills in default text but leaves visibility as the layout has
        // it. Only explicit text forces the view visible.
        if (TextUtils.isEmpty(leftTextStr)) {
            leftText.setText("返回");
        } else {
            leftText.setText(leftTextStr);
            leftText.setVisibility(VISIBLE);
        }
        leftText.setTextColor(typedArray.getColor(R.styleable.TitleBarView_leftTextColor, getResources().getColor(R.color.color_262626)));
        leftText.setTextSize(TypedValue.COMPLEX_UNIT_PX, typedArray.getDimension(R.styleable.TitleBarView_leftTextSize, getResources().getDimension(R.dimen.sp_14)));
        int leftId = typedArray.getResourceId(R.styleable.TitleBarView_leftDrawable, R.drawable.icon_back_3);
        leftIcon.setImageResource(leftId);
        // The icon is forced visible only when there is no left text and the drawable differs from
        // icon_back_3. For example, leftDrawable="@drawable/icon_back_3" with no text does not
        // change the icon's visibility.
        if (TextUtils.isEmpty(leftTextStr) && leftId != R.drawable.icon_back_3) {
            leftIcon.setVisibility(VISIBLE);
        }
        String rightTextStr = typedArray.getString(R.styleable.TitleBarView_rightText);
        // Unlike the left text, right text is never made visible here. Visibility comes from the
        // layout or from setTvRightText.
        if (TextUtils.isEmpty(rightTextStr)) {
            rightText.setText("确定");
        } else {
            rightText.setText(rightTextStr);
        }
        rightText.setTextColor(typedArray.getColor(R.styleable.TitleBarView_rightTextColor, getResources().getColor(R.color.color_262626)));
        rightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, typedArray.getDimension(R.styleable.TitleBarView_rightTextSize, getResources().getDimension(R.dimen.sp_14)));
        // icon_back_3 is the default here too, and the same visibility rule as the left icon
        // applies.
        int rightId = typedArray.getResourceId(R.styleable.TitleBarView_rightDrawable, R.drawable.icon_back_3);
        rightIcon.setImageResource(rightId);
        if (TextUtils.isEmpty(rightTextStr) && rightId != R.drawable.icon_back_3) {
            rightIcon.setVisibility(VISIBLE);
        }


        // The divider line shows unless isShowLine is set to false.
        boolean isShowLine = typedArray.getBoolean(R.styleable.TitleBarView_isShowLine, true);
        splitView.setVisibility(isShowLine ? View.VISIBLE : GONE);
        typedArray.recycle();
    }

    public void boldTitle() {
        titleView.getPaint().setFakeBoldText(true);
    }

    public ImageView getIvLeft() {
        return leftIcon;
    }

    public ImageView getIvRight() {
        return rightIcon;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getTvLeft() {
        return leftText;
    }

    public TextView getTvRight() {
        return rightText;
    }

    public View getViewSplit() {
        return splitView;
    }

    public void setIvLeftVisible(int visible) {
        leftIcon.setVisibility(visible);
    }

    public void setIvRightVisible(int visible) {
        rightIcon.setVisibility(visible);
    }

    /**
     * Forces the icon visible. Glide then loads the resource id into leftIcon.
     */
    public void setLeftDrawable(int drableId) {
        leftIcon.setVisibility(View.VISIBLE);
        Glide.with(leftIcon).load(drableId).into(leftIcon);

    }

    /**
     * Forces the right icon visible before Glide loads the drawable into it. The Glide request is
     * started with leftIcon.
     */
    public void setRightDrawable(int drawableId) {
        rightIcon.setVisibility(View.VISIBLE);
        Glide.with(leftIcon).load(drawableId).into(rightIcon);
    }

    /**
     * Expects a color resource id and resolves it through ContextCompat. setStatusViewColor, by
     * contrast, takes an already resolved color int.
     */
    public void setRootViewBg(int color) {
        rootLayout.setBackgroundColor(ContextCompat.getColor(context, color));

    }


    public void setStatusViewColor(int color) {
        statusView.setBackgroundColor(color);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Makes the left text visible as well as setting it, overriding visibility set by attributes
     * or setTvLeftVisible.
     */
    public void setTvLeftText(String strLeft) {
        leftText.setVisibility(VISIBLE);
        leftText.setText(strLeft);
    }

    /**
     * The value goes straight to setTextColor, so it must be a resolved ARGB color, not a resource
     * id.
     */
    public void setTvLeftTextColor(int colorId) {
        leftText.setTextColor(colorId);
    }

    public void setTvLeftVisible(int visible) {
        leftText.setVisibility(visible);
    }

    /**
     * Shows the right text and sets it. This is how right text becomes visible when attributes did
     * not make it so.
     */
    public void setTvRightText(String strLeft) {
        rightText.setVisibility(VISIBLE);
        rightText.setText(strLeft);
    }

    public void setTvRightTextColor(int colorId) {
        rightText.setTextColor(colorId);
    }

    public void setTvRightVisible(int visible) {
        rightText.setVisibility(visible);
    }

    public void setViewSplitVisible(int visible) {
        splitView.setVisibility(visible);
    }


}
