package com.elsavia.tjapp.bl.usercenter;

import com.elsavia.tjapp.entity.HotWord;
import com.elsavia.tjapp.usercenter.HotWordManager;

import java.util.List;

/**
 * The hot-word libraries of the account, under the names the settings screens use. The requests
 * and the cached default word are those of {@link HotWordManager}.
 */
public class HotWordRepository {

    public interface BooleanCallback {
        void onResult(boolean isSuccess);
    }

    public interface BooleanResultCallback {
        void onDeleteResult(boolean isSuccess);
    }

    public interface HotWordListCallback {
        /**
         * Null when the load failed (or nobody is logged in); an empty list when there is no
         * library.
         */
        void onResult(List<HotWord> list);
    }

    public interface KeyWordAddCallback {
        /**
         * The account was logged out elsewhere: nothing was added.
         */
        void onStart(String message);

        void onSuccess(HotWord newWord);

        void onError(String errorCode, String message);
    }

    public interface UpdateKeyWordCallback {
        /**
         * The account was logged out elsewhere: nothing was changed.
         */
        void onUpdateStart(String message);

        void onUpdateResult(String errorCode, String message, HotWord newHotWord);
    }

    private static final HotWordRepository INSTANCE = new HotWordRepository();

    private HotWordRepository() {
    }

    public static HotWordRepository getInstance() {
        return INSTANCE;
    }

    private HotWordManager manager() {
        return HotWordManager.getInstance();
    }

    /**
     * Loads the libraries, which also refreshes the cached default word; callback may be null.
     */
    public void load(final HotWordListCallback callback) {
        manager().loadHotWords(new HotWordManager.HotWordsListener() {
            @Override
            public void onHotWordsLoaded(List<HotWord> list) {
                if (callback != null) {
                    callback.onResult(list);
                }
            }
        });
    }

    public void getHotWordList(HotWordListCallback callback) {
        load(callback);
    }

    public void clear() {
        manager().clear();
    }

    public void clearCache() {
        manager().clear();
    }

    public void setLocalDefaultHotWord(HotWord hotWord) {
        manager().setDefaultWord(hotWord);
    }

    /**
     * An edited library replaces the cached default when it is that library.
     */
    public void updateLocalHotWord(HotWord hotWord) {
        manager().updateDefaultWord(hotWord);
    }

    public void requestSetDefault(HotWord hotWord, final BooleanCallback callback) {
        manager().setRemoteDefaultAsync(hotWord, new HotWordManager.SetDefaultCallback() {
            @Override
            public void onDefaultSet(boolean success) {
                if (callback != null) {
                    callback.onResult(success);
                }
            }
        });
    }

    public void deleteHotWord(String id, final BooleanResultCallback callback) {
        manager().deleteHotWord(id, new HotWordManager.BooleanCallback() {
            @Override
            public void onDeleted(boolean isSuccess) {
                if (callback != null) {
                    callback.onDeleteResult(isSuccess);
                }
            }
        });
    }

    public void addHotWord(String keywords, final KeyWordAddCallback callback) {
        manager().addHotWord(keywords, new HotWordManager.HotWordCallback() {
            @Override
            public void onKickedOut(String tag) {
                callback.onStart(tag);
            }

            @Override
            public void onAdded(HotWord data) {
                callback.onSuccess(data);
            }

            @Override
            public void onAddFailed(String code, String msg) {
                callback.onError(code, msg);
            }
        });
    }

    public void updateHotWord(String id, String name, String keywords, final UpdateKeyWordCallback callback) {
        manager().updateHotWord(id, name, keywords, new HotWordManager.UpdateCallback() {
            @Override
            public void onLoginInvalid(String tag) {
                callback.onUpdateStart(tag);
            }

            @Override
            public void onUpdated(String code, String msg, HotWord data) {
                callback.onUpdateResult(code, msg, data);
            }
        });
    }
}
