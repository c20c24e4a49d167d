/*
 * Base view model that holds an attached view, gathers RxJava subscriptions for disposal, and
 * publishes loading and result states through LiveData. Subclasses pass each subscription to
 * addDisposable. onCleared disposes all of them and nulls both LiveData fields, after which
 * showLoading and hideLoading do nothing.
 */
package com.elsavia.tjapp;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import app.error.BooleanState;
import app.error.ErrorBean;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class BaseViewModel2<V extends ViewContract> extends ViewModel {
    protected V view;
    private CompositeDisposable disposables;
    protected MutableLiveData<BooleanState> loadingState;
    protected  MutableLiveData<ErrorBean> resultState;

    public BaseViewModel2() {
        this.disposables = new CompositeDisposable();
        this.loadingState = new MutableLiveData<>();
        this.resultState = new MutableLiveData<>();
    }

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        this.view = null;
    }

    public boolean isViewAttached() {
        return view != null;
    }

    @Override
    public void onCleared() {
        super.onCleared();
        clearDisposables();
        // Nulled after clearing so that late showLoading or hideLoading calls skip posting;
        // observeLoading and observeResult must therefore be called before the model is cleared.
        this.loadingState=null;
        this.resultState=null;
    }

    protected void addDisposable(Disposable disposable) {
        this.disposables.add(disposable);
    }

    protected void clearDisposables() {
        // Cancels every added subscription; a CompositeDisposable that has been disposed also
        // disposes anything added to it later, right away.
        this.disposables.dispose();
    }

    public void showLoading() {
        if(loadingState!=null) {
            BooleanState booleanState=new BooleanState();
            booleanState.setFlag(true);
            // postValue allows calls from any thread; observers receive the value later on the
            // main thread, and rapid successive posts may deliver only the last one.
            loadingState.postValue(booleanState);
        }
    }

    public void hideLoading() {
        if(loadingState!=null) {
            BooleanState booleanState=new BooleanState();
            booleanState.setFlag(false);
            loadingState.postValue(booleanState);
        }
    }

    public void observeLoading(LifecycleOwner owner, Observer<BooleanState> observer){
        loadingState.observe(owner,observer);
    }

    public void observeResult(LifecycleOwner owner, Observer<ErrorBean> observer){
        resultState.observe(owner,observer);
    }
}
