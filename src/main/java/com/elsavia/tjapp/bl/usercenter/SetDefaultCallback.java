/*
 * Finishes the delete flow that reassigns the default: once the server accepts the new default, it
 * marks that word alone as default in the activity's list, found by id, and redraws the list. A
 * failed request changes nothing and shows nothing.
 */
package com.elsavia.tjapp.bl.usercenter;

import com.elsavia.tjapp.entity.HotWord;

import java.util.Objects;

class SetDefaultCallback implements HotWordRepository.BooleanCallback {
    final DeleteHotWordCallback callback;
    final HotWord word;

    SetDefaultCallback(DeleteHotWordCallback callback, HotWord word) {
        this.callback = callback;
        this.word = word;
    }

    @Override
    public void onResult(boolean isSuccess) {
        if (isSuccess) {
            for (int i = 0; i < callback.listener.activity.hotWords.size(); i++) {
                // Matches by id with Objects.equals, which tolerates null ids, so the held
                // instance need not be the one stored in the list.
                if (Objects.equals(callback.listener.activity.hotWords.get(i).getId(), word.getId())) {
                    callback.listener.activity.hotWords.get(i).setDefaultKeyword(true);
                } else {
                    callback.listener.activity.hotWords.get(i).setDefaultKeyword(false);
                }
            }
            callback.listener.activity.adapter.notifyDataSetChanged();
        }
    }
}
