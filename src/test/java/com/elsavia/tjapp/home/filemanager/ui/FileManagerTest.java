package com.elsavia.tjapp.home.filemanager.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static server.TestServer.waitFor;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.main.view.NewMainActivity;
import com.elsavia.tjapp.bl.main.view.fragment.HomePage;
import com.elsavia.tjapp.bl.main.view.fragment.control.FragmentController;
import com.elsavia.tjapp.bl.record.view.RecordTranslateActivity;
import com.elsavia.tjapp.entity.response.RecordInfo;
import com.elsavia.tjapp.home.important.ChooseImportTypeActivity;
import com.elsavia.tjapp.home.important.ImportTest;
import com.elsavia.tjapp.utils.ClickThrottle;
import com.elsavia.tjapp.utils.ui.CommonTitleView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import app.cleanup.FolderManager;
import app.migration.MigrationUtils;
import certification.SharedPrefsUtil;
import recordui.RecordController;
import server.TestServer;

/**
 * The file manager ("All files" on the home tab) as a member uses it: two recordings made with
 * "Start recording" and one imported file are listed; one is moved into a new folder, one deleted;
 * AI clean deletes a short recording.
 */
@RunWith(RobolectricTestRunner.class)
public class FileManagerTest {

    private ActivityController<NewMainActivity> main;

    /** Each test is a new process: the prefs helper's file and the record and folder managers go with it. */
    @Before
    public void newProcess() throws Exception {
        for (String name : new String[] {"prefs", "prefsEditor"}) {
            Field field = SharedPrefsUtil.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        for (Class<?> manager : new Class<?>[] {app.filelist.RecordManager.class, FolderManager.class,
                com.elsavia.tjapp.main.fold.FolderManager.class, FragmentController.class}) {
            Field instance = manager.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    @Test
    public void recordingsAndAnImportAreListedMovedIntoANewFolderAndDeleted() throws Exception {
        View home = memberHome();
        record(home);
        record(home);
        importFile(home, "Interview 3.wav");
        FileManagerActivity manager = openAllFiles(home);
        RecyclerView list = manager.findViewById(R.id.recyclerView);
        assertEquals(Arrays.asList("Interview 3", "新录音", "新录音"), names(list));

        // the imported file is moved into a new folder "Project X"
        list.getChildAt(0).performClick();
        manager.findViewById(R.id.tv_move).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment folders = (DialogFragment) manager.getSupportFragmentManager().findFragmentByTag("FolderDialog");
        View sheet = folders.getDialog().getWindow().getDecorView();
        TextView add = sheet.findViewById(R.id.tv_add);
        assertEquals("新建文件夹", add.getText().toString());
        add.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment addFolder = (DialogFragment) folders.getChildFragmentManager().findFragmentByTag("AddFolderDialog");
        View form = addFolder.getDialog().getWindow().getDecorView();
        ((TextView) form.findViewById(R.id.et_folder)).setText("Project X");
        form.findViewById(R.id.tv_add).performClick();
        waitFor(() -> !addFolder.isAdded());
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView folderRows = sheet.findViewById(R.id.rv_folder);
        folderRows.measure(0, 0);
        folderRows.layout(0, 0, 1080, 1920);
        View projectRow = folderRows.getChildAt(1);
        assertEquals("Project X", ((TextView) projectRow.findViewById(R.id.tv_folder_name)).getText().toString());
        projectRow.performClick();
        waitFor(() -> !folders.isAdded());
        RecordInfo moved = record("Interview 3");
        assertEquals("Project X", FolderManager.getInstance().findFolder(moved.getFolderId()).getFolderName());

        // a recording is deleted; "All files" still lists the moved one
        assertEquals(Arrays.asList("Interview 3", "新录音", "新录音"), names(list));
        list.getChildAt(1).performClick();
        manager.findViewById(R.id.tv_ai_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_commit).performClick();
        waitFor(() -> names(list).size() == 2);
        assertEquals(Arrays.asList("Interview 3", "新录音"), names(list));
        assertEquals(2, app.data2.RecordManager.getInstance().queryRecords("", "").size());
    }

    @Test
    public void aiCleanDeletesAShortRecordingAfterTwoConfirmations() throws Exception {
        View home = memberHome();
        record(home);
        FileManagerActivity manager = openAllFiles(home);
        View aiClean = ((CommonTitleView) manager.findViewById(R.id.title_bar)).getIvRight();
        View delete = manager.findViewById(R.id.tv_delete);
        // once the short recordings are filtered, AI clean preselects them and offers its delete button
        waitFor(() -> {
            if (delete.getVisibility() != View.VISIBLE) {
                aiClean.performClick();
            }
            return delete.isEnabled();
        });
        delete.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_commit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_commit).performClick();
        waitFor(() -> app.data2.RecordManager.getInstance().queryRecords("", "").isEmpty());
    }

    /** The main screen of a member who accepted the consent on an earlier start, logged in. */
    private View memberHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        SharedPrefsUtil.putBoolean(app, "GRANT_HAS_SHOW", true);
        SharedPrefsUtil.putBoolean(app, "th_app_visitor", false);
        MigrationUtils.initDatabases();
        TestServer.login("13900000321");
        main = Robolectric.buildActivity(NewMainActivity.class, new Intent(app, NewMainActivity.class)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(main.get()).getNextStartedActivity();
        for (Fragment f : main.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof HomePage) {
                return f.getView();
            }
        }
        throw new AssertionError("home tab");
    }

    /** "Start recording", a moment of sound, stop; back on the home tab. */
    private void record(View home) throws Exception {
        tap(home, R.id.btnRecord);
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        RecordTranslateActivity screen = Robolectric.buildActivity(RecordTranslateActivity.class, next).setup().get();
        waitFor(RecordController.getInstance(screen)::isRecording);
        Thread.sleep(300);
        screen.findViewById(R.id.record_stop).performClick();
        waitFor(screen::isFinishing);
        back();
    }

    /** The function row's import entry, the phone's file picker, one audio file picked. */
    private void importFile(View home, String name) throws Exception {
        RecyclerView row = home.findViewById(R.id.home_fun_center_list);
        row.measure(0, 0);
        row.layout(0, 0, 1080, 300);
        row.getChildAt(0).findViewById(R.id.pic).performClick();
        Intent choose = shadowOf(main.get()).getNextStartedActivity();
        Robolectric.buildActivity(ChooseImportTypeActivity.class, choose).setup().get()
                .findViewById(R.id.ll_type_phone).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(main.get()).getNextStartedActivityForResult();
        ImportTest.PickerProvider.file = new File(main.get().getCacheDir(), name);
        Files.write(ImportTest.PickerProvider.file.toPath(), new byte[4096]);
        Robolectric.setupContentProvider(ImportTest.PickerProvider.class, "picker.test");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        Uri picked = Uri.parse("content://picker.test/document/1");
        shadowOf(main.get().getContentResolver()).registerInputStreamSupplier(picked, () -> {
            try {
                return new FileInputStream(ImportTest.PickerProvider.file);
            } catch (FileNotFoundException e) {
                throw new AssertionError(e);
            }
        });
        int before = app.data2.RecordManager.getInstance().queryRecords("", "").size();
        shadowOf(main.get()).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(picked));
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the home page takes the copy 800 ms later
            return app.data2.RecordManager.getInstance().queryRecords("", "").size() > before;
        });
        back();
    }

    /** The user comes back to the main screen: it resumes and reloads its list. */
    private void back() {
        main.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** "All files" on the home tab, once the record store holds what the home list loaded. */
    private FileManagerActivity openAllFiles(View home) throws Exception {
        int stored = app.data2.RecordManager.getInstance().queryRecords("", "").size();
        waitFor(() -> FolderManager.getInstance().getCurrentRecords().size() == stored);
        tap(home, R.id.img_top_allfiles);
        Intent all = shadowOf(main.get()).getNextStartedActivity();
        FileManagerActivity manager = Robolectric.buildActivity(FileManagerActivity.class, all).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return manager;
    }

    private static RecordInfo record(String name) {
        for (RecordInfo r : app.data2.RecordManager.getInstance().queryRecords("", "")) {
            if (name.equals(r.getRemarkName())) {
                return r;
            }
        }
        throw new AssertionError("no record " + name);
    }

    private static void tap(View page, int id) throws Exception {
        Field lastClick = ClickThrottle.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.set(null, 0L); // taps a second apart
        page.findViewById(id).performClick();
    }

    private static List<String> names(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_name);
            if (name != null && name.length() > 0) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }
}
