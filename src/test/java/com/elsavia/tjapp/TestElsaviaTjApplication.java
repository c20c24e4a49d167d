package com.elsavia.tjapp;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.Signature;
import android.os.Environment;

import org.robolectric.shadows.ShadowEnvironment;

/**
 * The manifest's Application as Robolectric runs it for the start (StartTest) and every test:
 * Robolectric picks up this class by its name, in the Application's package. An installed APK
 * always carries a signing certificate, which the package Robolectric installs lacks; the package
 * gets one here (not the released build's: the activation check still refuses it). External
 * storage is mounted, as on a phone, so recordings and caches land under the app's external dir.
 */
public class TestElsaviaTjApplication extends ElsaviaTjApplication {

    @Override
    public void onCreate() {
        shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName()).signatures =
                new Signature[] {new Signature("3082")};
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        super.onCreate();
    }
}
