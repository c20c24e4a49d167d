/*
 * Each test opens an M1S page, taps the row or button that opens a sheet or dialog, and finds that
 * sheet. It then screenshots the sheet, checks it with Finger, and checks the effect of a pick.
 * shown() advances the main looper 300 ms and returns the first fragment of the asked class from
 * the support fragment manager. If none is found, it fails. The shot() overloads let a dialog be
 * captured through its window's decor view.
 */
package com.elsavia.tjapp.hardware.m1s.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.Finger;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.dialog.SelectTxtSizeDialog;
import com.elsavia.tjapp.dialog.bottom.RecordSelectM1sBottomFragment;
import com.elsavia.tjapp.utils.setting.SettingsFactory;
import com.elsavia.tjapp.utils.ui.DisplayUtil;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The M1S screens' sheets and dialogs as their rows and buttons open them: the live page's
 * language and text-size sheets, the order page's area list, the reset page's confirmation.
 */
@RunWith(RobolectricTestRunner.class)
public class M1sSheetsTest {

    /**
     * Building through setup and then idling lets posted work from creation run before the test
     * taps anything.
     */
    private static <T extends Activity> T open(Intent intent, Class<T> c) {
        T a = Robolectric.buildActivity(c, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private static <T extends Fragment> T shown(FragmentActivity a, Class<T> c) {
        // Fragment transactions are committed asynchronously on the main looper, so the sheet only
        // appears among the fragments after this idle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // If several fragments match the class, the first in the manager's list is returned.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (c.isInstance(f)) {
                return c.cast(f);
            }
        }
        // The message names the missing class, such as "SelectTxtSizeDialog not shown".
        throw new AssertionError(c.getSimpleName() + " not shown");
    }

    private static RealTimeTransferActivity livePage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RealTimeTransferActivity.class);
        // A recordStatus of 2 is passed as the live page's test would pass it.
        intent.putExtra("recordStatus", 2);
        return open(intent, RealTimeTransferActivity.class);
    }

    private static void shot(Dialog dialog, String name) {
        // The whole dialog window is captured, not just its content view.
        shot(dialog.getWindow().getDecorView(), name);
    }

    private static void shot(View screen, String name) {
        Finger.shot(screen, name);
        Finger.assertUsable(screen);
    }

    @Test
    public void languageRowOpensTheLanguageSheetSizedForItsLists() {
        RealTimeTransferActivity page = livePage();
        Finger.tap(page.findViewById(R.id.languageLinear));
        RecordSelectM1sBottomFragment sheet = shown(page, RecordSelectM1sBottomFragment.class);
        // no language list yet: the sheet keeps its head, 108 dp
        View body = sheet.getView().findViewById(R.id.ll_root);
        // With no languages loaded, the sheet body's height must equal 108 dp converted to pixels
        // for this context's density.
        assertEquals(DisplayUtil.dpToPx(page, 108.0f), body.getLayoutParams().height);
        shot(sheet.getDialog(), "devices-realtime-language-sheet");
        Finger.tap(sheet.getView().findViewById(R.id.btn_right));
        // The short idle lets the selection change take effect before isSelected is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(sheet.getView().findViewById(R.id.btn_right).isSelected());
    }

    @Test
    public void textSizeButtonOpensTheSizeSheetAndAPickIsKept() {
        RealTimeTransferActivity page = livePage();
        Finger.tap(page.findViewById(R.id.btn_control_text_size));
        SelectTxtSizeDialog sheet = shown(page, SelectTxtSizeDialog.class);
        Dialog dialog = sheet.getDialog();
        shot(dialog, "devices-realtime-text-size-sheet");
        Finger.tap(dialog.findViewById(R.id.btn_right));
        // Tapping the right-hand button must store 29 under "record_m1s_textsize" and mark that
        // button selected.
        assertEquals(29, SettingsFactory.newInstance().getInt("record_m1s_textsize"));
        assertTrue(dialog.findViewById(R.id.btn_right).isSelected());
    }

    @Test
    public void areaRowListsTheAreasAndThePickShowsOnTheRow() {
        // These are the same extras that M1sTransferTextTest passes to the order pages.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), M1sTransferTextTwoActivity.class)
                .putExtra("progress", 100)
                .putExtra("audioPath", "/record/A0_20240101_120000.pcm")
                .putExtra("name", "A0_20240101_120000")
                .putExtra("audio_duration", "00:01:05");
        M1sTransferTextTwoActivity page = open(intent, M1sTransferTextTwoActivity.class);
        Finger.tap(page.findViewById(R.id.layout_trans_area));
        DialogFragment sheet = shown(page, com.elsavia.tjapp.bl.transfer.view.TransferAreaFragment.class);
        RecyclerView list = sheet.getDialog().findViewById(R.id.rv_areatype_data);
        // The first laid-out row is read; it is null if the list has no rows, which the next
        // assert catches.
        View firstRow = list.getChildAt(0);
        assertNotNull("area rows", firstRow);
        Finger.shot(sheet.getDialog().getWindow().getDecorView(), "devices-m1s-transfer-area-sheet");
        // the sheet's own views (the dimmed space around it, which closes it, lies under them)
        assertEquals(java.util.Collections.emptyList(), Finger.problems((View) sheet.getDialog().findViewById(R.id.close).getParent()));
        // The title is read before the tap so it can be compared with the page's area row
        // afterwards.
        String area = ((TextView) firstRow.findViewById(R.id.title)).getText().toString();
        Finger.tap(firstRow);
        assertEquals(area, ((TextView) page.findViewById(R.id.tv_transtxt_area)).getText().toString());
    }

    @Test
    public void resetNextAsksToConfirm() throws Exception {
        DeviceResetActivity page = open(new Intent(RuntimeEnvironment.getApplication(), DeviceResetActivity.class),
                DeviceResetActivity.class);
        shot(page.getWindow().getDecorView(), "devices-m1s-reset");
        View next = page.findViewById(R.id.btn_next);
        // Up to 100 polls at 100 ms each allow about 10 s for the button to enable.
        for (int i = 0; i < 100 && !next.isEnabled(); i++) { // its three seconds' countdown
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Finger.tap(next);
        // The dialog opened by the tap is the latest one that ShadowDialog knows of.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        shot(dialog, "devices-m1s-reset-confirm");
    }
}
