/*
 * Turns paragraph style entries into a fastjson-serialized array of SuijiTextItem objects ordered
 * by timestamp. Both entry points end in toJson, which builds the items through buildStyleItems
 * and returns an empty string when no item results. The class holds no state.
 */
package app.editor;

import com.alibaba.fastjson.JSON;
import com.elsavia.tjapp.entity.RspStyle;
import com.elsavia.tjapp.entity.SuijiTextItem;
import com.elsavia.tjapp.entity.response.Paragraph;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 负责解析 RspStyle，并生成按时间排序的 JSON 字符串。
 */
public final class StyleJsonConverter {

  public static String toJson(List<RspStyle.ParagraphStyles> paragraphStyles) {
    List<SuijiTextItem> items = buildStyleItems(paragraphStyles);
    return items.isEmpty() ? "" : JSON.toJSONString(items);
  }

  /**
   * Style entries are gathered before paragraph notes, and null lists, elements and sub-lists are
   * skipped.
   */
  public static String toJsonFromParagraphs(List<Paragraph> paragraphs, List<RspStyle> styles) {
    List<RspStyle.ParagraphStyles> collected = new ArrayList<>();
    if (styles != null) {
      for (RspStyle style : styles) {
        if (style == null || style.getpStyles() == null) {
          continue;
        }
        collected.addAll(style.getpStyles());
      }
    }
    if (paragraphs != null) {
      for (Paragraph paragraph : paragraphs) {
        if (paragraph == null || paragraph.getNetNotes() == null) {
          continue;
        }
        collected.addAll(paragraph.getNetNotes());
      }
    }
    return toJson(collected);
  }

  private static List<SuijiTextItem> buildStyleItems(List<RspStyle.ParagraphStyles> paragraphStyles) {
    List<SuijiTextItem> list = new ArrayList<>();
    if (paragraphStyles == null || paragraphStyles.isEmpty()) {
      return list;
    }
    for (RspStyle.ParagraphStyles style : paragraphStyles) {
      if (style == null) {
        continue;
      }
      SuijiTextItem item = new SuijiTextItem();
      item.setPtime(style.getTs());
      // A null or empty sj becomes an empty content string.
      item.setContent(isEmptyString(style.getSj()) ? "" : style.getSj());
      list.add(item);
    }
    // The sort is stable, so entries with equal ts keep their order, style entries before notes;
    // for example, ts 300, 100, 200 sort to 100, 200, 300.
    Collections.sort(list, new Comparator<SuijiTextItem>() {
      @Override
      public int compare(SuijiTextItem o1, SuijiTextItem o2) {
        return Long.compare(o1.getPtime(), o2.getPtime());
      }
    });
    return list;
  }

  private static boolean isEmptyString(String value) {
    return value == null || value.length() == 0;
  }
}
