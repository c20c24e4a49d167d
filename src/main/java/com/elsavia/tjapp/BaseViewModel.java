/*
 * Base for view models that keep a view reference between attachView and detachView, collect Rx
 * subscriptions so they can be disposed together, and publish loading and message state through
 * LiveData. Screens subscribe with observeLoading and observeMessage, while showLoading and
 * hideLoading post a fresh BooleanState each time. onCleared disposes every collected subscription
 * and nulls both LiveData fields, so the null checks in showLoading and hideLoading turn them into
 * no-ops after clearing.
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

public abstract class BaseViewModel<V extends ViewContract> extends ViewModel {
  protected V view;
  private CompositeDisposable disposables = new CompositeDisposable();
  protected MutableLiveData<BooleanState> loadingState = new MutableLiveData<>();

  protected MutableLiveData<ErrorBean> messageState = new MutableLiveData<>();

  //------------------------------------view---------------------------------

  public void attachView(V view) {
    this.view = view;
  }

  public void detachView() {
    this.view = null;
  }

  protected void addDisposable(Disposable disposable) {
    disposables.add(disposable);
  }

  protected void disposeAll() {
    // CompositeDisposable.dispose also makes it dispose any Disposable added later at once, so
    // addDisposable after this point cancels immediately.
    disposables.dispose();
  }

  @Override
  public void onCleared() {
    super.onCleared();
    disposeAll();
    // Nulling the fields is what the null checks in showLoading and hideLoading guard against.
    loadingState = null;
    messageState = null;
  }

//********************************observe********************************************

  public void observeLoading(LifecycleOwner owner, Observer<BooleanState> observer) {
    loadingState.observe(owner, observer);
  }

  public void observeMessage(LifecycleOwner owner, Observer<ErrorBean> observer) {
    messageState.observe(owner, observer);
  }

//********************************observe********************************************

  public void showLoading(){
    if(null != loadingState){
      BooleanState loadingState = new BooleanState();
      loadingState.setFlag(true);
      // postValue allows calls from any thread. Each call posts a new BooleanState, so observers
      // never share a mutated instance.
      this.loadingState.postValue(loadingState);
    }
  }

  /**
   * Mirrors showLoading with the flag set to false, posting a new instance for the same reason.
   */
  public void hideLoading(){
    if(null != loadingState){
      BooleanState loadingState = new BooleanState();
      loadingState.setFlag(false);
      this.loadingState.postValue(loadingState);
    }
  }

}
