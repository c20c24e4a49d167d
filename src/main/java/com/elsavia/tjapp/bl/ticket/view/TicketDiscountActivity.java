/*
 * Shows the coupons available for one product and lets the user pick at most one, then hands the
 * chosen id back to the caller. onCreate binds the layout and wires the two buttons. It then reads
 * productId and couponId from the launching Intent, builds the list with couponId preselected, and
 * issues request 44007 for the product. The answer arrives in onOperationResult, which refills the
 * result list that the adapter renders. The commit button writes the selected id into the same
 * Intent and closes the screen with result code 20.
 */
package com.elsavia.tjapp.bl.ticket.view;

import app.callback3.OperationResult;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.databinding.ActivityLayoutDiscounttBinding;
import com.elsavia.tjapp.entity.response.BaseEntity;
import com.elsavia.tjapp.entity.response.CardCouponVo;
import com.elsavia.tjapp.entity.response.CouponVo;
import com.elsavia.tjapp.utils.ui.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class TicketDiscountActivity extends BaseActivity implements View.OnClickListener {
    ActivityLayoutDiscounttBinding binding;
    /**
     * Built in initRecyclerView over the result list. It also holds the selected coupon id as a
     * string.
     */
    CardAdapter adapter;
    //数据
    List<CouponVo> result = new ArrayList<>();
    private String productId = "";
    private String couponId = "";

    /**
     * Only status 44007 is handled. With retCode "000000" the same object is cast to CardCouponVo
     * and the list is refreshed. With "303004" a toast is shown. Any other code leaves the list
     * untouched.
     */
    @Override
    public void onOperationResult(int optionId, OperationResult result, int status) {
        switch (status) {
            case 44007:
                BaseEntity baseEntity = (BaseEntity) result;
                if (baseEntity.getRetCode().equals("000000")) {
                    refreshCoupons((CardCouponVo) result);
                } else if (baseEntity.getRetCode().equals("303004")) {
                    ToastUtils.makeText( "验证优惠券错误!", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;

        }
    }

    /**
     * The list is cleared and refilled in place rather than replaced, because the adapter holds
     * this same list object. The empty view is shown only when the new list has no items.
     */
    private void refreshCoupons(CardCouponVo carddata) {
        if (result != null) {
            result.clear();
        }
        result.addAll(carddata.getResult());
        adapter.notifyDataSetChanged();
        binding.cardEmpty.setVisibility(result.size() == 0 ? View.VISIBLE : View.GONE);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView has to come first, because every later step reads binding.
        initView();
        setClickListeners();
        initData();
    }

    private void setClickListeners() {
        binding.imgReturn.setOnClickListener(this);
        binding.btnCommit.setOnClickListener(this);
    }

    private void initData() {
        productId = getIntent().getStringExtra("productId");
        couponId = getIntent().getStringExtra("couponId");
        initRecyclerView();
        requestCardCoupons();
    }

    private void initRecyclerView() {
        binding.dataList.setLayoutManager(new LinearLayoutManager(TicketDiscountActivity.this, LinearLayoutManager.VERTICAL, false));
        adapter = new CardAdapter(result, new CardAdapter.OnCardClickListener() {

            @Override
            public void getClickItemPosition(int position) {
                // tapping the selected coupon again clears the selection
                if (adapter.getSelectedId().equals("" + result.get(position).getId())) {
                    adapter.setSelectedId("");
                } else {
                    // Ids are compared and stored as strings. For example, coupon id 12 is kept as
                    // "12".
                    adapter.setSelectedId("" + result.get(position).getId());
                }
                // A full refresh, so the previously selected row is redrawn as well as the tapped
                // one.
                adapter.notifyDataSetChanged();
            }
        });
        // Preselects the coupon the caller passed in, so reopening the screen shows the earlier
        // choice.
        adapter.setSelectedId(couponId);
        binding.dataList.setAdapter(adapter);
    }

    private void initView() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_layout_discountt);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.include_head_retrun:
                finish();
                break;
            case R.id.btn_commit:
                returnCouponResult();
                break;
        }
    }

    private void returnCouponResult() {
        Intent it = getIntent();
        // An empty string is returned when the user cleared the selection.
        it.putExtra("couponId", adapter.getSelectedId());
        setResult(20, it);
        finish();
    }

    private void requestCardCoupons() {
        // Status 44007 ties this request to the matching branch in onOperationResult. The
        // productId read from the Intent is passed along with it.
        requestNet(44007, true, productId);
    }
}
