/*
 * Shows the screen reached after a successful upload. Its single button opens
 * TellaDorManageH1Activity with the NEW_TASK and CLEAR_TOP flags.
 */
package com.elsavia.tjapp.usercenter.exception_feedback.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import app.databinding.ButtonBinding;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.tellador.TellaDorManageH1Activity;

public class UploadExceptionSuccessActivity extends AppCompatActivity {

    ButtonBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding is used only to attach the button's click listener.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_upload_exception_success);

        binding.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openTellaDorManage();
            }
        });
    }

    private void openTellaDorManage() {
        // The explicit target class means the Intent needs no action or extras.
        Intent intent = new Intent(UploadExceptionSuccessActivity.this, TellaDorManageH1Activity.class);
        // If TellaDorManageH1Activity is already in the task, CLEAR_TOP removes every activity
        // above it, including this one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
