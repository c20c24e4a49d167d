/*
 * Robolectric tests of AiMeetingMinutesFragment in a bare FragmentActivity, driven only through
 * handleAiMeetingData and taps. Data can arrive before the fragment is attached, in which case it
 * has to be kept until the view exists, or after. The copy listener built by copyingInto collects
 * whatever the copy button hands over, so the tests can compare it with the summary that was
 * given. Streamed parts are checked only after idling the main looper, because typing them out
 * takes looper time.
 */
package com.elsavia.tjapp.audio.ai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.elsavia.tjapp.Finger;
import com.elsavia.tjapp.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The first version of the AI minutes page, shown in a plain host: minutes that were finished
 * before the page appeared are shown whole, rendered from markdown, the thinking folded away
 * behind its toggle, and copied with the AI mark; minutes that stream in are typed out, and their
 * actions offered once the last part is typed.
 */
@RunWith(RobolectricTestRunner.class)
public class AiMeetingMinutesTest {

    @Test
    public void finishedMinutesAreShownAndCopied() {
        AiMeetingMinutesFragment minutes = new AiMeetingMinutesFragment();
        List<String> copied = new ArrayList<>();
        minutes.setActionListener(copyingInto(copied));
        // Data is handed over before the fragment is attached, so the fragment must hold it until
        // its view is created below.
        minutes.handleAiMeetingData(9, "```markdown\n## Decisions\n- Ship on **Friday**\n```", "Reading the transcript");

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, minutes).commitNow();

        String shown = ((TextView) host.findViewById(R.id.tv_content)).getText().toString();
        // The text is rendered, so the words remain while the code fence and the bold markers are
        // gone.
        assertTrue(shown, shown.contains("Decisions") && shown.contains("Ship on Friday"));
        assertFalse(shown, shown.contains("**") || shown.contains("```"));
        TextView thinking = host.findViewById(R.id.tv_think);
        // The thinking text starts folded away and appears only after the iv_open toggle is
        // tapped.
        assertEquals(View.GONE, thinking.getVisibility());
        Finger.tap(host.findViewById(R.id.iv_open));
        assertEquals(View.VISIBLE, thinking.getVisibility());
        assertEquals("Reading the transcript", thinking.getText().toString());
        Finger.shot(host.getWindow().getDecorView(), "results-ai-minutes-v1");
        Finger.assertUsable(host.getWindow().getDecorView());

        Finger.tap(host.findViewById(R.id.iv_copy));
        // The copied text is the raw source with its fence and bold markers, not the rendered
        // text, followed by a newline and the AI mark.
        assertEquals("```markdown\n## Decisions\n- Ship on **Friday**\n```\n（人工智能生成）", copied.get(0));
    }

    @Test
    public void finishedMinutesWithoutSummaryCopyNothing() {
        AiMeetingMinutesFragment minutes = new AiMeetingMinutesFragment();
        List<String> copied = new ArrayList<>();
        minutes.setActionListener(copyingInto(copied));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, minutes).commitNow();

        // Here the data arrives after attach, with an empty summary, and a copy tap then hands
        // nothing to the listener.
        minutes.handleAiMeetingData(9, "", "Reading the transcript");
        Finger.tap(host.findViewById(R.id.iv_copy));
        assertTrue(copied.isEmpty());
    }

    @Test
    public void liveMinutesAreTypedOutAndThenOfferTheirActions() {
        AiMeetingMinutesFragment minutes = new AiMeetingMinutesFragment();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, minutes).commitNow();

        // The first call carries only thinking text and the next two carry summary parts; the
        // first argument changes from 5 to 8 on the last part.
        minutes.handleAiMeetingData(5, "", "Reading");
        minutes.handleAiMeetingData(5, "Ship on ", "");
        minutes.handleAiMeetingData(8, "Friday", "");
        // Before the looper is idled, typing has not finished, so the copy action must still be
        // hidden.
        assertFalse(host.findViewById(R.id.iv_copy).isShown());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals("Reading", ((TextView) host.findViewById(R.id.tv_think)).getText().toString());
        ViewGroup content = host.findViewById(R.id.ll_content);
        // The two parts are typed into the last child of ll_content as one text: "Ship on " plus
        // "Friday".
        assertEquals("Ship on Friday", ((TextView) content.getChildAt(content.getChildCount() - 1)).getText().toString());
        assertTrue(host.findViewById(R.id.iv_copy).isShown());
    }

    /** The host's listener, as far as these tests need it: it keeps what it is asked to copy. */
    private static AiMeetingMinutesFragment.MinutesActionListener copyingInto(List<String> copied) {
        // Only copyText records anything. retry and onSaveRequested return false and canEdit
        // returns true, so none of them interfere with what these tests check.
        return new AiMeetingMinutesFragment.MinutesActionListener() {
            @Override
            public void onActionButtonClick() {
            }

            @Override
            public void copyText(String text) {
                copied.add(text);
            }

            @Override
            public boolean retry() {
                return false;
            }

            @Override
            public boolean onSaveRequested(boolean save) {
                return false;
            }

            @Override
            public boolean canEdit() {
                return true;
            }
        };
    }
}
