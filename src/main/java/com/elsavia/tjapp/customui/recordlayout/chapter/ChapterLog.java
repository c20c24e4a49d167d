/*
 * Appends timestamped lines to a per-chapter text file under the cache directory, one write at a
 * time. log formats a line and enqueue queues it. writeNext polls one line and writes it inside an
 * Observable composed with RxSchedulers.ioToMainTransformer; on completion or error it clears
 * writing and calls itself again, so the queue drains in order. disabled starts true, and while it
 * is set both log and writeNext do nothing. An empty chapterName leaves lines queued until the
 * next enqueue tries again.
 */
package com.elsavia.tjapp.customui.recordlayout.chapter;

import android.text.TextUtils;

import com.elsavia.tjapp.utils.DateTimeUtils;
import com.elsavia.tjapp.utils.RxSchedulers;
import com.elsavia.tjapp.utils.system.FileUtils4;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.concurrent.LinkedBlockingQueue;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;

public class ChapterLog {
    private static volatile ChapterLog instance;
    /**
     * The file for the last chapterName written; writeNext rebuilds it whenever the name gives a
     * different path.
     */
    private File chapterFile;
    /**
     * Forms part of the file name; while it is empty, writeNext leaves every line in the queue.
     */
    String chapterName;
    private LinkedBlockingQueue<String> pendingLines = new LinkedBlockingQueue<>();
    boolean disabled = true;

    private ChapterLog() {

    }


    private void enqueue(String line) {
        pendingLines.offer(line);
        writeNext();
    }

    public static ChapterLog getInstance() {
        if (instance == null) {
            synchronized (ChapterLog.class) {
                if (instance == null) {
                    instance = new ChapterLog();
                }
            }
        }
        return instance;
    }

    /**
     * True while a write is in flight; the subscriber resets it so that writeNext can start the
     * next line.
     */
    boolean writing = false;

    /**
     * Appends the next queued line to the chapter file; only one write runs at a time.
     */
    private void writeNext() {
        if (disabled) {
            return;
        }
        if (writing) {
            return;
        }
        if (pendingLines.size() == 0) {
            return;
        }
        if (TextUtils.isEmpty(chapterName)) {
            return;
        }
        // The line leaves the queue only after every guard above passes, so a call that returns
        // early leaves it queued.
        String string = pendingLines.poll();
        writing = true;
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                // The file is resolved again whenever chapterName changes, so lines go to the
                // current chapter's file.
                String path = FileUtils4.getCachePath() + File.separator;
                // For example, chapterName "demo" gives the cache path, a separator, then
                // demo_chapter.txt.
                String fullPath = path + chapterName + "_chapter" + ".txt";
                File target = new File(fullPath);
                if (chapterFile == null || !chapterFile.equals(target)) {
                    chapterFile = target;
                    if (!chapterFile.exists()) {
                        File root = chapterFile.getParentFile();
                        // Parent directories are created first because createNewFile cannot create
                        // them; an IOException from createNewFile is only printed.
                        root.mkdirs();
                        try {
                            chapterFile.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                RandomAccessFile file = null;
                try {
                    // Mode "rwd" writes each content update to storage synchronously, and seeking
                    // to the current length makes the write an append rather than an overwrite.
                    file = new RandomAccessFile(chapterFile, "rwd");
                    file.seek(chapterFile.length());
                    // getBytes encodes with the platform default charset.
                    file.write(string.getBytes());
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (file != null) {
                        // Closing in finally releases the handle even when the write throws; an
                        // IOException from close reaches onError, which still moves on to the next
                        // line.
                        file.close();
                    }
                }
                emitter.onComplete();
            }
        }).compose(RxSchedulers.ioToMainTransformer()).subscribe(new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object o) {

            }

            @Override
            public void onError(Throwable e) {
                // Error and completion both clear the flag and continue, so one failed line does
                // not stall the lines behind it.
                writing = false;
                writeNext();
            }

            @Override
            public void onComplete() {
                writing = false;
                writeNext();
            }
        });


    }

    public void log(String message) {
        if (disabled) {
            return;
        }
        String result = DateTimeUtils.formatChineseFullDateTime(System.currentTimeMillis());
        // Each line is the formatted time, a colon and two spaces, the message, then CRLF.
        result = result + ":  " + message + "\r\n";
        enqueue(result);
    }

}
