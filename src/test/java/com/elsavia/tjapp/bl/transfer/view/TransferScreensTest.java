/*
 * Starts the result, real-time result, document translation and A1 order screens with the intents
 * their callers build, and checks what each shows, starts or how it closes. Each test begins with
 * the server URL at a closed local port, the API client cleared and user 1001 saved as logged in.
 * Only the A1 form test logs in on the replacement server, to get its language list. The launch
 * helper builds, starts and idles an activity, and document makes the temp .docx record the
 * document and A1 tests share.
 */
package com.elsavia.tjapp.bl.transfer.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.Finger;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.dialog.KeyWordBottomDialog;
import com.elsavia.tjapp.bl.translate.view.TranslateUploadActivity;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.response.AudioInfo;
import com.elsavia.tjapp.entity.response.RecordInfo;
import com.elsavia.tjapp.entity.response.RtOrderEntity;
import com.elsavia.tjapp.request.ElsaviaApiClient;
import com.elsavia.tjapp.utils.ResourceUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.TestServer;

/**
 * The transcription and document-translation screens, each opened with the intent its real caller
 * builds, for a logged-in user. No server answers here (tjapp.server.url points at a closed port) unless
 * a test logs in on the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class TransferScreensTest {

    @Before
    public void loggedInWithoutServer() throws Exception {
        System.setProperty("tjapp.server.url", "http://127.0.0.1:9/");
        Field client = ElsaviaApiClient.class.getDeclaredField("instance");
        client.setAccessible(true);
        client.set(null, null);
        // Saves user 1001 with session sid-1, so the screens run as logged in without any login
        // request.
        AccountManager.getInstance().saveUserInfo("1001", "sid-1", "");
    }

    @After
    public void logOut() {
        AccountManager.getInstance().logout();
    }

    /** Opened without its order detail, the result page closes and is destroyed. */
    @Test
    public void resultPageWithoutOrderDetailClosesAndIsDestroyed() {
        // Built with no intent extras, so the page has no order detail and finishes during setup.
        ActivityController<TransferResultActivity> page =
                Robolectric.buildActivity(TransferResultActivity.class).setup();
        assertTrue(page.get().isFinishing());
        // Destroying a page that finished during setup must complete without an exception;
        // reaching the end of the test is the check.
        page.destroy();
    }

    /** TransferResultActivity hands its audio list over; a tap on the content closes the list. */
    @Test
    public void resultAudioListShowsTheAudiosAndClosesOnTap() {
        // each audio as the order's detail carries it: its name (as title too) and its length in ms
        AudioInfo first = new AudioInfo();
        first.setAudioid("a-1");
        first.setAudioname("Part one");
        first.setAudiotitle("Part one");
        // Lengths are in milliseconds: 65000 is 1 min 5 s and 130000 is 2 min 10 s.
        first.setAudiotime("65000");
        AudioInfo second = new AudioInfo();
        second.setAudioid("a-2");
        second.setAudioname("Part two");
        second.setAudiotitle("Part two");
        second.setAudiotime("130000");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResultAudioListActivity.class);
        // The audios go in an ArrayList, a serializable list that can travel as the extra.
        intent.putExtra("result_audio_list", new ArrayList<>(java.util.Arrays.asList(first, second)));
        ResultAudioListActivity activity = launch(ResultAudioListActivity.class, intent);
        RecyclerView list = activity.findViewById(R.id.audio_recycler_view);
        // One row for each of the two audios.
        assertEquals(2, list.getAdapter().getItemCount());
        Finger.shot(activity.getWindow().getDecorView(), "orders-result-audiolist");
        Finger.assertUsable(activity.getWindow().getDecorView());

        // The tap on pre_close finishes the activity at once.
        Finger.tap(activity, R.id.pre_close);
        assertTrue(activity.isFinishing());
    }

    /** A finished real-time order from the order list: its audio name titles the page. */
    @Test
    public void realtimeResultShowsTheOrdersAudioName() {
        RtOrderEntity.OrderDetailsBean detail = new RtOrderEntity.OrderDetailsBean();
        // The order's detail carries its audio as a JSON string, and the page takes audioName from
        // it for its title, as the check below shows.
        detail.setExtraInfo("{\"audioId\":12345,\"audioName\":\"Board meeting\",\"mp3Size\":2048}");
        RtOrderEntity order = new RtOrderEntity();
        order.setOrderId("RT-1");
        order.setOrderDetails(new ArrayList<>(Collections.singletonList(detail)));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RttransferResultActivity.class);
        intent.putExtra("orderDetail", order);
        RttransferResultActivity activity = launch(RttransferResultActivity.class, intent);
        assertEquals("Board meeting", ((TextView) activity.findViewById(R.id.title_center)).getText().toString());
        assertTrue(!activity.isFinishing());
        Finger.assertUsable(activity.getWindow().getDecorView());
    }

    /**
     * A document not yet translated, from the audio detail page (file_status 0, needupload): the
     * upload screen opens at once; coming back from it without an upload closes the page.
     */
    @Test
    public void untranslatedDocumentOpensTheUploadAndClosesWhenItIsLeft() throws Exception {
        RecordInfo doc = document();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TransferDocStatuActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("audio_info", doc);
        intent.putExtra("audio_type", "" + doc.getOrigin());
        // file_status 0 with needupload "0" is the untranslated case: the page starts the upload
        // screen for a result at once.
        intent.putExtra("file_status", 0);
        intent.putExtra("needupload", "0");
        intent.putExtras(bundle);
        TransferDocStatuActivity activity = launch(TransferDocStatuActivity.class, intent);
        // The upload is started for a result, so it is read as a started-for-result intent; it
        // carries the same document.
        Intent upload = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(TranslateUploadActivity.class.getName(), upload.getComponent().getClassName());
        assertEquals(doc.getPath(), ((RecordInfo) upload.getSerializableExtra("audio_info")).getPath());

        // Returning RESULT_CANCELED with no data, as when the user leaves without uploading, makes
        // the page finish.
        shadowOf(activity).receiveResult(upload, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
    }

    /** A translated document: "view" opens the result page with the document id, and this page closes. */
    @Test
    public void translatedDocumentOpensTheResultPage() throws Exception {
        RecordInfo doc = document();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TransferDocStatuActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("audio_info", doc);
        // file_status 2 with a docid is the translated case, where the apply button leads to the
        // result page.
        intent.putExtra("file_status", 2);
        intent.putExtra("docid", "doc-7");
        intent.putExtras(bundle);
        TransferDocStatuActivity activity = launch(TransferDocStatuActivity.class, intent);
        Finger.shot(activity.getWindow().getDecorView(), "orders-doc-status");
        Finger.assertUsable(activity.getWindow().getDecorView());
        Finger.tap(activity, R.id.btn_apply);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TransferDocOtherActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("doc-7", next.getStringExtra("docid"));
        // The status page finishes as it opens the result page.
        assertTrue(activity.isFinishing());
    }

    /** The result page shows the translation (no apply button); back reopens the status page on it. */
    @Test
    public void documentResultGoesBackToTheStatusPage() throws Exception {
        RecordInfo doc = document();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TransferDocOtherActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("audio_info", doc);
        intent.putExtra("docid", "doc-7");
        intent.putExtras(bundle);
        TransferDocOtherActivity activity = launch(TransferDocOtherActivity.class, intent);
        // The apply button is hidden on the result page.
        assertEquals(View.GONE, activity.findViewById(R.id.btn_apply).getVisibility());
        Finger.shot(activity.getWindow().getDecorView(), "orders-doc-result");
        Finger.assertUsable(activity.getWindow().getDecorView());

        // Back is pressed directly, and the looper is drained before reading what was started.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        Intent back = shadowOf(activity).getNextStartedActivity();
        assertEquals(TransferDocStatuActivity.class.getName(), back.getComponent().getClassName());
        // getIntExtra falls back to 0 here, so reading 2 shows the status page reopens as
        // translated, not merely without a status.
        assertEquals(2, back.getIntExtra("file_status", 0));
        assertEquals("doc-7", back.getStringExtra("docid"));
    }

    /**
     * Ordering an A1 pen file from the audio detail page: without a server the supported-language
     * list cannot load, so the screen says so and closes.
     */
    @Test
    public void a1OrderClosesWhenItsLanguagesCannotLoad() throws Exception {
        RecordInfo info = document();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), A1TransferTextActivity.class);
        // The extras match those the audio detail page sends, including its Chinese page name as
        // fromName.
        intent.putExtra("eventType", "homePageClickTransfer");
        intent.putExtra("productType", "productA1");
        intent.putExtra("fromName", "音频详情");
        intent.putExtra("fileid", info.getFileId());
        Bundle bundle = new Bundle();
        bundle.putSerializable("audio_info", info);
        intent.putExtra("audio_type", "" + info.getOrigin());
        intent.putExtras(bundle);
        A1TransferTextActivity activity = launch(A1TransferTextActivity.class, intent);
        // The language list cannot load from the closed port, so the screen finishes during
        // start-up.
        assertTrue(activity.isFinishing());
        // The toast uses a custom view, so its text is read from that view's custom_toast_title.
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.custom_toast_title);
        assertEquals(ResourceUtils.getString(R.string.except), toast.getText().toString());
    }

    /** The A1 order form, with the engine's languages from the server: its area and hot-word rows open their sheets. */
    @Test
    public void a1AreaAndHotWordRowsOpenTheirSheets() throws Exception {
        // Logging in on the replacement server gives this test a server that answers the language
        // request.
        TestServer.login("13800000131");
        RecordInfo info = document();
        Bundle bundle = new Bundle();
        bundle.putSerializable("audio_info", info);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), A1TransferTextActivity.class)
                .putExtra("productType", "productA1").putExtra("fileid", info.getFileId()).putExtras(bundle);
        A1TransferTextActivity activity = launch(A1TransferTextActivity.class, intent);
        // Waits until the form has asked for the A1 supported languages, then drains the looper so
        // the answer is applied before the rows are tapped.
        TestServer.waitFor(() -> TestServer.requests().stream().anyMatch(x -> x.contains("parrotA1/supportedLanguages")));
        shadowOf(Looper.getMainLooper()).idle();
        Finger.shot(activity.getWindow().getDecorView(), "orders-a1-transfer");
        Finger.assertUsable(activity.getWindow().getDecorView());
        Finger.tap(activity, R.id.layout_trans_area);
        shadowOf(Looper.getMainLooper()).idle();
        // Each row opens its sheet as a fragment under its own tag: "area" for
        // TransferAreaFragment and "keyWord" for KeyWordBottomDialog.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("area") instanceof TransferAreaFragment);
        Finger.tap(activity, R.id.layout_trans_hotkeyword);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("keyWord") instanceof KeyWordBottomDialog);
    }

    private static RecordInfo document() throws Exception {
        // A real temp .docx file, so the path handed to the screens exists. fileId f-1 is also
        // passed on as the fileid extra in the A1 tests.
        File file = File.createTempFile("doc", ".docx");
        RecordInfo info = new RecordInfo();
        info.setPath(file.getPath());
        info.setFileId("f-1");
        info.setRemarkName("Contract");
        return info;
    }

    private static <T extends Activity> T launch(Class<T> type, Intent intent) {
        // Same start-up as the other helpers: create, start and resume, then drain the main
        // looper. assertNotNull fails the test at once if the controller gives no activity.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity);
        return activity;
    }
}
