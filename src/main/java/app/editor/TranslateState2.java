/*
 * Serializable pair of a language type and its translation status, where the constants give -1
 * failed, 0 not started, 1 in progress and 2 succeeded.
 */
package app.editor;

import java.io.Serializable;

/**
 * 记录生成过的翻译状态
 */
public class TranslateState2 implements Serializable {
    public static final int TRANS_FAIL = -1;
    public static final int TRANS_NOT_STARTED = 0;
    public static final int TRANS_ING = 1;
    public static final int TRANS_SUCCESS = 2;



    private int languageType;
    /**
     * The setter accepts any int; a new instance starts at 0, which equals TRANS_NOT_STARTED.
     */
    private int translateStatus;


    public TranslateState2() {
    }

    public int getLanguageType() {
        return languageType;
    }

    public int getTranslateStatus() {
        return translateStatus;
    }

    public void setLanguageType(int languageType) {
        this.languageType = languageType;
    }

    public void setTranslateStatus(int translateStatus) {
        this.translateStatus = translateStatus;
    }
}
