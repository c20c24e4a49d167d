/*
 * Bottom-dialog list item for a language choice: it pairs a source LanguageTypeEntity with an
 * optional target one and answers the BaseItemData display hooks from them. getTitleStr builds the
 * row text through hasTranslateLanguage. Selection lives in isSelectBtn and is reached through two
 * accessor pairs. isShowLabel combines the exclusive flag with the current hardware type and
 * AppConfig.flagE.
 */
package com.elsavia.tjapp.entity.response;

import com.elsavia.tjapp.config.AppConfig;
import com.elsavia.tjapp.utils.system.StringUtils2;
import com.iflytek.common.view.bottomdialog.BaseItemData;
import com.iflytek.common.view.bottomdialog.TJItemType;

import java.io.Serializable;

import app.device2.DeviceType;
import app.hardware.HardwareComponent;

public class LanguageItemEntity extends BaseItemData implements Serializable {
    private boolean isSelectBtn = false;
    private LanguageTypeEntity original;
    private LanguageTypeEntity target;
    private boolean isNew;
    /**
     * Only the value 1 counts for isShowLabel; any other value, including the default 0, hides the
     * label.
     */
    private int exclusive = 0;//独占标识
    private String betaTag;//beta标签

    public String getBetaTag() {
        return betaTag;
    }

    public int getExclusive() {
        return exclusive;
    }

    public void setExclusive(int exclusive) {
        this.exclusive = exclusive;
    }

    public LanguageItemEntity() {
    }

    public void setBetaTag(String betaTag) {
        this.betaTag = betaTag;
    }

    public LanguageItemEntity(LanguageTypeEntity original, LanguageTypeEntity target) {
        this.original = original;
        this.target = target;
    }

    @Override
    public int getRightType() {
        // Fixed value returned for every instance.
        return 2;
    }

    public LanguageTypeEntity getOriginal() {
        return original;
    }

    public void setOriginal(LanguageTypeEntity original) {
        this.original = original;
    }

    public LanguageTypeEntity getTarget() {
        return target;
    }

    @Override
    public String getTitleStr() {
        // With both languages present the names are joined by an arrow padded with three spaces,
        // e.g. Chinese and English give "Chinese   →   English"; with only a source it gives that
        // name alone; with no source it gives an empty string.
        if (hasTranslateLanguage()) {
            return original.getFullName() + "   →   " + target.getFullName();
        } else if (original != null) {
            return original.getFullName();
        } else {
            return "";
        }
    }

    /**
     * 判断是否有翻译语种
     */
    public boolean hasTranslateLanguage() {
        if (original == null) {
            return false;
        }
        // A target whose full name is blank counts as absent, so the title falls back to the
        // source name only.
        if (target == null || StringUtils2.isBlank(target.getFullName())) {
            return false;
        }
        return true;
    }

    public boolean isSelectBtn() {
        return isSelectBtn;
    }

    public void setSelectBtn(boolean isSelectBtn) {
        this.isSelectBtn = isSelectBtn;
    }

    public void setTarget(LanguageTypeEntity target) {
        this.target = target;
    }


    @Override
    public boolean isShowTitle() {
        return true;
    }

    @Override
    public boolean isShowLabel() {
        // True only when exclusive is 1 and the device is an H1 over BLE, an H1 over Wi-Fi, or
        // AppConfig.flagE is set; the hardware checks query the HardwareComponent singleton on
        // every call.
        return exclusive == 1 && (HardwareComponent.getInstance().getType() == DeviceType.TYPE_H1_BLE || HardwareComponent.getInstance().isH1Wifi() || AppConfig.flagE);
    }

    @Override
    public String getLabel() {
        return "";
    }

    @Override
    public boolean isShowLine() {
        return true;
    }

    @Override
    public TJItemType getItemType() {
        return TJItemType.CONTENT;
    }

    @Override
    public boolean isSelected() {
        // Reads the same isSelectBtn field as isSelectBtn(), so setSelect and setSelectBtn affect
        // both getters.
        return isSelectBtn;
    }

    @Override
    public void setSelect(boolean isSelect) {
        isSelectBtn = isSelect;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }
}
