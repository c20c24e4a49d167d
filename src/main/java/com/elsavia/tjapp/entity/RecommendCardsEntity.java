/*
 * Holds one purchasable membership card as bound from data, with the sub-products offered under it
 * and their styled description text. Most members are plain fields with a getter and setter each.
 * The display-price block is the exception: it is kept as a JSON string and converted to and from
 * a ShowInfo object through GsonProvider on each access. The nested SubGoods, ProductDesc and
 * StylesDTO types form a tree beneath productList, and every level implements Serializable so the
 * whole card can go through Java serialization.
 */
package com.elsavia.tjapp.entity;

import com.elsavia.tjapp.utils.GsonProvider;

import java.io.Serializable;
import java.util.List;

public class RecommendCardsEntity implements Serializable {

    /**
     * Named codes for the int cardType field; nothing in this class checks that cardType holds one
     * of them, so any int that arrives is kept as is.
     */
    public static final int CARD_TYPE_NORMAL = 1;
    public static final int CARD_TYPE_MONTH_AUTH = 4;

    /**
     * svipProduct is a String, so these flags must be compared as strings with equals; null or any
     * other text matches neither of them.
     */
    public static final String SVIP_PRODUCT_YES = "1";//是否是SVIP会员专享
    public static final String SVIP_PRODUCT_NO = "0";

    private int productId;
    private long quantity;
    private String cardName;
    /**
     * The field is spelled orginalPrice while its accessors say OriginalPrice; a mapper that binds
     * by field name reads and writes the key orginalPrice, so renaming the field changes the data
     * format.
     */
    private String orginalPrice;
    private String sellPrice;
    private String sellPricePer;
    private String sellPriceUnit;
    private String cardDesc;
    private String cardEffectDesc;
    private String activityDesc;
    /**
     * Same split as orginalPrice: field-based binding uses the field name disCountDesc, not the
     * accessor name Discount.
     */
    private String disCountDesc;
    /**
     * Kept as an int rather than a boolean; the getter returns the raw number and leaves the
     * meaning of each value to callers.
     */
    private int isSuggestBuy;
    private String expirationDesc;
    private String giftInfo;
    /**
     * Stored as JSON text rather than as a ShowInfo object, which keeps this Serializable class
     * free of the non-Serializable ShowInfo type; only getShowInfo and setShowInfo convert it.
     */
    private String showInfo;
    private String appleProductId;
    /**
     * The accessors are isCheck() and setCheck(boolean), which is bean naming for a boolean
     * property called check.
     */
    private boolean isCheck;
    private int cardType;//会员卡类型
    private String cornerMarkLink;
    private String svipProduct;//是否是SVIP会员专享
    /**
     * No access modifier, so other classes in this package can reach the list directly as well as
     * through the getter and setter.
     */
    List<SubGoods> productList;

    public List<SubGoods> getProductList() {
        return productList;
    }

    public void setProductList(List<SubGoods> productList) {
        this.productList = productList;
    }

    public String getCornerMarkLink() {
        return cornerMarkLink;
    }

    public void setCornerMarkLink(String cornerMarkLink) {
        this.cornerMarkLink = cornerMarkLink;
    }

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public long getQuantity() {
        return quantity;
    }

    public void setQuantity(long quantity) {
        this.quantity = quantity;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getOriginalPrice() {
        return orginalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        this.orginalPrice = originalPrice;
    }

    public String getSellPrice() {
        return sellPrice;
    }

    public void setSellPrice(String sellPrice) {
        this.sellPrice = sellPrice;
    }

    public String getSellPricePer() {
        return sellPricePer;
    }

    public void setSellPricePer(String sellPricePer) {
        this.sellPricePer = sellPricePer;
    }

    public String getSellPriceUnit() {
        return sellPriceUnit;
    }

    public void setSellPriceUnit(String sellPriceUnit) {
        this.sellPriceUnit = sellPriceUnit;
    }

    public String getCardDesc() {
        return cardDesc;
    }

    public void setCardDesc(String cardDesc) {
        this.cardDesc = cardDesc;
    }

    public String getCardEffectDesc() {
        return cardEffectDesc;
    }

    public void setCardEffectDesc(String cardEffectDesc) {
        this.cardEffectDesc = cardEffectDesc;
    }

    public String getActivityDesc() {
        return activityDesc;
    }

    public void setActivityDesc(String activityDesc) {
        this.activityDesc = activityDesc;
    }

    public String getDiscountDesc() {
        return disCountDesc;
    }

    public void setDiscountDesc(String disCountDesc) {
        this.disCountDesc = disCountDesc;
    }

    public int getIsSuggestBuy() {
        return isSuggestBuy;
    }

    public void setIsSuggestBuy(int isSuggestBuy) {
        this.isSuggestBuy = isSuggestBuy;
    }

    public String getExpirationDesc() {
        return expirationDesc;
    }

    public void setExpirationDesc(String expirationDesc) {
        this.expirationDesc = expirationDesc;
    }


    public String getGiftInfo() {
        return giftInfo;
    }

    public void setGiftInfo(String giftInfo) {
        this.giftInfo = giftInfo;
    }


    /**
     * Parses showInfo afresh on every call, so each call returns a new ShowInfo; changes to the
     * returned object do not alter this card until it is passed back to setShowInfo.
     */
    public ShowInfo getShowInfo() {
        return GsonProvider.getGson().fromJson(showInfo, ShowInfo.class);
    }

    /**
     * Replaces the stored JSON text with the serialised form of the given object; the object
     * itself is not kept, so later edits to it are not seen here.
     */
    public void setShowInfo(ShowInfo showInfo) {
        this.showInfo = GsonProvider.getGson().toJson(showInfo);
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public String getAppleProductId() {
        return appleProductId;
    }

    public void setAppleProductId(String appleProductId) {
        this.appleProductId = appleProductId;
    }

    public String getSvipProduct() {
        return svipProduct;
    }

    public void setSvipProduct(String svipProduct) {
        this.svipProduct = svipProduct;
    }

    /**
     * One sub-product under a card, with its own product id, store product id, prices, select and
     * corner-badge flags; productType is an int, and TYPE_NORMAL and TYPE_SUBSCRIBE name the
     * values 0 and 1.
     */
    public static class SubGoods implements Serializable {
        public static final int TYPE_NORMAL = 0;
        public static final int TYPE_SUBSCRIBE = 1;
        private int productId;
        private String appleProductId;
        /**
         * The outer card keeps its prices as Strings, but these are numbers, so moving a price
         * between the two levels needs a conversion.
         */
        private double originalPrice;
        private double sellPrice;
        private boolean isSelect;
        private String periodDesc;
        /**
         * Rich text for this sub-product: plain content plus a list of style entries, each with a
         * hyperlink, a link title, an integer position list and an underline value.
         */
        private ProductDesc productDesc;
        private int productType;
        private String connerPicUrl;
        private boolean firstPrice;
        private boolean showConner;
        private String productDescLink;//跳转链接

        public String getProductDescLink() {
            return productDescLink;
        }

        public void setProductDescLink(String productDescLink) {
            this.productDescLink = productDescLink;
        }

        public boolean isShowConner() {
            return showConner;
        }

        public void setShowConner(boolean showConner) {
            this.showConner = showConner;
        }

        public boolean isFirstPrice() {
            return firstPrice;
        }

        public void setFirstPrice(boolean firstPrice) {
            this.firstPrice = firstPrice;
        }

        public String getConnerPicUrl() {
            return connerPicUrl;
        }

        public void setConnerPicUrl(String connerPicUrl) {
            this.connerPicUrl = connerPicUrl;
        }

        public int getProductType() {
            return productType;
        }

        public void setProductType(int productType) {
            this.productType = productType;
        }

        public int getProductId() {
            return productId;
        }

        public void setProductId(int productId) {
            this.productId = productId;
        }

        public double getOriginalPrice() {
            return originalPrice;
        }

        public void setOriginalPrice(int originalPrice) {
            this.originalPrice = originalPrice;
        }

        public double getSellPrice() {
            return sellPrice;
        }

        public void setSellPrice(int sellPrice) {
            this.sellPrice = sellPrice;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        public String getPeriodDesc() {
            return periodDesc;
        }

        public void setPeriodDesc(String periodDesc) {
            this.periodDesc = periodDesc;
        }

        public ProductDesc getProductDesc() {
            return productDesc;
        }

        public void setProductDesc(ProductDesc productDesc) {
            this.productDesc = productDesc;
        }

        public String getAppleProductId() {
            return appleProductId;
        }

        public void setAppleProductId(String appleProductId) {
            this.appleProductId = appleProductId;
        }

        public static class ProductDesc implements Serializable {

            private String content;
            private List<StylesDTO> styles;

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public List<StylesDTO> getStyles() {
                return styles;
            }

            public void setStyles(List<StylesDTO> styles) {
                this.styles = styles;
            }

            /**
             * One style entry; position is a list of Integers whose length and order this class
             * does not check, and underline is an int rather than a boolean.
             */
            public static class StylesDTO implements Serializable {

                private String hyperlink;
                private String linkTitle;
                private List<Integer> position;
                private int underline;

                public String getHyperlink() {
                    return hyperlink;
                }

                public void setHyperlink(String hyperlink) {
                    this.hyperlink = hyperlink;
                }

                public String getLinkTitle() {
                    return linkTitle;
                }

                public void setLinkTitle(String linkTitle) {
                    this.linkTitle = linkTitle;
                }

                public List<Integer> getPosition() {
                    return position;
                }

                public void setPosition(List<Integer> position) {
                    this.position = position;
                }

                public int getUnderline() {
                    return underline;
                }

                public void setUnderline(int underline) {
                    this.underline = underline;
                }
            }
        }

    }
}
