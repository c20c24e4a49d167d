package com.elsavia.tjapp.bl.main.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.login.view.LoginActivity;
import com.elsavia.tjapp.bl.main.view.audio.MyAudioFragment;
import com.elsavia.tjapp.bl.main.view.audio.WaiteTransAudioFragment;
import com.elsavia.tjapp.bl.main.view.fragment.MyViewPager;
import com.elsavia.tjapp.bl.record.view.RecordActivity;
import com.elsavia.tjapp.entity.response.RecordInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.data2.RecordManager;
import app.migration.MigrationUtils;

/**
 * The old main shell as the host opens it (an Intent naming MainActivity) and its search screen.
 */
@RunWith(RobolectricTestRunner.class)
public class OldShellTest {

    @Before
    public void twoRecordings() {
        MigrationUtils.initDatabases();
        for (String name : new String[]{"Budget meeting", "Interview"}) {
            RecordInfo record = new RecordInfo();
            record.setFileId(name);
            record.setRemarkName(name);
            record.setPath(new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), name + ".wav").getAbsolutePath());
            RecordManager.getInstance().insertRecord(record);
        }
    }

    private static void idle() {
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> names(ListView list) {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof RecordInfo) {
                shown.add(((RecordInfo) item).getRemarkName());
            }
        }
        return shown;
    }

    private static <T> T shown(MainActivity main, Class<T> type) {
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type.getSimpleName() + " is not shown");
    }

    @Test
    public void theTabsSwitchAndEachShowsItsList() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CALL_PHONE, Manifest.permission.READ_CONTACTS, Manifest.permission.RECORD_AUDIO);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        idle();
        MyViewPager pager = main.findViewById(R.id.main_view_pager);
        assertEquals("the record tab shows first", 1, pager.getCurrentItem());
        main.findViewById(R.id.recordBtn).performClick();
        assertEquals(RecordActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        main.findViewById(R.id.main_tab_all).performClick();
        idle();
        assertEquals(0, pager.getCurrentItem());
        WaiteTransAudioFragment all = shown(main, WaiteTransAudioFragment.class);
        ListView records = all.getView().findViewById(R.id.activity_history_l_list_view);
        assertEquals(2, names(records).size());

        main.findViewById(R.id.main_tab_my).performClick();
        idle();
        assertEquals(2, pager.getCurrentItem());
        MyAudioFragment mine = shown(main, MyAudioFragment.class);
        TextView hint = mine.getView().findViewById(R.id.emptyTxt);
        assertEquals("a visitor is asked to log in", app.getString(R.string.login_look), hint.getText().toString());
    }

    @Test
    public void searchFindsARecordingByName() {
        SearchAudioActivity search = Robolectric.buildActivity(SearchAudioActivity.class).setup().get();
        idle();
        TextView field = search.findViewById(R.id.searchExt);
        View button = search.findViewById(R.id.searchBtn);
        assertTrue(!button.isEnabled());
        field.setText("budget");
        assertTrue(button.isEnabled());
        shadowOf(search).setCurrentFocus(field); // the typing user's focus
        button.performClick();
        idle();
        ListView list = search.findViewById(R.id.activity_history_l_list_view);
        List<String> found = names(list);
        assertEquals(1, found.size());
        assertEquals("Budget meeting", found.get(0));
    }
}
