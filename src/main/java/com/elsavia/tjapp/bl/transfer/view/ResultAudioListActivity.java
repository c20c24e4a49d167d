/*
 * Shows a list of AudioInfo entries passed in the intent, in a RecyclerView with dividers.
 * onCreate reads the list, then builds the data binding and the tap-to-finish listener, and only
 * then the RecyclerView, which needs the binding. The back key is ignored, so the screen closes on
 * a tap on the content area or when a launched screen returns result code 1003, which is passed on
 * to this screen's caller.
 */
package com.elsavia.tjapp.bl.transfer.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import audio.ui.AudioListAdapter;

import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.response.AudioInfo;

import java.util.ArrayList;

import app.databinding.ListRelativeBinding;

import app.callback3.OperationResult;

import ui.divider.DividerItemDecoration;

public class ResultAudioListActivity extends BaseActivity {

    private ArrayList<AudioInfo> audioList = null;
    private LinearLayoutManager layoutManager;
    private AudioListAdapter adapter;
    private ListRelativeBinding binding;

    /**
     * 初始化列表：设置布局管理器、动画、分割线和适配器
     */
    private void setupRecyclerView() {
        // audioList stays null when the intent lacks the extra, and is handed to the adapter as
        // is.
        adapter = new AudioListAdapter(weakReference, audioList);
        layoutManager = new LinearLayoutManager(this);
        binding.recyclerView.setLayoutManager(layoutManager);
        /*设置item增加和删除时候的动画效果*/
        binding.recyclerView.setItemAnimator(new DefaultItemAnimator());
        DividerItemDecoration divider = new DividerItemDecoration(weakReference.get(), 0,
                (int) getResources().getDimension(R.dimen.order_line_h),
                getResources().getColor(R.color.seacher_header_strike_color));
        divider.setLeftOffset(getResources().getDimension(R.dimen.border_margin));
        binding.recyclerView.addItemDecoration(divider);
        binding.recyclerView.setAdapter(adapter);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // The cast checks only that the extra is an ArrayList; the element type is not checked
        // here.
        if (intent != null && intent.hasExtra("result_audio_list")) {
            audioList = (ArrayList<AudioInfo>) intent
                    .getSerializableExtra("result_audio_list");
        }
        // Must run before setupRecyclerView, which reads binding.recyclerView.
        initViews();
        setupRecyclerView();
    }

    private void initViews() {
        initDataBinding();
        setupListeners();
    }

    private void setupListeners() {
        binding.llContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initDataBinding() {
        binding = (ListRelativeBinding) DataBindingUtil.setContentView(this, R.layout.activity_result_audio_list);
    }


    /**
     * Empty body with no super call, so the back key does nothing on this screen.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onOperationResult(int type, OperationResult result, int requestCode) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 1003 is handled: it becomes this activity's own result before
        // finishing. Any other code is ignored, whatever the requestCode.
        switch (resultCode) {
            case 1003:
                setResult(1003);
                finish();
                break;
            default:
                break;
        }
    }

}
