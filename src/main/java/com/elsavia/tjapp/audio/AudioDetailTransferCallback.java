/*
 * After a record transfer, dismisses the activity's transfer fragment if one exists, allowing
 * state loss, and then finishes the activity. The transferred RecordInfo goes unused.
 */
package com.elsavia.tjapp.audio;

import com.elsavia.tjapp.entity.response.RecordInfo;
import com.elsavia.tjapp.main.view.fragment.HumanTransferFragment;

class AudioDetailTransferCallback implements HumanTransferFragment.TransferCallback {
    final AudioDetailActivity activity;

    AudioDetailTransferCallback(AudioDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTransferred(final RecordInfo recordInfo) {
        if (activity.getTransferFragment() != null)
            activity.getTransferFragment().dismissAllowingStateLoss();
        activity.finish();
    }
}
