/*
 * Creates a ShortcutInfo.Builder for the given context and shortcut id, with nothing preset.
 */
package shortcut;

import android.content.Context;
import android.content.pm.ShortcutInfo;

public final class ShortcutBuilderFactory {


    public static ShortcutInfo.Builder createBuilder(Context context, String shortcutId) {
        return new ShortcutInfo.Builder(context, shortcutId);
    }
}
