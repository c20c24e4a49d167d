/*
 * Holds final references to the views of the extended transfer-result layout, including a nested
 * header binding, for a concrete subclass to fill. The protected constructor passes the component,
 * root and local-field count to ViewDataBinding and then assigns each argument to the field of the
 * same name. The match is positional, so subclass callers must pass views in declaration order. No
 * bindable variables or behaviour are added here.
 */
package com.elsavia.tjapp.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.customui.customedittext.EnterEditText;
import com.elsavia.tjapp.customui.waveformview.WaveformView;
import com.elsavia.tjapp.utils.ui.CustomHProgressView;

public abstract class ActivityTransferResultExBinding extends ViewDataBinding {
  @NonNull
  public final ScrollView detailContainer;

  @NonNull
  public final LinearLayout detailInfoLayout;

  @NonNull
  public final RecyclerView fileRecyclerView;

  @NonNull
  public final TextView fileTitleText;

  @NonNull
  public final Button btnLeftTop;

  @NonNull
  public final FrameLayout fileEditContainer;

  @NonNull
  public final LinearLayout fileItemLayout;

  @NonNull
  public final Button btnTop;

  @NonNull
  public final ScrollView infoContainer;

  @NonNull
  public final TextView bannerText;

  /**
   * Declared as the project EnterEditText type, so its own methods can be called without a cast.
   */
  @NonNull
  public final EnterEditText fileNameEdit;

  @NonNull
  public final Button btnCenter;

  @NonNull
  public final TextView fileName;

  /**
   * A nested TransferHeaderBinding, not a View; the header layout's own views are reached through
   * this object.
   */
  @NonNull
  public final TransferHeaderBinding headerContainer;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final LinearLayout layoutChapter;

  @NonNull
  public final Button btnRight;

  @NonNull
  public final LinearLayout layoutRoot;

  @NonNull
  public final TextView message;

  /**
   * Project CustomHProgressView type; the binding stores the reference and sets no progress value
   * on it.
   */
  @NonNull
  public final CustomHProgressView progress;

  @NonNull
  public final LinearLayout rightLayout;

  @NonNull
  public final LinearLayout rightLeftLayout;

  @NonNull
  public final View splitLine;

  @NonNull
  public final Button subBtnRight;

  @NonNull
  public final TextView subMessage;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final LinearLayout toolBar;

  /**
   * WaveformView from the project's waveform package; only the reference is kept here.
   */
  @NonNull
  public final WaveformView waveform;

  /**
   * Several neighbouring parameters share a type, such as the Buttons and LinearLayouts, so
   * swapping two of them compiles but wires the wrong view into a field.
   */
  protected ActivityTransferResultExBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ScrollView detailContainer, LinearLayout detailInfoLayout, RecyclerView fileRecyclerView,
      TextView fileTitleText, Button btnLeftTop, FrameLayout fileEditContainer,
      LinearLayout fileItemLayout, Button btnTop, ScrollView infoContainer, TextView bannerText,
      EnterEditText fileNameEdit, Button btnCenter, TextView fileName,
      TransferHeaderBinding headerContainer, ImageView ivIcon, LinearLayout layout,
      LinearLayout layoutChapter, Button btnRight, LinearLayout layoutRoot, TextView message,
      CustomHProgressView progress, LinearLayout rightLayout, LinearLayout rightLeftLayout,
      View splitLine, Button subBtnRight, TextView subMessage, TextView subTitle,
      LinearLayout toolBar, WaveformView waveform) {
    // Base initialisation must run before any field is assigned; _localFieldCount sizes the base
    // class's observer table.
    super(_bindingComponent, _root, _localFieldCount);
    this.detailContainer = detailContainer;
    this.detailInfoLayout = detailInfoLayout;
    this.fileRecyclerView = fileRecyclerView;
    this.fileTitleText = fileTitleText;
    this.btnLeftTop = btnLeftTop;
    this.fileEditContainer = fileEditContainer;
    this.fileItemLayout = fileItemLayout;
    this.btnTop = btnTop;
    this.infoContainer = infoContainer;
    this.bannerText = bannerText;
    this.fileNameEdit = fileNameEdit;
    this.btnCenter = btnCenter;
    this.fileName = fileName;
    this.headerContainer = headerContainer;
    this.ivIcon = ivIcon;
    this.layout = layout;
    this.layoutChapter = layoutChapter;
    this.btnRight = btnRight;
    this.layoutRoot = layoutRoot;
    this.message = message;
    this.progress = progress;
    this.rightLayout = rightLayout;
    this.rightLeftLayout = rightLeftLayout;
    this.splitLine = splitLine;
    this.subBtnRight = subBtnRight;
    this.subMessage = subMessage;
    this.subTitle = subTitle;
    this.toolBar = toolBar;
    this.waveform = waveform;
  }
}
