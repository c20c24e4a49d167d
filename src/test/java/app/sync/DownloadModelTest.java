/*
 * Feeds an in-memory response body to DownloadModel.saveBody and checks what is left on disk and
 * what the listener heard. The listener should hear exactly one success. The temp file should be
 * gone, and the file under its final name should hold the bytes. That path should not be in the
 * JVM's delete-on-exit set. The listener records only terminal callbacks, so the heard list reads
 * as the outcome. The main looper is run forward before the assertions so that callbacks posted to
 * it are delivered.
 */
package app.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.crypto.Md5Utils;
import callback.DownloadListener;
import entity.ConnectIntent;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A download body saved by DownloadModel the way the firmware updater hands it over: written to the
 * temp name, renamed to the file name and checked against its MD5.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadModelTest {

    @Test
    public void finishedDownloadIsKeptUnderItsName() throws Exception {
        byte[] content = "firmware image".getBytes(StandardCharsets.UTF_8);
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "download");
        File expected = new File(dir, "fw.bin");
        // The constructor takes the final name, the temp name, the target directory, a URL and an
        // MD5. The MD5 is computed from the same text as the body, so the checksum step matches.
        ConnectIntent entity = new ConnectIntent("fw.bin", "fw.bin.tmp", dir.getPath(), "https://example.invalid/fw.bin", Md5Utils.md5("firmware image"));
        // Success, failure (with its message) and cancel are recorded in arrival order. A second
        // terminal call or a failure would show up in the string compared below.
        final List<String> heard = new ArrayList<>();
        DownloadModel model = new DownloadModel();
        model.setDownloadEntity(entity);
        model.setListener(new DownloadListener<ConnectIntent>() {
            @Override public void onStart() {}
            @Override public void onProgress(int current, int total) {}
            @Override public void onSuccess(ConnectIntent done) { heard.add("success"); }
            @Override public void onFailure(int code, String msg) { heard.add("failure " + msg); }
            @Override public void onCancel() { heard.add("cancel"); }
        });

        model.saveBody(ResponseBody.create(MediaType.parse("application/octet-stream"), content));
        // Runs queued main-looper tasks, including any delayed by up to two seconds of looper
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);

        assertEquals("[success]", heard.toString());
        assertFalse("the temp file was renamed", new File(dir, "fw.bin.tmp").exists());
        assertEquals("firmware image", new String(Files.readAllBytes(expected.toPath()), StandardCharsets.UTF_8));
        // The delete-on-exit registry is read directly, because File offers no way to query it.
        assertFalse("the finished file is not deleted when the process ends", markedForDeletionAtExit().contains(expected.getPath()));
    }

    /**
     * Returns the private static path set kept by java.io.DeleteOnExitHook, read by reflection.
     * The hook stores paths as strings, which is why the expected File is compared by getPath.
     */
    @SuppressWarnings("unchecked")
    private static Collection<String> markedForDeletionAtExit() throws Exception {
        Field files = Class.forName("java.io.DeleteOnExitHook").getDeclaredField("files");
        files.setAccessible(true);
        return (Collection<String>) files.get(null);
    }
}
