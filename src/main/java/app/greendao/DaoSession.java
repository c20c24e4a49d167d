/*
 * Builds one greenDAO session over a shared database. For each of twelve DAOs, the constructor
 * clones the master's DaoConfig, initialises an identity scope of the requested type on the clone,
 * builds the DAO on that clone, and registers the DAO under its entity class. Instances come from
 * DaoMaster.newSession, which supplies the database, scope type and config map. Each DAO holds a
 * reference back to this session, and entities cached in this session's scopes belong to it alone
 * and are not shared with other sessions.
 */
package app.greendao;

import com.elsavia.tjapp.entity.FolderUpdateTime;
import com.elsavia.tjapp.entity.echo.EchoRecord;
import com.elsavia.tjapp.entity.echo.EchoUpdateTime;
import com.elsavia.tjapp.entity.request.ResultInfo;
import com.elsavia.tjapp.entity.request.UploadAudioEntity;
import com.elsavia.tjapp.entity.response.FolderInfo;
import com.elsavia.tjapp.entity.response.RecordInfo;
import com.elsavia.tjapp.entity.response.UpdateTime;
import com.elsavia.tjapp.greendao.data.CloudFileRecord;
import com.elsavia.tjapp.greendao.data.ImageData;
import com.elsavia.tjapp.greendao.data.LoseChunkData;
import com.elsavia.tjapp.greendao.data.VersionData;
import com.elsavia.tjapp.greendao.gen.A1LoseChunkDataDao;
import com.elsavia.tjapp.greendao.gen.EchoRecordDao;
import com.elsavia.tjapp.greendao.gen.EchoUpdateTimeDao;
import com.elsavia.tjapp.greendao.gen.FolderInfoDao;
import com.elsavia.tjapp.greendao.gen.FolderUpdateTimeDao;
import com.elsavia.tjapp.greendao.gen.PictureDataDao;
import com.elsavia.tjapp.greendao.gen.RecordInfoDao;
import com.elsavia.tjapp.greendao.gen.ResultInfoDao;
import com.elsavia.tjapp.greendao.gen.UpdateRecordDao;
import com.elsavia.tjapp.greendao.gen.UpdateTimeDao;
import com.elsavia.tjapp.greendao.gen.UploadAudioEntityDao;
import com.elsavia.tjapp.greendao.gen.UserExtraInfoDao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the master's configs; each holds the identity scope for this session,
     * so caches are not shared through the master's map.
     */
    private final DaoConfig folderUpdateTimeConfig;
    private final DaoConfig echoRecordConfig;
    private final DaoConfig echoUpdateTimeConfig;
    private final DaoConfig resultInfoConfig;
    private final DaoConfig uploadAudioEntityConfig;
    private final DaoConfig folderInfoConfig;
    private final DaoConfig recordInfoConfig;
    private final DaoConfig updateTimeConfig;
    private final DaoConfig a1LoseChunkDataConfig;
    private final DaoConfig pictureDataConfig;
    private final DaoConfig updateRecordConfig;
    private final DaoConfig userExtraInfoConfig;

    /**
     * One DAO per table, each built on the matching cloned config and bound to this session.
     */
    private final FolderUpdateTimeDao folderUpdateTimeDao;
    private final EchoRecordDao echoRecordDao;
    private final EchoUpdateTimeDao echoUpdateTimeDao;
    private final ResultInfoDao resultInfoDao;
    private final UploadAudioEntityDao uploadAudioEntityDao;
    private final FolderInfoDao folderInfoDao;
    private final RecordInfoDao recordInfoDao;
    private final UpdateTimeDao updateTimeDao;
    private final A1LoseChunkDataDao a1LoseChunkDataDao;
    private final PictureDataDao pictureDataDao;
    private final UpdateRecordDao updateRecordDao;
    private final UserExtraInfoDao userExtraInfoDao;

    /**
     * daoConfigMap must contain an entry for all twelve DAO classes, as DaoMaster's constructor
     * registers; type decides how each cloned config caches entities.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // Stores the database in the base session, which the generic entity methods of
        // AbstractDaoSession use.
        super(db);

        // Cloning comes before initIdentityScope so the scope is created on this session's copy
        // and the master's template config stays untouched.
        folderUpdateTimeConfig = daoConfigMap.get(FolderUpdateTimeDao.class).clone();
        folderUpdateTimeConfig.initIdentityScope(type);

        echoRecordConfig = daoConfigMap.get(EchoRecordDao.class).clone();
        echoRecordConfig.initIdentityScope(type);

        echoUpdateTimeConfig = daoConfigMap.get(EchoUpdateTimeDao.class).clone();
        echoUpdateTimeConfig.initIdentityScope(type);

        resultInfoConfig = daoConfigMap.get(ResultInfoDao.class).clone();
        resultInfoConfig.initIdentityScope(type);

        uploadAudioEntityConfig = daoConfigMap.get(UploadAudioEntityDao.class).clone();
        uploadAudioEntityConfig.initIdentityScope(type);

        folderInfoConfig = daoConfigMap.get(FolderInfoDao.class).clone();
        folderInfoConfig.initIdentityScope(type);

        recordInfoConfig = daoConfigMap.get(RecordInfoDao.class).clone();
        recordInfoConfig.initIdentityScope(type);

        updateTimeConfig = daoConfigMap.get(UpdateTimeDao.class).clone();
        updateTimeConfig.initIdentityScope(type);

        a1LoseChunkDataConfig = daoConfigMap.get(A1LoseChunkDataDao.class).clone();
        a1LoseChunkDataConfig.initIdentityScope(type);

        pictureDataConfig = daoConfigMap.get(PictureDataDao.class).clone();
        pictureDataConfig.initIdentityScope(type);

        updateRecordConfig = daoConfigMap.get(UpdateRecordDao.class).clone();
        updateRecordConfig.initIdentityScope(type);

        userExtraInfoConfig = daoConfigMap.get(UserExtraInfoDao.class).clone();
        userExtraInfoConfig.initIdentityScope(type);

        // DAOs are built only after every config has its identity scope, because a DAO takes its
        // scope from the config passed here.
        folderUpdateTimeDao = new FolderUpdateTimeDao(folderUpdateTimeConfig, this);
        echoRecordDao = new EchoRecordDao(echoRecordConfig, this);
        echoUpdateTimeDao = new EchoUpdateTimeDao(echoUpdateTimeConfig, this);
        resultInfoDao = new ResultInfoDao(resultInfoConfig, this);
        uploadAudioEntityDao = new UploadAudioEntityDao(uploadAudioEntityConfig, this);
        folderInfoDao = new FolderInfoDao(folderInfoConfig, this);
        recordInfoDao = new RecordInfoDao(recordInfoConfig, this);
        updateTimeDao = new UpdateTimeDao(updateTimeConfig, this);
        a1LoseChunkDataDao = new A1LoseChunkDataDao(a1LoseChunkDataConfig, this);
        pictureDataDao = new PictureDataDao(pictureDataConfig, this);
        updateRecordDao = new UpdateRecordDao(updateRecordConfig, this);
        userExtraInfoDao = new UserExtraInfoDao(userExtraInfoConfig, this);

        // Maps entity classes to DAOs so the base session can route generic calls by an entity's
        // class. Several names differ: LoseChunkData goes to A1LoseChunkDataDao, ImageData to
        // PictureDataDao, VersionData to UpdateRecordDao, and CloudFileRecord to UserExtraInfoDao.
        registerDao(FolderUpdateTime.class, folderUpdateTimeDao);
        registerDao(EchoRecord.class, echoRecordDao);
        registerDao(EchoUpdateTime.class, echoUpdateTimeDao);
        registerDao(ResultInfo.class, resultInfoDao);
        registerDao(UploadAudioEntity.class, uploadAudioEntityDao);
        registerDao(FolderInfo.class, folderInfoDao);
        registerDao(RecordInfo.class, recordInfoDao);
        registerDao(UpdateTime.class, updateTimeDao);
        registerDao(LoseChunkData.class, a1LoseChunkDataDao);
        registerDao(ImageData.class, pictureDataDao);
        registerDao(VersionData.class, updateRecordDao);
        registerDao(CloudFileRecord.class, userExtraInfoDao);
    }

    /**
     * Returns the same DAO instance on every call, bound to this session's identity scope, as do
     * the other getters below.
     */
    public A1LoseChunkDataDao getA1LoseChunkDataDao() {
        return a1LoseChunkDataDao;
    }

    public EchoRecordDao getEchoRecordDao() {
        return echoRecordDao;
    }

    public EchoUpdateTimeDao getEchoUpdateTimeDao() {
        return echoUpdateTimeDao;
    }

    public FolderInfoDao getFolderInfoDao() {
        return folderInfoDao;
    }

    public FolderUpdateTimeDao getFolderUpdateTimeDao() {
        return folderUpdateTimeDao;
    }

    public PictureDataDao getPictureDataDao() {
        return pictureDataDao;
    }

    public RecordInfoDao getRecordInfoDao() {
        return recordInfoDao;
    }

    public ResultInfoDao getResultInfoDao() {
        return resultInfoDao;
    }

    public UpdateTimeDao getUpdateTimeDao() {
        return updateTimeDao;
    }

    public UploadAudioEntityDao getUploadAudioEntityDao() {
        return uploadAudioEntityDao;
    }

    public UserExtraInfoDao getUserExtraInfoDao() {
        return userExtraInfoDao;
    }
}
