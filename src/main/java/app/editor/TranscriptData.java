/*
 * Holds a transcript's paragraphs and speakers as two lists. Unlike EditorState it is not
 * Serializable and keeps speakers as a list rather than a map.
 */
package app.editor;

import com.elsavia.tjapp.entity.Speaker;
import com.elsavia.tjapp.entity.response.Paragraph;

import java.util.ArrayList;
import java.util.List;

public class TranscriptData {
    private List<Paragraph> paragraphs;//转写结果
    private List<Speaker> speakers;//角色详情列表

    /**
     * Starts both lists empty rather than null, though the setters can still replace them with
     * null.
     */
    public TranscriptData() {
        paragraphs = new ArrayList<>();
        speakers = new ArrayList<>();
    }

    public List<Paragraph> getParagraphs() {
        return paragraphs;
    }

    public List<Speaker> getSpeakers() {
        return speakers;
    }

    public void setParagraphs(List<Paragraph> paragraphs) {
        this.paragraphs = paragraphs;
    }

    public void setSpeakers(List<Speaker> speakers) {
        this.speakers = speakers;
    }
}
