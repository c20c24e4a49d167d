/*
 * Declares paired success and failure callbacks for each of the form's three requests: the saved
 * recipient, the saved tax title, and the submission itself.
 */
package com.elsavia.tjapp.invoice.vince;

import com.elsavia.tjapp.ViewContract;
import com.elsavia.tjapp.usercenter.invoice.viewmodle.InvoiceMessageViewModle;

/**
 * What VinceViewModel reports to the invoice request form.
 */
public interface VinceView extends ViewContract {
    void onRecipientInfoLoaded(InvoiceMessageViewModle invoice);

    void onRecipientInfoFailed();

    void onTaxInfoLoaded(InvoiceMessageViewModle invoice);

    void onTaxInfoFailed();

    void onSubmitSuccess();

    void onSubmitFailed();
}
