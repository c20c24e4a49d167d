package bean;

import java.io.Serializable;

/**
 * Payload of a ResultList response.
 */
public class ResultData implements Serializable {
}
