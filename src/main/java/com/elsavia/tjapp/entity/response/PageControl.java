/*
 * Describes a screen to open and turns it into an Android Intent. parseIntent targets the Activity
 * named by className and copies each key/value pair of Params into extras, choosing the overload
 * by the value's runtime type. It adds fixed extras for two particular class names. When a model
 * is set, it also puts one object rebuilt from JSON by Model.getModel into a Bundle. The request
 * code and transitionType are only exposed through getRequestCode, isFinshBefore and isPopUp, and
 * parseIntent does not read them.
 */
package com.elsavia.tjapp.entity.response;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.utils.ResourceUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class PageControl extends BaseEntity {

    private String className;
    private Model model;
    private List<ParamsEntity> Params;
    /**
     * Defaults to an empty string rather than null, so getRequestCode returns an empty string
     * until setRequestCode is called.
     */
    private String requestcode = "";
    private int transitionType = 0;//0:启动，1：启动之前finish(),2：弹窗

    /**
     * One Intent extra; parseIntent picks the putExtra overload from the runtime type of value,
     * and a value of any type it does not test is dropped.
     */
    public static class ParamsEntity {
        private String key;
        private Object value;

        public String getKey() {
            return key;
        }

        public Object getValue() {
            return value;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setValue(Object value) {
            this.value = value;
        }

    }

    /**
     * 类名加 JSON 内容，解析为对象后放入 Bundle
     */
    @SuppressWarnings("rawtypes")
    public static class Model implements Serializable {
        String modelName = "";
        String contentJson = "";

        /**
         * Loads modelName without initialising the class, then has Gson build an instance from
         * contentJson only if that class is Serializable. It returns null when the class is not
         * Serializable or when loading or parsing throws, and the exception is printed, not
         * rethrown.
         */
        public Object getModel() {
            Gson gson = new Gson();
            Object returnObject = null;
            try {
                Class mClass = Class.forName(modelName, false, Model.class.getClassLoader());
                if (Serializable.class.isAssignableFrom(mClass)) {
                    returnObject = gson.fromJson(contentJson, mClass);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return returnObject;
        }
    }

    /**
     * 请求码
     */
    public String getRequestCode() {
        return requestcode;
    }

    /**
     * 是否有finish操作
     */
    public boolean isFinshBefore() {
        return transitionType == 1;
    }

    /**
     * 是否弹窗
     */
    public boolean isPopUp() {
        return transitionType == 2;
    }

    public Intent parseIntent(Context context) {
        Intent mIntent = null;
        mIntent = new Intent();
        // className must be non-null, since it is also read by contains() further down.
        mIntent.setClassName(context, className);
        // This is set before Params are copied, so a "title" entry in Params replaces it.
        if ("com.elsavia.tjapp.bl.recharge.NewStoreCardActivity".equals(className)) {
            mIntent.putExtra("title", ResourceUtils.getString(R.string.card_buy));
        }
        if (Params != null) {
            // Each value is tested against every type in turn. A null value, or one of another
            // type such as a list, matches none and adds no extra, and a later entry with the same
            // key replaces an earlier one.
            for (int i = 0; i < Params.size(); i++) {
                ParamsEntity params = Params.get(i);
                if (params.getValue() instanceof Integer) {
                    mIntent.putExtra(params.getKey(), ((Integer) params.getValue()).intValue());
                }
                if (params.getValue() instanceof Boolean) {
                    mIntent.putExtra(params.getKey(), ((Boolean) params.getValue()).booleanValue());
                }
                if (params.getValue() instanceof Float) {
                    // For the key currentselect the number is sent as an int instead.
                    // BigDecimal.intValue drops the fraction, so 2.7f arrives as 2 and -2.7f as
                    // -2.
                    if (isSpecialSelect(params.getKey())) {
                        BigDecimal bigDecimal = new BigDecimal(((Float) params.getValue()).floatValue());
                        mIntent.putExtra(params.getKey(), bigDecimal.intValue());
                    } else {
                        mIntent.putExtra(params.getKey(), ((Float) params.getValue()).floatValue());
                    }
                }
                if (params.getValue() instanceof Double) {
                    // This is the same int conversion as the Float case, so the receiver must read
                    // this key as an int, not a double.
                    if (isSpecialSelect(params.getKey())) {
                        BigDecimal bigDecimal = new BigDecimal(((Double) params.getValue()).doubleValue());
                        mIntent.putExtra(params.getKey(), bigDecimal.intValue());
                    } else {
                        mIntent.putExtra(params.getKey(), ((Double) params.getValue()).doubleValue());
                    }
                }
                if (params.getValue() instanceof Short) {
                    mIntent.putExtra(params.getKey(), ((Short) params.getValue()).shortValue());
                }
                if (params.getValue() instanceof Long) {
                    mIntent.putExtra(params.getKey(), ((Long) params.getValue()).longValue());
                }
                if (params.getValue() instanceof String) {
                    mIntent.putExtra(params.getKey(), (String) params.getValue());
                }
            }
        }
        // This runs after Params are copied, so it overrides any COMEFROM given there.
        if (className.contains("FullScreenWebActivity")) {
            mIntent.putExtra("COMEFROM", "banner");
        }

        if (model != null) {
            Bundle bundle = new Bundle();
            // The extra's key is the model's class name, and its value is null when getModel
            // returns null.
            bundle.putSerializable(model.modelName, (Serializable) model.getModel());
            mIntent.putExtras(bundle);
        }
        return mIntent;
    }

    //看看常用键值是否为currentselect
    private boolean isSpecialSelect(String key) {
        // This is an exact, case-sensitive match, and a null key gives false.
        if ("currentselect".equals(key)) {
            return true;
        }
        return false;
    }

    public void setRequestCode(String requestCode) {
        this.requestcode = requestCode;
    }


}
