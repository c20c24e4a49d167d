/*
 * Tracks the template chosen for an AI summary: the list, the selected ID taken from the list's
 * current template, and a pending ID the user may switch to. Template lookups go through
 * findTemplate, so a pending ID that is not in the list is never stored.
 */
package com.elsavia.tjapp.audio.ai;

import com.elsavia.tjapp.entity.ai.SummaryTemplateList;

import java.util.List;

public class TemplateSelection {
    private SummaryTemplateList templateList;
    private String pendingId;
    private String selectedId;

    /**
     * Linear search by exact ID, where the first match wins. A null list, null templates or a null
     * ID give null.
     */
    private SummaryTemplateList.Template findTemplate(String id) {
        List<SummaryTemplateList.Template> list = null;
        if (this.templateList != null) {
            list = this.templateList.getTemplates();
        }
        if (id != null && list != null) {
            for (SummaryTemplateList.Template template : list) {
                if (template != null && id.equals(template.getTemplateId())) {
                    return template;
                }
            }
        }
        return null;
    }

    public boolean hasFinishedTasks() {
        SummaryTemplateList.Template template = getCurrentTemplate();
        return template != null && AiTaskUtils.hasFinishedTask(template.getTasks());
    }

    public String getCurrentId() {
        return this.selectedId;
    }

    SummaryTemplateList getTemplateList() {
        return this.templateList;
    }

    public SummaryTemplateList.Template getCurrentTemplate() {
        return findTemplate(this.selectedId);
    }

    public String getSelectedId() {
        return this.selectedId;
    }

    public String getPendingId() {
        return this.pendingId;
    }

    public SummaryTemplateList.Template getPendingTemplate() {
        return findTemplate(this.pendingId);
    }

    /**
     * A null selection is never in sync, even when the pending ID is also null.
     */
    public boolean isSelectionSynced() {
        return this.selectedId != null && this.selectedId.equals(this.pendingId);
    }

    public void setPendingId(String id) {
        if (findTemplate(id) != null) {
            this.pendingId = id;
        }
    }

    /**
     * Loading a list resets both IDs to its current template ID, which drops any earlier pending
     * choice.
     */
    public void setTemplateList(SummaryTemplateList templateList) {
        this.templateList = templateList;
        String str = null;
        if (templateList != null)
            str = templateList.getCurrentTemplateId();
        this.selectedId = str;
        this.pendingId = str;
    }

    /**
     * Keeps the pending choice only if it exists in the new list. Example: with pending "b" and a
     * new list whose current ID is "a", the selected ID becomes "a", and the pending ID stays "b"
     * if "b" is listed, otherwise it becomes "a".
     */
    public void replaceTemplateList(SummaryTemplateList templateList) {
        String str = this.pendingId;
        setTemplateList(templateList);
        setPendingId(str);
    }
}
