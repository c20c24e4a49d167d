/*
 * Bottom sheet offering camera or album as the photo source; a tap on either option is forwarded
 * to the listener, and the close icon dismisses the sheet.
 */
package com.elsavia.tjapp.photoselect;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.utils.ui.views.bottomfragment.BaseBottomFragment;

public class PhotoSelectTypeFragment extends BaseBottomFragment {

    /**
     * Optional; while null, taps on either option are ignored.
     */
    private OnTypeSelectListener listener;

    public interface OnTypeSelectListener {
        void onCameraSelected();

        void onAlbumSelected();
    }

    public void setListener(OnTypeSelectListener listener) {
        this.listener = listener;
    }


    @Override
    public int getLayoutId() {
        return R.layout.dialog_photo_select_type;
    }


    @Override
    public void initView() {

        // contentView comes from the base fragment and must already hold the layout from
        // getLayoutId, since all three views are looked up there without null checks.
        ConstraintLayout clCamera = contentView.findViewById(R.id.cl_camera);
        ConstraintLayout clAlbum = contentView.findViewById(R.id.cl_album);
        ImageView icClose = contentView.findViewById(R.id.icon_close);

        clCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Choosing an option does not dismiss the sheet here; closing is left to the
                // listener or the close icon.
                if (listener != null) {
                    listener.onCameraSelected();
                }
            }
        });

        clAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onAlbumSelected();
                }
            }
        });

        icClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // dismissAllowingStateLoss avoids the exception a plain dismiss throws after the
                // host's state has been saved.
                dismissAllowingStateLoss();
            }
        });


    }
}
