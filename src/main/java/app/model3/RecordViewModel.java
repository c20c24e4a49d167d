/*
 * Data-binding holder for record views: observable lists, a string map and a selection flag that
 * bound views watch, so changing their contents updates the views without notifyChange calls. It
 * has no methods; callers fill the public final fields directly.
 */
package app.model3;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableArrayMap;
import androidx.databinding.ObservableList;
import androidx.databinding.ObservableMap;

import com.elsavia.tjapp.entity.response.RecordInfo;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class RecordViewModel extends androidx.databinding.BaseObservable {

    public final ObservableList<RecordInfo> recordInfo = new ObservableArrayList<>();

    public final ObservableList<String> recordTitle = new ObservableArrayList<>();

    public final ObservableList<String> recordSubtitle = new ObservableArrayList<>();

    public final ObservableMap<String, String> recordExtras = new ObservableArrayMap<>();

    public final ObservableList<Integer> recordProgress = new ObservableArrayList<>();

    public final ObservableBoolean recordSelected = new ObservableBoolean(false);


    /**
     * Month is unpadded while the day is padded to two digits, with unit characters after each
     * part.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年M月dd日", Locale.getDefault());

}
