/*
 * Exposes the views of one layout under a second set of names by forwarding every constructor
 * argument to the parent binding and then storing the same objects in its own fields. Both name
 * sets refer to identical view objects, so a change made through either is visible through the
 * other.
 */
package com.elsavia.tjapp.databinding;

/**
 * The binding of layout activity_active_device that its generated subclass ActivityActiveDeviceBindingImpl extends, with the views under the
 * names that subclass reads. It extends app.databinding.ActiveDeviceBinding, the binding of the same layout under its
 * other name (the same views under that class's names), so code that holds either type gets the
 * same binding.
 */
public abstract class ActivityActiveDeviceBinding extends app.databinding.ActiveDeviceBinding {
    /**
     * Each field here is an alias of a parent field filled from the same argument; none holds a
     * view of its own.
     */
    public final android.widget.LinearLayout back;
    public final android.widget.Button btnActive;
    public final android.widget.TextView btnHelp;
    public final android.widget.Button btnUsenow;
    public final android.widget.ImageView img;
    public final android.widget.ImageView imgShadow;
    public final android.widget.RelativeLayout layoutActived;
    public final android.widget.RelativeLayout layoutActiving;
    public final android.widget.LinearLayout layoutTips;
    public final androidx.recyclerview.widget.RecyclerView rvData;
    public final android.widget.TextView title;
    public final android.widget.TextView tvActivedTip;
    public final android.widget.TextView tvActivetips;
    public final android.widget.TextView tvAnimate1;
    public final android.widget.TextView tvAnimate2;
    public final android.widget.TextView tvDowncount;
    public final android.widget.LinearLayout uiM1;
    public final android.widget.LinearLayout uiM1s;

    /**
     * Eighteen views arrive in the parent's order; the subclass must pass them in that order.
     */
    protected ActivityActiveDeviceBinding(Object _bindingComponent,
            android.view.View _root,
            int _localFieldCount,
            android.widget.LinearLayout lyRoot,
            android.widget.Button btnFirst,
            android.widget.TextView tvFirst,
            android.widget.Button btnSecond,
            android.widget.ImageView ivFirst,
            android.widget.ImageView ivSecond,
            android.widget.RelativeLayout rlFirst,
            android.widget.RelativeLayout rlSecond,
            android.widget.LinearLayout lyList,
            androidx.recyclerview.widget.RecyclerView recyclerView,
            android.widget.TextView tvOne,
            android.widget.TextView tvTwo,
            android.widget.TextView tvThree,
            android.widget.TextView tvFour,
            android.widget.TextView tvFive,
            android.widget.TextView tvSix,
            android.widget.LinearLayout lyBottom,
            android.widget.LinearLayout lyFooter) {
        // The parent stores its fields first, as Java requires super before these writes.
        super(_bindingComponent, _root, _localFieldCount, lyRoot, btnFirst, tvFirst, btnSecond, ivFirst, ivSecond, rlFirst, rlSecond, lyList, recyclerView, tvOne, tvTwo, tvThree, tvFour, tvFive, tvSix, lyBottom, lyFooter);
        // The mapping is positional: the first LinearLayout becomes back, and the sixth text view,
        // tvSix, becomes tvDowncount; swapping two same-typed arguments would swap views without a
        // compile error.
        this.back = lyRoot;
        this.btnActive = btnFirst;
        this.btnHelp = tvFirst;
        this.btnUsenow = btnSecond;
        this.img = ivFirst;
        this.imgShadow = ivSecond;
        this.layoutActived = rlFirst;
        this.layoutActiving = rlSecond;
        this.layoutTips = lyList;
        this.rvData = recyclerView;
        this.title = tvOne;
        this.tvActivedTip = tvTwo;
        this.tvActivetips = tvThree;
        this.tvAnimate1 = tvFour;
        this.tvAnimate2 = tvFive;
        this.tvDowncount = tvSix;
        this.uiM1 = lyBottom;
        this.uiM1s = lyFooter;
    }
}
