/*
 * Wraps a product list response: a code, a description and a list of BizBean entries, each pairing
 * a ProductBean with its final price, activity flag and gift information. BizBean derives display
 * data on demand: getGiftCount counts gifts from preferentialDesc and the JSON array text in
 * thirdPartyTicketDesc, and getShowWord builds and caches a promotional sentence from the first
 * two ticket names. ProductBean keeps its content as JSON text and parses it into a fresh
 * ContentBean tree, down to quota builders, on each getContent call. A settings lookup supplies
 * the seasonal flag.
 */
package com.elsavia.tjapp.entity.response;

import com.google.gson.Gson;
import com.elsavia.tjapp.utils.setting.SettingsFactory;
import com.elsavia.tjapp.utils.system.StringUtils2;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import log.AppLogger;
import app.parse.JsonUtils;

public class ProductEntity extends BaseEntity {

    private String code;
    private String desc;
    private List<BizBean> biz;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Overrides getDesc and setDesc from a supertype, so code holding this object as a BaseEntity
     * reads and writes this class's own desc field.
     */
    @Override
    public String getDesc() {
        return desc;
    }

    @Override
    public void setDesc(String desc) {
        this.desc = desc;
    }

    public List<BizBean> getBiz() {
        return biz;
    }

    public void setBiz(List<BizBean> biz) {
        this.biz = biz;
    }

    public static class BizBean {

        /**
         * Fields typed Object keep whatever structure deserialization produced; nothing in this
         * class inspects them.
         */
        private ProductBean product;
        private Object promotionInfo;
        private double finalPrice;
        private Object corpProductDTO;
        private int isActivity;
        /**
         * JSON array text of ticket gifts; getGiftCount and getThirdPartyTickets each parse it
         * again on every call instead of keeping parsed objects.
         */
        private String thirdPartyTicketDesc;
        private Object displayActionName;
        /**
         * Cache for getShowWord; starting empty makes the first call build it.
         */
        private String words = "";//回显文案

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

        public double getFinalPrice() {
            return finalPrice;
        }

        public void setFinalPrice(double finalPrice) {
            this.finalPrice = finalPrice;
        }

        public Object getCorpProductDTO() {
            return corpProductDTO;
        }

        public void setCorpProductDTO(Object corpProductDTO) {
            this.corpProductDTO = corpProductDTO;
        }

        public int getIsActivity() {
            return isActivity;
        }

        public void setIsActivity(int isActivity) {
            this.isActivity = isActivity;
        }

        public String getThirdPartyTicketDesc() {
            return thirdPartyTicketDesc;
        }

        public void setThirdPartyTicketDesc(String thirdPartyTicketDesc) {
            this.thirdPartyTicketDesc = thirdPartyTicketDesc;
        }

        public Object getDisplayActionName() {
            return displayActionName;
        }

        public void setDisplayActionName(Object displayActionName) {
            this.displayActionName = displayActionName;
        }

        /**
         * Reads the thanksgivingActivityEnable setting through a new SettingsFactory instance on
         * every call, passing false as the default; nothing is cached here.
         */
        public boolean isThansgivingSeason() {
            return SettingsFactory.newInstance().getBoolean("thanksgivingActivityEnable", false);
        }

        /**
         * Counts 1 for a non-blank preferentialDesc plus one per element of the
         * thirdPartyTicketDesc array: preferentialDesc set and a three-element array give 4. Any
         * exception while parsing is swallowed, so text that is not a JSON array adds nothing and
         * the count stays at 0 or 1.
         */
        public int getGiftCount() {
            int size = !StringUtils2.isBlank(preferentialDesc) ? 1 : 0;
            try {
                JSONArray array = new JSONArray(thirdPartyTicketDesc);
                size = size + array.length();
            } catch (Exception e) {
            }

            return size;
        }

        /**
         * Builds the text lazily: when words is null or empty it takes the joined ticket names and
         * wraps them in the fixed prefix and suffix, so names "A、B" give "额外赠送A、B等大礼包". Once
         * non-empty the result is kept, so later changes to thirdPartyTicketDesc are not
         * reflected; when no names are found it logs an error and words stays empty, so the next
         * call tries again.
         */
        public String getShowWord() {
            if (words == null || words.length() == 0) {
                words = getThirdPartyTickets();
                if (!StringUtils2.isBlank(words)) {
                    words = "额外赠送" + words + "等大礼包";
                } else {
                    AppLogger.error("===", " showWord为空");
                }
            }
            return words;
        }

        /**
         * Read only by getGiftCount, where a non-blank value counts as one gift.
         */
        private String preferentialDesc;
        /**
         * Joins the preferential names of at most the first two array entries with "、": entries A,
         * B and C yield "A、B". Each entry is mapped to a TicketGiftEntity through JsonUtils. A
         * JSONException, such as an entry that is not an object, is printed and the names gathered
         * so far are kept.
         */
        private String getThirdPartyTickets() {
            String ticketStr = "";
            JsonUtils jsonUtils = new JsonUtils();
            try {
                JSONArray array = new JSONArray(thirdPartyTicketDesc);
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        // Only the first two names are used; further entries are ignored here but
                        // still counted by getGiftCount.
                        if (i >= 2) {
                            break;
                        }
                        TicketGiftEntity ticketGiftEntity = (TicketGiftEntity) jsonUtils.fromJson(TicketGiftEntity.class, array.getJSONObject(i).toString());
                        ticketStr += ticketGiftEntity.getPreferentialName() + "、";
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Drops the single trailing "、" left by the loop; skipped when nothing was appended,
            // so an empty result stays empty.
            if (ticketStr.length() > 0) {
                ticketStr = ticketStr.substring(0, ticketStr.length() - 1);
            }

            return ticketStr;
        }

        public static class ProductBean {

            private int id;
            private String name;
            private int productType;
            private String content;
            private int duration;
            private double orginalPrice;
            private int isPromotionProduct;
            private int isCouponProduct;
            private int visibleType;
            private int expireType;
            private long expireTime;
            private long createTime;
            private double sellPrice;
            private Object appleProductId;
            private long vipQuantity;
            private int showInProductList;
            private int type;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getProductType() {
                return productType;
            }

            public void setProductType(int productType) {
                this.productType = productType;
            }

            /**
             * Parses the stored JSON text with a new Gson on every call, so each call returns a
             * separate ContentBean and edits to it are not written back; a null content string
             * yields null and malformed text makes Gson throw.
             */
            public ContentBean getContent() {
                return new Gson().fromJson(content, ContentBean.class);
            }

            /**
             * Stores raw JSON text, unlike the getter, which returns the parsed ContentBean.
             */
            public void setContent(String content) {
                this.content = content;
            }

            public int getDuration() {
                return duration;
            }

            public void setDuration(int duration) {
                this.duration = duration;
            }

            public double getOrginalPrice() {
                return orginalPrice;
            }

            public void setOrginalPrice(double orginalPrice) {
                this.orginalPrice = orginalPrice;
            }

            public int getIsPromotionProduct() {
                return isPromotionProduct;
            }

            public void setIsPromotionProduct(int isPromotionProduct) {
                this.isPromotionProduct = isPromotionProduct;
            }

            public int getIsCouponProduct() {
                return isCouponProduct;
            }

            public void setIsCouponProduct(int isCouponProduct) {
                this.isCouponProduct = isCouponProduct;
            }

            public int getVisibleType() {
                return visibleType;
            }

            public void setVisibleType(int visibleType) {
                this.visibleType = visibleType;
            }

            public int getExpireType() {
                return expireType;
            }

            public void setExpireType(int expireType) {
                this.expireType = expireType;
            }

            public long getExpireTime() {
                return expireTime;
            }

            public void setExpireTime(long expireTime) {
                this.expireTime = expireTime;
            }

            public long getCreateTime() {
                return createTime;
            }

            public void setCreateTime(long createTime) {
                this.createTime = createTime;
            }

            public double getSellPrice() {
                return sellPrice;
            }

            public void setSellPrice(double sellPrice) {
                this.sellPrice = sellPrice;
            }

            public Object getAppleProductId() {
                return appleProductId;
            }

            public void setAppleProductId(Object appleProductId) {
                this.appleProductId = appleProductId;
            }

            public long getVipQuantity() {
                return vipQuantity;
            }

            public void setVipQuantity(long vipQuantity) {
                this.vipQuantity = vipQuantity;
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

            /**
             * Parsed form of the content text; new Gson() matches each field by its exact name, so
             * the mPrice field reads the JSON key mPrice.
             */
            public static class ContentBean {

                private String roleId;
                private double sellPrice;
                private DetailBean detail;
                private double mPrice;

                public String getRoleId() {
                    return roleId;
                }

                public void setRoleId(String roleId) {
                    this.roleId = roleId;
                }

                public double getSellPrice() {
                    return sellPrice;
                }

                public void setSellPrice(double sellPrice) {
                    this.sellPrice = sellPrice;
                }

                public DetailBean getDetail() {
                    return detail;
                }

                public void setDetail(DetailBean detail) {
                    this.detail = detail;
                }

                public double getMPrice() {
                    return mPrice;
                }

                public void setMPrice(double mPrice) {
                    this.mPrice = mPrice;
                }

                public static class DetailBean {

                    private String notes;
                    private List<QuotaBuildersBean> quotaBuilders;
                    /**
                     * Element type is left open, so Gson fills it with its generic values such as
                     * maps, lists, strings and numbers.
                     */
                    private List<?> scheduleBuilders;

                    public String getNotes() {
                        return notes;
                    }

                    public void setNotes(String notes) {
                        this.notes = notes;
                    }

                    public List<QuotaBuildersBean> getQuotaBuilders() {
                        return quotaBuilders;
                    }

                    public void setQuotaBuilders(List<QuotaBuildersBean> quotaBuilders) {
                        this.quotaBuilders = quotaBuilders;
                    }

                    public List<?> getScheduleBuilders() {
                        return scheduleBuilders;
                    }

                    public void setScheduleBuilders(List<?> scheduleBuilders) {
                        this.scheduleBuilders = scheduleBuilders;
                    }

                    /**
                     * Subset of a quota definition; duration here is an int, whereas
                     * ProductContent.Detail.QuotaBuilders keeps it as a long.
                     */
                    public static class QuotaBuildersBean {

                        private int beginType;
                        private String description;
                        private int duration;
                        private int expireType;
                        private String name;

                        public int getBeginType() {
                            return beginType;
                        }

                        public void setBeginType(int beginType) {
                            this.beginType = beginType;
                        }

                        public String getDescription() {
                            return description;
                        }

                        public void setDescription(String description) {
                            this.description = description;
                        }

                        public int getDuration() {
                            return duration;
                        }

                        public void setDuration(int duration) {
                            this.duration = duration;
                        }

                        public int getExpireType() {
                            return expireType;
                        }

                        public void setExpireType(int expireType) {
                            this.expireType = expireType;
                        }

                        public String getName() {
                            return name;
                        }

                        public void setName(String name) {
                            this.name = name;
                        }
                    }
                }
            }
        }
    }
}
