/*
 * Tests the phone import path from the import sheet to a stored record. The sheet's phone choice
 * must finish the sheet and have the main screen start the system picker for a result, which the
 * tests answer with receiveResult. memberOnTheMainScreen resets the prefs helper's cache, sets
 * member mode, mounted storage and databases, then builds the main screen every test uses. The
 * import then runs in the background, so the tests poll until a dialog or a record appears.
 * PickerProvider serves the picked file's name and size, and wav writes the audio it points to.
 */
package com.elsavia.tjapp.home.important;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.provider.OpenableColumns;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.elsavia.tjapp.Finger;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.main.view.NewMainActivity;
import com.elsavia.tjapp.entity.response.RecordInfo;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.lang.reflect.Field;
import java.nio.file.Files;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import app.data2.RecordManager;
import app.migration.MigrationUtils;
import certification.SharedPrefsUtil;

/** Import from the phone: the home page's import sheet has the main screen open the system file picker, and its pick is imported. */
@RunWith(RobolectricTestRunner.class)
public class ImportTest {

    /**
     * The main screen built before each test; picker requests and their results go through it.
     */
    private NewMainActivity main;

    @Before
    public void memberOnTheMainScreen() throws Exception {
        // a phone starts each run in a new process: the prefs helper's cached file goes with it
        for (String name : new String[] {"prefs", "prefsEditor"}) {
            // Both fields are static, so null is the target; emptying them keeps anything cached
            // by an earlier test in this JVM from reaching this one.
            Field field = SharedPrefsUtil.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        Application app = RuntimeEnvironment.getApplication();
        // consent accepted: member mode; a phone with storage, databases opened on first install
        SharedPrefsUtil.putBoolean(app, "th_app_visitor", false);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MigrationUtils.initDatabases();
        main = Robolectric.buildActivity(NewMainActivity.class, new Intent(app, NewMainActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens the import sheet over main, taps the phone row and returns the request the main screen
     * started; the sheet must be finishing and a request must exist, or the test fails here.
     */
    private ShadowActivity.IntentForResult choosePhone() {
        ChooseImportTypeActivity sheet = Robolectric.buildActivity(ChooseImportTypeActivity.class,
                new Intent(main, ChooseImportTypeActivity.class)).setup().get();
        Finger.shot(sheet.getWindow().getDecorView(), "home-import");
        Finger.assertUsable(sheet.getWindow().getDecorView());
        Finger.tap(sheet, R.id.ll_type_phone);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(sheet.isFinishing());
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        assertNotNull("system file picker", picker);
        return picker;
    }

    /**
     * Collects the text of every TextView under view, depth first, in layout order.
     */
    private static java.util.List<String> texts(android.view.View view) {
        java.util.List<String> out = new java.util.ArrayList<>();
        if (view instanceof android.widget.TextView) {
            out.add(((android.widget.TextView) view).getText().toString());
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    @Test
    public void phoneOpensTheDocumentPickerForAudioAndVideo() {
        ShadowActivity.IntentForResult picker = choosePhone();
        assertEquals(123, picker.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, picker.intent.getAction());
        // The picker is wrapped in a chooser; the document request itself is its EXTRA_INTENT, and
        // audio must be the first allowed type.
        Intent open = picker.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, open.getAction());
        assertEquals("audio/*", open.getStringArrayExtra(Intent.EXTRA_MIME_TYPES)[0]);
    }

    @Test
    public void aPickedFileOfAnotherFormatIsRefusedWithTheFailureDialog() throws Exception {
        ShadowActivity.IntentForResult picker = choosePhone();
        // A text file in the app's own files dir, handed back as a file Uri, is picked instead of
        // audio.
        File notes = new File(main.getFilesDir(), "notes.txt");
        Files.write(notes.toPath(), "not audio".getBytes("UTF-8"));
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(notes)));
        String refused = main.getString(R.string.home_download_failed_message);
        // Polls for up to 30 seconds: each pass runs the main looper, sleeps 20 ms for background
        // work, then looks for a showing dialog whose text includes the failure message.
        long end = System.currentTimeMillis() + 30000;
        Dialog shown = null;
        while (shown == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && texts(dialog.getWindow().getDecorView()).contains(refused)) {
                    shown = dialog;
                }
            }
        }
        assertNotNull("format refused", shown);
        Finger.shot(shown.getWindow().getDecorView(), "home-import-refused");
        Finger.assertUsable(shown.getWindow().getDecorView());
    }

    /** A WAV of silence, which the phone's media player reads the length of. */
    public static File wav(File file, int ms) throws Exception {
        // 16,000 Hz, 16-bit signed, mono, little-endian: 2 bytes a frame and 16 frames a
        // millisecond, so ms * 32 zero bytes hold ms * 16 frames; 60,000 ms gives 1,920,000 bytes
        // and 960,000 frames of silence.
        AudioFormat format = new AudioFormat(16000, 16, 1, true, false);
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(new byte[ms * 32]), format, ms * 16L),
                AudioFileFormat.Type.WAVE, file);
        return file;
    }

    /** The phone's document picker: the name and size of the one audio file it offers. */
    public static class PickerProvider extends ContentProvider {
        /**
         * Static because Robolectric creates the provider itself; it must be set before the import
         * queries the provider.
         */
        public static File file;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Whatever the Uri or projection, one row answers with the file's display name and
            // byte length.
            MatrixCursor cursor = new MatrixCursor(new String[] {OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
            cursor.addRow(new Object[] {file.getName(), file.length()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "audio/mpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void aPickedAudioFileIsCopiedInAndBecomesARecord() throws Exception {
        ShadowActivity.IntentForResult picker = choosePhone();
        PickerProvider.file = wav(new File(main.getCacheDir(), "meeting.wav"), 60_000);
        // Registers the provider under the authority the picked Uri names, so queries on that Uri
        // reach it.
        Robolectric.setupContentProvider(PickerProvider.class, "picker.test");
        Uri picked = Uri.parse("content://picker.test/document/1");
        // The bytes come from here rather than from the provider; each read opens the file anew.
        shadowOf(main.getContentResolver()).registerInputStreamSupplier(picked, () -> {
            try {
                return new FileInputStream(PickerProvider.file);
            } catch (FileNotFoundException e) {
                throw new AssertionError(e);
            }
        });
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(picked));
        List<RecordInfo> records = new ArrayList<>();
        long end = System.currentTimeMillis() + 30000;
        // Polls up to 30 seconds, advancing the looper clock 100 ms a pass so delayed posts come
        // due; the 800 ms hand-off needs about eight passes.
        while (records.isEmpty() && System.currentTimeMillis() < end) {
            // the copy ends on a worker thread; the home page takes the file 800 ms later
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            records = RecordManager.getInstance().queryRecords("", "");
        }
        // Exactly one record, named after the file without its extension, with a copy of the same
        // size and the duration the WAV was written with.
        assertEquals(1, records.size());
        assertEquals("meeting", records.get(0).getRemarkName());
        assertEquals(PickerProvider.file.length(), new File(records.get(0).getPath()).length());
        assertEquals(60_000, records.get(0).getDuration());
    }
}
