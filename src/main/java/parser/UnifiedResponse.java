/*
 * Generic reply envelope whose payload type T is chosen per call; success is decided by the code
 * string alone.
 */
package parser;

import com.elsavia.ztapp.unified.common.base.JsonSerializableBean;

import java.io.Serializable;

/**
 * Envelope of a unified-account response: the return code, its description and the payload.
 */
public class UnifiedResponse<T> extends JsonSerializableBean implements Serializable {

    private static final String SUCCESS_CODE = "000000";

    private String code;

    private String desc;

    private T biz;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public T getBiz() {
        return biz;
    }

    public void setBiz(T biz) {
        this.biz = biz;
    }

    public boolean isSuc() {
        // Calling equals on the constant makes a null code count as failure rather than throw.
        return SUCCESS_CODE.equals(code);
    }
}
