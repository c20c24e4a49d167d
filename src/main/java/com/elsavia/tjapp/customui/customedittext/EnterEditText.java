/*
 * Keeps the keyboard's editor action key on this field by clearing the no-enter-action flag after
 * the platform has filled in the editor attributes.
 */
package com.elsavia.tjapp.customui.customedittext;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

@SuppressLint("AppCompatCustomView")
public class EnterEditText extends EditText {

    public EnterEditText(Context context) {
        super(context);
    }

    public EnterEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EnterEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public EnterEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // The platform sets IME_FLAG_NO_ENTER_ACTION for multi-line fields, which makes the
        // keyboard show a newline key. Clearing it after super has filled outAttrs brings the
        // action key back. A null connection means the view takes no input, so outAttrs is left
        // alone.
        InputConnection inputConnection = super.onCreateInputConnection(outAttrs);
        if(null != inputConnection){
            outAttrs.imeOptions &= ~EditorInfo.IME_FLAG_NO_ENTER_ACTION;
        }
        return inputConnection;
    }
}
