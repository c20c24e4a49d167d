package encoding;

/**
 * PcmEncoder — PCM 转码编码器接口
 * <p>
 * 将 PCM 音频数据编码为目标格式的数据。
 * </p>
 */
public interface PcmEncoder {

    /**
     * 将一段 PCM 数据编码为目标格式。
     *
     * @param pcmData 原始 PCM 数据
     * @return 编码后的帧数据，编码失败返回 null。
     */
    byte[] encode(byte[] pcmData);

    /**
     * 释放编码器资源。
     */
    default void release() {
        // 默认空实现，子类按需覆写
    }
}
