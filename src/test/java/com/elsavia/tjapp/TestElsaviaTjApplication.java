package com.elsavia.tjapp;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.Signature;
import android.media.AudioFormat;
import android.os.Environment;

import java.io.File;
import java.io.FileDescriptor;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioSystem;

import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The manifest's Application as Robolectric runs it for the start (StartTest) and every test:
 * Robolectric picks up this class by its name, in the Application's package. Here the host is
 * made to behave as a phone does:
 * - An installed APK always carries a signing certificate, which the package Robolectric installs
 *   lacks; the package gets one here (not the released build's: the activation check still
 *   refuses it).
 * - External storage is mounted, so recordings and caches land under the app's external dir.
 * - Retrofit hands a Call's callback to the main thread: it chooses its platform by the VM's name
 *   ("Dalvik" on a phone), which it reads once, when its Platform class loads.
 * - The microphone (AudioRecord) delivers its audio (silence) at the pace of real time, and the
 *   speaker (AudioTrack) takes what is written to it at that pace.
 * - The media player knows each local file's real duration (WAV, AU and AIFF, as the JDK reads
 *   them; the app's converted files are WAV, its .lyb recordings go through its own decoder).
 * (The analytics SDK's network check is ShadowEfsNetworkUtil, robolectric.properties.)
 */
public class TestElsaviaTjApplication extends ElsaviaTjApplication {

    private static boolean retrofitLoaded;
    private final Map<Object, RealTimeMicrophone> realTimeLines = Collections.synchronizedMap(new WeakHashMap<>());

    @Override
    public void onCreate() {
        shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName()).signatures =
                new Signature[] {new Signature("3082")};
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        if (!retrofitLoaded) { // once per class loader, before the app's threads run
            String vm = System.getProperty("java.vm.name");
            System.setProperty("java.vm.name", "Dalvik");
            try {
                Class.forName("retrofit2.Platform", true, TestElsaviaTjApplication.class.getClassLoader());
                retrofitLoaded = true;
            } catch (ClassNotFoundException e) {
                throw new LinkageError("retrofit", e);
            } finally {
                System.setProperty("java.vm.name", vm);
            }
        }
        ShadowAudioRecord.setSourceProvider(record -> realTimeLines.computeIfAbsent(record,
                r -> new RealTimeMicrophone(record.getSampleRate(), record.getChannelCount(), record.getAudioFormat())));
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> realTimeLines.computeIfAbsent(track,
                t -> new RealTimeMicrophone(track.getSampleRate(), track.getChannelCount(), track.getAudioFormat()))
                .readInByteArray(data, 0, data.length, true));
        DataSource.setFileDescriptorTransform((fd, offset) -> path(fd));
        ShadowMediaPlayer.setMediaInfoProvider(TestElsaviaTjApplication::mediaInfo);
        super.onCreate();
    }

    /**
     * A microphone whose reads block until the audio they return has been spoken; a speaker's
     * writes block the same way, until the audio written has been heard.
     */
    static final class RealTimeMicrophone implements ShadowAudioRecord.AudioRecordSource {
        private final long bytesPerSecond;
        private long next;

        RealTimeMicrophone(int sampleRate, int channels, int encoding) {
            bytesPerSecond = (long) sampleRate * channels * (encoding == AudioFormat.ENCODING_PCM_8BIT ? 1 : 2);
        }

        @Override
        public synchronized int readInByteArray(byte[] audioData, int offset, int size, boolean isBlocking) {
            long now = System.nanoTime();
            next = Math.max((next == 0 ? now : next) + size * 1_000_000_000L / bytesPerSecond, now);
            try {
                Thread.sleep((next - now) / 1_000_000L, (int) ((next - now) % 1_000_000L));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return size;
        }
    }

    /** The file a descriptor is open on (Linux), so that the media player can read it. */
    private static String path(FileDescriptor fd) {
        try {
            Field number = FileDescriptor.class.getDeclaredField("fd");
            number.setAccessible(true);
            return Files.readSymbolicLink(Paths.get("/proc/self/fd/" + number.getInt(fd))).toString();
        } catch (Exception e) {
            return fd.toString();
        }
    }

    /** The real duration of a local audio file; none for a file the JDK cannot read. */
    private static ShadowMediaPlayer.MediaInfo mediaInfo(DataSource source) {
        try {
            Field name = DataSource.class.getDeclaredField("dataSource");
            name.setAccessible(true);
            String path = ((String) name.get(source)).replaceFirst("^file://", "");
            AudioFileFormat format = AudioSystem.getAudioFileFormat(new File(path));
            return new ShadowMediaPlayer.MediaInfo(
                    (int) (format.getFrameLength() * 1000L / (long) format.getFormat().getFrameRate()), 0);
        } catch (Exception e) {
            return null;
        }
    }
}
