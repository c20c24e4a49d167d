/*
 * Hosts AiMeetingMinutesV2Fragment in a bare FragmentActivity and inspects the child fragments it
 * adds itself. The first test checks that a markdown child exists and that applyMeetingState shows
 * or hides the content scroll view by state code. The second recreates the activity and checks
 * that state set on the added image-text child reaches the restored parent through
 * getImageTextState. Each test drains the main looper after committing, so the child transactions
 * have run.
 */
package com.elsavia.tjapp.audio.ai.minutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.elsavia.tjapp.Finger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The AI minutes tab (v2): its markdown page is set up, and the task state picks what it shows. */
@RunWith(RobolectricTestRunner.class)
public class AiMinutesV2Test {

    @Test
    public void minutesTabShowsContentOrEmptyStateByTaskState() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AiMeetingMinutesV2Fragment fragment = new AiMeetingMinutesV2Fragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        boolean hasMarkdownPage = false;
        // The parent adds its own children, so they are found in its child fragment manager, not
        // in the activity's manager.
        for (Fragment child : fragment.getChildFragmentManager().getFragments()) {
            hasMarkdownPage |= child instanceof AdaptiveMinutesFragment;
        }
        assertTrue(hasMarkdownPage);

        View root = fragment.getView();
        View content = root.findViewById(com.elsavia.tjapp.R.id.sv_content);
        // State 11 hides the content and state 3 shows it; the two empty strings fill the other
        // arguments.
        fragment.applyMeetingState(11, "", "");
        assertEquals(View.GONE, content.getVisibility());
        fragment.applyMeetingState(3, "", "");
        assertEquals(View.VISIBLE, content.getVisibility());
        Finger.shot(activity.getWindow().getDecorView(), "results-ai-minutes-v2");
        Finger.assertUsable(activity.getWindow().getDecorView());
    }

    /** After the screen is recreated (a rotation), the tab hears the state of the image-text page it shows. */
    @Test
    public void afterRecreationTheShownPagesStateReachesTheTab() {
        ActivityController<FragmentActivity> page = Robolectric.buildActivity(FragmentActivity.class).setup();
        page.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new AiMeetingMinutesV2Fragment()).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        // recreate destroys the activity and restores its fragments into a new one, so the parent
        // and its children are fresh instances afterwards.
        page.recreate();
        shadowOf(Looper.getMainLooper()).idle();

        // After recreation the restored parent has to be found again by its container id.
        AiMeetingMinutesV2Fragment fragment = (AiMeetingMinutesV2Fragment) page.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
        ImageTextMinutesFragment shown = null;
        for (Fragment child : fragment.getChildFragmentManager().getFragments()) {
            // Only a child that is added counts. If several match, the last one wins; if none
            // matches, shown stays null and the next line fails with a NullPointerException.
            if (child instanceof ImageTextMinutesFragment && child.isAdded()) {
                shown = (ImageTextMinutesFragment) child;
            }
        }
        // Setting the state on the restored child and reading it from the restored parent proves
        // the link between them survived recreation.
        shown.setState(2);
        assertEquals(2, fragment.getImageTextState());
    }
}
