/*
 * Maps a folder colour name such as "color03" to drawable resources. The name's position in
 * colorNames is the index shared by the seven-entry icon and background arrays. The title icon
 * array has an extra default entry at 0, so colour i is stored at i+1. An empty, unknown or
 * out-of-range input falls back to an index of 0, or to array entry 0.
 */
package folder;

import android.text.TextUtils;

import com.elsavia.tjapp.R;

public class FolderIcons {
    // 颜色名称
    private static final String[] colorNames = {
         "color01","color02","color03","color04","color05","color06","color07"
    };

    private static final int[] addFolderIcons = {
            R.drawable.icon_add_folder_1,
            R.drawable.icon_add_folder_2,
            R.drawable.icon_add_folder_3,
            R.drawable.icon_add_folder_4,
            R.drawable.icon_add_folder_5,
            R.drawable.icon_add_folder_6,
            R.drawable.icon_add_folder_7
    };

    private static final int[] addFolderColors = {
            R.drawable.icon_add_folder_color_1,
            R.drawable.icon_add_folder_color_2,
            R.drawable.icon_add_folder_color_3,
            R.drawable.icon_add_folder_color_4,
            R.drawable.icon_add_folder_color_5,
            R.drawable.icon_add_folder_color_6,
            R.drawable.icon_add_folder_color_7
    };

    /**
     * This array has eight entries: entry 0 is returned for an empty colour, and colour index i
     * maps to entry i+1.
     */
    private static final int[] folderTitleIcons = {
            R.drawable.icon_folder_title_0,
            R.drawable.icon_folder_title_1,
            R.drawable.icon_folder_title_2,
            R.drawable.icon_folder_title_3,
            R.drawable.icon_folder_title_4,
            R.drawable.icon_folder_title_5,
            R.drawable.icon_folder_title_6,
            R.drawable.icon_folder_title_7
    };

    private static final int[] haveFileFolderIcons = {
            R.drawable.icon_have_file_folder_1,
            R.drawable.icon_have_file_folder_2,
            R.drawable.icon_have_file_folder_3,
            R.drawable.icon_have_file_folder_4,
            R.drawable.icon_have_file_folder_5,
            R.drawable.icon_have_file_folder_6,
            R.drawable.icon_have_file_folder_7
    };

    /** 通过索引获取英文颜色名（0-6） */
    public static String getColorNameAt(int index) {
        if (index < 0 || index >= colorNames.length) return colorNames[0];
        return colorNames[index];
    }

    /** 通过英文颜色名获取索引 */
    public static int indexOfColorName(String colorName) {
        // A null or unknown name returns 0, the same index as "color01", so callers cannot tell
        // the two apart.
        if (colorName == null) return 0;
        for (int i = 0; i < colorNames.length; i++) {
            if (colorNames[i].equals(colorName)) return i;
        }
        return 0;
    }

    /** 按索引获取添加文件夹颜色背景 */
    public static int getAddFolderColorAt(int index) {
        if (index < 0 || index >= addFolderColors.length) return addFolderColors[0];
        return addFolderColors[index];
    }

    /** 按索引获取添加文件夹图标 */
    public static int getAddFolderIconAt(int index) {
        if (index < 0 || index >= addFolderIcons.length) return addFolderIcons[0];
        return addFolderIcons[index];
    }

    /** 通过颜色名获取添加文件夹图标 */
    public static int getAddFolderIcon(String color) {
        // "all" and an empty name both give the first icon, which is the same one "color01" gives.
        if (TextUtils.isEmpty(color) || "all".equals(color)) {
            return addFolderIcons[0];
        }
        return getAddFolderIconAt(indexOfColorName(color));
    }

    /** 通过颜色名获取文件夹头部图标（取 index+1 处的图标） */
    public static int getFolderTitleIcon(String color) {
        if (TextUtils.isEmpty(color)) {
            return folderTitleIcons[0];
        }
        int index = indexOfColorName(color);
        // indexOfColorName returns 0 to 6, so "color03" (index 2) gives icon_folder_title_3. An
        // unknown non-empty name gives index 0 and therefore entry 1, not the entry 0 returned for
        // an empty name.
        if (index >= 0 && index < folderTitleIcons.length -1) {
            return folderTitleIcons[index + 1];
        }
        return folderTitleIcons[0];
    }

    /** 按索引获取列表中有文件的文件夹图标 */
    public static int getHaveFileFolderIconAt(int index) {
        if (index < 0 || index >= haveFileFolderIcons.length) return haveFileFolderIcons[0];
        return haveFileFolderIcons[index];
    }

    /** 通过颜色名获取列表中有文件的文件夹图标 */
    public static int getHaveFileFolderIcon(String color) {
        // As with the add icons, "all" or an empty name gives the first drawable.
        if (TextUtils.isEmpty(color) || "all".equals(color)) {
            return haveFileFolderIcons[0];
        }
        return getHaveFileFolderIconAt(indexOfColorName(color));
    }
}
