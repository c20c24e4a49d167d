/*
 * One Robolectric test walks the OCR chain through four activities. ToolBoxActivity,
 * CameraActivity, CropAndOcrActivity and OcrResultActivity are each built from the intent the
 * screen before started. The account gets two remaining recognitions, and a 600 by 400 PNG written
 * to the files dir is fed back as the album pick. The crop itself is skipped by calling the view
 * model directly. The test then checks the result text and that the server's count fell to one,
 * and the finally block logs out and clears the server URL property whatever happened.
 */
package com.elsavia.tjapp.bl.ocr.mvvm.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;

import com.elsavia.tjapp.Finger;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.config.AppConfig;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.toolbox.ToolBoxActivity;
import com.yalantis.ucrop.view.UCropView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import server.TestServer;

/**
 * The OCR chain as a user runs it from the tool box: camera, an image picked from the album, the
 * crop screen, recognition on the server, and the result screen.
 */
@RunWith(RobolectricTestRunner.class)
public class OcrChainTest {

    /**
     * Screens start the next one asynchronously, so this polls for it. The one-element array keeps
     * the intent taken, because getNextStartedActivity removes it from the queue and a later poll
     * would not see it again.
     */
    private static Intent next(Activity a) throws InterruptedException {
        ShadowActivity shadow = shadowOf(a);
        Intent[] started = new Intent[1];
        TestServer.waitFor(() -> started[0] != null || (started[0] = shadow.getNextStartedActivity()) != null);
        return started[0];
    }

    @Test
    public void aPickedImageIsRecognizedAndItsTextShown() throws Exception {
        try {
            // External storage is reported as mounted before any screen opens.
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            // Two remaining uses: the crop button shows 2, and one recognition must leave the
            // server's count at 1.
            TestServer.login("13800000271").ocrRemain = 2;
            // Grants the camera permission before the camera screen is opened.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
            ToolBoxActivity box = Robolectric.buildActivity(ToolBoxActivity.class).setup().get();
            Finger.shot(box.getWindow().getDecorView(), "results-toolbox");
            Finger.assertUsable(box.getWindow().getDecorView());
            Finger.tap(box.findViewById(R.id.lnl_ocr));
            CameraActivity cam = Robolectric.buildActivity(CameraActivity.class, next(box)).setup().get();
            Finger.shot(cam.getWindow().getDecorView(), "results-ocr-camera");
            Finger.assertUsable(cam.getWindow().getDecorView());

            File image = new File(RuntimeEnvironment.getApplication().getFilesDir(), "page.png");
            // The 600 by 400 size shows up again in the expected result text "600 x 400".
            Bitmap page = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
            try (FileOutputStream out = new FileOutputStream(image)) {
                page.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            Finger.tap(cam.findViewById(R.id.lnl_album_select));
            // The album button starts an ACTION_PICK; receiveResult hands back the PNG's file Uri
            // as a successful pick.
            Intent pick = shadowOf(cam).getNextStartedActivity();
            assertEquals(Intent.ACTION_PICK, pick.getAction());
            shadowOf(cam).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));

            CropAndOcrActivity crop = Robolectric.buildActivity(CropAndOcrActivity.class, next(cam)).setup().visible().get();
            TextView recognize = crop.findViewById(R.id.btn_ocr);
            // The button's text carries the remaining count, formatted by remain_available_times;
            // the wait ends once it reads 2.
            TestServer.waitFor(() -> recognize.getText().toString().equals(crop.getString(R.string.remain_available_times, 2)));
            UCropView cropView = crop.findViewById(R.id.uCropView);
            // uCrop loads the picked image asynchronously; the screenshot waits until its drawable
            // is set.
            TestServer.waitFor(() -> cropView.getCropImageView().getDrawable() != null);
            Finger.shot(crop.getWindow().getDecorView(), "results-ocr-crop");
            Finger.assertUsable(crop.getWindow().getDecorView());
            // The host's legacy graphics cannot transform uCrop's image matrix, so the crop itself
            // cannot run here: the picked image goes to recognition as the crop would hand it on.
            crop.obtainViewModel().recognizeImage(new File(AppConfig.getImagePath(), "temp photo.jpg").getPath());

            // The recognition started OcrResultActivity, which is built from that intent.
            OcrResultActivity result = Robolectric.buildActivity(OcrResultActivity.class, next(crop)).setup().get();
            // The result lists the name of the file sent for recognition and the image's size,
            // each followed by a newline.
            assertEquals("temp photo.jpg\n600 x 400\n", ((TextView) result.findViewById(R.id.txt_ocr_result)).getText().toString());
            Finger.shot(result.getWindow().getDecorView(), "results-ocr-result");
            Finger.assertUsable(result.getWindow().getDecorView());
            // One recognition was charged on the server: 2 became 1.
            assertEquals(1, TestServer.server().account("13800000271").ocrRemain);
        } finally {
            AccountManager.getInstance().logout();
            // Clears the tjapp.server.url system property so later tests start without it.
            System.clearProperty("tjapp.server.url");
        }
    }
}
