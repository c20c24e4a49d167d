/*
 * Drains track events from the pen in pages of ten, first with status 1 while cacheNum is
 * positive, then with status 0 while saveNum is positive. run picks the starting status and issues
 * the first request. Each successful, non-empty page forwards every event as a flow point and then
 * requests the next page from its own callback, so paging is a chain of asynchronous callbacks
 * rather than a loop. The counters and status are volatile because they are read and written from
 * those callbacks as well as from run.
 */
package app.tellador;

import app.callback2.ResponseHandler;
import log.AppLogger;
import blestate.PenCommandManager;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.tellador.TellaDorManager;
import com.elsavia.tjapp.tellador.entity.A1DeviceInfo;
import com.elsavia.tjapp.tellador.entity.A1TrackData;
import com.elsavia.tjapp.utils.CollectionUtils;
import com.elsavia.tjapp.utils.IDataFlowUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class A1GetTrackExecutor implements Runnable {
    private volatile int cacheNum; //暂存命令数量
    private volatile int saveNum; //单独保存命令数量
    private volatile boolean stopped = false;

    /**
     * Status sent with each request: 1 while cached commands remain, 0 for separately saved ones,
     * -1 when nothing is left.
     */
    private volatile int status = -1;

    public A1GetTrackExecutor(int cacheNum, int saveNum) {
        this.cacheNum = cacheNum;
        this.saveNum = saveNum;
    }

    private String getDeviceInfo() {
        A1DeviceInfo deviceInfo = TellaDorManager.getInstance().getDeviceInfo();
        if (deviceInfo == null) {
            return "";
        }
        return deviceInfo.toString();
    }

    /**
     * Each successful page requests the next one from its callback. The chain ends on status -1,
     * after stop(), on an empty page, or on failure.
     */
    private void getTrackData(int num, int status) {
        // stop only takes effect here, before the next request; a page already in flight still
        // posts its events.
        if (status == -1 || stopped) {
            return;
        }
        PenCommandManager.getInstance().requestRecordList(num, status, new ResponseHandler<A1TrackData>(A1TrackData.class) {
            @Override
            protected void onFailure(String code, String message) {
            }

            @Override
            protected void onSuccess(A1TrackData data) {
                List<A1TrackData.TrackBean> resultData = data.getTrack();
                // An empty or missing track list ends the chain without touching the counters;
                // onFailure also ends it, since it requests nothing.
                if (!CollectionUtils.isListEmpty(resultData)) {
                    for (A1TrackData.TrackBean trackBean : resultData) {
                        JSONObject event = new JSONObject();
                        try {
                            event.put("msg", trackBean.getMsg());
                            event.put("eventTime", trackBean.getEventTime());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        IDataFlowUtils.addFlowPoint(IDataFlowUtils.getFlowKey(), "9",
                                trackBean.getEventID(),
                                event.toString(),
                                getDeviceInfo() + " user:" + AccountManager.getInstance().getmUserid(),
                                System.currentTimeMillis());
                    }
                    // Counters drop by ten per page whatever the page held; e.g. cacheNum 25 and
                    // saveNum 12 give requests with status 1,1,1 (cacheNum 15, 5, -5), then 0,0
                    // (saveNum 2, -8), and then status -1 stops.
                    if (status == 1) {
                        cacheNum = cacheNum - 10;
                    } else if (status == 0) {
                        saveNum = saveNum - 10;
                    }

                    if (cacheNum > 0) {
                        // Written through the outer-class reference because the parameter named
                        // status shadows the field.
                        A1GetTrackExecutor.this.status = 1;
                    } else if (saveNum > 0) {
                        A1GetTrackExecutor.this.status = 0;
                    } else {
                        A1GetTrackExecutor.this.status = -1;
                    }
                    getTrackData(10, A1GetTrackExecutor.this.status);
                }
            }
        });
    }

    public void stop() {
        stopped = true;
    }

    @Override
    public void run() {
        AppLogger.debug("A1GetTrackExecutor", "  mCacheNum:" + cacheNum + "  mSaveNum:" + saveNum);
        if (cacheNum > 0) {
            status = 1;
        } else if (saveNum > 0) {
            status = 0;
        } else {
            status = -1;
        }
        getTrackData(10, status);
    }
}
