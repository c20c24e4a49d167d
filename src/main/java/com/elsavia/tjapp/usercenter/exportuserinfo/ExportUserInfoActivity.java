/*
 * Shows the account's phone number and registration date, lets the user copy both to the
 * clipboard, and lets them request an export of their data to an email address. initView registers
 * observers on two AccountViewModel LiveData streams. userInfo fills the text fields, and
 * bindEmailResult opens a success dialog. initData asks the view model to fetch user info, but
 * only when the stored visitor flag is false. The email dialog checks the network and the address
 * before sendEmail closes it and calls bindEmail. The result then comes back through the
 * bindEmailResult observer.
 */
package com.elsavia.tjapp.usercenter.exportuserinfo;

import android.text.TextUtils;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.account.AccountViewModel;
import app.account.UserInfo;
import app.databinding.PageTitleBinding;
import app.error.ErrorBean;

import com.elsavia.msc.business.utils.StringUtil;
import com.elsavia.tjapp.BaseVMActivity;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.customui.dialog.TjDialog;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.utils.DateTimeUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.system.NetworkUtils;
import com.elsavia.tjapp.utils.ui.ToastUtil;
import com.elsavia.tjapp.utils.ui.dialog.BaseEditTextDialog;
import com.iflytek.common.utils.CommonUtils;

import statusbar.StatusBarUtils;

import certification.SharedPrefsUtil;

/**
 * 导出用户信息
 */
public class ExportUserInfoActivity extends BaseVMActivity<AccountViewModel, PageTitleBinding> {
    /**
     * Replaced with a new dialog on every fourth-text click; kept so the listener's onCancel and
     * sendEmail can dismiss the current instance.
     */
    private BaseEditTextDialog emailDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_export_user_info;
    }

    @Override
    protected void initData() {
        // Visitors skip the fetch, so the fields keep whatever initView put there.
        checkVisitor();
    }

    @Override
    public void onViewModelEvent(ErrorBean t) {
        super.onViewModelEvent(t);
        if (t != null) {
            // Error code "000001" additionally shows the session-invalid prompt; every other code
            // gets only the superclass handling above.
            if ("000001".equals(t.getCode())) {
                showSessionInVail();
            }
        }
    }

    @Override
    protected void initView() {
        StatusBarUtils.adjustTitleBar(this, binding.titleBar);
        // Placeholder until userInfo arrives; the observer then overwrites this field with the
        // phone number.
        binding.firstText.setText(AccountManager.getInstance().getmUserName());
        setClickListeners();

        viewModel.userInfo.observe(this, new Observer<UserInfo>() {
            @Override
            public void onChanged(UserInfo userInfo) {
                // A null emission leaves both fields unchanged rather than clearing them.
                if (userInfo != null) {
                    binding.firstText.setText(userInfo.getPhone());
                    binding.thirdText.setText(DateTimeUtils.formatChineseDateYmd(userInfo.getRegTime()));
                }
            }
        });

        viewModel.bindEmailResult.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String t) {
                // The emitted string is appended to the success message, so the view model is
                // expected to emit the address that was bound.
                showSendSuccessDialog(t);
            }
        });
    }

    private void checkVisitor() {
        // With no live context the shared-preferences lookup cannot run, so no fetch is made.
        if (weakReference == null || weakReference.get() == null) return;
        // The default of true means a missing flag is treated as visitor mode and nothing is
        // fetched.
        if (SharedPrefsUtil.getBoolean3(weakReference.get(), "th_app_visitor", true)) {
            return;
        }
        //登录状态，执行接口
        viewModel.fetchUserInfo();
    }

    private void setClickListeners() {
        binding.secondText.setOnClickListener(v -> {
            // Reads the texts currently on screen, so copying before the fetch completes copies
            // the user name and an unfilled date field.
            String content = String.format("\u793a\u4f8b\u5e94\u7528\u8d26\u53f7  %s\n\u8d26\u53f7\u6ce8\u518c\u65f6\u95f4  %s",
                    binding.firstText.getText(), binding.thirdText.getText());
            StringUtil.copyTextClipboard(content, weakReference.get());
            ToastUtil.postShortCustomToast(ResourceUtils.getString(R.string.copy_tips2));
        });

        binding.fourthText.setOnClickListener(v -> showEmailDialog());
    }

    private void showEmailDialog() {
        // An empty string is passed as the dialog's initial content; the style gives the shared
        // dialog look.
        emailDialog = new BaseEditTextDialog(weakReference.get(), "", R.style.TjDialog);
        emailDialog.setListener(new BaseEditTextDialog.InputListener() {
            @Override
            public void onConfirm(String content) {
                // Checked before validation; on failure the dialog stays up so the user can retry
                // once online.
                if (!NetworkUtils.isNetworkConnected()) {
                    ToastUtil.postShortCustomToast(ResourceUtils.getString(R.string.new_net_error));
                    return;
                }
                // Empty or malformed input only toasts and returns, leaving the dialog open for
                // correction.
                if (!TextUtils.isEmpty(content) && CommonUtils.isEmail(content)) {
                    sendEmail(content);
                } else {
                    ToastUtil.postShortCustomToast(ResourceUtils.getString(R.string.txt_email_error));
                }
            }

            @Override
            public void onCancel() {
                emailDialog.dismiss();
            }
        });
        emailDialog.setCanceledOnTouchOutside(false);
        emailDialog.setButtonTexts(ResourceUtils.getString(R.string.export_text1), ResourceUtils.getString(R.string.cancel));
        emailDialog.setTitleText(ResourceUtils.getString(R.string.txt_email_title));
        // Confirming does not close the dialog here; sendEmail dismisses it explicitly, only after
        // the address has passed both checks.
        emailDialog.setKeepOpen(true);
        emailDialog.setHint(ResourceUtils.getString(R.string.txt_email_hint), ResourceUtils.getColor(R.color.color_29000000));
        emailDialog.setBoldText(false);
        // The dialog is brand new, so this guard normally passes and show runs before focus is
        // requested.
        if (!emailDialog.isShowing()) {
            emailDialog.show();
        }
        emailDialog.requestFocusDelayed();
    }

    private void sendEmail(String email) {
        // The dialog is closed before the request, so a second confirm cannot fire while bindEmail
        // is in flight.
        if (emailDialog != null && emailDialog.isShowing()) {
            emailDialog.dismiss();
        }
        if (viewModel != null) {
            viewModel.bindEmail(email);
        }
    }

    /**
     * 显示发送成功
     *
     * @param email 邮箱
     */
    private void showSendSuccessDialog(String email) {
        // Null left-button arguments and a right button with a null listener give a single
        // acknowledge button.
        new TjDialog.Builder(this)
                .setTitle(null)
                .setMessageText(ResourceUtils.getString(R.string.txt_email_send_success) + email)
                .setLeftButton(null, null)
                .setRightButtonText(ResourceUtils.getString(R.string.know), null)
                .create().show();
    }

    @Override
    public AccountViewModel createViewModel() {
        // NewInstanceFactory builds AccountViewModel through its no-argument constructor, scoped
        // to this activity's ViewModelStore.
        return new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(AccountViewModel.class);
    }
}
