/*
 * Declares the abstract binding for a share screen: a header, an editable title and five share
 * targets. The constructor receives each view under its layout name and stores it under a more
 * general field name. The Javadoc on each field records which parameter feeds it.
 */
package com.elsavia.tjapp.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.customui.customedittext.CustomEditText;

/**
 * Views of activity_realtime_share: the header, the editable share title and the five share
 * targets (QQ, QR code, WeChat, copy link, WeChat moments).
 */
public abstract class ActivityRealtimeShareBinding extends ViewDataBinding {
    /** back */
    @NonNull
    public final LinearLayout containerLayout;
    /** connect (copy link) */
    @NonNull
    public final LinearLayout thirdLayout;
    /** friends (WeChat moments) */
    @NonNull
    public final LinearLayout bottomLayout;
    /**
     * Takes the normalHeaderRl parameter.
     */
    @NonNull
    public final RelativeLayout headerLayout;
    /** qq */
    @NonNull
    public final LinearLayout secondLayout;
    /** qr */
    @NonNull
    public final LinearLayout fourthLayout;
    /**
     * Takes the recordTitleLl parameter.
     */
    @NonNull
    public final LinearLayout titleLayout;
    /**
     * Takes the shareTitle parameter, so the share title is edited through this field.
     */
    @NonNull
    public final CustomEditText shareEditText;
    /**
     * Takes the title parameter.
     */
    @NonNull
    public final TextView titleText;
    /** wx */
    @NonNull
    public final LinearLayout firstLayout;

    /**
     * The views come by position, so a subclass must pass them in this order. Six of them are
     * LinearLayouts, so a swap among them would compile but move a share target to the wrong
     * field.
     */
    protected ActivityRealtimeShareBinding(Object bindingComponent, View root, int localFieldCount,
                                           LinearLayout back, LinearLayout connect, LinearLayout friends,
                                           RelativeLayout normalHeaderRl, LinearLayout qq, LinearLayout qr,
                                           LinearLayout recordTitleLl, CustomEditText shareTitle,
                                           TextView title, LinearLayout wx) {
        // The base class gets only the component, root and field count, and the ten views are kept
        // only in this class's fields.
        super(bindingComponent, root, localFieldCount);
        this.containerLayout = back;
        this.thirdLayout = connect;
        this.bottomLayout = friends;
        this.headerLayout = normalHeaderRl;
        this.secondLayout = qq;
        this.fourthLayout = qr;
        this.titleLayout = recordTitleLl;
        this.shareEditText = shareTitle;
        this.titleText = title;
        this.firstLayout = wx;
    }
}
