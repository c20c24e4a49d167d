/*
 * Serializable translation entry: the source context, its translated context_transfer, an error
 * flag, a request flag and an int type.
 */
package com.elsavia.tjapp.entity.request;

import java.io.Serializable;

public class TranslateItem implements Serializable {

    /**
     * Has a getter and no setter, so it stays 0 unless filled from outside this class's methods;
     * the other four fields can be both read and written.
     */
    private int type;

    private String context;

    private boolean error;

    private String context_transfer;

    private boolean request;

    public int getType() {
        return type;
    }

    public String getContext() {
        return context;
    }

    public boolean isError() {
        return error;
    }

    public String getContext_transfer() {
        return context_transfer;
    }

    public boolean isRequest() {
        return request;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public void setError(boolean error) {
        this.error = error;
    }

    public void setContext_transfer(String context_transfer) {
        this.context_transfer = context_transfer;
    }

    public void setRequest(boolean request) {
        this.request = request;
    }
}
