// Stand-in for IMqttConnectionListener, an addition to Eclipse Paho MQTT (org.eclipse.paho.client.mqttv3)
// found only in a vendor-modified Paho that is not served; stock Paho 1.2.5 is in pom.xml for the rest.
// Told the outcome of a connection attempt: errCode 0 means connected.
package org.eclipse.paho.client.mqttv3;

public interface IMqttConnectionListener {
    void onConnectionStatus(int errCode, String errMessage);
}
