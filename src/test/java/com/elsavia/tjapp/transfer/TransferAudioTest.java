package com.elsavia.tjapp.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.config.AppConfig;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.LanguageEntity;
import com.elsavia.tjapp.entity.response.RecordInfo;
import com.elsavia.tjapp.request.ElsaviaApiClient;
import com.elsavia.tjapp.utils.ResourceUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Ordering a machine transcription for a local recording, opened as the audio detail page opens
 * it, for a logged-in user whose app configuration lists the languages. No server answers here,
 * so the order request takes its error path.
 */
@RunWith(RobolectricTestRunner.class)
public class TransferAudioTest {

    @Before
    public void loggedInWithoutServer() throws Exception {
        System.setProperty("tjapp.server.url", "http://127.0.0.1:9/");
        Field client = ElsaviaApiClient.class.getDeclaredField("instance");
        client.setAccessible(true);
        client.set(null, null);
        AccountManager.getInstance().saveUserInfo("1001", "sid-1", "");
        // The language list as the configuration request stores it (AppDataRepository).
        AppConfig.languageEntities = new ArrayList<>(Arrays.asList(language("1", "enable"), language("2", "disable")));
    }

    @After
    public void logOut() {
        AccountManager.getInstance().logout();
        AppConfig.languageEntities = null;
    }

    @Test
    public void orderWithAPickedLanguageReportsTheFailedRequest() throws Exception {
        TransferAudioActivity activity = open();
        assertEquals("Weekly meeting", activity.binding.voiceTranslationItemFileName.getText().toString());
        assertEquals(2, activity.binding.uploadTaskFileContainer.getAdapter().getItemCount());

        activity.binding.uploadTaskFileContainer.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_item).performClick();
        activity.binding.submitButton.performClick();
        for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Toast toast = ShadowToast.getLatestToast();
        assertNotNull("error toast", toast);
        assertEquals(ResourceUtils.getString(R.string.transfer_order_failed),
                ((TextView) toast.getView().findViewById(R.id.custom_toast_title)).getText().toString());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void withoutAnEnabledLanguageNothingIsOrdered() throws Exception {
        TransferAudioActivity activity = open();
        activity.binding.uploadTaskFileContainer.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rl_item).performClick();
        activity.binding.submitButton.performClick();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, ShadowToast.getLatestToast());
        assertFalse(activity.isFinishing());
    }

    private static LanguageEntity language(String type, String status) {
        LanguageEntity language = new LanguageEntity();
        language.setLgType(type);
        language.setSn("Language " + type);
        language.setStatus(status);
        return language;
    }

    /** The intent AudioDetailNewActivity.startAudioTransfer builds. */
    private static TransferAudioActivity open() throws Exception {
        RecordInfo info = new RecordInfo();
        info.setPath(File.createTempFile("rec", ".mp3").getPath());
        info.setFileId("f-1");
        info.setWebFileId("w-1");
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
