package app.editor;

/**
 * A failed compression reports failure and removes its image permanently, then schedules the
 * next image after the usual delay.
 */
class CompressFailureTask implements Runnable {


	final ImageCompressCallback compressCallback;

	CompressFailureTask(ImageCompressCallback compressCallback) {
		this.compressCallback = compressCallback;
	}

	@Override
	public void run() {
		if(compressCallback.imageUploadManager.uploadListener!=null){
			compressCallback.imageUploadManager.uploadListener.onUploadFailure(compressCallback.image);
		}
		if(compressCallback.imageUploadManager.pendingImages!=null)
			compressCallback.imageUploadManager.pendingImages.remove(compressCallback.image);
		compressCallback.imageUploadManager.uploading = false;
		compressCallback.imageUploadManager.postStartUpload();
	}
}
