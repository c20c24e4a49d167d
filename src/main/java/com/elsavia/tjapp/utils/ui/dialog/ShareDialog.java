package com.elsavia.tjapp.utils.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.utils.QrCodeUtils;

/**
 * Share dialog of a link: either the link as text with an action button (copy), or the link as a
 * QR code.
 */
public class ShareDialog extends Dialog {

    public interface CopyClickListener {
        void onCopy();
    }

    private final TextView textView;
    private final ImageView qrView;
    private final TextView button;
    private CopyClickListener copyClickListener;

    public ShareDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_share_link);
        textView = findViewById(R.id.share_dialog_text);
        qrView = findViewById(R.id.share_dialog_qr);
        button = findViewById(R.id.share_dialog_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (copyClickListener != null) {
                    copyClickListener.onCopy();
                } else {
                    dismiss();
                }
            }
        });
    }

    /** Shows the link as text. */
    public void setTextContent(String text) {
        textView.setText(text);
        textView.setVisibility(View.VISIBLE);
    }

    public void setBtnText(String text) {
        button.setText(text);
    }

    public void setOnCopyClickListener(CopyClickListener listener) {
        this.copyClickListener = listener;
    }

    /** Shows the link as a QR code. */
    public void setQrContent(String content) {
        qrView.setImageBitmap(QrCodeUtils.createQrBitmap(content));
        qrView.setVisibility(View.VISIBLE);
    }
}
