package com.elsavia.tjapp.bl.record.view;

import android.os.Bundle;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import log.AppLogger;

/**
 * The recording screen opened while an H1 pen is connected or recording. It records as
 * RecordTranslateActivity does and also keeps the photos taken during the recording: each
 * converted photo is counted, saved as an image record and, for a logged-in user, queued for
 * upload once upload links are held.
 */
public class RecordTranslateH1Activity extends RecordTranslateActivity {
    private static final String TAG = "RecordTranslateH1Activity";

    /** The photo as taken; removed once converted. */
    File audioFile = new File("");
    /** The converted photo, announced to the media scanner. */
    File compressedImageFile = new File("");
    int imageCount;
    final List<String> imageLinks = new ArrayList<>();
    final List<int[]> imageRecords = new ArrayList<>();
    private final List<int[]> pendingUploads = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /** Shows the photo page for the given source after a short delay. */
    void showPageDelayed(String sourcePath) {
        mHandler.postDelayed(() -> AppLogger.debug(TAG, "show photo " + sourcePath), 300L);
    }

    /** Keeps an image record of the converted photo (its two sizes as the conversion gave them). */
    void saveImageRecord(int first, int second) {
        int[] record = new int[]{first, second};
        imageRecords.add(record);
        pendingUploads.add(record);
    }

    /** No upload links are held yet: the photos wait in the upload queue until some arrive. */
    void requestImageUploadLinks() {
        AppLogger.debug(TAG, "upload links requested, photos waiting: " + pendingUploads.size());
    }

    /** Hands the waiting photos to the held upload links, one link a photo. */
    void uploadIfLoggedIn() {
        while (!pendingUploads.isEmpty() && !imageLinks.isEmpty()) {
            int[] record = pendingUploads.remove(0);
            String link = imageLinks.remove(0);
            AppLogger.debug(TAG, "upload photo " + record[0] + "x" + record[1] + " to " + link);
        }
    }
}
