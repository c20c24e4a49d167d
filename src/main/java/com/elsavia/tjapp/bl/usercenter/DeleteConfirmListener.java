/*
 * Runs when the user confirms deletion: it closes the dialog, reads the hot word at the stored
 * position and asks the repository to delete it by id, passing itself so DeleteHotWordCallback can
 * reach the activity.
 */
package com.elsavia.tjapp.bl.usercenter;

import android.content.DialogInterface;

import com.elsavia.tjapp.entity.HotWord;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final HotWordActivity activity;
    final int position;

    DeleteConfirmListener(HotWordActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The item is read at confirm time, using the position captured when the delete dialog was
        // built.
        HotWord phraseData = activity.hotWords.get(position);
        HotWordRepository.getInstance().deleteHotWord(phraseData.getId(), new DeleteHotWordCallback(DeleteConfirmListener.this, phraseData));

    }
}
