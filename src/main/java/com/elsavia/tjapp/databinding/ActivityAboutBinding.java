/*
 * Declares typed references to the about screen's views: a logo image, three text views, a linear
 * layout and a title bar. The constructor passes the binding component, the root view and the
 * observed-field count up to ViewDataBinding. It then stores each view once in a public final
 * field. A subclass resolves the actual views and must supply them in this parameter order.
 */
package com.elsavia.tjapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityAboutBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView aboutAppLogo;
    @NonNull
    public final android.widget.TextView aboutUseMicroblog;
    @NonNull
    public final android.widget.TextView aboutUseWebsite;
    @NonNull
    public final android.widget.TextView aboutVersion;
    @NonNull
    public final android.widget.LinearLayout llIcp;
    @NonNull
    public final com.iflytek.common.view.bar.TitleBar titleBar;

    protected ActivityAboutBinding(androidx.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView aboutAppLogo
        , android.widget.TextView aboutUseMicroblog
        , android.widget.TextView aboutUseWebsite
        , android.widget.TextView aboutVersion
        , android.widget.LinearLayout llIcp
        , com.iflytek.common.view.bar.TitleBar titleBar
    ) {
        // The superclass must run first, as Java requires, before any final field is assigned.
        super(_bindingComponent, _root, _localFieldCount);
        this.aboutAppLogo = aboutAppLogo;
        this.aboutUseMicroblog = aboutUseMicroblog;
        this.aboutUseWebsite = aboutUseWebsite;
        this.aboutVersion = aboutVersion;
        this.llIcp = llIcp;
        this.titleBar = titleBar;
    }
}
