/*
 * Device packet that also carries a list of ImportFile entries, stored as given.
 */
package com.elsavia.tjapp.hardware;

import java.util.List;

public class FileListPacket extends DevicePacket {
    private List<ImportFile> files;

    public List<ImportFile> getFiles() {
        return this.files;
    }

    public void setFiles(List<ImportFile> files) {
        this.files = files;
    }
}
