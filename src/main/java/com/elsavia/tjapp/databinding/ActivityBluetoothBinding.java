package com.elsavia.tjapp.databinding;

/**
 * The binding of layout activity_bluetooth that its generated subclass ActivityBluetoothBindingImpl extends, with the views under the
 * names that subclass reads. It extends app.databinding.ListPageBinding, the binding of the same layout under its
 * other name (the same views under that class's names), so code that holds either type gets the
 * same binding.
 */
public abstract class ActivityBluetoothBinding extends app.databinding.ListPageBinding {
    protected com.elsavia.tjapp.customui.header.viewmodel.HeaderViewModel viewModel;
    public final com.elsavia.tjapp.customui.loadanim.LoadingAnimLayout allAudio;
    public final android.widget.LinearLayout downLL;
    public final android.widget.LinearLayout layoutDurationseek;
    public final android.widget.LinearLayout layoutEmpty;
    public final android.widget.LinearLayout layoutEncryptAction;
    public final android.widget.TextView orderContenLL;
    public final com.iflytek.common.view.bar.TitleBar shareApp;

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
        this.allAudio = loadingLayout;
        this.downLL = headerLayout;
        this.layoutDurationseek = footerLayout;
        this.layoutEmpty = filterLayout;
        this.layoutEncryptAction = bottomLayout;
        this.orderContenLL = tvEmpty;
        this.shareApp = titleBar;
    }
}
