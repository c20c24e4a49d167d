/*
 * Serializable bean for a media thumbnail record: string fields for thumbnail, local path, path
 * and image id, plus three long fields. Every field is a plain get/set pair with no checks and no
 * derived values.
 */
package app.editor;

import java.io.Serializable;

/**
 * <p>媒体缩略图信息</p>
 */
public class MediaItem implements Serializable {
   private String thumbnail ;
   private String localPath;

   private String path ;

   private long h ;

   private String imageId;
   private long w ;
   private long time ;

   /**
    * Leaves all fields at null or 0 for later setters.
    */
   public MediaItem() {
   }

   /**
    * Sets only thumbnail; every other field keeps its default of null or 0.
    */
   public MediaItem(String thumbnail) {
      this.thumbnail = thumbnail;
   }

   public long getH() {
      return h;
   }

   public String getImageId() {
      return imageId;
   }

   public String getLocalPath() {
      return localPath;
   }

   public String getPath() {
      return path;
   }

   public String getThumbnail() {
      return thumbnail;
   }

   public long getTime() {
      return time;
   }

   public long getW() {
      return w;
   }

   public void setH(long h) {
      this.h = h;
   }

   public void setImageId(String imageId) {
      this.imageId = imageId;
   }

   public void setLocalPath(String localPath) {
      this.localPath = localPath;
   }

   public void setPath(String path) {
      this.path = path;
   }

   public void setThumbnail(String thumbnail) {
      this.thumbnail = thumbnail;
   }

   public void setTime(long time) {
      this.time = time;
   }

   public void setW(long w) {
      this.w = w;
   }
}
