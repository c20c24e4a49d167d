/*
 * Searches the records held in memory for a keyword off the main thread and hands the matches to a
 * RecordSearchView. loadRecords appends to the shared records list. search takes a copy of that
 * list under the presenter's lock and splits it into chunks of 1000. It filters the chunks in
 * parallel on the computation scheduler, then merges them and sorts the result newest-first before
 * the view sees it. Each new search disposes the previous one, so a superseded keyword's results
 * are dropped rather than shown. search reads records directly, so loadRecords must have delivered
 * before the first search.
 */
package app.recordsearch;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.elsavia.tjapp.BaseViewModel2;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.response.RecordInfo;
import com.elsavia.tjapp.utils.CollectionUtils;

import app.editor.KeywordEntry;
import app.filelist.RecordManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RecordSearchPresenter extends BaseViewModel2<RecordSearchView> {

    /**
     * Stays null until the first loadRecords callback. Every read and write holds the presenter's
     * monitor, both in loadRecords and in the SearchTask snapshot.
     */
    private List<RecordInfo> records;
    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    /**
     * Set in onSubscribe. It holds the search that is running now, so the next search call or an
     * empty keyword can cancel it.
     */
    Disposable searchDisposable = null;

    /**
     * Each callback appends to records, and nothing here clears it or removes duplicates, so
     * calling this twice puts every record in twice.
     */
    public void loadRecords() {
        RecordManager.getInstance().getRecordsAsync(new RecordManager.RecordsCallback() {
            @Override
            public void onResult(List<RecordInfo> list) {
                // Locks the same monitor that SearchTask uses for its snapshot, so a search never
                // splits the list while addAll is changing it.
                synchronized (RecordSearchPresenter.this) {
                    if (records == null) {
                        records = new ArrayList<>();
                    }
                    records.addAll(list);
                }
            }
        });
    }

    @SuppressLint("CheckResult")
    public void search(String keyword) {
        // Disposing the create-emitter makes its later onNext calls no-ops, so results still
        // arriving from the old keyword never reach the view.
        if (searchDisposable != null && !searchDisposable.isDisposed()) {
            searchDisposable.dispose();
        }

        // An empty or null keyword skips the search and shows the empty state with "" as the
        // keyword.
        if (TextUtils.isEmpty(keyword)) {
            if (view != null) {
                view.showEmpty("");
            }
            return;
        }
        // subscribeOn(io) runs SearchTask.subscribe on an io thread, and observeOn(mainThread)
        // delivers onNext on the main thread, so view calls happen there.
        Observable.create(new SearchTask(this, keyword))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<List<RecordInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        searchDisposable = d;
                    }
                    @Override
                    public void onNext(List<RecordInfo> result) {
                        if (view == null) {
                            return;
                        }
                        // An empty match list goes to showEmpty, which still gets the keyword. A
                        // list with matches goes to showResults.
                        if(!CollectionUtils.isListEmpty(result)){
                            view.showResults(result, keyword);
                        }else{
                            view.showEmpty(keyword);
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

    // 将记录分块并行过滤，再合并排序后发出
    static class SearchTask implements ObservableOnSubscribe<List<RecordInfo>> {
        final RecordSearchPresenter presenter;
        final String keyword;
        SearchTask(RecordSearchPresenter presenter, String keyword) {
            this.presenter = presenter;
            this.keyword = keyword;
        }
        @Override
        public void subscribe(ObservableEmitter<List<RecordInfo>> emitter) throws Exception {
            // The keyword is lowercased once here. Later checks compare it against lowercased
            // record fields, so matching ignores case.
            final String lowerKeyword = keyword.toLowerCase();
            List<List<RecordInfo>> chunks;
            // The chunks are copies made while holding the lock, so the parallel filtering can run
            // without the lock while loadRecords keeps appending.
            synchronized (presenter) {
                chunks = presenter.splitIntoChunks(presenter.records, 1000);
            }
            List<Observable<List<RecordInfo>>> tasks = new ArrayList<>();

            for (List<RecordInfo> chunk : chunks) {
                tasks.add(Observable.create(new ChunkSearchTask(this, chunk, lowerKeyword))
                        .subscribeOn(Schedulers.computation()));
            }

            // merge emits each chunk's list in the order the chunks finish, and toList gathers
            // them into one list. If there are no records, there are no tasks, toList emits an
            // empty list, and the view gets showEmpty(keyword).
            Observable.merge(tasks)
                    .toList()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(chunkResults -> mergeResults(emitter, chunkResults));
        }

        private void mergeResults(ObservableEmitter emitter, List<List<RecordInfo>> chunkResults) throws Exception {
            List<RecordInfo> finalResult = new ArrayList<>();
            for (List<RecordInfo> chunk : chunkResults) {
                finalResult.addAll(chunk);
            }
            // Each chunk is already sorted, but merge puts the chunks in completion order, so the
            // combined list has to be sorted again.
            Collections.sort(finalResult, new ResultComparator(this));
            emitter.onNext(finalResult);
            emitter.onComplete();
        }

        static class ChunkSearchTask implements ObservableOnSubscribe<List<RecordInfo>> {
            final SearchTask searchTask;
            final List<RecordInfo> chunk;
            final String keyword;
            ChunkSearchTask(SearchTask searchTask, List<RecordInfo> chunk, String keyword) {
                this.searchTask = searchTask;
                this.chunk = chunk;
                this.keyword = keyword;
            }
            @Override
            public void subscribe(ObservableEmitter<List<RecordInfo>> emitter) throws Exception {
                List<RecordInfo> filtered = searchTask.presenter.filterRecords(chunk, keyword);
                emitter.onNext(filtered);
                emitter.onComplete();
            }
        }

        /**
         * Sorts newest-first. With start dates 200 and 100, i = 100 > 0, so the comparator returns
         * -1 and the 200 record comes first. A difference that rounds to 0 counts as equal.
         */
        static class ResultComparator implements Comparator<RecordInfo> {
            final SearchTask searchTask;
            ResultComparator(SearchTask searchTask) {
                this.searchTask = searchTask;
            }
            @Override
            public int compare(RecordInfo o1, RecordInfo o2) {
                int i = Math.round(o1.getStartDate() - o2.getStartDate());
                if (i > 0) return -1;
                if (i < 0) return 1;
                return 0;
            }
        }
    }

    // 将List拆分为多个小List
    private List<List<RecordInfo>> splitIntoChunks(List<RecordInfo> list, int chunkSize) {
        // With 2500 records and a chunkSize of 1000, the chunks cover [0,1000), [1000,2000) and
        // [2000,2500). An empty list gives no chunks.
        List<List<RecordInfo>> chunks = new ArrayList<>();
        for (int i = 0; i < list.size(); i += chunkSize) {
            int end = Math.min(i + chunkSize, list.size());
            // subList returns a view backed by records, so it is copied. Otherwise an append from
            // loadRecords during filtering would make the view fail.
            chunks.add(new ArrayList<>(list.subList(i, end)));
        }
        return chunks;
    }

    // 同步过滤函数
    private List<RecordInfo> filterRecords(List<RecordInfo> chunk, String keyword) {
        List<RecordInfo> result = new ArrayList<>();
        if (chunk == null || chunk.isEmpty()) {
            return result;
        }
        for (int i = 0; i < chunk.size(); i++) {
            RecordInfo recordInfo = chunk.get(i);
            if (matchesRecord(keyword, recordInfo)) {
                result.add(recordInfo);
            }
        }
        // Uses the same newest-first order as ResultComparator, so each chunk's result is already
        // in final order within itself.
        sortByStartDate(result);
        return result;
    }

    /**
     * A throw from the record getters or from the matcher counts as no match, so it does not drop
     * the whole record check.
     */
    private boolean matchesPreview(String keyword, RecordInfo record) {
        try {
            return SearchMatcher.matchesAny(keyword, record.getPreviewText(), record.getSuijiTextList());
        } catch (Exception e) {
            return false;
        }
    }

    // 判断记录是否匹配关键词
    private boolean matchesRecord(String keyword, RecordInfo recordInfo) {
        try {
            // A record is only considered if its owner matches the current account. Null and empty
            // ids both become "", so a record with no user id matches when there is no account id,
            // and not otherwise.
            String userid = AccountManager.getInstance().getmUserid();
            String recordInfoUserId = recordInfo.getUserId();
            if (!(TextUtils.isEmpty(userid) ? "" : userid).equals(TextUtils.isEmpty(recordInfoUserId) ? "" : recordInfoUserId)) {
                return false;
            }

            String remarkName = TextUtils.isEmpty(recordInfo.getRemarkName())
                    ? ""
                    : recordInfo.getRemarkName().toLowerCase();
            // The field tests use substring matching, and contains already covers equality. For
            // example, keyword "mee" matches the remark "Meeting".
            if (keyword.equals(remarkName) || remarkName.contains(keyword)) {
                return true;
            }

            List<KeywordEntry> list = recordInfo.getKeywordList();
            if (list != null && !list.isEmpty()) {
                for (KeywordEntry keywordEntry : list) {
                    // A null key throws here, and the outer catch then rejects the whole record.
                    String key = keywordEntry.getKey().toLowerCase();
                    if (key.equals(keyword) || key.contains(keyword.toLowerCase())) {
                        return true;
                    }
                }
            }

            // The search time is not lowercased, so it matches on exact case. A null search time
            // throws, and the record is rejected.
            if (keyword.equals(recordInfo.getSearchTime()) || recordInfo.getSearchTime().contains(keyword)) {
                return true;
            }

            if (matchesPreview(keyword, recordInfo)) {
                return true;
            }

            // The duration is read with the argument "00:01" and is tested with the same equality
            // or substring rule.
            if (keyword.equals(recordInfo.getDuration("00:01")) || recordInfo.getDuration("00:01").contains(keyword)) {
                return true;
            }

            String originFrom = TextUtils.isEmpty(recordInfo.originFrom()) ? "" : recordInfo.originFrom().toLowerCase();
            return keyword.equals(originFrom) || originFrom.contains(keyword);
        } catch (Exception e) {
            return false;
        }
    }

    private void sortByStartDate(List<RecordInfo> list) {
        if (!CollectionUtils.isListEmpty(list)) {
            list.sort(new Comparator<RecordInfo>() {
                @Override
                public int compare(RecordInfo o1, RecordInfo o2) {
                    int i = Math.round(o1.getStartDate() - o2.getStartDate());
                    if (i > 0) {
                        return -1;
                    }
                    if (i < 0) {
                        return 1;
                    }
                    return 0;
                }
            });
        }
    }
}
