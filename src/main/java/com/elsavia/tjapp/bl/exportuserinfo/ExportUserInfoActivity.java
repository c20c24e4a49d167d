/*
 * Shows the signed-in account and its registration time, lets the user copy both as text, and asks
 * for an e-mail address to which the account data is exported. The activity observes the view
 * model's two LiveData fields: userInfo fills the two text views, and emailResult, posted after a
 * successful export, opens a confirmation dialog. Visitors do not fetch user info. An export is
 * submitted only when the network is up and the address passes the e-mail check.
 */
package com.elsavia.tjapp.bl.exportuserinfo;

import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.elsavia.msc.business.utils.StringUtil;
import com.elsavia.tjapp.BaseVMActivity;
import com.elsavia.tjapp.R;
import certification.SharedPrefsUtil;
import com.elsavia.tjapp.databinding.ActivityExportUserInfoBinding;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.utils.DateUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.ui.ToastUtils;
import com.elsavia.tjapp.utils.ui.dialog.CommonDialog;

import zy.AlertDialogBuilder;
import zy.ApiError;
import com.elsavia.tjapp.utils.system.NetworkUtils;
import zy.RegexUtils;
import statusbar.StatusBarUtils;

/**
 * 导出用户信息
 */
public class ExportUserInfoActivity extends BaseVMActivity<ExportUserInfoViewModel, ActivityExportUserInfoBinding> {
    /**
     * Rebuilt on every showEmailDialog call; submitEmail dismisses whichever instance is current.
     */
    private CommonDialog emailDialog;

    @Override
    protected void initData() {
        loadUserInfo();
    }

    @Override
    public void handleError(ApiError response) {
        super.handleError(response);
        // After the base handling, the code "000001" also calls showSessionInVail; it is the only
        // failure code the view model forwards from sendEmail.
        if (response != null && "000001".equals(response.getCode())) {
            showSessionInVail();
        }
    }

    @Override
    public ExportUserInfoViewModel createViewModel() {
        return new ViewModelProvider(this,
                new ViewModelProvider.NewInstanceFactory()).get(ExportUserInfoViewModel.class);
    }

    @Override
    protected void initView() {
        StatusBarUtils.setPaddingTop(this, binding.titleBar);
        // Filled from AccountManager until the fetched UserInfo replaces it with the phone number.
        binding.tvAccount.setText(AccountManager.getInstance().getmUserName());
        bindClickListeners();

        viewModel.userInfo.observe(this, new Observer<UserInfo>() {
            @Override
            public void onChanged(UserInfo info) {
                // A null value leaves both texts unchanged; the registration time is formatted by
                // DateUtils.
                if (info != null) {
                    binding.tvAccount.setText(info.getPhone());
                    binding.tvRegisterTime.setText(DateUtils.formatTime(info.getRegTime()));
                }
            }
        });

        viewModel.emailResult.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // The posted value is the address the export went to, shown after the message
                // prefix.
                showMessageDialog(s);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_export_user_info;
    }

    private void loadUserInfo() {
        // Returns when the activity reference is gone, and also for visitors: the flag defaults to
        // true when unset, so nothing is fetched until it is stored as false.
        if (weakReference == null || weakReference.get() == null)
            return;
        //体验用户，不请求用户信息
        if (SharedPrefsUtil.getBoolean3(weakReference.get(), "th_app_visitor", true))
            return;
        viewModel.fetchUserInfo();
    }

    private void bindClickListeners() {
        binding.tvCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies whatever the two text views show right now, so before info loads the time
                // part is the layout's initial text.
                StringUtil.copyTextClipboard(String.format("云记账号  %s\n账号注册时间  %s", binding.tvAccount.getText(), binding.tvRegisterTime.getText()), weakReference.get());
                ToastUtils.show(ResourceUtils.getString(R.string.copy_to_contact_tip));
            }
        });

        binding.tvExport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 输入邮箱
                showEmailDialog();
            }
        });
    }

    private void submitEmail(String email) {
        // Dismissed first so the dialog does not stay open while the request runs.
        if (emailDialog != null && emailDialog.isShowing()) {
            emailDialog.dismiss();
        }
        if (viewModel != null) {
            viewModel.sendEmail(email);
        }
    }

    private void showEmailDialog() {
        // A new dialog each time, with an empty message, replacing the field's previous reference.
        emailDialog = new CommonDialog(weakReference.get(), "", R.style.commonDialogTheme);
        // In onConfirm the network is checked before the address; on either failure a toast is
        // shown and the dialog stays open for another try.
        emailDialog.setOnInputListener(new CommonDialog.InputDialogListener() {
            @Override
            public void onConfirm(String input) {
                // 发送
                if (!NetworkUtils.isNetworkConnected()) {
                    ToastUtils.show(ResourceUtils.getString(R.string.net_unavailable_error));
                    return;
                }

                if (TextUtils.isEmpty(input) || !RegexUtils.isEmail(input)) {
                    ToastUtils.show(ResourceUtils.getString(R.string.export_user_info_email_tip));
                    return;
                }

                submitEmail(input);

            }

            @Override
            public void onCancel() {
                //取消
                emailDialog.dismiss();
            }
        });
        emailDialog.setCanceledOnTouchOutside(false);
        emailDialog.setButtonText(ResourceUtils.getString(R.string.yes_ok), ResourceUtils.getString(R.string.cancel));
        emailDialog.setTitleText(ResourceUtils.getString(R.string.export_user_info_email_title));
        emailDialog.setEditable(true);
        emailDialog.setInputHint(ResourceUtils.getString(R.string.export_user_info_hint), ResourceUtils.getColor(R.color.color_b5b6bb));
        emailDialog.setMessageVisible(false);
        if (!emailDialog.isShowing()) {
            emailDialog.show();
        }
        // Called after show so the input is on screen when focus is requested.
        emailDialog.requestInputFocus();
    }

    private void showMessageDialog(String email) {
        // Info-only dialog: no title, no negative button, and one acknowledge button with no
        // action.
        new AlertDialogBuilder.ConfirmDialogBuilder(this)
                .setTitle(null)
                .setMessage(ResourceUtils.getString(R.string.prefix_send_to_email) + email)
                .setNegativeButton(null, null)
                .setPositiveButton(ResourceUtils.getString(R.string.know), null)
                .create().show();
    }
}
