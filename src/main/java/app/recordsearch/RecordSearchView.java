/*
 * The callbacks for a search: the matches together with their keyword, or an empty state.
 */
package app.recordsearch;

import com.elsavia.tjapp.ViewContract;
import com.elsavia.tjapp.entity.response.RecordInfo;

import java.util.List;

public interface RecordSearchView extends ViewContract {
    void showResults(List<RecordInfo> records, String keyword);
    void showEmpty(String keyword);
}
