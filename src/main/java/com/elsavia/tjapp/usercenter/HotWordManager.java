/*
 * Keeps one cached default HotWord in a singleton and wraps the hot-word server calls: list, set
 * default, add, update and delete. Every request method first checks the login state and, when it
 * fails, reports failure at once without a request. Loading the list caches the entry flagged as
 * default, and if none is flagged it asks the server to make one the default. A successful remote
 * set also updates the cache. Subscriptions are gathered in one CompositeDisposable, so clear()
 * cancels pending calls and resets the cache. Some calls use ResultCallback with an ErrorConsumer;
 * others use a raw Observer and check the response codes themselves.
 */
package com.elsavia.tjapp.usercenter;

import android.text.TextUtils;

import app.editor.TextHelper;
import app.login.LoginSession;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.lone.entity.LoginOutEvent;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.HotWord;
import com.elsavia.tjapp.request.ApiClient;
import com.elsavia.tjapp.request.ErrorConsumer;
import com.elsavia.tjapp.request.ResponseData;
import com.elsavia.tjapp.request.ResultCallback;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import io.reactivex.Observer;

import event.EventPoster;

/*
 * 热词管理类，用来处理默认热词的缓存，添加、更新、删除及获取热词的接口功能
 * */
public class HotWordManager {

    /**
     * Created lazily in getInstance; the synchronized method stops two threads that call it first
     * at the same time from building two instances.
     */
    private static HotWordManager instance;
    /**
     * The cached default entry. Load methods set it, setDefaultWord, updateDefaultWord and
     * successful remote sets replace it, and clear(), a logged-out load or an empty list reset it
     * to null.
     */
    private HotWord defaultWord;


    /**
     * CompositeDisposable.clear() disposes every tracked subscription but leaves the container
     * usable, so later requests can still be added after clear().
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    private HotWordManager() {
    }

    /*         获取热词管理类实例               */
    public synchronized static HotWordManager getInstance() {
        if (instance == null)
            instance = new HotWordManager();
        return instance;
    }


    /**
     * Both the login flag and a non-empty session id are required; a flag without an id counts as
     * logged out.
     */
    private boolean isLoggedIn() {
        return AccountManager.getInstance().isLogin() &&
                !TextUtils.isEmpty(AccountManager.getInstance().getmSid());
    }


    public void setDefaultWord(HotWord defaultWord) {
        this.defaultWord = defaultWord;
    }

    /*
     * 若传入的热词与当前默认热词为同一条，则用其替换当前默认热词
     * */
    public void updateDefaultWord(HotWord hotWord) {
        // Replaces the cache only when both are non-null and the ids match, so an edited copy of
        // the current default refreshes it; the cached id must be non-null.
        if (defaultWord != null && hotWord != null && defaultWord.getId().equals(hotWord.getId()))
            defaultWord = hotWord;
    }

    public interface DefaultWordListener{
        void onDefaultWordLoaded(HotWord defaultWord);
    }

    public void loadHotWords(HotWordsListener listener) {
        // When logged out, the stale cache is dropped and the listener gets null, and no request
        // is sent.
        if (!isLoggedIn()) {
            defaultWord = null;
            if (listener != null)
                listener.onHotWordsLoaded(null);
            return;
        }

        Disposable disposable = ApiClient.getInstance().getHotWordList("1").subscribe(new ResultCallback<List<HotWord>>() {
            @Override
            protected void onFailure(String errorCode, String msg) {
                if (listener != null)
                    listener.onHotWordsLoaded(null);
            }

            @Override
            protected void onSuccess(List<HotWord> hotWord) {
              // Reset before scanning, so a default from an earlier load cannot survive if the
              // server no longer flags one.
              defaultWord = null;
                if (hotWord.isEmpty()) {
                    defaultWord = null;
                    if (listener != null)
                        listener.onHotWordsLoaded(hotWord);
                    return;
                }
                // If several entries are flagged, the loop keeps the last one: for A and C flagged
                // in A, B, C, defaultWord becomes C.
                for (int i = 0; i < hotWord.size(); i++) {
                    if (hotWord.get(i).isDefaultKeyword())
                        HotWordManager.this.defaultWord = hotWord.get(i);
                }

                // No flagged entry means the one with the largest updateTime is chosen, e.g. times
                // 100, 300, 200 pick the second. The list goes to the listener only after the
                // server confirms, with that entry flagged locally so the UI shows it selected.
                if(defaultWord == null){
                    //如果不存在默认热词，则调用一次接口更新默认热词
                    HotWord latestHot = findLatestWord(hotWord);
                    if (latestHot != null) {
                        setRemoteDefaultAsync(latestHot, new SetDefaultCallback() {
                            @Override
                            public void onDefaultSet(boolean success) {
                                if (listener != null&&success) {
                                    // Flags the entry by id match.
                                    for (int i = 0; i < hotWord.size(); i++) {
                                        if(hotWord.get(i).getId().equals(latestHot.getId()))
                                            hotWord.get(i).setDefaultKeyword(true);
                                    }
                                    listener.onHotWordsLoaded(hotWord);
                                }
                            }
                        });
                    }
                }else{
                    if (listener != null)
                        listener.onHotWordsLoaded(hotWord);
                }



            }
        }, new ErrorConsumer() {
            @Override
            public void onError() {
                if (listener != null)
                    listener.onHotWordsLoaded(null);
            }
        });
        // Tracked so that clear() can cancel the request before its callbacks run.
        disposables.add(disposable);
    }

    public void loadDefaultWord(DefaultWordListener listener) {
        if (!isLoggedIn()) {
            defaultWord = null;
            if (listener != null)
                listener.onDefaultWordLoaded(null);
            return;
        }

        Disposable disposable = ApiClient.getInstance().getHotWordList("1").subscribe(new ResultCallback<List<HotWord>>() {
            @Override
            protected void onFailure(String errorCode, String msg) {
                if (listener != null)
                    listener.onDefaultWordLoaded(null);
            }

            @Override
            protected void onSuccess(List<HotWord> hotWord) {
                // On this success path the listener is called without a null check, so callers of
                // loadDefaultWord must pass a non-null listener.
                if (hotWord.isEmpty()) {
                    defaultWord = null;
                    listener.onDefaultWordLoaded(null);
                    return;
                }

                defaultWord = null;
                // As in loadHotWords, the last flagged entry wins; setDefaultWord stores it in the
                // cache.
                for (int i = 0; i < hotWord.size(); i++) {
                    if (hotWord.get(i).isDefaultKeyword())
                        HotWordManager.this.setDefaultWord(hotWord.get(i));
                }


                if(defaultWord == null){
                    //如果不存在默认热词，则调用一次接口更新默认热词
                    HotWord latestHot = hotWord.get(0);
                    setRemoteDefault(latestHot, null);//绑定远程默认热词关系
                    listener.onDefaultWordLoaded(latestHot);//回调，此时默认热词为第一条

                }else{
                    listener.onDefaultWordLoaded(defaultWord);//默认热词存在，则回调此热词
                }

            }
        }, new ErrorConsumer() {
            @Override
            public void onError() {
                if (listener != null)
                    listener.onDefaultWordLoaded(null);
            }
        });
        disposables.add(disposable);
    }



    /**
     * Pending requests are disposed, so their success and failure callbacks no longer run; the
     * singleton stays usable afterwards.
     */
    public void clear() {
        defaultWord = null;
        if (disposables != null)
            disposables.clear();
    }


    public HotWord getDefaultWord() {
        return defaultWord;
    }


    public interface HotWordsListener {
        void onHotWordsLoaded(List<HotWord> list);
    }

    public interface SetDefaultCallback {
        void onDefaultSet(boolean success);
    }

    /**
     * The cache is updated before the callback reports true, so getDefaultWord already returns the
     * new entry inside onDefaultSet; hotWord must be non-null.
     */
    public void setRemoteDefaultAsync(HotWord hotWord, SetDefaultCallback callback) {
        if (!isLoggedIn()) {
            if (callback != null)
                callback.onDefaultSet(false);
            return;
        }

        HashMap<String, Object> map = new HashMap<>();
        map.put("id", hotWord.getId());
        map.put("defaultUse", true);

        Disposable disposable = ApiClient.getInstance().setDefaultHotWord(map).subscribe(new ResultCallback<Object>() {
            @Override
            protected void onSuccess(Object data) {
                setDefaultWord(hotWord);
                if (callback != null)
                    callback.onDefaultSet(true);
            }

            @Override
            protected void onFailure(String errorCode, String msg) {
                if (callback != null)
                    callback.onDefaultSet(false);
            }
        }, new ErrorConsumer() {
            @Override
            public void onError() {
                if (callback != null)
                    callback.onDefaultSet(false);
            }
        });
        disposables.add(disposable);
    }

    public void setRemoteDefault(HotWord hotWord,SetDefaultCallback callback) {
        if (!isLoggedIn()) {
            if (callback != null)
                callback.onDefaultSet(false);
            return;
        }

        HashMap<String, Object> map = new HashMap<>();
        map.put("id", hotWord.getId());
        map.put("defaultUse", true);

        // subscribe(Observer) returns nothing, so the Disposable is added in onSubscribe for
        // clear() to cancel.
        ApiClient.getInstance().setDefaultHotWord(map).subscribe(new Observer<ResponseData<Object>>() {

            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onNext(final ResponseData<Object> newHotWord) {
                // Only "000000" counts as success and updates the cache; the three listed codes
                // and any other code all report false.
                if ("999997".equals(newHotWord.getCode())
                        || "100001".equals(newHotWord.getCode())
                        || "100003".equals(newHotWord.getCode())) {
                    if (callback != null)
                        callback.onDefaultSet(false);

                } else if ("000000".equals(newHotWord.getCode())) {
                    setDefaultWord(hotWord);
                    if (callback != null)
                        callback.onDefaultSet(true);
                } else {
                    if (callback != null)
                        callback.onDefaultSet(false);
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Returns null only for an empty list. On equal updateTime values Stream.max keeps the earlier
     * entry: times 5, 9, 9 pick the second.
     */
    public HotWord findLatestWord(List<HotWord> hotWords) {
        return hotWords.stream().max(Comparator.comparingLong(HotWord::getUpdateTime)).orElse(null);
    }


    public interface UpdateCallback {
        void onLoginInvalid(String tag);

        void onUpdated(String code,String msg,HotWord data);
    }

    public interface BooleanCallback {
        void onDeleted(boolean isSuccess);
    }

    public interface HotWordCallback {
        void onKickedOut(String tag);

        void onAdded(HotWord data);

        void onAddFailed(String code,String msg);
    }

    /**
     * After the login check the callback is used without null checks, so it must be non-null. A
     * transport error becomes code "999999" with the localized network-error text.
     */
    public void addHotWord(String key, HotWordCallback callback) {
        if (!isLoggedIn()) {
            if (callback != null)
                callback.onKickedOut("账号被挤下线，操作失败");
            return;
        }

        HashMap<String, Object> map = new HashMap<>();
        map.put("keywords", key);
        map.put("name", "听见APP热词库");

        Disposable disposable = ApiClient.getInstance().postChatMessage(map).subscribe(new ResultCallback<HotWord>() {
            @Override
            protected void onFailure(String errorCode, String msg) {
                callback.onAddFailed(errorCode,msg);
            }

            @Override
            protected void onSuccess(HotWord data) {
                callback.onAdded(data);
            }
        }, new ErrorConsumer() {
            @Override
            public void onError() {
                callback.onAddFailed("999999", TextHelper.getStringById(R.string.new_net_error));
            }
        });
        disposables.add(disposable);
    }

    public void submitHotWord(String key, HotWordCallback callback) {
        if (!isLoggedIn()) {
            if (callback != null)
                callback.onKickedOut("账号被挤下线，操作失败");
            return;
        }

        HashMap<String, Object> map = new HashMap<>();
        map.put("keywords", key);
        map.put("name", "听见APP热词库");

        // Sends the same request as addHotWord but reads the code itself: the three listed codes
        // go to onKickedOut, "000000" passes the biz entry to onAdded, and any other code passes
        // the server code and desc to onAddFailed.
        ApiClient.getInstance().postChatMessage(map).subscribe(new Observer<ResponseData<HotWord>>() {

            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onNext(final ResponseData<HotWord> newHotWord) {
                if ("999997".equals(newHotWord.getCode())
                        || "100001".equals(newHotWord.getCode())
                        || "100003".equals(newHotWord.getCode())) {

                    callback.onKickedOut("账号被挤下线，操作失败");
                } else if ("000000".equals(newHotWord.getCode())) {
                    HotWord hot = newHotWord.getBiz();
                    callback.onAdded(hot);
                } else {
                    callback.onAddFailed(newHotWord.getCode(),newHotWord.getDesc());
                }
            }

            @Override
            public void onError(Throwable e) {
                callback.onAddFailed("999999", TextHelper.getStringById(R.string.new_net_error));
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * id is always sent, name only when non-empty, and keywords whenever non-null; so name "" is
     * left out, while keywords "" is sent.
     */
    public void updateHotWordObserved(boolean tip,String id, String name, String keywords, UpdateCallback callback) {
        if (!isLoggedIn()) {
            if (callback != null)
                callback.onLoginInvalid("账号被挤下线，操作失败");
            return;
        }

        HashMap<String, Object> map = new HashMap<>();
        map.put("id", id);
        if (!TextUtils.isEmpty(name))
            map.put("name", name);
        if (keywords != null)
            map.put("keywords", keywords);

        ApiClient.getInstance().postMapResult(map).subscribe(new Observer<ResponseData<HotWord>>() {

            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onNext(final ResponseData<HotWord> updateItem) {
                if ("999997".equals(updateItem.getCode())
                        || "100001".equals(updateItem.getCode())
                        || "100003".equals(updateItem.getCode())) {
                    if (tip)
                        callback.onLoginInvalid("账号被挤下线，操作失败");
                    else
                        callback.onLoginInvalid("账号被挤下线，操作失败");

                    // The callback runs first; then the logout event is posted, the account is
                    // logged out and the login session is cleared, so later requests fail the
                    // login check.
                    EventPoster.post(new LoginOutEvent());
                    AccountManager.getInstance().logout();
                    LoginSession.getInstance().clearSession();

                } else if ("000000".equals(updateItem.getCode())) {
                    // Success always passes "000000" and an empty message with the entry from the
                    // response.
                    callback.onUpdated("000000", "", updateItem.getBiz());
                } else {
                    callback.onUpdated(updateItem.getCode(), updateItem.getDesc(),null);
                }
            }

            @Override
            public void onError(Throwable e) {
                callback.onUpdated("999999", TextHelper.getStringById(R.string.new_net_error),null);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Builds the same map as updateHotWordObserved but lets ResultCallback decide success.
     * Failures pass the server code and message with null data, and transport errors pass "999999"
     * with the network-error text.
     */
    public void updateHotWord(String id, String name, String keywords, UpdateCallback callback) {
        if (!isLoggedIn()) {
            if (callback != null)
                callback.onLoginInvalid("账号被挤下线，操作失败");
            return;
        }

        HashMap<String, Object> map = new HashMap<>();
        map.put("id", id);
        if (!TextUtils.isEmpty(name))
            map.put("name", name);
        if (keywords != null)
            map.put("keywords", keywords);

        Disposable disposable = ApiClient.getInstance().postMapResult(map).subscribe(new ResultCallback<HotWord>() {
            @Override
            protected void onFailure(String errorCode, String msg) {
                callback.onUpdated(errorCode,msg,null);
            }

            @Override
            protected void onSuccess(HotWord data) {
                callback.onUpdated("000000", "", data);
            }
        }, new ErrorConsumer() {
            @Override
            public void onError() {
                callback.onUpdated("999999", TextHelper.getStringById(R.string.new_net_error),null);
            }
        });
        disposables.add(disposable);
    }


    /**
     * Only the id is sent, and the result is reduced to a boolean, so callers cannot tell a server
     * failure from a network error or a logged-out state.
     */
    public void deleteHotWord(String id, BooleanCallback callback) {
        if (!isLoggedIn()) {
            if (callback != null)
                callback.onDeleted(false);
            return;
        }

        Disposable disposable = ApiClient.getInstance().postOrderAction(id).subscribe(new ResultCallback<Object>() {
            @Override
            protected void onFailure(String errorCode, String msg) {
                if (callback != null)
                    callback.onDeleted(false);
            }

            @Override
            protected void onSuccess(Object data) {
                if (callback != null)
                    callback.onDeleted(true);
            }
        }, new ErrorConsumer() {
            @Override
            public void onError() {
                if (callback != null)
                    callback.onDeleted(false);
            }
        });
        disposables.add(disposable);
    }

}
