/*
 * Lists recharge cards for one card type and, when cards are picked, submits them against an
 * order. onCreate reads orderId, cardType and a serialized quota-and-price bundle from the host
 * activity's intent. setupViews then builds the list and sends request 3002 for type "1" or
 * queries the order with request 3008 for type "2"; any other type sends nothing. Responses arrive
 * in onRequestResult, where 3002 and 3008 fill the shared card list and 3003 updates the balance.
 * Each selection change from the adapter posts a new 3003 request built from the current orderId.
 */
package com.elsavia.tjapp.bl.card.view;

import app.callback3.OperationResult;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.elsavia.tjapp.BaseFragment;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.usercenter.card.model.CardEntity;
import com.elsavia.tjapp.usercenter.card.model.CardListEntity;
import com.elsavia.tjapp.usercenter.card.view.BindCardActivity;
import com.elsavia.tjapp.usercenter.card.view.CardAdapter;
import com.elsavia.tjapp.bl.card.viewmodel.CardViewModel;
import com.elsavia.tjapp.databinding.FragmentCardBinding;
import com.elsavia.tjapp.entity.response.BaseEntity;
import com.elsavia.tjapp.entity.response.ListEntity;
import com.elsavia.tjapp.entity.response.PriceOfQuota;
import com.elsavia.tjapp.entity.response.QuotaEntity;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.common.NetworkUtils;
import com.elsavia.tjapp.utils.common.StringUtils;
import com.elsavia.tjapp.utils.log.LogUtils;
import com.elsavia.tjapp.utils.ui.ConfirmDialog;
import com.elsavia.tjapp.utils.ui.ToastUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CardFragment extends BaseFragment implements View.OnClickListener, CardAdapter.SelectionListener {
    private LinearLayoutManager layoutManager;
    private CardViewModel viewModel;
    private CardAdapter adapter;
    private FragmentCardBinding binding;
    private ArrayList<String> quotaIds = new ArrayList<>();
    private CardEntity quotaListener = null;
    /**
     * Stays 0 unless the intent's quota bundle carries a non-empty price; a price that is not a
     * number makes Float.valueOf throw NumberFormatException in onCreate.
     */
    private float payPrice = 0;
    private String orderId = "";// 订单流水号
    /**
     * With the default "0", setupViews sends no request and the add button does nothing.
     */
    private String cardType = "0";
    private PriceOfQuota priceOfQuota = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = activityRef.get().getIntent();
        if (null != intent) {
            if (intent.hasExtra("orderId")) {
                orderId = intent.getStringExtra("orderId");
            }
            if (intent.hasExtra("cardType")) {
                cardType = intent.getStringExtra("cardType");
            }
            if (intent.hasExtra("quotas")) {
                priceOfQuota = (PriceOfQuota) intent.getSerializableExtra("quotas");
            }
        }
        if (null != priceOfQuota) {
            payPrice = StringUtils.isEmpty(priceOfQuota.getPrice()) ? payPrice
                    : Float.valueOf(priceOfQuota.getPrice());
            if (null != priceOfQuota.getQuotaEntities()) {
                ArrayList<QuotaEntity> quotas = priceOfQuota.getQuotaEntities();
                for (int i = 0, size = quotas.size(); i < size; i++) {
                    QuotaEntity quotaEntity = quotas.get(i);
                    if (quotaEntity != null) {
                        // Null entries are skipped; each id is turned into text by concatenation,
                        // so an id of 12 is stored as "12".
                        quotaIds.add(quotaEntity.getQuotaId() + "");
                    }
                }
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_card,
                container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews();
    }

    @Override
    public void onRequestResult(int actionId, OperationResult result, int requestId) {
        // Stays empty when result is null, so no retCode branch runs and the 3003 case below skips
        // its update.
        String code = "";
        if (null != result) {
            // Every non-null result must be a BaseEntity, or this cast throws ClassCastException.
            // These two codes are checked for every request id before the switch, and the switch
            // still runs after finishing on 200004.
            code = ((BaseEntity) result).getRetCode();
            if ("200001".equalsIgnoreCase(code)) {
                showMessageDialog(R.string.order_not_exit);
            } else if ("200004".equalsIgnoreCase(code)) {
                activityRef.get().finish();
            }
        }
        switch (requestId) {
            case 3002:
            case 3008:
                handleOrderResponse(result);
                break;
            case 3003:
                if ("000000".equals(code)) {
                    if (result instanceof PriceOfQuota
                            && !StringUtils.isEmpty(((PriceOfQuota) result).getPrice())) {
                        // A price of "30" becomes 30.0f for the adapter and is written back to
                        // priceOfQuota as "30.0", since float concatenation adds the decimal part.
                        float price = Float.valueOf(((PriceOfQuota) result).getPrice());
                        adapter.setBalance(price);
                        if (null != priceOfQuota) {
                            priceOfQuota.setPrice(price + "");
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    private void showMessageDialog(int message) {
        new ConfirmDialog(activityRef, new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onDialogConfirm() {
                // Only the confirm button closes the host activity; cancelling just closes the
                // dialog.
                activityRef.get().finish();
            }

            @Override
            public void onDialogCancel() {

            }
        }).show(getString(message), getString(R.string.dialog_sure));
    }

    private void setupViews() {
        setupRecyclerView();
        bindClickListeners();
        // The empty view reflects connectivity at this moment only; the requests below are still
        // sent, and handleOrderResponse later sets the view again.
        toggleEmptyView(!NetworkUtils.isNetworkAvailable());
        if ("1".equals(cardType)) {
            requestData(3002,
                    false, getParams());
        } else if ("2".equals(cardType)) {
            // In this mode the button is relabelled, but onClick acts only for type "1", so
            // tapping it here does nothing.
            binding.addButton.setText(R.string.dialog_sure);
            queryOrder(orderId);
        }
    }

    private void setupRecyclerView() {
        binding.bindTipsLayout.setVisibility(View.GONE);
        // The adapter is built on viewModel.cards itself. handleOrderResponse adds to that list
        // and then only asks the adapter to refresh.
        viewModel = new CardViewModel();
        adapter = new CardAdapter(activityRef, viewModel.cards, cardType, null, null);
        adapter.setQuotaIds(quotaIds);
        adapter.setBalance(payPrice);
        adapter.setSelectionListener(this);
        layoutManager = new LinearLayoutManager(getActivity());
        binding.careRecyclerView.setLayoutManager(layoutManager);
        binding.careRecyclerView.setItemAnimator(new DefaultItemAnimator());
        binding.careRecyclerView.addItemDecoration(new RecyclerViewDivider(
                activityRef.get(), LinearLayoutManager.HORIZONTAL, 1, getResources()
                .getColor(R.color.btn_bg_color)));
        binding.careRecyclerView.setAdapter(adapter);
    }

    private void toggleEmptyView(boolean isEmpty) {
        if (isEmpty) {
            binding.emptyLayout.setVisibility(View.VISIBLE);
            binding.layoutWrap.setVisibility(View.GONE);
        } else {
            binding.emptyLayout.setVisibility(View.GONE);
            binding.layoutWrap.setVisibility(View.VISIBLE);
        }
    }

    private String getParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            // The body is {"valid":false}; a JSONException is only logged, and the body is sent
            // either way.
            jsonObject.put("valid", false);
        } catch (JSONException e) {
            LogUtils.d("CardFragment", " getParams error");
        }
        return jsonObject.toString();
    }

    private void handleOrderResponse(OperationResult baseLoadEntity) {
        ArrayList<CardEntity> arrayList = null;
        if (null == baseLoadEntity) {
            toggleEmptyView(true);
            return;
        }
        // The return code decides the empty view first; an empty or missing list then shows the
        // empty view even when the code is "000000".
        BaseEntity baseEntity = (BaseEntity) baseLoadEntity;
        if ("000000".equalsIgnoreCase(baseEntity.getRetCode())) {
            toggleEmptyView(false);
        } else {
            toggleEmptyView(true);
        }
        // For type "1" the result must be a CardListEntity, and for any other type a ListEntity;
        // the wrong subclass throws ClassCastException.
        if ("1".equals(cardType)) {
            arrayList = (ArrayList<CardEntity>) ((CardListEntity) baseEntity).getQuotas();
        } else {
            arrayList = (ArrayList<CardEntity>) ((ListEntity) baseEntity).getList();
        }
        if (null != arrayList && !arrayList.isEmpty()) {
            // Cards are appended, not replaced, so each call adds to what is already listed;
            // onActivityResult clears the list before reloading so no card appears twice.
            viewModel.cards.addAll(arrayList);
            adapter.refresh();
        } else {
            toggleEmptyView(true);
        }
    }

    private void queryOrder(String orderId) {
        // An empty orderId shows a toast and sends nothing, leaving the list as setupViews left
        // it.
        if (StringUtils.isEmpty(orderId)) {
            ToastUtils.makeText(ResourceUtils.getString(R.string.order_empty),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("orderId", orderId);
        } catch (JSONException e) {
            LogUtils.e("CardFragment", e.getMessage());
        }
        requestData(3008,
                true, jsonObject.toString());
    }

    /**
     * For one selected card with id 7, the body holds the orderId and a quotaPayDTOS array with
     * one object whose quotaId is "7" and whose quotaType is that card's type; an empty selection
     * sends an empty quotaPayDTOS array.
     */
    private void submitQuotaPay(String orderId, ArrayList<CardEntity> quotaItems) {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            jsonObject.put("orderId", orderId);
            JSONObject objectItem;
            for (CardEntity quotaItem : quotaItems) {
                objectItem = new JSONObject();
                objectItem.put("quotaId", quotaItem.getQuotaId() + "");
                objectItem.put("quotaType", quotaItem.getType());
                jsonArray.put(objectItem);
            }
            jsonObject.putOpt("quotaPayDTOS", jsonArray);
        } catch (JSONException e) {
            LogUtils.e("CardFragment", e.getMessage());
        }
        requestData(3003,
                true, jsonObject.toString());
    }

    private void bindClickListeners() {
        binding.addButton.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, not the request code 1001 used when opening
        // BindCardActivity.
        if (resultCode == 1002) {// 绑定成功
            binding.bindTipsLayout.setVisibility(View.VISIBLE);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The tip hides after 1000 ms; the isDetached check skips that step once the
                    // fragment has been detached.
                    if (!isDetached()) {
                        binding.bindTipsLayout.setVisibility(View.GONE);
                    }
                }
            }, 1000);
            // Clearing and refreshing before the reload keeps the new 3002 response from being
            // appended to the old cards.
            viewModel.cards.clear();
            adapter.refresh();
            requestData(3002,
                    false, getParams());
        }
    }

    @Override
    public void onSelectionChanged(ArrayList<CardEntity> quotaItems) {
        // Each change sends a fresh 3003 request with the whole current selection; orderId is
        // empty when the intent carried none.
        submitQuotaPay(orderId, quotaItems);
    }

    @Override
    public void onRequestData(int requestType, byte[] responseString, int arg2) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.card_add_btn:
                if ("1".equals(cardType)) { // 绑卡
                    startActivityForResult(new Intent(activityRef.get(),
                            BindCardActivity.class), 1001);
                }
                break;
            default:
                break;
        }
    }
}
