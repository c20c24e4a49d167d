/*
 * Keeps 16-byte ring credentials per serial and user in a private SharedPreferences file. Each
 * value is AES-GCM encrypted under an AndroidKeyStore key, with the preference name as associated
 * data, so a value decrypts only under the name it was written to. Values are stored as "v1:" plus
 * Base64 of IV, ciphertext and tag, and a 32-digit hex value found on read is re-encrypted in
 * place. A per-user bound_devices set indexes serials, which findCredentials maps by last MAC.
 * onBound writes a pending key, onHandshake commits secret and active key together, onNameReceived
 * wipes them, and onDisconnected purges a serial for every user.
 */
package app.device4;

import android.content.Context;
import android.content.SharedPreferences;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import com.elsavia.tjapp.entity.AccountManager;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

import app.auth.SessionListener;

public final class HardwareCredentialStore implements SessionListener {
    /**
     * Taken from the application context, so the store keeps no reference to the context passed
     * in; every key of this class lives in this one file.
     */
    private final SharedPreferences prefs;

    public HardwareCredentialStore(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context required");
        }
        this.prefs = context.getApplicationContext().getSharedPreferences("v2_hardware_credentials", Context.MODE_PRIVATE);
    }

    /**
     * Returns the 16-byte plaintext, or null in any of these cases: the value lacks the "v1:"
     * prefix, is not valid Base64 (IllegalArgumentException), holds nothing past the IV, fails the
     * GCM tag check (including when name differs from the one used to encrypt), or decrypts to any
     * length other than 16.
     */
    private static byte[] decryptValue(String name, String value) {
        if (!isEncryptedValue(value)) {
            return null;
        }
        try {
            // Drops the three-character "v1:" prefix before decoding.
            byte[] data = Base64.decode(value.substring(3), Base64.NO_WRAP);
            // The first 12 bytes are taken as the IV. A 16-byte credential stored by encryptValue
            // with a 12-byte IV gives 12 + 16 + 16-byte tag = 44 bytes, which is 60 Base64
            // characters.
            if (data.length <= 12) {
                return null;
            }
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // 128-bit tag length, with the IV read from data at offset 0, length 12.
            cipher.init(Cipher.DECRYPT_MODE, getOrCreateKey(), new GCMParameterSpec(128, data, 0, 12));
            // The AAD has to match the name given to encryptValue, or doFinal fails and the catch
            // returns null.
            cipher.updateAAD(name.getBytes(StandardCharsets.UTF_8));
            byte[] plain = cipher.doFinal(data, 12, data.length - 12);
            return plain.length == 16 ? plain : null;
        } catch (GeneralSecurityException | IllegalArgumentException ex) {
            return null;
        }
    }

    /**
     * Per-user set of serials: read by findCredentials, extended by saveSecretNo and onHandshake,
     * and pruned by onDisconnected.
     */
    static String boundDevicesKey(String userId) {
        return "bound_devices:" + userId;
    }

    /**
     * Calling init without parameters leaves the IV to the provider; getIV returns it so it can be
     * stored ahead of the ciphertext, which already carries the GCM tag at its end. Key lookup or
     * cipher setup failures reach the caller as GeneralSecurityException.
     */
    private static String encryptValue(String name, byte[] plain) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, getOrCreateKey());
        cipher.updateAAD(name.getBytes(StandardCharsets.UTF_8));
        byte[] encrypted = cipher.doFinal(plain);
        byte[] data = new byte[cipher.getIV().length + encrypted.length];
        System.arraycopy(cipher.getIV(), 0, data, 0, cipher.getIV().length);
        System.arraycopy(encrypted, 0, data, cipher.getIV().length, encrypted.length);
        return "v1:" + Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /**
     * Maps each usable device's normalized last MAC to its serial by walking the user's
     * bound_devices set. A serial is skipped if it is blank, if loadKey (which reads the secret
     * under getDeviceSn(), not userId) returns nothing, or if no valid MAC is stored. With
     * requireKey it also needs an active communication key and no manual-disconnect flag. Two
     * serials sharing a MAC leave whichever the set iterates last, and the returned map is
     * unmodifiable.
     */
    private Map<String, String> findCredentials(String userId, boolean requireKey) {
        if (isBlank(userId)) {
            return Collections.emptyMap();
        }
        Map<String, String> credentials = new LinkedHashMap<>();
        // A missing index yields an empty set and so an empty result; the set is only iterated
        // here.
        Set<String> devices = prefs.getStringSet(boundDevicesKey(userId), Collections.emptySet());
        for (String sn : devices) {
            // loadKey may delete an unreadable secret entry, so this read can write to prefs.
            if (isBlank(sn) || loadKey(sn) == null) {
                continue;
            }
            if (requireKey && deriveKey(sn, userId) == null) {
                continue;
            }
            if (requireKey && isManuallyDisconnected(sn, userId)) {
                continue;
            }
            String mac = getLastMac(sn, userId);
            if (mac != null) {
                credentials.put(mac, sn);
            }
        }
        return credentials.isEmpty() ? Collections.emptyMap() : Collections.unmodifiableMap(credentials);
    }

    /**
     * Opens AndroidKeyStore on each call and returns the key under the fixed alias, generating an
     * AES key limited to GCM without padding when none exists. If that key is ever replaced, every
     * stored value fails decryption and reads as null.
     */
    private static SecretKey getOrCreateKey() throws GeneralSecurityException {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        try {
            keyStore.load(null);
        } catch (IOException ex) {
            throw new KeyStoreException("unable to load Android Keystore", ex);
        }
        SecretKey key = (SecretKey) keyStore.getKey("tingjian_v2_ring_credentials", null);
        if (key != null) {
            return key;
        }
        KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
        generator.init(new KeyGenParameterSpec.Builder("tingjian_v2_ring_credentials", KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
            .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
            .build());
        return generator.generateKey();
    }

    /**
     * Whitespace-only strings count as blank.
     */
    private static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }

    /**
     * Only the "v1:" prefix marks the encrypted format; readCredential treats any other non-null
     * value as hex.
     */
    static boolean isEncryptedValue(String value) {
        return value != null && value.startsWith("v1:");
    }

    private static String buildClearAllLog(String sn, boolean commit) {
        return "按SN清理所有账号完成，设备=" + sn + ",commit=" + commit;
    }

    private static String buildPendingDeleteLog(String sn, String userId, boolean commit) {
        return "删除pending完成，设备=" + sn + ",账号=" + userId + ",commit=" + commit;
    }

    /**
     * The read and write log builders report only whether a key is null, never its bytes. Callers
     * wrap them in Suppliers, so the text is built only when logLine asks for it.
     */
    private static String buildSecretReadLog(String sn, String userId, byte[] key) {
        return "credential_read type=communicationKey,sn=" + sn + ",user=" + userId + ",present=" + (key != null);
    }

    private static String buildCommKeyReadLog(String sn, String userId, byte[] key) {
        return "credential_read type=secretNo,sn=" + sn + ",user=" + userId + ",present=" + (key != null);
    }

    private static String buildAuthDeleteFailLog(String sn, String userId) {
        return "鉴权缓存删除失败，设备=" + sn + ",账号=" + userId + ",commit=false";
    }

    private static String buildAuthDeleteLog(String sn, String userId) {
        return "credential_delete type=authentication,sn=" + sn + ",user=" + userId + ",commit=true";
    }

    private static String buildBindStartLog(String sn, String userId) {
        return "开始提交绑定凭证，设备=" + sn + ",账号=" + userId + ",secretPresent=true,communicationKeyPresent=true";
    }

    private static String buildBindSuccessLog(String sn, String userId) {
        return "credential_write type=active,sn=" + sn + ",user=" + userId + ",secretPresent=true,communicationKeyPresent=true";
    }

    private static String buildBindFailLog(String sn, String userId, Exception e) {
        return "提交绑定凭证失败，设备=" + sn + ",账号=" + userId + ",异常=" + e;
    }

    private static String buildWriteStartLog(String name, byte[] plain) {
        return "开始写入凭证，存储键=" + name + ",明文存在=" + (plain != null);
    }

    private static String buildWriteFailLog(String name, GeneralSecurityException e) {
        return "写入凭证失败，存储键=" + name + ",异常=" + e;
    }

    private static String buildPendingWriteLog(String sn, String userId, byte[] key) {
        return "credential_write type=pending,sn=" + sn + ",user=" + userId + ",communicationKeyPresent=" + (key != null);
    }

    /**
     * Per-pair keys share the "prefix:sn:userId" shape that onDisconnected matches by
     * "prefix:sn:".
     */
    static String lastMacKey(String sn, String userId) {
        return "last_successful_mac:" + sn + ":" + userId;
    }

    static String manualDisconnectKey(String sn, String userId) {
        return "manual_disconnect:" + sn + ":" + userId;
    }

    /**
     * Removes ':' and '-', trims, and accepts exactly 12 hex digits, returned uppercase with
     * Locale.US. For example, "aa:bb:cc:dd:ee:ff" becomes "AABBCCDDEEFF", while five octets (10
     * digits) give null.
     */
    private static String normalizeMac(String mac) {
        if (mac == null) {
            return null;
        }
        String text = mac.replace(":", "").replace("-", "").trim();
        if (text.length() != 12) {
            return null;
        }
        for (int index = 0; index < text.length(); index++) {
            if (Character.digit(text.charAt(index), 16) < 0) {
                return null;
            }
        }
        return text.toUpperCase(Locale.US);
    }

    static String pendingCommKeyName(String sn, String userId) {
        return "pending_communication_key:" + sn + ":" + userId;
    }

    /**
     * Decrypts "v1:" values. Otherwise it parses 32 hex digits and rewrites the entry encrypted
     * under the same name, returning the plaintext only if that commit succeeded. A null stored
     * value fails hexToBytes and yields null.
     */
    private byte[] readCredential(String name, String stored) {
        if (isEncryptedValue(stored)) {
            return decryptValue(name, stored);
        }
        byte[] plain = hexToBytes(stored);
        if (plain == null) {
            return null;
        }
        try {
            boolean migrated = prefs.edit()
                    .putString(name, encryptValue(name, plain))
                    .commit();
            return migrated ? plain : null;
        } catch (GeneralSecurityException ignored) {
            return null;
        }
    }

    /**
     * Commits synchronously and throws IllegalStateException when the commit returns false or
     * encryption fails.
     */
    private void writeCredential(String name, byte[] plain) {
        logEvent("写入前旧值", name);
        logLine(() -> buildWriteStartLog(name, plain));
        try {
            boolean committed = prefs.edit().putString(name, encryptValue(name, plain)).commit();
            if (!committed) {
                throw new IllegalStateException("unable to persist ring credential");
            }
            logEvent("写入成功后读回", name);
        } catch (GeneralSecurityException ex) {
            logLine(() -> buildWriteFailLog(name, ex));
            // On encryption failure the old value under name is removed, so a failed write leaves
            // no credential rather than the previous one.
            prefs.edit().remove(name).commit();
            throw new IllegalStateException("unable to persist ring credential", ex);
        }
    }

    /**
     * Serial-only key with no user part; only onDisconnected uses it, to remove that entry.
     */
    static String secretNoKey(String sn) {
        return "secret_no:" + sn;
    }

    static String secretNoKeyForUser(String sn, String userId) {
        return "secret_no:" + sn + ":" + userId;
    }

    static String communicationKeyName(String sn, String userId) {
        return "communication_key:" + sn + ":" + userId;
    }

    private static void logLine(Supplier<String> message) {
    }

    private void logEvent(String event, String name) {
    }

    /**
     * Needs exactly 32 hex digits and fills 16 bytes, high nibble first: "a1" gives (10 << 4) | 1
     * = 161, stored as byte -95. Any other length or a non-hex character gives null.
     */
    private static byte[] hexToBytes(String text) {
        if (text == null || text.length() != 32) {
            return null;
        }
        byte[] output = new byte[16];
        for (int index = 0; index < output.length; index++) {
            int high = Character.digit(text.charAt(index * 2), 16);
            int low = Character.digit(text.charAt(index * 2 + 1), 16);
            if (high < 0 || low < 0) {
                return null;
            }
            output[index] = (byte) ((high << 4) | low);
        }
        return output;
    }

    /**
     * Devices ready to reconnect: secret, active communication key and MAC present, and not
     * manually disconnected.
     */
    public Map<String, String> getCredentials(String userId) {
        return findCredentials(userId, true);
    }

    /**
     * Also lists devices without an active key or with the manual-disconnect flag; a secret and a
     * valid MAC are still required.
     */
    public Map<String, String> getCredentialsAnyState(String userId) {
        return findCredentials(userId, false);
    }

    /**
     * Normalizes on read, so a stored value that is not a valid 12-digit MAC comes back as null.
     */
    public String getLastMac(String sn, String userId) {
        if (isBlank(sn) || isBlank(userId)) {
            return null;
        }
        return normalizeMac(prefs.getString(lastMacKey(sn, userId), null));
    }

    public boolean isManuallyDisconnected(String sn, String userId) {
        return !isBlank(sn) && !isBlank(userId) && prefs.getBoolean(manualDisconnectKey(sn, userId), false);
    }

    /**
     * Returns the commit result, or false without writing for blank arguments. onHandshake and
     * clearManualDisconnect remove the flag.
     */
    public boolean setManuallyDisconnected(String sn, String userId) {
        if (isBlank(sn) || isBlank(userId)) {
            return false;
        }
        return prefs.edit().putBoolean(manualDisconnectKey(sn, userId), true).commit();
    }

    /**
     * Writes the active key directly, skipping the pending stage. Keys not exactly 16 bytes are
     * dropped silently, and bound_devices is not updated.
     */
    @Override
    public void saveKey(String sn, String userId, byte[] key) {
        if (isBlank(sn) || isBlank(userId) || key == null || key.length != 16) {
            return;
        }
        writeCredential(communicationKeyName(sn, userId), key);
    }

    /**
     * Stores the received bytes as the secret for the user returned by getDeviceSn(); saveSecretNo
     * validates them.
     */
    @Override
    public void onKeyReceived(String sn, byte[] key) {
        saveSecretNo(sn, getDeviceSn(), key);
    }

    @Override
    public void onNameReceived(String sn, String userId) {
        if (isBlank(sn) || isBlank(userId)) {
            return;
        }
        logEvent("鉴权失败清理前secretNo", secretNoKeyForUser(sn, userId));
        logEvent("鉴权失败清理前active", communicationKeyName(sn, userId));
        logEvent("鉴权失败清理前pending", pendingCommKeyName(sn, userId));
        // One editor and one commit remove the secret, active and pending keys and set the
        // reauthentication flag; the serial stays in bound_devices.
        boolean cleared = prefs.edit()
                .remove(secretNoKeyForUser(sn, userId))
                .remove(communicationKeyName(sn, userId))
                .remove(pendingCommKeyName(sn, userId))
                .putBoolean("reauthentication_required:" + sn + ":" + userId, true)
                .commit();
        if (!cleared) {
            logLine(() -> buildAuthDeleteFailLog(sn, userId));
            // A false commit throws, so callers cannot go on as if the credentials were
            // invalidated.
            throw new IllegalStateException("unable to invalidate ring authentication credentials");
        }
        logLine(() -> buildAuthDeleteLog(sn, userId));
    }

    /**
     * Blank arguments or values not 16 bytes are ignored. Both values are encrypted before any
     * write, so an encryption failure stores nothing. One commit then writes secret and active
     * key, adds the serial to the user's index, and clears the pending key, reauthentication flag
     * and manual-disconnect flag.
     */
    @Override
    public void onHandshake(String sn, String userId, byte[] secretNo, byte[] communicationKey) {
        if (isBlank(sn) || isBlank(userId) || secretNo == null || secretNo.length != 16 || communicationKey == null || communicationKey.length != 16) {
            return;
        }
        String secretName = secretNoKeyForUser(sn, userId);
        String commKeyName = communicationKeyName(sn, userId);
        logEvent("提交绑定凭证前的active", commKeyName);
        logEvent("提交绑定凭证前的pending", pendingCommKeyName(sn, userId));
        logLine(() -> buildBindStartLog(sn, userId));
        try {
            String encryptedSecretNo = encryptValue(secretName, secretNo);
            String encryptedCommKey = encryptValue(commKeyName, communicationKey);
            // Copied because the set returned by getStringSet must not be modified in place.
            Set<String> devices = new HashSet<>(prefs.getStringSet(boundDevicesKey(userId), Collections.emptySet()));
            devices.add(sn);
            boolean committed = prefs.edit()
                    .putString(secretName, encryptedSecretNo)
                    .putString(commKeyName, encryptedCommKey)
                    .remove(pendingCommKeyName(sn, userId))
                    .remove("reauthentication_required:" + sn + ":" + userId)
                    .remove(manualDisconnectKey(sn, userId))
                    .putStringSet(boundDevicesKey(userId), devices)
                    .commit();
            if (!committed) {
                throw new IllegalStateException("unable to persist bound ring credentials");
            }
            logLine(() -> buildBindSuccessLog(sn, userId));
        } catch (GeneralSecurityException | IllegalStateException ex) {
            logLine(() -> buildBindFailLog(sn, userId, ex));
            throw new IllegalStateException("unable to persist bound ring credentials", ex);
        }
    }

    /**
     * Removes only the pending key; secret and active key stay, and the commit result is only
     * logged.
     */
    @Override
    public void onRevoked(String sn, String userId) {
        if (isBlank(sn) || isBlank(userId)) {
            return;
        }
        logEvent("删除pending前", pendingCommKeyName(sn, userId));
        boolean deleted = prefs.edit().remove(pendingCommKeyName(sn, userId)).commit();
        logLine(() -> buildPendingDeleteLog(sn, userId, deleted));
    }

    /**
     * An invalid MAC or blank argument is ignored, and the commit result is discarded.
     */
    public void saveLastMac(String sn, String userId, String mac) {
        String normalized = normalizeMac(mac);
        if (isBlank(sn) || isBlank(userId) || normalized == null) {
            return;
        }
        prefs.edit().putString(lastMacKey(sn, userId), normalized).commit();
    }

    /**
     * Holds the key as pending until onHandshake writes the active one and removes this entry.
     */
    @Override
    public void onBound(String sn, String userId, byte[] communicationKey) {
        if (isBlank(sn) || isBlank(userId) || communicationKey == null || communicationKey.length != 16) {
            return;
        }
        writeCredential(pendingCommKeyName(sn, userId), communicationKey);
        logLine(() -> buildPendingWriteLog(sn, userId, communicationKey));
    }

    /**
     * Makes two commits in sequence: the encrypted secret first, then the serial in the user's
     * index. If the second fails, the secret stays stored but unindexed and IllegalStateException
     * is thrown.
     */
    public void saveSecretNo(String deviceId, String userId, byte[] secretNo) {
        if (isBlank(deviceId) || isBlank(userId) || secretNo == null || secretNo.length != 16) {
            return;
        }
        writeCredential(secretNoKeyForUser(deviceId, userId), secretNo);
        Set<String> devices = new HashSet<>(prefs.getStringSet(boundDevicesKey(userId), Collections.emptySet()));
        devices.add(deviceId);
        if (!prefs.edit().putStringSet(boundDevicesKey(userId), devices).commit()) {
            throw new IllegalStateException("unable to persist ring secret index");
        }
    }

    /**
     * Supplies the userId that loadKey and onKeyReceived use.
     */
    @Override
    public String getDeviceSn() {
        return AccountManager.getInstance().getmUserid();
    }

    /**
     * Purges a serial for every user in one editor: the serial-only secret_no entry, every key
     * starting with one of the six "prefix:sn:" strings, and the serial in each bound_devices set.
     * For sn A1, bound_devices:u1 {A1, B2} becomes {B2} and bound_devices:u2 {A1} is removed. The
     * commit result is only logged.
     */
    @Override
    public void onDisconnected(String sn) {
        if (isBlank(sn)) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit().remove(secretNoKey(sn));
        String commPrefix = "communication_key:" + sn + ":";
        String pendingPrefix = "pending_communication_key:" + sn + ":";
        String lastMacPrefix = "last_successful_mac:" + sn + ":";
        String manualPrefix = "manual_disconnect:" + sn + ":";
        String secretNoPrefix = "secret_no:" + sn + ":";
        String reauthPrefix = "reauthentication_required:" + sn + ":";
        for (String name : prefs.getAll().keySet()) {
            if (name.startsWith(commPrefix) || name.startsWith(pendingPrefix) || name.startsWith(lastMacPrefix) || name.startsWith(manualPrefix) || name.startsWith(secretNoPrefix) || name.startsWith(reauthPrefix)) {
                // This inner test only chooses which entries are logged; all six prefixes are
                // removed.
                if (name.startsWith(commPrefix) || name.startsWith(pendingPrefix) || name.startsWith(secretNoPrefix)) {
                    logEvent("按SN清理所有账号前", name);
                }
                editor.remove(name);
            } else if (name.startsWith("bound_devices:")) {
                String userId = name.substring("bound_devices:".length());
                Set<String> devices = new HashSet<>(prefs.getStringSet(name, Collections.emptySet()));
                // Sets without this serial are left untouched.
                if (devices.remove(sn)) {
                    if (devices.isEmpty()) {
                        editor.remove(name);
                    } else {
                        editor.putStringSet(name, devices);
                    }
                }
            }
        }
        boolean cleared = editor.commit();
        logLine(() -> buildClearAllLog(sn, cleared));
    }

    /**
     * Reads the secret for this serial under the user from getDeviceSn(), migrating a hex value on
     * the way. When it is missing or unreadable the entry is removed, so a value that fails
     * decryption is dropped rather than read again.
     */
    @Override
    public byte[] loadKey(String sn) {
        if (isBlank(sn)) {
            return null;
        }
        String userId = getDeviceSn();
        if (isBlank(userId)) {
            return null;
        }
        String secretName = secretNoKeyForUser(sn, userId);
        byte[] key = readCredential(secretName, prefs.getString(secretName, null));
        if (key == null) {
            prefs.edit().remove(secretName).commit();
        }
        logLine(() -> buildCommKeyReadLog(sn, userId, key));
        return key;
    }

    /**
     * Reads the active communication key only, never the pending one; unlike loadKey it leaves an
     * unreadable value in place.
     */
    @Override
    public byte[] deriveKey(String sn, String userId) {
        if (isBlank(sn) || isBlank(userId)) {
            return null;
        }
        String commKeyName = communicationKeyName(sn, userId);
        byte[] key = readCredential(commKeyName, prefs.getString(commKeyName, null));
        logLine(() -> buildSecretReadLog(sn, userId, key));
        logEvent("回连读取pending快照", pendingCommKeyName(sn, userId));
        return key;
    }

    /**
     * Returns the commit result, or false for blank arguments.
     */
    public boolean clearManualDisconnect(String sn, String userId) {
        if (isBlank(sn) || isBlank(userId)) {
            return false;
        }
        return prefs.edit().remove(manualDisconnectKey(sn, userId)).commit();
    }
}
