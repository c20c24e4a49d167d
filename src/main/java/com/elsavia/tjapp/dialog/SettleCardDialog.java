/*
 * Result dialog that cannot be cancelled, with two fixed looks chosen at construction: a success
 * look with one acknowledge button, or an error look with cancel and edit buttons. Every button
 * only forwards its view to the single ClickListener. The listener must tell the buttons apart and
 * close the dialog, since back presses and outside touches are ignored.
 */
package com.elsavia.tjapp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui2.ClickListener;

import com.elsavia.tjapp.R;

public class SettleCardDialog extends Dialog {
    private ImageView iconView;
    private TextView titleView;
    private TextView tipsView;
    private TextView knowButton;

    private LinearLayout twoButtonLayout;
    private TextView cancelButton;
    private TextView editButton;

    /**
     * Fixed at construction, and there is no setter, so a dialog cannot switch looks after
     * creation.
     */
    private boolean isErrorMode = false;

    private ClickListener listener;

    public SettleCardDialog(Context context, boolean isError) {
        super(context, R.style.CustomDialog);
        this.isErrorMode = isError;
    }

    /**
     * Back key ignored; together with disabling outside touches, this means only code can close
     * the dialog.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setCanceledOnTouchOutside(false);
        this.setContentView(R.layout.dialog_settle_card);
        initViews();
    }

    private void initViews() {
        iconView = findViewById(R.id.iv_title_icon);
        titleView = findViewById(R.id.tv_settle_card_title);
        tipsView = findViewById(R.id.tv_settle_card_tips);
        knowButton = findViewById(R.id.tv_know_it);
        twoButtonLayout = findViewById(R.id.ll_two_btn);
        cancelButton = findViewById(R.id.tv_address_cancel);
        editButton = findViewById(R.id.tv_address_edit);

        // Icon, title and tips text all switch on the same mode flag, so error and success content
        // never mix.
        iconView.setImageDrawable(getContext().getResources().getDrawable(isErrorMode ? R.drawable.icon_active_error : R.drawable.icon_active_settle_success));
        titleView.setText(getContext().getResources().getText(isErrorMode ? R.string.active_address_tips : R.string.active_address_success));
        tipsView.setText(getContext().getResources().getText(isErrorMode ? R.string.active_address_info : R.string.active_address_content));
        // Exactly one button group is visible: the two-button row in error mode, the single
        // acknowledge button otherwise.
        twoButtonLayout.setVisibility(isErrorMode ? View.VISIBLE : View.GONE);
        knowButton.setVisibility(!isErrorMode ? View.VISIBLE : View.GONE);
        // None of the three handlers dismisses; with no listener set, taps do nothing and the
        // dialog stays open.
        knowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClick(view);
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClick(view);
                }
            }
        });

        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClick(view);
                }
            }
        });
    }


    /**
     * Can be set before or after show, since the handlers read the field at click time.
     */
    public void setListener(ClickListener clickListener) {
        this.listener = clickListener;
    }


}
