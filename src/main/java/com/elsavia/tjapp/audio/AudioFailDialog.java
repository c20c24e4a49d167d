/*
 * Bottom-sheet dialog built from the dialog_trans_fail layout. It shows an order id when one is
 * set, closes from the close icon, copies the id to the clipboard on long press, and notifies a
 * FailDialogListener on dismissal. setOrderId must be called before initView runs for the id to
 * appear.
 */
package com.elsavia.tjapp.audio;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.utils.system.DeviceUtils;
import com.elsavia.tjapp.utils.ui.ToastUtil;
import com.elsavia.tjapp.utils.ui.views.bottomfragment.BaseBottomFragment;

public class AudioFailDialog extends BaseBottomFragment {

    String orderId;

    FailDialogListener dismissListener;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }


    @Override
    public void initView() {
        TextView tvOrderIdDesc = (TextView) contentView.findViewById(R.id.tv_orderId_desc);
        TextView tvOrderId = (TextView) contentView.findViewById(R.id.tv_orderId);
        // Both branches blank the description; the only difference is that the id view shows
        // orderId or stays empty when orderId is null or empty.
        if (!TextUtils.isEmpty(orderId)) {
            tvOrderIdDesc.setText("");
            tvOrderId.setText(orderId);
        } else {
            tvOrderIdDesc.setText("");
            tvOrderId.setText("");
        }
        contentView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        tvOrderId.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The toast appears only when copyToClipboard reports success; returning false
                // leaves the long press unconsumed.
                if (DeviceUtils.copyToClipboard(getActivity(),orderId)){
                    ToastUtil.makeCustomToast("", 0).show();
                }
                return false;
            }
        });
    }

    @Override
    public boolean isShowing() {
        // Returns false until the dialog exists, and again once it is no longer showing.
        return dialog != null && dialog.isShowing();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_trans_fail;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The listener runs before super.onDismiss; when no listener is set, dismissal proceeds
        // unchanged.
        if (dismissListener != null) {
            dismissListener.dismiss();
        }
        super.onDismiss(dialog);
    }

    public void setDismissListener(FailDialogListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * Single callback fired from onDismiss, whether the close icon or some other path dismissed
     * the dialog.
     */
    public interface FailDialogListener {
        void dismiss();
    }
}
