/*
 * Per-image result listener called by ImageUploadManager on success or drop.
 */
package app.editor;

import com.elsavia.tjapp.entity.RspImage;

public interface UploadCallback {
    void onUploadSuccess(RspImage uploadedFile);

    void onUploadFailure(RspImage uploadFile);
}
