/*
 * Receives the result of adding a brand-new hot word from the keyword dialog; its start, success
 * and error handlers are empty, so it does not touch the list.
 */
package com.elsavia.tjapp.bl.usercenter;

import com.elsavia.tjapp.entity.HotWord;

class EmptyKeyWordCallback implements HotWordRepository.KeyWordAddCallback{
    final KeyWordDialogListener dialogListener;

    EmptyKeyWordCallback(KeyWordDialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    @Override
    public void onStart(String s) {

    }

    @Override
    public void onSuccess(HotWord newWord) {

    }

    @Override
    public void onError(String errorCode, String message) {

    }
}
