/*
 * Screen that collects an exception report and uploads it through ExceptionFeedbackViewModel.
 * Three dialogs are created on first use and gather the type selection, the description and the
 * contact. submitFeedback copies whatever they hold into a FeedbackRequest, opens the progress
 * dialog at 0 and starts the upload. The view model's three LiveData fields drive the rest:
 * progress updates the dialog, an error closes it and shows a toast chosen by code, and success
 * closes it and opens UploadExceptionSuccessActivity. EventBus events toggle three layouts, and
 * the activity stays registered with the bus from initView until onDestroy.
 */
package com.elsavia.tjapp.exception_feedback.view;

import log.AppLogger;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;

import androidx.annotation.IntRange;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.elsavia.tjapp.BaseVMActivity;
import com.elsavia.tjapp.ExceptionFeedbackView;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.databinding.ActivityExceptionFeedbackBinding;
import com.elsavia.tjapp.entity.event.ResumeSyncEvent;
import com.elsavia.tjapp.exception_feedback.dialog.ExceptionProgressDialog;
import com.elsavia.tjapp.exception_feedback.dialog.InputContactDialog;
import com.elsavia.tjapp.exception_feedback.dialog.InputExceptionDescDialog;
import com.elsavia.tjapp.exception_feedback.dialog.SelectExceptionTypeDialog;
import com.elsavia.tjapp.exception_feedback.viewmodel.ExceptionFeedbackViewModel;
import com.elsavia.tjapp.utils.ui.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import zy.ExceptionContactEvent;
import zy.ExceptionDescriptionEvent;
import zy.ContentVisibilityEvent;
import zy.FeedbackException;
import zy.FeedbackRequest;

/**
 * 上传异常反馈
 */
@SuppressLint("DefaultLocale")
public class ExceptionFeedbackActivity extends BaseVMActivity<ExceptionFeedbackViewModel, ActivityExceptionFeedbackBinding> implements ExceptionFeedbackView {

    /**
     * Created on the first updateProgress call and reused for every later submit; it stays null
     * until then, which dismissProgress checks.
     */
    ExceptionProgressDialog progressDialog;

    /**
     * Each dialog field is created on first open and kept, so selections or text entered earlier
     * are still there when submitFeedback reads them.
     */
    InputContactDialog contactDialog;

    InputExceptionDescDialog descDialog;

    SelectExceptionTypeDialog selectTypeDialog;

    @Override
    protected void initView() {
        // The check keeps a repeated initView call from registering twice, which EventBus rejects
        // with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        binding.typeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExceptionTypeDialog();
            }
        });
        binding.descButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExceptionDescDialog();
            }
        });
        binding.contactButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showContactDialog();
            }
        });
        binding.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitFeedback();
            }
        });
        // Any result closes the progress dialog, but only true opens the success page; false just
        // closes the dialog.
        viewModel.successLiveData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean success) {
                dismissProgress();
                if (success) {
                    openSuccessPage();
                }
            }
        });
        viewModel.errorLiveData.observe(this, new Observer<FeedbackException>() {
            @Override
            public void onChanged(FeedbackException e) {
                // The code and message are logged before the code picks a toast. 200009 is what
                // the view model posts when the network is not connected, and codes without their
                // own case, such as 200000, 200005, 200006 or 200007, get the generic retry
                // message.
                AppLogger.error("exception_feedback", String.format("error:%d>>>message:%s", e.getCode(), e.getMessage()));
                dismissProgress();
                switch (e.getCode()) {
                    case 200010: {
                        ToastUtils.showToast("上传失败，请断开录音笔的数据线连接后重试");
                        break;
                    }
                    case 200009:
                        ToastUtils.showToast("网络开小差了，请稍后再试");
                        break;
                    case 200008:
                        ToastUtils.showToast("录音中无法上传，请结束录音后重试");
                        break;
                    default:
                        ToastUtils.showToast("上传失败，请重试");
                        break;
                }

            }
        });
        viewModel.progressLiveData.observe(this, new Observer<Double>() {
            @Override
            public void onChanged(Double aDouble) {
                // intValue truncates, so 74.9 shows as 74; values run 0 to 50 while progress is
                // pulled and 50 to 100 while the log file uploads.
                updateProgress(aDouble.intValue());
                AppLogger.info("exception_feedback", "progress:" + aDouble);
            }
        });
    }

    @Override
    protected void initData() {

    }

    /**
     * Each of the three handlers shows or hides one layout from the event's visible flag; GONE
     * also frees the layout's space.
     */
    @Subscribe
    public void onEvent(ContentVisibilityEvent event) {
        if (event.isVisible()) {
            binding.contentLayout.setVisibility(View.VISIBLE);
        } else {
            binding.contentLayout.setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void onEvent(ExceptionDescriptionEvent event) {
        if (event.isVisible()) {
            binding.descriptionLayout.setVisibility(View.VISIBLE);
        } else {
            binding.descriptionLayout.setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void onEvent(ExceptionContactEvent event) {
        if (event.isVisible()) {
            binding.contactLayout.setVisibility(View.VISIBLE);
        } else {
            binding.contactLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // ResumeSyncEvent is posted every time this screen is destroyed, before it unregisters,
        // and the progress dialog is closed before the base class finishes destroying.
        EventBus.getDefault().post(new ResumeSyncEvent());
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        dismissProgress();
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exception_feedback;
    }

    @Override
    public ExceptionFeedbackViewModel createViewModel() {
        return ViewModelProviders.of(this).get(ExceptionFeedbackViewModel.class);
    }

    /**
     * 联系方式
     */
    public void showContactDialog() {
        if (contactDialog == null) {
            contactDialog = new InputContactDialog();
        }
        // The same instance is shown again with an empty tag on every click.
        contactDialog.show(getSupportFragmentManager(), "");
    }

    /**
     * 描述
     */
    public void showExceptionDescDialog() {
        if (descDialog == null) {
            descDialog = new InputExceptionDescDialog();
        }
        descDialog.show(getSupportFragmentManager(), "");
    }

    /**
     * 异常分类
     */
    public void showExceptionTypeDialog() {
        if (selectTypeDialog == null) {
            selectTypeDialog = new SelectExceptionTypeDialog();
        }
        selectTypeDialog.show(getSupportFragmentManager(), "");
    }

    /**
     * 提交反馈
     */
    private void submitFeedback() {
        // A dialog that was never opened is still null, so its field is left unset in the request.
        FeedbackRequest feedbackRequest = new FeedbackRequest();
        if (selectTypeDialog != null) {
            feedbackRequest.setTypes(selectTypeDialog.getSelectedNames());
        }
        if (descDialog != null) {
            feedbackRequest.setDescription(descDialog.getDescription());
        }
        if (contactDialog != null) {
            feedbackRequest.setContact(contactDialog.getContact());
        }
        // The dialog is shown at 0 before the call, so it also appears when the view model fails
        // at once on its network check and is closed again by the error observer.
        updateProgress(0);
        viewModel.uploadFeedback(feedbackRequest);
    }

    /**
     * 打开结果页面
     */
    private void openSuccessPage() {
        Intent intent = new Intent(this, UploadExceptionSuccessActivity.class);
        startActivity(intent);
    }

    /**
     * 更新进度框
     *
     * @param percent 百分比
     */
    public void updateProgress(@IntRange(from = 0, to = 100) int percent) {
        // The dialog is built with this activity as context on the first call; later calls only
        // set the percent.
        if (progressDialog == null) {
            progressDialog = new ExceptionProgressDialog(this);
        }
        progressDialog.setProgress(percent);
    }

    /**
     * 隐藏进度框
     */
    public void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
