/*
 * Groups seven named credential slots that Gson fills from the socket.json asset;
 * SocketConfigLoader reads one slot per lookup key and decrypts it.
 */
package app.config;

import java.io.Serializable;

public class SocketConfig implements Serializable {

    /**
     * Gson matches JSON member names to these field names, so a slot whose name is missing from
     * the file stays null, and renaming a field changes which member it reads.
     */
    private AppCredential a1;
    private AppCredential app;
    private AppCredential appRecordRights;
    private AppCredential b1;
    private AppCredential h1;
    private AppCredential h1pro;
    private AppCredential iflyloop;

    public AppCredential getA1() {
        return a1;
    }

    public AppCredential getApp() {
        return app;
    }

    public AppCredential getAppRecordRights() {
        return appRecordRights;
    }

    public AppCredential getB1() {
        return b1;
    }

    public AppCredential getH1() {
        return h1;
    }

    public AppCredential getH1pro() {
        return h1pro;
    }

    public AppCredential getIflyloop() {
        return iflyloop;
    }


    public void setA1(AppCredential a1) {
        this.a1 = a1;
    }

    public void setApp(AppCredential app) {
        this.app = app;
    }

    public void setAppRecordRights(AppCredential appRecordRights) {
        this.appRecordRights = appRecordRights;
    }

    public void setB1(AppCredential b1) {
        this.b1 = b1;
    }

    public void setH1(AppCredential h1) {
        this.h1 = h1;
    }

    public void setH1pro(AppCredential h1pro) {
        this.h1pro = h1pro;
    }

    public void setIflyloop(AppCredential iflyloop) {
        this.iflyloop = iflyloop;
    }
}
