/*
 * Shows a bottom-anchored update prompt built from a VersionCheckEntity: either a scrollable
 * release note or a horizontally snapping image list, plus an optional Lottie animation fetched
 * over HTTP. onCreate inflates the layout, sizes the window, reads the force-update flag and calls
 * initViews. showWithAnim then either slides the dialog in at once, or keeps it invisible until
 * the image adapter reports its first loaded image. The confirmed flag, set only by the action
 * button, lets dismiss tell a confirm from a cancel. forceUpdate hides the close icon, disables
 * back-key and outside-touch cancelling, and stops the swipe from dismissing.
 */
package com.elsavia.tjapp.bl.welcome;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.OnCompositionLoadedListener;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.response.VersionCheckEntity;
import com.elsavia.tjapp.utils.adapter.SpaceItemDecoration;
import com.elsavia.tjapp.utils.setting.SettingsFactory;
import com.elsavia.tjapp.utils.ui.BaseDialog;
import com.elsavia.tjapp.utils.ui.DisplayUtil;
import com.iflytek.common.log.WzhLog;

import java.io.IOException;

import app.databinding.LottieListBinding;

import log.AppLogger;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("DefaultLocale")
public class HaveNewVersionDialog extends Dialog {
    /**
     * Also used as the swipe threshold in onScroll: a downward drag must exceed 40 dp to close the
     * dialog.
     */
    private static final int itemSpacing = DisplayUtil.dpToPx(40);
    public final String tag = getClass().getSimpleName();
    protected LottieListBinding binding;
    protected boolean forceUpdate;
    private BaseDialog.DialogListener dismissListener;
    private final VersionImageAdapter adapter = new VersionImageAdapter();
    private final VersionCheckEntity versionInfo;

    private int previewWidth;
    private int previewHeight;

    // 用于处理下滑手势
    private GestureDetector gestureDetector;
    /**
     * True only from the action button's click until the end of dismiss, so dismiss skips onCancel
     * for a confirmed close.
     */
    private boolean confirmed;
    // 手势开始点是否在对话框内
    private boolean touchInside;
    /**
     * Down coordinates saved by onDown; onScroll measures the drag from these instead of from e1.
     */
    private float downX;
    private float downY;

    /**
     * The preview width and height only set the adapter's aspect ratio. When entity is null,
     * onCreate stops right after sizing the window.
     */
    public HaveNewVersionDialog(Context context, VersionCheckEntity entity, int previewWidth, int previewHeight) {
        super(context, R.style.HaveNewVersionDialogStyle);
        versionInfo = entity;
        this.previewWidth = previewWidth;
        this.previewHeight = previewHeight;
    }

    /**
     * 解析并播放Lottie动画
     */
    private void playLottie(String animationData, LottieAnimationView lottAnim) {
        WzhLog.i(tag, "1");
        // Returns early if the view is already playing, so a second load does not restart it.
        // Because this is called from the OkHttp response thread, setting the composition and
        // starting playback are posted to the main looper, where view changes must happen.
        try {
            if (lottAnim.isAnimating()) {
                return;
            }
            WzhLog.i(tag, "2");
            LottieComposition.Factory.fromJsonString(animationData, new OnCompositionLoadedListener() {
                @Override
                public void onCompositionLoaded(LottieComposition composition) {
                    Handler handle = new Handler(Looper.getMainLooper());
                    handle.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                WzhLog.i(tag, "3");
                                lottAnim.setVisibility(View.VISIBLE);
                                lottAnim.setComposition(composition);
                                lottAnim.playAnimation();
                                WzhLog.i(tag, "4");
                            } catch (Exception e) {
                                e.printStackTrace();
                                WzhLog.e(tag, "onCompositionLoaded", e);
                            }
                        }
                    });
                }
            });
        } catch (Exception e) {
            WzhLog.e(tag, "loadAnim", e);
            e.printStackTrace();
        }
    }

    /**
     * 加载动画
     */
    private void loadLottieUrl(String url, LottieAnimationView lottAnim) {
        WzhLog.i(tag, "loadLottiUrl");
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Any URL not starting with http, a check that also covers https, is ignored.
        if (!url.startsWith("http") && !url.startsWith("https")) {
            return;
        }
        try {
            Request request = new Request.Builder().url(url).build();
            OkHttpClient client = new OkHttpClient();
            // enqueue runs the request asynchronously. The body is parsed as JSON, cached under
            // the lottiAnimJson setting, and then played. Invalid JSON is only logged, and the
            // animation view is left as it was.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    AppLogger.error(tag, "onFailure:" + e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    WzhLog.i(tag, "onResponse");
                    try {
                        JSONObject jsonObject = null;
                        jsonObject = new JSONObject(response.body().string());
                        SettingsFactory.newInstance().setSetting("lottiAnimJson", jsonObject.toString());
                        AppLogger.error(tag, "angleSignUrl：" + jsonObject.toString());
                        playLottie(jsonObject.toString(), lottAnim);
                    } catch (JSONException e) {
                        AppLogger.error(tag, "lottiAnim error:" + e.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            WzhLog.e(tag, "loadLottiUrl", e);
            e.printStackTrace();
        }
    }

    /**
     * Used by the close icon and the swipe gesture; the action button calls dismiss directly and
     * so is not blocked by forceUpdate.
     */
    private void dismissIfNotForced() {
        if (!forceUpdate) dismiss();
    }

    @SuppressLint("Recycle")
    private void animateSlideIn() {
        // 仅从底部滑动进入，不淡入
        var animSetIn = new AnimatorSet();
        // Moves the root from 200 dp below its place to 0 over 200 ms on an accelerating curve;
        // alpha is not animated.
        var translationInY = ObjectAnimator.ofFloat(binding.getRoot(), "translationY",
                new float[]{DisplayUtil.dpToPx(200), 0}).setDuration(200L);

        animSetIn.playTogether(translationInY);
        animSetIn.setInterpolator(new AccelerateInterpolator());
        animSetIn.start();
    }

    @Override
    public void dismiss() {
        // onCancel fires for every dismissal except one from the action button. confirmed is reset
        // afterwards, so a later dismissal counts as a cancel again.
        super.dismiss();
        if (dismissListener != null && !confirmed) dismissListener.onCancel();
        confirmed = false;
    }

    /**
     * 限制更新说明文字的最大高度，超出时可滚动
     */
    protected void adjustContentHeight() {
        // Example: on a 2000 px tall screen where 375 dp equals 1000 px, the note may be at most
        // 1000 px tall. The text is measured at the screen width minus 100 dp with unbounded
        // height. Only when that measured height exceeds the limit does the text get a scrolling
        // movement method.
        final int additionHeight = DisplayUtil.dpToPx(375);
        final int maxContentHeight = DisplayUtil.getScreenHeight() - additionHeight;
        int width = DisplayUtil.getScreenWidth()
                - DisplayUtil.dpToPx(100); // 左右两侧margin

        binding.titleText.measure(
                View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int titleHeight = binding.titleText.getMeasuredHeight();
        WzhLog.i(tag,"MeasuredHeight:"+binding.titleText.getMeasuredHeight());
        WzhLog.i(tag,"maxHeight:"+maxContentHeight);
        binding.titleText.setMaxHeight(maxContentHeight);
        if (titleHeight <= maxContentHeight) return;
        binding.titleText.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    /**
     * 设置图片滚动列表
     */
    protected void setupImageList() {
        if (adapter == null) return;
        binding.listView.setAdapter(adapter);
        adapter.setImageInfos(versionInfo.getImageInfoDTOList());
        adapter.setRatio(previewWidth, previewHeight);
        // The first loaded image dims the background to 0.5, re-enables outside-touch cancelling
        // for optional updates, makes the root visible and slides it in. This undoes the settings
        // showWithAnim applied while waiting.
        adapter.setOnFirstLoadedListener(new VersionImageAdapter.OnFirstLoadedListener() {
            @Override
            public void onFirstLoaded() {
                WindowManager.LayoutParams mLayoutParams = getWindow().getAttributes();
                mLayoutParams.dimAmount = 0.5f;
                getWindow().setAttributes(mLayoutParams);
                if (!forceUpdate) setCanceledOnTouchOutside(true);
                binding.getRoot().setVisibility(View.VISIBLE);
                animateSlideIn();
            }
        });
    }

    @SuppressLint("SetTextI18n")
    protected void initViews() {
        // PagerSnapHelper makes the horizontal list settle on one image at a time.
        var snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(binding.listView);
        binding.listView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        binding.listView.addItemDecoration(new SpaceItemDecoration(DisplayUtil.dpToPx(getContext(), 4f)));
        binding.iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissIfNotForced();
            }
        });
        if (forceUpdate) {
            binding.iconView.setVisibility(View.GONE);
        } else {
            binding.iconView.setVisibility(View.VISIBLE);
        }
        if (versionInfo == null) return;
        binding.subtitleText.setText("v" + versionInfo.getLatestversion());
        // The images and the release note are exclusive: with no image list the note text shows,
        // otherwise the list shows and the note stays hidden.
        if (!hasImages()) {
            binding.listView.setVisibility(View.GONE);
            binding.titleText.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(versionInfo.getLatestversioninfo()))
                binding.titleText.setText("" + versionInfo.getLatestversioninfo());
        } else {
            binding.listView.setVisibility(View.VISIBLE);
            binding.titleText.setVisibility(View.GONE);

            setupImageList();
        }
        adjustContentHeight();
        binding.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // confirmed is set before dismiss so that dismiss skips onCancel; onConfirm then
                // runs after the dialog is gone.
                confirmed = true;
                dismiss();
                if (dismissListener != null) dismissListener.onConfirm();
            }
        });
        // A repeat count of -1 makes the Lottie animation loop without end.
        binding.animationView.setRepeatCount(-1);//设置重复次数
        if (versionInfo.getGifInfo() != null) {
            loadLottieUrl(versionInfo.getGifInfo(), binding.animationView);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = (LottieListBinding) DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.dialog_have_new_version, null, false);
        DisplayUtil.logDisplayMetrics();
        setContentView(binding.getRoot());
        // The window is the screen width minus 20 dp, anchored to the bottom and lifted 10 dp.
        // These values are written straight into the window's layout params.
        getWindow().getAttributes().width = DisplayUtil.getScreenWidth() - DisplayUtil.dpToPx(20);
        getWindow().getAttributes().gravity = Gravity.BOTTOM;
        getWindow().getAttributes().y = DisplayUtil.dpToPx(10);
        getWindow().setWindowAnimations(R.style.HaveNewVersionDialogAnim);
        // With null version info the dialog stays cancelable, and no views, action button or
        // gesture detector are wired.
        if (versionInfo == null) return;
        parseUpdateFlag();
        // parseUpdateFlag must run first so that cancelability and initViews see the final
        // forceUpdate value.
        setCancelable(!forceUpdate);
        initViews();
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Records whether the press fell strictly inside the root's visible rectangle, so
                // touches exactly on an edge count as outside.
                Rect r = new Rect();
                binding.getRoot().getLocalVisibleRect(r);
                touchInside = e.getX() > r.left && e.getX() < r.right
                        && e.getY() > r.top && e.getY() < r.bottom;
                downX = e.getX();
                downY = e.getY();
                return false;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // A swipe counts only if it started inside the dialog and is more vertical than
                // horizontal. Example: a drag of 30 px sideways and 150 px down passes, and it
                // closes a non-forced dialog when 150 px exceeds the 40 dp spacing.
                if (!touchInside) return false;
                float moveX = e2.getX() - downX;
                float moveY = e2.getY() - downY;
                if (Math.abs(moveY) <= Math.abs(moveX)) return false;
                if (moveY > itemSpacing) dismissIfNotForced();
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // A tap clears the recorded touch state, so a later scroll without a fresh onDown
                // is treated as outside.
                touchInside = false;
                downX = 0;
                downY = 0;
                return false;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        WzhLog.d(tag, "" + event);
        // The detector's result is ignored and super always handles the event, so gestures only
        // observe touches and never consume them.
        if (gestureDetector != null) gestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    protected boolean hasImages() {
        return versionInfo != null
                && versionInfo.getImageInfoDTOList() != null
                && versionInfo.getImageInfoDTOList().size() > 0;
    }

    @Override
    public void show() {
        // Any exception from super.show is swallowed, so callers get no error when the dialog
        // cannot be shown.
        try {
            super.show();
        } catch (Exception e) {
        }
    }

    /**
     * 带动画的显示
     */
    public void showWithAnim() {
        // show must come before touching binding, since the first show runs onCreate, which
        // inflates it. Without images the dialog shows and slides in at once. With images it shows
        // undimmed, with outside-touch cancelling off and the root invisible, until the adapter's
        // first-loaded callback reveals it.
        if (!hasImages()) {
            show();
            animateSlideIn();
        } else {
            show();
            WindowManager.LayoutParams mLayoutParams = getWindow().getAttributes();
            mLayoutParams.dimAmount = 0f;
            getWindow().setAttributes(mLayoutParams);
            setCanceledOnTouchOutside(false);
            // 在列表等待加载时隐藏对话框
            binding.getRoot().setVisibility(View.INVISIBLE);
        }
    }

    public void setDismissListener(BaseDialog.DialogListener listener) {
        this.dismissListener = listener;
    }

    protected void parseUpdateFlag() {
        // Only the value "2" marks a forced update; any other value, including null, means the
        // update is optional.
        forceUpdate = "2".equals(versionInfo.getUpdate());
    }
}
