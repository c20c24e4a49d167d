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

import nh.j_2;

/**
 * Each method forwards its arguments unchanged to the shared API client instance. Nothing is
 * cached or retried here.
 */
public class OrderRepository {

    public j_2<ResponseData<FreeOrderEntity>> getFreeOrder(int type) {
        return ElsaviaApiClient.getInstance().getFreeOrder(type);
    }

    public j_2<ResponseData<ArrayList<CopyWritingsEntity>>> getCopyWritings() {
        return ElsaviaApiClient.getInstance().getCopyWritings();
    }

    public j_2<ResponseData<AudioOrderEntity>> createAudioOrder(AudioOrderRequestBean model) {
        return ElsaviaApiClient.getInstance().getAudioOrder(model);
    }

    /**
     * Order detail comes back as untyped ResponseData<Object>, which OrderPresenter re-serializes
     * to JSON before parsing.
     */
    public j_2<ResponseData<Object>> getOrderDetail(String orderId, String source) {
        return ElsaviaApiClient.getInstance().postSubmitNone(orderId, source);
    }

    public j_2<ResponseData<ToManualResEntity>> reTranscribe(ReTransReqEntity reTransReqEntity) {
        return ElsaviaApiClient.getInstance().convertReTransToManual(reTransReqEntity);
    }

    public j_2<ResponseData<ToManualResEntity>> submitToManual(String orderId, ToManualReqEntity model) {
        return ElsaviaApiClient.getInstance().convertToManual(orderId, model);
    }
}
