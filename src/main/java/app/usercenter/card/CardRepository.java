/*
 * Wraps the two remote queries for usage records, each returning an Observable of ResponseData
 * that the presenter subscribes to.
 */
package app.usercenter.card;

import com.elsavia.tjapp.request.ElsaviaApiClient;
import com.elsavia.tjapp.request.QuotaService;
import com.elsavia.tjapp.request.ResponseData;
import com.elsavia.tjapp.usercenter.card.model.UsageRecordEntity;

import java.util.List;

import io.reactivex.Observable;

public class CardRepository {
    
    public Observable<ResponseData<List<UsageRecordEntity>>> queryCards(String startTime, String endTime) {
        // A new QuotaService is built on every call; the time range is passed through unchanged.
        return new QuotaService().getQuota(startTime, endTime);
    }
    
    public Observable<ResponseData<List<UsageRecordEntity>>> queryCardsByType(String cardType) {
        // Goes through the client's shared instance instead, so both queries produce the same
        // response type for the presenter.
        return ElsaviaApiClient.getInstance().getCardList(cardType);
    }
}
