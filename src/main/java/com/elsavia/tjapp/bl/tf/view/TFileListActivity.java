package com.elsavia.tjapp.bl.tf.view;

import a.a.b.b_2;
import a.a.d_2;

import android.content.Intent;
import androidx.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.elsavia.msc.business.utils.StringUtil;
import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.tf.service.HardwareImportService;
import com.elsavia.tjapp.customui.SwipeLeftItemLayout;
import com.elsavia.tjapp.customui.WrapContentLinearLayoutManager;
import com.elsavia.tjapp.databinding.TFileBinding;
import app.callback3.OperationResult;
import com.elsavia.tjapp.protocol.BaseResponse;
import com.elsavia.tjapp.protocol.FileListResponse;
import com.elsavia.tjapp.protocol.RequestFactory;
import com.elsavia.tjapp.protocol.RequestResult;
import com.elsavia.tjapp.protocol.RequestSender;
import com.elsavia.tjapp.protocol.ResponseListener;
import com.elsavia.tjapp.protocol.SysInfo;
import com.elsavia.tjapp.protocol.TFileItem;
import com.elsavia.tjapp.utils.ResourceUtil;
import com.elsavia.tjapp.utils.SizeFormatter;
import com.elsavia.tjapp.utils.log.LogUtil;
import com.elsavia.tjapp.utils.setting.SettingStore;
import com.elsavia.tjapp.utils.tfile.TFileManager;
import com.elsavia.tjapp.utils.ui.ConfirmDialog;
import com.elsavia.tjapp.utils.ui.OptionDialog;
import com.elsavia.tjapp.utils.ui.ToastUtil;
import com.elsavia.tjapp.utils.ui.dialog.RenameDialog;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class TFileListActivity  extends BaseActivity implements View.OnClickListener{
    private final String TAG=TFileListActivity.class.getSimpleName();
    private TFileBinding binding;

    private TFileListAdapter adapter;
    private TFileManager fileManager = TFileManager.getInstance();
    /**
     * Action of the broadcast sent by sendEventBroadcast. Receivers must use this exact string.
     */
    public static final String ACTION_TYPE_THREAD_SERVICE="com.elsavia.tjapp.bl.tf.view";
    /**
     * These "what" values share handleMessage with the request codes such as 10101, so they must
     * not collide with them.
     */
    private  final int refreshMsg=11;
    private final  int mp3DoneMsg=12;
    private final  int pcmDoneMsg=13;
    private ConfirmDialog progressDialog = null;
    private SysInfo sysInfo = null;
    private FileListResponse fileListResponse = null;
    private List<TFileItem> fileItems = new ArrayList<>();

    private int pendingDeleteIndex  = 0; // 删除文件的位置
    private int renameIndex  = 0; // 重命名文件的index
    private int importIndex = 0; // 正在导入文件的index
	private String newName = ""; // 重命名后文件名称
    private int encryptStatus = 0;//磁盘加密状态,0:未加密,其他:已加密
    private boolean importing = false; // 是否正在导入
    private int sequenceCounter = 0;
    private String importBaseName = "";
    private String importTimestamp = "";
    private TFileItem importingItem = null;
    private boolean mp3Sent = false;
    private HardwareImportService importService = null;
    private b_2 disposable;
    d_2 rxSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Without the extra, sysInfo stays null and the storage and battery views keep their
        // layout defaults.
        sysInfo = (SysInfo) getIntent().getSerializableExtra("SYS_INFO");
        fileItems.clear() ;
        firstLoad = true;
		init();
    }
	
	/**
	 * bindDiskInfo must run first, because it calls setContentView and creates binding.
	 * initRecyclerView creates adapter, which the file-list response and the change listener both
	 * use.
	 */
	private void init(){
 		bindDiskInfo();
        bindClickListeners();
		initRecyclerView();
        requestFileList();
        startHardwareImportService();
		
		fileManager.setFileChangeListener(new TFileManager.FileChangeListener() {
			@Override
			public void onFileChanged(TFileItem result) {
				if (result != null) {

                        // Codes 11, 13 and 10107 all reload fileItems from fileManager. Other
                        // codes are ignored.
                        switch (result.getWhat()) {
                            case 11:
                                fileItems.clear();
                                fileItems.addAll(fileManager.getFileList());
                                adapter.notifyDataSetChanged();
                                break;

                            case 13:
                                fileItems.clear();
                                fileItems.addAll(fileManager.getFileList());
                                adapter.notifyDataSetChanged();
                                break;

                            case 10107:
                                LogUtil.d("++++ 异常", result.getStatus() + "");
                                fileItems.clear();
                                fileItems.addAll(fileManager.getFileList());
                                adapter.notifyDataSetChanged();
                                break;
                        }

				} else {
					LogUtil.d("service回调", "result为空");
				}

			}
		});

	}

    private void startHardwareImportService() {
        Intent serviceIntent = new Intent(this, HardwareImportService.class);
        startService(serviceIntent);
    }

    private void requestDeviceStatus() {
        int requestCode = 10401; // 获取设备状态
        byte[] bytes = RequestFactory.getInstance().buildDeviceStatusRequest();
        RequestSender.getInstance().send(requestCode, bytes, null, new ResponseListener() {
            @Override
            public void onResponse(int requestCode, BaseResponse response, int errorCode) {
                // The device status is only logged.
                if (requestCode == 10401 && errorCode == 0) {
                    RequestResult result = (RequestResult) response;
                    if (result.getStatus() == 0) {
                        LogUtil.i(TAG, ResourceUtil.getString(R.string.request_success));
                    }
                }
            }
        });
    }

    private void requestFileList() {
        int requestCode = 10101; // 获取文件列表
        byte[] bytes = RequestFactory.getInstance().buildFileListRequest();
        RequestSender.getInstance().send(requestCode, bytes, null, new ResponseListener() {

            @Override
            public void onResponse(int requestCode, BaseResponse response, int errorCode) {
                // The response is kept in a field and processed in handleMessage. fileItems and
                // the adapter are only changed there or in the other handled paths.
                if (requestCode == 10101 && errorCode == 0) {
                    fileListResponse = (FileListResponse) response;
                    handler.sendEmptyMessage(10101);
                }
            }
        });
    }

    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 10101: // 文件列表
                binding.recyclerView.c(); // 刷新动画结束
                if (fileListResponse != null && fileListResponse.getStatus() == 0) {
                    fileItems.clear();
                    if (fileListResponse.getFileList() != null) {
                        // The first successful response seeds fileManager. Later responses go
                        // through updateFileList instead.
                        if (fileManager.getFileCount() == 0)
                        {
                            fileManager.setFileList(fileListResponse.getFileList());
                        } else {
                            fileManager.updateFileList(fileListResponse.getFileList());
                        }

                        if (fileManager.getFileList() != null) {
                            fileItems.addAll(fileManager.getFileList());
                            adapter.notifyDataSetChanged();
                        }
                    }
                }

                if (firstLoad) // 仅在第一次进入本界面时请求设备状态
                {
                    requestDeviceStatus();
                    firstLoad = false;
                }

                break;

            case refreshMsg:

                adapter.notifyDataSetChanged();
                break;

            // The local rename is applied only when both the transport code and the device status
            // are 0.
            case 10105: // 重命名
                RequestResult result = (RequestResult) msg.obj;

                if (result.getCode() == 0 && result.getStatus() == 0) { // 重命名成功
					fileManager.renameFile(fileItems.get(renameIndex).getName(), newName);
                    fileItems.clear();
                    fileItems.addAll(fileManager.getFileList());
                    adapter.notifyDataSetChanged();
                } else { // 重命名失败
                    ToastUtil.makeText(ResourceUtil.getString(R.string.rename_failed), Toast.LENGTH_SHORT).show();
                }

                break;

            case 10106: // 删除
                result = (RequestResult) msg.obj;

                // The local list is changed only when both the transport code and the device
                // status are 0.
                if (result.getCode() == 0 && result.getStatus() == 0) { // 删除成功
                    if (fileItems != null && fileItems.size() > 0) {
						fileManager.removeFile(fileItems.get(pendingDeleteIndex));
                        fileItems.clear();
                        fileItems.addAll(fileManager.getFileList());
                        adapter.notifyDataSetChanged();
                    }
                } else { // 删除失败
                    ToastUtil.makeText(ResourceUtil.getString(R.string.delete_failed), Toast.LENGTH_SHORT).show();
                }

                break;

            // Both failure paths mark the item at importIndex as state 3, for the current and the
            // previous state. The import fields are then cleared, so the next uploadFile starts
            // again with the mp3 phase.
            case 10107: // 文件传输出错
                result = (RequestResult) msg.obj;

                if (result != null && result.getCode() == 0) { // 请求成功
                    if (result.getModuleId() == 1 && result.getMsgId() == 7) {
                        if (result.getStatus() != 0) {
                            fileItems.get(importIndex).setImportState(3);
                            fileItems.get(importIndex).setPreviousImportState(3);
                        }
                    }
                } else { // 请求失败
                    fileItems.get(importIndex).setImportState(3);
                    fileItems.get(importIndex).setPreviousImportState(3);
                }

                firstProgress = true;
                importing = false;
                importBaseName = "";
                importTimestamp = "";
                importingItem = null;
                adapter.notifyDataSetChanged();

                break;


            case mp3DoneMsg:
                result = (RequestResult) msg.obj;

                // mp3传输完成，继续传输pcm文件
                if (importIndex < fileItems.size() && !StringUtil.isEmpty(importBaseName) && !StringUtil.isEmpty(importTimestamp)) {
                    // Sends the pcm only if the import was not cleared meanwhile, for example by a
                    // stop. In that case the fields are empty and nothing more is sent.
                    sentBytes = 0;
                    mp3Sent = true;
                    uploadFile(importingItem);
                }

                break;


            // State 4 marks a finished import. All per-import fields are reset so that the next
            // toggleImport starts from scratch.
            case pcmDoneMsg:
                result = (RequestResult) msg.obj;

                if (importIndex < fileItems.size()) {
                    // pcm传输完成
                    fileItems.get(importIndex).setImportState(4);
                    fileItems.get(importIndex).setPreviousImportState(4);
                    pcmSentBytes = 0;
                    firstProgress = true;
                    importing = false;
                    importBaseName = "";
                    importTimestamp = "";
                    importingItem = null;
                    adapter.notifyDataSetChanged();
                }

                break;
        }
    }

    /**
     * Only the first waiting item (state 2) in list order is started. The break keeps at most one
     * transfer running. If no item is waiting, importing keeps the value the caller left.
     */
    private void resumePendingImport() {
        // 每次最多只有一个文件可以处于正在导入状态
        for (TFileItem tFileItem : fileItems) {
            if (2 == tFileItem.getImportState()) // 等待导入的文件
            {
                importing = true;
                tFileItem.setImportState(1);
                tFileItem.setHaveImported(true);
                adapter.notifyDataSetChanged();
                uploadFile(tFileItem);
                break;
            }
        }
    }

	
    @Override
    public void onResume() {
        super.onResume();

        // 显示当前磁盘是否已加密
        encryptStatus = SettingStore.getInstance().getInt("encryption_status", 0);

        if (encryptStatus == 0) { // 未加密
            binding.encryptIcon.setImageDrawable(ResourceUtil.getDrawable(R.drawable.disk_not_encrypt));
        } else { // 加密
            binding.encryptIcon.setImageDrawable(ResourceUtil.getDrawable(R.drawable.disk_has_encrypted));
        }
    }
	
	
    private void bindDiskInfo() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_tfile);
		
        if (sysInfo != null) {
            binding.storageText.setText(ResourceUtil.getString(R.string.left_storage) +
                    SizeFormatter.formatSize(sysInfo.getLeftStorage()) +
                    ResourceUtil.getString(R.string.left_blank) +
                    SizeFormatter.formatSize(sysInfo.getStorage()) +
                    ResourceUtil.getString(R.string.right_blank));

            binding.batteryText.setText(ResourceUtil.getString(R.string.left_volume) + sysInfo.getElect() + "%");
            // Integer.valueOf throws when getElect is not numeric. Above 80 shows full, 21 to 80
            // shows half, 20 or less shows low. For example, 80 shows half.
            int battery = Integer.valueOf(sysInfo.getElect());
            if (battery > 80) {
                binding.batteryIcon.setImageDrawable(ResourceUtil.getDrawable(R.drawable.battery_full));
            } else if (battery > 20 && battery <= 80) {
                binding.batteryIcon.setImageDrawable(ResourceUtil.getDrawable(R.drawable.battery_half));
            } else {
                binding.batteryIcon.setImageDrawable(ResourceUtil.getDrawable(R.drawable.battery_low));
            }
        }
    }
	
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.diskEncryptState:
                // encryptStatus is the value read in the last onResume.
                if (encryptStatus == 0) { // 磁盘未加密，进入磁盘加密页面
                    intent = new Intent(this, TDiskEncryptActivity.class);
                } else { // 磁盘已加密，进入磁盘解密页面
                    intent = new Intent(this, TDiskDecryptActivity.class);
                }
                startActivity(intent);
                break;

            case R.id.title_return:
                finish();
                break;
        }
    }
	
	  private boolean firstLoad = true;
	  	private void initRecyclerView(){
	        WrapContentLinearLayoutManager mMsgListLayoutManager = new WrapContentLinearLayoutManager(contextRef.get(), 1); // 纵向
	        binding.recyclerView.setLayoutManager(mMsgListLayoutManager);
	        binding.recyclerView.setHasFixedSize(true);
	        binding.recyclerView.setRefreshProgressStyle(22);
	        binding.recyclerView.setLoadingMoreProgressStyle(7);
	        binding.recyclerView.setArrowImageView(R.drawable.icon_downarrow_black);
	        Class headerClass = binding.recyclerView.getDefaultRefreshHeaderView().getClass();
 
	        // Reads the private mStatusTextView of the library's default header to change its text
	        // color. Any reflection failure only prints the stack trace and keeps the default
	        // color.
	        try {
				Field sTextView = headerClass.getDeclaredField("mStatusTextView");
				sTextView.setAccessible(true);
				TextView mStatusTextView = (TextView) sTextView.get(binding.recyclerView.getDefaultRefreshHeaderView());
 
				mStatusTextView.setTextColor(ResourceUtil.getColor(R.color.black));// 设置文本颜色
	        } catch (Exception e) {
				e.printStackTrace();
	        }
	         
	        binding.recyclerView.setLayoutManager(mMsgListLayoutManager);
	        binding.recyclerView.setPullRefreshEnabled(true);
	        binding.recyclerView.setLoadingMoreEnabled(false);
	        binding.recyclerView.addOnItemTouchListener(new SwipeLeftItemLayout.OnSwipeItemTouchListener(contextRef.get()));
	        adapter = new TFileListAdapter(fileItems, new TFileListAdapter.OnItemActionListener() {
	            @Override
	            public void onItemLongClick(View v, int pos) {
	                final OptionDialog dialog = new OptionDialog(contextRef.get(), R.style.MyDialog);
	                dialog.setOptionListener(new OptionDialog.OptionListener() {
	                    @Override
	                    public void onOptionSelected(int optionCode) {
	                        switch (optionCode) {
	                            case 1: // 删除
                                    showDeleteDialog(pos);
	                                dialog.dismiss();
	                                break;

	                            case 2: // 重命名
	                                showRenameDialog(fileItems.get(pos).getName(), pos);
	                                dialog.dismiss();
	                                break;
	                        }
	                    }
	                });
	                dialog.show();

	            }

	            @Override
	            public void onItemClick(View v, int pos) {
	                Intent intent = new Intent(TFileListActivity.this, TFileDetailActivity.class);
	                Bundle bundle = new Bundle();
                    // The duration is computed from the size and stored on the list item itself
                    // before it is passed to the detail screen.
                    fileItems.get(pos).setDuration(adapter.calculateDuration(fileItems.get(pos).getSize()));
                    bundle.putSerializable("TFile_Detail", fileItems.get(pos));
	                intent.putExtras(bundle);
	                startActivity(intent);
	            }

	            @Override
	            public void onChildViewClick(View v, int pos) {
	                switch (v.getId()) {
	                    case R.id.btn_import_rectangle: // 导入到本地
	                        toggleImport(pos);
	                        break;

	                    case R.id.importAnim: // 停止导入
	                        TFileItem operatedFile = fileItems.get(pos);

	                        if (operatedFile.getImportState() == 1) // 停止正在导入的文件时，才通知硬件
	                        {
	                            sendStopImport();
	                            importing = false;
	                            resumePendingImport();
	                        }

	                        // Restores what the item showed before this import: 0 means not
	                        // imported, 3 failed, 4 done.
	                        if (operatedFile.getPreviousImportState() == 0) {
	                            operatedFile.setHaveImported(false);
	                        } else if (operatedFile.getPreviousImportState() == 3) {
	                            operatedFile.setHaveImported(true);
	                            operatedFile.setImportState(3);
	                        } else if (operatedFile.getPreviousImportState() == 4) {
	                            operatedFile.setHaveImported(true);
                                operatedFile.setImportState(4);
	                        }

	                        importBaseName = "";
	                        importTimestamp = "";
	                        importingItem = null;
	                        adapter.notifyDataSetChanged();
    
	                        break;

	                    case R.id.revise_import:
	                        sendEventBroadcast(1, fileItems.get(pos));
	                        break;

	                    default:
	                        break;
	                }
	            }
	        });

	        binding.recyclerView.setAdapter(adapter);
	        binding.recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
	            @Override
	            public void onRefresh() {
	                // Pull-to-refresh asks for the list again. Case 10101 in handleMessage ends
	                // the refresh animation.
	                requestFileList();
	            }

	            @Override
	            public void onLoadMore() {

	            }
	        });
	    }
	 
 
	    /**
	     * The reply to the stop request is ignored. The local state is updated right away by the
	     * caller.
	     */
	    private void sendStopImport() {
	        int requestCode = 20111; // 停止导入
	        byte[] bytes = RequestFactory.getInstance().buildStopImportRequest();
	        RequestSender.getInstance().send(requestCode, bytes, null, new ResponseListener() {
	            @Override
	            public void onResponse(int requestCode, BaseResponse response, int errorCode) {
	            }
	        });
	    }
	 
	 	 
 
		/**
		 * While a transfer runs, a tap queues the item as state 2 instead of starting a second
		 * one. The same state is recorded in fileManager by file name, which is where fileItems is
		 * rebuilt from after refresh, rename and delete.
		 */
		private void toggleImport(int pos) {
		        // An empty list or a position past the end is ignored.
		        if (fileItems == null || fileItems.size() == 0 || pos >= fileItems.size()) {
		            return;
		        }
		 
		        importIndex = pos;
		        TFileItem tFileItem = fileItems.get(pos);
		        if (importing) {
		            tFileItem.setImportState(2);
					fileManager.setImportState(tFileItem.getName(), 2);
                    adapter.notifyDataSetChanged();
		        } else {
		            importing = true;
		            tFileItem.setImportState(1);
					fileManager.setImportState(tFileItem.getName(), 1);
                    tFileItem.setHaveImported(true);
					fileManager.setHaveImported(tFileItem.getName(), true);
                    adapter.notifyDataSetChanged();
                    uploadFile(tFileItem);
		        }
		    }
		    	  	/**
		    	  	 * These counters are shared between the transfer callback and handleMessage.
		    	  	 * They are reset as each phase or import ends.
		    	  	 */
		    	  	int totalSize = 0;
    		int sentBytes = 0;
    		int pcmSentBytes = 0;
    		boolean firstProgress = true; // 是否为第一次进度变化

		/**
		 * Each item is imported in two transfers. The first call, with importBaseName and
		 * importTimestamp both empty, derives them and sends the .mp3. A later call, with them
		 * still set, sends the .pcm under the same base name and timestamp. Example: "rec01.wav"
		 * at timestamp 123 requests "rec01.mp3", saved as "rec01123.mp3", then "rec01.pcm", saved
		 * as "rec01123.pcm".
		 */
		private void uploadFile(final TFileItem item) {
		 
		        String destFileName = "";
		        String savedFileName = "";
		        // Integer.valueOf throws NumberFormatException when the size is not a decimal int,
		        // including values above Integer.MAX_VALUE.
		        int fileSize = Integer.valueOf(item.getSize());
		 
		        if (StringUtil.isEmpty(importBaseName) && StringUtil.isEmpty(importTimestamp)) // 此文件首次被导入
		        {
		            String originalFileName = item.getName();
		            String timeStamp = String.valueOf(System.currentTimeMillis());
		 
		            int lastIndex = originalFileName.lastIndexOf(".");
		            // If the name has no dot, or ends in a dot, destFileName and savedFileName
		            // stay empty and the import fields stay unset.
		            if (lastIndex >= 0 && originalFileName.length() > lastIndex + 1) {
		                String baseName = originalFileName.substring(0, lastIndex);
		                destFileName = baseName + ".mp3";
		                savedFileName = baseName + timeStamp + ".mp3";
		                importBaseName = baseName;
		                importTimestamp = timeStamp;
		                importingItem = item;
		            }
		        } else // mp3已传输完成，传输pcm文件
		        {
		            destFileName = importBaseName + ".pcm";
		            savedFileName = importBaseName + importTimestamp + ".pcm";
		        }
		 
		        int requestCode = 10107; // 开始传输文件
		 
		        byte[] bytes = RequestFactory.getInstance().buildFileTransferRequest(requestCode, destFileName, 0);
		        RequestSender.getInstance().send(requestCode, bytes, savedFileName, new ResponseListener() {
		 
		            @Override
		            public void onResponse(int requestCode, BaseResponse response, int errorCode) {
		                final TFileItem result = (TFileItem) response;
		                if (result == null) {
		 
                            LogUtil.d("空指针", "空指针");
		                } else {
     
		                    // The transport errorCode is stored on the reply so that handleMessage
		                    // 10107 can tell a failed request from a rejected status.
		                    result.setCode(errorCode);
		                    if (errorCode != 0) { // 请求出错
		                        Message msg = new Message();
		                        msg.obj = result;
		                        msg.what = 10107;
		                        handler.sendMessage(msg);
		                    } else if (result.getModuleId() == 1 && result.getMsgId() == 7) { // 应答
		                        if (result.getStatus() != 0) // 非成功
		                        {
		                            Message msg = new Message();
		                            msg.obj = result;
		                            msg.what = 10107;
		                            handler.sendMessage(msg);
		                        }
		                    } else {
		                        if (result.getModuleId() == 1 && result.getMsgId() == 10) { // 文件传输完毕
		                            // mp3Sent decides whether a completion reply (module 1, msg
		                            // 10) ends the mp3 phase or the pcm phase. It flips to true on
		                            // the first completion and back to false only on the second.
		                            if (!mp3Sent)// 发送完mp3文件
		                            {
                                        LogUtil.d("","mp3文件传输成功");
		                                mp3Sent = true;
		                                // 更新pcm总的传输进度
		                                sentBytes = 0;
		                                pcmSentBytes = totalSize;
		                                Message msg = new Message();
		                                msg.obj = result;
		                                msg.what = mp3DoneMsg;
		                                handler.sendMessage(msg);
		                            } else { // 发送完pcm文件
		                                mp3Sent = false;
		                                pcmSentBytes = 0;
		                                totalSize = 0;
                                        LogUtil.d("","pcm文件传输成功");
		                                Message msg = new Message();
		                                msg.obj = result;
		                                msg.what = pcmDoneMsg;
		                                handler.sendMessage(msg);
		                            }
		                        }
		 
		                        // Which progress counter is used depends on importBaseName and
		                        // importTimestamp. These are cleared only in handleMessage, after
		                        // pcmDoneMsg, after 10107, or after a stop.
		                        if (!StringUtil.isEmpty(importBaseName) && !StringUtil.isEmpty(importTimestamp))
		                        {
		                            // 计算传输的进度
		                            sentBytes = sentBytes + Integer.valueOf(result.getDownloadSize());
		                            // totalSize is taken from the first progress reply of an
		                            // import. firstProgress is reset to true only when an import
		                            // ends or fails.
		                            if (firstProgress) {
		                                totalSize = Integer.valueOf(result.getSize());
		                            }
		                            firstProgress = false;
		                            // Progress is measured against both files together. Example:
		                            // fileSize 1000, totalSize 3000 and sentBytes 500 give 500 /
		                            // 4000 = 0.125.
		                            int total = fileSize + totalSize;
		 
		                            float percent = (float) sentBytes / total;
		                            item.setProgress(percent);
		 
		                            handler.sendEmptyMessage(refreshMsg);
		                        } else {
		                            int total = fileSize + totalSize;
		                            pcmSentBytes = pcmSentBytes + Integer.valueOf(result.getDownloadSize());
		                            float percent = (float) pcmSentBytes / total;
		                            item.setProgress(percent);
		                            handler.sendEmptyMessage(refreshMsg);
		                        }
		                    }
		                }
		            }
		        });
		    }

	    private void bindClickListeners() {
	        binding.titleReturn.setOnClickListener(this);
	        binding.diskEncryptState.setOnClickListener(this);
	    }
 


    @Override
    public void onOperationResult(int operation, OperationResult result, int requestCode) {

    }

    private void showRenameDialog(String fullName, final int position) {
        String name = "";
        String postFix = "";
        // A name with no usable extension leaves both parts empty. The dialog then opens with an
        // empty field and nothing is appended.
        int lastIndex = fullName.lastIndexOf(".");
        if (lastIndex >= 0 && fullName.length() > lastIndex + 1) {
            name = fullName.substring(0, lastIndex);
            postFix = fullName.substring(lastIndex);
        }

        final String originalName = name;
        final String originalPostFiX = postFix;
        final RenameDialog dialog = new RenameDialog(contextRef.get(), name, R.style.MyDialog);
        dialog.setRenameListener(new RenameDialog.RenameListener() {
            @Override
            public void onConfirm(String newName) {

                // A name that is unchanged, ignoring case, sends nothing. The original extension
                // is added back, so "a.mp3" renamed to "b" is sent as "b.mp3".
                if (fileItems == null || originalName.equalsIgnoreCase(newName)) {
                    return;
                }


                newName += originalPostFiX;
                renameFile(position, newName);
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.show();


    }


    /**
     * 重命名文件
     */
    private void renameFile(final int position, final String name) {
        handler.sendEmptyMessage(-4);
        int requestCode = 10105; // 重命名
        byte[] bytes = RequestFactory.getInstance().buildRenameRequest(fileItems.get(position).getName(), name);
        RequestSender.getInstance().send(requestCode, bytes, null, new ResponseListener() {
            @Override
            public void onResponse(int requestCode, BaseResponse response, int errorCode) {
                // newName and renameIndex are set before the message is posted, because case 10105
                // reads them. They are shared fields, so only one rename can be tracked at a time.
                handler.sendEmptyMessage(-1);
                newName = name;
                renameIndex = position;

                RequestResult result = (RequestResult) response;
                result.setCode(errorCode);
                Message msg = new Message();
                msg.what = 10105;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        });
    }




    /**
     * 显示删除对话框
     *
     * @param position 当前删除的位置
     */
    private void showDeleteDialog(int position) {
        // The position is kept in a field because the shared dialogListener gets no position. A
        // later showDeleteDialog overwrites it.
        pendingDeleteIndex = position;

        ConfirmDialog dialog = new ConfirmDialog(contextRef, dialogListener);
        dialog.setContentTextSize(13f);
        dialog.showDialog(ResourceUtil.getString(R.string.tfile_delete_content_tip_dialog)
                , ResourceUtil.getString(R.string.tips)
                , ResourceUtil.getString(R.string.cancel)
                , ResourceUtil.getString(R.string.delete));
    }

    private ConfirmDialog.ConfirmListener dialogListener = new ConfirmDialog.ConfirmListener() {
        @Override
        public void onConfirm() {
            if (fileItems != null)
                deleteFile(pendingDeleteIndex);
            if (progressDialog != null)
                progressDialog.dismissDialog();
        }

        @Override
        public void onCancel() {
            if (progressDialog != null)
                progressDialog.dismissDialog();
        }
    };
    /**
     * Releases the held subscriptions. A subscription already disposed is skipped.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (rxSubscription != null) {
            rxSubscription.b();
        }
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * 删除文件
     *
     * @param position 要删除文件的位置
     */
    private void deleteFile(final int position) {

        handler.sendEmptyMessage(-4);

        int requestCode = 10106; // 删除
        byte[] bytes = RequestFactory.getInstance().buildDeleteRequest(fileItems.get(position).getName());
        RequestSender.getInstance().send(requestCode, bytes, null, new ResponseListener() {
            @Override
            public void onResponse(int requestCode, BaseResponse response, int errorCode) {
                handler.sendEmptyMessage(-1);

                RequestResult result = (RequestResult) response;
                result.setCode(errorCode);
                Message msg = new Message();
                msg.what = 10106;
                msg.obj = result;

                handler.sendMessage(msg);
            }
        });
    }


    /**
     * 使用流程发送消息
     */
    private void sendEventBroadcast(int event, TFileItem tFileItem) {
        Intent intent = new Intent();
        intent.setAction(ACTION_TYPE_THREAD_SERVICE);

        // 发出EVENT
        intent.putExtra("event", event);

        // 发送数据
        Bundle bundle = new Bundle();
        bundle.putSerializable("request_download", tFileItem);
        intent.putExtras(bundle);

        // 发送广播
        sendBroadcast(intent);
    }

}
