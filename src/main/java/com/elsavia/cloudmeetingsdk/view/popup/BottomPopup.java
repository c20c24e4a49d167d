/*
 * Builds the bottom "more" menu as a popup window and routes each item tap to the OnMenuListener
 * given at construction. Share taps also record which kind of share was picked, readable through
 * getShareType. The setters adapt the items to the meeting's state: host-only items, the user's
 * own hand, the raised-hands hint, the unread count and the subtitle state. updateOrientation sets
 * the width to use when the menu is shown.
 */
package com.elsavia.cloudmeetingsdk.view.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elsavia.cloudmeetingsdk.R;

/**
 * The meeting's "more" menu, shown from the bottom: share the screen or the whiteboard, raise or
 * lower the hand, chat (with the unread count), and for the host the meeting options and the
 * attendee permissions. Each tap closes the menu and is reported to the listener.
 */
public class BottomPopup extends PopupWindow {

    /** What the user chose to share last. */
    public enum Type {
        NONE, SCREEN, WHITEBROAD
    }

    public interface OnMenuListener {
        void onShareScreenClick();

        void onShareStatusClick();

        void onRaiseHandClick();

        void onChatClick();

        void onClose();

        void onMeetingOptionClick();

        void onPermissionClick();
    }

    private final View contentView;
    private final TextView raiseHandText;
    private final TextView badgeText;
    private final TextView subtitleText;
    private final View raisedHandsTips;
    private final View optionItem;
    private final View permissionItem;
    /**
     * NONE until a share item is tapped; only the two share items change it.
     */
    private Type shareType = Type.NONE;

    /**
     * The listener must be non-null, since every item calls it without a check.
     */
    public BottomPopup(Context context, final OnMenuListener listener) {
        super(context);
        contentView = LayoutInflater.from(context).inflate(R.layout.meeting_popup_bottom, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable, with touches outside allowed and a transparent background, so the popup takes
        // key input and a touch outside it closes it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        raiseHandText = contentView.findViewById(R.id.bottom_menu_raise_hand);
        badgeText = contentView.findViewById(R.id.bottom_menu_chat_badge);
        subtitleText = contentView.findViewById(R.id.bottom_menu_subtitle_state);
        raisedHandsTips = contentView.findViewById(R.id.bottom_menu_raised_hands);
        optionItem = contentView.findViewById(R.id.bottom_menu_option);
        permissionItem = contentView.findViewById(R.id.bottom_menu_permission);

        contentView.findViewById(R.id.bottom_menu_share_screen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type is set before dismissing and reporting, so the listener can already
                // read it through getShareType.
                shareType = Type.SCREEN;
                dismiss();
                listener.onShareScreenClick();
            }
        });
        contentView.findViewById(R.id.bottom_menu_share_whiteboard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareType = Type.WHITEBROAD;
                dismiss();
                // The whiteboard item reports through onShareStatusClick, not through a
                // whiteboard-named callback.
                listener.onShareStatusClick();
            }
        });
        raiseHandText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onRaiseHandClick();
            }
        });
        contentView.findViewById(R.id.bottom_menu_chat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onChatClick();
            }
        });
        optionItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onMeetingOptionClick();
            }
        });
        permissionItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onPermissionClick();
            }
        });
        contentView.findViewById(R.id.bottom_menu_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Only this item reports onClose; when a touch outside closes the menu, the
                // listener is told nothing.
                listener.onClose();
            }
        });
    }

    public Type getShareType() {
        return shareType;
    }

    /** The host also gets the meeting options and the attendee permissions. */
    public void setHost(boolean isHost) {
        // Both host items hide together for everyone else, so their click handlers cannot fire for
        // a guest.
        optionItem.setVisibility(isHost ? View.VISIBLE : View.GONE);
        permissionItem.setVisibility(isHost ? View.VISIBLE : View.GONE);
    }

    /** Shows that attendees have raised their hands (offered to the host). */
    public void setRaiseHandVisible(boolean visible) {
        raisedHandsTips.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** The own hand: the item then offers to lower it. */
    public void setRaisedHand(boolean raised) {
        raiseHandText.setText(raised ? R.string.meeting_menu_lower_hand : R.string.meeting_menu_raise_hand);
    }

    /** Unread chat messages; 0 hides the count. */
    public void setBadgeCount(int count) {
        // The text is capped: a count of 150 shows "99+", while 7 shows "7".
        badgeText.setText(count > 99 ? "99+" : String.valueOf(count));
        // Zero or a negative count hides the badge, even though its text is still set.
        badgeText.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    public void setSubtitleOn(boolean on) {
        subtitleText.setText(on ? R.string.meeting_menu_subtitle_on : R.string.meeting_menu_subtitle_off);
    }

    /** Portrait: full width; landscape: half the screen. */
    public void updateOrientation(boolean portrait) {
        // In landscape the width is half the display in pixels, e.g. 1200 for a screen 2400 px
        // wide; the new width applies the next time the menu is shown.
        setWidth(portrait ? ViewGroup.LayoutParams.MATCH_PARENT
                : contentView.getResources().getDisplayMetrics().widthPixels / 2);
    }
}
