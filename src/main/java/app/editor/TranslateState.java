/*
 * Serializable wrapper for a single int status, 0 until set, with a plain getter and setter.
 */
package app.editor;

import java.io.Serializable;

public class TranslateState implements Serializable {
    /**
     * 翻译状态
     */
    private int translateStatus;

    public int getTranslateStatus() {
        return translateStatus;
    }

    public void setTranslateStatus(int translateStatus) {
        this.translateStatus = translateStatus;
    }

}
