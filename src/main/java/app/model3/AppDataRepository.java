/*
 * Fetches app-wide configuration and user data from the ApiClient singleton and stores each result
 * in static AppConfig fields, shared preferences or an analytics event, so other code reads the
 * stored values later. Each public method starts one request and handles its reply in a
 * ResultCallback, with an ErrorConsumer where one is passed. Requests registered through
 * addDisposable are held in one CompositeDisposable until dispose is called. requestLanguageList,
 * syncPrivacyContent and refreshCurrentUserRight subscribe directly and are not held by it.
 * Language results are announced through an EventBus LanguageUpdateEvent.
 */
package app.model3;

import app.data.LanguageUpdateEvent;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.config.AppConfig;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.ConfigureImages;
import com.elsavia.tjapp.entity.CurrentUserEntity;
import com.elsavia.tjapp.entity.LanguageDtoEntity;
import com.elsavia.tjapp.entity.LanguageEntity;
import com.elsavia.tjapp.entity.PrivacyContent;
import com.elsavia.tjapp.entity.response.LanguageItemEntity;
import com.elsavia.tjapp.entity.response.LanguageTypeEntity;
import com.elsavia.tjapp.request.ApiClient;
import com.elsavia.tjapp.request.ErrorConsumer;
import com.elsavia.tjapp.request.ResultCallback;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.TextValueUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.setting.SettingsFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import certification.SharedPrefsUtil;

import log.AppLogger;

public class AppDataRepository{

    /**
     * Collects every subscription passed to addDisposable so that one dispose call cancels them
     * together. Once disposed, a CompositeDisposable disposes any later addition immediately, so
     * this repository cannot be reused after dispose.
     */
    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    public void addDisposable(io.reactivex.disposables.Disposable disposable) {
        disposables.add(disposable);
    }

    /**
     * 上报加载时长日志数据
     */
    @SuppressLint("CheckResult")
    public void trackLoadTime() {
        // One map is filled by whichever callback fires, so the report carries only that outcome's
        // keys: status and duration, plus errorMsg on a server failure.
        HashMap<String, String> params = new HashMap<>();
        // Taken before subscribing, so the duration covers the whole round trip of the auth-status
        // request; e.g. a start of 1000 ms and an end of 1250 ms is reported as duration "250".
        long startTime = System.currentTimeMillis();
        // The auth-status reply itself is ignored; the request only serves as the timed call.
        addDisposable(ApiClient.getInstance().getAuthStatus().subscribe(
                new ResultCallback<Object>() {
                    @Override
                    protected void onSuccess(Object data) {
                        long endTime = System.currentTimeMillis();
                        params.put("status", "1");
                        params.put("duration", (endTime - startTime) + "");
                        IDataUtils.reportEventInModule("TP0", "TP00001", params);
                    }

                    // Server-side failure sends the same event with status "0" and the error
                    // message attached.
                    @Override
                    protected void onFailure(String code, String errMsg) {
                        long endTime = System.currentTimeMillis();
                        params.put("status", "0");
                        params.put("duration", (endTime - startTime) + "");
                        params.put("errorMsg", errMsg);
                        IDataUtils.reportEventInModule("TP0", "TP00001", params);
                    }
                }, new ErrorConsumer() {
                    // Transport-level error sends status "0" and duration only, since onError
                    // receives no message to attach.
                    @Override
                    public void onError() {
                        long endTime = System.currentTimeMillis();
                        params.put("status", "0");
                        params.put("duration", (endTime - startTime) + "");
                        IDataUtils.reportEventInModule("TP0", "TP00001", params);
                    }
                }
        ));
    }

    /**
     * Cancels all requests registered through addDisposable; requests subscribed without it keep
     * running.
     */
    public void dispose() {
        disposables.dispose();
    }

    /**
     * 获取商城、新用户礼包及录音页的图片配置
     */
    public void loadConfigureImages(final String type) {
        // The type string both selects the configuration on the server and picks which AppConfig
        // field receives the reply; any other type is fetched but its result is dropped.
        addDisposable(ApiClient.getInstance().getConfigureImages(type).subscribe(
                new ResultCallback<ConfigureImages>() {
                    @Override
                    protected void onSuccess(ConfigureImages data) {
                        // type must not be null, because it is compared with equals inside the
                        // callback.
                        if (type.equals("STORE")) {
                            AppConfig.configureImages = data;
                        } else if (type.equals("NEW_USER_GIFT")) {
                            AppConfig.secondConfigureImages = data;
                        } else if (type.equals("RECORD_PAGE_OLD_USER")) {
                            AppLogger.debug("ZLL", "-----------------8s图片服务端更新--------------" + new Gson().toJson(data));
                            AppConfig.thirdConfigureImages = data;
                        }
                    }

                    // Failures leave the earlier AppConfig values in place.
                    @Override
                    protected void onFailure(String code, String errMsg) {
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError() {

                    }
                }
        ));
    }

    /**
     * 请求应用与设备的实时、非实时及人工转写支持的语种列表
     */
    @SuppressLint("CheckResult")
    public void requestLanguageList() {
        // One comma-separated request asks for all five language groups at once; each group in the
        // reply is handled independently below.
        ApiClient.getInstance().getLanguageDto("AppUnRealTime,DeviceUnRealTime,Artifical,AppRealTime,DeviceRealTime").subscribe(
                new ResultCallback<LanguageDtoEntity>() {
                    @Override
                    protected void onSuccess(LanguageDtoEntity data) {
                        Gson gson = new Gson();
                        AppLogger.debug("requestAppDeviceMachineHumanLanguageList", "data = " + gson.toJson(data));
                        // A null body ends here without posting LanguageUpdateEvent.
                        if (data == null) {
                            return;
                        }
                        // Each group overwrites its AppConfig field only when present and
                        // non-empty, so a missing group keeps the list from an earlier load.
                        if (!(data.getArtifical() == null) && !data.getArtifical().isEmpty()) {
                            AppLogger.debug("requestAppDeviceMachineHumanLanguageList", "data = " + gson.toJson(data.getArtifical()));
                            AppConfig.translationLanguages = data.getArtifical();
                        }
                        if (!(data.getAppURT() == null) && !data.getAppURT().isEmpty()) {
                            AppLogger.debug("requestAppDeviceMachineHumanLanguageList", "data = " + gson.toJson(data.getAppURT()));
                            AppConfig.languageEntities = data.getAppURT();
                        }
                        if (!(data.getDeviceURT() == null) && !data.getDeviceURT().isEmpty()) {
                            AppConfig.transcriptionLanguages = data.getDeviceURT();
                        }
                        if (!(data.getAppRT() == null) && !data.getAppRT().isEmpty()) {
                            // The raw app real-time list is stored as is and also converted into
                            // LanguageItemEntity objects for languageItemsExtra.
                            AppConfig.exportLanguages = data.getAppRT();
                            List<LanguageItemEntity> result = new ArrayList<>();
                            for (LanguageEntity languageEntity : data.getAppRT()) {
                                // A null entry stops the conversion, so only the entries before it
                                // reach the converted list; e.g. [en, null, fr] yields one item.
                                if (languageEntity == null) {
                                    break;
                                }
                                result.add(convertLanguageEntity(languageEntity));
                            }
                            AppConfig.languageItemsExtra = result;
                        }

                        // The device real-time list gets the same treatment, feeding
                        // speechLanguages and languageItems.
                        if (data.getDeviceRT() != null && data.getDeviceRT().size() > 0) {
                            AppConfig.speechLanguages = data.getDeviceRT();
                            List<LanguageItemEntity> result = new ArrayList<>();
                            for (LanguageEntity languageEntity : data.getDeviceRT()) {
                                if (languageEntity == null) {
                                    break;
                                }
                                result.add(convertLanguageEntity(languageEntity));
                            }
                            AppConfig.languageItems = result;
                        }
                        // Posted after every non-null reply, even when no group was updated, so
                        // subscribers should reread AppConfig rather than assume something
                        // changed.
                        EventBus.getDefault().post(new LanguageUpdateEvent());
                    }

                    @Override
                    protected void onFailure(String code, String errMsg) {
                        // Failure is only logged; AppConfig is left untouched.
                        AppLogger.debug("requestAppDeviceMachineHumanLanguageList", "code = " + code + "msg = " + errMsg);
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError() {
                        AppLogger.debug("requestAppDeviceMachineHumanLanguageList", "获取语种失败");
                    }
                }
        );
    }

    /**
     * Maps one server language record into the item form: the source side is always filled, while
     * setTarget is called only when translate is exactly "Y".
     */
    private LanguageItemEntity convertLanguageEntity(LanguageEntity languageEntity) {
        LanguageItemEntity itemEntity = new LanguageItemEntity();
        LanguageTypeEntity original = new LanguageTypeEntity();
        original.setFullName(languageEntity.getSn());
        // The same short name serves as both abbreviation and nick.
        original.setAbbreviation(languageEntity.getSnar());
        original.setNick(languageEntity.getSnar());
        original.setEnglishAbbreviation(languageEntity.getScar());
        original.setWriteDirection(languageEntity.getDr());
        original.setUscar(languageEntity.getUscar());
        original.setChapterView(languageEntity.getChapterView());
        original.setSupRight(languageEntity.getSupRight());
        itemEntity.setOriginal(original);
        // Only the exact lowercase tag "new" marks the item as new.
        itemEntity.setNew("new".equals(languageEntity.getTag()));
        itemEntity.setBetaTag(languageEntity.getBtTag());
        if ("Y".equals(languageEntity.getTranslate())) {
            final LanguageTypeEntity tern = new LanguageTypeEntity();
            tern.setFullName(languageEntity.getTn());
            tern.setAbbreviation(languageEntity.getTnar());
            tern.setNick(languageEntity.getTnar());
            tern.setEnglishAbbreviation(languageEntity.getTcar());
            itemEntity.setTarget(tern);
        }
        // The exclusive flag compares the tag with a string resource, so whether it matches
        // depends on that resource's value for the current configuration.
        if (ResourceUtils.getString(R.string.a1_exclusive).equals(languageEntity.getTag())) {
            itemEntity.setExclusive(1);
        }
        return itemEntity;
    }

    /**
     * 隐私协议内容同步
     */
    public void syncPrivacyContent() {
        ApiClient.getInstance().getPrivacyContent().subscribe(new ResultCallback<PrivacyContent>() {
            @Override
            protected void onFailure(String code, String errMsg) {
                // Failure only logs the code; the stored version and content stay unchanged.
                AppLogger.error("Object", "----------- code =  " + code);
            }

            @Override
            protected void onSuccess(PrivacyContent data) {
                if (data != null) {
                    // Missing keys read as empty, which is the state before any sync has been
                    // stored.
                    String localPrivacyVersion = SharedPrefsUtil.getStringWithDefault(ElsaviaTjApplication.getAppContext(), "privacy_local_version", "");
                    String localPrivacyContent = SharedPrefsUtil.getStringWithDefault(ElsaviaTjApplication.getAppContext(), "privacy_local_context", "");
                    // Stays empty unless the fallback below recovers a version from the cached
                    // JSON; a parse failure also leaves it empty.
                    String localVersion = "";
                    // 兼容处理，如果本地版本号为空，但本地缓存内容不为空，
                    // 则从缓存内容中提取版本号
                    if (TextUtils.isEmpty(localPrivacyVersion) && !TextUtils.isEmpty(localPrivacyContent)) {
                        try {
                            Gson gson = new Gson();
                            PrivacyContent localPrivacyContentObj = gson.fromJson(localPrivacyContent, PrivacyContent.class);
                            if (localPrivacyContentObj != null) {
                                localVersion = localPrivacyContentObj.getVersion();
                            }
                        } catch (Exception e) {
                            // 如果解析失败，使用空字符串作为默认值
                            AppLogger.error("PrivacyContent", "Failed to parse cached privacy content");
                        }
                    }
                    // The changed-version decision is left to TextValueUtils.isValueChanged, fed
                    // with the stored version, the version recovered from the cache and the server
                    // version.
                    if (TextValueUtils.isValueChanged(localPrivacyVersion, localVersion, data.getVersion())) {
                        // 如果上次版本与本次版本不一致，更改引导状态
                        SettingsFactory.newInstance().setSetting("USERMAGREE_COMMIT", true);
                        // GRANT_HAS_SHOW is cleared together with the setting, so both flags move
                        // together whenever the version is judged changed.
                        SharedPrefsUtil.putBoolean(ElsaviaTjApplication.getAppContext(), "GRANT_HAS_SHOW", false);
                    }
                    // An empty server version is not stored, so the previously stored version
                    // survives such a reply.
                    if (!TextUtils.isEmpty(data.getVersion())) {
                        // 更新本地最新版本号
                        SharedPrefsUtil.putString(ElsaviaTjApplication.getAppContext(), "privacy_local_version", data.getVersion());
                    }
                    // The whole reply is cached as JSON even when its version is empty; this cache
                    // is what the fallback above reads back on a later sync.
                    String dataStr = new Gson().toJson(data);
                    if (!TextUtils.isEmpty(dataStr)) {
                        SharedPrefsUtil.putString(ElsaviaTjApplication.getAppContext(), "privacy_local_context", dataStr);
                    }
                }
            }
        });
    }

    /**
     * 获取登录支持配置并缓存到本地
     */
    public void loadLoginSupportCode() {
        // Stores the reply re-serialized as JSON under key_login_support_code; a null reply or a
        // failure leaves the earlier cached value.
        addDisposable(ApiClient.getInstance().getUserRelated().subscribe(new ResultCallback<Object>() {
            @Override
            protected void onSuccess(Object data) {
                if (data != null) {
                    SharedPrefsUtil.putString(ElsaviaTjApplication.getAppContext(), "key_login_support_code", new Gson().toJson(data));
                }
            }

            @Override
            protected void onFailure(String code, String errMsg) {

            }
        }));
    }

    /**
     * 刷新当前用户的设备权限
     */
    public void refreshCurrentUserRight() {
        // Returns early when nobody is logged in, so the flag is written only for a logged-in user
        // id.
        if (!AccountManager.getInstance().isLogin()) {
            return;
        }
        ApiClient.getInstance().getCurrentUser().subscribe(new ResultCallback<CurrentUserEntity>() {
            @Override
            protected void onSuccess(CurrentUserEntity data) {
                // The right is granted when the role label contains A, B or H anywhere; e.g. a
                // label "XB" grants it and "XY" does not. A null reply stores false.
                boolean hasRight = data != null && (data.getUserInfo().getRoleLabel().contains("A")
                        || data.getUserInfo().getRoleLabel().contains("B")
                        || data.getUserInfo().getRoleLabel().contains("H"));
                // The key is suffixed with the user id, so each account keeps its own flag; the id
                // is read when the reply arrives, not when the request started.
                SharedPrefsUtil.putBoolean(ElsaviaTjApplication.getAppContext(), "key_current_device_right" + AccountManager.getInstance().getmUserid(), hasRight);
            }

            @Override
            protected void onFailure(String code, String errMsg) {

            }
        });
    }

    /**
     * 上报活跃事件
     */
    @SuppressLint("CheckResult")
    public void reportActiveEvent(String cid) {
        // A null or empty cid skips the report without sending a request.
        if (TextUtils.isEmpty(cid)) {
            return;
        }
        // Form fields are the eventType ACTIVE and the cid; the reply and any error are ignored.
        HashMap<String, Object> params = new HashMap<>();
        params.put("eventType", "ACTIVE");
        params.put("cid", cid);
        addDisposable(ApiClient.getInstance().postFormData(params).subscribe(new ResultCallback<Object>() {
            @Override
            protected void onSuccess(Object data) {

            }

            @Override
            protected void onFailure(String code, String errMsg) {

            }
        }, new ErrorConsumer() {
            @Override
            public void onError() {

            }
        }));
    }

    /**
     * 上报注册事件
     */
    @SuppressLint("CheckResult")
    public void reportRegisterEvent(String cid) {
        // Same flow as reportActiveEvent, differing only in the eventType REGISTER.
        if (TextUtils.isEmpty(cid)) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("eventType", "REGISTER");
        params.put("cid", cid);
        addDisposable(ApiClient.getInstance().postFormData(params).subscribe(new ResultCallback<Object>() {
            @Override
            protected void onSuccess(Object data) {

            }

            @Override
            protected void onFailure(String code, String errMsg) {

            }
        }, new ErrorConsumer() {
            @Override
            public void onError() {

            }
        }));
    }

}
