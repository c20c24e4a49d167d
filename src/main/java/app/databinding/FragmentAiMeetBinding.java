/*
 * Holds final references to the 19 views of a page: a header with icons, two side panels, content
 * and footer layouts, a scroll view, several texts, a loading text and two empty-state views.
 * Callers reach them directly, without lookups. The class binds no variables itself; subclasses
 * supply the views through the protected constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.audio.ai.AiChapterOverviewEmptyView;
import com.elsavia.tjapp.customui.ChapterEmptyView;
import com.elsavia.tjapp.customui.GradientDotsTextView;

public abstract class FragmentAiMeetBinding extends ViewDataBinding {
    /**
     * Two separate empty-state views are kept, this one and chapterEmpty, each with its own type.
     */
    public final AiChapterOverviewEmptyView aiChapterEmpty;
    public final ImageView backIcon;
    public final Button confirmButton;
    public final ConstraintLayout contentLayout;
    public final ChapterEmptyView chapterEmpty;
    public final ImageView deleteIcon;
    /**
     * Typed as plain View, so any view class can fill it.
     */
    public final View divider;
    public final ImageView editIcon;
    public final ConstraintLayout footerLayout;
    /**
     * Set from the loadingText parameter, which is a GradientDotsTextView.
     */
    public final GradientDotsTextView loadingText;
    public final LinearLayout leftPanel;
    public final RelativeLayout headerLayout;
    public final TextView hintText;
    public final ImageView playIcon;
    public final LinearLayout rightPanel;
    public final NestedScrollView scrollView;
    public final ImageView shareIcon;
    public final TextView summaryText;
    public final TextView titleText;

    /**
     * The nineteen views arrive in a fixed order that differs from the field declaration order.
     * Subclasses must pass them exactly as listed, since several share ImageView or TextView and a
     * swap would compile but bind the wrong view.
     */
    protected FragmentAiMeetBinding(Object _bindingComponent, View _root, int _localFieldCount, Button confirmButton, ChapterEmptyView chapterEmpty, AiChapterOverviewEmptyView aiChapterEmpty, TextView titleText, ImageView backIcon, ImageView shareIcon, ImageView playIcon, ImageView editIcon, ImageView deleteIcon, GradientDotsTextView loadingText, View divider, LinearLayout leftPanel, LinearLayout rightPanel, RelativeLayout headerLayout, ConstraintLayout contentLayout, ConstraintLayout footerLayout, NestedScrollView scrollView, TextView summaryText, TextView hintText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.confirmButton = confirmButton;
        this.chapterEmpty = chapterEmpty;
        this.aiChapterEmpty = aiChapterEmpty;
        this.titleText = titleText;
        this.backIcon = backIcon;
        this.shareIcon = shareIcon;
        this.playIcon = playIcon;
        this.editIcon = editIcon;
        this.deleteIcon = deleteIcon;
        this.loadingText = loadingText;
        this.divider = divider;
        this.leftPanel = leftPanel;
        this.rightPanel = rightPanel;
        this.headerLayout = headerLayout;
        this.contentLayout = contentLayout;
        this.footerLayout = footerLayout;
        this.scrollView = scrollView;
        this.summaryText = summaryText;
        this.hintText = hintText;
    }
}
