/*
 * Bottom popup menu for getting a certification photo, with a take-photo button, an album button
 * and a close area, all wired to one click listener supplied by the caller. photoType chooses the
 * sample image, title and hint: 1 for the identity card and 2 for the disability card. The
 * constructor dims the host activity's window to half opacity, and the dismiss listener restores
 * it. A finger lifted above the content's top edge closes the popup.
 */
package certification;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elsavia.tjapp.R;

/**
 * 描述：拍照、相册选择的弹窗菜单
 */

public class PhotoPopupWindow extends PopupWindow implements View.OnTouchListener {
    /**弹窗视图*/
    private View contentView;
    /**拍照*/
    private Button phoneButton;
    /**相册*/
    private Button albumButton;
    /**关闭弹窗*/
    private LinearLayout closeLayout;
    /**图片视图*/
    private ImageView photoImage;

    private TextView titleText, hintText;
    /**
     * Must be set before initViews runs, because initViews reads it to pick the image, title and
     * hint.
     */
    private int photoType;

    public PhotoPopupWindow(Context context, View.OnClickListener clickListener, int photoType) {
        this.photoType = photoType;
        // Views are found before listeners are attached, since initListener needs the buttons to
        // exist, and setupPopup then needs contentView.
        initViews(context);
        initListener(clickListener);
        setupPopup(context);
    }

    private void initViews(Context context) {
        contentView = LayoutInflater.from(context).inflate(R.layout.pop_photograph, null);
        phoneButton = contentView.findViewById(R.id.certification_pop_phone);
        albumButton = contentView.findViewById(R.id.certification_pop_album);
        closeLayout = contentView.findViewById(R.id.ll_certification_close);
        photoImage = contentView.findViewById(R.id.photo_pop_img);
        titleText = contentView.findViewById(R.id.photo_pop_title);
        hintText = contentView.findViewById(R.id.certification_pop_tv_hint);
        // Any photoType other than 1 or 2 leaves the image, title and hint as the layout defines
        // them.
        if(this.photoType == 1){
            photoImage.setImageResource(R.drawable.identify_card);
            titleText.setText(R.string.certification_photo_title);
            hintText.setVisibility(View.GONE);
        } else if(this.photoType == 2){
            photoImage.setImageResource(R.drawable.disability_card);
            titleText.setText(R.string.certification_photo_title02);
            hintText.setVisibility(View.VISIBLE);
        }
    }

    private void setupPopup(Context context) {
        //设置弹窗的View
        setContentView(contentView);
        //设置弹窗的宽
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        //设置弹窗的高
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        //设置弹窗的动画
        this.setAnimationStyle(R.style.AnimBottom);
        // The window is dimmed when the popup is built, not when it is shown. Only the dismiss
        // listener brings it back to full opacity.
        setBackgroundAlpha(context, 0.5f);
        //设置弹窗可获取焦点
        setFocusable(true);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(context, 1f);
            }
        });
    }

    private void initListener(View.OnClickListener clickListener) {
        // All three views share the caller's listener, which has to tell them apart by view id.
        phoneButton.setOnClickListener(clickListener);
        albumButton.setOnClickListener(clickListener);
        closeLayout.setOnClickListener(clickListener);
        contentView.setOnTouchListener(this);
    }
    /**设置activity背景透明*/
    public void setBackgroundAlpha(Context context ,float bgAlpha){
        // The context must be an Activity; any other Context makes this cast throw
        // ClassCastException.
        Activity bgWindow = (Activity) context;
        WindowManager.LayoutParams lp = bgWindow.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        bgWindow.getWindow().setAttributes(lp);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Compares the touch's y, which is relative to contentView, with contentView's top offset.
        // For example, with a top of 120, lifting the finger at y 80 dismisses the popup.
        // Returning true consumes every touch event on the content view.
        int height = contentView.getTop();
        int y = (int) event.getY();
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (y < height) {
                dismiss();
            }
        }
        return true;
    }

}
