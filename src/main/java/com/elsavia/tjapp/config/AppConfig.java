/*
 * Holds process-wide state as public static fields that screens set and read directly, with no
 * accessors or locking except around the operation counter. It also builds the app's storage
 * folders under the cache path reported by FileUtils4, reads media durations, and supplies small
 * helpers for encodings and IDs. Every path getter returns "" when external storage is not
 * mounted. Otherwise it returns cache path + appRootDir + folder names, ending with a separator.
 * Some fields are computed when the class first loads, so their sources must be ready by then.
 */
package com.elsavia.tjapp.config;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.PowerManager;

import app.storage.StorageUtils;

import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.entity.ConfigureImages;
import com.elsavia.tjapp.entity.EffectiveRightsBean;
import com.elsavia.tjapp.entity.LanguageEntity;
import com.elsavia.tjapp.entity.response.LanguageItemEntity;
import com.elsavia.tjapp.utils.system.FileUtils4;
import com.iflytek.common.log.WzhLog;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import wseemann.media.FFmpegMediaMetadataRetriever;

public class AppConfig {
    public static boolean stateFlag;
    public static boolean flagAEnabled, flagB;
    // State flags the screens set and read by these names.
    public static boolean flagA, flagD, flagE, firmwareVersionSupported, flagN, hardwareUserCenterOpened, flagP0, x5Initialized, flagX, flagY, flagZ;
    public static String str_contact_admin;
    public static int CARD_PADDING_RIGHT, CARD_PADDING_BOTTOM, CARD_PADDING_BOTTOM_TAG;
    public static boolean modeFlag;
    public static boolean switchFlag;

    public static boolean toggleFlag;
    public static boolean markFlag;
    public static boolean optionFlag;

    public static boolean settingFlag;
    public static boolean featureFlag;
    public static String currentValue = "";
    public static EffectiveRightsBean effectiveRights;
    public static boolean statusFlag;
    public static boolean controlFlag;
    public static boolean checkFlag;
    public static boolean configFlag;
    public static boolean sessionFlag;
    public static boolean serviceFlag;
    public static String currentExtra = "";
    /**
     * Starts with the same literal as artificialOrderType, but the two are separate fields, so
     * reassigning one leaves the other unchanged.
     */
    public static String orderType = "artificial_order";

    public static String systemLanguage;
    public static String systemLanguageInter;
    public static String systemLanguageRegion;
    public static List<LanguageEntity> interestedLanguage;
    public static List<LanguageEntity> hotLanguage;
    public static List<LanguageEntity> imHotLanguage;
    public static List<LanguageEntity> extraLanguage;
    public static List<LanguageItemEntity> templateMenuLanguageList;
    public static List<LanguageItemEntity> templateLanguageList;
    public static boolean displayFlag;
    public static List<LanguageEntity> recomendedLanguage;
    public static List<LanguageEntity> languageEntities;
    public static List<LanguageEntity> transcriptionLanguages;
    public static List<LanguageEntity> translationLanguages;
    public static List<LanguageEntity> exportLanguages;
    public static List<LanguageEntity> speechLanguages;
    public static List<LanguageItemEntity> languageItemsExtra;
    public static List<LanguageItemEntity> languageItems;
    /**
     * Created eagerly, so callers can add keys without a null check; as a HashSet it keeps one
     * copy of a duplicate key and has no order.
     */
    public static Set<String> pendingKeys = new HashSet<>();
    public static boolean deviceRecordingFound;
    public static boolean useA1Recording;
    public static boolean useV2HardwareRecording;
    public static boolean blockRecordPage;
    public static String userName;
    public static long lastCheckTime;
    // Login and register screens: animation timings (ms), the SMS resend deadline (epoch ms, 0 when
    // none), the permission answer, and whether the firmware
    // upgrade screen may start an upgrade.
    public static int ENTER_ANIM_DURATION = 300, EXIT_ANIM_DURATION = 200, ENTER_ANIM_DELAY = 100, ANIM_STAGGER_DELAY = 100;
    public static int ANIM_DURATION = 300, ANIM_CLOSE_DURATION = 200, ANIM_STEP_DELAY = 100, ANIM_INPUT_DELAY = 100;
    public static int loginAnimDuration = 300, loginCloseDuration = 200, loginShrinkDuration = 200;
    public static int animDuration = 300, animCloseDuration = 200, animCloseDelay = 200, animStartDelay = 100;
    public static long smsLimitTime;
    public static boolean permissionGranted, hardwareUpgradeFlag;
    public static boolean syncFlag;
    // Orders and payment: the tip under the Alipay option (empty hides it), the professional
    // fields a transcription order can name (label -> code), whether network-error toasts are
    // held back, and whether the real-time order list skips its request.
    public static String alipayTip = "";
    public static final Map<String, String> PROFESSIONAL_FIELDS = new LinkedHashMap<>();
    public static boolean networkToastDisabled;
    public static boolean skipOrderRequest;

    /**
     * SUPPORT_CHECK_VERSION copies this value when the class loads, so reassigning app_version
     * later does not change that constant.
     */
    public static String app_version = "2.4.0022";
    /** Version and platform the cloud-meeting support check asks about (and the key its answer is kept under). */
    public static final String SUPPORT_CHECK_VERSION = app_version;
    public static final String SUPPORT_CHECK_TYPE = "android";
    /** Where the app is updated; empty: the update page is asked for through request 9001. */
    public static String UPGRADE_URL = "";
    // Serial number of the connected card reader device, set from its device-info reply; the reset
    // screen compares the typed serial with it.
    public static String deviceSerial = "";
    // The card was decrypted with its password / reset in this run; the file list reads them.
    public static boolean diskDecrypted, diskReset;
    // State of the hardware import: device connected and mounted, import running, file list
    // asked for and loaded. Cleared when the import stops.
    public static boolean hardwareConnected, hardwareMounted, importRunning, fileListRequested, fileListLoaded;
    // Copywriting intention shown for manual (artificial) transcription orders.
    public static String artificialOrderType = "artificial_order";
    public static boolean featureEnabled;

    public static String currentTag = "";
    public static ConfigureImages configureImages;
    public static ConfigureImages secondConfigureImages;
    public static ConfigureImages thirdConfigureImages;

    // 操作计数，上限为 100
    private static int operationCount;

    /**
     * The reset, increment and limit-check methods all lock on the class, so a count from one
     * thread and a check from another never interleave.
     */
    public static synchronized void resetOperationCount() {
        operationCount = 0;
    }

    /**
     * Counts with no ceiling, so the value can pass 100. The limit applies only where callers
     * consult isOperationCountBelowLimit before acting.
     */
    public static synchronized void incrementOperationCount() {
        operationCount++;
    }

    /**
     * True for counts 0 to 99. After 100 increments since the last reset it returns false until
     * resetOperationCount runs.
     */
    public static synchronized boolean isOperationCountBelowLimit() {
        return operationCount < 100;
    }

    /**
     * Delegates to AudioFileUtils.isSupportedAudio, which compares the whole trimmed, lowercased
     * input with its extension list; for example ".MP3 " becomes "mp3" and matches.
     */
    public static boolean isSupportedAudioFile(String path) {
        return AudioFileUtils.isSupportedAudio(path);
    }

    // Set once by ElsaviaTjApplication.initApp from the ROM and manufacturer.
    public static boolean isEmui;
    public static boolean isSamsung;
    // True while the M1s device is reached over the local socket without the cloud.
    public static boolean offlineMode;
    // M1 Wi-Fi link (M1Moudle): whether the connected prompt may be raised, whether it is waiting
    // for the next successful connect, whether it was shown, and whether a reconnect was answered.
    public static boolean foregroundCheckEnabled = true;
    public static boolean pendingUserCenter;
    public static boolean userCenterShown;
    public static boolean reconnectSynced;
    // Audio type given to the records of a meeting's files that Homefragment adds to the list.
    public static String meetingAudioType = "mp3";

    // ####请求超时配置####
    public static long timeoutMillis = 30 * 1000;

    // ####定义文件路径####
    // 应用根目录
    public static final String appRootDir = File.separator + "tjApp";

    // 声音录制文件夹
    public static String soundRecorderDir = "SoundRecorder";
    /**
     * getRecorderPath uses this folder for every type char other than '0'.
     */
    public static String callRecorderDir = "CallRecorder";

    /**
     * Middle level shared by the trans-result getters. Audio, camera, content, image, share, wave,
     * audio-detail-image and compressed-camera paths all sit under tjApp/transResult/.
     */
    public static String transResultDir = "transResult";
    // 内容文件夹
    public static String contentDir = "content";
    // 分享文件夹
    public static String shareDir = "share";
    // 图片文件夹
    public static String imageDir = "image";
    // 波形文件夹
    public static String waveDir = "wave";
    // 音频文件夹
    public static String audioDir = "audio";
    // 拍摄图片文件夹
    public static String cameraDir = "camera";
    // 录音详情页图片存放路径
    public static String audioDetailImagesDir = "audio_detail_images";
    // 认证文件夹
    public static String certificationDir = "certification";
    // 压缩图片文件夹
    public static String compressCameraDir = "compress_camera";
    // 导入文件夹
    public static String importDir = "import";
    // 分享录音路径存放
    public static String shareAudioDir = "shareAudio";
    /**
     * Read only by getHwVersionPath, giving tjApp/HWVersion/ under the cache path.
     */
    public static String hwVersionDir = "HWVersion";
    // A1 OTA存放路径
    public static String otaDir = "a1/ota";

    // A1相关文件存放路径
    public static String a1Dir = "a1";
    public static String meetingDir = "meeting";

    public static String meetingFilesPath = "MeetingService/v1/meetingFiles/";

    public static boolean extraFlag = false;
    // tempDir
    public static String tempDir = "Temp";

    public static String emptyDir = "";

    public static String externalAudioDir = "ExternalAudio";

    public static String imageDirAlt = "image";
    public static String hardTempDir = "hardtemp";
    public static String m1sTempDir = "m1stemp";
    /**
     * These spell out tjApp rather than using appRootDir, so they are relative, with no leading
     * separator and no cache prefix; with a '/' separator a1TempDir is tjApp/a1/temp.
     */
    public static String a1TempDir = "tjApp" + File.separator + "a1" + File.separator + "temp";
    public static String a1TransTempDir = "tjApp" + File.separator + "a1Trans" + File.separator + "temp";
    public static String deviceExceptionFeedbackDir = "tjApp" + File.separator + "device_exception_feedback";
    // 采样率默认值
    public static int sampleRateKhz = 44;
    public static int maxItemCount = 200;

    public static long lastTimestamp = 0;
    /**
     * Computed once at class load from StorageUtils.getImportDirPath(). Being final, it keeps that
     * value for the whole process even if the import directory changes later.
     */
    public static final String deviceId = StorageUtils.getImportDirPath();

    public static Set<String> cutject_collection = new HashSet<>();

    public static long spl_chkTim = 0;

    public static String webBaseUrl = "https://m.vendor.example/";
    // 当前版本号
    public static String versionName = "v1.5.3";

    public static String platformCode = "3";
    // lyb格式后缀
    public static String lybExtension = ".lyb";
    // wav后缀
    public static String wavExtension = ".wav";
    //pcm 后缀
    public static String pcmExtension = ".pcm";
    // 对应lybw的后缀
    public static String lybwExtension = ".lybw";
    //txt 后缀
    public static String txtExtension = ".txt";
    //txt新后缀
    public static String newTxtSuffix = "_new.txt";
    //docx 后缀
    public static String docxExtension = ".docx";
    // 产品编号
    public static String productCode = "S00AYB0A1000A7";
    public static String activityFromKey = "activity_from";
    public static String inputPasswordActivityName = "TInputPsdActivity";
    public static String fileListActivityName = "TFileListActivity";
    public static String fileDetailActivityName = "TFileDetailActivity";
    /**
     * Looked up when the class first loads, so the application context must already be available
     * before anything touches AppConfig.
     */
    public static final PowerManager powerManager = (PowerManager) ElsaviaTjApplication.getAppContext().getSystemService(Context.POWER_SERVICE);
    public static long wakeLockTime = 0;
    public static int retryCount = 2;

    /**
     * Starts as null, unlike most string fields here, which start as "", so readers need a null
     * check.
     */
    public static String pendingPath = null;
    /**
     * Filled by the instance initializer of an anonymous HashMap subclass. Keys are Chinese domain
     * labels and values are short category codes. Iteration order does not follow the put order.
     */
    public static HashMap<String, String> domainCategoryMap = new HashMap<String, String>() {
        {
            put("法律", "court");
            put("金融", "finance");
            put("医疗", "medical");
            put("科技", "tech");
            put("体育", "sport");
            put("教育", "edu");
            put("运营商", "isp");
            put("政府", "gov");
            put("游戏", "game");
            put("电商", "ecom");
            put("军事", "mil");
            put("企业", "com");
            put("生活", "life");
            put("娱乐", "ent");
            put("人文历史", "culture");
            put("汽车", "car");
        }
    };

    public static String enabledFlagValue = "true";

    public static boolean reserveFlag = false;

    public static String wakeMode = "off";
    public static String alternateMode = "off";
    public static String pendingText = "";
    public static String pendingName = "";
    public static String statusMode = "off";
    /**
     * 15 * 60 = 900 seconds.
     */
    public static int maxDurationSec = 15 * 60;

    /**
     * 100000000 fits in an int, and the L suffix on the second factor makes the multiplication
     * long, giving 100,000,000,000,000 with no overflow.
     */
    public static long maxStorageBytes = 100000000 * 1000000L;

    /**
     * With cache path C this yields C/tjApp/transResult/audio_detail_images/ on a '/' separator,
     * or "" when storage is not mounted.
     */
    public static String getAudioDetailImagesPath() {
        String audioDetailImagesPath = "";

        if (FileUtils4.isExternalStorageMounted()) {
            audioDetailImagesPath = FileUtils4.getCachePath() + appRootDir
                    + File.separator + transResultDir + File.separator
                    + audioDetailImagesDir + File.separator;
        }

        return audioDetailImagesPath;// 返回路径地址
    }

    public static String getCertificationPath() {
        String certificationPath = "";

        if (FileUtils4.isExternalStorageMounted()) {
            certificationPath = FileUtils4.getCachePath() + appRootDir
                    + File.separator + certificationDir + File.separator;
        }

        return certificationPath;// 返回路径地址
    }

    public static String getCompressCameraPath() {
        String compressCameraPath = "";

        if (FileUtils4.isExternalStorageMounted()) {
            compressCameraPath = FileUtils4.getCachePath() + appRootDir
                    + File.separator + transResultDir + File.separator
                    + compressCameraDir + File.separator;
        }

        return compressCameraPath;// 返回路径地址
    }

    /**
     * Tries MediaPlayer first and calls the FFmpeg retriever only when the duration is still 0,
     * either from an exception or a reported 0. The player is released on success and on failure.
     * The result is passed through without unit conversion.
     */
    public static long getMediaDuration(String path) {
        long duration = 0;
        MediaPlayer mp = null;
        try {
            mp = new MediaPlayer();
            mp.setDataSource(path);
            mp.prepare();
            duration = mp.getDuration();
            mp.release();
        } catch (Exception e) {
            e.printStackTrace();
            if (mp != null) {
                mp.release();
            }
        }
        if (duration == 0) {
            duration = readDurationWithFfmpeg(path);
        }
        return duration;
    }

    /**
     * Returns 0 when the source cannot be opened or the "duration" tag is missing or not an
     * integer, because Integer.parseInt then throws into the catch. The finally block releases the
     * retriever even on that early return.
     */
    private static long readDurationWithFfmpeg(String url) {
        long duration = 0;
        FFmpegMediaMetadataRetriever mmr = null;

        try {
            mmr = new FFmpegMediaMetadataRetriever();
            mmr.setDataSource(url);
            // The tag arrives as text and is parsed as an int, so a value such as "12345.6" fails
            // to parse and the method returns 0.
            duration = Integer.parseInt(mmr.extractMetadata("duration"));
        } catch (Exception e) {
            e.printStackTrace();
            WzhLog.e("dev", e.getLocalizedMessage());
            return 0;
        } finally {
            if (mmr != null) {
                mmr.release();
            }
        }
        // Logs the duration it found under the dev tag.
        WzhLog.e("dev", duration + "--success");
        return duration;
    }


    /**
     * Defaults to false, so getFileEncoding returns GB18030 until something sets this flag.
     */
    public static boolean useUtf8;

    public static String getFileEncoding() {
        return useUtf8 ? "utf-8" : "GB18030";
    }

    public static String generateUuid() {
        // A random UUID string is 36 characters with four hyphens. Removing them leaves 32 hex
        // digits, for example "123e4567-e89b-..." becomes "123e4567e89b...".
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * Gives C/tjApp/ExternalAudio/ for cache path C, or "" without storage.
     */
    public static String getExternalAudioPath() {
        String audioPath = "";

        if (FileUtils4.isExternalStorageMounted()) {
            audioPath = FileUtils4.getCachePath() + appRootDir + File.separator
                    + externalAudioDir + File.separator;
        }

        return audioPath;// 返回地址
    }

    public static String getHwVersionPath() {
        String target = "";
        if (FileUtils4.isExternalStorageMounted()) {
            target = FileUtils4.getCachePath() + appRootDir + File.separator + hwVersionDir + File.separator;
        }

        return target;
    }

    /**
     * Gives C/tjApp/m1stemp/, a sibling of the Temp folder from getTempPath.
     */
    public static String getM1sTempPath() {
        String global_tmp = "";
        if (FileUtils4.isExternalStorageMounted()) {
            global_tmp = FileUtils4.getCachePath() + appRootDir + File.separator + m1sTempDir + File.separator;
        }
        return global_tmp;
    }

    /**
     * The result already ends with a separator, so callers append bare names. A "" result means no
     * storage, and a name appended to it becomes a bare relative path.
     */
    public static String getAppRootPath() {
        String global_tmp = "";
        if (FileUtils4.isExternalStorageMounted()) {
            global_tmp = FileUtils4.getCachePath() + appRootDir + File.separator;
        }
        return global_tmp;// 返回地址
    }

    /**
     * '0' selects the SoundRecorder folder. Any other char, such as '1', selects CallRecorder.
     * Both return "" when storage is not mounted.
     */
    public static String getRecorderPath(char type) {
        String tmpPath = "";
        if (FileUtils4.isExternalStorageMounted()) {
            if (type == '0') {
                tmpPath = FileUtils4.getCachePath() + appRootDir + File.separator
                        + soundRecorderDir + File.separator;// 存放录音文件的地址
            } else {
                tmpPath = FileUtils4.getCachePath() + appRootDir + File.separator
                        + callRecorderDir + File.separator;// 存放录音文件的地址
            }
        }
        return tmpPath;// 返回地址
    }

    /**
     * Unlike the getters, this one skips the mount check and builds the path directly. Any
     * exception while doing so makes it report false.
     */
    public static boolean hasSoundRecorderDir() {
        try {
            File savepath = new File(FileUtils4.getCachePath() + appRootDir
                    + File.separator + soundRecorderDir + File.separator);
            return savepath.exists();
        } catch (Exception e) {
            //Ignore
        }
        return false;
    }

    /**
     * otaDir holds a literal '/', so the result contains that slash even where File.separator
     * differs.
     */
    public static String getOtaPath() {
        String otaPath = "";

        if (FileUtils4.isExternalStorageMounted()) {
            otaPath = FileUtils4.getCachePath() + appRootDir + File.separator
                    + otaDir + File.separator;
        }

        return otaPath;// 返回路径地址
    }

    public static String getShareAudioPath() {
        String shareAudioPath = "";

        if (FileUtils4.isExternalStorageMounted()) {
            shareAudioPath = FileUtils4.getCachePath() + appRootDir
                    + File.separator + shareAudioDir + File.separator;
        }

        return shareAudioPath;// 返回路径地址
    }

    public static String getSharePath() {
        String sharePath = "";

        if (FileUtils4.isExternalStorageMounted()) {
            sharePath = FileUtils4.getCachePath() + appRootDir + File.separator
                    + shareDir + File.separator;
        }

        return sharePath;// 返回路径地址
    }

    /**
     * Relative form with no cache prefix: removing separators from appRootDir leaves tjApp, so the
     * result is tjApp/share/ on a '/' separator.
     */
    public static String getRelativeSharePath() {
        String sharePath = "";

        if (FileUtils4.isExternalStorageMounted()) {
            sharePath = appRootDir.replace(File.separator, "") + File.separator
                    + shareDir + File.separator;
        }

        return sharePath;// 返回路径地址
    }

    /**
     * Cache folder of the downloaded meeting files: "tjApp/meeting/" in the app's cache, "" when
     * no storage is mounted.
     */
    public static String getCacheRootDir() {
        String meetingPath = "";
        if (FileUtils4.isExternalStorageMounted()) {
            meetingPath = FileUtils4.getCachePath() + appRootDir + File.separator
                    + meetingDir + File.separator;
        }
        return meetingPath;
    }

    /**
     * Gives C/tjApp/Temp/; this is the cache-path form, not the relative temp folders declared
     * above.
     */
    public static String getTempPath() {
        String tmpPath = "";

        if (FileUtils4.isExternalStorageMounted()) {
            tmpPath = FileUtils4.getCachePath() + appRootDir + File.separator
                    + tempDir + File.separator;
        }
        return tmpPath;// 返回路径地址
    }

    public static String getTransAudioPath() {
        String transAudioPath = "";

        if (FileUtils4.isExternalStorageMounted()) {
            transAudioPath = FileUtils4.getCachePath() + appRootDir
                    + File.separator + transResultDir + File.separator
                    + audioDir + File.separator;
        }

        return transAudioPath;// 返回路径地址
    }

    public static String getCameraPath() {
        String transCameraPath = "";

        if (FileUtils4.isExternalStorageMounted()) {
            transCameraPath = FileUtils4.getCachePath() + appRootDir
                    + File.separator + transResultDir + File.separator
                    + cameraDir + File.separator;
        }

        return transCameraPath;// 返回路径地址
    }

    public static String getContentPath() {
        String transContentPath = "";

        if (FileUtils4.isExternalStorageMounted()) {
            transContentPath = FileUtils4.getCachePath() + appRootDir
                    + File.separator + transResultDir + File.separator
                    + contentDir + File.separator;
        }

        return transContentPath;// 返回路径地址
    }

    public static String getImagePath() {
        String transImagePath = "";

        if (FileUtils4.isExternalStorageMounted()) {
            transImagePath = FileUtils4.getCachePath() + appRootDir
                    + File.separator + transResultDir + File.separator
                    + imageDir + File.separator;
        }

        return transImagePath;// 返回路径地址
    }

    /**
     * Differs from getSharePath by the transResult level: tjApp/transResult/share/ rather than
     * tjApp/share/.
     */
    public static String getTransSharePath() {
        String transSharePath = "";

        if (FileUtils4.isExternalStorageMounted()) {
            transSharePath = FileUtils4.getCachePath() + appRootDir
                    + File.separator + transResultDir + File.separator
                    + shareDir + File.separator;
        }

        return transSharePath;// 返回路径地址
    }

    public static String getWavePath() {
        String transWavePath = "";

        if (FileUtils4.isExternalStorageMounted()) {
            transWavePath = FileUtils4.getCachePath() + appRootDir
                    + File.separator + transResultDir + File.separator
                    + waveDir + File.separator;
        }

        return transWavePath;// 返回路径地址
    }
}
