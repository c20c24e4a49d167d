/*
 * A stateless pass-through from the order presenter to the shared API client singleton. Each
 * method forwards its arguments unchanged and returns the client's Observable of ResponseData
 * without subscribing to it.
 */
package transfer.order;

import com.elsavia.tjapp.entity.request.AudioOrderRequestBean;
import com.elsavia.tjapp.entity.request.ReTransReqEntity;
import com.elsavia.tjapp.entity.request.ToManualReqEntity;
import com.elsavia.tjapp.entity.response.AudioOrderEntity;
import com.elsavia.tjapp.entity.response.CopyWritingsEntity;
import com.elsavia.tjapp.entity.response.FreeOrderEntity;
import com.elsavia.tjapp.entity.response.ToManualResEntity;
import com.elsavia.tjapp.request.ElsaviaApiClient;
import com.elsavia.tjapp.request.ResponseData;

import java.util.ArrayList;

import io.reactivex.Observable;

public class OrderRepository {

    public Observable<ResponseData<FreeOrderEntity>> getFreeOrder(int type) {
        return ElsaviaApiClient.getInstance().getFreeOrder(type);
    }

    public Observable<ResponseData<ArrayList<CopyWritingsEntity>>> getCopyWritings() {
        return ElsaviaApiClient.getInstance().getCopyWritings();
    }

    public Observable<ResponseData<AudioOrderEntity>> createAudioOrder(AudioOrderRequestBean model) {
        return ElsaviaApiClient.getInstance().createAudioOrder(model);
    }

    /**
     * Order detail is fetched through postSubmitNone with the order id and file source. The body
     * stays untyped as Object, and the caller parses it.
     */
    public Observable<ResponseData<Object>> getOrderDetail(String orderId, String source) {
        return ElsaviaApiClient.getInstance().postSubmitNone(orderId, source);
    }

    /**
     * Retranscription goes through convertReTransToManual and shares the ToManualResEntity
     * response type with submitToManual.
     */
    public Observable<ResponseData<ToManualResEntity>> reTranscribe(ReTransReqEntity reTransReqEntity) {
        return ElsaviaApiClient.getInstance().convertReTransToManual(reTransReqEntity);
    }

    public Observable<ResponseData<ToManualResEntity>> submitToManual(String orderId, ToManualReqEntity model) {
        return ElsaviaApiClient.getInstance().convertToManual(orderId, model);
    }
}
