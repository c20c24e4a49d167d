/*
 * Runs the transcription order screens in Robolectric against the replacement server that
 * TestServer starts before each test, logging the user out after each. Tests go from screen to
 * screen by taking the intent one activity started and building the next activity from it, so each
 * hop checks the extras the real caller passes. Results from background threads reach the UI
 * through the main looper, so tests either call idle, which sleeps and drains in turns, or wait on
 * a condition with TestServer.waitFor. The private tap helper finds a dialog button by its text.
 */
package com.elsavia.tjapp.bl.transfer.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.Finger;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.order.view.MyOrderActivity;
import com.elsavia.tjapp.bl.settlement.view.SettlementActivity;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.request.FileInfo;
import com.elsavia.tjapp.entity.response.OrderDetailEntity;
import com.elsavia.tjapp.entity.response.RecordInfo;
import com.elsavia.tjapp.utils.ui.TagFlowLayout;
import com.google.gson.Gson;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import server.OrderArea;
import server.TestServer;

/**
 * The transcription order screens: choosing a transfer type for a file and filling in its
 * request, the order form for app audio, and a finished order's result with its text and the
 * download of its audio; against the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class TransferJobsTest {

    @Before
    public void startServer() throws Exception {
        TestServer.start();
    }

    @After
    public void logOut() {
        AccountManager.getInstance().logout();
    }

    /**
     * Twenty-five rounds of a 20 ms sleep and a main-looper drain, about half a second in all,
     * give background work time to post its results and have them run. A single drain would only
     * run what was already queued.
     */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void choosesATransferTypeAndFillsInTheRequest() throws Exception {
        // A real, empty temp file, so the screens get a path that exists. It is deleted at the
        // end, and assertTrue on the delete also checks that no screen removed it.
        File audio = File.createTempFile("interview", ".wav");
        FileInfo file = new FileInfo();
        file.setFilePath(audio.getPath());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TransferTypeActivity.class);
        intent.putExtra("file_info", file);
        // audio_type "2" leaves the type screen again as trans_type "2", as asserted below.
        intent.putExtra("audio_type", "2");
        TransferTypeActivity type = Robolectric.buildActivity(TransferTypeActivity.class, intent).setup().get();

        // A visitor is sent to log in first.
        Finger.shot(type.getWindow().getDecorView(), "orders-transfer-type");
        Finger.assertUsable(type.getWindow().getDecorView());
        // No user is logged in yet, so the first tap on the human transcription row starts
        // LoginActivity instead of the request form.
        Finger.tap(type, R.id.personTrans);
        assertEquals("com.elsavia.tjapp.bl.login.view.LoginActivity",
                shadowOf(type).getNextStartedActivity().getComponent().getClassName());

        // After login the same tap starts the request form, and that intent is then used to build
        // the form.
        TestServer.login("13900000041");
        Finger.tap(type, R.id.personTrans);
        Intent request = shadowOf(type).getNextStartedActivity();
        assertEquals(TransferTxtActivity.class.getName(), request.getComponent().getClassName());
        assertEquals("2", request.getStringExtra("trans_type"));
        assertEquals(audio.getPath(), request.getStringExtra("audio_path"));

        TransferTxtActivity form = Robolectric.buildActivity(TransferTxtActivity.class, request).setup().get();
        // Lets the form finish loading before its button text and tag rows are read.
        idle();
        assertEquals(form.getString(R.string.supply_person_trans), ((TextView) form.findViewById(R.id.apply_trans)).getText());
        TagFlowLayout types = form.findViewById(R.id.transTypeGrid);
        assertEquals(3, types.getChildCount());
        // Of the three transfer types the first is selected on start. Tapping the third leaves
        // only index 2 in the selected set, so the rows act as a single choice.
        assertEquals(Collections.singleton(0), types.getSelectedList());
        Finger.tap(types.getChildAt(2));
        assertEquals(Collections.singleton(2), types.getSelectedList());
        assertTrue(types.getChildAt(2).isSelected());
        assertFalse(types.getChildAt(0).isSelected());
        GridView fields = form.findViewById(R.id.majorDomainGR);
        // Tapping the second field row selects it in the adapter and marks the row activated,
        // which is what the two checks after the idle read.
        Finger.tap(fields.getChildAt(1));
        idle();
        assertEquals(1, ((DomainAdapter) fields.getAdapter()).getSelectedItems().size());
        assertTrue(fields.getChildAt(1).isActivated());
        Finger.shot(form.getWindow().getDecorView(), "orders-transfer-txt");
        Finger.assertUsable(form.getWindow().getDecorView());

        // The recording has not reached the server, so no order goes out yet.
        Finger.tap(form, R.id.apply_trans);
        // The temp file was never uploaded, so applying only shows the uploading toast.
        assertEquals(form.getString(R.string.uploading_desc), ShadowToast.getTextOfLatestToast());
        assertTrue(audio.delete());
    }

    @Test
    public void fillsInTheOrderFormForAppAudio() throws Exception {
        TestServer.login("13900000041");
        File audio = File.createTempFile("meeting", ".wav");
        RecordInfo record = new RecordInfo();
        record.setPath(audio.getPath());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TransferTextExActivity.class);
        intent.putExtra("audio_info", record);
        TransferTextExActivity form = Robolectric.buildActivity(TransferTextExActivity.class, intent).setup().get();
        idle();
        assertEquals("提交订单", ((TextView) form.findViewById(R.id.tx_btn_ok)).getText().toString());

        // For app audio the button first reads 提交订单. Picking the human row switches it to 提交评估,
        // shows the key row and hides the custom row.
        Finger.tap(form, R.id.rl_type_human);
        idle();
        assertEquals("提交评估", ((TextView) form.findViewById(R.id.tx_btn_ok)).getText().toString());
        assertEquals(View.VISIBLE, form.findViewById(R.id.rl_key).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.rl_custom).getVisibility());
        Finger.shot(form.getWindow().getDecorView(), "orders-transfer-textex");
        Finger.assertUsable(form.getWindow().getDecorView());
        Finger.tap(form, R.id.rl_type_en); // the English row's description slides like the others
        idle();

        Finger.tap(form, R.id.rl_area);
        idle();
        // The field picker is a fragment shown under the tag "area", found through the support
        // fragment manager once the looper has run.
        assertNotNull("the field picker", form.getSupportFragmentManager().findFragmentByTag("area"));
        assertTrue(audio.delete());
    }

    /**
     * A human order: once the recording is up and its length known, the form sends the order and
     * opens the main screen; from My orders the order reaches the checkout, which sends it to Alipay.
     */
    @Test
    public void aHumanOrderIsSentOnceTheRecordingIsUp() throws Exception {
        TestServer.login("13900000042");
        // The file goes into the app's files directory with 64,000 zero bytes, so the upload has
        // real content whose size matches the duration set below.
        File audio = new File(RuntimeEnvironment.getApplication().getFilesDir(), "meeting.wav");
        Files.write(audio.toPath(), new byte[64000]);
        RecordInfo record = new RecordInfo();
        record.setPath(audio.getPath());
        record.setFileId("local-42");
        record.setDuration(2_000); // its 64,000 bytes at 32 a millisecond
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TransferTextExActivity.class);
        intent.putExtra("audio_info", record);
        TransferTextExActivity form = Robolectric.buildActivity(TransferTextExActivity.class, intent).setup().get();
        Finger.tap(form, R.id.rl_type_human);
        idle();
        TextView submit = form.findViewById(R.id.tx_btn_ok);
        assertEquals("提交评估", submit.getText().toString());
        TestServer.waitFor(submit::isSelected); // uploaded, and its length worked out by the server
        // The request log shows the server's calculateDuration call was made, not only the
        // duration set on the record used.
        assertTrue(TestServer.requests().stream().anyMatch(q -> q.endsWith("/calculateDuration")));

        Finger.tap(submit); // no output type yet: its picker opens
        shadowOf(Looper.getMainLooper()).idle();
        // The output-type picker is a DialogFragment under the tag "outtpe". Its list lives in the
        // dialog's own window, so it is found through getDialog rather than the activity.
        DialogFragment picker = (DialogFragment) form.getSupportFragmentManager().findFragmentByTag("outtpe");
        RecyclerView types = picker.getDialog().findViewById(R.id.rv_outtype_data);
        Finger.shot(types, "orders-transfer-outtype");
        Finger.assertUsable(types);
        // With the first output type picked, the next tap on submit sends the order instead of
        // opening the picker again.
        Finger.tap(types.getChildAt(0));
        Finger.tap(submit);
        TestServer.waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
        // Reads the order back from the server's own records: the first order of this user's
        // customer entry, which is the one just sent.
        OrderArea.TranscriptOrder order = TestServer.server().orders.customer(
                TestServer.account("13900000042").userId).orders.get(0);
        assertEquals(2, order.type);
        Intent next = shadowOf(form).getNextStartedActivity();
        assertEquals("com.elsavia.tjapp.bl.main.view.NewMainActivity", next.getComponent().getClassName());
        // The main screen is opened with the new order's id, the same id the server stored.
        assertEquals(order.orderId, next.getStringExtra("orderId"));

        // In My orders the new order's "Pay" opens the checkout, whose confirm sends its payment.
        MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().visible().get();
        // My orders loads from the server, so the test waits until a Pay button has been added to
        // the layout.
        TestServer.waitFor(() -> orders.findViewById(R.id.textViewBtn) != null);
        Thread.sleep(1000); // a tap within a second of the last one counts as the same tap
        Finger.tap(orders, R.id.textViewBtn);
        TestServer.waitFor(() -> shadowOf(orders).peekNextStartedActivity() != null);
        // Built from the intent My orders started, so the checkout gets the order exactly as the
        // list passes it.
        SettlementActivity checkout = Robolectric.buildActivity(SettlementActivity.class,
                shadowOf(orders).getNextStartedActivity()).setup().get();
        TextView sum = checkout.findViewById(R.id.shouldPay);
        // The sum is expected with two decimals: a server price of 12.5 would have to show as
        // "12.50".
        TestServer.waitFor(() -> String.format("%.2f", order.price).equals(sum.getText().toString())); // priced on the server
        // Waits past the one-second tap window again, since the Pay tap above was less than a
        // second ago.
        Thread.sleep(1000);
        Finger.tap(checkout, R.id.confirm);
        TestServer.waitFor(() -> shadowOf(checkout).peekNextStartedActivity() != null);
        // The last request the server saw must be the appPay POST for this order, so the confirm
        // went to payment and nothing came after it.
        assertEquals("POST /TranscriptOrderService/v1/transcriptOrders/" + order.orderId + "/appPay",
                TestServer.requests().get(TestServer.requests().size() - 1));
        // The started activity carries the payment info as tj_payInfo; only its mention of alipay
        // is checked.
        assertTrue(shadowOf(checkout).getNextStartedActivity().getStringExtra("tj_payInfo").contains("alipay"));
        assertTrue(audio.delete());
    }

    @Test
    public void opensAResultAndAsksForItsText() throws Exception {
        TestServer.login("13900000041");
        // A finished order with one audio, parsed from JSON as the server sends it. Its audio has
        // transcriptstatus 2, the value the other tests use for a done audio.
        OrderDetailEntity order = new Gson().fromJson("{\"orderid\":\"o1\",\"ordername\":\"Weekly\",\"type\":\"1\","
                + "\"orderstatus\":\"4\",\"audioInfos\":[{\"audioid\":\"a1\",\"audiotitle\":\"Weekly\",\"fileId\":\"f1\","
                + "\"transcriptstatus\":\"2\"}]}",
                OrderDetailEntity.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TransferResultExActivity.class);
        intent.putExtra("orderDetail", order);
        TransferResultExActivity result = Robolectric.buildActivity(TransferResultExActivity.class, intent).setup().get();
        idle();
        assertEquals("Weekly", ((TextView) result.findViewById(R.id.title_center)).getText().toString());
        // With a single audio, the page keeps its audio-list toggle hidden.
        assertEquals(View.GONE, result.findViewById(R.id.audioListLL).getVisibility());
        // The page asks for the audio's text with a request whose path names audio a1; waiting on
        // the log shows it was sent.
        TestServer.waitFor(() -> TestServer.requests().stream().anyMatch(q -> q.contains("/audios/a1/")));
        Finger.shot(result.getWindow().getDecorView(), "orders-transfer-resultex");
        Finger.assertUsable(result.getWindow().getDecorView());

        // The older result page of the same order asks for the text through the older command
        // request (2003).
        TestServer.requests().clear();
        Intent older = new Intent(RuntimeEnvironment.getApplication(), TransferResultActivity.class);
        older.putExtra("orderDetail", order);
        ActivityController<TransferResultActivity> page = Robolectric.buildActivity(TransferResultActivity.class, older).setup();
        // The older page asks through a command query with c=2003, so finding that in the log is
        // enough.
        TestServer.waitFor(() -> TestServer.requests().stream().anyMatch(q -> q.contains("c=2003")));
        Finger.shot(page.get().getWindow().getDecorView(), "orders-transfer-result");
        Finger.assertUsable(page.get().getWindow().getDecorView());

        // "Download" of its audio (asked first off Wi-Fi) shows the download's animation; the page then closes. Its control lies in
        // the row the page shows while a paragraph is edited (no code opens this older page, and its text here is empty)
        page.get().findViewById(R.id.img_download).performClick();
        // The click opens a dialog first, and its button labelled with the download string is
        // tapped through the text search below.
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), page.get().getString(R.string.download));
        View downloading = page.get().findViewById(R.id.img_downloading);
        // The downloading view shows with an AnimationDrawable background, the running download's
        // animation.
        assertEquals(View.VISIBLE, downloading.getVisibility());
        assertTrue(downloading.getBackground() instanceof AnimationDrawable);
        // Runs the rest of the page's lifecycle so its teardown happens within this test.
        page.pause().stop().destroy();
    }

    /** The phone is on Wi-Fi (the result pages download without asking). */
    public static void onWifi() {
        // Gives the shadowed ConnectivityManager an active network that is connected, of TYPE_WIFI
        // with subtype 0, and available.
        ConnectivityManager net = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(net).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Taps the view that shows text. */
    private static void tap(View view, String text) {
        // Walks the tree depth first and taps every TextView whose text equals the label, not only
        // the first. A tree with no match is left untouched and raises no error, and buttons count
        // too, since Button extends TextView.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            Finger.tap(view);
        } else if (view instanceof ViewGroup) {
            // Children are visited in index order, so where two views share the label the earlier
            // one is tapped first.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                tap(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
