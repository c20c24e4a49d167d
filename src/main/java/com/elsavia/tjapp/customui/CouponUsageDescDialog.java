package com.elsavia.tjapp.customui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.elsavia.tjapp.R;

/**
 * Explains how coupons are used. It closes only through its own button.
 */
public class CouponUsageDescDialog extends Dialog {

    public CouponUsageDescDialog(Context context) {
        super(context, R.style.CustomDialog);
        setContentView(R.layout.dialog_coupon_usage_desc);
        findViewById(R.id.coupon_usage_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
