/*
 * Response holding a card's advantages for an sn id, plus an int status. Each advantage pairs card
 * info with an int type.
 */
package com.elsavia.tjapp.entity.response;

import java.io.Serializable;
import java.util.List;

public class HardCardEntity extends BaseEntity {

    private List<AdvantageBean> advantages;

    private String snId;

    private int status;

    /**
     * Null unless filled, because no default list is set, so check it before iterating.
     */
    public List<AdvantageBean> getAdvantages() {
        return advantages;
    }

    public String getSnId() {
        return snId;
    }

    public int getStatus() {
        return status;
    }

    /**
     * One advantage: the card info and an int type whose values are not defined here.
     */
    public static class AdvantageBean implements Serializable {

        private HardCardInfoEntity cardInfo;

        private int type;

        public HardCardInfoEntity getCardInfo() {
            return cardInfo;
        }

        public int getType() {
            return type;
        }
    }
}
