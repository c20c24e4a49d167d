/*
 * Receives a recorder command's outcome: a result on success, or a bare failure.
 */
package recorder;

import com.elsavia.tjapp.entity.response.A1ResultEntity;

public interface RecordCallback {
    void onSuccess(A1ResultEntity result);
    void onFailure();
}
