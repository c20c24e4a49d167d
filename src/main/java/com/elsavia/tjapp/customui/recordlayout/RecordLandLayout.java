/*
 * Builds the recording screen view, which switches between a landscape and a portrait arrangement.
 * The constructor inflates layout_record_land into this view and binds the inherited view fields,
 * while four language views are looked up in the hosting Activity instead. setLandMode stores
 * isLandMode, which later calls read to pick margins, icons and backgrounds. setRecording plays a
 * transition animation and tags the record button with its state, and setBottomImgAndBg reads that
 * tag to choose between pause and record icons. updateRecordState2 and updateTransVisibility swap
 * the launch tips and the transcription area and keep the bottom background in step.
 */
package com.elsavia.tjapp.customui.recordlayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.ui.DisplayUtil;

import app.editor.TextHelper;
import app.feature.NewUserGiftHelper;
import log.AppLogger;

public class RecordLandLayout extends BaseRecordView {

    private ConstraintLayout landContent;
    private Animator.AnimatorListener playerAniListener;
    /**
     * Last state applied by setBottomImgAndBg. It stays null until the first call, so that call
     * always runs.
     */
    Boolean bottomImgState;
    /**
     * Kept for loading the fade-out animation in updateTransVisibility.
     */
    private Context context;
    public RecordLandLayout(Context context, Handler uiRhandler) {
        super(context);
        this.context = context;
        // The context must be an Activity, because initViews casts it to find the language views.
        initViews(context, uiRhandler);
    }
    //录音开始下方图片和圈背景切换
    @Override
    public void setBottomImgAndBg(boolean isRecording) {
        // Returns early when the requested state equals the stored one, for example true after
        // true. While the state is null nothing is skipped.
        if(bottomImgState!=null&&((bottomImgState&&isRecording)||(!bottomImgState&&!isRecording)))return;
        if (isRecording) {
            bottomImgState=true;
            // The tag written by setRecording selects the pause icon when it reads "recording" and
            // the record icon otherwise. This branch uses the trans drawables and the dark oval.
            if(starRecordImg.getTag()!=null&&starRecordImg.getTag().equals("recording")){
                starRecordImg.setImageResource(R.drawable.pause_portrait_trans);
            }else {
                starRecordImg.setImageResource(R.drawable.record_portrait_trans);
            }
            starRecordLayout.setBackground(ResourceUtils.getDrawable(R.drawable.shape_bg_333333_stroke_oval));

        } else {
            bottomImgState=false;
            if(starRecordImg.getTag()!=null&&starRecordImg.getTag().equals("recording")){
                starRecordImg.setImageResource(R.drawable.pause_portrait);
            }else {
                starRecordImg.setImageResource(R.drawable.record_portrait_default);
            }

            starRecordLayout.setBackground(ResourceUtils.getDrawable(R.drawable.shape_bg_f5f5f5_stroke_oval));
        }
    }

    public void setBtnSaveAudioVisibility(int visibility) {

    }
    private void updateTipsVisibility(boolean show) {
        // The background shows only when show is true and the launch tips view is GONE. While the
        // tips are visible it is hidden even if show is true.
        if (tipsLaunchInTime.getVisibility() != View.GONE || !show) {
            // 已显示或无需显示提示框时隐藏背景
            updateBgVisibility(false);
        } else {
            updateBgVisibility(true);
            // Wave animations are refreshed only on the branch that shows the background.
            updateWaveAnimations();
        }
    }

    private void initViews(Context context, Handler uiRhandler) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is true, so the layout becomes a child of this view and the lookups below
        // search it.
        View view = inflater.inflate(R.layout.layout_record_land, this, true);

        recordingAnim = view.findViewById(R.id.lottie_recording);
        recordErrorAnim = view.findViewById(R.id.lottie_record_error);
        systemRecordingAnim = view.findViewById(R.id.lottie_system_recording);
        systemRecordErrorAnim = view.findViewById(R.id.lottie_system_record_error);
        transLayout = view.findViewById(R.id.ll_trans_pg);
        rightsBgImg =  view.findViewById(R.id.iv_rights_bg);
        rightsBgClick =  view.findViewById(R.id.iv_rights_bg_click);
        newGiftTip = view.findViewById(R.id.tv_new_gift_tip);
         contentRecycler= view.findViewById(R.id.contentTxt_land);
        scrollLand = view.findViewById(R.id.scrView_land);
        transMarginView = view.findViewById(R.id.transMarginView);
        playerAni = view.findViewById(R.id.player_ani);
        cameraView  = view.findViewById(R.id.camera);//摄像头
        saveAudioImg = view.findViewById(R.id.saveAudio_land);
        starRecordImg = view.findViewById(R.id.starRecord_land);
        starRecordLayout = view.findViewById(R.id.starRecord_cl);
        landContent = view.findViewById(R.id.layout_content_land);
        // These four views belong to the Activity's hierarchy, not this layout. They are null if
        // the Activity's content has no views with these ids.
        languageOriginal =  ((Activity) context).findViewById(R.id.languageOriginal);
        languageMore = ((Activity) context).findViewById(R.id.languageMore);
        languageTarget =  ((Activity) context).findViewById(R.id.languageTarget);
        languageLinear =((Activity) context).findViewById(R.id.languageLinear);
        tipsLaunchInTime =  view.findViewById(R.id.tips_launch_intime_record);
        oneHourTips =  view.findViewById(R.id.tv_one_hour_tips);

        scrollLandTranslate = (LinearLayout) view.findViewById(R.id.scrView_land_translate);
        contentTranslate =  view.findViewById(R.id.contentTxt_land_translate);
        linearScroll = (LinearLayout) view.findViewById(R.id.linearScroll);
        lottieTipsLaunch =  view.findViewById(R.id.lottie_tips_launch_intime_record);
        backBottomImg =  view.findViewById(R.id.iv_back_bottom);
        //五分钟提示
        lottieFiveMinute = view.findViewById(R.id.lottie_five_minute);
        fiveMinuteTimeTip = view.findViewById(R.id.tv_five_minute_time_tip);
        fiveMinuteTip = view.findViewById(R.id.tv_five_minute_tip);
        fiveMinuteChild = view.findViewById(R.id.fl_five_minute_child);
        bottomBgImg = view.findViewById(R.id.iv_bottom_bg);
        scrollLand.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // 仅做测量，不调整布局
                scrollLand.getChildAt(0).getHeight();
                DisplayUtil.dpToPx(120.0F);
                DisplayUtil.getScreenHeight(context);
                DisplayUtil.dpToPx(104.0F);
            }
        });
        // Sets the gift image once the views are bound, so rightsBgImg already exists.
        updateTipImage();
    }


    private void setFiveTipTextColor(boolean isOpenLandScreen) {
        if (fiveMinuteChild != null) {
            // Landscape uses a drawable background for the five-minute tip, and portrait uses
            // plain white.
            if (isOpenLandScreen) {
                fiveMinuteChild.setBackgroundResource(R.drawable.shape_bg_five_minute_tip);
            } else {
                fiveMinuteChild.setBackgroundColor(ResourceUtils.getColor(R.color.white));
            }
        }
    }

    private void setNoviceGiftLayoutParams(boolean isLandScreen) {

    }

    private void updateBgVisibility(boolean show) {
        // BottomBgVisibility makes the final decision from the requested flag and the current
        // mode, with two further flags fixed to false.
        if (!BottomBgVisibility.isVisible(show, isLandMode, false, false)) {
            bottomBgImg.setVisibility(View.GONE);
            return;
        }
        bottomBgImg.setVisibility(View.VISIBLE);
    }

    public void updateTipImage() {
        // Does nothing while the view has no context.
        if (getContext() == null) {
            return;
        }

        // imgShowModel is 1 while the new-user gift image is shown and -1 otherwise. It is set
        // before updateGiftTip runs.
        if (NewUserGiftHelper.shouldShowNewUserGift(getContext())) {
            rightsBgImg.setImageResource(R.drawable.icon_novice_gift_tip);
            imgShowModel = 1;
        } else {
            rightsBgImg.setImageResource(R.drawable.icon_small_buy_normal);
            imgShowModel = -1;
        }
        updateGiftTip();
    }

    public void updateRecordState2(boolean isStart, boolean isFirst, boolean isAnim) {
        // A start call changes nothing here; only the stopped state updates the layout.
        if (isStart) {
            return;
        }
        // On the first stop, the launch tips replace the transcription area without the bottom
        // background, and they slide in when isAnim is true. On later stops, the transcription
        // area comes back with its background and the five-minute animation starts.
        if (isFirst) {
            tipsLaunchInTime.setVisibility(View.VISIBLE);
            transLayout.setVisibility(View.GONE);
            updateBgVisibility(false);
            updateWaveAnimations();
            if (isAnim) {
                Animation animation_slide = AnimationUtils.loadAnimation(getContext(), R.anim.layout_push_bottom_in);
                tipsLaunchInTime.startAnimation(animation_slide);
            }
        } else {
            tipsLaunchInTime.setVisibility(View.GONE);
            transLayout.setVisibility(View.VISIBLE);
            updateBgVisibility(true);
            updateWaveAnimations();
            startFiveMinuteAnim(isLandMode);
        }
    }
    public void updateTransVisibility(boolean isShow) {
        // Does nothing if the transcription area was not found in the layout.
        if(transLayout==null)return;
        if (isShow) {
            updateTipImage();
            transLayout.setVisibility(View.VISIBLE);
            // Passing true still hides the background while the launch tips are showing.
            updateTipsVisibility(true);
        } else {
            // The fade only starts when the area is visible. Visibility is set to GONE right after
            // starting it, and the gift image is refreshed again when the fade ends.
            if(transLayout.getVisibility()==View.VISIBLE) {
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.alpha_out_1s);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        updateTipImage();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                transLayout.startAnimation(animation);
                transLayout.setVisibility(View.GONE);
                updateTipsVisibility(false);
            }else {
                transLayout.setVisibility(View.GONE);
                updateTipsVisibility(false);
            }
        }
    }


    /**
     * 切换横竖屏
     */
    public void setLandMode(boolean isLandMode) {
        // The mode is stored first, because the listeners built in setRecording and the bottom
        // background check read it later.
        this.isLandMode = isLandMode;
        // The landscape scroll view is shown only in landscape.
        int visibility = isLandMode ? View.VISIBLE : View.GONE;
        setScrollViewVisibility(visibility);
        setFiveTipTextColor(isLandMode);
        startFiveMinuteAnim(isLandMode);
        // The cast requires scrollLand's parent to be a LinearLayout. Landscape gets a 40 dp left
        // margin and no right margin, and portrait gets 40 dp on both sides.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) scrollLand.getLayoutParams();
        if (isLandMode) {
            layoutParams.leftMargin = DisplayUtil.dpToPx(40.0F);
            layoutParams.rightMargin = 0;
            bottomBgImg.setVisibility(View.GONE);
        } else {
            layoutParams.leftMargin = DisplayUtil.dpToPx(40.0F);
            layoutParams.rightMargin = DisplayUtil.dpToPx(40.0F);
            // In portrait the bottom background follows the transcription area, visible only while
            // that area is visible.
            bottomBgImg.setVisibility(transLayout.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
        }
        // Setting the modified params again requests a layout pass, so the new margins take
        // effect.
        scrollLand.setLayoutParams(layoutParams);
    }
    public LinearLayout getView() {
        // Returns the language bar found in the Activity, not a view from this layout.
        return languageLinear;
    }
    public void setRecordTime(String timeData){
        // Times that TextHelper.isBlank rejects leave the previous text in place.
        if(fiveMinuteTimeTip!=null&&!TextHelper.isBlank(timeData)){
            fiveMinuteTimeTip.setText(timeData);
        }
    }
    public void setRecording(boolean isRecording) {
        AppLogger.debug("setRecording",""+isRecording);
        if(isLandMode){
            // Landscape and portrait use different transition files, and isRecording picks the
            // direction.
            playerAni.setAnimation(isRecording ? "recordtrans_start_end.json" : "recordtrans_end_start.json");
            // The previous listener is removed before a new one is added, so only the latest
            // call's listener reacts. The field keeps the new listener for the next removal.
            playerAni.removeAnimatorListener(playerAniListener);
            playerAni.addAnimatorListener(playerAniListener = new AnimatorListenerAdapter() {
                // When the transition ends, the animation view is hidden and the button is shown
                // again. The icon uses isRecording from this call but isLandMode as it stands at
                // that moment.
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    playerAni.cancelAnimation();
                    playerAni.setVisibility(View.GONE);
                    starRecordImg.setVisibility(View.VISIBLE);

                    if(isLandMode) {
                        starRecordImg.setImageResource(isRecording ? R.drawable.pause_portrait_trans : R.drawable.record_portrait_trans);
                        starRecordLayout.setBackground(ResourceUtils.getDrawable(R.drawable.shape_bg_333333_stroke_oval));
                    }else {
                        starRecordImg.setImageResource(isRecording ? R.drawable.pause_portrait : R.drawable.record_portrait_default);
                        starRecordLayout.setBackground(ResourceUtils.getDrawable(R.drawable.shape_bg_f5f5f5_stroke_oval));
                    }
                }

                // The button stays hidden while the transition plays.
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    starRecordImg.setVisibility(View.GONE);
                }
            });
            playerAni.setVisibility(VISIBLE);
            playerAni.playAnimation();
        }else {

            // Same flow as the landscape branch with the portrait files. The end handler still
            // checks isLandMode, so a mode change during playback picks the icons for the new
            // mode.
            playerAni.setAnimation(isRecording ? "record_start_end.json" : "record_end_start.json");
            playerAni.removeAnimatorListener(playerAniListener);
            playerAni.addAnimatorListener(playerAniListener = new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    playerAni.cancelAnimation();
                    playerAni.setVisibility(View.GONE);
                    starRecordImg.setVisibility(View.VISIBLE);

                    if(isLandMode) {
                        starRecordImg.setImageResource(isRecording ? R.drawable.pause_portrait_trans : R.drawable.record_portrait_trans);
                        starRecordLayout.setBackground(ResourceUtils.getDrawable(R.drawable.shape_bg_333333_stroke_oval));
                    }else {
                        starRecordImg.setImageResource(isRecording ? R.drawable.pause_portrait : R.drawable.record_portrait_default);
                        starRecordLayout.setBackground(ResourceUtils.getDrawable(R.drawable.shape_bg_f5f5f5_stroke_oval));
                    }
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    starRecordImg.setVisibility(View.GONE);

                }
            });
            playerAni.setVisibility(VISIBLE);
            playerAni.playAnimation();
        }
        // The tag is set right away, before the transition ends, so setBottomImgAndBg sees the new
        // state immediately.
        starRecordImg.setTag(isRecording?"recording":"pause");
    }

    //五分钟提示
    public void startFiveMinuteAnim(boolean isLandScreen) {
        lottieFiveMinute.playAnimation();
    }
}
