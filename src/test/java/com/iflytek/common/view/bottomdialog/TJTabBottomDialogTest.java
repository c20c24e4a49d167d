package com.iflytek.common.view.bottomdialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.Finger;
import com.iflytek.common.R;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
        shadowOf(Looper.getMainLooper()).idle();

        int[] tapped = {-1};
        adapter.setListener((position, itemData, view) -> tapped[0] = position);

        adapter.resetSelect();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup row = list.getChildAt(0).findViewById(R.id.ll_parent);
        assertEquals(2, row.getChildCount());
        Finger.tap(row.getChildAt(1));
        assertEquals(1, tapped[0]);
    }
}
