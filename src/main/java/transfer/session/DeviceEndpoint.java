/*
 * Immutable description of a device endpoint: name, port, secure and local flags, and address.
 */
package transfer.session;

public final class DeviceEndpoint {
  private final String name;
  private final int port;
  private final boolean secure;
  private final boolean local;
  private final String address;

    public DeviceEndpoint(String name, int port, boolean secure, boolean local , String address) {
        this.name = name;
        this.port = port;
        this.secure = secure;
        this.local = local;
        // A null address becomes an empty string, so getAddress never returns null.
        this.address = address == null ? "" : address;
    }
    public String getName() {
        return name;
    }
    public String getAddress() {
        return address;
    }

    public boolean isSecure() {
        return secure;
    }
}
