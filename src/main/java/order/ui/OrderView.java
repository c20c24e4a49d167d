/*
 * Callbacks that OrderListPresenter calls with delete and detail results; the detail may be null
 * after a request error.
 */
package order.ui;

import com.elsavia.tjapp.ViewContract;
import com.elsavia.tjapp.entity.Order;
import com.elsavia.tjapp.entity.response.OrderDetailEntity;

public interface OrderView extends ViewContract {
    void onOrderDeleted(Order order);

    void onDeleteFailed(String code);

    void onOrderDetailLoaded(OrderDetailEntity orderDetailEntity, int position, Order order);

}
