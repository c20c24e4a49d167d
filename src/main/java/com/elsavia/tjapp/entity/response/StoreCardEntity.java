/*
 * Holds a store card result: a final price, an activity flag, discount text and one nested product
 * record, each read and written through plain accessors with no checks. ProductBean carries the
 * product's own fields. Its content string is read as JSON, and getNotes pulls a single "notes"
 * value out of it. Nothing is cached, so every getNotes call parses content again.
 */
package com.elsavia.tjapp.entity.response;

import com.elsavia.tjapp.utils.system.StringUtils2;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreCardEntity extends BaseEntity {

    /**
     * Price is kept as text and is never parsed or checked here.
     */
    private String finalPrice;
    /**
     * Kept as an int rather than a boolean. Like the other fields, it is 0 until set.
     */
    private int isActivity;
    private String preferentialDesc;
    private ProductBean product;

    public String getFinalPrice() {
        return finalPrice;
    }

    public int getIsActivity() {
        return isActivity;
    }

    public String getPreferentialDesc() {
        return preferentialDesc;
    }

    public ProductBean getProduct() {
        return product;
    }

    public void setFinalPrice(String finalPrice) {
        this.finalPrice = finalPrice;
    }

    public void setIsActivity(int isActivity) {
        this.isActivity = isActivity;
    }

    public void setPreferentialDesc(String preferentialDesc) {
        this.preferentialDesc = preferentialDesc;
    }

    public void setProduct(ProductBean product) {
        this.product = product;
    }

    /**
     * Static nested, so a ProductBean can be created and filled without any enclosing
     * StoreCardEntity instance.
     */
    public static class ProductBean {

        /**
         * Raw text that getNotes parses as a JSON object. Any keys other than "notes" are ignored
         * here.
         */
        private String content;
        private long createTime;
        private String duration;
        private String expireType;
        private long id;
        private int isCouponProduct;
        private int isPromotionProduct;
        private String name;
        /**
         * The spelling is used as it stands by the field, the getter and the setter alike, so a
         * rename must touch all three.
         */
        private String orginalPrice;
        private int productType;
        private String sellPrice;
        private int showInProductList;
        private String type;

        public String getContent() {
            return content;
        }

        public long getCreateTime() {
            return createTime;
        }

        public String getDuration() {
            return duration;
        }

        public String getExpireType() {
            return expireType;
        }

        public long getId() {
            return id;
        }

        public int getIsCouponProduct() {
            return isCouponProduct;
        }

        public int getIsPromotionProduct() {
            return isPromotionProduct;
        }

        public String getName() {
            return name;
        }

        /**
         * Returns "" for blank content, for content without a notes key, and for content that is
         * not a JSON object. Otherwise it returns the notes value. Example: content
         * {"notes":"Valid 30 days"} gives "Valid 30 days", while content {"title":"x"} gives "".
         */
        public String getNotes() {
            // Parsing is skipped whenever StringUtils2.isBlank reports the content blank, so empty
            // text never reaches the JSON parser.
            if (StringUtils2.isBlank(content)) {
                return "";
            } else {
                try {
                    // The JSONObject constructor throws JSONException when content is not JSON
                    // object text; the catch below handles that.
                    JSONObject jsonObject = new JSONObject(content);
                    // The key is checked first, so a missing notes value returns "" without going
                    // through the exception path.
                    if (jsonObject.has("notes")) {
                        return jsonObject.getString("notes");
                    } else {
                        return "";
                    }
                } catch (JSONException e) {
                    // The error is printed and then swallowed. Callers get "" whether the JSON is
                    // bad or the notes are absent, so they cannot tell the two apart.
                    e.printStackTrace();
                    return "";
                }
            }
        }


        public String getOrginalPrice() {
            return orginalPrice;
        }

        public int getProductType() {
            return productType;
        }

        public String getSellPrice() {
            return sellPrice;
        }

        public int getShowInProductList() {
            return showInProductList;
        }

        public String getType() {
            return type;
        }


        public void setContent(String content) {
            this.content = content;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public void setExpireType(String expireType) {
            this.expireType = expireType;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setIsCouponProduct(int isCouponProduct) {
            this.isCouponProduct = isCouponProduct;
        }

        public void setIsPromotionProduct(int isPromotionProduct) {
            this.isPromotionProduct = isPromotionProduct;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOrginalPrice(String orginalPrice) {
            this.orginalPrice = orginalPrice;
        }

        public void setProductType(int productType) {
            this.productType = productType;
        }

        public void setSellPrice(String sellPrice) {
            this.sellPrice = sellPrice;
        }

        public void setShowInProductList(int showInProductList) {
            this.showInProductList = showInProductList;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
