/*
 * Turns raw device reply frames into HardwareResult objects, choosing a builder from byte 0
 * (module) and byte 1 (message). Static state links replies across calls. File-listing lines
 * gather between a 1/2 reply, which clears them, and 1/3 replies, which add one each, and a 1/4
 * reply returns them. A download opens its file on 1/8, buffers 1/9 chunks in a 2 MB array and
 * flushes and closes on 1/10, so these replies must arrive in that order. A 4/2 device-info reply
 * sets AppConfig flags that later file-list parsing reads, and parseResponse is synchronized so
 * one thread at a time touches this shared state.
 */
package com.elsavia.tjapp.hardware;

import android.text.TextUtils;

import audio2.WavEncoder;
import log.AppLogger;
import com.elsavia.msc.business.utils.StringUtil;
import com.elsavia.tjapp.config.AppConfig;
import com.elsavia.tjapp.utils.setting.SettingsFactory;
import com.elsavia.tjapp.utils.system.StringUtils2;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 硬件回调结果
 */
public class HardwareResultFactory {

    //buffer的大小为2M
    public static int bufferSize = 2 * 1024 * 1024;
    //定义buffer，一次写入字节量
    private static byte[] buffer = new byte[bufferSize];
    /**
     * Created only when the download target's path ends with AppConfig.wavExtension, then reused
     * for every later .wav file.
     */
    private static WavEncoder fileIndexer;
    /**
     * Non-null only while a download is open, from a successful 1/8 reply until the 1/10 reply;
     * while it is null, 1/9 chunks are counted but not written.
     */
    private static BufferedOutputStream bufferedOutput;
    /**
     * Number of bytes at the front of buffer that hold chunk data not yet written, from 0 up to
     * bufferSize.
     */
    private static int bufferLength;
    private static FileOutputStream outputStream;
    //文件夹下所有文件的名称
    private static List<String> fileList = new ArrayList<>();
    /**
     * Current download target; null means no download is open, so the next 1/8 reply creates or
     * reopens one.
     */
    private static File outputFile;
    /**
     * Copied into file-list and transfer-complete results; this class sets it only at 1/10, and
     * only to 0.
     */
    private static byte currentStatus;
    /**
     * Running total of chunk bytes across all downloads; nothing in this class resets it.
     */
    static long totalBytes = 0;
    /**
     * Size text from the last successful 1/7 reply, copied into each download and transfer result.
     */
    private static String fileSize;

    /**
     * Lines stay until a 1/2 reply clears them, so repeated 1/3 replies with no 1/2 between them
     * keep adding to the same listing.
     */
    private static void addFileName(String file) {
        if (null == fileList) {
            return;
        }
        fileList.add(file);
    }

    /**
     * 对比新老版本号
     */
    private static int compareVersions(String version1, String version2) {
        // Returns 1 when version2 is higher, -1 when version1 is higher or either string is empty,
        // and 0 when both are numerically equal. Example: ("1.2.3", "1.2.10") gives diff 3-10 = -7
        // at index 2, so the result is 1. Integer.parseInt throws NumberFormatException on a
        // non-numeric segment, and this method does not catch it.
        if (StringUtil.isEmpty(version1) || StringUtil.isEmpty(version2)) {
            return -1;
        }
        int comp = 0;
        if (version1.equals(version2)) {
            return comp;
        }
        String[] version1Array = version1.split("\\.");
        String[] version2Array = version2.split("\\.");
        AppLogger.debug("HardwareUpgradeActivity", "version1Array==" + version1Array.length);
        AppLogger.debug("HardwareUpgradeActivity", "version2Array==" + version2Array.length);
        int minLen = Math.min(version1Array.length, version2Array.length);
        AppLogger.debug("HardwareUpgradeActivity", "=====>" + version1Array[0]);
        int diff = 0;

        for (int i = 0; i < minLen; i++) {

            diff = Integer.parseInt(version1Array[i]) - Integer.parseInt(version2Array[i]);
            if (diff != 0) {
                break;
            }

        }
        // The shared prefix is equal, so the longer version is higher only if one of its extra
        // segments is non-zero; "1.2.0" against "1.2" therefore gives 0.
        if (diff == 0) {
            for (int i = minLen; i < version1Array.length; i++) {
                if (Integer.parseInt(version1Array[i]) > 0) {
                    return -1;
                }
            }

            for (int i = minLen; i < version2Array.length; i++) {
                if (Integer.parseInt(version2Array[i]) > 0) {
                    return 1;
                }
            }
            return 0;
        } else {
            return diff > 0 ? -1 : 1;
        }
    }

    /**
     * Returns a fresh DevicePacket with nothing set, for replies that only update internal state
     * (1/2 and 1/3).
     */
    private static DevicePacket createSimpleResult() {

        return new DevicePacket();
    }

    /**
     * Returns a DeviceInfoResult that is not ignored and carries only ids, request type and
     * status; its device fields stay null.
     */
    private static DevicePacket createStatusResult(int moduleId, int msgId, byte status, int requestType) {
        DevicePacket deviceInfoResult = new DeviceInfoResult();
        deviceInfoResult.setModuleId(moduleId);
        deviceInfoResult.setMsgId(msgId);
        deviceInfoResult.setRequestType(requestType);
        deviceInfoResult.setIgnore(false);
        deviceInfoResult.setStatus(status);
        return deviceInfoResult;
    }

    /**
     * 1/1 uses the ignore flag to hide a successful status and pass on a failing one.
     */
    private static DevicePacket createStatusResultWithIgnore(int moduleId, int msgId, byte status, int requestType, boolean ignore) {
        DevicePacket deviceInfoResult = new DeviceInfoResult();
        deviceInfoResult.setModuleId(moduleId);
        deviceInfoResult.setMsgId(msgId);
        deviceInfoResult.setRequestType(requestType);
        deviceInfoResult.setIgnore(ignore);
        deviceInfoResult.setStatus(status);
        return deviceInfoResult;
    }

    /**
     * Used for 1/8, which only opens the output file; this result carries no ids or request type.
     */
    private static DevicePacket createIgnoredResult() {
        DevicePacket deviceInfoResult = new DevicePacket();
        deviceInfoResult.setIgnore(true);
        return deviceInfoResult;
    }

    /**
     * downloadSize is the byte count of this one chunk, not a running total, so callers must add
     * chunks up to get progress. size is the text from the last 1/7 reply.
     */
    private static HardwareResult createFileDownloadResult(int moduleId, int msgId, int requestType, String downloadSize) {
        ImportFile importFile = new ImportFile();
        importFile.setModuleId(moduleId);
        importFile.setMsgId(msgId);
        importFile.setRequestType(requestType);
        importFile.setSize(getFileSize());
        importFile.setIgnore(false);
        importFile.setDownloadSize(downloadSize);
        return importFile;
    }

    /**
     * A reply shorter than 3 bytes gets a StatusPacket with nothing set. Otherwise byte 2 is the
     * status, and only on status 0 with a fourth byte does byte 3 become extraStatus.
     */
    private static HardwareResult createEncryptStatusResult(byte[] data, int requestType) {
        StatusPacket statusPacket = new StatusPacket();
        if (null == data || data.length < 3) return statusPacket;
        byte lastState = data[2];
        statusPacket.setStatus(lastState);
        statusPacket.setModuleId(4);
        statusPacket.setMsgId(3);
        statusPacket.setIgnore(false);
        statusPacket.setRequestType(requestType);
        if (lastState == 0 && data.length > 3) {
            statusPacket.setExtraStatus(data[3]);
        }
        return statusPacket;
    }

    /**
     * Completion result for 1/10: resolveRequestType(1, 10) gives 10107, and status is
     * currentStatus, which parseResponse has just set to 0.
     */
    private static HardwareResult createFileTransferResult(byte moduleId, byte msgId) {
        ImportFile importFile = new ImportFile();
        importFile.setModuleId(moduleId);
        importFile.setMsgId(msgId);
        importFile.setSize(getFileSize());
        importFile.setIgnore(false);
        importFile.setRequestType(resolveRequestType(moduleId, msgId));
        importFile.setStatus(getCurrentStatus());
        return importFile;
    }

    //文件列表
    private static HardwareResult createFileListResult(List<String> fileList, int requestType) {
        // Status starts at 0. When no lines were gathered, the packet is returned without any
        // files list set.
        FileListPacket fileListPacket = new FileListPacket();
        fileListPacket.setModuleId(1);
        fileListPacket.setMsgId(4);
        fileListPacket.setIgnore(false);
        fileListPacket.setRequestType(requestType);
        fileListPacket.setStatus((byte) 0);
        if (null == fileList || fileList.isEmpty()) {
            return fileListPacket;
        }
        ImportFile importFile;
        List<ImportFile> list = new ArrayList();
        String[] split;
        int len;
        // Entries are colon-separated, and the layout depends on
        // AppConfig.firmwareVersionSupported, which parseDeviceInfo sets from the firmware version.
        // Device info must therefore be parsed before a listing for the right layout to be used.
        for (String item : fileList) {
            if (TextUtils.isEmpty(item)) {
                continue;
            }
            importFile = new ImportFile();
            split = item.split(":");
            len = split.length;
            // Newer layout is mp3Size:mp3Duration:size:time:name, so "512:12:1024:t:rec" fills
            // those five fields in that order; shorter entries leave the later fields unset.
            if (AppConfig.firmwareVersionSupported) {
                for (int i = 0; i < len; i++) {
                    if (i == 0) {
                        importFile.setMp3Size(split[i]);
                    } else if (i == 1) {
                        importFile.setMp3Duration(split[i]);
                    } else if (i == 2) {
                        importFile.setSize(split[i]);
                    } else if (i == 3) {
                        importFile.setTime(split[i]);
                    } else if (i == 4) {
                        String name = split[i];
                        int nameLen;
                        // A name that itself held colons was split as well. The extra pieces are
                        // joined back without the colons, so an entry ending ":a:b" gets the name
                        // "ab".
                        if (len > 5) {
                            nameLen = len - 5;
                            for (int j = 0; j < nameLen; j++) {
                                name += split[j + 5];
                            }
                        }
                        importFile.setName(name);
                    }
                }
            } else {
                // Older layout is size:time:name. For example "1024" sets only size, and later
                // pieces are joined into the name in the same way as above.
                for (int i = 0; i < len; i++) {
                    if (i == 0) {
                        importFile.setSize(split[i]);
                    } else if (i == 1) {
                        importFile.setTime(split[i]);
                    } else if (i == 2) {
                        String name = split[i];
                        int nameLen;
                        if (len > 3) {
                            nameLen = len - 3;
                            for (int j = 0; j < nameLen; j++) {
                                name += split[j + 3];
                            }
                        }
                        importFile.setName(name);
                    }
                }

            }
            list.add(importFile);
        }
        // Replaces the initial 0 with currentStatus; the files list is set only on this non-empty
        // path.
        fileListPacket.setStatus(getCurrentStatus());
        fileListPacket.setIgnore(false);
        fileListPacket.setFiles(list);
        return fileListPacket;
    }

    private static String getFileSize() {
        return fileSize;
    }

    /**
     * Heartbeat replies (4/8) are marked ignored so callers can skip them, and they still carry
     * request type 10408.
     */
    private static HardwareResult createHeartbeatResult(byte moduleId, byte msgId, int requestType) {
        DevicePacket rst = new DevicePacket();
        rst.setModuleId(moduleId);
        rst.setMsgId(msgId);
        rst.setIgnore(true);
        rst.setRequestType(requestType);
        return rst;
    }

    /**
     * Used for 1/7; the size text is not put on this result but kept in the static fileSize for
     * the download results that follow.
     */
    private static ImportFile createFileStatusResult(int moduleId, int msgId, byte status, int requestType) {
        ImportFile cmdResultPacket = new ImportFile();
        cmdResultPacket.setModuleId(moduleId);
        cmdResultPacket.setMsgId(msgId);
        cmdResultPacket.setRequestType(requestType);
        cmdResultPacket.setIgnore(false);
        cmdResultPacket.setStatus(status);
        return cmdResultPacket;
    }

    /**
     * Most pairs map to 10000 + module*100 + msg; for example (4, 2) gives 10402. Module 1
     * differs: msgs 1-4 all give 10101, msgs 7-10 give 10107 and msg 11 gives 20111. Any pair not
     * listed, including every module 2 pair, gives 0.
     */
    private static int resolveRequestType(byte moduleId, byte msgId) {
        if (moduleId == 0x1) {
            if (msgId == 0x1) {
                return 10101;
            } else if (msgId == 0x2) {
                return 10101;
            } else if (msgId == 0x3) {
                return 10101;
            } else if (msgId == 0x4) {
                return 10101;
            } else if (msgId == 0x5) {
                return 10105;
            } else if (msgId == 0x6) {
                return 10106;
            } else if (msgId == 0x7) {
                return 10107;
            } else if (msgId == 0x8) {
                return 10107;
            } else if (msgId == 0x9) {
                return 10107;
            } else if (msgId == 0x0A) {
                return 10107;
            } else if (msgId == 0x0B) {
                return 20111;
            }
        } else if (moduleId == 0x3) {
            if (msgId == 0x1) {
                return 10301;
            } else if (msgId == 0x2) {
                return 10302;
            } else if (msgId == 0x3) {
                return 10303;
            }
        } else if (moduleId == 0x4) {
            if (msgId == 0x1) {
                return 10401;
            } else if (msgId == 0x2) {
                return 10402;
            } else if (msgId == 0x3) {
                return 10403;
            } else if (msgId == 0x4) {
                return 10404;
            } else if (msgId == 0x5) {
                return 10405;
            } else if (msgId == 0x6) {
                return 10406;
            } else if (msgId == 0x7) {
                return 10407;
            } else if (msgId == 0x8) {
                return 10408;
            }
        }

        return 0;
    }

    private static byte getCurrentStatus() {
        return HardwareResultFactory.currentStatus;
    }

    /**
     * Used for replies 4/4 to 4/7, which carry only a status byte.
     */
    private static HardwareResult createBuiltResult(byte status, int requestType, boolean ignore, byte moduleId, byte msgId) {
        DevicePacket result = new DevicePacket();
        result.setStatus(status);
        result.setIgnore(ignore);
        result.setRequestType(requestType);
        result.setModuleId(moduleId);
        result.setMsgId(msgId);
        return result;
    }

    /**
     * 解析设备信息
     */
    private static HardwareResult parseDeviceInfo(byte[] readBytes, int requestType) {
        // Ids and request type are set before the length check, so a reply shorter than 3 bytes
        // still comes back tagged 4/2, with status and ignore left unset.
        DeviceInfoResult deviceInfoResult = new DeviceInfoResult();
        deviceInfoResult.setModuleId(0x4);
        deviceInfoResult.setMsgId(0x2);
        deviceInfoResult.setRequestType(requestType);
        if (readBytes == null || readBytes.length < 3) return deviceInfoResult;
        byte lastState = readBytes[2];
        deviceInfoResult.setStatus(lastState);
        deviceInfoResult.setIgnore(false);
        // The payload is read only on success and when the reply has at least 5 bytes, which keeps
        // the length argument passed to copyRange at zero or more.
        if (lastState == 0 && readBytes.length >= 5) {
            //读取sn
            byte[] sn = ByteUtils.copyRange(readBytes, 3, readBytes.length - 5);
            String snString = "";
            try {
                snString = new String(sn, "UTF-8");
                if (!TextUtils.isEmpty(snString)) {
                    String[] split = snString.split(":");

                    int len = split.length;
                    // Pieces fill sn, version, elect, storage and leftStorage in order. A reply
                    // with more than five pieces sets none of them, which leaves
                    // AppConfig.deviceSerial null.
                    if (len == 5) {
                        deviceInfoResult.setSn(split[0]);
                        deviceInfoResult.setVersion(split[1]);
                        deviceInfoResult.setElect(split[2]);
                        deviceInfoResult.setStorage(split[3]);
                        deviceInfoResult.setLeftStorage(split[4]);
                    } else if (len == 4) {
                        deviceInfoResult.setSn(split[0]);
                        deviceInfoResult.setVersion(split[1]);
                        deviceInfoResult.setElect(split[2]);
                        deviceInfoResult.setStorage(split[3]);
                    } else if (len == 3) {
                        deviceInfoResult.setSn(split[0]);
                        deviceInfoResult.setVersion(split[1]);
                        deviceInfoResult.setElect(split[2]);
                    } else if (len == 2) {
                        deviceInfoResult.setSn(split[0]);
                        deviceInfoResult.setVersion(split[1]);
                    } else if (len == 1) {
                        deviceInfoResult.setSn(split[0]);
                    }

                    AppConfig.deviceSerial = deviceInfoResult.getSn();
                }

                // When the payload text is empty, version stays null and the AppConfig flags below
                // keep their earlier values.
                String deviceVersion = deviceInfoResult.getVersion();

                if (!TextUtils.isEmpty(deviceVersion)) {
                    // A newline sent by the device is removed before the version is compared and
                    // stored.
                    if (deviceVersion.contains("\n")) {
                        deviceVersion = deviceVersion.replace("\n", "");
                    }
                    // These globals steer later parsing: firmwareVersionSupported picks the file
                    // list layout.
                    AppConfig.firmwareVersionSupported = isVersionAllowed(deviceVersion);
                    // useUtf8 is decided by isValidVersion, which checks the number of segments
                    // and the last segment.
                    AppConfig.useUtf8 = isValidVersion(deviceVersion);

                    deviceInfoResult.setVersion(deviceVersion);
                    // The cleaned version is also saved under the key hardware_version.
                    SettingsFactory.newInstance().setSetting("hardware_version", deviceInfoResult.getVersion());
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        return deviceInfoResult;
    }

    /**
     * Used for 3/3 (push finished), which is passed on with ignore set to false.
     */
    private static HardwareResult createTransferResult(byte moduleId, byte msgId, byte status, int requestType, boolean ignore) {
        DevicePacket deviceInfoResult = new DevicePacket();
        deviceInfoResult.setModuleId(moduleId);
        deviceInfoResult.setMsgId(msgId);
        deviceInfoResult.setStatus(status);
        deviceInfoResult.setIgnore(ignore);
        deviceInfoResult.setRequestType(requestType);
        return deviceInfoResult;
    }

    /**
     * 判断固件版本号（去掉最后一段）是否不低于配置的版本号
     */
    private static boolean isVersionAllowed(String hardVersion) {

        if (StringUtils2.isBlank(hardVersion)) {
            return false;
        }
        String substring = hardVersion;

        // compareVersions returns 1 or 0 when its second argument is at least its first, so the
        // result is true when the trimmed firmware version is at least AppConfig.app_version. A
        // version with no dot becomes an empty string, which gives -1 and therefore false.
        int flagVersion = compareVersions(AppConfig.app_version, substring.substring(0, substring.lastIndexOf(".") + 1));
        return flagVersion == 1 || flagVersion == 0;
    }

    /**
     * 判断版本号是否为四段，且最后一段不是a、b、c
     */
    private static boolean isValidVersion(String hardVersion) {

        if (StringUtils2.isBlank(hardVersion)) {
            return false;
        }
        String[] version = hardVersion.split("\\.");
        return version.length == 4 && !version[3].equalsIgnoreCase("a") && !version[3].equalsIgnoreCase("b") && !version[3].equalsIgnoreCase("c");

    }

    /**
     * 处理返回参数
     */
    public synchronized static HardwareResult parseResponse(byte[] readBytes, String wavFileName) {
        // Returns null for frames shorter than 2 bytes, for any module 2 frame, for unknown pairs
        // and for payloads that are too short, so callers must handle null. wavFileName is used
        // only by 1/8, to name the output file under AppConfig.getExternalAudioPath().
        if (readBytes == null || readBytes.length == 0 || readBytes.length < 2) return null;
        byte moduleId = readBytes[0];
        byte msgId = readBytes[1];
        switch (moduleId) {

            case 0x2: {
                break;
            }

            case 0x1: {
                // A successful status 0 comes back ignored and a failing status comes back
                // visible, so callers see 1/1 only when it fails.
                if (msgId == 0x1) {
                    if (readBytes.length < 3) return null;
                    byte status = readBytes[2];
                    int requestType = resolveRequestType(moduleId, msgId);
                    if (status != 0) {
                        return createStatusResultWithIgnore(moduleId, msgId, status, requestType, false);
                    }
                    return createStatusResultWithIgnore(moduleId, msgId, status, requestType, true);
                } else if (msgId == 0x2) {
                    // Start of a listing: drops any lines left from an earlier listing.
                    if (null != fileList) {
                        fileList.clear();
                    }
                    return createSimpleResult();
                } else if (msgId == 0x3) {
                    // Each 1/3 reply adds one listing line, decoded with
                    // AppConfig.getFileEncoding(). If decoding fails the line is dropped, but a
                    // result is still returned.
                    if (readBytes.length < 4) return null;
                    byte[] data = ByteUtils.copyRange(readBytes, 2, readBytes.length - 4);
                    try {
                        addFileName(new String(data, AppConfig.getFileEncoding()));
                    } catch (UnsupportedEncodingException e) {
                        AppLogger.debug("HardwareResultFactory", "get file list error: " + e.getMessage());
                    }
                    return createSimpleResult();
                } else if (msgId == 0x4) {
                    // End of listing: builds one entry for each non-empty line gathered since the
                    // last 1/2.
                    int requestType = resolveRequestType(moduleId, msgId);
                    return createFileListResult(fileList, requestType);
                } else if (msgId == 0x5 || msgId == 0x6 || msgId == 0x0b) {
                    if (readBytes.length < 3) return null;
                    AppLogger.error(" ===== moduleId: " + moduleId + ", msgId: " + msgId, "status: " + readBytes[2]);
                    return createStatusResult(moduleId, msgId, readBytes[2], resolveRequestType(moduleId, msgId));
                } else if (msgId == 0x7) {
                    if (readBytes.length < 3) return null;
                    byte status = readBytes[2];
                    // On success the payload text becomes fileSize for the 1/9 and 1/10 results
                    // that follow; on failure the previous fileSize stays.
                    if (status == 0 && readBytes.length >= 5) {
                        byte[] data = ByteUtils.copyRange(readBytes, 3, readBytes.length - 5);
                        try {
                            setFileSize(new String(data, "UTF-8"));
                        } catch (UnsupportedEncodingException e) {
                            AppLogger.debug("HardwareResultFactory", "get file content error: " + e.getMessage());
                        }
                    }
                    return createFileStatusResult(moduleId, msgId, status, resolveRequestType(moduleId, msgId));
                } else if (msgId == 0x8) {
                    // The file is opened only when no download is open, so a second 1/8 before
                    // 1/10 keeps writing to the same file. The stream appends, so an existing file
                    // with the same name keeps its bytes and is not passed to createFile again.
                    if (null == outputFile) {
                        try {
                            outputFile = new File(AppConfig.getExternalAudioPath() + wavFileName);
                            if (!outputFile.getParentFile().exists()) {
                                outputFile.getParentFile().mkdirs();
                            }
                            if (!outputFile.exists()) {
                                outputFile.createNewFile();
                                if (outputFile.getAbsolutePath().endsWith(AppConfig.wavExtension)) {
                                    if (null == fileIndexer) {
                                        fileIndexer = new WavEncoder();
                                    }
                                    fileIndexer.createFile(outputFile.getAbsolutePath());
                                }
                            }
                            outputStream = new FileOutputStream(outputFile, true);
                            bufferedOutput = new BufferedOutputStream(outputStream);
                            bufferLength = 0;
                        } catch (IOException e) {
                            AppLogger.debug("HardwareResultFactory", "create file error");
                            outputFile = null;
                            bufferedOutput = null;
                        }
                    }
                    return createIgnoredResult();
                } else if (msgId == 0x9) {
                    if (readBytes.length < 3) return null;
                    byte[] data = ByteUtils.copyRange(readBytes, 2, readBytes.length - 3);
                    totalBytes += data.length;
                    if (bufferedOutput != null) {
                        // Example with bufferSize 2,097,152, bufferLength 2,097,000 and a 500-byte
                        // chunk: 152 bytes fill the buffer, the full 2 MB is written, and the
                        // other 348 bytes start the next buffer with bufferLength 348.
                        if (bufferLength + data.length > bufferSize) {
                            // 读入数据超过buffer剩余空间，先填满buffer并写入文件
                            int lengthTobuffer = bufferSize - bufferLength;
                            //从data中拷贝lengthTobuffer长度到buffer中
                            System.arraycopy(data, 0, buffer, bufferLength, lengthTobuffer);
                            try {
                                bufferedOutput.write(buffer);
                                bufferedOutput.flush();
                                bufferLength = 0;

                                // For .wav targets, fixHeaderFile runs after each full 2 MB write
                                // as well as at 1/10.
                                if (outputFile.getAbsolutePath().endsWith(AppConfig.wavExtension)) {
                                    if (null == fileIndexer) {
                                        fileIndexer = new WavEncoder();
                                    }
                                    fileIndexer.fixHeaderFile(outputFile.getAbsolutePath());
                                }

                                //将data中剩余数据填入buffer：
                                System.arraycopy(data, lengthTobuffer, buffer, bufferLength, data.length - lengthTobuffer);
                                bufferLength = data.length - lengthTobuffer;

                            } catch (IOException e) {
                                AppLogger.debug("HardwareResultFactory", "write file error");
                                bufferLength = 0;
                            }
                        } else {
                            // 读入数据保存到buffer
                            System.arraycopy(data, 0, buffer, bufferLength, data.length);
                            bufferLength += data.length;
                        }
                    }
                    // Reports the size of this chunk even when nothing was written to disk.
                    int downloadSize = data.length;
                    return createFileDownloadResult(moduleId, msgId, resolveRequestType(moduleId, msgId), String.valueOf(downloadSize));
                } else if (msgId == 0xa) {
                    // Copies only the first bufferLength bytes before writing, so stale bytes
                    // after them in the 2 MB buffer never reach the file.
                    if (bufferedOutput != null && bufferLength != 0) {
                        byte[] data = new byte[bufferLength];
                        System.arraycopy(buffer, 0, data, 0, bufferLength);
                        try {
                            bufferedOutput.write(data);
                            bufferLength = 0;
                            bufferedOutput.flush();
                            bufferedOutput.close();

                            if (outputFile.getAbsolutePath().endsWith(AppConfig.wavExtension)) {
                                if (null == fileIndexer) {
                                    fileIndexer = new WavEncoder();
                                }
                                fileIndexer.fixHeaderFile(outputFile.getAbsolutePath());
                            }

                        } catch (IOException e) {
                            AppLogger.debug("HardwareResultFactory", "write file error");
                        }
                    }
                    // Closes the stream even when nothing was pending, and clears it together with
                    // outputFile so the next 1/8 starts a new download.
                    if (bufferedOutput != null) {
                        try {
                            bufferedOutput.close();
                        } catch (IOException e) {
                            AppLogger.debug("HardwareResultFactory", "close file error");
                        }
                        bufferedOutput = null;
                    }
                    outputFile = null;
                    setCurrentStatus((byte) 0);
                    return createFileTransferResult((byte) 1, (byte) 10);
                }
                break;
            }

            // Firmware push replies: only msgs 1 (start) and 3 (finished) give results, and every
            // other msg returns null.
            case 0x3: {
                if (readBytes.length < 3) return null;
                if (msgId == 0x1) {
                    byte status = readBytes[2];
                    AppLogger.error("--- 固件推送", "开始推送 status : " + status);
                    return createStatusResult(moduleId, msgId, status, resolveRequestType(moduleId, msgId));
                } else if (msgId == 0x3) {
                    byte status = readBytes[2];
                    AppLogger.error("--- 固件推送", "推送完成 status : " + status);
                    return createTransferResult(moduleId, msgId, status, resolveRequestType(moduleId, msgId), false);
                }
                break;
            }

            case 0x4: {
                if (msgId == 0x1) {
                    if (readBytes.length < 3) return null;
                    return createStatusResult(moduleId, msgId, readBytes[2], resolveRequestType(moduleId, msgId));
                } else if (msgId == 0x2) {
                    if (readBytes.length < 3) return null;
                    AppLogger.error("系统信息", "status : " + readBytes[2] + " == " + Arrays.toString(readBytes));
                    return parseDeviceInfo(readBytes, resolveRequestType(moduleId, msgId));
                } else if (msgId == 0x3) {
                    AppLogger.error(" 获取加密状态 ", " " + Arrays.toString(readBytes));
                    return createEncryptStatusResult(readBytes, resolveRequestType(moduleId, msgId));
                } else if (msgId == 0x4 || msgId == 0x5 || msgId == 0x6 || msgId == 0x7) {
                    if (readBytes.length < 3) return null;
                    byte status = readBytes[2];
                    AppLogger.error("moduleId = 4 ; msgId = " + msgId, "status = " + status);
                    return createBuiltResult(status, resolveRequestType(moduleId, msgId), false, moduleId, msgId);
                } else if (msgId == 0x8) {
                    AppLogger.error("心跳返回", "心跳返回");
                    return createHeartbeatResult(moduleId, msgId, resolveRequestType(moduleId, msgId));
                }
                break;
            }


        }

        return null;
    }

    private static void setFileSize(String fileSize) {
        HardwareResultFactory.fileSize = fileSize;
    }

    private static void setCurrentStatus(byte currentStatus) {
        HardwareResultFactory.currentStatus = currentStatus;
    }

}
