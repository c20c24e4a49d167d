/*
 * Presents a firmware update prompt and hands the update flow to H1OtaVM and H1OtaViewAdapter. The
 * constructor stores its options, then init inflates the layout and builds the adapter with weak
 * references to the context and this dialog. It then creates the view model and fills in the
 * version text and release notes. Clicks are forwarded to the view model. Every close path shown
 * here ends in the overridden dismiss, which tears down the view model and adapter before the
 * window closes.
 */
package com.elsavia.tjapp.tellador.ota.ui;

import android.app.Dialog;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.StyleRes;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.response.DeviceVersionEntity;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.ViewUtils;
import com.elsavia.tjapp.viewmodel.viewadapter.H1OtaViewAdapter;
import com.elsavia.tjapp.viewmodel.vm.H1OtaVM;

import blestate.PenCommandManager;

import java.lang.ref.WeakReference;

import ota.OtaCallback;

import app.databinding.DialogActionBinding;

public class H1OtaDialog extends Dialog implements View.OnClickListener {

    private DialogActionBinding binding;
    private OtaCallback callback;
    private DeviceVersionEntity versionEntity;
    private boolean hideCancel;
    private boolean forced;
    FragmentActivity activity;
    private H1OtaVM viewModel;
    private H1OtaViewAdapter viewAdapter;

    /**
     * Fields are assigned before init because init reads versionEntity, forced and hideCancel.
     * versionEntity must be non-null, since init dereferences it.
     */
    public H1OtaDialog(FragmentActivity context, @StyleRes int resId, DeviceVersionEntity versionEntity, boolean forced, boolean hideCancel) {
        super(context, resId);
        this.versionEntity = versionEntity;
        this.forced = forced;
        this.hideCancel = hideCancel;
        init(context);
    }

    private void init(FragmentActivity context) {
        activity = context;
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.dialog_ota_update, null, false);
        setContentView(binding.getRoot());
        viewAdapter = new H1OtaViewAdapter(binding, new WeakReference<>(getContext()), new WeakReference<>(this));
        viewModel = new H1OtaVM(viewAdapter, versionEntity);
        viewModel.registerEventBus();
        // The adapter links back to the view model only through a weak reference.
        viewAdapter.setOtaViewModelRef(new WeakReference<>(viewModel));
        binding.buttonAction.setOnClickListener(this);
        binding.textSecond.setOnClickListener(this);
        ViewUtils.setUnderline(binding.textSecond);
        setCanceledOnTouchOutside(false);
        // Any OTA already under way in PenCommandManager is cancelled before this prompt's flow
        // begins.
        PenCommandManager.getInstance().cancelOta();
        binding.textFifth.setText(ResourceUtils.getFormatString(R.string.tellador_ota_version, versionEntity.getLatestVersion()));
        binding.textFourth.setMovementMethod(ScrollingMovementMethod.getInstance());
        binding.textFourth.setText(versionEntity.getLatestVersionInfo());

        // A forced update starts during construction, so it begins before setCallback can be
        // called on the new dialog.
        if (forced) {
            viewModel.startOta();
        }

        if (hideCancel) {
            binding.textSecond.setVisibility(View.GONE);
        }
        // Records whether this update is optional, which is the inverse of forced.
        IDataUtils.setOtaOptional(!forced);
    }

    /**
     * Notifies the callback, when one is set, then closes; the dismiss override performs the
     * teardown.
     */
    public void cancelUpdate() {
        if (callback != null) {
            callback.onCancel();
        }
        dismiss();
    }

    public void dismissWithCallback() {
        if (callback != null) {
            callback.onOtaSuccess();
        }
        dismiss();
    }

    /**
     * Only replaces the stored field. The texts and view model set up in init keep the entity
     * given to the constructor.
     */
    public void setVersionEntity(DeviceVersionEntity versionEntity) {
        this.versionEntity = versionEntity;
    }

    public void setCallback(OtaCallback listener) {
        this.callback = listener;
    }

    @Override
    public void dismiss() {
        // Every close path, including cancelUpdate and dismissWithCallback, reaches this teardown
        // before the window goes away.
        viewModel.destroy();
        viewAdapter.onAdapterDestroy();
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        // Only these two view ids are acted on; a click from any other view is ignored.
        if (v.getId() == R.id.download_btn) {
            // 开始下载、继续下载、重新下载
            viewModel.onDownloadClick();
        } else if (v.getId() == R.id.bottom_tip_text) {
            // 取消更新
            viewModel.onTipClick();
        }
    }
}
