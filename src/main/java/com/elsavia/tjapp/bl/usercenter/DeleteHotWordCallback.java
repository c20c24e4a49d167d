/*
 * A successful delete drops the word from the activity's list and redraws it. When nothing is left
 * it shows the empty state and clears the locally stored default. When the deleted word was the
 * default, the first remaining word is requested as the new default and SetDefaultCallback applies
 * the flags. A failed delete shows a network-error toast.
 */
package com.elsavia.tjapp.bl.usercenter;

import com.elsavia.tjapp.R;
import app.editor.TextHelper;
import com.elsavia.tjapp.entity.HotWord;
import com.elsavia.tjapp.utils.ui.ToastUtils;

/**
 * Updates the list after a delete request for the given hot word.
 */
class DeleteHotWordCallback implements HotWordRepository.BooleanResultCallback {
    final DeleteConfirmListener listener;
    final HotWord word;

    DeleteHotWordCallback(DeleteConfirmListener listener, HotWord hotWord) {
        this.listener = listener;
        this.word = hotWord;
    }

    @Override
    public void onDeleteResult(boolean isSuccess) {
        if (isSuccess) {
            // Removes by object rather than by the earlier position, so a shifted index does not
            // remove the wrong row.
            listener.activity.hotWords.remove(word);
            listener.activity.adapter.notifyDataSetChanged();
            if (listener.activity.hotWords.isEmpty()) {
                listener.activity.mBinding.settingStatusView.showEmpty();
                HotWordRepository.getInstance().setLocalDefaultHotWord(null);
            } else if (word.isDefaultKeyword() && !listener.activity.hotWords.isEmpty()) {
                // Index 0 is the newest remaining word, because loadHotWords sorts by creation
                // time, newest first.
                HotWord firstWord = listener.activity.hotWords.get(0);
                HotWordRepository.getInstance().requestSetDefault(firstWord,
                        new SetDefaultCallback(DeleteHotWordCallback.this, firstWord));

            }
        } else {
            ToastUtils.show(TextHelper.getStringById(R.string.new_net_error));
        }
    }
}
