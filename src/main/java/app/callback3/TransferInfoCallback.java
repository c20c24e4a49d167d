/*
 * Adds onTransferInfo, reporting type, JSON text, progress and length.
 */
package app.callback3;

public interface TransferInfoCallback  extends  BaseResultCallback{
    /**
     * 信息回调
     */
    public void onTransferInfo(int type, String json, long progress, long lenght);

}
