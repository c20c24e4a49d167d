/*
 * Fragment version of the view-model base: it inflates its binding once, keeps the root view, and
 * returns the same root on later onCreateView calls. The view model, initView, initData and
 * observers are therefore set up only on first inflation. The request hooks required by
 * BaseFragment get empty bodies, so subclasses need not implement them.
 */
package com.elsavia.tjapp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.Observer;

import app.callback3.OperationResult;
import app.error.BooleanState;
import app.error.ErrorBean;

public abstract class BaseVMFragment<VM extends BaseViewModel2, T extends ViewDataBinding> extends BaseFragment {
    protected VM viewModel;
    protected View rootView;

    protected T binding;


    @Override
    public void onRequestResult(int actionId, OperationResult resultData, int arg1) {

    }

    @Override
    public void onRequestData(int actionId, byte[] rb, int length) {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A view can have only one parent, so the kept root is detached from its old container
        // before being returned again.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            // With attachToRoot false, the fragment framework adds the view to the container
            // itself.
            binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
            // The fragment, not its view lifecycle, is the owner, which matches a root view that
            // outlives single view creations.
            binding.setLifecycleOwner(this);
            rootView = binding.getRoot();
            viewModel = createViewModel();
            initView();
            initData();
            bindViewModel();
        }
        return rootView;
    }

    public VM createViewModel() {
        return null;
    }

    public void onViewModelEvent(ErrorBean t) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching happens only when createViewModel returned a model.
        if (viewModel != null)
            viewModel.detachView();
    }

    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void initData();

    private void bindViewModel() {
        if (viewModel == null) {
            return;
        }
        // Observers are registered once with the fragment as owner, because this runs only on
        // first inflation.
        viewModel.observeLoading(this, new Observer<BooleanState>() {
            @Override
            public void onChanged(BooleanState v) {
                if (v.getFlag()) {
                    // waitLayer is built in BaseFragment.onCreate, which runs before onCreateView.
                    waitLayer.show();
                } else {
                    waitLayer.hide();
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
