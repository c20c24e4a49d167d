/*
 * Screen where the user picks how to import files. Two of the choices post an ImportantEvent
 * carrying a command, 1 or -1, and close the screen. If FileImporter reports it is busy, a toast
 * is shown instead and the screen stays open. The third choice opens an OutShareImportFragment
 * dialog and reports an event through IDataUtils.
 */
package com.elsavia.tjapp.important;

import android.content.Intent;
import android.view.View;

import com.elsavia.tjapp.BaseVMActivity;
import com.elsavia.tjapp.BaseViewModel;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.transfer.view.OutShareImportFragment;
import com.elsavia.tjapp.databinding.ActivityChooseImportTypeBinding;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.ui.ToastUtils;

import java.util.HashMap;

import zy.EventPoster;
import statusbar.StatusBarUtils;

public class ChooseImportTypeActivity extends BaseVMActivity<BaseViewModel, ActivityChooseImportTypeBinding> implements View.OnClickListener {

    /**
     * Created on first use and then reused, so repeated taps don't build new dialog instances.
     */
    private OutShareImportFragment importDialog;

    @Override
    protected int getLayoutId() {
        return 2131492917;
    }

    @Override
    protected void initView() {
        StatusBarUtils.adjustTitleBar(this, binding.d);
        binding.d.setTitleBold(true);
        binding.c.setOnClickListener(this);
        binding.b.setOnClickListener(this);
        binding.a.setOnClickListener(this);

    }

    @Override
    protected void onRetry() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llImportOther:
                startImport(1);
                break;
            case R.id.llUpload:
                startImport(-1);
                break;
            case R.id.llImportOutside:
                showImportDialog();
                // The report is sent on every tap, including when the dialog was already showing.
                HashMap<String, String> notFoundMap = new HashMap<>();
                notFoundMap.put("type", "1");
                IDataUtils.reportEventInModule("H19","H190002",notFoundMap);
                break;
        }

    }

    private void startImport(int command) {
        // While the importer is busy, no event is posted; the early return also skips finish(), so
        // the user stays on this screen.
        if (FileImporter.getInstance().isBusy()) {
            ToastUtils.show(ResourceUtils.getString(2131757731));
            return;
        } else {
            EventPoster.post(new ImportantEvent(command));
        }
        finish();
    }

    private void showImportDialog() {
        if (null == importDialog) {
            importDialog = new OutShareImportFragment();
        }
        // isAdded keeps the same fragment instance from being shown a second time while it is
        // still attached.
        if (!importDialog.isAdded()) {
            importDialog.show(getSupportFragmentManager(), "notFoundDialog");
        }
    }
}
