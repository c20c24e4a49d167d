/*
 * Robolectric tests open the file-detail page with an M1sFileEntity under the "result" extra,
 * after the @Before step marks external storage as mounted. open() builds the intent and runs the
 * activity through setup. It then drains the main looper, so work posted during creation is done
 * before any assertion. One test checks the title and total time, then screenshots the page and
 * checks it with Finger. The other opens a zero-byte file and reads the custom toast.
 */
package com.elsavia.tjapp.hardware.m1s.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.elsavia.tjapp.Finger;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.hardware.m1s.Entity.M1sFileEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The player page of one M1S recording, as the recorder's file list opens it (the file under "result"). */
@RunWith(RobolectricTestRunner.class)
public class M1sFileDetailTest {

    /** A phone whose storage is mounted: the player caches the recording there. */
    @Before
    public void storage() {
        // This runs before every test, so each open() call starts the page with storage already
        // mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    private static M1sFileDetailActivity open(long size) {
        M1sFileEntity file = new M1sFileEntity();
        file.setFilename("/record/A0_20240101_120000.pcm");
        file.setSize(size);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), M1sFileDetailActivity.class).putExtra("result", file);
        M1sFileDetailActivity a = Robolectric.buildActivity(M1sFileDetailActivity.class, intent).setup().get();
        // Without this idle, text or toasts set from posted main-thread work would not exist yet.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private static String text(M1sFileDetailActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheRecordingsNameAndLength() {
        // The size is 32000 × 65 = 2,080,000 bytes, and the page must render it as 00:01:05.
        M1sFileDetailActivity page = open(32000L * 65); // 16 kHz 16-bit mono: 65 s
        // The expected title is the filename with its "/record/" directory and ".pcm" extension
        // removed.
        assertEquals("A0_20240101_120000", text(page, R.id.title));
        assertEquals("00:01:05", text(page, R.id.tv_totaltime));
        Finger.shot(page.getWindow().getDecorView(), "devices-m1s-file-detail");
        Finger.assertUsable(page.getWindow().getDecorView());
    }

    @Test
    public void anEmptyRecordingIsReportedAsUnreadable() {
        // A size of zero must not show a length; instead the page raises the toast checked below.
        open(0);
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.custom_toast_title);
        assertEquals("获取文件信息异常", toast.getText().toString());
    }
}
