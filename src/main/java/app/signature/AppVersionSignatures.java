/*
 * Builds and caches one f_2 key per package name from that package's version code. get reads the
 * cache, builds a key through create when none is stored, and keeps whichever key was stored first
 * if threads race. create chains fetchPackageInfo and versionOf, and a failed package lookup
 * yields a random UUID string instead of a version code.
 */
package app.signature;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import d3.f_2;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * Provides a cached {@link f_2} for application versions, one per package name.
 *
 * <p>If the package info cannot be resolved, a random key is used instead.
 */
public final class AppVersionSignatures {
  /**
   * Entries are only ever added, so each package keeps its first key for as long as this map
   * lives.
   */
  private static final ConcurrentMap<String, f_2> signatureCache = new ConcurrentHashMap<>();

  private static PackageInfo fetchPackageInfo(Context context) {
    try {
      PackageManager packageManager = context.getPackageManager();
      return packageManager.getPackageInfo(context.getPackageName(), 0 /*flags*/);
    } catch (PackageManager.NameNotFoundException e) {
      Log.e("AppVersionSignature", "Cannot resolve info for" + context.getPackageName(), e);
    }
    return null;
  }

  private static String versionOf(PackageInfo packageInfo) {
    return packageInfo != null
        ? String.valueOf(packageInfo.versionCode)
        : UUID.randomUUID().toString();
  }

  public static f_2 get(Context context) {
    String packageName = context.getPackageName();
    f_2 result = signatureCache.get(packageName);
    if (result == null) {
      result = create(context);
      // A thread that loses the race drops its own key and returns the stored one, so every caller
      // gets the same key for a package.
      f_2 existing = signatureCache.putIfAbsent(packageName, result);
      if (existing != null) {
        result = existing;
      }
    }
    return result;
  }

  private static f_2 create(Context context) {
    PackageInfo packageInfo = fetchPackageInfo(context);
    String versionCode = versionOf(packageInfo);
    // The version string is wrapped in ObjectKey, so keys compare equal when their strings are
    // equal.
    return new ObjectKey(versionCode);
  }
}
