/*
 * Shows the activity_picture_preview layout and does nothing more; it has no state, no input
 * handling and no logic of its own.
 */
package com.elsavia.tjapp.picture;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.elsavia.tjapp.R;

/**
 * 图片预览Activity
 */
public class PicturePreviewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_preview);
    }
}
