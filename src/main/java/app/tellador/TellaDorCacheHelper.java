/*
 * Keeps the list of connected recorder devices as one Gson JSON array under a single
 * shared-preferences key. Every change reads the whole list, edits it in memory and writes the
 * whole list back through saveAllDeviceInfos, so there is no per-entry storage. Reads return null
 * when nothing has been stored yet, so callers must tell that case apart from an empty list.
 */
package app.tellador;

import android.text.TextUtils;

import log.AppLogger;
import app.prefs2.PrefKeys;
import certification.SharedPrefsUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.tellador.entity.CachedDeviceInfo;

import java.util.ArrayList;
import java.util.List;

public class TellaDorCacheHelper {

    public void clearDeviceInfo(String address) {
        if (TextUtils.isEmpty(address)){
            return;
        }
        AppLogger.debug("TellaDorCacheHelper", "clearDeviceInfo " + address);
        List<CachedDeviceInfo> devices = getAllDeviceInfos();
        if (devices == null){
            return;
        }
        boolean changed = false;
        // Walks from the end so that removing an entry does not shift the entries still to be
        // visited; every entry with the address is removed, and the list is rewritten only if at
        // least one was.
        for (int i = devices.size() - 1; i >= 0; i--){
            CachedDeviceInfo device = devices.get(i);
            if (!device.getAddress().equals(address)){
                continue;
            }
            AppLogger.debug("TellaDorCacheHelper", "delete suc");
            devices.remove(device);
            changed = true;
        }

        if (changed) {
            saveAllDeviceInfos(devices);
        }
    }

    public List<CachedDeviceInfo> getDeviceInfosByUser(String userId) {
        String devicesJson = SharedPrefsUtil.getString4(ElsaviaTjApplication.getAppContext(), PrefKeys.tellaDorInfoConnectedKey);
        // Null means nothing stored; a stored list with no entries for this user gives an empty
        // list instead. userId must not be null, since equals is called on it.
        if (devicesJson == null) {
            return null;
        }
        List<CachedDeviceInfo> deviceInfos = new ArrayList<>();
        Gson gson = new Gson();
        List<CachedDeviceInfo> result = gson.fromJson(devicesJson, new TypeToken<ArrayList<CachedDeviceInfo>> () {}.getType());
        if (result != null && !result.isEmpty()) {
            for (CachedDeviceInfo deviceInfo : result) {
                if (userId.equals(deviceInfo.getUserId())) {
                    deviceInfos.add(deviceInfo);
                }
            }
        }
        return deviceInfos;
    }

    public List<CachedDeviceInfo> getAllDeviceInfos() {
        String devicesJson = SharedPrefsUtil.getString4(ElsaviaTjApplication.getAppContext(), PrefKeys.tellaDorInfoConnectedKey);
        if (devicesJson == null) {
            return null;
        }
        Gson gson = new Gson();
        return gson.fromJson(devicesJson, new TypeToken<ArrayList<CachedDeviceInfo>> () {}.getType());
    }

    public void saveAllDeviceInfos(List<CachedDeviceInfo> cachedDevices){
        Gson gson = new Gson();
        String json = gson.toJson(cachedDevices);
        SharedPrefsUtil.putString(ElsaviaTjApplication.getAppContext(), PrefKeys.tellaDorInfoConnectedKey, json);
    }

    public void saveDeviceInfo(CachedDeviceInfo cachedDevice){
        List<CachedDeviceInfo> cachedDevices = getAllDeviceInfos();
        if (cachedDevices == null) {
            cachedDevices = new ArrayList<>();
        }else{
            for (CachedDeviceInfo device: cachedDevices
            ) {
                // An entry with the same address and user means the device is already cached, so
                // nothing is written. If only the address matches, the old entry is kept and the
                // new one is still appended, so one address can then appear under several users.
                if (device.getAddress().equals(cachedDevice.getAddress())){
                    if (device.getUserId().equals(cachedDevice.getUserId())){
                        AppLogger.debug("TellaDorCacheHelper", "saveDeviceInfo  device already exist, return");
                        return;
                    }else {
                        AppLogger.debug("TellaDorCacheHelper", "userid not same, change it");
                    }
                }
            }
        }

        cachedDevices.add(cachedDevice);
        saveAllDeviceInfos(cachedDevices);
    }

}
