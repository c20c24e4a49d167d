package orderlist;

import java.util.HashMap;

/**
 * The server's paging cursor of a scroll query. It is kept as the server sent it (every key and
 * value) and sent back unchanged with the next page's request.
 */
public class ScrollQueryParam extends HashMap<String, Object> {
}
