/*
 * Stateless static helpers for copying to the clipboard, reading string resources, checking
 * strings for blankness and numbers, and splitting keyword lines.
 */
package app.editor;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;

import com.elsavia.tjapp.ElsaviaTjApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

/**
 * 文本工具类
 */

public class TextHelper {

  /**
   * 复制到剪贴板
   *
   * @param text    文本内容
   * @param context
   */
  @SuppressLint("NewApi")
  public static void copyToClipboard(String text, Context context) {
    // The context must be non-null; setText replaces the current clip.
    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    clipboard.setText(text);
  }

  public static String getStringById(int srcId) {
    return ElsaviaTjApplication.getAppContext().getString(srcId);
  }

  public static boolean isBlank(String str) {
    // Whitespace and the word null in any case count as blank; for example, " NULL " returns true.
    return (str == null) || (str.trim().length() == 0) || ("null".equalsIgnoreCase(str.trim()));
  }

  /**
   * 是否是数字
   * @param str
   * @return true:是  false:不是
   */
  public static boolean isNumeric(String str) {
    if(StringUtils.isEmpty(str)) return false;
    // Accepts an optional sign followed by one or more digits: +12 is true, while - and 1.5 are
    // false.
    Pattern pattern = Pattern.compile("^[-\\+]?[\\d]+$");
    return pattern.matcher(str).matches();
  }

  //将关键词按中英文标点断句，并删除前后空格
  public static List<String> splitKeywords(String input) {
    List<String> result = new ArrayList<>();
    
    // 检查输入是否为空
    if (input == null || input.isEmpty()) {
        return result;
    }
    
    // 使用正则表达式按中文顿号"、"、中文逗号"，"、英文逗号","、句号"。"、英文句点"."和空格分割字符串
    String[] parts = input.split("[，,、。. ]");
    
    // 遍历分割后的数组
    for (String part : parts) {
        // 删除前后的空格
        String cleaned = part.trim();
        
        // 如果清理后的字符串不为空，添加到结果列表
        if (!cleaned.isEmpty()) {
            // 如果长度超过16，截取前16个字符
            if (cleaned.length() > 16) {
                // The 16 counts UTF-16 characters.
                cleaned = cleaned.substring(0, 16);
            }
            result.add(cleaned);
        }
    }
    
    return result;
}
}
