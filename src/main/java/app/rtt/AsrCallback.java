package app.rtt;

import com.elsavia.tjapp.customui.recordlayout.chapter.InsightBean;

public interface AsrCallback {
    /**
     * Speech recognition task end event
     */
    void onFinish(final int code, String reason);

    /**
     * Speech recognition result notification
     */
    void onResult(String type, String text);

    /**
     * Speech recognition session start event
     */
    void onStart();


    /**
     * SpeechClient forwards this and the other events only while its listener is set; after
     * release they are dropped.
     */
    void onChapter(InsightBean insight);
}
