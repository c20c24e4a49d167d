package com.elsavia.tjapp.databinding;

/**
 * The binding of layout activity_active_device under the name its generated subclass ActivityActiveDeviceBindingImpl extends. The views and
 * variables are declared by app.databinding.RecordListBinding3, the binding of the same layout under its other name, so code that
 * holds either type gets the same binding.
 */
public abstract class ActivityActiveDeviceBinding extends app.databinding.RecordListBinding3 {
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
        super(_bindingComponent, _root, _localFieldCount, lyRoot, btnFirst, tvFirst, btnSecond, ivFirst, ivSecond, rlFirst, rlSecond, lyList, recyclerView, tvOne, tvTwo, tvThree, tvFour, tvFive, tvSix, lyBottom, lyFooter);
    }
}
