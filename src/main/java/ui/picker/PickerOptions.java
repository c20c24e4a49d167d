/*
 * Holds the settings for a wheel picker as public mutable fields that callers set directly. It
 * supplies defaults for colors, text sizes, cyclic scrolling, labels and layout.
 */
package ui.picker;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.contrarywind.view.R;
import com.contrarywind.view.WheelView;

import pickeradapter.PickerAdapter;

public class PickerOptions {
    public boolean cyclic;
    public PickerAdapter adapter;
    public int startYear;
    public int endYear;
    public int startMonth;
    public int endMonth;
    public int startDay;
    public int endDay;
    public int layoutRes;
    public int gravity = Gravity.CENTER;

    public String labelYear;
    public String labelMonth;
    public String labelDay;
    public String labelHour;
    public String labelMinute;
    public String labelSecond;

    /**
     * Linkage and per-column cyclic scrolling are off by default, and the plain cyclic field also
     * starts false.
     */
    public boolean linkageEnabled = false;
    public boolean cyclicMonth = false;
    public boolean cyclicDay = false;
    public boolean cyclicHour = false;

    /**
     * Six flags, of which only the first three are true by default.
     */
    public boolean[] displayType = new boolean[]{true, true, true, false, false, false};

    public boolean cancelable = false;
    public boolean outsideCancelable = false;

    public View.OnClickListener clickListener;
    public Context context;
    public ViewGroup decorView;


    /**
     * Colors are ARGB ints, and the 0xFF prefix makes each default fully opaque.
     */
    public int textColorOut = 0xFF057DFF;
    public int textColorCenter = 0xFF057DFF;
    public int bgColorCenter = 0xFF000000;
    public int bgColor = 0xFFFFFFFF;
    public int dividerColor = 0xFFF5F5F5;

    public int contentTextGravity = Gravity.CENTER;
    public int textSizeOut = 18;
    public int textSizeCenter = 18;


    public int titleColor = 0xFFA8A8A8;
    public int titleBgColor = 0xFF2A2A2A;
    public int titleTextColor = 0xFFD5D5D5;
    public int titleTextSize = -1;     // 标题文字大小

    public float lineSpacing = 1.6f;

    public boolean isCenterLabel = true;

    public Typeface typeface = Typeface.MONOSPACE;
    public WheelView.DividerType dividerType = WheelView.DividerType.FILL;
    public boolean isTitleShown = false;


    /**
     * A layoutType of 1 picks the options layout; every other value picks the time layout.
     */
    public PickerOptions(int layoutType) {
        if (layoutType == 1)
            layoutRes = R.layout.pickerview_options;
        else
            layoutRes = R.layout.pickerview_time;
    }
}
