package event;

/**
 * EventBus message that carries a numeric code (e.g. 100001 / 100002 after a subscription result)
 * and an optional payload.
 */
public class MessageEvent<T> {

    private int code;
    private T data;

    public MessageEvent(int code) {
        this.code = code;
    }

    public MessageEvent(int code, T data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
