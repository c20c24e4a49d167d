/*
 * Read-only dialog showing a receiver's name, phone, city and address detail, which are passed to
 * the constructor and written into the views in onCreate. The commit view only dismisses the
 * dialog. Back presses and outside taps are ignored, so that view is the only way to close it.
 */
package com.elsavia.tjapp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.elsavia.tjapp.R;

public class ReceiverAddressDetailDialog extends Dialog  {

    private Context context;
    private String name, phone, city, detail;
    private TextView nameView, phoneView, cityView, detailView,commitView;
    private TextView titleView;
    public ReceiverAddressDetailDialog(Context context, String name, String phone, String city, String detail) {
        super(context, R.style.CustomDialog);
        this.context = context;
        this.name = name;
        this.phone = phone;
        this.city = city;
        this.detail = detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_receiver_address_detail);
        initViews();
    }

    private void initViews(){
        nameView = findViewById(R.id.et_receiver_name);
        phoneView = findViewById(R.id.et_receiver_phone);
        cityView = findViewById(R.id.tv_receiver_city);
        detailView = findViewById(R.id.et_receiver_detail);
        commitView = findViewById(R.id.tv_commit_info);
        titleView = findViewById(R.id.tv_dialog_title);

        // Values are written as given, including null or empty values.
        nameView.setText(name);
        phoneView.setText(phone);
        cityView.setText(city);
        detailView.setText(detail);
        commitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    public void setTitle(String title){
        // The title view exists only after onCreate, so a call made before the dialog is shown is
        // silently ignored, as is an empty title.
        if(!TextUtils.isEmpty(title)&&titleView!=null){
            titleView.setText(title);
        }
    }

    @Override
    public void onBackPressed() {
        // no dismiss
    }
}
