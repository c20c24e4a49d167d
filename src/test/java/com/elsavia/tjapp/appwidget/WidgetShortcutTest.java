/*
 * Robolectric checks of the home-screen widget and the dynamic launcher shortcuts. Each test
 * starts from a reset SharedPrefsUtil with GRANT_HAS_SHOW set. It then either clicks the widget
 * view Robolectric inflates or runs ShortcutsManager.checkShortcuts and reads what ShortcutManager
 * holds. Every launch is expected to target ShortCutsUtilActivity, and launches are told apart by
 * the record_open_from and open_caption extras.
 */
package com.elsavia.tjapp.appwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.view.View;

import certification.SharedPrefsUtil;
import com.elsavia.tjapp.R;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import shortcut.ShortcutsManager;

/**
 * The home-screen widget and the launcher shortcuts: both lead to ShortCutsUtilActivity with the
 * extras that tell it where the tap came from; a visitor gets no shortcuts.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetShortcutTest {

    private Application app;

    @Before
    public void afterConsent() throws Exception {
        // Clears the static prefs and prefsEditor fields by reflection, so SharedPrefsUtil builds
        // them again for this test's application instead of reusing the ones a previous test
        // built.
        for (String name : new String[] {"prefs", "prefsEditor"}) {
            Field field = SharedPrefsUtil.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        app = RuntimeEnvironment.getApplication();
        // The setup method's name treats this flag as the consent dialog having already been
        // shown.
        SharedPrefsUtil.putBoolean(app, "GRANT_HAS_SHOW", true);
    }

    @Test
    public void tappingThePlacedWidgetOpensTheShortcutTrampoline() {
        AppWidgetManager widgets = AppWidgetManager.getInstance(app);
        // createWidget runs the provider's update for a new widget id with this layout, so
        // getViewFor returns the view with the provider's click intents applied.
        int id = shadowOf(widgets).createWidget(TJAppWidgetProvider.class, R.layout.layout_tjapp_appwidget);
        View widget = shadowOf(widgets).getViewFor(id);
        widget.findViewById(R.id.ll_parent).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ShortCutsUtilActivity.class.getName(), next.getComponent().getClassName());
        // A widget tap is marked "2", while the two shortcuts in the next test are marked "1" and
        // "0".
        assertEquals("2", next.getStringExtra("record_open_from"));
        assertEquals(false, next.getBooleanExtra("open_caption", true));
    }

    @Test
    public void aMemberGetsTheRecordAndCaptionShortcuts() {
        SharedPrefsUtil.putBoolean(app, "th_app_visitor", false);
        new ShortcutsManager().checkShortcuts(app);
        List<ShortcutInfo> shortcuts = app.getSystemService(ShortcutManager.class).getDynamicShortcuts();
        assertEquals(2, shortcuts.size());
        for (ShortcutInfo info : shortcuts) {
            Intent intent = info.getIntent();
            assertEquals(ShortCutsUtilActivity.class.getName(), intent.getComponent().getClassName());
            // The expected caption flag is derived from the id. For shortcuts_record_float,
            // caption is true, so the default of false makes a missing extra fail; for the other
            // shortcut, caption is false and the default is true.
            boolean caption = "shortcuts_record_float".equals(info.getId());
            assertEquals(caption, intent.getBooleanExtra("open_caption", !caption));
            // The caption shortcut must carry "1" and the plain record shortcut "0".
            assertEquals(caption ? "1" : "0", intent.getStringExtra("record_open_from"));
        }
    }

    @Test
    public void aVisitorHasNoShortcuts() {
        // Shortcuts are first published for a member, so the visitor call below has to remove
        // existing ones rather than merely not add any.
        SharedPrefsUtil.putBoolean(app, "th_app_visitor", false);
        new ShortcutsManager().checkShortcuts(app);
        SharedPrefsUtil.putBoolean(app, "th_app_visitor", true);
        new ShortcutsManager().checkShortcuts(app);
        assertTrue(app.getSystemService(ShortcutManager.class).getDynamicShortcuts().isEmpty());
    }
}
