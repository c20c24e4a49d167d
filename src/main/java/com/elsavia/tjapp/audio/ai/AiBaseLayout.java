/*
 * Hosts a floating AI panel that switches between an expanded card and a 60dp strip. The expanded
 * card holds a two-page pager, with meeting minutes at page 0 and chat at page 1. The strip shows
 * loading, chapter, insight or reference text. showBigMeeting, showWithLayout and
 * setSmallWithLayout make it visible with a scale-in, animateBigToSmall and expandFromSmall
 * animate rootView's height and corner radius between expandedHeight and the strip height, and
 * hideWithAnimation or hideImmediately end at GONE. Chat updates that arrive before the first show
 * are parked and replayed by flushPendingState, while selectedTab, aiState and the state codes
 * drive the loading row, header icons and fragment visibility.
 */
package com.elsavia.tjapp.audio.ai;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.audio.ai.minutes.AiMeetingMinutesV2Fragment;
import com.elsavia.tjapp.customui.GradientShadowDrawable;
import com.elsavia.tjapp.customui.ShadowRectDrawable;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.PreferenceKeys;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.ui.DisplayUtil;

import log.AppLogger;
import certification.SharedPrefsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Every constructor chains to the three-argument one, which inflates layout_ai_base into this view
 * and builds the pager, so all view fields are set before any public method runs.
 */
public class AiBaseLayout extends ConstraintLayout {
    private ImageView closeBigButton;

    private PopupWindow guidePopup;
    private TextView timeText;
    private TextView titleText;
    private ImageView smallTitleIcon;
    private ImageView closeSmallButton;

    private AiChatFragment chatFragment;
    private AiMeetingMinutesV2Fragment meetingFragment;
    private RelativeLayout bigStateLayout;
    private RelativeLayout smallStateLayout;
    private LinearLayout actionLayout;
    private ImageView smallBgView;
    private LinearLayout smallContentLayout;
    private ImageView meetingShareView;
    private ImageView summaryTemplatesView;
    private ViewPager viewPager;
    private FrameLayout flBtnLeft;
    private FrameLayout flBtnMiddle;
    private TextView btnLeft;
    private TextView btnMiddle;
    private TextView btnRight;
    private TextView dotTitle;
    private TextView chapterOverviewText;
    private LinearLayout tabLayout;

    private Drawable rootBackground;
    int insightState;

    /**
     * Chat state code. refreshLoadingState shows the chat loading row when it is 3, and
     * setInsightPermissionAndRefresh moves 0, 2 or 7 to 3.
     */
    int chatState;

    /**
     * Meeting state code. Values 3 and 5 show the minutes loading row while the minutes tab is
     * selected, and getMeetingState returns it.
     */
    int meetingState;

    int summaryState;

    /**
     * Chat state parked while ready is false, with -1 meaning nothing is parked. Each early update
     * overwrites this field and pendingList, so only the latest one is replayed.
     */
    private int pendingState = -1;
    private List<Object> pendingList = null;
    /**
     * Becomes true on the first show call and is never cleared in this class. Until then chat
     * updates are parked and setSelectType skips its tab analytics event.
     */
    private boolean ready;

    /**
     * When true, showChapterSmall shows chapter time and title over a per-chapter tint and the
     * strip title gets a 14dp margin. The close buttons, strip taps and insight updates set it to
     * false.
     */
    private boolean autoPlay;
    private boolean meetingShareAvailable = false;

    /**
     * Reference mode content: the text shown on two lines in the strip, a source type that picks
     * the icon (1 minutes, 2 insight tag), and the insight tag.
     */
    private String referenceText = null;
    private int referenceSourceType = 0;
    private String referenceTag = null;
    /**
     * Previous positionOffsetPixels seen in onPageScrolled, compared with the new value to tell
     * the drag direction.
     */
    private int lastOffset = 0;
    /**
     * Pixels dragged since the last early notification. Crossing 40 fires one notification and
     * resets it to 0.
     */
    private int scrollDistance = 0;
    /**
     * Page last requested through setCurrentItemWithFlag, used to set forwardScroll for tab taps.
     */
    private int currentPageIndex = 0;
    /**
     * Guard so each drag toward the chat page refreshes the chat session at most once. It is
     * cleared when the pager goes idle.
     */
    private boolean chatTriggered = false;
    /**
     * Same once-per-gesture guard for the minutes loading notification on a drag back toward page
     * 0.
     */
    private boolean pageSettled = false;
    private boolean scrollHandled = false;
    /**
     * Records which loading title was last written, so dotTitle is set once per loading phase
     * rather than on every refresh.
     */
    private boolean summaryLoadingShown = false;
    private boolean chatLoadingShown = false;

    public AiBaseLayout(Context context) {
        this(context, null);
    }

    public AiBaseLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AiBaseLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews(context);
    }

    /**
     * Card container that every animation scales, resizes and clips. Its outline provider supplies
     * the rounded corners.
     */
    private RelativeLayout rootView;

    // 当前 rootView 的圆角半径
    private int cornerRadius;
    /**
     * Card height in expanded state, first computed in the post from initViews and recomputed when
     * showWithLayout opens expanded. The collapse and expand animations interpolate between this
     * value and the strip height.
     */
    private int expandedHeight;
    /**
     * 0 means the expanded card and any other value means the strip. Strip and loading-row taps
     * are ignored while it is 0.
     */
    private int aiState;

    /**
     * Two-entry array of the same shape as the one showChapterSmall builds, with -1 in both slots,
     * passed to GradientShadowDrawable for the plain strip background.
     */
    private static final int[] unsetIds = new int[]{-1, -1};

    private Context context;

    /**
     * Whether the order's transcription finished. It gates the share and template icons and is
     * passed to the chat fragment's forced-input flag.
     */
    private boolean orderTransComplete;

    /**
     * True between enterReferenceState and exitReferenceState. refreshLoadingState exits reference
     * mode on every call.
     */
    private boolean referenceState = false;

    /**
     * Set while a collapse or hide runs, and cleared by finishSmallLayout, the hide end callback
     * or cancelRunningAnimation.
     */
    private boolean animating = false;
    /**
     * Set while hideWithAnimation's scale-out runs. A second hide call then returns early, and
     * cancelRunningAnimation uses it to know a hide was in progress.
     */
    private boolean hiding = false;

    private AnimatorSet animatorSet; // 当前正在执行的缩小动画
    private ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {

        }
    };
    /**
     * Pager pages in order: minutes at index 0 and chat at 1. Every selectedTab check in this
     * class assumes this order, so tabs and positions must stay aligned.
     */
    private List<Fragment> fragments;

    /**
     * Index of the selected tab, written only by setSelectType: 0 for minutes, 1 for chat, 2 for
     * the right button, which initPager hides.
     */
    private int selectedTab;

    /**
     * True while a tab tap drives the pager to another page, so onPageScrolled skips its direction
     * tracking. It is cleared when the pager becomes idle.
     */
    private boolean pageSwitching;
    private View loadingView;

    /**
     * Dismisses the chat keyboard whenever index 0 is chosen, both from tab taps and from page
     * selection.
     */
    private void onTabChanged(int index) {
        if (index == 0) {
            pauseChatFragment();
        }
    }

    /**
     * Pausing here means dismissing the chat keyboard. Nothing happens without a chat fragment.
     */
    private void pauseChatFragment() {
        if (chatFragment != null) {
            chatFragment.dismissKeyboard();
        }
    }

    /**
     * Reports the page index as the type field of an analytics event. It runs on page selection,
     * or on a tap that lands on the page already shown.
     */
    private void trackPageType(int index) {
        HashMap<String, String> aimap = new HashMap<>();
        aimap.put("type", "" + index);
        IDataUtils.reportEventInModule("AIM", "AIM0001", aimap);
    }

    /**
     * The left, middle and right labels map to pages 0, 1 and 2 through setCurrentItemWithFlag.
     */
    private void onMiddleTabClick(View v) {
        setCurrentItemWithFlag(1);
    }

    private void onLeftTabClick(View v) {
        setCurrentItemWithFlag(0);
    }

    private void onRightTabClick(View v) {
        setCurrentItemWithFlag(2);
    }

    /**
     * Inflates with this view as root, so root and this are the same view. It then finds the views
     * and defers sizing to a post, so layout params and screen metrics are available. The early
     * dp32 radius keeps the corners clipped before that post runs.
     */
    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View root = inflater.inflate(com.elsavia.tjapp.R.layout.layout_ai_base, this);

        rootView = root.findViewById(com.elsavia.tjapp.R.id.root_view);
        applyCornerRadius(DisplayUtil.dpToPx(32));
        closeBigButton = root.findViewById(com.elsavia.tjapp.R.id.img_close_big);
        meetingShareView = root.findViewById(com.elsavia.tjapp.R.id.iv_meeting_share_top);
        summaryTemplatesView = root.findViewById(com.elsavia.tjapp.R.id.iv_summary_templates_top);
        flBtnLeft = root.findViewById(com.elsavia.tjapp.R.id.fl_btn_left);
        flBtnMiddle = root.findViewById(com.elsavia.tjapp.R.id.fl_btn_middle);
        btnLeft = root.findViewById(com.elsavia.tjapp.R.id.btn_left);
        btnMiddle = root.findViewById(com.elsavia.tjapp.R.id.btn_middle);
        btnRight = root.findViewById(com.elsavia.tjapp.R.id.btn_right);
        dotTitle = root.findViewById(com.elsavia.tjapp.R.id.dot_title);
        viewPager = root.findViewById(com.elsavia.tjapp.R.id.view_page);
        chapterOverviewText = root.findViewById(com.elsavia.tjapp.R.id.tv_chapter_overview);
        tabLayout = root.findViewById(com.elsavia.tjapp.R.id.ll_tab);
        bigStateLayout = root.findViewById(com.elsavia.tjapp.R.id.ll_big_state);
        // Software layers for the tab frames and the strip background view, whose backgrounds are
        // ShadowRectDrawable and GradientShadowDrawable.
        flBtnLeft.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        flBtnMiddle.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // 给每个 FrameLayout 设置各自的 tab 背景
        flBtnLeft.setBackground(createTabBackground());
        flBtnMiddle.setBackground(createTabBackground());


        // 小状态初始化
        smallStateLayout = root.findViewById(com.elsavia.tjapp.R.id.ll_small_state);
        smallBgView = root.findViewById(com.elsavia.tjapp.R.id.iv_small_state_bg);
        smallBgView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        smallContentLayout = root.findViewById(com.elsavia.tjapp.R.id.ll_small_content);
        // Pins the strip content to the same 60dp height used for the collapsed card.
        fixSmallContentHeight();
        smallTitleIcon = root.findViewById(com.elsavia.tjapp.R.id.iv_small_title);
        actionLayout = root.findViewById(com.elsavia.tjapp.R.id.ll_action);
        loadingView = root.findViewById(com.elsavia.tjapp.R.id.ll_loading);
        timeText = root.findViewById(com.elsavia.tjapp.R.id.tv_time);
        titleText = root.findViewById(com.elsavia.tjapp.R.id.tv_title);
        // Starts the strip in its default look: default icon, one-line title and a hidden close
        // arrow.
        resetSmallIcon();
        resetSmallTitleStyle();
        closeSmallButton = root.findViewById(com.elsavia.tjapp.R.id.img_close_small);
        setSmallArrowVisible(false);
        // 按钮点击事件
        closeBigButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                autoPlay = false;
                hideWithAnimation();
            }
        });
        meetingShareView.setOnClickListener(this::onMeetingShareClick);
        summaryTemplatesView.setOnClickListener(this::onSummaryTemplatesClick);
        closeSmallButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                autoPlay = false;
                hideWithAnimation();
            }
        });
        // The action row and the loading row share this behaviour: in strip state they stop auto
        // play and ask the listener to handle the tap.
        actionLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (aiState != 0) { // 仅非展开状态响应点击
                    autoPlay = false;
                    if (listener != null) {
                        listener.onSmallStateClick();
                    }
                }
            }
        });
        loadingView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (aiState != 0) { // 仅非展开状态响应点击
                    autoPlay = false;
                    if (listener != null) {
                        listener.onSmallStateClick();
                    }
                }
            }
        });
        // An empty handler still consumes clicks, so taps on the expanded card do not fall through
        // to views beneath it.
        bigStateLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 拦截整个大卡片的点击透传
            }
        });


        // Runs after the view is attached and queued layout has happened, when rootView's layout
        // params exist.
        rootView.post(new Runnable() {
            @Override
            public void run() { 
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) rootView.getLayoutParams();
                // Example: a 2400px real screen, an 80px status bar, 90dp at density 3 (270px) and
                // a 120px navigation bar give 2400 - 80 - 270 - 120 = 1930px.
                expandedHeight = DisplayUtil.getRealScreenHeight() - DisplayUtil.getStatusBarHeight(context)
                        - DisplayUtil.dpToPx(90) - DisplayUtil.getNavigationBarHeight();
                params.height = expandedHeight;
                params.topMargin = DisplayUtil.getStatusBarHeight(context);
                params.leftMargin = DisplayUtil.dpToPx(4);
                params.rightMargin = DisplayUtil.dpToPx(4);
                rootView.setLayoutParams(params);


                // Cached so that showBigMeeting and resetBigBackground can restore it without
                // rebuilding it.
                rootBackground = createRoundedBackground(Color.parseColor("#ffFAFAFA"), Color.parseColor("#ffFAFAFA"), DisplayUtil.dpToPx(1), DisplayUtil.dpToPx(32));

                rootView.setBackground(rootBackground);

                // applyCornerRadius returns early when the radius is unchanged, so this does
                // nothing if the earlier dp32 call already applied it.
                applyCornerRadius(DisplayUtil.dpToPx(32));
            }
        });


        initPager();
    }

    /**
     * Height of the collapsed strip and the lower end of every height animation. At density 3,
     * 60dp is 180px.
     */
    private int getSmallStateHeight() {
        return DisplayUtil.dpToPx(60);
    }

    /**
     * Changes the content height only when it differs, avoiding a needless relayout. A missing
     * view or missing params leaves it as is.
     */
    private void fixSmallContentHeight() {
        if (smallContentLayout == null) {
            return;
        }
        android.view.ViewGroup.LayoutParams contentParams = smallContentLayout.getLayoutParams();
        int h = getSmallStateHeight();
        if (contentParams != null && contentParams.height != h) {
            contentParams.height = h;
            smallContentLayout.setLayoutParams(contentParams);
        }
    }

    /**
     * 切换 tab 时通知两个 fragment 各自是否为当前可见页。
     */
    private void updateFragmentVisibility() {
        // The minutes fragment may share only on tab 0, and chat is told it is visible only on tab
        // 1.
        if (meetingFragment != null) {
            meetingFragment.setShareEnabled(selectedTab == 0);
        }
        if (chatFragment != null) {
            chatFragment.setPageVisible(selectedTab == 1);
        }
    }

    /**
     * Local dp conversion through the resource display metrics, truncated to int. It is used for
     * the guide popup size and offsets.
     */
    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp,
                getResources().getDisplayMetrics());
    }

    private void dismissGuidePopup(View v) {
        guidePopup.dismiss();
    }

    /**
     * Runs after a delay, so every condition is checked again: the template icon must still be
     * visible, this view must be shown, and the guide check must pass. Showing stores the shown
     * flag, so the guide appears once.
     */
    private void showGuidePopup() {
        if (summaryTemplatesView == null || summaryTemplatesView.getVisibility() != VISIBLE || !isShown()) {
            return;
        }
        // The stored update mark and the shown flag go to AiRequestChecks.shouldShowTemplateGuide,
        // which decides whether the guide is due.
        String appMarkUpdate = SharedPrefsUtil.getStringWithDefault(context, "app_mark_update", "");
        boolean shouldShow = AiRequestChecks.shouldShowTemplateGuide(appMarkUpdate, "7.0.5297",
                SharedPrefsUtil.getBoolean3(context, PreferenceKeys.isShowedSummaryTemplateGuideKey, false));
        if (!shouldShow) {
            return;
        }
        View popupView = LayoutInflater.from(context).inflate(R.layout.pop_summary_template_tip, null);
        // Popup sized 205 by 143 dp. Its button closes it through dismissGuidePopup.
        guidePopup = new PopupWindow(popupView, dpToPx(205), dpToPx(143), true);
        guidePopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        guidePopup.setOutsideTouchable(false);
        popupView.findViewById(R.id.tv_summary_template_guide_get)
                .setOnClickListener(this::dismissGuidePopup);

        // Anchored below the template icon, shifted 92dp left and 8dp up.
        guidePopup.showAsDropDown(summaryTemplatesView, -dpToPx(92), -dpToPx(8));
        SharedPrefsUtil.putBoolean(context, PreferenceKeys.isShowedSummaryTemplateGuideKey, true);
    }

    /**
     * Schedules the guide 350ms later when it is due and not already showing. showGuidePopup
     * repeats the checks because the panel may change in between.
     */
    private void scheduleGuidePopup() {
        String appMarkUpdate = SharedPrefsUtil.getStringWithDefault(context, "app_mark_update", "");
        if (!AiRequestChecks.shouldShowTemplateGuide(appMarkUpdate, "7.0.5297",
                SharedPrefsUtil.getBoolean3(context, PreferenceKeys.isShowedSummaryTemplateGuideKey, false))) {
            return;
        }
        if (guidePopup != null && guidePopup.isShowing()) {
            return;
        }
        postDelayed(this::showGuidePopup, 350);
    }

    /**
     * Refreshes the chat session only while the chat tab is selected.
     */
    private void refreshChatPanel() {
        if (chatFragment != null && selectedTab == 1) {
            chatFragment.refreshSession();
        }
    }

    /**
     * Creates both fragments and wires the pager, tab labels and initial selection. The offscreen
     * limit equals the page count, so both pages stay alive across tab switches.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initPager() {
        SystemClock.elapsedRealtime();

        if (fragments == null) {
            fragments = new ArrayList<>();
        }
        chatFragment = new AiChatFragment();
        meetingFragment = new AiMeetingMinutesV2Fragment();


        fragments.add(meetingFragment);
        fragments.add(chatFragment);


        tabLayout.setVisibility(VISIBLE);
        chapterOverviewText.setVisibility(GONE);
        btnRight.setVisibility(GONE);


        viewPager.setOffscreenPageLimit(fragments.size());

        // The context must be a FragmentActivity because the adapter needs its support fragment
        // manager. Any other context throws ClassCastException at this cast.
        FragmentListPagerAdapter adapter = new FragmentListPagerAdapter(((FragmentActivity) context).getSupportFragmentManager(), fragments);

        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                // Whenever the reported page is not the first one, the chat keyboard is dismissed.
                if (position != 0) {
                    pauseChatFragment();
                }
                // Scrolls driven by a tab tap skip the early notifications below.
                if (pageSwitching) return;

                // A zero offset is the settled position and adds nothing to the drag tracking.
                if (positionOffsetPixels == 0) return;

                // 根据偏移像素的变化判断滚动方向
                boolean scrollingRight = lastOffset < positionOffsetPixels;
                // forwardScroll is shared with setCurrentItemWithFlag, which sets it from the tab
                // indices instead.
                forwardScroll = scrollingRight;

                // 累计滚动距离
                scrollDistance += Math.abs(positionOffsetPixels - lastOffset);
                lastOffset = positionOffsetPixels;

                // Example: starting from lastOffset 0, offsets 10, 30 and 55 add 10, 20 and 25.
                // The total of 55 passes 40, so one notification fires and the count restarts.
                if (scrollDistance > 40) {
                    if (forwardScroll) {
                        // 向对话页滚动 -> 提前通知 Chat Fragment
                        if (position == 0 && chatFragment != null && !chatTriggered) {
                            // position stays 0 for any drag between the first and second page, in
                            // either direction.
                            chatFragment.refreshSession();
                            chatTriggered = true;
                        }
                    } else {
                        // 向纪要页滚动 -> 提前通知 Meeting Fragment
                        if (position == 0 && meetingFragment != null && !pageSettled) {
                            // Tells the minutes fragment that loading started. The show methods
                            // pass false when the minutes tab is current.
                            meetingFragment.onLoadingChanged(true);
                            pageSettled = true;
                        }
                    }

                    scrollDistance = 0; // 重置
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // ViewPager 完全静止才重置
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    // Idle ends one gesture. All per-gesture guards and the distance counter
                    // reset, so the next drag can notify again.
                    pageSwitching = false;
                    pageSettled = false;
                    scrollHandled = false;
                    chatTriggered = false;
                    scrollDistance = 0;
                }
            }

            // Fires for swipes and for tab taps that change the page, keeping tab selection and
            // analytics in step with the pager.
            @Override
            public void onPageSelected(int position) {
                setSelectType(position);
                trackPageType(position);
            }
        });

        btnLeft.setOnClickListener(this::onLeftTabClick);
        btnMiddle.setOnClickListener(this::onMiddleTabClick);
        btnRight.setOnClickListener(this::onRightTabClick);

        // The initial selection runs before ready is set, so no tab-click event is reported for
        // it.
        setSelectType(0);

        viewPager.setCurrentItem(0);

    }

    /**
     * Direction of the latest drag or tab jump, true toward higher page indices.
     */
    private boolean forwardScroll = true;

    public boolean isMeetingTab() {
        return selectedTab == 0;
    }

    public boolean isReferenceMode() {
        return referenceState;
    }

    /**
     * Always opens the expanded card. It cancels any hide, marks ready, restores expanded height
     * and the cached background when coming from the strip, and scales in from 0. It then rebinds
     * the chat session and replays any parked chat state.
     */
    public void showBigMeeting(String orderId, String uid, String orderSource, boolean orderTransComplete,
                               long audioStartTime, long audioEndTime) {

        // Cancelling first keeps a running hide from setting the view GONE after this show.
        cancelRunningAnimation();

        ready = true;
        setOrderTransComplete(orderTransComplete);

        this.setVisibility(View.VISIBLE);
        updateSummaryTemplateVisibility();
        rootView.setAlpha(1f);

        // Coming from the strip reuses expandedHeight as last computed and the background cached
        // by the first-layout post.
        if (aiState != 0) {
            aiState = 0;
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) rootView.getLayoutParams();
            params.height = expandedHeight;
            rootView.setLayoutParams(params);
            rootView.setBackground(rootBackground);
            applyCornerRadius(DisplayUtil.dpToPx(32));
        }

        // Scale runs from 0 to 1 around the pivot set by setPivot, with a slight overshoot.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(rootView, "scaleX", 0f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(rootView, "scaleY", 0f, 1f);
        scaleX.setDuration(300);
        scaleY.setDuration(300);
        scaleX.setInterpolator(new OvershootInterpolator(0.5f));
        scaleY.setInterpolator(new OvershootInterpolator(0.5f));
        bigStateLayout.setVisibility(View.VISIBLE);
        smallStateLayout.setVisibility(View.GONE);

        scaleX.start();
        scaleY.start();

        // bindSession runs before refreshSession so the refresh loads the newly bound order.
        if (chatFragment != null) {
            chatFragment.bindSession(orderId, uid, orderSource, orderTransComplete, audioStartTime, audioEndTime);
            chatFragment.refreshSession();
        }

        updateFragmentVisibility();

        // The chat tab gets a second refresh after being marked visible. On the minutes tab, the
        // minutes fragment is told loading ended.
        if (selectedTab == 1) {
            if (chatFragment != null) {
                chatFragment.setPageVisible(true);
                chatFragment.refreshSession();
            }
        } else if (selectedTab == 0) {
            if (meetingFragment != null) {
                meetingFragment.onLoadingChanged(false);
            }
        }


        // Replays a chat update that arrived before the first show, now that ready is true.
        flushPendingState();
    }

    /**
     * layoutType 0 opens expanded and any other value opens the strip. When already visible and no
     * hide was cancelled, it returns after updating ready and the trans-complete flag, so repeat
     * calls do not replay the scale-in.
     */
    public void showWithLayout(String orderId, String uid, String orderSource, boolean orderTransComplete,
                               int layoutType, long audioStartTime, long audioEndTime) {
        boolean cancelled = cancelRunningAnimation();

        if (!ready) {
            ready = true;

        }
        setOrderTransComplete(orderTransComplete);

        boolean isAlreadyVisible = this.getVisibility() == View.VISIBLE;

        // cancelled is true when a hide was running. In that case the view may still be VISIBLE
        // but shrinking, so it must be shown again.
        if (isAlreadyVisible && !cancelled) {
            return;
        }


        this.setVisibility(View.VISIBLE);
        updateSummaryTemplateVisibility();
        rootView.setAlpha(1f);

        // Size and background are rebuilt only when the mode changes.
        if (aiState != layoutType) {
            aiState = layoutType;
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) rootView.getLayoutParams();
            params.topMargin = DisplayUtil.getStatusBarHeight(context);
            params.leftMargin = DisplayUtil.dpToPx(4);
            params.rightMargin = DisplayUtil.dpToPx(4);
            Drawable base;
            // The expanded height here subtracts 134dp, not the 90dp used after first layout, and
            // it replaces expandedHeight for later animations. Example with a 2400px screen, 80px
            // status bar, 120px navigation bar and density 3: 2400 - 80 - 402 - 120 = 1798px.
            if (layoutType == 0) {
                expandedHeight = DisplayUtil.getRealScreenHeight()
                        - DisplayUtil.getStatusBarHeight(context)
                        - DisplayUtil.dpToPx(134)
                        - DisplayUtil.getNavigationBarHeight();
                params.height = expandedHeight;



                GradientDrawable bg = createRoundedBackground(
                        Color.parseColor("#ffFAFAFA"), Color.parseColor("#ffFAFAFA"), DisplayUtil.dpToPx(1), DisplayUtil.dpToPx(32));
                base = bg;

            } else {
                // Strip mode uses the 60dp height with 16dp corners on both the background and the
                // clip.
                params.height = getSmallStateHeight();
                GradientDrawable bg = createRoundedBackground(
                        Color.parseColor("#ffFAFAFA"), Color.parseColor("#ffFAFAFA"), DisplayUtil.dpToPx(1), DisplayUtil.dpToPx(16));
                base = bg;

            }

            rootView.setBackground(base);
            rootView.setLayoutParams(params);

            applyCornerRadius(layoutType == 0 ? DisplayUtil.dpToPx(32) : DisplayUtil.dpToPx(16));
        }

        // Layout visibility follows layoutType on every call, even when the mode did not change.
        bigStateLayout.setVisibility(layoutType == 0 ? VISIBLE : GONE);
        smallStateLayout.setVisibility(layoutType != 0 ? View.VISIBLE : View.GONE);

        if (chatFragment != null) {
            chatFragment.bindSession(orderId, uid, orderSource, orderTransComplete, audioStartTime, audioEndTime);
            chatFragment.refreshSession();
        }

        updateFragmentVisibility();

        if (chatFragment != null && selectedTab == 1) {
            chatFragment.setPageVisible(true);
            chatFragment.refreshSession();
        } else if (selectedTab == 0) {
            if (meetingFragment != null) {
                meetingFragment.onLoadingChanged(false);
            }
        }


        ObjectAnimator scaleX = ObjectAnimator.ofFloat(rootView, "scaleX", 0f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(rootView, "scaleY", 0f, 1f);
        scaleX.setDuration(300);
        scaleY.setDuration(300);
        scaleX.setInterpolator(new OvershootInterpolator(0.5f));
        scaleY.setInterpolator(new OvershootInterpolator(0.5f));
        scaleX.start();
        scaleY.start();

        // Replays any parked chat update, as showBigMeeting does.
        flushPendingState();
    }

    /**
     * Opens straight into the strip with a scale-in. No session is bound and no parked state is
     * replayed, and it returns early if already visible with no hide cancelled.
     */
    public void setSmallWithLayout() {
        boolean cancelled = cancelRunningAnimation();
        boolean isAlreadyVisible = this.getVisibility() == View.VISIBLE;

        if (isAlreadyVisible && !cancelled) {
            return;
        }
        ready = true;


        this.setVisibility(View.VISIBLE);
        rootView.setAlpha(1f);

        // Only a mode change resizes the card and swaps in the transparent strip background.
        if (aiState != 1) {
            aiState = 1;
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) rootView.getLayoutParams();
            params.height = getSmallStateHeight();
            rootView.setLayoutParams(params);
            applySmallBackground();
        }

        ObjectAnimator scaleX = ObjectAnimator.ofFloat(rootView, "scaleX", 0f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(rootView, "scaleY", 0f, 1f);
        scaleX.setDuration(300);
        scaleY.setDuration(300);
        scaleX.setInterpolator(new OvershootInterpolator(0.5f));
        scaleY.setInterpolator(new OvershootInterpolator(0.5f));
        bigStateLayout.setVisibility(View.GONE);
        smallStateLayout.setVisibility(View.VISIBLE);
        scaleX.start();
        scaleY.start();
    }

    /**
     * Asks the chat fragment to reload its session, whatever tab is selected.
     */
    public void refreshChatList() {
        if (chatFragment != null) chatFragment.refreshSession();
    }

    /**
     * The template icon shows only on the minutes tab, after transcription completes, and once the
     * minutes fragment reports its host ready. Showing it may schedule the guide popup.
     */
    public void updateSummaryTemplateVisibility() {
        if (summaryTemplatesView == null) {
            return;
        }
        boolean shouldShow = selectedTab == 0 && orderTransComplete && meetingFragment != null && meetingFragment.isHostReady();
        summaryTemplatesView.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
        if (shouldShow) {
            scheduleGuidePopup();
        }
    }

    /**
     * Puts reference text on the strip, and ignores empty text. From the expanded card it first
     * starts the collapse without a loading refresh, then fills the strip. From the strip it only
     * updates the content, and autoPlay becomes true in both cases.
     */
    public void enterReferenceState(String contentText, int sourceType, String insightTag) {
        if (TextUtils.isEmpty(contentText)) {
            return;
        }
        AppLogger.debug("AiReferenceFlow", "enterReferenceState sourceType=" + sourceType
                + ", tag=" + insightTag + ", state=" + aiState + ", contentLength=" + contentText.length()
                + ", t=" + SystemClock.elapsedRealtime());
        if (aiState == 0) {
            animateBigToSmall(false);
            referenceState = true;
            referenceText = contentText;
            referenceSourceType = sourceType;
            referenceTag = insightTag;
            autoPlay = true;
            showReferenceSmall();
        } else {
            referenceState = true;
            referenceText = contentText;
            referenceSourceType = sourceType;
            referenceTag = insightTag;
            autoPlay = true;
            showReferenceSmall();
        }
    }

    /**
     * Clears reference data and returns the icon, title style and close arrow to defaults. The
     * title text itself is left unchanged.
     */
    public void exitReferenceState() {
        referenceState = false;
        referenceText = null;
        referenceSourceType = 0;
        referenceTag = null;
        setSmallArrowVisible(false);
        resetSmallIcon();
        resetSmallTitleStyle();
    }

    /**
     * Redraws the reference strip only when reference mode holds non-empty text.
     */
    public void refreshReferenceIfNeeded() {
        if (referenceState && !TextUtils.isEmpty(referenceText)) {
            showReferenceSmall();
        }
    }

    /**
     * Fills the strip with a chapter and hides the loading row. With autoPlay it shows the time
     * (hidden when empty) and the title over a tint chosen by index. Otherwise it shows the
     * default icon and a prompt to open the full card.
     */
    public void showChapterSmall(String time, String title, int index) {
        setSmallArrowVisible(false);
        // Title margin follows autoPlay: 14dp while playing, 8dp otherwise.
        updateSmallTitleMargin();
        resetSmallIcon();
        resetSmallTitleStyle();
        if (autoPlay) {
            timeText.setVisibility(TextUtils.isEmpty(time) ? GONE : VISIBLE);
            smallTitleIcon.setVisibility(GONE);
            timeText.setText(time);
            titleText.setText(title);
            // 按章节序号循环选取背景色
            int[] bgColors = {-1,
                    Color.parseColor((new String[]{"#333068E2", "#33E88D0D", "#332E8EBB", "#338D45B2", "#33F0C20E",
                            "#3333A44F", "#33358AE5", "#33D646B8", "#33C6425B", "#3339A4B8", "#33AF8C61", "#335554BE",
                            "#33E84E4E"})[index % 13])};
            // Tints cycle every 13 chapters, so index 14 gives 14 % 13 = 1, the second entry.
            // Java's % keeps the sign, so index must be non-negative.
            smallBgView.setBackground(new GradientShadowDrawable(context, bgColors));
        } else {
            smallTitleIcon.setImageResource(R.drawable.icon_small_title);
            smallTitleIcon.setVisibility(VISIBLE);
            timeText.setVisibility(GONE);
            titleText.setText(ResourceUtils.getString(R.string.txt_ai_chapter_open_big));
            applySmallIconBackground();
        }
        actionLayout.setVisibility(VISIBLE);
        loadingView.setVisibility(GONE);
    }

    public void prepare() {

    }

    /**
     * Sets the clip radius for rootView's outline. A null root, a non-positive radius or an
     * unchanged radius return early. The provider reads the cornerRadius field each time it is
     * asked for the outline.
     */
    private void applyCornerRadius(int radius) {
        if (rootView == null) return;
        if (radius <= 0) return;
        if (cornerRadius == radius) return; // 半径没变，不需要重设

        cornerRadius = radius;

        // Clipping to the outline makes the background and children follow the rounded corners.
        rootView.setClipToOutline(true);
        rootView.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), cornerRadius);
                }
        });


        // 强制刷新一次，避免圆角不生效
        rootView.invalidateOutline();
    }

    /**
     * 根据收缩进度(0-1)更新 root 背景与圆角
     */
    private void applyShrinkProgress(float fraction) {
        // Drops the root background while shrinking, so only the radius and height change on the
        // card itself.
        rootView.setBackgroundColor(Color.TRANSPARENT);
        // The radius goes from 32dp at fraction 0 to 16dp at 1. At density 3 and fraction 0.5 this
        // is 96 - 48 * 0.5 = 72px.
        int radius = (int) (DisplayUtil.dpToPx(32) - DisplayUtil.dpToPx(16) * fraction);
        applyCornerRadius(radius);
        rootView.requestLayout();
    }

    /**
     * 小状态：透明 root + dp16 半径 + 渐变阴影背景
     */
    private void applySmallBackground() {
        // Strip look: transparent root, 16dp clip and the plain gradient shadow behind the strip
        // content.
        rootView.setBackgroundColor(Color.TRANSPARENT);
        applyCornerRadius(DisplayUtil.dpToPx(16));
        applySmallIconBackground();
        rootView.requestLayout();
    }

    /** 小状态下更新背景图为渐变阴影 */
    private void applySmallIconBackground() {
        // Builds a new drawable on each call, passing unsetIds in place of the chapter color pair.
        smallBgView.setBackground(new GradientShadowDrawable(context, unsetIds));
    }

    /**
     * 收缩动画：将 root 从展开高度平滑缩至小状态高度，切换到小状态布局
     */
    private void animateBigToSmall(boolean refresh) {
        // Collapses the expanded card. It switches layouts and aiState at once, then animates the
        // height from expandedHeight to the strip height over 300ms. refresh re-evaluates the
        // loading row first. Both cancel and end run finishSmallLayout, and only a normal end
        // calls onExpanded.
        long t0 = SystemClock.elapsedRealtime();
        AppLogger.debug("AiReferenceFlow", "bigToSmall start showLoading=" + refresh
                + ", state=" + aiState + ", isReferenceState=" + referenceState + ", t=" + t0);

        if (refresh) {
            refreshLoadingState();
        }

        pauseChatFragment();
        if (listener != null) listener.onCollapseStart();
        // aiState changes before the animation, so strip taps respond at once and a later
        // showWithLayout sees strip mode.
        aiState = 1;
        animating = true;
        bigStateLayout.setVisibility(View.GONE);
        smallStateLayout.setVisibility(View.VISIBLE);
        applySmallBackground();

        ValueAnimator va = ValueAnimator.ofFloat(0f, 1f).setDuration(300);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float fraction = (float) valueAnimator.getAnimatedValue();

                ConstraintLayout.LayoutParams p = (ConstraintLayout.LayoutParams) rootView.getLayoutParams();
                // Example: expandedHeight 1930, strip 180 and fraction 0.5 give 1930 - 1750 * 0.5
                // = 1055px.
                p.height = (int) (expandedHeight - (expandedHeight - getSmallStateHeight()) * fraction);
                rootView.setLayoutParams(p);

                applyShrinkProgress(fraction);
            }
        });
        va.setInterpolator(new AccelerateDecelerateInterpolator());
        va.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                AppLogger.debug("AiReferenceFlow", "bigToSmall cancel cost=" + (SystemClock.elapsedRealtime() - t0));
                finishSmallLayout();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                AppLogger.debug("AiReferenceFlow", "bigToSmall end cost=" + (SystemClock.elapsedRealtime() - t0));
                finishSmallLayout();
                if (listener != null) listener.onExpanded();
            }
        });
        va.start();
        // Chat is marked collapsed as soon as the animation starts, not at its end.
        AiChatFragment cf = chatFragment;
        if (cf != null) cf.setCollapsed(true);
    }

    /** 动画结束后确保 root 为小状态最终态并重置标记 */
    private void finishSmallLayout() {
        // Snaps to the exact strip height, since the last frame may truncate or a cancel may stop
        // midway.
        ConstraintLayout.LayoutParams p = (ConstraintLayout.LayoutParams) rootView.getLayoutParams();
        p.height = getSmallStateHeight();
        rootView.setLayoutParams(p);
        animating = false;
        applySmallBackground();
    }

    /**
     * Applies a chat update that arrived before ready. A non-null list is replayed as
     * updateChatState would, and a null list in the mode-only form. The fields are cleared before
     * dispatch, so a nested call cannot replay the update twice.
     */
    private void flushPendingState() {
        int s = pendingState;
        // -1 marks that nothing is parked.
        if (s < 0) return;
        List<Object> list = pendingList;
        pendingState = -1;
        pendingList = null;
        AiChatFragment cf = chatFragment;
        if (cf != null) {
            if (list != null) cf.updateItems(s, list);
            else cf.updateMode(s);
        }
        // Loading and insight handling follow, as in updateChatState. handleInsightUpdate returns
        // early on a null list.
        refreshLoadingState();
        handleInsightUpdate(s, list);
    }

    /**
     * 取消当前正在运行的隐藏动画
     * @return true 表示本次确实取消了一个动画
     */
    private boolean cancelRunningAnimation() {
        // Cancels a running hide and reports whether one was in progress. Listeners are removed
        // before cancel, so the hide's end callback cannot set the view GONE or call onHidden.
        // Flags reset only if something was running.
        boolean wasAnimating = animatorSet != null || hiding;
        if (animatorSet != null) {
            animatorSet.removeAllListeners();
            animatorSet.cancel();
            animatorSet = null;
        }
        if (wasAnimating) {
            hiding = false;
            animating = false;
        }
        return wasAnimating;
    }

    // ========== 按钮图标区 ==========

    private void onMeetingShareClick(View v) {
        // Share requests go to the minutes fragment.
        if (meetingFragment != null) {
            meetingFragment.requestShare();
        }
    }

    /**
     * Reports the tap, then calls the minutes fragment's startRecording.
     */
    private void onSummaryTemplatesClick(View v) {
        IDataUtils.reportSimpleEventWithModule(getContext(), "A08_R001", "A08");
        if (meetingFragment != null) {
            meetingFragment.startRecording();
        }
    }

    /**
     * The share icon's visibility and enabled state both follow this flag.
     */
    private void setMeetingShareAvailable(boolean available) {
        meetingShareAvailable = available;
        updateShareButton();
    }

    private void updateShareButton() {
        if (meetingShareView == null) return;
        meetingShareView.setVisibility(meetingShareAvailable ? VISIBLE : GONE);
        meetingShareView.setEnabled(meetingShareAvailable);
    }

    /** 构建带阴影的 tab 按钮背景：选中时显示 ShadowRectDrawable，未选中/按下时透明 */
    private StateListDrawable createTabBackground() {
        // States are matched in the order added, so a selected tab shows the shadow even while
        // pressed. Unselected tabs are transparent whether pressed or idle.
        StateListDrawable bg = new StateListDrawable();
        bg.addState(new int[]{android.R.attr.state_selected},
                new ShadowRectDrawable(context));
        bg.addState(new int[]{android.R.attr.state_pressed},
                new ColorDrawable(Color.TRANSPARENT));
        bg.addState(new int[]{},
                new ColorDrawable(Color.TRANSPARENT));
        return bg;
    }

    /** 处理 insight 更新：在小状态标题区域显示最新条目 */
    private void handleInsightUpdate(int state, List<Object> list) {
        // Only state 5 on the chat tab changes the strip. It takes the last AiResultItem, uses its
        // title or else its text, and shows it with the icon for its tag. Empty text leaves the
        // strip unchanged.
        if (state != 5 || selectedTab != 1) return;
        AiResultItem last = findLastTitleItem(list);
        if (last == null) return;
        String text = last.getTitle();
        if (TextUtils.isEmpty(text)) text = last.getText();
        if (TextUtils.isEmpty(text)) return;

        // A newer insight replaces any reference on the strip and stops auto play.
        referenceState = false;
        referenceText = null;
        referenceSourceType = 0;
        referenceTag = null;
        autoPlay = false;
        updateSmallTitleMargin();
        resetSmallTitleStyle();
        smallTitleIcon.setImageResource(insightIconFor(last.getTag()));
        smallTitleIcon.setVisibility(View.VISIBLE);
        timeText.setVisibility(View.GONE);
        titleText.setText(text);
        applySmallIconBackground();
        setSmallArrowVisible(false);
        actionLayout.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Scans from the end and returns the last AiResultItem, skipping other objects. It returns
     * null for a null or empty list, or when there is no match.
     */
    private AiResultItem findLastTitleItem(List<Object> list) {
        if (list == null || list.isEmpty()) return null;
        for (int i = list.size() - 1; i >= 0; i--) {
            Object o = list.get(i);
            if (o instanceof AiResultItem) return (AiResultItem) o;
        }
        return null;
    }

    /**
     * Reference titles use two lines at 14sp. Null or empty text becomes an empty string.
     */
    private void setSmallTitleText(String text) {
        if (titleText == null) return;
        String value = TextUtils.isEmpty(text) ? "" : text;
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        if (titleText.getMaxLines() != 2) {
            titleText.setMaxLines(2);
        }
        titleText.setText(value);
    }

    /**
     * Default strip title is one line at 14sp. maxLines is set only when it differs, avoiding
     * extra relayouts.
     */
    private void resetSmallTitleStyle() {
        if (titleText == null) return;
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        if (titleText.getMaxLines() != 1) {
            titleText.setMaxLines(1);
        }
    }

    /**
     * Maps insight tags to small icons. Unknown or null tags get the generic insight icon.
     */
    private int insightIconFor(String tag) {
        if (TextUtils.equals("perspective", tag)) return R.drawable.icon_insight_perspective_small;
        if (TextUtils.equals("decision", tag)) return R.drawable.icon_insight_decision_small;
        if (TextUtils.equals("knowledge", tag)) return R.drawable.icon_insight_knowledge_small;
        if (TextUtils.equals("risk", tag)) return R.drawable.icon_insight_risk_small;
        if (TextUtils.equals("action", tag)) return R.drawable.icon_insight_action_small;
        return R.drawable.icon_insight_small;
    }

    /**
     * The strip close button serves as the arrow and is shown only in reference mode.
     */
    private void setSmallArrowVisible(boolean visible) {
        if (closeSmallButton != null) {
            closeSmallButton.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    /**
     * Shows the reference on the strip with a 12dp title margin, the source icon, no time, a
     * two-line title and the close button visible.
     */
    private void showReferenceSmall() {
        if (TextUtils.isEmpty(referenceText)) return;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) titleText.getLayoutParams();
        lp.leftMargin = DisplayUtil.dpToPx(12);
        titleText.setLayoutParams(lp);
        smallTitleIcon.setImageResource(currentSmallIcon());
        smallTitleIcon.setVisibility(View.VISIBLE);
        timeText.setVisibility(GONE);
        setSmallTitleText(referenceText);
        applySmallIconBackground();
        setSmallArrowVisible(true);
        actionLayout.setVisibility(View.VISIBLE);
        loadingView.setVisibility(GONE);
    }

    /**
     * Source type 1 uses the minutes icon, 2 the icon for the insight tag, and anything else the
     * default title icon.
     */
    private int currentSmallIcon() {
        if (referenceSourceType == 1) return R.drawable.icon_type_ai_minutes;
        if (referenceSourceType == 2) return insightIconFor(referenceTag);
        return R.drawable.icon_small_title;
    }

    /**
     * Restores the expanded background and 32dp radius, building the background if the
     * first-layout post has not run yet.
     */
    private void resetBigBackground() {
        if (rootBackground == null) {
            rootBackground = createRoundedBackground(Color.parseColor("#ffFAFAFA"), Color.parseColor("#ffFAFAFA"), DisplayUtil.dpToPx(1), DisplayUtil.dpToPx(32));
        }
        rootView.setBackground(rootBackground);
        applyCornerRadius(DisplayUtil.dpToPx(32));
        rootView.requestLayout();
    }

    /**
     * Default strip icon, skipped while the icon view is not yet found.
     */
    private void resetSmallIcon() {
        if (smallTitleIcon != null) {
            smallTitleIcon.setImageResource(R.drawable.icon_small_title);
        }
    }

    /**
     * Left margin is 14dp with autoPlay and 8dp otherwise.
     */
    private void updateSmallTitleMargin() {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) titleText.getLayoutParams();
        if (autoPlay) {
            lp.leftMargin = DisplayUtil.dpToPx(14);
            titleText.setLayoutParams(lp);
        } else {
            lp.leftMargin = DisplayUtil.dpToPx(8);
            titleText.setLayoutParams(lp);
        }
    }

    /**
     * Host callbacks: a strip tap, the start of a collapse or hide, the normal end of a collapse
     * (onExpanded) and the end of a hide.
     */
    public interface AiBaseLayoutListener {
        void onSmallStateClick();

        /**
         * 开始执行动画收缩
         */
        void onCollapseStart();


        void onExpanded();

        // 隐藏执行的回调
        void onHidden();
    }

    private AiBaseLayoutListener listener;


    public void setAiBaseListener(AiBaseLayoutListener listener) {
        this.listener = listener;
    }

    /**
     * Each call also hides the minutes floating bar and re-evaluates both header icons.
     */
    public void setOrderTransComplete(boolean orderTransComplete) {
        this.orderTransComplete = orderTransComplete;
        if (chatFragment != null) {
            chatFragment.setForceInputVisible(orderTransComplete);
        }
        if (meetingFragment != null) {
            meetingFragment.hideFloatingBar();
        }
        updateSummaryTemplateVisibility();
        updateShareVisibility();
    }

    /**
     * Records the insight state and re-evaluates the loading row.
     */
    public synchronized void updateInsightState(int insightState, List<ChapterItem> list) {
        this.insightState = insightState;
        refreshLoadingState();
    }

    /**
     * Before the first show, the state and list are parked for flushPendingState. Afterwards they
     * go to the chat fragment, then loading and insight handling run. It is synchronized with the
     * other state setters.
     */
    public synchronized void updateChatState(int chatState, List<Object> list) {
        this.chatState = chatState;
        // The parked state here has a list, so the replay uses updateItems.
        if (!ready) {
            pendingState = chatState;
            pendingList = list;
            return;
        }
        AiChatFragment cf = chatFragment;
        if (cf != null) {
            cf.updateItems(chatState, list);
        }
        refreshLoadingState();
        handleInsightUpdate(chatState, list);

    }


    /**
     * Mode-only variant. Before ready it parks with a null list, and it never runs insight
     * handling.
     */
    public synchronized void updateChatStateNoList(int state) {
        this.chatState = state;
        if (!ready) {
            pendingState = state;
            pendingList = null;
            return;
        }
        AiChatFragment cf = chatFragment;
        if (cf != null) {
            cf.updateMode(state);
        }
        refreshLoadingState();
    }


    /**
     * Records the summary state and re-evaluates the loading row.
     */
    public synchronized void updateSummaryState(int summaryState, String summary) {
        this.summaryState = summaryState;
        refreshLoadingState();
    }


    /**
     * Shorthand for the detail form with empty trouble text.
     */
    public synchronized void updateMeetingState(int meetingState, String summary) {

        updateMeetingStateDetail(meetingState, summary, "");
    }

    /**
     * Forwards to the minutes fragment regardless of ready, then re-evaluates the loading row.
     */
    public synchronized void updateMeetingStateDetail(int meetingState, String summary, String troubleText) {
        this.meetingState = meetingState;

        if (meetingFragment != null) {
            meetingFragment.applyMeetingState(meetingState, summary, troubleText);
        }
        // 控制loading可同步显示
        refreshLoadingState();

    }

    /**
     * Asks the minutes fragment to reset its state.
     */
    public void refreshMeetingFragment() {
        if (meetingFragment != null) {
            meetingFragment.resetState();
        }
    }


    /**
     * 缩小到小状态，并刷新 loading 显示
     */
    public void animateToSmall() {
        // Collapse that refreshes the loading row first, unlike the collapse started from
        // enterReferenceState.
        animateBigToSmall(true);
    }



    /**
     * Chooses what the strip shows. Chat loading (chat state 3 on tab 1) wins over minutes loading
     * (meeting state 3 or 5 on tab 0), and otherwise the action row shows. The dot title is
     * written only when that loading kind starts.
     */
    public void refreshLoadingState() {

        // Every call leaves reference mode, so a state update after enterReferenceState resets the
        // reference icon and arrow.
        exitReferenceState();

        // chat 处于状态 3 且 chat 标签可见时展示 loading。
        if (chatState == 3 && selectedTab == 1) {
            actionLayout.setVisibility(GONE);
            loadingView.setVisibility(VISIBLE);
            if (!chatLoadingShown) {
                dotTitle.setText("Chat生成中");
            }
            chatLoadingShown = true;
            summaryLoadingShown = false;
            return;
        }

        // 纪要处于状态 3 或 5 且纪要标签可见时展示 loading。
        if ((meetingState == 3 || meetingState == 5) && isMeetingTabActive()) {
            actionLayout.setVisibility(GONE);
            loadingView.setVisibility(VISIBLE);
            if (!summaryLoadingShown) {
                dotTitle.setText("AI纪要生成中");
            }
            summaryLoadingShown = true;
            chatLoadingShown = false;
        } else {
            actionLayout.setVisibility(VISIBLE);
            loadingView.setVisibility(GONE);
            summaryLoadingShown = false;
            chatLoadingShown = false;
        }
    }

    /**
     * Updates the selection first, then moves the pager, which runs setSelectType again through
     * onPageSelected if the page changes.
     */
    public void setSelectTab(int index) {
        setSelectType(index);
        viewPager.setCurrentItem(index);
    }


    /**
     * Same test as isMeetingTab: tab 0 is the minutes page.
     */
    public boolean isMeetingTabActive() {
        return selectedTab == 0;
    }

    /**
     * Pivot for the scale animations, in rootView coordinates.
     */
    public void setPivot(float centerX, float centerY) {
        rootView.setPivotX(centerX);
        rootView.setPivotY(centerY);
    }

    /**
     * For 0 or 1 it selects the matching frame and label, and for 2 only the right label. Any
     * other index changes no selection but still becomes selectedTab. The header icons and
     * fragment visibility then follow the new tab.
     */
    private void setSelectType(int index) {
        onTabChanged(index);
        if (index == 0) {
            flBtnLeft.setSelected(true);
            flBtnMiddle.setSelected(false);
            btnLeft.setSelected(true);
            btnMiddle.setSelected(false);
            btnRight.setSelected(false);
        } else if (index == 1) {
            flBtnLeft.setSelected(false);
            flBtnMiddle.setSelected(true);
            btnLeft.setSelected(false);
            btnMiddle.setSelected(true);
            btnRight.setSelected(false);
        } else if (index == 2) {
            flBtnLeft.setSelected(false);
            flBtnMiddle.setSelected(false);
            btnLeft.setSelected(false);
            btnMiddle.setSelected(false);
            btnRight.setSelected(true);
        }

        selectedTab = index;

        updateShareVisibility();
        updateSummaryTemplateVisibility();
        updateFragmentVisibility();

        // The tab event is reported only after the first show. Index 0 uses one event id and every
        // other index uses the other.
        if (ready) {
            // 埋点逻辑
            IDataUtils.reportSimpleEventWithModule(getContext(), index == 0 ? "AI00002" : "AI00003", "AI0");
        }

    }

    /**
     * The share icon shows on the minutes tab once transcription is complete.
     */
    private void updateShareVisibility() {
        if (meetingShareView == null) {
            return;
        }
        // 仅会议 Tab 显示分享按钮
        meetingShareView.setVisibility(selectedTab == 0 && orderTransComplete ? VISIBLE : GONE);
    }


    /**
     * Entry point for tab taps. It marks a programmatic switch when the page changes, records the
     * direction and animates the pager. If the page is already current, onPageSelected does not
     * fire, so the page type is reported here.
     */
    public void setCurrentItemWithFlag(int index) {
        boolean pageChanges = viewPager.getCurrentItem() != index;
        pageSwitching = pageChanges;

        forwardScroll = currentPageIndex < index;
        currentPageIndex = index;

        onTabChanged(index);

        viewPager.setCurrentItem(index, true);

        if (!pageChanges) {
            trackPageType(index);
        }
    }


    /**
     * Streaming chunks, errors and completion go to the chat fragment and do nothing without one.
     */
    public void appendStreamChunk(ChatMessage targetMsg, String chunk) {
        if (chatFragment != null) {
            chatFragment.appendStreamChunk(targetMsg, chunk);
        }
    }

    public void onStreamError(ChatMessage targetMsg, String error) {
        if (chatFragment != null) {
            chatFragment.onStreamError(targetMsg, error);
        }
    }

    public void onChatMessageFinished(ChatMessage targetMsg) {
        if (chatFragment != null) {
            chatFragment.finishMessage(targetMsg);
        }
    }

    public void setChapterInterface(AiChapterOverviewFragment.OverviewListener listener) {

    }


    /**
     * The share listener goes to the minutes fragment.
     */
    public void setMeetingInterface(AiMeetingMinutesV2Fragment.ShareListener listener) {
        // 设置会议分享
        if (meetingFragment != null) {
            meetingFragment.setActionListener(listener);
        }
    }

    /**
     * The chat listener goes to the chat fragment.
     */
    public void setChatInterface(AiChatFragment.ChatListener listener) {
        if (chatFragment != null) {
            chatFragment.setListener(listener);
        }
    }

    /**
     * Suggested questions go to the chat fragment as its prompt item, null included.
     */
    public void setSuggestedQuestions(SuggestedQuestions questions) {
        if (questions != null) {
            questions.getQuestions();
        }
        if (chatFragment != null) {
            chatFragment.setPromptItem(questions);
        }
    }

    /**
     * Asks the chat fragment to restore its input.
     */
    public void resumeChat() {
        if (chatFragment != null) {
            chatFragment.restoreInput();
        }
    }

    public void setAutoPlay(boolean b) {
        autoPlay = b;
    }


    public boolean isAutoPlay() {
        return autoPlay;
    }

    /**
     * Passes the insight listener to the chat fragment as its insight source.
     */
    @Deprecated
    public void setInsightInterface(AiInsightFragment.InsightListener listener) {
        if (chatFragment != null) {
            chatFragment.setInsightSource(listener);
        }
    }

    /**
     * Without permission, chat moves to state 2. Granting permission changes nothing here.
     */
    public synchronized void setInsightPermission(boolean hasPermission) {
        if (!hasPermission) {
            updateChatStateNoList(2);
            return;
        }
    }

    /**
     * Granting permission moves chat from 0, 2 or 7 to 3, which shows chat loading on tab 1. Other
     * states stay as they are.
     */
    public synchronized void setInsightPermissionAndRefresh(boolean hasPermission) {
        if (!hasPermission) {
            updateChatStateNoList(2);
            return;
        }
        if (chatState == 2 || chatState == 7 || chatState == 0) {
            updateChatStateNoList(3);
        }
    }

    /**
     * The empty view is chat state 0.
     */
    public synchronized void showEmpty() {
        updateChatStateNoList(0);
    }

    /**
     * Only empty text has an effect, and it shows the empty state.
     */
    public synchronized void setInsightText(String text) {
        if (TextUtils.isEmpty(text)) {
            showEmpty();
        }
    }

    /**
     * 从小状态平滑展开：root 从小状态高度动画变为 expandedHeight，圆角从 16dp → 32dp，
     * 隐藏 small 布局、显示 big 布局。
     */
    public void expandFromSmall() {
        // Leaves reference mode, refreshes chat and sets expanded state and fragment visibility
        // before the animation starts.
        exitReferenceState();

        if (chatFragment != null) {
            chatFragment.refreshSession();
        }
        aiState = 0;
        updateFragmentVisibility();
        resetBigBackground();

        // Animates from 1 to 0, so the collapse's height formula runs in reverse: 1 gives the
        // strip height and 0 gives expandedHeight.
        ValueAnimator va = ValueAnimator.ofFloat(1f, 0f).setDuration(300);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();

                ConstraintLayout.LayoutParams p = (ConstraintLayout.LayoutParams) rootView.getLayoutParams();
                p.height = (int) (expandedHeight - (expandedHeight - getSmallStateHeight()) * fraction);
                // Each frame builds a new background and clip radius. At fraction 0.5 and density
                // 3 both radii are 72px.
                GradientDrawable gradientDrawable = createRoundedBackground(Color.parseColor("#ffFAFAFA"), Color.parseColor("#ffFAFAFA"), DisplayUtil.dpToPx(1), DisplayUtil.dpToPx(32) - DisplayUtil.dpToPx(16) * fraction);
                rootView.setBackground(gradientDrawable);
                applyCornerRadius((int) (DisplayUtil.dpToPx(32) - DisplayUtil.dpToPx(16) * fraction));
                rootView.requestLayout();
            }
        });
        va.setInterpolator(new AccelerateDecelerateInterpolator());
        va.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation, boolean isReverse) {
                super.onAnimationEnd(animation, isReverse);
                // 恢复最终状态：白色背景 + dp32 圆角
                resetBigBackground();
                refreshChatPanel();
            }

            @Override
            public void onAnimationStart(Animator animation, boolean isReverse) {
                super.onAnimationStart(animation, isReverse);
                // Layouts swap at the start so the expanded content is visible as the card grows.
                bigStateLayout.setVisibility(View.VISIBLE);
                smallStateLayout.setVisibility(View.GONE);
                refreshChatPanel();
            }
        });
        va.start();
    }

    /**
     * Scales rootView to 0 from its current scale over 300ms, then sets the view GONE and resets
     * the scale. It returns early when the view is not visible or already hiding. Chat loses its
     * keyboard and is marked collapsed as soon as the hide starts.
     */
    public void hideWithAnimation() {

        if (getVisibility() != View.VISIBLE)
            return;

        if (guidePopup != null && guidePopup.isShowing()) {
            guidePopup.dismiss();
        }

        // The hiding check comes after the popup dismissal, so a repeated call still closes the
        // popup.
        if (hiding) {
            return;
        }
        hiding = true;
        animating = true;


        if (listener != null) {
            listener.onCollapseStart();
        }

        View root = this.rootView;

        // Starting from the current scale lets a hide that interrupts a scale-in continue without
        // a jump.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(root, View.SCALE_X, root.getScaleX(), 0.f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(root, View.SCALE_Y, root.getScaleY(), 0.f);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(scaleX, scaleY);
        set.setDuration(300);
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        set.addListener(new AnimatorListenerAdapter() {

            // Per-run flag. A cancelled run skips GONE and onHidden, because cancel also delivers
            // an end callback.
            private boolean cancelled = false;

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                cancelled = true;
            }

            @Override
            public void onAnimationStart(Animator animation, boolean isReverse) {
                super.onAnimationStart(animation, isReverse);
            }

            @Override
            public void onAnimationEnd(Animator animation, boolean isReverse) {
                super.onAnimationEnd(animation, isReverse);

                if (cancelled) {
                    return;
                }

                // Clearing the field first means cancelRunningAnimation finds nothing left to
                // cancel.
                animatorSet = null;

                hiding = false;
                animating = false;

                if (listener != null) {
                    listener.onHidden();
                }

                // 恢复缩放，保证下次显示干净
                AiBaseLayout.this.setVisibility(GONE);

                // Scale returns to 1 while the view is hidden.
                rootView.setScaleX(1f);
                rootView.setScaleY(1f);

            }
        });

        // Stored so that a show call can cancel it through cancelRunningAnimation.
        animatorSet = set;
        set.start();

        // 隐藏时暂停对话
        if (chatFragment != null) {
            chatFragment.dismissKeyboard();
            chatFragment.setCollapsed(true);
        }
    }

    /**
     * 取消正在进行的隐藏动画并直接隐藏，缩放和透明度恢复为 1。
     */
    public void hideImmediately() {

        // Cancels a running hide without its callbacks, then runs the hide steps at once.
        cancelRunningAnimation();

        if (guidePopup != null && guidePopup.isShowing()) {
            guidePopup.dismiss();
        }

        // The listener hears the start of the collapse and the hide back to back, with no
        // animation in between.
        if (listener != null) {
            listener.onCollapseStart();
        }

        rootView.setScaleX(1F);
        rootView.setScaleY(1F);
        rootView.setAlpha(1F);

        if (listener != null) {
            listener.onHidden();
        }

        if (chatFragment != null) {
            chatFragment.dismissKeyboard();
            chatFragment.setCollapsed(true);
        }
        // GONE comes last, after scale and alpha are back to 1.
        this.setVisibility(GONE);
    }


    /**
     * 0 means expanded and any other value means the strip.
     */
    public int getAiState() {
        return aiState;
    }

    public int getMeetingState() {
        return meetingState;
    }

    /**
     * Returns the minutes fragment at pager index 0.
     */
    public AiMeetingMinutesV2Fragment getMiddleFragment() {
        return meetingFragment;
    }

    /**
     * Builds a rectangle with fill, stroke and corner radius. The radius is a float so animation
     * frames can pass fractional values.
     */
    public GradientDrawable createRoundedBackground(int fillColor, int strokeColor,
                                                    int strokeWidthPx, float cornerRadiusPx) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);

        // 填充颜色
        drawable.setColor(fillColor);

        // 圆角
        drawable.setCornerRadius(cornerRadiusPx);

        // The stroke uses its own color and width, applied after the fill and radius.
        drawable.setStroke(strokeWidthPx, strokeColor);

        return drawable;
    }
}
