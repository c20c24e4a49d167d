package com.elsavia.tjapp.databinding;

/**
 * The binding of layout activity_bluetooth under the name its generated subclass ActivityBluetoothBindingImpl extends. The views and
 * variables are declared by app.databinding.ListPageBinding, the binding of the same layout under its other name, so code that
 * holds either type gets the same binding.
 */
public abstract class ActivityBluetoothBinding extends app.databinding.ListPageBinding {
    protected ActivityBluetoothBinding(Object bindingComponent,
            android.view.View root,
            int localFieldCount,
            com.elsavia.tjapp.customui.loadanim.LoadingAnimLayout loadingLayout,
            android.widget.LinearLayout headerLayout,
            android.widget.LinearLayout footerLayout,
            android.widget.LinearLayout filterLayout,
            android.widget.LinearLayout bottomLayout,
            com.jcodecraeer.xrecyclerview.XRecyclerView recyclerView,
            android.widget.TextView tvEmpty,
            android.widget.TextView tvCount,
            com.iflytek.common.view.bar.TitleBar titleBar) {
        super(bindingComponent, root, localFieldCount, loadingLayout, headerLayout, footerLayout, filterLayout, bottomLayout, recyclerView, tvEmpty, tvCount, titleBar);
    }
}
