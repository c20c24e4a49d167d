/*
 * Holds typed references to a drawer screen: a CustomDrawerLayout, two FrameLayout containers and
 * a menu ImageView. A concrete subclass finds the views and passes them to the protected
 * constructor, which stores each in a final field.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.main.view.CustomDrawerLayout;

public abstract class DrawerLayoutBinding extends ViewDataBinding {
    public final CustomDrawerLayout drawerLayout;
    public final FrameLayout mainContainer;
    public final ImageView menuIcon;
    public final FrameLayout sideContainer;

    /**
     * Initializes ViewDataBinding first, then stores the four views exactly as given.
     */
    protected DrawerLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
            , CustomDrawerLayout drawerLayout, FrameLayout mainContainer, ImageView menuIcon
            , FrameLayout sideContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.drawerLayout = drawerLayout;
        this.mainContainer = mainContainer;
        this.menuIcon = menuIcon;
        this.sideContainer = sideContainer;
    }
}
