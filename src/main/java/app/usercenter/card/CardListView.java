/*
 * A view contract with three outcomes, loaded records, a coded error with a message, or a load
 * failure with no details, which the presenter picks from each response.
 */
package app.usercenter.card;

import com.elsavia.tjapp.ViewContract;
import com.elsavia.tjapp.usercenter.card.model.UsageRecordEntity;

import java.util.List;

public interface CardListView extends ViewContract {
    void showCards(List<UsageRecordEntity> cards);
    void showError(String code, String message);
    void showLoadFailure();
}
