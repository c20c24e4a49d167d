/*
 * Binds a profile-style layout: a name and level text, avatar, badge and arrow images, four row
 * containers and six numbered text views. All references are public final and set only in the
 * protected constructor. No variable or setter is declared, so callers fill in text and images by
 * writing to the fields directly.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class MemberBinding extends ViewDataBinding {

    public final TextView nameText;

    public final ImageView avatarImage;

    public final LinearLayout infoLayout;

    public final TextView levelText;

    public final ImageView badgeImage;

    public final LinearLayout rowLayout1;

    public final LinearLayout rowLayout2;

    public final LinearLayout rowLayout3;

    public final LinearLayout rowLayout4;

    /**
     * The numbered text views from text1 to text6 carry no meaning in this class; which row each
     * one sits in is fixed by the layout, not by code here.
     */
    public final TextView text1;

    public final TextView text2;

    public final TextView text3;

    public final TextView text4;

    public final TextView text5;

    public final TextView text6;

    public final ImageView arrowImage;

    protected MemberBinding(Object bindingComponent, View root, int localFieldCount,
            TextView nameText, ImageView avatarImage, LinearLayout infoLayout,
            TextView levelText, ImageView badgeImage,
            LinearLayout rowLayout1, LinearLayout rowLayout2, LinearLayout rowLayout3,
            LinearLayout rowLayout4, TextView text1, TextView text2, TextView text3,
            TextView text4, TextView text5, TextView text6, ImageView arrowImage) {
        // The base ViewDataBinding is built first; the sixteen views are then assigned in
        // parameter order, and a null argument leaves its field null.
        super(bindingComponent, root, localFieldCount);
        this.nameText = nameText;
        this.avatarImage = avatarImage;
        this.infoLayout = infoLayout;
        this.levelText = levelText;
        this.badgeImage = badgeImage;
        this.rowLayout1 = rowLayout1;
        this.rowLayout2 = rowLayout2;
        this.rowLayout3 = rowLayout3;
        this.rowLayout4 = rowLayout4;
        this.text1 = text1;
        this.text2 = text2;
        this.text3 = text3;
        this.text4 = text4;
        this.text5 = text5;
        this.text6 = text6;
        this.arrowImage = arrowImage;
    }
}
