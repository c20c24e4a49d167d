package app.callback3;

public interface SegmentCallback {
    /**
     * segment的回调
     *
     * @param result 返回体
     * @param offset 偏移量
     * @param length 长度
     */
    public void onSegment(int code, OperationResult result, long offset, int length);
}
