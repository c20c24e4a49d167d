/*
 * Runs the sentence editor activity under Robolectric. Each test builds it from an intent that
 * carries the text and a direction number, edits its text field, then checks the result the
 * activity returns or how many characters the field keeps. One test runs the whole path from the
 * main screen. The main screen first loads the character limits from the test server. The
 * translation page then starts the editor for a result, and that result is handed back with
 * receiveResult. Finally the list shows the server's reply. Finger takes a screenshot and a
 * usability check of each screen on the way.
 */
package com.elsavia.tjapp.bl.translate.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.Finger;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.main.view.NewMainActivity;
import com.elsavia.tjapp.utils.setting.SettingManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import certification.SharedPrefsUtil;
import server.TestServer;

/** The sentence editor of the text translation: the user edits the text and applies it. */
@RunWith(RobolectricTestRunner.class)
public class TranslateSentenceTest {

    /**
     * Builds and sets up the editor with the two extras it reads. It then idles the main looper so
     * posted work has run before the test reads any view. Going by the limit test's assertion
     * messages, direction 0 is Chinese to English and 1 is English to Chinese.
     */
    private static TranslateSentenceActivity open(String text, int direction) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TranslateSentenceActivity.class)
                .putExtra("trans_content", text)
                .putExtra("trans_textcount", direction);
        TranslateSentenceActivity page = Robolectric.buildActivity(TranslateSentenceActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    @Test
    public void applyReturnsTheEditedTextTrimmed() {
        TranslateSentenceActivity page = open("你好", 0);
        EditText edit = page.findViewById(R.id.editTxt);
        assertEquals("你好", edit.getText().toString());
        Finger.shot(page.getWindow().getDecorView(), "results-translate-sentence");
        Finger.assertUsable(page.getWindow().getDecorView());
        // Leading and trailing blanks are typed on purpose. The returned text must come back
        // without them, while the inner comma stays.
        edit.setText("  你好，世界  ");
        Finger.tap(page.findViewById(R.id.btn_apply));
        assertTrue(page.isFinishing());
        // The page finishes with RESULT_OK. It returns the edited text under the same
        // trans_content key it was opened with.
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals("你好，世界", shadowOf(page).getResultIntent().getStringExtra("trans_content"));
    }

    /**
     * After a member's main screen read the limits from the server's configuration at the start, a
     * sentence typed on the translation page, as the home tab opens it, is translated in the pair
     * picked; a tap on it shows the full text and translation.
     */
    @Test
    public void aSentenceIsTranslatedInThePairPickedAfterTheStartReadTheLimits() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Presets flags the main screen reads at start, with th_app_visitor false, so it starts as
        // for a logged-in member.
        SharedPrefsUtil.putBoolean(app, "GRANT_HAS_SHOW", true);
        SharedPrefsUtil.putBoolean(app, "th_app_visitor", false);
        TestServer.login("13800000352");
        Robolectric.buildActivity(NewMainActivity.class, new Intent(app, NewMainActivity.class)).setup();
        // The configuration arrives asynchronously. Waiting until the Chinese-English limit is
        // stored (anything but the -1 default) means the translation page below sees the server's
        // limits.
        TestServer.waitFor(() -> SettingManager.getInstance().getInt("cnenTranslationMaxChar", -1) != -1);

        TranslateActivity translate = Robolectric.buildActivity(TranslateActivity.class, new Intent(app, TranslateActivity.class)).setup().get();
        // Index 10 of the language picker gives Russian as the target. The test server's
        // translation then appears as the text prefixed with [ru].
        TranslateTest.pickPair(translate, 10);
        assertEquals("Russian", ((TextView) translate.findViewById(R.id.languageTarget)).getText().toString());
        Finger.tap(translate.findViewById(R.id.btn_trans_left));
        // The translation page starts the editor for a result. Its intent is reused to build the
        // editor, so the editor gets exactly the extras the page passed.
        Intent editor = shadowOf(translate).getNextStartedActivityForResult().intent;
        TranslateSentenceActivity page = Robolectric.buildActivity(TranslateSentenceActivity.class, editor).setup().get();
        EditText edit = page.findViewById(R.id.editTxt);
        edit.setText("今天的会议讨论了预算。");
        assertEquals("今天的会议讨论了预算。", edit.getText().toString());
        Finger.tap(page.findViewById(R.id.btn_apply));
        // Robolectric does not deliver results between activities by itself. So the editor's
        // result code and intent are passed back to the translation page by hand, which then sends
        // the text for translation.
        shadowOf(translate).receiveResult(editor, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());

        RecyclerView list = translate.findViewById(R.id.rv_translate);
        // The list fills only once the quickTranslate reply arrives. text() joins every TextView
        // in the list, so the check does not depend on the row layout.
        TestServer.waitFor(() -> TranslateTest.text(list).contains("[ru] 今天的会议讨论了预算。"));
        assertTrue(TestServer.requests().contains("POST /TranslationService/v1/quickTranslate"));
        Finger.shot(translate.getWindow().getDecorView(), "results-translate");
        Finger.assertUsable(translate.getWindow().getDecorView());
        // Tapping the first row's result view starts the full-result page, with the translation
        // under trans_result.
        Finger.tap(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_transfer));
        Intent result = shadowOf(translate).getNextStartedActivity();
        assertEquals(TranslateAllResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("[ru] 今天的会议讨论了预算。", result.getStringExtra("trans_result"));
    }

    @Test
    public void textOverTheDirectionsLimitIsCutAndTold() {
        // An empty start text leaves the whole length to the pasted text.
        TranslateSentenceActivity page = open("", 0);
        EditText edit = page.findViewById(R.id.editTxt);
        StringBuilder pasted = new StringBuilder();
        for (int i = 0; i < 1200; i++) {
            pasted.append('字');
        }
        // 1200 characters is 200 over the 1000 the first direction allows. The field is cut to
        // 1000, a toast names the limit, and the page stays open.
        edit.setText(pasted);
        assertEquals("Chinese to English holds 1000 characters", 1000, edit.getText().length());
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("1000个字"));
        assertFalse(page.isFinishing());

        // The same 1200 characters stay whole in direction 1, so that direction's limit is above
        // 1200. The assertion message gives it as 5000.
        TranslateSentenceActivity english = open("", 1);
        EditText other = english.findViewById(R.id.editTxt);
        other.setText(pasted);
        assertEquals("English to Chinese holds 5000", 1200, other.getText().length());
    }
}
