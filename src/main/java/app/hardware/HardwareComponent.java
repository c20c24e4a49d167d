/*
 * Holds, as a lazily created singleton, the app's current recorder connection type and the
 * connection managers behind it. init must run first: it sets up the BLE OTA manager and the WiFi
 * helper with the application context, and registers a listener that turns each tracker event into
 * a report through logEvent. setType records the type and points currentModel at the matching
 * manager, while getHandler and isConnected branch on that same type. onDestroy clears whichever
 * managers exist and puts the type back to none.
 */
package app.hardware;

import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.connecth1.model.BleConnectModel;
import com.elsavia.tjapp.connecth1.model.NoneConnectModel;
import com.elsavia.tjapp.connecth1.model.WifiConnectModel;
import com.elsavia.tjapp.utils.IDataUtils;
import com.iflytek.common.log.WzhLog;
import com.iflytek.common.utils.StringUtils;

import app.ota3.DeviceCommandModel;
import app.ota3.TellaDorDeviceModel;
import app.ota3.TellaDorWifiModel;
import app.ota2.ConnectionManager;
import app.device2.DeviceType;
import log.AppLogger;
import ota.ble2.BleOtaManager;
import ota.ble2.WifiHelper;
import tracking.EventTracker;
import tracking.TrackEvent;
import tracking.TrackListener;

import java.util.HashMap;

/**
 * HardWareComponent - 硬件组件单例类
 * <p>
 * 管理录音笔硬件设备的连接和通信，包括：
 * - H1录音笔的BLE和WiFi连接
 * - A1B1设备的连接管理
 * - 埋点事件监听
 * - 硬件初始化和资源清理
 */
public class HardwareComponent {
    /**
     * Starts as TYPE_NONE and onDestroy puts it back there; getHandler, isConnected and the isH1
     * checks all read it.
     */
    private DeviceType connectType = DeviceType.TYPE_NONE;
    /**
     * volatile so that the unlocked first check in getInstance sees a fully constructed object.
     */
    private static volatile HardwareComponent instance;
    private ConnectionManager a1b1Model;
    /**
     * Created on first call to getBleModel and null until then; the WiFi field below follows the
     * same rule through getWifiModel.
     */
    private ConnectionManager bleModel;
    private ConnectionManager wifiModel;
    private ConnectionManager noneModel = new NoneConnectModel();
    /**
     * Starts on the no-op model; only setType reassigns it.
     */
    private ConnectionManager currentModel = noneModel;
    /**
     * Only init sets this, and onDestroy does not reset it, so calling init again after onDestroy
     * returns at once.
     */
    private boolean initialized = false;  //防止重复初始化

    /**
     * Registered with EventTracker in init; it passes every tracker event on to handleEvent.
     */
    private TrackListener eventListener = event -> HardwareComponent.this.handleEvent(event);

    /**
     * 单例获取方法
     */
    public static HardwareComponent getInstance() {
        // The unlocked check skips synchronization once the instance exists; the second check
        // inside the lock stops two threads that both saw null from each building one.
        if (instance == null) {
            synchronized (HardwareComponent.class) {
                if (instance == null) {
                    instance = new HardwareComponent();
                }
            }
        }
        return instance;
    }

    public HardwareComponent() {
    }

    private void handleEvent(final TrackEvent event) {
        // The event is logged before the null check below, so a null event still produces this
        // debug line.
        AppLogger.debug("HardWareComponent", "H1 返回的埋点--->>>" + event);
        String moduleId = null;
        String eventId = null;
        String errorMsg = null;
        if (event == null)
            return;
        // moduleId is the first six characters only when the id is longer than six, e.g.
        // "ABH100005" (9 chars) gives "ABH100"; an id of six or fewer characters leaves it null.
        if (StringUtils.isNotEmpty(event.getEventId()) && event.getEventId().length() > 6) {
            moduleId = event.getEventId().substring(0, 6);
        }
        eventId = event.getEventId();
        if (StringUtils.isNotEmpty(event.getError())) {
            errorMsg = event.getError();
            // Errors longer than 70 characters keep only their first 70; shorter ones pass through
            // whole, and an empty error stays null.
            if (event.getError().length() > 70) {
                errorMsg = event.getError().substring(0, 70);//截取前70个
            }
        }
        // Type is always "H1"; a connection type of 0 is reported as BLE and any other value as
        // WIFI.
        logEvent(moduleId, eventId,
                "H1", event.getConnectionType() == 0 ? "BLE" : "WIFI", errorMsg);
    }

    /**
     * type and from are always put in the map, error only when non-empty. For action "ABH100005"
     * the F13 flow is also updated, and a null error is concatenated as the text "null".
     */
    public void logEvent(String moduleId, String actionId, String type, String from, String error) {
        AppLogger.debug("HardWareComponent", "埋点了哦-->>moduleId:->" + moduleId + ",eventId->" + actionId + ",type->" + type + ",from->" + from + ",error->" + error);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("type", type);
        if (StringUtils.isNotEmpty(error))
            hashMap.put("error", error);
        hashMap.put("from", from);
        IDataUtils.reportEventInModule(moduleId, actionId, hashMap);
        if (StringUtils.isEquals(actionId, "ABH100005")) {
            IDataUtils.updateFlow("F13", "connect_result", "connect_exception-->>" + error);
        }
    }

    /**
     * Returns a new handler on each call; nothing here caches it.
     */
    public DeviceCommandModel createBleHandler() {
        return new TellaDorDeviceModel();
    }

    /**
     * 获取当前连接类型
     *
     * @return 当前使用的设备类型
     * @see DeviceType
     */
    public DeviceType getType() {
        return connectType;
    }

    /**
     * 根据连接类型获取相应的设备命令处理器
     * <p>
     * 注意：该方法会根据不同的连接类型返回不同的处理器
     *
     * @return DeviceCommandModel 设备命令处理器
     * @see TellaDorDeviceModel 用于BLE连接的命令处理器
     * @see TellaDorWifiModel   用于WiFi连接的命令处理器
     */
    public DeviceCommandModel getHandler() {
        // Every type other than H1 BLE, including NONE and A1B1, gets the WiFi handler, and each
        // call builds a fresh one.
        if (connectType == DeviceType.TYPE_H1_BLE) {
            return createBleHandler();
        } else {
            return createWifiHandler();
        }
    }

    public ConnectionManager getBleModel() {
        if (bleModel == null) {
            bleModel = new BleConnectModel();
        }
        return bleModel;
    }


    public DeviceCommandModel createWifiHandler() {
        return new TellaDorWifiModel();
    }

    public ConnectionManager getWifiModel() {
        if (wifiModel == null) {
            wifiModel = new WifiConnectModel();
        }
        return wifiModel;
    }

    /**
     * The initialized flag makes repeat calls no-ops; the audio mode is set on the BLE OTA manager
     * before its init, and the listener is registered only after both helpers are set up.
     */
    public void init() {
        if (initialized) {
            return;
        }
        BleOtaManager.getInstance().setAudioMode(2);
        BleOtaManager.getInstance().init(ElsaviaTjApplication.getAppContext());
        WifiHelper.getInstance().init(ElsaviaTjApplication.getAppContext());
        EventTracker.getInstance().register(eventListener);

        initialized = true;
    }

    /** True while the link of the current connection type is up. */
    public boolean isConnected() {
        // A1B1 and NONE always report false, since only the BLE and WiFi managers are asked.
        if (isH1Ble()) return getBleModel().isConnected();
        if (isH1Wifi()) return getWifiModel().isConnected();
        return false;
    }

    public boolean isH1Ble() {
        return connectType == DeviceType.TYPE_H1_BLE;
    }

    public boolean isH1Wifi() {
        return connectType == DeviceType.TYPE_H1_WIFI;
    }

    public boolean isNone() {
        return connectType == DeviceType.TYPE_NONE;
    }

    //处理硬件相关的释放问题
    public void onDestroy() {
        WzhLog.e("HWLOG", "HardWareComponent.onDestroy()");
        // Each model field is cleared only if it was ever created. currentModel is whichever field
        // setType last chose, so the same object can receive clear() twice, and noneModel is
        // cleared only through it.
        if (a1b1Model != null) {
            a1b1Model.clear();
        }
        if (bleModel != null) {
            bleModel.clear();
        }
        if (wifiModel != null) {
            wifiModel.clear();
        }
        if (currentModel != null) {
            currentModel.clear();
        }
        BleOtaManager.getInstance().resetDenoiseLoaded();
        // Only the type is reset; currentModel and the model fields keep their objects.
        connectType = DeviceType.TYPE_NONE;
    }

    public void setType(DeviceType connectType) {
        this.connectType = connectType;
        // The field for the chosen type is read as it stands now, so if getBleModel or
        // getWifiModel has not run yet, currentModel becomes null; a null argument makes the
        // switch throw NullPointerException.
        switch (connectType) {
            case TYPE_NONE:
                currentModel = noneModel;
                break;
            case TYPE_A1B1:
                currentModel = a1b1Model;
                break;
            case TYPE_H1_BLE:
                currentModel = bleModel;
                break;
            case TYPE_H1_WIFI:
                currentModel = wifiModel;
                break;
        }
    }
}
