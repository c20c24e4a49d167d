/*
 * Tests the document translation pages under Robolectric against the in-process test server. They
 * cover the full-result page, the upload page reached from a document's status page, and the
 * upload page with no network. The upload test follows the whole loop. The status page starts the
 * upload page for a result, and the upload page uploads the file and orders a translation in the
 * picked language pair. That result is handed back to the status page by hand. The status page
 * then polls until the server's machine-translation time has passed and shows the downloaded text.
 * pickPair and text are helpers that TranslateSentenceTest also uses.
 */
package com.elsavia.tjapp.bl.translate.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elsavia.tjapp.Finger;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.transfer.view.TransSuperViewFragment;
import com.elsavia.tjapp.bl.transfer.view.TransferDocStatuActivity;
import com.elsavia.tjapp.entity.response.RecordInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.FileArea;
import server.TestServer;

/**
 * Document translation: the upload page the document preview opens (its language row opens the
 * language picker), and the full-result page.
 */
@RunWith(RobolectricTestRunner.class)
public class TranslateTest {

    @Test
    public void fullResultShowsBothTextsAndCopiesTheTranslation() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, TranslateAllResultActivity.class)
                .putExtra("trans_content", "你好")
                .putExtra("trans_result", "Hello");
        TranslateAllResultActivity activity = Robolectric.buildActivity(TranslateAllResultActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("你好", ((TextView) activity.findViewById(R.id.trans_input)).getText().toString());
        assertEquals("Hello", ((TextView) activity.findViewById(R.id.trans_content)).getText().toString());
        Finger.shot(activity.getWindow().getDecorView(), "results-translate-all-result");
        Finger.assertUsable(activity.getWindow().getDecorView());
        // The copy button puts the translation on the clipboard, not the source text.
        Finger.tap(activity.findViewById(R.id.btn_copy));
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Hello", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The header's back view finishes the page.
        Finger.tap(activity.findViewById(R.id.include_head_retrun));
        assertTrue(activity.isFinishing());
    }

    /**
     * A document from its status page, opened as the audio detail page opens it: the upload page
     * keeps the document's id, orders its translation in the pair picked, and the status page then
     * shows the translation it downloads.
     */
    @Test
    public void uploadCommitsThePairPickedAndTheStatusPageShowsTheTranslation() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestServer.login("13800000131");
        // A real file in the app's files directory gives the upload page bytes to send. Its
        // content is what the status page's viewer must show at the end.
        File document = new File(app.getFilesDir(), "notes.txt");
        Files.write(document.toPath(), "Minutes of the weekly meeting".getBytes(StandardCharsets.UTF_8));
        RecordInfo info = new RecordInfo();
        info.setFileId("doc-2");
        info.setRemarkName("Notes");
        info.setPath(document.getPath());
        Intent intent = new Intent(app, TransferDocStatuActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("audio_info", info);
        intent.putExtras(bundle);
        // With these extras, the status page starts the upload page for a result during its setup,
        // which the next lines pick up.
        intent.putExtra("file_status", 0);
        intent.putExtra("needupload", "0");
        TransferDocStatuActivity status = Robolectric.buildActivity(TransferDocStatuActivity.class, intent).setup().get();
        Intent upload = shadowOf(status).getNextStartedActivityForResult().intent;
        TranslateUploadActivity activity = Robolectric.buildActivity(TranslateUploadActivity.class, upload).setup().get();
        // Moves the main looper's clock forward 600 ms so delayed work the page posts can run. The
        // test then waits for the state text to read as the success string.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        TextView state = activity.findViewById(R.id.audio_hotkey_detail);
        TestServer.waitFor(() -> app.getString(R.string.transupload_suc).equals(state.getText().toString()));
        Finger.shot(activity.getWindow().getDecorView(), "results-translate-upload");
        Finger.assertUsable(activity.getWindow().getDecorView());
        // Index 4 of the picker is the Chinese-Korean pair.
        pickPair(activity, 4);
        Finger.tap(activity.findViewById(R.id.btn_commit));
        TestServer.waitFor(activity::isFinishing);
        // The test server keeps documents in its file area. The one with a non-zero orderedAt is
        // the one the commit ordered.
        FileArea.Document ordered = TestServer.server().files.documents.values().stream()
                .filter(d -> d.orderedAt != 0).findFirst().get();
        // The order stores the pair as numbers: 1 for the Chinese source and 5 for the Korean
        // target.
        assertEquals("Chinese-Korean", 1, ordered.from);
        assertEquals(5, ordered.to);

        shadowOf(status).receiveResult(upload, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        // The server's machine translation is ready FileArea.MACHINE_MS after the order. So real
        // time must pass that mark before polling can succeed.
        TestServer.waitFor(() -> System.currentTimeMillis() > ordered.orderedAt + FileArea.MACHINE_MS);
        TestServer.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // the page asks every 5 s
            // The viewer fragment is looked up again each round, since it may not exist yet. The
            // loop ends once its file view shows the document's text.
            TransSuperViewFragment page = (TransSuperViewFragment) status.getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof TransSuperViewFragment).findFirst().orElse(null);
            return page != null && page.getView() != null
                    && text(page.getView().findViewById(R.id.mSuperFileView)).contains("Minutes of the weekly meeting");
        });
        Finger.shot(status.getWindow().getDecorView(), "results-translate-doc-status");
        Finger.assertUsable(status.getWindow().getDecorView());
    }

    /** Picks the pair at this index of the language picker that the page's language row opens. */
    static void pickPair(androidx.fragment.app.FragmentActivity activity, int index) {
        // Tapping the row shows the picker as a dialog fragment tagged "type". Idling runs the
        // fragment transaction, so the lookup below finds it.
        Finger.tap(activity.findViewById(R.id.layout_translg));
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog picker = ((translateLangFragment) activity.getSupportFragmentManager().findFragmentByTag("type")).getDialog();
        View wheel = picker.findViewById(R.id.options1);
        Finger.shot(picker.getWindow().getDecorView(), "results-translate-lang-picker");
        Finger.assertUsable(picker.getWindow().getDecorView());
        ((com.elsavia.tjapp.customui.datepicker.pickerview.LoopView) wheel).setCurrentItem(index);
        wheel.draw(new android.graphics.Canvas()); // the wheel takes its item as it is drawn
        // Confirming applies the wheel's item to the page's pair. For example, index 3 shows
        // Japanese and Chinese on the upload page's row.
        Finger.tap(picker.findViewById(R.id.tv_translg_complete));
    }

    /** The text a view shows, with that of all its children. */
    static String text(View view) {
        // A TextView gives its own text. Any other view that is not a ViewGroup gives an empty
        // string, because the loop condition fails at once.
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder all = new StringBuilder();
        // The instanceof check sits in the loop condition so plain views skip the loop. Children
        // are joined depth-first with no separator, so "a" and "b" give "ab".
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(text(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    @Test
    public void uploadWithoutNetworkShowsTheErrorAndRetry() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the upload page ends in the network error state with the retry
        // button shown.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        RecordInfo info = new RecordInfo();
        info.setFileId("doc-1");
        info.setRemarkName("Contract");
        // No file is written at this path. With the network off, the test checks only the page's
        // error state.
        info.setPath(app.getFilesDir() + "/contract.docx");
        // as TransferDocStatuActivity.openUploadPage builds it
        Intent intent = new Intent(app, TranslateUploadActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("audio_info", info);
        intent.putExtras(bundle);
        TranslateUploadActivity activity = Robolectric.buildActivity(TranslateUploadActivity.class, intent).setup().get();
        assertEquals("Contract", ((TextView) activity.findViewById(R.id.audioFrom)).getText().toString());
        // The same 600 ms as the upload test, after which the page has shown its state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(app.getString(R.string.net_error), ((TextView) activity.findViewById(R.id.audio_hotkey_detail)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_transtxt_reupload).getVisibility());
        // The count text stays empty in this failed state.
        assertEquals("", ((TextView) activity.findViewById(R.id.tv_echo_count)).getText().toString());
        // the language row opens the language picker; the pair picked shows on the row
        pickPair(activity, 3);
        // Index 3 puts Japanese as the target and Chinese as the source on the row's two texts.
        assertEquals("Japanese", ((TextView) activity.findViewById(R.id.tv_export_txt)).getText().toString());
        assertEquals("Chinese", ((TextView) activity.findViewById(R.id.tv_echo_count_unread)).getText().toString());
    }
}
