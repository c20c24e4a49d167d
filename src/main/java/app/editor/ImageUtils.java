/*
 * Converts image records between the MediaItem form and the RspImage response form, and tests
 * whether a MediaItem list carries any usable image data. A string counts as present only when it
 * is non-null and non-empty.
 */
package app.editor;

import com.elsavia.tjapp.entity.RspImage;

import java.util.ArrayList;
import java.util.List;

public final class ImageUtils
{
    private static boolean isNotEmpty(String str)
    {
        return str != null && str.length() > 0;
    }

    /**
     * Returns false for a null or empty list. Returns true only when the list has at least one
     * element and every non-null entry has no path, local path or image id and a non-positive
     * time, width and height; the thumbnail is not checked. Example: [null] gives true, [] gives
     * false.
     */
    public static boolean isAllImagesEmpty(List<MediaItem> imageBeans)
    {
        boolean isAllEmpty = false;
        if (imageBeans != null && !imageBeans.isEmpty())
        {
            isAllEmpty = true;
            for (MediaItem imageBean : imageBeans)
            {
                if (imageBean == null)
                {
                    continue;
                }
                if (!isNotEmpty(imageBean.getPath())
                        && !isNotEmpty(imageBean.getLocalPath())
                        && !isNotEmpty(imageBean.getImageId())
                        && imageBean.getTime() <= 0
                        && imageBean.getW() <= 0
                        && imageBean.getH() <= 0)
                {
                    continue;
                }
                isAllEmpty = false;
                break;
            }
        }
        return isAllEmpty;
    }

    /**
     * Copies the seven fields one to one; a null input yields a fresh MediaItem with default
     * fields, not null.
     */
    public static MediaItem toImageBean(RspImage rspImage)
    {
        MediaItem imageBean = new MediaItem();
        if (rspImage == null)
        {
            return imageBean;
        }
        imageBean.setThumbnail(rspImage.getThumbnail());
        imageBean.setPath(rspImage.getPath());
        imageBean.setLocalPath(rspImage.getLocalPath());
        imageBean.setTime(rspImage.getTime());
        imageBean.setW(rspImage.getW());
        imageBean.setH(rspImage.getH());
        imageBean.setImageId(rspImage.getImageId());
        return imageBean;
    }

    public static List<RspImage> toRspImages(List<MediaItem> imageBeans)
    {
        List<RspImage> rspImages = new ArrayList<>();
        if (imageBeans != null && !imageBeans.isEmpty())
        {
            for (MediaItem bean : imageBeans)
            {
                if (bean == null)
                {
                    continue;
                }
                // The path falls back to the thumbnail, so an item with only a thumbnail still
                // gets a non-empty path in the result.
                String imgUrl = isNotEmpty(bean.getPath()) ? bean.getPath() : bean.getThumbnail();
                // Items with only an image id, time or size, but no path, local path or thumbnail,
                // are dropped from the output.
                if (isNotEmpty(imgUrl) || isNotEmpty(bean.getLocalPath()) || isNotEmpty(bean.getThumbnail()))
                {
                    RspImage rspImage = new RspImage();
                    rspImage.setThumbnail(bean.getThumbnail());
                    rspImage.setPath(imgUrl);
                    rspImage.setLocalPath(bean.getLocalPath());
                    rspImage.setTime(bean.getTime());
                    rspImage.setW(bean.getW());
                    rspImage.setH(bean.getH());
                    rspImage.setImageId(bean.getImageId());
                    rspImages.add(rspImage);
                }
            }
        }
        return rspImages;
    }
}
