/*
 * Manages RecordInfo rows in the tjnewapp greenDAO session: lookups by file id, web file id, order
 * id, path, folder, remark name and user, plus inserts, replaces, single-column updates, and
 * deleting a record together with its documents, text file, images and picture rows. The session
 * is a static field shared by every instance and by getDaoSession, and each method that queries or
 * writes through it first refetches it from the application when it is null. Most methods catch
 * exceptions and report failure as false, null or an empty list. The update helpers turn lists
 * into JSON with Gson and all end in updateColumn, which rewrites one column of the rows matching
 * a file id with raw SQL.
 */
package app.cache;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.audio.ai.ChapterItem;
import com.elsavia.tjapp.config.AppConfig;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.RspImage;
import com.elsavia.tjapp.entity.response.RecordInfo;
import com.elsavia.tjapp.greendao.gen.RecordInfoDao;
import com.iflytek.common.log.WzhLog;
import com.elsavia.tjapp.utils.system.LocalFileUtils;
import com.elsavia.tjapp.utils.system.FileUtils4;

import app.editor.ChapterQuickView;
import app.editor.ImageUtils;
import app.editor.KeywordEntry;

import app.data2.RecordManager;
import app.greendao.DaoSession;
import app.storage.StorageUtils;

import record.RecordFileCleaner;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * 各种数据库操作manager
 *
 */
public class RecordInfoManager {
    private static final String TAG = "g";
    /**
     * Static, so constructing any instance or calling setSession on any instance changes the
     * session that all of them use.
     */
    private static DaoSession session;

    private static volatile RecordInfoManager instance;


    public RecordInfoManager() {
        session = ElsaviaTjApplication.getInstance().getTjnewappSession();
    }


    public void setSession(DaoSession daoSession) {
        session = daoSession;
    }

    /**
     * Package-visible accessor used inside the insertOrReplaceAll transaction body; it reads the
     * static field when the body runs.
     */
    static DaoSession getDaoSession() {
        return session;
    }

    /**
     * Double-checked locking: the volatile field lets the unsynchronised first check see a fully
     * built object, and the second check inside the lock stops two threads from both constructing
     * one.
     */
    public static RecordInfoManager getInstance() {

        if (instance == null) {
            synchronized (RecordInfoManager.class) {
                if (instance == null) {
                    instance = new RecordInfoManager();
                }
            }
        }
        return instance;
    }


    /**
     * The text is written as given; updateKeywordsList is the caller that passes JSON.
     */
    public boolean updateKeywords(String fileId, String keywords) {
        return updateColumn(fileId, RecordInfoDao.Properties.Keywords.columnName, keywords);
    }

    /**
     * Gson writes an empty list as [] and a null list as the text null, and that string is what
     * gets stored.
     */
    public boolean updateKeywordsList(String fileId, List<KeywordEntry> list) {
        Gson gson = new Gson();
        String keywords = gson.toJson(list);
        return updateKeywords(fileId, keywords);
    }

    /**
     * The second argument goes into the AutoTranStatus column, whatever its parameter name says.
     */
    public boolean updateAutoTranStatus(String fileId, String keywords) {
        return updateColumn(fileId, RecordInfoDao.Properties.AutoTranStatus.columnName, keywords);
    }

    public boolean updateRecordLc(String fileId, String lcvalue) {
        return updateColumn(fileId, RecordInfoDao.Properties.RecordLc.columnName, lcvalue);
    }

    /**
     * Each RspImage is turned into an image bean by ImageUtils.toImageBean and the whole list is
     * stored as JSON in the Images column; a null input stores []. The JSON is returned whatever
     * updateColumn reports.
     */
    public String updateImages(String fileId, List<RspImage> rspImages) {
        Gson gson = new Gson();
        List<Object> imageDatas = new ArrayList<>();
        if (rspImages != null) {
            for (int i = 0; i < rspImages.size(); i++) {
                RspImage image = rspImages.get(i);
                imageDatas.add(ImageUtils.toImageBean(image));
            }
        }
        String images = gson.toJson(imageDatas);
        updateColumn(fileId, RecordInfoDao.Properties.Images.columnName, images);
        return images;
    }

    /**
     * Loads the single row for this file id, sets the three fields on the entity and writes the
     * whole entity back through saveRecord. False when no row matches; unique throws when several
     * rows share the id, and the catch turns that into false too.
     */
    public boolean updateTranslation(String fileId, String originLan, String translateLan, String autoTranStatus) {
        if (session == null) {
            session = ElsaviaTjApplication.getInstance().getTjnewappSession();
        }
        boolean isSuccess = false;
        if (session != null) {
            try {
                RecordInfo result = session.getRecordInfoDao().queryBuilder()
                        .where(RecordInfoDao.Properties.FileId.eq(fileId)).unique();
                if (result != null) {
                    result.setOriginLan(originLan);
                    result.setTranslateLan(translateLan);
                    result.setAutoTranStatus(autoTranStatus);
                    isSuccess = saveRecord(result);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isSuccess;
    }

    /**
     * Copies the record's user id onto every row that has its file id; the result of the update is
     * not passed back.
     */
    public void updateUserId(RecordInfo recordInfo) {
        updateColumn(recordInfo.getFileId(), RecordInfoDao.Properties.UserId.columnName, recordInfo.getUserId());
    }

    /**
     * 删除录音文件
     *
     * @param fileId
     * @return
     */
    public boolean deleteByFileId(String fileId) {
        if (session == null) {
            session = ElsaviaTjApplication.getInstance().getTjnewappSession();
        }
        if (session != null) {
            try {
                // The rows go first, then the UserExtraInfoCache entry for the same id; true is
                // returned once both calls finish, whether or not any row existed.
                session.getRecordInfoDao().queryBuilder()
                        .where(RecordInfoDao.Properties.FileId.eq(fileId))
                        .buildDelete().executeDeleteWithoutDetachingEntities();

                UserExtraInfoCache.getInstance().deleteByFileId(fileId);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 删除文件
     *
     * @param orderId
     * @return
     */
    public boolean deleteByOrderId(String orderId) {
        if (session == null) {
            session = ElsaviaTjApplication.getInstance().getTjnewappSession();
        }
        if (session != null) {
            try {
                // Only record rows are removed here; unlike deleteByFileId, UserExtraInfoCache is
                // left alone. True even when no row had this order id.
                session.getRecordInfoDao().queryBuilder()
                        .where(RecordInfoDao.Properties.OrderId.eq(orderId))
                        .buildDelete()
                        .executeDeleteWithoutDetachingEntities();
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 删除原文，译文，图片和数据库
     *
     * @param mRecordInfo
     * @return
     */
    public boolean deleteRecord(RecordInfo mRecordInfo) {
        if (mRecordInfo == null) {
            return false;
        }
        try {
            // Origin is compared as text, so an origin of 7 gives "7" and takes this branch. For
            // origins 6 to 9, deleteRecordAndFile gets false. With a non-empty path, the local
            // text, image files, picture rows and file-list entry are always removed, but the
            // document and record files only when no other record is left on the same path.
            if (TextUtils.equals("6", String.valueOf(mRecordInfo.getOrigin()))
                    || TextUtils.equals("7", String.valueOf(mRecordInfo.getOrigin()))
                    || TextUtils.equals("8", String.valueOf(mRecordInfo.getOrigin()))
                    || TextUtils.equals("9", String.valueOf(mRecordInfo.getOrigin()))) {
                boolean isDelete = RecordManager.getInstance().deleteRecordAndFile(mRecordInfo, false);
                if (isDelete) {
                    if (!TextUtils.isEmpty(mRecordInfo.getPath())) {
                        List<RecordInfo> lst = RecordManager.getInstance().queryRecordList(mRecordInfo.getPath());
                        // A null or empty list means no record still points at this path, so the
                        // shared document and record files can be removed.
                        if (lst == null || lst.size() <= 0) {
                            //删除原文和翻译内容
                            deleteDocument(mRecordInfo);
                            RecordFileCleaner.deleteRecordFiles(mRecordInfo);
                        }
                        //本地文字删除
                        deleteLocalTxt(mRecordInfo.getPath());
                        RecordFileCleaner.deleteImages(mRecordInfo.getFileId());
                        PictureDataManager.getInstance().deletePicturesByFileId(mRecordInfo.getFileId());
                        app.filelist.RecordManager.getInstance().deleteRecord(mRecordInfo);
                    }
                    return true;
                }

            } else {
                boolean isDelSuss = false;
                // Origins 2 and 3 pass true only when the path is non-empty and starts with
                // StorageUtils.getStoragePath(). Every other origin outside 6 to 9 always passes
                // true.
                if (mRecordInfo.getOrigin() == Integer.parseInt("3") ||
                        mRecordInfo.getOrigin() == Integer.parseInt("2")) {
                    if (!TextUtils.isEmpty(mRecordInfo.getPath()) && mRecordInfo.getPath().startsWith(StorageUtils.getStoragePath())) {
                        isDelSuss = true;
                    }
                } else {
                    isDelSuss = true;
                }
                // The file-list entry is removed as soon as the delete succeeds, even with an
                // empty path. The document, image files, picture rows and local text file go only
                // when the path is non-empty.
                boolean isDelete = RecordManager.getInstance().deleteRecordAndFile(mRecordInfo, isDelSuss);
                if (isDelete) {
                    app.filelist.RecordManager.getInstance().deleteRecord(mRecordInfo);
                    if (!TextUtils.isEmpty(mRecordInfo.getPath())) {
                        //删除原文和翻译内容
                        deleteDocument(mRecordInfo);
                        RecordFileCleaner.deleteImages(mRecordInfo.getFileId());
                        PictureDataManager.getInstance().deletePicturesByFileId(mRecordInfo.getFileId());
                        //本地文字删除
                        deleteLocalTxt(mRecordInfo.getPath());
                    }
                    return true;
                }
            }


        } catch (Exception e) {
            WzhLog.e(TAG, "删除文件记录时发生异常: " + e.getMessage());
            e.printStackTrace();
        }
        // Reached when deleteRecordAndFile reports failure or after any exception, which is
        // logged.
        return false;
    }


    /**
     * 删除原文，译文，图片和数据库
     *
     * @param mRecordInfo
     * @return
     */
    public boolean removeRecord(RecordInfo mRecordInfo) {
        if (mRecordInfo == null) {
            return false;
        }
        try {
            // Follows deleteRecord step for step, except that neither branch removes the entry
            // from app.filelist.RecordManager.
            if (TextUtils.equals("6", String.valueOf(mRecordInfo.getOrigin()))
                    || TextUtils.equals("7", String.valueOf(mRecordInfo.getOrigin()))
                    || TextUtils.equals("8", String.valueOf(mRecordInfo.getOrigin()))
                    || TextUtils.equals("9", String.valueOf(mRecordInfo.getOrigin()))) {

                boolean isDelete = RecordManager.getInstance().deleteRecordAndFile(mRecordInfo, false);
                if (isDelete) {
                    if (!TextUtils.isEmpty(mRecordInfo.getPath())) {
                        List<RecordInfo> lst = RecordManager.getInstance().queryRecordList(mRecordInfo.getPath());
                        if (lst == null || lst.size() <= 0) {
                            //删除原文和翻译内容
                            deleteDocument(mRecordInfo);
                            RecordFileCleaner.deleteRecordFiles(mRecordInfo);
                        }
                        //本地文字删除
                        deleteLocalTxt(mRecordInfo.getPath());
                        RecordFileCleaner.deleteImages(mRecordInfo.getFileId());
                        PictureDataManager.getInstance().deletePicturesByFileId(mRecordInfo.getFileId());
                    }
                    return true;
                }

            } else {
                // Same storage-path rule as in deleteRecord: origins 2 and 3 pass true only for a
                // non-empty path under StorageUtils.getStoragePath().
                boolean isDelSuss = false;
                if (mRecordInfo.getOrigin() == Integer.parseInt("3") ||
                        mRecordInfo.getOrigin() == Integer.parseInt("2")) {
                    if (!TextUtils.isEmpty(mRecordInfo.getPath()) && mRecordInfo.getPath().startsWith(StorageUtils.getStoragePath())) {
                        isDelSuss = true;
                    }
                } else {
                    isDelSuss = true;
                }
                boolean isDelete = RecordManager.getInstance().deleteRecordAndFile(mRecordInfo, isDelSuss);
                if (isDelete) {
                    if (!TextUtils.isEmpty(mRecordInfo.getPath())) {
                        //删除原文和翻译内容
                        deleteDocument(mRecordInfo);
                        RecordFileCleaner.deleteImages(mRecordInfo.getFileId());
                        PictureDataManager.getInstance().deletePicturesByFileId(mRecordInfo.getFileId());
                        //本地文字删除
                        deleteLocalTxt(mRecordInfo.getPath());
                    }
                    return true;
                }
            }


        } catch (Exception e) {
            WzhLog.e(TAG, "删除文件记录时发生异常: " + e.getMessage());
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 插入数据
     *
     * @param recordInfo
     * @return
     */
    public boolean insertRecord(RecordInfo recordInfo) {

        try {
            if (session == null) {
                session = ElsaviaTjApplication.getInstance().getTjnewappSession();
            }
            if (session != null) {
                // Plain insert, so a row whose key already exists makes greenDAO throw, and the
                // catch reports false; saveRecord replaces instead.
                long ret = session.insert(recordInfo);
                if (ret != -1) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * 插入所有的录音记录
     *
     * @param records
     * @return
     */
    public boolean insertOrReplaceAll(final List<RecordInfo> records) {
        if (session == null) {
            session = ElsaviaTjApplication.getInstance().getTjnewappSession();
        }
        // Null or empty input returns true without touching the database.
        if (records == null || records.isEmpty()) {
            return true;
        }
        // All rows are written in one transaction. An exception from any insertOrReplace rolls the
        // whole batch back and reaches the caller, because this method has no catch. The body
        // reads the session through getDaoSession when it runs.
        session.getRecordInfoDao().getSession().runInTx(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < records.size(); i++) {
                    RecordInfo recordInfo = records.get(i);
                    getDaoSession().insertOrReplace(recordInfo);
                }
            }
        });
        return true;
    }


    /**
     * 将数据库中的fileId信息封装成list返回
     *
     * @return
     */
    public List<RecordInfo> queryByFileIds(List<String> fileids) {
        if (session == null) {
            session = ElsaviaTjApplication.getInstance().getTjnewappSession();
        }
        // Starts empty, so having no session or a failed query gives an empty list, not null.
        List<RecordInfo> lst = new ArrayList<>();
        if (session != null) {
            try {
                lst = session.getRecordInfoDao().queryBuilder()
                        .where(RecordInfoDao.Properties.FileId.in(fileids))
                        .list();
                return lst;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return lst;
    }

    /**
     * 实时文件录音使用
     * 通过web_fileID查找文件录音的记录
     *
     * @return
     */
    public RecordInfo queryMachineByWebFileId(int source, String fileId) {
        if (session == null) {
            session = ElsaviaTjApplication.getInstance().getTjnewappSession();
        }
        if (session != null) {
            // Source 2 always gives null, checked after the session has been fetched.
            if (source == 2) {
                return null;
            }
            try {
                QueryBuilder<RecordInfo> qb = session.getRecordInfoDao().queryBuilder();
                WhereCondition condition = RecordInfoDao.Properties.WebFileId.eq(fileId);
                List<RecordInfo> recordList = qb.where(condition).list();
                // Returns the first row in query order that is a machine record or has no order
                // id; null when none qualifies or the query fails.
                for (int i = 0; i < recordList.size(); i++) {
                    RecordInfo recordInfo = recordList.get(i);
                    if (recordInfo.isMachine() || TextUtils.isEmpty(recordInfo.getOrderId())) {
                        return recordInfo;
                    }
                }
                return null;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return null;
    }

    /**
     * 通过多种条件查找包含fileid数据，方便传入一个id就可以查询全部数据
     *
     * @param fileId
     * @return
     */
    public List<RecordInfo> queryAllRelated(String fileId) {
        List<RecordInfo> result = new ArrayList<>();
        // A null or empty id returns an empty list before any query runs.
        if (TextUtils.isEmpty(fileId)) {
            return result;
        }
        if (session == null) {
            session = ElsaviaTjApplication.getInstance().getTjnewappSession();
        }
        if (session != null) {
            try {
                // Runs four queries that treat the id as a file id, web file id, first audio file
                // id and order id, merging in that order. A row found by several queries appears
                // once, where it was first added. If a later query throws, the rows merged so far
                // are still returned.
                AbstractDao dao = session.getRecordInfoDao();
                // 按 FileId 查询
                List<RecordInfo> byFileId = dao.queryBuilder()
                        .where(RecordInfoDao.Properties.FileId.eq(fileId))
                        .list();
                mergeUniqueRecords(result, byFileId);

                //通过webFileId查找
                List<RecordInfo> byWebFileId = dao.queryBuilder()
                        .where(RecordInfoDao.Properties.WebFileId.eq(fileId))
                        .list();
                mergeUniqueRecords(result, byWebFileId);

                // 按 FirstAudioFileId 查询
                List<RecordInfo> byFirstAudioFileId = dao.queryBuilder()
                        .where(RecordInfoDao.Properties.FirstAudioFileId.eq(fileId))
                        .list();
                mergeUniqueRecords(result, byFirstAudioFileId);

                // 按 OrderId 查询
                List<RecordInfo> byOrderId = dao.queryBuilder()
                        .where(RecordInfoDao.Properties.OrderId.eq(fileId))
                        .list();
                mergeUniqueRecords(result, byOrderId);

                return result;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * 生成章节快速查看内容
     *
     * @return
     */
    public String saveChapterQuickViews(String fileId, long audioDuration, List<ChapterItem> chapterItemList) {
        // The number of chapter titles kept depends on whole minutes of audio: under 30 keeps 2,
        // 30 to 59 keeps 3, 60 to 89 keeps 4, 90 or more keeps 5. For example, 3,900,000 ms is 65
        // minutes, so 4 titles are kept.
        int size = 2;
        if (audioDuration / 60000 >= 90) {
            size = 5;
        } else if (audioDuration / 60000 >= 60) {
            size = 4;
        } else if (audioDuration / 60000 >= 30) {
            size = 3;
        }
        List<ChapterQuickView> quickViews = new ArrayList<>();

        // Only titles are carried over; chapterItemList must be non-null.
        for (int i = 0; i < chapterItemList.size(); i++) {
            quickViews.add(new ChapterQuickView(chapterItemList.get(i).getTitle()));
        }
        //这里不是排序，而是取到size范围的tabs,其他的获取不到
        quickViews = quickViews.subList(0, Math.min(size, quickViews.size()));
        Gson gson = new Gson();
        String quickViewString = gson.toJson(quickViews);
        // The same JSON is stored and returned; the result of updateColumn is ignored.
        updateColumn(fileId, RecordInfoDao.Properties.ChapterQuickViews.columnName, quickViewString);
        return quickViewString;
    }


    /**
     * 合并两个列表，避免重复
     *
     * @param result
     * @param list
     */
    private void mergeUniqueRecords(List<RecordInfo> result, List<RecordInfo> list) {
        // Rows with a null or empty file id are skipped, so they never reach the result.
        if (result == null || list == null) {
            return;
        }
        for (int j = 0; j < list.size(); j++) {
            RecordInfo info = list.get(j);
            if (info != null && !TextUtils.isEmpty(info.getFileId())) {
                boolean isExist = false;
                // Linear scan of result by file id; the first copy of a file id wins and later
                // ones are dropped.
                for (int i = 0; i < result.size(); i++) {
                    RecordInfo record = result.get(i);
                    if (record != null && info.getFileId().equals(record.getFileId())) {
                        isExist = true;
                        break;
                    }
                }
                if (!isExist) {
                    result.add(info);
                }
            }
        }
    }

    /**
     * 查找数据列表
     *
     * @return
     */
    public RecordInfo queryByFileId(String fileId) {
        if (session == null) {
            session = ElsaviaTjApplication.getInstance().getTjnewappSession();
        }
        RecordInfo result = null;
        if (session != null) {
            try {
                // unique throws when more than one row has this file id, and the catch then
                // returns null, the same as for no match.
                result = session.getRecordInfoDao().queryBuilder()
                        .where(RecordInfoDao.Properties.FileId.eq(fileId))
                        .unique();
                return result;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 查找数据列表
     *
     * @return
     */
    public RecordInfo queryByOrderId(String orderId) {
        if (session == null) {
            session = ElsaviaTjApplication.getInstance().getTjnewappSession();
        }
        List<RecordInfo> result = null;
        if (session != null) {
            try {
                result = session.getRecordInfoDao().queryBuilder()
                        .where(RecordInfoDao.Properties.OrderId.eq(orderId))
                        .list();
                // Several rows may share an order id; with no ordering applied, the first row the
                // query returns is chosen.
                if (result.size() == 0) {
                    return null;
                }
                return result.get(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }


    /**
     * 查找数据列表
     *
     * @return
     */
    public List<RecordInfo> queryByPath(String path) {
        if (session == null) {
            session = ElsaviaTjApplication.getInstance().getTjnewappSession();
        }
        List<RecordInfo> result = new ArrayList<>();
        if (session != null) {
            try {
                // An empty list, never null, comes back with no session or on failure.
                result = session.getRecordInfoDao().queryBuilder()
                        .where(RecordInfoDao.Properties.Path.eq(path))
                        .list();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 查找数据列表
     *
     * @return
     */
    public List<RecordInfo> queryByRemarkName(String remarkName, String audioType) {

        if (session == null) {
            session = ElsaviaTjApplication.getInstance().getTjnewappSession();
        }


        // An empty audioType matches every type, "audio" and "file" match theirs (remark name
        // ignored); any other value, including null, returns null. The remark name matches as a LIKE substring, so % and _ inside it act as wildcards. An empty
        // name returns every row, newest StartDate first.
        if ("".equals(audioType)) {
            if (session != null) {
                QueryBuilder<RecordInfo> qb = session.getRecordInfoDao().queryBuilder();
                if (!TextUtils.isEmpty(remarkName)) {
                    WhereCondition condition = RecordInfoDao.Properties.RemarkName.like("%" + remarkName + "%");
                    qb.where(condition);
                }
                // Unlike queryByRemarkNameAndType, the name matches anywhere in the remark, not
                // only as the whole remark.
                return qb.orderDesc(RecordInfoDao.Properties.StartDate).list();
            }
        } else if ("congress".equalsIgnoreCase(audioType)) {

        } else if ("audio".equals(audioType)) {
            // Audio is every record whose file type is not "file", as RecordInfo.isAudio has it.
            if (session != null) {
                return session.getRecordInfoDao().queryBuilder()
                        .whereOr(RecordInfoDao.Properties.FileType.isNull(), RecordInfoDao.Properties.FileType.notEq("file"))
                        .orderDesc(RecordInfoDao.Properties.StartDate).list();
            }
        } else if ("file".equals(audioType)) {
            if (session != null) {
                return session.getRecordInfoDao().queryBuilder()
                        .where(RecordInfoDao.Properties.FileType.eq("file"))
                        .orderDesc(RecordInfoDao.Properties.StartDate).list();
            }
        }
        // Also reached for "congress" (compared ignoring case) and whenever the session is null.
        return null;
    }

    /**
     * 查找数据列表,通过path查找数据，按照时间排序
     *
     * @return
     */
    public List<RecordInfo> queryByPathOrdered(String remarkName) {

        if (session == null) {
            session = ElsaviaTjApplication.getInstance().getTjnewappSession();
        }
        List<RecordInfo> lst = null;
        if (session != null) {
            try {
                QueryBuilder<RecordInfo> qb = session.getRecordInfoDao().queryBuilder();
                // The argument is compared with the Path column; a null or empty one lists every
                // row, newest StartDate first. Null comes back on no session or an exception.
                if (!TextUtils.isEmpty(remarkName)) {
                    qb.where(RecordInfoDao.Properties.Path.eq(remarkName));
                }
                lst = qb.orderDesc(RecordInfoDao.Properties.StartDate).list();
                return lst;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 查找数据列表,通过folderId查找文件录音文件，按照时间排序
     *
     * @return
     */
    public List<RecordInfo> queryByFolderId(String folderId) {

        if (session == null) {
            session = ElsaviaTjApplication.getInstance().getTjnewappSession();
        }
        if (session != null) {
            try {
                // Rows of this folder, newest StartDate first; null rather than an empty list on
                // failure or with no session.
                QueryBuilder<RecordInfo> qb = session.getRecordInfoDao().queryBuilder();
                WhereCondition condition = RecordInfoDao.Properties.FolderId.eq(folderId);
                qb.where(condition);
                return qb.orderDesc(RecordInfoDao.Properties.StartDate).list();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 查找数据列表
     * 通过audioType，查找数据，按照时间排序
     *
     * @return
     */
    public List<RecordInfo> queryByRemarkNameAndType(String remarkName, int audioType) {

        if (session == null) {
            session = ElsaviaTjApplication.getInstance().getTjnewappSession();
        }
        // Types 1 and 2 run the same query: an exact remark-name match, or every row when the name
        // is empty, newest first. Any other type, or no session, gives null.
        if (audioType == 1) {
            if (session != null) {
                QueryBuilder<RecordInfo> qb = session.getRecordInfoDao().queryBuilder();
                if (!TextUtils.isEmpty(remarkName)) {
                    WhereCondition condition = RecordInfoDao.Properties.RemarkName.eq(remarkName);
                    qb.where(condition);
                }
                return qb.orderDesc(RecordInfoDao.Properties.StartDate).list();
            }
        }
        if (audioType == 2) {
            if (session != null) {
                QueryBuilder<RecordInfo> qb = session.getRecordInfoDao().queryBuilder();
                if (!TextUtils.isEmpty(remarkName)) {
                    WhereCondition condition = RecordInfoDao.Properties.RemarkName.eq(remarkName);
                    qb.where(condition);
                }
                return qb.orderDesc(RecordInfoDao.Properties.StartDate).list();
            }
        }

        return null;
    }

    /**
     * 查询订单状态为4的记录
     *
     * @return
     */
    public List<RecordInfo> queryCompletedOrders(String useId) {

        if (session == null) {
            session = ElsaviaTjApplication.getInstance().getTjnewappSession();
        }
        List<RecordInfo> result = new ArrayList<>();
        if (session != null) {
            try {
                // The two where calls are combined with AND, so a row must also belong to this
                // user; an empty list on failure.
                result = session.getRecordInfoDao().queryBuilder()
                        .where(RecordInfoDao.Properties.OrderState.eq("4"))
                        .where(RecordInfoDao.Properties.UserId.eq(useId))
                        .orderDesc(RecordInfoDao.Properties.StartDate)
                        .list();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }


    /**
     * 保存record
     *
     * @param mRecordInfo
     * @return
     */
    public boolean saveRecord(RecordInfo mRecordInfo) {
        try {
            if (session == null) {
                session = ElsaviaTjApplication.getInstance().getTjnewappSession();
            }
            if (session != null) {
                // insertOrReplace creates the row or overwrites the one with the same key, so this
                // serves both inserts and whole-entity updates such as updateTranslation's.
                session.insertOrReplace(mRecordInfo);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            WzhLog.e(TAG, e.getLocalizedMessage());
        }
        return false;
    }

    public boolean updateColumn(String fileId, String fildName, Object fildClm) {
        if (session == null) {
            session = ElsaviaTjApplication.getInstance().getTjnewappSession();
        }
        try {
            if (session != null) {
                String sql = "UPDATE RECORD_INFO SET " + fildName + "=? WHERE "
                        + RecordInfoDao.Properties.FileId.columnName
                        + "=?";
                session.getDatabase().execSQL(sql, new Object[]{fildClm, fileId});
                return true;
            }
        } catch (Exception e) {
            WzhLog.e("updateAudio", e.getLocalizedMessage());
        }
        return false;
    }

    /**
     * 删除原文和翻译内容
     *
     * @param recordInfo
     */
    private void deleteDocument(RecordInfo recordInfo) {
        try {
            // Removes the folder kept for this file id under the current account's user id; a
            // failure is only logged.
            FileUtils4.deleteFolder(recordInfo.getFileId(), AccountManager.getInstance().getmUserid());
        } catch (Exception e) {
            WzhLog.e(TAG, "删除文档失败: " + e.getMessage());
        }
    }

    private void deleteLocalTxt(String audioPath) {
        try {
            if (TextUtils.isEmpty(audioPath)) {
                return;
            }
            // Cuts as many characters as AppConfig.lybExtension has from the end and appends
            // AppConfig.txtExtension. A path shorter than that extension throws, and the catch
            // only logs it.
            String localPath = audioPath.substring(0, audioPath.length() - AppConfig.lybExtension.length()) + AppConfig.txtExtension;
            LocalFileUtils.deleteFile(localPath);
        } catch (Exception e) {
            WzhLog.e(TAG, "删除本地txt文件失败: " + e.getMessage());
        }
    }


    /**
     * Deletes every row of the record table. False with no session or on an exception.
     */
    public boolean clear() {
        try {
            if (session == null) {
                session = ElsaviaTjApplication.getInstance().getTjnewappSession();
            }
            if (session != null) {
                session.getRecordInfoDao().deleteAll();
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Every row of the record table; an empty list with no session or on an exception.
     */
    public List<RecordInfo> queryAll() {
        List<RecordInfo> result = new ArrayList<>();
        try {
            if (session == null) {
                session = ElsaviaTjApplication.getInstance().getTjnewappSession();
            }
            if (session != null) {
                // Copied into a fresh list, so callers may change the result without affecting the
                // DAO's own list.
                result.addAll(session.getRecordInfoDao().loadAll());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
