/*
 * Tells DiffUtil how an old and a new paragraph list differ, and treats the last two rows of each
 * list specially. Only those trailing rows count as the same item, and they always report changed
 * contents, so that tail is rebound on each diff while other rows count as replaced.
 */
package com.elsavia.tjapp.customui.recordlayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;

import com.elsavia.tjapp.entity.response.Paragraph;

import java.util.List;

public class ParagraphDiffCallback extends DiffUtil.Callback {
    private List<Paragraph> oldList;
    private List<Paragraph> newList;

    public ParagraphDiffCallback() {
    }

    public ParagraphDiffCallback(List<Paragraph> oldList, List<Paragraph> newList) {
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
        // Only pairs where both positions fall in the last two rows match; with an old size of 5
        // and a new size of 6, old rows 3 and 4 match new rows 4 and 5.
        return (oldItemPosition >= oldList.size() - 2 && newItemPosition >= newList.size() - 2);
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        boolean isOldLastRow = oldItemPosition >= oldList.size() - 2;
        boolean isNewLastRow = newItemPosition >= newList.size() - 2;
        // Trailing rows always report changed so they are rebound even when their paragraphs are
        // equal.
        if (isOldLastRow && isNewLastRow) {
            return false;
        }
        return oldList.get(oldItemPosition).equals(newList.get(newItemPosition));
    }

    @Nullable
    @Override
    public Object getChangePayload(int oldItemPosition, int newItemPosition) {
        // Gives every changed pair a fresh non-null payload, so the change reaches the adapter
        // with a payload.
        return new Object();
    }

}
