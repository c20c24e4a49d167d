/*
 * Stores and removes ImageData rows in the losechunk database session, keyed either by image path
 * or by file id. One instance is built when the nested holder class is first loaded. Its session
 * is a per-instance field, so setSession affects only that object. With a null session the deletes
 * and savePicture do nothing and queryPictures gives an empty queue.
 */
package app.cache;

import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.greendao.data.ImageData;
import com.elsavia.tjapp.greendao.gen.PictureDataDao;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

import app.greendao.DaoSession;

/**
 * 各种数据库操作manager
 *
 */
public class PictureDataManager {
    private DaoSession session;

    public PictureDataManager() {
        session = ElsaviaTjApplication.getInstance().getLosechunkSession();
    }


    public void setSession(DaoSession daoSession) {
        session = daoSession;
    }


    /**
     * Holder idiom: the JVM runs this class's static initialiser once, on the first getInstance
     * call, so exactly one instance is created without explicit locking.
     */
    private static class InstanceHolder {
        private static PictureDataManager instance = new PictureDataManager();

        static PictureDataManager getInstance() {
            return instance;
        }
    }

    public static synchronized PictureDataManager getInstance() {
        return PictureDataManager.InstanceHolder.getInstance();
    }


    /**
     * 使用圖片地址删除图片
     *
     * @param localPath
     */
    public void deletePicturesByPath(String localPath) {
        if (session != null) {
            // Deletes every row with this path in one statement; entities already loaded stay in
            // greenDAO's identity scope because they are not detached.
            session.getPictureDataDao().queryBuilder()
                    .where(PictureDataDao.Properties.ImagePath.eq(localPath))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
        }
    }

    /**
     * 使用音频id删除图片
     *
     * @param fileId
     */
    public void deletePicturesByFileId(String fileId) {
        if (session != null) {
            session.getPictureDataDao().queryBuilder()
                    .where(PictureDataDao.Properties.FileId.eq(fileId))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
        }
    }

    /**
     * 根据音频id从数据库中查询图片信息
     *
     * @param fileId
     * @return 图片信息
     */
    public Queue<ImageData> queryPictures(String fileId) {
        // Starts as an empty list so a null session still yields an empty queue rather than null.
        List<ImageData> list = new ArrayList<>();
        if (session != null) {
            list = session.getPictureDataDao().queryBuilder()
                    .where(PictureDataDao.Properties.FileId.eq(fileId)).list();
        }

        // Copied in query order, so callers polling the queue get the rows first to last.
        Queue<ImageData> imageQueue = new ArrayDeque<>();
        for (ImageData imageData : list) {
            imageQueue.add(imageData);
        }
        return imageQueue;
    }

    public synchronized void savePicture(ImageData imageData) {
        if (session != null) {
            // Overwrites any row with the same key, so saving the same image twice leaves one row;
            // synchronized serialises saves on this instance.
            session.insertOrReplace(imageData);
        }
    }


}
