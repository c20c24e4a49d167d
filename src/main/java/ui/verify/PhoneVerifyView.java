/*
 * Marks a send-code view used for phone verification; it only restates the inherited listener
 * setter.
 */
package ui.verify;

import android.view.View;

public interface PhoneVerifyView extends SendVerifyCodeView{
    @Override
    void setClickSendVerifyCodeListener(View.OnClickListener clickSendVerifyCodeListener);
}
