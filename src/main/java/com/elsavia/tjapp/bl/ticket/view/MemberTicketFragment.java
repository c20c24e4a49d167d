/*
 * Shows a member's third-party tickets in a paged pull-to-refresh list with valid and invalid
 * tabs, and opens a ticket's detail in a dialog chosen by its type. Pages go from loadTickets
 * through the API client into onTicketPageLoaded, which merges them into the tickets list that the
 * adapter shows and that updateStatusView and the load-more check read. The valid field picks the
 * tab; switching it rebuilds the list and adapter before reloading the first page, and a late page
 * for the other tab is dropped. Gift-pack tickets chain the address edit, address detail, settle
 * card and city picker dialogs, and the last picked city is kept in selectedCity.
 */
package com.elsavia.tjapp.bl.ticket.view;

import android.content.Intent;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bigkoo.pickerview.view.OptionsPickerView;
import com.elsavia.msc.business.utils.StringUtil;
import com.elsavia.tjapp.BaseVpFragment;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.dialog.ReceiverAddressDetailDialog;
import com.elsavia.tjapp.dialog.ReceiverAddressEditDialog;
import com.elsavia.tjapp.dialog.SettleCardDialog;
import com.elsavia.tjapp.entity.response.ProvinceCityBeans;
import com.elsavia.tjapp.entity.response.ThirdPartyListEntity;
import com.elsavia.tjapp.entity.response.ThirdPartyTicketDetailEntity;
import com.elsavia.tjapp.entity.response.ThirdPartyTicketEntity;
import com.elsavia.tjapp.net.retrofit.BaseRfVo;
import com.elsavia.tjapp.request.ElsaviaApiClient;
import com.elsavia.tjapp.utils.AssetFileUtils;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.TicketDialogHelper;
import com.elsavia.tjapp.utils.system.NetworkUtils;
import com.elsavia.tjapp.utils.ui.ToastUtils;
import com.iflytek.common.view.status.TjStatusView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.callback3.OperationResult;
import io.reactivex.functions.Consumer;
import app.ui2.ClickListener;
import log.AppLogger;
import app.net.ApiClient;
import app.net.RfVoSubscriber;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import ticket.api.TicketApi;

/**
 * Overrides the base fragment's hooks initView, initData and prepareData to wire up the views, and
 * also handles the two tab buttons' clicks.
 */
public class MemberTicketFragment extends BaseVpFragment implements View.OnClickListener {
    /**
     * Page size sent with every request; loadTickets also replaces any size of 10 or less with 50.
     */
    private final int pageSize = 50;
    private String tag = "ticketfragment";
    private XRecyclerView recyclerView;
    private ThirdPartyTicketAdapter adapter;
    private List<ThirdPartyTicketEntity> tickets;
    /**
     * Buffer for one response page; onTicketPageLoaded clears it first, then copies its items into
     * tickets.
     */
    private List<ThirdPartyTicketEntity> newTickets = new ArrayList<>();

    private Button invalidButton;
    private Button validButton;
    /**
     * Current tab: true for valid tickets, false for invalid ones.
     */
    private boolean valid = true;
    private TjStatusView statusView;
    private ReceiverAddressEditDialog addressEditDialog;
    private OptionsPickerView pickerView;
    /**
     * City names; the districts list at the same index holds that city's districts.
     * showCityPickerDialog fills both once.
     */
    private ArrayList<String> cities = new ArrayList<String>();
    private ArrayList<List<String>> districts = new ArrayList<List<String>>();
    private ArrayList<ArrayList<ArrayList<String>>> areas = new ArrayList<ArrayList<ArrayList<String>>>();
    private SettleCardDialog settleCardDialog;
    private ReceiverAddressDetailDialog addressDetailDialog;
    /**
     * Last picked location as "city" or "city-district", used to preselect the picker the next
     * time it opens.
     */
    private String selectedCity = "";

    /**
     * Receives the valid tab's total count after each loaded page.
     */
    private AllTicketActivity.TicketCountListener ticketCountListener;

    public void setTicketCountListener(AllTicketActivity.TicketCountListener listener) {
        this.ticketCountListener = listener;
    }

    @Override
    public void onResultLoaded(int eventId, OperationResult result, int arg2) {

    }

    @Override
    public void onReceiveData(int eventId, byte[] result, int arg2) {

    }

    /**
     * Sets up layout, refresh header, adapter and the refresh and load-more callbacks;
     * recyclerView must already be found, which initView does first.
     */
    public void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingMoreProgressStyle(7);
        recyclerView.setArrowImageView(R.drawable.icon_downarrow_black);

        // The header's status text view is private, so it is recolored via reflection
        Class classType = recyclerView.getDefaultRefreshHeaderView().getClass();
        try {
            Field field = classType.getDeclaredField("mStatusTextView");
            field.setAccessible(true);
            TextView text = (TextView) field.get(recyclerView.getDefaultRefreshHeaderView());
            text.setTextColor(ResourceUtils.getColor(R.color.black));
        } catch (Exception e) {
            // If the field lookup fails, only the stack trace is printed and the header keeps its
            // default text colour.
            e.printStackTrace();
        }

        recyclerView.setPullRefreshEnabled(true);

        setupAdapter();

        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                if (!NetworkUtils.isNetworkConnected()) {
                    ToastUtils.makeCustomToast(getString(R.string.net_error), Toast.LENGTH_LONG).show();
                    // refreshComplete is still called so the header resets even though no request
                    // is made.
                    recyclerView.refreshComplete();
                    return;
                }
                // Refresh restarts from offset 0, so page 1 is requested and onTicketPageLoaded
                // clears the old items.
                loadTickets(0, pageSize, valid);
            }

            @Override
            public void onLoadMore() {
                if (!NetworkUtils.isNetworkConnected()) {
                    ToastUtils.makeCustomToast(getString(R.string.net_error), Toast.LENGTH_LONG).show();
                    recyclerView.loadMoreComplete();
                    return;
                }
                // The count of tickets already shown is the next offset; with 50 loaded, page 2 is
                // requested.
                loadTickets(tickets.size(), pageSize, valid);
            }
        });
    }

    /**
     * Converts an item offset into a 1-based page number and requests that page for the given tab.
     * With pageSize 50: offset 0 gives 0, no remainder, plus 1 is page 1; offset 50 gives page 2;
     * offset 75 gives 1, rounded up to 2 for the remainder, plus 1 is page 3.
     */
    private void loadTickets(final int pageStart, int pageSize, final boolean valid) {
        if (pageSize <= 10) {
            pageSize = 50;
        }
        int pageNo = pageStart / pageSize;
        if (pageStart % pageSize != 0) {
            pageNo++;
        }
        pageNo++;
        // The tab flag is inverted for the server: 0 asks for valid tickets, 1 for invalid.
        ElsaviaApiClient.getInstance().getThirdPartyList(!valid ? 1 : 0, pageNo, pageSize)
                .subscribe(new Consumer<BaseRfVo<ThirdPartyListEntity>>() {
                    @Override
                    public void accept(BaseRfVo<ThirdPartyListEntity> thirdPartyListEntityBaseRfVo) throws Exception {
                        AppLogger.error("onsuccess", "--");
                        // The valid argument is captured when the request is made; if the tab
                        // changed since, this page belongs to the other tab and is dropped instead
                        // of being merged into the new list.
                        if (valid != MemberTicketFragment.this.valid) {
                            return;
                        }
                        // Both completion calls run because the same callback serves refresh and
                        // load-more.
                        recyclerView.refreshComplete();
                        recyclerView.loadMoreComplete();
                        onTicketPageLoaded(thirdPartyListEntityBaseRfVo.getData());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        AppLogger.error("OnFailure", "--");
                        recyclerView.refreshComplete();
                        recyclerView.loadMoreComplete();

                        // The list is left as it was; the status view shows content if tickets
                        // remain, else empty or error by connectivity.
                        updateStatusView();
                    }
                });
    }

    /***
     * 解析列表数据,更新adapter
     */
    private synchronized void onTicketPageLoaded(ThirdPartyListEntity thirdPartyListEntity) {
        // Merges one response into tickets: page 1 replaces what was there, later pages append. A
        // null response adds nothing but still updates the status and keeps load-more on.
        newTickets.clear();
        if (thirdPartyListEntity != null) {
            // Page 1 means a refresh, retry or tab reload, so earlier items are cleared before the
            // new ones are added.
            if (thirdPartyListEntity.getPageNo() == 1) {
                if (tickets != null) {
                    tickets.clear();
                }
            }
            List<ThirdPartyTicketEntity> ticketList = thirdPartyListEntity.getData();
            if (ticketList != null) {
                int length = ticketList.size();
                for (int i = 0; i < length; i++) {
                    ThirdPartyTicketEntity entity = ticketList.get(i);
                    // Each item is marked with the tab it was loaded for.
                    entity.setValid(valid);
                }
                newTickets.addAll(ticketList);
            }

        }

        // When no list exists yet, newTickets itself becomes the list and an adapter is built with
        // the same callbacks as in setupAdapter.
        if (tickets == null) {
            tickets = newTickets;
            adapter = new ThirdPartyTicketAdapter(getActivity(), tickets, new ThirdPartyTicketAdapter.ItemActionCallback() {
                @Override
                public void onExchangeAction(int eventId, View v, int position) {
                    onItemAction(eventId, v, position);
                }
            });
            adapter.setItemClickListener(new ThirdPartyTicketAdapter.ItemClickListener() {
                @Override
                public void onActivePackClick(int index) {
                    openTicket(tickets.get(index));
                }

                @Override
                public void onVoucherClick(int index) {
                    onItemAction(1, null, index);
                }
            });
            recyclerView.setAdapter(adapter);
        } else {
            tickets.addAll(newTickets);
        }
        // Status is updated before the adapter is notified; both read the merged tickets list.
        updateStatusView();
        adapter.notifyDataSetChanged();
        // Only the valid tab reports its total, under id 2.
        if (valid && thirdPartyListEntity != null && ticketCountListener != null) {
            ticketCountListener.onTicketCountChanged(2, thirdPartyListEntity.getTotalCount());
        }
        // Load-more stays on while the loaded count differs from the server total or no data came
        // back; for example 50 of 120 keeps it on, 120 of 120 turns it off.
        if (thirdPartyListEntity == null || tickets.size() != thirdPartyListEntity.getTotalCount()) {
            recyclerView.setLoadingMoreEnabled(true);
        } else {
            recyclerView.setLoadingMoreEnabled(false);
        }
    }


    /**
     * Replaces tickets with a new empty list and binds a new adapter to it, so earlier items
     * disappear; runs during first setup and on every tab switch.
     */
    private void setupAdapter() {
        tickets = new ArrayList<>();
        adapter = new ThirdPartyTicketAdapter(getActivity(), tickets, new ThirdPartyTicketAdapter.ItemActionCallback() {
            @Override
            public void onExchangeAction(int eventId, View v, int position) {
                onItemAction(eventId, v, position);
            }
        });
        adapter.setItemClickListener(new ThirdPartyTicketAdapter.ItemClickListener() {
            @Override
            public void onActivePackClick(int index) {
                openTicket(tickets.get(index));
            }

            @Override
            public void onVoucherClick(int index) {
                // Voucher clicks go through onItemAction with event 1, which adds a bounds check
                // that the pack click lacks.
                onItemAction(1, null, index);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * Only event 1 does anything: it opens the ticket at position once the list exists and the
     * position is in range; other ids are ignored.
     */
    private void onItemAction(int eventId, View v, int position) {
        switch (eventId) {
            case 1:
                if (tickets == null || tickets.size() <= position) {
                    // Logs true when the list is null and false when the position is out of range.
                    AppLogger.error(tag, " 点击item出现异常：" + (tickets != null ? false : true));
                    return;
                }
                openTicket(tickets.get(position));
                break;
            default:
                break;
        }
    }

    /**
     * Fetches the ticket's detail by code, store order id and type, then opens a dialog chosen by
     * the detail's ticket type.
     */
    private void openTicket(ThirdPartyTicketEntity ticket) {
        // Without network no request is made and no handler message is sent.
        if (!NetworkUtils.isNetworkConnected()) {
            ToastUtils.makeCustomToast(getString(R.string.net_error), Toast.LENGTH_LONG).show();
            return;
        }
        // -4 is sent before the request; onFailure and onSuccess each send -1 to pair with it.
        handler.sendEmptyMessage(-4);
        String ticketCode = ticket.getTicketCode();
        String encodedUrl = "";
        try {
            // The single-argument encode uses the platform default charset; if it throws, the code
            // stays empty and is still sent.
            encodedUrl = URLEncoder.encode(ticketCode);
        } catch (Exception e) {
            AppLogger.error("", "", e);
        }
        // Callbacks are observed on the main thread so they can touch views, while the request
        // runs on the io scheduler.
        ApiClient.getInstance().create(TicketApi.class)
                .getThirdPartyTicketDetailByCode(encodedUrl, ticket.getStoreOrderId(), ticket.getTicketType())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new RfVoSubscriber<ThirdPartyTicketDetailEntity>(getActivity(), handler) {
                    @Override
                    public void onFailure(String errorCode, String msg) {
                        handler.sendEmptyMessage(-1);
                        AppLogger.error("onFailure", "--");
                    }

                    @Override
                    public void onStart() {
                        AppLogger.error("onStart", "--");
                    }

                    @Override
                    public void onSuccess(ThirdPartyTicketDetailEntity thirdPartyTicketDetailEntity) {
                        handler.sendEmptyMessage(-1);
                        AppLogger.error("onsuccess", "--");
                        // A null detail ends here, after -1 has been sent.
                        if (thirdPartyTicketDetailEntity == null) {
                            return;
                        }

                        int ticketType = thirdPartyTicketDetailEntity.getTicketType();
                        HashMap<String, String> taMap = new HashMap<>();
                        taMap.put("couponName", thirdPartyTicketDetailEntity.getTicketName());
                        // The event is reported with the ticket name for every type, before any
                        // dialog opens.
                        IDataUtils.reportEvent(activityRef.get(), "G020001", taMap);
                        // Type 2 and any unlisted type open the custom coupon dialog, type 1 the
                        // transfer dialog, and type 5 the address flow.
                        if (ticketType == 2) {
                            TicketDialogHelper.getInstance().showCustomCouponDialog(thirdPartyTicketDetailEntity, activityRef.get(), handler);
                        } else if (ticketType == 5) {
                            // The gift's biz comes from the list item, not the detail; any other
                            // biz value only shows a toast.
                            if ("xftjapp".equals(ticket.getGift().getBiz())) {
                                // If any of the four address fields is empty the user is asked to
                                // enter an address; otherwise the stored address is shown.
                                if (TextUtils.isEmpty(thirdPartyTicketDetailEntity.getAddr())
                                        || TextUtils.isEmpty(thirdPartyTicketDetailEntity.getPhone()) ||
                                        TextUtils.isEmpty(thirdPartyTicketDetailEntity.getReceiver()) ||
                                        TextUtils.isEmpty(thirdPartyTicketDetailEntity.getAddrDetail())) {
                                    // The store order id and gift id fill the parameters named
                                    // userId and token.
                                    showAddressEditDialog(ticket.getStoreOrderId(), ticket.getGift().getGiftId());
                                } else {
                                    showAddressDetailDialog(thirdPartyTicketDetailEntity.getReceiver(),
                                            thirdPartyTicketDetailEntity.getPhone(), thirdPartyTicketDetailEntity.getAddr(),
                                            thirdPartyTicketDetailEntity.getAddrDetail());
                                }
                            } else {
                                ToastUtils.showShortTextToast(getString(R.string.active_dialog_from));
                            }
                        } else if (ticketType == 1) {
                            TicketDialogHelper.getInstance().showClientTransferDialog(thirdPartyTicketDetailEntity, activityRef.get());
                        } else {
                            TicketDialogHelper.getInstance().showCustomCouponDialog(thirdPartyTicketDetailEntity, activityRef.get(), handler);
                        }
                    }
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_fragment_member_ticket;
    }

    @Override
    public void initView() {
        recyclerView = (XRecyclerView) rootView.findViewById(R.id.rv_data);
        statusView = (TjStatusView) rootView.findViewById(R.id.status_view);
        invalidButton = (Button) rootView.findViewById(R.id.btn_invalid);
        validButton = (Button) rootView.findViewById(R.id.btn_valid);
        // The valid tab starts selected, matching the initial value of valid.
        validButton.setSelected(true);
        invalidButton.setSelected(false);
        initRecyclerView();
        // Loading stays up until a page or failure reaches updateStatusView.
        statusView.showLoading();
        statusView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry does nothing without network, so the error view stays.
                if (NetworkUtils.isNetworkConnected()) {
                    statusView.showLoading();
                    loadTickets(0, pageSize, valid);
                }
            }
        });
    }

    @Override
    public void initData() {
        // Loads the first page of the current tab.
        loadTickets(0, pageSize, valid);
    }

    @Override
    public void prepareData() {
        // The fragment itself handles both buttons; onClick routes by view id.
        invalidButton.setOnClickListener(this);
        validButton.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_valid) {
            switchValidTab(true);
        } else if (view.getId() == R.id.btn_invalid) {
            switchValidTab(false);
        }
    }

    private void switchValidTab(boolean isValid) {
        // Tapping the tab already selected does nothing, so no reload happens.
        if (isValid == valid) {
            return;
        }
        valid = isValid;
        invalidButton.setSelected(isValid ? false : true);
        validButton.setSelected(valid);
        // The old adapter is notified, then setupAdapter replaces both it and its list.
        adapter.notifyDataSetChanged();
        setupAdapter();
        // Loads page 1 for the new tab; pages still in flight for the old tab are dropped by the
        // check in loadTickets.
        loadTickets(0, pageSize, valid);
    }


    /**
     * Shows content when any ticket is loaded; otherwise the empty message when online and the
     * error view when offline.
     */
    private void updateStatusView() {
        if (tickets.size() > 0) {
            statusView.showContent();
        } else if (NetworkUtils.isNetworkConnected()) {
            statusView.showEmpty("暂无优惠券");
        } else {
            statusView.showError();
        }
    }

    /**
     * Builds a new dialog on each call; the title is set after show.
     */
    private void showAddressDetailDialog(String receiver, String phone, String addr, String addrDetail) {
        addressDetailDialog = new ReceiverAddressDetailDialog(getActivity(), receiver, phone, addr, addrDetail);
        addressDetailDialog.show();
        addressDetailDialog.setTitle(getString(R.string.activ_gift_pack));
    }

    /**
     * Close opens the settle card dialog with true, the city field opens the picker, and commit
     * reloads page 1, dismisses and opens the settle card dialog with false.
     */
    private void showAddressEditDialog(final String userId, final String token) {
        addressEditDialog = new ReceiverAddressEditDialog(getActivity(), userId, token);
        addressEditDialog.setCallback(new ClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.iv_payment_close) {
                    addressEditDialog.dismiss();
                    showSettleCardDialog(true, userId, token);
                } else if (view.getId() == R.id.tv_receiver_city) {
                    showCityPickerDialog();
                } else if (view.getId() == R.id.tv_commit_info) {
                    loadTickets(0, pageSize, valid);
                    addressEditDialog.dismiss();
                    showSettleCardDialog(false, userId, token);
                }
            }
        });
        addressEditDialog.show();
        addressEditDialog.setDialogTitle(getString(R.string.activ_gift_pack));
    }

    /**
     * Cancel or acknowledge closes it; edit closes it and reopens the address edit dialog with the
     * same ids, so the two dialogs can alternate.
     */
    private void showSettleCardDialog(boolean isFromeAddressEdit, final String userId, final String token) {
        settleCardDialog = new SettleCardDialog(getActivity(), isFromeAddressEdit);
        settleCardDialog.setListener(new ClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.tv_address_cancel || view.getId() == R.id.tv_know_it) {
                    settleCardDialog.dismiss();
                } else if (view.getId() == R.id.tv_address_edit) {
                    settleCardDialog.dismiss();
                    showAddressEditDialog(userId, token);
                }
            }
        });
        settleCardDialog.show();
    }

    private void showCityPickerDialog() {
        // c and d are the city and district indexes to preselect; both default to 0.
        int c = 0, d = 0;
        String[] subStrings = null;
        if (!StringUtil.isEmpty(selectedCity)) {
            subStrings = selectedCity.split("-");
        }
        // The asset is read and parsed on every call, though its result is used only while cities
        // is empty.
        String address = AssetFileUtils.readAssetFile(getActivity(), "province.json");
        //选项1
        List<ProvinceCityBeans> result = AssetFileUtils.parseProvinceJson(address).getName();
        int size1 = result.size();
        // The city and district lists are filled only once, on the first call. The preselection
        // indices c and d are looked up on every call, after the lists are filled; the district
        // only inside the matching city, and only when a district part exists.
        if (cities.size() == 0) {
            for (int i = 0; i < size1; ++i) {
                //一级列表数据
                ProvinceCityBeans areaBN = result.get(i);
                List<String> name = areaBN.getValue();
                districts.add(name);
                cities.add(result.get(i).getCity());
            }
        }

        // Example: selectedCity "A-B" sets c to A's index and d to B's index within A's districts;
        // "A" alone leaves d at 0; a city not in the list leaves both at 0.
        if (subStrings != null && cities.indexOf(subStrings[0]) >= 0) {
            c = cities.indexOf(subStrings[0]);
            if (subStrings.length > 1 && districts.get(c).indexOf(subStrings[1]) >= 0) {
                d = districts.get(c).indexOf(subStrings[1]);
            }
        }

        // The picker is built once; later calls reuse it and only move the selection.
        if (pickerView == null) {
            pickerView = new OptionsPickerBuilder(getActivity(), new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int option3, View v) {
                    String addressValue = "";
                    //返回的分别是三个级别的选中位置
                    if (getCities().get(options1).equalsIgnoreCase(ResourceUtils.getString(R.string.beijng))
                            || getCities().get(options1).equalsIgnoreCase(ResourceUtils.getString(R.string.shanghai))
                            || getCities().get(options1).equalsIgnoreCase(ResourceUtils.getString(R.string.chongqing))
                            || getCities().get(options1).equalsIgnoreCase(ResourceUtils.getString(R.string.tianjin))
                            || getCities().get(options1).equalsIgnoreCase(ResourceUtils.getString(R.string.other))) {
                        // The listed municipalities and the other entry are stored as the city
                        // alone; all other picks become "city-district", the form split on "-"
                        // above.
                        addressValue = getCities().get(options1);
                    } else {
                        addressValue = getCities().get(options1)
                                + "-" + getDistricts().get(options1).get(options2);
                    }

                    // Kept for the next preselection and passed to the edit dialog if one exists.
                    selectedCity = addressValue;
                    if (addressEditDialog != null) {
                        addressEditDialog.setCityText(addressValue);
                    }
                }
            }).setOutSideCancelable(true).setTitleText("选择城市").setCyclic(false, false, false).build();
            // Two-level picker: a city, then the districts list at the same index.
            pickerView.setPicker(cities, districts);
        }
        pickerView.setSelectOptions(c, d);
        pickerView.show();
    }

    /**
     * Used by the picker callback to map selected indexes back to names.
     */
    private ArrayList<String> getCities() {
        return cities;
    }

    private ArrayList<List<String>> getDistricts() {
        return districts;
    }
}
