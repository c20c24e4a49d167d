/*
 * Relays the reply to a value-setting request to a ResultListener by posting one of three tasks to
 * the model's handler: success with the requested value, failure as -1, or the transport error
 * code.
 */
package app.ota3;

import app.ota2.ResultListener;
import com.sellelia.sdk.common.entity.ResponseBean2;
import listeners.ResponseListener;
import sdk.core.IflyLogger;

class LightSetCallback implements ResponseListener {
    final int value;
    final ResultListener callback;
    final TellaDorDeviceModel model;

     LightSetCallback(TellaDorDeviceModel model, int value, ResultListener callback) {
        this.model=model;
        this.value = value;
        this.callback = callback;
    }

    @Override
    public void onNotify(ResponseBean2 data) {
        IflyLogger.debug(model.tag, "设置灯光显示成功:" + value);
        // Success needs a non-null reply whose error code is exactly "000"; a null reply or any
        // other code goes down the failure path. Without a callback, nothing is posted.
        if (data != null && "000".equals(data.getErrCode())) {
            if (callback != null)
                model.handler.post(new LightSetSuccessTask(this)
                );
        } else {
            if (callback != null)
                model.handler.post(new LightSetFailTask(this)
                );
        }
    }

    @Override
    public void onError(final int code) {
        IflyLogger.debug(model.tag, "设置灯光显示失败：" + code);
        if (callback != null) {
            model.handler.post(new LightSetErrorTask(this, code)
            );
        }
    }
}
