/*
 * Groups a signed-in user's recordings into folders in memory and picks out short recordings that
 * have no annotations, so they can be cleaned up. One shared instance holds the folder list, a map
 * from folder id to its recordings, and the waste list. The empty folder id is the catch-all
 * default folder, and its list holds every recording. Records come in all at once through
 * classifyRecords, or one at a time through addRecord and addRecordToFolder, and each folder's
 * file count is recomputed from the map. Waste filtering runs on an io thread through
 * refreshWasteAudioList, which cancels any earlier run and hands a copy of the result to the main
 * thread.
 */
package app.cleanup;

import android.text.TextUtils;

import com.elsavia.tjapp.config.AppConfig;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.response.FolderInfo;
import com.elsavia.tjapp.entity.response.RecordInfo;
import com.elsavia.tjapp.main.fold.AIOrganizeManager;
import com.elsavia.tjapp.utils.CollectionUtils;
import com.iflytek.common.log.WzhLog;

import app.cache.FolderInfoStore;
import app.cache.PictureDataManager;
import app.cache.RecordInfoManager;

import app.editor.MediaItem;

import log.AppLogger;

import io.reactivex.disposables.Disposable;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 文件夹管理：录音按文件夹分类、文件夹增删改、废音频筛选
 */
public class FolderManager {

    private final static String TAG = "x";
    /**
     * Origin codes accepted by isWasteOrigin, besides the literals 1 and 16; each is parsed from
     * its decimal string when the class loads.
     */
    private static final int ORIGIN_CODE_6 = Integer.parseInt("6");
    private static final int ORIGIN_CODE_7 = Integer.parseInt("7");
    private static final int ORIGIN_CODE_8 = Integer.parseInt("8");
    private static final int ORIGIN_CODE_9 = Integer.parseInt("9");
    private static final int ORIGIN_CODE_10 = Integer.parseInt("10");
    private static final int ORIGIN_CODE_11 = Integer.parseInt("11");
    private static final int ORIGIN_CODE_12 = Integer.parseInt("12");
    private static final int ORIGIN_CODE_13 = Integer.parseInt("13");

    /**
     * Created lazily by getInstance and set back to null by release, so the next getInstance
     * builds a fresh manager and reloads the folders.
     */
    private static FolderManager instance;
    /**
     * Base directory for note files, shared by all instances. It is null until the first non-empty
     * filterWasteAudio call, and empty when that lookup threw, which turns the note-file check
     * off.
     */
    private static String wastePath = null;

    /**
     * Synthetic "全部" folder with id "". findFolder returns it when no id matches.
     */
    private FolderInfo defaultFolder;

    /**
     * Id of the folder being viewed. "" selects the default folder, so getCurrentRecords then
     * returns every recording.
     */
    private String currentFolderId = "";
    private List<FolderInfo> folders = new ArrayList<>();
    private List<FolderChangeListener> folderChangeListeners = new ArrayList<>();
    private List<MoveListener> moveListeners = new ArrayList<>();
    /**
     * Only initDefaultFolder puts an entry here, and reset clears it.
     */
    private HashMap<String, FolderInfo> folderMap = new HashMap<>();
    /**
     * Maps a folder id to its recordings, and the "" entry is the all-recordings list. Every
     * access to the map takes the lock on this object, and lists grown by addRecordToFolder are
     * kept sorted newest first.
     */
    private HashMap<String, List<RecordInfo>> recordsByFolder = new HashMap<>();
    /**
     * Result of the last filterWasteAudio pass. It is guarded by wasteLock and handed out only as
     * copies.
     */
    private List<RecordInfo> wasteRecords = new ArrayList<>();
    private final Object wasteLock = new Object();
    /**
     * The running async waste-filter subscription. It is disposed before each new run and on reset
     * or release.
     */
    private Disposable loadDisposable;
    boolean loading = false;
    /**
     * Set by notifyClassificationOver, cleared by reset, and read through isClassificationDone.
     */
    boolean classificationDone = false;
    private List<ClassificationOverListener> classificationListeners = new ArrayList<>();

    /**
     * onFolderSwitched fires when the current folder id changes; onFolderChanged fires after a
     * folder is added, updated or deleted.
     */
    public interface FolderChangeListener {
        void onFolderSwitched();

        void onFolderChanged();
    }

    public interface ClassificationOverListener {
        void onClassificationOver();
    }

    public interface MoveListener {
        void onMove();
    }

    /**
     * Called on the main thread with the waste list, or with an empty list when filtering threw.
     */
    public interface FilterCallback {
        void onWasteFiltered(List<RecordInfo> wasteRecords);
    }

    /**
     * Loading here means the first getInstance call reads the stored folders of whichever user is
     * signed in at that moment.
     */
    private FolderManager() {
        loadFolders();
    }

    /**
     * 检查文件是否有随记（同步，仅内部使用）
     */
    private boolean hasNoteFile(String fileId) {
        // A note exists when wastePath + fileId + "_note.txt" names a non-empty file. The path is
        // joined without adding a separator, so for id abc the file is <wastePath>abc_note.txt.
        if (TextUtils.isEmpty(fileId)) {
            return false;
        }
        // 检查随记文件系统
        if (TextUtils.isEmpty(wastePath)) {
            // wastePath is empty when filterWasteAudio has not set it yet or its lookup failed,
            // and then no note can be found.
            return false;
        }
        try {
            String notePath = wastePath + fileId + "_" + "note" + ".txt";
            File noteFile = new File(notePath);
            // A zero-length file counts as having no note.
            return noteFile.exists() && noteFile.length() > 0;
        } catch (Exception e) {
            WzhLog.e(TAG, "检查随记文件时发生异常: " + e.getMessage());
            return false;
        }
    }

    /**
     * loadFolders clears the list before calling this, so the default folder is always the single
     * first entry.
     */
    private void initDefaultFolder() {
        defaultFolder = new FolderInfo();
        defaultFolder.setFolderId("");
        defaultFolder.setFolderName("全部");
        defaultFolder.setIsDefault(true);
        defaultFolder.setFolderColor(null);
        defaultFolder.setCreateTime(0);
        folders.add(defaultFolder);
        folderMap.put("", defaultFolder);
    }

    /**
     * A null record maps to the default folder id "".
     */
    public static String getFolderIdOf(RecordInfo info) {
        return info != null ? info.getFolderId() : "";
    }

    /**
     * Synchronized so that concurrent first calls build only one instance.
     */
    public static synchronized FolderManager getInstance() {
        if (null == instance) instance = new FolderManager();
        return instance;
    }

    /**
     * Gives the folder an empty record list before it is listed. The folder is added and persisted
     * only when no listed folder has the same id, but listeners get onFolderChanged either way.
     */
    public void addFolder(FolderInfo folderInfo) {
        synchronized (recordsByFolder) {
            if (!recordsByFolder.containsKey(folderInfo.getFolderId())) {
                recordsByFolder.put(folderInfo.getFolderId(), new ArrayList<>());
            }
        }
        boolean exists = false;
        for (int i = 0; i < folders.size(); i++) {
            if (folders.get(i).getFolderId().equals(folderInfo.getFolderId())) {
                exists = true;
                break;
            }
        }
        if (!exists) {
            folders.add(folderInfo);
            FolderInfoStore.getInstance().saveFolderInfo(folderInfo);
        }
        for (FolderChangeListener listener : folderChangeListeners
        ) {
            if (listener != null) {
                listener.onFolderChanged();
            }
        }
    }

    public boolean isClassificationDone() {
        return classificationDone;
    }

    /**
     * Moves a record into folderId. The record is tagged with the id, added to that folder's list
     * and to the "" list when missing, and removed from every other named folder. Counts are then
     * refreshed and the record is saved.
     */
    public void addRecordToFolder(String folderId, RecordInfo record) {
        record.setFolderId(folderId);
        synchronized (recordsByFolder) {
            List<RecordInfo> folderRecords = recordsByFolder.computeIfAbsent(
                    folderId, k -> createEmptyList(k));
            // containsRecord matches by identity or by a non-empty file id, so a second object for
            // the same file is not added twice.
            if (!containsRecord(folderRecords, record)) {
                folderRecords.add(record);
                sortByStartDate(folderRecords);
            }
            List<RecordInfo> allRecords = recordsByFolder.computeIfAbsent("", k -> createEmptyList(k));
            // When folderId is "", both variables hold the same list, and this check prevents
            // adding the record twice.
            if (allRecords != folderRecords && !containsRecord(allRecords, record)) {
                allRecords.add(record);
                sortByStartDate(allRecords);
            }
            for (Map.Entry<String, List<RecordInfo>> entry : recordsByFolder.entrySet()) {
                String currentFolderId = entry.getKey();
                // The "" list is never pruned here, because it holds every recording whatever its
                // folder.
                if (!currentFolderId.equals(folderId) && !TextUtils.isEmpty(currentFolderId)) {
                    List<RecordInfo> currentFolderRecords = entry.getValue();
                    if (currentFolderRecords != null) {
                        // remove relies on RecordInfo equality, not on the file-id match that
                        // containsRecord uses.
                        currentFolderRecords.remove(record);
                    }
                }
            }
            updateFileCounts();
        }
        // The record is saved after the lock is released, so the map is not held during storage.
        RecordInfoManager.getInstance().saveRecord(record);
    }

    /**
     * Example: a target with file id "a" matches any entry whose file id is "a"; a target with a
     * null or empty id matches only the identical object.
     */
    static boolean containsRecord(List<RecordInfo> list, RecordInfo target) {
        if (null == list || null == target) return false;
        String fid = target.getFileId();
        for (RecordInfo r : list) {
            if (r == target) return true;
            if (r != null && fid != null && !fid.isEmpty() && fid.equals(r.getFileId()))
                return true;
        }
        return false;
    }

    /**
     * Rebuilds the list as the default folder followed by the stored folders of the current user
     * id, then recomputes counts from the existing record map. It does nothing once release has
     * set folders to null.
     */
    public void loadFolders() {
        if (folders != null) {
            folders.clear();
            initDefaultFolder();
            List<FolderInfo> folderList = FolderInfoStore.getInstance().listByUserId(
                    AccountManager.getInstance().getmUserid());
            folders.addAll(folderList);
            updateFileCounts();
        }
    }

    /**
     * Runs the async filter without a callback; the result can be read later through
     * getWasteRecords.
     */
    public void refreshWasteAudio() {
        refreshWasteAudioList(null);
    }

    /**
     * Tears the singleton down. Folders and two listener lists are set to null, so this object
     * cannot be used again afterwards, and the next getInstance creates a new one.
     */
    public void release() {
        if (null != folders) {
            folders.clear();
            folders = null;
        }
        if (null != folderChangeListeners) {
            folderChangeListeners.clear();
            folderChangeListeners = null;
        }
        if (null != classificationListeners) {
            classificationListeners.clear();
            classificationListeners = null;
        }
        if (null != recordsByFolder) {
            synchronized (recordsByFolder) {
                recordsByFolder.clear();
            }
        }
        if (null != wasteRecords) {
            synchronized (wasteLock) {
                wasteRecords.clear();
            }
        }
        if (null != loadDisposable && !loadDisposable.isDisposed()) {
            loadDisposable.dispose();
            loadDisposable = null;
        }
        currentFolderId = "";
        defaultFolder = null;
        instance = null;
    }

    /**
     * Clears per-user state while keeping the object and its listeners. folders stays empty,
     * without even the default entry, until loadFolders runs again.
     */
    public void reset() {
        currentFolderId = "";
        if (null != folders) folders.clear();
        synchronized (recordsByFolder) {
            recordsByFolder.clear();
        }
        folderMap.clear();
        classificationDone = false;
        AppLogger.error("classificationRecordsByFolder", classificationDone + "");
        AIOrganizeManager.getInstance().onLogout();
        synchronized (wasteLock) {
            if (null != wasteRecords) wasteRecords.clear();
        }
        if (null != loadDisposable && !loadDisposable.isDisposed()) {
            loadDisposable.dispose();
            loadDisposable = null;
        }
    }

    /**
     * 通知 classificationOver 监听器
     */
    public void notifyClassificationOver(boolean ok) {
        AppLogger.error("classificationRecordsByFolder", ok + "");
        // Stored before notifying, so listeners that call isClassificationDone see the new value.
        classificationDone = ok;
        // Iterating a copy lets a listener add or remove listeners during the callback, and the
        // try block keeps one failing listener from stopping the rest.
        List<ClassificationOverListener> snapshot = new ArrayList<>(classificationListeners);
        for (ClassificationOverListener listener : snapshot) {
            if (listener != null) {
                try {
                    listener.onClassificationOver();
                } catch (Exception e) {
                    AppLogger.error("FolderManager", "通知 classificationOver 监听器时发生异常: " + e.getMessage());
                    e.printStackTrace();
                }
            }
        }
    }

    public void switchFolder(String folderId) {
        // Switching to the folder that is already current does nothing and notifies no one.
        if (!currentFolderId.equals(folderId)) {
            currentFolderId = folderId;
            AppLogger.debug(TAG, "切换文件夹: " + folderId);
            for (FolderChangeListener folderChangeListener : folderChangeListeners
            ) {
                if (folderChangeListener != null) {
                    folderChangeListener.onFolderSwitched();
                }
            }
        }
    }

    public void notifyMoveListeners() {
        for (MoveListener moveListener : moveListeners
        ) {
            if (moveListener != null) {
                moveListener.onMove();
            }
        }
    }

    /**
     * Sets each listed folder's count to the size of its list, or 0 when it has none; the default
     * folder's count is the size of the "" list. The lock is reentrant, so callers that already
     * hold it can call this.
     */
    public void updateFileCounts() {
        if (folders == null || folders.isEmpty()) {
            return;
        }
        synchronized (recordsByFolder) {
            for (FolderInfo folder : folders) {
                String folderId = folder.getFolderId();
                List<RecordInfo> records = recordsByFolder.get(folderId);
                if (records != null) {
                    folder.setFileCount(records.size());
                } else {
                    folder.setFileCount(0);
                }
            }
        }
    }

    /**
     * Copies only the name and color onto the listed folder with the same id. It persists the
     * passed object and notifies listeners even when no id matched.
     */
    public void updateFolder(FolderInfo folderInfo) {
        for (int i = 0; i < folders.size(); i++) {
            if (folders.get(i).getFolderId().equals(folderInfo.getFolderId())) {
                folders.get(i).setFolderName(folderInfo.getFolderName());
                folders.get(i).setFolderColor(folderInfo.getFolderColor());
            }
        }
        FolderInfoStore.getInstance().updateFolderInfo(folderInfo);
        for (FolderChangeListener folderChangeListener : folderChangeListeners
        ) {
            if (folderChangeListener != null) {
                folderChangeListener.onFolderChanged();
            }
        }
    }

    /**
     * Null listeners and listeners already registered are ignored, so each one is called at most
     * once per event.
     */
    public void addOnClassificationOverChangeListener(ClassificationOverListener listener) {
        if (listener != null && !classificationListeners.contains(listener)) {
            classificationListeners.add(listener);
        }
    }

    /**
     * Same duplicate and null rule as the other add methods.
     */
    public void addOnFolderChangeListener(FolderChangeListener listener) {
        if (listener != null && !folderChangeListeners.contains(listener)) {
            folderChangeListeners.add(listener);
        }
    }

    public void addOnMoveListener(MoveListener listener) {
        if (listener != null && !moveListeners.contains(listener)) {
            moveListeners.add(listener);
        }
    }

    /**
     * A null or empty folder id becomes "", so the record stays only in the default list and is
     * removed from every named folder.
     */
    public void addRecord(RecordInfo record) {
        String folderId = record.getFolderId();
        if (TextUtils.isEmpty(folderId)) {
            folderId = "";
        }
        addRecordToFolder(folderId, record);
    }

    /**
     * Full rebuild. Every existing list is emptied but kept in the map, the "" list gets all
     * records in the given order, and each record with a folder id is added to that folder's list.
     * File counts and classificationDone are not changed here.
     */
    public void classifyRecords(List<RecordInfo> records) {
        if (records != null && !records.isEmpty()) {
            AppLogger.error("classificationRecordsByFolder", "----------------" + records.size());
            synchronized (recordsByFolder) {
                for (List<RecordInfo> folderRecords : recordsByFolder.values()) {
                    if (null != folderRecords) {
                        folderRecords.clear();
                    }
                }
                // Example: records A (folder f1) and B (no folder) give "" -> [A, B] and f1 ->
                // [A].
                recordsByFolder.computeIfAbsent("", k -> createEmptyRecordList(k))
                        .addAll(records);
                for (RecordInfo record : records) {
                    if (!TextUtils.isEmpty(record.getFolderId())) {
                        List<RecordInfo> folderRecords = recordsByFolder.computeIfAbsent(record.getFolderId(),
                                k -> createFolderRecordList(k));
                        // Unlike addRecordToFolder, no sorting happens here, so the input order is
                        // kept.
                        if (!folderRecords.contains(record)) {
                            folderRecords.add(record);
                        }
                    }
                }
            }
        } else {
            // Null or empty input only empties the lists; the folder keys stay in the map.
            AppLogger.error("classificationRecordsByFolder", "----------------0");
            synchronized (recordsByFolder) {
                for (List<RecordInfo> folderRecords : recordsByFolder.values()) {
                    if (null != folderRecords) {
                        folderRecords.clear();
                    }
                }
            }
            AppLogger.error("classificationRecordsByFolder", classificationDone + "");
        }
    }

    /**
     * This factory, like createFolderRecordList, createRecordListFor, createCurrentRecordList and
     * createEmptyList, ignores the key and returns a new mutable list.
     */
    private static List createEmptyRecordList(String k) {
        return new ArrayList<>();
    }

    private static List createFolderRecordList(String k) {
        return new ArrayList<>();
    }

    public boolean deleteFolder(String folderId) {
        // The default folder id "" cannot be deleted.
        if (TextUtils.isEmpty(folderId) || "".equals(folderId)) {
            WzhLog.w(TAG, "不能删除默认文件夹");
            return false;
        }
        FolderInfo target = null;
        Iterator<FolderInfo> it = folders.iterator();
        while (it.hasNext()) {
            FolderInfo folder = it.next();
            if (folderId.equals(folder.getFolderId())) {
                target = folder;
                break;
            }
        }
        // Removes the folder, its record list and its stored entry. The recordings stay in the ""
        // list and keep their folder id field.
        if (target != null) {
            folders.remove(target);
            synchronized (recordsByFolder) {
                recordsByFolder.remove(folderId);
            }
            // If the deleted folder was being viewed, the view falls back to the default, and
            // onFolderSwitched fires before onFolderChanged.
            if (currentFolderId.equals(folderId)) {
                switchFolder("");
            }
            FolderInfoStore.getInstance().deleteByFolderId(folderId);
            AppLogger.debug(TAG, "删除文件夹成功: " + target.getFolderName());
            for (FolderChangeListener folderChangeListener : folderChangeListeners
            ) {
                if (folderChangeListener != null) {
                    folderChangeListener.onFolderChanged();
                }
            }
            return true;
        }
        return false;
    }

    public void removeOnClassificationOverChangeListener(ClassificationOverListener listener) {
        if (listener != null) {
            classificationListeners.remove(listener);
        }
    }

    public void removeOnFolderChangeListener(FolderChangeListener listener) {
        if (listener != null) {
            folderChangeListeners.remove(listener);
        }
    }

    public void removeOnMoveListener(MoveListener listener) {
        if (listener != null) {
            moveListeners.remove(listener);
        }
    }

    /**
     * Removes the record from the all-recordings list and, when folderId is set, from that one
     * folder. Other folders are not searched, so the caller must pass the folder the record was
     * in.
     */
    public void removeRecordFromFolder(String folderId, RecordInfo record) {
        synchronized (recordsByFolder) {
            List<RecordInfo> defaultFolderRecords = recordsByFolder.get("");
            if (defaultFolderRecords != null) {
                defaultFolderRecords.remove(record);
            }
            if (!TextUtils.isEmpty(folderId)) {
                List<RecordInfo> folderRecords = recordsByFolder.get(folderId);
                if (folderRecords != null) {
                    folderRecords.remove(record);
                }
            }
            updateFileCounts();
        }
    }

    /**
     * Returns a new list that callers may change; the FolderInfo objects inside it are shared.
     */
    public List<FolderInfo> getFolders(boolean includeDefault) {
        List<FolderInfo> result = new ArrayList<>();
        if (includeDefault) {
            result.addAll(folders);
        } else {
            for (FolderInfo folder : folders) {
                if (!folder.getFolderId().equals("")) {
                    result.add(folder);
                }
            }
        }
        return result;
    }

    public FolderInfo getCurrentFolder() {
        return findFolder(currentFolderId);
    }

    public String getCurrentFolderId() {
        return currentFolderId;
    }

    /**
     * Unknown ids fall back to the default folder rather than null. folderId must not be null,
     * because equals is called on it.
     */
    public FolderInfo findFolder(String folderId) {
        for (FolderInfo folder : folders) {
            if (folderId.equals(folder.getFolderId())) {
                return folder;
            }
        }
        return defaultFolder;
    }

    public void removeWasteRecord(RecordInfo info) {
        if (null != info) {
            synchronized (wasteLock) {
                // Matches by identity or by an equal non-null file id, so a different object for
                // the same file is removed as well.
                wasteRecords.removeIf((r) -> isSameFile(info, r));
            }
        }
    }

    private static boolean isSameFile(RecordInfo info, RecordInfo r) {
        return info == r || (info.getFileId() != null && info.getFileId().equals(r.getFileId()));
    }

    public List<RecordInfo> getRecordsOfFolder(String folderId) {
        synchronized (recordsByFolder) {
            // Creates and keeps an empty list for an unknown id. The live map entry is returned,
            // not a copy.
            return recordsByFolder.computeIfAbsent(folderId, k -> createRecordListFor(k));
        }
    }

    private static List createRecordListFor(String k) {
        return new ArrayList<>();
    }

    private static List createCurrentRecordList(String k) {
        return new ArrayList<>();
    }

    public List<RecordInfo> getCurrentRecords() {
        synchronized (recordsByFolder) {
            // Returns the same live list as getRecordsOfFolder(currentFolderId);
            // refreshWasteAudioList filters this list.
            return recordsByFolder.computeIfAbsent(currentFolderId,
                    k -> createCurrentRecordList(k));
        }
    }

    static boolean isWasteOrigin(int origin) {
        // Example: origin 7 or 16 qualifies, and origin 2 does not.
        return origin == 1
                || origin == ORIGIN_CODE_6
                || origin == ORIGIN_CODE_7
                || origin == ORIGIN_CODE_8
                || origin == ORIGIN_CODE_9
                || origin == 16
                || origin == ORIGIN_CODE_10
                || origin == ORIGIN_CODE_11
                || origin == ORIGIN_CODE_12
                || origin == ORIGIN_CODE_13;
    }

    /**
     * 收集废音频
     */
    public void filterWasteAudio(List<RecordInfo> recordInfos) {
        // wasteLock is held for the whole pass, so concurrent runs cannot interleave their clear
        // and add steps. The list is cleared first, so empty input leaves no waste.
        synchronized (wasteLock) {
            WzhLog.e(TAG, "筛选废音频开始");
            WzhLog.e(TAG, Thread.currentThread().getName());
            if (wasteRecords == null) {
                wasteRecords = new ArrayList<>();
            }
            wasteRecords.clear();
            if (recordInfos == null || recordInfos.isEmpty()) {
                return;
            }
            // 初始化随记路径（只执行一次）
            if (wastePath == null) {
                try {
                    wastePath = AppConfig.getRecorderPath('0');
                } catch (Exception e) {
                    WzhLog.e(TAG, "获取随记文件路径失败: " + e.getMessage());
                    // A failed lookup stores "", so the lookup is not retried and the note-file
                    // pass is skipped.
                    wastePath = "";
                }
            }
            // 遍历副本
            List<RecordInfo> recordsCopy;
            // Copying under the map lock keeps classifyRecords or addRecordToFolder from changing
            // a live map list, such as the one from getCurrentRecords, during the copy.
            synchronized (recordsByFolder) {
                recordsCopy = new ArrayList<>(recordInfos);
            }
            // 第一遍：按基本属性收集废音频，并收集待做随记检查的候选记录
            List<RecordInfo> candidateRecords = new ArrayList<>();
            for (RecordInfo record : recordsCopy) {
                // A qualifying record is added right away. Records without an order id are also
                // queued so the note-file pass can take them out again.
                if (collectWasteRecord(record, candidateRecords)) {
                    wasteRecords.add(record);
                }
            }
            // 第二遍：检查随记文件，排除有随记的记录
            if (!candidateRecords.isEmpty()) {
                // This must run after the first pass, because it removes entries from
                // wasteRecords.
                removeRecordsWithNotes(candidateRecords);
            }
            WzhLog.e(TAG, "筛选废音频完成，共 " + wasteRecords.size() + " 个");
        }
    }

    /**
     * 根据记录的属性判断是否为废音频
     * <p>
     * 条件包括：
     * 1. 音频时长 < 60 秒
     * 2. 来源为指定类型
     * 3. 无图片
     * 4. 订单状态不是 "1" 或 "3"
     * 5. 有订单时无随记；无订单时没有图片数据，并加入候选记录等待随记文件检查
     */
    private boolean collectWasteRecord(RecordInfo record, List<RecordInfo> candidateRecords) {
        if (record == null) {
            return false;
        }

        // 1. 音频时长必须小于 60 秒
        long durationMs = record.getDuration();
        // Example: 59999 ms passes this check, and exactly 60000 ms is rejected.
        if (durationMs >= 60000) {
            return false;
        }

        // 2. 仅收集指定来源的记录
        int origin = record.getOrigin();
        if (!isWasteOrigin(origin)) {
            return false;
        }

        // 3. 有图片的记录不收集为废音频
        List<MediaItem> imageList = record.getImageList();
        if (imageList != null && !imageList.isEmpty()) {
            return false;
        }

        // 4. 订单状态为 "1" 或 "3" 的记录不收集为废音频
        String orderState = record.getOrderState();
        if ("1".equals(orderState) || "3".equals(orderState)) {
            return false;
        }

        // 5. 有订单的记录：无随记即为废音频，不进入随记文件检查
        String orderId = record.getOrderId();
        // A record with an order id is decided by suijiCount alone and never reaches the picture
        // or note-file checks. For example, "2" keeps the record, while null, "" or "0" marks it
        // as waste.
        if (!TextUtils.isEmpty(orderId)) {
            String suijiCount = record.getSuijiCount();
            return TextUtils.isEmpty(suijiCount) || "0".equals(suijiCount);
        }

        // 6. 检查是否有图片（查询 PictureDataManager）
        String recordId = record.getFileId();
        if (!TextUtils.isEmpty(recordId)) {
            // Pictures that PictureDataManager knows for this file id also keep the record, even
            // when its own image list is empty.
            Collection pictures = PictureDataManager.getInstance().queryPictures(recordId);
            if (pictures != null && !pictures.isEmpty()) {
                // 有图片，不是废音频
                return false;
            }
        }

        // 基本属性符合，收集为候选记录（待随记检查）
        candidateRecords.add(record);
        // Returning true puts the record into wasteRecords now, and it is removed later only if a
        // note file exists.
        return true;
    }

    /**
     * 批量检查随记文件，并从 wasteRecords 列表中移除有随记的记录
     */
    private void removeRecordsWithNotes(List<RecordInfo> records) {
        // With no note path, the candidates stay in the waste list without being checked.
        if (TextUtils.isEmpty(wastePath) || records.isEmpty()) {
            return;
        }
        for (RecordInfo record : records) {
            String fileId = record.getFileId();
            if (!TextUtils.isEmpty(fileId) && this.hasNoteFile(fileId)) {
                wasteRecords.remove(record);
            }
        }
    }

    /**
     * 废音频筛选的异步流程（由 refreshWasteAudioList 调用）
     */
    private void subscribeWasteFilter(List<RecordInfo> recordInfos, FilterCallback callback) {
        if (loadDisposable != null && !loadDisposable.isDisposed()) {
            loadDisposable.dispose();
        }
        // Filtering runs on an io thread and the callback on the main thread. An error hands the
        // callback an empty list rather than leaving it uncalled.
        loadDisposable = Observable.<List<RecordInfo>>create(emitter -> emitWasteRecords(recordInfos, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<RecordInfo>>() {
                    @Override
                    public void accept(List<RecordInfo> wasteList) throws Exception {
                        if (callback != null) {
                            callback.onWasteFiltered(wasteList);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        WzhLog.e(TAG, "筛选废音频时发生异常: " + throwable.getMessage());
                        throwable.printStackTrace();
                        if (callback != null) {
                            callback.onWasteFiltered(new ArrayList<>());
                        }
                    }
                });
    }

    /**
     * Disposal is checked under wasteLock so that a cancelled run does not overwrite the list. The
     * copy is taken in the same lock hold, so a later run cannot change it before it is emitted.
     */
    private void emitWasteRecords(List<RecordInfo> records, ObservableEmitter<List<RecordInfo>> emitter) throws Exception {
        List<RecordInfo> result;
        synchronized (wasteLock) {
            if (emitter.isDisposed()) return;
            filterWasteAudio(records);
            result = getWasteRecords();
        }
        emitter.onNext(result);
        emitter.onComplete();
    }

    /**
     * 刷新废音频列表
     */
    public void refreshWasteAudioList(FilterCallback callback) {
        // Disposing before the records are read stops an older run from delivering stale results
        // to its callback.
        if (loadDisposable != null && !loadDisposable.isDisposed()) {
            loadDisposable.dispose();
        }
        List<RecordInfo> recordInfos = getCurrentRecords();
        subscribeWasteFilter(recordInfos, callback);
    }

    /**
     * Returns a copy, so callers can iterate it while a new filter pass runs.
     */
    public List<RecordInfo> getWasteRecords() {
        synchronized (wasteLock) {
            if (wasteRecords == null) {
                wasteRecords = new ArrayList<>();
            }
            return new ArrayList<>(wasteRecords);
        }
    }

    private static List createEmptyList(String k) {
        return new ArrayList<>();
    }

    /**
     * Sorts newest first, so a larger startDate comes earlier. The difference goes through
     * Math.round into an int, and an exception while comparing treats the pair as equal. It locks
     * this instance, apart from the map lock that callers hold.
     */
    private synchronized void sortByStartDate(List<RecordInfo> list) {
        if (!CollectionUtils.isListEmpty(list)) {
            list.sort(new Comparator<RecordInfo>() {
                @Override
                public int compare(RecordInfo o1, RecordInfo o2) {
                    try {
                        int i = Math.round(o1.getStartDate() - o2.getStartDate());
                        if (i > 0) return -1;
                        if (i < 0) return 1;
                    } catch (Exception e) {
                    }
                    return 0;
                }
            });
        }
    }
}
