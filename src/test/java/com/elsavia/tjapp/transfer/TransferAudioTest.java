package com.elsavia.tjapp.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.TestServer.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.Finger;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.audio.AudioDetailActivity;
import com.elsavia.tjapp.bl.order.view.MyOrderActivity;
import com.elsavia.tjapp.bl.order.view.MyOrderTest;
import com.elsavia.tjapp.bl.order.view.OrderDetailExActivity;
import com.elsavia.tjapp.bl.order.view.OrderDetailTest;
import com.elsavia.tjapp.bl.settlement.view.SettlementActivity;
import com.elsavia.tjapp.bl.transfer.view.TransferJobsTest;
import com.elsavia.tjapp.bl.transfer.view.TransferOrderResultActivity;
import com.elsavia.tjapp.bl.waitaudio.view.TransferAudioTypeActivity;
import com.elsavia.tjapp.bl.waitaudio.view.WaitAudioActivity;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.home.MemberHome;
import com.elsavia.tjapp.pay.TjPayActivity;
import com.elsavia.tjapp.search.SearchAudioActivity;

import java.time.Duration;
import java.time.LocalDate;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.FileArea;
import server.OrderArea;
import server.TestServer;

/**
 * A member's own recording ordered from the screen that the search's "AI整理" opens: the order
 * queue uploads it once and orders it in the language picked; the record learns its order. The
 * free test order ends on its result page; one to be paid goes on to settlement. The waiting
 * list's type page opens the same screen with a member's recording, to order it for people.
 */
@RunWith(RobolectricTestRunner.class)
public class TransferAudioTest {

    private MemberHome member;

    /** The main screen ends with the test, so that no later test's events reach it. */
    @After
    public void logOut() {
        System.clearProperty("tjapp.labour.delay");
        AccountManager.getInstance().logout();
        member.main.pause().stop().destroy();
    }

    /** The first order is free: done, its result opens from the search and from its detail in My orders. */
    @Test
    public void aRecordingIsUploadedOnceAndOrderedInTheLanguagePicked() throws Exception {
        member = new MemberHome("13800000401", true);
        member.record();
        TransferAudioActivity transfer = order(member, "录音");
        waitUntil(transfer::isFinishing);
        assertNull("free: no settlement", shadowOf(transfer).getNextStartedActivity());
        List<OrderArea.TranscriptOrder> orders = orders("13800000401");
        assertEquals(1, orders.size());
        assertEquals(3, orders.get(0).languageType); // the third language of the grid
        assertEquals("APP_RECORD", orders.get(0).audios.get(0).audioFrom);
        assertTrue("uploaded", TestServer.server().files.file(orders.get(0).audios.get(0).fileId).complete);

        Thread.sleep(FileArea.MACHINE_MS + 100); // done
        member.back();
        SearchAudioActivity search = search(member, "录音");
        assertFalse("no AI整理 once ordered", row(search).findViewById(R.id.ll_right_status).isShown());
        Finger.tap(row(search));
        Activity page = Robolectric.buildActivity(AudioDetailActivity.class, shadowOf(search).getNextStartedActivity()).setup().visible().get();
        RecyclerView transcript = page.findViewById(R.id.rv_results);
        waitFor(() -> transcript.getAdapter() != null && transcript.getAdapter().getItemCount() == 1);
        // the AI chat's header: the day of the recording, today
        Finger.tap(page, R.id.btn_middle);
        LocalDate today = LocalDate.now();
        waitFor(() -> page.findViewById(R.id.tv_date) != null);
        assertEquals(today.getMonthValue() + "月" + today.getDayOfMonth() + "日\n声音有了文字的形状",
                ((TextView) page.findViewById(R.id.tv_date)).getText().toString());

        MyOrderActivity myOrders = Robolectric.buildActivity(MyOrderActivity.class).setup().visible().get();
        waitFor(() -> myOrders.findViewById(R.id.textViewVoice) != null);
        assertEquals("APP/Machine", ((TextView) myOrders.findViewById(R.id.textViewVoice)).getText().toString());
        Finger.tap(myOrders, R.id.re_content);
        OrderDetailExActivity detail = Robolectric.buildActivity(OrderDetailExActivity.class,
                shadowOf(myOrders).getNextStartedActivity()).setup().get();
        TextView result = detail.findViewById(R.id.btn_order_search);
        waitFor(result::isShown);
        assertEquals(detail.getString(R.string.see_result), result.getText().toString());
        Finger.shot(detail.getWindow().getDecorView(), "orders-orderdetail-done");
        Finger.assertUsable(detail.getWindow().getDecorView());
        Finger.tap(result);
        assertEquals(AudioDetailActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    /** An imported recording, ordered after the free one: settlement, whose Alipay does not pay. */
    @Test
    public void anOrderToBePaidGoesOnToSettlementAndStaysUnpaid() throws Exception {
        member = new MemberHome("13800000402", true);
        TestServer.order("first.wav", 60_000, "1"); // the free test order, made earlier
        member.importFile("interview.wav");
        TransferAudioActivity transfer = order(member, "interview");
        waitUntil(transfer::isFinishing);
        Intent next = shadowOf(transfer).getNextStartedActivity();
        assertEquals(SettlementActivity.class.getName(), next.getComponent().getClassName());
        OrderArea.TranscriptOrder order = orders("13800000402").get(0);
        assertEquals("APP_IMPORT", order.audios.get(0).audioFrom);

        SettlementActivity checkout = Robolectric.buildActivity(SettlementActivity.class, next).setup().get();
        TextView sum = checkout.findViewById(R.id.shouldPay);
        waitFor(() -> String.format("%.2f", order.price).equals(sum.getText().toString()));
        while (shadowOf(checkout).getNextStartedActivity() != null) {
        }
        ActivityController<TjPayActivity> pay = Robolectric.buildActivity(TjPayActivity.class,
                OrderDetailTest.buyACard(checkout, "10小时机器转写卡")).setup();
        waitFor(pay.get()::isFinishing);
        pay.destroy();
        String unpaid = checkout.getString(R.string.settlement_pay_error_try_again);
        waitFor(() -> unpaid.equals(toast()));
        assertEquals(OrderArea.WAITING_PAY, order.status);
    }

    /** Minutes held (a card bought earlier) pay the order on the checkout, with no channel. */
    @Test
    public void heldMinutesPayTheOrder() throws Exception {
        member = new MemberHome("13800000403", true);
        TestServer.order("first.wav", 60_000, "1"); // the free test order, made earlier
        OrderArea.Quota card = hold("13800000403", "1");
        member.record();
        TransferAudioActivity transfer = order(member, "录音");
        waitUntil(transfer::isFinishing);
        OrderArea.TranscriptOrder order = orders("13800000403").get(0);
        pay(transfer, order);
        assertEquals(1, card.used, 0);
        assertEquals(0, order.tradeType);
    }

    /**
     * A member's recording from the home tab, on the waiting list (as the older shell's header
     * opens it): its transcribe button, then the detailed (labour) type, opens this form with the
     * recording (the type page hands on the stored record's id). Ordered for people, it is paid
     * on the checkout by held labour minutes and done (tjapp.labour.delay 0); its detail's result
     * opens the result page, which shows the transcript, downloads the recording and plays it.
     */
    @Test
    public void aRecordingOrderedForPeopleFromTheWaitingListShowsAndPlaysItsResult() throws Exception {
        System.setProperty("tjapp.labour.delay", "0");
        member = new MemberHome("13900000044", true);
        OrderArea.Quota card = hold("13900000044", "2");
        member.record(2_000);
        WaitAudioActivity waiting = Robolectric.buildActivity(WaitAudioActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WaitAudioActivity.class)).setup().get();
        RecyclerView rows = waiting.findViewById(R.id.order_audiolist);
        waitUntil(() -> rows.findViewById(R.id.layout_btn) != null);
        Finger.tap(rows.findViewById(R.id.layout_btn));
        TransferAudioTypeActivity type = Robolectric.buildActivity(TransferAudioTypeActivity.class,
                shadowOf(waiting).getNextStartedActivity()).setup().get();
        Finger.tap(type, R.id.btn_audiotype_detail);
        int toasts = ShadowToast.shownToastCount();
        TransferAudioActivity form = Robolectric.buildActivity(TransferAudioActivity.class,
                shadowOf(type).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(toasts, ShadowToast.shownToastCount()); // not "the audio file does not exist"
        assertEquals("新录音", form.binding.voiceTranslationItemFileName.getText().toString());
        Finger.tap(form.binding.submitButton); // no language picked yet
        TextView asked = ShadowToast.getLatestToast().getView().findViewById(R.id.custom_toast_title);
        assertEquals(form.getString(R.string.select_audio_language_plz), asked.getText().toString());
        submit(form);
        waitUntil(form::isFinishing);
        OrderArea.TranscriptOrder order = orders("13900000044").get(0);
        assertEquals(2, order.type);
        pay(form, order);
        assertEquals(1, card.used, 0);

        TransferJobsTest.onWifi();
        MyOrderActivity myOrders = Robolectric.buildActivity(MyOrderActivity.class).setup().visible().get();
        waitFor(() -> myOrders.findViewById(R.id.re_content) != null);
        Finger.tap(myOrders, R.id.re_content);
        OrderDetailExActivity detail = Robolectric.buildActivity(OrderDetailExActivity.class,
                shadowOf(myOrders).getNextStartedActivity()).setup().get();
        View result = detail.findViewById(R.id.btn_order_search);
        waitFor(result::isShown);
        Finger.tap(result);
        TransferOrderResultActivity page = Robolectric.buildActivity(TransferOrderResultActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().visible().get();
        TextView text = page.findViewById(R.id.contentTxt);
        waitFor(() -> text.getText().toString().startsWith("新录音 00:00-00:0"));
        TextView time = page.findViewById(R.id.playTime);
        waitFor(() -> time.getText().toString().matches("00:00/00:0[1-9]")); // the recording and its waveform are down
        String length = time.getText().toString().substring(6);
        Finger.shot(page.getWindow().getDecorView(), "orders-labour-result");
        Finger.assertUsable(page.getWindow().getDecorView());
        Finger.tap(page, R.id.topPlay);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4)); // it plays, at its own pace, to its end
        assertEquals(length + "/" + length, time.getText().toString());
    }

    /** Minutes of this type ("1" machine, "2" labour) that the member holds, a card bought earlier. */
    private static OrderArea.Quota hold(String phone, String type) {
        OrderArea.Quota card = new OrderArea.Quota();
        card.quotaId = Long.parseLong(phone);
        card.name = "30 minutes";
        card.type = type;
        card.quantity = 30;
        card.expireTime = System.currentTimeMillis() + 86_400_000L;
        TestServer.server().orders.customer(TestServer.account(phone).userId).quotas.add(card);
        return card;
    }

    /** The checkout that the closed form opened: the held minutes take the whole sum, its confirm pays. */
    private static void pay(TransferAudioActivity form, OrderArea.TranscriptOrder order) throws Exception {
        SettlementActivity checkout = Robolectric.buildActivity(SettlementActivity.class,
                shadowOf(form).getNextStartedActivity()).setup().get();
        TextView sum = checkout.findViewById(R.id.shouldPay);
        waitFor(() -> "0.00".equals(sum.getText().toString()));
        // the engine's time from the server's estimate, in the app's minute word
        assertEquals("预计提交后1分钟转写完成", ((TextView) checkout.findViewById(R.id.tv_pretime)).getText().toString());
        MyOrderTest.assertUsableBut(checkout.getWindow().getDecorView(), checkout.findViewById(R.id.ll_bottom_sheet));
        Thread.sleep(1000); // a tap within a second of the last one counts as the same tap
        Finger.tap(checkout, R.id.confirm);
        waitFor(() -> order.status != OrderArea.WAITING_PAY);
    }

    /** From the search, the recording's "AI整理": the transfer screen, the third language, submit. */
    public static TransferAudioActivity order(MemberHome member, String name) throws Exception {
        MemberHome.storeHoldsAllRecords();
        SearchAudioActivity search = search(member, name);
        assertEquals("AI整理", ((TextView) row(search).findViewById(R.id.bt_trans)).getText().toString());
        Finger.tap(row(search).findViewById(R.id.ll_right_status));
        Intent intent = shadowOf(search).getNextStartedActivity();
        assertEquals(TransferAudioActivity.class.getName(), intent.getComponent().getClassName());
        TransferAudioActivity transfer = Robolectric.buildActivity(TransferAudioActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        submit(transfer);
        return transfer;
    }

    /** The third language of the grid, submit. */
    private static void submit(TransferAudioActivity transfer) {
        Finger.tap(transfer.binding.uploadTaskFileContainer.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.rl_item));
        Finger.shot(transfer.getWindow().getDecorView(), "orders-transfer-form");
        Finger.assertUsable(transfer.getWindow().getDecorView());
        TestServer.requests().clear();
        Finger.tap(transfer.binding.submitButton);
    }

    /** The order queue starts 300 ms after it is handed a record: time goes on while waiting. */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    private static List<OrderArea.TranscriptOrder> orders(String phone) {
        return TestServer.server().orders.customer(TestServer.account(phone).userId).orders;
    }

    public static SearchAudioActivity search(MemberHome member, String text) throws Exception {
        SearchAudioActivity found = Robolectric.buildActivity(SearchAudioActivity.class, member.open(R.id.img_allfiles)).setup().get();
        find(found.getWindow().getDecorView(), EditText.class).setText(text);
        RecyclerView results = find(found.getWindow().getDecorView(), RecyclerView.class);
        waitFor(results::isShown);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the list is refreshed 50 ms later; the user taps a moment later
        return found;
    }

    public static View row(SearchAudioActivity search) {
        return find(search.getWindow().getDecorView(), RecyclerView.class).getChildAt(0);
    }

    private static String toast() {
        Toast shown = ShadowToast.getLatestToast();
        TextView content = shown == null || shown.getView() == null ? null : shown.getView().findViewById(R.id.content);
        return content != null ? content.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
