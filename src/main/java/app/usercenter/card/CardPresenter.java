/*
 * Loads usage records from the network and sends the result to an attached CardListView through
 * its three callbacks. Each load method asks CardRepository for an Observable, subscribes to it,
 * and maps the response to a view call. A non-null response with code "000000" and a non-null biz
 * list goes to showCards, any other non-null response goes to showError, and a null response or a
 * stream error goes to showLoadFailure. The view comes from BaseViewModel2 and is checked for null
 * in every callback, so results that arrive after it is gone are dropped.
 */
package app.usercenter.card;

import android.annotation.SuppressLint;

import com.elsavia.tjapp.BaseViewModel2;
import com.elsavia.tjapp.request.ResponseData;
import com.elsavia.tjapp.usercenter.card.model.UsageRecordEntity;

import java.util.List;

import io.reactivex.functions.Consumer;

public class CardPresenter extends BaseViewModel2<CardListView> {
    
    /**
     * Created once with the presenter and reused by both load methods; it holds no state of its
     * own.
     */
    private CardRepository repository = new CardRepository();
    
    /**
     * CheckResult is suppressed because the Disposable from subscribe is not kept, so this class
     * cannot cancel a load that is in flight.
     */
    @SuppressLint("CheckResult")
    public void loadCards(String startTime, String endTime) {
        if (repository == null) return;
        
        // No scheduler is chosen here, so both consumers run on whatever thread the repository's
        // Observable emits on.
        repository.queryCards(startTime, endTime)
            .subscribe(new Consumer<ResponseData<List<UsageRecordEntity>>>() {
                @Override
                public void accept(ResponseData<List<UsageRecordEntity>> response) throws Exception {
                    // The view may be detached by the time the response arrives; returning here
                    // drops the result without any callback.
                    if (view == null) return;
                    
                    if (response == null) {
                        view.showLoadFailure();
                    } else if (response.getCode().equals("000000") && response.getBiz() != null) {
                        view.showCards(response.getBiz());
                    } else {
                        view.showError(response.getCode(), response.getDesc());
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // Every stream error ends the same way, as showLoadFailure, without the
                    // throwable's details.
                    if (view != null) {
                        view.showLoadFailure();
                    }
                }
            });
    }
    
    @SuppressLint("CheckResult")
    public void loadCardsByType(String cardType) {
        // The same checks and callback mapping as loadCards, for a query by card type instead of a
        // time range.
        if (repository == null) return;
        
        repository.queryCardsByType(cardType)
            .subscribe(new Consumer<ResponseData<List<UsageRecordEntity>>>() {
                @Override
                public void accept(ResponseData<List<UsageRecordEntity>> response) throws Exception {
                    if (view == null) return;
                    
                    if (response == null) {
                        view.showLoadFailure();
                    } else if (response.getCode().equals("000000") && response.getBiz() != null) {
                        view.showCards(response.getBiz());
                    } else {
                        view.showError(response.getCode(), response.getDesc());
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    if (view != null) {
                        view.showLoadFailure();
                    }
                }
            });
    }
}
