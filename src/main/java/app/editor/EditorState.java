/*
 * Serializable container for editor state: transcript paragraphs, speakers keyed by int, cursor
 * and selection positions, scroll distance, the playback sentence, per-item height lists, changed
 * paragraph indexes and RspStyle values. Getters return the stored collections themselves and
 * setters keep the given reference. Callers therefore share, and may mutate, the same objects, and
 * no field is checked or copied.
 */
package app.editor;

import com.elsavia.tjapp.entity.RspStyle;
import com.elsavia.tjapp.entity.Speaker;
import com.elsavia.tjapp.entity.response.Paragraph;
import com.elsavia.tjapp.entity.response.Sentence;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class EditorState implements Serializable{
    private List<Paragraph> resultStr = new ArrayList<>();//转写结果
    /**
     * Unlike the other collections, this starts null and stays null until setSpeakerList is
     * called, so readers must handle null.
     */
    private HashMap<Integer,Speaker> speakerList;//角色详情列表

    /**
     * Ints default to 0 until set, and no setter checks them against the size of resultStr.
     */
    private int selection ;//光标的位置
    private int paraIndex ;//段落的位置
    private int totalDy ;//页面的滚动距离
    private Sentence sentence;//语音播放进度相关
    private int startIndex = 0 ;//选择的起始位置
    private int endIndex = 0;//选择的结束位置
    //每个item的高度
    private List<Integer> itemHeightList = new ArrayList<>();
    /**
     * Starts empty like itemHeightList; nothing here keeps its size in step with itemHeightList or
     * resultStr.
     */
    private List<Integer> transHeightList = new ArrayList<>();
    //改过的段落
    private HashSet<Integer> changedRedoList = new HashSet<>();
    private List<RspStyle> blackData = new ArrayList<>();

    public List<RspStyle> getBlackData() {
        return blackData;
    }

    /**
     * Returns the live set. As a HashSet it keeps one entry per paragraph index and iterates in no
     * fixed order.
     */
    public HashSet<Integer> getChangedRedoList() {
        return changedRedoList;
    }

    public int getEndIndex() {
        return endIndex;
    }

    public List<Integer> getItemHeightList() {
        return itemHeightList;
    }

    public int getParaIndex() {
        return paraIndex;
    }

    public List<Paragraph> getResultStr() {
        return resultStr;
    }

    public int getSelection() {
        return selection;
    }

    public Sentence getSentence() {
        return sentence;
    }

    public HashMap<Integer, Speaker> getSpeakerList() {
        return speakerList;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public int getTotalDy() {
        return totalDy;
    }

    public List<Integer> getTransHeightList() {
        return transHeightList;
    }

    /**
     * Any list is accepted, including null, and later getBlackData calls return it as given.
     */
    public void setBlackData(List<RspStyle> blackData) {
        this.blackData = blackData;
    }

    public void setChangedRedoList(HashSet<Integer> changedRedoList) {
        this.changedRedoList = changedRedoList;
    }

    public void setEndIndex(int endIndex) {
        this.endIndex = endIndex;
    }

    public void setItemHeightList(List<Integer> itemHeightList) {
        this.itemHeightList = itemHeightList;
    }

    public void setParaIndex(int paraIndex) {
        this.paraIndex = paraIndex;
    }

    public void setResultStr(List<Paragraph> resultStr) {
        this.resultStr = resultStr;
    }

    public void setSelection(int selection) {
        this.selection = selection;
    }

    public void setSentence(Sentence sentence) {
        this.sentence = sentence;
    }

    public void setSpeakerList(HashMap<Integer, Speaker> speakerList) {
        this.speakerList = speakerList;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public void setTotalDy(int totalDy) {
        this.totalDy = totalDy;
    }

    public void setTransHeightList(List<Integer> transHeightList) {
        this.transHeightList = transHeightList;
    }
}
