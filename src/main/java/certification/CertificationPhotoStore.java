/*
 * Manages the two certification photos kept on local storage, identify.png and disability.png,
 * both in the directory given by AppConfig.getCertificationPath(). Callers get the single instance
 * through getInstance and then delete both photos, show one in an ImageView through Glide, list
 * the ones that exist, or ask whether one exists. Across these methods photo type 1 means the
 * identity photo and 2 the disability photo. Each method rebuilds the paths from the same fixed
 * names, so files written under those names by other code are what these methods see.
 */
package certification;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.config.AppConfig;
import com.elsavia.tjapp.utils.setting.Settings;
import com.elsavia.tjapp.utils.setting.SettingsFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import drawable.DrawableOptions;

public class CertificationPhotoStore {
    private static CertificationPhotoStore instance;

    private CertificationPhotoStore() {
    }

    /**
     * Creates the instance on the first call and returns the same object afterwards; the
     * method-level lock stops two threads from each creating one.
     */
    public static synchronized CertificationPhotoStore getInstance() {
        if (instance == null) {
            synchronized (CertificationPhotoStore.class) {
                if (instance == null) {
                    instance = new CertificationPhotoStore();
                }
            }
        }
        return instance;
    }
    /**
     * 清空缓存的数据
     */
    public void deleteCachedPhotos() {
        // Paths are built by plain string concatenation, so getCertificationPath must end with a
        // separator for the files to sit inside that directory.
        String disabilityPath = AppConfig.getCertificationPath() + "disability.png";
        String identifyPath = AppConfig.getCertificationPath() + "identify.png";
        File disabilityFile = new File(disabilityPath);
        File identifyFile = new File(identifyPath);
        // The result of delete is ignored, so a file that cannot be removed stays in place and
        // hasCachedPhoto will still report it.
        if (disabilityFile.exists()) {
            disabilityFile.delete();
        }
        if (identifyFile.exists()) {
            identifyFile.delete();
        }
    }
    private String emptyValue1 = "";
    private String emptyValue2 = "";
    private String emptyValue3 = "";
    private String emptyValue4 = "";
    private String emptyValue5 = "";
    private String emptyValue6 = "";
    private Settings settings;
    private final String keyId = "photoId";
    private final String keyPhotoName = "photoName";
    private final String keyPhotoIdentify = "photoIdentify";
    private final String keyPhotoIdentifyImg = "photoIdentifyImg";
    private final String keyPhotoDisability = "photoDisability";
    private final String keyPhotoDisabilityImg = "photoDisabilityImg";
    private Context appContext;
    {
        // This initializer runs inside the private constructor, so it runs once. Glide is handed
        // the application context, so its requests are not tied to any activity's lifecycle.
        appContext = ElsaviaTjApplication.getAppContext();
        settings = SettingsFactory.newInstance();
    }
    /**
     * Any photoType other than 1 or 2 does nothing. If the file is missing, Glide is never called
     * and the view keeps whatever it showed before, with no placeholder.
     */
    public void loadPhoto(int photoType, ImageView view) {
        if(photoType == 1){
            //身份证图片
            String identifyPath = AppConfig.getCertificationPath() + "identify.png";
            File file = new File(identifyPath);
            if(!file.exists()){
                return;
            }
            // Disk and memory caching are both turned off, so a new photo saved under the same
            // path is decoded fresh instead of an older cached image being reused. The placeholder
            // shows while decoding.
            Glide.with(appContext)
                    .load(file)
                      .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).placeholder(R.drawable.banner_holder))
                      .transition(DrawableOptions.withResourceId(0))
                      .into(view);
        } else if(photoType == 2){
            //残疾证图片
            String disabilityPath = AppConfig.getCertificationPath() + "disability.png";
            File file = new File(disabilityPath);
            if(file.exists()){
                Glide.with(appContext)
                        .load(file)
                        .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).placeholder(R.drawable.banner_holder))
                        .transition(DrawableOptions.withResourceId(0))
                        .into(view);
            }

        }
    }

    /**
     * 获取缓存中的图片
     */
    public List<File> getCachedPhotoFiles() {
        // The identity file is always added before the disability file, and missing files are
        // skipped, so the list has zero to two entries. For example, with only disability.png
        // present the result is [disability.png], and that file sits at index 0.
        List<File> files = new ArrayList<>();
        String identifyPath = AppConfig.getCertificationPath() + "identify.png";
        File identifyFile = new File(identifyPath);
        if(identifyFile.exists()){
            files.add(identifyFile);
        }
        String disabilityPath = AppConfig.getCertificationPath() + "disability.png";
        File disabilityFile = new File(disabilityPath);
        if(disabilityFile.exists()){
            files.add(disabilityFile);
        }
        return files;
    }

    /**
     * 判断指定位置的图片是否存在
     */
    public boolean hasCachedPhoto(int num) {
        // Returns true only for num 1 or 2 when the matching file exists; every other num gives
        // false.
        if(num == 1){
            String identifyPath = AppConfig.getCertificationPath() + "identify.png";
            File identifyFile = new File(identifyPath);
            if(identifyFile.exists()){
                return true;
            }
        } else if(num == 2){
            String disabilityPath = AppConfig.getCertificationPath() + "disability.png";
            File disabilityFile = new File(disabilityPath);
            if(disabilityFile.exists()){
                return true;
            }
        }
        return false;
    }
}
