package app.editor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

/**
 * Continues with a compressed image, which from here on points to the compressed file and is
 * flagged as compressed.
 */
class CompressSuccessTask implements Runnable {

	final ImageCompressCallback compressCallback;

	final int width;
	final int height;

	CompressSuccessTask(ImageCompressCallback callback, int width, int height) {
		this.compressCallback = callback;
		this.width = width;
		this.height = height;
	}

	@Override
	public void run() {
		compressCallback.image.setImageBit("1");//压缩过后标志位
		compressCallback.image.setLocalPath(compressCallback.path);//压缩过后置上本地压缩图地址
		// A zero from the compressor means the size is unknown, so it is read from the compressed
		// file. If that read fails, the image is reported failed and removed from the
		// queue, not requeued.
		if (width != 0 && height != 0) {
			compressCallback.image.setW(this.width);
			compressCallback.image.setH(this.height);
		} else {
			try {
				Bitmap bp = BitmapFactory.decodeFile(compressCallback.path);
				compressCallback.image.setW(bp.getWidth());
				compressCallback.image.setH(bp.getHeight());
			}catch (Exception e){
				if(compressCallback.imageUploadManager.uploadListener!=null){
					compressCallback.imageUploadManager.uploadListener.onUploadFailure(compressCallback.image);
				}
				if(compressCallback.imageUploadManager.pendingImages!=null)
					compressCallback.imageUploadManager.pendingImages.remove(compressCallback.image);
				compressCallback.imageUploadManager.uploading = false;
				compressCallback.imageUploadManager.postStartUpload();
				return;
			}
		}

		// An image with an id skips the upload.
		if (TextUtils.isEmpty(compressCallback.image.getImageId())) {
			compressCallback.imageUploadManager.uploadFile(compressCallback.image);
		} else {
			compressCallback.imageUploadManager.requestImagePath(compressCallback.image);
		}
	}
}
