/*
 * Holds one order entry for invoicing: its name, category, duration, source, id, type, price and
 * creation and pay times, all as Strings. The class also carries list-screen state: isSelect
 * starts false and marks a chosen entry, and the public isnull flag marks a placeholder entry. The
 * class is Serializable, and orders holds an untyped List of Object. Apart from the two flags,
 * every field starts null.
 */
package com.elsavia.tjapp.usercenter.invoice.viewmodle;

import com.elsavia.tjapp.entity.response.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class InvoiceManageViewModle extends BaseEntity implements Serializable {

    private String audioContent;
    private String createTime;
    private String orderCategory;
    private String orderDuration;
    private String orderFrom;
    private String orderId;
    private String orderName;
    private String orderType;
    private String price;
    /**
     * The pay time is kept as text. Nothing here checks its format or how it relates to
     * createTime.
     */
    private String payTime;

    // 是否被选中
    private boolean isSelect = false;
    //判断是否是占位图
    public boolean isnull = false;

    /**
     * The element type is Object, so readers must cast each entry. The list is null until
     * setOrders is called.
     */
    private List<Object> orders;


    public String getAudioContent() {
        return audioContent;
    }

    public void setAudioContent(String audioContent) {
        this.audioContent = audioContent;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getOrderCategory() {
        return orderCategory;
    }

    public void setOrderCategory(String orderCategory) {
        this.orderCategory = orderCategory;
    }

    public String getOrderDuration() {
        return orderDuration;
    }

    public void setOrderDuration(String orderDuration) {
        this.orderDuration = orderDuration;
    }

    public String getOrderFrom() {
        return orderFrom;
    }

    public void setOrderFrom(String orderFrom) {
        this.orderFrom = orderFrom;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderName() {
        return orderName;
    }

    public void setOrderName(String orderName) {
        this.orderName = orderName;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public List<Object> getOrders() {
        return orders;
    }

    public void setOrders(List<Object> orders) {
        this.orders = orders;
    }

    /**
     * The getter is isSelect and the setter is setSelect, so a bean-style property reader sees
     * this flag as "select".
     */
    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;

    }

    /**
     * The field is public as well, so these accessors are not the only way to change the
     * placeholder flag.
     */
    public boolean isIsnull() {
        return isnull;
    }

    public void setIsnull(boolean isnull) {
        this.isnull = isnull;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }
}
