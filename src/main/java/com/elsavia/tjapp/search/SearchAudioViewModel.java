/*
 * Searches the signed-in user's audio records for a keyword and hands the matches, newest first,
 * to the attached view. loadRecords fills the shared records list from ControlManager, and search
 * reads that list, so results reflect only what has arrived by then. A search splits the records
 * into chunks of 1000, filters each chunk as its own source with matchesKeyword, then concatenates
 * and re-sorts the chunk results before reporting them. Each new search cancels the previous one
 * through the handle kept in searchDisposable.
 */
package com.elsavia.tjapp.search;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.elsavia.tjapp.BaseViewModel;
import com.elsavia.tjapp.audio.ChapterQuickView;
import com.elsavia.tjapp.audio.KeywordEntry;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.response.RecordInfo;
import com.elsavia.tjapp.main.view.fragment.control.ControlManager;
import com.elsavia.tjapp.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import zy.bj0;
import zy.cj0;
import zy.dj0;
import zy.gj0;
import zy.mj0;
import zy.oj0;
import zy.pj0;
import zy.wn0;

public class SearchAudioViewModel extends BaseViewModel<SearchResultView2> {

    /**
     * Filled only by loadRecords; stays null until the first query result arrives.
     */
    private List<RecordInfo> records;
    private oj0 disposables2 = new oj0();
    /**
     * Holds the handle of the running search, set in onSubscribe, so the next call to search can
     * cancel it before starting.
     */
    pj0 searchDisposable = null;

    /**
     * Sorts in place, newest start date first: for start dates 200 and 100 the difference rounds
     * to 100, which is positive, so the 200 record sorts ahead.
     */
    private void sortByStartDate(List<RecordInfo> records) {
        if (!CollectionUtils.isEmpty(records)) {
            records.sort(new Comparator<RecordInfo>() {
                @Override
                public int compare(RecordInfo t1, RecordInfo t2) {
                    int i = Math.round(t1.getStartDate() - t2.getStartDate());
                    if (i > 0) {
                        return -1;
                    } else if (i < 0) {
                        return 1;
                    }
                    return 0;
                }
            });
        }
    }

    /**
     * A record matches only when it belongs to the current user (a null or empty id on either side
     * counts as ""). It then matches if the word appears in the remark name, any keyword, the
     * search time, any chapter title, the duration text or the origin, checked in that order, with
     * the first hit ending the check.
     */
    private boolean matchesKeyword(String word, RecordInfo recordInfo) {
        // Any exception, such as one from a null field read below, makes the record count as not
        // matching.
        try {
            String userId = AccountManager.getInstance().getmUserid();
            String recUserId = recordInfo.getUserId();
            if (!(TextUtils.isEmpty(userId) ? "" : userId).equals(TextUtils.isEmpty(recUserId) ? "" : recUserId)) {
                return false;
            }
            String remarkNameLowerCase = TextUtils.isEmpty(recordInfo.getRemarkName()) ? "" : recordInfo.getRemarkName().toLowerCase();
            boolean matched = true;
            // The word arrives already lowercased from search, so only the record's side needs
            // lowering here.
            if (word.equals(remarkNameLowerCase) || remarkNameLowerCase.contains(word)) {
                return true;
            }
            boolean keywordMatched = false;
            List<KeywordEntry> keywordList = recordInfo.getKeywordList();
            if (keywordList != null && !keywordList.isEmpty()) {
                for (KeywordEntry keywordEntry : keywordList) {
                    String key = keywordEntry.getKey().toLowerCase();
                    if (key.equals(word) || key.contains(word.toLowerCase())) {
                        keywordMatched = true;
                        break;
                    }
                }
            }
            if (keywordMatched) {
                return true;
            }
            // Unlike the other fields, the search time is compared without changing case.
            if (word.equals(recordInfo.getSearchTime()) || recordInfo.getSearchTime().contains(word)) {
                return true;
            }
            boolean chapterMatched = false;
            List<ChapterQuickView> chapterQuickViewList = recordInfo.getChapterQuickViewList();
            if (chapterQuickViewList != null && !chapterQuickViewList.isEmpty()) {
                for (ChapterQuickView chapterQuickView : chapterQuickViewList) {
                    String title = chapterQuickView.getTitle().toLowerCase();
                    if (title.equals(word) || title.contains(word.toLowerCase())) {
                        chapterMatched = true;
                        break;
                    }
                }
            }
            if (chapterMatched) {
                return true;
            }
            if (word.equals(recordInfo.getDuration("00:01"))) {
                return true;
            }
            if (recordInfo.getDuration("00:01").contains(word)) {
                return true;
            }
            String originFromLowerCase = TextUtils.isEmpty(recordInfo.originFrom()) ? "" : recordInfo.originFrom().toLowerCase();
            if (!word.equals(originFromLowerCase)) {
                if (!originFromLowerCase.contains(word)) {
                    matched = false;
                }
            }
            if (matched) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }

        return false;
    }

    /**
     * Returns a new list, sorted newest first; the input list is left unchanged.
     */
    private List<RecordInfo> filterByKeyword(List<RecordInfo> records, String keyword) {
        List<RecordInfo> result = new ArrayList<>();
        if (records == null || records.isEmpty()) {
            return result;
        }
        for (int i = 0; i < records.size(); i++) {
            RecordInfo recordInfo = records.get(i);
            if (matchesKeyword(keyword, recordInfo)) {
                result.add(recordInfo);
            }
        }
        sortByStartDate(result);
        return result;
    }

    /**
     * Cuts the list into copies of at most len items; 2500 records with len 1000 give chunks of
     * 1000, 1000 and 500.
     */
    private List<List<RecordInfo>> partition(List<RecordInfo> list, int len) {
        List<List<RecordInfo>> lists = new ArrayList<>();
        for (int i = 0; i < list.size(); i += len) {
            lists.add(new ArrayList(list.subList(i, Math.min(i + len, list.size()))));
        }
        return lists;
    }


    @SuppressLint("CheckResult")
    public void search(String keyword) {
        // Cancels a search still in flight so its late result cannot replace the newer one.
        if (searchDisposable != null && !searchDisposable.isDisposed()) {
            searchDisposable.dispose();
        }
        // An empty keyword shows an empty result with no keyword instead of filtering.
        if (TextUtils.isEmpty(keyword)) {
            if (null != view) {
                view.showEmptyResult("");
                return;
            }
        }

        bj0.g(new dj0<List<RecordInfo>>() {

            // Each chunk arrives sorted on its own, but the concatenation is not, so the merged
            // list is sorted again before being emitted once and completed.
            private void mergeAndEmit(cj0<List<RecordInfo>> e, List<List<RecordInfo>> lists) throws Exception {
                List<RecordInfo> list1 = new ArrayList<>();
                for (List<RecordInfo> list2 : lists) {
                    list1.addAll(list2);
                }
                Collections.sort(list1, new Comparator<RecordInfo>() {
                    @Override
                    public int compare(RecordInfo o1, RecordInfo o2) {
                        int i = Math.round(o1.getStartDate() - o2.getStartDate());
                        if (i > 0) {
                            return -1;
                        } else if (i < 0) {
                            return 1;
                        }
                        return 0;
                    }
                });
                e.onNext(list1);
                e.onComplete();
            }

            @Override
            public void a(cj0<List<RecordInfo>> e) throws Exception {
                // Lowercased once here so matchesKeyword can compare it against lowercased record
                // fields.
                String lowerCase = keyword.toLowerCase();
                // filter the records in chunks of 1000, then merge and sort the results
                List<List<RecordInfo>> partition = partition(records, 1000);
                List<bj0<List<RecordInfo>>> list = new ArrayList<>();
                for (List<RecordInfo> recordInfos : partition) {
                    list.add(bj0.g(new dj0<List<RecordInfo>>() {
                        @Override
                        public void a(cj0<List<RecordInfo>> e) throws Exception {
                            List<RecordInfo> filter = filterByKeyword(recordInfos, lowerCase);
                            e.onNext(filter);
                            e.onComplete();
                        }
                    }).Q(wn0.c()));
                }
                // The chunk results are gathered into one list of lists and passed to
                // mergeAndEmit, which completes the outer source.
                bj0.B(list).W().b(mj0.a()).c(lists -> mergeAndEmit(e, lists));
            }

        }).C(mj0.a())
                .Q(wn0.b())
                .a(new gj0<List<RecordInfo>>() {
                    @Override
                    public void onNext(List<RecordInfo> recordInfos) {
                        // A null or empty list shows the empty state with the keyword that found
                        // nothing.
                        if (!CollectionUtils.isEmpty(recordInfos)) {
                            view.showSearchResult(recordInfos, keyword);
                        } else {
                            view.showEmptyResult(keyword);
                        }
                    }

                    @Override
                    public void onSubscribe(pj0 d) {
                        searchDisposable = d;
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Any failure during filtering or merging is shown as an empty result for
                        // this keyword.
                        view.showEmptyResult(keyword);
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }


    /**
     * Appends each delivered list to records, creating the list on the first result.
     */
    public void loadRecords() {
        ControlManager.getInstance().queryRecords(new ControlManager.RecordListCallback() {
            @Override
            public void onResult(List<RecordInfo> list) {
                if (records == null) {
                    records = new ArrayList<>();
                }
                records.addAll(list);
            }
        });
    }
}
