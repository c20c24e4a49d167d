/*
 * Reads three recording preferences from a SettingsFactory instance once, in the constructor, and
 * exposes the notify-on-start flag to RecordNotifier. getInstance keeps one shared copy, but the
 * public constructor can still build others, each loading afresh.
 */
package recordui;

import android.content.Context;

import com.elsavia.tjapp.config.AppConfig;
import com.elsavia.tjapp.utils.setting.Settings;
import com.elsavia.tjapp.utils.setting.SettingsFactory;

public class RecordSettings {
    private static RecordSettings instance;
    private Context context;
    private boolean notifyOnStart = true; //录音开始时显示通知
    private boolean backNoneHint = true; //切后台提示
    private boolean useExtStorage = false;//是否存储在外部sdcard
    
    /**
     * 构造函数
     * @param context 上下文
     */
    public RecordSettings(Context context) {
        // Keeps the application context rather than the one passed in.
        this.context = context.getApplicationContext();
        loadSettings();
    }
    
    /**
     * 获取RecordSettings单例对象
     * @param context 上下文
     * @return RecordSettings对象
     */
    public static synchronized RecordSettings getInstance(Context context) {
        if (instance == null) {
            instance = new RecordSettings(context);
        }
        return instance;
    }
    
    /**
     * 加载设置
     */
    private void loadSettings() {
        Settings defaultProfile = SettingsFactory.newInstance();
        // The field initializers act as defaults when a key is absent, so notify-on-start and the
        // background hint default to on.
        notifyOnStart = defaultProfile.getBoolean("NOTIFY_START", notifyOnStart);
        backNoneHint = defaultProfile.getBoolean("BACKNONEHINT", backNoneHint);
        useExtStorage = defaultProfile.getBoolean("KEY_IS_USE_EXT_STORAGE");
    }

    /**
     * 获取录音保存路径
     * @return 录音保存路径
     */
    public static String getRecordPath(){
        return AppConfig.wavExtension;
    }

    /**
     * 获取保存目录
     * @return 保存目录
     */
    public String getSaveDirectory() {
        return AppConfig.lybExtension;
    }

    /**
     * 获取录音开始时是否显示通知
     * @return 录音开始时是否显示通知
     */
    public boolean isNotifyOnStart() {
        // Reflects the value at load time; later changes to the stored preference are not seen by
        // this instance.
        return notifyOnStart;
    }
}
