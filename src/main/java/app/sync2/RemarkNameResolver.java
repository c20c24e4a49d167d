/*
 * Chooses a file's display name. It looks up a user remark by a key built from the current user ID
 * and the file name, drops the default AI Ring remarks, and lets TimeTextUtil.chooseDisplayName
 * fall back to a time-based name. resolveDisplayName takes the user ID and lookup as parameters,
 * so it runs without AccountManager or RecordInfoManager.
 */
package app.sync2;

import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.response.RecordInfo;

import app.cache.RecordInfoManager;

import transfer.session.FileRecord;

public final class RemarkNameResolver {
    interface RemarkLookup {
        String lookup(String fileId);
    }

    public static String resolveName(FileRecord file) {
        return resolveDisplayName(file, AccountManager.getInstance().getmUserid(),
                RemarkNameResolver::lookupRemarkName);
    }

    static String resolveDisplayName(FileRecord file, String userId, RemarkLookup lookup) {
        // A null file gives formatAiRingName(null, 0): the stripped name is empty, nothing parses
        // and the zero fallback resolves to 0, so the result is "AI Ring".
        if (file == null) {
            return TimeTextUtil.formatAiRingName(null, 0L);
        }

        String fileId = TimeTextUtil.buildKey(userId, file.getName());
        // A blank user ID or file name makes buildKey return an empty key, which skips the lookup
        // entirely.
        String remarkName = fileId.isEmpty() ? null : lookup.lookup(fileId);
        // These default names count as no remark. chooseDisplayName rejects them too, so both
        // paths end in the time-based name.
        if ("AIRing".equals(remarkName) || "AI Ring".equals(remarkName)) {
            remarkName = null;
        }

        // A null creation time becomes 0, which resolveTimestamp treats as having no fallback.
        return TimeTextUtil.chooseDisplayName(remarkName,
                file.getPath(),
                file.getCreatedAt() == null ? 0L : file.getCreatedAt());
    }

    private static String lookupRemarkName(String fileId) {
        RecordInfo recordInfo = RecordInfoManager.getInstance().queryByFileId(fileId);
        return recordInfo == null ? null : recordInfo.getRemarkName();
    }
}
