/*
 * Turns keyword-dialog actions into repository updates. Removing rebuilds the keyword list without
 * the chosen entry and saving appends newly typed keywords; both join the list with commas and
 * send it as the whole new keyword string. An update on an existing word goes to
 * EditKeyWordCallback or AddKeyWordCallback, which read this listener's activity and position.
 * Dismissal clears the activity's dialog reference so the next open builds a fresh dialog and
 * listener.
 */
package com.elsavia.tjapp.bl.usercenter;

import app.editor.TextHelper;
import com.elsavia.tjapp.dialog.KeyWordBottomDialog;
import com.elsavia.tjapp.entity.HotWord;

import java.util.ArrayList;
import java.util.List;

class KeyWordDialogListener implements KeyWordBottomDialog.KeyWordDialogCallback {
    final HotWordActivity activity;
    final int position;

    KeyWordDialogListener(HotWordActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onRemoveKeyWord(HotWord hotWord, List<String> keyWordList, int pos) {
        // Works on a copy, so the dialog's own list is left unchanged until the server confirms.
        List<String> keyWords = new ArrayList<>();
        if (!keyWordList.isEmpty()) {
            keyWords.addAll(keyWordList);
        }
        // remove(int) drops by index; pos must be within the list or it throws. Example:
        // ["a","b","c"] with pos 1 joins to "a,c".
        keyWords.remove(pos);
        String newKeyWord = String.join(",", keyWords);
        HotWordRepository.getInstance().updateHotWord(hotWord.getId(), hotWord.getKeywordName(), newKeyWord,
                new EditKeyWordCallback(this, hotWord));

    }

    @Override
    public void onSaveKeyWord(HotWord hotWord, List<String> keyWordList, String newKeyWordText) {
        List<String> keyWords = new ArrayList<>();
        if (!keyWordList.isEmpty()) {
            keyWords.addAll(keyWordList);
        }
        // New keywords are appended after the existing ones, which keep their order.
        List<String> newKeyWordList = TextHelper.splitKeywords(newKeyWordText);
        if (!newKeyWordList.isEmpty()) {
            keyWords.addAll(newKeyWordList);
        }
        String newKeyWord = String.join(",", keyWords);
        // With no hot word there is nothing to update, so a new library is added instead, and its
        // result is ignored by EmptyKeyWordCallback.
        if(hotWord==null){
            HotWordRepository.getInstance().addHotWord(newKeyWord,new EmptyKeyWordCallback(this));
        }else {
            HotWordRepository.getInstance().updateHotWord(hotWord.getId(), hotWord.getKeywordName(), newKeyWord,
                    new AddKeyWordCallback(this, hotWord));
        }
    }

    @Override
    public void onDialogDismiss(boolean b) {
        // Resetting the reference lets showKeyWordDialog create a new dialog bound to the next
        // clicked position.
        activity.keyWordDialog = null;
    }


}
