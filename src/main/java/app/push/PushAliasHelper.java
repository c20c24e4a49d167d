/*
 * Registers and unregisters the given user id as a push alias with the push SDK, under one fixed
 * alias type used by both methods.
 */
package app.push;

import android.content.Context;

import log.AppLogger;

import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

public final class PushAliasHelper {

    public static void setAlias(Context context, String userId) {
        // A null context or a null or blank id does nothing. The id is passed untrimmed, because
        // trim is used only for this check.
        if (context == null || userId == null || userId.trim().isEmpty()) {
            return;
        }
        // The alias type here must equal the one in deleteAlias, or deletion will not unbind this
        // alias. The outcome is only logged and never retried.
        PushAgent.getInstance(context).setAlias(userId, "xftjapp_echo_daily_weekly_report", new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean isSuccess, String message) {
                AppLogger.debug("PeriodicReportPush", "setAlias=" + isSuccess + ", message=" + message);
            }
        });
    }

    /**
     * Uses the same guard as setAlias, so a blank id is never sent to the SDK. Its result is also
     * only logged.
     */
    public static void deleteAlias(Context context, String userId) {
        if (context == null || userId == null || userId.trim().isEmpty()) {
            return;
        }
        PushAgent.getInstance(context).deleteAlias(userId, "xftjapp_echo_daily_weekly_report", new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean isSuccess, String message) {
                AppLogger.debug("PeriodicReportPush", "deleteAlias=" + isSuccess + ", message=" + message);
            }
        });
    }
}
