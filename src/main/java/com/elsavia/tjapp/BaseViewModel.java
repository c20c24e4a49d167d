package com.elsavia.tjapp;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import zy.DisposableSet;
import zy.Disposable;
import zy.LoadingState;
import zy.MessageState;

/**
 * Base for view models. It holds the attached view, the disposables it owns and two LiveData
 * streams. onCleared releases all of them.
 */
public abstract class BaseViewModel<V extends BaseView> extends ViewModel {
  protected V view;
  private DisposableSet disposables = new DisposableSet();
  protected MutableLiveData<LoadingState> loadingState = new MutableLiveData<>();

  protected MutableLiveData<MessageState> messageState = new MutableLiveData<>();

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
    disposables.dispose();
  }

  @Override
  public void onCleared() {
    super.onCleared();
    disposeAll();
    // After this, showLoading and hideLoading skip posting. observeLoading and observeMessage
    // still dereference the fields, so they must run before clearing.
    loadingState = null;
    messageState = null;
  }

//********************************observe********************************************

  public void observeLoading(LifecycleOwner owner, Observer<LoadingState> observer) {
    loadingState.observe(owner, observer);
  }

  public void observeMessage(LifecycleOwner owner, Observer<MessageState> observer) {
    messageState.observe(owner, observer);
  }

//********************************observe********************************************

  public void showLoading(){
    if(null != loadingState){
      LoadingState loadingState = new LoadingState();
      loadingState.setLoading(true);
      // postValue allows calls from any thread. Each call posts a new LoadingState, so observers
      // never share a mutated instance.
      this.loadingState.postValue(loadingState);
    }
  }

  public void hideLoading(){
    if(null != loadingState){
      LoadingState loadingState = new LoadingState();
      loadingState.setLoading(false);
      this.loadingState.postValue(loadingState);
    }
  }

}
