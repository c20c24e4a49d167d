/*
 * Presents a bottom-anchored sheet of five auto power-off choices (0, 5, 10, 30 and 60 minutes)
 * and reports a newly picked value through OnItemClickListener. The constructor builds the window
 * and calls initViews to bind the rows. Callers then use updateSelection to mark the current value
 * in blue, which also records it so onClick can skip re-reporting it. Every choice dismisses the
 * sheet whether or not the listener fires, and the close view only dismisses.
 */
package com.elsavia.tjapp.tellador.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.tellador.entity.A1DeviceInfo;
import com.elsavia.tjapp.utils.ResourceUtils;

public class AutoShutDownDialog extends Dialog implements View.OnClickListener {

    private OnItemClickListener listener;

    private TextView fiveMinuteTv;
    private TextView tenMinuteTv;
    private TextView thirtyMinuteTv;
    private TextView sixtyMinuteTv;
    private TextView zeroMinuteTv;

    private A1DeviceInfo deviceInfo;
    /**
     * Last value passed to updateSelection; it starts at 0, so before any updateSelection call a
     * tap on the zero row reports nothing.
     */
    private int selectedMinutes;
    private boolean forever = false;

    public AutoShutDownDialog(@NonNull Context context) {
        super(context);
        Window window = this.getWindow();
        // requestFeature must come before setContentView, since Android rejects window features
        // once content has been set.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayoutId());
        initViews();
        // Clearing the decor padding and using MATCH_PARENT width lets the sheet span the full
        // screen width; the transparent background leaves the layout's own shape visible.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attr = window.getAttributes();
        attr.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attr.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        attr.windowAnimations = R.style.BottomInAndOutStyle;
        attr.gravity = Gravity.BOTTOM;
        window.setAttributes(attr);
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    public int getLayoutId() {
        return R.layout.layout_shutdown_dialog;
    }

    public void initViews() {
        View close = findViewById(R.id.close);
        View fiveMinute = findViewById(R.id.five_minute);
        View tenMinute = findViewById(R.id.ten_minute);
        View thirtyMinute = findViewById(R.id.thirty_minute);
        View sixtyMinute = findViewById(R.id.sixty_minute);
        View zeroMinute = findViewById(R.id.zero_minute);
        fiveMinuteTv= findViewById(R.id.five_minute_tv);
        tenMinuteTv= findViewById(R.id.ten_minute_tv);
        thirtyMinuteTv= findViewById(R.id.thirty_minute_tv);
        sixtyMinuteTv= findViewById(R.id.sixty_minute_tv);
        zeroMinuteTv= findViewById(R.id.zero_minute_tv);
        fiveMinute.setOnClickListener(this);
        tenMinute.setOnClickListener(this);
        thirtyMinute.setOnClickListener(this);
        sixtyMinute.setOnClickListener(this);
        zeroMinute.setOnClickListener(this);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowing()) {
                    dismiss();
                }
            }
        });
        if (deviceInfo != null) {
            updateSelection(deviceInfo.getPowerOffTime());
        }
    }

    /**
     * Resets all five labels to grey, then turns the one matching powerOffTime blue; a value
     * outside 0, 5, 10, 30 and 60, such as 15, leaves every label grey while still being stored in
     * selectedMinutes.
     */
    public void updateSelection(int powerOffTime) {
        selectedMinutes = powerOffTime;
        fiveMinuteTv.setTextColor(ResourceUtils.getColor(R.color.color_4E5B75));
        tenMinuteTv.setTextColor(ResourceUtils.getColor(R.color.color_4E5B75));
        thirtyMinuteTv.setTextColor(ResourceUtils.getColor(R.color.color_4E5B75));
        sixtyMinuteTv.setTextColor(ResourceUtils.getColor(R.color.color_4E5B75));
        zeroMinuteTv.setTextColor(ResourceUtils.getColor(R.color.color_4E5B75));
        switch (powerOffTime) {
            case 0:
                zeroMinuteTv.setTextColor(ResourceUtils.getColor(R.color.color_4285F6));
                break;
            case 5:
                fiveMinuteTv.setTextColor(ResourceUtils.getColor(R.color.color_4285F6));
                break;
            case 10:
                tenMinuteTv.setTextColor(ResourceUtils.getColor(R.color.color_4285F6));
                break;
            case 30:
                thirtyMinuteTv.setTextColor(ResourceUtils.getColor(R.color.color_4285F6));
                break;
            case 60:
                sixtyMinuteTv.setTextColor(ResourceUtils.getColor(R.color.color_4285F6));
                break;
        }
    }

    public void setDeviceInfo(A1DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    /**
     * Only true changes the zero row's label; passing false later leaves whatever text is already
     * shown.
     */
    public void setForever(boolean b) {
        this.forever = b;
        if (b) {
            zeroMinuteTv.setText(getContext().getString(R.string.forever_not_recommand));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.five_minute) {
            if (listener != null && selectedMinutes != 5) {
                listener.onItemClick(5);
            }
            dismiss();
        } else if (v.getId() == R.id.ten_minute) {
            if (listener != null && selectedMinutes != 10) {
                listener.onItemClick(10);
            }
            dismiss();
        } else if (v.getId() == R.id.thirty_minute) {
            if (listener != null && selectedMinutes != 30) {
                listener.onItemClick(30);
            }
            dismiss();
        } else if (v.getId() == R.id.sixty_minute) {
            if (listener != null && selectedMinutes != 60) {
                listener.onItemClick(60);
            }
            dismiss();
        } else if (v.getId() == R.id.zero_minute) {
            if (listener != null && selectedMinutes != 0) {
                listener.onItemClick(0);
            }
            dismiss();
        }
    }

    /**
     * The listener may be replaced at any time; with null, no row reports anything, but every row
     * still dismisses.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the picked minutes, which is one of 0, 5, 10, 30 or 60.
     */
    public interface OnItemClickListener {
        void onItemClick(int powerOffTime);
    }

}
