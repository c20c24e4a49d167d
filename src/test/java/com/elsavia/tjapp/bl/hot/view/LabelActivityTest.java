/*
 * Checks LabelActivity's tag editor, whose tag_container starts with only the input EditText. Each
 * word entered with Enter goes in front of the field, and a word already present is refused.
 * Tapping a tag once marks it with a trailing multiplication sign, and a second tap removes it.
 */
package com.elsavia.tjapp.bl.hot.view;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.elsavia.tjapp.Finger;
import com.elsavia.tjapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The tag editor: Enter adds a tag, a repeat is refused, a tap arms a tag and a second tap removes it. */
@RunWith(RobolectricTestRunner.class)
public class LabelActivityTest {

    /**
     * Sets the whole text, then sends only the Enter key-down, the event the editor reacts to.
     */
    private static void type(EditText field, String text) {
        field.setText(text);
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    @Test
    public void tagsAreAddedOnceAndRemovedByTwoTaps() {
        LabelActivity activity = Robolectric.buildActivity(LabelActivity.class).setup().get();
        ViewGroup tags = activity.findViewById(R.id.tag_container);
        EditText field = (EditText) tags.getChildAt(0);

        type(field, "budget");
        type(field, "budget");
        type(field, "dates");
        // Three children: the two distinct tags and the field, since the repeated word was
        // refused; tags keep their typing order, with budget at index 0.
        assertEquals(3, tags.getChildCount());
        TextView budget = (TextView) tags.getChildAt(0);
        assertEquals("budget", budget.getText().toString());
        assertEquals("", field.getText().toString());
        Finger.shot(activity.getWindow().getDecorView(), "results-label");
        Finger.assertUsable(activity.getWindow().getDecorView());

        Finger.tap(budget);
        assertEquals("budget \u00D7", budget.getText().toString());
        Finger.tap(budget);
        // After the removal, dates moves up to index 0.
        assertEquals(2, tags.getChildCount());
        assertEquals("dates", ((TextView) tags.getChildAt(0)).getText().toString());
    }
}
