/*
 * Opens MindMapPreviewActivity with an outline JSON extra through a shared helper, then checks one
 * of two outcomes. Either the page stays open and its WebView loads the bundled mind-map asset
 * page, or an outline whose root id is blank makes it finish with a toast. The helper drains the
 * main looper after setup, so work posted while the activity starts has run before any assertion.
 */
package com.elsavia.tjapp.audio.ai.mindmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.elsavia.tjapp.Finger;
import com.elsavia.tjapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The mind-map minutes page opens its preview with the outline JSON, as MindMapFragment does. */
@RunWith(RobolectricTestRunner.class)
public class MindMapPreviewTest {

    private static MindMapPreviewActivity open(String sourceJson) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MindMapPreviewActivity.class);
        intent.putExtra("extra_source_json", sourceJson);
        MindMapPreviewActivity activity = Robolectric.buildActivity(MindMapPreviewActivity.class, intent).setup().get();
        // Idling runs the messages posted during setup, so a finish, a toast or the WebView load
        // has already happened when the test looks.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void outlineOpensTheMindMapPage() {
        // A root id of Plan with two children is an outline that has a real root title, so the
        // page must not close.
        MindMapPreviewActivity activity = open("{\"id\":\"Plan\",\"children\":[{\"id\":\"Budget\"},{\"id\":\"Dates\"}]}");
        assertFalse(activity.isFinishing());
        WebView web = activity.findViewById(R.id.web_view);
        assertEquals("file:///android_asset/mindmap/index.html", shadowOf(web).getLastLoadedUrl());
        Finger.shot(activity.getWindow().getDecorView(), "results-mindmap-preview");
        Finger.assertUsable(activity.getWindow().getDecorView());
    }

    @Test
    public void outlineWithoutRootTitleClosesWithNotice() {
        // The root id is only spaces; even with a child present, the page must treat the outline
        // as having no title.
        MindMapPreviewActivity activity = open("{\"id\":\"  \",\"children\":[{\"id\":\"Budget\"}]}");
        assertTrue(activity.isFinishing());
        // The toast text is compared with the string resource, so the check holds in any locale
        // the resources provide.
        assertEquals(activity.getString(R.string.txt_ai_mind_map_preview_empty), ShadowToast.getTextOfLatestToast());
    }
}
