package app.editor;

class StartUploadOnUiTask implements Runnable {

    final StartUploadTask startUploadTask;

    StartUploadOnUiTask(StartUploadTask startUploadTask) {
        this.startUploadTask = startUploadTask;
    }

    @Override
    public void run() {
        // Last step of a delayed retry; startUpload returns early if it is busy.
        startUploadTask.imageUploadManager.startUpload();
    }
}
