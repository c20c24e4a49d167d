/*
 * Serializable record of a translation source holding its name, an integer type and its list of
 * target selections. Getters and setters do no checks, and the target list is kept and returned as
 * the same reference that was set.
 */
package app.editor;

import java.io.Serializable;
import java.util.List;

/**
 * 记录生成过的翻译源
 */
public class TranslateSource implements Serializable {

    private String sourceName;

    private int sourceType;

    /**
     * Null until setTarget is called.
     */
    private List<TargetSelection> target;

    public TranslateSource() {
    }

    public String getSourceName() {
        return sourceName;
    }

    public int getSourceType() {
        return sourceType;
    }

    public List<TargetSelection> getTarget() {
        return target;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setTarget(List<TargetSelection> target) {
        this.target = target;
    }
}
