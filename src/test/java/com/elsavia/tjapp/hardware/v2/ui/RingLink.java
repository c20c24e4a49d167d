/*
 * Connects the app's V2 gateway to a V2RingStandIn in memory and registers an in-process
 * AndroidKeyStore provider. connect creates a random secret and key and saves them in
 * HardwareCredentialStore for the logged-in user. It then builds a gateway whose transport factory
 * returns this link. The gateway's connect arrives at connect(String) here, and every frame the
 * app sends is answered by the ring. Replies and pushed reports are posted to the main looper for
 * the gateway's listener. When the gateway reports the session ready, the session is attached to
 * the V2 manager.
 */
package com.elsavia.tjapp.hardware.v2.ui;

import android.os.Handler;
import android.os.Looper;

import java.security.Key;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.KeyGenerator;
import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;

import app.auth.SessionAuthenticator;
import app.connection.SessionStatus;
import app.connection.TransferCapability;
import app.connection.TransferSession;
import app.device4.HardwareCredentialStore;
import app.device4.V2HardwareManager;
import app.transport.Transport;
import device.gateway.V2HardwareGateway;
import devices.V2RingStandIn;
import frame.Frame;
import v2.SequenceAllocator;

/**
 * Test glue standing in for the Bluetooth link: it connects the app's V2 gateway to the ring
 * stand-in in memory, and gives the app's credential store a software "AndroidKeyStore".
 */
final class RingLink implements Transport {
    static final String SN = "RING0001";

    /**
     * Every delivery is posted through this handler, so listener callbacks run when the main
     * looper is idled, never inside the caller's send.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    final V2RingStandIn ring;
    /**
     * Set by the gateway's transport factory; every delivery reads it.
     */
    private Transport.Listener listener;

    private RingLink(V2RingStandIn ring) {
        this.ring = ring;
    }

    /**
     * A ring bound to the logged-in user connected to the app: its keys stored as binding stores
     * them, the session opened by the app's gateway and authenticator, and handed to the V2
     * manager once ready.
     */
    static RingLink connect(java.util.function.Consumer<V2RingStandIn> setup) {
        // Registered first, so the provider exists before the credential store is created and
        // written.
        installKeyStore();
        String user = com.elsavia.tjapp.entity.AccountManager.getInstance().getmUserid();
        byte[] secret = new byte[16];
        byte[] key = new byte[16];
        new SecureRandom().nextBytes(secret);
        new SecureRandom().nextBytes(key);
        // The ring and the credential store hold the same secret and key for this serial and user.
        V2RingStandIn bound = new V2RingStandIn(SN, secret, key, user);
        // The caller's setup runs before the gateway connects, so anything it adds is there before
        // the first frame.
        setup.accept(bound);
        HardwareCredentialStore store = new HardwareCredentialStore(org.robolectric.RuntimeEnvironment.getApplication());
        store.saveSecretNo(SN, user, secret);
        store.saveKey(SN, user, key);
        RingLink link = new RingLink(bound);
        V2HardwareManager manager = V2HardwareManager.getInstance(org.robolectric.RuntimeEnvironment.getApplication());
        // Each nonce is 16 fresh random bytes. The same source feeds the authenticator and,
        // through nextNonce, the gateway.
        SessionAuthenticator.NonceSource nonces = () -> {
            byte[] nonce = new byte[16];
            new SecureRandom().nextBytes(nonce);
            return nonce;
        };
        // A one-element array lets the ready callback, written before the gateway exists, reach it
        // once assigned.
        V2HardwareGateway[] gateway = new V2HardwareGateway[1];
        gateway[0] = new V2HardwareGateway(new SessionAuthenticator(store, nonces), nonces::nextNonce, l -> {
            link.listener = l;
            return link;
        }, new V2HardwareGateway.SessionListener() {
            @Override public void onError(String message, Throwable cause) { }
            @Override public void onDisconnected(int status) { }
            @Override public void onBindingRequired() { }
            @Override public void onTransportConnected() { }
            // The only callback that acts. Once the session is ready, it gives the manager the
            // gateway and a READY ble session for serial RING0001 with no transfer capabilities.
            @Override public void onSessionReady() {
                manager.attachGateway(gateway[0], new TransferSession("s-1", SN, "IflyLoop " + SN, "AA:BB:CC:DD:EE:01",
                        "v2", "ble", SessionStatus.READY, EnumSet.noneOf(TransferCapability.class)));
            }
        }, new SequenceAllocator());
        gateway[0].connect("AA:BB:CC:DD:EE:01");
        return link;
    }

    /** The ring pushes a report. */
    void push(Frame report) {
        deliver(ring.toWire(report));
    }

    /**
     * Posted rather than called inline, so frames reach the listener in the order they were
     * queued, on later looper turns.
     */
    private void deliver(byte[] bytes) {
        main.post(() -> listener.onData(bytes));
    }

    @Override
    public boolean send(byte[] data) {
        // Each frame the app sends goes to the ring, and every answer it returns is queued for
        // delivery. send always reports success.
        for (byte[] answer : ring.receive(data)) deliver(answer);
        return true;
    }

    @Override
    public boolean connect(String address) {
        // The connected callback and the ring's hello run in one posted task, so the listener sees
        // the connection before the hello frame.
        main.post(() -> {
            listener.onConnected();
            deliver(ring.hello());
        });
        return true;
    }

    @Override
    public void close() {
    }

    /** Registers a software stand-in for the platform's AndroidKeyStore provider once. */
    static void installKeyStore() {
        // A provider registered by an earlier test is kept. The provider and KEYS are therefore
        // shared by all tests in one JVM.
        if (Security.getProvider("AndroidKeyStore") != null) return;
        Provider provider = new Provider("AndroidKeyStore", 1.0, "test key store") {
        };
        provider.put("KeyStore.AndroidKeyStore", MemoryKeyStore.class.getName());
        provider.put("KeyGenerator.AES", MemoryKeyGenerator.class.getName());
        Security.addProvider(provider);
    }

    /**
     * Keys by alias, static because the JCA creates the generator and key store instances from
     * class names. Both classes share this map.
     */
    static final Map<String, Key> KEYS = new HashMap<>();

    public static final class MemoryKeyGenerator extends KeyGeneratorSpi {
        private String alias;

        @Override
        protected void engineInit(SecureRandom random) {
        }

        @Override
        protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) {
            // The alias comes from the KeyGenParameterSpec. The other init forms leave it null,
            // and the key is then filed under null.
            alias = ((android.security.keystore.KeyGenParameterSpec) params).getKeystoreAlias();
        }

        @Override
        protected void engineInit(int keysize, SecureRandom random) {
        }

        @Override
        protected SecretKey engineGenerateKey() {
            try {
                // The 256-bit AES key comes from SunJCE, named explicitly instead of being left to
                // provider order. It is filed under the alias before being returned.
                KeyGenerator aes = KeyGenerator.getInstance("AES", "SunJCE");
                aes.init(256);
                SecretKey key = aes.generateKey();
                KEYS.put(alias, key);
                return key;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static final class MemoryKeyStore extends KeyStoreSpi {
        /**
         * Holds secret keys only, in KEYS. Certificate lookups and creation dates return null, and
         * load and store do nothing.
         */
        @Override public Key engineGetKey(String alias, char[] password) { return KEYS.get(alias); }
        @Override public Certificate[] engineGetCertificateChain(String alias) { return null; }
        @Override public Certificate engineGetCertificate(String alias) { return null; }
        @Override public Date engineGetCreationDate(String alias) { return null; }
        @Override public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) { KEYS.put(alias, key); }
        @Override public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) { }
        @Override public void engineSetCertificateEntry(String alias, Certificate cert) { }
        @Override public void engineDeleteEntry(String alias) { KEYS.remove(alias); }
        @Override public Enumeration<String> engineAliases() { return Collections.enumeration(KEYS.keySet()); }
        @Override public boolean engineContainsAlias(String alias) { return KEYS.containsKey(alias); }
        @Override public int engineSize() { return KEYS.size(); }
        @Override public boolean engineIsKeyEntry(String alias) { return KEYS.containsKey(alias); }
        @Override public boolean engineIsCertificateEntry(String alias) { return false; }
        @Override public String engineGetCertificateAlias(Certificate cert) { return null; }
        @Override public void engineStore(java.io.OutputStream stream, char[] password) { }
        @Override public void engineLoad(java.io.InputStream stream, char[] password) { }
    }
}
