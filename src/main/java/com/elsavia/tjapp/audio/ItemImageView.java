/*
 * Wraps the item_images_list layout and sizes its image to the screen width minus 48dp at a 4:3
 * width-to-height ratio.
 */
package com.elsavia.tjapp.audio;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.RspImage;
import com.elsavia.tjapp.utils.ui.DisplayUtil;

public class ItemImageView extends RelativeLayout {

    private Context context;
    private ImageView imageView;

    public ItemImageView(Context context) {
        // Each constructor chains to the three-argument one, which does the inflation.
        this(context,null);
        this.context = context;
    }

    public ItemImageView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ItemImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bindViews(context);
    }

    private void bindViews(Context context) {
        View view = View.inflate(context, R.layout.item_images_list, this);
        imageView = view.findViewById(R.id.iv_detail_img);
    }

    public void setIvImage(RspImage modelDes) {
        if (imageView == null){
            return;
        }
        // The cast requires the image view's parent in the layout to be a ConstraintLayout.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) imageView.getLayoutParams();
        params.width = DisplayUtil.getScreenWidth() - DisplayUtil.dpToPx(48);
        // Height is three quarters of the width; for example, a width of 1032 px gives a height of
        // 774 px.
        params.height = params.width * 3 / 4;
        imageView.setLayoutParams(params);
    }
}
