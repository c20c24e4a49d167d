/*
 * Fetches two ticket counts for the ticket list screen and pushes each into a tab title on the
 * attached view. loadCouponList and loadDeviceTickets each subscribe once to a TicketRepository
 * request. Each logs the response, serialized to JSON with Gson, and then calls updateTabTitles
 * with a fixed tab index: 0 for the coupon count and 1 for the device ticket total. Failures are
 * only logged, so a failed request leaves that tab's title unchanged.
 */
package com.elsavia.tjapp.ticket;

import android.annotation.SuppressLint;

import io.reactivex.functions.Consumer;

import com.google.gson.Gson;
import com.elsavia.tjapp.BaseViewModel2;
import com.elsavia.tjapp.entity.response.CouponListEntity;
import com.elsavia.tjapp.entity.response.DeviceTicketEntity;
import com.elsavia.tjapp.net.retrofit.BaseRfVo;
import com.elsavia.tjapp.request.TicketRepository;
import com.elsavia.tjapp.utils.log.Logger;

public class TickListViewModel extends BaseViewModel2<TicketListContract.TicketCountView> {

    private TicketRepository  ticketRepository;

    public TickListViewModel() {
        this.ticketRepository = new TicketRepository();
    }
    /**
     * CheckResult is suppressed because the Disposable returned by subscribe is not kept, so the
     * subscription runs until the request completes or fails.
     */
    @SuppressLint("CheckResult")
    public void loadCouponList() {
        ticketRepository.requestCouponList().subscribe(new Consumer<CouponListEntity>() {
            @Override
            public void accept(CouponListEntity couponListEntity) throws Exception {
                onCouponListLoaded(couponListEntity);
            }

            public void onCouponListLoaded(CouponListEntity data) throws Exception {
                String deviceOp = new Gson().toJson(data);
                Logger.d("TickListViewModel", "request = " + 1 + deviceOp.toString());
                // The view is updated only while isViewAttached() reports true, so a response that
                // arrives after detach is logged but not shown.
                if (isViewAttached()) {
                    view.updateTabTitles(0, data.getCount());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Logger.d("TickListViewModel", "request = " + throwable.getMessage());
            }
        });
    }

    @SuppressLint("CheckResult")
    public void loadDeviceTickets() {
        ticketRepository.requestDeviceTickets().subscribe(new Consumer<BaseRfVo<DeviceTicketEntity>>() {
            @Override
            public void accept(BaseRfVo<DeviceTicketEntity> deviceTicketEntityBaseRfVo) throws Exception {
                onDeviceTicketsLoaded(deviceTicketEntityBaseRfVo);
            }

            public void onDeviceTicketsLoaded(BaseRfVo<DeviceTicketEntity> data) throws Exception {
                String deviceOp = new Gson().toJson(data);
                Logger.d("TickListViewModel", "request = " + 2 + deviceOp.toString());
                if (isViewAttached()) {
                    // The device count is read from the wrapped payload's getTotalCount, whereas
                    // the coupon count is read directly from the entity.
                    view.updateTabTitles(1, data.getData().getTotalCount());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Logger.d("TickListViewModel", "request = " + throwable.getMessage());
            }
        });

    }
}
