/*
 * Maps a numeric command code to a new ResponseParser; the caller then passes the response text to
 * its parse method.
 */
package sdk.core;

/**
 * 获取解析对象
 */
public class ParserFactory {

    /**
     * Returns a new parser on every call, with nothing cached. An unlisted code, such as 61003 or
     * 61009, reaches default and yields null, so callers must check the result before calling
     * parse. Codes 61010 and 61011 map to different classes that both produce a DataResult.
     */
    public static ResponseParser create(int cmd){
        ResponseParser ret=null;
        switch (cmd){
            case 61001:
                ret = new ConfigParser();
                break;
            case 61002:
                ret = new StatusParser();
                break;
            case 61004:
                ret = new ItemParser();
                break;
            case 61005:
                ret = new BatteryStateParser();
                break;
            case 61006:
                ret = new AccountParser();
                break;
            case 61007:
                ret = new ProfileParser();
                break;
            case 61008:
                ret = new SessionParser();
                break;
            case 61010:
                ret = new EntityParser();
                break;
            case 61011:
                ret = new RecordParser();
                break;
            case 61013:
                ret = new FlowParser();
                break;
            case 61020:
                ret = new HistoryParser();
                break;
            case 61021:
                ret = new NoticeParser();
                break;
            case 61023:
                ret = new DeviceParser();
                break;
            default:

                break;
        }
        return ret;
    }
}
