/*
 * Holds three strings, a UTC time, a random value and a signature, as a plain mutable bean;
 * toString prints all three quoted, and the class does no computing or checking of its own.
 */
package com.elsavia.tjapp.utils;

public class HmacParams {
    String utctime;
    String random;
    String signature;

    public String getRandom() {
        return random;
    }

    public void setRandom(String random) {
        this.random = random;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getUtctime() {
        return utctime;
    }

    public void setUtctime(String utctime) {
        this.utctime = utctime;
    }

    @Override
    public String toString() {
        return "HmacParams{" +
                "utctime='" + utctime + '\'' +
                ", random='" + random + '\'' +
                ", signature='" + signature + '\'' +
                '}';
    }
}
