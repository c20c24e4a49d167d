package com.elsavia.tjapp.connecth1.entity;

import java.util.List;

/**
 * Description file inside an H1 firmware package: one entry per firmware image, read with Gson
 * (field names as in the file).
 */
public class H1OtaDescEntity {
    private List<DescItem> ota_file_list;

    public List<DescItem> getOta_file_list() {
        return ota_file_list;
    }

    @Override
    public String toString() {
        return "H1OtaDescEntity{ota_file_list=" + ota_file_list + "}";
    }

    /**
     * One image: its file name in the package, its firmware version and which chip it is for.
     */
    public static class DescItem {
        private String name;
        private String version;
        private String type;

        public String getName() {
            return name;
        }

        public String getVersion() {
            return version;
        }

        public String getType() {
            return type;
        }

        @Override
        public String toString() {
            return "DescItem{name=" + name + ", version=" + version + ", type=" + type + "}";
        }
    }
}
