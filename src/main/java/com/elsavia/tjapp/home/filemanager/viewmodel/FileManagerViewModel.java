/*
 * Exposes order deletion to the file manager screen by handing a delete request to an
 * OrderRepository created along with the view model.
 */
package com.elsavia.tjapp.home.filemanager.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.elsavia.tjapp.BaseViewModel;
import com.elsavia.tjapp.entity.DeleteOrderListBean;
import com.elsavia.tjapp.entity.DeleteOrderResponse;

import io.reactivex.Observable;
import com.elsavia.tjapp.request.ResponseData;
import order.ui.OrderRepository;

public class FileManagerViewModel extends BaseViewModel {
    public MutableLiveData<Object> resultLiveData = new MutableLiveData<>();
    private OrderRepository orderRepository;

    public FileManagerViewModel() {
        orderRepository = new OrderRepository();
    }

    /**
     * Returns the repository's Observable without subscribing to it, leaving subscription and
     * response handling to the caller.
     */
    public Observable<ResponseData<DeleteOrderResponse>> deleteOrder(DeleteOrderListBean deleteOrderListBean) {
        return orderRepository.deleteOrders(deleteOrderListBean);
    }

}
