package app.sync;

import java.io.File;

import app.crypto.Md5Utils;

import entity.ConnectIntent;

import java.util.function.Function;

/**
 * Used both to skip a download and to accept a finished one. The hex digest comparison ignores
 * case.
 */
public class FileVerifier implements Function<ConnectIntent,Boolean> {

    // The file is valid when it exists and its MD5 matches the expected checksum.
    @Override
    public Boolean apply(ConnectIntent fileInfo) {
        File file = new File(fileInfo.getSaveDir() + File.separator +  fileInfo.getFileName());
        if(!file.exists()){
            return false;
        }
        if(Md5Utils.md5OfFile(file).equalsIgnoreCase(fileInfo.getMd5())){
            return true;
        }else{
            return false;
        }
    }
}
