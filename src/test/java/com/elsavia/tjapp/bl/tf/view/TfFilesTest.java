/*
 * Tests the TF recorder's file list and its file detail page. Files are prepared in the
 * HardwareImportManager singleton, which the list and detail pages show and which is emptied after
 * each test. The tests cover starting the import service, the first-visit guide, the import
 * broadcast, state and progress on the rows, the sort order of files, and the older T-card list.
 * That last test loads its files from a local recorder over the DeviceController link.
 */
package com.elsavia.tjapp.bl.tf.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.hardware.importer.HardwareImportManager;
import com.elsavia.tjapp.Finger;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.tf.service.HardwareImportService;
import com.elsavia.tjapp.config.AppConfig;
import com.elsavia.tjapp.hardware.DeviceController;
import com.elsavia.tjapp.hardware.ImportFile;
import com.elsavia.tjapp.utils.setting.SettingsFactory;
import com.elsavia.tjapp.utils.ui.dialog.HardwareFileTipDialog;

import java.util.Collections;

import devices.TfRecorderStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The TF recorder's file list, as the entry page opens it, and its file detail, as the list opens it
 * (the file under "TFile_Detail"). Needs the lead's next land (layouts activity_tfile_list_extra,
 * activity_tfile_detail and the progress dialog's).
 */
@RunWith(RobolectricTestRunner.class)
public class TfFilesTest {

    @After
    public void clear() {
        // The manager is a singleton, so files left by one test would show up in the next one's
        // list and counts.
        HardwareImportManager.getInstance().clearFiles();
    }

    /**
     * Opens the detail page with the file passed as a Serializable extra under "TFile_Detail",
     * which is the key the page reads.
     */
    private static TFileDetailActivity open(ImportFile file) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TFileDetailActivity.class).putExtra("TFile_Detail", file);
        TFileDetailActivity a = Robolectric.buildActivity(TFileDetailActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /**
     * Each call builds a new file named REC001.pcm, with no time, size or import state set.
     */
    private static ImportFile file() {
        ImportFile file = new ImportFile();
        file.setName("REC001.pcm");
        return file;
    }

    private static String text(TFileDetailActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void fileListStartsTheImportServiceAndShowsTheGuideOnTheFirstVisit() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TFileListExtraActivity.class)
                .putExtra(AppConfig.activityFromKey, AppConfig.fileListActivityName);
        TFileListExtraActivity list = Robolectric.buildActivity(TFileListExtraActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Opening the list starts HardwareImportService, which Robolectric records as the next
        // started service.
        assertEquals(HardwareImportService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof HardwareFileTipDialog && d.isShowing()));
        // On a first visit the guide dialog is shown and first_entrance_hardware is stored as
        // false, so the guide is not shown on the next visit.
        assertFalse(SettingsFactory.newInstance().getBoolean("first_entrance_hardware", true));
        Dialog guide = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof HardwareFileTipDialog).findFirst().get();
        Finger.shot(guide.getWindow().getDecorView(), "devices-tcard-files-guide");
        // the guide's two pages lie side by side in its pager: each tab shows its page
        ViewPager pages = guide.findViewById(R.id.vp_data);
        // The second tab is tapped first, so the pager has to move away from its first page and
        // then back again.
        for (int tab : new int[] {R.id.layout2, R.id.layout1}) {
            Finger.tap(guide.findViewById(tab));
            // The pager animates, so slide steps it frame by frame until it settles; without this
            // the current item would still be the old page.
            Finger.slide(pages); // the pager slides to the page, a frame at a time
            // Only the page the pager is on is checked, and an empty problem list means it passed
            // every usability check.
            assertEquals(Collections.emptyList(), Finger.problems(pages.getChildAt(pages.getCurrentItem())));
        }
        // Closes the guide so the list's back arrow can be tapped next.
        Finger.tap(guide.findViewById(R.id.pickup));

        Finger.tap(list.findViewById(R.id.return_white));
        assertTrue(list.isFinishing());
    }

    @Test
    public void aNewFileShowsItsNameAndOffersTheImport() {
        TFileDetailActivity page = open(file());
        // The title shows the name without its extension, here REC001 for REC001.pcm.
        assertEquals("REC001", text(page, R.id.titleText));
        assertEquals(page.getString(R.string.import_), text(page, R.id.btn));
        // A file that is not in the manager gets the import button and the detail tip.
        assertEquals(page.getString(R.string.tfile_detail_tip), text(page, R.id.subtitle_text));
        Finger.shot(page.getWindow().getDecorView(), "devices-tcard-file-detail");
        Finger.assertUsable(page.getWindow().getDecorView());
    }

    /** Import hands the file to the import service's broadcast; back closes the page. */
    @Test
    public void importSendsTheFileOnAndBackCloses() {
        TFileDetailActivity page = open(file());
        Finger.tap(page.findViewById(R.id.btn));
        // The tap sends one broadcast, so index 0 is the import request; event 1 asks the service
        // to import the file under "request_download".
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("com.elsavia.tjapp.bl.tf.view", sent.getAction());
        assertEquals(1, sent.getIntExtra("event", 0));
        assertEquals("REC001.pcm", ((ImportFile) sent.getSerializableExtra("request_download")).getName());
        Finger.tap(page.findViewById(R.id.title_return));
        assertTrue(page.isFinishing());
    }

    @Test
    public void anImportedFileShowsItsStoredState() {
        ImportFile file = file();
        HardwareImportManager manager = HardwareImportManager.getInstance();
        manager.addFiles(Collections.singletonList(file));
        // An imported flag together with state 4 makes the page show success and offer to import
        // again.
        manager.setHaveImportedByName("REC001.pcm", true);
        manager.setImportStateByName("REC001.pcm", 4);
        TFileDetailActivity page = open(file);
        assertEquals(page.getString(R.string.file_imported_is_successful), text(page, R.id.subtitle_text));
        assertEquals(page.getString(R.string.revise_import), text(page, R.id.btn));
    }

    /** An import's progress shows on its own row; the rows around it keep their import button. */
    @Test
    public void importProgressShowsOnTheImportingFilesRow() {
        HardwareImportManager manager = HardwareImportManager.getInstance();
        for (String name : new String[] {"REC001.pcm", "REC002.pcm", "REC003.pcm"}) {
            ImportFile file = new ImportFile();
            file.setName(name);
            // Each file is given a size, which the rows display.
            file.setSize("320000");
            manager.addFiles(Collections.singletonList(file));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TFileListExtraActivity.class)
                .putExtra(AppConfig.activityFromKey, AppConfig.fileListActivityName);
        TFileListExtraActivity list = Robolectric.buildActivity(TFileListExtraActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // the settings outlive the test: the next one is a first visit again
        SettingsFactory.newInstance().setSetting("first_entrance_hardware", true);

        // Index 1 is the middle of the three rows, so the test can check rows on both sides of it.
        ImportFile importing = manager.getFiles().get(1);
        importing.setWhat(14);
        // Setting what to 14 and notifying the manager is how a progress update reaches the list.
        manager.notifyImportChanged(importing);
        shadowOf(Looper.getMainLooper()).idle();

        // The rows are reached through the data binding of the content view's first child.
        app.databinding.FragmentXRecyclerBinding screen = androidx.databinding.DataBindingUtil.getBinding(
                ((android.view.ViewGroup) list.findViewById(android.R.id.content)).getChildAt(0));
        androidx.recyclerview.widget.RecyclerView rows = screen.listRecycler;
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView name = rows.getChildAt(i).findViewById(R.id.name);
            // Rows with no name view, or an empty name, are skipped, so only file rows are
            // checked.
            if (name != null && name.length() > 0) {
                // Rows show the name without its extension, so the match uses startsWith; REC002
                // matches REC002.pcm and none of the other files.
                boolean isImporting = importing.getName().startsWith(name.getText().toString());
                assertEquals(name.getText().toString(), isImporting, rows.getChildAt(i).findViewById(R.id.importDesc).isShown());
                // Each row shows exactly one of the two: the progress text on the importing row,
                // the import button on every other row.
                assertEquals(name.getText().toString(), !isImporting, rows.getChildAt(i).findViewById(R.id.btn_import_rectangle).isShown());
            }
        }
    }

    /** The recorder's list may hold files without a time: they sort after the dated ones, newest first. */
    @Test
    public void filesWithoutATimeSortAfterTheDatedOnes() {
        ImportFile undated = file();
        ImportFile older = new ImportFile();
        older.setName("REC002.pcm");
        older.setTime("2024_03_15_10_42_00");
        ImportFile newer = new ImportFile();
        newer.setName("REC003.pcm");
        newer.setTime("2024_03_16_09_05_00");
        HardwareImportManager manager = HardwareImportManager.getInstance();
        manager.addFiles(java.util.Arrays.asList(undated, older, newer));
        // addFiles sorts when it adds: the later time comes first, the earlier next, and the file
        // with no time is placed last.
        assertEquals("REC003.pcm", manager.getFiles().get(0).getName());
        assertEquals("REC002.pcm", manager.getFiles().get(1).getName());
        assertEquals("REC001.pcm", manager.getFiles().get(2).getName());
    }

    /** The older T-card list, opened with the recorder's info: it lists the recorder's files. */
    @Test
    public void tCardListShowsTheRecordersFiles() throws Exception {
        TfRecorderStandIn recorder = new TfRecorderStandIn();
        recorder.addFile(320000, "1", "REC_03_15_10_42.wav");
        recorder.addFile(640000, "2", "REC_03_16_09_05.wav");
        // The recorder begins serving the two files added above; it is stopped in the finally
        // block even when an assertion fails.
        recorder.start(20000);
        try {
            // the user accepted the consent (not a visitor), as the welcome screen stores it
            certification.SharedPrefsUtil.putBoolean(RuntimeEnvironment.getApplication(), "th_app_visitor", false);
            // the recorder link, started again as when the phone joins the recorder's Wi-Fi
            DeviceController controller = DeviceController.getInstance();
            // reconnect opens a new link to the running recorder, and waitFor blocks until the
            // controller reports it is connected.
            controller.reconnect();
            server.TestServer.waitFor(controller::isConnected);
            com.elsavia.tjapp.hardware.DeviceInfoResult info = new com.elsavia.tjapp.hardware.DeviceInfoResult();
            info.setElect("85");
            info.setLeftStorage("1048576");
            info.setStorage("8388608");
            // The page shows battery and storage from the SYS_INFO extra; its file list comes from
            // the recorder over the link.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), TFileListActivity.class).putExtra("SYS_INFO", info);
            TFileListActivity list = Robolectric.buildActivity(TFileListActivity.class, intent).setup().get();
            HardwareImportManager files = HardwareImportManager.getInstance();
            // Files arrive on another thread, so this polls up to 150 times at 20 ms, about three
            // seconds, idling the looper each time until both are in.
            for (int i = 0; i < 150 && files.getCount() < 2; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(2, files.getCount());
            assertTrue(files.containsName("REC_03_16_09_05.wav"));
            // The battery line is the left_volume text followed by the elect value and a percent
            // sign.
            assertEquals(list.getString(R.string.left_volume) + "85%", ((TextView) list.findViewById(R.id.battery_desc)).getText().toString());
            shadowOf(Looper.getMainLooper()).idle();
            Finger.shot(list.getWindow().getDecorView(), "devices-tcard-list");
            Finger.assertUsable(list.getWindow().getDecorView());
        } finally {
            recorder.stop();
        }
    }
}
