/*
 * Turns each screen request into one repository call and routes its result to the inherited view,
 * a TransferAudioView, through the show methods for that request. Every callback checks view for
 * null before calling it, because results arrive after the call returns and the view may have
 * detached by then. Failures come through two routes: onFailure with a code and message, and a
 * separate error callback that mostly passes -1 or empty strings. loadOrderDetail also reports an
 * analytics event for each outcome, and only submitReTrans keeps its subscription through
 * addDisposable.
 */
package com.elsavia.tjapp.transfer;

import android.annotation.SuppressLint;

import com.google.gson.Gson;
import com.elsavia.tjapp.BaseViewModel;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.request.AudioOrderRequestBean;
import com.elsavia.tjapp.entity.request.ReTransReqEntity;
import com.elsavia.tjapp.entity.request.ToManualReqEntity;
import com.elsavia.tjapp.entity.response.AudioOrderEntity;
import com.elsavia.tjapp.entity.response.CopyWritingsEntity;
import com.elsavia.tjapp.entity.response.FreeOrderEntity;
import com.elsavia.tjapp.entity.response.OrderDetailEntity;
import com.elsavia.tjapp.entity.response.RecordInfo;
import com.elsavia.tjapp.entity.response.ToManualResEntity;
import com.elsavia.tjapp.utils.IDataUtils;

import java.util.ArrayList;
import java.util.HashMap;

import common.BizResponse;
import common.CompleteCallback;
import common.DataConsumer;
import common.RecordManager;
import common.ResponseParser;
import common.ResultObserver;

public class TransferAudioViewModel extends BaseViewModel<TransferAudioView> {
    /**
     * Created once in the constructor; each method still checks it, and only loadOrderDetail
     * reports the null case to the view.
     */
    private TransferAudioRepository repository;

    public TransferAudioViewModel() {
        repository = new TransferAudioRepository();
    }

    /**
     * discount is not sent with the request; it is handed back unchanged with the free flag, so
     * loadFreeOrder(3, 80) asks about 3 audios and on success calls showFreeOrder(isFreeOrder,
     * 80).
     */
    @SuppressLint("CheckResult")
    public void loadFreeOrder(int audioNum, final int discount) {
        if (repository != null) {
            repository.getFreeOrder(audioNum).subscribe(new ResultObserver<FreeOrderEntity>() {
                // A business failure, a null entity and a transport error all collapse into the
                // same argument-less showError.
                @Override
                protected void onFailure(String errorCode, String message) {
                    if (view != null) {
                        view.showError();
                    }
                }

                @Override
                protected void onSuccess(FreeOrderEntity entity) {
                    if (view == null) {
                        return;
                    }
                    if (entity == null) {
                        view.showError();
                    } else {
                        view.showFreeOrder(entity.isFreeOrder(), discount);
                    }
                }
            }, new CompleteCallback() {
                @Override
                public void onError() {
                    if (view != null) {
                        view.showError();
                    }
                }
            });
        }
    }

    @SuppressLint("CheckResult")
    public void loadCopyWritings() {
        if (repository != null) {
            repository.getCopyWritings().subscribe(new ResultObserver<ArrayList<CopyWritingsEntity>>() {
                @Override
                protected void onFailure(String errorCode, String message) {
                    if (view != null) {
                        view.showCopyWritingsError(errorCode, message);
                    }
                }

                @Override
                protected void onSuccess(ArrayList<CopyWritingsEntity> entities) {
                    if (view == null) {
                        return;
                    }
                    if (entities == null) {
                        // A null list is reported with code -1 and an empty message, the same code
                        // the throwable path below uses.
                        view.showCopyWritingsError("-1", "");

                    } else {
                        view.showCopyWritings(entities);
                    }
                }
            }, new DataConsumer<Throwable>() {
                // This error path receives the Throwable itself, so its message reaches the view;
                // appending an empty string turns a null message into the text null.
                @Override
                public void accept(Throwable throwable) throws Exception {
                    if (view != null) {
                        view.showCopyWritingsError("-1", throwable.getMessage() + "");
                    }
                }
            });
        }
    }

    @SuppressLint("CheckResult")
    public void submitAudioOrder(AudioOrderRequestBean requestBean) {
        if (repository != null) {
            repository.submitAudioOrder(requestBean).subscribe(new ResultObserver<AudioOrderEntity>() {
                @Override
                protected void onFailure(String errorCode, String message) {
                    if (view != null) {
                        view.showOrderError(errorCode, message);
                    }
                }

                @Override
                protected void onSuccess(AudioOrderEntity entity) {
                    // The entity is checked before the view, and a null entity ends the call
                    // without any success or error reaching the view.
                    if (entity == null) {
                        return;
                    }
                    if (view != null) {
                        view.showOrderSuccess(entity);
                    }
                }
            }, new CompleteCallback() {
                // Transport errors report code -1 with an empty message, while onFailure passes on
                // the code and message it receives.
                @Override
                public void onError() {
                    if (view != null) {
                        view.showOrderError("-1", "");
                    }
                }
            });
        }
    }

    @SuppressLint("CheckResult")
    public void loadOrderDetail(final String orderNum) {
        // The locally stored record for this order supplies the file source sent with the request;
        // when no record exists the literal none is sent instead.
        RecordInfo recordInfo = RecordManager.getInstance().getRecordInfo(orderNum);
        String fileProvider = recordInfo == null ? "none" : recordInfo.getFileSource();
        if (repository != null) {
            repository.getOrderDetail(orderNum, fileProvider).subscribe(new DataConsumer<BizResponse<Object>>() {
                @Override
                public void accept(BizResponse<Object> response) throws Exception {
                    // The event is sent before the view check, so it is logged even when the view
                    // is gone; mView and data hold true or false for a null view and a null
                    // response.
                    HashMap<String, String> map = new HashMap<>();
                    map.put("id", AccountManager.getInstance().getmUserid());
                    map.put("orderId", orderNum);
                    map.put("reason", "订单详情请求成功");
                    map.put("mView", (view == null) + "");
                    map.put("data", (response == null) + "");
                    IDataUtils.reportEventInModule("H09", "H090042", map);
                    if (view == null) {
                        return;
                    }
                    if (response != null) {
                        // The response is serialized back to JSON and parsed into an
                        // OrderDetailEntity; only a retCode equal to 000000 shows the detail, and
                        // any other code, like a null response, yields showOrderDetailError with
                        // empty strings.
                        Gson gson = new Gson();
                        OrderDetailEntity entity = ResponseParser.parseOrderDetail(gson.toJson(response));
                        if ("000000".equals(entity.getRetCode())) {
                            view.showOrderDetail(entity);
                        } else {
                            view.showOrderDetailError("", "");
                        }
                    } else {
                        view.showOrderDetailError("", "");
                    }
                }
            }, new CompleteCallback() {
                @Override
                public void onError() {
                    // The error path logs the same event ids with reason onRtFailure and no data
                    // key.
                    HashMap<String, String> map = new HashMap<>();
                    map.put("id", AccountManager.getInstance().getmUserid());
                    map.put("orderId", orderNum);
                    map.put("reason", "onRtFailure");
                    map.put("mView", (view == null) + "");
                    IDataUtils.reportEventInModule("H09", "H090042", map);
                    if (view != null) {
                        view.showOrderDetailError("", "");
                    }
                }
            });
        } else {
            // With no repository no request is made; the event is logged without an mView key and
            // the view gets the same empty error.
            HashMap<String, String> map = new HashMap<>();
            map.put("id", AccountManager.getInstance().getmUserid());
            map.put("orderId", orderNum);
            map.put("reason", "model空了");
            IDataUtils.reportEventInModule("H09", "H090042", map);
            if (view != null) {
                view.showOrderDetailError("", "");
            }
        }
    }

    public void submitReTrans(ReTransReqEntity requestBean) {
        if (repository != null) {
            // Unlike the other methods, the returned subscription is handed to the inherited
            // addDisposable.
            addDisposable(repository.submitReTrans(requestBean).subscribe(new ResultObserver<ToManualResEntity>() {
                @Override
                protected void onFailure(String errorCode, String message) {
                    if (view != null) {
                        view.showReTransError(errorCode, message);
                    }
                }

                @Override
                protected void onSuccess(ToManualResEntity entity) {
                    if (view == null) {
                        return;
                    }
                    // A null entity is reported as an error with empty code and message, the same
                    // pair the transport error sends.
                    if (entity == null) {
                        view.showReTransError("", "");
                    } else {
                        view.showReTransSuccess(entity);
                    }
                }
            }, new CompleteCallback() {
                @Override
                public void onError() {
                    if (view != null) {
                        view.showReTransError("", "");
                    }
                }
            }));
        }
    }

    /**
     * orderId travels beside the request body; results share ToManualResEntity with submitReTrans
     * but go to separate ToManual view methods.
     */
    @SuppressLint("CheckResult")
    public void submitToManual(final String orderId, ToManualReqEntity requestEntity) {
        if (repository != null) {
            repository.submitToManual(orderId, requestEntity).subscribe(new ResultObserver<ToManualResEntity>() {
                @Override
                protected void onFailure(String errorCode, String message) {
                    if (view != null) {
                        view.showToManualError(errorCode, message);
                    }
                }

                @Override
                protected void onSuccess(ToManualResEntity entity) {
                    if (view == null) {
                        return;
                    }
                    if (entity == null) {
                        view.showToManualError("", "");
                    } else {
                        view.showToManualSuccess(entity);
                    }
                }
            }, new CompleteCallback() {
                @Override
                public void onError() {
                    if (view != null) {
                        view.showToManualError("", "");
                    }
                }
            });
        }
    }

}
