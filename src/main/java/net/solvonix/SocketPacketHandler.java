/*
 * Splits a raw byte stream into framed packets and routes each by its two type bytes: audio data,
 * JSON messages and recording-file data. A frame is a four-byte header, flag bytes at offsets 8
 * and 9, a four-byte little-endian payload length at offset 10, then the payload, whose last byte
 * is a CRC8 over everything before it. Audio and file packets are posted to a dispatcher on a
 * dedicated HandlerThread, which feeds blocking queues drained by copier tasks on single-thread
 * executors; their output comes back through packetCallback to the registered listeners. JSON
 * messages with optNum 0 are device notifications routed to typed listeners; any other optNum is
 * answered on the main thread via the request map shared with the constructor's caller.
 */
package net.solvonix;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.sellelia.sdk.common.entity.BaseResult;
import com.sellelia.sdk.common.entity.BatteryTempResult;
import com.sellelia.sdk.common.entity.DataPacket;
import com.sellelia.sdk.common.entity.DiskMountResult;
import com.sellelia.sdk.common.entity.FullDiskResult2;
import com.sellelia.sdk.common.entity.LogResult;
import com.sellelia.sdk.common.entity.NewRecordResult;
import com.sellelia.sdk.common.entity.PowerOffResult;
import com.sellelia.sdk.common.entity.ResponseBean2;
import com.sellelia.sdk.common.entity.TrackInfoResult;

import sdk.core.BatteryStateEvent;
import sdk.core.ByteUtils;
import sdk.core.ConfigModel;
import sdk.core.DeviceStatus;
import sdk.core.IflyLogger;
import sdk.core.ParserFactory;
import sdk.core.ResponseParser;

import tracking.EventTracker;
import tracking.TrackEvent;

import packet.PacketHeader;
import worker.AudioCopier;
import worker.FileCopier;

import listeners.AckListener;
import listeners.CodeListener;
import listeners.InfoListener;
import listeners.PacketListener;
import listeners.ProtocolListener;
import listeners.ReplyListener;
import listeners.ResponseListener;
import listeners.ResultCallback;
import listeners.ResultListener;
import listeners.SignalListener;
import listeners.StatusListener;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONException;
import org.json.JSONObject;

public class SocketPacketHandler {

    private final String TAG = "SocketPacketHandler";
    private FileCopier fileThread;
    private ExecutorService fileExecutor;
    /**
     * Filled on the dispatcher thread and drained by the file copier once it is started;
     * audioPackets works the same way for audio.
     */
    private LinkedBlockingQueue<DataPacket> filePackets;
    private AudioCopier audioThread;
    private ExecutorService audioExecutor;
    private LinkedBlockingQueue<DataPacket> audioPackets;
    private HandlerThread dataThread;
    /**
     * Runs on dataThread's looper, so packet queuing happens off the thread that calls
     * parseStream.
     */
    private MessageDispatcher dispatcher;
    private List<AckListener> stateListeners;


    private ResultListener batteryListener;//电池上报
    private SignalListener recordFileListener;//录音信号
    private ResultCallback chargingListener;//充电状态
    private StatusListener diskStateListener;//存储盘状态
    private InfoListener diskEventListener;//存储盘插拔
    private ReplyListener powerOffListener;//设备主动关机


    /**
     * Keyed by the JSON optNum; entries are looked up and removed here, but added by whoever owns
     * the map.
     */
    private Map<Integer, ResponseListener> pendingRequests;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The HandlerThread must be started before getLooper is read, because getLooper returns null
     * for a thread that is not alive.
     */
    public SocketPacketHandler(Map<Integer, ResponseListener> targets) {
        this.fileExecutor = Executors.newSingleThreadExecutor();
        this.audioExecutor = Executors.newSingleThreadExecutor();
        this.pendingRequests = targets;
        filePackets = new LinkedBlockingQueue();
        audioPackets = new LinkedBlockingQueue();
        dataThread = new HandlerThread("BLE_AUDIO_DATA_THREAD");
        dataThread.start();
        dispatcher = new MessageDispatcher(dataThread.getLooper());
        stateListeners = new CopyOnWriteArrayList<>();
    }

    /**
     * Queues first, then starts the copier, so a copier started by this call finds the packet
     * already waiting.
     */
    private void enqueueAudioPacket(DataPacket p) {
        audioPackets.add(p);
        startAudioThread();
    }

    private void enqueueFilePacket(DataPacket p) {
        filePackets.add(p);
        startFileThread();
    }

    /**
     * Reads four bytes as a little-endian int, e.g. 0x10,0x00,0x00,0x00 gives 16; the caller must
     * keep offset + 3 inside buf.
     */
    private int short2Int(byte[] buf, int offset) {

        return (buf[offset] & 0xFF) | ((buf[offset + 1] & 0xFF) << 8) | ((buf[offset + 2] & 0xFF) << 16) | ((buf[offset + 3] & 0xFF) << 24);
    }


    /**
     * Masks the sign extension off, so byte -1 becomes 255.
     */
    private int unsignedByteToInt(byte b) {
        return (int) b & 0xFF;
    }

    /**
     * Picks the listener by the runtime type of the parsed notification; a null result is ignored,
     * and LogResult, BatteryTempResult and TrackInfoResult are only logged.
     */
    private void deliveryNotifyResult(BaseResult result) {
        IflyLogger.debug(TAG, "deliveryNotifyResult " + result);
        if (result == null) {
            return;
        }
        if (result instanceof ConfigModel) {
            IflyLogger.debug(TAG, "notify record state change ");
            // The copy-on-write list lets listeners be added or removed from any thread while
            // this iteration runs over a stable snapshot.
            if (stateListeners != null && !stateListeners.isEmpty()) {
                for (AckListener listener : stateListeners) {
                    if (listener == null) {
                        continue;
                    }
                    listener.onAck((ConfigModel) result);
                }
            }
        } else if (result instanceof NewRecordResult) {
            IflyLogger.debug(TAG, "notify new rec file ");
            if (recordFileListener != null) {
                recordFileListener.onSignal((NewRecordResult) result);
            }
        } else if (result instanceof DeviceStatus) {
            IflyLogger.debug(TAG, "notify charging state change ");
            if (chargingListener != null) {
                chargingListener.onResult((DeviceStatus) result);
            }
        } else if (result instanceof FullDiskResult2) {
            IflyLogger.debug(TAG, "notify disk state change ");
            if (diskStateListener != null) {
                diskStateListener.onStatus((FullDiskResult2) result);
            }
        } else if (result instanceof BatteryStateEvent) {
            IflyLogger.debug(TAG, "notify battery state change ");
            if (batteryListener != null) {
                batteryListener.onResult((BatteryStateEvent) result);
            }
        } else if (result instanceof LogResult) {
            IflyLogger.debug(TAG, "notify log ");
        } else if (result instanceof PowerOffResult) {
            IflyLogger.debug(TAG, "notify device power off ");
            if (powerOffListener != null) {
                powerOffListener.onEvent((PowerOffResult) result);
            }
        } else if (result instanceof BatteryTempResult) {
            IflyLogger.debug(TAG, "notify Battery temperature anomaly ");
        } else if (result instanceof DiskMountResult) {
            IflyLogger.debug(TAG, "notify Disk mount and unmount escalation ");
            if (diskEventListener != null) {
                diskEventListener.onInfo((DiskMountResult) result);
            }
        } else if (result instanceof TrackInfoResult) {
            IflyLogger.debug(TAG, "notify Too many buried cache or too many buried sites ");
        }
    }


    /**
     * 找到开头的第一个数据头
     */
    private int skipToHeader(byte[] resolvingRaw, int start, int end) {
        // Stops at end - 3 so isHeader's four-byte read stays within the valid bytes. Returns
        // end - 3 when no header is found.
        while (start < end - 3 && !isHeader(resolvingRaw, start)) {
            start++;
        }
        return start;
    }

    /**
     * Same bounded scan as skipToHeader, but reports failure as -1 instead of end - 3.
     */
    private int findHeader(byte[] resolvingRaw, int start, int end) {
        while (start < end - 3) {
            if (isHeader(resolvingRaw, start)) {
                return start;
            }
            start++;
        }
        return -1;
    }


    /**
     * Returns the bytes consumed from pkgOffset (skipped bytes, 14-byte header and payload), or -2
     * when no header is found, -1 when the packet is incomplete, and -3 for a length under 3 or a
     * failed CRC.
     */
    private int parsePacket(byte[] resolvingRaw, int pkgOffset, final int rawEnd, PacketHeader phead) {
        boolean hasHeader = false;
        int realOffset = -1;
        int tempOffset = 0;
        // Only accepts a header start that still leaves the 14 header bytes inside rawEnd.
        while (tempOffset < (rawEnd - pkgOffset) - 14) {
            if (isHeader(resolvingRaw, pkgOffset + tempOffset)) {
                hasHeader = true;
                realOffset = tempOffset;
                break;
            }
            tempOffset++;
        }

        if (hasHeader == false) {
            IflyLogger.error(TAG, "不包含数据包头 返回-2 ------>>>" + pkgOffset);
            return -2;
        }

        // Offsets in the array are pkgOffset + realOffset, because realOffset is relative to where
        // this scan began.
        phead.flagHigh = resolvingRaw[realOffset + 8 + pkgOffset];
        phead.flagLow = resolvingRaw[realOffset + 9 + pkgOffset];

        int LEN = short2Int(resolvingRaw, realOffset + 10 + pkgOffset);//读取出data的长度
        // A payload needs at least two type bytes and the trailing CRC byte.
        if (LEN < 3) {
            IflyLogger.error(TAG, "数据长度非法 返回-3 ------>>>" + LEN);
            return -3;
        }
        // Not enough bytes yet for the whole payload; parseStream then keeps the bytes from
        // pkgOffset for the next call.
        if (LEN > rawEnd - (realOffset + 14) - pkgOffset) {
            //不足以生成全部数据
            IflyLogger.error(TAG, "包不足 返回-1 ------>>>" + pkgOffset);
            return -1;
        }

        // data becomes a full copy of the payload: the two type bytes, the middle LEN - 3 bytes
        // and the CRC byte at the end.
        byte[] data = new byte[LEN];
        data[0] = resolvingRaw[realOffset + 14 + pkgOffset];
        data[1] = resolvingRaw[realOffset + 14 + pkgOffset + 1];
        data[data.length - 1] = resolvingRaw[realOffset + 14 + pkgOffset + LEN - 1];
        System.arraycopy(resolvingRaw, realOffset + 14 + 2 + pkgOffset, data, 2, LEN - 3);

        // The CRC covers the header and the payload; verifyCrc compares its last byte with the
        // CRC8 of the rest.
        byte[] crcBuffer = new byte[14 + LEN];
        System.arraycopy(resolvingRaw, pkgOffset + realOffset, crcBuffer, 0, crcBuffer.length);

        if (!verifyCrc(crcBuffer, crcBuffer.length)) {
            IflyLogger.error(TAG, "开始处理数据了 ----->>>" + toHexString(resolvingRaw));
            IflyLogger.error(TAG, "开始校验CRC " + "pkgOffset -->> " + pkgOffset + ",realOffset---->>>>" + realOffset + ",crcBufferLen---->>" + crcBuffer.length);
            IflyLogger.error(TAG, "check crc fail, wrong data = " + Arrays.toString(crcBuffer));
            IflyLogger.error(TAG, "CRC 校验失败的数据----->>>" + toHexString(crcBuffer));
            return -3;
        }


        byte a = data[0];
        byte b = data[1];
        // Audio payload: type bytes, a four-byte little-endian audio length, the audio bytes, then
        // the CRC. For LEN 107 that leaves 107 - 7 = 100 audio bytes.
        if (a == 0x01 && b == 0x01 && LEN >= 7) {
            final int initFileDataLen = LEN - 7;

            byte[] write_len = new byte[4];
            byte[] write_buf = new byte[initFileDataLen];

            System.arraycopy(data, 2, write_len, 0, 4);
            int len = ByteUtils.readIntLittleEndian(write_len, 0);

            System.arraycopy(data, 6, write_buf, 0, initFileDataLen);

            DataPacket ddata = new DataPacket();
            ddata.setCrcValid(true);
            ddata.setValidLength(initFileDataLen);
            ddata.setData(write_buf);
            ddata.setLength(initFileDataLen);
            ddata.setAudioLength(len);

            postAudioMessage(ddata);
        }
        // JSON payload: the text lies between the two type bytes and the CRC, so LEN - 3 bytes.
        if (a == 0x02 && b == 0x01) {


            final int jsinDataLength = LEN - 3;
            byte[] write_buf = new byte[jsinDataLength];


            //提取实际的json数据
            System.arraycopy(data, 2, write_buf, 0, jsinDataLength);
            // Decoded with the platform default charset.
            String content = new String(write_buf);
            handleJsonContent(content);
        }

        // File payload: type bytes, then a CRC value, send index and total length (four
        // little-endian bytes each), a one-byte data type, the data and the CRC. For LEN 116 that
        // leaves 116 - 16 = 100 data bytes.
        if (a == 0x01 && b == 0x02 && LEN >= 16) {

            byte[] flagBit = new byte[4];
            System.arraycopy(data, 2, flagBit, 0, 4);
            int crcCheck = ByteUtils.readIntLittleEndian(flagBit, 0);

            byte[] sendIndex = new byte[4];
            System.arraycopy(data, 6, sendIndex, 0, 4);
            int sendTimes = ByteUtils.readIntLittleEndian(sendIndex, 0);

            byte[] dataTotalLengthArray = new byte[4];
            System.arraycopy(data, 10, dataTotalLengthArray, 0, 4);
            int dataTotalLength = ByteUtils.readIntLittleEndian(dataTotalLengthArray, 0);

            byte[] dataTypeArray = new byte[4];
            // Only one byte is copied into the zeroed four-byte array, so the little-endian read
            // yields that byte as 0 to 255.
            System.arraycopy(data, 14, dataTypeArray, 0, 1);
            int dataType = ByteUtils.readIntLittleEndian(dataTypeArray, 0);

            final int jsinDataLength = LEN - 3 - 13;
            byte[] write_buf = new byte[jsinDataLength];
            System.arraycopy(data, 15, write_buf, 0, jsinDataLength);

            DataPacket ddata = new DataPacket();
            ddata.setCrcValid(true);
            ddata.setTotalLength(dataTotalLength);//数据总长度
            ddata.setSendIndex(sendTimes);
            ddata.setValidLength(jsinDataLength);//有效数据
            ddata.setDataType(dataType);
            ddata.setData(write_buf);//实际数据
            ddata.setPacketType(DataPacket.DataType.SYNC_FILE_DATA);//录音文件数据
            ddata.setLength(jsinDataLength);
            ddata.setCrc(crcCheck);

            postFileMessage(ddata);
        }

        // Packets whose type bytes match none of the branches are still consumed. Example:
        // pkgOffset 0, header found 2 bytes in, LEN 10 gives 2 + 14 + 10 = 26.
        pkgOffset = realOffset + 14 + LEN;
        return pkgOffset;
    }

    /**
     * Packets not marked CRC-valid are dropped; parsePacket marks them valid only after verifyCrc
     * has passed.
     */
    private void postAudioMessage(DataPacket obj) {
        if (!obj.isCrcValid()) {
            IflyLogger.debug(TAG, "crc check failed, return");
            return;
        }
        Message msg = Message.obtain();
        msg.what = MessageDispatcher.MSG_AUDIO_DATA;
        msg.obj = obj;
        dispatcher.sendMessage(msg);
    }

    private void postFileMessage(DataPacket obj) {
        if (!obj.isCrcValid()) {
            IflyLogger.debug(TAG, "crc check failed, return");
            return;
        }
        Message msg = Message.obtain();
        msg.what = MessageDispatcher.MSG_FILE_DATA;
        msg.obj = obj;
        dispatcher.sendMessage(msg);
    }

    /**
     * The checksum byte is read unsigned before comparing it with ByteUtils.crc8 over the first
     * chunkLen - 1 bytes.
     */
    private boolean verifyCrc(byte[] chunk, int chunkLen) {
        int data = unsignedByteToInt(chunk[chunkLen - 1]);
        int crc8 = ByteUtils.crc8(chunk, chunkLen - 1);
        return crc8 == data;
    }

    /**
     * Matches the bytes 0x00, 0x55, 0xFF, 0xAA; the caller must keep pkgOffset + 3 inside the
     * array.
     */
    private boolean isHeader(byte[] resolvingRaw, int pkgOffset) {
        boolean isFirstByte = resolvingRaw[pkgOffset] == 0;
        boolean isSecondByte = resolvingRaw[pkgOffset + 1] == 85;
        boolean isThirdByte = resolvingRaw[pkgOffset + 2] == -1;
        boolean isFourthByte = resolvingRaw[pkgOffset + 3] == -86;
        return isFirstByte && isSecondByte && isThirdByte && isFourthByte;
    }


    /**
     * Empty input is ignored, and malformed JSON is logged and dropped; a missing opt or optNum
     * reads as 0.
     */
    private void handleJsonContent(String s) {
        if (TextUtils.isEmpty(s)) {
            return;
        }
        IflyLogger.debug(TAG, "content:" + s);
        final String content = s.trim();
        try {
            final JSONObject json = new JSONObject(content);
            final int opt = json.optInt("opt");
            final int optNum = json.optInt("optNum");
            // optNum 0 marks a message the device sends on its own; it is never matched against
            // pendingRequests.
            if (optNum == 0) {
                IflyLogger.debug(TAG, "receive device notify");
                //设备主动下发
                ResponseParser handler = ParserFactory.create(opt);
                if (handler != null) {
                    IflyLogger.debug(TAG, "get handler, handle it");
                    BaseResult notify = handler.parse(content);
                    this.deliveryNotifyResult(notify);
                    IflyLogger.error(TAG, "我在处理 设备主动通知" + notify);
                }
                return;
            }
            // The callback is null when no request is registered under this optNum.
            final ResponseBean2 response = new ResponseBean2("000", content, pendingRequests.get(optNum));
            final ResponseListener callback = response.getCallback();
            // The event id is "ABH300" followed by opt's digits from the third one on, e.g. opt
            // 1234 gives "ABH30034". Any failure here, including an opt of one digit, is caught so
            // the reply is still delivered.
            try {
                //打点标准  ABH + 300 + 点位Id
                final TrackEvent event = new TrackEvent(String.format("ABH300%s", String.valueOf(opt).substring(2)))
                        .setVersion(1)
                        .setParams(response.getData());
                EventTracker.getInstance().track(event);
            } catch (Exception e) {
                IflyLogger.errorWithThrowable(TAG, "埋点回调失败了，e = ", e);
            }
            IflyLogger.error(TAG, "我在处理 app下发命令到设备" + response);
            // Listeners run on the main looper, not on the thread that parses.
            if (callback != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onNotify(response);
                    }
                });
            }

            // An entry under 65535 stays in the map and keeps receiving messages; any other entry
            // is answered once and then removed.
            if (optNum != 65535) {
                pendingRequests.remove(optNum);
            }
        } catch (JSONException error) {
            IflyLogger.errorWithThrowable(TAG, "error", error);
        }
    }

    /**
     * Overrides dispatchMessage rather than handleMessage, so messages are handled directly on
     * dataThread; any obj that is not a DataPacket is ignored.
     */
    private class MessageDispatcher extends Handler {

        private static final int MSG_AUDIO_DATA = 0X01;//音频
        private static final int MSG_FILE_DATA = 0X02;//录音文件

        public MessageDispatcher(Looper looper) {
            super(looper);
        }

        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case MSG_AUDIO_DATA:
                    if (!(msg.obj instanceof DataPacket)) {
                        return;
                    }
                    DataPacket d = (DataPacket) msg.obj;
                    d.getData();
                    d.getValidLength();
                    d.getAudioLength();
                    enqueueAudioPacket(d);
                    break;
                case MSG_FILE_DATA:
                    if (!(msg.obj instanceof DataPacket)) {
                        return;
                    }
                    DataPacket dss = (DataPacket) msg.obj;
                    enqueueFilePacket(dss);
                    break;

            }
        }
    }

    /**
     * The copier is created and submitted only on the first audio packet; afterwards it keeps
     * draining the shared queue by itself. startFileThread does the same for file packets.
     */
    private void startAudioThread() {
        if (audioThread == null) {
            IflyLogger.debug(TAG, "start Audio executor thread");
            audioThread = new AudioCopier(audioPackets, packetCallback);
            if (audioExecutor != null) {
                audioExecutor.submit(audioThread);
            }
        }
    }

    private void startFileThread() {
        if (fileThread == null) {
            IflyLogger.debug(TAG, "start File executor thread");
            fileThread = new FileCopier(filePackets, packetCallback);
            if (fileExecutor != null) {
                fileExecutor.submit(fileThread);
            }
        }
    }

    /**
     * Forwards copier output to the current audioListener or dataListener, reading them at call
     * time so listeners set later still receive data; onRequest and onMessage do nothing.
     */
    private ProtocolListener packetCallback = new ProtocolListener() {
        @Override
        public void onData(byte[] chunkData, int len, List<Integer> head, int indexInChunk) {
            if (dataListener != null) {
                dataListener.onPacket(chunkData, len, head, indexInChunk);
            }
        }

        @Override
        public void onRequest(String content, ResponseListener callback) {

        }

        @Override
        public void onMessage(ResponseBean2 response) {

        }

        @Override
        public void onFrame(byte[] audioRaw, final int rawLength, int code, int availableLength, boolean canDecode, int len) {
            if (audioListener != null) {
                audioListener.onFrame(audioRaw, rawLength, code, availableLength, canDecode, len);
            }
        }
    };
    private CodeListener audioListener;
    private PacketListener dataListener;

    /**
     * The contains check keeps one registration per listener, so it is notified once per state
     * change.
     */
    public void addStateListener(AckListener l) {
        if (!this.stateListeners.contains(l)) {
            this.stateListeners.add(l);
        }
    }

    /**
     * Writes each byte as two lowercase hex digits followed by a comma, e.g. {0x0A, -1} gives
     * "0a,ff,"; an empty array gives "".
     */
    public String toHexString(byte[] buffer) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < buffer.length; i++) {
            String temp = Integer.toHexString(buffer[i] & 0xFF);
            if (temp.length() < 2) {
                sb.append(0);
            }
            sb.append(temp).append(",");
        }
        return sb.toString();
    }


    /**
     * Parses packets one after another and returns how far it got: the offset where an incomplete
     * or missing packet starts, so the caller can keep the bytes from there, or the whole length
     * when the rest is discarded.
     */
    public int parseStream(byte[] resolvingRaw, int resolvingRawlen) {
        int offset = 0;
        while (true) {
            PacketHeader phead = new PacketHeader();
            int result = parsePacket(resolvingRaw, offset, resolvingRawlen, phead);
            // On a bad length or CRC, resumes at the next header found at least 14 bytes past the
            // failed one.
            if (result == -3) {
                IflyLogger.error(TAG, "CRC校验失败，找下一个吧");
                int tmp = findHeader(resolvingRaw, offset + 14, resolvingRawlen);
                IflyLogger.error(TAG, "CRC校验失败，下一个结果是---->>>" + tmp);
                if (tmp != -1 && tmp > offset) {
                    IflyLogger.error(TAG, "上一个offerset--->>" + offset + ",没有找到正确的包，这把找到了---->>>" + tmp);
                    offset = tmp;
                    continue;
                }
            }

            // With no further header and more than 128 bytes left, skips 5 bytes and returns the
            // next header position, or the full length when none exists. For a 300-byte buffer
            // with no header, skipToHeader returns 297, which equals 300 - 3, so 300 is returned
            // and the buffer is dropped.
            if (result == -3 && resolvingRawlen > offset + 128) {
                offset += 5;
                int ret = skipToHeader(resolvingRaw, offset, resolvingRawlen);
                int lengthLine = resolvingRawlen - 3;
                return ret == lengthLine ? resolvingRawlen : ret;
            }

            // This also catches a -3 in a buffer of at most 128 bytes past offset, which is then
            // kept for a later call.
            if (result < 0) {//数据不够或没有找到包头
                return offset;
            }

            // result is relative to offset, so adding it moves to the byte just after the packet.
            offset += result;
        }
    }

    public void removeStateListener(AckListener l) {
        this.stateListeners.remove(l);
    }

    public void setDataListener(PacketListener dataListener) {
        this.dataListener = dataListener;
    }

    public void setAudioListener(CodeListener audioListener) {
        this.audioListener = audioListener;
    }
}
