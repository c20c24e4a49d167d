/*
 * Copies size, status, folder and language fields from one RecordInfo onto another. The remark
 * name and preview status are copied only when the destination has no order id.
 */
package app.cleanup;

import com.elsavia.tjapp.entity.response.RecordInfo;

/**
 * 复制录音相关字段
 */
public final class RecordCopier {

    public static void copyRecordFields(RecordInfo dst, RecordInfo src) {
        // Null arguments, or the same object passed twice, make this a no-op.
        if (null == dst || null == src || dst == src) {
            return;
        }
        dst.setDuration(src.getDuration());
        dst.setSize(src.getSize());
        dst.setStatus(src.getStatus());
        dst.setFolderId(src.getFolderId());
        dst.setAutoTranStatus(src.getAutoTranStatus());
        dst.setOriginLan(src.getOriginLan());
        dst.setTranslateLan(src.getTranslateLan());
        // A destination with a non-empty order id keeps its own remark name and preview-text
        // status.
        if (isBlank(dst.getOrderId())) {
            dst.setRemarkName(src.getRemarkName());
            dst.setPreviewTextGenStatus(src.getPreviewTextGenStatus());
        }
    }

    private static boolean isBlank(String s) {
        if (null == s || s.isEmpty()) {
            return true;
        }
        return false;
    }
}
