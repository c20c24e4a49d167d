package app.editor;

import java.io.Serializable;

/**
 * One chapter of a record's quick view: the chapter title shown on the record card. Records keep
 * the list as JSON.
 */
public class ChapterQuickView implements Serializable {

    private String title;

    public ChapterQuickView() {
    }

    public ChapterQuickView(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
