/*
 * Carries a list of ChatMessage results along with a contextId and a count; the count is stored
 * separately and is not derived from the list.
 */
package ai.chat;

import java.io.Serializable;
import java.util.List;

public class ChatResponse implements Serializable {

    private String contextId;
    private int count;
    private List<ChatMessage> result;


    public String getContextId() {
        return contextId;
    }

    public int getCount() {
        return count;
    }

    public List<ChatMessage> getResult() {
        return result;
    }

    public void setContextId(String contextId) {
        this.contextId = contextId;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setResult(List<ChatMessage> result) {
        this.result = result;
    }
}
