package audio;

/**
 * <b>调用处：</b>AudioPlayer.java  播放线程 <br />
 */
public interface PlaybackListener {

    /**
     * 播放结束
     */
    public void onPlaybackComplete();

    /**
     * 播放进度更新
     *
     * @param position 当前帧位置
     */
    public void onProgress(int position);
}
