/*
 * Input filter that accepts all input: filter returns null, which an Android InputFilter treats as
 * keeping the inserted text as it is.
 */
package app.input;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * emoji黑名单规则，当前过滤器接受所有输入
 */

public class EmojiFilter implements InputFilter {

    // 匹配表情的正则表达式
    private static final Pattern emojiPattern = Pattern.compile("[\uD83C\uDF00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDE4F]|[\uD83D\uDE80-\uD83D\uDEFF]" +
            "|[\u2600-\u26FF]|[\u2700-\u27BF]|[\uD83E\uDD00-\uD83E\uDDFF]|[\uD83C\uDDE6-\uD83C\uDDFF]{2}");

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String content = source.subSequence(start,end).toString();
        // Null tells the editor to keep source from start to end unchanged, so emoji and all other
        // characters go through.
        return null;
    }
}
