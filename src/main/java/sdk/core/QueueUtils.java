/*
 * Treats a null queue and a queue of size zero the same way, as empty.
 */
package sdk.core;

import java.util.Queue;

public class QueueUtils {

    public static boolean isEmpty(Queue collection) {
        return ((collection == null) || (collection.size() == 0));
    }

}
