/*
 * Abstract holder for the views of an audio editing screen: layouts, two RecyclerViews, buttons,
 * zoom icons, a CustomHProgressView, a WaveformView and a nested ImageTextBinding. A subclass
 * passes all of them to the protected constructor. That constructor forwards the binding
 * component, root and local field count to ViewDataBinding, then stores each argument in the
 * matching public final field. Callers read these fields directly, and nothing here changes or
 * observes them after construction.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.customui.waveformview.WaveformView;
import com.elsavia.tjapp.utils.ui.CustomHProgressView;

public abstract class AudioEditBinding extends ViewDataBinding {

    public final RelativeLayout mainLayout;
    public final LinearLayout toolbarLayout;
    public final RecyclerView listView;
    public final TextView emptyText;
    public final ScrollView scrollView;
    public final Button saveButton;
    public final FrameLayout overlayLayout;

    public final LinearLayout controlLayout;
    public final Button playButton;
    public final TextView timeText;
    /**
     * Unlike the other fields, this one has the type ImageTextBinding rather than a View subtype.
     */
    public final ImageTextBinding includedBar;
    public final ImageView zoomInIcon;
    public final ImageView zoomOutIcon;

    /**
     * These five layouts differ only by their number suffix. The order of the constructor
     * parameters, not the names, decides which view lands in which field.
     */
    public final LinearLayout panelLayout1;
    public final LinearLayout panelLayout2;
    public final LinearLayout panelLayout3;
    public final LinearLayout panelLayout4;
    public final LinearLayout panelLayout5;

    public final TextView durationText;
    public final CustomHProgressView progressView;
    public final LinearLayout bottomLayout;
    public final RecyclerView effectList;

    public final LinearLayout toolLayout;
    /**
     * Typed as plain View, so a view of any class may be passed for it.
     */
    public final View dividerView;
    public final Button exportButton;
    public final TextView infoText;
    public final LinearLayout footerLayout;
    public final WaveformView waveformView;

    /**
     * Constructor for the generated binding.
     *
     * @param bindingComponent The binding component
     * @param root The root view
     * @param localFieldCount The number of local fields
     */
    protected AudioEditBinding(Object bindingComponent, View root, int localFieldCount,
                              RelativeLayout mainLayout, LinearLayout toolbarLayout, RecyclerView listView, TextView emptyText, ScrollView scrollView, Button saveButton, FrameLayout overlayLayout,
                              LinearLayout controlLayout, Button playButton, TextView timeText, ImageTextBinding includedBar, ImageView zoomInIcon, ImageView zoomOutIcon, LinearLayout panelLayout1, LinearLayout panelLayout2, LinearLayout panelLayout3, LinearLayout panelLayout4, LinearLayout panelLayout5,
                              TextView durationText, CustomHProgressView progressView, LinearLayout bottomLayout, RecyclerView effectList, LinearLayout toolLayout, View dividerView, Button exportButton, TextView infoText, LinearLayout footerLayout, WaveformView waveformView) {
        // The parameter list is long and positional. Swapping two arguments of the same type, such
        // as two LinearLayouts or the two RecyclerViews, still compiles but binds the wrong views.
        super(bindingComponent, root, localFieldCount);
        this.mainLayout = mainLayout;
        this.toolbarLayout = toolbarLayout;
        this.listView = listView;
        this.emptyText = emptyText;
        this.scrollView = scrollView;
        this.saveButton = saveButton;
        this.overlayLayout = overlayLayout;
        this.controlLayout = controlLayout;
        this.playButton = playButton;
        this.timeText = timeText;
        this.includedBar = includedBar;
        this.zoomInIcon = zoomInIcon;
        this.zoomOutIcon = zoomOutIcon;
        this.panelLayout1 = panelLayout1;
        this.panelLayout2 = panelLayout2;
        this.panelLayout3 = panelLayout3;
        this.panelLayout4 = panelLayout4;
        this.panelLayout5 = panelLayout5;
        this.durationText = durationText;
        this.progressView = progressView;
        this.bottomLayout = bottomLayout;
        this.effectList = effectList;
        this.toolLayout = toolLayout;
        this.dividerView = dividerView;
        this.exportButton = exportButton;
        this.infoText = infoText;
        this.footerLayout = footerLayout;
        this.waveformView = waveformView;
    }
}
