package com.elsavia.tjapp.entity.response;

import java.io.Serializable;
import java.util.ArrayList;

public class NewUserActionInfo extends BaseEntity {

    private ArrayList<DataBean> data;

    public ArrayList<DataBean> getData() {
        return data;
    }

    public void setData(ArrayList<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        private String promotionEntityInfo;

        private long id;

        private long validBeginTime;

        private long expireTime;

        public void setPromotionEntityInfo(String promotionEntityInfo) {
            this.promotionEntityInfo = promotionEntityInfo;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setValidBeginTime(long validBeginTime) {
            this.validBeginTime = validBeginTime;
        }

        public void setExpireTime(long expireTime) {
            this.expireTime = expireTime;
        }
    }
}
