/*
 * Shows an overlay panel that takes an AI folder-organizing task through its screens: an initial
 * prompt, a loading screen with a looping video, a list of proposed folders, and error or empty
 * states. The host drives it through the show methods. Each one stops auto-scrolling, cancels a
 * running hide animation, and scales the panel in only if it was hidden. User actions go back
 * through three listener interfaces: organize and retry requests, apply or reject of the current
 * task id, and a close notice once the hide animation ends. The fields taskId, hasTask, applied,
 * applying and hiding decide whether closing asks for confirmation and whether hide() is ignored.
 * showResult schedules an auto-scroll of the vertical list on a main-thread handler, and a drag on
 * the horizontal list cancels it.
 */
package com.elsavia.tjapp.main.fold;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.webkit.WebSettings;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.customui.dialog.TjDialog;
import com.elsavia.tjapp.entity.QueryAutoOrganize;
import com.elsavia.tjapp.utils.ui.DisplayUtil;
import com.iflytek.common.log.WzhLog;

import java.util.List;

import folder.FolderAdapter;
import folder.SpeedSnapScroller;

import app.databinding.AiFolderBinding;

public class AiFolderLayout extends ConstraintLayout {
    /**
     * Last result passed to showResult. Its task id is compared with the next result's, so the
     * same task is not redrawn while the panel is visible. resetToInitial does not clear it.
     */
    QueryAutoOrganize organizeResult;
    private AiFolderBinding binding;
    /**
     * Main-thread handler, created on the first showResult call. stopAutoScroll clears every
     * pending callback on it, which also cancels a delayed auto-scroll start that has not run yet.
     */
    private Handler handler;
    private String taskId;
    private FolderListener folderListener;
    private ApplyListener applyListener;
    private OrganizeListener organizeListener;
    /**
     * Panel height in px. It is computed once by the runnable posted in initViews and reapplied by
     * resetToInitial, and it stays 0 until that runnable has run.
     */
    private int panelHeight;
    /**
     * Together with taskId, hasTask and applied decide what the close button does: a task that has
     * not been applied gets a confirmation dialog, anything else hides at once.
     */
    private boolean hasTask = false;
    private boolean applied = false;
    /**
     * True only while the scale-out animation runs. hide() ignores repeat calls while it is set,
     * and cancelHide clears it before cancelling the animators so the end callback does not close
     * the panel.
     */
    private boolean hiding = false;
    private Drawable backgroundDrawable;
    /**
     * Guards startAutoScroll against starting a second scroller while one is active.
     */
    private boolean autoScrolling = false;
    private RecyclerView.SmoothScroller smoothScroller;
    private RecyclerView.OnScrollListener scrollListener;
    private ObjectAnimator hideAnimatorX;
    private ObjectAnimator hideAnimatorY;
    /**
     * Public flag set by showApplying. While it is true, hide() returns without doing anything, so
     * the panel cannot be closed during an apply.
     */
    public boolean applying = false;
    private String pendingId;
    private final Context context;


    /**
     * Every constructor chains to the three-argument one, so initViews runs once per instance.
     */
    public AiFolderLayout(Context context) {
        this(context, null);

    }

    public AiFolderLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public AiFolderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        initViews(context);
    }

    /**
     * Confirms discarding the current result. An empty taskId is only logged, so no dialog appears
     * and the listener is not called.
     */
    private void showRejectDialog() {
        if (TextUtils.isEmpty(taskId)) {
            WzhLog.e("AiFolderLayout", "rejectAi: taskId为空");
            return;
        }
        TjDialog dialog = new TjDialog.Builder(context)
                .setTitle("放弃整理？")
                .setMessageText("不应用整理结果")
                .setRightButtonWithColor("放弃", R.color.color_v3_FA5151, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is dismissed before the rejection is reported. The panel is
                        // not hidden here, so what happens next is up to the listener.
                        dialog.dismiss();
                        if (applyListener != null) {
                            applyListener.onReject(taskId);
                        }
                    }
                })
                .setLeftButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        dialog.show();
    }

    /**
     * 启动自动滚动
     */
    private void startAutoScroll(RecyclerView recyclerView) {
        WzhLog.e("zqz", "startAutoScrollIfNeeded");
        // A running scroller is never restarted, so repeated posts from showResult do not restart
        // the scroll from a new position.
        if(smoothScroller!=null &&autoScrolling) {
            WzhLog.e("zqz", "startAutoScrollIfNeeded: 已经在滚动，跳过重复调用");
            return; // 已经在滚动时直接返回
        }
        // 检查是否可以滚动
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // A missing or empty adapter leaves nothing to scroll to.
        if (adapter == null || adapter.getItemCount() == 0) {
            return;
        }

        int totalCount = adapter.getItemCount();
        // The target is the last item; for example, 6 folders give position 5.
        int lastPosition = totalCount - 1;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        boolean canScroll = false;
        // Direction 1 checks for room toward the end: down for a vertical list, right for a
        // horizontal one. Other layout managers accept either direction.
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            int orientation = linearLayoutManager.getOrientation();
            if (orientation == LinearLayoutManager.HORIZONTAL) {
                canScroll = recyclerView.canScrollHorizontally(1);
            } else {
                canScroll = recyclerView.canScrollVertically(1);
            }
        } else {
            canScroll = recyclerView.canScrollVertically(1) || recyclerView.canScrollHorizontally(1);
        }

        // If the whole list already fits, no scroller is created and autoScrolling stays false.
        if (!canScroll) {
            return;
        }

        // A stale scroller is replaced through stopAutoScroll, which also clears pending handler
        // callbacks and the rvOne scroll listener.
        if (smoothScroller != null) {
            stopAutoScroll();
        }

        autoScrolling = true;

        SpeedSnapScroller _smoothScroller = new SpeedSnapScroller(recyclerView.getContext(), 1f, 3000);
        _smoothScroller.setTargetPosition(lastPosition);
        // The scroller is kept so stopAutoScroll can check isRunning and drop it.
        this.smoothScroller = _smoothScroller;
        layoutManager.startSmoothScroll(smoothScroller);
    }

    private void stopAutoScroll() {
        // Clearing the flag first lets startAutoScroll run again afterward. Removing all handler
        // callbacks also drops the delayed start queued by showResult.
        autoScrolling = false;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        // stopScroll is called only on rvTwo, the list that startAutoScroll is given, and only
        // while the scroller reports it is running.
        if (binding != null && binding.rvTwo != null && smoothScroller != null && smoothScroller.isRunning()) {
            binding.rvTwo.stopScroll();
        }
        smoothScroller = null;
        // Removing the listener here means the drag listener from showResult fires at most once;
        // the next showResult installs a fresh one.
        if (binding != null && binding.rvOne != null && scrollListener != null) {
            binding.rvOne.removeOnScrollListener(scrollListener);
            scrollListener = null;
        }

    }

    /**
     * applied is set only when a listener received the call, so without a listener the close
     * button still asks before discarding.
     */
    private void applyAi() {
        if (TextUtils.isEmpty(taskId)) {
            WzhLog.e("AiFolderLayout", "applyAi: taskId为空");
            return;
        }
        if (applyListener != null) {
            applyListener.onApply(taskId, organizeResult);
            applied = true;
        }
    }

    private void triggerOrganize() {
        if (organizeListener != null) {
            organizeListener.onOrganize();
        }
    }


    @SuppressLint("WrongViewCast")
    private void initViews(Context context) {

        // The layout is inflated and attached to this view, and every child is reached through
        // binding afterward.
        binding = AiFolderBinding.inflate(LayoutInflater.from(context), this, true);
        // Shadow colors can only be set from API 28. Both branches give the panel the same 16dp
        // elevation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            binding.rlTwo.setOutlineSpotShadowColor(getResources().getColor(R.color.black));
            binding.rlTwo.setOutlineAmbientShadowColor(getResources().getColor(R.color.black));
            binding.rlTwo.setElevation(getResources().getDimension(R.dimen.dp_16));//阴影大小
        } else {
            binding.rlTwo.setElevation(getResources().getDimension(R.dimen.dp_16));
        }
        // Clickable and focusable so this layout can take touches itself. onTouchEvent below
        // consumes them while it is visible.
        setClickable(true);
        setFocusable(true);
        // The empty click listener makes rlTwo consume taps inside the panel, so only touches
        // outside it reach this layout's touch listener.
        binding.rlTwo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only a finger lifted below the panel hides it. A release above it, or any other
                // action, returns false.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    float y = event.getY();
                    if (y < binding.rlTwo.getTop()) {
                    } else if (y > binding.rlTwo.getBottom()) {
                        hide();
                        return true;
                    }
                }
                return false;
            }
        });

        binding.ivOne.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, once a result with a task id is shown and not yet applied, closing
                // opens the discard dialog. After an apply or a reset, closing hides directly.
                if (hasTask && !applied && !TextUtils.isEmpty(taskId)) {
                    showRejectDialog();
                } else {
                    hide();
                }
            }
        });
        binding.tvTwo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                triggerOrganize();
            }
        });
        binding.lyTwo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                applyAi();
            }
        });
        // Posted so the sizing runs after the view is attached and the display metrics are
        // available.
        binding.rlTwo.post(new Runnable() {
            @Override
            public void run() {

                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) binding.rlTwo.getLayoutParams();
                int screenHeight = DisplayUtil.getScreenHeight() - DisplayUtil.getStatusBarHeight(context);

                // The height is the screen minus the status bar, 118dp and the navigation bar. For
                // example, 2400px minus a 100px status bar, minus 354px for 118dp at density 3,
                // minus a 130px bar gives 1816px.
                panelHeight = screenHeight - DisplayUtil.dpToPx(82 + 20 + 16) - DisplayUtil.getNavigationBarHeight();

                params.height = panelHeight;

                params.leftMargin = DisplayUtil.dpToPx(4);
                params.rightMargin = DisplayUtil.dpToPx(4);
                binding.rlTwo.setLayoutParams(params);

                // The drawable is stored so resetToInitial can restore the same dark,
                // white-bordered, 32dp-rounded background.
                backgroundDrawable = createRoundedBackground(
                        Color.parseColor("#181819"),  // 背景色
                        Color.parseColor("#FFFFFF"),  // 边框色（白色）
                        DisplayUtil.dpToPx(1),         // 边框宽度1dp
                        DisplayUtil.dpToPx(32)         // 圆角半径32dp
                );
                binding.rlTwo.setBackground(backgroundDrawable);

                // Clips child views to the rounded outline so corners do not draw outside the
                // border.
                binding.rlTwo.setClipToOutline(true);
            }
        });


        RoundedCorners roundedCorners = new RoundedCorners(DisplayUtil.dpToPx(32));
        RequestOptions transform = new RequestOptions()
                .transform(new com.bumptech.glide.load.MultiTransformation<>(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), roundedCorners));

        setupWebView();
        // The retry button on the error screen only notifies the listener; the host is expected to
        // call a show method next.
        binding.tjStatusView.setOnRetryClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (organizeListener != null) {
                    organizeListener.onRetry();
                }
            }
        });

    }

    private void setupWebView() {
        // Sets up the loading web view to play a bundled video as an animated indicator, using
        // inline HTML.
        WebSettings settings = binding.progressWebView.getSettings();
        // JavaScript, DOM storage and playback without a user gesture are enabled so the muted
        // video can autoplay and loop.
        settings.setJavaScriptEnabled(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        // File and content access let the page load the video from the app's assets.
        settings.setAllowFileAccess(true);
        settings.setAllowContentAccess(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // LOAD_NO_CACHE makes every load read the page and video again instead of using the web
        // cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDomStorageEnabled(true);
        // 设置背景透明
        binding.progressWebView.setBackgroundColor(0x00000000);
        // A hardware layer is used for rendering the video over the transparent background.
        binding.progressWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        String html = "<!DOCTYPE html>\n" +
                "<html>\n" +
                "<head>\n" +
                "    <meta charset=\"UTF-8\">\n" +
                "     <meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\">\n" +
                "    <style>\n" +
                "        body {\n" +
                "            margin: 0;\n" +
                "            padding: 0;\n" +
                "            background-color: transparent;\n" +
                "            display: flex;\n" +
                "            justify-content: center;\n" +
                "            align-items: center;\n" +
                "            height: 100vh;\n" +
                "        }\n" +
                "        video {\n" +
                "            max-width: 100%;\n" +
                "            max-height: 100%;\n" +
                "        }\n" +
                "    </style>\n" +
                "</head>\n" +
                "<body>\n" +
                "    <video autoplay loop muted>\n" +
                "        <source src=\"file:///android_asset/folder.webm\" type=\"video/webm\">\n" +
                "    </video>\n" +
                "</body>\n" +
                "</html>";
        binding.progressWebView.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "UTF-8", null);
    }


    /**
     * Lets the host turn the discard confirmation back on for the current task without a full
     * reset.
     */
    public void clearApplied() {
        applied = false;
    }

    /**
     * Shows the applying indicator and disables the apply button so a second tap cannot send
     * another onApply. The applying flag also blocks hide() until showNormal or clearApplying.
     */
    public void showApplying() {
        applying = true;
        binding.lyOne.setVisibility(VISIBLE);
        binding.tvFive.setVisibility(GONE);

        binding.lyTwo.setEnabled(false);
    }

    /**
     * Sets the point that the scale-in and scale-out animations grow from and shrink toward.
     */
    public void setPivot(float v, float v1) {
        binding.getRoot().setPivotX(v);
        binding.getRoot().setPivotY(v1);
    }

    /**
     * Swaps both content layouts for the status view in error mode. The retry button there reaches
     * OrganizeListener.onRetry.
     */
    public void showError(String message) {
        stopAutoScroll();
        cancelHide();
        hiding = false;

        // Read after cancelHide, so a panel that was mid-hide still counts as visible and does not
        // replay the pop-in.
        boolean wasVisible = getVisibility() == VISIBLE;
        setVisibility(VISIBLE);

        // 隐藏两个布局
        binding.clTwo.setVisibility(GONE);
        binding.clOne.setVisibility(GONE);

        // 显示异常UI
        binding.tjStatusView.setVisibility(VISIBLE);
        binding.tjStatusView.setDarkMode(false);
        binding.tjStatusView.showError(message, "可点击下方按钮重新试试");
        // The pop-in runs only when the panel was hidden, so switching between states while shown
        // causes no flicker. OvershootInterpolator(0.5f) briefly scales slightly past 1 before
        // settling.
        if (!wasVisible) {
            ObjectAnimator animatorX = ObjectAnimator.ofFloat(binding.getRoot(), "scaleX", 0f, 1f);
            ObjectAnimator animatorY = ObjectAnimator.ofFloat(binding.getRoot(), "scaleY", 0f, 1f);
            animatorX.setDuration(300);
            animatorY.setDuration(300);
            animatorX.setInterpolator(new OvershootInterpolator(0.5f));
            animatorY.setInterpolator(new OvershootInterpolator(0.5f));
            animatorX.start();
            animatorY.start();
        }
    }

    /**
     * Same flow as showError, with the empty-state message shown instead.
     */
    public void showEmpty() {
        stopAutoScroll();
        cancelHide();
        hiding = false;

        boolean wasVisible = getVisibility() == VISIBLE;
        setVisibility(VISIBLE);

        // 隐藏两个布局
        binding.clTwo.setVisibility(GONE);
        binding.clOne.setVisibility(GONE);

        // 显示异常UI
        binding.tjStatusView.setVisibility(VISIBLE);
        binding.tjStatusView.setDarkMode(false);
        binding.tjStatusView.showEmpty("当前无待整理文件", "仅支持“已转写”且“未放入文件夹”的文件");
        if (!wasVisible) {
            ObjectAnimator animatorX = ObjectAnimator.ofFloat(binding.getRoot(), "scaleX", 0f, 1f);
            ObjectAnimator animatorY = ObjectAnimator.ofFloat(binding.getRoot(), "scaleY", 0f, 1f);
            animatorX.setDuration(300);
            animatorY.setDuration(300);
            animatorX.setInterpolator(new OvershootInterpolator(0.5f));
            animatorY.setInterpolator(new OvershootInterpolator(0.5f));
            animatorX.start();
            animatorY.start();
        }
    }

    /**
     * Returns to the start screen with the organize button enabled and clears all task state, so a
     * later close hides without asking.
     */
    public void resetToInitial() {
        stopAutoScroll();
        cancelHide();
        hiding = false;
        boolean wasVisible = getVisibility() == VISIBLE;
        setVisibility(VISIBLE);
        // 显示初始UI
        binding.clTwo.setVisibility(GONE);
        binding.clOne.setVisibility(VISIBLE);
        binding.tjStatusView.setVisibility(GONE);
        // Reapplies the stored height and background. These stay 0 and null if this runs before
        // the runnable posted in initViews.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) binding.rlTwo.getLayoutParams();
        params.height = panelHeight;
        binding.rlTwo.setLayoutParams(params);
        binding.rlTwo.setBackground(backgroundDrawable);
        if (!wasVisible) {
            ObjectAnimator animatorX = ObjectAnimator.ofFloat(binding.getRoot(), "scaleX", 0f, 1f);
            ObjectAnimator animatorY = ObjectAnimator.ofFloat(binding.getRoot(), "scaleY", 0f, 1f);
            animatorX.setDuration(300);
            animatorY.setDuration(300);
            animatorX.setInterpolator(new OvershootInterpolator(0.5f));
            animatorY.setInterpolator(new OvershootInterpolator(0.5f));
            animatorX.start();
            animatorY.start();
        }
        binding.progressWebView.setVisibility(GONE);
        binding.tvSix.setVisibility(GONE);
        binding.tvThree.setVisibility(GONE);

        binding.tvTwo.setText("立即整理");
        binding.tvTwo.setEnabled(true);
        binding.ivThree.setVisibility(VISIBLE);
        binding.ivFour.setVisibility(VISIBLE);
        binding.ivFive.setVisibility(VISIBLE);
        // ✅ 重置所有状态
        taskId = null;
        hasTask = false;
        applied = false;
        pendingId = null;
    }

    /**
     * Shows the proposed folders, picks a list by item count, and schedules the auto-scroll after
     * the adapter's entry animations.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void showResult(QueryAutoOrganize result) {
        WzhLog.e("zqz", "showResult");
        // A result with the same task id as the stored one is ignored only while the panel is
        // visible. For example, id "a" shown again while visible is skipped; after hide() it is
        // redrawn.
        if (this.organizeResult != null) {
            if (result.getTaskId() != null && result.getTaskId().equals(this.organizeResult.getTaskId())&&getVisibility()==VISIBLE) {
                return;
            }
        }
        this.organizeResult = result;

        // showNormal re-enables the apply button in case an earlier apply left it disabled.
        showNormal();

        cancelHide();
        hiding = false; // ✅ 重置
        // Pending callbacks from an earlier result are dropped, or the handler is created on first
        // use.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        } else {
            handler = new Handler(Looper.getMainLooper());
        }


        boolean wasVisible = getVisibility() == VISIBLE;
        setVisibility(VISIBLE);
        binding.clTwo.setVisibility(VISIBLE);
        binding.clOne.setVisibility(GONE);
        binding.tjStatusView.setVisibility(GONE);

        if (!wasVisible) {
            ObjectAnimator animatorX = ObjectAnimator.ofFloat(binding.getRoot(), "scaleX", 0f, 1f);
            ObjectAnimator animatorY = ObjectAnimator.ofFloat(binding.getRoot(), "scaleY", 0f, 1f);
            animatorX.setDuration(300);
            animatorY.setDuration(300);
            animatorX.setInterpolator(new OvershootInterpolator(0.5f));
            animatorY.setInterpolator(new OvershootInterpolator(0.5f));
            animatorX.start();
            animatorY.start();
        }
        // taskId and hasTask are updated only for a non-empty id, so a result without one keeps
        // the previous task.
        if (result != null && !TextUtils.isEmpty(result.getTaskId())) {
            this.taskId = result.getTaskId();
            this.hasTask = true;
        }

        List<QueryAutoOrganize.TaskResultsDTO> taskResults = result.getTaskResults();

        FolderAdapter adapter = new FolderAdapter(taskResults);
        // More than 2 folders use the vertical rvTwo list; 2 or fewer use the horizontal rvOne
        // row. For example, 3 results go vertical and 2 go horizontal.
        if (taskResults != null && taskResults.size() > 2) {
            binding.rvTwo.setVisibility(VISIBLE);
            binding.rvOne.setVisibility(GONE);

            binding.rvTwo.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            binding.rvTwo.setAdapter(adapter);
        } else {

            binding.rvTwo.setVisibility(GONE);
            binding.rvOne.setVisibility(VISIBLE);

            binding.rvOne.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            binding.rvOne.setAdapter(adapter);
        }
        binding.scrollingNumberView.setNumber(taskResults == null ? 0 : taskResults.size());
        binding.tvFour.setText("共计 " + result.getSuccessFileNum() + " 个文件");
        // Called after the adapters are set and before new callbacks and the new listener are
        // added. It clears the previous result's listener and any pending start.
        stopAutoScroll();
        long totalDuration = adapter.getTotalAnimationDuration();
        // With no folders the start is posted right away, and startAutoScroll returns early for
        // the empty adapter.
        if (taskResults == null || taskResults.isEmpty()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    startAutoScroll(binding.rvTwo);
                }
            });
        } else {
            // Waits out the adapter's entry animations plus 100ms, then defers one more
            // main-thread turn through rvOne. For example, 800ms of animation starts the scroll
            // after about 900ms.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    binding.rvOne.post(new Runnable() {
                        @Override
                        public void run() {
                            startAutoScroll(binding.rvTwo);
                        }
                    });
                }
            }, totalDuration + 100);
        }
        // ← 用一个最简单的“被动监听”：当用户开始拖/惯性滚动时，只停对应的自动滚动
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING
                        || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    adapter.finishAnimations(true);
                    stopAutoScroll();
                }
            }
        };
        binding.rvOne.addOnScrollListener(scrollListener);

        // The first move of more than 10px on either axis counts as a drag, once per gesture. For
        // example, down at (100,200) and move to (105,212) gives dy=12.
        binding.rvOne.setOnTouchListener(new OnTouchListener() {
            private float downX = 0f, downY = 0f;
            private boolean dragging = false;

            @Override public boolean onTouch(View v, MotionEvent e) {
                switch (e.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = e.getX(); downY = e.getY(); dragging = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float dx = Math.abs(e.getX() - downX);
                        float dy = Math.abs(e.getY() - downY);
                        if (!dragging && (dx > 10 || dy > 10)) {
                            dragging = true;
                            adapter.finishAnimations(true);   // 让动画“完成”到目标状态
                            stopAutoScroll();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        dragging = false;
                        break;
                }
                return false; // 让系统继续处理滑动/惯性
            }
        });
    }

    /**
     * Consumes every touch while visible so nothing behind the overlay receives it. Once hidden,
     * normal handling applies.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getVisibility() == VISIBLE) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    public void setAiFolderListener(FolderListener listener) {
        folderListener = listener;
    }

    public void setOnApplyListener(ApplyListener listener) {
        this.applyListener = listener;
    }

    public void setOnOrganizeClickListener(OrganizeListener listener) {
        this.organizeListener = listener;
    }

    /**
     * The applying argument is checked only for emptiness. Empty shows the generic organizing
     * text; non-empty shows the file count and a note that leaving the page keeps progress.
     */
    public void showLoading(int count, String applying) {
        stopAutoScroll();
        cancelHide();
        hiding = false;
        boolean wasVisible = getVisibility() == VISIBLE;
        setVisibility(View.VISIBLE);
        binding.clTwo.setVisibility(View.GONE);
        binding.clOne.setVisibility(View.VISIBLE);
        binding.tjStatusView.setVisibility(GONE);
        binding.progressWebView.setVisibility(VISIBLE);
        if (TextUtils.isEmpty(applying)) {
            binding.tvSix.setVisibility(VISIBLE);
            binding.tvSix.setText("AI整理中");
            binding.tvThree.setVisibility(VISIBLE);
            binding.tvThree.setText("正在整理“已转写且未归类”的文件");
        } else {
            binding.tvSix.setVisibility(VISIBLE);
            binding.tvSix.setText("AI整理 " + count + "个文件中");
            binding.tvThree.setVisibility(VISIBLE);
            binding.tvThree.setText("整理还需几分钟，离开页面不影响进度");
        }

        // The main button shows apply text but stays disabled while loading; resetToInitial
        // restores it.
        binding.tvTwo.setText("立即应用");
        binding.tvTwo.setEnabled(false);
        binding.ivThree.setVisibility(VISIBLE);
        binding.ivFour.setVisibility(GONE);
        binding.ivFive.setVisibility(GONE);

        if (!wasVisible) {
            ObjectAnimator animatorX = ObjectAnimator.ofFloat(binding.getRoot(), "scaleX", 0f, 1f);
            ObjectAnimator animatorY = ObjectAnimator.ofFloat(binding.getRoot(), "scaleY", 0f, 1f);
            animatorX.setDuration(300);
            animatorY.setDuration(300);
            animatorX.setInterpolator(new OvershootInterpolator(0.5f));
            animatorY.setInterpolator(new OvershootInterpolator(0.5f));
            animatorX.start();
            animatorY.start();
        }
    }

    /**
     * Undoes showApplying: it clears the flag, re-enables the apply button and swaps the indicator
     * back.
     */
    public void showNormal() {
        applying = false;
        binding.lyTwo.setEnabled(true);
        binding.lyOne.setVisibility(GONE);
        binding.tvFive.setVisibility(VISIBLE);
    }

    /**
     * Clears only the flag and leaves the applying views as they are, which is enough to let
     * hide() run again.
     */
    public void clearApplying() {
        applying = false;
    }

    /**
     * Does nothing unless a hide is in progress.
     */
    private void cancelHide() {
        if (!hiding) {
            return;
        }
        // hiding is cleared before cancel(), because cancelling calls the end callback, which
        // would otherwise report close and set the panel GONE.
        hiding = false;
        if (hideAnimatorX != null) {
            hideAnimatorX.cancel();
        }
        if (hideAnimatorY != null) {
            hideAnimatorY.cancel();
        }
        // A cancelled scale-out can stop part-way, so scale is forced back to 1.
        binding.getRoot().setScaleX(1f);
        binding.getRoot().setScaleY(1f);
    }

    /**
     * Scales the panel to zero over 300ms, then reports close and sets it GONE. It is ignored
     * while applying or already hiding.
     */
    public void hide() {

        if (applying) {
            return;
        }
        if (hiding) return;

        stopAutoScroll();
        hiding = true;

        ObjectAnimator animatorX = ObjectAnimator.ofFloat(binding.getRoot(), "scaleX", 1f, 0f);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(binding.getRoot(), "scaleY", 1f, 0f);
        hideAnimatorX = animatorX;
        hideAnimatorY = animatorY;
        animatorX.setDuration(300);
        animatorY.setDuration(300);
        animatorX.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorY.setInterpolator(new AccelerateDecelerateInterpolator());
        // Only the X animator has a listener; both have the same 300ms duration.
        animatorX.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation, boolean isReverse) {
                super.onAnimationEnd(animation, isReverse);
                // A hide cancelled by cancelHide has already cleared hiding, so the panel stays
                // visible.
                if (!hiding) {
                    return;
                }
                if (folderListener != null) {
                    folderListener.close();
                }
                setVisibility(GONE);
                hiding = false; // ✅ 动画结束后重置
            }

            @Override
            public void onAnimationStart(Animator animation, boolean isReverse) {
                super.onAnimationStart(animation, isReverse);
            }
        });
        animatorX.start();
        animatorY.start();
    }

    /**
     * Builds a rectangle with a fill, one corner radius for all corners, and a stroke; sizes are
     * in px.
     */
    public GradientDrawable createRoundedBackground(int backgroundColor, int borderColor,
                                                    int borderWidth, float cornerRadius) {
        GradientDrawable drawable = new GradientDrawable();

        drawable.setShape(GradientDrawable.RECTANGLE);

        drawable.setColor(backgroundColor);

        drawable.setCornerRadius(cornerRadius);

        drawable.setStroke(borderWidth, borderColor);

        return drawable;
    }


    /**
     * Receives close once the scale-out animation has finished, just before the panel is set GONE.
     */
    public interface FolderListener {
        void close();
    }

    /**
     * onApply comes from the apply button with the current task id and result. onReject comes
     * after the user confirms discarding.
     */
    public interface ApplyListener {
        void onApply(String taskId, QueryAutoOrganize result);

        void onReject(String taskId);
    }

    /**
     * onOrganize comes from the main button on the start screen, and onRetry from the retry button
     * on the error screen.
     */
    public interface OrganizeListener {
        void onOrganize();

        void onRetry();
    }

}
