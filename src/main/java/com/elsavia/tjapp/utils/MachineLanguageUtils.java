/*
 * Builds the list of languages offered for machine ordering, either for a device or for the app.
 * The source is the matching AppConfig list, or the matching JSON asset when that list is null or
 * empty. Only entries that LanguageUtils.isEntityAvailable accepts for the current login state are
 * kept, and each is reset to unchecked.
 */
package com.elsavia.tjapp.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.config.AppConfig;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.LanguageEntity;

import app.editor.QuotaManager;
import record.LanguageUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public final class MachineLanguageUtils {
    /**
     * True only when the account is logged in and QuotaManager reports any rights. Both conditions
     * feed the availability filter below.
     */
    public static boolean isLoggedIn() {
        return AccountManager.getInstance().isLogin() &&
                QuotaManager.getInstance().hasAnyRights();
    }

    public static List<LanguageEntity> getLanguageList(boolean device) {
        final Gson gson = new Gson();
        final Type listType = new TypeToken<List<LanguageEntity>>() {
        }.getType();
        final List<LanguageEntity> defaultLanguageEntityList;
        if (device) {
            defaultLanguageEntityList = AppConfig.transcriptionLanguages;
        } else {
            defaultLanguageEntityList = AppConfig.languageEntities;
        }
        List<LanguageEntity> filterLanguageList = new ArrayList<>();
        final List<LanguageEntity> languageEntities;
        try {
            if (defaultLanguageEntityList == null || defaultLanguageEntityList.isEmpty()) {
                String fileName;
                if (device) {
                    fileName = "device_machine_order_language_list.json";
                } else {
                    fileName = "app_machine_order_language_list.json";
                }
                languageEntities = gson.fromJson(AssetFileUtils.readAssetFile(ElsaviaTjApplication.getAppContext(), fileName), listType);
            } else {
                // The round trip through JSON gives Gson-built copies, so setChecked(false) below
                // changes these copies and not the shared AppConfig entries.
                languageEntities = gson.fromJson(gson.toJson(defaultLanguageEntityList), listType);
            }
        } catch (JsonParseException e) {
            // Malformed JSON yields an empty list rather than an exception.
            return filterLanguageList;
        }
        boolean loggedIn = isLoggedIn();
        // Gson returns null for an empty string, which is what readAssetFile returns when the
        // asset cannot be opened. This guard then leaves the result empty.
        if (languageEntities != null) {
            for (LanguageEntity languageEntity : languageEntities) {
                if (LanguageUtils.isEntityAvailable(languageEntity, loggedIn)) {
                    languageEntity.setChecked(false);
                    filterLanguageList.add(languageEntity);
                }
            }
        }
        return filterLanguageList;
    }

}
