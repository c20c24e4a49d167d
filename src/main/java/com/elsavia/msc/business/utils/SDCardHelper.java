package com.elsavia.msc.business.utils;

import app.storage.StorageUtils;

/**
 * 功能：SDCard相关操作类<br>
 */

public class SDCardHelper {

    /**
     * Shares its root with MscLogger's msc directory, since both use StorageUtils.getStoragePath().
     */
    public static String getAppFilePath() {
        return StorageUtils.getStoragePath();
    }
}
