/*
 * Dialog shown after a purchase, built from the card name, the expiry text and an isAi flag. The
 * flag chooses which of two card layouts is made visible and which title, card-info and
 * center-info strings are shown. Both the close icon and the card-info text forward their click to
 * one ClickListener and do not dismiss the dialog themselves, so the caller has to close it. Back
 * presses and outside taps do nothing.
 */
package com.elsavia.tjapp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui2.ClickListener;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.utils.ResourceUtils;

public class PaymentSuccessDialog extends Dialog {

    private ImageView closeView;
    private TextView cardInfoView, activeDateView, activeTitleView;
    private TextView cardNameView,centerInfoView;
    private TextView titleView;
    private RelativeLayout aqyLayout, humanCardLayout;
    private String cardName, expireDate;
    private boolean isAi = false;

    public PaymentSuccessDialog(Context context, boolean isAi, String name, String time) {
        super(context, R.style.CustomDialog);
        this.isAi = isAi;
        this.cardName = name;
        this.expireDate = time;
    }

    ClickListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_payment_success);
        initViews();
    }

    private void initViews() {
        cardInfoView = findViewById(R.id.tv_show_card_info);
        activeDateView = findViewById(R.id.tv_active_date);
        // Despite the iv_ prefix, this view is cast to a TextView and shows the card name.
        activeTitleView = findViewById(R.id.iv_active);
        titleView = findViewById(R.id.tv_title);
        activeTitleView.setText(cardName);
        // The expiry value is appended as given after a fixed validity label, with no formatting.
        activeDateView.setText("兑换有效期至" + expireDate);

        closeView = findViewById(R.id.iv_payment_close);
        aqyLayout = findViewById(R.id.rl_aqy);
        humanCardLayout = findViewById(R.id.rl_human_card);
        cardNameView = findViewById(R.id.tv_card_name);
        centerInfoView = findViewById(R.id.tv_center_info);
        cardNameView.setText(cardName);
        // Only the chosen layout is made visible; the other one keeps whatever visibility the
        // layout file gives it.
        if (isAi) {
            aqyLayout.setVisibility(View.VISIBLE);
            titleView.setText(ResourceUtils.getString(R.string.active_gift_ai));
            cardInfoView.setText(ResourceUtils.getString(R.string.active_card_show));
            centerInfoView.setText(ResourceUtils.getString(R.string.active_card_location_str));
        } else {
            titleView.setText(ResourceUtils.getString(R.string.active_gift_human));
            humanCardLayout.setVisibility(View.VISIBLE);
            cardInfoView.setText(ResourceUtils.getString(R.string.active_card_show_human));
            centerInfoView.setText(ResourceUtils.getString(R.string.active_card_human_center));
        }
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked view is passed on so the listener can tell close from card info by
                // its id; with no listener set, both clicks do nothing.
                if (listener != null) listener.onClick(v);
            }
        });
        cardInfoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onClick(v);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // no dismiss
    }

    public void setListener(ClickListener listener) {
        this.listener = listener;
    }
}
