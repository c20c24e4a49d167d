package com.elsavia.tjapp.bl.thirdparty.hx;

import com.elsavia.tjapp.utils.setting.SettingManager;

/**
 * The customer-service (Easemob kefu) account the "contact us" chat talks to: its IM number,
 * read from the setting "hx_service_im_number" when the server gave one, else the app's own.
 */
public class HxServiceConfig {
    public static final String DEFAULT_SERVICE_IM_NUMBER = "elsavia_kefu";
    private static final HxServiceConfig INSTANCE = new HxServiceConfig();

    private HxServiceConfig() {
    }

    public static HxServiceConfig getInstance() {
        return INSTANCE;
    }

    public String getServiceImNumber() {
        String number = SettingManager.getInstance().getString("hx_service_im_number");
        return number == null || number.isEmpty() ? DEFAULT_SERVICE_IM_NUMBER : number;
    }
}
