/*
 * Implements a WebSocket subprotocol that matches one fixed name against a client's
 * comma-separated protocol header. Equality, hashing and copies depend only on that name.
 */
package app.protocol;

import org.java_websocket.protocols.IProtocol;

import java.util.regex.Pattern;

public class CommaSeparatedProtocol implements IProtocol {
    private final String protocol;

    private static final Pattern SPACE_PATTERN = Pattern.compile(" "),
            COMMA_PATTERN = Pattern.compile(",");

    public CommaSeparatedProtocol(String protocol) {
        // A null name is rejected up front, which lets equals and hashCode use protocol without
        // null checks.
        if (protocol == null) {
            throw new IllegalArgumentException();
        }
        this.protocol = protocol;
    }

    @Override
    public boolean acceptProvidedProtocol(String header) {
        // All spaces are removed before splitting, so "chat, superchat" becomes ["chat",
        // "superchat"] and a protocol named "chat" matches. Matching is exact and case-sensitive.
        String protocolHeader = SPACE_PATTERN.matcher(header).replaceAll("");
        String[] headers = COMMA_PATTERN.split(protocolHeader);

        for (String h : headers) {
            if (protocol.equals(h)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public IProtocol copyInstance() {
        return new CommaSeparatedProtocol(getProvidedProtocol());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Comparing exact classes keeps a subclass instance from comparing equal to this class.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        CommaSeparatedProtocol that = (CommaSeparatedProtocol) o;

        return protocol.equals(that.protocol);

    }

    @Override
    public String getProvidedProtocol() {
        return protocol;
    }

    @Override
    public int hashCode() {
        return protocol.hashCode();
    }

    @Override
    public String toString() {
        return getProvidedProtocol();
    }
}
