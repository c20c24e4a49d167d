/*
 * Adds an AI panel to the recording detail screen for finished orders. When only the order is
 * passed, onCreate first puts a RecordInfo built from that order under "audio_info", before the
 * parent's onCreate runs. It then lays the AI panel over the content view and wires up its
 * controller and listener. When the parent reports a done order through onOrderShown, the AI
 * session starts once, the summary is requested, and the chapter overview is queried. As the
 * ChatCallback, it returns the session and asks for no retries.
 */
package com.elsavia.tjapp.audio;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.fastjson.JSON;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.audio.ai.AiBaseLayout;
import com.elsavia.tjapp.audio.ai.AiContentItem;
import com.elsavia.tjapp.audio.ai.AiGenerateViewModel;
import com.elsavia.tjapp.audio.ai.AiGenerationController;
import com.elsavia.tjapp.audio.ai.AiTaskResult;
import com.elsavia.tjapp.audio.ai.AudioItemInfo;
import com.elsavia.tjapp.audio.ai.ChapterItem;
import com.elsavia.tjapp.audio.ai.ChatCallback;
import com.elsavia.tjapp.bl.audiodetail.view.AudioDetailNewActivity;
import com.elsavia.tjapp.databinding.ActivityAudioNewDetailBinding;
import com.elsavia.tjapp.entity.response.AudioInfo;
import com.elsavia.tjapp.entity.response.OrderDetailEntity;
import com.elsavia.tjapp.entity.response.RecordInfo;
import com.elsavia.tjapp.request.ErrorConsumer;
import com.elsavia.tjapp.request.ResultCallback;

import java.util.HashMap;

import app.cache.RecordInfoManager;
import app.editor.AiApiRepository;

/**
 * The result page of a finished machine order: the recording's page (transcript and playback, as
 * AudioDetailNewActivity shows it), opened with the recording ("audio_info") or with the order
 * ("orderDetail"), and over it the AI panel (minutes, mind map, chat) with the chapter overview.
 */
public class AudioDetailActivity extends AudioDetailNewActivity implements ChatCallback {

    /** The source the app's orders are kept under on the server. */
    private static final String FILE_SOURCE = "app";

    private ActivityAudioNewDetailBinding aiBinding;
    private AiGenerationController aiController;
    private AudioItemInfo session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Null when the screen was opened without an order.
        OrderDetailEntity order = (OrderDetailEntity) getIntent().getSerializableExtra("orderDetail");
        // A recording passed in by the caller wins. The extra is added before super.onCreate so it
        // is already in the intent when the parent's onCreate runs.
        if (!getIntent().hasExtra("audio_info") && order != null) {
            getIntent().putExtra("audio_info", recordOf(order));
        }
        super.onCreate(savedInstanceState);
        // The parent may finish in its own onCreate; in that case no AI panel is built and
        // aiController stays null.
        if (isFinishing()) {
            return;
        }
        // Passing true attaches the inflated layout to the content view, on top of the parent's
        // layout.
        aiBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.activity_audio_new_detail,
                (ViewGroup) findViewById(android.R.id.content), true);
        aiController = new AiGenerationController(aiBinding.aiBaseLayout,
                new ViewModelProvider(this).get(AiGenerateViewModel.class), this, this);
        AiBaseLayout panel = aiBinding.aiBaseLayout;
        panel.setAiBaseListener(new AiBaseLayout.AiBaseLayoutListener() {
            @Override
            public void onSmallStateClick() {
                panel.expandFromSmall();
            }

            @Override
            public void onCollapseStart() {
            }

            @Override
            public void onExpanded() {
            }

            // Closed, the panel stays as its small bar, which opens it again.
            @Override
            public void onHidden() {
                // Posted so the switch to the small bar runs after the current hide callback has
                // returned.
                panel.post(() -> {
                    panel.setSmallWithLayout();
                    panel.showChapterSmall("", "", 0);
                });
            }
        });
    }

    /** The local recording of the order, or one standing for it (its audio is on the server, its date the order's). */
    private static RecordInfo recordOf(OrderDetailEntity order) {
        // A matching local recording is used as is. A new one is built only when there is none.
        RecordInfo info = RecordInfoManager.getInstance().queryByOrderId(order.getOrderid());
        if (info == null) {
            info = new RecordInfo();
            info.setOrderId(order.getOrderid());
            info.setOrderState(order.orderstatus);
            info.setOrderType(order.getType());
            info.setRemarkName(order.getOrdername());
            // An empty path, since the audio lives on the server and not in a local file.
            info.setPath("");
            if (order.getEstablishtime() != null) { // dated by the order's creation
                // The date string is parsed as a long. A non-numeric value throws
                // NumberFormatException.
                info.setStartDate(Long.parseLong(order.getEstablishtime()));
            }
        }
        return info;
    }

    /** Once the order is done, the AI panel opens on its first audio, and its chapters are asked for. */
    @Override
    protected void onOrderShown(OrderDetailEntity order, String audioId) {
        // The session guard makes this run at most once per screen. Only status "4" with a known
        // audio id opens the panel.
        if (session != null || !"4".equals(order.orderstatus) || audioId == null) {
            return;
        }
        // Only the first audio is used. An empty list throws here.
        AudioInfo audio = order.getAudioInfos().get(0);
        // A missing duration counts as 0, so the meeting spans zero time.
        long duration = audio.getAudioDurationMs() == null ? 0 : Long.parseLong(audio.getAudioDurationMs());
        session = new AudioItemInfo(order.getOrderid(), audioId, FILE_SOURCE, true, duration);
        aiController.startSession(audioId, FILE_SOURCE, order.getOrderid());
        aiController.requestSummary();
        // The span runs from the recording's start date to start plus duration. For example, a
        // start of 1,000,000 and a duration of 90,000 ms give an end of 1,090,000.
        long start = ((RecordInfo) getIntent().getSerializableExtra("audio_info")).getStartDate();
        aiBinding.aiBaseLayout.showBigMeeting(order.getOrderid(), audioId, FILE_SOURCE, true, start, start + duration);
        requestChapters(order.getOrderid(), audioId, duration);
    }

    private void requestChapters(String orderId, String audioId, long duration) {
        HashMap<String, Object> request = new HashMap<>();
        request.put("orderId", orderId);
        request.put("audioId", audioId);
        request.put("fileSource", FILE_SOURCE);
        request.put("taskType", "CHAPTER_QUICK_VIEW");
        new AiApiRepository().queryTasks(request).subscribe(new ResultCallback<AiTaskResult>() {
            @Override
            protected void onSuccess(AiTaskResult data) {
                // Only a completed task is shown. The isFinishing check keeps a closing screen's
                // views from being touched.
                if (data != null && "completed".equals(data.getTaskStatus()) && !isFinishing()) {
                    ChapterOverviewPreviewView chapters = findViewById(R.id.chapter_overview_preview);
                    chapters.setAudioDuration(duration);
                    // The task's aiResult holds a JSON array of chapters.
                    chapters.setChapterData(JSON.parseArray(data.getAiResult(), ChapterItem.class));
                }
            }

            @Override
            protected void onFailure(String code, String message) {
            }
        }, new ErrorConsumer() {
            @Override
            public void onError() {
            }
        });
    }

    /** What the AI minutes page asks of its host. */
    public AiGenerationController getChapterAdapter() {
        return aiController;
    }

    @Override
    protected void onDestroy() {
        // Null when onCreate returned early because the screen was finishing.
        if (aiController != null) {
            aiController.destroy();
        }
        super.onDestroy();
    }

    @Override
    public AudioItemInfo getSession() {
        return session;
    }

    @Override
    public int getDefaultPosition() {
        // Below 0, so a failed result query is not retried.
        return -1;
    }

    @Override
    public void onQuestionAsked(AiContentItem item, String action) {
    }

    @Override
    public void onStatusChanged(String value, String label) {
    }

    @Override
    public void onDataLoaded(String url) {
    }

    @Override
    public void onItemStatus(int index, String action) {
    }

    @Override
    public void onAdaptiveFinished(String audioId, String sourceType) {
    }

    @Override
    public void onError(String audioId) {
    }

    @Override
    public void onChatStart(String audioId) {
    }

    @Override
    public void onSessionApplied() {
    }
}
