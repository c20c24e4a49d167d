package com.elsavia.tjapp.utils.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.elsavia.tjapp.R;

/**
 * Shown before buying a card that needs an added price: the note, the card price and the amount to
 * add. "Pay now" answers 1 (go on to payment), "Go to shop" answers 2 (buy the top-up in the shop).
 */
public class PriceInputDialog extends Dialog implements View.OnClickListener {

    public interface OnConfirmListener {
        void onResult(int from);
    }

    private OnConfirmListener listener;
    private TextView contentView;
    private TextView priceView;
    private TextView addView;

    public PriceInputDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_price_input);
        contentView = findViewById(R.id.tv_content);
        priceView = findViewById(R.id.tv_price);
        addView = findViewById(R.id.tv_add);
        findViewById(R.id.btn_pay).setOnClickListener(this);
        findViewById(R.id.btn_shop).setOnClickListener(this);
    }

    /**
     * Fills in the texts; showDialog() opens the dialog.
     */
    public void show(String def, String price, String addPrice) {
        contentView.setText(def);
        priceView.setText(getContext().getString(R.string.o3_price_card, price));
        addView.setText(getContext().getString(R.string.o3_price_add, addPrice));
    }

    public void showDialog() {
        show();
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (listener != null) {
            listener.onResult(v.getId() == R.id.btn_pay ? 1 : 2);
        }
    }
}
