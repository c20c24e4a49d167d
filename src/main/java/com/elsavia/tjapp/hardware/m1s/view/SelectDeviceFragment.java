/*
 * Bottom sheet that lists devices and reports the tapped row to an OnSelectListener. initView
 * wires the close button and delays list setup by 200 ms through a Handler. Setup builds the
 * adapter over deviceList, applies any preselected row before attaching the adapter, and plays a
 * fall-down layout animation. A tap moves the adapter's highlight and passes the row position to
 * the listener, if one is set.
 */
package com.elsavia.tjapp.hardware.m1s.view;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.hardware.m1s.Entity.BindDeviceEntity;
import com.elsavia.tjapp.utils.ui.views.bottomfragment.BaseBottomFragment;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class SelectDeviceFragment extends BaseBottomFragment {

    RecyclerView recyclerView;
    DeviceAdapter adapter;
    ImageView closeButton;
    List<BindDeviceEntity> deviceList = new ArrayList<>();
    OnSelectListener listener;

    private int pendingPosition = -1;
    private int selectedIndex = -1;


    /** Used by the framework when it recreates the sheet; the restored sheet lists no devices. */
    public SelectDeviceFragment() {
    }

    @SuppressLint("ValidFragment")
    public SelectDeviceFragment(List<BindDeviceEntity> deviceList) {
        this.deviceList = deviceList;
    }


    /**
     * The type argument is not used; this constructor differs from the one-argument form only by
     * preselecting the first row.
     */
    @SuppressLint("ValidFragment")
    public SelectDeviceFragment(List<BindDeviceEntity> deviceList, String type) {
        this.deviceList = deviceList;
        this.selectedIndex = 0;
    }


    public void setOnDeviceSelectedListener(OnSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void initView() {
        recyclerView = findView(R.id.rv_data);
        closeButton = findView(R.id.img_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowing()) {
                    dismiss();
                }
            }
        });


        // Handler() binds to the calling thread's looper, and setup runs 200 ms later, so the list
        // reads deviceList as it stands then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setupRecyclerView();
            }
        }, 200);
    }

    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        adapter = new DeviceAdapter(deviceList, new DeviceAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The full refresh redraws every row so the old highlight clears; the listener
                // receives the adapter position, an index into deviceList.
                adapter.setSelectedPosition(position);
                adapter.notifyDataSetChanged();
                if(listener!=null){
                    listener.onItemSelected(position);
                }

            }
        });


        // Applied before setAdapter, so the first bind already shows the preselected row.
        if (selectedIndex != -1) {
            adapter.setDefaultSelected(selectedIndex);
        }
        recyclerView.setAdapter(adapter);

        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(getContext(), R.anim.layout_animation_fall_down);
        recyclerView.setLayoutAnimation(controller);
        recyclerView.scheduleLayoutAnimation();
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_selectdevice;
    }

    public interface OnSelectListener {
        void onItemSelected(int index);
    }

}
