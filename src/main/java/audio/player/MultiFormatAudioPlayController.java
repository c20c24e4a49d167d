/*
 * Wraps two playback engines behind one set of controls: a UriMediaPlayer for ordinary files and a
 * PlayerController for paths ending in AppConfig.lybExtension. The constructor picks the engine
 * once from the path suffix and stores the choice in playerType, which nothing else changes. Every
 * later call therefore goes only to that engine, and does nothing if that engine is null. Both
 * engines report back through inner listeners that forward to the one PlaybackListener set by
 * setListener. Speex times are converted by a factor of 20 so callers see one time scale:
 * positions, progress and duration are multiplied, and seek targets are divided.
 */
package audio.player;

import android.content.Context;
import android.media.MediaPlayer;

import com.elsavia.tjapp.config.AppConfig;
import com.elsavia.tjapp.utils.system.StringUtils;
import log.AppLogger;
import media.UriMediaPlayer;

import java.io.File;
import java.io.FileInputStream;

public class MultiFormatAudioPlayController {
    private Context context;
    private final String tag = "MultiFormatAudioPlayController";
    private UriMediaPlayer mediaPlayer = null;
    /**
     * Created lazily by prepare or prepareFile on the speex path, with register false, so no
     * broadcast receivers are set up for it.
     */
    private PlayerController speexPlayer = null;

    /**
     * Defaults to MEDIAPLAY, so a path without the lyb suffix, or a blank path, stays on the
     * MediaPlayer engine.
     */
    private PlayerType playerType = PlayerType.MEDIAPLAY;

    public enum PlayerType {
        MEDIAPLAY, SPEEXPLAY
    }

    /**
     * With a blank path this logs and returns before any engine is built, so every other method
     * then returns 0 or false or does nothing. The listener fields are initialized before this
     * body runs, so prepare can already hand them to the engines.
     */
    public MultiFormatAudioPlayController(Context context, String path, boolean preSubmit, int duration) {
        this.context = context;
        if (StringUtils.isBlank(path)) {
            AppLogger.error(tag, "AUDIO PATH IS EMPTY!");
            return;
        }
        if (path.endsWith(AppConfig.lybExtension)) {
            playerType = PlayerType.SPEEXPLAY;
        }
        prepare(context, path, preSubmit, duration);
    }

    /**
     * Same checks as the other constructor, but it always loads from the local file through
     * prepareFile.
     */
    public MultiFormatAudioPlayController(Context context, String path) {
        this.context = context;
        if (StringUtils.isBlank(path)) {
            AppLogger.error(tag, "AUDIO PATH IS EMPTY!");
            return;
        }
        if (path.endsWith(AppConfig.lybExtension)) {
            playerType = PlayerType.SPEEXPLAY;
        }
        prepareFile(path);
    }

    /**
     * Returns 0 while the chosen engine is absent; the speex duration arrives already multiplied
     * by 20 by PlayerController.
     */
    public long getDuration() {
        if (playerType == PlayerType.MEDIAPLAY) {
            if (mediaPlayer == null) {
                return 0;
            }
            return mediaPlayer.getDuration();
        }
        if (playerType == PlayerType.SPEEXPLAY) {
            if (speexPlayer == null) {
                return 0;
            }
            return speexPlayer.getDuration();
        }
        return 0;
    }

    public boolean isPlaying() {
        if (playerType == PlayerType.MEDIAPLAY && mediaPlayer != null) {
            return mediaPlayer.isPlaying();
        }
        if (playerType == PlayerType.SPEEXPLAY && speexPlayer != null) {
            return speexPlayer.isPlaying();
        }
        return false;
    }

    public void pause() {
        if (playerType == PlayerType.MEDIAPLAY && mediaPlayer != null) {
            mediaPlayer.pause();
        }
        if (playerType == PlayerType.SPEEXPLAY && speexPlayer != null) {
            // The speex engine has no separate pause call here: checkIdle pauses it if it is
            // playing, then waits briefly.
            speexPlayer.checkIdle();
        }
    }

    public void release() {
        if (playerType == PlayerType.MEDIAPLAY && mediaPlayer != null) {
            mediaPlayer.release();
            // Clearing the field turns a second release, and any later call, into a no-op until
            // prepare builds a new engine.
            mediaPlayer = null;
        }
        if (playerType == PlayerType.SPEEXPLAY && speexPlayer != null) {
            speexPlayer.release();
            speexPlayer = null;
        }
    }

    public void seekTo(int timeInterval) {
        if (playerType == PlayerType.MEDIAPLAY && mediaPlayer != null) {
            mediaPlayer.seekTo(timeInterval);
            AppLogger.debug("localData == ", "播放器 == mediaPlayer");
        }
        if (playerType == PlayerType.SPEEXPLAY && speexPlayer != null) {
            // Converts to the speex scale with integer division: 1000 becomes 50, and 1010 also
            // becomes 50.
            speexPlayer.seekTo(timeInterval / 20);
            AppLogger.debug("localData == ", "播放器 == speexPlayer");
        }
    }

    public void prepare(Context context, String path, boolean preSubmit, int duration) {
        try {
            // Errors anywhere below are logged and not rethrown, so the caller is not told that
            // preparation failed.
            if (playerType == PlayerType.MEDIAPLAY) {
                if (speexPlayer != null && preSubmit) {
                    speexPlayer.pause();
                }
                // With preSubmit it is rebuilt for the given path. Otherwise it is created once and
                // later prepare calls reuse it.
                if (mediaPlayer == null || preSubmit) {
                    if (preSubmit) {
                        if (mediaPlayer != null) {
                            mediaPlayer.release();
                        }
                        mediaPlayer = new UriMediaPlayer(context, path, mediaListener);
                    } else {
                        mediaPlayer = new UriMediaPlayer(mediaListener);
                    }

                }
                if (preSubmit) {
                    // The range comes from the caller's duration, because with preSubmit the
                    // player is built from the path and not from an opened file.
                    mediaPlayer.setRange(0, duration);
                } else {
                    File file = new File(path);
                    FileInputStream inputStream = null;
                    try {
                        // The stream exists only to supply a descriptor and is closed in the
                        // finally block after prepareFromDescriptor returns.
                        inputStream = new FileInputStream(file);
                        mediaPlayer.prepareFromDescriptor(inputStream.getFD());
                        // The range spans the whole clip as reported by the player after
                        // preparing.
                        mediaPlayer.setRange(0, mediaPlayer.getDuration());
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            if (inputStream != null) {
                                inputStream.close();
                            }
                        } catch (Exception e) {
                            AppLogger.error(tag, "", e);
                        }
                    }
                }

            }
            if (playerType == PlayerType.SPEEXPLAY) {
                if (mediaPlayer != null) {
                    mediaPlayer.reset();
                }
                if (speexPlayer == null) {
                    speexPlayer = new PlayerController(this.context, false);
                    speexPlayer.setCallback(speexListener);
                }
                // PlayerController.pause both pauses and releases the current audio, so the old
                // source is dropped before load reads the new path.
                speexPlayer.pause();
                speexPlayer.setDataSource(path);
            }

        } catch (Exception e) {
            AppLogger.error(tag, "", e);
        }

    }

    /**
     * Works like prepare without preSubmit, but the MediaPlayer is only created if absent and
     * never rebuilt. Any exception, including a missing file, lands in the single catch.
     */
    public void prepareFile(String path) {
        FileInputStream inputStream = null;
        try {
            if (playerType == PlayerType.MEDIAPLAY) {
                if (speexPlayer != null) {
                    speexPlayer.pause();
                }
                if (mediaPlayer == null) {
                    mediaPlayer = new UriMediaPlayer(mediaListener);
                }
                File file = new File(path);
                inputStream = new FileInputStream(file);
                mediaPlayer.prepareFromDescriptor(inputStream.getFD());
                mediaPlayer.setRange(0, mediaPlayer.getDuration());
            }
            if (playerType == PlayerType.SPEEXPLAY) {
                if (mediaPlayer != null) {
                    mediaPlayer.reset();
                }
                if (speexPlayer == null) {
                    speexPlayer = new PlayerController(context, false);
                    speexPlayer.setCallback(speexListener);
                }
                speexPlayer.pause();
                speexPlayer.setDataSource(path);
            }

        } catch (Exception e) {
            AppLogger.error(tag, "", e);
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * Receives events from both engines; while it is null, events are dropped.
     */
    private PlaybackListener listener = null;

    /**
     * Current position in milliseconds: the MediaPlayer's own, or the last speex progress scaled
     * by 20 as in onProgress.
     */
    public long getPosition() {
        if (playerType == PlayerType.MEDIAPLAY && mediaPlayer != null) {
            return mediaPlayer.getCurrentPosition();
        }
        if (playerType == PlayerType.SPEEXPLAY && speexPlayer != null) {
            return position * 20;
        }
        return 0;
    }

    public void setListener(PlaybackListener listener) {
        this.listener = listener;
    }

    public void start() {
        if (playerType == PlayerType.MEDIAPLAY && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (playerType == PlayerType.SPEEXPLAY && speexPlayer != null) {
            speexPlayer.start();
        }
    }

    public void stop() {
        if (playerType == PlayerType.MEDIAPLAY && mediaPlayer != null) {
            mediaPlayer.stop();
        }
        if (playerType == PlayerType.SPEEXPLAY && speexPlayer != null) {
            speexPlayer.checkIdle();
        }
    }

    /**
     * Adapter from the MediaPlayer engine's callbacks to the caller's listener; progress is passed
     * through unscaled.
     */
    private media.PlaybackListener mediaListener = new media.PlaybackListener() {
        @Override
        public void onProgress(int timeInterval) {
            if (listener != null) {
                listener.onProgress(timeInterval);
            }
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            if (listener != null) {
                listener.onComplete();
            }

        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            AppLogger.error(tag, "mediaPlayer is Error what=" + what + " extra=" + extra);
            if (listener != null) {
                listener.onError(what, extra);
            }
            return true;
        }

        @Override
        public void onSeekComplete(MediaPlayer mp) {

        }
    };

    /**
     * Adapter for the speex engine; it also records the latest progress, which getPosition reads.
     */
    private PlaybackCallback speexListener = new PlaybackCallback() {
        @Override
        public void onComplete() {
            if (listener != null) {
                listener.onComplete();
            }
        }

        @Override
        public void onProgress(int progress) {
            position = progress;
            if (listener != null) {
                // Scaled to match the MediaPlayer path, so 50 is reported as 1000. position is
                // updated whether or not a listener is set.
                listener.onProgress(progress * 20);
            }

        }

        @Override
        public void onIdle() {

        }
    };
    /**
     * Last raw progress from the speex engine, before scaling by 20; it stays 0 until the first
     * progress event.
     */
    private long position = 0;

    public interface PlaybackListener {
        void onError(int what, int extra);

        void onComplete();

        void onProgress(int timeInterval);
    }
}
