/*
 * Drives WXEntryActivity with a tapped WeChat message and checks where it sends the user. Each
 * test goes through tapMessage, which puts its ext string into a ShowMessageFromWX request, hands
 * the request to onReq and drains the main looper. It then reads the next started activity and the
 * finishing flag from the Robolectric shadow.
 */
package com.elsavia.tjapp.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.elsavia.tjapp.bl.main.view.NewMainActivity;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The WeChat entry when the user taps the app's message in WeChat: a message without an action
 * opens the main screen; a contract-payment message only closes the entry.
 */
@RunWith(RobolectricTestRunner.class)
public class WXEntryTest {

    private static WXEntryActivity tapMessage(String ext) {
        // The activity must be fully set up before onReq is called, because the request is
        // delivered to a live entry just as the SDK would deliver it.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class)).setup().get();
        ShowMessageFromWX.Req req = new ShowMessageFromWX.Req();
        req.message = new WXMediaMessage();
        req.message.messageExt = ext;
        entry.onReq(req); // as the WeChat SDK hands the tapped message over
        // Idling runs any work the entry queued on the main thread. Without it,
        // getNextStartedActivity could still be null when the caller checks it.
        shadowOf(Looper.getMainLooper()).idle();
        return entry;
    }

    @Test
    public void messageWithoutActionOpensTheMainScreen() {
        WXEntryActivity entry = tapMessage("extinfo=abc");
        Intent next = shadowOf(entry).getNextStartedActivity();
        assertEquals(NewMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(entry.isFinishing());
    }

    @Test
    public void saveMessageWithUnreadableDataOpensTheMainScreen() {
        // The action names a save, but its data "abc" cannot be read, so the entry falls back to
        // the same main screen as a message with no action.
        WXEntryActivity entry = tapMessage("extinfo=abc&action=wxSaveToDriveHtml");
        Intent next = shadowOf(entry).getNextStartedActivity();
        assertEquals(NewMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(entry.isFinishing());
    }

    @Test
    public void contractPaymentMessageOnlyCloses() {
        WXEntryActivity entry = tapMessage("extinfo=weixin_papay");
        // A weixin_papay ext must start nothing at all, so the next started activity is null even
        // though the entry still finishes.
        assertNull(shadowOf(entry).getNextStartedActivity());
        assertTrue(entry.isFinishing());
    }
}
