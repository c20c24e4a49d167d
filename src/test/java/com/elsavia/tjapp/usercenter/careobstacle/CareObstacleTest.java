/*
 * Robolectric tests of the care programme pages that build activities from intents and check what
 * they load, show or start. The refusal and approval tests seed a care application for a logged-in
 * account on the in-process test server. They then poll the view tree until the expected texts
 * appear, since those pages fill in after a request. Other tests point the server URL at a discard
 * port or remove the active network, then check that pages stay open and report the failure. Tests
 * that log in or set the URL undo it in finally blocks.
 */
package com.elsavia.tjapp.usercenter.careobstacle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import certification.CertificationInfo;
import certification.SharedPrefsUtil;
import com.elsavia.tjapp.Finger;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.AccountManager;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.AccountArea;
import server.TestServer;
import server.TjAppServer;

/**
 * The care programme as the user centre opens it: the plan page loads the plan of the type it is
 * asked for; the review page shows why a review was refused, and the approved page the certified
 * name and number; leaving the certification form asks first once something is filled in and keeps the
 * draft; unbinding asks first, and an unbind without a network says so and stays; each page's
 * taps reach their handlers.
 */
@RunWith(RobolectricTestRunner.class)
public class CareObstacleTest {

    @Test
    public void planPageLoadsThePlanOfTheAskedType() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CareObstacleWebActivity.class);
        intent.putExtra("care_h5_type", "1");
        CareObstacleWebActivity page = Robolectric.buildActivity(CareObstacleWebActivity.class, intent).setup().get();
        // Tasks posted during setup run before the web view's last loaded URL is read.
        shadowOf(Looper.getMainLooper()).idle();

        WebView web = page.findViewById(R.id.web_view);
        // The extra value "1" shows up as the type query parameter of the plan URL.
        assertEquals("https://m.welfare.example/welfarePlan/welfarePlan.html?type=1", shadowOf(web).getLastLoadedUrl());
        Finger.shot(page.getWindow().getDecorView(), "account-care-plan");
        Finger.assertUsable(page.getWindow().getDecorView());
    }

    @Test
    public void phoneLinkWithoutADialerLeavesThePlanPageOpen() {
        // With activity checking on, Robolectric throws ActivityNotFoundException when no activity
        // resolves an intent, as on a device without a dialer.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CareObstacleWebActivity.class);
        intent.putExtra("care_h5_type", "1");
        CareObstacleWebActivity page = Robolectric.buildActivity(CareObstacleWebActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        WebView web = page.findViewById(R.id.web_view);
        // True means the client handled the tel link itself; had the resolve failure escaped, this
        // call would throw and the test would fail.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:4000000000"));
        assertFalse(page.isFinishing());
    }

    /** The logged-in user's application to the care programme on the server, in the given state. */
    private static AccountArea.CareApplication application(String reviewStatus) throws Exception {
        // Logs the account in on the test server; the application is stored under the returned
        // user id, which the pages fetch for the logged-in user.
        TjAppServer.Account user = TestServer.login("13800000134");
        AccountArea.CareApplication c = new AccountArea.CareApplication();
        c.reviewStatus = reviewStatus;
        TestServer.server().accounts.care.put(user.userId, c);
        // Returned so callers can fill in further fields, such as the refusal reason or the
        // certified name.
        return c;
    }

    private static void waitFor(Activity page, String... texts) throws InterruptedException {
        // Up to 50 rounds 100 ms apart, about five seconds: the sleep lets the background request
        // finish, and idle runs the callbacks it posted to the main thread.
        for (int i = 0; i < 50 && !showsAll(page, texts); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Asserted again after the loop, so texts that never appeared within the five seconds fail
        // the test.
        assertTrue(showsAll(page, texts));
    }

    /**
     * Every text must be found somewhere in the tree; with no texts given the result is true.
     */
    private static boolean showsAll(Activity page, String... texts) {
        for (String text : texts) {
            if (!shows(page.getWindow().getDecorView(), text)) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void refusedReviewShowsTheReasonOfTheRefusal() throws Exception {
        // The programme's staff refused the application for reason 2.
        application("3").refuseReason = "2";
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), AuditCenterActivity.class);
            // The review page takes care_type as an int extra, unlike the string care_h5_type used
            // by the plan and form pages.
            intent.putExtra("care_type", 3);
            AuditCenterActivity page = Robolectric.buildActivity(AuditCenterActivity.class, intent).setup().get();
            // The wait ends when this string resource, expected for the seeded refusal, is the
            // whole text of some view.
            waitFor(page, page.getString(R.string.audit_require_hint04));
            Finger.shot(page.getWindow().getDecorView(), "account-care-refused");
            Finger.assertUsable(page.getWindow().getDecorView());
        } finally {
            // Logging out in finally keeps a failed wait from leaving the session for later tests.
            AccountManager.getInstance().logout();
        }
    }

    @Test
    public void approvedPageShowsTheCertifiedNameAndNumber() throws Exception {
        // The programme's staff approved the application.
        AccountArea.CareApplication approved = application("2");
        approved.realName = "Li Lei";
        approved.cardNumber = "1101**********0011";
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), AuditSuccessActivity.class);
            AuditSuccessActivity page = Robolectric.buildActivity(AuditSuccessActivity.class, intent).setup().get();
            // Both values must appear exactly, each as the whole text of a TextView; the masked
            // number is matched character for character.
            waitFor(page, "Li Lei", "1101**********0011");
            Finger.shot(page.getWindow().getDecorView(), "account-care-approved");
            Finger.assertUsable(page.getWindow().getDecorView());
        } finally {
            AccountManager.getInstance().logout();
        }
    }

    /** Each page's taps reach their handlers: re-certify, plan, back; unbind; the ID photo picker. */
    @Test
    public void eachTapReachesItsHandler() {
        // The discard port keeps the pages' own requests from returning data, so only the tap
        // handlers are checked.
        System.setProperty("tjapp.server.url", "http://127.0.0.1:9/");
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), AuditCenterActivity.class);
            AuditCenterActivity review = Robolectric.buildActivity(AuditCenterActivity.class, intent).setup().get();
            Finger.tap(review.findViewById(R.id.btn_audit_faile));
            assertEquals(CertificationRequestActivity.class.getName(), shadowOf(review).getNextStartedActivity().getComponent().getClassName());
            Finger.tap(review.findViewById(R.id.auditcenter_plan));
            Intent plan = shadowOf(review).getNextStartedActivity();
            assertEquals(CareObstacleWebActivity.class.getName(), plan.getComponent().getClassName());
            // Opened from the review page, the plan carries type "2", unlike the "1" the plan
            // tests pass.
            assertEquals("2", plan.getStringExtra("care_h5_type"));
            Finger.tap(review.findViewById(R.id.ll_back));
            // The back row finishes the review page instead of starting another.
            assertTrue(review.isFinishing());

            intent = new Intent(RuntimeEnvironment.getApplication(), AuditSuccessActivity.class);
            AuditSuccessActivity approved = Robolectric.buildActivity(AuditSuccessActivity.class, intent).setup().get();
            Finger.tap(approved.findViewById(R.id.audit_success_unbind));
            assertEquals(UserUnbindActivity.class.getName(), shadowOf(approved).getNextStartedActivity().getComponent().getClassName());

            CertificationRequestActivity form = certification();
            Finger.shot(form.getWindow().getDecorView(), "account-care-certification");
            Finger.assertUsable(form.getWindow().getDecorView());
            Finger.tap(form.findViewById(R.id.ll_user_care_identity));
            // The photo picker is a popup window, not a dialog, so it is found through the shadow
            // application's latest popup.
            assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
            Finger.shot(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "account-care-photo-picker");
            Finger.assertUsable(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        } finally {
            // The property is cleared so later tests use the default server URL.
            System.clearProperty("tjapp.server.url");
        }
    }

    private static boolean shows(View view, String text) {
        // Matching is on the whole text, not a substring, and visibility is not checked, so a
        // hidden TextView with the text also counts.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        // Depth-first search: each child subtree is searched in order, and the first match returns
        // at once.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static CertificationRequestActivity certification() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CertificationRequestActivity.class);
        intent.putExtra("care_h5_type", "1");
        CertificationRequestActivity page = Robolectric.buildActivity(CertificationRequestActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    private static void back(CertificationRequestActivity page) {
        // onKeyDown is called directly with a back key-down event, bypassing dispatch, and the
        // looper is idled so any dialog or finish it posts takes effect.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void untouchedCertificationFormClosesAtOnce() {
        CertificationRequestActivity page = certification();
        back(page);
        // With nothing filled in, back finishes the form without asking.
        assertTrue(page.isFinishing());
    }

    @Test
    public void leavingAFilledFormAsksAndSavesTheDraft() {
        // The draft is stored under this phone number, which is the key read back after leaving.
        AccountManager.getInstance().saveUserInfo("42", "sid-1", "13800000000", "0086");
        try {
            CertificationRequestActivity page = certification();
            ((EditText) page.findViewById(R.id.cardLL)).setText(" Li Lei ");
            back(page);
            // Still open because a dialog now asks first.
            assertFalse(page.isFinishing());
            Finger.shot(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "account-care-leave-form");
            Finger.assertUsable(ShadowDialog.getLatestDialog().getWindow().getDecorView());
            // Confirming in the dialog both leaves the form and saves the draft.
            Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_unbind_dialog_ok));
            assertTrue(page.isFinishing());
            CertificationInfo draft = SharedPrefsUtil.getSerializable(page, "13800000000");
            // The text was typed with spaces around it, so the expected value shows that the saved
            // draft holds it trimmed.
            assertEquals("Li Lei", draft.getPhotoName());
        } finally {
            AccountManager.getInstance().logout();
        }
    }

    /**
     * Opens the unbind page, shoots and checks it, then taps unbind, so callers start with the
     * confirm dialog showing.
     */
    private static UserUnbindActivity askToUnbind() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserUnbindActivity.class);
        UserUnbindActivity page = Robolectric.buildActivity(UserUnbindActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Finger.shot(page.getWindow().getDecorView(), "account-care-unbind");
        Finger.assertUsable(page.getWindow().getDecorView());
        Finger.tap(page.findViewById(R.id.btn_unbind));
        return page;
    }

    @Test
    public void unbindAsksFirstAndCancelKeepsTheBinding() {
        UserUnbindActivity page = askToUnbind();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        Finger.shot(ask.getWindow().getDecorView(), "account-care-unbind-ask");
        Finger.assertUsable(ask.getWindow().getDecorView());
        Finger.tap(ask.findViewById(R.id.tv_unbind_dialog_cancle));
        shadowOf(Looper.getMainLooper()).idle();
        // Cancel closes the dialog and leaves the page open, so nothing was unbound.
        assertFalse(ask.isShowing());
        assertFalse(page.isFinishing());
    }

    @Test
    public void unbindWithoutNetworkSaysSo() {
        Context app = RuntimeEnvironment.getApplication();
        // A null active network makes getActiveNetworkInfo return null, so the app sees no
        // connection before any request.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        UserUnbindActivity page = askToUnbind();
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_unbind_dialog_ok));
        shadowOf(Looper.getMainLooper()).idle();

        // The app's toast uses a custom layout, so its text is read from the title view inside it.
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.custom_toast_title);
        assertEquals(page.getString(R.string.net_error), toast.getText().toString());
        // The page stays open after the error, so the binding screen remains.
        assertFalse(page.isFinishing());
    }
}
