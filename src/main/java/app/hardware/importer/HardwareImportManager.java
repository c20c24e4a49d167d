/*
 * Singleton holding the list of ImportFile entries and by-name accessors for each entry's import
 * state: progress, state code, imported flag, previous state, click stamp and field id. Lookups
 * compare names with equals and fall back to 0, false, the empty string or null when nothing
 * matches. addFiles and replaceFiles refill the list and re-sort it newest first by each file's
 * underscore-separated time; replaceFiles keeps the existing objects for names still present, so
 * their state survives a refresh. stopImport resets AppConfig connection flags, stops the import
 * service and DeviceController, and empties the list. A single listener hears per-file changes
 * only when notifyImportChanged is called.
 */
package app.hardware.importer;

import android.content.Context;
import android.content.Intent;

import com.elsavia.msc.business.utils.StringUtil;
import com.elsavia.tjapp.BaseVpFragment;
import com.elsavia.tjapp.bl.tf.service.HardwareImportService;
import com.elsavia.tjapp.config.AppConfig;
import com.elsavia.tjapp.hardware.DeviceController;
import com.elsavia.tjapp.hardware.FilesManager;
import com.elsavia.tjapp.hardware.ImportFile;
import com.elsavia.tjapp.usercenter.HardwareUserCenterActivity;
import com.elsavia.tjapp.utils.ActivityStack;
import com.elsavia.tjapp.utils.DialogHelper;
import com.elsavia.tjapp.wxapi.BaseDbFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 导入管理
 */
public class HardwareImportManager {

    private static HardwareImportManager instance;

    /**
     * Only one listener is kept; setListener replaces the previous one, and null turns
     * notifyImportChanged into a no-op.
     */
    private ImportListener listener;

    /**
     * 日期格式
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
    /**
     * Kept newest first by addFiles and replaceFiles. getFiles hands out this same list, so
     * outside edits change the manager's state directly.
     */
    private List<ImportFile> files = new ArrayList<>();
    /**
     * 最大文件数量
     */
    public int maxFileCount = 22;
    /**
     * 豁免页面
     */
    public String[] exemptActivities = {"com.elsavia.tjapp.usercenter.HardwareUserCenterActivity", "com.elsavia.tjapp.bl.record.view.RecordActivity"};
    /**
     * 转写结果页面
     */
    public String transferResultActivity = "com.elsavia.tjapp.bl.transfer.view.TransferResultExActivity";

    /**
     * 硬件相关页面
     */
    public String[] hardwareActivities = new String[]{
            "com.elsavia.tjapp.usercenter.usercenter.HardwareUpgradeActivity",
            "com.elsavia.tjapp.hardware.BluetoothActivity",
            "com.elsavia.tjapp.bl.tf.view.EnterHwActivity",
            "com.elsavia.tjapp.WebActivity"
    };

    /**
     * Fully qualified class names that isInTPasswordActivity compares exactly with the top
     * activity's class.
     */
    private String[] tDiskActivities = new String[]{
            "com.elsavia.tjapp.usercenter.usercenter.HardwareUpgradeActivity",
            "com.elsavia.tjapp.bl.tf.view.TDiskDecryptActivity",
            "com.elsavia.tjapp.bl.tf.view.TDiskEncryptActivity",
            "com.elsavia.tjapp.bl.tf.view.TDiskResetActivity",
            "com.elsavia.tjapp.bl.tf.view.TFileDetailActivity",
            "com.elsavia.tjapp.bl.tf.view.TFileListExtraActivity",
            "com.elsavia.tjapp.bl.tf.view.TInputPsdActivity"
    };

    private HardwareImportManager() {
    }

    /**
     * Splits the file's time on underscores into its fields, the same separator dateFormat uses;
     * returns null when StringUtil.isEmpty reports the time empty, which sortByTime treats as
     * undated.
     */
    private String[] splitTime(ImportFile importFile) {
        String reallyTime = importFile.getTime();
        String[] times;
        if (StringUtil.isEmpty(reallyTime)) {
            return null;
        } else {
            times = reallyTime.split("_");
            return times;
        }
    }

    public static synchronized HardwareImportManager getInstance() {
        if (null == instance) {
            instance = new HardwareImportManager();
        }
        return instance;
    }

    /**
     * 根据文件的时间从大到小排序（倒序）
     */
    private void sortByTime() {
        // Compares the six fields in order as integers and stops at the first difference; the
        // larger value sorts first, so a file whose first field is 7 precedes one with 5. A dated
        // time with fewer than six fields throws ArrayIndexOutOfBoundsException out of the sort,
        // and a non-numeric field throws NumberFormatException.
        Collections.sort(files, new Comparator<ImportFile>() {
            @Override
            public int compare(ImportFile o1, ImportFile o2) {
                String[] d1 = splitTime(o1);
                String[] d2 = splitTime(o2);
                // Files without a time are placed after all dated files.
                if (d1 == null || d2 == null) {
                    // d1 == d2 is true here only when both are null, so two undated files compare
                    // equal.
                    return d1 == d2 ? 0 : (d1 == null ? 1 : -1);
                }
                for (int i = 0; i < 6; i++) {
                    int a = Integer.valueOf(d1[i]);
                    int b = Integer.valueOf(d2[i]);
                    if (a < b) {
                        return 1;
                    } else if (a != b) {
                        return -1;
                    } else if (i == 5) {
                        return 0;
                    }
                }
                return 0;
            }
        });
    }

    /**
     * 设置已导入（搬运）
     */
    public void setHaveImportedByName(String fileName, boolean isHaveImported) {
        if (getCount() == 0) {
            return;
        }
        for (ImportFile importFile : files) {
            if (importFile.getName().equals(fileName)) {
                importFile.setHaveImported(isHaveImported);
                // Stops at the first match, whereas setImportStateByName and
                // resetImportStateByName update every entry with the name.
                break;
            }
        }
    }

    /**
     * 重置导入状态，并清除已导入标记和之前的导入状态
     */
    public void resetImportStateByName(String fileName, int state) {
        if (getCount() == 0) {
            return;
        }
        // Every entry with this name is reset; zeroing the previous state makes
        // getPreviousImportStateByName return 0 for it afterwards.
        for (ImportFile importFile : files) {
            if (importFile.getName().equals(fileName)) {
                importFile.setImportState(state);
                importFile.setHaveImported(false);
                importFile.setPreviousImportState(0);
            }
        }
    }

    /**
     * 设置导入进度
     */
    public void setProgressByName(String fileName, float progress) {
        if (getCount() == 0) {
            return;
        }
        for (ImportFile importFile : files) {
            if (importFile.getName().equals(fileName)) {
                importFile.setProgress(progress);
                break;
            }
        }
    }

    /**
     * 设置导入状态
     *
     */
    public void setImportStateByName(String fileName, int state) {
        if (getCount() == 0) {
            return;
        }
        for (ImportFile importFile : files) {
            if (importFile.getName().equals(fileName)) {
                importFile.setImportState(state);
            }
        }
    }

    /**
     * 设置上次点击时间
     */
    public void setLastClickStampByName(String fileName, long last) {
        if (getCount() == 0) {
            return;
        }
        for (ImportFile importFile : files) {
            if (importFile.getName().equals(fileName)) {
                importFile.setLastClickStamp(last);
            }
        }
    }

    /**
     * 设置之前的导入状态
     */
    public void setPreviousImportStateByName(String fileName, int previousState) {
        if (getCount() == 0) {
            return;
        }
        for (ImportFile importFile : files) {
            if (importFile.getName().equals(fileName)) {
                importFile.setPreviousImportState(previousState);
                break;
            }
        }
    }

    /**
     * Does not check that the file is in the list; it is forwarded to the listener as given.
     */
    public void notifyImportChanged(ImportFile file) {
        if (listener != null) {
            listener.onFileUpdated(file);
        }
    }

    /**
     * 添加多个文件
     */
    public void addFiles(List<ImportFile> fs) {
        // Appends without matching names, unlike replaceFiles, so an entry already present may
        // appear twice; the whole list is then re-sorted.
        files.addAll(fs);
        sortByTime();
    }

    public void clearFiles() {
        if (getCount() == 0) {
            return;
        }
        files.clear();
    }

    /** Renames the file of the given name; names are unique on the device. */
    public void renameByName(String fileName, String newName) {
        // Only the first entry with that name is renamed; the sort key is the time, not the name,
        // so no re-sort is needed.
        ImportFile file = findByName(fileName);
        if (file != null) {
            file.setName(newName);
        }
    }

    /** Removes the file of the same name. */
    public void removeFile(ImportFile file) {
        if (file == null) {
            return;
        }
        // Walks backwards so removing index i leaves the unchecked lower indices in place; every
        // entry with the same name is removed, not only this object.
        for (int i = files.size() - 1; i >= 0; i--) {
            if (files.get(i).getName().equals(file.getName())) {
                files.remove(i);
            }
        }
    }

    /**
     * 更新文件列表
     */
    public void replaceFiles(List<ImportFile> flist) {
        // A null or empty list empties the current one.
        if (flist == null || flist.size() == 0) {
            files.clear();
            return;
        } else {
            List<ImportFile> tempList = new ArrayList<>();
            int size = flist.size();
            int s = files.size();
            // Builds the new list in flist order, reusing the existing entry for a known name so
            // its import state survives; names absent from flist are dropped. E.g. files {A, B}
            // and flist {B, C} give {old B, new C}.
            for (int i = 0; i < size; i++) {
                boolean b = false;
                for (int j = 0; j < s; j++) {
                    if (flist.get(i).getName().equals(files.get(j).getName())) {
                        b = true;
                        tempList.add(files.get(j));
                        break;
                    }
                }
                if (!b) {
                    tempList.add(flist.get(i));
                }
            }
            // Cleared and refilled in place rather than replaced, so a list obtained earlier from
            // getFiles sees the new content.
            files.clear();
            files.addAll(tempList);
            sortByTime();
            tempList.clear();
        }
    }

    /**
     * 通过文件名获取fieldId
     */
    public String getFieldIdByName(final String name) {
        // The empty string stands both for an empty list and for an unknown name.
        if (getCount() == 0) {
            return "";
        }
        for (ImportFile f : files) {
            if (f.getName().equals(name)) {
                return f.getFieldId();
            }
        }
        return "";
    }

    public int indexOfName(String name) {
        if (getCount() == 0) {
            // An empty list or an absent name gives 0, the same value as a match at index 0.
            return 0;
        }
        int count = getCount();
        for (int i = 0; i < count; i++) {
            if (files.get(i).getName().equals(name)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * 通过文件名获取大小
     *
     */
    public String getSizeByName(final String name) {
        if (getCount() == 0) {
            return "";
        }
        for (ImportFile f : files) {
            if (f.getName().equals(name)) {
                return f.getSize();
            }
        }
        return "";
    }

    /**
     * 通过文件名获取文件对象
     */
    public ImportFile findByName(final String name) {
        // No empty check is needed here; the loop just returns null on an empty list.
        for (ImportFile f : files) {
            if (f.getName().equals(name)) {
                return f;
            }
        }
        return null;
    }

    /**
     * 通过文件名获取是否搬运
     */
    public boolean isHaveImportedByName(final String fileName) {
        if (getCount() == 0) {
            return false;
        }
        for (ImportFile f : files) {
            if (f.getName().equals(fileName)) {
                return f.isHaveImported();
            }
        }
        return false;
    }

    /**
     * 通过文件名获取导入进度
     */
    public float getProgressByName(final String fileName) {
        if (getCount() == 0) {
            return 0;
        }
        for (ImportFile f : files) {
            if (f.getName().equals(fileName)) {
                return f.getProgress();
            }
        }
        return 0;
    }

    /**
     * 通过文件名获取导入状态
     */
    public int getImportStateByName(final String fileName) {
        // 0 here can mean an empty list, an unknown name or a stored state of 0.
        if (getCount() == 0) {
            return 0;
        }
        for (ImportFile f : files) {
            if (f.getName().equals(fileName)) {
                return f.getImportState();
            }
        }
        return 0;
    }

    /**
     * 通过文件名获取上次点击
     */
    public long getLastClickStampByName(final String fileName) {
        if (getCount() == 0) {
            return 0;
        }
        for (ImportFile f : files) {
            if (f.getName().equals(fileName)) {
                return f.getLastClickStamp();
            }
        }
        return 0;
    }

    /**
     * Returns the internal list, not a copy; the sort and clear calls in this class act on the
     * same object the caller holds.
     */
    public List<ImportFile> getFiles() {
        return files;
    }

    /**
     * 通过文件名获取之前导入状态
     */
    public int getPreviousImportStateByName(String fileName) {
        if (getCount() == 0) {
            return 0;
        }
        for (ImportFile importFile : files) {
            if (importFile.getName().equals(fileName)) {
                return importFile.getPreviousImportState();
            }
        }
        return 0;
    }

    /**
     * 是否在T盘密码页面
     *
     */
    public boolean isInTPasswordActivity() {
        // Compares the exact class name of the activity held by ActivityStack's top reference.
        String activityName = ActivityStack.getTopActivityRef().get().getClass().getName();
        int size = tDiskActivities.length;
        for (int i = 0; i < size; i++) {
            if (tDiskActivities[i].equals(activityName)) {
                return true;
            }
        }
        return false;
    }

    public boolean hasPendingImport() {
        for (ImportFile f : files) {
            // State codes 1 and 2 count as pending; any other code does not.
            if (1 == f.getImportState() || 2 == f.getImportState()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否包含文件
     *
     */
    public boolean containsName(final String name) {
        if (getCount() == 0) {
            return false;
        }
        for (ImportFile f : files) {
            if (f.getName().equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only dismisses dialogs; the file list and AppConfig flags are left as they are.
     */
    public void resetViews() {
        BaseVpFragment.dismissDialogs();
        BaseDbFragment.dismissDialogs();
        DialogHelper.dismissAppLowerDialog();
        HardwareUserCenterActivity.dismissConfirmDialog();
    }

    /**
     * 停止导入
     *
     */
    public void stopImport(Context context) {
        try {
            // The flags are cleared first, so they are reset even if a later call throws; any
            // exception is swallowed, and the steps after it are skipped.
            AppConfig.hardwareConnected = false;
            AppConfig.hardwareMounted = false;
            AppConfig.importRunning = false;
            context.stopService(new Intent(context, HardwareImportService.class));
            //停止设备监听
            DeviceController.getInstance().stop();
            // The getInstance call returns this same singleton, so this empties the list held
            // here.
            HardwareImportManager.getInstance().clearFiles();
            AppConfig.fileListLoaded = false;
            AppConfig.fileListRequested = false;
            AppConfig.deviceSerial = "";
            DialogHelper.dismissAppLowerDialog();
            HardwareUserCenterActivity.dismissConfirmDialog();
        } catch (Exception e) {
            //buypass
        }
    }

    public interface ImportListener {
        void onFileUpdated(ImportFile file);
    }

    public void setListener(ImportListener listener) {
        this.listener = listener;
    }

    public int getCount() {
        return files.size();
    }

    public void setFieldIdByName(String fileName, String fieldId) {
        if (getCount() == 0) {
            return;
        }
        // Sets the id on every entry with the name, not only the first.
        for (ImportFile importFile : files) {
            if (importFile.getName().equals(fileName)) {
                importFile.setFieldId(fieldId);
            }
        }
    }

    /**
     * 添加AudioID
     *
     */
    public void addFileIdByName(String fileName, String audioId) {
        if (getCount() == 0) {
            return;
        }
        // Only the first matching entry gets the audio id and the show-transform flag; the whole
        // list is then saved under the current AppConfig.deviceSerial, and an unknown name saves
        // nothing.
        for (ImportFile importFile : files) {
            if (importFile.getName().equals(fileName)) {
                importFile.addFileId(audioId);
                importFile.setShowTransform(true);
                FilesManager.getInstance().saveFiles(AppConfig.deviceSerial, getFiles());
                break;
            }
        }
    }
}
