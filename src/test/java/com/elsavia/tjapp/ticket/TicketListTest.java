package com.elsavia.tjapp.ticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.request.ElsaviaApiClient;

import java.lang.reflect.Field;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.TjAppServer;

@RunWith(RobolectricTestRunner.class)
public class TicketListTest {

    private static TjAppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new TjAppServer();
        System.setProperty("tjapp.server.url", server.start(0));
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("tjapp.server.url");
        server.stop();
    }

    @Before
    public void newClient() throws Exception {
        Field client = ElsaviaApiClient.class.getDeclaredField("instance");
        client.setAccessible(true);
        client.set(null, null);
    }

    @Test
    public void listsTicketsByTab() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TicketListActivity.class);
        intent.putExtra("currentselect", 1);
        TicketListActivity activity = Robolectric.buildActivity(TicketListActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = activity.findViewById(R.id.vp_data);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(activity.findViewById(R.id.text_tab2).isSelected());
        activity.findViewById(R.id.ll_tab3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pager.getCurrentItem());
        assertTrue(activity.findViewById(R.id.text_tab3).isSelected());
        assertFalse(activity.findViewById(R.id.text_tab2).isSelected());
        System.out.println("TABS " + ((TextView) activity.findViewById(R.id.text_tab1)).getText());
    }
}
