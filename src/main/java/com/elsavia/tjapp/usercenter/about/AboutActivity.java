/*
 * Shows the app's "about" screen, closes it on the title bar's back button, and lets the user
 * start an update check or open the ICP filing site in a browser. The version name comes from the
 * view model and is written into the title bar's left text. An update check goes onClick →
 * checkVisitorThenUpdate. While the stored visitor flag is true, it shows the agreement dialog
 * first. Otherwise requestVersionCheck shows a loading indicator and asks a reused
 * VersionUpdateManager to run. The reply comes back through onOperationResult under request id
 * 9001, which hides the loading indicator and hands the result back to that same manager.
 */
package com.elsavia.tjapp.usercenter.about;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.elsavia.tjapp.BaseVMActivity;
import com.elsavia.tjapp.DoneCallback;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.ViewContract;
import com.elsavia.tjapp.utils.UserSessionHelper;
import com.iflytek.common.view.bar.TitleBarClickListener;

import app.databinding.TitleBarLayoutBinding;

import app.parse.VersionUpdateManager;

import app.callback3.OperationResult;

import certification.SharedPrefsUtil;

import statusbar.StatusBarUtils;

import com.elsavia.tjapp.usercenter.about.AboutViewModel;

public class AboutActivity extends BaseVMActivity<AboutViewModel, TitleBarLayoutBinding> implements ViewContract, View.OnClickListener {
    /**
     * Created lazily by the first update check and then reused, so the reply in onOperationResult
     * reaches the manager that started the request; it stays null if no check was run.
     */
    private VersionUpdateManager presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initData() {
        binding.leftText.setText(viewModel.getVersionName());
    }

    @Override
    protected void initView() {
        StatusBarUtils.fitTitleBar(this, binding.titleBar);
        // The view model is built here rather than injected, and this activity is attached to it
        // as the ViewContract that receives its results.
        viewModel = new AboutViewModel();
        viewModel.attachView(this);
        initListeners();
    }

    private void initListeners() {
        binding.titleBar.setTitleBarClickListener(new TitleBarClickListener() {
            @Override
            public void rightTextClick() {
            }

            @Override
            public void onBackClick() {
                finish();
            }
        });
        binding.messageText.setOnClickListener(this);
        binding.contentLayout.setOnClickListener(this);
    }

    @Override
    public void onOperationResult(int version, OperationResult result, int requestId) {
        // Only the update-check reply (id 9001) is handled; other request ids are ignored.
        if (requestId == 9001) {
            dismissLoading();
            if (presenter != null) {
                presenter.handleVersionResponse(result, null);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks on any view other than these two ids do nothing.
        if (v.getId() == R.id.ll_app_version_check) {
            checkVisitorThenUpdate();
        } else if (v.getId() == R.id.ll_icp) {
            openIcpWebsite();
        }
    }

    private void checkVisitorThenUpdate() {
        // The visitor flag defaults to true when it was never stored, so a fresh install goes
        // through the agreement dialog.
        if (SharedPrefsUtil.getBoolean3(AboutActivity.this, "th_app_visitor", true)) {
            UserSessionHelper userSessionHelper = new UserSessionHelper();
            userSessionHelper.showAgreementDialog(this, new DoneCallback() {
                @Override
                public void onDone() {
                    // Re-enters checkVisitorThenUpdate, which reads the flag again, so the check
                    // runs only once the dialog flow has set the flag to false.
                    recheckVersion(AboutActivity.this);
                }
            });
        } else {
            requestVersionCheck();
        }
    }

    private void openIcpWebsite() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://beian.miit.gov.cn/"));
        startActivity(intent);
    }

    private void requestVersionCheck() {
        showLoading();
        if (presenter == null) {
            // The second argument 1 is passed through unchanged to the manager.
            presenter = new VersionUpdateManager(weakReference, 1);
        }
        presenter.notifyError(AboutActivity.this);
    }

    /**
     * Static bridge used from the anonymous DoneCallback to reach the private check method.
     */
    static void recheckVersion(AboutActivity aboutActivity) {
        aboutActivity.checkVisitorThenUpdate();
    }
}
