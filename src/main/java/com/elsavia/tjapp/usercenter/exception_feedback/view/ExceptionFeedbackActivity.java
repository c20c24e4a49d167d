/*
 * Collects exception feedback through three rows. Each row lazily creates one dialog (type,
 * description, contact) and reuses it, so entered values persist while the activity lives. The
 * dialogs post ToggleFlag, SwitchFlag and FlagHolder on EventBus, and the subscribers here show or
 * hide textThird, textSecond and textFirst to match. Submitting gathers the dialog values into a
 * LogUploadInfo, shows progress at 0 and calls viewModel.downloadLogs. The view model's
 * successEvent, errorEvent and progressEvent then drive the progress dialog, the success page and
 * the error toasts.
 */
package com.elsavia.tjapp.usercenter.exception_feedback.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import app.feedback.BuriedDataViewModel;

import app.databinding.ButtonListBindingBase;

import app.state.FlagHolder;
import app.state.SwitchFlag;
import app.state.ToggleFlag;

import logupload.LogException;
import logupload.LogUploadInfo;

import com.elsavia.tjapp.BaseVMActivity;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.ViewContract;
import com.elsavia.tjapp.entity.event.ResumeSyncEvent;
import com.elsavia.tjapp.usercenter.exception_feedback.dialog.InputContactDialog;
import com.elsavia.tjapp.usercenter.exception_feedback.dialog.InputExceptionDescDialog;
import com.elsavia.tjapp.usercenter.exception_feedback.dialog.SelectExceptionTypeDialog;
import com.elsavia.tjapp.usercenter.exception_feedback.dialog.UploadProgressDialog;
import com.elsavia.tjapp.utils.ui.ToastUtil;
import com.iflytek.common.log.WzhLog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@SuppressLint("DefaultLocale")
public class ExceptionFeedbackActivity extends BaseVMActivity<BuriedDataViewModel, ButtonListBindingBase> implements ViewContract {

    /**
     * Each field stays null until its row is tapped; submitFeedback skips null dialogs and leaves
     * those LogUploadInfo fields unset.
     */
    SelectExceptionTypeDialog typeDialog;
    InputExceptionDescDialog descDialog;
    InputContactDialog contactDialog;
    UploadProgressDialog progressDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exception_feedback;
    }

    @Override
    protected void initData() {

    }

    /**
     * The null check is needed because the progress dialog exists only after the first
     * updateProgress call.
     */
    public void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public BuriedDataViewModel createViewModel() {
        return ViewModelProviders.of(this).get(BuriedDataViewModel.class);
    }

    public void showContactDialog() {
        if (contactDialog == null) {
            contactDialog = new InputContactDialog();
        }
        // Reusing one instance keeps contactText between openings; the fragment tag is empty.
        contactDialog.show(getSupportFragmentManager(), "");
    }

    public void showDescDialog() {
        if (descDialog == null) {
            descDialog = new InputExceptionDescDialog();
        }
        descDialog.show(getSupportFragmentManager(), "");
    }

    @Override
    protected void initView() {
        // The isRegistered check is needed because EventBus throws if the same subscriber
        // registers twice, for example if initView runs again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        binding.linearThird.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTypeDialog();
            }
        });
        binding.linearSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDescDialog();
            }
        });
        binding.linearFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showContactDialog();
            }
        });
        binding.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitFeedback();
            }
        });
        // A false value only closes the progress dialog; the success page opens only on true.
        viewModel.successEvent.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                dismissProgress();
                if (aBoolean) {
                    openSuccessPage();
                }
            }
        });
        viewModel.errorEvent.observe(this, new Observer<LogException>() {
            @Override
            public void onChanged(LogException exception) {
                // The code and message are logged before the toast so that failures show up in the
                // log.
                WzhLog.e("exception_feedback", String.format("error:%d>>>message:%s", exception.getCode(), exception.getMessage()));
                dismissProgress();
                // Codes 200008, 200009 and 200010 get specific messages; any other code falls to
                // the generic retry toast.
                switch (exception.getCode()) {
                    case 200008:
                        ToastUtil.showShortTextToast("录音中无法上传，请结束录音后重试");
                        break;
                    case 200009:
                        ToastUtil.showShortTextToast("网络开小差了，请稍后再试");
                        break;
                    case 200010:
                        ToastUtil.showShortTextToast("上传失败，请断开录音笔的数据线连接后重试");
                        break;
                    default:
                        ToastUtil.showShortTextToast("上传失败，请重试");
                        break;
                }
            }
        });
        viewModel.progressEvent.observe(this, new Observer<Double>() {
            @Override
            public void onChanged(Double progress) {
                // The Double is truncated, so 57.9 is shown as 57%.
                updateProgress(progress.intValue());
                WzhLog.i("exception_feedback", "progress:" + progress);
            }
        });
    }

    public void showTypeDialog() {
        if (typeDialog == null) {
            typeDialog = new SelectExceptionTypeDialog();
        }
        typeDialog.show(getSupportFragmentManager(), "");
    }

    public void updateProgress(int percent) {
        if (progressDialog == null) {
            progressDialog = new UploadProgressDialog(this);
        }
        progressDialog.updateProgress(percent);
    }

    private void submitFeedback() {
        LogUploadInfo info = new LogUploadInfo();
        if (typeDialog != null) {
            // The selected types go into setUserId, the description into setDeviceId and the
            // contact into setFilePath.
            info.setUserId(typeDialog.getSelectedTypes());
        }
        if (descDialog != null) {
            info.setDeviceId(descDialog.getDescText());
        }
        if (contactDialog != null) {
            info.setFilePath(contactDialog.getContactText());
        }
        // Showing the non-cancelable progress dialog at 0 before the call covers the screen, so
        // the submit button can't be tapped again during the upload.
        updateProgress(0);
        viewModel.downloadLogs(info);
    }

    private void openSuccessPage() {
        startActivity(new Intent(this, UploadExceptionSuccessActivity.class));
    }

    @Override
    protected void onDestroy() {
        // ResumeSyncEvent is posted before unregistering. The progress dialog is dismissed so no
        // dialog window outlives the activity.
        EventBus.getDefault().post(new ResumeSyncEvent());
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        dismissProgress();
        super.onDestroy();
    }

    @Subscribe
    public void onEvent(ToggleFlag message) {
        // A true flag shows the marker; false uses GONE, which also removes it from layout.
        if (message.getFlag()) {
            binding.textThird.setVisibility(View.VISIBLE);
        } else {
            binding.textThird.setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void onEvent(SwitchFlag message) {
        if (message.getFlag()) {
            binding.textSecond.setVisibility(View.VISIBLE);
        } else {
            binding.textSecond.setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void onEvent(FlagHolder message) {
        if (message.getFlag()) {
            binding.textFirst.setVisibility(View.VISIBLE);
        } else {
            binding.textFirst.setVisibility(View.GONE);
        }
    }
}
