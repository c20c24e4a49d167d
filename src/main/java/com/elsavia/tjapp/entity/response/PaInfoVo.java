/*
 * Response with a list of entries, each holding a list of advantages that carry only a long paId.
 */
package com.elsavia.tjapp.entity.response;

import java.io.Serializable;
import java.util.List;

public class PaInfoVo extends BaseEntity {

    /**
     * Reaching a paId goes through two list levels, and either list can be null or empty, so check
     * both.
     */
    private List<PainfoEntity> datas;

    public List<PainfoEntity> getDatas() {
        return datas;
    }

    public void setDatas(List<PainfoEntity> datas) {
        this.datas = datas;
    }

    public static class PainfoEntity implements Serializable {

        private List<AdvantagesBean> advantages;

        public List<AdvantagesBean> getAdvantages() {
            return advantages;
        }

        public static class AdvantagesBean implements Serializable {

            private long paId;

            public long getPaId() {
                return paId;
            }
        }
    }
}
