package com.elsavia.cloudmeetingsdk.ui.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.elsavia.cloudmeetingsdk.R;
import com.elsavia.cloudmeetingsdk.adapter.VideoTextAdapter;
import com.elsavia.cloudmeetingsdk.analytics.Analytics;
import com.elsavia.cloudmeetingsdk.config.MeetingConfig;
import com.elsavia.cloudmeetingsdk.config.PrefKeys;
import com.elsavia.cloudmeetingsdk.entity.AlreadyMatcherText;
import com.elsavia.cloudmeetingsdk.entity.CurrentSpeakBean;
import com.elsavia.cloudmeetingsdk.entity.HearMscResponseBean;
import com.elsavia.cloudmeetingsdk.entity.ItemBean;
import com.elsavia.cloudmeetingsdk.entity.VoiceTextBean;
import com.elsavia.cloudmeetingsdk.net.MeetingConnection;
import com.elsavia.cloudmeetingsdk.util.LanguageConfig;
import com.elsavia.cloudmeetingsdk.util.Logger;
import com.elsavia.cloudmeetingsdk.util.PreferenceUtils;
import com.elsavia.cloudmeetingsdk.util.ResourceUtils;
import com.elsavia.cloudmeetingsdk.util.TextFormatter;
import com.elsavia.cloudmeetingsdk.util.TimeUtils;
import com.elsavia.cloudmeetingsdk.util.ToastUtils;
import com.elsavia.cloudmeetingsdk.view.CustomSubtitleView;
import com.elsavia.cloudmeetingsdk.view.VDHLayout;
import com.elsavia.cloudmeetingsdk.view.dialog.ConfirmDialog;
import com.elsavia.cloudmeetingsdk.view.popup.BottomMenuPopup;
import com.elsavia.cloudmeetingsdk.view.popup.MeetingControlPopup;
import com.elsavia.cloudmeetingsdk.view.popup.ParticipantFilterPopup;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import us.zoom.sdk.MeetingActivity;
import us.zoom.sdk.af;
import us.zoom.sdk.ai;
import us.zoom.sdk.ax;
import us.zoom.sdk.bt;
import us.zoom.sdk.u;

/**
 * Meeting screen built on MeetingActivity. Transcription results are kept in voiceTexts in arrival
 * order, with voiceTextMap and itemMap keyed by serial number. They are shown either as live
 * subtitles or as a searchable text list.
 */
public class ElsaviaMeetingActivity extends MeetingActivity implements
        View.OnClickListener, ai.a_2, ax {
    private ImageView attendeeToggle;
    private af meetingService;
    private MeetingConnection socketClient;
    private boolean isStopped;
    private u audioController2;
    private Handler handler;
    private VDHLayout videoLayout;
    private CustomSubtitleView subtitleView;
    private RelativeLayout bottomPanel;
    private RecyclerView textRecyclerView;
    private boolean isTextModel;
    private VideoTextAdapter textAdapter;
    private boolean autoScroll;
    private boolean isPortrait;
    private ParticipantFilterPopup participantPopup;
    private MeetingControlPopup controlView;
    private ConfirmDialog reconnectDialog;
    private long currentSpeakerId;
    private CurrentSpeakBean currentSpeak;
    private boolean isSubtitleShown;
    private LinearLayout raiseHandLayout;
    private TextView raiseHandText;
    private BottomMenuPopup bottomPopup;
    private EditText searchInput;
    private TextView countText;
    private int matchCount;
    private ImageView goBottomButton;
    private RelativeLayout emptyContainer;
    private Pattern pattern;
    private int screenHeight;
    private boolean pendingAllTranscribe;
    private boolean mIsHost;
    private boolean isFirstSpeak;
    private ArrayList<VoiceTextBean> voiceTexts;
    private ArrayMap<String, VoiceTextBean> voiceTextMap;
    private ArrayMap<String, ItemBean> itemMap;
    private ArrayMap<Long, String> participantNames;
    private boolean isHostTransferable;
    private int currentMatchIndex;
    private List<String> selectedSerials;
    boolean isAnimating;
    boolean hasAutoMuted;
    Handler uiHandler;

    enum TranscribeScope {
        TRANSCIBE,
        ALL
    }

    /**
     * Results with empty content, an empty speaker name or zoomUserId 0 are dropped. In appendMode
     * the text is added to the ItemBean, which holds the confirmed text. Otherwise the ItemBean is
     * left unchanged and the row shows the confirmed text plus this partial, so the next partial
     * replaces it instead of stacking. Example: confirmed "Hello" with partial " wor" shows "Hello
     * wor"; the next partial " world" shows "Hello world".
     */
    private void updateTranscript(HearMscResponseBean bean, boolean appendMode) {
        hideEmptyView();
        long zoomUserId = bean.zoomUserId;
        String content = bean.content;
        String tranText = bean.tranText;
        String fromNam = bean.fromNam;
        String serialNo = bean.sn;
        String aid = bean.aid;
        String language = bean.lang;
        int nextSegment = bean.nextSegment;
        if (TextUtils.isEmpty(content)
                || TextUtils.isEmpty(fromNam)
                || zoomUserId == 0) {
            return;
        }
        // A new segment starts for an unseen serial. With nextSegment == 1 it starts only if the
        // current item already has text, so an empty item is reused rather than leaving a blank
        // row.
        if (itemMap.get(serialNo) == null
                || (nextSegment == 1 && !TextUtils.isEmpty(itemMap.get(serialNo).content))) {
            startNewSegment(bean.getTimestamp(), bean.zoomUserId, serialNo, aid, fromNam, language);
        }
        ItemBean itembean = itemMap.get(serialNo);
        String newcontent = itembean.getContent();
        String trantext = itembean.getTranslateText();
        if (appendMode) {
            // formatStart is applied only to the first piece of a segment, when the stored text is
            // still empty.
            if (newcontent.length() <= 0) {
                content = TextFormatter.formatStart(content);
            }
            newcontent = newcontent + content;
            if (trantext.length() <= 0) {
                tranText = TextFormatter.formatStart(tranText);
            }
            trantext = trantext + tranText;
            itembean.translateText = trantext;
            itembean.content = newcontent;
        }
        VoiceTextBean voiceTextBean = voiceTextMap.get(serialNo);
        if (voiceTextBean != null) {
            if (appendMode) {
                voiceTextBean.setNowSystemTime(System.currentTimeMillis());
                voiceTextBean.setOris(newcontent);
                voiceTextBean.setTrans(trantext);
            } else {
                voiceTextBean.setNowSystemTime(System.currentTimeMillis());
                String oris = itembean.getContent();
                if (TextUtils.isEmpty(oris)) {
                    voiceTextBean.setOris(TextFormatter.formatStart(content));
                } else {
                    voiceTextBean.setOris(oris + content);
                }
                if (!TextUtils.isEmpty(tranText)) {
                    String translateText1 = itembean.getTranslateText();
                    if (TextUtils.isEmpty(translateText1)) {
                        voiceTextBean.setTrans(TextFormatter.formatStart(tranText));
                    } else {
                        voiceTextBean.setTrans(translateText1 + tranText);
                    }
                }
            }
        }
        // The list is only updated in text mode. Matches are rebuilt before the refresh so
        // highlights line up with the new text.
        if (isTextModel) {
            rematchSearch();
            refreshTextList(false);
            updateScrollButtons();
        }
    }

    /**
     * Closes the previous row for this serial: it gets final punctuation and isEnd, so partial
     * refreshes stop rebinding it. If that row has no text yet, no new segment is created and the
     * existing item stays in use.
     */
    private void startNewSegment(long firstSpeakTime, long zoomUserId, String serial, String aid, String name, String language) {
        if (textRecyclerView.getVisibility() == View.GONE) {
            textRecyclerView.setVisibility(View.VISIBLE);
            emptyContainer.setVisibility(View.GONE);
        }
        VoiceTextBean oldBean = voiceTextMap.get(serial);
        if (oldBean != null) {
            if (TextUtils.isEmpty(oldBean.getOris())) {
                if (isTextModel) {
                    rematchSearch();
                    refreshTextList(false);
                }
                return;
            }
            oldBean.setOris(appendPunctuation(itemMap.get(serial).content));
            oldBean.setTrans(appendPunctuation(itemMap.get(serial).translateText));
            oldBean.setEnd(true);
        }
        ItemBean itemBean1 = new ItemBean();
        itemBean1.setContent("");
        itemBean1.setTranslateText("");
        itemBean1.setTextCount(0);
        // This is the 1-based position the new row will have once it is added. Example: 4 rows
        // already gives 5.
        itemBean1.position = voiceTexts.size() + 1;
        itemMap.put(serial, itemBean1);
        VoiceTextBean voiceTextBean = new VoiceTextBean();
        voiceTextBean.setName(name);
        voiceTextBean.setId(serial);
        voiceTextBean.setOris("");
        voiceTextBean.setTrans("");
        voiceTextBean.setSn(serial);
        voiceTextBean.setZoomUserId(zoomUserId);
        voiceTextBean.aid = aid;
        voiceTextBean.did = aid;
        voiceTextBean.langauge = language;
        voiceTextBean.setFirstSpeakTime(firstSpeakTime);
        // Earlier rows with this serial take on the new zoomUserId. After the put below, only the
        // newest row for a serial is reachable through voiceTextMap; older rows remain in
        // voiceTexts only.
        if (voiceTextMap.get(serial) != null) {
            for (int j = voiceTexts.size() - 1; j >= 0; j--) {
                if (serial.equals(voiceTexts.get(j).getSn())) {
                    voiceTexts.get(j).setZoomUserId(zoomUserId);
                }
            }
        }
        voiceTextMap.put(serial, voiceTextBean);
        // The list and the map hold the same object, so edits made through the map show in the
        // list.
        voiceTexts.add(voiceTextMap.get(serial));
        if (isTextModel) {
            rematchSearch();
            // A row was inserted, so the whole list is rebound rather than only the open rows.
            refreshTextList(true);
        }
    }

    /**
     * Null or empty input is returned unchanged, as is text already ending in a Chinese or ASCII
     * sentence end. Otherwise "。" is added after a Chinese last character and "." after anything
     * else. Examples: "你好" gives "你好。", "Hi" gives "Hi.".
     */
    private String appendPunctuation(String string) {
        if (TextUtils.isEmpty(string)) {
            return string;
        }
        if (string.endsWith("。") || string.endsWith("？") || string.endsWith("！")
                || string.endsWith(".") || string.endsWith("?") || string.endsWith("!")) {
            return string;
        }
        if (TextFormatter.isChinese(string.charAt(string.length() - 1))) {
            return string + "。";
        } else {
            return string + ".";
        }
    }

    /**
     * Does nothing while there are no rows. The list only auto-scrolls when autoScroll is on and
     * the search box is empty and unfocused, so browsing search results is not interrupted.
     */
    private void refreshTextList(boolean force) {
        if (voiceTexts.size() == 0) {
            return;
        }
        notifyTextChanged(force);
        if (autoScroll && TextUtils.isEmpty(searchInput.getText()) && !searchInput.hasFocus()) {
            ((LinearLayoutManager) textRecyclerView.getLayoutManager()).scrollToPositionWithOffset(voiceTexts.size(), 0);
        }
    }

    /**
     * The non-forced path rebinds only rows not yet marked isEnd, because closed rows no longer
     * change.
     */
    private void notifyTextChanged(boolean force) {
        if (force) {
            textAdapter.notifyDataSetChanged();
        } else {
            for (int i = 0; i < voiceTexts.size(); i++) {
                if (!voiceTexts.get(i).isEnd) {
                    textAdapter.notifyItemChanged(i);
                }
            }
        }
    }

    /**
     * With an empty search box nothing is recomputed and existing match lists stay as they are.
     * Otherwise every row's matches are rebuilt and numbered consecutively: row order first, then
     * original before translation. currentMatchIndex is only displayed here, never changed.
     */
    private void rematchSearch() {
        if (!TextUtils.isEmpty(searchInput.getText())) {
            int matchCountNew = 0;
            for (int j = 0; j < voiceTexts.size(); j++) {
                voiceTexts.get(j).setAlreadyMatcherTexts(new ArrayList<>());
                // An empty selection searches every row. Otherwise only rows whose serial is
                // selected are searched, and all other rows end with an empty match list.
                if (selectedSerials.size() == 0) {
                    if (!TextUtils.isEmpty(voiceTexts.get(j).getOris())) {
                        matchCountNew = findMatches(true, j, voiceTexts.get(j).getOris(), matchCountNew);
                    }
                    if (!TextUtils.isEmpty(voiceTexts.get(j).getTrans())) {
                        matchCountNew = findMatches(false, j, voiceTexts.get(j).getTrans(), matchCountNew);
                    }
                } else {
                    for (int k = 0; k < selectedSerials.size(); k++) {
                        if (voiceTexts.get(j).getSn().equals(selectedSerials.get(k))) {
                            if (!TextUtils.isEmpty(voiceTexts.get(j).getOris())) {
                                matchCountNew = findMatches(true, j, voiceTexts.get(j).getOris(), matchCountNew);
                            }
                            if (!TextUtils.isEmpty(voiceTexts.get(j).getTrans())) {
                                matchCountNew = findMatches(false, j, voiceTexts.get(j).getTrans(), matchCountNew);
                            }
                        }
                    }
                }
            }
            matchCount = matchCountNew;
            if (matchCount != 0) {
                updateSearchBarVisibility(true);
                updatePageButtons();
                countText.setText(currentMatchIndex + "/" + matchCount);
            } else {
                updateSearchBarVisibility(false);
            }
        }
    }

    /**
     * The text is lowercased before matching, so the pattern has to match lowercase input. Each
     * match gets the next running number, and the running total is returned. Example: called with
     * 3 and finding two matches, they are numbered 4 and 5 and 5 is returned.
     */
    private int findMatches(boolean oris, int j, String chars, int matchCount) {
        Matcher m = pattern.matcher(chars.toLowerCase());
        List<AlreadyMatcherText> alreadyMatcherTexts = new ArrayList<>();
        while (m.find()) {
            int start = m.start();
            int end = m.end();
            matchCount++;
            AlreadyMatcherText alreadyMatcherText = new AlreadyMatcherText(j, start, end, oris, matchCount);
            alreadyMatcherTexts.add(alreadyMatcherText);
        }
        // Matches are appended rather than replaced, so a row keeps both its original-text and
        // translation matches.
        if (voiceTexts.get(j).getAlreadyMatcherTexts().size() == 0) {
            voiceTexts.get(j).setAlreadyMatcherTexts(alreadyMatcherTexts);
        } else {
            voiceTexts.get(j).getAlreadyMatcherTexts().addAll(alreadyMatcherTexts);
        }
        return matchCount;
    }

    /**
     * Only the first call adopts id as the current speaker. Later calls just make sure
     * currentSpeak exists and never switch speaker.
     */
    private void updateCurrentSpeaker(long id) {

        if (isFirstSpeak) {
            isFirstSpeak = false;
            currentSpeakerId = id;
            currentSpeak = new CurrentSpeakBean();
            currentSpeak.setUpdateTime(System.currentTimeMillis());
        }
        if (currentSpeak == null) {
            currentSpeak = new CurrentSpeakBean();
            currentSpeak.setUpdateTime(System.currentTimeMillis());
        }

    }

    /**
     * Results from the current speaker are always shown. Results from another speaker are ignored
     * unless the current one has been quiet long enough. Output goes to the control popup while it
     * is showing, otherwise to the subtitle view.
     */
    private void showSubtitle(long id, HearMscResponseBean responseBean, boolean isFinalResult) {
        updateCurrentSpeaker(id);
        if (currentSpeakerId == id) {
            currentSpeak.setUpdateTime(System.currentTimeMillis());
            if (controlView != null && controlView.isShowing()) {
                if (isFinalResult) {
                    controlView.showFinalResult(responseBean);
                } else {
                    controlView.showPartialResult(responseBean);
                }
            } else {
                if (isFinalResult) {

                    subtitleView.setFinalText(responseBean.fromNam, responseBean.content);
                    subtitleView.setDstText(responseBean.tranText);
                } else {

                    subtitleView.setDynamicText(responseBean.fromNam, responseBean.content);
                    subtitleView.setDynamicDstText(responseBean.tranText);
                }
            }
        } else {
            // A different speaker only takes over after the current one has been quiet for 500 ms
            if ((System.currentTimeMillis() - currentSpeak.getUpdateTime()) > 500) {
                currentSpeakerId = id;
                currentSpeak.setUpdateTime(System.currentTimeMillis());
                // The speaker switch and timestamp update happen even when subtitles are hidden;
                // only the display is skipped.
                if (!isSubtitleShown) {
                    return;
                }
                if (controlView != null && controlView.isShowing()) {
                    controlView.clearSubtitle();
                    if (isFinalResult) {
                        controlView.showFinalResult(responseBean);
                    } else {
                        controlView.showPartialResult(responseBean);
                    }
                } else {
                    subtitleView.clearText();
                    if (isFinalResult) {
                        subtitleView.setFinalText(responseBean.fromNam, responseBean.content);
                        subtitleView.setDstText(responseBean.tranText);
                    } else {
                        subtitleView.setDynamicText(responseBean.fromNam, responseBean.content);
                        subtitleView.setDynamicDstText(responseBean.tranText);
                    }
                }
            }
        }
    }

    /**
     * pendingAllTranscribe is set even when the dialog ends up not shown. The dialog is built once
     * and reused on later calls.
     */
    private void showReconnectDialog() {
        if (isDestroyed()) {
            return;
        }
        pendingAllTranscribe = true;
        if (reconnectDialog == null) {
            reconnectDialog = new ConfirmDialog(this, R.style.MyDialog);
            reconnectDialog.setTitle(ResourceUtils.getString(this, R.string.ifly_reconnect_service_title));
            reconnectDialog.setTips(ResourceUtils.getString(this, R.string.reconnect_service));
            reconnectDialog.setButtonTexts(ResourceUtils.getString(this, R.string.cancel), ResourceUtils.getString(this, R.string.confirm_tip));
            reconnectDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });

            reconnectDialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    reconnect();
                }

                @Override
                public void onCancel() {

                }
            });
        }
        if (!isDestroyed() && !isFinishing()) {
            reconnectDialog.show();
        }
    }

    /**
     * The transcribe switch is turned on and saved before the connection is restarted. The
     * client's counter is reset to 0 before connect().
     */
    private void reconnect() {
        controlView.setTranscribeEnabled(true);
        if (MeetingConfig.isHost) {
            controlView.setHostTranscribeEnabled(true);
        }
        PreferenceUtils.putBoolean(this, PrefKeys.TRANSCRIBE_SWITCH, true);
        setSubtitleVisible(true);
        startConnectingMessage(true);
        if ((socketClient != null)) {
            socketClient.setManualReconnect(true);
            socketClient.setCount(0);
            socketClient.connect();
        }
    }

    private void syncMicStatus() {
        Logger.e("当前需要同步一次", "-：麦克风状态:" + !aKF());
        sendMuteAudioCommand(aKF());
        sendCameraSwitch(!boC());
    }

    @Override
    protected void ny() {
        super.ny();
        Logger.e("InMeetingListener", "onAudioStatusChanged:--isMute" + aKF());
        // audioController2 is fetched on the first call and kept for later calls.
        if (audioController2 == null) {
            audioController2 = meetingService.bof();
        }
        checkAudioConnection();

    }

    /**
     * Search focus is cleared first because refreshTextList will not auto-scroll while the box has
     * focus. The bottom panel is moved by screenHeight times the animated value over 400 ms.
     * Entering text mode runs 1 to 0, bringing it from off-screen to 0; leaving runs 0 to 1.
     */
    private void switchTextMode(boolean textModel) {
        if (controlView != null) {
            controlView.setTextMode(textModel);
        }
        Logger.e("devlog", "isTextModel:" + textModel);
        if (searchInput.hasFocus()) {
            bottomPanel.setFocusableInTouchMode(true);
            searchInput.clearFocus();
        }
        isTextModel = textModel;
        bottomPanel.setVisibility(View.VISIBLE);
        ValueAnimator valueAnimator;
        if (textModel) {
            valueAnimator = ValueAnimator.ofFloat(1f, 0f).setDuration(400);
            autoScroll = true;
            refreshTextList(true);
            goBottomButton.setVisibility(View.GONE);
            // The empty-view message depends on whether transcription has started, whether this
            // user is host, and isHostTransferable.
            boolean noTranscript = !PreferenceUtils.getBoolean(this, PrefKeys.TRANSCRIBE_STARTED, false);
            if (noTranscript) {
                if (mIsHost) {
                    if (isHostTransferable) {
                        showEmptyView(getString(R.string.msg_no_transfer_host));
                    } else {
                        showEmptyView(getString(R.string.toast_free_user));
                    }
                } else {
                    showEmptyView(getString(R.string.msg_no_transfer));
                }
            } else if (voiceTexts.size() == 0) {
                emptyContainer.setVisibility(View.VISIBLE);
                textRecyclerView.setVisibility(View.GONE);
            } else {
                emptyContainer.setVisibility(View.GONE);
                textRecyclerView.setVisibility(View.VISIBLE);
            }

        } else {
            // The video layout is made visible before the panel slides away. In text mode
            // finishModeSwitch hides it right away.
            videoLayout.setVisibility(View.VISIBLE);
            valueAnimator = ValueAnimator.ofFloat(0f, 1f).setDuration(400);
            clearSearch();

        }
        // Must run before start() so isAnimating is already true while the panel moves. Only
        // onAnimationEnd resets it.
        finishModeSwitch();
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                bottomPanel.setTranslationY(screenHeight * value);
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isAnimating = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        valueAnimator.start();
    }

    private void clearSearch() {
        searchInput.setText("");
        if (participantPopup != null) {
            participantPopup.clear();
        }
        attendeeToggle.setSelected(false);
        selectedSerials.clear();
        textAdapter.clearSearchResult();
    }

    private void finishModeSwitch() {
        if (isPortrait) {
            setImmersiveFlags(true);
        }
        if (isTextModel) {
            videoLayout.setVisibility(View.GONE);
        }
        isAnimating = true;
    }

    /**
     * Only the ACTION_DOWN of the back key is handled, and it is always consumed. A fast repeat is
     * swallowed without any action.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (isFastDoubleClick()) {
                return true;
            }
            handleBack();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Order matters: leave text mode first, then close the control popup, and only then leave the
     * meeting.
     */
    private void handleBack() {
        Logger.e("devlog", "onBackPressed()");
        if (isTextModel) {
            switchTextMode(false);
        } else if (controlView != null && controlView.isShowing()) {
            controlView.dismiss();
        } else if (isStopped || bt.boP().boT().bol()) {
            super.onBackPressed();
        } else {
            onLeaveClicked();
        }
    }

    /**
     * When audio is not connected, message 0 is sent to handler, but only if handler exists.
     * Otherwise the audio state is applied.
     */
    private void checkAudioConnection() {
        if (audioController2 != null) {
            Logger.d("audio", "isAudioConnected: " + aKE() + " controller isAudioConnected:  " + audioController2.aKE() + " isAudioMuted:  " + aKF());
        }

        if (!aKE()) {
            Logger.e("音频未连接", "--");
            if (handler != null) {
                handler.sendEmptyMessage(0);
            }
        } else {
            toggleAudio();
        }
    }

    private void toggleAudio() {
        Logger.d("video", "update audio , set audio enable");
        if (aKF()) {
            Logger.d("onClick audio", "关闭音频");

        } else {
            Logger.d("onClick audio", "打开音频");
            // The microphone is unmuted automatically at most once per activity, and only when
            // MeetingConfig.autoOpenMic is set.
            if (!hasAutoMuted && MeetingConfig.autoOpenMic) {
                sendMuteAudioCommand(false);
                hasAutoMuted = true;
            }
        }
        setAudioMute(aKF());
    }

    @Override
    protected void onMyVideoStatusChanged() {
        Logger.e("videos onMyVideoStatusChanged:" + meetingService.bol(), "--mute video:" + boC());
        super.onMyVideoStatusChanged();
    }

    /**
     * Names longer than 11 characters are cut to 11 plus "...". Example: "abcdefghijkl" (12) gives
     * "abcdefghijk...".
     */
    public String abbreviateName(String name) {
        if (name.length() > 11) {
            return (name.substring(0, 11)) + "...";
        } else {
            return name;
        }
    }

    private HashMap<String, String> buildLogParams(int code, int code_2, String pmi) {
        HashMap<String, String> logMap = new HashMap<>();
        HashMap<String, String> params = new HashMap<>();
        params.put("d_time", TimeUtils.formatTime(System.currentTimeMillis()));
        params.put("meetingid", MeetingConfig.meetingId);
        params.put("b_pmi", pmi);
        params.put("b_code", code + "");
        params.put("b_code_2", code_2 + "");
        params.put("meetingnickname", MeetingConfig.nickname);
        return params;
    }

    /**
     * One raiser shows that person's name, several show the count, and none hides the tip. The
     * popup's raise-hand entry is only visible to the host while someone has a raised hand.
     */
    private void updateRaiseHandTips() {
        if (participantNames.size() > 0) {
            if (raiseHandLayout.getVisibility() != View.VISIBLE) {
                raiseHandLayout.setVisibility(View.VISIBLE);
            }
            raiseHandLayout.setBackgroundResource(R.drawable.ifly_bg_raise_hand_tips);
            raiseHandText.setText(
                    participantNames.size() > 1 ?
                            "举手人(" + participantNames.size() + ")" :
                            participantNames.get(participantNames.keyAt(0))
            );
        } else {
            raiseHandLayout.setVisibility(View.GONE);
        }
        if (bottomPopup != null) {
            bottomPopup.setRaiseHandVisible(mIsHost && participantNames.size() > 0);
        }
    }

    /**
     * The primary config is sent before the subtitle config. If not connected, message 1013 is
     * posted to retry after 2000 ms.
     */
    private void resendSubtitleConfig() {
        if (socketClient.isConnected()) {
            socketClient.send(LanguageConfig.getInstance().getPrimaryConfig());
            socketClient.send(LanguageConfig.getInstance().getSubtitleConfig());

        } else {
            uiHandler.sendEmptyMessageDelayed(1013, 2000);
        }
    }

    private void resendPrimaryConfig() {
        if (socketClient.isConnected()) {
            socketClient.send(LanguageConfig.getInstance().getPrimaryConfig());


        } else {

            // When not connected, the send is retried through message 1014 after 1000 ms.
            uiHandler.sendEmptyMessageDelayed(1014, 1000);
        }
    }


    @Override
    public int bs(String permission) {
        Logger.e("zm_checkSelfPermission", "---+" + permission);
        return super.bs(permission);
    }

    /**
     * For names with this suffix, a pending 1015 message is removed before a new one is posted.
     * Within one second only the last id is handled. Other names get a toast at once.
     */
    private void promptBecomeHost(long id) {
        if (meetingService != null) {
            String hostFullTips = (meetingService.fB(id).getUserName() + ResourceUtils.getString(this, R.string.str_l1becomehosttips));
            if (meetingService.fB(id).getUserName().endsWith("@corp.example")) {
                if (uiHandler.hasMessages(1015)) {
                    uiHandler.removeMessages(1015);
                }
                Message message = Message.obtain();
                message.what = 1015;
                message.obj = id;
                uiHandler.sendMessageDelayed(message, 1000);
            } else {
                ToastUtils.makeText(this, hostFullTips, 0).show();
            }
        }
    }

    private void reportLeave(String leaveCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("d_time", TimeUtils.formatTime(System.currentTimeMillis()));
        params.put("meetingid", MeetingConfig.meetingId);
        params.put("leavecode", leaveCode);
        // b_pmi is only included while meetingService is set.
        if (meetingService != null) {
            params.put("b_pmi", meetingService.bou());
        }
        params.put("meetingnickname", MeetingConfig.nickname);
        Analytics.onEvent("L0_00007", params);
    }

}
