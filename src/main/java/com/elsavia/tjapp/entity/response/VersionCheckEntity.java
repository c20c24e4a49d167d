/*
 * Holds a version check result as string fields plus a list of image entries, extending
 * BaseEntity. The public constants give string codes for the update, showVersionInfo and prompt
 * values. The class never checks those values; it only stores and returns whatever is set.
 */
package com.elsavia.tjapp.entity.response;

import java.util.List;

public class VersionCheckEntity extends BaseEntity{

    /**
     * The codes are strings, not ints, so compare them with equals rather than ==, for example
     * FORCE_UPDATE.equals(getUpdate()), which also copes with a null update.
     */
    public static final String SELECTABLE_UPDATE="1";
    public static  final String FORCE_UPDATE="2";
    public static  final String NOT_UPDATE="0";
    //是否显示版本信息
    public static  final String SHOW_VERSION_INFO_YES="1";
    public static  final String SHOW_VERSION_INFO_NO="0";

    /**
     * PROMPT_YES and PROMPT_NO reuse the values "1" and "0" of the show-version constants, so a
     * value alone does not tell which field it came from.
     */
    public static  final String PROMPT_YES="1";
    public static  final String PROMPT_NO="0";
    /**
     * update：0-不更新 1-可选更新 2-强制更新
     */

    private  String update;
    private  String latestversionurl;
    private  String prompt;
    private  String latestversion;
    private  String latestversioninfo;
    private String showVersionInfo;
    private String gifInfo;
    /**
     * There is no default, so this stays null until setImageInfoDTOList runs; that setter stores
     * the given list reference as is.
     */
    private List<ImageInfoDTO> imageInfoDTOList;


    /**
     * A static nested class, so instances need no enclosing VersionCheckEntity; it only stores two
     * strings.
     */
    public static class ImageInfoDTO {
        private String animation;
        private String imageUrl;

        public String getAnimation() {
            return animation;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setAnimation(String animation) {
            this.animation = animation;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }
    }

    public String getGifInfo() {
        return gifInfo;
    }

    public List<ImageInfoDTO> getImageInfoDTOList() {
        return imageInfoDTOList;
    }

    public String getLatestversion() {
        return latestversion;
    }

    public String getLatestversioninfo() {
        return latestversioninfo;
    }

    public String getLatestversionurl() {
        return latestversionurl;
    }

    public String getPrompt() {
        return prompt;
    }

    public String getShowVersionInfo() {
        return showVersionInfo;
    }

    public String getUpdate() {
        return update;
    }

    public void setGifInfo(String gifInfo) {
        this.gifInfo = gifInfo;
    }

    public void setImageInfoDTOList(List<ImageInfoDTO> imageInfoDTOList) {
        this.imageInfoDTOList = imageInfoDTOList;
    }

    public void setLatestversion(String latestversion) {
        this.latestversion = latestversion;
    }

    public void setLatestversioninfo(String latestversioninfo) {
        this.latestversioninfo = latestversioninfo;
    }

    public void setLatestversionurl(String latestversionurl) {
        this.latestversionurl = latestversionurl;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public void setShowVersionInfo(String showVersionInfo) {
        this.showVersionInfo = showVersionInfo;
    }

    public void setUpdate(String update) {
        this.update = update;
    }
}
