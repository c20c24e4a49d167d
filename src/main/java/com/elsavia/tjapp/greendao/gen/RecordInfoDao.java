/*
 * Maps RecordInfo objects to and from rows of the SQLite table RECORD_INFO through the greenDAO
 * base class AbstractDao. createTable and dropTable manage the schema, the two bindValues
 * overloads copy an entity's 46 fields into a prepared statement, and the two readEntity overloads
 * rebuild or refill an entity from a cursor row. All of these methods rely on one shared column
 * order: Property ordinal N is cursor column offset+N and statement parameter N+1. The entity has
 * no primary key (key type Void), so the key methods return null or false.
 */
package com.elsavia.tjapp.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.elsavia.tjapp.entity.response.RecordInfo;

import app.greendao.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "RECORD_INFO".
 */
public class RecordInfoDao extends AbstractDao<RecordInfo, Void> {

    /**
     * Table name used without quotes, while the SQL built in createTable and dropTable writes the
     * same name inside double quotes.
     */
    public static final String TABLENAME = "RECORD_INFO";

    /**
     * Properties of entity RecordInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds its ordinal, Java type, field name, primary-key flag and column
         * name. Every flag in this class is false, which agrees with the Void key type. The
         * ordinal must match the column's position in createTable and in readEntity. Here FILE_ID
         * is column 0, is read from cursor offset+0 and is bound to statement parameter 1.
         */
        public final static Property FileId = new Property(0, String.class, "fileId", false, "FILE_ID");
        /**
         * The long, int and boolean properties have NOT NULL columns. bindValues always binds them
         * and readEntity reads them without an isNull check.
         */
        public final static Property StartDate = new Property(1, long.class, "startDate", false, "START_DATE");
        public final static Property FileType = new Property(2, String.class, "fileType", false, "FILE_TYPE");
        public final static Property RemarkName = new Property(3, String.class, "remarkName", false, "REMARK_NAME");
        /**
         * Ordinal 4 goes to parameter 5 in bindValues and comes from cursor offset+4 in
         * readEntity. This shows the +1 shift between Property ordinals and SQLite's 1-based
         * parameter indexes.
         */
        public final static Property Duration = new Property(4, long.class, "duration", false, "DURATION");
        public final static Property Status = new Property(5, String.class, "status", false, "STATUS");
        public final static Property Size = new Property(6, long.class, "size", false, "SIZE");
        /**
         * Origin is an int field in an INTEGER column. It is widened to long by bindLong when
         * written and read back with cursor.getInt.
         */
        public final static Property Origin = new Property(7, int.class, "origin", false, "ORIGIN");
        public final static Property WebFileId = new Property(8, String.class, "webFileId", false, "WEB_FILE_ID");
        public final static Property Path = new Property(9, String.class, "path", false, "PATH");
        public final static Property CloudId = new Property(10, String.class, "cloudId", false, "CLOUD_ID");
        public final static Property OrderId = new Property(11, String.class, "orderId", false, "ORDER_ID");
        public final static Property UserId = new Property(12, String.class, "userId", false, "USER_ID");
        public final static Property OrderState = new Property(13, String.class, "orderState", false, "ORDER_STATE");
        public final static Property CloudState = new Property(14, String.class, "cloudState", false, "CLOUD_STATE");
        public final static Property OrderType = new Property(15, String.class, "orderType", false, "ORDER_TYPE");
        public final static Property AudioNum = new Property(16, String.class, "audioNum", false, "AUDIO_NUM");
        public final static Property Keywords = new Property(17, String.class, "keywords", false, "KEYWORDS");
        public final static Property Images = new Property(18, String.class, "images", false, "IMAGES");
        public final static Property ChapterQuickViews = new Property(19, String.class, "chapterQuickViews", false, "CHAPTER_QUICK_VIEWS");
        /**
         * SuijiCount is declared as String and stored as TEXT. SQLite therefore compares its
         * values as text in queries, so '10' sorts before '9'.
         */
        public final static Property SuijiCount = new Property(20, String.class, "suijiCount", false, "SUIJI_COUNT");
        public final static Property ChapterQuickViewCount = new Property(21, String.class, "chapterQuickViewCount", false, "CHAPTER_QUICK_VIEW_COUNT");
        public final static Property StartOrderTime = new Property(22, String.class, "startOrderTime", false, "START_ORDER_TIME");
        public final static Property Manual_transcript_tag = new Property(23, String.class, "manual_transcript_tag", false, "MANUAL_TRANSCRIPT_TAG");
        public final static Property Create_order_body = new Property(24, String.class, "create_order_body", false, "CREATE_ORDER_BODY");
        public final static Property Correct_duration = new Property(25, String.class, "correct_duration", false, "CORRECT_DURATION");
        /**
         * SynchronizeStatus is an int in a NOT NULL INTEGER column. It is always bound at
         * parameter 27 and read from offset+26.
         */
        public final static Property SynchronizeStatus = new Property(26, int.class, "synchronizeStatus", false, "SYNCHRONIZE_STATUS");
        public final static Property Sn = new Property(27, String.class, "sn", false, "SN");
        public final static Property A1FileName = new Property(28, String.class, "a1FileName", false, "A1_FILE_NAME");
        public final static Property Location = new Property(29, String.class, "location", false, "LOCATION");
        public final static Property OriginLan = new Property(30, String.class, "originLan", false, "ORIGIN_LAN");
        public final static Property TranslateLan = new Property(31, String.class, "translateLan", false, "TRANSLATE_LAN");
        public final static Property AutoTranStatus = new Property(32, String.class, "autoTranStatus", false, "AUTO_TRAN_STATUS");
        /**
         * Boolean properties are stored as INTEGER NOT NULL holding 1 or 0. bindValues converts
         * true to 1L, and readEntity turns any nonzero value back into true.
         */
        public final static Property SupportReTrans = new Property(33, boolean.class, "supportReTrans", false, "SUPPORT_RE_TRANS");
        public final static Property HotWord = new Property(34, String.class, "hotWord", false, "HOT_WORD");
        public final static Property RecordLc = new Property(35, String.class, "recordLc", false, "RECORD_LC");
        public final static Property FileSource = new Property(36, String.class, "fileSource", false, "FILE_SOURCE");
        public final static Property FirstAudioFileId = new Property(37, String.class, "firstAudioFileId", false, "FIRST_AUDIO_FILE_ID");
        public final static Property PreviewTextGenStatus = new Property(38, String.class, "previewTextGenStatus", false, "PREVIEW_TEXT_GEN_STATUS");
        public final static Property PreviewText = new Property(39, String.class, "previewText", false, "PREVIEW_TEXT");
        public final static Property PreviewTextSource = new Property(40, String.class, "previewTextSource", false, "PREVIEW_TEXT_SOURCE");
        public final static Property FolderId = new Property(41, String.class, "folderId", false, "FOLDER_ID");
        public final static Property InfographicThumbnailUrl = new Property(42, String.class, "infographicThumbnailUrl", false, "INFOGRAPHIC_THUMBNAIL_URL");
        public final static Property MindMapThumbnailUrl = new Property(43, String.class, "mindMapThumbnailUrl", false, "MIND_MAP_THUMBNAIL_URL");
        /**
         * Second boolean column, at ordinal 44. Like SupportReTrans, it is written as 1L or 0L and
         * read back with getShort != 0.
         */
        public final static Property HasMindMap = new Property(44, boolean.class, "hasMindMap", false, "HAS_MIND_MAP");
        /**
         * Last ordinal, 45. The table therefore has 46 columns, and the highest statement
         * parameter used by bindValues is 46.
         */
        public final static Property SuijiText = new Property(45, String.class, "suijiText", false, "SUIJI_TEXT");
    }


    /**
     * Passes the column and statement configuration and the owning session on to AbstractDao. This
     * class keeps no state of its own apart from its constants.
     */
    public RecordInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement starts "CREATE TABLE IF NOT EXISTS \"RECORD_INFO\"
        // (". With false it starts "CREATE TABLE \"RECORD_INFO\" (", and SQLite then raises an
        // error if the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Columns are declared in Property ordinal order, and that order is what readEntity's
        // offsets rely on. FILE_ID is UNIQUE, so a second row with the same non-null fileId
        // violates the constraint, while SQLite lets several rows have NULL there. IF NOT EXISTS
        // leaves an already existing table exactly as it is, so columns added here do not appear
        // in an older table created earlier.
        db.execSQL("CREATE TABLE " + constraint + "\"RECORD_INFO\" (" + //
                "\"FILE_ID\" TEXT UNIQUE ," + // 0: fileId
                "\"START_DATE\" INTEGER NOT NULL ," + // 1: startDate
                "\"FILE_TYPE\" TEXT," + // 2: fileType
                "\"REMARK_NAME\" TEXT," + // 3: remarkName
                "\"DURATION\" INTEGER NOT NULL ," + // 4: duration
                "\"STATUS\" TEXT," + // 5: status
                "\"SIZE\" INTEGER NOT NULL ," + // 6: size
                "\"ORIGIN\" INTEGER NOT NULL ," + // 7: origin
                "\"WEB_FILE_ID\" TEXT," + // 8: webFileId
                "\"PATH\" TEXT," + // 9: path
                "\"CLOUD_ID\" TEXT," + // 10: cloudId
                "\"ORDER_ID\" TEXT," + // 11: orderId
                "\"USER_ID\" TEXT," + // 12: userId
                "\"ORDER_STATE\" TEXT," + // 13: orderState
                "\"CLOUD_STATE\" TEXT," + // 14: cloudState
                "\"ORDER_TYPE\" TEXT," + // 15: orderType
                "\"AUDIO_NUM\" TEXT," + // 16: audioNum
                "\"KEYWORDS\" TEXT," + // 17: keywords
                "\"IMAGES\" TEXT," + // 18: images
                "\"CHAPTER_QUICK_VIEWS\" TEXT," + // 19: chapterQuickViews
                "\"SUIJI_COUNT\" TEXT," + // 20: suijiCount
                "\"CHAPTER_QUICK_VIEW_COUNT\" TEXT," + // 21: chapterQuickViewCount
                "\"START_ORDER_TIME\" TEXT," + // 22: startOrderTime
                "\"MANUAL_TRANSCRIPT_TAG\" TEXT," + // 23: manual_transcript_tag
                "\"CREATE_ORDER_BODY\" TEXT," + // 24: create_order_body
                "\"CORRECT_DURATION\" TEXT," + // 25: correct_duration
                "\"SYNCHRONIZE_STATUS\" INTEGER NOT NULL ," + // 26: synchronizeStatus
                "\"SN\" TEXT," + // 27: sn
                "\"A1_FILE_NAME\" TEXT," + // 28: a1FileName
                "\"LOCATION\" TEXT," + // 29: location
                "\"ORIGIN_LAN\" TEXT," + // 30: originLan
                "\"TRANSLATE_LAN\" TEXT," + // 31: translateLan
                "\"AUTO_TRAN_STATUS\" TEXT," + // 32: autoTranStatus
                "\"SUPPORT_RE_TRANS\" INTEGER NOT NULL ," + // 33: supportReTrans
                "\"HOT_WORD\" TEXT," + // 34: hotWord
                "\"RECORD_LC\" TEXT," + // 35: recordLc
                "\"FILE_SOURCE\" TEXT," + // 36: fileSource
                "\"FIRST_AUDIO_FILE_ID\" TEXT," + // 37: firstAudioFileId
                "\"PREVIEW_TEXT_GEN_STATUS\" TEXT," + // 38: previewTextGenStatus
                "\"PREVIEW_TEXT\" TEXT," + // 39: previewText
                "\"PREVIEW_TEXT_SOURCE\" TEXT," + // 40: previewTextSource
                "\"FOLDER_ID\" TEXT," + // 41: folderId
                "\"INFOGRAPHIC_THUMBNAIL_URL\" TEXT," + // 42: infographicThumbnailUrl
                "\"MIND_MAP_THUMBNAIL_URL\" TEXT," + // 43: mindMapThumbnailUrl
                "\"HAS_MIND_MAP\" INTEGER NOT NULL ," + // 44: hasMindMap
                "\"SUIJI_TEXT\" TEXT);"); // 45: suijiText
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // Builds "DROP TABLE IF EXISTS \"RECORD_INFO\"" when ifExists is true. When it is false it
        // builds the statement without that clause, and SQLite then raises an error if the table
        // is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RECORD_INFO\"";
        // Dropping the table deletes every stored RecordInfo row along with the schema.
        db.execSQL(sql);
    }

    /**
     * Fills the 46 parameters of a greenDAO DatabaseStatement from the entity. Parameter N+1
     * carries Property ordinal N. The SQLiteStatement overload below does the same work with the
     * same indexes, and any change to one must be made in the other.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, RecordInfo entity) {
        // Clears earlier values first because null strings are skipped, not bound. Those
        // parameters are left unbound, which SQLite treats as NULL. Without the clear, a reused
        // statement would keep the previous entity's string: if the last entity had fileType "x"
        // and this one has null, "x" would be written again.
        stmt.clearBindings();

        // Each nullable String follows the same pattern: read it through the getter and bind it
        // only when it is not null. A null therefore ends up stored as SQL NULL.
        String fileId = entity.getFileId();
        if (fileId != null) {
            stmt.bindString(1, fileId);
        }
        // Primitive values have no null case and are always bound, which satisfies the NOT NULL
        // constraints on their columns.
        stmt.bindLong(2, entity.getStartDate());

        String fileType = entity.getFileType();
        if (fileType != null) {
            stmt.bindString(3, fileType);
        }

        String remarkName = entity.getRemarkName();
        if (remarkName != null) {
            stmt.bindString(4, remarkName);
        }
        stmt.bindLong(5, entity.getDuration());

        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(6, status);
        }
        stmt.bindLong(7, entity.getSize());
        // origin is an int and is widened to long for bindLong, with no loss of value.
        stmt.bindLong(8, entity.getOrigin());

        String webFileId = entity.getWebFileId();
        if (webFileId != null) {
            stmt.bindString(9, webFileId);
        }

        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(10, path);
        }

        String cloudId = entity.getCloudId();
        if (cloudId != null) {
            stmt.bindString(11, cloudId);
        }

        String orderId = entity.getOrderId();
        if (orderId != null) {
            stmt.bindString(12, orderId);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(13, userId);
        }

        String orderState = entity.getOrderState();
        if (orderState != null) {
            stmt.bindString(14, orderState);
        }

        String cloudState = entity.getCloudState();
        if (cloudState != null) {
            stmt.bindString(15, cloudState);
        }

        String orderType = entity.getOrderType();
        if (orderType != null) {
            stmt.bindString(16, orderType);
        }

        String audioNum = entity.getAudioNum();
        if (audioNum != null) {
            stmt.bindString(17, audioNum);
        }

        String keywords = entity.getKeywords();
        if (keywords != null) {
            stmt.bindString(18, keywords);
        }

        String images = entity.getImages();
        if (images != null) {
            stmt.bindString(19, images);
        }

        String chapterQuickViews = entity.getChapterQuickViews();
        if (chapterQuickViews != null) {
            stmt.bindString(20, chapterQuickViews);
        }

        String suijiCount = entity.getSuijiCount();
        if (suijiCount != null) {
            stmt.bindString(21, suijiCount);
        }

        String chapterQuickViewCount = entity.getChapterQuickViewCount();
        if (chapterQuickViewCount != null) {
            stmt.bindString(22, chapterQuickViewCount);
        }

        String startOrderTime = entity.getStartOrderTime();
        if (startOrderTime != null) {
            stmt.bindString(23, startOrderTime);
        }

        String manual_transcript_tag = entity.getManual_transcript_tag();
        if (manual_transcript_tag != null) {
            stmt.bindString(24, manual_transcript_tag);
        }

        String create_order_body = entity.getCreate_order_body();
        if (create_order_body != null) {
            stmt.bindString(25, create_order_body);
        }

        String correct_duration = entity.getCorrect_duration();
        if (correct_duration != null) {
            stmt.bindString(26, correct_duration);
        }
        // synchronizeStatus is an int, widened for bindLong to parameter 27, which matches
        // Property ordinal 26.
        stmt.bindLong(27, entity.getSynchronizeStatus());

        String sn = entity.getSn();
        if (sn != null) {
            stmt.bindString(28, sn);
        }

        String a1FileName = entity.getA1FileName();
        if (a1FileName != null) {
            stmt.bindString(29, a1FileName);
        }

        String location = entity.getLocation();
        if (location != null) {
            stmt.bindString(30, location);
        }

        String originLan = entity.getOriginLan();
        if (originLan != null) {
            stmt.bindString(31, originLan);
        }

        String translateLan = entity.getTranslateLan();
        if (translateLan != null) {
            stmt.bindString(32, translateLan);
        }

        String autoTranStatus = entity.getAutoTranStatus();
        if (autoTranStatus != null) {
            stmt.bindString(33, autoTranStatus);
        }
        // The boolean is mapped to 1L or 0L because SQLite has no boolean type. readEntity treats
        // any nonzero value as true.
        stmt.bindLong(34, entity.getSupportReTrans() ? 1L : 0L);

        String hotWord = entity.getHotWord();
        if (hotWord != null) {
            stmt.bindString(35, hotWord);
        }

        String recordLc = entity.getRecordLc();
        if (recordLc != null) {
            stmt.bindString(36, recordLc);
        }

        String fileSource = entity.getFileSource();
        if (fileSource != null) {
            stmt.bindString(37, fileSource);
        }

        String firstAudioFileId = entity.getFirstAudioFileId();
        if (firstAudioFileId != null) {
            stmt.bindString(38, firstAudioFileId);
        }

        String previewTextGenStatus = entity.getPreviewTextGenStatus();
        if (previewTextGenStatus != null) {
            stmt.bindString(39, previewTextGenStatus);
        }

        String previewText = entity.getPreviewText();
        if (previewText != null) {
            stmt.bindString(40, previewText);
        }

        String previewTextSource = entity.getPreviewTextSource();
        if (previewTextSource != null) {
            stmt.bindString(41, previewTextSource);
        }

        String folderId = entity.getFolderId();
        if (folderId != null) {
            stmt.bindString(42, folderId);
        }

        String infographicThumbnailUrl = entity.getInfographicThumbnailUrl();
        if (infographicThumbnailUrl != null) {
            stmt.bindString(43, infographicThumbnailUrl);
        }

        String mindMapThumbnailUrl = entity.getMindMapThumbnailUrl();
        if (mindMapThumbnailUrl != null) {
            stmt.bindString(44, mindMapThumbnailUrl);
        }
        // hasMindMap is bound as 1L or 0L at parameter 45, which is ordinal 44.
        stmt.bindLong(45, entity.getHasMindMap() ? 1L : 0L);

        // Last parameter, 46, for ordinal 45. If a column is added after it, it needs parameter 47
        // here and in the other overload, ordinal 46 in Properties, and offset+46 in both
        // readEntity methods.
        String suijiText = entity.getSuijiText();
        if (suijiText != null) {
            stmt.bindString(46, suijiText);
        }
    }

    /**
     * Same mapping as the DatabaseStatement overload, but written for the Android framework
     * SQLiteStatement. Every index and every null check must match the other overload exactly.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, RecordInfo entity) {
        // As in the other overload, clearing is what makes skipped null strings come out as NULL
        // and not as whatever was bound for an earlier entity.
        stmt.clearBindings();

        String fileId = entity.getFileId();
        if (fileId != null) {
            stmt.bindString(1, fileId);
        }
        // startDate is a long with no null case, so it is always bound, here at parameter 2.
        stmt.bindLong(2, entity.getStartDate());

        String fileType = entity.getFileType();
        if (fileType != null) {
            stmt.bindString(3, fileType);
        }

        String remarkName = entity.getRemarkName();
        if (remarkName != null) {
            stmt.bindString(4, remarkName);
        }
        stmt.bindLong(5, entity.getDuration());

        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(6, status);
        }
        stmt.bindLong(7, entity.getSize());
        stmt.bindLong(8, entity.getOrigin());

        String webFileId = entity.getWebFileId();
        if (webFileId != null) {
            stmt.bindString(9, webFileId);
        }

        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(10, path);
        }

        String cloudId = entity.getCloudId();
        if (cloudId != null) {
            stmt.bindString(11, cloudId);
        }

        String orderId = entity.getOrderId();
        if (orderId != null) {
            stmt.bindString(12, orderId);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(13, userId);
        }

        String orderState = entity.getOrderState();
        if (orderState != null) {
            stmt.bindString(14, orderState);
        }

        String cloudState = entity.getCloudState();
        if (cloudState != null) {
            stmt.bindString(15, cloudState);
        }

        String orderType = entity.getOrderType();
        if (orderType != null) {
            stmt.bindString(16, orderType);
        }

        String audioNum = entity.getAudioNum();
        if (audioNum != null) {
            stmt.bindString(17, audioNum);
        }

        String keywords = entity.getKeywords();
        if (keywords != null) {
            stmt.bindString(18, keywords);
        }

        String images = entity.getImages();
        if (images != null) {
            stmt.bindString(19, images);
        }

        String chapterQuickViews = entity.getChapterQuickViews();
        if (chapterQuickViews != null) {
            stmt.bindString(20, chapterQuickViews);
        }

        String suijiCount = entity.getSuijiCount();
        if (suijiCount != null) {
            stmt.bindString(21, suijiCount);
        }

        String chapterQuickViewCount = entity.getChapterQuickViewCount();
        if (chapterQuickViewCount != null) {
            stmt.bindString(22, chapterQuickViewCount);
        }

        String startOrderTime = entity.getStartOrderTime();
        if (startOrderTime != null) {
            stmt.bindString(23, startOrderTime);
        }

        String manual_transcript_tag = entity.getManual_transcript_tag();
        if (manual_transcript_tag != null) {
            stmt.bindString(24, manual_transcript_tag);
        }

        String create_order_body = entity.getCreate_order_body();
        if (create_order_body != null) {
            stmt.bindString(25, create_order_body);
        }

        String correct_duration = entity.getCorrect_duration();
        if (correct_duration != null) {
            stmt.bindString(26, correct_duration);
        }
        stmt.bindLong(27, entity.getSynchronizeStatus());

        String sn = entity.getSn();
        if (sn != null) {
            stmt.bindString(28, sn);
        }

        String a1FileName = entity.getA1FileName();
        if (a1FileName != null) {
            stmt.bindString(29, a1FileName);
        }

        String location = entity.getLocation();
        if (location != null) {
            stmt.bindString(30, location);
        }

        String originLan = entity.getOriginLan();
        if (originLan != null) {
            stmt.bindString(31, originLan);
        }

        String translateLan = entity.getTranslateLan();
        if (translateLan != null) {
            stmt.bindString(32, translateLan);
        }

        String autoTranStatus = entity.getAutoTranStatus();
        if (autoTranStatus != null) {
            stmt.bindString(33, autoTranStatus);
        }
        // Same 1L/0L boolean encoding as in the DatabaseStatement overload, at parameter 34.
        stmt.bindLong(34, entity.getSupportReTrans() ? 1L : 0L);

        String hotWord = entity.getHotWord();
        if (hotWord != null) {
            stmt.bindString(35, hotWord);
        }

        String recordLc = entity.getRecordLc();
        if (recordLc != null) {
            stmt.bindString(36, recordLc);
        }

        String fileSource = entity.getFileSource();
        if (fileSource != null) {
            stmt.bindString(37, fileSource);
        }

        String firstAudioFileId = entity.getFirstAudioFileId();
        if (firstAudioFileId != null) {
            stmt.bindString(38, firstAudioFileId);
        }

        String previewTextGenStatus = entity.getPreviewTextGenStatus();
        if (previewTextGenStatus != null) {
            stmt.bindString(39, previewTextGenStatus);
        }

        String previewText = entity.getPreviewText();
        if (previewText != null) {
            stmt.bindString(40, previewText);
        }

        String previewTextSource = entity.getPreviewTextSource();
        if (previewTextSource != null) {
            stmt.bindString(41, previewTextSource);
        }

        String folderId = entity.getFolderId();
        if (folderId != null) {
            stmt.bindString(42, folderId);
        }

        String infographicThumbnailUrl = entity.getInfographicThumbnailUrl();
        if (infographicThumbnailUrl != null) {
            stmt.bindString(43, infographicThumbnailUrl);
        }

        String mindMapThumbnailUrl = entity.getMindMapThumbnailUrl();
        if (mindMapThumbnailUrl != null) {
            stmt.bindString(44, mindMapThumbnailUrl);
        }
        // Same 1L/0L encoding for hasMindMap at parameter 45.
        stmt.bindLong(45, entity.getHasMindMap() ? 1L : 0L);

        // Final nullable string, at parameter 46. It is left unbound, and so NULL, when suijiText
        // is null.
        String suijiText = entity.getSuijiText();
        if (suijiText != null) {
            stmt.bindString(46, suijiText);
        }
    }

    /**
     * RecordInfo has no key, so this always returns null. No entity can be identified by a key
     * through this DAO.
     */
    @Override
    public Void getKey(RecordInfo entity) {
        return null;
    }

    /**
     * Always false, in line with getKey returning null for every entity.
     */
    @Override
    public boolean hasKey(RecordInfo entity) {
        return false;
    }

    /**
     * Reports entities of this type as updateable to the base class. No key is available to match
     * them to a row, because getKey returns null.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Builds a new RecordInfo from the current cursor row, reading column offset+N for Property
     * ordinal N. With offset 0, fileId comes from column 0 and suijiText from column 45. With
     * offset 3, they come from columns 3 and 48.
     */
    @Override
    public RecordInfo readEntity(Cursor cursor, int offset) {
        // Arguments are passed positionally, so their order must match the RecordInfo
        // constructor's parameter order exactly. Nullable strings become null when the column is
        // NULL. Primitives are read directly, because their columns are NOT NULL. Booleans become
        // true for any nonzero stored value.
        RecordInfo entity = new RecordInfo( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // fileId
                cursor.getLong(offset + 1), // startDate
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // fileType
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // remarkName
                cursor.getLong(offset + 4), // duration
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // status
                cursor.getLong(offset + 6), // size
                cursor.getInt(offset + 7), // origin
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // webFileId
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // path
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // cloudId
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // orderId
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // userId
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // orderState
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // cloudState
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // orderType
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // audioNum
                cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // keywords
                cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // images
                cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // chapterQuickViews
                cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // suijiCount
                cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // chapterQuickViewCount
                cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // startOrderTime
                cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // manual_transcript_tag
                cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // create_order_body
                cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // correct_duration
                cursor.getInt(offset + 26), // synchronizeStatus
                cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // sn
                cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // a1FileName
                cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // location
                cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // originLan
                cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // translateLan
                cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // autoTranStatus
                cursor.getShort(offset + 33) != 0, // supportReTrans
                cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // hotWord
                cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // recordLc
                cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36), // fileSource
                cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37), // firstAudioFileId
                cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38), // previewTextGenStatus
                cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39), // previewText
                cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40), // previewTextSource
                cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41), // folderId
                cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42), // infographicThumbnailUrl
                cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43), // mindMapThumbnailUrl
                cursor.getShort(offset + 44) != 0, // hasMindMap
                cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45) // suijiText
        );
        // The returned entity is a newly created object filled only from this row.
        return entity;
    }

    /**
     * Overwrites every field of an existing entity from the cursor row, using the same offset
     * scheme and the same null handling as the constructor-based overload above.
     */
    @Override
    public void readEntity(Cursor cursor, RecordInfo entity, int offset) {
        // Every field is set, including to null when a column is NULL, so no value from the
        // entity's earlier state survives this call.
        entity.setFileId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        // startDate is read with getLong and no isNull check. The column is NOT NULL, so rows in
        // this table always have a value there.
        entity.setStartDate(cursor.getLong(offset + 1));
        entity.setFileType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRemarkName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDuration(cursor.getLong(offset + 4));
        entity.setStatus(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSize(cursor.getLong(offset + 6));
        entity.setOrigin(cursor.getInt(offset + 7));
        entity.setWebFileId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPath(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCloudId(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setOrderId(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setUserId(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setOrderState(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setCloudState(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setOrderType(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setAudioNum(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setKeywords(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setImages(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setChapterQuickViews(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setSuijiCount(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setChapterQuickViewCount(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setStartOrderTime(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setManual_transcript_tag(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setCreate_order_body(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setCorrect_duration(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        // synchronizeStatus is read with getInt from offset+26, matching parameter 27 used in
        // bindValues.
        entity.setSynchronizeStatus(cursor.getInt(offset + 26));
        entity.setSn(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setA1FileName(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setLocation(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setOriginLan(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setTranslateLan(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setAutoTranStatus(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        // getShort(...) != 0 reverses the 1L/0L encoding used in bindValues, so a stored 1 gives
        // true and 0 gives false.
        entity.setSupportReTrans(cursor.getShort(offset + 33) != 0);
        entity.setHotWord(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setRecordLc(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setFileSource(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
        entity.setFirstAudioFileId(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
        entity.setPreviewTextGenStatus(cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38));
        entity.setPreviewText(cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39));
        entity.setPreviewTextSource(cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40));
        entity.setFolderId(cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41));
        entity.setInfographicThumbnailUrl(cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42));
        entity.setMindMapThumbnailUrl(cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43));
        // Same decoding for hasMindMap at offset+44.
        entity.setHasMindMap(cursor.getShort(offset + 44) != 0);
        // Last column, offset+45. It must stay in step with parameter 46 in both bindValues
        // overloads and with the last constructor argument above.
        entity.setSuijiText(cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45));
    }

    /**
     * Returns null because there is no key to copy the SQLite rowId into. The rowId from the
     * insert is therefore not stored on the entity.
     */
    @Override
    protected final Void updateKeyAfterInsert(RecordInfo entity, long rowId) {
        return null;
    }

    /**
     * Always returns null. No key column exists, so there is nothing to read from the cursor at
     * offset.
     */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }
}
