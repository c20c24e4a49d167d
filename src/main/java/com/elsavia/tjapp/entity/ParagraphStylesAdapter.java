/*
 * Extends RspStyle.ParagraphStyles with public isEdit and isSelect flags, which are also reachable
 * through accessors, and copies an existing ParagraphStyles in its second constructor.
 */
package com.elsavia.tjapp.entity;

import java.io.Serializable;

public class ParagraphStylesAdapter extends RspStyle.ParagraphStyles implements Serializable {

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public ParagraphStylesAdapter() {
    }

    /**
     * Copies five values from getter to setter; the two flags start false rather than coming from
     * the source.
     */
    public ParagraphStylesAdapter(RspStyle.ParagraphStyles paragraphStyles) {
        setEndPos(paragraphStyles.getEndPos());
        setStartPos(paragraphStyles.getStartPos());
        setSj(paragraphStyles.getSj());
        setTs(paragraphStyles.getTs());
        setStyle(paragraphStyles.getStyle());
    }

    public boolean isEdit;//编辑状态
    public boolean isSelect;//是否被选
}
