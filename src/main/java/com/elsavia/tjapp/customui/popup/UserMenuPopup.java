package com.elsavia.tjapp.customui.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elsavia.tjapp.R;

/**
 * The host's menu on one participant of the meeting list: lower the hand, mute or unmute, stop or
 * ask for the camera, make host, remove. The screen sets the participant's state before showing
 * it; each item tells the listener and closes the menu.
 */
public class UserMenuPopup extends PopupWindow implements View.OnClickListener {

    public interface UserMenuListener {
        void onMakeHost(long zoomId, String nickName);

        /** fmute: true to mute the participant, false to unmute. */
        void onSoundChange(boolean fmute, long zoomId);

        /** fmute: true to stop the participant's camera, false to ask for it. */
        void onCameraChange(boolean fmute, long zoomId);

        void onRemove(long zoomId);

        void onLowerHand(long zoomId);
    }

    private final UserMenuListener listener;
    private final TextView nameView;
    private final TextView lowerHandView;
    private final TextView soundView;
    private final TextView cameraView;
    private boolean mute;
    private boolean cameraForbid;
    private boolean raisedHand;
    private long tmpUserId;
    private String name;

    public UserMenuPopup(Context context, UserMenuListener listener) {
        super(LayoutInflater.from(context).inflate(R.layout.popup_user_menu, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.listener = listener;
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        View root = getContentView();
        nameView = root.findViewById(R.id.tv_menu_name);
        lowerHandView = root.findViewById(R.id.tv_menu_lower_hand);
        soundView = root.findViewById(R.id.tv_menu_sound);
        cameraView = root.findViewById(R.id.tv_menu_camera);
        lowerHandView.setOnClickListener(this);
        soundView.setOnClickListener(this);
        cameraView.setOnClickListener(this);
        root.findViewById(R.id.tv_menu_make_host).setOnClickListener(this);
        root.findViewById(R.id.tv_menu_remove).setOnClickListener(this);
        root.findViewById(R.id.tv_menu_cancel).setOnClickListener(this);
    }

    /** Whether the participant's microphone is off: the item then offers to unmute. */
    public void setMute(boolean mute) {
        this.mute = mute;
        soundView.setText(mute ? R.string.txt_unmute : R.string.txt_mute);
    }

    /** Whether the participant's camera is off: the item then asks to start it. */
    public void setCameraForbid(boolean cameraForbid) {
        this.cameraForbid = cameraForbid;
        cameraView.setText(cameraForbid ? R.string.txt_ask_start_video : R.string.txt_stop_video);
    }

    public void setTmpUserId(long tmpUserId) {
        this.tmpUserId = tmpUserId;
    }

    public void setName(String name) {
        this.name = name;
        nameView.setText(name);
    }

    /** Lower hand is offered only while the participant's hand is up. */
    public void setRaisedHand(boolean raisedHand) {
        this.raisedHand = raisedHand;
        lowerHandView.setVisibility(raisedHand ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (listener == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.tv_menu_lower_hand) {
            listener.onLowerHand(tmpUserId);
        } else if (id == R.id.tv_menu_sound) {
            listener.onSoundChange(!mute, tmpUserId);
        } else if (id == R.id.tv_menu_camera) {
            listener.onCameraChange(!cameraForbid, tmpUserId);
        } else if (id == R.id.tv_menu_make_host) {
            listener.onMakeHost(tmpUserId, name);
        } else if (id == R.id.tv_menu_remove) {
            listener.onRemove(tmpUserId);
        }
    }
}
