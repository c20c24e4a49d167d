/*
 * Base activity that sets a data-binding layout as its content, may create a view model, and links
 * the model's loading and result streams to a progress dialog and an overridable event hook.
 * onCreate applies the status-bar theme and sets the content, then calls createViewModel,
 * initView, initData and bindViewModel in that order, so both init methods can use binding and
 * viewModel. The view model is detached in onDestroy.
 */
package com.elsavia.tjapp;

import android.os.Bundle;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.Observer;

import app.callback3.OperationResult;
import app.error.BooleanState;
import app.error.ErrorBean;
import statusbar.StatusBarUtils;

public abstract class BaseVMActivity<VM extends BaseViewModel2, T extends ViewDataBinding> extends BaseActivity {
    protected VM viewModel;
    public T binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNormalTheme();
        binding = DataBindingUtil.setContentView(this, getLayoutId());
        // With a lifecycle owner set, LiveData expressions in the layout update only while this
        // activity is active.
        binding.setLifecycleOwner(this);
        viewModel = createViewModel();
        initView();
        initData();
        bindViewModel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (viewModel != null) {
            viewModel.detachView();
        }
    }


    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void onOperationResult(int actionId, OperationResult resultData, int arg1) {

    }

    protected void setNormalTheme() {
        StatusBarUtils.enableStatusBar(this, true);
        StatusBarUtils.setStatusBarTransparent(this);
        // If a light status bar is not supported, a translucent dark status bar colour is used
        // instead.
        if (!StatusBarUtils.isStatusBarLightSupported(this, true)) {
            StatusBarUtils.setStatusBarColor(this, 0x55000000);
        }
    }

    protected abstract int getLayoutId();

    protected abstract void initData();

    protected abstract void initView();


    /**
     * The default null means no observers are registered and onDestroy skips detaching.
     */
    public VM createViewModel() {
        return null;
    }

    public void onViewModelEvent(ErrorBean t) {
    }

    private void bindViewModel() {
        if (viewModel == null) {
            return;
        }
        viewModel.observeLoading(this, new Observer<BooleanState>() {
            @Override
            public void onChanged(BooleanState v) {
                // A true loading flag shows the wait dialog and a false one hides it.
                if (v.getFlag()) {
                    waitLayerD.show();
                } else {
                    waitLayerD.hide();
                }
            }
        });
        viewModel.observeResult(this, new Observer<ErrorBean>() {
            @Override
            public void onChanged(ErrorBean t) {
                onViewModelEvent(t);
            }
        });
    }
}
