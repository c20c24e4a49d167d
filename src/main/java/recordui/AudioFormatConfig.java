package recordui;

import android.content.Context;

import audio.AudioParams;

/**
 * 音频格式配置类，使用单例模式实现
 * 实现AudioParams接口，提供音频录制所需的基本参数配置
 */
public class AudioFormatConfig implements AudioParams {
    /**
     * Created lazily; only the synchronized getInstance assigns it.
     */
    private static AudioFormatConfig instance;
    
    /**
     * 私有构造函数，防止外部直接实例化
     * @param context 应用上下文，未使用
     */
    private AudioFormatConfig(Context context) {
        // 构造函数体为空，所有配置在方法内部直接实现
    }
    /**
    * 获取AudioFormatConfig单例对象
    * @param context 应用上下文
     */
    public static synchronized AudioFormatConfig getInstance(Context context) {
        // Only the first call creates the instance, and later contexts are ignored.
        if (instance == null) {
            instance = new AudioFormatConfig(context);
        }
        return instance;
    }

    /**
     * 获取音频通道掩码
     * @param channelCount 通道数量
     * @return 通道配置常量
     */
    @Override
    public int getChannelConfig(int channelCount) {
        int channelConfig;
        // Every count other than 1, including 0 or negative, takes the other branch.
        if (channelCount == 1) {
            // 单声道配置
            channelConfig = -1;
        } else {
            // 立体声配置
            channelConfig = 1;
        }
        // 直接返回计算出的配置值
        return channelConfig;
    }

    /**
     * 获取音频采样率
     * @return 采样率，单位Hz（赫兹）
     */
    @Override
    public int getSampleRate() {
        // 16000Hz采样率
        return 16000;
    }
    
    /**
     * 获取音频位深度
     * @return 位深度，单位位（bit）
     */
    @Override
    public int getBitDepth() {
        // 16位深度
        return 16;
    }
}
