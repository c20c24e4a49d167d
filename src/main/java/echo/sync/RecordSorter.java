package echo.sync;

import com.elsavia.tjapp.entity.echo.EchoRecord;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Orders report records by creation time, oldest first, so the newest is the last one. Records
 * without a time, and null entries, come first.
 */
public final class RecordSorter {

    private static final Comparator<EchoRecord> BY_CREATE_TIME = new Comparator<EchoRecord>() {
        @Override
        public int compare(EchoRecord a, EchoRecord b) {
            long ta = a == null || a.getCreateTime() == null ? Long.MIN_VALUE : a.getCreateTime();
            long tb = b == null || b.getCreateTime() == null ? Long.MIN_VALUE : b.getCreateTime();
            return Long.compare(ta, tb);
        }
    };

    private RecordSorter() {
    }

    public static void sort(List<EchoRecord> records) {
        if (records == null || records.size() < 2) {
            return;
        }
        Collections.sort(records, BY_CREATE_TIME);
    }
}
