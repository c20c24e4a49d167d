/*
 * Serializable holder of an uploaded file's id and link.
 */
package app.editor;

import android.text.TextUtils;

import java.io.Serializable;

public class UploadInfo implements Serializable {
  private String fileId;
  private String uploadLink;

  public String getFileId() {
    return fileId;
  }

  /**
   * Returns the second piece of the link split on &; for example, a&b&c gives b, and a link that
   * is empty or has no & gives an empty string.
   */
  public String getToken() {
    if (!TextUtils.isEmpty(uploadLink)) {
      String[] split = uploadLink.split("&");
      if (split != null && split.length > 1) {
        return split[1];
      }
    }
    return "";
  }

  public String getUploadLink() {
    return uploadLink;
  }

  public void setFileId(String fileId) {
    this.fileId = fileId;
  }

  public void setUploadLink(String uploadLink) {
    this.uploadLink = uploadLink;
  }
}
