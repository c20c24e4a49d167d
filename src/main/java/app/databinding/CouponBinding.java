/*
 * Binds a coupon-style screen: a TitleBar, a RecyclerView, an icon, several LinearLayout groups
 * and many text views lettered A to S. Each reference is public final and assigned once in the
 * protected constructor. Because no variable or setter is declared, every text and visibility
 * change comes from callers writing to these views directly.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.common.view.bar.TitleBar;

public abstract class CouponBinding extends ViewDataBinding {

    public final TextView titleText;

    public final LinearLayout layout1;

    public final TextView textA;

    public final LinearLayout layout2;

    public final TextView textB;

    public final TextView textC;

    public final ImageView iconView;

    public final LinearLayout layout3;

    public final LinearLayout layout4;

    /**
     * Only the RecyclerView is stored here; its adapter and layout manager must be attached by the
     * caller before it shows any items.
     */
    public final RecyclerView recyclerView;

    public final LinearLayout layout5;

    public final LinearLayout layout6;

    public final TextView textD;

    /**
     * A custom bar type from an imported library package; this class only holds the reference, and
     * the bar's behaviour comes from that library.
     */
    public final TitleBar titleBar;

    public final TextView textE;

    public final TextView textF;

    public final TextView textG;

    public final TextView textH;

    public final TextView textI;

    public final TextView textJ;

    public final TextView textK;

    public final TextView textL;

    public final TextView textM;

    public final TextView textN;

    public final TextView textO;

    public final TextView textP;

    public final TextView textQ;

    public final TextView textR;

    public final TextView textS;

    protected CouponBinding(Object bindingComponent, View root, int localFieldCount,
            TextView titleText, LinearLayout layout1, TextView textA,
            LinearLayout layout2, TextView textB, TextView textC,
            ImageView iconView, LinearLayout layout3, LinearLayout layout4,
            RecyclerView recyclerView, LinearLayout layout5, LinearLayout layout6,
            TextView textD, TitleBar titleBar, TextView textE, TextView textF,
            TextView textG, TextView textH, TextView textI, TextView textJ,
            TextView textK, TextView textL, TextView textM, TextView textN,
            TextView textO, TextView textP, TextView textQ, TextView textR,
            TextView textS) {
        // Base ViewDataBinding is set up first, then twenty-nine views are stored in parameter
        // order; the long run of TextView parameters means a shifted argument compiles but lands
        // in the wrong field.
        super(bindingComponent, root, localFieldCount);
        this.titleText = titleText;
        this.layout1 = layout1;
        this.textA = textA;
        this.layout2 = layout2;
        this.textB = textB;
        this.textC = textC;
        this.iconView = iconView;
        this.layout3 = layout3;
        this.layout4 = layout4;
        this.recyclerView = recyclerView;
        this.layout5 = layout5;
        this.layout6 = layout6;
        this.textD = textD;
        this.titleBar = titleBar;
        this.textE = textE;
        this.textF = textF;
        this.textG = textG;
        this.textH = textH;
        this.textI = textI;
        this.textJ = textJ;
        this.textK = textK;
        this.textL = textL;
        this.textM = textM;
        this.textN = textN;
        this.textO = textO;
        this.textP = textP;
        this.textQ = textQ;
        this.textR = textR;
        this.textS = textS;
    }
}
