/*
 * Maps EchoRecord objects to the ECHO_RECORD table for greenDAO, with one column for each of 21
 * fields: an autoincrement id, text fields such as record key, account scope, task id, statuses,
 * raw JSON and display strings, three nullable long columns, and two booleans stored as 0 or 1.
 * createTable and dropTable manage the schema. The two bindValues overloads write an entity into
 * an insert or update statement, and the two readEntity methods build a new entity or refresh an
 * existing one from a cursor row. All four follow the column order fixed by the Properties
 * ordinals.
 */
package com.elsavia.tjapp.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.elsavia.tjapp.entity.echo.EchoRecord;

import app.greendao.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "ECHO_RECORD".
*/
public class EchoRecordDao extends AbstractDao<EchoRecord, Long> {

    public static final String TABLENAME = "ECHO_RECORD";

    /**
     * Properties of entity EchoRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal n is read at cursor column offset + n and bound to parameter n + 1; for example
         * Mood has ordinal 20, is read at offset + 20 and is bound at index 21.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * No UNIQUE constraint is declared on RECORD_KEY, so several rows may share one record
         * key.
         */
        public final static Property RecordKey = new Property(1, String.class, "recordKey", false, "RECORD_KEY");
        public final static Property AccountScope = new Property(2, String.class, "accountScope", false, "ACCOUNT_SCOPE");
        public final static Property TaskId = new Property(3, String.class, "taskId", false, "TASK_ID");
        public final static Property Type = new Property(4, String.class, "type", false, "TYPE");
        /**
         * This DAO stores and returns the JSON text as is, without parsing it; the same holds for
         * RawJson.
         */
        public final static Property CoveredDatesJson = new Property(5, String.class, "coveredDatesJson", false, "COVERED_DATES_JSON");
        public final static Property ReadStatus = new Property(6, String.class, "readStatus", false, "READ_STATUS");
        public final static Property PullStatus = new Property(7, String.class, "pullStatus", false, "PULL_STATUS");
        public final static Property RawJson = new Property(8, String.class, "rawJson", false, "RAW_JSON");
        /**
         * boolean.class, not Boolean, so this property can never be null and maps to a NOT NULL
         * column.
         */
        public final static Property LocalPromptConsumed = new Property(9, boolean.class, "localPromptConsumed", false, "LOCAL_PROMPT_CONSUMED");
        public final static Property LocalPulledAt = new Property(10, Long.class, "localPulledAt", false, "LOCAL_PULLED_AT");
        public final static Property LocalUpdatedAt = new Property(11, Long.class, "localUpdatedAt", false, "LOCAL_UPDATED_AT");
        /**
         * Like LocalPromptConsumed, a primitive boolean backed by a NOT NULL integer column.
         */
        public final static Property Deleted = new Property(12, boolean.class, "deleted", false, "DELETED");
        public final static Property ReportDateListDisplay = new Property(13, String.class, "reportDateListDisplay", false, "REPORT_DATE_LIST_DISPLAY");
        public final static Property ReportDateDetailDisplay = new Property(14, String.class, "reportDateDetailDisplay", false, "REPORT_DATE_DETAIL_DISPLAY");
        public final static Property TaskStatus = new Property(15, String.class, "taskStatus", false, "TASK_STATUS");
        public final static Property CreateTime = new Property(16, Long.class, "createTime", false, "CREATE_TIME");
        public final static Property Date = new Property(17, String.class, "date", false, "DATE");
        public final static Property Headline = new Property(18, String.class, "headline", false, "HEADLINE");
        public final static Property Body = new Property(19, String.class, "body", false, "BODY");
        public final static Property Mood = new Property(20, String.class, "mood", false, "MOOD");
    }

    public EchoRecordDao(DaoConfig config) {
        super(config);
    }
    
    public EchoRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here fixes the ordinals used everywhere else in this class, so adding
        // or moving a column means changing Properties, both bindValues overloads and both
        // readEntity methods together. Only LOCAL_PROMPT_CONSUMED and DELETED are NOT NULL, and
        // every other column accepts NULL. AUTOINCREMENT keeps SQLite from reusing the id of a
        // deleted row.
        db.execSQL("CREATE TABLE " + constraint + "\"ECHO_RECORD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"RECORD_KEY\" TEXT," + // 1: recordKey
                "\"ACCOUNT_SCOPE\" TEXT," + // 2: accountScope
                "\"TASK_ID\" TEXT," + // 3: taskId
                "\"TYPE\" TEXT," + // 4: type
                "\"COVERED_DATES_JSON\" TEXT," + // 5: coveredDatesJson
                "\"READ_STATUS\" TEXT," + // 6: readStatus
                "\"PULL_STATUS\" TEXT," + // 7: pullStatus
                "\"RAW_JSON\" TEXT," + // 8: rawJson
                "\"LOCAL_PROMPT_CONSUMED\" INTEGER NOT NULL ," + // 9: localPromptConsumed
                "\"LOCAL_PULLED_AT\" INTEGER," + // 10: localPulledAt
                "\"LOCAL_UPDATED_AT\" INTEGER," + // 11: localUpdatedAt
                "\"DELETED\" INTEGER NOT NULL ," + // 12: deleted
                "\"REPORT_DATE_LIST_DISPLAY\" TEXT," + // 13: reportDateListDisplay
                "\"REPORT_DATE_DETAIL_DISPLAY\" TEXT," + // 14: reportDateDetailDisplay
                "\"TASK_STATUS\" TEXT," + // 15: taskStatus
                "\"CREATE_TIME\" INTEGER," + // 16: createTime
                "\"DATE\" TEXT," + // 17: date
                "\"HEADLINE\" TEXT," + // 18: headline
                "\"BODY\" TEXT," + // 19: body
                "\"MOOD\" TEXT);"); // 20: mood
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, dropping a table that is not there raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ECHO_RECORD\"";
        db.execSQL(sql);
    }

    /**
     * Binding for greenDAO's Database abstraction; the SQLiteStatement overload below must stay
     * identical apart from the statement type.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, EchoRecord entity) {
        // The same statement can be bound for several entities, so it is cleared first; any field
        // skipped below as null then goes in as NULL instead of the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Parameter indexes start at 1, one above the Property ordinal, so id (ordinal 0) goes
            // to parameter 1.
            stmt.bindLong(1, id);
        }
 
        String recordKey = entity.getRecordKey();
        // Each nullable field is bound only when it is non-null; a null recordKey leaves parameter
        // 2 NULL because of the clearBindings call above.
        if (recordKey != null) {
            stmt.bindString(2, recordKey);
        }
 
        String accountScope = entity.getAccountScope();
        if (accountScope != null) {
            stmt.bindString(3, accountScope);
        }
 
        String taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindString(4, taskId);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(5, type);
        }
 
        String coveredDatesJson = entity.getCoveredDatesJson();
        if (coveredDatesJson != null) {
            stmt.bindString(6, coveredDatesJson);
        }
 
        String readStatus = entity.getReadStatus();
        if (readStatus != null) {
            stmt.bindString(7, readStatus);
        }
 
        String pullStatus = entity.getPullStatus();
        if (pullStatus != null) {
            stmt.bindString(8, pullStatus);
        }
 
        String rawJson = entity.getRawJson();
        if (rawJson != null) {
            stmt.bindString(9, rawJson);
        }
        // Always bound, since the column is NOT NULL: true becomes 1 and false becomes 0.
        stmt.bindLong(10, entity.getLocalPromptConsumed() ? 1L: 0L);
 
        Long localPulledAt = entity.getLocalPulledAt();
        if (localPulledAt != null) {
            // The Long is unboxed only after the null check, so a null localPulledAt stays NULL
            // instead of failing on unboxing.
            stmt.bindLong(11, localPulledAt);
        }
 
        Long localUpdatedAt = entity.getLocalUpdatedAt();
        if (localUpdatedAt != null) {
            stmt.bindLong(12, localUpdatedAt);
        }
        // Same 1 or 0 encoding as parameter 10, for the other NOT NULL column.
        stmt.bindLong(13, entity.getDeleted() ? 1L: 0L);
 
        String reportDateListDisplay = entity.getReportDateListDisplay();
        if (reportDateListDisplay != null) {
            stmt.bindString(14, reportDateListDisplay);
        }
 
        String reportDateDetailDisplay = entity.getReportDateDetailDisplay();
        if (reportDateDetailDisplay != null) {
            stmt.bindString(15, reportDateDetailDisplay);
        }
 
        String taskStatus = entity.getTaskStatus();
        if (taskStatus != null) {
            stmt.bindString(16, taskStatus);
        }
 
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            // Bound as an integer, so SQL queries sort and compare createTime numerically.
            stmt.bindLong(17, createTime);
        }
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(18, date);
        }
 
        String headline = entity.getHeadline();
        if (headline != null) {
            stmt.bindString(19, headline);
        }
 
        String body = entity.getBody();
        if (body != null) {
            stmt.bindString(20, body);
        }
 
        String mood = entity.getMood();
        if (mood != null) {
            // mood is the last column, parameter 21, which matches ordinal 20 in Properties.
            stmt.bindString(21, mood);
        }
    }

    /**
     * Same binding as the overload above, for an Android SQLiteStatement; a change to one must be
     * made in the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, EchoRecord entity) {
        // Cleared for the same reason as above: otherwise values left over from a previous entity
        // would fill the null fields.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String recordKey = entity.getRecordKey();
        if (recordKey != null) {
            stmt.bindString(2, recordKey);
        }
 
        String accountScope = entity.getAccountScope();
        if (accountScope != null) {
            stmt.bindString(3, accountScope);
        }
 
        String taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindString(4, taskId);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(5, type);
        }
 
        String coveredDatesJson = entity.getCoveredDatesJson();
        if (coveredDatesJson != null) {
            stmt.bindString(6, coveredDatesJson);
        }
 
        String readStatus = entity.getReadStatus();
        if (readStatus != null) {
            stmt.bindString(7, readStatus);
        }
 
        String pullStatus = entity.getPullStatus();
        if (pullStatus != null) {
            stmt.bindString(8, pullStatus);
        }
 
        String rawJson = entity.getRawJson();
        if (rawJson != null) {
            stmt.bindString(9, rawJson);
        }
        // true is stored as 1L and false as 0L, which matches the != 0 test used when reading.
        stmt.bindLong(10, entity.getLocalPromptConsumed() ? 1L: 0L);
 
        Long localPulledAt = entity.getLocalPulledAt();
        if (localPulledAt != null) {
            stmt.bindLong(11, localPulledAt);
        }
 
        Long localUpdatedAt = entity.getLocalUpdatedAt();
        if (localUpdatedAt != null) {
            stmt.bindLong(12, localUpdatedAt);
        }
        // deleted uses the same 0 or 1 encoding as parameter 10.
        stmt.bindLong(13, entity.getDeleted() ? 1L: 0L);
 
        String reportDateListDisplay = entity.getReportDateListDisplay();
        if (reportDateListDisplay != null) {
            stmt.bindString(14, reportDateListDisplay);
        }
 
        String reportDateDetailDisplay = entity.getReportDateDetailDisplay();
        if (reportDateDetailDisplay != null) {
            stmt.bindString(15, reportDateDetailDisplay);
        }
 
        String taskStatus = entity.getTaskStatus();
        if (taskStatus != null) {
            stmt.bindString(16, taskStatus);
        }
 
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(17, createTime);
        }
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(18, date);
        }
 
        String headline = entity.getHeadline();
        if (headline != null) {
            stmt.bindString(19, headline);
        }
 
        String body = entity.getBody();
        if (body != null) {
            stmt.bindString(20, body);
        }
 
        String mood = entity.getMood();
        if (mood != null) {
            stmt.bindString(21, mood);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column at the given offset; a NULL there gives a null key instead of
        // calling getLong.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public EchoRecord readEntity(Cursor cursor, int offset) {
        // Arguments go to the EchoRecord constructor in column order, so the constructor's
        // parameters must follow ordinals 0 to 20. The booleans at offsets 9 and 12 skip the
        // isNull check because their columns are NOT NULL: a stored 1 makes getShort return 1, and
        // 1 != 0 gives true, while 0 gives false.
        EchoRecord entity = new EchoRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // recordKey
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // accountScope
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // taskId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // type
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // coveredDatesJson
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // readStatus
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // pullStatus
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // rawJson
            cursor.getShort(offset + 9) != 0, // localPromptConsumed
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // localPulledAt
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // localUpdatedAt
            cursor.getShort(offset + 12) != 0, // deleted
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // reportDateListDisplay
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // reportDateDetailDisplay
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // taskStatus
            cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16), // createTime
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // date
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // headline
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // body
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20) // mood
        );
        return entity;
    }
     
    /**
     * Refreshes an existing instance in place from the same column layout, so an object already
     * held elsewhere sees the row's current values.
     */
    @Override
    public void readEntity(Cursor cursor, EchoRecord entity, int offset) {
        // Every setter runs, so a NULL column overwrites any earlier value in the entity with
        // null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRecordKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAccountScope(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTaskId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCoveredDatesJson(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setReadStatus(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPullStatus(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setRawJson(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        // NOT NULL column read without isNull: 0 gives false and any other stored number gives
        // true.
        entity.setLocalPromptConsumed(cursor.getShort(offset + 9) != 0);
        entity.setLocalPulledAt(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setLocalUpdatedAt(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        // Same zero or non-zero test, for the deleted flag.
        entity.setDeleted(cursor.getShort(offset + 12) != 0);
        entity.setReportDateListDisplay(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setReportDateDetailDisplay(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setTaskStatus(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setCreateTime(cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16));
        entity.setDate(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setHeadline(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setBody(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setMood(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
     }
    
    /**
     * Called after an insert with the row id SQLite assigned; since _id is the rowid alias, this
     * is the new _id, written back so the entity can later be updated or deleted by key.
     */
    @Override
    protected final Long updateKeyAfterInsert(EchoRecord entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(EchoRecord entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(EchoRecord entity) {
        // An entity whose id is null is treated as not yet stored; unlike getKey, this
        // dereferences the entity, so it needs a non-null argument.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
