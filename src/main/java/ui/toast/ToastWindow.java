/*
 * Shows a message in a focusable 140 by 140 dp popup centred in the anchor's window, which closes
 * on a tap or after 1.5 seconds. Construction inflates the layout, sets the animation and
 * tap-to-dismiss, and finds the text view. The three-argument constructor then fills in the text,
 * and showToast displays the popup and schedules its dismissal.
 */
package ui.toast;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.utils.ui.DisplayUtil;

public class ToastWindow extends PopupWindow {

    private View anchorView;
    private TextView textView;
    private Context context;

    public ToastWindow(Context context, View anchorView) {
        // The layout is inflated with no parent. Width and height are both 140 dp converted to
        // pixels, and true makes the popup focusable.
        super(LayoutInflater.from(context).inflate(R.layout.layout_window_toast, null), DisplayUtil.dpToPx(context, 140.0F), DisplayUtil.dpToPx(context, 140.0F), true);
        this.anchorView = anchorView;
        this.context = context;
        setupViews();
    }

    private void setupViews() {
        setAnimationStyle(R.style.animTranslate);
        getContentView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        textView = (TextView) getContentView().findViewById(R.id.tv_toast);
    }

    public ToastWindow(Context context, View anchorView,String message) {
        // setupViews runs first in the delegated constructor, so textView is already found when
        // setMessage runs.
        this(context, anchorView);
        setMessage(message);
    }

    private void setMessage(String message) {
        if(textView !=null){
            textView.setText(message);
        }
    }

    public void showToast() {
        showAtLocation(anchorView, Gravity.CENTER, 0, 0);


        // new Handler() binds to the calling thread's Looper, so showToast needs a thread that has
        // one, normally the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // If a tap has already closed the popup, isShowing is false and the delayed
                // dismiss does nothing.
                if(isShowing()){
                    dismiss();
                }
            }
        }, 1500L);

    }


}
