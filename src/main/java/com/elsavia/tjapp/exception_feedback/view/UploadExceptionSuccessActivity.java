/*
 * Confirmation screen shown after a successful upload, whose single button leads back to
 * TellaDorManageH1Activity.
 */
package com.elsavia.tjapp.exception_feedback.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.databinding.ActivityUploadExceptionSuccessBinding;
import com.elsavia.tjapp.tellador.TellaDorManageH1Activity;

public class UploadExceptionSuccessActivity extends AppCompatActivity {
    ActivityUploadExceptionSuccessBinding binding;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates the layout, sets it as the content view and returns the binding that gives
        // access to the button, all in one step.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_upload_exception_success);
        binding.tellaDorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTellaDorManage();
            }
        });
    }

    /**
     * Runs only from the button; this screen has no other way forward apart from the system back
     * action.
     */
    private void openTellaDorManage() {
        Intent intent = new Intent(this, TellaDorManageH1Activity.class);
        // CLEAR_TOP reuses an existing TellaDorManageH1Activity and finishes the activities above
        // it in the stack, including this one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
