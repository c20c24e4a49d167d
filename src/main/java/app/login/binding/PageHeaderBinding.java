/*
 * Exposes a header's back button, main title and small title as public final fields. The
 * constructor sets them once, after the ViewDataBinding base has been initialized.
 */
package app.login.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class PageHeaderBinding extends ViewDataBinding {

    public final ImageView backButton;

    public final TextView pageTitle;

    public final TextView pageTitleSmall;

    protected PageHeaderBinding(Object bindingComponent, View root, int localFieldCount
            , ImageView backButton, TextView pageTitle, TextView pageTitleSmall) {
        super(bindingComponent, root, localFieldCount);
        this.backButton = backButton;
        this.pageTitle = pageTitle;
        this.pageTitleSmall = pageTitleSmall;
    }
}
