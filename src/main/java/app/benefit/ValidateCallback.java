/*
 * Receives the outcome of BenefitValidator.validate: parsed result, error code with message, or
 * cancellation.
 */
package app.benefit;

import com.elsavia.tjapp.entity.ValidateRecommend;

public interface ValidateCallback {

    void onSuccess(ValidateRecommend recommend);

    void onError(String errorCode, String errorMessage);

    void onCancel();
}
