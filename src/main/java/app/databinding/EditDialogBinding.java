/*
 * Abstract base holding typed references to the views of an edit dialog layout: a button, three
 * edit fields, a check box, four icons, four linear and two relative layouts, a scroll view, a
 * TitleBar and a title text. A subclass built from an inflated layout casts its mapped views and
 * passes them to the protected constructor. The constructor stores each view in a public final
 * field, which callers then use instead of looking views up.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.iflytek.common.view.bar.TitleBar;

public abstract class EditDialogBinding extends ViewDataBinding {
    public final Button positiveButton;
    public final EditText titleEdit;
    public final EditText contentEdit;
    public final EditText remarkEdit;
    public final CheckBox agreeCheckBox;
    public final ImageView leftIcon;
    public final ImageView rightIcon;
    public final ImageView closeIcon;
    public final ImageView shareIcon;
    public final LinearLayout leftLayout;
    public final LinearLayout rightLayout;
    public final LinearLayout bottomLayout;
    public final LinearLayout actionLayout;
    public final RelativeLayout headerLayout;
    public final RelativeLayout contentLayout;
    public final ScrollView scrollView;
    public final TitleBar titleBar;
    public final TextView titleText;

    /**
     * Parameter order is the contract with subclasses. Several parameters share a type (three
     * EditTexts, four ImageViews, four LinearLayouts, two RelativeLayouts), so swapped arguments
     * still compile and only show up as the wrong view at run time. _localFieldCount goes to
     * ViewDataBinding as the number of observable slots that the subclass may register.
     */
    protected EditDialogBinding(Object _bindingComponent, View _root, int _localFieldCount
            , Button positiveButton
            , EditText titleEdit
            , EditText contentEdit
            , EditText remarkEdit
            , CheckBox agreeCheckBox
            , ImageView leftIcon
            , ImageView rightIcon
            , ImageView closeIcon
            , ImageView shareIcon
            , LinearLayout leftLayout
            , LinearLayout rightLayout
            , LinearLayout bottomLayout
            , LinearLayout actionLayout
            , RelativeLayout headerLayout
            , RelativeLayout contentLayout
            , ScrollView scrollView
            , TitleBar titleBar
            , TextView titleText
    ) {
        // Java requires the superclass call first, so the fields below are still unset while
        // ViewDataBinding's constructor runs.
        super(_bindingComponent, _root, _localFieldCount);
        this.positiveButton = positiveButton;
        this.titleEdit = titleEdit;
        this.contentEdit = contentEdit;
        this.remarkEdit = remarkEdit;
        this.agreeCheckBox = agreeCheckBox;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.closeIcon = closeIcon;
        this.shareIcon = shareIcon;
        this.leftLayout = leftLayout;
        this.rightLayout = rightLayout;
        this.bottomLayout = bottomLayout;
        this.actionLayout = actionLayout;
        this.headerLayout = headerLayout;
        this.contentLayout = contentLayout;
        this.scrollView = scrollView;
        this.titleBar = titleBar;
        this.titleText = titleText;
    }

}
