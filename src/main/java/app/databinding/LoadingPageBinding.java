/*
 * Holds the views of a loading page for a subclass that binds a concrete layout: a container, a
 * loading animation, a retry button, two images and a tips text. The subclass looks the views up
 * and passes them in. The fields are final, so the references stay fixed for the binding's
 * lifetime.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.customui.loadanim.LoadingAnimLayout;

public abstract class LoadingPageBinding extends ViewDataBinding {

    public final LinearLayout linearLayout;
    public final LoadingAnimLayout loadingAnimLayout;
    public final Button tryAgain;
    public final ImageView tvNoWifi;
    public final ImageView tvNoWifi1;
    public final TextView tvWifiTips;

    protected LoadingPageBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout linearLayout, LoadingAnimLayout loadingAnimLayout
        , Button tryAgain, ImageView tvNoWifi, ImageView tvNoWifi1, TextView tvWifiTips) {
        // The base binding receives the root and the local field count before any view references
        // are stored.
        super(_bindingComponent, _root, _localFieldCount);
        this.linearLayout = linearLayout;
        this.loadingAnimLayout = loadingAnimLayout;
        this.tryAgain = tryAgain;
        this.tvNoWifi = tvNoWifi;
        this.tvNoWifi1 = tvNoWifi1;
        this.tvWifiTips = tvWifiTips;
    }
}
