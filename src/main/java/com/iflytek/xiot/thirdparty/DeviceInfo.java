/*
 * Holds static tables that pair property keys with Android build values and escape characters,
 * plus a helper that reads the wlan0 network interface's hardware address. The helper formats the
 * address as lowercase colon-separated hex and returns an empty string whenever the interface, its
 * address or the lookup is unavailable.
 */
package com.iflytek.xiot.thirdparty;

import android.content.Context;
import android.os.Build;

import com.iflytek.xiot.client.param.HashParam;
import com.iflytek.xiot.client.util.XiotLog;

import java.net.NetworkInterface;
import java.net.SocketException;

/**
 * This class collect device information. And read wlan0 mac address
 */
public class DeviceInfo {
    private static final String tag = "w";
    /* Characters to escape */
    public static String[][] escapeReplacements = {
            {"=", ":"},
            {",", "_"}
    };
    /**
     * Build values are read once, when the class initializes.
     */
    public static String[][] osInfo = {
            {"os.manufact", Build.MANUFACTURER},
            {"os.model", Build.MODEL},
            {"os.product", Build.PRODUCT},
            {"os.display", Build.DISPLAY},
            {"os.host", Build.HOST},
            {"os.id", Build.ID},
            {"os.device", Build.DEVICE},
            {"os.board", Build.BOARD},
            {"os.brand", Build.BRAND},
            {"os.user", Build.USER},
            {"os.type", Build.TYPE}
    };
    /**
     * The second entry of each pair is a Build field name as text, not its value.
     */
    private static String[][] hardwareProps = {
            {"os.cpu", "CPU_ABI"},
            {"os.cpu2", "CPU_ABI2"},
            {"os.serial", "SERIAL"},
            {"os.hardware", "HARDWARE"},
            {"os.bootloader", "BOOTLOADER"},
            {"os.radio", "RADIO"}
    };

    private static HashParam params = new HashParam();
    private static boolean initialized = false;
 
    private static String cachedInfo = null;
    private static String cachedKey = null;

    /**
     * read wlan0 mac address
     */
    public static String getWlanMacAddress(Context mContent) {
    	 try {
    	        // getByName yields null when no interface named wlan0 exists.
    	        NetworkInterface intf = NetworkInterface.getByName("wlan0");
    	        if (intf == null) {
    	            return "";
    	        }
    	        // This may be null; the loop below then throws NullPointerException, which is
    	        // caught and turned into "".
    	        byte[] mac =  intf.getHardwareAddress();
    	        StringBuffer buf = new StringBuffer();
    	        for (byte b : mac) {
    	            // Each byte becomes two hex digits and a colon, so bytes 0x0a and 0xff give
    	            // "0a:ff:".
    	            buf.append(String.format("%02x:", b));
    	        }
    	        // Drops the trailing colon; an empty address leaves the buffer empty.
    	        if (buf.length() > 0) {
    	            buf.deleteCharAt(buf.length() - 1);
    	        }
    	        
    	        String result = buf.toString();
    	    	// An empty address also maps to "".
    	    	if(result == null || result.length() <=0 ){
    	    		return "";
    	    	}
    	        return result;
    	    } catch (SocketException e) {
    	    	  XiotLog.d(tag, "getinfo", e);
    	    } catch (NullPointerException e) {
    	    	  XiotLog.d(tag, "getinfo", e);
    	    }
    	 	 return "";
    }
}
