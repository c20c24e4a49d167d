/*
 * Coupon dialog built from one layout that holds two sections; the constructor used decides which
 * section becomes visible and which buttons get this class as click listener. The constructor
 * taking price, end time and code fills those views and wires the copy and store buttons. The
 * other constructor shows the default section with a confirm button. Every click routes through
 * onClick. The store button checks installed apps and launches a view intent, both through the top
 * activity from ActivityStack. show widens the window to full screen width once the dialog is
 * shown.
 */
package com.elsavia.tjapp.customui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elsavia.msc.business.utils.StringUtil;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.utils.ActivityStack;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.ui.ToastUtil;

public class MCouponDialog  extends Dialog implements View.OnClickListener {
    private Context context;
    private final int codeOne=1;
    private final int codeTwo=2;
    private final int codeThree=3;
    private int state=0;
    private final String taobaoItemId = "583523848665";//淘宝宝贝id

    public MCouponDialog(Context context, int theme, int themeResId) {
        super(context, themeResId);
        this.context=context;
        initFromLayout();
    }

    public MCouponDialog(Context context, String coupon_price, String endtime, String code,int theme) {
        super(context,theme);
        this.context=context;
        bindCoupon(coupon_price,endtime,code);
    }

    /**
     * Only i_know and close get listeners here, so in this mode the copy and store buttons are not
     * wired and couponCodeText stays null.
     */
    private void initFromLayout() {
        setContentView(R.layout.dialog_donate_m1);
        LinearLayout couponDefault = (LinearLayout) findViewById(R.id.ll_donate_m1_coupon_default);
        couponDefault.setVisibility(View.VISIBLE);
        findViewById(R.id.i_know).setOnClickListener(this);
        findViewById(R.id.close).setOnClickListener(this);
    }

    private void bindCoupon(String coupon_price, String endtime, String code) {
        setContentView(R.layout.dialog_donate_m1);
        LinearLayout couponDefault = (LinearLayout) findViewById(R.id.ll_donate_m1_coupon);
        couponDefault.setVisibility(View.VISIBLE);
        TextView couponPrice = findViewById(R.id.coupon_price);
        couponPrice.setText(coupon_price);
        TextView couponPriceTime = findViewById(R.id.endtime);
        couponPriceTime.setText(endtime);
        // Kept in a field because a copy click later reads the code from this view.
        couponCodeText = findViewById(R.id.txt_coupon_code);
        couponCodeText.setText(code);
        TextView enterTaoBao = findViewById(R.id.enter_taobao);
        enterTaoBao.setOnClickListener(this);
        TextView clickDuplicate = findViewById(R.id.click_duplicate);
        clickDuplicate.setOnClickListener(this);
        findViewById(R.id.close).setOnClickListener(this);
    }
//判断是否安装了指定包名的app
    public boolean isAppInstalled(String pkgName) {
        // Null or empty names return false without querying the package manager.
        if(pkgName==null||"".equals(pkgName)){
            return false;
        }
        try {
            // Uses the activity on top of ActivityStack rather than this dialog's context.
            // getApplicationInfo throws NameNotFoundException for a package that is not present,
            // which maps to false.
            Activity ac=ActivityStack.getTopActivityRef().get();
            ac.getPackageManager().getApplicationInfo(pkgName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        }catch (PackageManager.NameNotFoundException e){
            return false;
        }
    }

    //打开淘宝或天猫
    public void openTaobaoItem(String itemId){
        String url;
        // Checks run in order: the first package gets the item page, the second gets a store page
        // by a fixed shop id, and only when neither is installed does the web item page open.
        if(isAppInstalled("com.taobao.taobao")){
            url = "taobao://item.taobao.com/item.htm?id="+itemId;//淘宝商品详情
        }else if(isAppInstalled("com.tmall.wireless")){
            String shopId = "149726441";
            url = "tmall://page.tm/shop?shopId="+shopId;//天猫店铺
        }else{
            url = "https://detail.tmall.com/item.htm?id="+itemId;//网页版商品详情
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        Activity ac= ActivityStack.getTopActivityRef().get();
        // Launched from the top activity with request code 2, so any result arrives in that
        // activity's onActivityResult.
        ac.startActivityForResult(intent,2);
    }

    /**
     * Assigned only in bindCoupon.
     */
    TextView couponCodeText;

    public void setListener(ConnectCustomerListener listener) {
        this.listener = listener;
    }

    /**
     * Called from onClick for connect_customer; while it is null, those clicks do nothing.
     */
    private ConnectCustomerListener listener;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.close) {
            if (isShowing()) {
                dismiss();
            }
        } else if (v.getId()== R.id.connect_customer) {

            if (null != listener) {
                listener.onConnectCustomer();
            }

        }else if(v.getId()==R.id.click_duplicate){
            // Copies the code shown in couponCodeText, then confirms with a short custom toast.
            StringUtil.copyTextClipboard(couponCodeText.getText().toString(), getContext());
            ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.copy_tips2), Toast.LENGTH_SHORT).show();
        }else if(v.getId()==R.id.enter_taobao){
            openTaobaoItem(taobaoItemId);
            // The dialog closes right after the intent is sent.
            dismiss();
        }else if(v.getId()==R.id.i_know){
            if (isShowing()) {
                dismiss();
            }
        }

    }



    public interface ConnectCustomerListener {
        public void onConnectCustomer();
    }

    /* (non-Javadoc)
     * @see android.app.Dialog#show()
     */
    @Override
    public void show() {
        super.show();
        // These attributes are changed after super.show(), on the window the dialog is now showing
        // in. MATCH_PARENT width plus zero decor padding lets the content reach both screen edges.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;  // 宽度

        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(lp);
    }
}
