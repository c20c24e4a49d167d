/*
 * Holds each view of the home page layout as a public final field, plus the header view model as
 * the layout's variable. A subclass hands every view to the protected constructor in parameter
 * order and implements setViewModel; this class stores the references and exposes the model
 * through getViewModel. It has no dirty flags or binding pass of its own, so any writing to views
 * happens in the subclass.
 */
package com.elsavia.tjapp.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import com.elsavia.tjapp.bl.main.view.fragment.MyViewPager;
import com.elsavia.tjapp.customui.CirclePercentView;
import com.elsavia.tjapp.utils.ui.views.IndexView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.customui.header.viewmodel.HeaderViewModel;

/**
 * Views of the home page layout (fragment_home_page) and its one variable, the header view model.
 */
public abstract class FragmentHomePageBinding extends ViewDataBinding {

    /**
     * Typed as Material's AppBarLayout, so scroll offset listeners can be added on this field
     * directly without a cast.
     */
    @NonNull
    public final AppBarLayout appbar;

    @NonNull
    public final RelativeLayout btnImport;

    @NonNull
    public final RelativeLayout btnRecord;

    /**
     * Typed as CollapsingToolbarLayout, so collapsed and expanded title settings are reachable
     * here without looking the view up.
     */
    @NonNull
    public final CollapsingToolbarLayout collapseToolbarLayout;

    @NonNull
    public final ImageView deviceEntryImg;

    @NonNull
    public final TextView deviceEntryText;

    @NonNull
    public final ImageView deviceImg;

    @NonNull
    public final TextView enableWifiSync;

    @NonNull
    public final RelativeLayout layoutRoot;

    @NonNull
    public final LinearLayout header;

    @NonNull
    public final LinearLayout headerPic;

    @NonNull
    public final TextView iKnow;

    @NonNull
    public final TextView iconFile;

    @NonNull
    public final RelativeLayout iconFileTitle;

    @NonNull
    public final RelativeLayout iconTopTitle;

    @NonNull
    public final ImageView imgAllfiles;

    @NonNull
    public final ImageView imgCidai;

    @NonNull
    public final ImageView imgOriginal;

    @NonNull
    public final ImageView imgTopAllfiles;

    @NonNull
    public final ImageView ivDeviceType;

    @NonNull
    public final ImageView layoutBacktop;

    @NonNull
    public final LinearLayout layoutConnecta1;

    @NonNull
    public final LinearLayout layoutConnected;

    /**
     * Declared as plain View, like titleLayout, importLayout, downloadBar and other View fields
     * below, so only View methods such as visibility are available without a cast.
     */
    @NonNull
    public final View layoutTitle;

    @NonNull
    public final LinearLayout layoutTopright;

    @NonNull
    public final ConstraintLayout linearBanner;

    @NonNull
    public final RelativeLayout listTitle;

    @NonNull
    public final TextView loading;

    /**
     * This MyViewPager comes from the bl.main.view.fragment package, a different class from the
     * customui.viewpager one used by FragmentDiscountRechargeBinding; the import decides which,
     * and the constructor accepts only this one.
     */
    @NonNull
    public final MyViewPager myBanner;

    /**
     * An XRecyclerView from the xrecyclerview library, while funCenterList is the plain androidx
     * RecyclerView; adapter and refresh calls differ between the two.
     */
    @NonNull
    public final XRecyclerView recyclerView;

    @NonNull
    public final TextView synchronousTips;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView tvStartRecord;

    @NonNull
    public final TextView txtTopTransfer;

    @NonNull
    public final TextView txtTopTransferBg;

    /**
     * Typed as the app's IndexView rather than a platform view.
     */
    @NonNull
    public final IndexView vpInd;

    @NonNull
    public final RelativeLayout wifiExpressWarning;

    /**
     * A SmartRefreshLayout, so refresh and load callbacks are set on this field, not on
     * recyclerView.
     */
    @NonNull
    public final SmartRefreshLayout refreshLayout;

    @NonNull
    public final View titleLayout;

    @NonNull
    public final View expandedTitle;

    @NonNull
    public final View collapsedTitle;

    @NonNull
    public final RecyclerView funCenterList;

    /**
     * A ViewPager2, separate from myBanner, so the page holds two pager fields of unrelated types;
     * code paging one does not move the other.
     */
    @NonNull
    public final ViewPager2 bannerPager;

    @NonNull
    public final View importLayout;

    @NonNull
    public final View cancelImport;

    /**
     * Both importProgress and downloadProgress are CirclePercentView, so the import and download
     * bars expose the same progress API.
     */
    @NonNull
    public final CirclePercentView importProgress;

    @NonNull
    public final TextView importText;

    @NonNull
    public final View contentLayout;

    @NonNull
    public final View statusBarView;

    @NonNull
    public final View headerBackground;

    @NonNull
    public final View bottomLayout;

    @NonNull
    public final ImageView ivAvatar;

    @NonNull
    public final View downloadBar;

    @NonNull
    public final View downloadCancel;

    @NonNull
    public final CirclePercentView downloadProgress;

    @NonNull
    public final TextView downloadStatus;

    @NonNull
    public final View recordGuide;

    @NonNull
    public final View tipView;

    @NonNull
    public final TextView syncTipText;

    @NonNull
    public final View smallRecord;

    @NonNull
    public final TextView smallRecordTime;

    @NonNull
    public final TextView smallRecordTitle;

    @NonNull
    public final ImageView smallRecordDevice;

    @NonNull
    public final View saveAudio;

    @NonNull
    public final View recordingIcon;

    @NonNull
    public final View systemRecordingIcon;

    @Bindable
    protected HeaderViewModel headerViewModel;

    /**
     * Arguments are matched to fields only by position, and many neighbours share a type, such as
     * the runs of TextView and View parameters, so two swapped arguments would still compile but
     * bind the wrong views. The component is typed DataBindingComponent here, unlike the Object
     * used by the other abstract bindings.
     */
    protected FragmentHomePageBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
            AppBarLayout appbar,
            RelativeLayout btnImport,
            RelativeLayout btnRecord,
            CollapsingToolbarLayout collapseToolbarLayout,
            ImageView deviceEntryImg,
            TextView deviceEntryText,
            ImageView deviceImg,
            TextView enableWifiSync,
            RelativeLayout layoutRoot,
            LinearLayout header,
            LinearLayout headerPic,
            TextView iKnow,
            TextView iconFile,
            RelativeLayout iconFileTitle,
            RelativeLayout iconTopTitle,
            ImageView imgAllfiles,
            ImageView imgCidai,
            ImageView imgOriginal,
            ImageView imgTopAllfiles,
            ImageView ivDeviceType,
            ImageView layoutBacktop,
            LinearLayout layoutConnecta1,
            LinearLayout layoutConnected,
            View layoutTitle,
            LinearLayout layoutTopright,
            ConstraintLayout linearBanner,
            RelativeLayout listTitle,
            TextView loading,
            MyViewPager myBanner,
            XRecyclerView recyclerView,
            TextView synchronousTips,
            Toolbar toolbar,
            TextView tvStartRecord,
            TextView txtTopTransfer,
            TextView txtTopTransferBg,
            IndexView vpInd,
            RelativeLayout wifiExpressWarning,
            SmartRefreshLayout refreshLayout,
            View titleLayout,
            View expandedTitle,
            View collapsedTitle,
            RecyclerView funCenterList,
            ViewPager2 bannerPager,
            View importLayout,
            View cancelImport,
            CirclePercentView importProgress,
            TextView importText,
            View contentLayout,
            View statusBarView,
            View headerBackground,
            View bottomLayout,
            ImageView ivAvatar,
            View downloadBar,
            View downloadCancel,
            CirclePercentView downloadProgress,
            TextView downloadStatus,
            View recordGuide,
            View tipView,
            TextView syncTipText,
            View smallRecord,
            TextView smallRecordTime,
            TextView smallRecordTitle,
            ImageView smallRecordDevice,
            View saveAudio,
            View recordingIcon,
            View systemRecordingIcon) {
        // localFieldCount sizes the base class's table of observed fields; root becomes what
        // getRoot returns.
        super(bindingComponent, root, localFieldCount);
        this.appbar = appbar;
        this.btnImport = btnImport;
        this.btnRecord = btnRecord;
        this.collapseToolbarLayout = collapseToolbarLayout;
        this.deviceEntryImg = deviceEntryImg;
        this.deviceEntryText = deviceEntryText;
        this.deviceImg = deviceImg;
        this.enableWifiSync = enableWifiSync;
        this.layoutRoot = layoutRoot;
        this.header = header;
        this.headerPic = headerPic;
        this.iKnow = iKnow;
        this.iconFile = iconFile;
        this.iconFileTitle = iconFileTitle;
        this.iconTopTitle = iconTopTitle;
        this.imgAllfiles = imgAllfiles;
        this.imgCidai = imgCidai;
        this.imgOriginal = imgOriginal;
        this.imgTopAllfiles = imgTopAllfiles;
        this.ivDeviceType = ivDeviceType;
        this.layoutBacktop = layoutBacktop;
        this.layoutConnecta1 = layoutConnecta1;
        this.layoutConnected = layoutConnected;
        this.layoutTitle = layoutTitle;
        this.layoutTopright = layoutTopright;
        this.linearBanner = linearBanner;
        this.listTitle = listTitle;
        this.loading = loading;
        this.myBanner = myBanner;
        this.recyclerView = recyclerView;
        this.synchronousTips = synchronousTips;
        this.toolbar = toolbar;
        this.tvStartRecord = tvStartRecord;
        this.txtTopTransfer = txtTopTransfer;
        this.txtTopTransferBg = txtTopTransferBg;
        this.vpInd = vpInd;
        this.wifiExpressWarning = wifiExpressWarning;
        this.refreshLayout = refreshLayout;
        this.titleLayout = titleLayout;
        this.expandedTitle = expandedTitle;
        this.collapsedTitle = collapsedTitle;
        this.funCenterList = funCenterList;
        this.bannerPager = bannerPager;
        this.importLayout = importLayout;
        this.cancelImport = cancelImport;
        this.importProgress = importProgress;
        this.importText = importText;
        this.contentLayout = contentLayout;
        this.statusBarView = statusBarView;
        this.headerBackground = headerBackground;
        this.bottomLayout = bottomLayout;
        this.ivAvatar = ivAvatar;
        this.downloadBar = downloadBar;
        this.downloadCancel = downloadCancel;
        this.downloadProgress = downloadProgress;
        this.downloadStatus = downloadStatus;
        this.recordGuide = recordGuide;
        this.tipView = tipView;
        this.syncTipText = syncTipText;
        this.smallRecord = smallRecord;
        this.smallRecordTime = smallRecordTime;
        this.smallRecordTitle = smallRecordTitle;
        this.smallRecordDevice = smallRecordDevice;
        this.saveAudio = saveAudio;
        this.recordingIcon = recordingIcon;
        this.systemRecordingIcon = systemRecordingIcon;
    }

    /**
     * Left to the subclass, which decides whether the model is kept in headerViewModel and whether
     * a rebind follows.
     */
    public abstract void setViewModel(@Nullable HeaderViewModel viewModel);

    /**
     * Reads headerViewModel directly, so it returns null until that field is assigned, even if
     * setViewModel has been called in a way that never stores it.
     */
    @Nullable
    public HeaderViewModel getViewModel() {
        return headerViewModel;
    }
}
