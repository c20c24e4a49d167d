/*
 * Finds the running Application without a Context by reflecting on android.app.ActivityThread. It
 * calls the static currentActivityThread() and then getApplication() on the result, so code
 * anywhere in the process can reach the Application.
 */
package com.iflytek.common.app;

import android.app.Application;

import java.lang.reflect.Method;

public class AppGlobal {
  public static Application getApplicationUsingReflection()  {
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Method currentActivityThreadMethod = activityThreadClass.getMethod("currentActivityThread");
            Object currentActivityThread = currentActivityThreadMethod.invoke(null);

            Method getApplicationMethod = activityThreadClass.getMethod("getApplication");
            Object application = getApplicationMethod.invoke(currentActivityThread);

            if (application instanceof Application) {
                return (Application) application;
            } else {
                throw new ClassCastException("The retrieved application object is not an instance of android.app.Application.");
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
