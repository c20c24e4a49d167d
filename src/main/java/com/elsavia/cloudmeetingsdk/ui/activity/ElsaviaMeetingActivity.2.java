package com.elsavia.cloudmeetingsdk.ui.activity;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.elsavia.cloudmeetingsdk.MeetingContext;
import com.elsavia.cloudmeetingsdk.R;
import com.elsavia.cloudmeetingsdk.adapter.VideoTextAdapter;
import com.elsavia.cloudmeetingsdk.config.MeetingConfig;
import com.elsavia.cloudmeetingsdk.entity.AlreadyMatcherText;
import com.elsavia.cloudmeetingsdk.entity.CloseEvent;
import com.elsavia.cloudmeetingsdk.entity.VoiceTextBean;
import com.elsavia.cloudmeetingsdk.manager.CustomLayoutManager;
import com.elsavia.cloudmeetingsdk.util.DisplayUtils;
import com.elsavia.cloudmeetingsdk.util.Logger;
import com.elsavia.cloudmeetingsdk.view.CustomSubtitleView;
import com.elsavia.cloudmeetingsdk.view.VDHLayout;
import com.elsavia.cloudmeetingsdk.view.panel.ScreenShareMode;
import com.elsavia.cloudmeetingsdk.view.panel.SubtitleManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import us.zoom.androidlib.utils.q;
import us.zoom.sdk.MeetingActivity;
import us.zoom.sdk.af;
import us.zoom.sdk.ai;
import us.zoom.sdk.ax;

public class ElsaviaMeetingActivity extends MeetingActivity implements View.OnClickListener, ai.a_2, ax {
    private RelativeLayout rootLayout;
    private TextView meetingTimeText;
    private TextView infoText;
    private af meetingService;
    private RelativeLayout invitePopup;
    private LinearLayout cameraLayout;
    private RelativeLayout bottomBar;
    private ImageView cameraHiddenIcon;
    private LinearLayout audioButton;
    private ImageView audioIcon;
    private RelativeLayout bottomPanel;
    private RelativeLayout clickableLayout;
    private TextView connectingText;
    private VDHLayout videoLayout;
    private CustomSubtitleView subtitleView;
    private CustomSubtitleView emptyMessageView;
    private RelativeLayout connectingBackground;
    private View shareOverlay;
    private ImageView switchScreenIcon;
    private View waitingRoomView;
    private LinearLayout waitingAudioButton;
    private LinearLayout waitingCameraLayout;
    private ImageView waitingGifIcon;
    private Handler handler;
    private Handler voipHandler;
    private LinearLayout raiseHandLayout;
    private RelativeLayout closeBanner;
    private TextView raiseHandText;
    private TextView redBadgeText;
    private LinearLayout tipsLayout;
    private TextView tipsText;
    private ImageView tipsIcon;
    private Button stopShareButton;
    private RecyclerView textRecyclerView;
    private VideoTextAdapter textAdapter;
    private ArrayList<VoiceTextBean> voiceTexts;
    private RelativeLayout emptyContainer;
    private LinearLayout bottomBar2;
    private EditText searchInput;
    private TextView countText;
    private ImageView prevPageButton;
    private ImageView showMoreIcon;
    private ImageView downIcon;
    private ImageView attendeeToggle;
    private TextView memberText;
    private ImageView lockIcon;
    private ImageView audioSwitchIcon;
    private ImageView clearIcon;
    private TextView cameraText;
    private TextView audioText;
    private TextView tvTitle;
    private ImageView goBottomButton;
    private View dividerLine;
    private GestureDetector gestureDetector;
    private View closeView;
    private View videoBottomLayout;
    boolean isSharing;
    boolean isHostSharing;
    private Pattern pattern;
    private com.elsavia.cloudmeetingsdk.view.popup.BottomPopup bottomPopup;
    private boolean autoScroll;
    private Runnable runnable;
    private WeakReference<Activity> weakReference;
    private int layout_height;
    private int firstVisiblePosition;
    private int lastVisiblePosition;
    private int lastMatchIndex;
    private int matchCount;
    private int currentMatchIndex;

    class CloseReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The close event is posted and transcription is released before the activity
            // finishes. The result of aXg is then passed to gp unchanged.
            org.greenrobot.eventbus.c_2.biI().s(new CloseEvent(0));
            releaseTranscribe(true);
            finish();
            if (meetingService.aXg()) {
                meetingService.gp(true);
            } else {
                meetingService.gp(false);
            }
        }
    }

    enum TextMode {
        TRANSCIBE,
        ALL
    }

    protected SubtitleManager subtitleManager;
    private boolean controlEnabled;
    private boolean isShareActive;
    private long activeShareUserId;
    private ScreenShareMode displayMode;

    // Retries connecting VoIP audio every 500 ms until audio is connected
    private void initVoipHandler() {
        // The handler is bound to the main looper, so retries run on the UI thread whatever thread
        // starts them.
        voipHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                super.handleMessage(message);
                // The loop stops on its own once audio is connected, because no further retry is
                // scheduled in that case.
                boolean audioConnected = com.belrozo.videobox.f.b.d_2.aKE();
                Logger.e("InMeetingListener", "audioConnected -- " + audioConnected);
                if (!audioConnected) {
                    boolean voipConnected = ElsaviaMeetingActivity.this.aKH();
                    Logger.e("InMeetingListener", "connectVoIP -- " + voipConnected);
                    if (!voipConnected) {
                        voipHandler.sendEmptyMessageDelayed(0, 500L);
                    } else {
                        // This clears any retry that is still queued, so that a successful VoIP
                        // connection ends the loop.
                        voipHandler.removeMessages(0);
                    }
                }
            }
        };
    }

    private void releaseVoipHandler() {
        if (voipHandler != null) {
            // All pending retries are dropped, and the reference is cleared so that no further
            // retries can be queued.
            voipHandler.removeCallbacksAndMessages(null);
            voipHandler = null;
        }
    }

    private void initView() {
        meetingTimeText = findViewById(R.id.tv_meeting_time);
        subtitleView = findViewById(R.id.subtitle_view);
        emptyMessageView = findViewById(R.id.subtitle_view2);
        shareOverlay = findViewById(R.id.switch_screen);
        switchScreenIcon = findViewById(R.id.iv_switch_screen);
        View submitLandscape = findViewById(R.id.submit_landscape_layout);
        closeView = findViewById(R.id.meeting_video_bottom);
        closeView.setVisibility(View.GONE);
        videoBottomLayout = findViewById(R.id.video_buttomm_layout);
        bottomBar2 = findViewById(R.id.ll_video_bottom);
        bottomBar = findViewById(R.id.bottom_layout);
        connectingText = findViewById(R.id.tv_connecting);
        bottomPanel = findViewById(R.id.ll_text_model);
        RelativeLayout backButton = findViewById(R.id.iv_text_model_back);
        textRecyclerView = findViewById(R.id.voice_text_rv);
        raiseHandLayout = findViewById(R.id.layout_raise);
        raiseHandText = findViewById(R.id.tv_raise_hand_count);
        showMoreIcon = findViewById(R.id.iv_show_more);
        showMoreIcon.setOnClickListener(this);
        CustomLayoutManager layoutManager = new CustomLayoutManager(this);
        textRecyclerView.setLayoutManager(layoutManager);
        textAdapter = new VideoTextAdapter(this, voiceTexts);
        textRecyclerView.setItemAnimator(null);
        textRecyclerView.setAdapter(textAdapter);
        searchInput = findViewById(R.id.et_search);
        initScrollListeners();
        startConnectingDots();
        bottomBar.post(new Runnable() {
            @Override
            public void run() {
            }
        });
        videoLayout = findViewById(R.id.layout_content);
        infoText = findViewById(R.id.leave_meeting_video);
        // For the host, the leave button reads as "end now" instead.
        if (MeetingConfig.isHost) {
            infoText.setText(R.string.ifly_txt_end_now);
        }
        cameraLayout = findViewById(R.id.layout_camera);
        audioButton = findViewById(R.id.layout_mute);
        audioText = findViewById(R.id.tv_mute);
        cameraText = findViewById(R.id.tv_camera);
        LinearLayout shareLayout = findViewById(R.id.layout_share);
        LinearLayout memberLayout = findViewById(R.id.layout_member);
        cameraHiddenIcon = findViewById(R.id.img_camera);
        cameraHiddenIcon.setVisibility(View.INVISIBLE);
        audioIcon = findViewById(R.id.img_voice);
        audioIcon.setVisibility(View.INVISIBLE);
        tvTitle = findViewById(R.id.tv_meetingid);
        rootLayout = findViewById(R.id.meeting_title_layout);
        connectingBackground = findViewById(R.id.rl_title);
        redBadgeText = findViewById(R.id.tv_red_view);
        lockIcon = findViewById(R.id.iv_member);
        redBadgeText.setVisibility(View.GONE);
        RelativeLayout moreLayout = (RelativeLayout) findViewById(R.id.layout_more);
        stopShareButton = findViewById(R.id.btn_stop_share);
        tipsLayout = findViewById(R.id.meeting_title_tips);
        tipsText = findViewById(R.id.tv_tips);
        tipsIcon = findViewById(R.id.img_tips);
        RelativeLayout inviteLayout = (RelativeLayout) findViewById(R.id.layout_invite);
        closeBanner = findViewById(R.id.tips_layout);
        ImageView closeIcon = findViewById(R.id.cloud_close);
        closeIcon.setOnClickListener(this);


        invitePopup = findViewById(R.id.pop_invite);
        memberText = findViewById(R.id.tv_member);
        audioSwitchIcon = findViewById(R.id.iv_title);
        clickableLayout = findViewById(R.id.rl_meeting_id);
        waitingRoomView = findViewById(R.id.video_waiting_room);
        waitingCameraLayout = findViewById(R.id.layout_camera_waiting_room);
        waitingCameraLayout.setOnClickListener(this);
        waitingAudioButton = findViewById(R.id.layout_mute_waiting_room);
        waitingGifIcon = findViewById(R.id.iv_gif_waiting_room);
        prevPageButton = findViewById(R.id.iv_up);
        downIcon = findViewById(R.id.iv_down);
        prevPageButton.setOnClickListener(this);
        downIcon.setOnClickListener(this);
        countText = findViewById(R.id.tv_count);
        clearIcon = findViewById(R.id.iv_clean);
        dividerLine = findViewById(R.id.view_line);
        goBottomButton = findViewById(R.id.iv_go_to_bottom);
        attendeeToggle = findViewById(R.id.iv_show_attendee);
        emptyContainer = findViewById(R.id.rl_no_msg);
        goBottomButton.setOnClickListener(this);
        updateSearchBarVisibility(false);
        initSearchListeners();
        attendeeToggle.setOnClickListener(this);
        clearIcon.setOnClickListener(this);
        waitingAudioButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        infoText.setOnClickListener(this);
        cameraLayout.setOnClickListener(this);
        audioButton.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        memberLayout.setOnClickListener(this);
        audioIcon.setOnClickListener(this);
        stopShareButton.setOnClickListener(this);
        cameraHiddenIcon.setOnClickListener(this);
        inviteLayout.setOnClickListener(this);
        raiseHandLayout.setOnClickListener(this);
        shareOverlay.setOnClickListener(this);
        submitLandscape.setOnClickListener(this);
        moreLayout.setOnClickListener(this);
        subtitleView.setOnClickListener(this);
        tvTitle.setText(getMeetingId());

        // Other components get a weak reference, so they do not keep the activity alive after it
        // is destroyed.
        weakReference = new WeakReference<>(this);
        MeetingContext.setActivityRef(weakReference);

        subtitleManager = SubtitleManager.getInstance(weakReference);
        videoLayout.setOnClickListener(new VDHLayout.OnContentClickListener() {
            @Override
            public void onContentClick() {
                // Content taps only dismiss the invite tips while a share is active.
                if (isSharing) {
                    showInviteTips(false);
                }
            }
        });

        updateLayoutOrientation();
        initGestureDetector();
    }

    private void initGestureDetector() {
        gestureDetector = new GestureDetector(this, new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // These checks run in order, and each one consumes the tap without toggling the
                // bars: a screen share while the host is sharing, our own share, or taps disabled
                // by config.
                if (displayMode != null) {
                    ScreenShareMode.ShareType shareType = displayMode.getShareType();
                    if (shareType == ScreenShareMode.ShareType.SCREEN && isHostSharing) {
                        return true;
                    }
                }

                if (meetingService.isMyself(activeShareUserId)) {
                    return true;
                }

                if (MeetingConfig.isTapDisabled) {
                    return true;
                }

                // The screen height is looked up once and then cached in layout_height.
                if (layout_height == 0) {
                    layout_height = DisplayUtils.getScreenHeight(ElsaviaMeetingActivity.this);
                }

                int[] location = new int[2];
                videoBottomLayout.getLocationOnScreen(location);

                // Toggle the bars only for taps between the title bar and the bottom bar
                if (e.getRawY() > rootLayout.getHeight() + getStatusBarHeight() && e.getRawY() < location[1]) {
                    if (e.getAction() == MotionEvent.ACTION_UP) {
                        animateBars(!isShareActive);
                    }
                }
                // The tap is always consumed, even when it falls outside the band.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                Logger.d("MyMeetingActivity", "onFling -- " + e1.getX() + " -- " + e2.getX());
                // This is a horizontal threshold in pixels. Flings shorter than 50 px in either
                // direction are only logged, and all flings are consumed.
                int FLING_MIN_DISTANCE = 50;
                if (e1.getX() - e2.getX() > FLING_MIN_DISTANCE) {
                    Logger.d("MyMeetingActivity", "onFling -- 左滑");

                } else if (e2.getX() - e1.getX() > FLING_MIN_DISTANCE) {
                    Logger.d("MyMeetingActivity", "onFling -- 右滑");

                }
                return true;
            }
        });
    }

    private void initSearchListeners() {
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // -2 matches no real index, so the highlightMatch(1) call below always runs
                // instead of being skipped by its "same index as last time" guard.
                lastMatchIndex = -2;
                currentMatchIndex = 1;
                if (s != null && s.length() > 0) {
                    Logger.e("lumo", s.toString());
                    String keyword = s.toString().toLowerCase();
                    // The keyword is lowercased and then quoted, so characters such as "(" or "-"
                    // that the input filter allows are matched literally rather than as regex
                    // syntax.
                    keyword = Pattern.quote(keyword);
                    textAdapter.setKeyword(keyword);
                    pattern = Pattern.compile(keyword);
                    rematchSearch();
                    highlightMatch(1);
                    refreshTextList(true);
                    clearIcon.setVisibility(View.VISIBLE);
                } else {
                    textAdapter.setKeyword("");
                    highlightMatch(-1);
                    matchCount = 0;
                    refreshTextList(true);
                    updateSearchBarVisibility(false);
                    clearIcon.setVisibility(View.GONE);
                }
            }
        });

        searchInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Logger.e("lumo", "" + hasFocus);
                if (!hasFocus) {
                    // When the field loses focus, it is handed to q.V together with this activity.
                    q.V(ElsaviaMeetingActivity.this, searchInput);
                }
            }
        });

        searchInput.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                Pattern compile = Pattern.compile("[a-zA-Z0-9\u4E00-\u9FA5_(),，：、（）—-]+");
                // The whole inserted chunk is rejected if any character is outside the allowed
                // set. Returning "" drops it and returning null keeps it. A deletion has an empty
                // source, which fails the match and returns "", and that still removes the deleted
                // range.
                if (!compile.matcher(source.toString()).matches()) {
                    return "";
                }
                return null;
            }
        }, new InputFilter.LengthFilter(50)});


        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchInput.clearFocus();
                }
                // Returning false lets the IME action keep its default handling after focus is
                // cleared.
                return false;
            }
        });
    }

    private void updateScrollButtons() {
        if (!autoScroll) {
            RecyclerView.LayoutManager layoutManager = textRecyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
                lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
                // The jump-to-bottom button is hidden only when the last visible position is past
                // the last item index. For example, with 20 items, it is hidden when the last
                // visible position is greater than 19.
                if (voiceTexts.size() - 1 < lastVisiblePosition) {
                    goBottomButton.setVisibility(View.GONE);
                } else {
                    goBottomButton.setVisibility(View.VISIBLE);
                }
            }
        } else if (TextUtils.isEmpty(searchInput.getText()) && !searchInput.hasFocus()) {
            goBottomButton.setVisibility(View.GONE);
        }
    }

    private void highlightMatch(int targetIndex) {
        // Repeating the last index is a no-op, except for 0, which is always re-applied. Callers
        // reset lastMatchIndex to -2 when the keyword changes so that index 1 is re-applied.
        if (targetIndex == lastMatchIndex && targetIndex != 0) {
            return;
        }
        // -1 means "no keyword" and clears the selected match. Any other index is looked up by its
        // 1-based match count across all transcript items.
        if (targetIndex == -1) {
            textAdapter.setSelectedMatch(null);
        } else if (!TextUtils.isEmpty(searchInput.getText())) {
            for (int i = 0; i < voiceTexts.size(); i++) {
                List<AlreadyMatcherText> matcherTexts = voiceTexts.get(i).getAlreadyMatcherTexts();
                for (int j = 0; j < matcherTexts.size(); j++) {
                    if (matcherTexts.get(j).getCount() == targetIndex) {
                        textAdapter.setSelectedMatch(matcherTexts.get(j));
                        textRecyclerView.smoothScrollToPosition(matcherTexts.get(j).getPosition());
                        textAdapter.notifyDataSetChanged();
                        // This break only leaves the inner loop, so the outer loop keeps scanning
                        // the remaining items.
                        break;
                    }
                }
            }
        }
        // Jumping to a match pauses auto-scroll so that new transcript lines do not pull the view
        // away from the highlighted result.
        autoScroll = false;
        updateScrollButtons();
        lastMatchIndex = targetIndex;
    }

    public ArrayList<VoiceTextBean> getVoiceTexts() {
        return voiceTexts;
    }

    private void toggleRaiseHand() {
        // A null service makes this a no-op. After the toggle, the popup is synced with the hand
        // state the service reports.
        if (meetingService == null) return;
        if (meetingService.bol()) {
            if (meetingService.bop().isRaisedHand()) {
                meetingService.fF(MeetingConfig.raiseHandType);
            } else {
                meetingService.bos();
            }
            bottomPopup.setRaisedHand(meetingService.bop().isRaisedHand());
        }
    }

    private int getStatusBarHeight() {
        // This looks up the platform dimen by name. If the resource is not found the id is 0, and
        // the height is reported as 0.
        int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            return getResources().getDimensionPixelSize(resId);
        }

        return 0;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initScrollListeners() {
        // The Handler is created without a looper argument, so it binds to the calling thread's
        // looper, which is the main thread when this runs from initView.
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                autoScroll = true;
            }
        };
        textRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (searchInput.hasFocus()) {
                    searchInput.clearFocus();
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // A finger down stops auto-scroll and cancels any pending resume, so a
                        // drag started within the 5 s window is not interrupted.
                        autoScroll = false;
                        handler.removeCallbacks(runnable);
                        break;
                    case MotionEvent.ACTION_UP:
                        // Resume auto-scrolling 5 s after the user lets go
                        handler.postDelayed(runnable, 5000);
                        break;
                }
                // Returning false leaves the event unconsumed, so the RecyclerView still scrolls
                // normally.
                return false;
            }
        });

        searchInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus && TextUtils.isEmpty(searchInput.getText())) {
                    autoScroll = true;
                }
            }
        });

        textRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {

                super.onScrolled(recyclerView, dx, dy);

            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The settling phase is skipped so the buttons are updated only when a drag starts
                // or the list comes to rest.
                if (newState != RecyclerView.SCROLL_STATE_SETTLING) {
                    updateScrollButtons();
                }
            }
        });
    }

    private volatile int badgeCount;

    private void updateRaiseHandBadge(int badgeCount) {
        // The field is volatile so that reads from other threads see the latest count.
        this.badgeCount = badgeCount;
        RelativeLayout.LayoutParams badgeLayoutParams = (RelativeLayout.LayoutParams) redBadgeText.getLayoutParams();
        String badgeText = String.valueOf(badgeCount);
        // Zero or a negative count hides the badge. Otherwise the right margin shrinks as the
        // digit count grows, to keep the badge aligned. For example, 7 with control enabled gives
        // 22 dp, 42 without it gives 4 dp, and 150 shows "99+" at 12 dp or 0.
        if (badgeCount > 0) {
            if (badgeCount < 10) {
                if (controlEnabled) {
                    badgeLayoutParams.rightMargin = DisplayUtils.dip2px(ElsaviaMeetingActivity.this, 22.0f);
                } else {
                    badgeLayoutParams.rightMargin = DisplayUtils.dip2px(ElsaviaMeetingActivity.this, 10.0f);
                }

            } else if (badgeCount >= 10 && badgeCount < 100) {
                if (controlEnabled) {
                    badgeLayoutParams.rightMargin = DisplayUtils.dip2px(ElsaviaMeetingActivity.this, 16.0f);

                } else {
                    badgeLayoutParams.rightMargin = DisplayUtils.dip2px(ElsaviaMeetingActivity.this, 4.0f);
                }
            } else if (badgeCount >= 100) {
                if (controlEnabled) {
                    badgeLayoutParams.rightMargin = DisplayUtils.dip2px(ElsaviaMeetingActivity.this, 12.0f);
                } else {
                    badgeLayoutParams.rightMargin = 0;
                }
                badgeText = "99+";
            }
            redBadgeText.setLayoutParams(badgeLayoutParams);
            redBadgeText.setText(badgeText);
            redBadgeText.setVisibility(View.VISIBLE);
        } else {
            redBadgeText.setVisibility(View.GONE);
        }
    }
}
