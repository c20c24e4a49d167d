/*
 * Holds three price strings for display: the sell price, the shown price and the SVIP sell price.
 * It is not Serializable; RecommendCardsEntity stores it as JSON text and rebuilds it on each
 * read.
 */
package com.elsavia.tjapp.entity;

public class ShowInfo {

    private String sellPrice;
    private String showPrice;
    private String svipSellPrice;

    public String getSellPrice() {
        return sellPrice;
    }

    public void setSellPrice(String sellPrice) {
        this.sellPrice = sellPrice;
    }

    public String getShowPrice() {
        return showPrice;
    }

    public void setShowPrice(String showPrice) {
        this.showPrice = showPrice;
    }

    public String getSvipSellPrice() {
        return svipSellPrice;
    }

    public void setSvipSellPrice(String svipSellPrice) {
        this.svipSellPrice = svipSellPrice;
    }
}
