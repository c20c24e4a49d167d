/*
 * Holds, for each styled view, an int array of attribute values together with int index fields
 * that point into it. An index field named Owner_attr gives a position within the array named
 * Owner, so a value is read as Owner[Owner_attr]. Each index run starts at 0 and ends at its
 * array's length minus one, so every declared index is within bounds. Every non-empty array is
 * listed in ascending numeric order, and the indexes follow that order, not the alphabetical order
 * in which the fields are declared. All members are static and the constructor is private, so the
 * class serves only as a lookup table.
 */
package com.elsavia.tjapp;

public final class R$styleable {
  /**
   * The AiEmptyAnimView indexes run 0 to 3, matching four consecutive array values;
   * AiEmptyAnimView[AiEmptyAnimView_empty_img_3] reads 2130968973. These fields are public static
   * but not final, so the language does not inline them into callers as constants: they are read
   * at run time and cannot serve as switch case labels.
   */
  public static int AiEmptyAnimView_empty_img_1 = 0;
  
  public static int AiEmptyAnimView_empty_img_2 = 1;
  
  public static int AiEmptyAnimView_empty_img_3 = 2;
  
  public static int AiEmptyAnimView_empty_img_4 = 3;
  
  /**
   * BannerLayout indexes cover a seven-entry array. Four of its values also appear in
   * RecyclerViewBannerBase under the same suffixes but at other positions, so an index only means
   * something with its own array: BannerLayout_interval is 2, while the same value sits at
   * RecyclerViewBannerBase_interval, which is 8.
   */
  public static int BannerLayout_autoPlaying = 0;
  
  public static int BannerLayout_centerScale = 1;
  
  public static int BannerLayout_interval = 2;
  
  public static int BannerLayout_itemSpace = 3;
  
  public static int BannerLayout_moveSpeed = 4;
  
  public static int BannerLayout_orientation = 5;
  
  public static int BannerLayout_showIndicator = 6;
  
  /**
   * android_enabled takes index 0 because its value, 16842766, is the smallest in BubbleSeekBar.
   * The 34 bsb_ fields then take 1 to 34, in step with the consecutive values 2130968702 to
   * 2130968735. The same 16842766 also appears in MenuItem at index 1.
   */
  public static int BubbleSeekBar_android_enabled = 0;
  
  public static int BubbleSeekBar_bsb_always_show_bubble = 1;
  
  public static int BubbleSeekBar_bsb_always_show_bubble_delay = 2;
  
  public static int BubbleSeekBar_bsb_anim_duration = 3;
  
  public static int BubbleSeekBar_bsb_auto_adjust_section_mark = 4;
  
  public static int BubbleSeekBar_bsb_bubble_color = 5;
  
  public static int BubbleSeekBar_bsb_bubble_text_color = 6;
  
  public static int BubbleSeekBar_bsb_bubble_text_size = 7;
  
  public static int BubbleSeekBar_bsb_hide_bubble = 8;
  
  public static int BubbleSeekBar_bsb_is_float_type = 9;
  
  /**
   * bsb_max at 10 and bsb_min at 11 agree here with both name order and value order. Reordering
   * the array without renumbering these fields would make each one read the other's slot.
   */
  public static int BubbleSeekBar_bsb_max = 10;
  
  public static int BubbleSeekBar_bsb_min = 11;
  
  public static int BubbleSeekBar_bsb_progress = 12;
  
  public static int BubbleSeekBar_bsb_rtl = 13;
  
  public static int BubbleSeekBar_bsb_second_track_color = 14;
  
  public static int BubbleSeekBar_bsb_second_track_size = 15;
  
  public static int BubbleSeekBar_bsb_section_count = 16;
  
  public static int BubbleSeekBar_bsb_section_text_color = 17;
  
  public static int BubbleSeekBar_bsb_section_text_interval = 18;
  
  public static int BubbleSeekBar_bsb_section_text_position = 19;
  
  public static int BubbleSeekBar_bsb_section_text_size = 20;
  
  public static int BubbleSeekBar_bsb_seek_by_section = 21;
  
  public static int BubbleSeekBar_bsb_seek_step_section = 22;
  
  public static int BubbleSeekBar_bsb_show_progress_in_float = 23;
  
  public static int BubbleSeekBar_bsb_show_section_mark = 24;
  
  public static int BubbleSeekBar_bsb_show_section_text = 25;
  
  public static int BubbleSeekBar_bsb_show_thumb_text = 26;
  
  public static int BubbleSeekBar_bsb_thumb_color = 27;
  
  public static int BubbleSeekBar_bsb_thumb_radius = 28;
  
  public static int BubbleSeekBar_bsb_thumb_radius_on_dragging = 29;
  
  public static int BubbleSeekBar_bsb_thumb_text_color = 30;
  
  public static int BubbleSeekBar_bsb_thumb_text_size = 31;
  
  public static int BubbleSeekBar_bsb_touch_to_seek = 32;
  
  public static int BubbleSeekBar_bsb_track_color = 33;
  
  public static int BubbleSeekBar_bsb_track_size = 34;
  
  /**
   * The CirclePercentView and ContentTextView arrays interleave numerically without sharing a
   * value, so each keeps its own run from 0. ContentTextView_circleColor is 0 in its own array
   * even though its value, 2130968807, lies between CirclePercentView's first two entries.
   */
  public static int CirclePercentView_circleBgColor = 0;
  
  public static int CirclePercentView_circleEndColor = 1;
  
  public static int CirclePercentView_circleIsGradient = 2;
  
  public static int CirclePercentView_circleProgressColor = 3;
  
  public static int CirclePercentView_circleRadius_num = 4;
  
  public static int CirclePercentView_circleSrc = 5;
  
  public static int CirclePercentView_circleStartColor = 6;
  
  public static int ContentTextView_circleColor = 0;
  
  public static int ContentTextView_circleOffset = 1;
  
  public static int ContentTextView_circleTextDis = 2;
  
  public static int ContentTextView_textColor = 3;
  
  /**
   * The three CrumbViewAttrs values, 2130968917, 2130969296 and 2130969434, are far apart, yet the
   * indexes still run 0, 1, 2. Position in the array decides the index, not the gap between
   * values.
   */
  public static int CrumbViewAttrs_dark_color = 0;
  
  public static int CrumbViewAttrs_light_color = 1;
  
  public static int CrumbViewAttrs_padding = 2;
  
  /**
   * The ten CustomExpandTextView values are consecutive, from 2130968762 to 2130968771, so name
   * order, value order and index order all coincide.
   */
  public static int CustomExpandTextView_cetv_animDuration = 0;
  
  public static int CustomExpandTextView_cetv_defaultExpand = 1;
  
  public static int CustomExpandTextView_cetv_drawableHeight = 2;
  
  public static int CustomExpandTextView_cetv_drawableWidth = 3;
  
  public static int CustomExpandTextView_cetv_expandDrawable = 4;
  
  public static int CustomExpandTextView_cetv_maxLines = 5;
  
  public static int CustomExpandTextView_cetv_shrinkDrawable = 6;
  
  public static int CustomExpandTextView_cetv_text = 7;
  
  public static int CustomExpandTextView_cetv_textColor = 8;
  
  public static int CustomExpandTextView_cetv_textSize = 9;
  
  /**
   * isShowDragAnim, loading_anim and start_loading_anim take 0, 1 and 2 in the order of their
   * values 2130969147, 2130969316 and 2130969743.
   */
  public static int CustomRefreshHeader_isShowDragAnim = 0;
  
  public static int CustomRefreshHeader_loading_anim = 1;
  
  public static int CustomRefreshHeader_start_loading_anim = 2;
  
  /**
   * The six Fp_ShadowLayout indexes map to the consecutive values 2130969064 through 2130969069.
   */
  public static int Fp_ShadowLayout_fp_round_corner = 0;
  
  public static int Fp_ShadowLayout_fp_shadowColor = 1;
  
  public static int Fp_ShadowLayout_fp_shadowRadius = 2;
  
  public static int Fp_ShadowLayout_fp_shadowRoundRadius = 3;
  
  public static int Fp_ShadowLayout_fp_shadowShape = 4;
  
  public static int Fp_ShadowLayout_fp_shadowSide = 5;
  
  /**
   * animationEnabled is 0 because its value, 2130968630, comes first; endColor at 1 precedes
   * startColor at 2 in both name and value order.
   */
  public static int GradientTextView_animationEnabled = 0;
  
  public static int GradientTextView_endColor = 1;
  
  public static int GradientTextView_startColor = 2;
  
  /**
   * noselectedsrc, offset, selectedsrc and size are declared alphabetically, and that order
   * matches their ascending values, 2130969420 up to 2130969654.
   */
  public static int IndexView_noselectedsrc = 0;
  
  public static int IndexView_offset = 1;
  
  public static int IndexView_selectedsrc = 2;
  
  public static int IndexView_size = 3;
  
  /**
   * MaxHeightRecyclerView's array has one entry, so 0 is its only valid index.
   */
  public static int MaxHeightRecyclerView_maxHeight = 0;
  
  /**
   * MenuItem fields are declared alphabetically, but their numbers follow the array. The 13
   * android_ fields hold 0 to 12, read from the smaller values at the front, and the other 13
   * fields hold 13 to 25. So actionLayout, first by name, is 13, and android_icon is 0 because
   * 16842754 is the smallest value in MenuItem.
   */
  public static int MenuItem_actionLayout = 13;
  
  public static int MenuItem_actionProviderClass = 14;
  
  public static int MenuItem_actionViewClass = 15;
  
  public static int MenuItem_alphabeticModifiers = 16;
  
  /**
   * Within the android_ group the numbers also come from array position, not from names:
   * alphabeticShortcut is 9 and checkable is 11, while checked is 3 and enabled is 1.
   */
  public static int MenuItem_android_alphabeticShortcut = 9;
  
  public static int MenuItem_android_checkable = 11;
  
  public static int MenuItem_android_checked = 3;
  
  public static int MenuItem_android_enabled = 1;
  
  public static int MenuItem_android_icon = 0;
  
  public static int MenuItem_android_id = 2;
  
  public static int MenuItem_android_menuCategory = 5;
  
  public static int MenuItem_android_numericShortcut = 10;
  
  public static int MenuItem_android_onClick = 12;
  
  public static int MenuItem_android_orderInCategory = 6;
  
  public static int MenuItem_android_title = 7;
  
  public static int MenuItem_android_titleCondensed = 8;
  
  public static int MenuItem_android_visible = 4;
  
  /**
   * contentDescription through tooltipText run from 17 to 25 in name order, which here agrees with
   * their ascending values, 2130968868 up to 2130969886.
   */
  public static int MenuItem_contentDescription = 17;
  
  public static int MenuItem_icon = 18;
  
  public static int MenuItem_iconTint = 19;
  
  public static int MenuItem_iconTintMode = 20;
  
  public static int MenuItem_menu_color = 21;
  
  public static int MenuItem_menu_title = 22;
  
  public static int MenuItem_numericModifiers = 23;
  
  public static int MenuItem_showAsAction = 24;
  
  public static int MenuItem_tooltipText = 25;
  
  /**
   * The four MyView indexes map to the consecutive values 2130968992 to 2130968995.
   */
  public static int MyView_exampleColor = 0;
  
  public static int MyView_exampleDimension = 1;
  
  public static int MyView_exampleDrawable = 2;
  
  public static int MyView_exampleString = 3;
  
  /**
   * img_res, is_show_new and new_res take 0 to 2 by value: 2130969122, 2130969152 and 2130969419.
   */
  public static int NewButtonLayout_img_res = 0;
  
  public static int NewButtonLayout_is_show_new = 1;
  
  public static int NewButtonLayout_new_res = 2;
  
  /**
   * The last two NotesDetailsStatus indexes, txtStatusDesc at 4 and txtStatusTitle at 5, map to
   * the adjacent values 2130969910 and 2130969911, well after the first four.
   */
  public static int NotesDetailsStatus_isShowAnim = 0;
  
  public static int NotesDetailsStatus_isShowStatusBtn = 1;
  
  public static int NotesDetailsStatus_isShowStatusDesc = 2;
  
  public static int NotesDetailsStatus_ivStatusIcon = 3;
  
  public static int NotesDetailsStatus_txtStatusDesc = 4;
  
  public static int NotesDetailsStatus_txtStatusTitle = 5;
  
  /**
   * The ten ProgressWheel indexes map to the consecutive values 2130969335 to 2130969344.
   */
  public static int ProgressWheel_matProg_barColor = 0;
  
  public static int ProgressWheel_matProg_barSpinCycleTime = 1;
  
  public static int ProgressWheel_matProg_barWidth = 2;
  
  public static int ProgressWheel_matProg_circleRadius = 3;
  
  public static int ProgressWheel_matProg_fillRadius = 4;
  
  public static int ProgressWheel_matProg_linearProgress = 5;
  
  public static int ProgressWheel_matProg_progressIndeterminate = 6;
  
  public static int ProgressWheel_matProg_rimColor = 7;
  
  public static int ProgressWheel_matProg_rimWidth = 8;
  
  public static int ProgressWheel_matProg_spinSpeed = 9;
  
  /**
   * PullUpDragLayout's values, 2130968576 to 2130968578, are the smallest ten-digit values in the
   * class. The indexes still start at 0 because each array is indexed independently.
   */
  public static int PullUpDragLayout_PullUpDrag_BottomBorderHeigth = 0;
  
  public static int PullUpDragLayout_PullUpDrag_BottomView = 1;
  
  public static int PullUpDragLayout_PullUpDrag_ContentView = 2;
  
  /**
   * The nine PwdInput indexes follow the consecutive values 2130969489 to 2130969497.
   */
  public static int PwdInput_pwd_circle_color = 0;
  
  public static int PwdInput_pwd_circle_radius = 1;
  
  public static int PwdInput_pwd_item_border_color = 2;
  
  public static int PwdInput_pwd_length = 3;
  
  public static int PwdInput_pwd_round_rect_border_width = 4;
  
  public static int PwdInput_pwd_round_rect_radius = 5;
  
  public static int PwdInput_pwd_text_encrypt = 6;
  
  public static int PwdInput_pwd_text_linecolor = 7;
  
  public static int PwdInput_pwd_textsize = 8;
  
  /**
   * roundHeight at 0 maps to 2130969542 and roundWidth at 1 maps to 2130969545.
   */
  public static int RadioImageView_roundHeight = 0;
  
  public static int RadioImageView_roundWidth = 1;
  
  /**
   * num is 0 and wave_mode is 3 because their values, 2130969421 and 2130969931, bracket the
   * scale_ pair.
   */
  public static int RecordWaveScaleView_num = 0;
  
  public static int RecordWaveScaleView_scale_long = 1;
  
  public static int RecordWaveScaleView_scale_short = 2;
  
  public static int RecordWaveScaleView_wave_mode = 3;
  
  /**
   * autoPlaying keeps index 0, as in BannerLayout, because both arrays start with 2130968640.
   * After that, the indicator fields at 1 to 7 push interval to 8, orientation to 9 and
   * showIndicator to 10, where BannerLayout has 2, 5 and 6.
   */
  public static int RecyclerViewBannerBase_autoPlaying = 0;
  
  public static int RecyclerViewBannerBase_indicatorGravity = 1;
  
  public static int RecyclerViewBannerBase_indicatorMarginBottom = 2;
  
  public static int RecyclerViewBannerBase_indicatorMarginLeft = 3;
  
  public static int RecyclerViewBannerBase_indicatorMarginRight = 4;
  
  public static int RecyclerViewBannerBase_indicatorSelectedSrc = 5;
  
  public static int RecyclerViewBannerBase_indicatorSpace = 6;
  
  public static int RecyclerViewBannerBase_indicatorUnselectedSrc = 7;
  
  public static int RecyclerViewBannerBase_interval = 8;
  
  public static int RecyclerViewBannerBase_orientation = 9;
  
  public static int RecyclerViewBannerBase_showIndicator = 10;
  
  /**
   * left_bottom_round, left_top_round, right_bottom_round, right_top_round and round take 0 to 4
   * in ascending value order.
   */
  public static int RoundLayout_left_bottom_round = 0;
  
  public static int RoundLayout_left_top_round = 1;
  
  public static int RoundLayout_right_bottom_round = 2;
  
  public static int RoundLayout_right_top_round = 3;
  
  public static int RoundLayout_round = 4;
  
  /**
   * leftBottomRadius at 0 precedes leftTopRadius at 1, because 2130969271 is below 2130969289; the
   * corner order is set by value, not by position on screen.
   */
  public static int RoundRectView_leftBottomRadius = 0;
  
  public static int RoundRectView_leftTopRadius = 1;
  
  public static int RoundRectView_rightBottomRadius = 2;
  
  public static int RoundRectView_rightTopRadius = 3;
  
  public static int RoundRectView_roundColor = 4;
  
  public static int RoundRectView_roundRadius = 5;
  
  /**
   * The eight RoundView indexes follow ascending values; text_color and text_size at 6 and 7 carry
   * the largest, 2130969842 and 2130969843.
   */
  public static int RoundView_progress_ring_end_color = 0;
  
  public static int RoundView_progress_ring_start_color = 1;
  
  public static int RoundView_progress_ring_width = 2;
  
  public static int RoundView_radius = 3;
  
  public static int RoundView_ring_color = 4;
  
  public static int RoundView_ring_width = 5;
  
  public static int RoundView_text_color = 6;
  
  public static int RoundView_text_size = 7;
  
  /**
   * rule_height at 0 and rule_width at 1 map to the adjacent values 2130969552 and 2130969553.
   */
  public static int RuleView_rule_height = 0;
  
  public static int RuleView_rule_width = 1;
  
  /**
   * ShadowLayoutHL_clickable is 0 because its value, 2130968819, is far below the shl_ run. The 33
   * shl_ fields then take 1 to 33, matching the consecutive values 2130969598 to 2130969630.
   */
  public static int ShadowLayoutHL_clickable = 0;
  
  public static int ShadowLayoutHL_shl_angle = 1;
  
  public static int ShadowLayoutHL_shl_bindTextView = 2;
  
  public static int ShadowLayoutHL_shl_centerColor = 3;
  
  public static int ShadowLayoutHL_shl_cornerRadius = 4;
  
  public static int ShadowLayoutHL_shl_cornerRadius_leftBottom = 5;
  
  public static int ShadowLayoutHL_shl_cornerRadius_leftTop = 6;
  
  public static int ShadowLayoutHL_shl_cornerRadius_rightBottom = 7;
  
  public static int ShadowLayoutHL_shl_cornerRadius_rightTop = 8;
  
  public static int ShadowLayoutHL_shl_endColor = 9;
  
  public static int ShadowLayoutHL_shl_layoutBackground = 10;
  
  public static int ShadowLayoutHL_shl_layoutBackground_clickFalse = 11;
  
  public static int ShadowLayoutHL_shl_layoutBackground_true = 12;
  
  public static int ShadowLayoutHL_shl_shadowColor = 13;
  
  public static int ShadowLayoutHL_shl_shadowHidden = 14;
  
  public static int ShadowLayoutHL_shl_shadowHiddenBottom = 15;
  
  public static int ShadowLayoutHL_shl_shadowHiddenLeft = 16;
  
  public static int ShadowLayoutHL_shl_shadowHiddenRight = 17;
  
  public static int ShadowLayoutHL_shl_shadowHiddenTop = 18;
  
  public static int ShadowLayoutHL_shl_shadowLimit = 19;
  
  public static int ShadowLayoutHL_shl_shadowOffsetX = 20;
  
  public static int ShadowLayoutHL_shl_shadowOffsetY = 21;
  
  public static int ShadowLayoutHL_shl_shadowSymmetry = 22;
  
  public static int ShadowLayoutHL_shl_shapeMode = 23;
  
  public static int ShadowLayoutHL_shl_startColor = 24;
  
  public static int ShadowLayoutHL_shl_strokeColor = 25;
  
  public static int ShadowLayoutHL_shl_strokeColor_true = 26;
  
  public static int ShadowLayoutHL_shl_strokeWith = 27;
  
  public static int ShadowLayoutHL_shl_stroke_dashGap = 28;
  
  public static int ShadowLayoutHL_shl_stroke_dashWidth = 29;
  
  public static int ShadowLayoutHL_shl_text = 30;
  
  public static int ShadowLayoutHL_shl_textColor = 31;
  
  public static int ShadowLayoutHL_shl_textColor_true = 32;
  
  public static int ShadowLayoutHL_shl_text_true = 33;
  
  /**
   * ShadowLayout's 14 indexes map to the consecutive values 2130969093 to 2130969106. It shares no
   * value with ShadowLayoutHL, so hl_ and shl_ indexes cannot be swapped between the two arrays.
   */
  public static int ShadowLayout_hl_bottomShow = 0;
  
  public static int ShadowLayout_hl_cornerRadius = 1;
  
  public static int ShadowLayout_hl_cornerRadius_leftBottom = 2;
  
  public static int ShadowLayout_hl_cornerRadius_leftTop = 3;
  
  public static int ShadowLayout_hl_cornerRadius_rightBottom = 4;
  
  public static int ShadowLayout_hl_cornerRadius_rightTop = 5;
  
  public static int ShadowLayout_hl_dx = 6;
  
  public static int ShadowLayout_hl_dy = 7;
  
  public static int ShadowLayout_hl_leftShow = 8;
  
  public static int ShadowLayout_hl_rightShow = 9;
  
  public static int ShadowLayout_hl_shadowBackColor = 10;
  
  public static int ShadowLayout_hl_shadowColor = 11;
  
  public static int ShadowLayout_hl_shadowLimit = 12;
  
  public static int ShadowLayout_hl_topShow = 13;
  
  /**
   * SlideIconView's single value, 2130969659, directly follows SlideLayout's run but sits in its
   * own array, so its index is 0.
   */
  public static int SlideIconView_slideIcon = 0;
  
  /**
   * sl_duration, sl_enable and sl_slideSlop take 0 to 2 from the consecutive values 2130969656 to
   * 2130969658.
   */
  public static int SlideLayout_sl_duration = 0;
  
  public static int SlideLayout_sl_enable = 1;
  
  public static int SlideLayout_sl_slideSlop = 2;
  
  /**
   * The 21 android_ fields take 0 to 20 from the smaller values at the front of the array, ordered
   * by value rather than by name. So cacheColorHint is 13, while scrollbarStyle, last
   * alphabetically among these, is 0.
   */
  public static int StickyListHeadersListView_android_cacheColorHint = 13;
  
  public static int StickyListHeadersListView_android_choiceMode = 16;
  
  public static int StickyListHeadersListView_android_clipToPadding = 8;
  
  public static int StickyListHeadersListView_android_divider = 14;
  
  public static int StickyListHeadersListView_android_dividerHeight = 15;
  
  public static int StickyListHeadersListView_android_drawSelectorOnTop = 10;
  
  public static int StickyListHeadersListView_android_fadingEdgeLength = 7;
  
  public static int StickyListHeadersListView_android_fastScrollAlwaysVisible = 19;
  
  public static int StickyListHeadersListView_android_fastScrollEnabled = 17;
  
  public static int StickyListHeadersListView_android_listSelector = 9;
  
  public static int StickyListHeadersListView_android_overScrollMode = 18;
  
  /**
   * padding at 1, then paddingLeft, paddingTop, paddingRight and paddingBottom at 2, 3, 4 and 5,
   * gives left, top, right, bottom order, not the alphabetical order in which they are declared.
   */
  public static int StickyListHeadersListView_android_padding = 1;
  
  public static int StickyListHeadersListView_android_paddingBottom = 5;
  
  public static int StickyListHeadersListView_android_paddingLeft = 2;
  
  public static int StickyListHeadersListView_android_paddingRight = 4;
  
  public static int StickyListHeadersListView_android_paddingTop = 3;
  
  public static int StickyListHeadersListView_android_requiresFadingEdge = 20;
  
  public static int StickyListHeadersListView_android_scrollbarStyle = 0;
  
  public static int StickyListHeadersListView_android_scrollbars = 6;
  
  public static int StickyListHeadersListView_android_scrollingCache = 11;
  
  public static int StickyListHeadersListView_android_transcriptMode = 12;
  
  /**
   * hasStickyHeaders at 21 and isDrawingListUnderStickyHeader at 22 read the two ten-digit values
   * at the end of the array, 2130969076 and 2130969142.
   */
  public static int StickyListHeadersListView_hasStickyHeaders = 21;
  
  public static int StickyListHeadersListView_isDrawingListUnderStickyHeader = 22;
  
  /**
   * The 18 SwitchButton indexes follow the consecutive values 2130969555 to 2130969572.
   */
  public static int SwitchButton_sb_background = 0;
  
  public static int SwitchButton_sb_border_width = 1;
  
  public static int SwitchButton_sb_button_color = 2;
  
  public static int SwitchButton_sb_checked = 3;
  
  public static int SwitchButton_sb_checked_color = 4;
  
  public static int SwitchButton_sb_checkline_color = 5;
  
  public static int SwitchButton_sb_checkline_width = 6;
  
  public static int SwitchButton_sb_effect_duration = 7;
  
  public static int SwitchButton_sb_enable_effect = 8;
  
  public static int SwitchButton_sb_shadow_color = 9;
  
  public static int SwitchButton_sb_shadow_effect = 10;
  
  public static int SwitchButton_sb_shadow_offset = 11;
  
  public static int SwitchButton_sb_shadow_radius = 12;
  
  public static int SwitchButton_sb_show_indicator = 13;
  
  public static int SwitchButton_sb_uncheck_color = 14;
  
  public static int SwitchButton_sb_uncheckcircle_color = 15;
  
  public static int SwitchButton_sb_uncheckcircle_radius = 16;
  
  public static int SwitchButton_sb_uncheckcircle_width = 17;
  
  /**
   * max_height and max_select, at 0 and 1, map to the adjacent values 2130969383 and 2130969384;
   * tag_gravity at 2 maps to 2130969802.
   */
  public static int TagFlowLayout_max_height = 0;
  
  public static int TagFlowLayout_max_select = 1;
  
  public static int TagFlowLayout_tag_gravity = 2;
  
  /**
   * The six TextRoundedBgHelper indexes map to the consecutive values 2130969546 to 2130969551.
   */
  public static int TextRoundedBgHelper_roundedTextDrawable = 0;
  
  public static int TextRoundedBgHelper_roundedTextDrawableLeft = 1;
  
  public static int TextRoundedBgHelper_roundedTextDrawableMid = 2;
  
  public static int TextRoundedBgHelper_roundedTextDrawableRight = 3;
  
  public static int TextRoundedBgHelper_roundedTextHorizontalPadding = 4;
  
  public static int TextRoundedBgHelper_roundedTextVerticalPadding = 5;
  
  /**
   * TitleBarView's 13 indexes follow ascending values: backgroundColor at 0 holds the smallest,
   * 2130968650, and the rightText group at 10 to 12 holds the largest.
   */
  public static int TitleBarView_backgroundColor = 0;
  
  public static int TitleBarView_centerTextColor = 1;
  
  public static int TitleBarView_centerTextSize = 2;
  
  public static int TitleBarView_centerTitle = 3;
  
  public static int TitleBarView_isShowLine = 4;
  
  public static int TitleBarView_leftDrawable = 5;
  
  public static int TitleBarView_leftText = 6;
  
  public static int TitleBarView_leftTextColor = 7;
  
  public static int TitleBarView_leftTextSize = 8;
  
  public static int TitleBarView_rightDrawable = 9;
  
  public static int TitleBarView_rightText = 10;
  
  public static int TitleBarView_rightTextColor = 11;
  
  public static int TitleBarView_rightTextSize = 12;
  
  /**
   * TopTitleBar's single value, 2130968579, directly follows PullUpDragLayout's run, but in its
   * own array it sits at index 0.
   */
  public static int TopTitleBar_TopTitleBar_title = 0;
  
  /**
   * The TransferButtonShimmerView array has one entry, so shimmerCornerRadius is its only valid
   * index.
   */
  public static int TransferButtonShimmerView_shimmerCornerRadius = 0;
  
  /**
   * drawTxtSize, ringSize and txt take 0 to 2 from the values 2130968949, 2130969536 and
   * 2130969909.
   */
  public static int UploadProgress_drawTxtSize = 0;
  
  public static int UploadProgress_ringSize = 1;
  
  public static int UploadProgress_txt = 2;
  
  /**
   * dragable is 0 because its value, 2130968947, is the smallest; verticalColor at 4 holds the
   * largest, 2130969920.
   */
  public static int VerticalSeekBar_dragable = 0;
  
  public static int VerticalSeekBar_imageBackground = 1;
  
  public static int VerticalSeekBar_thumbColor = 2;
  
  public static int VerticalSeekBar_thumbRadius = 3;
  
  public static int VerticalSeekBar_verticalColor = 4;
  
  /**
   * WidgetItemView's 29 indexes fall into runs by value: layoutBg at 0, the leftOne fields at 1 to
   * 13 on the consecutive values 2130969273 to 2130969285, the padding fields at 14 to 17, the
   * rightOne fields at 18 to 25, and the final three at 26 to 28.
   */
  public static int WidgetItemView_layoutBg = 0;
  
  public static int WidgetItemView_leftOneImg = 1;
  
  public static int WidgetItemView_leftOneImgBottomMargin = 2;
  
  public static int WidgetItemView_leftOneImgLeftMargin = 3;
  
  public static int WidgetItemView_leftOneImgMargin = 4;
  
  public static int WidgetItemView_leftOneImgRightMargin = 5;
  
  public static int WidgetItemView_leftOneImgTopMargin = 6;
  
  public static int WidgetItemView_leftOneText = 7;
  
  public static int WidgetItemView_leftOneTextBottomMargin = 8;
  
  public static int WidgetItemView_leftOneTextColor = 9;
  
  public static int WidgetItemView_leftOneTextLeftMargin = 10;
  
  public static int WidgetItemView_leftOneTextMargin = 11;
  
  public static int WidgetItemView_leftOneTextRightMargin = 12;
  
  public static int WidgetItemView_leftOneTextTopMargin = 13;
  
  /**
   * Here the padding fields run Bottom, Left, Right, Top at 14 to 17, which is alphabetical and
   * matches their ascending values. StickyListHeadersListView orders the same suffixes
   * differently, so positions cannot be carried over from one array to the other.
   */
  public static int WidgetItemView_paddingBottom = 14;
  
  public static int WidgetItemView_paddingLeft = 15;
  
  public static int WidgetItemView_paddingRight = 16;
  
  public static int WidgetItemView_paddingTop = 17;
  
  public static int WidgetItemView_rightOneImg = 18;
  
  public static int WidgetItemView_rightOneImgBottomMargin = 19;
  
  public static int WidgetItemView_rightOneImgLeftMargin = 20;
  
  public static int WidgetItemView_rightOneImgMargin = 21;
  
  public static int WidgetItemView_rightOneImgRightMargin = 22;
  
  public static int WidgetItemView_rightOneImgTopMargin = 23;
  
  public static int WidgetItemView_rightOneTextColor = 24;
  
  public static int WidgetItemView_rightOneTextMargin = 25;
  
  public static int WidgetItemView_showRightOneImg = 26;
  
  public static int WidgetItemView_showSwitchView = 27;
  
  public static int WidgetItemView_wpadding = 28;
  
  /**
   * The pickerview_ fields take 0 to 4 on the consecutive values 2130969461 to 2130969465, and the
   * wheelview_ fields take 5 to 10 on 2130969932 to 2130969937.
   */
  public static int pickerview_pickerview_dividerColor = 0;
  
  public static int pickerview_pickerview_gravity = 1;
  
  public static int pickerview_pickerview_textColorCenter = 2;
  
  public static int pickerview_pickerview_textColorOut = 3;
  
  public static int pickerview_pickerview_textSize = 4;
  
  public static int pickerview_wheelview_dividerColor = 5;
  
  public static int pickerview_wheelview_gravity = 6;
  
  public static int pickerview_wheelview_lineSpacingMultiplier = 7;
  
  public static int pickerview_wheelview_textColorCenter = 8;
  
  public static int pickerview_wheelview_textColorOut = 9;
  
  public static int pickerview_wheelview_textSize = 10;
  
  /**
   * textHeight, textLine, textSize1 and textWidth take 0 to 3 from the ascending values 2130969834
   * to 2130969841.
   */
  public static int subtitleTextView_textHeight = 0;
  
  public static int subtitleTextView_textLine = 1;
  
  public static int subtitleTextView_textSize1 = 2;
  
  public static int subtitleTextView_textWidth = 3;
  
  /**
   * Each array's length equals the number of index fields that share its prefix. Inserting a value
   * anywhere shifts the position of every later entry, so every later index field would have to
   * move with it.
   */
  public static int[] AiEmptyAnimView = new int[] { 2130968971, 2130968972, 2130968973, 2130968974 };
  
  public static int[] BannerLayout = new int[] { 
      2130968640, 2130968758, 2130969141, 2130969170, 2130969408, 2130969431, 2130969639 };
  
  /**
   * BubbleSeekBar has 35 entries: one eight-digit value in front, then 34 consecutive ten-digit
   * ones.
   */
  public static int[] BubbleSeekBar = new int[] { 
      16842766, 2130968702, 2130968703, 2130968704, 2130968705, 2130968706, 2130968707, 2130968708, 2130968709, 2130968710, 
      2130968711, 2130968712, 2130968713, 2130968714, 2130968715, 2130968716, 2130968717, 2130968718, 2130968719, 2130968720, 
      2130968721, 2130968722, 2130968723, 2130968724, 2130968725, 2130968726, 2130968727, 2130968728, 2130968729, 2130968730, 
      2130968731, 2130968732, 2130968733, 2130968734, 2130968735 };
  
  public static int[] CirclePercentView = new int[] { 
      2130968806, 2130968808, 2130968809, 2130968811, 2130968813, 2130968814, 2130968815 };
  
  public static int[] ContentTextView = new int[] { 
      2130968807, 2130968810, 2130968816, 2130969830 };
  
  public static int[] CrumbViewAttrs = new int[] { 2130968917, 2130969296, 2130969434 };
  
  public static int[] CustomExpandTextView = new int[] { 
      2130968762, 2130968763, 2130968764, 2130968765, 2130968766, 2130968767, 2130968768, 2130968769, 2130968770, 2130968771 };
  
  public static int[] CustomRefreshHeader = new int[] { 2130969147, 2130969316, 2130969743 };
  
  public static int[] Fp_ShadowLayout = new int[] { 2130969064, 2130969065, 2130969066, 2130969067, 2130969068, 2130969069 };
  
  public static int[] GradientTextView = new int[] { 2130968630, 2130968975, 2130969737 };
  
  public static int[] IndexView = new int[] { 2130969420, 2130969424, 2130969589, 2130969654 };
  
  /**
   * A zero-length array with no matching index fields, so no position in it is valid; reading any
   * index throws ArrayIndexOutOfBoundsException.
   */
  public static int[] LineCursorView = new int[0];
  
  public static int[] MaxHeightRecyclerView = new int[] { 2130969377 };
  
  /**
   * The first 13 entries are the eight-digit values read through the android_ indexes; the last 13
   * are ten-digit values read through the rest.
   */
  public static int[] MenuItem = new int[] { 
      16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 
      16843236, 16843237, 16843375, 2130968593, 2130968613, 2130968615, 2130968627, 2130968868, 2130969111, 2130969117, 
      2130969118, 2130969387, 2130969388, 2130969423, 2130969633, 2130969886 };
  
  public static int[] MyView = new int[] { 2130968992, 2130968993, 2130968994, 2130968995 };
  
  public static int[] NewButtonLayout = new int[] { 2130969122, 2130969152, 2130969419 };
  
  public static int[] NotesDetailsStatus = new int[] { 2130969146, 2130969149, 2130969150, 2130969178, 2130969910, 2130969911 };
  
  public static int[] ProgressWheel = new int[] { 
      2130969335, 2130969336, 2130969337, 2130969338, 2130969339, 2130969340, 2130969341, 2130969342, 2130969343, 2130969344 };
  
  public static int[] PullUpDragLayout = new int[] { 2130968576, 2130968577, 2130968578 };
  
  public static int[] PwdInput = new int[] { 
      2130969489, 2130969490, 2130969491, 2130969492, 2130969493, 2130969494, 2130969495, 2130969496, 2130969497 };
  
  public static int[] RadioImageView = new int[] { 2130969542, 2130969545 };
  
  public static int[] RecordWaveScaleView = new int[] { 2130969421, 2130969573, 2130969574, 2130969931 };
  
  /**
   * Entries 0, 8, 9 and 10 repeat BannerLayout's entries 0, 2, 5 and 6.
   */
  public static int[] RecyclerViewBannerBase = new int[] { 
      2130968640, 2130969129, 2130969131, 2130969132, 2130969133, 2130969134, 2130969136, 2130969137, 2130969141, 2130969431, 
      2130969639 };
  
  public static int[] RoundLayout = new int[] { 2130969290, 2130969293, 2130969531, 2130969534, 2130969540 };
  
  public static int[] RoundRectView = new int[] { 2130969271, 2130969289, 2130969517, 2130969530, 2130969541, 2130969544 };
  
  public static int[] RoundView = new int[] { 2130969485, 2130969486, 2130969487, 2130969502, 2130969537, 2130969538, 2130969842, 2130969843 };
  
  public static int[] RuleView = new int[] { 2130969552, 2130969553 };
  
  public static int[] ShadowLayout = new int[] { 
      2130969093, 2130969094, 2130969095, 2130969096, 2130969097, 2130969098, 2130969099, 2130969100, 2130969101, 2130969102, 
      2130969103, 2130969104, 2130969105, 2130969106 };
  
  /**
   * Thirty-four entries, one isolated value followed by a consecutive run of 33.
   */
  public static int[] ShadowLayoutHL = new int[] { 
      2130968819, 2130969598, 2130969599, 2130969600, 2130969601, 2130969602, 2130969603, 2130969604, 2130969605, 2130969606, 
      2130969607, 2130969608, 2130969609, 2130969610, 2130969611, 2130969612, 2130969613, 2130969614, 2130969615, 2130969616, 
      2130969617, 2130969618, 2130969619, 2130969620, 2130969621, 2130969622, 2130969623, 2130969624, 2130969625, 2130969626, 
      2130969627, 2130969628, 2130969629, 2130969630 };
  
  public static int[] SlideIconView = new int[] { 
      2130969659 };
  
  public static int[] SlideLayout = new int[] { 2130969656, 2130969657, 2130969658 };
  
  /**
   * Twenty-one eight-digit entries come first, followed by two ten-digit ones, matching the index
   * split between the android_ fields and the rest.
   */
  public static int[] StickyListHeadersListView = new int[] { 
      16842879, 16842965, 16842966, 16842967, 16842968, 16842969, 16842974, 16842976, 16842987, 16843003, 
      16843004, 16843006, 16843008, 16843009, 16843049, 16843050, 16843051, 16843302, 16843457, 16843573, 
      16843685, 2130969076, 2130969142 };
  
  public static int[] SwitchButton = new int[] { 
      2130969555, 2130969556, 2130969557, 2130969558, 2130969559, 2130969560, 2130969561, 2130969562, 2130969563, 2130969564, 
      2130969565, 2130969566, 2130969567, 2130969568, 2130969569, 2130969570, 2130969571, 2130969572 };
  
  public static int[] TagFlowLayout = new int[] { 2130969383, 2130969384, 2130969802 };
  
  public static int[] TextRoundedBgHelper = new int[] { 2130969546, 2130969547, 2130969548, 2130969549, 2130969550, 2130969551 };
  
  public static int[] TitleBarView = new int[] { 
      2130968650, 2130968759, 2130968760, 2130968761, 2130969148, 2130969272, 2130969286, 2130969287, 2130969288, 2130969518, 
      2130969527, 2130969528, 2130969529 };
  
  public static int[] TopTitleBar = new int[] { 2130968579 };
  
  public static int[] TransferButtonShimmerView = new int[] { 2130969597 };
  
  public static int[] UploadProgress = new int[] { 2130968949, 2130969536, 2130969909 };
  
  public static int[] VerticalSeekBar = new int[] { 2130968947, 2130969120, 2130969847, 2130969849, 2130969920 };
  
  public static int[] WidgetItemView = new int[] { 
      2130969194, 2130969273, 2130969274, 2130969275, 2130969276, 2130969277, 2130969278, 2130969279, 2130969280, 2130969281, 
      2130969282, 2130969283, 2130969284, 2130969285, 2130969435, 2130969439, 2130969441, 2130969444, 2130969519, 2130969520, 
      2130969521, 2130969522, 2130969523, 2130969524, 2130969525, 2130969526, 2130969642, 2130969643, 2130969948 };
  
  public static int[] pickerview = new int[] { 
      2130969461, 2130969462, 2130969463, 2130969464, 2130969465, 2130969932, 2130969933, 2130969934, 2130969935, 2130969936, 
      2130969937 };
  
  public static int[] subtitleTextView = new int[] { 2130969834, 2130969837, 2130969839, 2130969841 };
  
  /**
   * The private constructor blocks creating instances from outside the class; every member is
   * static, so nothing here needs an object.
   */
  private R$styleable() {}
}
