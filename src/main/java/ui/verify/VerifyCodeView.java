package ui.verify;

import android.view.View;

/**
 * 验证码View
 */

public interface VerifyCodeView extends SendVerifyCodeView,PhoneVerifyView,GraphicCodeView,EmailVerifyView,RegionView{

    //设置发送验证码的监听器
    @Override
    void setClickSendVerifyCodeListener(View.OnClickListener clickSendVerifyCodeListener);

    //设置 点击地区的监听器
    @Override
    void setClickRegionListener(View.OnClickListener regionListener);

    //设置点击单机生成图形验证码的监听器
    @Override
    void setClickGraphicCodeListener(View.OnClickListener clickGraphicCodeListener);

}
