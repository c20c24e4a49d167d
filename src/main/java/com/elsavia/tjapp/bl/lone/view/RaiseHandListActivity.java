/*
 * A screen listing meeting participants who have raised a hand. A background RefreshThread blocks
 * on refreshQueue, and for each positive entry it rebuilds the list from the meeting SDK. It then
 * posts the list through mHandler, and onMessage on the main thread copies it into the shared
 * participants list and redraws the adapter. EventBus Refresh events only enqueue work. onDestroy
 * stops the thread by clearing isRunning and enqueueing a 0 to wake it. onCreate must run initView
 * before initData and bindListeners, because both use the binding and adapter that initView
 * creates.
 */
package com.elsavia.tjapp.bl.lone.view;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.lone.listener.MeetingOperationListener;
import com.elsavia.tjapp.bl.lone.adapter.RaiseHandListAdapter;
import com.elsavia.tjapp.bl.lone.controller.MeetingAudioController;
import com.elsavia.tjapp.bl.lone.entity.CloseEvent;
import com.elsavia.tjapp.bl.lone.entity.ParticipantBean;
import com.elsavia.tjapp.bl.lone.entity.Refresh;
import com.elsavia.tjapp.bl.lone.entity.WXShareSucessEvent;
import com.elsavia.tjapp.bl.lone.util.ListHelper;
import app.databinding.ListPanelBinding;
import app.callback3.OperationResult;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.ui.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.LinkedBlockingDeque;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import us.zoom.sdk.InMeetingService;
import us.zoom.sdk.InMeetingUserInfo;
import us.zoom.sdk.ZoomSDK;

public class RaiseHandListActivity extends BaseActivity implements View.OnClickListener, MeetingOperationListener{
    private final String TAG = RaiseHandListActivity.class.getSimpleName();
    private ListPanelBinding binding;
    private InMeetingService meetingService;
    ListHelper listHelper;
    MeetingAudioController presenter;
    RaiseHandListAdapter adapter;
    /**
     * The same list object is given to the adapter. It is changed only on the main thread, in
     * onMessage, by clear and addAll, so the adapter keeps the same reference.
     */
    List<ParticipantBean> participants=new ArrayList<>();
    private RefreshThread refreshThread;
    private final int refreshWhat = 1001;
    /**
     * Loop condition for RefreshThread; cleared in onDestroy.
     */
    private boolean isRunning = true;
    /**
     * Each entry wakes RefreshThread. A value above 0 asks for a rebuild; onDestroy adds 0 only to
     * unblock take() so the loop can see isRunning is false.
     */
    private BlockingDeque<Integer> refreshQueue = new LinkedBlockingDeque<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        meetingService = ZoomSDK.getInstance().getInMeetingService();
        // The check avoids registering the same instance twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
        initData();
        bindListeners();
    }

    private void initView() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_raise_hand_list);
        adapter = new RaiseHandListAdapter();
        adapter.setParticipants(participants);
        adapter.setItemClick(this);
        // The list is still empty here, so the header reads "举手(0)" until the first rebuild
        // arrives.
        showRaisedCount(participants.size());
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        binding.recyclerView.setAdapter(adapter);
        //开启刷新线程
        refreshThread = new RefreshThread();
        refreshThread.start();
        // This queues the first rebuild. The refreshList() call in initData runs before any data
        // exists and only shows the still empty list.
        refreshQueue.add(1);
    }

    private void initData() {
        presenter = MeetingAudioController.getInstance();
        listHelper = new ListHelper();
        refreshList();
    }

    /**
     * This runs on RefreshThread. It returns an empty list when getInMeetingUserList() gives null or no ids, and it
     * keeps only users whose isRaisedHand() is true.
     */
    private List<ParticipantBean> getMemberList(){
        List<ParticipantBean> mParticipants = new ArrayList<>();
        List<Long> ids = ZoomSDK.getInstance().getInMeetingService().getInMeetingUserList();
        if(null == ids || ids.size() == 0){
            return mParticipants;
        }
        for(int i=0;i<ids.size();i++){
            ParticipantBean item = new ParticipantBean();
            InMeetingUserInfo user = meetingService.getUserInfoById(ids.get(i));
            // Hosts with a raised hand are included too; setInitiator marks them so the adapter
            // can tell them apart.
            if(user != null && user.isRaisedHand()){
                item.setInitiator(meetingService.isHostUser(ids.get(i)));
                item.setTmpUserId(user.getUserId());
                item.setName(user.getUserName());
                mParticipants.add(item);
            }
        }
        return mParticipants;
    }

    private void bindListeners() {
        binding.panel.linearLayout.setOnClickListener(this);
        binding.rootLayout.setOnClickListener(this);
        // The presenter is a shared instance; this listener is removed in onDestroy so the
        // presenter stops calling into a finished screen.
        presenter.setOperationListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                onBackPressed();
                break;
            case R.id.meeting_list_root:
                ParticipantBean participant = (ParticipantBean) v.getTag();
               break;
            default:
                break;
        }
    }
    /**
     * Example: count 3 gives the header text "举手(3)".
     */
    private void showRaisedCount(int count){
        String number = "("+count+")";
        binding.panel.tvTips.setText("举手"+number);
    }

    /**
     * 刷新列表
     */
    private void refreshList() {
        showRaisedCount(participants.size());
        adapter.setParticipants(participants);
        // The host flag is updated only while the meeting service exists; otherwise the adapter
        // keeps its previous value.
        if (ZoomSDK.getInstance().getInMeetingService() != null) {
            adapter.setHost(ZoomSDK.getInstance().getInMeetingService().isMeetingHost());
        }
        adapter.setItemClick(this);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onOperationResult(int what,OperationResult result,int subWhat) {
    }

    @Override
    protected void onMessage(Message msg) {
        if (msg.what == refreshWhat) {
            // A message whose obj is not a List still redraws, with the current data.
            if (msg.obj instanceof List) {
                participants.clear();
                participants.addAll((List<ParticipantBean>) msg.obj);
            }
            refreshList();
        }
        super.onMessage(msg);
    }

    /**
     * 刷新线程
     */
    private class RefreshThread extends Thread {
        @Override
        public void run() {

            // take() blocks until an entry arrives. Any exception, including an interrupt, is
            // printed and the loop goes on while isRunning stays true.
            while (isRunning) {
                try {
                    int flag=refreshQueue.take();
                    if(flag>0) {
                        refreshMembers();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * Delivered off the main thread and only enqueues work, so each event in a burst leads to its
     * own rebuild.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onUserEvent(Refresh refresh){
        refreshQueue.add(1);
    }

    /**
     * Sticky delivery also hands over the latest share-success event posted before this screen
     * registered, so it is still reported.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onWXShareSucess(WXShareSucessEvent event) {
        IDataUtils.reportSimpleEvent(this, "Y010026");
    }

    /**
     * 刷新列表
     */
    private void refreshMembers(){
        List<ParticipantBean>mParticipants = getMemberList();
        // The new list, even an empty one, and the adapter are updated on
        // the main thread through refreshWhat, which onMessage handles.
        if(mParticipants != null){
            Message.obtain(mHandler, refreshWhat, mParticipants).sendToTarget();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCLoseEvent(CloseEvent event){
        // Type 1 adds a toast saying the host ended the meeting; every close event finishes the
        // screen.
        if(event.getType() == 1){
            ToastUtils.makeText("主持人已结束本次会议！", Toast.LENGTH_SHORT).show();
        }
        finish();
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Detach from the presenter, then stop the thread. Clearing isRunning before adding 0
        // makes sure the woken thread leaves the loop instead of waiting again.
        presenter.setOperationListener(null);
        isRunning = false;
        refreshQueue.add(0);
    }
}
