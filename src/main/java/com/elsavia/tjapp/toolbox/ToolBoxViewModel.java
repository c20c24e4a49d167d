/*
 * Requests the current user from a repository and passes the outcome to the attached view. A
 * non-null entity goes to onUserInfoLoaded. A null entity, a failure callback or a request error
 * all go to onUserInfoError. Every path that would reach the view first returns early when no view
 * is attached.
 */
package com.elsavia.tjapp.toolbox;

import android.annotation.SuppressLint;

import com.elsavia.tjapp.BaseViewModel2;
import com.elsavia.tjapp.entity.CurrentUserEntity;
import com.elsavia.tjapp.request.ResultCallback;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import zy.OnCompleteAction;

public class ToolBoxViewModel extends BaseViewModel2<ToolBoxContract.InvalidFileView> {

    /**
     * Set in the constructor; loadCurrentUser does nothing while it is null.
     */
    private ToolBoxRepository ocrRepository;

    public ToolBoxViewModel() {
        this.ocrRepository = new ToolBoxRepository();
    }

    @SuppressLint("CheckResult")
    public void loadCurrentUser() {
        if (ocrRepository != null) {
            // holds the subscription so the callbacks can dispose it
            final Disposable[] disposables = new Disposable[1];
            // The slot is filled only after subscribe returns, so a callback that runs first sees
            // null, which is why both dispose paths null-check it.
            disposables[0] =
                    ocrRepository.getCurrentUser().subscribe(new ResultCallback() {
                        @Override
                        protected void onSuccess(Object o) {
                            // The success payload is cast to CurrentUserEntity; any other type
                            // throws ClassCastException here.
                            onUserLoaded((CurrentUserEntity) o);
                        }

                        protected void onUserLoaded(CurrentUserEntity currentUserEntity) {
                            // Without an attached view the result is dropped silently.
                            if (view == null) {
                                return;
                            }
                            if (currentUserEntity != null) {
                                view.onUserInfoLoaded(currentUserEntity);
                            }else {
                                view.onUserInfoError();
                            }
                        }

                        @Override
                        protected void onFailure(String errorcode, String error) {
                            if (view == null) {
                                return;
                            }
                            // A failure with any error code goes to the same view callback.
                            view.onUserInfoError();
                        }
                    }, new OnCompleteAction() {
                        @Override
                        public void onRequestError() {
                            // The subscription is disposed before the error reaches the view, and
                            // disposal still happens when no view is attached.
                            if (disposables[0] != null) {
                                disposables[0].dispose();
                            }
                            if (view == null) {
                                return;
                            }
                            view.onUserInfoError();
                        }
                    }, new Action() {
                        @Override
                        public void run() {
                            // Completion only disposes the subscription and sends nothing to the
                            // view.
                            if (disposables[0] != null) {
                                disposables[0].dispose();
                            }
                        }
                    });
        }
    }
}
