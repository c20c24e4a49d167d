/*
 * Provides one shared client object that turns app-level calls into backend requests through three
 * Retrofit service proxies, all built by ApiHelper against the same base address. Most methods
 * forward their arguments unchanged to one TjAppApiService method and pass the returned Observable
 * through the inherited applySchedulers. Some first build a request map or body: setting flags,
 * renames, chat input, ids parsed to numbers, and the JSON-driven dispatch in parseAndPostJson. A
 * few chat and AI-task calls return Observable<Response<ResponseBody>> straight from a proxy,
 * leaving status and body parsing to the caller. The only state is the cached instance and the
 * three proxies, which are set once in the constructor and never reassigned here.
 */
package com.elsavia.tjapp.request;

import android.text.TextUtils;

import com.elsavia.tjapp.audio.ai.AiTaskResult;
import com.elsavia.tjapp.audio.ai.ChatHistory;
import com.elsavia.tjapp.audio.ai.GuessQuestion;
import com.elsavia.tjapp.bl.rss.RssFileList;
import com.elsavia.tjapp.customui.recordlayout.chapter.ChapterRequest;
import com.elsavia.tjapp.customui.recordlayout.chapter.ChapterResponse;
import com.elsavia.tjapp.entity.ApplyFolderResult;
import com.elsavia.tjapp.entity.AskStatus;
import com.elsavia.tjapp.entity.AudioInfoConfig;
import com.elsavia.tjapp.entity.AutoOrganizeResp;
import com.elsavia.tjapp.entity.AutoTransOrderDto;
import com.elsavia.tjapp.entity.ChapterTask;
import com.elsavia.tjapp.entity.ChatQuestion;
import com.elsavia.tjapp.entity.ConfigureImages;
import com.elsavia.tjapp.entity.CurrentUserEntity;
import com.elsavia.tjapp.entity.DeleteOrderListBean;
import com.elsavia.tjapp.entity.DeleteOrderResponse;
import com.elsavia.tjapp.entity.DenoiseStatus;
import com.elsavia.tjapp.entity.EffectiveRightsBean;
import com.elsavia.tjapp.entity.FileDeleteResp;
import com.elsavia.tjapp.entity.HotWord;
import com.elsavia.tjapp.entity.IncrementOrder;
import com.elsavia.tjapp.entity.InsightFavorRequestDTO;
import com.elsavia.tjapp.entity.InsightFavorResponse;
import com.elsavia.tjapp.entity.InsightNoteDTO;
import com.elsavia.tjapp.entity.IntelligentSearchIndexBean;
import com.elsavia.tjapp.entity.LanguageDtoEntity;
import com.elsavia.tjapp.entity.NewComerGiftInfo;
import com.elsavia.tjapp.entity.NewGiftInfo;
import com.elsavia.tjapp.entity.PrivacyContent;
import com.elsavia.tjapp.entity.QueryAutoOrganize;
import com.elsavia.tjapp.entity.RegularityFinalResult;
import com.elsavia.tjapp.entity.RegularityResult;
import com.elsavia.tjapp.entity.RegularityTaskId;
import com.elsavia.tjapp.entity.RequestShareParagraphResult;
import com.elsavia.tjapp.entity.ResponseParagraphShareEntity;
import com.elsavia.tjapp.entity.ResponseTransferResultEntity;
import com.elsavia.tjapp.entity.ShareSaveConfig;
import com.elsavia.tjapp.entity.ShareSaveResponse;
import com.elsavia.tjapp.entity.ShareSaveTaskResponse;
import com.elsavia.tjapp.entity.TranscriptRightsEntity;
import com.elsavia.tjapp.entity.ValidateBenefitRequest;
import com.elsavia.tjapp.entity.ValidateRecommend;
import com.elsavia.tjapp.entity.ai.GenerateMindMapRequest;
import com.elsavia.tjapp.entity.ai.GenerateRequest;
import com.elsavia.tjapp.entity.ai.ImageTextMinutesBean;
import com.elsavia.tjapp.entity.ai.ImageTextRequest;
import com.elsavia.tjapp.entity.ai.MindMapBean;
import com.elsavia.tjapp.entity.ai.QueryAITasksRequest;
import com.elsavia.tjapp.entity.ai.QueryAITasksRequestValidator;
import com.elsavia.tjapp.entity.ai.QueryResult;
import com.elsavia.tjapp.entity.ai.QueryResultRequest;
import com.elsavia.tjapp.entity.ai.SummaryTemplateList;
import com.elsavia.tjapp.entity.ai.SummaryTemplateQueryRequest;
import com.elsavia.tjapp.entity.ai.SummaryTemplateSwitchRequest;
import com.elsavia.tjapp.entity.ai.SummaryTemplateSwitchResult;
import com.elsavia.tjapp.entity.ai.TaskBundle;
import com.elsavia.tjapp.entity.ai.TaskInfo;
import com.elsavia.tjapp.entity.echo.api.PeriodicReportDto;
import com.elsavia.tjapp.entity.echo.api.PeriodicReportStatusRequest;
import com.elsavia.tjapp.entity.echo.api.PeriodicReportsResponse;
import com.elsavia.tjapp.entity.request.AudioOrderRequestBean;
import com.elsavia.tjapp.entity.request.CorrectRequestBean;
import com.elsavia.tjapp.entity.request.FileDto;
import com.elsavia.tjapp.entity.request.IncrementReqEntity;
import com.elsavia.tjapp.entity.request.ManualOrderRequest;
import com.elsavia.tjapp.entity.request.ReTransReqEntity;
import com.elsavia.tjapp.entity.request.ToManualReqEntity;
import com.elsavia.tjapp.entity.response.AudioLinkBean;
import com.elsavia.tjapp.entity.response.AudioOrderEntity;
import com.elsavia.tjapp.entity.response.AudioSmartTitleBean;
import com.elsavia.tjapp.entity.response.CardOrderVo;
import com.elsavia.tjapp.entity.response.CardPayInfoVo;
import com.elsavia.tjapp.entity.response.CopyWritingsEntity;
import com.elsavia.tjapp.entity.response.DeleteFileResp;
import com.elsavia.tjapp.entity.response.DeviceTicketEntity;
import com.elsavia.tjapp.entity.response.FileCheckResults;
import com.elsavia.tjapp.entity.response.FileOrderStatu;
import com.elsavia.tjapp.entity.response.FolderInfo;
import com.elsavia.tjapp.entity.response.FolderListResp;
import com.elsavia.tjapp.entity.response.FreeOrderEntity;
import com.elsavia.tjapp.entity.response.FunctionEntranceEntity;
import com.elsavia.tjapp.entity.response.GetAudioDurationEntity;
import com.elsavia.tjapp.entity.response.ImageTextShareLinkDetailVo;
import com.elsavia.tjapp.entity.response.IncrementResultEntity;
import com.elsavia.tjapp.entity.response.IncrementTranslateSaveRequest;
import com.elsavia.tjapp.entity.response.IncrementTranslateSaveResponse;
import com.elsavia.tjapp.entity.response.ParagraphIncreTranslateReponse;
import com.elsavia.tjapp.entity.response.ParagraphIncreTranslateRequest;
import com.elsavia.tjapp.entity.response.PersonalTransInfo;
import com.elsavia.tjapp.entity.response.RealPayEntity;
import com.elsavia.tjapp.entity.response.RtOrderEntity;
import com.elsavia.tjapp.entity.response.SubscribeStatus;
import com.elsavia.tjapp.entity.response.ThirdPartyListEntity;
import com.elsavia.tjapp.entity.response.ToManualResEntity;
import com.elsavia.tjapp.entity.response.TranslateResultResponse;
import com.elsavia.tjapp.entity.response.TranslationSaveRequest;
import com.elsavia.tjapp.entity.response.userInfo;
import com.elsavia.tjapp.hardware.m1s.Entity.BindDeviceEntity;
import com.elsavia.tjapp.main.viewmodel.QuotaBean;
import com.elsavia.tjapp.net.retrofit.BaseRfVo;
import com.elsavia.tjapp.usercenter.card.model.KingCardEntity;
import com.elsavia.tjapp.usercenter.card.model.UsageRecordEntity;
import com.elsavia.tjapp.usercenter.invoice.viewmodle.InvoiceMessageViewModle;
import com.elsavia.tjapp.utils.MapUtils;

import retrofit2.http.Body;

import app.editor.AudioTranslateInfo;
import app.editor.TranslateState;
import app.editor.UploadInfo;

import app.account.UserInfo;
import app.settings2.UserSettings;
import com.elsavia.tjapp.data.entity.OrderListResponse;
import rss.RssRights;
import io.reactivex.Observable;
import retrofit2.Response;
import ticket.api.TicketApi;
import ai.chat.ChatResponse;

import ring.device.ActivationRequest;
import ring.device.ActivationResponse;
import ring.device.DeviceInfo;
import ring.device.SignatureRequest;
import ring.device.SignatureResponse;
import ring.device.SnRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * 接口请求单例
 */
public class ElsaviaApiClient extends BaseRequest {

    /**
     * Cached client: null until the first getInstance call, after which every call returns this
     * object and the three proxies it built.
     */
    private static ElsaviaApiClient instance;
    /**
     * Main proxy, built with createService. Nearly every method below uses it, and getApiService
     * also hands it out unwrapped.
     */
    private TjAppApiService apiService;
    /**
     * Second proxy for the same TjAppApiService interface and base address, built with
     * createServiceNoLog. Only getMapResult, postChatInput, askRequestBody and getAiResult(String)
     * route through it.
     */
    private TjAppApiService secondaryApiService;

    /**
     * Proxy for the TicketApi interface at the same base address. Only getDeviceTicket and
     * getThirdPartyList use it, and both return BaseRfVo envelopes rather than ResponseData.
     */
    private TicketApi fileApiService;

    /**
     * Protected, so getInstance is the entry point for ordinary callers. All three proxies are
     * built here exactly once, so the base address given here applies to every request the client
     * sends.
     */
    protected ElsaviaApiClient() {
        apiService = ApiHelper.getInstance().createService("https://www.transcribe.example/", TjAppApiService.class);
        secondaryApiService = ApiHelper.getInstance().createServiceNoLog("https://www.transcribe.example/", TjAppApiService.class);
        fileApiService = ApiHelper.getInstance().createService("https://www.transcribe.example/", TicketApi.class);
    }

    /**
     * Builds the client on the first call and returns the same cached object afterwards, so
     * ApiHelper creates the proxies only once.
     */
    public static ElsaviaApiClient getInstance() {
        if (instance == null) {
            instance = new ElsaviaApiClient();
        }
        return instance;
    }

    /**
     * Exposes the main proxy for endpoints this class does not wrap. Calls made through it do not
     * pass through applySchedulers, so the caller must add whatever that wrapper would otherwise
     * apply.
     */
    public TjAppApiService getApiService() {
        return apiService;
    }

    public Observable<ResponseData<TranslateState>> getPayResult(HashMap<String, Object> hashMap) {
        // Before sending, MapUtils.toRequestParams converts the caller's map, and translateAudio
        // receives the converted form. The result is typed as TranslateState.
        return applySchedulers(apiService.translateAudio(MapUtils.toRequestParams(hashMap)));
    }


    public Observable<ResponseData<FileDeleteResp>> deleteFile(@Body HashMap<String, Object> directoryId) {
        // The whole map goes to queryDeleteFileFolder as given, and the result is a
        // FileDeleteResp. postMapRequestSecure, further down, calls deleteFileFolder instead and
        // gets a DeleteFileResp.
        return applySchedulers(apiService.queryDeleteFileFolder(directoryId));
    }

    public Observable<ResponseData<PersonalTransInfo>> getPersonalTransInfo() {
        // No arguments are needed; the result is a PersonalTransInfo.
        return applySchedulers(apiService.getPersonalTransInfo());
    }

    /**
     * 校验上传文件
     *
     * @return
     */
    public Observable<ResponseData<FileCheckResults>> checkFiles(List<FileDto> files) {
        // The whole list is checked in one request to verifyFiles, and all outcomes come back
        // together in one FileCheckResults.
        return applySchedulers(apiService.verifyFiles(files));
    }

    /**
     * @param url
     * @param body
     */
    public Observable<ResponseData<Object>> postJsonRequest(String url, String body) {
        // The string becomes the body as-is, with an explicit UTF-8 JSON content type, and is
        // posted to the caller's url through postByUrl. Nothing here checks or re-encodes the
        // text, so the caller supplies finished JSON.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), body);
        return applySchedulers(apiService.postByUrl(url, requestBody));
    }

    public Observable<ResponseData<FreeOrderEntity>> getFreeOrder(int type) {
        // The int type goes unchanged to getFreeTestOrder.
        return applySchedulers(apiService.getFreeTestOrder(type));
    }

    public Observable<ResponseData<RtOrderEntity>> getRtOrder(String orderId) {
        // The order id goes to getRtOrder, and the result is an RtOrderEntity.
        return applySchedulers(apiService.getRtOrder(orderId));
    }

    /**
     * 获取上传地址
     *
     * @param array
     * @return
     */
    public Observable<ResponseData<List<UploadInfo>>> getLanguageList(RequestBody array) {
        // The prebuilt body goes unchanged to getImageUploadLinks, and the result is a list of
        // UploadInfo.
        return applySchedulers(apiService.getImageUploadLinks(array));
    }

    public Observable<ResponseData<LanguageDtoEntity>> getLanguageDto(String orderId) {
        // The order id goes to getLanguageConfig, which returns a LanguageDtoEntity.
        return applySchedulers(apiService.getLanguageConfig(orderId));
    }

    public Observable<ResponseData<Object>> postAudioAction(String audioIdString) {
        // The id string goes to deleteImage, and the response payload is untyped.
        return applySchedulers(apiService.deleteImage(audioIdString));
    }

    /**
     * 转换为人工
     *
     * @param orderId   iat订单id
     * @param reqEntity 请求参数
     * @return
     */

    public Observable<ResponseData<ToManualResEntity>> convertToManual(String orderId, ToManualReqEntity reqEntity) {
        // Both the order id and the request entity are forwarded to toManualTranscriptOrder.
        return applySchedulers(apiService.toManualTranscriptOrder(orderId, reqEntity));
    }

    /**
     * @param body
     * @return
     */

    public Observable<ResponseData<ToManualResEntity>> convertReTransToManual(ReTransReqEntity body) {
        // The entity goes to reTransOrder and returns the same ToManualResEntity type as
        // convertToManual.
        return applySchedulers(apiService.reTransOrder(body));
    }

    /**
     * @param denoiseEntity
     * @return
     */

    public Observable<ResponseData<DenoiseStatus>> getDenoiseStatus(@Body HashMap<String, Object> denoiseEntity) {
        // Calls startDenoise with the caller's map. Later reads by id go through
        // getDenoiseStatusById, which calls getDenoiseStatus; both return DenoiseStatus.
        return applySchedulers(apiService.startDenoise(denoiseEntity));
    }

    public Observable<ResponseData<DenoiseStatus>> getDenoiseStatusById(String audioIdString, String orderId) {
        // The audio id string and order id are passed in that order to getDenoiseStatus.
        return applySchedulers(apiService.getDenoiseStatus(audioIdString, orderId));
    }

    public Observable<ResponseData<FolderInfo>> getFolderInfo(@Body HashMap<String, Object> folderInfo) {
        // Calls createFileFolder. The next method takes the same kind of map but calls
        // updateFileFolder; both return FolderInfo.
        return applySchedulers(apiService.createFileFolder(folderInfo));
    }

    public Observable<ResponseData<FolderInfo>> getFolderInfoByMap(@Body HashMap<String, Object> folderInfo) {
        return applySchedulers(apiService.updateFileFolder(folderInfo));
    }

    public Observable<ResponseData<IncrementResultEntity>> getIncrementResult(IncrementReqEntity reqEntity) {
        // The entity goes to getIncrementResult. getIncrementResultByAudio, further down, returns
        // the same type through updateTransferResult.
        return applySchedulers(apiService.getIncrementResult(reqEntity));
    }

    public Observable<ResponseData<GetAudioDurationEntity>> getAudioDuration(String directoryId, HashMap<String, Object> body) {
        // The directory id travels as its own argument, separate from the body map, to
        // calculateAudioDuration.
        return applySchedulers(apiService.calculateAudioDuration(directoryId, body));
    }

    /**
     * @param requestShareParagraphResult
     * @return
     */

    public Observable<ResponseData<ResponseParagraphShareEntity>> shareParagraph(RequestShareParagraphResult requestShareParagraphResult) {
        // The request object goes unchanged to shareParagraph.
        return applySchedulers(apiService.shareParagraph(requestShareParagraphResult));
    }


    /**
     * 获取文件列表
     *
     * @return
     */

    public Observable<ResponseData<FolderListResp>> getFolderList(@Body HashMap<String, Object> getFileList) {
        // Calls queryFileFolderList with the caller's filter map, and the result is a
        // FolderListResp.
        return applySchedulers(apiService.queryFileFolderList(getFileList));
    }

    public Observable<ResponseData<IncrementResultEntity>> getIncrementResultByAudio(String orderId,
                                                                                     String audioId,
                                                                                     Long startTime,
                                                                                     String uuid) {
        // The uuid string itself is the entire body, under a UTF-8 JSON content type. It is not
        // wrapped in quotes or an object, so "abc" is sent as the three bytes abc.
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), uuid);
        // The order id, audio id and startTime travel as separate arguments beside that body to
        // updateTransferResult.
        return applySchedulers(apiService.updateTransferResult(orderId, audioId, startTime,
                body));
    }

    /**
     * 获取订阅状态
     *
     * @return
     */
    public Observable<ResponseData<List<SubscribeStatus>>> getSubscribeStatus(String initiate) {
        // The initiate string goes to getSubscriptionStatus, which returns a list of
        // SubscribeStatus.
        return applySchedulers(apiService.getSubscriptionStatus(initiate));
    }


    /**
     * @param orderId
     * @param audioId
     * @return
     */
    public Observable<ResponseData<RegularityFinalResult>> getRegularityResult(String orderId,
                                                                               String audioId) {
        // Reads the final result by order id and audio id. createRegularityTask and
        // queryRegularityResult, near the end, take maps instead and return a task id and an
        // interim result.
        return applySchedulers(apiService.getRegularityFinalResult(orderId, audioId));
    }


    /**
     * 切换摘要模板
     *
     * @param request SummaryTemplateSwitchRequest
     * @return ResponseData<SummaryTemplateSwitchResult>
     */
    public Observable<ResponseData<SummaryTemplateSwitchResult>> switchSummaryTemplate(
            SummaryTemplateSwitchRequest request) {
        // Works with querySummaryTemplates below: that method lists templates, and this one sends
        // the switch through switchSummaryTemplate.
        return applySchedulers(apiService.switchSummaryTemplate(request));
    }

    public Observable<ResponseData<CardOrderVo>> getCardOrder(RequestBody body) {
        // The caller builds the body; it goes unchanged to createCardStoreOrder, which returns a
        // CardOrderVo.
        return applySchedulers(apiService.createCardStoreOrder(body));
    }

    public Observable<ResponseData<RealPayEntity>> getRealPay(String orderId, HashMap<String, Object> body) {
        // The order id and the payment map go to payOrder as separate arguments.
        return applySchedulers(apiService.payOrder(orderId, body));
    }

    /**
     *  查询摘要模板列表
     *
     * @param request SummaryTemplateQueryRequest
     * @return ResponseData<SummaryTemplateList>
     */
    public Observable<ResponseData<SummaryTemplateList>> querySummaryTemplates(
            SummaryTemplateQueryRequest request) {
        // Lists templates through querySummaryTemplates; the chosen one is then sent with
        // switchSummaryTemplate.
        return applySchedulers(apiService.querySummaryTemplates(request));
    }

    /**
     * 获取聊天记录
     *
     * @return
     */
    public Observable<ResponseData<ChatHistory>> getCardInfo(String audioId,String trackId,String trackIndex) {
        // All three values are strings, passed in the order audioId, trackId, trackIndex to
        // getChatHistory; trackIndex is not parsed to a number here.
        return applySchedulers(apiService.getChatHistory(audioId,trackId, trackIndex));
    }


    /**
     * ai能力生成摘要的任务提交
     *
     * @param request
     * @return
     */
    public Observable<ResponseData<TaskBundle>> generateSummary(GenerateRequest request) {
        // Submits through generateAdaptiveAiSummary and returns a TaskBundle. The summary itself
        // is fetched afterwards with queryResult, which calls queryAdaptiveAiSummaryResult.
        return applySchedulers(apiService.generateAdaptiveAiSummary(request));
    }


    public Observable<ResponseData<NewGiftInfo>> getNewGift() {
        // Takes no arguments; the result is a NewGiftInfo.
        return applySchedulers(apiService.getNewUserGift());
    }


    public Observable<ResponseData<NewComerGiftInfo>> getNewComerGift() {
        // Calls queryAndClaimNewComerGift, which returns a different type, NewComerGiftInfo, from
        // getNewGift above.
        return applySchedulers(apiService.queryAndClaimNewComerGift());
    }

    public Observable<ResponseData<ShareSaveTaskResponse>> getShareSaveTask(HashMap<String, Object> orderContent) {
        // Belongs with getShareSaveConfig and saveShare further down; all three send plain maps to
        // share-save endpoints.
        return applySchedulers(apiService.queryShareSaveTask(orderContent));
    }

    /**
     * 获取转写结果
     *
     * @return
     */
    public Observable<ResponseData<ResponseTransferResultEntity>> getTransferResult(String orderId, String audioId) {
        // Reads through getTransferResult by order id and audio id.
        return applySchedulers(apiService.getTransferResult(orderId, audioId));
    }

    /**
     * 获取配置图片
     *
     * @param key
     * @return
     */
    public Observable<ResponseData<ConfigureImages>> getConfigureImages(String key) {
        // The key string selects which images getAdvantageUpgradeImages returns.
        return applySchedulers(apiService.getAdvantageUpgradeImages(key));
    }


    public Observable<ResponseData<QueryAutoOrganize>> queryAutoOrganize(@Body HashMap<String, Object> configKey) {
        // One of three auto-organize calls: getAutoOrganize calls autoOrganize, this one reads
        // through queryAutoOrganizeResult, and applyFolder calls applyAutoOrganizeResult.
        return applySchedulers(apiService.queryAutoOrganizeResult(configKey));
    }


    public Observable<ResponseData<CurrentUserEntity>> getCurrentUser() {
        // Calls getCurrentUserAndRole. getUserInfo and getAccountInfo, further down, call
        // getCurrentUser and getCurrentAccount and return other types.
        return applySchedulers(apiService.getCurrentUserAndRole());

    }

    /**
     * AI能力生成摘要的获取结果
     *
     * @param request
     * @return
     */
    public Observable<ResponseData<QueryResult>> queryResult(QueryResultRequest request) {
        // Second step after generateSummary, reading the outcome through
        // queryAdaptiveAiSummaryResult.
        return applySchedulers(apiService.queryAdaptiveAiSummaryResult(request));
    }

    public Observable<ResponseData<EffectiveRightsBean>> getEffectiveRights() {
        // Takes no arguments; the result is an EffectiveRightsBean.
        return applySchedulers(apiService.getEffectiveRights());
    }

    /**
     * 更新音频名字
     *
     * @param audioId   音频id
     * @param audioName 音频名
     */
    public Observable<ResponseData<Object>> renameAudioFile(String orderId, String audioId, String fileSource, String audioName) {
        // audioName and audioId are always put into the map, even when null; the map holds only
        // strings.
        Map<String, String> params = new HashMap<>();
        params.put("audioName", audioName);
        params.put("audioId", audioId);
        // fileSource is added only when it is non-empty, so null or "" leaves the key out instead
        // of sending an empty value.
        if (!TextUtils.isEmpty(fileSource)) {
            params.put("fileSource", fileSource);
        }
        // The order id goes as a separate argument from the map to updateOrderAudioInfo.
        return applySchedulers(apiService.updateOrderAudioInfo(orderId, params));

    }

    public Observable<ResponseData<AudioInfoConfig>> getAudioInfoConfig(String orderId,
                                                                        String fileSource,
                                                                        String audioId) {
        // Arguments go in the order orderId, fileSource, audioId. getImageTextShareLinkDetail uses
        // orderId, audioId, fileSource, so the two are easy to mix up.
        return applySchedulers(apiService.getAudioConfig(orderId, fileSource, audioId));
    }

    /**
     * @param audioIdString
     * @param requestBody
     * @return
     */
    public Observable<ResponseData<Object>> postVersionedBody(String audioIdString, RequestBody requestBody) {
        // The id string and the caller's body go to updateSpeakerTime.
        return applySchedulers(apiService.updateSpeakerTime(audioIdString, requestBody));
    }

    public Observable<ResponseData<AudioSmartTitleBean>> getSmartTitle(String orderId,
                                                                       String audioId) {
        // Reads by order id and audio id through getSmartTitle.
        return applySchedulers(apiService.getSmartTitle(orderId, audioId));
    }

    public Observable<ResponseData<Object>> postMapForm(@Body HashMap<String, Object> directoryId) {
        // The whole map goes to batchMoveToFolder.
        return applySchedulers(apiService.batchMoveToFolder(directoryId));
    }


    public Observable<ResponseData<Object>> postSettingsMap(HashMap<String, Object> directoryId) {
        // The map goes to activateAudioShare, and the response payload is untyped.
        return applySchedulers(apiService.activateAudioShare(directoryId));
    }


    public Observable<ResponseData<String>> postSettings(HashMap<String, String> directoryId) {
        // General form: the caller's string map goes straight to saveUserSettings. The dedicated
        // setters below each build a one-key map for the same endpoint.
        return applySchedulers(apiService.saveUserSettings(directoryId));
    }

    public Observable<ResponseData<String>> setUmengPushSwitch(boolean isUmengPush) {
        HashMap<String, String> params = new HashMap<>();
        // String concatenation turns true into "true" and false into "false"; this key is the only
        // entry sent.
        params.put("umengPush", isUmengPush + "");

        return applySchedulers(apiService.saveUserSettings(params));
    }

    public Observable<ResponseData<String>> setAutoTransSwitch(boolean isAutoPush) {
        HashMap<String, String> params = new HashMap<>();
        // Same one-key pattern, under autoTrans, with "true" or "false" as the value.
        params.put("autoTrans", isAutoPush + "");

        return applySchedulers(apiService.saveUserSettings(params));
    }

    public Observable<ResponseData<String>> setPeriodicReportSubscribe(boolean periodicReport) {
        HashMap<String, String> params = new HashMap<>();
        // Unlike the other flags, this one is sent as "on" or "off", not "true"/"false", so a
        // shared helper for the setters would have to keep this format.
        params.put("periodicReportSubscribe", periodicReport ? "on" : "off");

        return applySchedulers(apiService.saveUserSettings(params));
    }

    public Observable<ResponseData<String>> setCampaignPush(boolean isCampaignPush) {
        HashMap<String, String> params = new HashMap<>();
        // Same one-key pattern, under campaignPush, with "true" or "false" as the value.
        params.put("campaignPush", isCampaignPush + "");

        return applySchedulers(apiService.saveUserSettings(params));
    }

    public Observable<ResponseData<String>> setPersonalSmsPush(boolean isPersonalSmsPush) {
        // Example: setPersonalSmsPush(true) sends personalSMSPush as "false", and
        // setPersonalSmsPush(false) sends "true".
        HashMap<String, String> params = new HashMap<>();
        // personalSMSPush 取参数的相反值
        params.put("personalSMSPush", !isPersonalSmsPush + "");

        return applySchedulers(apiService.saveUserSettings(params));
    }


    public Observable<ResponseData<Object>> postMapRequest(HashMap<String, Object> params) {
        // The map goes to sendPersonalInfoEmail, and the response payload is untyped.
        return applySchedulers(apiService.sendPersonalInfoEmail(params));
    }


    public Observable<ResponseData<Object>> postFormData(HashMap<String, Object> body) {
        return applySchedulers(apiService.submitHuaweiPromotionEvent(body));
    }


    public Observable<ResponseData<Object>> getAuthStatus() {
        // Calls checkInterfaceTimeToken with no arguments and returns an untyped payload.
        return applySchedulers(apiService.checkInterfaceTimeToken());
    }


    public Observable<ResponseData<Map<String, Object>>> getMapResult(Map<String, Object> body) {
        // Goes through the secondary proxy, and the payload comes back as an untyped
        // string-to-object map.
        return applySchedulers(secondaryApiService.getRingSecretNumbers(body));
    }

    /**
     * @param audioParrotSentence
     * @return
     */

    public Observable<ResponseData<Object>> submitAudioOrder(AudioOrderRequestBean audioParrotSentence) {
        // The bean goes to createParrotOrder. createAudioOrder and submitAutoOrder take the same
        // bean type but call other endpoints.
        return applySchedulers(apiService.createParrotOrder(audioParrotSentence));
    }


    public Observable<ResponseData<QuotaBean>> getQuota() {
        // Takes no arguments; the result is a QuotaBean.
        return applySchedulers(apiService.getRemainingQuota());
    }


    public Observable<ResponseData<Object>> setParticipateResult(boolean isParticipate) {

        // Only two values are possible: true becomes "success" and false becomes "refuse". The
        // one-key map then goes to appCommentCallback.
        HashMap<String, String> requestParams = new HashMap<>();
        if (isParticipate)
            requestParams.put("participateResult", "success");
        else
            requestParams.put("participateResult", "refuse");

        return applySchedulers(apiService.appCommentCallback(requestParams));
    }

    public Observable<ResponseData<Object>> postRawBody(RequestBody requestBody) {
        // The prebuilt body goes to updateCurrentUser.
        return applySchedulers(apiService.updateCurrentUser(requestBody));
    }


    public Observable<ResponseData<Object>> postNamedBody(String segment, RequestBody requestBody) {
        // The segment string travels separately from the body to syncImageUpload.
        return applySchedulers(apiService.syncImageUpload(segment, requestBody));
    }

    /**
     * @param info
     * @return
     */
    public Observable<ResponseData<Object>> postMapBody(@Body HashMap<String, Object> info) {
        // The map goes to addOrUpdateAudioConfig.
        return applySchedulers(apiService.addOrUpdateAudioConfig(info));
    }


    public Observable<ResponseData<Object>> postAudioId(String body) {
        // The raw string goes to deleteOrder.
        return applySchedulers(apiService.deleteOrder(body));
    }

    /**
     * @param requestBody
     * @return
     */
    public Observable<ResponseData<Object>> postRequestBody(RequestBody requestBody) {
        // The prebuilt body goes to createStoreOrder.
        return applySchedulers(apiService.createStoreOrder(requestBody));
    }


    public Observable<ResponseData<Object>> postOrderAction(String orderId) {
        // The string argument goes to deleteHotWord unchanged.
        return applySchedulers(apiService.deleteHotWord(orderId));
    }


    /**
     * 获取优惠券接口
     *
     * @return
     */

    public Observable<ResponseData<Object>> postGrayConfig(boolean showGoodCouponsOnly, int pageNo, int pageSize) {
        // The first argument to getCouponPage is fixed to false for every call from here. Only the
        // filter flag and the paging numbers come from the caller; for example, pageNo 1 and
        // pageSize 20 are passed as those same numbers.
        return applySchedulers(apiService.getCouponPage(false, showGoodCouponsOnly, pageNo, pageSize));
    }


    public Observable<ResponseData<Object>> postSubmitNone(String orderId, String fileSource) {
        // A null or empty fileSource is replaced by "none", so getTranscriptOrder always gets a
        // non-empty value; any non-empty value passes through unchanged.
        if (TextUtils.isEmpty(fileSource)) {
            fileSource = "none";
        }
        return applySchedulers(apiService.getTranscriptOrder(orderId, fileSource));
    }

    public Observable<ResponseData<Object>> postRequestBodyRaw(RequestBody body) {
        // The prebuilt body goes to reportFirstStart.
        return applySchedulers(apiService.reportFirstStart(body));
    }

    /**
     * @param deviceReleaseEntity
     * @return
     */

    public Observable<ResponseData<Object>> unbindRing(SnRequest deviceReleaseEntity) {
        // Takes an SnRequest, the same request type that getDeviceInfo sends to connectRing.
        return applySchedulers(apiService.unbindRing(deviceReleaseEntity));
    }


    /**
     * @param body
     * @return
     */

    public Observable<ResponseData<Object>> postSearch(@Body HashMap<String, Object> body) {
        // The map goes to transOrderTextGenerate, and the payload is untyped.
        return applySchedulers(apiService.transOrderTextGenerate(body));

    }

    /**
     * 添加热词
     *
     * @param modificationInfoEntity
     * @return
     */

    public Observable<ResponseData<HotWord>> postChatMessage(@Body HashMap<String, Object> modificationInfoEntity) {
        // addHotWord returns the resulting HotWord. Edits go through postMapResult to
        // updateHotWord; defaults go through setDefaultHotWord to setDefaultUse.
        return applySchedulers(apiService.addHotWord(modificationInfoEntity));
    }

    /**
     * 图文纪要提交
     *
     * @param imageTextRequest
     * @return
     */
    public Observable<ResponseData<Object>> generateImageText(ImageTextRequest imageTextRequest) {
        // Submits through createImageTextTask. The result is read afterwards with
        // getImageTextMinutes, using the job id.
        return applySchedulers(apiService.createImageTextTask(imageTextRequest));
    }

    /**
     * 生成思维导图
     *
     * @param generateMindMapRequest
     * @return
     */
    public Observable<ResponseData<Object>> generateMindMap(GenerateMindMapRequest generateMindMapRequest) {
        // Submits through generateMindMap. The map is read afterwards with getMindMap by order id
        // and audio id.
        return applySchedulers(apiService.generateMindMap(generateMindMapRequest));
    }

    /**
     * 获取思维导图
     *
     * @param orderId 订单id
     * @param audioId 文件id
     * @return
     */
    public Observable<ResponseData<MindMapBean>> getMindMap(String orderId, String audioId) {
        return applySchedulers(apiService.getMindMap(orderId, audioId));
    }

    /**
     * 图文纪要查询
     *
     * @param jobId 任务id
     * @return
     */
    public Observable<ResponseData<ImageTextMinutesBean>> getImageTextMinutes(String jobId) {
        return applySchedulers(apiService.queryImageTextResult(jobId));
    }

    public Observable<ResponseData<ArrayList<CopyWritingsEntity>>> getCopyWritings() {
        // Takes no arguments; the result is an ArrayList of CopyWritingsEntity.
        return applySchedulers(apiService.getCopyWritings());
    }

    /**
     * @param hashMap
     * @return
     */

    public Observable<ResponseData<SignatureResponse>> requestRingSignature(SignatureRequest hashMap) {
        // The signature request object goes to getRingSignature.
        return applySchedulers(apiService.getRingSignature(hashMap));
    }

    /**
     * @param hashMap
     * @return
     */

    public Observable<ResponseData<Object>> postHashMap(HashMap<String, Object> hashMap) {
        // The map goes to bindCard.
        return applySchedulers(apiService.bindCard(hashMap));
    }

    public Observable<Response<ResponseBody>> postFileUpload(String resultId, String config) {
        // Returned straight from the proxy without applySchedulers, and the body stays an unparsed
        // ResponseBody inside a Response, so the caller reads the status and content itself.
        return apiService.realTimeQueryAiPowerTask(resultId, config);
    }

    public Observable<ResponseData<Object>> getAccountTicket() {
        // Calls getPromotionRequires and returns an untyped payload.
        return applySchedulers(apiService.getPromotionRequires());
    }

    public Observable<ResponseData<ApplyFolderResult>> applyFolder(@Body HashMap<String, Object> jobLists) {
        // Third step of auto-organize, sending the caller's job map to applyAutoOrganizeResult.
        return applySchedulers(apiService.applyAutoOrganizeResult(jobLists));
    }


    /**
     * 订单文件状态查询
     */
    public Observable<ResponseData<List<FileOrderStatu>>> getFileOrderStatus(@Body RequestBody fileDtos) {
        // The prebuilt body goes to getTranscriptStatus, which returns a list of FileOrderStatu.
        return applySchedulers(apiService.getTranscriptStatus(fileDtos));
    }

    public Observable<ResponseData<Object>> postCodeById(int usageStatus) {
        // The int usage status goes to getOrders.
        return applySchedulers(apiService.getOrders(usageStatus));
    }

    /**
     * 查询发票信息
     *
     * @return
     */
    public Observable<ResponseData<ArrayList<InvoiceMessageViewModle>>> getInvoiceMessages() {
        // Reads invoice titles; the next method reads recipients, and both return
        // ArrayList<InvoiceMessageViewModle>.
        return applySchedulers(apiService.getInvoiceTitles());
    }

    public Observable<ResponseData<ArrayList<InvoiceMessageViewModle>>> getInvoiceTitleList() {
        return applySchedulers(apiService.getInvoiceRecipients());
    }

    public Observable<ResponseData<Object>> postRawRequest(RequestBody zbId) {
        // The body goes to createInvoiceOrder.
        return applySchedulers(apiService.createInvoiceOrder(zbId));
    }

    /**
     * 智能打点提交
     *
     * @param chapterRequest
     * @return
     */
    public Observable<ResponseData<ChapterTask>> getChapterTask(ChapterRequest chapterRequest) {
        // Submits through submitRttChapterQuickView and returns a ChapterTask. The chapters are
        // then read with getChapterResult, using the task id.
        return applySchedulers(apiService.submitRttChapterQuickView(chapterRequest));
    }

    public Observable<ResponseData<ChapterResponse>> getChapterResult(String taskId) {
        return applySchedulers(apiService.getRttChapterQuickView(taskId));
    }

    /**
     * @param jsonString
     * @return
     */
    public Observable<ResponseData<Object>> postJsonBody(String flag, String jsonString) {
        // The media type here has no charset, unlike postJsonRequest. OkHttp 3 then encodes the
        // string as UTF-8 and adds that charset itself. flag goes as its own argument to
        // payStoreOrder.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonString);
        return applySchedulers(apiService.payStoreOrder(flag, requestBody));
    }

    /**
     * get card pay info
     *
     * @param productId
     * @return
     */
    public Observable<ResponseData<CardPayInfoVo>> getCardPayInfo(String productId) {
        // The product id goes to getCardPayInfo.
        return applySchedulers(apiService.getCardPayInfo(productId));
    }

    public Observable<ResponseData<UserInfo>> getAccountInfo() {
        // Calls getCurrentAccount and returns an app.account UserInfo.
        return applySchedulers(apiService.getCurrentAccount());

    }

    /**
     * @param orderNo
     * @param informationReceiveEntity
     * @return
     */
    public Observable<BaseRfVo> postBodyWithKey(String orderNo, @Body RequestBody informationReceiveEntity) {
        // freePay returns a BaseRfVo envelope rather than ResponseData, so callers unwrap a
        // different type.
        return applySchedulers(apiService.freePay(orderNo, informationReceiveEntity));
    }

    public Observable<ResponseData<List<FunctionEntranceEntity>>> getFunctionEntrances() {
        // Takes no arguments; the result is a list of FunctionEntranceEntity.
        return applySchedulers(apiService.getFunctionEntrances());

    }

    /**
     * @param productInfoEntity
     * @return
     */
    public Observable<ResponseData<IncrementOrder>> getIncrementOrder(@Body HashMap<String, Object> productInfoEntity) {
        // The map goes to queryIncrementOrders, which returns an IncrementOrder.
        return applySchedulers(apiService.queryIncrementOrders(productInfoEntity));
    }

    public Observable<ResponseData<List<String>>> postStringList(List<String> fileDto) {
        // A list of strings goes to checkImages, and a list of strings comes back.
        return applySchedulers(apiService.checkImages(fileDto));
    }

    /**
     * 提交订单
     *
     * @return
     */
    public Observable<ResponseData<AutoTransOrderDto>> submitAutoOrder(AudioOrderRequestBean autoTransOrderEntity) {
        // Same bean type as createAudioOrder below, but this calls autoPayTranscriptOrder and
        // returns an AutoTransOrderDto.
        return applySchedulers(apiService.autoPayTranscriptOrder(autoTransOrderEntity));
    }

    /**
     * 提交订单
     *
     * @return
     */
    public Observable<ResponseData<AutoTransOrderDto>> submitManualOrder(ManualOrderRequest manualOrderRequest) {
        // Calls createTranscriptOrderV2 with a ManualOrderRequest and returns the same
        // AutoTransOrderDto type as submitAutoOrder.
        return applySchedulers(apiService.createTranscriptOrderV2(manualOrderRequest));
    }

    public Observable<ResponseData<AudioOrderEntity>> createAudioOrder(AudioOrderRequestBean audioOrderRequestBean) {
        // Calls createTranscriptOrder and returns an AudioOrderEntity.
        return applySchedulers(apiService.createTranscriptOrder(audioOrderRequestBean));
    }

    /**
     * 自动整理文件夹
     */
    public Observable<ResponseData<AutoOrganizeResp>> getAutoOrganize(@Body HashMap<String, Object> directoryId) {
        // First of the three auto-organize calls, sending the map to autoOrganize.
        return applySchedulers(apiService.autoOrganize(directoryId));
    }

    public Observable<BaseRfVo<DeviceTicketEntity>> getDeviceTicket(String deviceName, String sn, String state) {
        // Goes through the TicketApi proxy, passing deviceName, sn and state in that order.
        return applySchedulers(fileApiService.listDeviceCoupons(deviceName, sn, state));
    }

    public Observable<BaseRfVo<ThirdPartyListEntity>> getThirdPartyList(int pageNo, int pageSize, int status) {
        // Also goes through the TicketApi proxy; the three ints pass unchanged as pageNo, pageSize
        // and status.
        return applySchedulers(fileApiService.listThirdPartyTickets(pageNo, pageSize, status));
    }

    /**
     * get card order list
     *
     * @param productId
     * @return
     */
    public Observable<ResponseData<List<UsageRecordEntity>>> getCardList(String productId) {
        // The product id goes to getCardUsageHistory, which returns a list of UsageRecordEntity.
        return applySchedulers(apiService.getCardUsageHistory(productId));
    }

    /**
     * 创建音频外链下载链接
     */
    public Observable<ResponseData<AudioLinkBean>> getAudioLink(HashMap<String, Object> directoryId) {
        // The map goes to getAudioOutLink, which returns an AudioLinkBean.
        return applySchedulers(apiService.getAudioOutLink(directoryId));
    }

    public Observable<ResponseData<DeleteOrderResponse>> deleteOrders(DeleteOrderListBean deleteOrderListBean) {
        // The bean goes to batchDeleteOrders.
        return applySchedulers(apiService.batchDeleteOrders(deleteOrderListBean));
    }

    public Observable<ResponseData<Object>> postAiMap(HashMap<String, Object> audioTranslateOrderEntity) {
        // The map goes to saveAiResult.
        return applySchedulers(apiService.saveAiResult(audioTranslateOrderEntity));
    }

    public Observable<ResponseData<Object>> getUserRelated() {
        // Calls getSupportedCountryCodes and returns an untyped payload.
        return applySchedulers(apiService.getSupportedCountryCodes());
    }

    public Observable<ResponseData<DeleteFileResp>> postMapRequestSecure(@Body HashMap<String, Object> map) {
        // Calls deleteFileFolder and returns a DeleteFileResp, unlike deleteFile, which calls
        // queryDeleteFileFolder and returns a FileDeleteResp.
        return applySchedulers(apiService.deleteFileFolder(map));
    }

    public Observable<ResponseData<userInfo>> getUserInfo() {
        // Calls getCurrentUser and returns the lower-case userInfo type.
        return applySchedulers(apiService.getCurrentUser());
    }

    public Observable<ResponseData<List<TaskInfo>>> queryAiTasks(QueryAITasksRequest request) {
        // When the validator rejects the request, no request is sent. The IllegalArgumentException
        // is delivered to the subscriber as an error rather than thrown from this method, and this
        // error Observable skips applySchedulers.
        if (!QueryAITasksRequestValidator.isValid(request)) {
            return Observable.error(new IllegalArgumentException("queryAITasks requires non-empty audioId and orderId"));
        }
        return applySchedulers(apiService.queryAiMeetingSummaryTasks(request));
    }

    public Observable<ResponseData<OrderListResponse>> getPayTypes(HashMap<String, Object> gatewayAppId) {
        // The map goes to scrollQueryOrders, which returns an OrderListResponse.
        return applySchedulers(apiService.scrollQueryOrders(gatewayAppId));
    }

    /**
     * 创建收藏
     *
     * @param insightFavorRequestDTO 收藏请求
     * @return
     */
    public Observable<ResponseData<InsightFavorResponse>> favorInsight(InsightFavorRequestDTO insightFavorRequestDTO) {
        // Creates through favorInsight. The next method takes the same DTO but calls
        // favorChatInsight.
        return applySchedulers(apiService.favorInsight(insightFavorRequestDTO));
    }

    public Observable<ResponseData<InsightFavorResponse>> updateInsightFavor(InsightFavorRequestDTO insightFavorRequestDTO) {
        return applySchedulers(apiService.favorChatInsight(insightFavorRequestDTO));
    }

    /**
     * @param insightNoteDTO
     * @return
     */
    public Observable<ResponseData<Object>> saveInsightNote(InsightNoteDTO insightNoteDTO) {
        // The DTO goes to submitInsightNote.
        return applySchedulers(apiService.submitInsightNote(insightNoteDTO));
    }

    /**
     * @param querySegmentMap
     * @return
     */
    public Observable<ResponseData<Object>> getAiResult(HashMap<String, Object> querySegmentMap) {
        // The map goes to createChapterQuickView. The getAiResult overload with a String argument,
        // further down, returns a raw response from the secondary proxy.
        return applySchedulers(apiService.createChapterQuickView(querySegmentMap));
    }

    public Observable<ResponseData<TranscriptRightsEntity>> getTranscriptRights() {
        // Calls getTranscriptRights; the next method calls getTranscriptRightsV3, and both return
        // TranscriptRightsEntity.
        return applySchedulers(apiService.getTranscriptRights());
    }

    public Observable<ResponseData<TranscriptRightsEntity>> getTranscriptRightsList() {
        return applySchedulers(apiService.getTranscriptRightsV3());
    }

    /**
     * @param audioTranslateEntity
     * @return
     */
    public Observable<ResponseData<Object>> submitFeedback(HashMap<String, Object> audioTranslateEntity) {
        // The map goes to submitFeedback.
        return applySchedulers(apiService.submitFeedback(audioTranslateEntity));
    }

    public Observable<ResponseData<KingCardEntity>> getCardByType(int type) {
        // Type 1 selects "lordCard"; any other value, such as 0 or 2, selects "anniversaryCard".
        // The chosen segment goes to getCardInfo.
        String url = (type == 1) ? "lordCard" : "anniversaryCard";

        return applySchedulers(apiService.getCardInfo(url));
    }

    /**
     * @param flag
     * @return
     */
    public Observable<ResponseData<IntelligentSearchIndexBean>> searchIntelligentIndex(HashMap<String, Object> flag) {
        // The map goes to intelligentSearch.
        return applySchedulers(apiService.intelligentSearch(flag));

    }

    /**
     * @return
     */
    public Observable<ResponseData<List<HotWord>>> getHotWordList(String keyWord) {
        // The keyword goes to findHotWords, which returns a list of HotWord.
        return applySchedulers(apiService.findHotWords(keyWord));
    }

    /**
     * 更新热词
     *
     * @return
     */
    /**
     * Marks the hot word with the given id as the default one (map: id, defaultUse).
     */
    public Observable<ResponseData<Object>> setDefaultHotWord(HashMap<String, Object> map) {
        return applySchedulers(apiService.setDefaultUse(map));
    }

    public Observable<ResponseData<HotWord>> postMapResult(@Body HashMap<String, Object> flag) {
        // The map goes to updateHotWord, which returns the updated HotWord.
        return applySchedulers(apiService.updateHotWord(flag));
    }

    public Observable<ResponseData<PrivacyContent>> getPrivacyContent() {
        // Calls checkPrivacyMessage and returns a PrivacyContent.
        return applySchedulers(apiService.checkPrivacyMessage());
    }

    public Observable<ResponseData<RssFileList>> getLinkInfo(String linkAddress) {
        HashMap<String, String> params = new HashMap<>();
        // A one-key string map goes to parsePodcastLink, and the parsed result is an RssFileList.
        params.put("linkAddress", linkAddress);
        return applySchedulers(apiService.parsePodcastLink(params));
    }

    /**
     * @param audioLength 时长
     * @return
     */
    public Observable<ResponseData<RssRights>> getPaymentByDuration(long audioLength) {
        HashMap<String, Object> map = new HashMap<>();
        // The long is boxed to Long under audioDuration; for example, 3600 is sent as 3600.
        map.put("audioDuration", audioLength);
        return applySchedulers(apiService.verifyPodcastEquity(map));
    }

    public Observable<ResponseData<ValidateRecommend>> validateBenefit(ValidateBenefitRequest validateBenefitRequest) {
        // The request object goes to validateOrRecommendBenefits.
        return applySchedulers(apiService.validateOrRecommendBenefits(validateBenefitRequest));
    }

    /**************************************************周期语音报告***************************************************/


    /**
     * @param reportId
     * @return
     */
    public Observable<ResponseData<PeriodicReportDto>> getPeriodicReport(String reportId) {
        // The report id goes to getPeriodicReport.
        return applySchedulers(apiService.getPeriodicReport(reportId));
    }

    public Observable<ResponseData<Object>> postReportStatus(String status) {
        // PeriodicReportStatusRequest.read turns the raw status string into a request object
        // before it is sent.
        return applySchedulers(apiService.updatePeriodicReportStatus(PeriodicReportStatusRequest.read(status)));
    }

    /**
     * 报告列表
     *
     * @param reportType
     * @param startYear
     * @param current
     * @param size
     * @return
     */
    public Observable<ResponseData<PeriodicReportsResponse>> getPeriodicReports(String reportType, Long startYear, Integer current, Long size) {
        // All four values are forwarded in order. Their boxed types let a caller pass null
        // through.
        return applySchedulers(apiService.getPeriodicReports(reportType, startYear, current, size));
    }


    /**
     * 按参数中的 url 和 type 发起请求，解析失败或 type 不支持时返回 null
     *
     * @param paramJson
     * @return
     */
    public Observable<ResponseData<Object>> parseAndPostJson(String paramJson) {
        // Starts empty, so when there is no url key the request below is made with an empty url.
        String url = "";
        try {
            JSONObject jsonObject = new JSONObject(paramJson);
            if (jsonObject.has("url")) {
                url = jsonObject.getString("url");
                // Any url that does not start with the base address gets it prepended: a relative
                // path api/x becomes the base address followed by api/x, and an absolute url for
                // another host is prefixed the same way.
                if (!url.startsWith("https://www.transcribe.example/")) {
                    url = "https://www.transcribe.example/" + url;
                }
                // Removing url here, and type below, leaves only the remaining keys to form the
                // request body.
                jsonObject.remove("url");
            }
            if (jsonObject.has("type")) {
                int type = jsonObject.getInt("type");
                jsonObject.remove("type");
                // The body is built once, before the type switch. For example,
                // {"url":"api/x","type":2,"id":5} sends a PUT whose body is {"id":5}.
                RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
                // Types 0 to 3 select POST, GET, PUT and PATCH. Any other number, or no type key
                // at all, falls through to the null return below.
                if (type == 0) {
                    return applySchedulers(apiService.postByUrl(url, body));
                } else if (type == 1) {
                    // The GET call ignores the body built above.
                    return applySchedulers(apiService.getByUrl(url));
                } else if (type == 2) {
                    return applySchedulers(apiService.putByUrl(url, body));
                } else if (type == 3) {
                    return applySchedulers(apiService.patchByUrl(url, body));
                }
            }
        } catch (Exception e) {
        }
        // Reached for a missing or unsupported type, and for any exception caught above, such as
        // malformed JSON or a non-numeric type. Callers must check for null before subscribing.
        return null;
    }

    /**
     * @param params
     * @return
     */
    public Observable<ResponseData<AiTaskResult>> askMeetAiTask(HashMap<String, Object> params) {
        // The map goes to queryAiPowerResult, which returns an AiTaskResult.
        return applySchedulers(apiService.queryAiPowerResult(params));
    }

    /**
     * @param params
     * @return
     */
    public Observable<ResponseData<AskStatus>> getAskStatus(HashMap<String, Object> params) {
        // The map goes to getChatStatus, which returns an AskStatus.
        return applySchedulers(apiService.getChatStatus(params));
    }

    public Observable<ResponseData<List<GuessQuestion>>> getStatusByAudio(String transId, String audioId, String info) {

        HashMap<String, Object> map = new HashMap<>();
        map.put("orderId", transId);
        // A null or empty audioId still puts the key into the map, with an explicit null value.
        if (TextUtils.isEmpty(audioId)) {
            map.put("audioId", null);
        } else {
            try {
                // Digits parse to a Long, so "123" is sent as 123. Text such as "a12", or a value
                // beyond Long range such as twenty nines, throws and is kept as the original
                // string.
                map.put("audioId", Long.parseLong(audioId));
            } catch (NumberFormatException exception) {
                map.put("audioId", audioId);
            }
        }
        // fileSource is sent as the info argument, unchanged.
        map.put("fileSource", info);
        return applySchedulers(apiService.guessQuestions(map));
    }

    /**
     * 问话
     *
     * @param orderId,audioId,inputText,fileSource,chatId
     * @return
     */
    public Observable<Response<ResponseBody>> postChatInput(String orderId, String audioId, String inputText, String fileSource, String chatId) {
        // All five values are put as given, nulls included. Unlike getStatusByAudio, audioId stays
        // a string here.
        HashMap<String, Object> map = new HashMap<>();
        map.put("orderId", orderId);
        map.put("audioId", audioId);
        map.put("inputText", inputText);
        map.put("fileSource", fileSource);
        map.put("chatId", chatId);
        // Goes through the secondary proxy without applySchedulers, so the caller gets the raw
        // Response and reads its body itself.
        return secondaryApiService.askOfflineChat(map);
    }

    /**
     * @param insights
     * @return
     */
    public Observable<Response<ResponseBody>> askRequestBody(HashMap<String, Object> insights) {
        // Same raw, unwrapped pattern, through askRealTimeChat on the secondary proxy.
        return secondaryApiService.askRealTimeChat(insights);
    }

    public Observable<Response<ResponseBody>> getAiResult(String insights) {
        // Same raw, unwrapped pattern, through queryTextGenerateTask, keyed by the single string.
        return secondaryApiService.queryTextGenerateTask(insights);
    }

    public Observable<Response<ResponseBody>> postToBaseUrl(@Body HashMap<String, Object> insights) {
        // Here applySchedulers is applied to a raw Response<ResponseBody> from the main proxy,
        // unlike the three secondary-proxy calls above.
        return applySchedulers(apiService.textGenerate(insights));
    }

    public Observable<ResponseData<ParagraphIncreTranslateReponse>> paragraphIncreTranslate(ParagraphIncreTranslateRequest request) {
        // The request goes to incrementTranslate, which returns a ParagraphIncreTranslateReponse.
        return applySchedulers(apiService.incrementTranslate(request));
    }

    public Observable<ResponseData<IncrementTranslateSaveResponse>> saveIncrementTranslate(IncrementTranslateSaveRequest request) {
        // Calls updateIncrementTranslation. saveTranslation below calls a different endpoint but
        // returns the same IncrementTranslateSaveResponse type.
        return applySchedulers(apiService.updateIncrementTranslation(request));
    }

    public Observable<ResponseData<IncrementTranslateSaveResponse>> saveTranslation(TranslationSaveRequest request) {
        return applySchedulers(apiService.saveTranslation(request));
    }

    public Observable<ResponseData<TranslateResultResponse>> getTranslateResult(String orderId, int type, long audioId) {
        // The type is an int and the audio id a long here, while most other methods in this class
        // take ids as strings.
        return applySchedulers(apiService.getTranslationResult(orderId, type, audioId));
    }

    public Observable<ResponseData<Object>> submitTranslateState(AudioTranslateInfo translateState) {
        // The AudioTranslateInfo goes to switchTranslation.
        return applySchedulers(apiService.switchTranslation(translateState));
    }

    public Observable<ResponseData<ShareSaveConfig>> getShareSaveConfig(@Body HashMap<String, Object> map) {
        // The map goes to setShareSaveConfig, and the result is a ShareSaveConfig.
        return applySchedulers(apiService.setShareSaveConfig(map));
    }

    public Observable<ResponseData<ShareSaveResponse>> saveShare(HashMap<String, Object> map) {
        // The map goes to launchShareSave, which returns a ShareSaveResponse.
        return applySchedulers(apiService.launchShareSave(map));
    }

    public Observable<ResponseData<DeviceInfo>> getDeviceInfo(SnRequest snRequest) {
        // Sends the SnRequest to connectRing and returns a DeviceInfo.
        return applySchedulers(apiService.connectRing(snRequest));
    }

    public Observable<ResponseData<ActivationResponse>> activateDevice(ActivationRequest activationRequest) {
        // The activation request goes to activateRing.
        return applySchedulers(apiService.activateRing(activationRequest));
    }

    public Observable<ResponseData<List<BindDeviceEntity>>> getBindDevices() {
        // Calls getM1sBindingInfo and returns a list of BindDeviceEntity.
        return applySchedulers(apiService.getM1sBindingInfo());
    }

    public Observable<ResponseData<ImageTextShareLinkDetailVo>> getImageTextShareLinkDetail(String orderId, String audioId, String fileSource) {
        // Arguments go in the order orderId, audioId, fileSource to preGenerateShareLink.
        return applySchedulers(apiService.preGenerateShareLink(orderId, audioId, fileSource));
    }

    public Observable<ResponseData<ChatResponse>> getTranscriptSegments(String orderId, String audioId, String fileSource, long start, int size) {
        // start is a long and size an int; both pass unchanged to queryTextGenerateResult with the
        // three ids.
        return applySchedulers(apiService.queryTextGenerateResult(orderId, audioId, fileSource, start, size));
    }

    public Observable<ResponseData<List<ChatQuestion>>> getChatQuestions() {
        // Takes no arguments; the result is a list of ChatQuestion.
        return applySchedulers(apiService.getRealTimeChatQuestions());
    }

    public Observable<ResponseData<RegularityTaskId>> createRegularityTask(HashMap<String, Object> params) {
        // Returns a RegularityTaskId. queryRegularityResult below reads progress with another map,
        // and getRegularityResult reads the final result by order id and audio id.
        return applySchedulers(apiService.createRegularityTask(params));
    }

    public Observable<ResponseData<RegularityResult>> queryRegularityResult(HashMap<String, Object> params) {
        return applySchedulers(apiService.queryRegularityResult(params));
    }

    public Observable<ResponseData<UserSettings>> getUserSettings() {
        HashMap<String, String> params = new HashMap<>();
        // Six keys are requested in one comma-separated value. They include every key the setters
        // above write, plus autoOrganizeSwitch, which no setter in this class writes.
        params.put("settingKeys",
                "umengPush,personalSMSPush,autoTrans,campaignPush,autoOrganizeSwitch,periodicReportSubscribe");
        return applySchedulers(apiService.getUserSettings(params));
    }

    public Observable<ResponseData<Object>> submitCorrection(CorrectRequestBean correctRequestBean) {
        // The bean goes to restoreReTransOrder.
        return applySchedulers(apiService.restoreReTransOrder(correctRequestBean));
    }

    public Observable<ResponseData<Object>> postMapPayload(@Body HashMap<String, Object> params) {
        // The map goes to chatFeedback.
        return applySchedulers(apiService.chatFeedback(params));
    }

    public Observable<ResponseData<Object>> postMapData(@Body HashMap<String, Object> params) {
        // The map goes to checkVersionAndMakeRegularity. The next method sends the same kind of
        // map to checkVersionAndMakeHyjy.
        return applySchedulers(apiService.checkVersionAndMakeRegularity(params));
    }

    public Observable<ResponseData<Object>> postMapParams(@Body HashMap<String, Object> params) {
        return applySchedulers(apiService.checkVersionAndMakeHyjy(params));
    }

}
