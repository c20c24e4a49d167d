/*
 * Shows a floating overlay window with streamed source text and its translation, a top control
 * bar, and several tip panels that temporarily take the place of the text area. show() inflates
 * the layout through initViews and adds it to the WindowManager at the bottom of the screen, and
 * dismiss() removes it again. Because most public methods use views created in initViews, show()
 * has to run before them. Incoming results go through showSourceResult and showTransResult into
 * two rolling text buffers. Changes to mode, font size or orientation recompute the line-based
 * heights in updateLayoutHeights and then re-measure the window in updateWindowLayout, while
 * uiHandler hides the top bar four seconds after it appears.
 */
package floatwindow;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;

import com.airbnb.lottie.LottieAnimationView;
import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.config.AppConfig;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.response.DataWrap;
import com.elsavia.tjapp.utils.ActivityStack;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.setting.SettingsFactory;
import com.elsavia.tjapp.utils.system.NetworkUtils;
import com.elsavia.tjapp.utils.ui.DisplayUtil;
import com.elsavia.tjapp.utils.ui.ToastUtil;
import com.iflytek.common.log.WzhLog;

import certification.SharedPrefsUtil;
import app.editor.TextHelper;
import io.reactivex.disposables.Disposable;
import log.AppLogger;
import nh.o_2;
import app.prefs2.PrefKeys;
import shortcut.FlagState;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/**
 * One onClick method handles every control, and it tells them apart by view id.
 */
public class FloatTransWindow implements View.OnClickListener {
    /**
     * Comes from the application context rather than the activity, so the overlay does not depend
     * on the activity's own window.
     */
    private WindowManager windowManager;
    /**
     * Holds the live window params; the drag listener changes x and y on this object in place, and
     * updateWindowLayout reloads it from rootView.
     */
    private WindowManager.LayoutParams windowParams;
    private View rootView;
    private Activity activity;
    /**
     * Either TYPE_NO_TIP or TYPE_NOVICE_GIFT; it picks the image for rightsBgImage and whether the
     * gift text shows.
     */
    private int tipType = TYPE_NO_TIP;

    private RelativeLayout contentRoot;
    private RelativeLayout functionLayout;
    private LinearLayout topBtnLayout;
    private LinearLayout realContentLayout;
    private LinearLayout topBtnAlphaLayout;
    private TextView contentText;
    private TextView translateText;

    /**
     * normalSpan colours the committed buffer text and highlightSpan colours the pending piece
     * appended after it.
     */
    private ForegroundColorSpan normalSpan;
    private ForegroundColorSpan highlightSpan;

    private LinearLayout launchIntimeImg;
    private LottieAnimationView tipsAnimView;
    private LinearLayout fiveMinuteLayout;
    private LinearLayout fiveMinuteChildLayout;
    private ImageView rightsBgImage;
    private LottieAnimationView fiveMinuteAnim;
    private TextView fiveMinuteTimeText;
    private TextView fiveMinuteTipText;
    private TextView timerText;
    private TextView timerLandText;
    private ImageView closeIcon;
    private ImageView backIcon;
    private ImageView textSizeIcon;
    private ImageView lanTypeIcon;
    private TextView errorText;
    private TextView tipOutTimeBtnText;
    private TextView oneHourTipText;
    private TextView fiveOutTimeTipText;
    private TextView landFiveOutTimeText;
    private TextView openTipText;
    private TextView newGiftTipText;
    private LinearLayout openSysLayout;
    private LinearLayout landLayout;
    private LinearLayout porLayout;
    private TextView zeroDataText;
    private View launchIntimeView;
    private View landView;
    /**
     * Pixel height of one text line at the current fontSize, set in updateLayoutHeights; every
     * text box height is derived as a multiple of it plus fixed margins.
     */
    private float lineHeight;
    private Guideline guideline;
    private NestedScrollView contentScroll;
    private NestedScrollView translateScroll;
    private static final int TYPE_NO_TIP = -1;
    private static final int TYPE_NOVICE_GIFT = 1;
    // 0: source text only, 1: translation only, 2: both
    private int layoutMode = 0;
    /**
     * Compared against Configuration.ORIENTATION_PORTRAIT (1) and ORIENTATION_LANDSCAPE (2);
     * reportUsageStats tests the literal 2.
     */
    private int orientation = 1;
    private Point screenSize;
    /**
     * Size in sp, cycled 17 → 23 → 29 → 17 by the text-size button; a stored value outside these
     * three is never advanced by that button.
     */
    private int fontSize;
    /**
     * Whether translation modes are offered; it also decides whether lanTypeIcon is visible.
     */
    private boolean translateOn = false;

    private FloatCallback callback;
    /**
     * Starts true because show() schedules message 1001, which hides the bar only if this flag is
     * still set.
     */
    private boolean visibleFlag = true;
    /**
     * Start of the current orientation segment; the time since then is added to porTimeMillis or
     * landTimeMillis.
     */
    private long segmentStartMillis;
    private long porTimeMillis = 0;
    private long landTimeMillis = 0;
    private long lastTickMillis;
    /**
     * Last errorCode received by onStatusChanged; setOrientation reads it to choose which
     * launch-tip text to show after rotation.
     */
    private int statusCode = -1;
    /**
     * Kept so that a new countdown and dismiss() can cancel the running one.
     */
    private Disposable countdownDisposable;
    /**
     * Committed source text, trimmed to its last 200 characters before each new piece is appended.
     */
    private String sourceText = "";
    private String transText = "";

    // 1001: auto-hide the top controls, 1002: make the tip buttons clickable again
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The visibility check keeps a stale or duplicate 1001 message from running a second
            // hide animation.
            if (msg.what == 1001) {
                if (isControlsVisible()) {
                    setTipsVisible(false);
                }
            }
            if (msg.what == 1002) {
                // Re-enables the three tip targets that onClick disabled for two seconds, so
                // repeated taps during that window are ignored.
                fiveOutTimeTipText.setClickable(true);
                landFiveOutTimeText.setClickable(true);
                rightsBgImage.setClickable(true);

            }
        }
    };

    /**
     * Only stores references; nothing is inflated or shown until show() runs.
     */
    public FloatTransWindow(Activity activity) {
        this.activity = activity;
        this.windowManager = (WindowManager) ElsaviaTjApplication.getAppContext().getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * Removes one leading punctuation mark, full-width or ASCII, and a single newline right after
     * it, for example "，\nhello" becomes "hello". A string made of only one such mark becomes "",
     * while null, empty strings and other text come back unchanged. Callers use it only when their
     * buffer is empty, so a new block never opens with punctuation.
     */
    private synchronized String stripLeadingPunct(String input) {
        if (!TextUtils.isEmpty(input)) {
            if (input.length() > 1
                    && (input.startsWith("？")
                    || input.startsWith("，")
                    || input.startsWith("。")
                    || input.startsWith("！")
                    || input.startsWith("、")
                    || input.startsWith("?")
                    || input.startsWith(",")
                    || input.startsWith(".")
                    || input.startsWith("!"))) {
                String joined = input.substring(1);
                // replaceFirst removes only the first newline, which here is the leading one, so
                // "!\n\nx" becomes "\nx".
                if (joined.startsWith("\n")) {
                    return joined.replaceFirst("\n", "");
                }
                return joined;
            }
            // Any input longer than one character has already passed the leading-mark test, so
            // only single-character input goes on to the check below.
            if (input.length() != 1) {
                return input;
            }
            if (input.equalsIgnoreCase("？")
                    || input.equalsIgnoreCase("，")
                    || input.equalsIgnoreCase("。")
                    || input.equalsIgnoreCase("！")
                    || input.equalsIgnoreCase("、")
                    || input.equalsIgnoreCase("?")
                    || input.equalsIgnoreCase(",")
                    || input.equalsIgnoreCase(".")
                    || input.equalsIgnoreCase("!")) {
                return "";
            }
        }
        return input;
    }

    /**
     * Waits 100 ms so the call on each scroll view happens after the new text has been laid out;
     * hidden scroll views are skipped.
     */
    private void scheduleAutoScroll() {
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (contentScroll != null && contentScroll.getVisibility() == View.VISIBLE) {
                    contentScroll.q(View.FOCUS_DOWN);
                }
                if (translateScroll != null && translateScroll.getVisibility() == View.VISIBLE) {
                    translateScroll.q(View.FOCUS_DOWN);
                }
            }
        }, 100L);
    }

    private void hideTips() {
        launchIntimeView.setVisibility(View.GONE);
        errorText.setVisibility(View.GONE);
    }

    /**
     * Closes the current orientation segment into its bucket, reports totals in whole seconds,
     * then zeroes both buckets. For example, 30,000 ms of portrait time already stored plus 90,500
     * ms since segmentStartMillis gives porTime "120", because integer division drops the
     * remainder.
     */
    private void reportUsageStats() {
        long nowMillis = System.currentTimeMillis();
        lastTickMillis = nowMillis;
        if (orientation == 2) {
            landTimeMillis += nowMillis - segmentStartMillis;
        } else {
            porTimeMillis += nowMillis - segmentStartMillis;
        }

        // Maps the three cycle sizes to tags 0, 1 and 2; any other size reports tag 0.
        int fontTag = 0;
        if (fontSize == 17) {
            fontTag = 0;
        } else if (fontSize == 23) {
            fontTag = 1;
        } else if (fontSize == 29) {
            fontTag = 2;
        }

        HashMap<String, String> event = new HashMap<>();
        event.put("ori", "" + orientation);
        event.put("status", "" + layoutMode);
        event.put("font", "" + fontTag);
        event.put("porTime", "" + (porTimeMillis / 1000));
        event.put("lanTime", "" + (landTimeMillis / 1000));
        IDataUtils.reportEventInModule("H16", "H160002", event);
        porTimeMillis = 0;
        landTimeMillis = 0;
    }

    /**
     * Must run after every view below has been looked up, or setOnClickListener would get a null
     * receiver. topBtnLayout also gets a drag listener, so dragging the bar moves the whole
     * window.
     */
    private void bindClickListeners() {
        closeIcon.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        lanTypeIcon.setOnClickListener(this);
        textSizeIcon.setOnClickListener(this);
        launchIntimeImg.setOnClickListener(this);
        fiveOutTimeTipText.setOnClickListener(this);
        landFiveOutTimeText.setOnClickListener(this);
        rightsBgImage.setOnClickListener(this);
        topBtnLayout.setOnTouchListener(new DragTouchListener());
    }

    /**
     * Inflating with a null parent means the XML root's layout params are not applied; show()
     * supplies window params afterwards. The order matters: fontSize must be loaded and the scroll
     * views found before updateLayoutHeights, and all views must exist before applyTipType and
     * bindClickListeners.
     */
    private void initViews(CharSequence sourceSeq, CharSequence transSeq) {
        this.rootView = LayoutInflater.from(activity).inflate(R.layout.layout_float_trans, null);
        contentRoot = rootView.findViewById(R.id.ll_content);
        topBtnLayout = rootView.findViewById(R.id.ll_top_btn);
        functionLayout = rootView.findViewById(R.id.rl_function);
        realContentLayout = rootView.findViewById(R.id.ll_real_content);
        topBtnAlphaLayout = rootView.findViewById(R.id.ll_top_btn_alpha);
        contentScroll = rootView.findViewById(R.id.scroll_layout);
        translateScroll = rootView.findViewById(R.id.scrViewTranslate);
        contentText = rootView.findViewById(R.id.tv_content);
        translateText = rootView.findViewById(R.id.contentTxtTranslate);

        // Restores the size saved by setFontSize, and falls back to 17 when nothing is stored.
        fontSize = SharedPrefsUtil.getInt2(ElsaviaTjApplication.getInstance().getApplicationContext(), PrefKeys.floatTextSizeKey, 17);
        translateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.spToPx(activity, fontSize));
        contentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.spToPx(activity, fontSize));

        contentText.setHint("...");
        translateText.setHint("");
        // Needs contentScroll, translateScroll and fontSize, which are all set just above.
        updateLayoutHeights();

        if (!TextUtils.isEmpty(sourceSeq)) {
            contentText.setText(sourceSeq);
        }
        if (!TextUtils.isEmpty(transSeq)) {
            translateText.setText(transSeq);
        }

        backIcon = rootView.findViewById(R.id.iv_back);
        closeIcon = rootView.findViewById(R.id.iv_close);
        textSizeIcon = rootView.findViewById(R.id.iv_text_size);
        lanTypeIcon = rootView.findViewById(R.id.iv_lan_type);

        launchIntimeView = rootView.findViewById(R.id.tips_launch_intime_record);
        launchIntimeImg = rootView.findViewById(R.id.tips_launch_intime_record_img);
        tipOutTimeBtnText = rootView.findViewById(R.id.tv_tip_out_time_btn);
        oneHourTipText = rootView.findViewById(R.id.tv_one_hour_tips);
        fiveOutTimeTipText = rootView.findViewById(R.id.tv_five_out_time_tips);
        landView = rootView.findViewById(R.id.view_land);
        landFiveOutTimeText = rootView.findViewById(R.id.tv_land_five_out_time_tips);
        errorText = rootView.findViewById(R.id.tv_error);
        tipsAnimView = rootView.findViewById(R.id.lottie_tips_launch_intime_record);
        // The tip animations start straight away even though their panels begin hidden; dismiss()
        // pauses only tipsAnimView.
        tipsAnimView.playAnimation();

        openSysLayout = rootView.findViewById(R.id.ll_tip_open_sys);
        openTipText = rootView.findViewById(R.id.tv_open_tip);
        timerText = rootView.findViewById(R.id.tv_timer);
        timerLandText = rootView.findViewById(R.id.tv_timer_land);
        porLayout = rootView.findViewById(R.id.ll_por);
        landLayout = rootView.findViewById(R.id.ll_land);
        zeroDataText = rootView.findViewById(R.id.tv_zero_data_tip);

        fiveMinuteLayout = rootView.findViewById(R.id.tips_five_minute);
        fiveMinuteChildLayout = rootView.findViewById(R.id.fl_five_minute_child);
        fiveMinuteAnim = rootView.findViewById(R.id.lottie_five_minute);
        fiveMinuteAnim.playAnimation();
        fiveMinuteTimeText = rootView.findViewById(R.id.tv_five_minute_time_tip);
        fiveMinuteTipText = rootView.findViewById(R.id.tv_five_minute_tip);
        newGiftTipText = rootView.findViewById(R.id.tv_new_gift_tip);
        guideline = rootView.findViewById(R.id.guideline);
        rightsBgImage = rootView.findViewById(R.id.iv_rights_bg);

        // rootView is already non-null here, so applyTipType actually updates the images instead
        // of returning early.
        applyTipType(tipType);
        RelativeLayout.LayoutParams contentParams =
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Full screen width minus 16 dp, which matches the 8 dp margins set on each side below.
        contentParams.width = DisplayUtil.getScreenWidth() - DisplayUtil.dpToPx(16);
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            contentParams.height =
                    (int)
                            ((lineHeight * 2f)
                                    + DisplayUtil.dpToPx(20)
                                    + DisplayUtil.dpToPx(44));
        } else {
            // Four lines plus 28 dp and 44 dp. For example, if lineHeight is 52 and dpToPx gives
            // 84 and 132, the height is 208 + 84 + 132 = 424 px.
            contentParams.height =
                    (int)
                            ((lineHeight * 4f)
                                    + DisplayUtil.dpToPx(28)
                                    + DisplayUtil.dpToPx(44));
        }
        int margin = DisplayUtil.dpToPx(8);
        contentParams.setMargins(margin, margin, margin, margin);
        contentRoot.setLayoutParams(contentParams);
        WzhLog.e("FWT", "params.height----" + contentParams.height);
        normalSpan = new ForegroundColorSpan(activity.getResources().getColor(R.color.color_dbffffff));
        highlightSpan = new ForegroundColorSpan(activity.getResources().getColor(R.color.color_dbffffff));
        bindClickListeners();
    }

    /**
     * Measures the line height for the current fontSize and sizes only the scroll views used by
     * layoutMode. In landscape, mode 2 gets one line each and the single modes get two lines plus
     * 4 dp. In portrait, mode 2 gets two lines plus 4 dp each and the single modes get four lines
     * plus 12 dp with one line plus 4 dp of bottom padding. The unused scroll view keeps its old
     * params.
     */
    private void updateLayoutHeights() {
        // Returns before measuring, so lineHeight keeps its previous value when there is no
        // activity.
        if (activity == null) {
            return;
        }
        float fFontWidth = DisplayUtil.spToPx(activity, fontSize);
        WzhLog.e("FWT", "fFontWidth -----" + fFontWidth);
        Paint textPaint = new Paint();
        textPaint.setTextSize(fFontWidth);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // ascent is negative, so descent minus ascent is the full line height; for example, ascent
        // -48.3 and descent 12.7 give ceil(61.0) = 61.
        lineHeight = (float)Math.ceil(fontMetrics.descent - fontMetrics.ascent);
        WzhLog.e("FWT", "mTextViewHeight -----" + fFontWidth);
        // These casts assume both scroll views sit directly in a LinearLayout; any other parent
        // throws ClassCastException.
        LinearLayout.LayoutParams contentParams = (LinearLayout.LayoutParams) contentScroll.getLayoutParams();
        LinearLayout.LayoutParams translateParams = (LinearLayout.LayoutParams) translateScroll.getLayoutParams();
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (layoutMode == 2) {
                contentParams.width = LayoutParams.MATCH_PARENT;
                contentParams.height = (int)lineHeight;
                contentScroll.setLayoutParams(contentParams);
                contentScroll.setPadding(0, 0, 0, 0);
                translateParams.width = LayoutParams.MATCH_PARENT;
                translateParams.height = (int)lineHeight;
                translateParams.topMargin = DisplayUtil.dpToPx(4);
                translateScroll.setLayoutParams(translateParams);
                translateScroll.setPadding(0, 0, 0, 0);
            } else if (layoutMode == 1) {
                translateParams.width = LayoutParams.MATCH_PARENT;
                translateParams.height = (int)(lineHeight * 2f + DisplayUtil.dpToPx(4));
                translateParams.topMargin = 0;
                translateScroll.setLayoutParams(translateParams);
                translateScroll.setPadding(0, 0, 0, 0);
            } else {
                contentParams.width = LayoutParams.MATCH_PARENT;
                contentParams.height = (int)(lineHeight * 2f + DisplayUtil.dpToPx(4));
                contentScroll.setLayoutParams(contentParams);
                contentScroll.setPadding(0, 0, 0, 0);
            }
        } else {
            if (layoutMode == 2) {
                contentParams.width = LayoutParams.MATCH_PARENT;
                contentParams.height = (int)(lineHeight * 2f + DisplayUtil.dpToPx(4));
                contentScroll.setLayoutParams(contentParams);
                contentScroll.setPadding(0, 0, 0, 0);
                translateParams.width = LayoutParams.MATCH_PARENT;
                translateParams.height = (int)(lineHeight * 2f + DisplayUtil.dpToPx(4));
                translateParams.topMargin = DisplayUtil.dpToPx(4);
                translateScroll.setLayoutParams(translateParams);
                translateScroll.setPadding(0, 0, 0, 0);
            } else if (layoutMode == 1) {
                translateParams.width = LayoutParams.MATCH_PARENT;
                translateParams.height = (int)(lineHeight * 4f + DisplayUtil.dpToPx(12));
                translateParams.topMargin = 0;
                translateScroll.setLayoutParams(translateParams);
                // In portrait single mode, the bottom padding of one line plus 4 dp adds free
                // space under the last line inside the four-line box.
                translateScroll.setPadding(0, 0, 0, (int)(lineHeight + DisplayUtil.dpToPx(4)));
            } else {
                contentParams.width = LayoutParams.MATCH_PARENT;
                contentParams.height = (int)(lineHeight * 4f + DisplayUtil.dpToPx(12));
                contentScroll.setLayoutParams(contentParams);
                contentScroll.setPadding(0, 0, 0, (int)(lineHeight + DisplayUtil.dpToPx(4)));
            }
        }
    }

    private boolean isControlsVisible() {
        return visibleFlag;
    }

    /**
     * The flag is updated even when there is no window, so the next message 1001 sees the new
     * state. Showing schedules a hide four seconds later; callers that reshow remove pending 1001
     * messages first.
     */
    private void setTipsVisible(boolean isVisible) {
        visibleFlag = isVisible;
        if (rootView == null) {
            return;
        }
        animateTopBar(isVisible);
        if (isVisible) {
            uiHandler.sendEmptyMessageDelayed(1001, 4000L);
        }
    }
    /**
     * Builds both a show pair and a hide pair of animators on every call but starts only one pair.
     * Showing slides the bar up 48 dp into place over 150 ms and fades the alpha layer in 50 ms
     * later. Hiding reverses this.
     */
    private void animateTopBar(boolean show) {
        if (activity == null || rootView == null) return;

        topBtnLayout.clearAnimation();
        topBtnAlphaLayout.clearAnimation();

        int moveDistance = DisplayUtil.dpToPx(48);
        ObjectAnimator translateShowAnimator = ObjectAnimator.ofFloat(topBtnLayout, "translationY", moveDistance, 0f).setDuration(150);
        ObjectAnimator alphaShowAnimator = ObjectAnimator.ofFloat(topBtnAlphaLayout, "alpha", 0f, 1f).setDuration(100);

        translateShowAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Content backgrounds switch to the bottom-radius shape as soon as the bar starts
                // to appear, so they join the bar visually.
                realContentLayout.setBackgroundResource(R.drawable.shape_bg_b3111111_bottom_radius_8);
                openSysLayout.setBackgroundResource(R.drawable.shape_bg_b3111111_bottom_radius_8);
                zeroDataText.setBackgroundResource(R.drawable.shape_bg_b3111111_bottom_radius_8);
                fiveMinuteLayout.setBackgroundResource(R.drawable.shape_bg_b3111111_bottom_radius_8);
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        alphaShowAnimator.start();
                    }
                }, 50);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        ObjectAnimator translateMoveAnimator = ObjectAnimator.ofFloat(topBtnLayout, "translationY", 0f, moveDistance).setDuration(150);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(topBtnAlphaLayout, "alpha", 1f, 0f).setDuration(100);

        translateMoveAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        alphaAnimator.start();
                    }
                }, 50);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The full-radius shape comes back only once the bar has finished sliding away,
                // which avoids a visible gap during the animation.
                realContentLayout.setBackgroundResource(R.drawable.shape_bg_b3111111_radius_8);
                openSysLayout.setBackgroundResource(R.drawable.shape_bg_b3111111_radius_8);
                zeroDataText.setBackgroundResource(R.drawable.shape_bg_b3111111_radius_8);
                fiveMinuteLayout.setBackgroundResource(R.drawable.shape_bg_b3111111_radius_8);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        if (show) {
            translateShowAnimator.start();
        } else {
            translateMoveAnimator.start();
        }
    }

    /**
     * Does nothing except keep the panel hidden while the zero-data text or the open-sys layout is
     * visible, since those take precedence. INVISIBLE rather than GONE for the real content keeps
     * its space, so the window size does not jump.
     */
    private void showFiveMinuteTips(boolean show) {
        if ((!(zeroDataText.getVisibility() == View.VISIBLE)) && (!(openSysLayout.getVisibility() == View.VISIBLE))) {
            updateFiveMinuteLayout();
            fiveMinuteLayout.setVisibility(show ? View.VISIBLE : View.GONE);
            realContentLayout.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
            applyTipType(tipType);
            if (show) {
                // While the five-minute panel is shown, the launch tip and the error text are both
                // hidden so only one message occupies the area.
                launchIntimeView.setVisibility(View.GONE);
                errorText.setVisibility(View.GONE);
            }
        } else {
            fiveMinuteLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Picks 95 dp for landscape or 119 dp for portrait and calls setLayoutParams only when the
     * stored value differs, which avoids a needless layout pass.
     */
    private void updateGuidelineMargin() {
        if (guideline == null) return;
        ViewGroup.LayoutParams lp = guideline.getLayoutParams();
        if (!(lp instanceof ConstraintLayout.LayoutParams)) return;
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) lp;
        int margin = DisplayUtil.dpToPx(orientation == Configuration.ORIENTATION_LANDSCAPE ? 95 : 119);
        if (params.a != margin) {
            params.a = margin;
            guideline.setLayoutParams(params);
        }
    }

    private void refreshGiftTip() {
        if (newGiftTipText == null) return;
        // An empty setting leaves whatever text the view already had instead of blanking it.
        String giftTip = SettingsFactory.newInstance().getString("newUserGiftBenefitMsg", "");
        if (tipType == TYPE_NOVICE_GIFT) {
            newGiftTipText.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(giftTip)) {
                newGiftTipText.setText(giftTip);
            }
        } else {
            newGiftTipText.clearAnimation();
            newGiftTipText.setText("");
            newGiftTipText.setVisibility(View.GONE);
        }
    }

    /**
     * Landscape lays the panel out as a row with a 2 dp gap on each side between the child and the
     * rights image and shows the tip text. Portrait stacks them with 12 dp under the child and
     * hides the tip text.
     */
    private void updateFiveMinuteLayout() {
        LinearLayout.LayoutParams fiveMinuteContLp = (LinearLayout.LayoutParams) fiveMinuteChildLayout.getLayoutParams();
        ConstraintLayout.LayoutParams rightsBgLp = (ConstraintLayout.LayoutParams) rightsBgImage.getLayoutParams();
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            fiveMinuteLayout.setOrientation(LinearLayout.HORIZONTAL);
            fiveMinuteContLp.bottomMargin = 0;
            fiveMinuteContLp.rightMargin = DisplayUtil.dpToPx(2);
            rightsBgLp.leftMargin = DisplayUtil.dpToPx(2);
            fiveMinuteChildLayout.setLayoutParams(fiveMinuteContLp);
            rightsBgImage.setLayoutParams(rightsBgLp);
            fiveMinuteTipText.setVisibility(View.VISIBLE);
        } else {
            fiveMinuteLayout.setOrientation(LinearLayout.VERTICAL);
            fiveMinuteContLp.bottomMargin = DisplayUtil.dpToPx(12);
            fiveMinuteContLp.rightMargin = 0;
            rightsBgLp.leftMargin = 0;
            fiveMinuteChildLayout.setLayoutParams(fiveMinuteContLp);
            rightsBgImage.setLayoutParams(rightsBgLp);
            fiveMinuteTipText.setVisibility(View.GONE);
        }
    }

    /**
     * Clears both the views and the buffers, so the next result starts a fresh block and goes
     * through stripLeadingPunct.
     */
    public void clearTexts() {
        this.contentText.setText("");
        this.contentText.setHint("");
        this.translateText.setText("");
        this.translateText.setHint("");
        this.sourceText = "";
        this.transText = "";
    }

    /**
     * Same as clearStatus, with the text reset always on.
     */
    public void clearStatusAndHide(int errorCode, boolean hideOnly) {
        clearStatus(errorCode, hideOnly, true);
    }

    /**
     * hideOnly hides the launch and error tips whatever the code. Codes 1 and 2 close the launch
     * tip and five-minute panel, and clear the text if resetText is set. Codes 3 and 4 hide only
     * the error text. After that, the text views are restored for layoutMode only if both tips are
     * gone; for example, code 3 with the launch tip still showing leaves the scroll views as they
     * were.
     */
    public void clearStatus(int errorCode, boolean hideOnly, boolean resetText) {
        AppLogger.debug("clearStatus", "status----" + errorCode);
        if (hideOnly) {
            hideTips();
        } else if (errorCode == 1 || errorCode == 2) {
            launchIntimeView.setVisibility(View.GONE);
            showFiveMinuteTips(false);
            if (resetText) {
                clearTexts();
            }
        } else if (errorCode == 3 || errorCode == 4) {
            errorText.setVisibility(View.GONE);
        }
        if (launchIntimeView.getVisibility() == View.GONE && errorText.getVisibility() == View.GONE) {
            if (layoutMode == 0) {
                contentScroll.setVisibility(View.VISIBLE);
                translateScroll.setVisibility(View.GONE);
            } else if (layoutMode == 1) {
                contentScroll.setVisibility(View.GONE);
                translateScroll.setVisibility(View.VISIBLE);
            } else if (layoutMode == 2) {
                contentScroll.setVisibility(View.VISIBLE);
                translateScroll.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * rootView is cleared so isShowing() turns false and the touch and tip code stop acting.
     * Pending 1001 and 1002 messages are removed so they cannot run on a detached view, and the
     * countdown is disposed so its onComplete cannot fire the callback afterwards.
     */
    public void dismiss() {
        clearTexts();
        if (tipsAnimView != null) {
            tipsAnimView.pauseAnimation();
        }
        windowManager.removeViewImmediate(rootView);
        rootView = null;
        uiHandler.removeCallbacksAndMessages(null);
        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
            countdownDisposable.dispose();
        }
    }

    /**
     * Also clears the text, matching the state reached after a tap on the record image.
     */
    public void hideLaunchTips() {
        launchIntimeView.setVisibility(View.GONE);
        clearTexts();
    }

    /**
     * show() uses the same check to refuse a second window.
     */
    public boolean isShowing() {
        return this.rootView != null;
    }

    /**
     * A type of "1" marks a pending piece, which is shown highlighted after the buffer but not
     * stored; any other type is appended to the buffer. The buffer is trimmed before the append,
     * so it can briefly exceed 200 characters: a 230-character buffer keeps its last 200, and
     * adding 15 gives 215. synchronized stops two callers from interleaving buffer updates.
     */
    public synchronized void showSourceResult(DataWrap dataWrap) {
        String text = dataWrap.getResult();
        if (!TextUtils.isEmpty(text)) {
            // Rewrites every "~" as "." and every "【" as "," before the text is used.
            text = text.replace("~", ".").replace("【", ",");
        }
        String flag = dataWrap.getType();
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        if (sourceText.length() > 200) {
            sourceText = sourceText.substring(sourceText.length() - 200);
        }
        // Punctuation is stripped only at the start of a block, meaning right after clearTexts or
        // before any text has arrived.
        if (TextUtils.isEmpty(sourceText)) {
            text = stripLeadingPunct(text);
        }
        if (!("1".equalsIgnoreCase(flag))) {
            sourceText = sourceText + text;
        }
        SpannableString spannableString = new SpannableString(sourceText);
        spannableString.setSpan(normalSpan, 0, sourceText.length(), 33);
        ssb.append(spannableString);

        if ("1".equalsIgnoreCase(flag)) {
            SpannableString extra = new SpannableString(text);
            extra.setSpan(highlightSpan, 0, text.length(), 33);
            ssb.append(extra);
        }
        contentText.setText(ssb);
        scheduleAutoScroll();
    }

    /**
     * Works like showSourceResult, except that isTransEnd() decides the case: true commits the
     * piece to transText, and false shows it highlighted without storing it.
     */
    public synchronized void showTransResult(DataWrap dataWrap) {
        String text = dataWrap.getTransResult();
        if (!TextUtils.isEmpty(text)) {
            text = text.replace("~", ".").replace("【", ",");
        }
        boolean isFinal = dataWrap.isTransEnd();
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        if (transText.length() > 200) {
            transText = transText.substring(transText.length() - 200);
        }
        if (TextUtils.isEmpty(transText)) {
            text = stripLeadingPunct(text);
        }
        if (isFinal) {
            transText = transText + text;
        }
        SpannableString spannableString = new SpannableString(transText);
        spannableString.setSpan(normalSpan, 0, transText.length(), 33);
        ssb.append(spannableString);

        if (!isFinal) {
            SpannableString extra = new SpannableString(text);
            extra.setSpan(highlightSpan, 0, text.length(), 33);
            ssb.append(extra);
        }
        translateText.setText(ssb);
        scheduleAutoScroll();
    }

    public void setCallback(FloatCallback cb) {
        callback = cb;
    }

    /**
     * Switching from off to on moves to mode 2 (both texts), and from on to off moves to mode 0
     * (source only); in both cases setLanguageMode also sets translateOn. When the value does not
     * change, only the icon visibility and the flag are updated and the layout stays as it is.
     */
    public void setTranslateEnabled(boolean maybe) {
        if (!maybe && translateOn) {
            setLanguageMode(0, false);
        } else if (maybe && !translateOn) {
            setLanguageMode(2, true);
        } else {
            if (maybe) {
                lanTypeIcon.setVisibility(View.VISIBLE);
            } else {
                lanTypeIcon.setVisibility(View.GONE);
            }
            translateOn = maybe;
        }
    }

    /**
     * Updates only the gift text; applyTipType also swaps the image and the guideline.
     */
    public void setTipType(int type) {
        tipType = type;
        refreshGiftTip();
    }

    /**
     * tipType is stored even when there is no window yet, so initViews can apply it later through
     * applyTipType(tipType).
     */
    public void applyTipType(int tipType) {
        this.tipType = tipType;
        if (rootView == null || activity == null) return;
        updateGuidelineMargin();
        if (tipType == TYPE_NOVICE_GIFT) {
            rightsBgImage.setImageResource(orientation == Configuration.ORIENTATION_LANDSCAPE ? R.drawable.icon_float_novice_gift_tip_land : R.drawable.icon_float_novice_gift_tip);
        } else {
            rightsBgImage.setImageResource(orientation == Configuration.ORIENTATION_LANDSCAPE ? R.drawable.icon_float_rights_tip_land : R.drawable.icon_float_rights_tip);
        }
        refreshGiftTip();
    }

    /**
     * toastOnly only hides the error text. Code 1 opens the five-minute panel instead of the
     * launch tip. For other codes the launch tip is set up only if it is not already visible,
     * which clears the text first. In portrait, code 2 shows oneHourTipText and any other code
     * shows fiveOutTimeTipText.
     */
    public void showStatusTips(boolean toastOnly, int statusCode) {
        errorText.setVisibility(View.GONE);
        if (toastOnly) return;
        if (statusCode == 1) {
            showFiveMinuteTips(true);
            return;
        }
        if (launchIntimeView.getVisibility() != View.VISIBLE) {
            clearTexts();
            launchIntimeView.setVisibility(View.VISIBLE);
            oneHourTipText.setVisibility(View.GONE);
            fiveOutTimeTipText.setVisibility(View.GONE);
            landView.setVisibility(View.GONE);
            landFiveOutTimeText.setVisibility(View.GONE);
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // The float overload of setTextSize uses sp units, so the button text is 14 sp in
                // landscape and 16 sp in portrait.
                tipOutTimeBtnText.setTextSize(14);
                if (statusCode == 1) {
                    landView.setVisibility(View.VISIBLE);
                    landFiveOutTimeText.setVisibility(View.VISIBLE);
                }
            } else {
                tipOutTimeBtnText.setTextSize(16);
                if (statusCode == 2) {
                    oneHourTipText.setVisibility(View.VISIBLE);
                } else {
                    fiveOutTimeTipText.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Blank input leaves the previous time text in place.
     */
    public void setFiveMinuteTimeTip(String timeTipSec) {
        if (fiveMinuteTimeText == null || TextHelper.isBlank(timeTipSec)) {
            return;
        }
        fiveMinuteTimeText.setText(timeTipSec);
    }

    /**
     * Shows the open-sys panel in place of the content and every other tip, chooses portrait or
     * landscape timer views, and restarts the countdown. Disposing any earlier subscription first
     * means only one countdown updates the timers and only one onComplete reaches the callback.
     */
    public void showOpenSysTips(String timerSecText) {
        openTipText.setText(timerSecText);
        openSysLayout.setVisibility(View.VISIBLE);
        realContentLayout.setVisibility(View.INVISIBLE);
        launchIntimeView.setVisibility(View.GONE);
        errorText.setVisibility(View.GONE);
        fiveMinuteLayout.setVisibility(View.GONE);
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            timerText.setVisibility(View.GONE);
            timerLandText.setVisibility(View.VISIBLE);
            porLayout.setVisibility(View.GONE);
            landLayout.setVisibility(View.VISIBLE);
        } else {
            timerText.setVisibility(View.VISIBLE);
            timerLandText.setVisibility(View.GONE);
            porLayout.setVisibility(View.VISIBLE);
            landLayout.setVisibility(View.GONE);
        }
        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
            countdownDisposable.dispose();
        }
        // counts down from 6 to 0, one tick per second
        nh.j_2.C(0, 1, TimeUnit.SECONDS)
                .a0(7)
                .I(new qh.g_2<Long, Long>() {
                    @Override
                    public Long apply(Long aLong) throws Exception {
                        return 6 - aLong;
                    }
                })
                .Y(wh.a_2.c())
                .K(ph.a_2.a())
                .a(new o_2<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Stored as soon as the subscription starts, so dismiss() or the next call
                        // can cancel it even before the first tick.
                        countdownDisposable = d;
                    }
                    @Override
                    public void onNext(Long num) {
                        // Both timer views are updated so the right value is already there if
                        // setOrientation swaps them mid-countdown.
                        timerText.setText(String.format(ResourceUtils.getString(R.string.txt_float_window_timer), num));
                        timerLandText.setText(String.format(ResourceUtils.getString(R.string.txt_float_window_timer), num));
                    }
                    @Override
                    public void onError(Throwable e) {
                    }
                    @Override
                    public void onComplete() {
                        // On completion the panel is closed and the content restored before the
                        // callback runs.
                        openSysLayout.setVisibility(View.GONE);
                        realContentLayout.setVisibility(View.VISIBLE);
                        if (callback != null) {
                            callback.onCountdownEnd();
                        }
                    }
                });
    }

    /**
     * Returns early if a window is already shown. It always starts in portrait whatever the device
     * orientation, so a caller in landscape has to call setOrientation afterwards. Measuring with
     * UNSPECIFIED specs makes the window wrap its content. It is placed at the left bottom, so a
     * 470 px tall window on a 2340 px screen gets y = 1870.
     */
    public void show(CharSequence originData, CharSequence translateData) {
        if (rootView != null) {
            return;
        }
        orientation = Configuration.ORIENTATION_PORTRAIT;
        HashMap<String, String> showEvent = new HashMap<>();
        showEvent.put("ori", "" + orientation);
        showEvent.put("isLogin", AccountManager.getInstance().isLogin() ? "1" : "0");
        showEvent.put("isHw", (AppConfig.flagAEnabled || AppConfig.flagB) ? "1" : "0");
        IDataUtils.reportEventInModule("H16", "H160001", showEvent);
        initViews(originData, translateData);
        windowParams = new WindowManager.LayoutParams();
        windowParams.type =
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? 2038 : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        rootView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        windowParams.width = rootView.getMeasuredWidth();
        windowParams.height = rootView.getMeasuredHeight();
        // NOT_TOUCH_MODAL passes touches outside the window to what lies behind it, and
        // NOT_FOCUSABLE keeps key input with other windows.
        windowParams.flags =
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        windowParams.format = PixelFormat.RGBA_8888;
        windowParams.gravity = Gravity.LEFT | Gravity.TOP;
        screenSize = new Point();
        windowManager.getDefaultDisplay().getSize(screenSize);
        windowParams.x = 0;
        windowParams.y = screenSize.y - windowParams.height;
        rootView.setLayoutParams(windowParams);
        windowManager.addView(rootView, windowParams);
        // The function area and the top bar both drag the window; the bar's listener is set in
        // bindClickListeners.
        functionLayout.setOnTouchListener(new DragTouchListener());
        uiHandler.sendEmptyMessageDelayed(1001, 4000L);
        // Starts the first orientation-time segment; reportUsageStats and setOrientation measure
        // from here.
        segmentStartMillis = System.currentTimeMillis();
    }

    /**
     * statusCode is recorded even when the update is otherwise ignored, which happens while the
     * zero-data, open-sys or five-minute panel is visible. View changes run on the activity's UI
     * thread. Codes 1 and 2 go to showStatusTips with suppressed as toastOnly. Codes 3 and 4 act
     * only when the launch tip is not visible, and any other code changes nothing.
     */
    public void onStatusChanged(StatusInfo statusInfo) {
        if (activity == null || statusInfo == null) {
            return;
        }
        WzhLog.e("FWT", "status.errorCode====" + statusInfo.errorCode + "======status.netConn=====" + statusInfo.netConn);
        statusCode = statusInfo.errorCode;
        if (zeroDataText.getVisibility() != View.VISIBLE && openSysLayout.getVisibility() != View.VISIBLE && fiveMinuteLayout.getVisibility() != View.VISIBLE) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (statusInfo.errorCode == 1 || statusInfo.errorCode == 2) {
                        showStatusTips(statusInfo.suppressed, statusInfo.errorCode);
                        return;
                    }
                    if (statusInfo.errorCode == 3) {
                        if (launchIntimeView.getVisibility() != View.VISIBLE) {
                            // For code 3, a working connection clears the error and restores the
                            // text views for layoutMode; without one, the network error text
                            // replaces both text views.
                            if (statusInfo.netConn) {
                                errorText.setVisibility(View.GONE);
                                launchIntimeView.setVisibility(View.GONE);
                                if (layoutMode == 0) {
                                    contentScroll.setVisibility(View.VISIBLE);
                                    translateScroll.setVisibility(View.GONE);
                                } else if (layoutMode == 1) {
                                    contentScroll.setVisibility(View.GONE);
                                    translateScroll.setVisibility(View.VISIBLE);
                                } else if (layoutMode == 2) {
                                    contentScroll.setVisibility(View.VISIBLE);
                                    translateScroll.setVisibility(View.VISIBLE);
                                }
                            } else if (launchIntimeView.getVisibility() == View.GONE) {
                                errorText.setVisibility(View.VISIBLE);
                                launchIntimeView.setVisibility(View.GONE);
                                errorText.setText("出了点小状况，请检查网络");
                                contentScroll.setVisibility(View.GONE);
                                translateScroll.setVisibility(View.GONE);
                            }
                        }
                        return;
                    }
                    if (statusInfo.errorCode == 4) {
                        if (launchIntimeView.getVisibility() != View.VISIBLE) {
                            // For code 4, the message depends on connectivity: the recovery text
                            // when connected, the network text otherwise. In both cases the text
                            // views are hidden.
                            if (statusInfo.netConn) {
                                errorText.setVisibility(View.VISIBLE);
                                errorText.setText("转写异常，正在尝试恢复");
                            } else {
                                errorText.setVisibility(View.VISIBLE);
                                errorText.setText("出了点小状况，请检查网络");
                            }
                            launchIntimeView.setVisibility(View.GONE);
                            contentScroll.setVisibility(View.GONE);
                            translateScroll.setVisibility(View.GONE);
                        }
                    }
                }
            });
        }
    }

    /**
     * INVISIBLE content keeps its space so the window size holds. Hiding the zero-data text does
     * not bring back the tips it hid.
     */
    public void showZeroData(boolean visible) {
        AppLogger.error("FWT", "showZeroDataUi===isShow=====" + visible + "========mCurrentStatusCode====" + statusCode);
        zeroDataText.setVisibility(visible ? View.VISIBLE : View.GONE);
        realContentLayout.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
        if (visible) {
            openSysLayout.setVisibility(View.GONE);
            launchIntimeView.setVisibility(View.GONE);
            errorText.setVisibility(View.GONE);
        }
    }

    /**
     * Removes the pending auto-hide first and schedules a new one at the end, so a tap on a
     * control restarts the four-second timer.
     */
    @Override
    public void onClick(View view) {
        uiHandler.removeMessages(1001);
        Intent mainIntent = new Intent(activity, activity.getClass());
        HashMap<String, String> clickEvent = new HashMap<>();
        clickEvent.put("ori", "" + orientation);
        // The back event is reported only on Android Q and later. Exceptions from the post and the
        // activity finishing are swallowed, so callback.close() still runs.
        if (view.getId() == R.id.iv_back) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                IDataUtils.reportEventInModule("H16", "H160003", clickEvent);
            }
            try {
                EventBus.getDefault().post(new FlagState(false, false));
                ActivityStack.finishAllExceptMain();
            } catch (Exception ignored) {
            }
            if (callback != null) {
                callback.close();
            }
        } else if (view.getId() == R.id.iv_close) {
            // Close reports usage before asking the callback to close; the window itself stays
            // until dismiss() runs.
            reportUsageStats();
            if (callback != null) {
                callback.close();
            }
        } else if (view.getId() == R.id.iv_text_size) {
            IDataUtils.reportEventInModule("H16", "H160004", clickEvent);
            if (fontSize == 17) {
                setFontSize(23);
            } else if (fontSize == 23) {
                setFontSize(29);
            } else if (fontSize == 29) {
                setFontSize(17);
            }
        } else if (view.getId() == R.id.iv_lan_type) {
            IDataUtils.reportEventInModule("H16", "H160005", clickEvent);
            // The mode button cycles 0 → 2 → 1 → 0 and keeps the current translateOn value.
            if (layoutMode == 0) {
                setLanguageMode(2, translateOn);
            } else if (layoutMode == 1) {
                setLanguageMode(0, translateOn);
            } else if (layoutMode == 2) {
                setLanguageMode(1, translateOn);
            }
        } else if (view.getId() == R.id.tips_launch_intime_record_img) {
            if (!NetworkUtils.isNetworkConnected()) {
                ToastUtil.postShortCustomToast(ResourceUtils.getString(R.string.new_net_error));
                return;
            }
            IDataUtils.reportEventInModule("H16", "H160006", clickEvent);
            if (callback != null) {
                // The callback gets 1 when either five-out-time tip is not GONE, and 2 otherwise,
                // for example 2 when only the one-hour tip is showing.
                int statusCodeParam = 2;
                if (fiveOutTimeTipText.getVisibility() != View.GONE || landFiveOutTimeText.getVisibility() != View.GONE) {
                    statusCodeParam = 1;
                }
                callback.onRecordClick(statusCodeParam);
            }
            hideLaunchTips();
        } else if (view.getId() == R.id.tv_five_out_time_tips || view.getId() == R.id.tv_land_five_out_time_tips || view.getId() == R.id.iv_rights_bg) {
            try {
                EventBus.getDefault().post(new FlagState(false, false, true));
                ActivityStack.finishAllExceptMain();
            } catch (Exception ignored) {
            }
            // These three targets stay disabled until message 1002 arrives two seconds later,
            // which blocks repeated taps during the close.
            fiveOutTimeTipText.setClickable(false);
            landFiveOutTimeText.setClickable(false);
            rightsBgImage.setClickable(false);
            uiHandler.sendEmptyMessageDelayed(1002, 2000L);
            if (callback != null) {
                callback.close();
            }
        }
        uiHandler.sendEmptyMessageDelayed(1001, 4000L);
    }

    /**
     * Heights are recomputed before the window layout, because updateWindowLayout measures the
     * window from the scroll view sizes. Passing true keeps the window at its current x and y,
     * wherever the user dragged it.
     */
    public void setLanguageMode(int newMode, boolean enabled) {
        translateOn = enabled;
        if (enabled) {
            lanTypeIcon.setVisibility(View.VISIBLE);
        } else {
            lanTypeIcon.setVisibility(View.GONE);
        }
        layoutMode = newMode;
        updateLayoutHeights();
        updateWindowLayout(true);
        switch (layoutMode) {
            case 0:
                lanTypeIcon.setImageResource(R.drawable.icon_float_lan_type_2);
                contentScroll.setVisibility(View.VISIBLE);
                translateScroll.setVisibility(View.GONE);
                break;
            case 1:
                lanTypeIcon.setImageResource(R.drawable.icon_float_lan_type_0);
                contentScroll.setVisibility(View.GONE);
                translateScroll.setVisibility(View.VISIBLE);
                break;
            case 2:
                lanTypeIcon.setImageResource(R.drawable.icon_float_lan_type_1);
                contentScroll.setVisibility(View.VISIBLE);
                translateScroll.setVisibility(View.VISIBLE);
                break;
        }
        scheduleAutoScroll();
    }

    /**
     * On a real change, the time since segmentStartMillis goes into the old orientation's bucket
     * and a new segment starts; for example, portrait from 10,000 ms to a rotation at 25,000 ms
     * adds 15,000 ms to porTimeMillis. The window is then snapped back to the bottom, and the
     * launch tip, open-sys timers, five-minute layout and tip image are redone for the new
     * orientation.
     */
    public void setOrientation(int orientation) {
        if (orientation != this.orientation) {
            long nowMillis = System.currentTimeMillis();
            lastTickMillis = nowMillis;
            if (this.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                landTimeMillis += nowMillis - segmentStartMillis;
            } else {
                porTimeMillis += nowMillis - segmentStartMillis;
            }
            segmentStartMillis = System.currentTimeMillis();
        }
        this.orientation = orientation;
        updateLayoutHeights();
        // false makes updateWindowLayout recompute the position, because the old x and y belonged
        // to the other screen shape.
        updateWindowLayout(false);
        if (launchIntimeView.getVisibility() != View.GONE) {
            // With code 2 the one-hour text appears in portrait only. Any other code shows the
            // portrait five-out-time text or the landscape version together with landView.
            if (statusCode == 2) {
                oneHourTipText.setVisibility(orientation == Configuration.ORIENTATION_PORTRAIT ? View.VISIBLE : View.GONE);
                fiveOutTimeTipText.setVisibility(View.GONE);
                landFiveOutTimeText.setVisibility(View.GONE);
                landView.setVisibility(View.GONE);
            } else {
                fiveOutTimeTipText.setVisibility(orientation == Configuration.ORIENTATION_LANDSCAPE ? View.GONE : View.VISIBLE);
                oneHourTipText.setVisibility(View.GONE);
                landFiveOutTimeText.setVisibility(orientation == Configuration.ORIENTATION_LANDSCAPE ? View.VISIBLE : View.GONE);
                landView.setVisibility(orientation == Configuration.ORIENTATION_LANDSCAPE ? View.VISIBLE : View.GONE);
            }
        }
        scheduleAutoScroll();
        if (openSysLayout.getVisibility() == View.VISIBLE) {
            if (this.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                timerText.setVisibility(View.GONE);
                timerLandText.setVisibility(View.VISIBLE);
                porLayout.setVisibility(View.GONE);
                landLayout.setVisibility(View.VISIBLE);
            } else {
                timerText.setVisibility(View.VISIBLE);
                timerLandText.setVisibility(View.GONE);
                porLayout.setVisibility(View.VISIBLE);
                landLayout.setVisibility(View.GONE);
            }
        }
        updateFiveMinuteLayout();
        applyTipType(tipType);
    }

    /**
     * The animation is paused while hidden, so it is not left running behind a GONE view.
     */
    public void setFiveMinuteAnimVisible(boolean visible) {
        if (fiveMinuteAnim != null) {
            fiveMinuteAnim.setVisibility(visible ? View.VISIBLE : View.GONE);
            if (visible) {
                fiveMinuteAnim.playAnimation();
            } else {
                fiveMinuteAnim.pauseAnimation();
            }
        }
    }

    /**
     * The size is saved, so the next show() starts with it through initViews. Pixel sizes are set
     * on both text views, then heights and the window are recomputed with the window kept at its
     * current position.
     */
    public void setFontSize(int size) {
        fontSize = size;
        SharedPrefsUtil.putInt(ElsaviaTjApplication.getInstance().getApplicationContext(), PrefKeys.floatTextSizeKey, size);
        contentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.spToPx(activity, size));
        translateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.spToPx(activity, size));
        updateLayoutHeights();
        updateWindowLayout(true);
        scheduleAutoScroll();
    }

    /**
     * Landscape uses a fixed 550 dp wide, two-line box; portrait uses the full width minus 16 dp
     * and a four-line box. When reposition is false, the window goes to the bottom, centred in
     * landscape ((2340 − 1650) / 2 = 345) and at the left edge in portrait. When true, x and y
     * stay as they are, and because gravity is top-left a taller window grows downward.
     */
    private void updateWindowLayout(boolean reposition) {
        RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams) contentRoot.getLayoutParams();
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            contentParams.width = DisplayUtil.dpToPx(550);
            contentParams.height =
                    (int)
                            ((lineHeight * 2f)
                                    + DisplayUtil.dpToPx(20)
                                    + DisplayUtil.dpToPx(44));
        } else {
            contentParams.width = DisplayUtil.getScreenWidth() - DisplayUtil.dpToPx(16);
            contentParams.height =
                    (int)
                            ((lineHeight * 4f)
                                    + DisplayUtil.dpToPx(28)
                                    + DisplayUtil.dpToPx(44));
        }
        int margin = DisplayUtil.dpToPx(8);
        contentParams.setMargins(margin, margin, margin, margin);
        contentRoot.setLayoutParams(contentParams);
        // Bottom padding is applied only to the single-mode scroll view in portrait, matching
        // updateLayoutHeights.
        if (layoutMode == 0) {
            contentScroll.setPadding(0, 0, 0, orientation == Configuration.ORIENTATION_LANDSCAPE ? 0 : (int)(lineHeight + DisplayUtil.dpToPx(4)));
        } else if (layoutMode == 1) {
            translateScroll.setPadding(0, 0, 0, orientation == Configuration.ORIENTATION_LANDSCAPE ? 0 : (int)(lineHeight + DisplayUtil.dpToPx(4)));
        } else {
            contentScroll.setPadding(0, 0, 0, 0);
            contentScroll.setPadding(0, 0, 0, 0);
        }
        windowParams = (WindowManager.LayoutParams) rootView.getLayoutParams();
        windowParams.width = LayoutParams.WRAP_CONTENT;
        windowParams.height = LayoutParams.WRAP_CONTENT;
        // The new params from updateLayoutHeights take effect only after this measure, which
        // produces the new window width and height.
        rootView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        windowParams.width = rootView.getMeasuredWidth();
        windowParams.height = rootView.getMeasuredHeight();
        Point screen = new Point();
        windowManager.getDefaultDisplay().getSize(screen);
        windowParams.gravity = Gravity.LEFT | Gravity.TOP;
        if (!reposition) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                windowParams.x = (screen.x - windowParams.width) / 2;
            } else {
                windowParams.x = 0;
            }
            windowParams.y = screen.y - windowParams.height;
        }
        windowManager.updateViewLayout(rootView, windowParams);
    }

    /**
     * onRecordClick receives 1 or 2 as chosen in onClick, and onCountdownEnd fires after the
     * open-sys countdown. close is only a request, since nothing here calls dismiss().
     */
    public interface FloatCallback {
        void onRecordClick(int statusCode);

        void onCountdownEnd();

        void close();
    }

    /**
     * errorCode values 1 to 4 are handled; suppressed becomes toastOnly in showStatusTips, and
     * netConn chooses between the error messages.
     */
    public static class StatusInfo {
        public int errorCode;
        public boolean suppressed;
        public boolean netConn;
    }

    /**
     * Moves the window by the raw-coordinate change between successive move events and returns
     * true for every event, so the gesture stays with this listener.
     */
    private class DragTouchListener implements View.OnTouchListener {
        private float startY;
        private float startX;
        private int lastRawX;
        private int lastRawY;
        private int rawX;
        private int deltaY;
        private int rawY;
        private int deltaX;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // After dismiss() there is no window to update, so events are only consumed.
            if (rootView == null) {
                return true;
            }
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                lastRawX = (int) event.getRawX();
                lastRawY = (int) event.getRawY();
                deltaY = 0;
                deltaX = 0;
                // The window position at touch-down is kept so the total movement can be measured
                // on release.
                startX = windowParams.x;
                startY = windowParams.y;
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                rawX = (int) event.getRawX();
                rawY = (int) event.getRawY();
                deltaX = rawX - lastRawX;
                deltaY = rawY - lastRawY;
                lastRawX = rawX;
                lastRawY = rawY;
                // Applies only the change since the previous event, so the window follows the
                // finger without accumulated error.
                windowParams.x += deltaX;
                windowParams.y += deltaY;
                windowManager.updateViewLayout(rootView, windowParams);
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                windowManager.updateViewLayout(rootView, windowParams);
                float endX = windowParams.x;
                float endY = windowParams.y;
                float offsetX = Math.abs(endX - startX);
                float offsetY = Math.abs(endY - startY);
                // a release without real movement toggles the top controls
                if (offsetX <= 5 && offsetY <= 5) {
                    // Removes the pending hide so it cannot undo the toggle; setTipsVisible
                    // schedules a fresh one when it shows the bar.
                    uiHandler.removeMessages(1001);
                    setTipsVisible(!isControlsVisible());
                }
            }
            return true;
        }
    }
}
