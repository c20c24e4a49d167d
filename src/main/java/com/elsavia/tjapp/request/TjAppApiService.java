/*
 * Declares the backend HTTP endpoints as a Retrofit interface, which Retrofit turns into a working
 * client. Every method returns an RxJava 2 Observable, so no request is sent until something
 * subscribes, and each new subscription sends a fresh request. Most replies are parsed into
 * ResponseData around a typed payload. The chat and text-generation calls instead return the raw
 * Response, so the caller can read the status, the headers and the body stream itself. Paths
 * without a leading slash resolve under the base URL's path. Paths with one keep only the base
 * URL's scheme and host.
 */
package com.elsavia.tjapp.request;

import com.google.gson.JsonObject;
import com.elsavia.tjapp.audio.ai.ChatHistory;
import com.elsavia.tjapp.audio.ai.GuessQuestion;
import com.elsavia.tjapp.audio.ai.AiTaskResult;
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
import com.elsavia.tjapp.entity.DeepSeekHyjy;
import com.elsavia.tjapp.entity.DeepSeekTask;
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
import com.elsavia.tjapp.entity.UserBannerDetail;
import com.elsavia.tjapp.entity.ValidateBenefitRequest;
import com.elsavia.tjapp.entity.ValidateRecommend;
import com.elsavia.tjapp.entity.ai.GenerateMindMapRequest;
import com.elsavia.tjapp.entity.ai.GenerateRequest;
import com.elsavia.tjapp.entity.ai.ImageTextMinutesBean;
import com.elsavia.tjapp.entity.ai.ImageTextRequest;
import com.elsavia.tjapp.entity.ai.MindMapBean;
import com.elsavia.tjapp.entity.ai.QueryAITasksRequest;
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
import com.elsavia.tjapp.entity.request.DeviceUpdateReqEntity;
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
import com.elsavia.tjapp.entity.response.DeviceVersionEntity;
import com.elsavia.tjapp.entity.response.ExampleAudioInfo;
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
import com.elsavia.tjapp.entity.response.ToManualResEntity;
import com.elsavia.tjapp.entity.response.TranslateResultResponse;
import com.elsavia.tjapp.entity.response.TranslationSaveRequest;
import com.elsavia.tjapp.entity.response.userInfo;
import com.elsavia.tjapp.hardware.m1s.Entity.BindDeviceEntity;
import com.elsavia.tjapp.main.viewmodel.QuotaBean;
import com.elsavia.tjapp.net.retrofit.BaseRfVo;
import com.elsavia.tjapp.usercenter.card.model.KingCardEntity;
import com.elsavia.tjapp.usercenter.card.model.UsageRecordEntity;
import com.elsavia.tjapp.usercenter.invoice.viewmodle.InvoiceHistroyViewModle;
import com.elsavia.tjapp.usercenter.invoice.viewmodle.InvoiceManageViewModle;
import com.elsavia.tjapp.usercenter.invoice.viewmodle.InvoiceMessageViewModle;

import app.account.UserInfo;
import ai.chat.ChatResponse;
import app.editor.AudioTranslateInfo;
import app.editor.TranslateState;
import app.editor.UploadInfo;
import com.elsavia.tjapp.data.entity.OrderListResponse;
import ring.device.ActivationRequest;
import ring.device.ActivationResponse;
import ring.device.DeviceInfo;
import ring.device.SignatureRequest;
import ring.device.SignatureResponse;
import ring.device.SnRequest;
import rss.RssRights;
import app.settings2.UserSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Retrofit service declaring the app's backend endpoints.
 */
public interface TjAppApiService {
    /**
     * Interface fields are implicitly public static final, so this is a compile-time constant that
     * can be read without an instance. activateAudioShare writes the same prefix out in full in
     * its own annotation, followed by /activate.
     */
    String audioSharesPath = "ShareAudioService/v2/audioShares";

    /**
     * The method takes no arguments, so each call requests the same path. The List type inside
     * ResponseData tells the converter to build ChatQuestion elements.
     */
    @GET("XFTJAppAdaptService/v1/realTimeChat/questionList")
    Observable<ResponseData<List<ChatQuestion>>> getRealTimeChatQuestions();

    /**
     * This is the v2 order endpoint. It posts a ManualOrderRequest and returns AutoTransOrderDto,
     * the same reply type as autoPayTranscriptOrder. The other order-creation calls post an
     * AudioOrderRequestBean instead.
     */
    @POST("XFTJAppAdaptService/v2/createTranscriptOrders")
    Observable<ResponseData<AutoTransOrderDto>> createTranscriptOrderV2(@Body ManualOrderRequest request);

    /**
     * The HashMap is serialized by whichever converter the Retrofit instance was built with. Its
     * keys are whatever the caller puts in, and nothing here checks that required keys are
     * present, so a missing or misspelled key only shows up as a server-side failure.
     */
    @POST("XFTJAppAdaptService/v1/setDefaultUse")
    Observable<ResponseData<Object>> setDefaultUse(@Body HashMap<String, Object> body);

    /**
     * createStoreOrder declares the same path again with an Object reply. The two differ only in
     * how the converter types the response, so use this one when the reply must be read as
     * CardOrderVo.
     */
    @POST("XFTJAppAdaptService/v1/storeOrders")
    Observable<ResponseData<CardOrderVo>> createCardStoreOrder(@Body RequestBody body);

    @GET("XFTJAppAdaptService/v1/banner/detail")
    Observable<ResponseData<UserBannerDetail>> getBannerDetail();

    /**
     * SnRequest is also the body of unbindRing, so connecting and unbinding a ring identify the
     * device with the same request type.
     */
    @POST("XFTJAppAdaptService/v1/ring/connect")
    Observable<ResponseData<DeviceInfo>> connectRing(@Body SnRequest request);

    /**
     * This shares its path and request type with checkDeviceUpdate. This variant keeps the payload
     * as a Gson JsonObject, so fields that DeviceVersionEntity does not map are still readable.
     */
    @POST("UpdateService/v1/updates/hardware/deltaPatch/check")
    Observable<ResponseData<JsonObject>> checkDeviceUpdateJson(@Body DeviceUpdateReqEntity request);

    /**
     * Settings go out as string-to-string pairs under v2. getUserSettings reads them from a
     * separate v1 path, sending its parameters as a query map rather than a body.
     */
    @POST("XFTJAppAdaptService/v2/userSettings")
    Observable<ResponseData<String>> saveUserSettings(@Body HashMap<String, String> body);

    /**
     * Retrofit URL-encodes the orderId before putting it into the path segment, so a value
     * containing a slash does not add an extra segment.
     */
    @GET("XFTJAppAdaptService/v1/orders/{orderId}")
    Observable<ResponseData<RtOrderEntity>> getRtOrder(@Path("orderId") String orderId);

    /**
     * The raw Response lets the caller check the status code before reading. With Streaming the
     * body is not buffered in memory: it is read as it arrives and must be consumed and closed by
     * the caller, or the connection stays held.
     */
    @GET("XFTJAppAdaptService/v1/ai/audios/realTimeQueryTextGenerateTask")
    @Streaming
    Observable<Response<ResponseBody>> realTimeQueryTextGenerateTask(@Query("taskId") String taskId,
            @Query("fileSource") String fileSource);

    /**
     * This reads accounts/currentAccount into UserInfo from app.account. getCurrentUser reads a
     * different path, users/currentUser, into the separate userInfo type.
     */
    @GET("AccountService/v1/accounts/currentAccount")
    Observable<ResponseData<UserInfo>> getCurrentAccount();

    /**
     * This is one of three auto-organize calls, with queryAutoOrganizeResult and
     * applyAutoOrganizeResult. Each takes a free-form map, so any link between the three exists
     * only in the keys and values the caller supplies.
     */
    @POST("XFTJAppAdaptService/v1/autoOrganize")
    Observable<ResponseData<AutoOrganizeResp>> autoOrganize(@Body HashMap<String, Object> body);

    /**
     * This posts a typed InsightNoteDTO under v3 and leaves the reply untyped as Object.
     */
    @POST("XFTJAppAdaptService/v3/suiji/submit")
    Observable<ResponseData<Object>> submitInsightNote(@Body InsightNoteDTO note);

    /**
     * The map is posted as given, and the reply is always parsed as DeepSeekHyjy, whatever task
     * the map refers to.
     */
    @POST("XFTJAppAdaptService/v1/aiPower/asyncTask/queryResult")
    Observable<ResponseData<DeepSeekHyjy>> queryAsyncTaskResult(@Body HashMap<String, Object> body);

    /**
     * This belongs to the ring/auth group with getRingSignature and getRingSecretNumbers. Each of
     * them posts its own request type.
     */
    @POST("XFTJAppAdaptService/v1/ring/auth/activateAndGetSecret")
    Observable<ResponseData<ActivationResponse>> activateRing(@Body ActivationRequest request);

    /**
     * The leading slash makes Retrofit drop any path the base URL carries and resolve from the
     * host root. A null subscriptionGroup is left out of the query string rather than sent empty.
     */
    @GET("/XFTJAppAdaptService/v1/storeOrders/subscription/status")
    Observable<ResponseData<List<SubscribeStatus>>> getSubscriptionStatus(
            @Query("subscriptionGroup") String subscriptionGroup);

    @POST("XFTJAppAdaptService/v2/card/bind")
    Observable<ResponseData<Object>> bindCard(@Body HashMap<String, Object> body);

    /**
     * The body is a ready-made okhttp RequestBody that skips the converter, so the caller controls
     * both the bytes and the media type.
     */
    @POST("XFTJAppAdaptService/v1/audios/translate")
    Observable<ResponseData<TranslateState>> translateAudio(@Body RequestBody body);

    /**
     * The path starts with a slash, so it resolves from the host root. The reply is built into a
     * list of GuessQuestion.
     */
    @POST("/XFTJAppAdaptService/v1/chat/guessQuestion")
    Observable<ResponseData<List<GuessQuestion>>> guessQuestions(@Body HashMap<String, Object> body);

    /**
     * The order id travels in the path and the details in a typed body. ToManualResEntity is also
     * the reply type of reTransOrder.
     */
    @POST("XFTJAppAdaptService/v1/transcriptOrders/{orderId}/toManualTranscriptOrder")
    Observable<ResponseData<ToManualResEntity>> toManualTranscriptOrder(@Path("orderId") String orderId,
            @Body ToManualReqEntity request);

    /**
     * The resultType fixed in the path stays in the URL, and any Query argument would be appended
     * after it. The transcriptResults endpoints differ in that fixed value and in their reply
     * type; this one is left untyped.
     */
    @GET("TranscriptOrderService/v1/audios/{audioId}/transcriptResults?resultType=3")
    Observable<ResponseData<Object>> getTranscriptResult(@Path("audioId") String audioId);

    /**
     * This takes a free-form map like the other auto-organize calls and returns ApplyFolderResult.
     */
    @POST("XFTJAppAdaptService/v1/applyAutoOrganizeResult")
    Observable<ResponseData<ApplyFolderResult>> applyAutoOrganizeResult(@Body HashMap<String, Object> body);

    @POST("XFTJAppAdaptService/v1/user/sendPersonalInfoEmail")
    Observable<ResponseData<Object>> sendPersonalInfoEmail(@Body HashMap<String, Object> body);

    /**
     * The path matches getTranscriptRights except for the v3 version segment, and both parse into
     * TranscriptRightsEntity.
     */
    @GET("/XFTJAppAdaptService/v3/activity/transcriptRights")
    Observable<ResponseData<TranscriptRightsEntity>> getTranscriptRightsV3();

    /**
     * orderModel is sent as a query parameter and omitted when null.
     */
    @GET("XFTJAppAdaptService/v1/find/keywords")
    Observable<ResponseData<List<HotWord>>> findHotWords(@Query("orderModel") String orderModel);

    /**
     * With Url, the argument replaces the whole endpoint. An absolute URL is used as given, while
     * a relative one resolves against the base URL. putByUrl, postByUrl, patchByUrl and getByUrl
     * therefore reach any path the caller names.
     */
    @PUT
    Observable<ResponseData<Object>> putByUrl(@Url String url, @Body RequestBody body);

    @POST("XFTJAppAdaptService/v1/chat/feedback")
    Observable<ResponseData<Object>> chatFeedback(@Body HashMap<String, Object> body);

    /**
     * This posts the request for a chapter quick view on a transcript order and leaves the reply
     * untyped. The RTT quick view uses its own submit and read paths.
     */
    @POST("XFTJAppAdaptService/v1/transOrder/aiPower/chapterQuickView")
    Observable<ResponseData<Object>> createChapterQuickView(@Body HashMap<String, Object> body);

    /**
     * The map body is posted under v3, and the reply is parsed as AudioLinkBean.
     */
    @POST("XFTJAppAdaptService/v3/transcriptOrders/getAudioOutLink")
    Observable<ResponseData<AudioLinkBean>> getAudioOutLink(@Body HashMap<String, Object> body);

    /**
     * favorChatInsight sends the same request type and gets the same reply type on a separate chat
     * path.
     */
    @POST("XFTJAppAdaptService/v3/insight/favorOrCancel")
    Observable<ResponseData<InsightFavorResponse>> favorInsight(@Body InsightFavorRequestDTO request);

    /**
     * Body values are restricted to strings, unlike most map bodies here, which take Object
     * values.
     */
    @POST("/XFTJAppAdaptService/v1/activity/appCommentCallback")
    Observable<ResponseData<Object>> appCommentCallback(@Body HashMap<String, String> body);

    /**
     * queryDeleteFileFolder uses the same map-body style but returns FileDeleteResp. What each map
     * must contain is left to the caller.
     */
    @POST("XFTJAppAdaptService/v1/deleteFileFolder")
    Observable<ResponseData<DeleteFileResp>> deleteFileFolder(@Body HashMap<String, Object> body);

    /**
     * This returns a RegularityTaskId. queryRegularityResult reads a RegularityResult from a
     * posted map, and getRegularityFinalResult reads the transcriptResults path instead.
     */
    @POST("XFTJAppAdaptService/v1/aiPower/sequential/regularity")
    Observable<ResponseData<RegularityTaskId>> createRegularityTask(@Body HashMap<String, Object> body);

    /**
     * QueryMap turns each entry into a query parameter. Retrofit fails the call on a null key or
     * null value instead of skipping it, so absent settings must be left out of the map.
     */
    @GET("/XFTJAppAdaptService/v1/getUserSettings")
    Observable<ResponseData<UserSettings>> getUserSettings(@QueryMap HashMap<String, String> params);

    /**
     * The reply type ToManualResEntity is the same one toManualTranscriptOrder returns.
     */
    @POST("XFTJAppAdaptService/v1/reTransOrder")
    Observable<ResponseData<ToManualResEntity>> reTransOrder(@Body ReTransReqEntity request);

    @GET("/XFTJAppAdaptService/v1/currentUserAndRole")
    Observable<ResponseData<CurrentUserEntity>> getCurrentUserAndRole();

    /**
     * This v4 results call posts an IncrementReqEntity. updateTransferResult also returns
     * IncrementResultEntity.
     */
    @POST("XFTJAppAdaptService/v4/audios/result")
    Observable<ResponseData<IncrementResultEntity>> getIncrementResult(@Body IncrementReqEntity request);

    /**
     * The body is a string-to-string map. updateAudio sends the same shape to an audio path
     * instead of an order path.
     */
    @PUT("/XFTJAppAdaptService/v4/orders/{orderId}/audioInfo")
    Observable<ResponseData<Object>> updateOrderAudioInfo(@Path("orderId") String orderId,
            @Body Map<String, String> body);

    /**
     * DenoiseStatus is also what startDenoise returns, so the start reply and the status reply
     * share one type. Both query values are dropped when null.
     */
    @GET("XFTJAppAdaptService/v3/denoise/taskStatus")
    Observable<ResponseData<DenoiseStatus>> getDenoiseStatus(@Query("audioId") String audioId,
            @Query("fileSource") String fileSource);

    @GET("/XFTJAppAdaptService/v1/activity/newUserGift")
    Observable<ResponseData<NewGiftInfo>> getNewUserGift();

    /**
     * The taskId goes in the query string. submitRttChapterQuickView posts to a separate path and
     * gets back a ChapterTask.
     */
    @GET("XFTJAppAdaptService/v1/aiPower/getRTTChapterQuickView")
    Observable<ResponseData<ChapterResponse>> getRttChapterQuickView(@Query("taskId") String taskId);

    /**
     * The limit and ordering are fixed in the path, so the request always asks for at most 500
     * recipients and has no offset for later pages. getInvoiceTitles uses the same fixed query.
     */
    @GET("InvoiceService/v1/recipients?limit=500&orderBy=UpdateTime")
    Observable<ResponseData<ArrayList<InvoiceMessageViewModle>>> getInvoiceRecipients();

    /**
     * The map is posted as given, and the reply is parsed as ShareSaveConfig.
     */
    @POST("XFTJAppAdaptService/v1/setShareSaveConfig")
    Observable<ResponseData<ShareSaveConfig>> setShareSaveConfig(@Body HashMap<String, Object> body);

    @GET("XFTJAppAdaptService/v1/user/effectiveRights")
    Observable<ResponseData<EffectiveRightsBean>> getEffectiveRights();

    @GET("/XFTJAppAdaptService/v1/privacyMessageBox/check")
    Observable<ResponseData<PrivacyContent>> checkPrivacyMessage();

    /**
     * This works like putByUrl but uses POST. The caller's RequestBody is sent unchanged to
     * whatever URL is passed.
     */
    @POST
    Observable<ResponseData<Object>> postByUrl(@Url String url, @Body RequestBody body);

    @GET("XFTJAppAdaptService/v1/example/audioInfo")
    Observable<ResponseData<ExampleAudioInfo>> getExampleAudioInfo();

    /**
     * This posts a typed GenerateRequest and returns a TaskBundle. queryAdaptiveAiSummaryResult
     * posts a QueryResultRequest to read the outcome.
     */
    @POST("XFTJAppAdaptService/v1/app/aiPower/generateAdaptiveAISummary")
    Observable<ResponseData<TaskBundle>> generateAdaptiveAiSummary(@Body GenerateRequest request);

    /**
     * The leading slash resolves from the host root. The audioId fills the path, and the string
     * map carries the changes.
     */
    @PUT("/XFTJAppAdaptService/v4/audios/{audioId}")
    Observable<ResponseData<Object>> updateAudio(@Path("audioId") String audioId, @Body Map<String, String> body);

    /**
     * This returns the raw Response but has no Streaming annotation, so Retrofit reads the whole
     * body into memory before emitting it. The caller therefore sees the reply only after the
     * server has finished sending. askOfflineChat and textGenerate stream instead.
     */
    @POST("XFTJAppAdaptService/v1/chat/realTime/ask")
    Observable<Response<ResponseBody>> askRealTimeChat(@Body HashMap<String, Object> body);

    @POST("XFTJAppAdaptService/v1/ring/unbind")
    Observable<ResponseData<Object>> unbindRing(@Body SnRequest request);

    /**
     * This PUTs an IncrementTranslateSaveRequest. saveTranslation POSTs a full
     * TranslationSaveRequest and gets the same IncrementTranslateSaveResponse type back.
     */
    @PUT("/XFTJAppAdaptService/v1/audios/incrementTranslateUpdate")
    Observable<ResponseData<IncrementTranslateSaveResponse>> updateIncrementTranslation(
            @Body IncrementTranslateSaveRequest request);

    /**
     * The reply is a list of TaskInfo, built element by element by the converter.
     */
    @POST("XFTJAppAdaptService/v1/app/aiPower/queryAIMeetingSummaryTasks")
    Observable<ResponseData<List<TaskInfo>>> queryAiMeetingSummaryTasks(@Body QueryAITasksRequest request);

    /**
     * This has the same path as createCardStoreOrder, but the reply is left untyped.
     */
    @POST("XFTJAppAdaptService/v1/storeOrders")
    Observable<ResponseData<Object>> createStoreOrder(@Body RequestBody body);

    /**
     * The query parameters travel in a POST body map rather than the URL.
     */
    @POST("XFTJAppAdaptService/v1/queryFileFolderList")
    Observable<ResponseData<FolderListResp>> queryFileFolderList(@Body HashMap<String, Object> body);

    /**
     * The offset is appended after the fixed orderBy and limit parameters in the relative URL; the
     * limit is the page size that InvoiceHistoryActivity counts on.
     */
    @GET("InvoiceService/v1/invoices?orderBy=createTime&limit=30")
    Observable<ResponseData<ArrayList<InvoiceHistroyViewModle>>> getInvoiceHistory(@Query("offset") int offset);

    /**
     * The hot-word calls use the add, upd and del paths. Updates go by PUT with a map body, and
     * deletes name the id in the path.
     */
    @PUT("/XFTJAppAdaptService/v1/upd/keywords")
    Observable<ResponseData<HotWord>> updateHotWord(@Body HashMap<String, Object> body);

    /**
     * This posts a GenerateMindMapRequest to the asyncTextGenerateTask path with an untyped reply.
     * getMindMap reads a MindMapBean from the transcriptResults path.
     */
    @POST("XFTJAppAdaptService/v1/app/aiPower/asyncTextGenerateTask")
    Observable<ResponseData<Object>> generateMindMap(@Body GenerateMindMapRequest request);

    /**
     * The path variable is spelled orderid in lower case, and the Path name must match it exactly,
     * or Retrofit fails while building this method.
     */
    @POST("XFTJAppAdaptService/v1/storeOrders/{orderid}/pay")
    Observable<ResponseData<Object>> payStoreOrder(@Path("orderid") String orderId, @Body RequestBody body);

    /**
     * createImageTextTask and queryImageTextResult share the hj/aiPower/python prefix. The query
     * reads an ImageTextMinutesBean by taskId.
     */
    @POST("XFTJAppAdaptService/v1/hj/aiPower/python/asyncAITask/create")
    Observable<ResponseData<Object>> createImageTextTask(@Body ImageTextRequest request);

    /**
     * The path starts with a slash, so it resolves from the host root. The CorrectRequestBean is
     * posted as the body.
     */
    @POST("/XFTJAppAdaptService/v1/transcriptOrder/restoreReTransOrder")
    Observable<ResponseData<Object>> restoreReTransOrder(@Body CorrectRequestBean request);

    /**
     * Streaming with the raw Response lets the caller read the answer as it arrives. The body must
     * be closed once reading ends.
     */
    @POST("/XFTJAppAdaptService/v1/chat/offline/ask")
    @Streaming
    Observable<Response<ResponseBody>> askOfflineChat(@Body HashMap<String, Object> body);

    /**
     * This returns FileDeleteResp, as distinct from the DeleteFileResp that deleteFileFolder
     * returns.
     */
    @POST("XFTJAppAdaptService/v1/queryDeleteFileFolder")
    Observable<ResponseData<FileDeleteResp>> queryDeleteFileFolder(@Body HashMap<String, Object> body);

    /**
     * The body is streamed rather than buffered, and the caller owns closing it.
     */
    @POST("XFTJAppAdaptService/v1/ai/audios/textGenerate")
    @Streaming
    Observable<Response<ResponseBody>> textGenerate(@Body HashMap<String, Object> body);

    /**
     * This uses the generic HTTP annotation because Retrofit's DELETE annotation does not accept a
     * Body. hasBody = true lets the map go out as the request body.
     */
    @HTTP(hasBody = true, method = "DELETE", path = "XFTJAppAdaptService/v2/transcriptOrders")
    Observable<ResponseData<Object>> deleteTranscriptOrders(@Body HashMap<String, Object> body);

    /**
     * languageType is a primitive int, so it is always sent, including when it is 0.
     */
    @GET("TranscriptOrderService/v1/transcriptOrders/freeTest")
    Observable<ResponseData<FreeOrderEntity>> getFreeTestOrder(@Query("languageType") int languageType);

    /**
     * orderId goes in the query string, while the payment details travel in the map body.
     */
    @POST("XFTJAppAdaptService/v1/payment/pay")
    Observable<ResponseData<RealPayEntity>> payOrder(@Query("orderId") String orderId,
            @Body HashMap<String, Object> body);

    /**
     * Unlike the Response-wrapped calls, a non-2xx status arrives as an error in the Observable
     * rather than as a value. The streamed body still has to be closed by whoever reads it.
     */
    @GET
    @Streaming
    Observable<ResponseBody> downloadFile(@Url String url);

    /**
     * The limit and ordering are fixed in the path as in getInvoiceRecipients, and there is no
     * offset for paging.
     */
    @GET("InvoiceService/v1/titles?limit=500&orderBy=UpdateTime")
    Observable<ResponseData<ArrayList<InvoiceMessageViewModle>>> getInvoiceTitles();

    @POST("XFTJAppAdaptService/v1/ai/audios/saveResult")
    Observable<ResponseData<Object>> saveAiResult(@Body HashMap<String, Object> body);

    /**
     * This deletes through the adapt service's orders path. deleteTranscriptOrder deletes through
     * TranscriptOrderService instead.
     */
    @DELETE("XFTJAppAdaptService/v1/orders/{orderId}")
    Observable<ResponseData<Object>> deleteOrder(@Path("orderId") String orderId);

    /**
     * This POST has no body. Retrofit sends an empty request body for methods that require one.
     */
    @POST("/XFTJAppAdaptService/v1/activity/appCommentCheck")
    Observable<ResponseData<Object>> appCommentCheck();

    /**
     * cardType fills a path segment, so this one method serves each card type. getCardUsageHistory
     * appends usageHistory to the same path.
     */
    @GET("/XFTJAppAdaptService/v3/activity/{cardType}")
    Observable<ResponseData<KingCardEntity>> getCardInfo(@Path("cardType") String cardType);

    /**
     * Retrofit fails the call on a null key or value in the map. Other values are turned into
     * strings through the converter, which by default uses toString.
     */
    @GET("XFTJAppAdaptService/v5/transcriptOrders/incrementQuery")
    Observable<ResponseData<IncrementOrder>> queryIncrementOrders(@QueryMap HashMap<String, Object> params);

    /**
     * This creates a hot word and returns it as a HotWord.
     */
    @POST("XFTJAppAdaptService/v1/add/keywords")
    Observable<ResponseData<HotWord>> addHotWord(@Body HashMap<String, Object> body);

    @GET("XFTJAppAdaptService/v1/user/personalTransInfo")
    Observable<ResponseData<PersonalTransInfo>> getPersonalTransInfo();

    /**
     * The invoiceId is URL-encoded into the path, and the single invoice reuses the list element
     * type.
     */
    @GET("InvoiceService/v1/invoices/{invoiceId}")
    Observable<ResponseData<InvoiceHistroyViewModle>> getInvoiceDetail(@Path("invoiceId") String invoiceId);

    /**
     * The boxed Long and Integer let callers pass null, and Retrofit omits null query parameters.
     * Either time cursor or the page size can therefore be left out of the request.
     */
    @GET("XFTJAppAdaptService/v1/reports/periodicReports")
    Observable<ResponseData<PeriodicReportsResponse>> getPeriodicReports(@Query("mode") String mode,
            @Query("nextCompletedTime") Long nextCompletedTime,
            @Query("pageSize") Integer pageSize, @Query("lastestCompletedTime") Long lastestCompletedTime);

    /**
     * The whole URL comes from the argument, and the reply is left untyped.
     */
    @GET
    Observable<ResponseData<Object>> getByUrl(@Url String url);

    /**
     * stage is fixed in the path, and the POST carries an empty body.
     */
    @POST("PromotionService/v1/promotionActions/requires?stage=11")
    Observable<ResponseData<Object>> getPromotionRequires();

    /**
     * The taskId goes in the query string, and the reply is one PeriodicReportDto.
     */
    @GET("XFTJAppAdaptService/v1/reports/periodicReport")
    Observable<ResponseData<PeriodicReportDto>> getPeriodicReport(@Query("taskId") String taskId);

    @POST("XFTJAppAdaptService/v1/queryAutoOrganizeResult")
    Observable<ResponseData<QueryAutoOrganize>> queryAutoOrganizeResult(@Body HashMap<String, Object> body);

    /**
     * This returns BaseRfVo directly instead of ResponseData. role travels as a query parameter
     * next to the raw body.
     */
    @POST("XFTJAppAdaptService/v3/activity/freePay")
    Observable<BaseRfVo> freePay(@Query("role") String role, @Body RequestBody body);

    /**
     * The result is read by posting a map rather than through query parameters.
     */
    @POST("XFTJAppAdaptService/v1/aiPower/sequential/regularity/result")
    Observable<ResponseData<RegularityResult>> queryRegularityResult(@Body HashMap<String, Object> body);

    @GET("/XFTJAppAdaptService/v1/LanguageConfig")
    Observable<ResponseData<LanguageDtoEntity>> getLanguageConfig(@Query("type") String type);

    /**
     * The converter serializes the list itself as the body, not a wrapper object.
     */
    @POST("AudioStreamService/v1/fileVerification")
    Observable<ResponseData<FileCheckResults>> verifyFiles(@Body List<FileDto> files);

    @GET("XFTJAppAdaptService/v1/ai/audios/exampleQuestion")
    Observable<ResponseData<Object>> getExampleQuestions();

    /**
     * The leading slash resolves from the host root, and a typed request goes in and a typed
     * response comes back.
     */
    @POST("/XFTJAppAdaptService/v1/audios/incrementTranslation")
    Observable<ResponseData<ParagraphIncreTranslateReponse>> incrementTranslate(
            @Body ParagraphIncreTranslateRequest request);

    @GET("XFTJAppAdaptService/v1/banner/advantageUpgrade")
    Observable<ResponseData<ConfigureImages>> getAdvantageUpgradeImages(@Query("type") String type);

    /**
     * This shares its path and request type with checkDeviceUpdateJson. Here the reply is bound to
     * DeviceVersionEntity.
     */
    @POST("UpdateService/v1/updates/hardware/deltaPatch/check")
    Observable<ResponseData<DeviceVersionEntity>> checkDeviceUpdate(@Body DeviceUpdateReqEntity request);

    @GET("XFTJAppAdaptService/v1/products/{productId}")
    Observable<ResponseData<CardPayInfoVo>> getCardPayInfo(@Path("productId") String productId);

    @GET("XFTJAppAdaptService/v1/quotas/remain")
    Observable<ResponseData<QuotaBean>> getRemainingQuota();

    /**
     * Unlike the real-time variants, this takes only a taskId. The response is streamed and must
     * be closed by the caller.
     */
    @GET("XFTJAppAdaptService/v1/ai/audios/queryTextGenerateTask")
    @Streaming
    Observable<Response<ResponseBody>> queryTextGenerateTask(@Query("taskId") String taskId);

    /**
     * The same response type comes back as from updateIncrementTranslation. This call posts a full
     * TranslationSaveRequest, while that one uses PUT with an incremental request.
     */
    @POST("/XFTJAppAdaptService/v1/audios/translation")
    Observable<ResponseData<IncrementTranslateSaveResponse>> saveTranslation(@Body TranslationSaveRequest request);

    /**
     * The raw RequestBody skips the converter, so the caller sets the content and media type.
     */
    @POST("InvoiceService/v1/invoiceOrders")
    Observable<ResponseData<Object>> createInvoiceOrder(@Body RequestBody body);

    @POST("ReportService/v1/firstStartReports")
    Observable<ResponseData<Object>> reportFirstStart(@Body RequestBody body);

    /**
     * Four methods take an AudioOrderRequestBean: this one, createServiceTranscriptOrder against
     * TranscriptOrderService, createParrotOrder, and autoPayTranscriptOrder, which returns
     * AutoTransOrderDto.
     */
    @POST("/XFTJAppAdaptService/v1/transcriptOrders")
    Observable<ResponseData<AudioOrderEntity>> createTranscriptOrder(@Body AudioOrderRequestBean request);

    /**
     * queryShareSaveTask uses the same map style on its own path and returns
     * ShareSaveTaskResponse.
     */
    @POST("XFTJAppAdaptService/v1/launchShareSave")
    Observable<ResponseData<ShareSaveResponse>> launchShareSave(@Body HashMap<String, Object> body);

    @POST("XFTJAppAdaptService/v1/updateFileFolder")
    Observable<ResponseData<FolderInfo>> updateFileFolder(@Body HashMap<String, Object> body);

    @GET("ConfigService/v1/copywritings")
    Observable<ResponseData<ArrayList<CopyWritingsEntity>>> getCopyWritings();

    /**
     * A typed PeriodicReportStatusRequest is posted, and the reply is left untyped.
     */
    @POST("XFTJAppAdaptService/v1/reports/periodicReportResult/status")
    Observable<ResponseData<Object>> updatePeriodicReportStatus(@Body PeriodicReportStatusRequest request);

    @POST("XFTJAppAdaptService/v1/app/aiPower/queryAdaptiveAISummaryResult")
    Observable<ResponseData<QueryResult>> queryAdaptiveAiSummaryResult(@Body QueryResultRequest request);

    /**
     * resultType is fixed in the path and fileSource is appended after it. updateTransferResult
     * writes to transcriptResults/16 on the same audio.
     */
    @GET("XFTJAppAdaptService/v4/audios/{audioId}/transcriptResults?resultType=16")
    Observable<ResponseData<ResponseTransferResultEntity>> getTransferResult(@Path("audioId") String audioId,
            @Query("fileSource") String fileSource);

    /**
     * A typed list bean is posted and parsed into DeleteOrderResponse.
     */
    @POST("XFTJAppAdaptService/v3/asyncBatchDelete")
    Observable<ResponseData<DeleteOrderResponse>> batchDeleteOrders(@Body DeleteOrderListBean request);

    @GET("XFTJAppAdaptService/v1/audios/smartTitle")
    Observable<ResponseData<AudioSmartTitleBean>> getSmartTitle(@Query("audioId") String audioId,
            @Query("fileSource") String fileSource);

    /**
     * All four values are primitives, so each is always sent. Booleans appear as true or false in
     * the query.
     */
    @GET("XFTJAppAdaptService/v2/coupons/page")
    Observable<ResponseData<Object>> getCouponPage(@Query("isAll") boolean isAll, @Query("isValid") boolean isValid,
            @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * Any null argument is left out of the query string rather than sent empty.
     */
    @GET("/XFTJAppAdaptService/v1/chat/history")
    Observable<ResponseData<ChatHistory>> getChatHistory(@Query("audioId") String audioId,
            @Query("orderId") String orderId, @Query("fileSource") String fileSource);

    /**
     * This is a PUT carrying an AudioTranslateInfo as the body.
     */
    @PUT("XFTJAppAdaptService/v1/audios/translation/switch")
    Observable<ResponseData<Object>> switchTranslation(@Body AudioTranslateInfo state);

    /**
     * This has the same map-in, Object-out shape as checkVersionAndMakeHyjy, under a regularity
     * path.
     */
    @POST("XFTJAppAdaptService/v1/aiPower/sequential/regularity/checkAppVersionAndMakeRegularity")
    Observable<ResponseData<Object>> checkVersionAndMakeRegularity(@Body HashMap<String, Object> body);

    @GET("XFTJAppAdaptService/v1/config/functionEntrance")
    Observable<ResponseData<List<FunctionEntranceEntity>>> getFunctionEntrances();

    /**
     * This posts a SignatureRequest and returns a SignatureResponse.
     */
    @POST("XFTJAppAdaptService/v1/ring/auth/signature")
    Observable<ResponseData<SignatureResponse>> getRingSignature(@Body SignatureRequest request);

    /**
     * The webfileId fills the path and the options travel in the map body. The leading slash
     * resolves from the host root.
     */
    @POST("/TranscriptOrderService/v1/tempAudios/{webfileId}/calculateDuration")
    Observable<ResponseData<GetAudioDurationEntity>> calculateAudioDuration(@Path("webfileId") String webfileId,
            @Body HashMap<String, Object> body);

    @GET("XFTJAppAdaptService/v1/checkInterfaceTimeToken")
    Observable<ResponseData<Object>> checkInterfaceTimeToken();

    /**
     * The search parameters travel in a posted map, and the reply is an
     * IntelligentSearchIndexBean.
     */
    @POST("XFTJAppAdaptService/v1/intelligentSearch")
    Observable<ResponseData<IntelligentSearchIndexBean>> intelligentSearch(@Body HashMap<String, Object> body);

    /**
     * This POST has no body, so Retrofit sends an empty one.
     */
    @POST("/XFTJAppAdaptService/v1/newComerGift/queryAndClaim")
    Observable<ResponseData<NewComerGiftInfo>> queryAndClaimNewComerGift();

    /**
     * The page size of 30 and the ordering are fixed. offset steps through the pages and orderType
     * filters them, and both are always sent because they are ints.
     */
    @GET("InvoiceService/v1/invoiceOrders?limit=30&orderBy=createTime")
    Observable<ResponseData<ArrayList<InvoiceManageViewModle>>> getInvoiceOrders(@Query("offset") int offset,
            @Query("orderType") int orderType);

    /**
     * switchSummaryTemplate posts to the sibling switchSelected path.
     */
    @POST("XFTJAppAdaptService/v1/hj/multiTemplate/queryAllTemplateAndSelected")
    Observable<ResponseData<SummaryTemplateList>> querySummaryTemplates(@Body SummaryTemplateQueryRequest request);

    @POST("XFTJAppAdaptService/v1/aiPower/sequential/dshyjy/checkAppVersionAndMakeHyjy")
    Observable<ResponseData<Object>> checkVersionAndMakeHyjy(@Body HashMap<String, Object> body);

    /**
     * This uses Map rather than HashMap for both body and reply, so the result comes back as a
     * generic map.
     */
    @POST("XFTJAppAdaptService/v1/ring/auth/secretNo/list")
    Observable<ResponseData<Map<String, Object>>> getRingSecretNumbers(@Body Map<String, Object> body);

    @POST("XFTJAppAdaptService/v1/podcastLink/equityVerification")
    Observable<ResponseData<RssRights>> verifyPodcastEquity(@Body HashMap<String, Object> body);

    /**
     * Only string values are allowed in this body, unlike verifyPodcastEquity, which takes Object
     * values.
     */
    @POST("XFTJAppAdaptService/v1/podcastLink/parse")
    Observable<ResponseData<RssFileList>> parsePodcastLink(@Body HashMap<String, String> body);

    /**
     * The orderId is in the path, and fileSource is dropped when null.
     */
    @GET("XFTJAppAdaptService/v1/transcriptOrders/{orderId}")
    Observable<ResponseData<Object>> getTranscriptOrder(@Path("orderId") String orderId,
            @Query("fileSource") String fileSource);

    @POST("XFTJAppAdaptService/v1/chat/status")
    Observable<ResponseData<AskStatus>> getChatStatus(@Body HashMap<String, Object> body);

    /**
     * This returns the same DenoiseStatus type that getDenoiseStatus reports.
     */
    @POST("XFTJAppAdaptService/v3/denoise")
    Observable<ResponseData<DenoiseStatus>> startDenoise(@Body HashMap<String, Object> body);

    @POST("XFTJAppAdaptService/v1/hj/multiTemplate/switchSelected")
    Observable<ResponseData<SummaryTemplateSwitchResult>> switchSummaryTemplate(
            @Body SummaryTemplateSwitchRequest request);

    @POST("XFTJAppAdaptService/v1/parrotA1/orders")
    Observable<ResponseData<Object>> createParrotOrder(@Body AudioOrderRequestBean request);

    /**
     * This works like putByUrl but uses PATCH.
     */
    @PATCH
    Observable<ResponseData<Object>> patchByUrl(@Url String url, @Body RequestBody body);

    /**
     * The raw body is posted, and the reply is a list of UploadInfo.
     */
    @POST("/AudioStreamService/v1/imageUploadLinks")
    Observable<ResponseData<List<UploadInfo>>> getImageUploadLinks(@Body RequestBody body);

    /**
     * bizId is fixed in the path, so this call takes no arguments.
     */
    @GET("/AccountService/v1/getSupportedCcode?bizId=xftjapp")
    Observable<ResponseData<Object>> getSupportedCountryCodes();

    /**
     * This has the same parameters as realTimeQueryTextGenerateTask but sits under the app/aiPower
     * path, and it is streamed the same way.
     */
    @GET("XFTJAppAdaptService/v1/app/aiPower/realTimeQueryTextGenerateTask")
    @Streaming
    Observable<Response<ResponseBody>> realTimeQueryAiPowerTask(@Query("taskId") String taskId,
            @Query("fileSource") String fileSource);

    /**
     * The audioId fills the path, and the caller builds the body.
     */
    @POST("/XFTJAppAdaptService/v1/audios/{audioId}/syncImageUpload")
    Observable<ResponseData<Object>> syncImageUpload(@Path("audioId") String audioId, @Body RequestBody body);

    @POST("XFTJAppAdaptService/v1/queryShareSaveTask")
    Observable<ResponseData<ShareSaveTaskResponse>> queryShareSaveTask(@Body HashMap<String, Object> body);

    /**
     * This is the v4 path for the same rights type that getTranscriptRightsV3 reads under v3.
     */
    @GET("/XFTJAppAdaptService/v4/activity/transcriptRights")
    Observable<ResponseData<TranscriptRightsEntity>> getTranscriptRights();

    /**
     * Query values come from a map, so a null key or value fails the call. scrollQueryOrders
     * returns the same OrderListResponse.
     */
    @GET("XFTJAppAdaptService/v3/transcriptOrders/invalidOrderQuery")
    Observable<ResponseData<OrderListResponse>> queryInvalidOrders(@QueryMap HashMap<String, Object> params);

    /**
     * Each of the three identifiers is dropped from the query when null. addOrUpdateAudioConfig
     * writes through a posted map.
     */
    @GET("XFTJAppAdaptService/v3/audio/config")
    Observable<ResponseData<AudioInfoConfig>> getAudioConfig(@Query("orderId") String orderId,
            @Query("audioId") String audioId, @Query("fileSource") String fileSource);

    @POST("XFTJAppAdaptService/v3/benefits/validateOrRecommend")
    Observable<ResponseData<ValidateRecommend>> validateOrRecommendBenefits(@Body ValidateBenefitRequest request);

    @POST("MiscService/v1/feedbacks")
    Observable<ResponseData<Object>> submitFeedback(@Body HashMap<String, Object> body);

    /**
     * Paging parameters travel in a POST body instead of the query string.
     */
    @POST("XFTJAppAdaptService/v4/transcriptOrders/scrollQuery")
    Observable<ResponseData<OrderListResponse>> scrollQueryOrders(@Body HashMap<String, Object> body);

    /**
     * A list of strings is posted as the body, and a list of strings comes back.
     */
    @POST("AudioStreamService/v1/images/check")
    Observable<ResponseData<List<String>>> checkImages(@Body List<String> images);

    @POST("XFTJAppAdaptService/v1/batchMoveToFolder")
    Observable<ResponseData<Object>> batchMoveToFolder(@Body HashMap<String, Object> body);

    @POST("/XFTJAppAdaptService/v1/autoPayTranscriptOrder")
    Observable<ResponseData<AutoTransOrderDto>> autoPayTranscriptOrder(@Body AudioOrderRequestBean request);

    /**
     * The leading slash resolves from the host root, and the fileId is URL-encoded into the path.
     */
    @DELETE("/AudioStreamService/v1/images/{fileId}")
    Observable<ResponseData<Object>> deleteImage(@Path("fileId") String fileId);

    @POST("ShareAudioService/v1/paragraphShares")
    Observable<ResponseData<ResponseParagraphShareEntity>> shareParagraph(@Body RequestShareParagraphResult request);

    /**
     * transLang and textVersion are primitives, so both are always sent.
     */
    @GET("/XFTJAppAdaptService/v1/audios/{audioId}/translation")
    Observable<ResponseData<TranslateResultResponse>> getTranslationResult(@Path("audioId") String audioId,
            @Query("transLang") int transLang, @Query("textVersion") long textVersion);

    @POST("XFTJAppAdaptService/v1/aiPower/rttChapterQuickView")
    Observable<ResponseData<ChapterTask>> submitRttChapterQuickView(@Body ChapterRequest request);

    @POST("/XFTJAppAdaptService/v1/chat/insight/favorOrCancel")
    Observable<ResponseData<InsightFavorResponse>> favorChatInsight(@Body InsightFavorRequestDTO request);

    @GET("XFTJAppAdaptService/v1/hj/aiPower/python/queryAsyncAITaskResult")
    Observable<ResponseData<ImageTextMinutesBean>> queryImageTextResult(@Query("taskId") String taskId);

    /**
     * The path is audioSharesPath followed by /activate.
     */
    @POST("ShareAudioService/v2/audioShares/activate")
    Observable<ResponseData<Object>> activateAudioShare(@Body HashMap<String, Object> body);

    /**
     * The fixed resultType stays in the path, and fileSource is appended after it.
     */
    @GET("XFTJAppAdaptService/v4/audios/{audioId}/transcriptResults?resultType=18")
    Observable<ResponseData<RegularityFinalResult>> getRegularityFinalResult(@Path("audioId") String audioId,
            @Query("fileSource") String fileSource);

    @GET("/XFTJAppAdaptService/v3/activity/{cardType}/usageHistory")
    Observable<ResponseData<List<UsageRecordEntity>>> getCardUsageHistory(@Path("cardType") String cardType);

    @POST("XFTJAppAdaptService/v3/audio/config/addOrUpdate")
    Observable<ResponseData<Object>> addOrUpdateAudioConfig(@Body HashMap<String, Object> body);

    @GET("XFTJAppAdaptService/v2/audioShares/preGenerate")
    Observable<ResponseData<ImageTextShareLinkDetailVo>> preGenerateShareLink(@Query("audioId") String audioId,
            @Query("orderId") String orderId, @Query("fileSource") String fileSource);

    /**
     * The fixed resultType selects what is requested, and the reply is parsed as MindMapBean.
     */
    @GET("XFTJAppAdaptService/v4/audios/{audioId}/transcriptResults?resultType=50")
    Observable<ResponseData<MindMapBean>> getMindMap(@Path("audioId") String audioId,
            @Query("fileSource") String fileSource);

    /**
     * The raw body is posted, and a list of FileOrderStatu comes back.
     */
    @POST("XFTJAppAdaptService/v1/transcriptStatus")
    Observable<ResponseData<List<FileOrderStatu>>> getTranscriptStatus(@Body RequestBody body);

    /**
     * updateCurrentUser reaches the same path with PUT and a raw body.
     */
    @GET("AccountService/v1/users/currentUser")
    Observable<ResponseData<userInfo>> getCurrentUser();

    @DELETE("TranscriptOrderService/v1/transcriptOrders/{orderId}")
    Observable<ResponseData<Object>> deleteTranscriptOrder(@Path("orderId") String orderId);

    /**
     * This is a PUT with a raw body built by the caller.
     */
    @PUT("XFTJAppAdaptService/v4/audios/{audioId}/updateSpeakerTime")
    Observable<ResponseData<Object>> updateSpeakerTime(@Path("audioId") String audioId, @Body RequestBody body);

    /**
     * This returns a DeepSeekTask. transOrderTextGenerate posts to a transOrder path with an
     * untyped reply.
     */
    @POST("XFTJAppAdaptService/v1/aiPower/asyncTask/textGenerate")
    Observable<ResponseData<DeepSeekTask>> createAsyncTextGenerateTask(@Body HashMap<String, Object> body);

    @POST("XFTJAppAdaptService/v1/transOrder/aiPower/textGenerate")
    Observable<ResponseData<Object>> transOrderTextGenerate(@Body HashMap<String, Object> body);

    /**
     * This writes segment 16, the value getTransferResult sends as resultType. transVersion is
     * boxed, so passing null drops it from the query.
     */
    @PUT("XFTJAppAdaptService/v4/audios/{audioId}/transcriptResults/16")
    Observable<ResponseData<IncrementResultEntity>> updateTransferResult(@Path("audioId") String audioId,
            @Query("fileSource") String fileSource,
            @Query("transVersion") Long transVersion, @Body RequestBody body);

    /**
     * The id is URL-encoded into the last path segment.
     */
    @DELETE("XFTJAppAdaptService/v1/del/keywords/{id}")
    Observable<ResponseData<Object>> deleteHotWord(@Path("id") String id);

    @PUT("AccountService/v1/users/currentUser")
    Observable<ResponseData<Object>> updateCurrentUser(@Body RequestBody body);

    /**
     * The leading slash resolves from the host root, and the reply is parsed as AiTaskResult.
     */
    @POST("/XFTJAppAdaptService/v1/audios/aiPowerResult")
    Observable<ResponseData<AiTaskResult>> queryAiPowerResult(@Body HashMap<String, Object> body);

    /**
     * createTime and limit are primitives and always sent. The three identifiers are dropped when
     * null.
     */
    @GET("XFTJAppAdaptService/v1/ai/audios/queryTextGenerateResult")
    Observable<ResponseData<ChatResponse>> queryTextGenerateResult(@Query("audioId") String audioId,
            @Query("orderId") String orderId, @Query("fileSource") String fileSource,
            @Query("createTime") long createTime, @Query("limit") int limit);

    /**
     * This posts straight to TranscriptOrderService, unlike createTranscriptOrder, which goes
     * through the adapt service.
     */
    @POST("TranscriptOrderService/v1/transcriptOrders")
    Observable<ResponseData<AudioOrderEntity>> createServiceTranscriptOrder(@Body AudioOrderRequestBean request);

    /**
     * There are no parameters, and the reply is a list of BindDeviceEntity.
     */
    @GET("XFTJAppAdaptService/v1/m1s/bindingInfo")
    Observable<ResponseData<List<BindDeviceEntity>>> getM1sBindingInfo();

    /**
     * orderTypes and limit are fixed in the path, so offset is the only value the caller controls.
     */
    @GET("XFTJAppAdaptService/v1/orders?orderTypes=9&limit=10")
    Observable<ResponseData<Object>> getOrders(@Query("offset") int offset);

    /**
     * This returns the created FolderInfo, the same type updateFileFolder returns.
     */
    @POST("XFTJAppAdaptService/v1/createFileFolder")
    Observable<ResponseData<FolderInfo>> createFileFolder(@Body HashMap<String, Object> body);

    /**
     * The event fields travel in a map posted to ReportService.
     */
    @POST("ReportService/v1/ads/huawei/submitPromotionEvent")
    Observable<ResponseData<Object>> submitHuaweiPromotionEvent(@Body HashMap<String, Object> body);
}
