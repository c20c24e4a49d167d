/*
 * Tests two pieces of the bottom dialog. In the first, a single BOTTOM item with two button labels
 * goes into a TJItemAdapter inside a RecyclerView, and resetSelect makes the list draw its row
 * again. In the second, a TJTabBottomDialog with one tab holding one CONTENT choice is shown, the
 * activity is recreated, and the fragment restored under the tag "tabs" must still show its
 * dialog.
 */
package com.iflytek.common.view.bottomdialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.Finger;
import com.iflytek.common.R;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The bottom dialog with tabs of choices, and its list's rows. */
@RunWith(RobolectricTestRunner.class)
public class TJTabBottomDialogTest {

    /** A row of buttons drawn again, as when the choices are cleared, keeps its buttons once. */
    @Test
    public void aButtonRowDrawnAgainShowsEachButtonOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BaseItemData buttons = new BaseItemData();
        buttons.setItemType(TJItemType.BOTTOM);
        buttons.setBottomBtnStr(new String[] {"Cancel", "OK"});
        TJItemAdapter<BaseItemData> adapter = new TJItemAdapter<>(activity, Collections.singletonList(buttons));
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Idling lets the RecyclerView lay out, so getChildAt(0) exists later.
        shadowOf(Looper.getMainLooper()).idle();

        // A one-element array, because the lambda can only capture effectively final locals. -1
        // marks that nothing has been tapped.
        int[] tapped = {-1};
        adapter.setListener((position, itemData, view) -> tapped[0] = position);

        // resetSelect followed by an idle makes the row bind again before it is inspected. A
        // rebind that added buttons without clearing the old ones would leave four children here,
        // not two.
        adapter.resetSelect();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup row = list.getChildAt(0).findViewById(R.id.ll_parent);
        assertEquals(2, row.getChildCount());
        Finger.tap(row.getChildAt(1));
        // The listener gets the button's index, 1 for "OK", as its position, not the list row,
        // which is 0.
        assertEquals(1, tapped[0]);
    }

    /** The tab dialog open while the phone turns comes back instead of crashing the screen. */
    @Test
    public void tabDialogOpenWhileThePhoneTurnsComesBack() {
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        BaseItemData choice = new BaseItemData();
        choice.setItemType(TJItemType.CONTENT);
        choice.setTitleStr("English");
        List<List<BaseItemData>> pages = Collections.singletonList(Arrays.asList(choice));
        new TJTabBottomDialog<>(pages, "", new String[] {"Languages"}).show(screen.get().getSupportFragmentManager(), "tabs");
        shadowOf(Looper.getMainLooper()).idle();

        // recreate destroys the activity and builds a new one. The FragmentManager restores the
        // dialog fragment under its tag. idleFor then runs the work the restore posted, including
        // delayed work within one second. screen.get() now returns the new activity.
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        DialogFragment sheet = (DialogFragment) screen.get().getSupportFragmentManager().findFragmentByTag("tabs");
        assertTrue(sheet.getDialog().isShowing());
    }
}
