/*
 * Builds toasts with a custom layout on the application context. It keeps one static Toast so that
 * a new message cancels the previous one instead of queuing behind it. The short and duration
 * helpers add a vertical offset read from resources, and the login-failed and network-error
 * helpers supply fixed strings.
 */
package ui.common;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.agreement.WeChatManager;
import com.elsavia.ztapp.unified.R;

public class ToastUtil {

    private static Toast toast;
    private static TextView toastText;

    public static Toast showToast(String text){
        return showToastWithDuration(text, Toast.LENGTH_SHORT);
    }

    public static Toast showToastWithDuration(String text,int duration){
        Resources resources = WeChatManager.getInstance().getAppContext().getResources();
        float offsetY = resources.getDimension(R.dimen.toast_custom_offsety);
        return showCustomToast(text,duration,offsetY);
    }

    @SuppressLint({"ShowToast", "InflateParams"})
    public static Toast showCustomToast(String text,int duration,float offsetY){
        if (toast != null) {
            toast.cancel();
        }
        // Nothing here calls show(), so the returned toast only appears once the caller shows it.
        toast = Toast.makeText(WeChatManager.getInstance().getAppContext(), text, duration);
        // 设置自定义View
        View toastRoot = LayoutInflater.from(WeChatManager.getInstance().getAppContext()).inflate(R.layout.unified_custom_toast, null);
        toastText = toastRoot.findViewById(R.id.title);
        toast.setView(toastRoot);
        toastText.setText(text);
        // The toast is centered and shifted vertically by the offset truncated to whole pixels;
        // for example, 40.7 becomes 40.
        toast.setGravity(Gravity.CENTER, 0, (int) offsetY);
        return toast;
    }

    public static Toast showLoginFailedToast(){
        return showToast(ResourceUtil.getString(R.string.unified_toast_login_failed));
    }

    public static Toast showNetErrorToast(){
        return showToast(ResourceUtil.getString(R.string.unified_net_error));
    }
}
