/*
 * Bottom sheet that shows one of two fixed explanatory texts, chosen by an integer type stored in
 * the fragment arguments, plus a close button. The caller builds it with the one-argument
 * constructor. The base sheet then calls getLayoutId and initView. initView reads the type back,
 * fills in the title and body, and points the close button at onClick.
 */
package com.elsavia.tjapp.bl.settlement.view;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.utils.ui.views.bottomfragment.BaseBottomFragment;

public class RecommandLordDescriptionsDialog extends BaseBottomFragment implements View.OnClickListener {

    /**
     * Read from the arguments in initView. Only 1 and 2 pick a text; any other value leaves the
     * title and body as the layout defines them.
     */
    private int descriptionType;

    public RecommandLordDescriptionsDialog(){
    }

    /**
     * The type is kept in the arguments, so a sheet the framework re-creates (after a rotation or
     * a restart of the process) through the constructor above shows the same text.
     */
    public RecommandLordDescriptionsDialog(int descriptionType){
        Bundle args = new Bundle();
        args.putInt("descriptionType", descriptionType);
        setArguments(args);
    }
    @Override
    public void initView() {
         View closeBtn=findView(R.id.description_close);
         TextView title=(TextView)findView(R.id.huodongshuoming);
         TextView description=(TextView) findView(R.id.description_tv);
         descriptionType=getArguments().getInt("descriptionType");
         switch (descriptionType){
             case 1:
                 title.setText("霸王卡说明");
                 // The body is HTML so the first item number can be coloured and the items split
                 // by line breaks. Html.fromHtml turns it into styled text for the TextView.
                 description.setText(Html.fromHtml("<font color=\\\"#00ff00\\\">1、</font>霸王卡为双11活动期间限时限量发售，购买后自动绑定，有效期31天；" +
                         " <br> <br/>  2、有效期内，转写时长超过100小时后，转为闲时转写（订单支付后24小时内返回机器结果）；" +
                         " <br><br/> 3、每个注册账号最多可购买24张霸王卡，多次购买有效期顺延；<br><br/>  " +
                         " 4、霸王卡不支持对硬件设备（M/A1/B1）的录音音频进行免费转写；<br><br/>" +
                         "  5、请将云记App升级至最新版本后，使用霸王卡相关权益。"));
                 break;
             case 2:
                 title.setText("周年庆霸王卡说明");
                 description.setText(Html.fromHtml("<font color=\\\"#00ff00\\\">1、</font>周年庆霸王卡是【云记五周年庆】期间限时限量发售的，购买后自动绑定，有效期31天，可用于支付云记网站及App机器文稿服务订单，服务包含50小时机器快转+1500小时闲时转写，闲时转写转文字结果48小时内返回；" +
                         " <br> <br/>  2、每个注册账号最多可购买24张周年庆霸王卡，多次购买的有效期顺延，一经售出，不予退换。"));
                 break;
             default:
                 break;
         }
        closeBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the close button is registered with this listener, but the id is checked so other
        // views reaching onClick do nothing.
        if(v.getId()== R.id.description_close){
            close(true);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_recommand_lord_description_dialog;
    }
}
