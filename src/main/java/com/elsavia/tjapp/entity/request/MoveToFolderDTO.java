/*
 * Names one item to move to a folder by audio id, file source and order id, with plain accessors
 * and no validation.
 */
package com.elsavia.tjapp.entity.request;

import java.io.Serializable;

public class MoveToFolderDTO implements Serializable {
        /**
         * The fields are package-private, so classes in this package can read and write them
         * without going through the accessors.
         */
        String audioId;
        String fileSource;
        String orderId;

        public String getAudioId() {
            return audioId;
        }

        public String getFileSource() {
            return fileSource;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setAudioId(String audioId) {
            this.audioId = audioId;
        }

        public void setFileSource(String fileSource) {
            this.fileSource = fileSource;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }
    }
