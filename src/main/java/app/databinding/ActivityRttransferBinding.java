/*
 * Holds typed references to the views of one data-binding layout, so screen code can reach them
 * through fields instead of looking each one up by id. A subclass resolves each view from the
 * inflated hierarchy and passes it to the protected constructor, which stores them all in final
 * public fields in one pass. The class declares no binding variables, so it carries views only and
 * no bound data.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.elsavia.tjapp.customui.customedittext.CustomEditText;
import com.elsavia.tjapp.customui.viewpager.NoScrollViewPager;

/**
 * Abstract, so it cannot be built directly; instances come from a subclass that supplies the
 * resolved views.
 */
public abstract class ActivityRttransferBinding extends ViewDataBinding {
	/**
	 * Every field is final and set exactly once in the constructor, so each reference stays tied
	 * to the view hierarchy it was taken from.
	 */
	public final LinearLayout layoutMain;

	public final ImageView iconImage;
	public final TextView titleText;
	public final Button leftButton;
	public final LinearLayout leftLayout;
	public final Button rightButton;
	public final LinearLayout rightLayout;
	public final LinearLayout footerLayout;
	public final ImageView arrowImage;
	public final TextView subtitleText;
	public final TextView hintText;
	public final LinearLayout contentLayout;
	public final LinearLayout listLayout;
	public final LinearLayout emptyLayout;
	public final View divider;
	public final TextView countText;
	public final LinearLayout toolbarLayout;
	public final View shadowView;
	public final TextView timeText;
	public final RelativeLayout overlayLayout;
	public final LinearLayout bottomLayout;
	public final ImageView playImage;
	/**
	 * Typed as CustomEditText rather than a platform EditText, so callers get that class's own
	 * methods without a cast.
	 */
	public final CustomEditText editInput;
	public final LinearLayout panelLayout;
	public final TextView statusText;
	public final TextView nameText;
	public final TextView durationText;
	public final LottieAnimationView animationView;
	public final TextView sizeText;
	public final TextView dateText;
	public final TextView authorText;
	public final NoScrollViewPager viewPager;

	/**
	 * Views arrive by position. Many parameters share a type such as TextView or LinearLayout, so
	 * a subclass that passes two of them in swapped order still compiles but wires each field to
	 * the other view. The constructor makes no null checks, so a null argument is stored as is.
	 */
	protected ActivityRttransferBinding(Object bindingComponent, View root, int localFieldCount,
	                            LinearLayout layoutMain,
	                            ImageView iconImage,
	                            TextView titleText,
	                            Button leftButton,
	                            LinearLayout leftLayout,
	                            Button rightButton,
	                            LinearLayout rightLayout,
	                            LinearLayout footerLayout,
	                            ImageView arrowImage,
	                            TextView subtitleText,
	                            TextView hintText,
	                            LinearLayout contentLayout,
	                            LinearLayout listLayout,
	                            LinearLayout emptyLayout,
	                            View divider,
	                            TextView countText,
	                            LinearLayout toolbarLayout,
	                            View shadowView,
	                            TextView timeText,
	                            RelativeLayout overlayLayout,
	                            LinearLayout bottomLayout,
	                            ImageView playImage,
	                            CustomEditText editInput,
	                            LinearLayout panelLayout,
	                            TextView statusText,
	                            TextView nameText,
	                            TextView durationText,
	                            LottieAnimationView animationView,
	                            TextView sizeText,
	                            TextView dateText,
	                            TextView authorText,
	                            NoScrollViewPager viewPager) {
	// The superclass keeps the binding component and root and uses localFieldCount to size its
	// table of observed fields; Java requires this call before the field assignments.
	super(bindingComponent, root, localFieldCount);
		this.layoutMain=layoutMain;
this.iconImage=iconImage;
this.titleText=titleText;
this.leftButton=leftButton;
this.leftLayout=leftLayout;
this.rightButton=rightButton;
this.rightLayout=rightLayout;
this.footerLayout=footerLayout;
this.arrowImage=arrowImage;
this.subtitleText=subtitleText;
this.hintText=hintText;
this.contentLayout=contentLayout;
this.listLayout=listLayout;
this.emptyLayout=emptyLayout;
this.divider=divider;
this.countText=countText;
this.toolbarLayout=toolbarLayout;
this.shadowView=shadowView;
this.timeText=timeText;
this.overlayLayout=overlayLayout;
this.bottomLayout=bottomLayout;
this.playImage=playImage;
this.editInput=editInput;
this.panelLayout=panelLayout;
this.statusText=statusText;
this.nameText=nameText;
this.durationText=durationText;
this.animationView=animationView;
this.sizeText=sizeText;
this.dateText=dateText;
this.authorText=authorText;
this.viewPager=viewPager;

	}

}
