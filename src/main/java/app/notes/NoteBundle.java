/*
 * Serializable holder for one set of note data: a list of local RecordPoint entries, a list of
 * network ParagraphStylesAdapter entries, and an isLocal flag. Its fields are public, and the
 * setters store the given list references as they are, with no copying or null checks.
 */
package app.notes;

import com.elsavia.tjapp.customui.recordlayout.RecordPoint;
import com.elsavia.tjapp.entity.ParagraphStylesAdapter;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 笔记数据容器 - 用于存储本地和网络笔记数据
 */
public class NoteBundle implements Serializable {
    public boolean isLocal;
    public ArrayList<RecordPoint> localNote;
    public ArrayList<ParagraphStylesAdapter> netNote;

    public ArrayList<RecordPoint> getLocalNote() {
        return this.localNote;
    }

    public ArrayList<ParagraphStylesAdapter> getNetNote() {
        return this.netNote;
    }

    public boolean isLocal() {
        return this.isLocal;
    }

    public void setLocal(boolean isLocalFlag) {
        this.isLocal = isLocalFlag;
    }

    public void setLocalNote(ArrayList<RecordPoint> localNotes) {
        this.localNote = localNotes;
    }

    public void setNetNote(ArrayList<ParagraphStylesAdapter> netNotes) {
        this.netNote = netNotes;
    }
}
