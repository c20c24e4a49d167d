/*
 * Describes one module of a periodic report through a title, icon, quote, type, a list of
 * paragraphs and a list of items. Items are kept as raw Gson JSON elements rather than typed
 * objects, so their shape is not fixed by this class.
 */
package com.elsavia.tjapp.entity.echo.api;

import com.google.gson.JsonElement;

import java.io.Serializable;
import java.util.List;

/**
 * Period report module.
 */
public class ReportModuleDto implements Serializable {

    private String icon;
    /**
     * Each element may be a JSON object, array, primitive or JsonNull, so readers must check its
     * kind, for example with isJsonObject, before converting it.
     */
    private List<JsonElement> items;
    private List<String> paragraphs;
    private String quote;
    private String title;
    private String type;

    public String getIcon() {
        return icon;
    }

    public List<JsonElement> getItems() {
        return items;
    }

    public List<String> getParagraphs() {
        return paragraphs;
    }

    public String getQuote() {
        return quote;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setItems(List<JsonElement> items) {
        this.items = items;
    }

    public void setParagraphs(List<String> paragraphs) {
        this.paragraphs = paragraphs;
    }

    public void setQuote(String quote) {
        this.quote = quote;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }
}
