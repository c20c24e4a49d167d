/*
 * Plain holder for one packet's header bytes, payload and checksum, read and written directly
 * through public fields.
 */
package packet;

/**
 * 数据包头
 */
public class PacketHeader {
   public byte version;
   public byte opCode;
   public byte modeId;
   public byte msgId;
   public byte[] data;
   public byte checkSum;

   /**
    * data must be assigned before this is called, because data.length is read here.
    */
   @Override
    public String toString() {
        return "[" +
                "ver:" + version +
                ",opCode:" + opCode +
                ",modeId:" + modeId +
                ",msgId:" + msgId +
                ",dataLen:" + data.length +
                ",checkSum:" + checkSum +
                ']';
    }
}
