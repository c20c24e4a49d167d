/*
 * Holds the response to a store-card purchase query: a code and a description, plus a list of
 * purchasable entries. Each BizBean entry pairs pricing and promotion text with a nested
 * ProductBean describing the product itself. Every type here is a plain value holder with one
 * getter and one setter per field, and nothing is computed or validated. BizBean and ProductBean
 * are static nested classes, so they can be created and filled without an instance of the outer
 * class.
 */
package com.elsavia.tjapp.entity.response;

import java.io.Serializable;
import java.util.List;

/**
 * The code and desc fields are declared here alongside whatever BaseEntity holds; callers read
 * them through the accessors below.
 */
public class BuyStoreCardEntity extends BaseEntity {

    private String code;
    private String desc;
    /**
     * Stays null until setBiz is called, so callers iterating the entries must handle null as well
     * as an empty list.
     */
    private List<BizBean> biz;

    public List<BizBean> getBiz() {
        return biz;
    }

    public void setBiz(List<BizBean> biz) {
        this.biz = biz;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Overriding the inherited accessor means any caller, even one typed as BaseEntity, receives
     * this class's own desc field rather than a value kept by the superclass.
     */
    @Override
    public String getDesc() {
        return desc;
    }

    /**
     * Writes only this class's desc field, so a value set here is what the overriding getter above
     * returns.
     */
    @Override
    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Implements Serializable without declaring a serialVersionUID. Default Java serialization of
     * an entry also serializes its product, which is why ProductBean is Serializable too.
     */
    public static class BizBean implements Serializable{

        /**
         * Typed as Object, so it accepts any value. Callers must inspect or cast it before use,
         * and for default serialization whatever it holds must itself be Serializable or writing
         * fails with NotSerializableException.
         */
        private Object corpProductDTO;
        private Object displayActionName;
        /**
         * Price held as a double, so arithmetic on it is subject to binary floating-point
         * rounding; for example, 0.1 + 0.2 does not equal 0.3 exactly.
         */
        private double finalPrice;
        /**
         * An int rather than a boolean; the class attaches no meaning to its values and passes
         * them through unchanged.
         */
        private int isActivity;
        private String preferentialDesc;
        private ProductBean product;
        /**
         * Like the other Object-typed fields, it carries whatever value was set with no shape
         * enforced by this class.
         */
        private Object promotionInfo;
        private String thirdPartyTicketDesc;

        public Object getCorpProductDTO() {
            return corpProductDTO;
        }

        public void setCorpProductDTO(Object corpProductDTO) {
            this.corpProductDTO = corpProductDTO;
        }

        public Object getDisplayActionName() {
            return displayActionName;
        }

        public void setDisplayActionName(Object displayActionName) {
            this.displayActionName = displayActionName;
        }

        public double getFinalPrice() {
            return finalPrice;
        }

        public void setFinalPrice(double finalPrice) {
            this.finalPrice = finalPrice;
        }

        public int getIsActivity() {
            return isActivity;
        }

        public void setIsActivity(int isActivity) {
            this.isActivity = isActivity;
        }

        public String getPreferentialDesc() {
            return preferentialDesc;
        }

        public void setPreferentialDesc(String preferentialDesc) {
            this.preferentialDesc = preferentialDesc;
        }

        public ProductBean getProduct() {
            return product;
        }

        public void setProduct(ProductBean product) {
            this.product = product;
        }

        public Object getPromotionInfo() {
            return promotionInfo;
        }

        public void setPromotionInfo(Object promotionInfo) {
            this.promotionInfo = promotionInfo;
        }

        public String getThirdPartyTicketDesc() {
            return thirdPartyTicketDesc;
        }

        public void setThirdPartyTicketDesc(String thirdPartyTicketDesc) {
            this.thirdPartyTicketDesc = thirdPartyTicketDesc;
        }

        /**
         * The nested product record inside each entry. Its values are stored as given, and no
         * field is checked against another; for instance, sellPrice is not compared with
         * orginalPrice.
         */
        public static class ProductBean  implements Serializable{

            private Object appleProductId;
            private String content;
            /**
             * Stored as a long, while expireTime below is also a long; the class does no
             * conversion between them.
             */
            private long createTime;
            private int duration;
            private long expireTime;
            private int expireType;
            private int id;
            private int isCouponProduct;
            private int isPromotionProduct;
            private String name;
            /**
             * The field name is spelled as it stands here and is shared by its getter and setter,
             * so renaming one without the others changes the accessor names callers depend on.
             */
            private double orginalPrice;
            private int productType;
            private double sellPrice;
            private int showInProductList;
            private int type;
            /**
             * Object-typed like appleProductId, so any value is accepted and nothing here
             * interprets it.
             */
            private Object vipQuantity;
            private int visibleType;

            public Object getAppleProductId() {
                return appleProductId;
            }

            public void setAppleProductId(Object appleProductId) {
                this.appleProductId = appleProductId;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public long getCreateTime() {
                return createTime;
            }

            public void setCreateTime(long createTime) {
                this.createTime = createTime;
            }

            public int getDuration() {
                return duration;
            }

            public void setDuration(int duration) {
                this.duration = duration;
            }

            public long getExpireTime() {
                return expireTime;
            }

            public void setExpireTime(long expireTime) {
                this.expireTime = expireTime;
            }

            public int getExpireType() {
                return expireType;
            }

            public void setExpireType(int expireType) {
                this.expireType = expireType;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getIsCouponProduct() {
                return isCouponProduct;
            }

            public void setIsCouponProduct(int isCouponProduct) {
                this.isCouponProduct = isCouponProduct;
            }

            public int getIsPromotionProduct() {
                return isPromotionProduct;
            }

            public void setIsPromotionProduct(int isPromotionProduct) {
                this.isPromotionProduct = isPromotionProduct;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public double getOrginalPrice() {
                return orginalPrice;
            }

            public void setOrginalPrice(double orginalPrice) {
                this.orginalPrice = orginalPrice;
            }

            public int getProductType() {
                return productType;
            }

            public void setProductType(int productType) {
                this.productType = productType;
            }

            public double getSellPrice() {
                return sellPrice;
            }

            public void setSellPrice(double sellPrice) {
                this.sellPrice = sellPrice;
            }

            public int getShowInProductList() {
                return showInProductList;
            }

            public void setShowInProductList(int showInProductList) {
                this.showInProductList = showInProductList;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public Object getVipQuantity() {
                return vipQuantity;
            }

            public void setVipQuantity(Object vipQuantity) {
                this.vipQuantity = vipQuantity;
            }

            public int getVisibleType() {
                return visibleType;
            }

            public void setVisibleType(int visibleType) {
                this.visibleType = visibleType;
            }
        }
    }
}
