/*
 * Lets the user pick an import source. Phone or album posts an ImportantEvent with type -1 or 1
 * and closes the screen. The other option opens a not-found dialog fragment and reports an event
 * through IDataUtils. While ImportFileManager is copying, both imports show a toast instead. The
 * dialog fragment is cached in a field and reused across taps.
 */
package com.elsavia.tjapp.home.important;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.elsavia.tjapp.BaseVMActivity;
import com.elsavia.tjapp.BaseViewModel2;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.transfer.view.OutShareImportFragment;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.ui.ToastUtil;

import app.copyfile.ImportFileManager;
import com.elsavia.tjapp.important.ImportantEvent;
import app.databinding.ActivityChooseImportTypeBinding;

import statusbar.StatusBarUtils;
import event.EventPoster;

import java.util.HashMap;

/**
 * 选择导入类型界面。
 *
 */
public class ChooseImportTypeActivity extends BaseVMActivity<BaseViewModel2, ActivityChooseImportTypeBinding> implements View.OnClickListener {

    /**
     * 未找到弹窗。
     */
    private OutShareImportFragment importFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_import_type;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        StatusBarUtils.fitTitleBar(ChooseImportTypeActivity.this, binding.titleBar);
        binding.titleBar.setTitleBold(true);
        binding.firstLayout.setOnClickListener(this);
        binding.secondLayout.setOnClickListener(this);
        binding.thirdLayout.setOnClickListener(this);
    }

    // 发送导入类型事件并关闭页面；导入进行中时仅提示。
    private void startImport(int importType) {
        // The screen stays open so the user sees the toast and can retry after the copy ends.
        if (ImportFileManager.getInstance().isCopying()) {
            ToastUtil.postShortCustomToast(ResourceUtils.getString(R.string.txt_import_is_running));
            return;
        }
        EventPoster.post(new ImportantEvent(importType));
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_type_phone) {
            // 从手机导入。
            startImport(-1);
        } else if (v.getId() == R.id.ll_type_another) {
            // 其余方法。
            showNotFoundDialog();
            HashMap<String, String>  extra = new HashMap<>();
            extra.put("type","1");
            IDataUtils.reportEventInModule("H19", "H190002", extra);
        } else if (v.getId() == R.id.ll_type_album) {
            // 从相册选择。
            startImport(1);
        }
    }

    /**
     * 显示未找到弹窗。
     */
    private void showNotFoundDialog() {
        FragmentManager fm = getSupportFragmentManager();
        // showNow throws once state is saved, so a finishing, destroyed or state-saved activity
        // skips the dialog.
        if (isFinishing() || isDestroyed() || fm.isStateSaved()) {
            return;
        }
        // The tag check prevents a second copy while one is already attached.
        if(fm.findFragmentByTag("notFoundDialog") != null){
            return;
        }

        if (importFragment == null) {
            importFragment = new OutShareImportFragment();
        }
        if (!importFragment.isAdded()) {
            try {
                importFragment.showNow(fm, "notFoundDialog");
            } catch (IllegalStateException illegalStateException) {
                // Dropping the instance makes the next tap build a fresh fragment rather than
                // retry one left in a failed state.
                importFragment = null;
            }

        }
    }
}
