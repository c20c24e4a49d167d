/*
 * Shows the first screen of the M1S connection flow: a white header with a back arrow and title, a
 * looping crossfade across three scene images, a close button and a search entry. onCreate builds
 * the binding first and then sets up the header, click listeners and animation, because each later
 * step reads binding. Tapping search logs an event and replaces this screen with
 * DeviceTipsActivity. Tapping close or the back arrow just finishes. onDestroy cancels the endless
 * animator.
 */
package com.elsavia.tjapp.hardware.m1s;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.databinding.DataBindingUtil;

import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.databinding.ActivityM1ShomeBinding;
import app.callback3.OperationResult;
import com.elsavia.tjapp.hardware.m1s.view.DeviceTipsActivity;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.ResourceUtils;

import java.util.HashMap;

public class M1SFirstInteractiveActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "M1SFirstInteractiveActivity";
    private ActivityM1ShomeBinding binding;
    private ValueAnimator pulseAnimator = null;//脉冲的loop

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    /**
     * 初始化viewBinding，设置header，添加点击事件，启动脉冲动画
     */
    private void initViews() {
        // Must run first, because setupHeader, bindClickListeners and the animation listener all
        // dereference binding, which is null before setContentView.
        setupBinding();
        setupHeader();
        bindClickListeners();
        startPulseAnimation();
    }

    /**
     * 初始化脉冲动画loop运动
     */
    private void startPulseAnimation(){
        // The animator is built only once, so a repeated call restarts the same animator instead
        // of creating another one with its own listener.
        if(pulseAnimator==null){
            // The value runs from 0 to 6 over 10000 ms, about 1667 ms per unit. The units (1,2],
            // (3,4] and (5,6] are crossfades from scene1 to scene2, scene2 to scene3 and scene3
            // back to scene1. In the units between them no branch matches, so the images hold
            // still.
            pulseAnimator= ValueAnimator.ofFloat(0, 6).setDuration(10000);
            pulseAnimator.setRepeatMode(ValueAnimator.RESTART);
            pulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
            pulseAnimator.setInterpolator(new LinearInterpolator());
            pulseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value= (float) animation.getAnimatedValue();
                    //消失
                    if(value>1&&value<=2){
                        // At value 1.5, scene1 has alpha 0.5 and scale 1.1 while scene2 has alpha
                        // 0.5. At 2, scene1 is transparent at scale 1.2 and scene2 is fully shown.
                        binding.scene1Image.setAlpha(2-value);
                        binding.scene1Image.setScaleX(1f+0.2f*(value-1));
                        binding.scene1Image.setScaleY(1f+0.2f*(value-1));
                        binding.scene2Image.setAlpha(value-1);
                        binding.scene1Image.setVisibility(View.VISIBLE);
                        binding.scene2Image.setVisibility(View.VISIBLE);
                        // scene3 is still visible from the previous cycle's last fade. Hiding it
                        // and resetting its scale to 1 lets it grow from 1 again the next time it
                        // fades out.
                        if(binding.scene3Image.getVisibility()==View.VISIBLE){
                            binding.scene3Image.setVisibility(View.GONE);
                            binding.scene3Image.setScaleY(1f);
                            binding.scene3Image.setScaleX(1f);
                        }
                    }
                    if(value>3&&value<=4){
                        binding.scene2Image.setAlpha(4-value);
                        binding.scene2Image.setScaleX(1f+0.2f*(value-3));
                        binding.scene2Image.setScaleY(1f+0.2f*(value-3));
                        binding.scene3Image.setAlpha(value-3);
                        if(binding.scene1Image.getVisibility()==View.VISIBLE){
                            binding.scene1Image.setVisibility(View.GONE);
                            binding.scene1Image.setScaleX(1f);
                            binding.scene1Image.setScaleY(1f);
                        }
                        binding.scene2Image.setVisibility(View.VISIBLE);
                        binding.scene3Image.setVisibility(View.VISIBLE);
                    }
                    // Closes the loop: at 6, scene1 is back at alpha 1. RESTART then returns the
                    // value to 0, and no branch acts until it passes 1 again.
                    if(value>5&&value<=6){
                        binding.scene3Image.setAlpha(6-value);
                        binding.scene3Image.setScaleY(1f+0.2f*(value-5));
                        binding.scene3Image.setScaleX(1f+0.2f*(value-5));
                        binding.scene1Image.setAlpha(value-5);
                        binding.scene1Image.setVisibility(View.VISIBLE);
                        binding.scene3Image.setVisibility(View.VISIBLE);
                        if(binding.scene2Image.getVisibility()==View.VISIBLE){
                            binding.scene2Image.setScaleX(1f);
                            binding.scene2Image.setScaleY(1f);
                            binding.scene2Image.setVisibility(View.GONE);
                        }
                    }
                }
            });
        }
        pulseAnimator.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // With an INFINITE repeat count the animator never ends on its own; cancelling it stops
        // the updates that would otherwise keep touching binding after the activity is destroyed.
        if(pulseAnimator!=null&&pulseAnimator.isRunning()){
            pulseAnimator.cancel();
        }
    }

    /**
     * 配置布局文件为activity_m1_shome，显示第一张图片
     */
    private void setupBinding() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_m1_shome);
        binding.scene1Image.setVisibility(View.VISIBLE);
    }

    /**
     * 设置头部以及对应的TBT的文案
     */
    private void setupHeader() {
        binding.setViewModel(headerViewModel);
        setLeftDrawable(R.drawable.title_ic_blue_return_nor);
        binding.headerBinding.getRoot().setBackgroundColor(getResources().getColor(R.color.color_ffffff));
        setTitle(ResourceUtils.getString(R.string.m1s_connect));
    }

    /**
     * 为控件设置点击事件
     */
    private void bindClickListeners() {
        binding.searchText.setOnClickListener(this);
        binding.closeImage.setOnClickListener(this);
    }

    /**
     * 处理TBT左边return按钮的点击事件
     */
    @Override
    public void onLeftViewClick() {
        finish();
    }

    /**
     * Empty body, so operation results delivered to this screen are ignored.
     */
    @Override
    public void onOperationResult(int resultCode, OperationResult operationResult, int posion) {

    }

    @Override
    public void onClick(View v) {
        // Matches the clicked view's id against R.id.img_close and R.id.search; a view whose id
        // matches neither case does nothing.
        switch (v.getId()) {
            case R.id.img_close:
                finish();
                break;
            case R.id.search:
                //统计
                HashMap<String, String> map = new HashMap<>();
                // The event is sent with an empty attribute map. The Context comes from the
                // weakReference field inherited from BaseActivity.
                IDataUtils.trackEvent((Context) weakReference.get(), "A1000002", map);
                //跳转至m1s设备连接页面
                Intent intent = new Intent(this, DeviceTipsActivity.class);
                startActivity(intent);
                //关闭当前页面，返回时不再回到此界面
                finish();
                break;
        }
    }
}
