/*
 * Turns off the Android text classifier on a TextView by installing the no-op classifier; a null
 * view is ignored.
 */
package com.elsavia.tjapp.customui.recordlayout;

import android.os.Build;
import android.view.textclassifier.TextClassifier;
import android.widget.TextView;

final class TextClassifierUtils {
    static void disableTextClassifier(TextView textView) {
        if (textView == null) {
            return;
        }
        // setTextClassifier exists only from API level 26 (O), so older devices skip the call and
        // keep their default behavior.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            textView.setTextClassifier(TextClassifier.NO_OP);
        }
    }
}
