/*
 * RxJava error handler base: accept logs the throwable's message, checks network connectivity, and
 * then calls the subclass's onError whether or not the device is offline.
 */
package com.elsavia.tjapp.request;

import log.AppLogger;
import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.bl.record.view.RecordTranslateActivity;
import com.elsavia.tjapp.utils.ActivityStack;
import com.elsavia.tjapp.utils.system.NetworkUtils;
import io.reactivex.functions.Consumer;

public abstract class ErrorConsumer implements Consumer<Throwable> {
    public abstract void onError();

    @Override
    public void accept(Throwable throwable) throws Exception {
        AppLogger.debug("loadData == ", "indo == " + throwable.getMessage());
        if(!NetworkUtils.isNetworkConnected()){
            checkTranslateActivity();
        }
        onError();
    }

    /**
     * Reads the top activity through ActivityStack; any exception in the lookup is swallowed, so
     * accept still goes on to onError.
     */
    private void checkTranslateActivity() {
        try {
            if (ElsaviaTjApplication.getAppContext() != null && ActivityStack.getTopActivityRef()
                    .get() != null) {
                if (ActivityStack.getTopActivityRef().get() instanceof RecordTranslateActivity) {
                }
            }
        } catch (Exception ignore) {
        }
    }
}
