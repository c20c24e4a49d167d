/*
 * Keeps two independent maps keyed by protocol name: one of providers and one of downloader
 * handlers. Registering a protocol again overwrites the earlier entry. Lookups return null for
 * unknown names. All methods synchronize on the registry instance.
 */
package app.sync2;

import transfer.session.TransferHandler;
import transfer.session.TransferProvider;

import java.util.HashMap;
import java.util.Map;

public final class ProtocolRegistry {
    private final Map<String, TransferProvider> protocols;
    private final Map<String, TransferHandler> downloaders;

    public ProtocolRegistry() {
        this.protocols = new HashMap<>();
        this.downloaders = new HashMap<>();
    }

    public synchronized void registerProtocol(String protocol, TransferProvider provider) {
        // Null or empty protocol names and null providers throw IllegalArgumentException before
        // anything is stored.
        if (protocol == null || protocol.isEmpty() || provider == null) {
            throw new IllegalArgumentException("protocol/provider required");
        }
        protocols.put(protocol, provider);
    }

    public synchronized void registerDownloader(String protocol, TransferHandler downloader) {
        if (protocol == null || protocol.isEmpty() || downloader == null) {
            throw new IllegalArgumentException("protocol/downloader required");
        }
        downloaders.put(protocol, downloader);
    }

    /**
     * Returns null for a protocol that was never registered, including null.
     */
    public synchronized TransferProvider getProtocol(String protocol) {
        return protocols.get(protocol);
    }

    public synchronized TransferHandler getDownloader(String protocol) {
        return downloaders.get(protocol);
    }
}
