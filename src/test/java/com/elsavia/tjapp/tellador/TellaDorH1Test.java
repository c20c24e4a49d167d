/*
 * Builds the H1 pen's about page, file list and update dialog from a pen info made in code, then
 * checks their views and captures screens through Finger. pen gives every test the same device:
 * version 1.0.0, 80 percent battery, 8 GiB disk with 6 GiB free. about pairs it with a 1.1.0
 * offer. The batch-mode test puts a file list straight into the page's view model and adapter by
 * reflection, so those private field names must keep matching the page.
 */
package com.elsavia.tjapp.tellador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.prefs2.PrefKeys;
import certification.SharedPrefsUtil;

import com.elsavia.tjapp.Finger;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.response.DeviceVersionEntity;
import com.elsavia.tjapp.tellador.entity.A1File;
import com.elsavia.tjapp.tellador.entity.A1DeviceInfo;
import com.elsavia.tjapp.tellador.filelist.TellaDorFileH1Activity;
import com.elsavia.tjapp.tellador.ota.ui.H1OtaDialog;
import com.elsavia.tjapp.viewmodel.viewadapter.TellaDorFilesViewAdapter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The H1 pen's about page and file list, opened from its management page with the pen's info. */
@RunWith(RobolectricTestRunner.class)
public class TellaDorH1Test {

    private static A1DeviceInfo pen() {
        A1DeviceInfo info = new A1DeviceInfo();
        info.setFwVersion("1.0.0");
        info.setBatLevel(80);
        // 8L << 30 is 8 × 2^30 bytes, 8 GiB, and 6L << 30 is 6 GiB. The long literal matters: 8 <<
        // 30 in int arithmetic would overflow.
        info.setDiskTotal(8L << 30);
        info.setDiskFree(6L << 30);
        return info;
    }

    private static TellaDorAboutH1Activity about() {
        DeviceVersionEntity update = new DeviceVersionEntity();
        update.setLatestVersion("1.1.0");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TellaDorAboutH1Activity.class)
                .putExtra("extra_a1_device_info", pen())
                .putExtra("extra_update_info", update)
                .putExtra("extra_has_new_version", true);
        TellaDorAboutH1Activity a = Robolectric.buildActivity(TellaDorAboutH1Activity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    @Test
    public void aboutShowsThePenVersionAndOffersTheNewOne() {
        TellaDorAboutH1Activity page = about();
        // The page shows the firmware version with a leading V.
        assertEquals("V1.0.0", ((TextView) page.findViewById(R.id.version_text)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.update_btn_layout).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.no_version_tip).getVisibility());
        shot(page, "devices-pen-h1-about");
    }

    @Test
    public void upgradeWithoutNetworkIsRefused() {
        TellaDorAboutH1Activity page = about();
        ConnectivityManager cm = (ConnectivityManager) page.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the upgrade tap is expected to show the short network error
        // toast.
        shadowOf(cm).setActiveNetworkInfo(null);
        Finger.tap(page.findViewById(R.id.update_btn_layout));
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.custom_toast_title);
        assertEquals(page.getString(R.string.net_error_short), toast.getText().toString());
    }

    /** Needs the lead's next land: the progress bar sits inside its parent in activity_tellador_filelist_layout. */
    @Test
    public void fileListShowsTheDiskUsage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TellaDorFileH1Activity.class)
                .putExtra("extra_a1_device_info", pen());
        TellaDorFileH1Activity page = Robolectric.buildActivity(TellaDorFileH1Activity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, page.findViewById(R.id.a1_info_layout).getVisibility());
        String usage = ((TextView) page.findViewById(R.id.capacity_text)).getText().toString();
        // Checks only the label's shape, total first and then remaining, not the computed sizes.
        assertTrue(usage, usage.startsWith("总量") && usage.contains("，剩余"));
        shot(page, "devices-pen-h1-files");
    }

    /** A long press on a recording opens batch mode; a tap then selects it, and delete becomes possible. */
    @Test
    public void batchModeTapSelectsARecording() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TellaDorFileH1Activity.class)
                .putExtra("extra_a1_device_info", pen());
        TellaDorFileH1Activity page = Robolectric.buildActivity(TellaDorFileH1Activity.class, intent).setup().get();
        // the pen's file list as the view model receives it
        A1File recording = new A1File();
        // A single recording whose name follows the date-stamped .sbc form of the pen's files.
        recording.setFileName("2024_01_02_10_00_00.sbc");
        recording.setSize(1024);
        List<A1File> files = new ArrayList<>(Collections.singletonList(recording));
        // The view model's fileList and the adapter get the same list instance, so a selection
        // made on the row shows on the recording object asserted below.
        Object viewModel = field(page, "viewModel");
        Field list = viewModel.getClass().getDeclaredField("fileList");
        list.setAccessible(true);
        list.set(viewModel, files);
        ((TellaDorFilesViewAdapter) field(page, "viewAdapter")).setFiles(files);
        RecyclerView rows = page.findViewById(R.id.recyclerview);
        // Draining the looper lets the RecyclerView lay out the new row before getChildAt(0) reads
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        View row = rows.getChildAt(0).findViewById(R.id.rootLL);
        assertNull(Finger.unreachable(row));
        // The long press switches the list to batch mode; the tap that follows then selects the
        // recording.
        row.performLongClick();
        shot(page, "devices-pen-h1-files-batch");
        Finger.tap(row);
        assertTrue(recording.isSelected());
        assertTrue(page.findViewById(R.id.delete_btn).isEnabled());
    }

    /** The pen's update offer (not forced): "no update" remembers the version and closes the offer. */
    @Test
    public void declinedUpdateIsRememberedAndTheOfferCloses() {
        DeviceVersionEntity update = new DeviceVersionEntity();
        update.setLatestVersion("1.1.0");
        // Shown over an about page; the last two constructor flags are false for this offer.
        H1OtaDialog offer = new H1OtaDialog(about(), R.style.MyDialog, update, false, false);
        offer.show();
        Finger.shot(offer.getWindow().getDecorView(), "devices-pen-h1-update-offer");
        Finger.assertUsable(offer.getWindow().getDecorView());
        // Tapping the bottom tip declines the offer: the dialog closes and 1.1.0 is saved under
        // noUpdateTipVersKey.
        Finger.tap(offer.findViewById(R.id.bottom_tip_text));
        assertFalse(offer.isShowing());
        assertEquals("1.1.0", SharedPrefsUtil.getString4(RuntimeEnvironment.getApplication(), PrefKeys.noUpdateTipVersKey));
    }

    /**
     * Captures the whole window under the given name and checks its usability.
     */
    private static void shot(android.app.Activity page, String name) {
        Finger.shot(page.getWindow().getDecorView(), name);
        Finger.assertUsable(page.getWindow().getDecorView());
    }

    /**
     * Looks only at fields declared on the owner's own class, not its superclasses; a renamed
     * field fails with NoSuchFieldException.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }
}
