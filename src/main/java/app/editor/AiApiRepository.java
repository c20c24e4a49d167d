/*
 * Gives the editor's screens one object for reaching the backend's AI, translation,
 * transcript-increment, sharing, template and export calls, each returned as an RxJava Observable
 * from the ElsaviaApiClient singleton. The class has no fields and its methods need no call order,
 * so any one can be called alone and as often as needed. Most results arrive wrapped in
 * ResponseData, but the two file methods return a raw Retrofit Response of ResponseBody. Only
 * queryKeywordTask builds its own request: it fills a fresh map for the same task endpoint that
 * queryTasks uses.
 */
package app.editor;

import com.elsavia.tjapp.audio.ai.ChatHistory;
import com.elsavia.tjapp.audio.ai.GuessQuestion;
import com.elsavia.tjapp.audio.ai.AiTaskResult;
import com.elsavia.tjapp.entity.EffectiveRightsBean;
import com.elsavia.tjapp.entity.IntelligentSearchIndexBean;
import com.elsavia.tjapp.entity.RequestShareParagraphResult;
import com.elsavia.tjapp.entity.ResponseParagraphShareEntity;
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
import com.elsavia.tjapp.entity.request.IncrementReqEntity;
import com.elsavia.tjapp.entity.response.AudioLinkBean;
import com.elsavia.tjapp.entity.response.AudioSmartTitleBean;
import com.elsavia.tjapp.entity.response.IncrementResultEntity;
import com.elsavia.tjapp.entity.response.IncrementTranslateSaveRequest;
import com.elsavia.tjapp.entity.response.IncrementTranslateSaveResponse;
import com.elsavia.tjapp.entity.response.ParagraphIncreTranslateReponse;
import com.elsavia.tjapp.entity.response.ParagraphIncreTranslateRequest;
import com.elsavia.tjapp.entity.response.TranslateResultResponse;
import com.elsavia.tjapp.entity.response.TranslationSaveRequest;
import com.elsavia.tjapp.request.ElsaviaApiClient;
import com.elsavia.tjapp.request.ResponseData;

import java.util.HashMap;
import java.util.List;

import io.reactivex.Observable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * AI/网络数据访问层
 * 负责与后端 AI 接口通信
 */
public class AiApiRepository {

  /**
   * Every method in this class only forwards to the shared ElsaviaApiClient instance and returns
   * its Observable unchanged; no mapping, retry or error handling happens here, so callers must
   * handle failures themselves.
   */
  public Observable<ResponseData<SummaryTemplateSwitchResult>> switchSummaryTemplate(SummaryTemplateSwitchRequest request) {
    return ElsaviaApiClient.getInstance().switchSummaryTemplate(request);
  }

  /**
   * Passes the increment request entity unchanged to getIncrementResult.
   */
  public Observable<ResponseData<IncrementResultEntity>> fetchIncrement(IncrementReqEntity entity) {
    return ElsaviaApiClient.getInstance().getIncrementResult(entity);
  }

  /**
   * Sends the prepared RequestBody under the given code through postVersionedBody, so the body's
   * content and media type are set by the caller.
   */
  public Observable<ResponseData<Object>> submitBody(String code, RequestBody body) {
    return ElsaviaApiClient.getInstance().postVersionedBody(code, body);
  }

  /**
   * All four arguments go to getIncrementResultByAudio in the same order, including a possibly
   * null boxed offset.
   */
  public Observable<ResponseData<IncrementResultEntity>> fetchIncrementByOffset(String audioResumeId, String resumeId,
                                                                                   Long offset, String code) {
    return ElsaviaApiClient.getInstance().getIncrementResultByAudio(audioResumeId, resumeId, offset, code);
  }

  /**
   * Sends the map to getPayResult, and its reply is typed as TranslateState.
   */
  public Observable<ResponseData<TranslateState>> submitParams(HashMap<String, Object> param) {
    return ElsaviaApiClient.getInstance().getPayResult(param);
  }

  public Observable<ResponseData<IncrementTranslateSaveResponse>> saveTranslation(TranslationSaveRequest request) {
    return ElsaviaApiClient.getInstance().saveTranslation(request);
  }

  /**
   * Forwards the AudioTranslateInfo to submitTranslateState; the reply body is untyped Object.
   */
  public Observable<ResponseData<Object>> submitRequest(AudioTranslateInfo request) {
    return ElsaviaApiClient.getInstance().submitTranslateState(request);
  }

  /**
   * Both generate calls return an untyped Object body, so callers cannot read a typed result from
   * them.
   */
  public Observable<ResponseData<Object>> generateImageTextMinutes(ImageTextRequest request) {
    return ElsaviaApiClient.getInstance().generateImageText(request);
  }

  public Observable<ResponseData<Object>> generateMindMap(GenerateMindMapRequest request) {
    return ElsaviaApiClient.getInstance().generateMindMap(request);
  }

  /**
   * Sends the caller's map to getAiResult without adding keys.
   */
  public Observable<ResponseData<Object>> submitSummary(HashMap<String, Object> request) {
    return ElsaviaApiClient.getInstance().getAiResult(request);
  }

  /**
   * Returns the raw Retrofit Response rather than ResponseData, so the caller reads the status and
   * body stream itself; the five strings go to postChatInput in order.
   */
  public Observable<Response<ResponseBody>> downloadFile(String downloadUrl, String pageType, String paramName,
                                                         String requestTaskId, String taskType) {
    return ElsaviaApiClient.getInstance().postChatInput(downloadUrl, pageType, paramName, requestTaskId, taskType);
  }

  public Observable<ResponseData<ResponseParagraphShareEntity>> shareParagraph(RequestShareParagraphResult request) {
    return ElsaviaApiClient.getInstance().shareParagraph(request);
  }

  /**
   * Sends the map to postSearch.
   */
  public Observable<ResponseData<Object>> submitShareParams(HashMap<String, Object> request) {
    return ElsaviaApiClient.getInstance().postSearch(request);
  }

  /**
   * Unlike the other generate calls, this one returns a typed TaskBundle.
   */
  public Observable<ResponseData<TaskBundle>> generateSummary(GenerateRequest request) {
    return ElsaviaApiClient.getInstance().generateSummary(request);
  }

  /**
   * Uses askMeetAiTask, the same endpoint queryKeywordTask fills its own map for.
   */
  public Observable<ResponseData<AiTaskResult>> queryTasks(HashMap<String, Object> params) {
    return ElsaviaApiClient.getInstance().askMeetAiTask(params);
  }

  /**
   * Calls getAudioLink exactly as queryAudioLinkDetail does, so the two differ only in name.
   */
  public Observable<ResponseData<AudioLinkBean>> queryAudioLink(HashMap<String, Object> mapParam) {
    return ElsaviaApiClient.getInstance().getAudioLink(mapParam);
  }

  /**
   * Calls getCardInfo, and its reply is typed as ChatHistory.
   */
  public Observable<ResponseData<ChatHistory>> queryAudioInfo(String downloadUrl, String pageType, String paramName) {
    return ElsaviaApiClient.getInstance().getCardInfo(downloadUrl, pageType, paramName);
  }

  public Observable<ResponseData<AudioLinkBean>> queryAudioLinkDetail(HashMap<String, Object> mapParam) {
    return ElsaviaApiClient.getInstance().getAudioLink(mapParam);
  }

  public Observable<ResponseData<EffectiveRightsBean>> queryEffectiveRights() {
    return ElsaviaApiClient.getInstance().getEffectiveRights();
  }

  public Observable<ResponseData<MindMapBean>> queryMindMap(String downloadUrl, String pageType) {
    return ElsaviaApiClient.getInstance().getMindMap(downloadUrl, pageType);
  }

  /**
   * Posts orderId and audioId through postSubmitNone.
   */
  public Observable<ResponseData<Object>> deleteTask(String orderId, String audioId) {
    return ElsaviaApiClient.getInstance().postSubmitNone(orderId, audioId);
  }

  /**
   * Language and speed pass through as int and long without range checks here.
   */
  public Observable<ResponseData<TranslateResultResponse>> queryTranslateResult(String audioId, int language, long speed) {
    return ElsaviaApiClient.getInstance().getTranslateResult(audioId, language, speed);
  }

  /**
   * Calls getStatusByAudio, and its reply is a list of GuessQuestion.
   */
  public Observable<ResponseData<List<GuessQuestion>>> queryTaskList(String requestTaskId, String pageType, String taskType) {
    return ElsaviaApiClient.getInstance().getStatusByAudio(requestTaskId, pageType, taskType);
  }

  public Observable<ResponseData<ParagraphIncreTranslateReponse>> translateParagraph(ParagraphIncreTranslateRequest request) {
    return ElsaviaApiClient.getInstance().paragraphIncreTranslate(request);
  }

  public Observable<ResponseData<IncrementTranslateSaveResponse>> saveIncrementTranslation(IncrementTranslateSaveRequest request) {
    return ElsaviaApiClient.getInstance().saveIncrementTranslate(request);
  }

  public Observable<ResponseData<IntelligentSearchIndexBean>> searchIndex(HashMap<String, Object> params) {
    return ElsaviaApiClient.getInstance().searchIntelligentIndex(params);
  }

  public Observable<ResponseData<List<TaskInfo>>> queryAiTasks(QueryAITasksRequest request) {
    return ElsaviaApiClient.getInstance().queryAiTasks(request);
  }

  public Observable<ResponseData<QueryResult>> queryAiResult(QueryResultRequest request) {
    return ElsaviaApiClient.getInstance().queryResult(request);
  }

  public Observable<ResponseData<ImageTextMinutesBean>> queryImageTextMinutes(String orderId) {
    return ElsaviaApiClient.getInstance().getImageTextMinutes(orderId);
  }

  public Observable<ResponseData<SummaryTemplateList>> queryTemplates(SummaryTemplateQueryRequest request) {
    return ElsaviaApiClient.getInstance().querySummaryTemplates(request);
  }

  /**
   * Calls postFileUpload and, like downloadFile, hands back the raw Response so the caller can
   * stream the exported file.
   */
  public Observable<Response<ResponseBody>> downloadExport(String audioId, String format) {
    return ElsaviaApiClient.getInstance().postFileUpload(audioId, format);
  }

  public Observable<ResponseData<AudioSmartTitleBean>> querySmartTitle(String audioId, String format) {
    return ElsaviaApiClient.getInstance().getSmartTitle(audioId, format);
  }

  /**
   * Maps taskId to orderId, pageType to audioId and paramName to fileSource, and fixes taskType to
   * KEYWORD; each call builds a new map.
   */
  public Observable<ResponseData<AiTaskResult>> queryKeywordTask(String taskId, String pageType, String paramName) {
    HashMap<String, Object> params = new HashMap<>();
    params.put("orderId", taskId);
    params.put("audioId", pageType);
    params.put("fileSource", paramName);
    params.put("taskType", "KEYWORD");
    return ElsaviaApiClient.getInstance().askMeetAiTask(params);
  }
}
