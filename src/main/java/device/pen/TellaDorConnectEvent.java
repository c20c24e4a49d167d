/*
 * Carries one connection change: whether a device is connected, whether this is its first
 * connection, and its name. The values are set only through the constructors and read through
 * getters.
 */
package device.pen;

public class TellaDorConnectEvent {
    private String deviceName;
    private boolean connected;//是否连接
    private boolean firstConnect;//是否第一次连接

    /**
     * Leaves firstConnect false and deviceName null.
     */
    public TellaDorConnectEvent(boolean isConnect){
        this.connected =isConnect;
    }
    public TellaDorConnectEvent(boolean isConnect, boolean isFirstConnect) {
        this.connected = isConnect;
        this.firstConnect = isFirstConnect;
    }

    public TellaDorConnectEvent(boolean isConnect, boolean isFirstConnect, String deviceName) {
        this.connected = isConnect;
        this.firstConnect = isFirstConnect;
        this.deviceName = deviceName;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isFirstConnect() {
        return firstConnect;
    }

    /**
     * Labels the fields isConnect and isFirstConnect rather than by their field names, and prints
     * a null name as null inside the quotes.
     */
    @Override
    public String toString() {
        return "TellaDorConnectEvent{" +
                "isConnect=" + connected +
                ", isFirstConnect=" + firstConnect +
                ", deviceName='" + deviceName + '\'' +
                '}';
    }
}
