/*
 * Keeps one shared, in-memory set of recording notes for the current recording name, caps marks at
 * 99 per name, and appends each note change as a JSON line ending in CRLF to a text file named
 * after the recording. Every write goes through enqueueLine, which pairs the line with the name
 * current at that moment in two queues. writeNext drains those queues one pair at a time on the IO
 * scheduler and starts the next pair from the main-thread completion callback. addNoteAt holds
 * notes in a click-time map until flushAllNotes or removeLastNote writes them, while addMarkNote
 * and the save and delete methods write at once. Reading goes the other way: RecordFileReader
 * parses the file on the IO scheduler, and the result is counted and collapsed per click time
 * before it reaches a listener on the main thread.
 */
package com.elsavia.tjapp.customui.recordlayout;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.elsavia.tjapp.config.AppConfig;
import com.elsavia.tjapp.utils.RxSchedulers;
import com.elsavia.tjapp.utils.ui.ToastUtil;
import com.iflytek.common.log.WzhLog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.LinkedBlockingQueue;

import org.apache.commons.lang3.StringUtils;

/**
 * The write callbacks that clear isWriting and drain the queues run on the main thread through
 * ioToMainTransformer, so the counters, the pending map and the write flag are shared between
 * public callers and that thread; only getInstance synchronizes.
 */
public class NoteStore {

    /**
     * Callbacks of loadNotesForFile, delivered on the main thread; neither fires when the file
     * name is empty or the read fails, since the observer's onError does nothing.
     */
    public interface NoteQueryListener {
        void onResult(List<RecordPoint> finalNotes);

        void onCount(int num);
    }

    /**
     * Fired by loadMarkCount after labelledCount has been set from the read; it carries no value
     * itself.
     */
    public interface OnMarkCountListener {
        void onMarkCount();
    }

    /**
     * Current recording name, replaced by addMarkNote, addNoteAt and setFileName; enqueueLine
     * reads it through String.valueOf, so a null name is queued as the text "null".
     */
    String fileName;


    private static volatile NoteStore instance;

    /**
     * File used by the previous append; writeNext reuses it while the queued name maps to the same
     * path, and the add methods null it on a name change so the next write resolves the path
     * again.
     */
    private File noteFile;

    /**
     * labelledCount is set only from loadMarkCount as the number of points read from disk, and
     * addMarkNote zeroes it on a name change.
     */
    int labelledCount = 0;
    /**
     * Live note count checked against the 99 cap by both add methods; it rises on each accepted
     * add, drops by one in deleteNote with no lower bound, and is replaced by the loaded count in
     * loadNotesForFile.
     */
    int markCount = 0;

    /**
     * Notes created by addNoteAt and not yet written, keyed by click time in insertion order;
     * flushAllNotes writes and clears them, and removeLastNote drops the earliest inserted one.
     */
    private LinkedHashMap<Long, RecordPoint> notesByClickTime = new LinkedHashMap<>();

    /**
     * Each offer here is matched by an offer to writeFileNameQueue and both are polled together,
     * so the nth line goes to the file of the nth name.
     */
    private LinkedBlockingQueue<String> writeQueue = new LinkedBlockingQueue<>();
    private LinkedBlockingQueue<String> writeFileNameQueue = new LinkedBlockingQueue<>();
    boolean isReady = false;
    /**
     * True while one append is in flight, so writeNext starts at most one file write at a time and
     * lines land in queue order.
     */
    boolean isWriting = false;

    private NoteStore() {

    }


    /**
     * Starts the append of the next queued line unless one is already running; the Observer below
     * re-enters this method when that write ends, so a single call drains the whole queue one line
     * after another.
     */
    private void writeNext() {
        if(isWriting){
            return;
        }
        if(writeQueue.size()==0){
            return;
        }
        String line   = writeQueue.poll();
        String lineFileName = writeFileNameQueue.poll();

        // Set before subscribing so that calls to enqueueLine made while the write runs only queue
        // their line and return at the first check.
        isWriting  = true;

        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                // The file is opened on the first write after startup or when the line was queued
                // for a different file name. The path is the recorder directory string joined
                // directly with the file name captured at queue time and "_note.txt".
                String noteFileDir = AppConfig.getRecorderPath('0');
                String path = noteFileDir + lineFileName + "_note.txt";
                File targetFile = noteFile;
                if (targetFile == null || !targetFile.getPath().equals(new File(path).getPath())) {

                      new File(noteFileDir).mkdirs();
                    targetFile = new File(path);
                    if (!targetFile.exists()) {
                        targetFile.getParentFile().mkdirs();
                        try {
                            targetFile.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    noteFile = targetFile;
                }
                RandomAccessFile saveFile = null;
                //写入文件
                try {
                    // Mode "rwd" makes each content write reach the storage device before write
                    // returns; the file is opened and closed again for every line.
                    saveFile = new RandomAccessFile(targetFile, "rwd");
                    // Seeking to the current length turns the write into an append, so earlier
                    // lines are never overwritten.
                    saveFile.seek(targetFile.length());
                    saveFile.write(line.getBytes());
                } catch (Exception e) {
                    // An I/O failure is printed and swallowed, so the emitter still completes and
                    // the queue keeps moving, but that line is not in the file.
                    e.printStackTrace();
                } finally {
                    if (saveFile != null) {
                        saveFile.close();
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
                // Clearing the flag before writeNext lets the next pair start; onComplete does the
                // same, so one failed write does not hold back later lines.
                isWriting =false;
                writeNext();
            }

            @Override
            public void onComplete() {
                isWriting =false;
                writeNext();
            }
        });
    }

    /**
     * The name is taken now, not at write time, so a later name change does not move lines that
     * are already queued.
     */
    private void enqueueLine(String line) {
        writeFileNameQueue.offer(String.valueOf(fileName));
        writeQueue.offer(line);
        writeNext();
    }

    /**
     * Double-checked locking over the volatile field; after recycleNote sets instance to null, the
     * next call builds a fresh store with empty queues and zero counters.
     */
    public static NoteStore getInstance() {
        if (instance == null) {
            synchronized (NoteStore.class) {
                if (instance == null) {
                    instance = new NoteStore();
                }
            }
        }
        return instance;
    }

    private static void loadMarks(String fileName, ObservableEmitter emitter) throws Exception {
        List<RecordPoint> notes = new RecordFileReader().readPoints(fileName).records;

        emitter.onNext(notes);

    }

    private static void loadNotes(String fileName, ObservableEmitter emitter) throws Exception {
        List<RecordPoint> notes = new RecordFileReader().readNotes(fileName).records;
        emitter.onNext(notes);
    }


    /**
     * 逐条写入note
     *
     * @param recordNote
     */
    public void writeNote(RecordPoint recordNote) {
        // Each note becomes one Gson JSON line ending in CRLF, appended to the file of the current
        // name.
        Gson gson = new Gson();
        String json = gson.toJson(recordNote);
         WzhLog.e("zqz","写入"+json);
        enqueueLine(json + "\r\n");

    }


    /**
     * 新增一个标记Note
     *
     * @param fileName
     * @param clickTime
     * @param content
     * @return
     */
    public RecordPoint addMarkNote(String fileName, long clickTime, String content) {
        // A different previous name that is not empty starts a new recording: the pending notes,
        // both counters and the cached file are reset; the first call, when no name is set yet,
        // skips the reset.
        if (!TextUtils.isEmpty(this.fileName) && !fileName.equals(this.fileName)) {
            notesByClickTime.clear();
            labelledCount = 0;
            markCount = 0;
            noteFile = null;
            WzhLog.e("zqz", "文件替换了");
        }

        this.fileName = fileName;

        // The check runs before the increment, so counts 0 through 98 are accepted: the 99th mark
        // raises markCount to 99, and the 100th is refused with a toast and a null result.
        if (markCount < 99) {
            markCount++;
            // Unlike addNoteAt, the mark is written to the file at once and is not kept in
            // notesByClickTime.
            return createNote(clickTime, content);
        } else {
            ToastUtil.postShortCustomToast("单个文件最多支持99次标记");
            return null;
        }
    }

    /**
     * 新增一个note
     *
     * @param fileName
     * @param clickTime
     * @param start
     * @param content
     * @return
     */
    public RecordPoint addNoteAt(String fileName, long clickTime, int start, String content) {


        // Same reset as addMarkNote, except that labelledCount is left as it is.
        if (!TextUtils.isEmpty(this.fileName) && !fileName.equals(this.fileName)) {
            notesByClickTime.clear();
            markCount = 0;
            noteFile = null;
            WzhLog.e("zqz", "文件替换了");
        }
        this.fileName = fileName;

        if (markCount < 99) {
            markCount++;
            // A click time already in use is stored under the key after the last inserted one.
            // Example: keys 5000 then 7000 are present and a note arrives at 5000, so it is stored
            // as 7001; the last inserted key is used, not the largest.
            if(notesByClickTime.get(clickTime) != null){
                Map.Entry<Long, RecordPoint> last = getLastEntry(notesByClickTime);
                RecordPoint recordPoint = new RecordPoint();
                recordPoint.clickTime = last.getKey() + 1;
                recordPoint.index = start;
                recordPoint.setText(content);

                notesByClickTime.put(last.getKey() + 1, recordPoint);
                WzhLog.e("zqz", "时间点一样");
                return recordPoint;
            }else {
                RecordPoint recordPoint = new RecordPoint();
                recordPoint.clickTime = clickTime;
                recordPoint.index = start;
                recordPoint.setText(content);
                notesByClickTime.put(clickTime, recordPoint);
                WzhLog.e("zqz", "时间点不一样");
                return recordPoint;
            }
        } else {
            ToastUtil.postShortCustomToast("单个文件最多支持99次标记");
            return null;
        }
    }

    /**
     * 更改一个note
     *
     * @param note
     */
    public void saveNote(RecordPoint note) {
        // Appends a further line for the same click time; loadNotesForFile later keeps whichever
        // line of that time has the larger changeTime.
        Gson gson = new Gson();
        String json = gson.toJson(note);
        enqueueLine(json + "\r\n");
    }

    /**
     * Appends a copy flagged deleted rather than removing earlier lines; on load, any click time
     * that has a deleted line is dropped entirely.
     */
    public void deleteNote(RecordPoint note) {
        markCount--;
        note.setDeleted(true);
        Gson gson = new Gson();
        String json = gson.toJson(note);
        enqueueLine(json + "\r\n");
    }

    /**
     * 获取第一个Entry
     *
     * @param linkedMap 待转化的LinkedHashMap
     * @return 第一个Entry<K, V> 当linkedMap为null时抛出NullPointerException
     */
    public <K, V> Entry<K, V> getFirstEntry(LinkedHashMap<K, V> linkedMap) {
        // On an empty map iterator().next() throws NoSuchElementException, which removeLastNote
        // catches.
        if (null == linkedMap) {
            throw new NullPointerException();
        }
        return linkedMap.entrySet().iterator().next();
    }

    /**
     * Each mark is swapped one character for one character, so offsets in the replaced string
     * match the original. Returns the offset just past the first mark, or 0 when there is none;
     * for example, "你好，世界。" gives 3.
     */
    public  int findFirstSentenceEnd(String text) {
        // 替换多种标点为统一字符，便于查找
        String replaced = text.replace("！", "&")
                .replace("!", "&")
                .replace("？", "&")
                .replace("?", "&")
                .replace("。", "&")
                .replace("，","&")
                .replace(",","&")
                .replace(".","&");
        int endIndex = replaced.indexOf("&") ;

        return 	endIndex+1;
    }

    /**
     * Offset just past the last mark, or 0 when there is none: "a.b.c" gives 4 and "abc" gives 0.
     */
    public  int findLastSentenceEnd(String text) {
        // 替换多种标点为统一字符，便于查找
        String replaced = text.replace("！", "&")
                .replace("!", "&")
                .replace("？", "&")
                .replace("?", "&")
                .replace("。", "&")
                .replace("，","&")
                .replace(",","&")
                .replace(".","&");
        int endIndex = replaced.lastIndexOf("&");

        return 	endIndex+1;
    }
    /**
     * 获取最后一个Entry
     *
     * @param linkedMap 待转化的LinkedHashMap
     * @return 最后一个Entry<K, V> 当linkedMap为null时抛出NullPointerException
     */
    public <K, V> Entry<K, V> getLastEntry(LinkedHashMap<K, V> linkedMap) {
        // Walks every entry, so it costs one pass over the map; an empty map returns null.
        // addNoteAt calls it only after finding its key, so the map is non-empty there.
        if (null == linkedMap) {
            throw new NullPointerException();
        }
        Entry<K, V> lastEntry = null;
        for (Entry<K, V> entry : linkedMap.entrySet()) {

            lastEntry = entry;
        }

        return lastEntry;
    }

    public int findSecondLastSentenceEnd(String text) {
        // 将所有分隔符替换为统一标记
        String replaced = text.replace("！", "&")
                .replace("!", "&")
                .replace("？", "&")
                .replace("?", "&")
                .replace("。", "&")
                .replace("，","&")
                .replace(",","&")
                .replace(".","&");

        // 从字符串末尾反向查找第2个"&"的位置
        // Returns the offset of the second-to-last mark itself, not the offset past it, or -1 if
        // there are fewer than two marks. For example, "a.b.c" gives 1.
        return StringUtils.lastOrdinalIndexOf(replaced, "&", 2);
    }

    public int getMarkCount(){
        return markCount;
    }


    /**
     * Tests the same eight marks the find helpers replace, so a true result means
     * findFirstSentenceEnd returns more than 0.
     */
    public boolean hasSentencePunctuation(String text) {
        return text.contains("！") ||
                text.contains("!") ||
                text.contains("？") ||
                text.contains("?") ||
                text.contains("。") ||
                text.contains("，") ||
                text.contains(",") ||
                text.contains(".");
    }

    /**
     * 根据传入的文件名重新读取一次标签数量
     * @param fileName
     * @param listener
     */
    public void loadMarkCount(String fileName, OnMarkCountListener listener) {
        // An empty name returns at once and the listener is never called; otherwise the file is
        // read on the IO scheduler and the count is set on the main thread.
        if (TextUtils.isEmpty(fileName)) {
            return;
        }

        Observable.create(new ObservableOnSubscribe<List<RecordPoint>>() {
            @Override
            public void subscribe(ObservableEmitter<List<RecordPoint>> emitter) throws Exception {
                loadMarks(fileName, emitter);
            }
        }).compose(RxSchedulers.ioToMainTransformer()).subscribe(new Observer<List<RecordPoint>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(List<RecordPoint> noteList) {

                // Stored before the listener fires, so the listener can read the new count.
                labelledCount = noteList.size();

                WzhLog.e("zqz", "已标记---" + labelledCount);

                if (listener != null) {
                    listener.onMarkCount();
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 获取note后，本地保持数量一致
     *
     * @param fileName
     * @param listener
     */
    public void loadNotesForFile(String fileName, NoteQueryListener listener) {
        // Same empty-name rule as loadMarkCount: neither callback fires.
        if (TextUtils.isEmpty(fileName)) {
            return;
        }
        Observable.create(new ObservableOnSubscribe<List<RecordPoint>>() {
            @Override
            public void subscribe(ObservableEmitter<List<RecordPoint>> emitter) throws Exception {
                loadNotes(fileName, emitter);
            }
        }).compose(RxSchedulers.ioToMainTransformer()).subscribe(new Observer<List<RecordPoint>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(List<RecordPoint> notes) {
                // readNotes has already collapsed edit and delete lines, so this counts the live
                // notes. onCount always fires before onResult.
                markCount = notes.size();
                WzhLog.e("zqz", "note---" + labelledCount);

                if (listener != null) {
                    listener.onCount(markCount);
                }
                List<RecordPoint> finalNotes = new ArrayList<>();
                // A local map named like the field; the grouping here never touches the pending
                // in-memory notes.
                Map<Long, List<RecordPoint>> notesByClickTime = new HashMap<>();
                if (notes != null && notes.size() > 0) {
                    for (int i = 0; i < notes.size(); i++) {
                        RecordPoint note = notes.get(i);

                        long clickTime = note.getClickTime();
                        List<RecordPoint> sameNotes = notesByClickTime.get(clickTime);
                        // The first note at a click time opens a list and later ones append to it,
                        // so every list holds at least one note.
                        if (sameNotes != null && !sameNotes.isEmpty()) {
                            sameNotes.add(note);
                        } else {
                            List<RecordPoint> list = new ArrayList<>();
                            list.add(note);
                            notesByClickTime.put(clickTime, list);
                        }

                    }
                }



                Iterator<Entry<Long, List<RecordPoint>>> it = notesByClickTime.entrySet().iterator();
                while (it.hasNext()) {
                    List<RecordPoint> singleTypeNotes = it.next().getValue();

                    boolean containDeleted = false;

                    for (int i = 0; i < singleTypeNotes.size(); i++) {
                        RecordPoint note = singleTypeNotes.get(i);
                        // One deleted line hides the whole group; for example, create, edit and
                        // delete lines at 5000 all disappear from the result.
                        if (note.isDeleted()) {
                            containDeleted = true;
                            break;
                        }
                    }
                    if (containDeleted) {
                        //这一组都不要
                        continue;
                    } else {
                        if (singleTypeNotes.size() > 1) {

                            // Strict greater-than keeps the earliest line in read order when
                            // changeTimes tie.
                            RecordPoint newest = singleTypeNotes.get(0);
                            for (int i = 1; i < singleTypeNotes.size(); i++) {
                                RecordPoint note = singleTypeNotes.get(i);

                                if (note.getChangeTime() > newest.getChangeTime()) newest = note;
                            }


                            finalNotes.add(newest);
                        } else {
                            finalNotes.add(singleTypeNotes.get(0));
                        }
                    }
                }

                // Groups come out in HashMap order, so finalNotes is not in file order or time
                // order.
                if (listener != null) {
                    listener.onResult(finalNotes);
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });

    }


    /**
     * Flushes pending notes when there are any and a name is set; with pending notes but no name
     * nothing happens. With no pending notes and isResetNum, markCount is zeroed and the singleton
     * is dropped, so getInstance builds a new one.
     */
    public void recycleNote(RecordPoint recordNote, boolean isResetNum) {
        WzhLog.e("zqz", "回收");

        if (notesByClickTime.size() > 0) {
            if (!TextUtils.isEmpty(fileName)) {
                flushAllNotes();
            }
        } else {
            if (isResetNum) {
                markCount = 0;
                instance = null;
            }

        }
    }

    public void flushAllNotes() {
        //批量把未完成的文件完成
        if (notesByClickTime.size() > 0) {
            // All pending notes go into one buffer and one enqueueLine call, so a single write
            // appends them in insertion order.
            StringBuffer stringBuffer  =  new StringBuffer();

            for (Map.Entry<Long, RecordPoint> entry : notesByClickTime.entrySet()) {
                RecordPoint recordPoint = entry.getValue();
                String content = entry.getValue().getText();
                // clickTime is set from the key and index to -1 before serializing; for notes from
                // addNoteAt the key already equals clickTime.
                recordPoint.clickTime = entry.getKey();
                recordPoint.index = -1;
                recordPoint.setText(content);

                Gson gson = new Gson();
                String json = gson.toJson(recordPoint);
                stringBuffer.append(json + "\r\n");
                WzhLog.e("zqz", "removeAllNote" + stringBuffer.toString());
            }
            enqueueLine(stringBuffer.toString());
        }

        notesByClickTime.clear();
    }

    /**
     * 删除第一个note，并写入传入的note
     *
     * @param recordNote
     */
    public void removeLastNote(RecordPoint recordNote) {
        // Removes the earliest inserted pending note, then appends the given one. On an empty map
        // getFirstEntry throws first, the catch swallows it, and nothing is written.
        try {
            Entry<Long, RecordPoint> first = getFirstEntry(notesByClickTime);
            notesByClickTime.remove(first.getKey());

            WzhLog.e("zqz", "remove" + notesByClickTime.toString());
            writeNote(recordNote);
        } catch (Exception e) {

        }
    }


    /**
     * Sets the name without the reset the add methods do, so pending notes and counts carry over
     * to the new name.
     */
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }


    /**
     * Written at once with index -1 and never added to the pending map.
     */
    public RecordPoint createNote(long clickTime, String content) {

       RecordPoint recordPoint = new RecordPoint();
        recordPoint.clickTime = clickTime;
        recordPoint.index = -1;
        recordPoint.text = content;


        //写入文件
        writeNote(recordPoint);

        return recordPoint;
    }


}
