package com.elsavia.tjapp.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.waitaudio.view.TransferAudioTypeActivity;
import com.elsavia.tjapp.bl.waitaudio.view.WaitAudioActivity;
import com.elsavia.tjapp.config.AppConfig;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.LanguageEntity;
import com.elsavia.tjapp.entity.response.RecordInfo;
import com.elsavia.tjapp.home.MemberHome;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.FileArea;
import server.OrderArea;
import server.TestServer;
import server.TjAppServer;

/**
 * Ordering a machine transcription for a recording, opened as the audio detail page opens it, for
 * a logged-in user whose app configuration lists the languages; the recording was uploaded to the
 * replacement server. Also opened from the waiting list's type page, for a member's recording.
 */
@RunWith(RobolectricTestRunner.class)
public class TransferAudioTest {

    private TjAppServer.Account user;
    private FileArea.StoredFile recording;

    @Before
    public void loggedInWithAnUploadedRecording() throws Exception {
        user = TestServer.login("13800000114");
        recording = TestServer.server().files.addFile(user.userId, "meeting.m4a", 65000, 520000);
        // The language list as the configuration request stores it (AppDataRepository).
        AppConfig.languageEntities = new ArrayList<>(Arrays.asList(language("1", "enable"), language("2", "disable")));
    }

    @After
    public void logOut() {
        AccountManager.getInstance().logout();
        AppConfig.languageEntities = null;
    }

    @Test
    public void orderWithAPickedLanguageIsPlacedAndTheScreenCloses() throws Exception {
        TransferAudioActivity activity = open(recording.fileId);
        assertEquals("Weekly meeting", activity.binding.voiceTranslationItemFileName.getText().toString());
        assertEquals(2, activity.binding.uploadTaskFileContainer.getAdapter().getItemCount());

        activity.binding.uploadTaskFileContainer.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_item).performClick();
        activity.binding.submitButton.performClick();
        TestServer.waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        List<OrderArea.TranscriptOrder> orders = TestServer.server().orders.customer(user.userId).orders;
        assertEquals(1, orders.size());
        assertEquals("Weekly meeting", orders.get(0).name);
        assertEquals(recording.fileId, orders.get(0).audios.get(0).fileId);
        assertEquals(65000, orders.get(0).audios.get(0).durationMs);
    }

    @Test
    public void aRecordingTheServerDoesNotHoldIsRefused() throws Exception {
        TransferAudioActivity activity = open("w-1");
        activity.binding.uploadTaskFileContainer.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_item).performClick();
        activity.binding.submitButton.performClick();
        TestServer.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertFalse(activity.isFinishing());
        assertTrue(TestServer.server().orders.customer(user.userId).orders.isEmpty());
    }

    @Test
    public void withoutAnEnabledLanguageNothingIsOrdered() throws Exception {
        TransferAudioActivity activity = open(recording.fileId);
        activity.binding.uploadTaskFileContainer.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rl_item).performClick();
        activity.binding.submitButton.performClick();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, ShadowToast.getLatestToast());
        assertFalse(activity.isFinishing());
        assertTrue(TestServer.requests().isEmpty());
    }

    /**
     * A member's recording from the home tab, on the waiting list (as the older shell's header
     * opens it): its transcribe button, then the detailed (labour) type, opens this form with the
     * recording (the type page hands on the stored record's id).
     */
    @Test
    public void theWaitingListsLabourTypeOpensTheFormWithTheRecording() throws Exception {
        MemberHome member = new MemberHome("13900000044");
        member.record();
        WaitAudioActivity waiting = Robolectric.buildActivity(WaitAudioActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WaitAudioActivity.class)).setup().get();
        RecyclerView rows = waiting.findViewById(R.id.order_audiolist);
        TestServer.waitFor(() -> {
            rows.measure(0, 0);
            rows.layout(0, 0, 1080, 1920);
            return rows.findViewById(R.id.layout_btn) != null;
        });
        rows.findViewById(R.id.layout_btn).performClick();
        TransferAudioTypeActivity type = Robolectric.buildActivity(TransferAudioTypeActivity.class,
                shadowOf(waiting).getNextStartedActivity()).setup().get();
        type.findViewById(R.id.btn_audiotype_detail).performClick();
        int toasts = ShadowToast.shownToastCount();
        TransferAudioActivity form = Robolectric.buildActivity(TransferAudioActivity.class,
                shadowOf(type).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(toasts, ShadowToast.shownToastCount()); // not "the audio file does not exist"
        assertEquals("新录音", form.binding.voiceTranslationItemFileName.getText().toString());
    }

    private static LanguageEntity language(String type, String status) {
        LanguageEntity language = new LanguageEntity();
        language.setLgType(type);
        language.setSn("Language " + type);
        language.setStatus(status);
        return language;
    }

    /** The intent AudioDetailNewActivity.startAudioTransfer builds. */
    private static TransferAudioActivity open(String webFileId) throws Exception {
        RecordInfo info = new RecordInfo();
        info.setPath(File.createTempFile("rec", ".mp3").getPath());
        info.setFileId("f-1");
        info.setWebFileId(webFileId);
        info.setRemarkName("Weekly meeting");
        info.setDuration(65000);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TransferAudioActivity.class);
        intent.putExtra("eventType", "transferOrderResult");
        intent.putExtra("fileid", info.getFileId());
        intent.putExtra("fromName", "音频详情");
        Bundle bundle = new Bundle();
        bundle.putSerializable("audio_info", info);
        intent.putExtra("audio_type", "" + info.getOrigin());
        intent.putExtras(bundle);
        TransferAudioActivity activity = Robolectric.buildActivity(TransferAudioActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}
