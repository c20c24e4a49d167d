/*
 * Reads the socket.json asset once at construction into a SocketConfig and then hands out
 * decrypted credentials by name. Each lookup picks one slot, decrypts its three fields with
 * AesUtil into a fresh AppCredential, and leaves the stored encrypted copy unchanged.
 */
package app.config;

import android.content.Context;
import android.content.res.AssetManager;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.io.InputStream;
import java.io.InputStreamReader;

public class SocketConfigLoader {

    private SocketConfig config;

    public SocketConfigLoader(Context context) {
        // Loading happens only here, so a failed read is never retried for this instance.
        loadConfig(context);
    }

    private void loadConfig(Context context) {
        AssetManager assetManager = context.getAssets();
        Gson gson = new Gson();
        try {
            InputStream inputStream = assetManager.open("socket.json");
            JsonReader jsonReader = new JsonReader(new InputStreamReader(inputStream));
            config = gson.fromJson(jsonReader, SocketConfig.class);
            jsonReader.close();
            inputStream.close();
        } catch (Exception e) {
            // A read or parse failure is only printed, so config can stay null and every lookup
            // then returns null.
            e.printStackTrace();
        }
    }

    /**
     * 返回解密后的凭证，key未知时返回null
     */
    public AppCredential getCredential(String key) {
        if (config == null) {
            return null;
        }
        AppCredential appCredential = null;
        // A null key makes this switch throw NullPointerException.
        switch (key) {
            case "a1":
                appCredential = config.getA1();
                break;
            case "app":
                appCredential = config.getApp();
                break;
            case "appRecordRights":
                appCredential = config.getAppRecordRights();
                break;
            case "b1":
                appCredential = config.getB1();
                break;
            case "h1":
                appCredential = config.getH1();
                break;
            case "h1pro":
                appCredential = config.getH1pro();
                break;
            case "iflyloop":
                appCredential = config.getIflyloop();
                break;
            default:
                return null;
        }
        // When the named slot is absent from the JSON, this empty credential with all-null fields
        // is returned rather than null.
        AppCredential newAppCredential = new AppCredential();
        try {
            if (appCredential != null){
                newAppCredential.setAppId(AesUtil.decrypt(appCredential.getAppId()));
                newAppCredential.setKey(AesUtil.decrypt(appCredential.getKey()));
                newAppCredential.setAccessKey(AesUtil.decrypt(appCredential.getAccessKey()));
            }
        } catch (Exception e) {
            // A decryption failure reaches the caller as an unchecked exception.
            throw new RuntimeException(e);
        }
        return newAppCredential;
    }
}
