/*
 * On a transfer result, closes the module's novice gift dialog when present and ignores the
 * record; dismissAllowingStateLoss lets this run even after the host's state has been saved.
 */
package app.filelist;

import com.elsavia.tjapp.entity.response.RecordInfo;
import com.elsavia.tjapp.main.view.fragment.HumanTransferFragment;

class DismissDialogListener2 implements HumanTransferFragment.TransferCallback {
    final FileListModule fileListModule;

    DismissDialogListener2(FileListModule fileListModule) {
        this.fileListModule = fileListModule;
    }

    @Override
    public void onTransferResult(RecordInfo recordInfo) {
        if (fileListModule.getNoviceGiftDialog() != null) {
            fileListModule.getNoviceGiftDialog().dismissAllowingStateLoss();
        }
    }
}
