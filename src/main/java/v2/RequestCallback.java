/*
 * Receives a request's outcome: the matched response frame or a Failure.
 */
package v2;

import frame.Frame;

public interface RequestCallback {
    void onResponse(Frame response);
    void onFailure(Failure failure);
}
