/*
 * Tells DiffUtil how two paragraph lists differ, so a RecyclerView only updates the rows that
 * changed. Two paragraphs are the same item when their start and end times match. Their contents
 * match only when the tag-change flag, select position, selected sentence index, getRl and each
 * net note and image are equal. For changed rows getChangePayload builds a Bundle that covers
 * net-note differences alone, and returns null when none are found. getNetNotes and getImages must
 * return non-null lists, since their sizes are read without a check.
 */
package com.elsavia.tjapp.audio;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;

import com.elsavia.tjapp.entity.RspImage;
import com.elsavia.tjapp.entity.RspStyle;
import com.elsavia.tjapp.entity.response.Paragraph;

import java.util.List;

/**
 * 段落列表更新的diff回调
 */
public class DiffCallBack extends DiffUtil.Callback {
  private List<Paragraph> oldList, newList;

  public DiffCallBack(List<Paragraph> oldList, List<Paragraph> newList) {
    this.oldList = oldList;
    this.newList = newList;
  }

  @Override
  public int getOldListSize() {
    return oldList.size();
  }

  @Override
  public int getNewListSize() {
    return newList.size();
  }

  @Override
  public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
    Paragraph oldPara = oldList.get(oldItemPosition);
    Paragraph newPara = newList.get(newItemPosition);
    // Identity rests only on the time span, so a paragraph with edited text but the same start and
    // end is treated as the same row.
    if (oldPara.getStartTime() != newPara.getStartTime()
        || oldPara.getEndTime() != newPara.getEndTime()) {
      return false;
    }

    return true;
  }

  @Override
  public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
    Paragraph oldPara = oldList.get(oldItemPosition);
    Paragraph newPara = newList.get(newItemPosition);

    if (oldPara.isTagChange() != newPara.isTagChange()) {
      return false;
    }
    if (oldPara.getSelectPosition() != newPara.getSelectPosition()) {
      return false;
    }
    if (oldPara.getSelectSenIndex() != newPara.getSelectSenIndex()) {
      return false;
    }

    if (oldPara.getRl() != newPara.getRl()){
      return false;
    }

    List<RspStyle.ParagraphStyles> oldNet = oldPara.getNetNotes();
    List<RspStyle.ParagraphStyles> newNet = newPara.getNetNotes();

    // Sizes are compared first so the loop below can index both lists safely.
    if (oldNet.size() != newNet.size()) {
      return false;
    }
    for (int i = 0; i < oldNet.size(); i++) {
      // Relies on ParagraphStyles.equals; list order matters.
      if (!oldNet.get(i).equals(newNet.get(i))) {
        return false;
      }
    }

    List<RspImage> oldImages = oldPara.getImages();
    List<RspImage> newImages = newPara.getImages();
    if (oldImages.size() != newImages.size()) {
      return false;
    }
    for (int i = 0; i < oldImages.size(); i++) {
      if (!oldImages.get(i).equals(newImages.get(i))) {
        return false;
      }
    }
    return true;
  }

  @Nullable
  @Override
  public Object getChangePayload(int oldItemPosition, int newItemPosition) {
    Paragraph oldPara = oldList.get(oldItemPosition);
    Paragraph newPara = newList.get(newItemPosition);

    Bundle diff = new Bundle();
    //处理网络标注
    List<RspStyle.ParagraphStyles> oldNet = oldPara.getNetNotes();
    List<RspStyle.ParagraphStyles> newNet = newPara.getNetNotes();

    // Differing note counts are flagged under the key image with value 1.
    if (oldNet.size() != newNet.size()) {
      //网络标注个数不一致
      diff.putInt("image", 1);
    }
    // Only the common prefix is compared, and each changed note puts its new end position under
    // image plus its index. For example, if note 0 moves from 5–9 to 5–12, the key image0 holds
    // 12.
    for (int i = 0; i < oldNet.size() && i < newNet.size(); i++) {
      if (oldNet.get(i).getStartPos() != newNet.get(i).getStartPos()
          || oldNet.get(i).getEndPos() != newNet.get(i).getEndPos()) {
        diff.putInt("image" + i, newNet.get(i).getEndPos());
      }
    }
    // An empty Bundle becomes null, which makes DiffUtil rebind the whole row; changes to images,
    // tags or selection alone end here.
    if (diff.size() == 0) {
      return null;
    }
    return diff;
  }
}
