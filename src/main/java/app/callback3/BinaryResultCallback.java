package app.callback3;

public interface BinaryResultCallback extends BaseResultCallback {
    /**
     * @param code   返回码
     * @param result 返回体
     */
    public void onBinary(int code, byte[] result, int size);
}
