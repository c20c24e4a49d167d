/*
 * Each public method starts one request through OrderRepository, subscribes to the returned
 * Observable and reports the outcome to the attached TransferOrderView through a matching show or
 * error method. The view field comes from the base class, and every callback checks it for null
 * before use. Result callbacks split server failure from success, while a separate error consumer
 * handles stream errors. Null payloads mostly become error calls. Only startReTranscribe registers
 * its subscription with addDisposable.
 */
package transfer.order;

import android.annotation.SuppressLint;

import com.google.gson.Gson;
import com.elsavia.tjapp.BaseViewModel2;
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
import com.elsavia.tjapp.request.ErrorConsumer;
import com.elsavia.tjapp.request.ResponseData;
import com.elsavia.tjapp.request.ResultCallback;
import com.elsavia.tjapp.utils.IDataUtils;

import app.cache.RecordInfoManager;
import app.parse.ResultParseHelper;

import java.util.ArrayList;
import java.util.HashMap;

import io.reactivex.functions.Consumer;

public class OrderPresenter extends BaseViewModel2<TransferOrderView> {
    /**
     * Stateless wrapper around the API client, created once per presenter.
     */
    private OrderRepository repository = new OrderRepository();

    /**
     * 免单类型查询
     */
    @SuppressLint("CheckResult")
    public void loadFreeOrder(final int type, final int source) {
        // The type selects what to query. The source is not sent; it is only handed back to
        // showFreeOrder as its second argument.
        if (repository != null) {

            // The returned Disposable is discarded, which is what the CheckResult suppression
            // silences; the same holds for every method here except startReTranscribe.
            repository.getFreeOrder(type).subscribe(new ResultCallback<FreeOrderEntity>() {
                @Override
                protected void onFailure(String statusCode, String msg) {
                    if (view != null) {
                        view.showFreeOrderError();
                    }
                }

                @Override
                protected void onSuccess(FreeOrderEntity freeOrderEntity) {
                    if (view == null) {
                        return;
                    }
                    // A success with a null body is reported as the same error as a failure.
                    if (freeOrderEntity == null) {
                        view.showFreeOrderError();
                    } else {
                        view.showFreeOrder(freeOrderEntity.isFreeOrder(), source);
                    }
                }
            }, new ErrorConsumer() {
                @Override
                public void onError() {
                    if (view != null) {
                        view.showFreeOrderError();
                    }

                }

            });
        }

    }


    /**
     * 查询拷贝文案
     */
    @SuppressLint("CheckResult")
    public void loadCopyWritings() {
        if (repository != null) {
            repository.getCopyWritings().subscribe(new ResultCallback<ArrayList<CopyWritingsEntity>>() {
                @Override
                protected void onFailure(String statusCode, String msg) {
                    if (view != null) {
                        view.onCopyWritingsError(statusCode, msg);
                    }
                }

                @Override
                protected void onSuccess(ArrayList<CopyWritingsEntity> lists) {
                    if (view == null) {
                        return;
                    }
                    if (lists == null) {
                        // A null list becomes error code "-1" with an empty message.
                        view.onCopyWritingsError("-1", "");
                    } else {
                        view.showCopyWritings(lists);
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    if (view != null) {
                        // String concatenation turns a null exception message into the text
                        // "null".
                        view.onCopyWritingsError("-1", "" + throwable.getMessage());
                    }
                }
            });
        }

    }

    /**
     * 生成音频订单
     */
    @SuppressLint("CheckResult")
    public void loadAudioOrder(AudioOrderRequestBean model) {
        if (repository != null) {
            repository.createAudioOrder(model).subscribe(new ResultCallback<AudioOrderEntity>() {
                @Override
                protected void onFailure(String statusCode, String msg) {
                    if (view != null) {
                        view.onAudioOrderError(statusCode, msg);
                    }
                }

                @Override
                protected void onSuccess(AudioOrderEntity audioOrderEntity) {
                    // A null order body ends here with no view callback, unlike the failure paths.
                    if (audioOrderEntity == null) {
                        return;
                    }
                    if (view != null) {
                        view.showAudioOrder(audioOrderEntity);
                    }
                }
            }, new ErrorConsumer() {
                @Override
                public void onError() {
                    if (view != null) {
                        view.onAudioOrderError("-1", "");
                    }
                }

            });
        }

    }

    /**
     * 查询订单详情，并上报请求结果埋点
     */
    @SuppressLint("CheckResult")
    public void loadOrderDetail(final String orderId) {
        // The locally stored record supplies the file source sent with the request; "none" is sent
        // when the order has no record.
        final RecordInfo recordInfo = RecordInfoManager.getInstance().queryByOrderId(orderId);
        String source = recordInfo == null ? "none" : recordInfo.getFileSource();
        if (repository != null) {
            // This subscribes a plain Consumer rather than a ResultCallback, so there is no
            // failure/success split: every emitted response lands in accept and is checked below.
            repository.getOrderDetail(orderId, source).subscribe(new Consumer<ResponseData<Object>>() {
                @Override
                public void accept(ResponseData<Object> objectResponseData) throws Exception {


                    // The analytics event is sent before the view check, so it goes out even with
                    // no view attached. mView and data carry "true" or "false" for whether each
                    // was null.
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("id", AccountManager.getInstance().getmUserid());
                    map.put("orderId", orderId);
                    map.put("reason", "订单详情请求成功");
                    map.put("mView", (view == null) + "");
                    map.put("data", (objectResponseData == null) + "");
                    IDataUtils.reportEventInModule("H09", "H090042", map);
                    if (view == null) {
                        return;
                    }
                    if (objectResponseData != null) {
                        // The untyped body is serialized back to JSON with Gson and reparsed into
                        // OrderDetailEntity. Only retCode "000000" shows the detail; any other
                        // code becomes an error with empty strings.
                        OrderDetailEntity orderDetailEntity = ResultParseHelper.parseOrderDetailDefault(new Gson().toJson(objectResponseData));
                        if ("000000".equals(orderDetailEntity.getRetCode())) {
                            view.showOrderDetail(orderDetailEntity);
                        } else {
                            view.onOrderDetailError("", "");
                        }
                    } else {
                        view.onOrderDetailError("", "");
                    }
                }
            }, new ErrorConsumer() {
                @Override
                public void onError() {
                    // The stream-error path reports the same event id with its own reason and no
                    // data flag.
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("id", AccountManager.getInstance().getmUserid());
                    map.put("orderId", orderId);
                    map.put("reason", "onRtFailure");
                    map.put("mView", (view == null) + "");
                    IDataUtils.reportEventInModule("H09", "H090042", map);
                    if (view != null) {
                        view.onOrderDetailError("", "");
                    }
                }

            });
            return;
        }
        // Reached only when repository is null: reports a reason for that case, then signals the
        // error to any attached view.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("id", AccountManager.getInstance().getmUserid());
        map.put("orderId", orderId);
        map.put("reason", "model空了");
        IDataUtils.reportEventInModule("H09", "H090042", map);
        if (view != null) {

            view.onOrderDetailError("", "");
        }


    }

    /**
     * 重新提交订单转写
     */
    public void startReTranscribe(ReTransReqEntity mNetContent) {
        if (repository != null) {
            // The Disposable is registered with the base class through addDisposable, so this
            // request is tracked, unlike the others.
            addDisposable(repository.reTranscribe(mNetContent).subscribe(new ResultCallback<ToManualResEntity>() {
                @Override
                protected void onFailure(String statusCode, String msg) {
                    if (view == null) {
                        return;
                    }
                    view.onReTransError(statusCode, msg);
                }

                @Override
                protected void onSuccess(ToManualResEntity response) {
                    if (view == null) {
                        return;
                    }
                    // Both a null response and a stream error map to an empty retCode and message.
                    if (response == null) {
                        view.onReTransError("", "");
                    } else {
                        view.showReTransResult(response);
                    }
                }

            }, new ErrorConsumer() {
                @Override
                public void onError() {
                    if (view == null) {
                        return;
                    }
                    view.onReTransError("", "");
                }
            }));
        }

    }

    /**
     * 提交订单转人工
     */
    @SuppressLint("CheckResult")
    public void startSubmitToManual(String orderId, ToManualReqEntity mReTransToManualEntity) {
        if (repository != null) {

            // A failure forwards the server's status code and message; null responses and stream
            // errors pass empty strings.
            repository.submitToManual(orderId, mReTransToManualEntity).subscribe(new ResultCallback<ToManualResEntity>() {
                @Override
                protected void onFailure(String statusCode, String msg) {
                    if (view == null) {
                        return;
                    }
                    view.onManualError(statusCode, msg);
                }

                @Override
                protected void onSuccess(ToManualResEntity response) {
                    if (view == null) {
                        return;
                    }
                    if (response == null) {
                        view.onManualError("", "");
                    } else {
                        view.showManualResult(response);
                    }

                }

            }, new ErrorConsumer() {
                @Override
                public void onError() {
                    if (view != null) {
                        view.onManualError("", "");
                    }
                }
            });
        }


    }


}
