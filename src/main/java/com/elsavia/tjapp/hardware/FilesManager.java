/*
 * Keeps, under a settings key, a JSON list of the device files marked for transfer, and matches
 * device files back to stored record ids. loadFiles reads the JSON array stored under a key into
 * FileInfo objects and holds the list in files. bindFileIds searches that held list, so it sees
 * only what the latest loadFiles call produced, and nothing before the first call. saveFiles
 * writes the flagged ImportFile entries back under a key but does not refresh the held list. The
 * singleton shares this state across all callers.
 */
package com.elsavia.tjapp.hardware;

import app.parse.JsonUtils;

import com.elsavia.tjapp.entity.response.BaseEntity;
import com.elsavia.tjapp.entity.response.RecordInfo;
import com.elsavia.tjapp.utils.setting.SettingsFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.data2.RecordManager;

public class FilesManager {

    private static FilesManager instance = new FilesManager();
    /**
     * Cleared at the start of every loadFiles call, so the lookup there always reads from the
     * settings store.
     */
    private HashMap<String, String> settingsCache = new HashMap();
    /**
     * Holds the result of the latest loadFiles call, which bindFileIds searches.
     */
    private List<FileInfo> files = new ArrayList();

    /**
     * A stored entry. toString writes the keys name, createTime, filelength and fileid, and
     * loadFiles parses each array element back into this class.
     */
    public static class FileInfo extends BaseEntity {
        String createTime;
        List<String> fileid;
        String filelength;
        String name;

        public String getCreateTime() {
            return this.createTime;
        }

        public List<String> getFileid() {
            return this.fileid;
        }

        public String getFilelength() {
            return this.filelength;
        }

        public String getName() {
            return this.name;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setFileid(List<String> fileid) {
            this.fileid = fileid;
        }

        public void setFilelength(String filelength) {
            this.filelength = filelength;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("name", this.name);
                jsonObject.put("createTime", this.createTime);
                jsonObject.put("filelength", this.filelength);
                JSONArray jsonArray = new JSONArray();
                // fileid must be non-null here, because only JSONException is caught.
                for (int i = 0; i < this.fileid.size(); i++) {
                    jsonArray.put(this.fileid.get(i));
                }
                jsonObject.put("fileid", jsonArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject.toString();
        }
    }

    private FilesManager() {
    }

    public static FilesManager getInstance() {
        return instance;
    }

    public List<FileInfo> loadFiles(String xf) {
        List<FileInfo> filelist = new ArrayList<>();
        settingsCache.clear();
        String jsonString = null;
        // Since the cache was just cleared, this branch always runs and fetches the string under
        // xf from a new settings instance.
        if (settingsCache == null || !settingsCache.containsKey(xf)) {
            jsonString = SettingsFactory.newInstance().getString(xf);
            if (jsonString != null)
                settingsCache.put(xf, jsonString);
        } else
            jsonString = settingsCache.get(xf);

        // A null or empty string leaves filelist empty, and files is still replaced with it below.
        if (jsonString != null && jsonString.length() != 0) {
            JSONArray array = null;
            try {
                array = new JSONArray(jsonString);
                JsonUtils jsonUtils = new JsonUtils();
                for (int i = 0; i < array.length(); i++) {
                    // Each element is turned back into JSON text and parsed into a FileInfo.
                    FileInfo fileinfo = (FileInfo) jsonUtils.fromJson(FileInfo.class, array.get(i).toString());
                    filelist.add(fileinfo);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        files = filelist;

        return filelist;
    }

    public boolean bindFileIds(ImportFile file) {
        for (int i = 0; i < files.size(); i++) {
            // A match needs equal time, name and size. The file's time, name and size must be
            // non-null, and size has no default in ImportFile.
            if (file.getTime().equals(files.get(i).getCreateTime())
                    && file.getName().equals(files.get(i).getName()) &&
                    file.getSize().equals(files.get(i).getFilelength())) {
                List<RecordInfo> rec = RecordManager.getInstance().queryRecordsByIds(files.get(i).getFileid());
                if (rec != null) {
                    List<String> fids = new ArrayList<>();
                    for (int k = 0; k < rec.size(); k++) {
                        // Keeps only records whose remark name equals the file's title, which is
                        // its name without the extension.
                        if (rec.get(k).getRemarkName().equals(file.getTitle())) {
                            fids.add(rec.get(k).getFileId());
                        }
                    }
                    // Replaces the file's ids even when nothing matched, which leaves it an empty
                    // list.
                    file.setFileIds(fids);

                    // A match returns true only if at least one record id was kept. If the record
                    // query returns null, the loop moves on to the next entry.
                    return fids.size() > 0;
                }
            }
        }

        return false;
    }

    public void saveFiles(String xf, List<ImportFile> importFiles) {
        if (settingsCache != null) {
            JSONArray array = new JSONArray();

            // This local list shadows the field, so saving does not change what bindFileIds
            // searches until loadFiles runs again.
            List<FileInfo> files = new ArrayList<>();
            for (int i = 0; i < importFiles.size(); i++) {
                if (importFiles.get(i).isShowTransform()) {
                    FileInfo info = new FileInfo();
                    info.setCreateTime(importFiles.get(i).getTime());
                    info.setFileid(importFiles.get(i).getFileId());
                    info.setFilelength(importFiles.get(i).getSize());
                    info.setName(importFiles.get(i).getName());
                    files.add(info);

                    // Puts each entry's JSON text as a string element, so the stored array holds
                    // strings, which loadFiles re-parses through array.get(i).toString().
                    array.put(info.toString());
                }
            }
            String str = array.toString();
            // Overwrites any earlier value under xf. If no file is flagged, "[]" is stored.
            SettingsFactory.newInstance().setSetting(xf, str);
        }
    }
}
