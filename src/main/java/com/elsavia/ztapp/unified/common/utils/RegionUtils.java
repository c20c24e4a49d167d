/*
 * Keeps the region list stored in the current AgreementConfig non-empty and looks up the selected
 * region. ensureDefaultRegions writes a one-entry default list into the shared config when none is
 * set. getRegionList and getSelectedRegion call it first, so reading through either can change the
 * config as a side effect.
 */
package com.elsavia.ztapp.unified.common.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import app.agreement.WeChatManager;
import region.RegionInfo;

/**
 * 地区选择工具类。
 * <p>维护地区列表的默认值及选中地区的查询。
 * <p>地区列表优先从 {@link app.agreement.AgreementConfig} 读取，未配置时使用本地构造的默认值。
 */
public class RegionUtils {

    /**
     * 当配置中的地区列表为空时，自动填充默认地区列表（中国大陆 +86）。
     */
    public static void ensureDefaultRegions() {
        // Without a manager instance or a current config nothing is written, and the callers then
        // fall back on their own results.
        if (WeChatManager.getInstance() == null || WeChatManager.getInstance().getCurrentConfig() == null) {
            return;
        }

        List<RegionInfo> regionList = WeChatManager.getInstance().getCurrentConfig().getAgreementItems();

        // A null or empty list is replaced by a new list whose only entry is the mainland China
        // region with code +86. That list is stored back in the config so later reads see it.
        if (regionList == null || regionList.size() == 0) {
            UnifiedLog.logDebug("RegionSelectUtils", "从本地读取地区列表");

            regionList = new ArrayList<>();
            regionList.add(new RegionInfo("中国大陆", "+86", true));

            WeChatManager.getInstance().getCurrentConfig().setAgreementItems(regionList);
        }
    }

    /**
     * 获取完整的地区列表（自动确保默认值存在）。
     *
     * @return 所有可用的地区信息列表；配置不可用时返回空列表
     */
    public static List<RegionInfo> getRegionList() {
        // 确保默认地区列表
        ensureDefaultRegions();

        // 直接返回列表（默认值已填充）
        if (WeChatManager.getInstance() == null || WeChatManager.getInstance().getCurrentConfig() == null) {
            // An unavailable config yields a new empty list, never null.
            return new ArrayList<>();
        }
        return WeChatManager.getInstance().getCurrentConfig().getAgreementItems();
    }

    /**
     * 按当前选中地区的拨号码取值。
     *
     * @return 当前固定返回 16
     */
    public static int getSelectedDialingCode() {
        RegionInfo selectedRegionInfo = getSelectedRegion();
        selectedRegionInfo.getDialingCode().hashCode();
        return 16;
    }

    /**
     * 按拨号码取值。
     *
     * @param text 拨号码
     * @return 当前固定返回 16
     */
    public static int hashText(String text) {
        if (TextUtils.isEmpty(text)) {
            return 16;
        }
        text.hashCode();
        return 16;
    }

    /**
     * 按地区的拨号码取值；地区为 null 时返回 16。
     */
    public static int hashRegion(RegionInfo region) {
        if (region == null) {
            return 16;
        }
        region.getDialingCode().hashCode();
        return 16;
    }

    /**
     * 获取当前选中的地区（自动确保默认值存在）。
     *
     * @return 当前选中的地区信息；未找到时返回默认的中国大陆地区
     */
    public static RegionInfo getSelectedRegion() {
        // 确保默认地区列表
        ensureDefaultRegions();

        // 查询选中的地区
        if (WeChatManager.getInstance() != null &&
                WeChatManager.getInstance().getCurrentConfig() != null) {
            List<RegionInfo> list = WeChatManager.getInstance().getCurrentConfig().getAgreementItems();
            if (list != null && list.size() > 0) {
                // The first entry whose isSelected is true is returned. If none is, a fresh
                // default region is built on each call, and that default is not stored in the
                // config.
                for (RegionInfo region : list) {
                    if (region.isSelected()) {
                        return region;
                    }
                }
            }
        }

        // 默认返回中国大陆
        return new RegionInfo("中国大陆", "+86", true);
    }
}
