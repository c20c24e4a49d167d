/*
 * Callback given the selected position, the newly chosen LanguageTypeEntity and the current one.
 */
package app.recordtext;

import com.elsavia.tjapp.entity.response.LanguageTypeEntity;

/**
 * 语言选择变化的回调
 */
public interface LanguageChangeListener {
    void onLanguageChanged(int position, LanguageTypeEntity languageTypeEntity, LanguageTypeEntity currentLanguage);
}
