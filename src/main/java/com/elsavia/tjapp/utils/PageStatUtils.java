/*
 * Thin analytics wrappers: events go to IDataUtils.reportEvent, and page start and end go to
 * IFlyCollector under the fixed page name "page1".
 */
package com.elsavia.tjapp.utils;

import android.content.Context;

import com.iflytek.idata.IFlyCollector;

import java.util.HashMap;

public class PageStatUtils {
  public static void trackEvent(Context context, String eventName, HashMap<String, String> map) {
    IDataUtils.reportEvent(context, eventName, map);
  }

  public static void trackPageEnd(Context entContext) {
    IFlyCollector.onPageEnd("page1");
  }

  public static void trackPageStart(Context entContext) {
    IFlyCollector.onPageStart("page1");
  }
}
