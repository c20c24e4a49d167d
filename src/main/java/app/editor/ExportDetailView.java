/*
 * Declares the callbacks a caller uses to drive the export-detail screen: tab and page selection,
 * transcript and highlight lists, playback position, search, sharing, renaming, speakers, images,
 * rights, denoise state and export progress. Every method returns void, so data flows one way,
 * from the caller into the implementing view. These members sit on top of ViewContract, so an
 * implementation must satisfy both.
 */
package app.editor;

import com.elsavia.tjapp.audio.ai.AiTaskResult;
import com.elsavia.tjapp.entity.AudioInfoConfig;
import com.elsavia.tjapp.entity.DenoiseStatus;
import com.elsavia.tjapp.entity.EffectiveRightsBean;
import com.elsavia.tjapp.entity.IntelligentSearchIndexBean;
import com.elsavia.tjapp.entity.ResponseParagraphShareEntity;
import com.elsavia.tjapp.entity.RspImage;
import com.elsavia.tjapp.entity.RspStyle;
import com.elsavia.tjapp.entity.Speaker;
import com.elsavia.tjapp.entity.request.ReTransReqEntity;
import com.elsavia.tjapp.entity.response.AudioSmartTitleBean;
import com.elsavia.tjapp.entity.response.OrderDetailEntity;
import com.elsavia.tjapp.entity.response.Paragraph;
import com.elsavia.tjapp.entity.response.ToManualResEntity;
import com.elsavia.tjapp.entity.response.TranslateResultResponse;
import com.elsavia.tjapp.ViewContract;

import java.util.List;
import java.util.Map;

public interface ExportDetailView extends ViewContract
{
    void setSelectedTab(int tabIndex);

    /**
     * Segments arrive twice, as a flat list and as a map from Integer key to segment lists,
     * together with a list of Double durations; showHighlights takes the same three shapes.
     */
    void showTranscript(String transcriptId, List<ParagraphSegment> paragraphs, Map<Integer, List<ParagraphSegment>> speakerMap, List<Double> durationList);

    void showParagraphs(String viewType, List<Paragraph> paragraphs);

    void refreshList();

    /**
     * Durations come as a list of Double values, while the total is a long.
     */
    void showWaveform(List<Double> durations, long totalTime);

    /**
     * Positions and totals here are plain ints, unlike the long total that showWaveform takes.
     */
    void updateProgress(int currentTime, int currentIndex, int totalTime);

    void updateTime(int second, int totalTime, int currentTime);

    void onLoadStart();

    void hideProgress();

    void dismissDialog();

    void setLikeState(String id, boolean isFavorite);

    /**
     * Carries a local identifier, a flag and the whole translation response in one call.
     */
    void showTranslation(String localIdentifier, boolean isTranslate, TranslateResultResponse resultResponse);

    void showSearch();

    void updateParagraph(int currentIndex, int multi, Paragraph viewType);

    void appendParagraphs(List<Paragraph> startStr, long startTime);

    void showSearchKeyword(String keyWords);

    void showSearchResult(String searchKey, List<Paragraph> paragraphsEntities);

    void onBackPressed();

    void showShareUrl(String shareUrl, String psw);

    void showRename(String orderId, String reNameStr);

    /**
     * Takes the share response together with the Paragraph concerned and two display flags,
     * showTime and isTransMode.
     */
    void showShareDialog(ResponseParagraphShareEntity paragraphShareEntity, Paragraph modifiedEntity, boolean showTime, boolean isTransMode);

    void showExportOption(TranslateState status, String c);

    void setEditable(boolean isEditable);

    void setAudioName(String audioName);

    void onRefresh();

    void showSaveSuccess(String orderId, String userTag);

    void showAudioInfo(AudioInfoConfig audioInfoConfig);

    void showManualResult(ToManualResEntity toManualResEntity, ReTransReqEntity modify);

    void showFileName(String createTime);

    void showSpeakers(List<Speaker> speakerCount);

    void setSpeakerCount(int totalOrders);

    void showEmpty();

    void showStyles(List<RspStyle> select);

    void clearSelection();

    void onRetransSuccess();

    void showRetryButton();

    /**
     * Besides the rights bean, takes an int type and an isMiniVersion flag.
     */
    void showRights(EffectiveRightsBean rightsStatus, int type, boolean isMiniVersion);

    void showTitle(String name);

    void showAiTask(AiTaskResult mAiTaskResult);

    void setPageIndex(int pageIndex);

    void exitPage();

    void showDenoiseStatus(DenoiseStatus status);

    void showNoData();

    void showLoading();

    void showMessage(String tip);

    void showHighlights(List<ParagraphSegment> list, Map<Integer, List<ParagraphSegment>> roleMap,
            List<Double> timeList);

    /**
     * Keywords come as KeywordEntry objects, each holding its text, an int time and an int type.
     */
    void showKeywords(List<KeywordEntry> keywords);

    void detachView();

    void showImages(List<RspImage> results);

    void showSearchIndex(IntelligentSearchIndexBean mIntelligentSearchIndexBean);

    void showOrderDetail(OrderDetailEntity orderDetailEntity);

    void hideSearch();

    void showTip(String tipMessage);

    void setParagraphSelected(String position, boolean isSelected);

    void showSpeakerRename(String speakerId, String speakerName);

    void showTexts(String first, String second);

    void showEmptyState();

    void showFailure(String msg);

    void showSmartTitle(AudioSmartTitleBean bean);

    void showNetworkError();

    void onExportStart();

    void onExportEnd();

    void showToast(String wechat);

    void showConfirm(String title, String toast, boolean showButton);

    void showDenoiseResult(DenoiseStatus status);
}
