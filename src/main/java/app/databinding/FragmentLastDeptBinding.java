/*
 * Stores final references to five views: a CheckBox, a RelativeLayout, an XRecyclerView and two
 * TextViews. They are set by the protected constructor after ViewDataBinding receives the root
 * view.
 */
package app.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

public abstract class FragmentLastDeptBinding extends ViewDataBinding {

    public final CheckBox checkBox;
    public final RelativeLayout relativeRoot;
    /**
     * XRecyclerView extends RecyclerView, so it still needs an adapter and a layout manager from
     * callers before it lists anything.
     */
    public final XRecyclerView listView;

    public final TextView textOne;

    public final TextView textTwo;

    protected FragmentLastDeptBinding(Object _bindingComponent, View _root, int _localFieldCount,
            CheckBox checkBox, RelativeLayout relativeRoot, XRecyclerView listView,
            TextView textOne, TextView textTwo) {
        super(_bindingComponent, _root, _localFieldCount);
        this.checkBox = checkBox;
        this.relativeRoot = relativeRoot;
        this.listView = listView;
        this.textOne = textOne;
        this.textTwo = textTwo;
    }

}
