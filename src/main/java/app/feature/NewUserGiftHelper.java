/*
 * Decides whether to show a new-user gift, and records that it was shown, using shared
 * preferences. shouldShowNewUserGift needs four conditions: a remote switch from SettingsFactory,
 * the app-mark check, a logged-out account and no stored shown flag. setNewUserGiftShown writes
 * that same flag, so passing true makes later checks return false. A null context yields false or
 * does nothing.
 */
package app.feature;

import android.content.Context;
import android.text.TextUtils;

import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.utils.PreferenceKeys;
import com.elsavia.tjapp.utils.setting.SettingsFactory;

import certification.SharedPrefsUtil;

public class NewUserGiftHelper {
    public static boolean shouldShowNewUserGift(Context context) {
        if (context == null) {
            return false;
        }

        // The shown flag is read before the other checks, but all four conditions must hold, and
        // && stops at the first false one.
        boolean isOpened = SharedPrefsUtil.getBoolean3(context, PreferenceKeys.isShowedNoviceImgKey, false);
        return SettingsFactory.newInstance().getBoolean("newUserGiftActivitySwitch", false)
                && isAppMarkEmpty(context)
                && !AccountManager.getInstance().isLogin() && !isOpened;
    }

    public static boolean isAppMarkEmpty(Context context) {
        if(context == null) {
            return false;
        }

        String appMarkKey = SharedPrefsUtil.getStringWithDefault(context, "app_mark_update", "");
        if(!TextUtils.isEmpty(appMarkKey)) {
            if("".equals(appMarkKey)) {
                return true;
            }
        }

        return false;
    }

    public static void setNewUserGiftShown(Context context, boolean shown) {
        if( context == null) {
            return;
        }

        SharedPrefsUtil.putBoolean(context, PreferenceKeys.isShowedNoviceImgKey, shown);
    }
}
