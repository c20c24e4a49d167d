package wheel;

import com.elsavia.tjapp.customui.datepicker.pickerview.LoopListener;

/**
 * What the date picker's wheels tell their owner: the index of the item a wheel settled on.
 */
public interface WheelListener extends LoopListener {
}
