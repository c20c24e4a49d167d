/*
 * Full-screen viewer for a list of photo path strings passed in the launching intent. initData
 * gives them to the preview view, hides its image layout and location areas, and closes the screen
 * when any image is tapped.
 */
package com.elsavia.tjapp.image;

import android.os.Bundle;

import com.elsavia.tjapp.BaseVMActivity;
import com.elsavia.tjapp.BaseViewModel2;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.record.view.PreviewPictureView;

import java.util.ArrayList;

import app.databinding.ActivityImageListBinding;

public class PhotosBrowseActivity extends BaseVMActivity<BaseViewModel2, ActivityImageListBinding> {
    private ArrayList<String> selectedPhotos;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        // The extra must hold an ArrayList of strings under this key. Any other Serializable type
        // makes the cast throw ClassCastException, and a missing extra passes null to the view.
        selectedPhotos = (ArrayList<String>) getIntent().getSerializableExtra("PHOTOS_HAS_SELECTED");
        binding.previewPicture.setImageStrList(selectedPhotos);
        binding.previewPicture.setImageLayoutVisible(false);
        binding.previewPicture.setLocationVisible(false);
        binding.previewPicture.setImageClickListener(new PreviewPictureView.ImageClickListener() {
            @Override
            public void onImageClick() {
                // Any tap on an image closes the viewer and returns to the caller.
                finish();
            }
        });
    }
}
