/*
 * Shows or hides the soft keyboard for an Activity through the InputMethodManager system service.
 */
package ui.common;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardUtil {

    public static void hideKeyboard(Activity activity){
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if(manager != null){
            // The decor view's token covers the whole window, so this hides the keyboard whatever
            // view has focus.
            manager.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(),0);
        }
    }

    public static void showKeyboard(Activity activity, EditText editText){
        // The window's soft input mode is forced to always visible before the keyboard is
        // requested for the given field.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if(manager != null){
            manager.showSoftInput(editText,0);
        }
    }
}
