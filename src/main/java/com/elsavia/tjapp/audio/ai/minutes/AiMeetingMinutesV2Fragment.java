/*
 * Shows AI meeting minutes inside the audio detail screen. A tab-driven ViewPager2 holds a
 * mind-map page and an image-text page, and a separately attached adaptive-summary child sits
 * beside it. Each child reports an integer state through a listener into a field here, and
 * refreshButtons and updatePagingGesture turn those three fields into button and gesture state.
 * Generation, retries and the template dialog are delegated to the hosting AudioDetailActivity's
 * controller. applyMeetingState maps a parent meeting-state code onto the empty view, the guide
 * layout and the content scroll view. initView has to wire the pager first, then the adaptive
 * child, then the host callbacks.
 */
package com.elsavia.tjapp.audio.ai.minutes;

import android.graphics.Point;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import androidx.viewpager2.widget.ViewPager2;

import app.databinding.FragmentAiMeetV2Binding;
import app.floatmenu.ActionPopupMenu;
import app.floatmenu.MenuItemConfig;
import app.markdown.MinutesPagerAdapter;
import app.markdown.ShadowCardDrawable;

import com.elsavia.msc.business.utils.StringUtil;
import com.elsavia.tjapp.BaseVMFragment;
import com.elsavia.tjapp.BaseViewModel2;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.ViewContract;
import com.elsavia.tjapp.audio.AudioDetailActivity;
import com.elsavia.tjapp.audio.ai.AiBaseLayout;
import com.elsavia.tjapp.audio.ai.AiGenerationController;
import com.elsavia.tjapp.audio.ai.NestedScrollableHost;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.system.NetworkUtils;
import com.elsavia.tjapp.utils.ui.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AiMeetingMinutesV2Fragment extends BaseVMFragment<BaseViewModel2<ViewContract>, FragmentAiMeetV2Binding> {
    private static final int PAGE_MIND_MAP = 0;
    private static final int PAGE_IMAGE_TEXT = 1;
    /**
     * Both heights are 228 dp, so the compact and expanded pager heights come out equal and
     * switching tabs leaves the height unchanged.
     */
    private static final int NORMAL_AUDIO_MINUTES_HEIGHT_DP = 228;
    private static final int COMPACT_AUDIO_MINUTES_HEIGHT_DP = 228;

    private ViewPager2 viewPager;
    private NestedScrollableHost scrollableHost;
    private ImageView tabSecond;
    private ImageView tabFirst;
    private AdaptiveMinutesFragment adaptiveFragment;
    private MindMapFragment mindMapFragment;
    private ImageTextMinutesFragment imageTextFragment;
    private AiGenerationController minutesHost;
    private MinutesPagerAdapter pagerAdapter;
    private ShareListener listener;

    /**
     * -1 means the child has not reported a state yet, which no readiness check accepts.
     */
    private int adaptiveState = -1;
    private int mindMapState = -1;
    private int imageTextState = -1;
    /**
     * Starts at 3, a code that none of applyMeetingState's empty or guide sets contain, so the
     * content area shows until a real state arrives.
     */
    private int meetingState = 3;
    private boolean shareEnabled = false;

    private int compactHeight;
    private int defaultHeight;

    private int expandedHeight;

    private ActionPopupMenu popupMenu;

    private String topicName = "";
    private String ownerName = "";
    private String meetingDate = "";
    private String meetingLocation = "";
    private String meetingNotes = "";
    private boolean showTimestamps = true;
    private boolean showSpeakers = false;
    private int typeCode = 0;
    private String typeLabel = "";
    private int sourceCode = 0;
    private String sourceLabel = "";
    private boolean hasAudio = false;
    private long startTime = 0;
    private long endTime = 0;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_ai_meet_v2;
    }

    @Override
    public void initView() {
        SystemClock.elapsedRealtime();
        viewPager = binding.pager;
        scrollableHost = binding.nestedHost;
        tabSecond = binding.imageFive;
        tabFirst = binding.imageFour;

        // Converted here because getResources needs an attached fragment. For example, at density
        // 1.5, 228 dp becomes 342 px.
        compactHeight = dpToPx(COMPACT_AUDIO_MINUTES_HEIGHT_DP);
        defaultHeight = dpToPx(NORMAL_AUDIO_MINUTES_HEIGHT_DP);
        expandedHeight = compactHeight;

        binding.frameThree.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        binding.frameThree.setBackground(new ShadowCardDrawable(getContext()));

        SystemClock.elapsedRealtime();

        // initPager must run before bindStateListeners and bindHostCallbacks, because it assigns
        // the two page fragments they dereference.
        initPager();
        SystemClock.elapsedRealtime();

        bindTabClicks();
        SystemClock.elapsedRealtime();

        // Runs before bindHostCallbacks so the controller receives a non-null adaptive fragment.
        initAdaptiveFragment();
        SystemClock.elapsedRealtime();

        bindStateListeners();
        bindClickListeners();
        bindEmptyStateListener();
        SystemClock.elapsedRealtime();

        bindHostCallbacks();
        binding.titleText.setOnClickListener(this::onStartClick);

        SystemClock.elapsedRealtime();
        // Runs after the host is bound so the state is also forwarded to the controller.
        syncMeetingState(); // 按父控制器的meetingState同步空态/加载态
        refreshButtons();
    }

    @Override
    public void initData() {
    }

    /** 是否可分享（需三个都就绪） */
    public boolean isShareAvailable() {
        // Uses the same per-child state sets as refreshButtons. For example, adaptive 3, mind map
        // 1 and image text 3 give true, while any child still at -1 gives false.
        return isAdaptiveReady() && isMindMapReady() && isImageTextReady();
    }

    @Override
    public void onDestroyView() {
        // Dismisses the controller's dialog before the view goes away.
        if (minutesHost != null) {
            minutesHost.dismissTemplateDialog();
        }
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the title bar is hidden again whenever the fragment returns to
        // the foreground.
        hideFloatingBar();
    }

    public void setShareStateChangeListener(ShareStateListener stateListener) {
        // The listener gets the current value once and is not stored, so later state changes are
        // not reported to it.
        if (stateListener != null) {
            stateListener.onShareStateChanged(isShareAvailable());
        }
    }

    public interface ShareStateListener {
        void onShareStateChanged(boolean available);
    }
    public void setActionListener(ShareListener callback) {
        this.listener = callback;
    }

    public void setShareEnabled(boolean enabled) {
        this.shareEnabled = enabled;
        // If the child does not exist yet, initAdaptiveFragment applies the stored flag when it
        // creates it.
        if (adaptiveFragment != null) {
            adaptiveFragment.setVisible(enabled);
        }
    }

    /** 设置总览数据并同步到图文页 */
    public void setSummaryData(String topicName, String ownerName, String meetingDate,
                               String meetingLocation, int typeCode, String typeLabel,
                               int sourceCode, String sourceLabel, long startTime, long endTime,
                               boolean hasAudio, String notes, boolean showTimestamps, boolean showSpeakers) {
        // Null strings are normalized to empty strings so the image-text page never receives null.
        this.topicName = topicName != null ? topicName : "";
        this.ownerName = ownerName != null ? ownerName : "";
        this.meetingDate = meetingDate != null ? meetingDate : "";
        this.meetingLocation = meetingLocation != null ? meetingLocation : "";
        this.meetingNotes = notes != null ? notes : "";
        this.showTimestamps = showTimestamps;
        this.showSpeakers = showSpeakers;
        this.typeCode = typeCode;
        this.typeLabel = typeLabel != null ? typeLabel : "";
        this.sourceCode = sourceCode;
        this.sourceLabel = sourceLabel != null ? sourceLabel : "";
        this.hasAudio = hasAudio;
        this.startTime = startTime;
        this.endTime = endTime;
        // Pushes only if the page exists. Otherwise initPager pushes these stored values once it
        // creates the page.
        pushDataToImageText();
    }

    /** 从外部打开模板选择 */
    public void startRecording() {
        // Does nothing before bindHostCallbacks has found a controller, or once the fragment is
        // detached.
        if (minutesHost != null && getActivity() != null) {
            minutesHost.openTemplateDialog(getActivity());
        }
    }

    /** 是否已绑定宿主且会话有效 */
    public boolean isHostReady() {
        return minutesHost != null && minutesHost.hasValidSession();
    }

    /** 加载状态通知，当前不做处理 */
    public void onLoadingChanged(boolean isLoading) {
    }

    private void pushDataToImageText() {
        // Called both from setSummaryData and from initPager, so the data reaches the page
        // whichever happens first.
        if (imageTextFragment != null) {
            imageTextFragment.setShareInfo(topicName, ownerName, meetingDate, meetingLocation,
                    typeCode, typeLabel, sourceCode, sourceLabel, startTime, endTime, hasAudio, meetingNotes, showTimestamps, showSpeakers);
        }
    }

    public interface ShareListener {
        void onShare();
    }

    private int dpToPx(int dp) {
        // The float result is truncated toward zero by the cast.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    private void bindTabClicks() {
        tabFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps without animation. When the page actually changes, onPageSelected also
                // fires and reports the same event.
                viewPager.setCurrentItem(PAGE_MIND_MAP, false);
                logTabEvent(PAGE_MIND_MAP);
            }
        });
        tabSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(PAGE_IMAGE_TEXT, false);
                logTabEvent(PAGE_IMAGE_TEXT);
            }
        });
    }

    private void logTabEvent(int positionIndex) {
        HashMap<String, String> map = new HashMap<>();
        // The page index is sent as a string, "0" for the mind map and "1" for image-text.
        map.put("type", positionIndex+"");
        IDataUtils.reportEventInModule("AIM","AIM0002", map);
    }

    private void initPager() {
        pagerAdapter = new MinutesPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        // An offscreen limit equal to the item count keeps every page alive, so the children keep
        // their state and listeners while hidden.
        viewPager.setOffscreenPageLimit(pagerAdapter.getItemCount());
        // Swiping is disabled, so pages change only through the tab buttons or resetToFirstTab.
        viewPager.setUserInputEnabled(false); // 用户不可直接滑动

        // Both page fragments come from the adapter, so this fragment and the pager share the same
        // instances.
        mindMapFragment = pagerAdapter.getMindMapFragment();
        imageTextFragment = pagerAdapter.getImageTextFragment();
        pushDataToImageText();

        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
                updatePagingGesture();
                logTabEvent(position);
            }
        });
        // Sets the initial tab selection and pager height explicitly rather than waiting for a
        // page callback.
        selectTab(PAGE_MIND_MAP);
    }

    private void initAdaptiveFragment() {
        adaptiveFragment = new AdaptiveMinutesFragment();
        adaptiveFragment.setVisible(shareEnabled);
        adaptiveFragment.setLongPressListener(this::showShareMenu);
        adaptiveFragment.setStateChangeListener(this::onAdaptiveStateChanged);

        // Using replace puts this adaptive fragment in place of any fragment already in the
        // container.
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.fl_adaptive_container, adaptiveFragment)
                .commit();
    }

    private void bindHostCallbacks() {
        // The controller is looked up only on AudioDetailActivity. Under any other activity
        // minutesHost stays null, and host-dependent actions do nothing.
        if (!(getActivity() instanceof AudioDetailActivity)) {
            return;
        }
        minutesHost = ((AudioDetailActivity) getActivity()).getChapterAdapter();
        if (minutesHost != null) {
            minutesHost.bindFragments(mindMapFragment, imageTextFragment, adaptiveFragment);
            // Retry listeners are registered only when a controller exists, which is why the
            // onXRequested handlers call minutesHost without a null check.
            mindMapFragment.setRetryListener(this::onMindMapRequested);
            imageTextFragment.setRetryListener(this::onImageTextRequested);
            adaptiveFragment.setRetryListener(this::onAdaptiveRequested);
        }
    }

    private void bindStateListeners() {
        imageTextFragment.setStateChangeListener(this::onImageTextStateChanged);
        mindMapFragment.setStateChangeListener(this::onMindMapStateChanged);
        // Applies the gesture rule once with the initial -1 states.
        updatePagingGesture();
    }

    private void bindEmptyStateListener() {
        binding.overviewEmptyView.setListener(this::toggleWithNetworkCheck);
    }

    private void bindClickListeners() {
        // imageTwo triggers full regeneration, and refreshButtons enables it only when all three
        // children are ready.
        binding.imageTwo.setOnClickListener(this::onRecordClick);
        binding.imageOne.setOnClickListener(this::onCopyClick);
        binding.imageThree.setOnClickListener(this::onShareClick);
    }

    private void onAdaptiveStateChanged(int state) {
        // Each child callback stores its state and then recomputes the derived UI. The adaptive
        // state does not affect paging, so it skips updatePagingGesture.
        adaptiveState = state;
        refreshButtons();
    }

    private void onMindMapStateChanged(int state) {
        mindMapState = state;
        updatePagingGesture();
        refreshButtons();
    }

    private void onImageTextStateChanged(int state) {
        imageTextState = state;
        updatePagingGesture();
        refreshButtons();
    }

    private void onMindMapRequested() {
        minutesHost.retryMindMap();
    }

    private void onImageTextRequested() {
        minutesHost.retryImageText();
    }

    private void onAdaptiveRequested() {
        minutesHost.retryAdaptive();
    }

    private void onShareClick(View v) {
        requestShare();
    }

    private void onRecordClick(View v) {
        if (minutesHost != null) {
            minutesHost.regenerateAll();
        }
    }

    private void onCopyClick(View v) {
        copyAdaptiveText();
    }

    /** 总入口按钮：弹出模板选择 */
    private void onStartClick(View v) {
        if (minutesHost != null) {
            minutesHost.openTemplateDialog(getActivity());
        }
    }

    /** 空态按钮：检测网络后重新生成 */
    private void toggleWithNetworkCheck() {
        // With no network it shows a toast and requests nothing.
        if (!NetworkUtils.isNetworkConnected()) {
            ToastUtil.postShortCustomToast(getString(com.elsavia.tjapp.R.string.net_error));
            return;
        }
        if (minutesHost != null) {
            minutesHost.regenerateAll();
        }
    }

    private void onShareMenuItem(View itemView, int position) {
        // The popup position is translated by ModeMapper. Mode 1 copies, mode 2 shares, and any
        // other mode is ignored.
        int menuMode = ModeMapper.mapMode(position);
        if (menuMode == 1) {
            copyAdaptiveText();
        } else if (menuMode == 2) {
            requestShare();
        }
    }

    private void applyShareVisibility(boolean visible) {

    }

    private void refreshButtons() {
        // State callbacks can arrive while the view is gone, so a null binding skips the UI
        // update.
        if (binding == null) {
            return;
        }
        boolean adaptiveReady = isAdaptiveReady();
        boolean mindMapReady = isMindMapReady();
        boolean imageReady = isImageTextReady();
        boolean shareReady = adaptiveReady && mindMapReady && imageReady;
        // Copy is stricter than readiness: it needs adaptive state 2 and non-empty text, while
        // state 3 counts only toward shareReady.
        boolean copyReady = adaptiveState == 2
                && adaptiveFragment != null
                && !StringUtil.isEmpty(adaptiveFragment.getPlainText());
        setEnabledWithAlpha(binding.imageOne, copyReady);
        setEnabledWithAlpha(binding.imageTwo, shareReady);
        applyShareVisibility(shareReady);
    }

    private void copyAdaptiveText() {
        if (adaptiveFragment == null) {
            return;
        }
        String content = adaptiveFragment.getPlainText();
        // Nothing is copied or toasted when the text is empty.
        if (content.isEmpty()) {
            return;
        }
        // The AI-generated notice is appended on its own line after the copied text.
        String notice = "\n（人工智能生成）";
        StringUtil.copyTextClipboard(content+notice, getActivity());

        ToastUtil.postShortCustomToast(getString(R.string.copy_success));
    }

    /** 触发分享动作 */
    public void requestShare() {
        if (listener != null) {
            listener.onShare();
        }
    }

    public void hideFloatingBar() {
         // Hides the title entry, then walks up the view tree to the nearest AiBaseLayout and lets
         // it refresh its template visibility. It stops at the first match and does nothing if the
         // view is detached.
         if (binding != null) {
            binding.titleText.setVisibility(View.GONE);
            ViewParent parent = getView() == null ? null : getView().getParent();
            while (parent != null) {
                if (parent instanceof AiBaseLayout) {
                    ((AiBaseLayout) parent).updateSummaryTemplateVisibility();
                    return;
                }
                parent = parent.getParent();
            }
        }
     }

     public void resetToFirstTab() {
        ViewPager2 vp = viewPager;
        if (vp == null) {
            return;
        }
        // selectTab is called directly because setCurrentItem does not fire onPageSelected when
        // the pager is already on page 0.
        vp.setCurrentItem(0, false);
        selectTab(0);
    }

    private void selectTab(int index) {
        boolean first = index == PAGE_MIND_MAP;
        boolean second = index == PAGE_IMAGE_TEXT;
        tabSecond.setSelected(second);
        tabFirst.setSelected(first);
        // Both tabs are made visible on every selection, whichever page is chosen.
        tabSecond.setVisibility(View.VISIBLE);
        tabFirst.setVisibility(View.VISIBLE);
        adjustPagerHeight(index);
    }

    private void adjustPagerHeight(int index) {
        // Only the image-text page uses expandedHeight, and every other index gets compactHeight.
        int targetHeight = index == PAGE_IMAGE_TEXT ? expandedHeight : compactHeight;
        setPagerHeight(targetHeight);

    }

    private void setPagerHeight(int targetHeight) {
        ViewGroup.LayoutParams lp = binding.frameTwo.getLayoutParams();
        // Skipping an unchanged height avoids a needless relayout.
        if (lp == null || lp.height == targetHeight) {
            return;
        }
        lp.height = targetHeight;
        binding.frameTwo.setLayoutParams(lp);
        binding.frameTwo.requestLayout();
    }

    private void setEnabledWithAlpha(View view, boolean enabled) {
        if (view == null) {
            return;
        }
        view.setEnabled(enabled);
        // Disabled views stay visible at 40 percent opacity instead of being hidden.
        view.setAlpha(enabled ? 1.0f : 0.4f);
    }

    private boolean isAdaptiveReady() {
        // Adaptive counts as ready in states 2 and 3, mind map in 1 and 2, and image-text in 1, 2
        // and 3.
        return adaptiveState == 2
                || adaptiveState == 3;
    }

    private boolean isMindMapReady() {
        return mindMapState == 1
                || mindMapState == 2;
    }

    private boolean isImageTextReady() {
        return imageTextState == 1
                || imageTextState == 2
                || imageTextState == 3;
    }

    private void updatePagingGesture() {
        if (scrollableHost == null || viewPager == null) {
            return;
        }
        // The nested host gets paging gestures only when StateCheck accepts the current page index
        // together with both page states.
        scrollableHost.setPagingGestureEnabled(
                StateCheck.isReady(viewPager.getCurrentItem(), mindMapState, imageTextState));
    }

    public void resetState(){
        resetStates();
    }

    private void resetStates() {
        // Returns all three children to -1, so share and regenerate become disabled until the
        // children report again.
        adaptiveState = -1;
        mindMapState = -1;
        imageTextState = -1;
        updatePagingGesture();
        refreshButtons();
    }

    public int getAdaptiveState() {
        return adaptiveState;
    }

    public int getMindMapState() {
        return mindMapState;
    }

    public int getImageTextState() {
        return imageTextState;
    }

    /**
     * 接收父页面传入的会议状态及其他附加参数。
     * @param state 状态码
     * @param taskCode 暂未使用
     * @param taskName 暂未使用
     */
    public void applyMeetingState(int state, String taskCode, String taskName) {
        // The code is stored and forwarded to the controller even without a view. syncMeetingState
        // reapplies it when initView runs later.
        meetingState = state;
        if (minutesHost != null) {
            minutesHost.setDisplayState(state);
        }
        if (binding == null) {
            return;
        }

        hideFloatingBar();

        // Codes 11, 4, 0, 2 and 10 show the empty view, and codes 1, 6 and 7 show the guide. The
        // scroll view shows only outside both groups, so code 3 shows content and code 4 shows the
        // empty view.
        boolean isNoData = state == 11;
        boolean isNoTranscript = state == 4;

        boolean isShowGuide = state == 1
                || state == 6
                || state == 7;

        boolean isDefaultState = state == 0 || state == 2 || state == 10;
        boolean showEmpty = isNoData || isNoTranscript || isDefaultState;
        binding.overviewEmptyView.setVisibility(showEmpty ? View.VISIBLE : View.GONE);

        binding.layoutTwo.setVisibility(isShowGuide ? View.VISIBLE : View.GONE);
        binding.scrollView.setVisibility((isShowGuide || showEmpty) ? View.GONE : View.VISIBLE);


            // Only code 11 sets a message here. Codes 4, 0, 2 and 10 keep whatever text the empty
            // view already has.
            if (isNoData) {
                binding.overviewEmptyView.setEmptyState("转写的内容稍微有点少\n暂时还撑不起一份“丰富”的总结");
            } else if (state == 1) {
                // Codes 1, 6 and 7 all load the same three guide images.
                int[] guideRes = {R.drawable.icon_meemting_guide_1, R.drawable.icon_meemting_guide_2, R.drawable.icon_meemting_guide_3};
                binding.chapterEmptyView.setImageResources(guideRes);
            } else if (state == 6) {
                int[] guideRes = {R.drawable.icon_meemting_guide_1, R.drawable.icon_meemting_guide_2, R.drawable.icon_meemting_guide_3};
                binding.chapterEmptyView.setImageResources(guideRes);
            } else if (state == 7) {
                int[] guideRes = {R.drawable.icon_meemting_guide_1, R.drawable.icon_meemting_guide_2, R.drawable.icon_meemting_guide_3};
                binding.chapterEmptyView.setImageResources(guideRes);
            }

    }

    private void syncMeetingState() {
        // Prefers the state held by the nearest AiBaseLayout ancestor, and otherwise reapplies
        // this fragment's own stored code.
        ViewParent p = getView() == null ? null : getView().getParent();
        while (p != null) {
            if (p instanceof AiBaseLayout) {
                AiBaseLayout base = (AiBaseLayout) p;
                applyMeetingState(base.getMeetingState(), null, null);
                return;
            }
            p = p.getParent();
        }
        applyMeetingState(meetingState, null, null);
    }

    private void showShareMenu(Point point) {
        if (getActivity() == null){
            return;
        }

        // The menu is built once with two items in order, copy then share. Their positions 0 and 1
        // go through ModeMapper in onShareMenuItem.
        if (popupMenu == null) {
            popupMenu = new ActionPopupMenu(getActivity());
            List<MenuItemConfig> list = new ArrayList<>();
            MenuItemConfig menuItemConfig = new MenuItemConfig();
            menuItemConfig.setTextColor(getResources().getColor(R.color.white));
            menuItemConfig.setLabel("复制");
            list.add(menuItemConfig);
            MenuItemConfig menuItemConfig1 = new MenuItemConfig();
            menuItemConfig1.setTextColor(getResources().getColor(R.color.white));
            menuItemConfig1.setLabel("分享");
            list.add(menuItemConfig1);
            popupMenu.setItems(list);
        }

        // The click listener is set again on every long press, and the menu is shown only if it is
        // not already open.
        popupMenu.setOnItemClickListener(this::onShareMenuItem);
        if (!popupMenu.isShowing()) {
            popupMenu.show(point);
        }
    }
}
