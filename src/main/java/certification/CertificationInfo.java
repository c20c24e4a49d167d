/*
 * Serializable record of one user's identity certification: an id, a photo name and, for each of
 * the identity and disability photos, a plain value and an Img value. All six values are strings,
 * read and written through plain getters and setters with no checks.
 */
package certification;

import java.io.Serializable;

/**
 * 描述：用户身份认证中保存的信息
 */

public class CertificationInfo implements Serializable {
    private String id;
    /**
     * The class does not tie the plain and Img fields to each other, and any field stays null
     * until its setter is called.
     */
    private String photoDisability;
    private String photoDisabilityImg;
    private String photoIdentify;
    private String photoIdentifyImg;
    private String photoName;


    public String getId() {
        return id;
    }

    public String getPhotoDisability() {
        return photoDisability;
    }

    public String getPhotoDisabilityImg() {
        return photoDisabilityImg;
    }

    public String getPhotoIdentify() {
        return photoIdentify;
    }

    public String getPhotoIdentifyImg() {
        return photoIdentifyImg;
    }

    public String getPhotoName() {
        return photoName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPhotoDisability(String photoDisability) {
        this.photoDisability = photoDisability;
    }

    public void setPhotoDisabilityImg(String photoDisabilityImg) {
        this.photoDisabilityImg = photoDisabilityImg;
    }

    public void setPhotoIdentify(String photoIdentify) {
        this.photoIdentify = photoIdentify;
    }

    public void setPhotoIdentifyImg(String photoIdentifyImg) {
        this.photoIdentifyImg = photoIdentifyImg;
    }

    public void setPhotoName(String photoName) {
        this.photoName = photoName;
    }
}
