/*
 * A dialog pinned to the bottom of the screen at full width, with delete, rename and cancel items.
 * Cancel dismisses the dialog itself. A delete or rename click is reported to the listener as 1 or
 * 2 and the dialog stays open, so the listener has to dismiss it if it should close.
 */
package com.elsavia.tjapp.utils.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.elsavia.tjapp.R;

/**
 * Bottom menu for a file on a recording device: item 1 deletes it, item 2 renames it; cancel only
 * closes the menu. The listener decides when to dismiss after an item.
 */
public class HardwareFileMenuDialog extends Dialog implements View.OnClickListener {
    private MenuItemListener menuItemListener;

    public HardwareFileMenuDialog(Context context, int themeResId) {
        super(context, themeResId);
        // The layout is inflated without a parent, and the click handlers are attached before it
        // becomes the content view.
        View root = LayoutInflater.from(context).inflate(R.layout.dialog_hardware_file_menu, null, false);
        root.findViewById(R.id.delete).setOnClickListener(this);
        root.findViewById(R.id.rename).setOnClickListener(this);
        root.findViewById(R.id.cancel).setOnClickListener(this);
        setContentView(root);
        setCanceledOnTouchOutside(true);
        // The window can be null, so gravity and width are set only when it exists.
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
    }

    /**
     * With no listener set, delete and rename clicks do nothing.
     */
    public void setMenuItemListener(MenuItemListener listener) {
        this.menuItemListener = listener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cancel) {
            dismiss();
        } else if (menuItemListener != null) {
            // Any click other than cancel is mapped to 1 if it was delete and to 2 otherwise,
            // which in this layout means rename.
            menuItemListener.onMenuItemClick(id == R.id.delete ? 1 : 2);
        }
    }

    public interface MenuItemListener {
        void onMenuItemClick(int menuItem);
    }
}
