/*
 * Two Robolectric tests check the profile screen's job and company against a fresh TjAppServer
 * started for each test. The server's URL is published in a system property, which is cleared when
 * the test ends. Each test requests an SMS code and logs in over plain HTTP through post. It
 * stores the returned user id and session in AccountManager and seeds the profile's occupation on
 * the server before opening PersonalProfileActivity. It then picks from the "job" sheet. The first
 * test saves and checks that the server kept the job and company. The second leaves the job as it
 * was and checks that back closes the screen without asking.
 */
package com.elsavia.tjapp.bl.profile.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.Finger;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.AccountManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.TjAppServer;

/** A logged-in user opens the profile, picks another job, types a company and saves: the server keeps both. */
@RunWith(RobolectricTestRunner.class)
public class PersonalProfileTest {

    private TjAppServer server;
    private String url;

    @Before
    public void startServer() throws Exception {
        server = new TjAppServer();
        // start is given 0 and returns the base URL that every request below is built from.
        url = server.start(0);
        System.setProperty("tjapp.server.url", url);
    }

    @After
    public void stopServer() {
        // Logout comes before the server stops, so AccountManager holds no session for a server
        // that is gone.
        AccountManager.getInstance().logout();
        System.clearProperty("tjapp.server.url");
        server.stop();
    }

    /**
     * Sends a JSON body by POST and parses the reply as a JSON object. The path is appended with
     * no slash of its own, so url must end in one. HttpURLConnection's getInputStream throws for
     * an error status, so a failed call ends the test with an exception.
     */
    private JsonObject post(String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        return JsonParser.parseReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /**
     * Polls at most 200 times. Each round sleeps 50 ms of wall time and advances the looper by 50
     * ms, so about 10 s of each in total. It returns quietly on timeout, which is why each caller
     * asserts afterwards.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50)); // the reload waits 1 s after saving
        }
    }

    @Test
    public void changedJobAndCompanyAreSaved() throws Exception {
        String phone = "13800000081";
        // Asks the server to send a login code; the reply body is not used.
        post("AccountService/v1/sms/login/send?phone=" + phone, "{}");
        // Logs in with the code the server last issued for this phone; the "biz" object holds the
        // user info and the session id.
        JsonObject biz = post("AccountService/v1/accounts/login?method=1",
                "{\"phone\":\"" + phone + "\",\"verifycode\":\"" + server.lastSmsCode("login", phone) + "\"}").getAsJsonObject("biz");
        // Stores the session directly in AccountManager, so the activity starts logged in without
        // going through the login screen.
        AccountManager.getInstance().saveUserInfo(biz.getAsJsonObject("userInfo").get("userId").getAsString(), biz.get("sessionId").getAsString(), phone);
        // Occupation is seeded on the server before the page opens, so the page must load it from
        // there.
        server.account(phone).profile.put("occupation", "Teacher");

        PersonalProfileActivity page = Robolectric.buildActivity(PersonalProfileActivity.class).setup().get();
        ViewGroup jobRow = page.findViewById(R.id.job);
        // The job text is the first child of the job row.
        TextView job = (TextView) jobRow.getChildAt(0);
        waitFor(() -> "Teacher".equals(job.getText().toString()));
        assertEquals("Teacher", job.getText().toString());
        Finger.shot(page.getWindow().getDecorView(), "account-profile");
        Finger.assertUsable(page.getWindow().getDecorView());

        Finger.tap(jobRow);
        shadowOf(Looper.getMainLooper()).idle();
        // The job picker is found by its fragment tag once the looper has shown it.
        DialogFragment jobs = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("job");
        RecyclerView list = jobs.getDialog().findViewById(R.id.rv_list);
        Finger.shot(jobs.getDialog().getWindow().getDecorView(), "account-profile-jobs");
        Finger.assertUsable(jobs.getDialog().getWindow().getDecorView());
        // Row 2 is the one whose text the next line expects to be the clerk string.
        Finger.tap(list.findViewHolderForAdapterPosition(2).itemView);
        assertEquals(page.getString(R.string.clerk), job.getText().toString());
        ((TextView) ((ViewGroup) page.findViewById(R.id.cl)).getChildAt(0)).setText("Elsavia Ltd");

        Finger.tap(page.findViewById(R.id.save_back));
        // Saving reloads after a one-second delay, so this relies on waitFor advancing looper time
        // until the page finishes.
        waitFor(page::isFinishing);

        assertEquals(page.getString(R.string.clerk), server.account(phone).profile.get("occupation"));
        assertEquals("Elsavia Ltd", server.account(phone).profile.get("companyName"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void pickingOtherJobAgainLeavesWithoutPrompt() throws Exception {
        String phone = "13800000082";
        post("AccountService/v1/sms/login/send?phone=" + phone, "{}");
        JsonObject biz = post("AccountService/v1/accounts/login?method=1",
                "{\"phone\":\"" + phone + "\",\"verifycode\":\"" + server.lastSmsCode("login", phone) + "\"}").getAsJsonObject("biz");
        AccountManager.getInstance().saveUserInfo(biz.getAsJsonObject("userInfo").get("userId").getAsString(), biz.get("sessionId").getAsString(), phone);
        server.account(phone).profile.put("occupation", "Pilot"); // not in the list: "other"

        PersonalProfileActivity page = Robolectric.buildActivity(PersonalProfileActivity.class).setup().get();
        ViewGroup jobRow = page.findViewById(R.id.job);
        TextView job = (TextView) jobRow.getChildAt(0);
        // An occupation missing from the list is expected to show as the "other" text.
        waitFor(() -> page.getString(R.string.other).equals(job.getText().toString()));
        assertEquals(page.getString(R.string.other), job.getText().toString());
        for (int pick : new int[]{2, 6}) { // another job, then "other" again
            Finger.tap(jobRow);
            shadowOf(Looper.getMainLooper()).idle();
            DialogFragment jobs = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("job");
            RecyclerView list = jobs.getDialog().findViewById(R.id.rv_list);
            Finger.tap(list.findViewHolderForAdapterPosition(pick).itemView);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500)); // the sheet closes
            Thread.sleep(1100); // the row takes one tap a second (wall clock)
        }
        // Picking "other" after another job must bring the row back to "other".
        assertEquals(page.getString(R.string.other), job.getText().toString());

        page.onBackPressed(); // the stored job is back: no save prompt
        assertTrue(page.isFinishing());
    }
}
