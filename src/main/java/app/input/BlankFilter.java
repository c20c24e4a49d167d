/*
 * Input filter that drops inserted text which is blank after trimming, so typing or pasting only
 * whitespace inserts nothing.
 */
package app.input;

import android.text.InputFilter;
import android.text.Spanned;

import com.elsavia.tjapp.utils.system.StringUtils2;

/**
 * 过滤仅含空白的输入
 */
public class BlankFilter implements InputFilter {
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if(StringUtils2.isBlank(source.toString().trim())){
            return "";
        }
        return source;
    }
}
