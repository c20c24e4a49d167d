/*
 * Turns recording files listed by a connected device into RecordInfo rows and reconciles them with
 * local records. toRecordInfoList sorts the device list and converts each nonempty file through
 * toRecordInfo, which looks up an existing local record to reuse its file id and start time.
 * createRecordInfo builds a record from a bare file name. File ids are the MD5 of user id plus
 * file name, or of the name alone when there is no user, the same rule buildFileId uses.
 * removeDuplicateA1Files decides which device records still need syncing by checking local file
 * sizes with isExpectedSize and expectedDataLength. The device model from TellaDorManager selects
 * the origin code, 6 to 9, and the hardware type string.
 */
package com.elsavia.tjapp.utils;

import log.AppLogger;
import android.text.TextUtils;

import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.base.A1FileInfo;
import com.elsavia.tjapp.entity.base.DbExtraInfo;
import com.elsavia.tjapp.entity.response.RecordInfo;
import com.elsavia.tjapp.bl.main.view.fragment.HomePage;
import com.elsavia.tjapp.tellador.TellaDorManager;
import com.elsavia.tjapp.tellador.entity.A1DeviceInfo;
import com.elsavia.tjapp.tellador.entity.A1File;
import com.iflytek.common.log.WzhLog;
import com.iflytek.common.utils.StringUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.crypto.Md5Utils;
import app.record.RecordListener;
import app.data2.RecordManager;

public class RecordFileUtils {
    /**
     * 判断本地文件大小是否与A1文件大小相符
     *
     * @param receivedFileSize 本地文件大小
     * @param fileSize         A1文件大小
     */
    private static boolean isExpectedSize(long receivedFileSize, long fileSize) {
        // True when the local size equals fileSize*2 minus fileSize*2/129 (integer division) and
        // fileSize is not zero. For fileSize 1290 the local file must be exactly 2560 bytes, that
        // is 2580 - 20.
        return fileSize * 2 / 129 + receivedFileSize == fileSize * 2 && fileSize != 0;
    }

    public static List<RecordInfo> toRecordInfoList(List<A1File> a1FileList, String sn, boolean checkNetwork) {
        // Sorts the caller's list in place first. The loop condition stops on a null list, giving
        // an empty result, and files of size 0 or less are skipped.
        List<RecordInfo> recordInfoList = new ArrayList<>();
        sortA1Files(a1FileList);
        for (int i = 0; a1FileList != null && i < a1FileList.size(); i++) {
            A1File a1File = a1FileList.get(i);
            if (a1File.getSize() > 0) {
                recordInfoList.add(toRecordInfo(a1File, sn, checkNetwork));
            }

        }
        return recordInfoList;
    }

    public static String buildFileId(String history_record) {
        // Without a user id the hash covers the name alone, so the record is tied to no account.
        // toRecordInfo follows the same rule.
        String userId = AccountManager.getInstance().getmUserid();
        if (TextUtils.isEmpty(userId)) {
            WzhLog.e("RecordFileUtils", "生成fileID异常，userId为空");
            return Md5Utils.md5(history_record);
        }
        return Md5Utils.md5(userId + history_record);
    }

    /**
     * 期望的实际数据长度
     *
     * @param receivedFileSize 本地文件大小
     * @param fileSize         A1文件大小
     */
    private static long expectedDataLength(long receivedFileSize, long fileSize) {
        // Local size plus fileSize*2/129. removeDuplicateA1Files deletes the local file when this
        // exceeds fileSize*2, which means the file is larger than the size isExpectedSize accepts.
        // For fileSize 1290 and a 2600-byte file, 2600 + 20 = 2620, which is over 2580.
        return receivedFileSize + fileSize * 2 / 129;
    }

    public static RecordInfo findMatchingRecord(RecordInfo templRecordInfo, List<RecordInfo> recordInfoList) {
        // Returns the first list entry whose file id equals the template's. It returns null for a
        // null template, a null list or no match.
        if (templRecordInfo == null) {
            return null;
        }
        for (int i = 0; recordInfoList != null && i < recordInfoList.size(); i++) {
            if (StringUtils.isEquals(templRecordInfo.getFileId(), recordInfoList.get(i).getFileId())) {
                return recordInfoList.get(i);
            }
        }
        return null;
    }

    private static int getSynchronizeStatus(RecordInfo record) {
        // Gives -1 when the record, its extra info or its file info is missing, and the stored
        // status otherwise. isSynchronized treats only 1 as synced, and toRecordInfo starts
        // records at 0.
        if (record == null) {
            WzhLog.e("RecordFileUtils", "getSynchronizeStatus出错，recordInfo==null");
            return -1;
        }
        if (record.getExtrainfo() == null) {
            WzhLog.e("RecordFileUtils", "getSynchronizeStatus出错，recordInfo.getExtrainfo()==null");
            return -1;
        }
        if (record.getExtrainfo().getFile() == null) {
            WzhLog.e("RecordFileUtils", "getSynchronizeStatus出错，recordInfo.getExtrainfo().getFile()==null");
            return -1;
        }
        return record.getExtrainfo().getFile().getSynchronizeStatus();
    }

    public static boolean isHardwareOrigin(RecordInfo recordInfo) {
        // Compares the origin's decimal text with the four codes that createRecordInfo and
        // toRecordInfo assign by device model.
        return TextUtils.equals("6", String.valueOf(recordInfo.getOrigin())) || TextUtils.equals("7", String.valueOf(recordInfo.getOrigin())) || TextUtils.equals("8", String.valueOf(recordInfo.getOrigin())) || TextUtils.equals("9", String.valueOf(recordInfo.getOrigin()));
    }

    /**
     * 判断录音是否已经同步到本地
     *
     * @param file a1中的a1File
     */
    public static boolean isSynchronized(A1File file) {
        // The first cached record with the same file id decides. A file with no cached record
        // counts as not synced.
        for (RecordInfo recordInfo : HomePage.cachedRecords) {
            if (recordInfo.getFileId().equals(file.getFileId())) {
                return getSynchronizeStatus(recordInfo) == 1;
            }
        }
        return false;
    }

    /**
     * 创建录音记录
     *
     * @param fileName A1录音文件名
     * @return recordInfo
     */
    public static RecordInfo createRecordInfo(String fileName) {
        // The name with .sbc removed must follow the pattern yyyy_MM_dd_HH_mm_ss. The parsed time
        // becomes the create date, the file's data time and the month-day-time prefix of the
        // display name.
        RecordInfo recordInfo = new RecordInfo();
        String recordName = "";
        //转化日期
        String dateString = fileName.replace(".sbc", "");
        long dataL = DateFormatUtils.parseDateTimeWith(dateString, new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss"));
        String mmDd = DateFormatUtils.formatWithPattern(dataL, "M月d日 HH:mm");
        TellaDorManager.DeviceModel deviceModel = TellaDorManager.getInstance().getDeviceModel();
        // An unknown model leaves the name empty and sets no origin or hardware type.
        if (deviceModel == TellaDorManager.DeviceModel.A1) {
            recordName = mmDd + " A1录音";
            recordInfo.setOrigin(Integer.valueOf("6"));
        } else if (deviceModel == TellaDorManager.DeviceModel.B1) {
            recordName = mmDd + " B1录音";
            recordInfo.setOrigin(Integer.valueOf("7"));
        } else if (deviceModel == TellaDorManager.DeviceModel.H1) {
            recordName = mmDd + " H1录音";
            recordInfo.setOrigin(Integer.valueOf("8"));
        } else if (deviceModel == TellaDorManager.DeviceModel.H1PRO) {
            recordName = mmDd + " H1 Pro录音";
            recordInfo.setOrigin(Integer.valueOf("9"));
        }
        recordInfo.setRemarkName(recordName);
        recordInfo.setPath(TellaDorManager.recordDir + fileName.replaceAll(".sbc", ".wav"));
        recordInfo.setFileId(buildFileId(fileName));
        recordInfo.userId = AccountManager.getInstance().getmUserid();
        AppLogger.error("setCreateDate", "--------------------307--------setCreateDate == " + dataL);
        recordInfo.setCreateDate(dataL);
        recordInfo.setStartDate(System.currentTimeMillis());
        // The file info is edited in place on the object returned by getExtrainfo, then set back.
        DbExtraInfo dbExtraInfo = recordInfo.getExtrainfo();
        A1FileInfo fileInfo = dbExtraInfo.getFile();
        fileInfo.setFileName(fileName);
        fileInfo.setDataTime(dataL);
        fileInfo.setA1FileExist(true);

        if (deviceModel == TellaDorManager.DeviceModel.A1) {
            fileInfo.setHardwareType("a1_hardware");//文件类型
        } else if (deviceModel == TellaDorManager.DeviceModel.B1) {
            fileInfo.setHardwareType("b1_hardware");//文件类型
        } else if (deviceModel == TellaDorManager.DeviceModel.H1) {
            fileInfo.setHardwareType("h1_hardware");//文件类型
        } else if (deviceModel == TellaDorManager.DeviceModel.H1PRO) {
            fileInfo.setHardwareType("h1_pro_hardware");//文件类型
        }

        // The serial number is copied only when device info is available.
        A1DeviceInfo a1DeviceInfo = TellaDorManager.getInstance().getDeviceInfo();
        if (a1DeviceInfo != null) {
            fileInfo.setSn(a1DeviceInfo.getSn());
            recordInfo.setSn(a1DeviceInfo.getSn());
        }
        recordInfo.setExtrainfo(dbExtraInfo);
        return recordInfo;
    }

    public static List<RecordInfo> removeDuplicateA1Files(List<RecordInfo> recordList, List<RecordInfo> recordList2, boolean percent, RecordListener recordListener) {
        // For each device record, a path with no local record is claimed by the current user and
        // returned. A path with a current-user record in order state "4" is skipped. Otherwise the
        // first local record's file decides: if it exists with the expected size, the listener
        // gets the device record and it is not returned; if not, the record is returned for
        // syncing.
        WzhLog.i("wzh_device_sync", "removeDuplicateA1File");
        CopyOnWriteArrayList<RecordInfo> copyOnWriteArrayList1 = new CopyOnWriteArrayList<>(recordList);
        List<RecordInfo> recordInfoList = new ArrayList<>();
        for (RecordInfo a1Result : recordList2) {
            WzhLog.i("wzh_device_sync", "a1Result:" + a1Result);
            List<RecordInfo> recordInfos = RecordManager.getInstance().queryRecordList(a1Result.getPath());//本地是否存在录音文件
            if (recordInfos == null || recordInfos.size() == 0) {
                WzhLog.i("wzh_device_sync", "数据库里面没有记录，归属到当前用户");
                a1Result.userId = AccountManager.getInstance().getmUserid();
                // Same id rule as buildFileId, but based on the device file name stored in the
                // record.
                a1Result.setFileId(Md5Utils.md5(a1Result.userId + a1Result.getA1FileName()));
                recordInfoList.add(a1Result);
            } else {
                //当前用户名下有订单状态为"4"的记录时不再处理
                boolean orderStatusBoolean = true;
                for (int i = 0; i < recordInfos.size(); i++) {
                    RecordInfo localRecord = recordInfos.get(i);
                    // Any one such record among the query results blocks the whole entry.
                    if (!TextUtils.isEmpty(localRecord.getOrderState()) && localRecord.getOrderState().equals("4") && localRecord.getUserId().equals(AccountManager.getInstance().getmUserid())) {
                        orderStatusBoolean = false;
                    }
                }
                if (orderStatusBoolean) {
                    RecordInfo record = recordInfos.get(0);
                    File file = new File(record.getPath());
                    // A missing or zero-length file fails this test and falls through to the
                    // replace branch.
                    if (file.exists() && file.length() > 0 && isExpectedSize(file.length(), a1Result.getSize())) {
                        if (recordListener != null) {
                            recordListener.onRecord(a1Result);
                        }
                    } else {
                        try {
                            //如果存在录音了，并且录音文件大小大于录音长度，那么就删除录音文件
                            if (file.exists() && expectedDataLength(file.length(), a1Result.getSize()) > a1Result.getSize() * 2) {
                                file.delete();
                                app.filelist.RecordManager.getInstance().deleteRecord(record);
                            }
                        } catch (Exception e) {
                        }
                        recordInfoList.add(a1Result);
                    }
                }
            }
        }
        return recordInfoList;
    }

    public static synchronized void sortA1Files(List<A1File> a1FileList) {
        // Synchronized on the class, so overlapping calls of this method run one at a time. The
        // list is sorted in place by A1File's natural order.
        if (!PermissionUtils.isListEmpty(a1FileList)) {
            Collections.sort(a1FileList);
        }
    }

    /**
     * 将A1文件转换为录音记录
     *
     * @param a1File        a1File
     * @param sn            设备序列号
     * @param checkNetwork  是否扣除每516字节中的4字节
     * @return RecordInfo
     */
    public static RecordInfo toRecordInfo(A1File a1File, String sn, boolean checkNetwork) {
        // Fills a fresh record from the device file, then resolves its file id against local
        // records.
        RecordInfo recordInfo = new RecordInfo();
        DbExtraInfo dbExtraInfo = recordInfo.getExtrainfo();
        A1FileInfo fileInfo = dbExtraInfo.getFile();
        recordInfo.setPath(TellaDorManager.recordDir + a1File.getFileName().replaceAll(".sbc", ".wav"));
        recordInfo.setRemarkName(a1File.getDataFileName());
        AppLogger.error("setCreateDate", "--------------------85--------setCreateDate == " + a1File.getDataL());
        recordInfo.setCreateDate(a1File.getDataL());
        recordInfo.setStartDate(System.currentTimeMillis());

        String userId = AccountManager.getInstance().getmUserid();
        RecordInfo templRecordInfo = null;
        if (!TextUtils.isEmpty(userId)) {
            // Looks up the user-scoped id first, then the name-only id, so records whose id was
            // built without a user id can still be found.
            templRecordInfo = RecordManager.getInstance().queryRecord(Md5Utils.md5(userId + a1File.getFileName()));
        }
        if (templRecordInfo == null) {//再按文件名的md5值查询
            templRecordInfo = RecordManager.getInstance().queryRecord(Md5Utils.md5(a1File.getFileName()));
        }

        //未查到录音或查到的录音不属于当前用户时，重新生成fileId
        if (templRecordInfo == null || !TextUtils.equals(userId, templRecordInfo.getUserId())) {
            if (TextUtils.isEmpty(userId)) {
                WzhLog.e("RecordFileUtils", "转换RecordInfo异常，userId为空");
                recordInfo.setFileId(Md5Utils.md5(a1File.getFileName()));
            } else {
                recordInfo.setFileId(Md5Utils.md5(userId + a1File.getFileName()));
            }
        } else {//查到属于当前用户的录音
            recordInfo.setFileId(templRecordInfo.getFileId());
            recordInfo.setStartDate(templRecordInfo.getStartDate());
        }
        recordInfo.setUserId(userId);

        //设置hardwareType
        TellaDorManager.DeviceModel deviceModel = TellaDorManager.getInstance().getDeviceModel();
        if (deviceModel == TellaDorManager.DeviceModel.A1) {
            fileInfo.setHardwareType("a1_hardware");//文件类型
            recordInfo.setOrigin(Integer.parseInt("6"));
        } else if (deviceModel == TellaDorManager.DeviceModel.B1) {
            fileInfo.setHardwareType("b1_hardware");//文件类型
            recordInfo.setOrigin(Integer.valueOf("7"));
        } else if (deviceModel == TellaDorManager.DeviceModel.H1) {
            fileInfo.setHardwareType("h1_hardware");//文件类型
            recordInfo.setOrigin(Integer.parseInt("8"));
        } else if (deviceModel == TellaDorManager.DeviceModel.H1PRO) {
            fileInfo.setHardwareType("h1_pro_hardware");//文件类型
            recordInfo.setOrigin(Integer.parseInt("9"));
        }
        long fileSize = a1File.getSize();
        if (checkNetwork) {
            // Subtracts 4 bytes per full 516-byte block. For example, 5160 bytes give 10 blocks,
            // leaving 5120 and a duration of 320, while the size field keeps the raw 5160.
            fileSize -= (a1File.getSize() / 516) * 4;
        }
        recordInfo.setDuration(fileSize / 16);
        recordInfo.setSize(a1File.getSize());
        // New records always start unsynced at 0, even when an existing file id is reused.
        fileInfo.setSynchronizeStatus(0);
        fileInfo.setFileName(a1File.getFileName());
        fileInfo.setDataTime(a1File.getDataL());
        fileInfo.setSn(sn);
        dbExtraInfo.setFile(fileInfo);
        recordInfo.setA1FileName(a1File.getFileName());
        recordInfo.setExtrainfo(dbExtraInfo);
        recordInfo.setSn(sn);
        AppLogger.debug("RecordFileUtils", "A1File-->>" + a1File + ",生成recordInfo-->>" + recordInfo);
        return recordInfo;
    }
}
