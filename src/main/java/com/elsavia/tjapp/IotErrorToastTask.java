/*
 * Runnable that CommandCallback posts with runOnUiThread for error 600001; it shows the
 * invoke_iot_exception text as a custom toast.
 */
package com.elsavia.tjapp;

import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.ui.ToastUtil;

class IotErrorToastTask implements Runnable {
    final CommandCallback callback;

    IotErrorToastTask(CommandCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.invoke_iot_exception), 0).show();
    }
}
