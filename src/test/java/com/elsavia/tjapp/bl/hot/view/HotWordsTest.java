/*
 * Exercises two screens under Robolectric. HotWordsActivity keeps its selected words as tags in
 * tag_container, with an EditText always as the last child. Enter turns typed text into a tag
 * placed just before the field. With the field empty, a first backspace marks the last tag with a
 * trailing multiplication sign and a second removes it, and tapping a recommended word adds or
 * removes its tag. The tests expect confirm to be off on open and after a toggle that restores the
 * opening set, and on after any add or removal. HotWordsDescActivity sets inputed_contact on open;
 * on agreement it writes the non-blank contact names, spaces removed, one per line, to a file
 * named contact.
 */
package com.elsavia.tjapp.bl.hot.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.elsavia.tjapp.Finger;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.utils.setting.SettingManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;

/**
 * The hot-word editor and the contact-import prompt, as a user works them.
 */
@RunWith(RobolectricTestRunner.class)
public class HotWordsTest {

    /**
     * The tag flow: preset tags first, the input EditText last.
     */
    private static ViewGroup selected(HotWordsActivity page) {
        return (ViewGroup) page.findViewById(R.id.tag_container);
    }

    @Test
    public void aTypedWordBecomesATagAndEnablesConfirm() {
        HotWordsActivity page = Robolectric.buildActivity(HotWordsActivity.class).setup().get();
        // Idles so anything the screen posts while filling the tags has run before counting.
        shadowOf(Looper.getMainLooper()).idle();
        View confirm = page.findViewById(R.id.rightButton);
        ViewGroup tags = selected(page);
        // six preset words and the input field last
        assertEquals(7, tags.getChildCount());
        assertFalse(confirm.isEnabled());

        // The field is the last child, at count minus one, here index 6.
        EditText input = (EditText) tags.getChildAt(tags.getChildCount() - 1);
        input.setText("budget");
        // Only the Enter key-down is sent; the screen commits the typed text on it.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));

        // With 8 children the new tag takes index 6, the field's old slot, and the field moves to
        // 7; the field is also cleared for the next word.
        assertEquals(8, tags.getChildCount());
        assertEquals("budget", ((TextView) tags.getChildAt(6)).getText().toString());
        assertTrue(tags.getChildAt(7) instanceof EditText);
        assertEquals("", input.getText().toString());
        assertTrue(confirm.isEnabled());
        Finger.shot(page.getWindow().getDecorView(), "account-hot-words");
        Finger.assertUsable(page.getWindow().getDecorView());
    }

    @Test
    public void backspaceArmsTheLastTagThenRemovesIt() {
        HotWordsActivity page = Robolectric.buildActivity(HotWordsActivity.class).setup().get();
        ViewGroup tags = selected(page);
        EditText input = (EditText) tags.getChildAt(tags.getChildCount() - 1);
        // Index 5 is the last preset tag, just before the input at 6.
        TextView last = (TextView) tags.getChildAt(5);

        // With the field empty, the first delete only arms the last tag: its text gains a space
        // and a multiplication sign, and the count stays 7.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        assertEquals("add4 \u00D7", last.getText().toString());
        assertEquals(7, tags.getChildCount());

        // The second delete removes the armed tag, leaving 5 tags and the field; removing a preset
        // word is a change, so confirm turns on.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        assertEquals(6, tags.getChildCount());
        assertTrue(page.findViewById(R.id.rightButton).isEnabled());
    }

    @Test
    public void typingAfterArmingKeepsTheTagOnBackspace() {
        HotWordsActivity page = Robolectric.buildActivity(HotWordsActivity.class).setup().get();
        ViewGroup tags = selected(page);
        EditText input = (EditText) tags.getChildAt(tags.getChildCount() - 1);
        TextView last = (TextView) tags.getChildAt(5);

        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        // Typing into the field disarms the tag and drops its marker.
        input.setText("b");
        assertEquals("add4", last.getText().toString());

        // With text in the field, delete acts on the typed text instead of the tags, so all 7
        // children remain and the tag stays unmarked.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        assertEquals(7, tags.getChildCount());
        assertEquals("add4", last.getText().toString());
    }

    @Test
    public void aRecommendedWordTogglesItsTag() {
        HotWordsActivity page = Robolectric.buildActivity(HotWordsActivity.class).setup().get();
        ViewGroup tags = selected(page);
        ViewGroup recommended = (ViewGroup) page.findViewById(R.id.listWords);
        // add7 is the fourth recommended word and is not selected yet
        Finger.tap(recommended.getChildAt(3));
        // The added tag goes before the field, at index 6.
        assertEquals(8, tags.getChildCount());
        assertEquals("add7", ((TextView) tags.getChildAt(6)).getText().toString());

        // A second tap on the same word removes its tag and restores the opening set, so confirm
        // is off again.
        Finger.tap(recommended.getChildAt(3));
        assertEquals(7, tags.getChildCount());
        assertFalse(page.findViewById(R.id.rightButton).isEnabled());
    }

    @Test
    public void importingContactsSavesTheNamesAndCloses() throws Exception {
        // The permission and a cursor for the contacts URI are in place before the activity is
        // built, so any query the screen makes gets these rows, whether at setup or on the tap.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        RoboCursor contacts = new RoboCursor();
        contacts.setColumnNames(Arrays.asList("display_name"));
        // The blank middle row is dropped and the spaces inside names are removed, so the saved
        // file holds two lines.
        contacts.setResults(new Object[][] {{"Li Lei"}, {"  "}, {"Han Meimei"}});
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .setCursor(ContactsContract.Contacts.CONTENT_URI, contacts);

        HotWordsDescActivity page = Robolectric.buildActivity(HotWordsDescActivity.class).setup().get();
        // Opening the screen alone sets inputed_contact; the separate input_contact flag is set
        // only after agreeing.
        assertTrue(SettingManager.getInstance().getBoolean("inputed_contact", false));
        Finger.shot(page.getWindow().getDecorView(), "account-hot-words-contacts");
        Finger.assertUsable(page.getWindow().getDecorView());
        Finger.tap(page.findViewById(R.id.sureBtn));
        // Idles so the save and the finish that the tap posted complete before the file is read.
        shadowOf(Looper.getMainLooper()).idle();

        File saved = new File(page.getFilesDir(), "contact");
        // Each kept name ends with a newline, the last one included.
        assertEquals("LiLei\nHanMeimei\n", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
        assertTrue(SettingManager.getInstance().getBoolean("input_contact", false));
        assertTrue(page.isFinishing());
    }

    @Test
    public void refusingClosesWithoutImporting() {
        HotWordsDescActivity page = Robolectric.buildActivity(HotWordsDescActivity.class).setup().get();
        // Back is ignored on this prompt; only the refuse button closes it.
        page.onBackPressed();
        assertFalse(page.isFinishing());
        Finger.tap(page.findViewById(R.id.refuseBtn));
        assertTrue(page.isFinishing());
        // Refusing leaves input_contact unset.
        assertFalse(SettingManager.getInstance().getBoolean("input_contact", false));
    }
}
