/*
 * Reads a text asset into one string and turns a JSON string into a ProvinceJsonBean with Gson, so
 * the first result can feed the second. Both methods swallow failures: the reader returns whatever
 * it read so far, and the parser returns null when Gson fails.
 */
package com.elsavia.tjapp.utils;

import android.content.Context;
import android.content.res.AssetManager;

import com.google.gson.Gson;
import com.elsavia.tjapp.entity.response.ProvinceJsonBean;

import log.AppLogger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class AssetFileUtils {

  public static String readAssetFile(Context context, String fileName) {
    StringBuilder stringBuilder = new StringBuilder();
    BufferedReader reader = null;
    try {
      AssetManager assetManager = context.getAssets();
      reader = new BufferedReader(new InputStreamReader(assetManager.open(fileName)));
      String nextLine;
      while ((nextLine = reader.readLine()) != null) {
        // readLine strips line breaks, so lines are joined with nothing between them.
        stringBuilder.append(nextLine);
      }
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      if (reader != null) {
        try {
          reader.close();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
    return stringBuilder.toString();
  }

  public static ProvinceJsonBean parseProvinceJson(String provinceJsonString) {
    ProvinceJsonBean bean = null;
    try {
      bean = new Gson().fromJson(provinceJsonString, ProvinceJsonBean.class);
      // If getName() is null, the exception is caught and the bean Gson built is still returned.
      AppLogger.info("GetJsonDataUtils", bean.getName().size() + "");
    } catch (Exception e) {
      e.printStackTrace();
    }
    return bean;
  }
}
