/*
 * Tells DiffUtil how two paragraph lists differ by comparing only each paragraph's text. Because
 * identity and contents use the same test, a paragraph whose text changed is seen as a removal
 * plus an insertion, never as an in-place change.
 */
package com.elsavia.tjapp.customui.recordlayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;

import com.elsavia.tjapp.entity.response.Paragraph;

import java.util.List;
import java.util.Objects;

import log.AppLogger;

public class RecordDiffCallBack extends DiffUtil.Callback {
    private List<Paragraph> oldList;
    private List<Paragraph> newList;

    public RecordDiffCallBack(List<Paragraph> oldList, List<Paragraph> newList) {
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
        // Logs each comparison, so a large diff writes one debug line per pair DiffUtil checks.
        AppLogger.debug("areItemsTheSame",oldList.get(oldItemPosition).getParaghStr() + "--areItemsTheSame----"+newList.get(newItemPosition).getParaghStr());
        // Objects.equals treats two null texts as equal and never throws on a null text.
        return Objects.equals(oldList.get(oldItemPosition).getParaghStr(), newList.get(newItemPosition).getParaghStr());
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return Objects.equals(oldList.get(oldItemPosition).getParaghStr(), newList.get(newItemPosition).getParaghStr());
    }

    @Nullable
    @Override
    public Object getChangePayload(int oldItemPosition, int newItemPosition) {
        // Keeps DiffUtil's default payload, which is null, so a change triggers a full rebind.
        return super.getChangePayload(oldItemPosition, newItemPosition);
    }
}
