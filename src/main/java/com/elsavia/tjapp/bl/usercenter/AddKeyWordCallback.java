/*
 * Handles the server reply after new keywords are appended to an existing hot word. On success it
 * copies the returned keyword string into the held word, the local store, the open dialog and the
 * activity's list row, then redraws the list. On failure it shows the server's message.
 */
package com.elsavia.tjapp.bl.usercenter;

import com.elsavia.tjapp.entity.HotWord;
import com.elsavia.tjapp.utils.ui.ToastUtils;

class AddKeyWordCallback implements HotWordRepository.UpdateKeyWordCallback{
    final KeyWordDialogListener dialogListener;
    final HotWord word;

    AddKeyWordCallback(KeyWordDialogListener dialogListener, HotWord hotWord) {
        this.dialogListener = dialogListener;
        this.word = hotWord;
    }

    @Override
    public void onUpdateStart(String id) {

    }

    @Override
    public void onUpdateResult(String errorCode, String message, HotWord newHotWord) {
        // Only the code "000000" counts as success; errorCode must be non-null or equals throws.
        if (errorCode.equals("000000")) {
            word.setKeyword(newHotWord.getKeyword());
            HotWordRepository.getInstance().updateLocalHotWord(word);
            dialogListener.activity.keyWordDialog.setHotWord(word);
            dialogListener.activity.hotWords.get(dialogListener.position).setKeyword(newHotWord.getKeyword());
            dialogListener.activity.adapter.notifyDataSetChanged();
        } else {
            ToastUtils.show(message);
        }
    }
}
