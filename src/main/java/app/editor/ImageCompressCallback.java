/*
 * Receives the BitmapCompressor result for one queued image and moves it onto the UI thread, where
 * failure runs CompressFailureTask and success runs CompressSuccessTask with the reported width
 * and height. Nothing is posted when the manager's activity is null, finishing or destroyed.
 */
package app.editor;

import com.elsavia.tjapp.entity.RspImage;
import com.elsavia.tjapp.utils.BitmapCompressor;

class ImageCompressCallback implements BitmapCompressor.CompressCallback{

	final ImageUploadManager imageUploadManager;
	final RspImage image;
	/**
	 * Output path of the compressed file, which CompressSuccessTask stores as the image's local
	 * path and decodes when the size is reported as zero.
	 */
	final String path;

	ImageCompressCallback(ImageUploadManager imageUploadManager, RspImage image, String path) {
		this.imageUploadManager = imageUploadManager;
		this.image = image;
		this.path = path;
	}

	@Override
	public void onFailure() {
		if (imageUploadManager.activity != null && !imageUploadManager.activity.isFinishing() && !imageUploadManager.activity.isDestroyed()) {
			imageUploadManager.activity.runOnUiThread(new CompressFailureTask(this));
		}
	}

	@Override
	public void onCompressed(int width, int height) {
		if (imageUploadManager.activity != null && !imageUploadManager.activity.isFinishing() && !imageUploadManager.activity.isDestroyed()) {
			imageUploadManager.activity.runOnUiThread(new CompressSuccessTask(this, width, height));
		}
	}

}
