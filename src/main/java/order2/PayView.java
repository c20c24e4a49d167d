/*
 * Adds the error hook that OrderPresenter.pay calls with a server failure code.
 */
package order2;

import com.elsavia.tjapp.ViewContract;

public interface PayView extends ViewContract {
    void showError(String error);
}
