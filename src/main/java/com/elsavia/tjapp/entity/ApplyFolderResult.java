/*
 * Gson-mapped response holding a list of per-folder results, each with a folder id and a list of
 * audio id and order id pairs. The SerializedName keys equal the field names, so renaming a Java
 * field keeps the JSON mapping intact. All three classes are Serializable so instances can be
 * passed through Java serialization.
 */
package com.elsavia.tjapp.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ApplyFolderResult implements Serializable {

    /**
     * Gson leaves this null when the key is absent from the JSON, so callers check before
     * iterating.
     */
    @SerializedName("moveFileResultList")
    private List<MoveFileResultListDTO> moveFileResultList;

    public List<MoveFileResultListDTO> getMoveFileResultList() {
        return moveFileResultList;
    }

    public void setMoveFileResultList(List<MoveFileResultListDTO> moveFileResultList) {
        this.moveFileResultList = moveFileResultList;
    }

    /**
     * None of these classes declares a serialVersionUID, so the JVM derives one from the class
     * shape. Changing their members breaks reading older serialized forms.
     */
    public static class MoveFileResultListDTO implements Serializable {

        @SerializedName("folderId")
        private String folderId;
        @SerializedName("orderAudioInfoList")
        private List<OrderAudioInfoListDTO> orderAudioInfoList;

        public String getFolderId() {
            return folderId;
        }

        public List<OrderAudioInfoListDTO> getOrderAudioInfoList() {
            return orderAudioInfoList;
        }

        public void setFolderId(String folderId) {
            this.folderId = folderId;
        }

        public void setOrderAudioInfoList(List<OrderAudioInfoListDTO> orderAudioInfoList) {
            this.orderAudioInfoList = orderAudioInfoList;
        }

        public static class OrderAudioInfoListDTO implements Serializable {

            @SerializedName("audioId")
            private String audioId;
            @SerializedName("orderId")
            private String orderId;

            public String getAudioId() {
                return audioId;
            }

            public String getOrderId() {
                return orderId;
            }

            public void setAudioId(String audioId) {
                this.audioId = audioId;
            }

            public void setOrderId(String orderId) {
                this.orderId = orderId;
            }
        }
    }
}
