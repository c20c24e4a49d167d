/*
 * Input filter that caps a field at maxLength chars: once the field is full it refuses the insert
 * and shows a toast, and a longer insert is cut down to the room left.
 */
package app.input;

import android.text.InputFilter;
import android.text.Spanned;

import com.elsavia.tjapp.utils.ui.ToastUtils;

public class MaxLengthFilter implements InputFilter {

    private int maxLength;

    public MaxLengthFilter(int maxLength) {
        this.maxLength = maxLength;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Determine if max length is exceeded.
        int newLength = maxLength - (dest.length() - (dend - dstart));
        //如果已经等于最大字数 就返回空
        if (newLength <= 0) {
            ToastUtils.postShortCustomToast("单个文件最多支持输入"+ maxLength +"字");
            return "";
        }
        //如果超出最大字数 就截断
        else if (newLength<(end - start)) {
            // Don't allow a lone lead surrogate.
            if (Character.isHighSurrogate(source.charAt(start + newLength - 1))) {
                // Example: maxLength 10, dest holds 8 with nothing selected, so newLength is 2; a
                // 5-char paste is cut to 2 chars, or to 1 if the 2nd is a high surrogate, so a
                // surrogate pair is never split.
                --newLength;
                if (newLength == 0) {
                    return "";
                }
            }
            return source.subSequence(start, start + newLength);

        }

        // Null keeps the insert as typed when it fits.
        return null;
    }
}
