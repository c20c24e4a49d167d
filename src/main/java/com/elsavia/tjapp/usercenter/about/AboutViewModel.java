/*
 * Builds the version label for an about screen from the running app's package info, fetched once
 * and then cached.
 */
package com.elsavia.tjapp.usercenter.about;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.elsavia.tjapp.BaseViewModel2;
import com.elsavia.tjapp.ElsaviaTjApplication;

public class AboutViewModel extends BaseViewModel2 {

    private PackageManager packageManager;
    private PackageInfo packageInfo;

    private PackageInfo loadPackageInfo() {
        try {
            // Fetches only while either cached field is missing; once both are set, later calls
            // reuse them.
            if (this.packageManager == null || this.packageInfo == null) {
                this.packageManager = ElsaviaTjApplication.getInstance().getPackageManager();
                this.packageInfo = this.packageManager.getPackageInfo(ElsaviaTjApplication.getInstance().getPackageName(), 0);
                return this.packageInfo;
            } else {
                return this.packageInfo;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // On lookup failure the trace is printed and the cached field is returned as it
            // stands.
            e.printStackTrace();
        }
        return this.packageInfo;
    }

    public String getVersionName() {
        String versionName = loadPackageInfo().versionName;
        // Prefixes "v" to the version name, so "1.2" becomes "v1.2"; an empty or null name gives
        // the fixed fallback instead.
        if (!TextUtils.isEmpty(versionName)) {
            return "v" + versionName;
        }
        return "v7.0.1005";
    }
}
