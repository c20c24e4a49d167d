/*
 * Modal, centered, wrap-content dialog that shows the layout's new-year image. Back and outside
 * taps are both disabled by setCancelable(false), so only the view_btn element closes it. The
 * protected constructor limits creation to subclasses and this package.
 */
package com.elsavia.tjapp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.elsavia.tjapp.R;

public class NewYearDialog extends Dialog implements View.OnClickListener {

    private ImageView newYearImage;
    private View viewButton;

    protected NewYearDialog(Context context){
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_new_year);
        initViews();
        // Window settings are applied after setContentView, once the window holds its content.
        setupWindow();
    }

    private void initViews() {
        newYearImage = findViewById(R.id.iv_new_year);
        viewButton = findViewById(R.id.view_btn);
        viewButton.setOnClickListener(this);
    }

    private void setupWindow() {
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.CENTER;
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.view_btn){
            dismiss();
        }
    }
}
