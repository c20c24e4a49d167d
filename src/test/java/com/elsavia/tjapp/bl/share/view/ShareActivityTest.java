/*
 * Opens ShareActivity in file mode with the extras the audio detail's export passes, pointing at a
 * small file written to AppConfig's temp folder. One test saves to the phone and compares the copy
 * in the share folder byte for byte. The other taps QQ when no such app is installed and checks
 * that no activity starts, a custom toast shows the no-app text, and the sheet closes. Storage is
 * marked mounted before each test.
 */
package com.elsavia.tjapp.bl.share.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.elsavia.tjapp.Finger;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.config.AppConfig;
import com.elsavia.tjapp.entity.request.ShareInfo;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The share sheet in file mode, opened as the audio detail's export opens it. */
@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    /** A phone with its storage mounted. */
    @Before
    public void storageMounted() {
        // Set before every test so code that checks external storage sees it as available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    private static ShareActivity open(File exported) {
        Application app = RuntimeEnvironment.getApplication();
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.setTitle("Share");
        shareInfo.setTargetUrl("https://www.share.example/appshare.html");
        Intent intent = new Intent(app, ShareActivity.class);
        intent.putExtra("share_info", shareInfo);
        // Share type 1 together with share_path gives the file mode the sheet is tested in.
        intent.putExtra("share_type", 1);
        intent.putExtra("share_path", exported.getAbsolutePath());
        // share_audioname is the name the copy is saved under, as the first test's path shows.
        intent.putExtra("share_audioname", "minutes.doc");
        intent.putExtra("word", ".doc");
        intent.putExtra("account_info", "1");
        return Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
    }

    private static File exported() throws Exception {
        // the audio detail writes its export into the app's temp folder first
        File file = new File(AppConfig.getTempPath(), "export.doc");
        // The temp folder may not exist yet in a fresh environment, so its directories are created
        // before writing.
        file.getParentFile().mkdirs();
        // The content is arbitrary; it only has to match the copy byte for byte.
        Files.write(file.toPath(), "minutes".getBytes("UTF-8"));
        return file;
    }

    @Test
    public void saveToPhoneCopiesTheExportIntoTheShareFolder() throws Exception {
        File source = exported();
        ShareActivity activity = open(source);
        Finger.tap(activity.findViewById(R.id.share_local));
        // Runs any work the tap posted to the main thread before the copied file is read.
        shadowOf(Looper.getMainLooper()).idle();
        File saved = new File(AppConfig.getSharePath(), "minutes.doc");
        // Comparing bytes checks that the full content was copied, not just that a file of that
        // name exists.
        assertArrayEquals(Files.readAllBytes(source.toPath()), Files.readAllBytes(saved.toPath()));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void qqWithoutQqInstalledTellsTheUserAndClosesTheSheet() throws Exception {
        ShareActivity activity = open(exported());
        Finger.shot(activity.getWindow().getDecorView(), "results-share");
        Finger.assertUsable(activity.getWindow().getDecorView());
        Finger.tap(activity.findViewById(R.id.share_qq));
        shadowOf(Looper.getMainLooper()).idle();
        // Null means the tap launched no activity, since no app is installed to share with.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The toast uses a custom view, so its text is read from that view's title rather than
        // from the standard toast text.
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.custom_toast_title);
        assertEquals(activity.getString(R.string.no_app), toast.getText().toString());
        assertTrue(activity.isFinishing());
    }
}
