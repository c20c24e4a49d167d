/*
 * Input filter that accepts every insert by returning the source text unchanged.
 */
package app.input;

import android.text.InputFilter;
import android.text.Spanned;

public class PassThroughFilter implements InputFilter {
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        return source;
    }
}
