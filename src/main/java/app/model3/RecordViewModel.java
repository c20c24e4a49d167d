package app.model3;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.l_2;
import androidx.databinding.m_2;
import androidx.databinding.o_2;
import androidx.databinding.p_2;

import com.elsavia.tjapp.entity.response.RecordInfo;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class RecordViewModel extends androidx.databinding.a_2 {

    public final o_2<RecordInfo> recordInfo = new l_2<>();

    public final o_2<String> recordTitle = new l_2<>();

    public final o_2<String> recordSubtitle = new l_2<>();

    public final p_2<String, String> recordExtras = new m_2<>();

    public final o_2<Integer> recordProgress = new l_2<>();

    public final ObservableBoolean recordSelected = new ObservableBoolean(false);


    /**
     * M leaves the month unpadded while dd pads the day to two digits. Each model owns its own
     * formatter because SimpleDateFormat is not thread-safe.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年M月dd日", Locale.getDefault());

}
