/*
 * RelativeLayout that inflates item_note_content into itself and keeps references to four
 * children. Callers can set the text, toggle the rl_detail_speaker and rl_bottom rows, and read
 * the first row's height.
 */
package com.elsavia.tjapp.audio;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.utils.ui.DisplayUtil;

public class ItemView extends RelativeLayout {
    private TextView mTxtContent;
    private RelativeLayout mRlOp;
    private View mRlBottom;
    private RecyclerView mImageList;
    private Context context;

    public ItemView(Context context) {
        this(context, null);
        // The context field is assigned only here, after the delegated constructor has already
        // inflated the views; the other two constructors leave it null.
        this.context = context;
    }

    private void initViews(Context context) {
        View view = inflate(context, R.layout.item_note_content, this);
        mTxtContent = view.findViewById(R.id.txt_content);
        mRlOp = view.findViewById(R.id.rl_detail_speaker);
        mRlBottom = view.findViewById(R.id.rl_bottom);
        mImageList = view.findViewById(R.id.rv_images);
        // The image list starts hidden, and nothing in this class shows it again.
        mImageList.setVisibility(GONE);
    }

    public int getRlLayout() {
        // Falls back to 38 dp converted to pixels when the row was not found. Otherwise returns
        // its measured height, which is 0 until a measure pass has run.
        if (null == mRlOp) {
            return DisplayUtil.dpToPx(context, 38.0F);
        }
        return mRlOp.getMeasuredHeight();
    }

    public TextView getmTxtContent() {
        return mTxtContent;
    }

    public void setContent(String content) {
        if (mTxtContent != null) {
            mTxtContent.setText(content);
        }
    }

    /**
     * true shows the row and false sets it GONE, so it takes no space in layout.
     */
    public void setHide(boolean isShow) {
        if (mRlOp != null) {
            mRlOp.setVisibility(isShow ? VISIBLE : GONE);
        }
    }

    public void setHideRl(boolean isShow) {
        if (mRlBottom != null) {
            mRlBottom.setVisibility(isShow ? VISIBLE : GONE);
        }
    }

    public ItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

}
