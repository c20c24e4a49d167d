/*
 * Holds typed references to the views of a layout built around a NestedScrollView, a
 * NestedScrollableHost and a ViewPager2. It also holds a ChapterEmptyView, an
 * AiChapterOverviewEmptyView, frames, images, linear layouts and two TextViews. A concrete
 * subclass locates the views and passes them in. The constructor forwards the binding component,
 * root and observable count to ViewDataBinding and then stores each view in its same-named field,
 * after which none can be replaced.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.elsavia.tjapp.audio.ai.AiChapterOverviewEmptyView;
import com.elsavia.tjapp.audio.ai.NestedScrollableHost;
import com.elsavia.tjapp.customui.ChapterEmptyView;

public abstract class FragmentAiMeetV2Binding extends ViewDataBinding {
    public final ChapterEmptyView chapterEmptyView;
    public final FrameLayout contentFrame;

    public final FrameLayout frameOne;
    public final FrameLayout frameTwo;
    public final FrameLayout frameThree;

    public final AiChapterOverviewEmptyView overviewEmptyView;

    public final ImageView imageOne;
    public final ImageView imageTwo;
    public final ImageView imageThree;
    public final ImageView imageFour;
    public final ImageView imageFive;
    public final LinearLayout layoutOne;
    public final LinearLayout layoutTwo;
    public final LinearLayout layoutThree;
    public final NestedScrollableHost nestedHost;
    public final NestedScrollView scrollView;
    public final TextView footerText;
    public final TextView titleText;
    /**
     * ViewPager2 shows pages supplied by an adapter, and nothing in this class sets one.
     */
    public final ViewPager2 pager;

    /**
     * titleText is the first view parameter even though its field is declared near the end, and
     * footerText comes after scrollView. Many parameters share a type, so a caller that follows
     * the field order instead of this list can compile yet bind the wrong views.
     */
    protected FragmentAiMeetV2Binding(Object _bindingComponent, View _root, int _localFieldCount,
        TextView titleText, ChapterEmptyView chapterEmptyView, FrameLayout contentFrame,
        AiChapterOverviewEmptyView overviewEmptyView,
        FrameLayout frameOne, FrameLayout frameTwo, FrameLayout frameThree, ImageView imageOne,
        ImageView imageTwo, ImageView imageThree,
        ImageView imageFour, ImageView imageFive, LinearLayout layoutOne, LinearLayout layoutTwo,
        LinearLayout layoutThree, NestedScrollableHost nestedHost,
        NestedScrollView scrollView, TextView footerText, ViewPager2 pager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.chapterEmptyView = chapterEmptyView;
        this.contentFrame = contentFrame;
        this.overviewEmptyView = overviewEmptyView;
        this.frameOne = frameOne;
        this.frameTwo = frameTwo;
        this.frameThree = frameThree;
        this.imageOne = imageOne;
        this.imageTwo = imageTwo;
        this.imageThree = imageThree;
        this.imageFour = imageFour;
        this.imageFive = imageFive;
        this.layoutOne = layoutOne;
        this.layoutTwo = layoutTwo;
        this.layoutThree = layoutThree;
        this.nestedHost = nestedHost;
        this.scrollView = scrollView;
        this.footerText = footerText;
        this.pager = pager;
    }
}
