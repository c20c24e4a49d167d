/*
 * Supplies a TimeAndIndex value each time getTimeIndex is called.
 */
package app.ui;

import com.elsavia.tjapp.entity.TimeAndIndex;

public interface TimeIndexProvider {
    TimeAndIndex getTimeIndex();
}
