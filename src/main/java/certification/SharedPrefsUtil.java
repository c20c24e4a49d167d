/*
 * Static helpers for reading and writing typed values in the private SharedPreferences file
 * "SpUtils". Each call first gets the preferences through getPrefs, which opens the file once and
 * keeps it in a static field shared by all callers. Serializable objects are stored as Base64 text
 * of their Java serialization, through putObject and readObject. Encoded strings are stored as
 * Base64 of their bytes. Every write commits right away on the calling thread.
 */
package certification;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.elsavia.msc.business.utils.StringUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 共享参数工具类
 *
 */
public class SharedPrefsUtil {

    /**
     * Filled on the first getPrefs call, using whichever context is passed first. Later contexts
     * are not used to look up the file.
     */
    private static SharedPreferences prefs;
    /**
     * Each write replaces this with a fresh editor, so it only ever holds the most recent one.
     */
    private static SharedPreferences.Editor prefsEditor;


    /**
     * 读取
     */
    @SuppressWarnings("unchecked")
    private static Object readObject(Context context, String key) throws IOException,
            ClassNotFoundException {
        // A missing key reads as "", which returns null before any decoding.
        String wordBase64 = getString4(context, key);
        if (TextUtils.isEmpty(wordBase64))
            return null;
        // 将base64格式字符串还原成byte数组
        byte[] objBytes = Base64.decode(wordBase64.getBytes(), Base64.DEFAULT);
        ByteArrayInputStream bais = new ByteArrayInputStream(objBytes);
        ObjectInputStream ois = new ObjectInputStream(bais);
        // 将byte数组转换成对象
        Object obj = ois.readObject();
        bais.close();
        ois.close();
        return obj;
    }
    public static boolean getBoolean3(Context context, String key, boolean defaultValue)
    {
        prefs = getPrefs(context);
        return prefs.getBoolean(key, defaultValue);
    }

    public static int getInt2(Context context, String key, int defaultValue)
    {
        prefs = getPrefs(context);
        return prefs.getInt(key, defaultValue);
    }
    public static long getLong2(Context context, String key, long defaultValue)
    {
        prefs = getPrefs(context);
        return prefs.getLong(key, defaultValue);
    }
    @SuppressWarnings("unchecked")
    public static <T extends Serializable> T getSerializable(Context context, String key)
    {
        T value = null;
        try
        {
            value = (T) readObject(context, key);
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return value;
    }
    private static SharedPreferences getPrefs(Context context)
    {
        // The editor created here is replaced by every write method, which each call prefs.edit()
        // again.
        if (null == prefs)
        {
            prefs = context.getSharedPreferences("SpUtils", Context.MODE_PRIVATE);
            prefsEditor = prefs.edit();
        }
        return prefs;
    }
    public static String getString4(Context context, String key)
    {
        prefs = getPrefs(context);
        // Returns "" rather than null when the key is absent.
        return prefs.getString(key, "");
    }

    public static String getStringWithDefault(Context context, String key, String defValue) {
        prefs = getPrefs(context);
        return prefs.getString(key, defValue);
    }

    public static String getDecodedString(Context context, String key, String defValue) {
        String res = defValue;
        prefs = getPrefs(context);
        try {
            // When the key is absent, defValue itself goes through the Base64 decode. If that
            // decode throws, the catch leaves res equal to defValue.
            String encodedStr = prefs.getString(key, defValue);
            if (!StringUtil.isEmpty(encodedStr)) {
                byte[] encodedBytes = encodedStr.getBytes();
                byte[] decodedBytes = Base64.decode(encodedBytes, Base64.DEFAULT);
                // Builds the string with the platform default charset, UTF-8 on Android, matching
                // the getBytes call in putEncodedString.
                res = new String(decodedBytes);
            }
        } catch (Exception ex) {

        }
        return res;
    }

    public static boolean isPrefsEmpty(Context context) {
        prefs = getPrefs(context);
        // True only when the file holds no keys at all.
        return prefs.getAll().keySet().isEmpty();
    }
    /**
     * 保存
     */
    private static void putObject(Context context, String key, Object obj)
            throws IOException {
        // A null object writes nothing, so any earlier value under the key is kept.
        if (obj == null)
            return;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(baos);
        // 将对象写入 byte 数组输出流中
        oos.writeObject(obj);
        // 将 byte 数组输出流转换成 Base64 字符串
        String wordBase64 = new String(Base64.encode(baos.toByteArray(),
                Base64.DEFAULT));
        baos.close();
        oos.close();
        putString(context, key, wordBase64);
    }
    public static void putBoolean(Context context, String key, boolean value)
    {
        prefs = getPrefs(context);
        prefsEditor = prefs.edit();
        prefsEditor.putBoolean(key, value);
        // commit writes to disk synchronously on the calling thread, and its success flag is
        // ignored.
        prefsEditor.commit();
    }
    public static void putInt(Context context, String key, int value)
    {
        prefs = getPrefs(context);
        prefsEditor = prefs.edit();
        prefsEditor.putInt(key, value);
        prefsEditor.commit();
    }
    public static void putLong(Context context, String key, long value)
    {
        prefs = getPrefs(context);
        prefsEditor = prefs.edit();
        prefsEditor.putLong(key, value);
        prefsEditor.commit();
    }

    public static <T extends Serializable> void putSerializable(Context context, String key, T value)
    {
        try
        {
            putObject(context, key, value);
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
    public static void putString(Context context, String key, String value)
    {
        prefs = getPrefs(context);
        prefsEditor = prefs.edit();
        prefsEditor.putString(key, value);
        prefsEditor.commit();
    }

    public static void putEncodedString(Context context, String key, String value) {
        prefs = getPrefs(context);
        prefsEditor = prefs.edit();
        // Empty or null values are stored without Base64 encoding.
        if (!TextUtils.isEmpty(value)) {
            byte[] encodedBytes = value.getBytes();
            String encodedString = Base64.encodeToString(encodedBytes, Base64.DEFAULT);
            prefsEditor.putString(key, encodedString);
        } else {
            prefsEditor.putString(key, value);
        }
        prefsEditor.commit();
    }
    public static void remove(Context context, String key)
    {
        prefs = getPrefs(context);
        prefsEditor = prefs.edit();
        prefsEditor.remove(key);
        prefsEditor.commit();
    }
}
