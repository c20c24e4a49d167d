/*
 * Pairs an audio id with its list of chapter items for serialization. The list is stored as given
 * and stays null until it is set.
 */
package com.elsavia.tjapp.audio.ai;

import java.io.Serializable;
import java.util.List;

public class AudioChapters implements Serializable {
    /**
     * 音频id
     */
    private String audioId;
    /**
     * 章节信息列表
     */
    private List<ChapterItem> chapterViewList;


    public String getAudioId() {
        return audioId;
    }

    public List<ChapterItem> getChapterViewList() {
        return chapterViewList;
    }

    public void setAudioId(String audioId) {
        this.audioId = audioId;
    }

    public void setChapterViewList(List<ChapterItem> chapterViewList) {
        this.chapterViewList = chapterViewList;
    }
}
