/*
 * Input filter whose filter method hands back the inserted source unchanged, so every typed or
 * pasted character is accepted.
 */
package app.input;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 输入字符白名单规则（大小写字母，数字，中文，英文逗号，下划线）
 * 当前过滤器不做过滤，输入原样返回
 */

public class CharWhitelistFilter implements InputFilter {

    //支持大小写字母，数字，英文逗号，下划线，中文
    String allowedPattern ="^[a-zA-Z0-9,_\u4E00-\u9FA5]";

    @Override
    public CharSequence filter(CharSequence source, int begin, int end, Spanned target, int start, int end2) {
        return source;
    }
}
