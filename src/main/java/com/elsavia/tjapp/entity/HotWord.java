/*
 * Holds one hot-word set: an id, a name, a comma-separated keyword string, timestamps and two
 * flags. getKeyWordList and getKeyWordReverseList parse that string into trimmed, non-blank
 * entries, and getReversedKeywords joins the reversed entries into one string.
 */
package com.elsavia.tjapp.entity;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

/**
 * 热词数据实体类
 */
public class HotWord implements Serializable {
    
    /**
     * 热词ID
     */
    private String id;
    
    /**
     * 热词名称
     */
    private String keywordName;
    
    /**
     * 热词内容（逗号分隔）
     */
    private String keyword;
    
    /**
     * 创建时间
     */
    private long createTime;
    
    /**
     * 更新时间
     */
    private long updateTime;
    
    /**
     * 是否默认 热词
     */
    private boolean defaultKeyword;
    
    /**
     * 最后使用时间
     */
    private long lastUseTime;
    
    /**
     * 是否为上次使用的热词
     */
    private boolean lastUseFlag;

    public long getCreateTime() {
        return createTime;
    }

    public String getId() {
        return id;
    }

    public List<String> getKeyWordList() {
        // A null, empty or whitespace-only keyword yields Collections.emptyList, which is
        // immutable, so callers must not add to the result.
        if (keyword == null || keyword.trim().isEmpty()) {
            return Collections.emptyList();
        }
        // Splits only on the ASCII comma, so "a, b,,c " gives [a, b, c], while full-width commas
        // stay inside an entry.
        return Arrays.stream(keyword.split(","))
                .map(String::trim)
                .filter(s -> !s.isEmpty())
                .collect(Collectors.toList());
    }

    public List<String> getKeyWordReverseList() {
        if (keyword == null || keyword.trim().isEmpty()) {
            return Collections.emptyList();
        }
        // Parses the same way as getKeyWordList, then reverses the list in place, so "a, b,,c "
        // gives [c, b, a].
        List<String> collectList = Arrays.stream(keyword.split(","))
                .map(String::trim)
                .filter(s -> !s.isEmpty())
                .collect(Collectors.toList());
        // 反转列表
        Collections.reverse(collectList);
        return collectList;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getKeywordName() {
        return keywordName;
    }

    public long getLastUseTime() {
        return lastUseTime;
    }

    /**
     * Joins with a full-width comma, so [c, b, a] becomes "c，b，a"; the output separator differs
     * from the ASCII comma used to split the input.
     */
    public String getReversedKeywords() {
        List<String> reversedList = getKeyWordReverseList();
        // 拼接为字符串，以"，"分割
        return String.join("，", reversedList);
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public boolean isDefaultKeyword() {
        return defaultKeyword;
    }

    public boolean isLastUseFlag() {
        return lastUseFlag;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDefaultKeyword(boolean defaultKeyword) {
        this.defaultKeyword = defaultKeyword;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setKeywordName(String keywordName) {
        this.keywordName = keywordName;
    }

    public void setLastUseFlag(boolean lastUseFlag) {
        this.lastUseFlag = lastUseFlag;
    }

    public void setLastUseTime(long lastUseTime) {
        this.lastUseTime = lastUseTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
