/*
 * Bottom sheet dialog that stretches to full screen width, slides in, and offers three taps:
 * confirm shutdown, go to settings, or toggle a "no longer remind" choice. Each tap is forwarded
 * to an optional listener; none of them dismiss the dialog, so closing it is up to the caller.
 */
package com.elsavia.tjapp.utils.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.elsavia.tjapp.R;

public class SmartWifiDialog extends Dialog implements View.OnClickListener {
    /**
     * Starts false; each tap on the remind row flips it, and the check icon is shown only while it
     * is true.
     */
    private boolean noLongerRemind = false;
    private View remindIcon;
    private SmartWifiListener listener;

    public SmartWifiDialog(Context context) {
        super(context, R.style.MyDialog);
        setContentView(R.layout.smart_wifi_dialog);
        Window window = getWindow();
        // Full width with content height; the window is available because the content view was
        // already set.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.SlideDialog);

        findViewById(R.id.confirmedShutdown).setOnClickListener(this);
        findViewById(R.id.toSetting).setOnClickListener(this);
        findViewById(R.id.noLongerRemindLayout).setOnClickListener(this);
        remindIcon = findViewById(R.id.nolongerRemindIcon);
    }

    private void toggleRemind() {
        noLongerRemind = !noLongerRemind;
        remindIcon.setVisibility(noLongerRemind ? View.VISIBLE : View
                .GONE);
    }

    public boolean isNoLongerRemind() {
        return noLongerRemind;
    }

    public void setListener(SmartWifiListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.confirmedShutdown) {
            if (listener != null) {
                listener.onConfirmShutdown();
            }
        } else if (view.getId() == R.id.toSetting) {
            if (listener != null) {
                listener.onSetting();

            }
        } else if (view.getId() == R.id.noLongerRemindLayout) {
            // Flips the flag before notifying, so the listener receives the new value.
            toggleRemind();
            if (listener != null) {
                listener.onRemindChanged(noLongerRemind);
            }
        }
    }

    public interface SmartWifiListener {
        void onConfirmShutdown();

        void onSetting();

        void onRemindChanged(boolean isNoLongerRemind);
    }
}
