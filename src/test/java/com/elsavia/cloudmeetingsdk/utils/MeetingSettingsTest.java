package com.elsavia.cloudmeetingsdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.elsavia.cloudmeetingsdk.config.MeetingConfig;
import com.elsavia.cloudmeetingsdk.config.PrefKeys;
import com.elsavia.cloudmeetingsdk.entity.AbnormalExitBean;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Rules the meeting screen and the meeting tab rest on: the times they show and report, the
 * settings one writes and the other reads, and the transcription state a returning host resends.
 */
@RunWith(RobolectricTestRunner.class)
public class MeetingSettingsTest {

    @Test
    public void timesAsTheMeetingScreenShowsThem() {
        Calendar start = Calendar.getInstance();
        start.set(2026, Calendar.DECEMBER, 17, 9, 5, 3);
        long time = start.getTimeInMillis();
        assertEquals("01:02:03", TimeUtils.formatTime(3_723_000L));
        assertEquals("00:00:59", TimeUtils.formatTime(59_999L));
        assertEquals("2026-12-17 09:05:03", TimeUtils.format(time));
        assertEquals("2026-12-17 09:05", TimeUtils.formatFullTime(time));
        assertEquals("09:05", TimeUtils.formatShortTime(time));
        assertEquals("202612170905", TimeUtils.formatTimestamp(time));
    }

    /** The meeting screen saves the meeting it was closed in; the meeting tab reads it once for its rejoin offer. */
    @Test
    public void abnormalExitSavedByTheMeetingIsReadByTheTab() {
        AbnormalExitBean bean = new AbnormalExitBean();
        bean.setMeetingId("8861");
        bean.setPassword("2468");
        bean.setHost(true);
        PreferenceUtils.putParcelable(PrefKeys.abnormalExitInfoKey, bean);

        AbnormalExitBean read = PreferenceUtils.getObject(PrefKeys.ABNORMAL_EXIT_KEY, AbnormalExitBean.class);
        assertEquals("8861", read.getMeetingId());
        assertEquals("2468", read.getPassword());
        assertTrue(read.isHost());
        PreferenceUtils.remove(PrefKeys.ABNORMAL_EXIT_KEY);
        assertNull(PreferenceUtils.getObject(PrefKeys.ABNORMAL_EXIT_KEY, AbnormalExitBean.class));
    }

    /** "Don't ask again" on the open-transcription dialog is what the next meeting start checks. */
    @Test
    public void noPromptChoiceSkipsTheTranscriptionDialog() {
        PreferenceUtils.putBoolean(RuntimeEnvironment.getApplication(), PrefKeys.OPEN_TRANSFER_NO_PROMPT, true);
        assertTrue(PreferenceUtils.getBoolean(RuntimeEnvironment.getApplication(), PrefKeys.SKIP_TRANSFER_DIALOG, false));
    }

    @Test
    public void returningHostResendsTheTranscriptionState() {
        MeetingConfig.transcribeOn = true;
        MeetingConfig.translateOn = false;
        assertEquals("{\"command\":\"SWITCH_TRANSCRIBE\",\"data\":\"{\\\"switchScribe\\\":\\\"on\\\"}\"}",
                LanguageConfig.getInstance().getPrimaryConfig());
        assertEquals("{\"command\":\"SWITCH_TRANSLATE\",\"data\":\"{\\\"switchScribe\\\":\\\"off\\\",\\\"switchType\\\":\\\"1\\\"}\"}",
                LanguageConfig.getInstance().getSubtitleConfig());
        MeetingConfig.reset();
    }
}
