/*
 * Response for the summary template list: an experience flag, the current template id and a list
 * of templates. Each template carries display text, an image URL, colored labels and its TaskInfo
 * entries. None of these classes implements Serializable, so Java object serialization of them
 * throws NotSerializableException.
 */
package com.elsavia.tjapp.entity.ai;

import java.util.List;

/**
 * 获取纪要模板的返回数据
 */
public class SummaryTemplateList {

    /**
     * Defaults to false when it was never set.
     */
    private boolean experienceLabel;

    /**
     * Nothing here checks that this id matches any templateId in templates, so callers looking it
     * up must handle no match.
     */
    private String currentTemplateId;

    /**
     * Returned by reference, and null when never set; callers must null-check before iterating.
     */
    private List<Template> templates;

    public String getCurrentTemplateId() {
        return currentTemplateId;
    }

    public List<Template> getTemplates() {
        return templates;
    }

    public boolean isExperienceLabel() {
        return experienceLabel;
    }

    public void setCurrentTemplateId(String currentTemplateId) {
        this.currentTemplateId = currentTemplateId;
    }

    public void setExperienceLabel(boolean experienceLabel) {
        this.experienceLabel = experienceLabel;
    }

    public void setTemplates(List<Template> templates) {
        this.templates = templates;
    }

    /**
     * Pairs a display name with a color String; this class parses no color format.
     */
    public static class Label {
        private String color;
        private String name;

        public String getColor() {
            return color;
        }

        public String getName() {
            return name;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Describes one selectable template; its templateId is the value that a switch request would
     * carry.
     */
    public static class Template {
        private String description;
        private String imageUrl;
        /**
         * A list despite the singular name, so a template may carry zero, one or many labels.
         */
        private List<Label> label;
        /**
         * Task entries for this template, stored by reference and possibly null.
         */
        private List<TaskInfo> tasks;
        private String templateId;
        private String templateName;
        private String tip;
        private String title;

        public String getDescription() {
            return description;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public List<Label> getLabel() {
            return label;
        }

        public List<TaskInfo> getTasks() {
            return tasks;
        }

        public String getTemplateId() {
            return templateId;
        }

        public String getTemplateName() {
            return templateName;
        }

        public String getTip() {
            return tip;
        }

        public String getTitle() {
            return title;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setLabel(List<Label> label) {
            this.label = label;
        }

        public void setTasks(List<TaskInfo> tasks) {
            this.tasks = tasks;
        }

        public void setTemplateId(String templateId) {
            this.templateId = templateId;
        }

        public void setTemplateName(String templateName) {
            this.templateName = templateName;
        }

        public void setTip(String tip) {
            this.tip = tip;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

}
