/*
 * Drives the host and attendee transcription panels inside a plain Robolectric activity, showing
 * each at the bottom of its window and then tapping its views. Each panel gets a callback that
 * records every call as a string in calls, so a test can check both which callbacks fired and in
 * what order. The host tests then push the meeting's answers through the panel's setters and check
 * the switches and state getters, which must change without adding to calls.
 */
package com.elsavia.cloudmeetingsdk.view.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.PopupWindow;

import com.elsavia.cloudmeetingsdk.R;
import com.elsavia.tjapp.Finger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The meeting's transcription panel: the host's switch taps go to the screen, and the switches
 * follow the meeting's answers rather than the tap; an attendee's panel has no host switches.
 */
@RunWith(RobolectricTestRunner.class)
public class ControlPopupTest {

    /**
     * Filled by the panels' callbacks with entries such as transcribe:true; JUnit builds a new
     * test instance for each test method, so every test starts with an empty list.
     */
    private final List<String> calls = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        // A fresh, fully set up activity for each test gives the panels a context and a window to
        // be shown in.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The panel, shown from the bottom of the screen as the meeting screen shows it. */
    private <T extends PopupWindow> T shown(T panel) {
        // Anchored to the decor view with no offset, so the panel is showing before any test looks
        // up or taps its views.
        panel.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        return panel;
    }

    /**
     * Each of the six callbacks adds one entry to calls, and the switch callbacks append the new
     * on value after a colon.
     */
    private HostControlPopup hostPanel() {
        return shown(new HostControlPopup(activity, new HostControlPopup.ControlCallback() {
            @Override
            public void onClose() {
                calls.add("close");
            }

            @Override
            public void onSwitchTranscribe(boolean on) {
                calls.add("transcribe:" + on);
            }

            @Override
            public void onSwitchTranslate(boolean on) {
                calls.add("translate:" + on);
            }

            @Override
            public void onSubtitleToggle(boolean on) {
                calls.add("subtitle:" + on);
            }

            @Override
            public void onSwapLanguages() {
                calls.add("swap");
            }

            @Override
            public void onTextModeSelected() {
                calls.add("text");
            }
        }));
    }

    @Test
    public void hostTapAsksTheMeetingAndTheSwitchFollowsItsAnswer() {
        HostControlPopup panel = hostPanel();
        CompoundButton transcribe = panel.getContentView().findViewById(R.id.control_switch_transcribe);
        CompoundButton translate = panel.getContentView().findViewById(R.id.control_switch_translate);

        Finger.shot(panel.getContentView(), "meeting-control-host");
        Finger.assertUsable(panel.getContentView());
        // One tap must give exactly one request, transcribe:true, while the switch itself stays
        // off.
        Finger.tap(transcribe);
        assertEquals(List.of("transcribe:true"), calls);
        assertFalse("not on before the meeting answers", transcribe.isChecked());
        assertFalse(panel.isTranscribing());

        // These setters stand for the meeting's answers: they move the switches but must not call
        // back, which the size check of one confirms.
        panel.setTranscribeOpen(true);
        panel.setTranslateOpen(true);
        assertTrue(transcribe.isChecked());
        assertTrue(panel.isTranscribing());
        assertEquals("answers are not reported back as taps", 1, calls.size());

        // transcription off takes translation with it
        panel.setTranscribeOpen(false);
        // Translation was opened just above, so this unchecked state was caused by the
        // transcription setter and is not the switch's starting value.
        assertFalse(translate.isChecked());
        assertFalse(panel.isTranscribing());
    }

    @Test
    public void freePlanStopsTheHostFromTurningTranscriptionOn() {
        HostControlPopup panel = hostPanel();
        // With transcription disabled, the panel reports a non-paying user and its transcription
        // switch is not enabled, so the host cannot tap it on.
        panel.setTranscribeEnabled(false);
        assertFalse(panel.isPaidUser());
        assertFalse(panel.getContentView().findViewById(R.id.control_switch_transcribe).isEnabled());
    }

    @Test
    public void attendeePanelHasNoHostSwitchesButItsOwnSubtitles() {
        GuestControlPopup panel = shown(new GuestControlPopup(activity, new GuestControlPopup.ControlCallback() {
            @Override
            public void onClose() {
                calls.add("close");
            }

            @Override
            public void onSubtitleToggle(boolean on) {
                calls.add("subtitle:" + on);
            }

            @Override
            public void onSwapLanguages() {
                calls.add("swap");
            }

            @Override
            public void onTextModeSelected() {
                calls.add("text");
            }
        }));
        View content = panel.getContentView();
        assertFalse(panel.isHost());
        assertEquals(View.GONE, content.findViewById(R.id.control_transcribe_row).getVisibility());
        assertEquals(View.GONE, content.findViewById(R.id.control_translate_row).getVisibility());

        Finger.shot(content, "meeting-control-guest");
        Finger.assertUsable(content);
        // The subtitle switch belongs to the attendee: the tap both reports subtitle:true and
        // leaves the panel's subtitles on, with no answer needed.
        Finger.tap(content.findViewById(R.id.control_switch_subtitle));
        Finger.tap(content.findViewById(R.id.control_text_mode));
        assertEquals(List.of("subtitle:true", "text"), calls);
        assertTrue(panel.isSubtitleOpen());
    }
}
