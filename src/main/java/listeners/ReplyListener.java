/*
 * Callback that delivers a ReplyEvent object to the implementer through onEvent.
 */
package listeners;

import com.sellelia.sdk.common.entity.ReplyEvent;

public interface ReplyListener {
    void onEvent(ReplyEvent event);
}
