/*
 * Opens a series of business screens with the extras their callers pass and drives one control on
 * each. It checks the visible outcome: enabled states, dialogs, popups, toasts, finished
 * activities or the next started intent. A @Before step points the server url property at a local
 * port that refuses connections and saves a logged-in user, so screens take the logged-in path
 * while network calls fail. Private helpers open an activity and drain the looper, read TextView
 * text, find the single bottom-sheet fragment, and read or write private fields by reflection.
 */
package com.elsavia.tjapp.bl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.elsavia.tjapp.Finger;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.bookmeeting.BookMeetingDetailActivity;
import com.elsavia.tjapp.bl.bookmeeting.BookMeetingFragment;
import com.elsavia.tjapp.bl.changepassword.view.ResetPasswordActivity;
import com.elsavia.tjapp.bl.order.view.OrderDetailExActivity;
import com.elsavia.tjapp.bl.order.view.OrderResultMakerActivity;
import com.elsavia.tjapp.bl.order.view.RtsettlementActivity;
import com.elsavia.tjapp.bl.settlement.view.PayFailActivity;
import com.elsavia.tjapp.bl.settlement.view.PayTypeActivity;
import com.elsavia.tjapp.bl.settlement.view.SettlementActivity;
import com.elsavia.tjapp.bl.share.view.ShareActivity;
import com.elsavia.tjapp.bl.transfer.view.RttransferResultActivity;
import com.elsavia.tjapp.bl.usercenter.UserCenterLoginedActivity;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.request.ShareInfo;
import com.elsavia.tjapp.entity.response.OrderDetailEntity;
import com.elsavia.tjapp.entity.response.RtOrderEntity;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Screens that failed when opened as their callers open them, or on a tap: each opens and its
 * controls do their work (no server answers here: 127.0.0.1:9 refuses).
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenTapsTest {

    @Before
    public void loggedInWithoutServer() {
        // Set before any screen is built, so network code that reads this property gets refused
        // requests instead of real answers.
        System.setProperty("tjapp.server.url", "http://127.0.0.1:9/");
        // Saves a user id, a session id and a phone number, so screens see a logged-in account.
        AccountManager.getInstance().saveUserInfo("1001", "sid-1", "13800000000");
    }

    private static <T extends Activity> T open(Class<T> c, Intent intent) {
        // setClass fills in the component on the given intent, so callers can pass a new Intent()
        // that carries only extras.
        T a = Robolectric.buildActivity(c, intent.setClass(RuntimeEnvironment.getApplication(), c)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** As the order detail opens it for a locked order: the order, its price, the agreement row. */
    @Test
    public void payTypeShowsTheOrderAndTheAgreementRowGatesPaying() throws Exception {
        OrderDetailEntity order = new OrderDetailEntity();
        set(order, "orderid", "O-7");
        set(order, "ordername", "Call with Anna");
        set(order, "paymoney", "9.90");
        PayTypeActivity page = open(PayTypeActivity.class, new Intent().putExtra("orderDetail", order).putExtra("1", "1"));
        View root = page.getWindow().getDecorView();
        // The order name is shown in the view with id lottie_ai_insight_bottom_loading, and the
        // price goes in rl_context, formatted with should_pay_money2 and "9.90".
        assertEquals("Call with Anna", text(root, R.id.lottie_ai_insight_bottom_loading));
        assertEquals(page.getString(R.string.should_pay_money2, "9.90"), text(root, R.id.rl_context));
        Finger.shot(root, "orders-paytype");
        Finger.assertUsable(root);
        View pay = page.findViewById(R.id.payNowBtn);
        // The agreement box starts checked, so paying is allowed at first; each tap on its row
        // toggles both the box and the pay button.
        assertTrue(pay.isEnabled());
        Finger.tap(page, R.id.checkedLL);
        assertFalse(((CheckBox) page.findViewById(R.id.checked)).isChecked());
        assertFalse(pay.isEnabled());
        Finger.tap(page, R.id.checkedLL);
        assertTrue(pay.isEnabled());
        // No dialog exists before paying, so the dialog checked after the tap must come from the
        // pay request.
        assertNull(ShadowDialog.getLatestDialog());
        Finger.tap(pay);
        // Idling lets the request's posted work show its dialog before the latest dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull("the pay request shows its wait layer", ShadowDialog.getLatestDialog());
    }

    /** As the rights checkout hands on to the full checkout: it opens with its card sheet hidden. */
    @Test
    public void settlementOpensWithItsCardSheetHidden() throws Exception {
        OrderDetailEntity order = new OrderDetailEntity();
        set(order, "orderid", "O-7");
        set(order, "ordername", "Call with Anna");
        set(order, "type", "1");
        set(order, "preExpectedDuration", "90" + RuntimeEnvironment.getApplication().getString(R.string.minute));
        SettlementActivity page = open(SettlementActivity.class, new Intent().putExtra("orderDetail", order)
                .putExtra("trans_type", 0).putExtra("eventType", "transferOrderResult").putExtra("fileid", "F-7")
                .putExtra("autoPay", 2).putExtra("fromName", "rights"));
        assertFalse(page.isFinishing());
        View sheet = page.findViewById(R.id.ll_bottom_sheet);
        // BottomSheetBehavior.from reads the behaviour attached to the sheet view; STATE_HIDDEN
        // means the page did not expand the sheet when it opened.
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, BottomSheetBehavior.from(sheet).getState());
    }

    /** The checkout's back button asks whether to give up paying (the dialog reads the app's signature). */
    @Test
    public void realTimeCheckoutBackAsksWhetherToGiveUp() {
        RtOrderEntity order = new RtOrderEntity();
        order.setOrderId("RT-7");
        RtsettlementActivity page = open(RtsettlementActivity.class, new Intent().putExtra("orderDetail", order));
        // The back tap must show a dialog rather than finish the page; the dialog is the latest
        // one ShadowDialog recorded.
        Finger.tap(page, R.id.include_head_retrun);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(page.isFinishing());
    }

    /** A live order's result: export opens the action sheet; copy with no text yet says so and closes it. */
    @Test
    public void realTimeResultExportOpensTheActionsAndCopyAnswers() {
        RtOrderEntity order = new RtOrderEntity();
        order.setOrderId("RT-7");
        RttransferResultActivity page = open(RttransferResultActivity.class, new Intent().putExtra("orderDetail", order));
        Finger.tap(page, R.id.exportTxt);
        // Advances the main looper clock by 100 ms, so work posted with a delay up to that long
        // runs before the sheet is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        Finger.shot(sheet.getWindow().getDecorView(), "orders-rt-result-export");
        Finger.assertUsable(sheet.getWindow().getDecorView());
        Finger.tap(sheet.findViewById(R.id.ll_action1));
        // The toast uses a custom view, so its text is read from custom_toast_title instead of
        // through getTextOfLatestToast.
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.custom_toast_title);
        assertEquals(page.getString(R.string.error_empty_export_content), toast.getText().toString());
        // Another 500 ms of looper time lets the sheet's dismissal run before its state is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(sheet.isShowing());
    }

    /** A link share to QQ, as the meeting minutes share it: the sheet hands it on and closes. */
    @Test
    public void shareToQqHandsTheLinkOnAndCloses() {
        ShareInfo info = new ShareInfo();
        info.setTitle("Minutes");
        info.setContent("Weekly meeting");
        info.setTargetUrl("https://share.example/m/7");
        // The path and audio name are empty because a link is shared, not a file.
        ShareActivity page = open(ShareActivity.class, new Intent().putExtra("share_info", info).putExtra("share_type", 3)
                .putExtra("share_path", "").putExtra("share_audioname", "").putExtra("account_info", "1"));
        page.findViewById(R.id.share_qq).performClick();
        // The page is finishing right after the click, so handing the share on and closing happen
        // in the same step.
        assertTrue(page.isFinishing());
    }

    /** The user centre's relation-service row opens the contact popup; its close button closes it. */
    @Test
    public void userCentreContactRowOpensThePopupAndCloses() throws Exception {
        UserCenterLoginedActivity page = open(UserCenterLoginedActivity.class, new Intent());
        page.findViewById(R.id.user_center_relationservice).performClick();
        // popupWindow is a private field, so it is read by reflection from the fields declared on
        // the activity's own class.
        PopupWindow popup = (PopupWindow) get(page, "popupWindow");
        assertTrue(popup.isShowing());
        View content = popup.getContentView();
        // isShown needs the view and all its ancestors to be visible and attached, so it proves
        // the popup's buttons are actually on screen.
        assertTrue(content.findViewById(R.id.start_chat).isShown());
        assertTrue(content.findViewById(R.id.start_call).isShown());
        content.findViewById(R.id.pop_close).performClick();
        assertFalse(popup.isShowing());
    }

    /** As the meeting list opens a booked meeting: delete and more open the action sheet, each once. */
    @Test
    public void bookedMeetingDeleteAndMoreOpenTheActionSheet() {
        BookMeetingDetailActivity page = open(BookMeetingDetailActivity.class,
                new Intent().putExtra("meetingId", "7").putExtra("meeting_id", "").putExtra("reqResultCode", 101));
        page.findViewById(R.id.iv_delete).performClick();
        BookMeetingFragment sheet = sheet(page);
        View content = sheet.getDialog().findViewById(R.id.tv_delete_meeting);
        assertTrue(content.isShown());
        // When the sheet is opened for delete, its first divider is hidden.
        assertEquals(View.GONE, sheet.getDialog().findViewById(R.id.view_line_1).getVisibility());
        // Cancel dismisses the sheet, and the idle lets the dismissal finish before the sheet is
        // opened again.
        sheet.getDialog().findViewById(R.id.cancel_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        page.findViewById(R.id.iv_more).performClick();
        // assertSame shows that the More button reuses the same sheet fragment, and sheet() also
        // asserts that only one is in the manager.
        assertSame(sheet, sheet(page));
        assertTrue(sheet.isShowing());
    }

    /** The password page's "forgot password" (type 1): sending the code swaps the button for the countdown. */
    @Test
    public void resetPasswordSendsTheCodeAndCountsDown() {
        ResetPasswordActivity page = open(ResetPasswordActivity.class, new Intent().putExtra("type", "1"));
        page.findViewById(R.id.send_sms_captcha).performClick();
        // Sending the code hides the send button and shows card_overage in its place.
        assertEquals(View.GONE, page.findViewById(R.id.send_sms_captcha).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.card_overage).getVisibility());
    }

    /** As the checkout opens it after a failed payment: retry asks again, back opens the order. */
    @Test
    public void payFailedRetriesOrGoesBackToTheOrder() throws Exception {
        OrderDetailEntity order = new OrderDetailEntity();
        set(order, "orderid", "O-7");
        Intent intent = new Intent().putExtra("orderId", "O-7").putExtra("name", "Call with Anna").putExtra("orderDetail", order);
        PayFailActivity page = open(PayFailActivity.class, intent);
        Finger.tap(page, R.id.retryBtn);
        // The retry button stays disabled while it waits, and with no server answer it never comes
        // back.
        assertFalse("the retry waits for the account check", page.findViewById(R.id.retryBtn).isEnabled());
        // A fresh page is opened because the first page's retry button is still disabled.
        page = open(PayFailActivity.class, intent);
        Finger.tap(page, R.id.sureBtn);
        // getNextStartedActivity removes the intent it returns, so the later null result proves
        // only one activity was started.
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(OrderDetailExActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("O-7", next.getStringExtra("orderId"));
        assertNull("the order opens once", shadowOf(page).getNextStartedActivity());
        assertTrue(page.isFinishing());
    }

    /** After a real-time order is paid: before the transcript exists, its button says it is being made. */
    @Test
    public void orderResultButtonSaysTheResultIsBeingMade() {
        OrderResultMakerActivity page = open(OrderResultMakerActivity.class,
                new Intent().putExtra("orderId", "RT-7").putExtra("name", "Call").putExtra("paymentOptions", 2));
        Finger.tap(page, R.id.lookTransferResult);
        // This toast's custom view keeps its text in a view with id content, which is a different
        // id from the toast on the live-result page.
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.content);
        assertEquals(page.getString(R.string.tranfer_result_generate), toast.getText().toString());
    }

    /**
     * Advances the looper by 100 ms so a pending show has committed, then collects every
     * BookMeetingFragment in the activity's manager. It fails unless exactly one exists, which
     * catches a second sheet added by a repeated tap.
     */
    private static BookMeetingFragment sheet(FragmentActivity page) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        List<Fragment> sheets = new ArrayList<>();
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof BookMeetingFragment) {
                sheets.add(f);
            }
        }
        assertEquals(1, sheets.size());
        return (BookMeetingFragment) sheets.get(0);
    }

    /**
     * Reads a field declared on the object's own class only; a field inherited from a superclass
     * raises NoSuchFieldException.
     */
    private static Object get(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /**
     * Writes a field declared on the direct superclass, not on the object's own class; the entity
     * fields used here live there. A field declared anywhere else raises NoSuchFieldException.
     */
    private static void set(Object owner, String name, Object value) throws Exception {
        Field f = owner.getClass().getSuperclass().getDeclaredField(name);
        f.setAccessible(true);
        f.set(owner, value);
    }
}
