/*
 * Relays the reply to a setting request to a ResultListener by posting a task to the model's
 * handler: success with the requested value, failure as -1, or the transport error code.
 */
package app.ota3;

import app.ota2.ResultListener;
import com.sellelia.sdk.common.entity.ResponseBean2;
import listeners.ResponseListener;
import sdk.core.IflyLogger;

class ShutdownSetCallback implements ResponseListener {
    final ResultListener callback;
    final int value;
    final TellaDorDeviceModel model;

    /**
     * The listener comes before the value here, which is the reverse of the LightSetCallback
     * constructor, so swapped arguments can go unnoticed at call sites.
     */
    ShutdownSetCallback(TellaDorDeviceModel model, ResultListener callback, int value) {
        this.model=model;
        this.callback = callback;
        this.value = value;
    }

    @Override
    public void onNotify(ResponseBean2 data) {
        IflyLogger.debug(model.tag, "设置成功：" + data);
        // Only a non-null reply with error code "000" counts as success. A null reply or any other
        // code posts the failure task, and nothing is posted when there is no callback.
        if (data != null && "000".equals(data.getErrCode())) {
            if (callback != null)
                model.handler.post(new ShutdownSetSuccessTask(this)
                );
        } else {
            if (callback != null)
                model.handler.post(new ShutdownSetFailTask(this)
                );
        }
    }

    @Override
    public void onError(final int code) {
        IflyLogger.debug(model.tag, "设置失败：" + code);
        if (callback != null) {
            model.handler.post(new ShutdownSetErrorTask(this, code)
            );
        }
    }
}
