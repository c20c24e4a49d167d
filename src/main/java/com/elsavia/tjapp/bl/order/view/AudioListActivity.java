/*
 * Shows the audio entries of one order that arrives as a serialized "orderDetail" extra. onCreate
 * inflates the data-binding layout first, because the header and list setup both write into it. It
 * then binds the order and shows the status text only for type "1". Next it builds a header whose
 * title carries the audio count. Last, it attaches an AudioListAdapter built from the same order
 * object.
 */
package com.elsavia.tjapp.bl.order.view;

import com.elsavia.tjapp.R;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import androidx.databinding.DataBindingUtil;

import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.entity.response.OrderDetailEntity;

import adapter.AudioListAdapter;

import app.callback3.OperationResult;
import app.databinding.ActivityAudioListBinding;
import app.view.callback.ViewClickListener;

public class AudioListActivity extends BaseActivity {

    private OrderDetailEntity orderDetail;
    /**
     * Only ever assigned an AudioListAdapter, and it stays null when no order arrived, which
     * leaves the list without data.
     */
    private BaseAdapter adapter = null;
    private ActivityAudioListBinding binding = null;

    private void initHeader() {
        headerViewModel.setListener(new ViewClickListener() {
            @Override
            public void onLeftViewClick() {
                finish();
            }

            @Override
            public void onRightViewClick() {
            }

        });
        binding.setViewModel(headerViewModel);
        // With no order or no audio list the count stays 0. With three entries the count string is
        // formatted with "3" and appended to the list title.
        int num = 0;
        if (orderDetail != null && orderDetail.getAudioInfos() != null) {
            num = orderDetail.getAudioInfos().size();
        }
        setTitle(getResources().getString(R.string.audio_list) + getResources().getString(R.string.coung_audio, num + ""));
        setLeftDrawable(R.drawable.head_ic_blue_return);
    }

    private void initAdapter() {
        if (orderDetail != null) {
            adapter = new AudioListAdapter(weakReference, orderDetail);
            binding.listView.setAdapter((AudioListAdapter) adapter);
        }
    }

    /**
     * 生命周期---------------------------------------------------------------------------------------------------------
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before initHeader and initAdapter, which both write into this binding.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_audio_list);
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("orderDetail")) {
                orderDetail = (OrderDetailEntity) intent.getSerializableExtra("orderDetail");
            }
        }
        if(orderDetail != null){
            binding.setOrderDetail(orderDetail);
            if ("1".equals(orderDetail.getType())) {
                binding.statusText.setVisibility(View.VISIBLE);
            } else {
                binding.statusText.setVisibility(View.GONE);
            }
        }
        initHeader();
        initAdapter();
    }

    /**
     * 接口回调------------------------------------------------------------------------------------------------------------
     */

    @Override
    public void onOperationResult(int type, OperationResult result,int retCode) {

    }
}
