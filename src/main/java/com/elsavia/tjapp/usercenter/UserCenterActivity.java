/*
 * Hosts the user centre screen. It fits the status bar to the title bar, creates its own view
 * model and attaches itself as the view. It places a single UserFragmentNew into the content
 * container, reusing one the fragment manager has restored instead of adding a second. Activity
 * results are forwarded to that fragment.
 */
package com.elsavia.tjapp.usercenter;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.elsavia.tjapp.BaseVMActivity;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.main.view.fragment.UserFragmentNew;
import com.elsavia.tjapp.databinding.ActivityUserCenterBinding;

import statusbar.StatusBarUtils;

public class UserCenterActivity extends BaseVMActivity<UserCenterViewModel, ActivityUserCenterBinding> implements UserCenterView {
    private String TAG = this.getClass().getSimpleName();
    private UserFragmentNew userFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_center;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        StatusBarUtils.fitStatusBar(this, binding.titleBar);
        viewModel = new UserCenterViewModel();
        viewModel.attachView(this);

        FragmentManager fragmentManager = getSupportFragmentManager();
        // After recreation the fragment manager restores the previously added fragment, so looking
        // it up first avoids stacking a duplicate.
        Fragment restored = fragmentManager.findFragmentById(R.id.content_mainlayout);
        if (restored instanceof UserFragmentNew) {
            userFragment = (UserFragmentNew) restored;
        } else {
            FragmentTransaction saveTransaction = fragmentManager.beginTransaction();
            userFragment = new UserFragmentNew();
            // Added hidden and then shown in the same transaction, so the fragment ends up
            // visible.
            saveTransaction.add(R.id.content_mainlayout, userFragment).hide(userFragment);
            saveTransaction.show(userFragment);
            saveTransaction.commitAllowingStateLoss();
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // userFragment is assigned in initView, so this depends on initView having run before any
        // result arrives.
        userFragment.onActivityResult(requestCode, resultCode, data);
    }
}
