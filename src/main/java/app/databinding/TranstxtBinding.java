/*
 * Holds one public final reference to each view of a layout, declared in ASCII order of their
 * names, along with a slot for an ActionViewModel. A subclass finds the views and hands them to
 * the protected constructor. That constructor passes the binding component, the root and the
 * observed field count to ViewDataBinding, then stores each view exactly once. getViewModel reads
 * mViewModel, and how setViewModel fills it is left to subclasses.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of activity_transtxt_ex_m1s_new: the views of the layout that its subclass TransTxtActivityBinding binds.
 */
public abstract class TranstxtBinding extends ViewDataBinding {
    /**
     * RelaTitle keeps its upper-case initial, so in ASCII order it sorts before every lower-case
     * name. That is why it comes first among both the fields and the constructor parameters.
     */
    @NonNull
    public final android.widget.RelativeLayout RelaTitle;

    @NonNull
    public final android.widget.Button applyTrans;

    /**
     * audioDetail and audioHotkeyDetail share the CustomEditText type and sit next to each other.
     * A swap in a subclass's argument list therefore compiles and runs, leaving each field bound
     * to the other view.
     */
    @NonNull
    public final com.elsavia.tjapp.customui.customedittext.CustomEditText audioDetail;

    @NonNull
    public final com.elsavia.tjapp.customui.customedittext.CustomEditText audioHotkeyDetail;

    /**
     * Being final, each field is fixed once by the constructor. If a view is later swapped out of
     * the hierarchy, these references still point to the old view objects.
     */
    @NonNull
    public final android.widget.TextView audioName;

    @NonNull
    public final android.widget.TextView audioStatus;

    @NonNull
    public final android.widget.TextView audioTips;

    @NonNull
    public final android.widget.LinearLayout back;

    @NonNull
    public final android.widget.TextView bottomDesc;

    @NonNull
    public final android.widget.RelativeLayout bottomLl;

    @NonNull
    public final android.widget.TextView bottomPriceEn;

    @NonNull
    public final android.widget.LinearLayout btnTranstxtReupload;

    @NonNull
    public final android.widget.TextView centerDesc;

    @NonNull
    public final android.widget.LinearLayout centerLl;

    @NonNull
    public final android.widget.TextView centerPriceArtifical;

    @NonNull
    public final com.elsavia.tjapp.customui.customedittext.CustomEditText edTranstxtPhone;

    @NonNull
    public final android.widget.RelativeLayout enTip;

    /**
     * Declared as plain View, so callers get only View methods from this field unless they cast
     * further.
     */
    @NonNull
    public final android.view.View expandable;

    @NonNull
    public final android.widget.ImageView iconLeftBottom;

    @NonNull
    public final android.widget.ImageView iconLeftCenter;

    @NonNull
    public final android.widget.ImageView iconLeftTop;

    @NonNull
    public final android.widget.ImageView iconUploadAnimation;

    @NonNull
    public final android.widget.RelativeLayout imgBottomSelected;

    @NonNull
    public final android.widget.RelativeLayout imgCenterSelected;

    @NonNull
    public final android.widget.RelativeLayout imgTopSelected;

    @NonNull
    public final android.widget.LinearLayout isLine;

    @NonNull
    public final android.widget.ImageView ivDataProtect;

    @NonNull
    public final android.widget.LinearLayout layoutApplyTrans;

    @NonNull
    public final android.widget.RelativeLayout layoutBg;

    @NonNull
    public final android.widget.RelativeLayout layoutHotkeyDetail;

    @NonNull
    public final android.widget.LinearLayout layoutImgBottom;

    @NonNull
    public final android.widget.LinearLayout layoutImgCenter;

    @NonNull
    public final android.widget.LinearLayout layoutImgTop;

    @NonNull
    public final android.widget.LinearLayout layoutPhone;

    @NonNull
    public final android.widget.LinearLayout layoutTransArea;

    @NonNull
    public final android.widget.LinearLayout layoutTransHotkeyword;

    @NonNull
    public final android.widget.LinearLayout layoutTransKeyword;

    @NonNull
    public final android.widget.LinearLayout layoutTransOuttype;

    @NonNull
    public final android.widget.LinearLayout layoutTranstxtPhone;

    @NonNull
    public final android.widget.RelativeLayout layoutUpload;

    @NonNull
    public final android.widget.LinearLayout lineUnderSms;

    @NonNull
    public final android.widget.LinearLayout llContent;

    @NonNull
    public final android.widget.LinearLayout llInfo;

    @NonNull
    public final android.widget.ImageView orderEdit;

    @NonNull
    public final com.elsavia.tjapp.customui.customedittext.CustomEditText orderName;

    @NonNull
    public final android.widget.ImageView phoneEdit;

    /**
     * Typed as the app's MyScrollView rather than a framework class, so a subclass can only supply
     * a view of that class or one of its subclasses.
     */
    @NonNull
    public final com.elsavia.tjapp.utils.MyScrollView scrollView;

    /**
     * Typed as a Lottie animation view rather than an ImageView, so Lottie calls such as
     * playAnimation are available on it without a cast.
     */
    @NonNull
    public final com.airbnb.lottie.LottieAnimationView showCorrectIcon;

    @NonNull
    public final android.widget.TextView topDesc;

    @NonNull
    public final android.widget.LinearLayout topLl;

    @NonNull
    public final android.widget.TextView topPriceCn;

    @NonNull
    public final android.widget.RelativeLayout topRoot;

    @NonNull
    public final android.widget.ImageView transtxtSwitchNotify;

    @NonNull
    public final android.widget.TextView tvHotkeyRestcount;

    @NonNull
    public final android.widget.TextView tvTranstxtArea;

    @NonNull
    public final android.widget.TextView tvTranstxtAudiolanguage;

    @NonNull
    public final android.widget.TextView tvTranstxtHotkeyword;

    @NonNull
    public final android.widget.TextView tvTranstxtKeyword;

    @NonNull
    public final android.widget.TextView tvTranstxtOuttype;

    @NonNull
    public final android.widget.TextView tvUploadSize;

    @NonNull
    public final android.widget.ImageView viewArrow;

    /**
     * viewArrow2 follows viewArrow because a name that is a prefix of another sorts first.
     */
    @NonNull
    public final android.widget.ImageView viewArrow2;

    @NonNull
    public final android.view.View viewRemainingProgress;

    /**
     * viewRemainingProgress and viewUploadProgress are both plain Views and come last in the
     * order, so they are easy to swap by mistake in an argument list.
     */
    @NonNull
    public final android.view.View viewUploadProgress;

    protected TranstxtBinding(Object _bindingComponent, View _root, int _localFieldCount,
            android.widget.RelativeLayout RelaTitle,
            android.widget.Button applyTrans,
            com.elsavia.tjapp.customui.customedittext.CustomEditText audioDetail,
            com.elsavia.tjapp.customui.customedittext.CustomEditText audioHotkeyDetail,
            android.widget.TextView audioName,
            android.widget.TextView audioStatus,
            android.widget.TextView audioTips,
            android.widget.LinearLayout back,
            android.widget.TextView bottomDesc,
            android.widget.RelativeLayout bottomLl,
            android.widget.TextView bottomPriceEn,
            android.widget.LinearLayout btnTranstxtReupload,
            android.widget.TextView centerDesc,
            android.widget.LinearLayout centerLl,
            android.widget.TextView centerPriceArtifical,
            com.elsavia.tjapp.customui.customedittext.CustomEditText edTranstxtPhone,
            android.widget.RelativeLayout enTip,
            android.view.View expandable,
            android.widget.ImageView iconLeftBottom,
            android.widget.ImageView iconLeftCenter,
            android.widget.ImageView iconLeftTop,
            android.widget.ImageView iconUploadAnimation,
            android.widget.RelativeLayout imgBottomSelected,
            android.widget.RelativeLayout imgCenterSelected,
            android.widget.RelativeLayout imgTopSelected,
            android.widget.LinearLayout isLine,
            android.widget.ImageView ivDataProtect,
            android.widget.LinearLayout layoutApplyTrans,
            android.widget.RelativeLayout layoutBg,
            android.widget.RelativeLayout layoutHotkeyDetail,
            android.widget.LinearLayout layoutImgBottom,
            android.widget.LinearLayout layoutImgCenter,
            android.widget.LinearLayout layoutImgTop,
            android.widget.LinearLayout layoutPhone,
            android.widget.LinearLayout layoutTransArea,
            android.widget.LinearLayout layoutTransHotkeyword,
            android.widget.LinearLayout layoutTransKeyword,
            android.widget.LinearLayout layoutTransOuttype,
            android.widget.LinearLayout layoutTranstxtPhone,
            android.widget.RelativeLayout layoutUpload,
            android.widget.LinearLayout lineUnderSms,
            android.widget.LinearLayout llContent,
            android.widget.LinearLayout llInfo,
            android.widget.ImageView orderEdit,
            com.elsavia.tjapp.customui.customedittext.CustomEditText orderName,
            android.widget.ImageView phoneEdit,
            com.elsavia.tjapp.utils.MyScrollView scrollView,
            com.airbnb.lottie.LottieAnimationView showCorrectIcon,
            android.widget.TextView topDesc,
            android.widget.LinearLayout topLl,
            android.widget.TextView topPriceCn,
            android.widget.RelativeLayout topRoot,
            android.widget.ImageView transtxtSwitchNotify,
            android.widget.TextView tvHotkeyRestcount,
            android.widget.TextView tvTranstxtArea,
            android.widget.TextView tvTranstxtAudiolanguage,
            android.widget.TextView tvTranstxtHotkeyword,
            android.widget.TextView tvTranstxtKeyword,
            android.widget.TextView tvTranstxtOuttype,
            android.widget.TextView tvUploadSize,
            android.widget.ImageView viewArrow,
            android.widget.ImageView viewArrow2,
            android.view.View viewRemainingProgress,
            android.view.View viewUploadProgress) {
        // Must come first by language rule. The count given here sets how many local field ids,
        // counting from 0, the subclass can observe through the base class.
        super(_bindingComponent, _root, _localFieldCount);
        // Each line copies a parameter into the field of the same name. A missing line leaves a
        // final field unassigned and fails to compile, while a swapped pair of same-typed views
        // compiles without complaint.
        this.RelaTitle = RelaTitle;
        this.applyTrans = applyTrans;
        this.audioDetail = audioDetail;
        this.audioHotkeyDetail = audioHotkeyDetail;
        this.audioName = audioName;
        this.audioStatus = audioStatus;
        this.audioTips = audioTips;
        this.back = back;
        this.bottomDesc = bottomDesc;
        this.bottomLl = bottomLl;
        this.bottomPriceEn = bottomPriceEn;
        this.btnTranstxtReupload = btnTranstxtReupload;
        this.centerDesc = centerDesc;
        this.centerLl = centerLl;
        this.centerPriceArtifical = centerPriceArtifical;
        this.edTranstxtPhone = edTranstxtPhone;
        this.enTip = enTip;
        this.expandable = expandable;
        this.iconLeftBottom = iconLeftBottom;
        this.iconLeftCenter = iconLeftCenter;
        this.iconLeftTop = iconLeftTop;
        this.iconUploadAnimation = iconUploadAnimation;
        this.imgBottomSelected = imgBottomSelected;
        this.imgCenterSelected = imgCenterSelected;
        this.imgTopSelected = imgTopSelected;
        this.isLine = isLine;
        this.ivDataProtect = ivDataProtect;
        this.layoutApplyTrans = layoutApplyTrans;
        this.layoutBg = layoutBg;
        this.layoutHotkeyDetail = layoutHotkeyDetail;
        this.layoutImgBottom = layoutImgBottom;
        this.layoutImgCenter = layoutImgCenter;
        this.layoutImgTop = layoutImgTop;
        this.layoutPhone = layoutPhone;
        this.layoutTransArea = layoutTransArea;
        this.layoutTransHotkeyword = layoutTransHotkeyword;
        this.layoutTransKeyword = layoutTransKeyword;
        this.layoutTransOuttype = layoutTransOuttype;
        this.layoutTranstxtPhone = layoutTranstxtPhone;
        this.layoutUpload = layoutUpload;
        this.lineUnderSms = lineUnderSms;
        this.llContent = llContent;
        this.llInfo = llInfo;
        this.orderEdit = orderEdit;
        this.orderName = orderName;
        this.phoneEdit = phoneEdit;
        this.scrollView = scrollView;
        this.showCorrectIcon = showCorrectIcon;
        this.topDesc = topDesc;
        this.topLl = topLl;
        this.topPriceCn = topPriceCn;
        this.topRoot = topRoot;
        this.transtxtSwitchNotify = transtxtSwitchNotify;
        this.tvHotkeyRestcount = tvHotkeyRestcount;
        this.tvTranstxtArea = tvTranstxtArea;
        this.tvTranstxtAudiolanguage = tvTranstxtAudiolanguage;
        this.tvTranstxtHotkeyword = tvTranstxtHotkeyword;
        this.tvTranstxtKeyword = tvTranstxtKeyword;
        this.tvTranstxtOuttype = tvTranstxtOuttype;
        this.tvUploadSize = tvUploadSize;
        this.viewArrow = viewArrow;
        this.viewArrow2 = viewArrow2;
        this.viewRemainingProgress = viewRemainingProgress;
        this.viewUploadProgress = viewUploadProgress;
    }

    /**
     * Protected so subclasses can write it directly. It stays null until something stores a model,
     * and getViewModel then returns that value.
     */
    protected app.model.ActionViewModel mViewModel;

    /**
     * Abstract, so what setting a model does, including whether mViewModel changes at all, is up
     * to the subclass.
     */
    public abstract void setViewModel(app.model.ActionViewModel viewModel);

    public app.model.ActionViewModel getViewModel() {
        // Reads the field directly and without a lock. It returns null before any model is stored
        // and otherwise whatever a subclass last wrote to mViewModel.
        return mViewModel;
    }
}
