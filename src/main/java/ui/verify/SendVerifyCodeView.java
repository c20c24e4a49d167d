/*
 * Base contract for views that take a click listener for sending a verification code; the email
 * and phone views extend it.
 */
package ui.verify;

import android.view.View;

public interface SendVerifyCodeView {
    void setClickSendVerifyCodeListener(View.OnClickListener clickSendVerifyCodeListener);
}
