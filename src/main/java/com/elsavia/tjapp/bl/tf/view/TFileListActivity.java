/*
 * Shows the files stored on a connected recording device and lets the user import, rename, delete,
 * open or forward them. Each device request goes through DeviceController.sendCommand with a
 * numeric request code. Its callback wraps the reply in a Message for mHandler, and onMessage then
 * updates the list. The file list is held by the shared HardwareImportManager, and fileItems is a
 * copy of it that is cleared and refilled after each change and shown by the adapter. Imports run
 * one at a time in two phases, first an mp3 and then a pcm with the same base name; files tapped
 * while one is running wait in state 2 until resumePendingImport starts them.
 */
package com.elsavia.tjapp.bl.tf.view;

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
import app.callback3.OperationResult;
import com.elsavia.tjapp.hardware.CommandBuilder;
import com.elsavia.tjapp.hardware.DeviceController;
import com.elsavia.tjapp.hardware.DeviceInfoResult;
import com.elsavia.tjapp.hardware.DevicePacket;
import com.elsavia.tjapp.hardware.FileListPacket;
import com.elsavia.tjapp.hardware.HardwareResult;
import com.elsavia.tjapp.hardware.ImportFile;
import com.elsavia.tjapp.hardware.ResultCallback;
import com.elsavia.tjapp.utils.FileSizeUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.setting.SettingsFactory;
import com.elsavia.tjapp.utils.ui.BaseDialog;
import com.elsavia.tjapp.utils.ui.HardwareFileMenuDialog;
import com.elsavia.tjapp.utils.ui.ToastUtil;
import com.elsavia.tjapp.utils.ui.dialog.BaseEditTextDialog;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import app.databinding.ActivityTfileBinding;
import app.hardware.importer.HardwareImportManager;
import io.reactivex.disposables.Disposable;
import log.AppLogger;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own click listener for the header views. The import fields below are written
 * both by device callbacks inside uploadFile and by onMessage.
 */
public class TFileListActivity  extends BaseActivity implements View.OnClickListener{
    private final String TAG=TFileListActivity.class.getSimpleName();
    private ActivityTfileBinding binding;

    private TFileListAdapter adapter;
    /**
     * Shared instance from getInstance that keeps the file list and import states; fileItems is
     * refilled from it after every rename, delete, refresh or manager notification.
     */
    private HardwareImportManager fileManager = HardwareImportManager.getInstance();
    /**
     * Action string used by sendEventBroadcast, so receivers must register for exactly this value.
     */
    public static final String ACTION_TYPE_THREAD_SERVICE="com.elsavia.tjapp.bl.tf.view";
    /**
     * Handler message codes private to this activity: refreshMsg repaints progress, mp3DoneMsg
     * starts the pcm phase, and pcmDoneMsg finishes an import. The request codes 10101, 10105,
     * 10106 and 10107 are also posted as message codes, so these values must not collide with
     * them.
     */
    private  final int refreshMsg=11;
    private final  int mp3DoneMsg=12;
    private final  int pcmDoneMsg=13;
    private BaseDialog progressDialog = null;
    private DeviceInfoResult sysInfo = null;
    private FileListPacket fileListResponse = null;
    /**
     * The adapter is built on this same list instance. The list is therefore only cleared and
     * refilled in place and is never reassigned.
     */
    private List<ImportFile> fileItems = new ArrayList<>();

    private int pendingDeleteIndex  = 0; // 删除文件的位置
    private int renameIndex  = 0; // 重命名文件的index
    /**
     * Position in fileItems of the file being imported. The failure and completion handlers update
     * the item at this position, so it must match the item that was passed to uploadFile.
     */
    private int importIndex = 0; // 正在导入文件的index
	private String newName = ""; // 重命名后文件名称
    private int encryptStatus = 0;//磁盘加密状态,0:未加密,其他:已加密
    /**
     * True while an import is running. While it is set, toggleImport queues new requests in state
     * 2 instead of starting them.
     */
    private boolean importing = false; // 是否正在导入
    private int sequenceCounter = 0;
    /**
     * When both importBaseName and importTimestamp are empty, the next uploadFile call starts an
     * mp3 phase. When both are set, it sends the pcm file under the same base name and timestamp.
     * They are cleared on completion, failure or stop.
     */
    private String importBaseName = "";
    private String importTimestamp = "";
    /**
     * The item whose import is running; the mp3Done handler passes it back to uploadFile to start
     * its pcm phase.
     */
    private ImportFile importingItem = null;
    private boolean mp3Sent = false;
    private HardwareImportService importService = null;
    private Disposable disposable;
    Disposable rxSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Must be read before init, because bindDiskInfo draws storage and battery from it. If the
        // extra is absent it is null and those views are left as laid out.
        sysInfo = (DeviceInfoResult) getIntent().getSerializableExtra("SYS_INFO");
        fileItems.clear() ;
        // Makes the first list reply also trigger requestDeviceStatus. The field is declared
        // further down, next to initRecyclerView.
        firstLoad = true;
		init();
    }
	
	private void init(){
 		// bindDiskInfo calls setContentView and creates binding, so it must run first; every later
 		// step touches binding.
 		bindDiskInfo();
        bindClickListeners();
		initRecyclerView();
        // The reply to this request is handled in onMessage case 10101.
        requestFileList();
        startHardwareImportService();
		
		// Manager notifications with code 11, 13 or 10107 all recopy the manager's list into
		// fileItems and repaint. Other codes are ignored, and a null result is only logged.
		fileManager.setListener(new HardwareImportManager.ImportListener() {
			@Override
			public void onFileUpdated(ImportFile result) {
				if (result != null) {

                        switch (result.getWhat()) {
                            case 11:
                                fileItems.clear();
                                fileItems.addAll(fileManager.getFiles());
                                adapter.notifyDataSetChanged();
                                break;

                            case 13:
                                fileItems.clear();
                                fileItems.addAll(fileManager.getFiles());
                                adapter.notifyDataSetChanged();
                                break;

                            case 10107:
                                AppLogger.debug("++++ 异常", result.getStatus() + "");
                                fileItems.clear();
                                fileItems.addAll(fileManager.getFiles());
                                adapter.notifyDataSetChanged();
                                break;
                        }

				} else {
					AppLogger.debug("service回调", "result为空");
				}

			}
		});

	}

    /**
     * Starts HardwareImportService with an explicit intent. This method neither binds to the
     * service nor keeps a reference to it.
     */
    private void startHardwareImportService() {
        Intent serviceIntent = new Intent(this, HardwareImportService.class);
        startService(serviceIntent);
    }

    /**
     * Status query with request code 10401. The reply is only logged, and only when the request
     * code matches, errorCode is 0 and status is 0.
     */
    private void requestDeviceStatus() {
        int requestCode = 10401; // 获取设备状态
        byte[] bytes = CommandBuilder.getInstance().buildStatusQuery();
        DeviceController.getInstance().sendCommand(requestCode, bytes, null, new ResultCallback() {
            @Override
            public void onResult(int requestCode, HardwareResult response, int errorCode) {
                if (requestCode == 10401 && errorCode == 0) {
                    DevicePacket result = (DevicePacket) response;
                    if (result.getStatus() == 0) {
                        AppLogger.info(TAG, ResourceUtils.getString(R.string.request_success));
                    }
                }
            }
        });
    }

    /**
     * Request 10101 built by buildSetStoragePath. On success the packet is kept in
     * fileListResponse and 10101 is posted, so the list is rebuilt in onMessage rather than inside
     * the callback. A reply with an error posts nothing.
     */
    private void requestFileList() {
        int requestCode = 10101; // 获取文件列表
        byte[] bytes = CommandBuilder.getInstance().buildSetStoragePath();
        DeviceController.getInstance().sendCommand(requestCode, bytes, null, new ResultCallback() {

            @Override
            public void onResult(int requestCode, HardwareResult response, int errorCode) {
                if (requestCode == 10101 && errorCode == 0) {
                    fileListResponse = (FileListPacket) response;
                    mHandler.sendEmptyMessage(10101);
                }
            }
        });
    }

    /**
     * Handles device replies posted under their request codes, plus the three private import
     * codes. Codes this switch does not list, such as -4 and -1, reach only super.onMessage.
     */
    @Override
    protected void onMessage(Message msg) {
        super.onMessage(msg);
        switch (msg.what) {
            case 10101: // 文件列表
                // Called whatever the reply status, so the pull-to-refresh header stops even when
                // the reply is not usable.
                binding.listView.refreshComplete(); // 刷新动画结束
                // Status 0 means success. The list is emptied and repainted before it is refilled,
                // so a reply with a null file list leaves the screen empty.
                if (fileListResponse != null && fileListResponse.getStatus() == 0) {
                    fileItems.clear();
                    adapter.notifyDataSetChanged();
                    if (fileListResponse.getFiles() != null) {
                        // An empty manager receives addFiles; a non-empty one receives
                        // replaceFiles, so a refresh replaces the stored list instead of appending
                        // to it.
                        if (fileManager.getCount() == 0)
                        {
                            fileManager.addFiles(fileListResponse.getFiles());
                        } else {
                            fileManager.replaceFiles(fileListResponse.getFiles());
                        }

                        if (fileManager.getFiles() != null) {
                            fileItems.addAll(fileManager.getFiles());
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

            // Code holds the errorCode set in renameFile, and both it and status must be 0. The
            // file at renameIndex still carries its old name here, because fileItems is refilled
            // only after renameByName.
            case 10105: // 重命名
                DevicePacket result = (DevicePacket) msg.obj;

                if (result.getCode() == 0 && result.getStatus() == 0) { // 重命名成功
					fileManager.renameByName(fileItems.get(renameIndex).getName(), newName);
                    fileItems.clear();
                    fileItems.addAll(fileManager.getFiles());
                    adapter.notifyDataSetChanged();
                } else { // 重命名失败
                    ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.rename_failed), Toast.LENGTH_SHORT).show();
                }

                break;

            case 10106: // 删除
                result = (DevicePacket) msg.obj;

                // Removes the item at pendingDeleteIndex from the manager and then recopies. The
                // size check skips this when the list is already empty.
                if (result.getCode() == 0 && result.getStatus() == 0) { // 删除成功
                    if (fileItems != null && fileItems.size() > 0) {
						fileManager.removeFile(fileItems.get(pendingDeleteIndex));
                        fileItems.clear();
                        fileItems.addAll(fileManager.getFiles());
                        adapter.notifyDataSetChanged();
                    }
                } else { // 删除失败
                    ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.delete_failed), Toast.LENGTH_SHORT).show();
                }

                break;

            // Failure path of an import. Either the callback saw a non-zero errorCode, or an
            // acknowledgement (module 1, msg 7) arrived with a non-zero status.
            case 10107: // 文件传输出错
                result = (DevicePacket) msg.obj;

                // In both failure cases the file is set to state 3 in its current and previous
                // state, so a later stop restores it as failed. A message with code 0 from another
                // module or msg changes no state but still resets the import below.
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

                // Resets all import fields so the next uploadFile starts a fresh mp3 phase.
                // resumePendingImport then starts the next queued file, if there is one.
                firstProgress = true;
                mp3Sent = false;
                importing = false;
                importBaseName = "";
                importTimestamp = "";
                importingItem = null;
                adapter.notifyDataSetChanged();
                resumePendingImport();

                break;


            // Starts the pcm phase. importBaseName and importTimestamp are still set, so
            // uploadFile(importingItem) takes its pcm branch. The call is skipped if the import
            // was reset meanwhile, for example by a stop, or if the list no longer reaches
            // importIndex.
            case mp3DoneMsg:
                result = (DevicePacket) msg.obj;

                // mp3传输完成，继续传输pcm文件
                if (importIndex < fileItems.size() && !StringUtil.isEmpty(importBaseName) && !StringUtil.isEmpty(importTimestamp)) {
                    sentBytes = 0;
                    mp3Sent = true;
                    uploadFile(importingItem);
                }

                break;


            case pcmDoneMsg:
                result = (DevicePacket) msg.obj;

                // The pcm phase completed. The file is marked state 4 in both state fields, and
                // firstProgress is set back to true so the next import reads its totalSize again.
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
                    resumePendingImport();
                }

                break;
        }
    }

    /**
     * Scans fileItems in list order and starts only the first file in state 2, setting it to state
     * 1. If none is waiting, importing stays false, as each caller sets it before calling.
     * importIndex comes from indexOf, which returns the first element equal to the item.
     */
    private void resumePendingImport() {
        // 每次最多只有一个文件可以处于正在导入状态
        for (ImportFile tFileItem : fileItems) {
            if (2 == tFileItem.getImportState()) // 等待导入的文件
            {
                importing = true;
                importIndex = fileItems.indexOf(tFileItem);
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
        encryptStatus = SettingsFactory.newInstance().getInt("encryption_status", 0);

        // The status is reread on every resume, so the icon updates after returning from the
        // encrypt or decrypt page. 0 means not encrypted; any other value means encrypted.
        if (encryptStatus == 0) { // 未加密
            binding.deleteImage.setImageDrawable(ResourceUtils.getDrawable(R.drawable.disk_not_encrypt));
        } else { // 加密
            binding.deleteImage.setImageDrawable(ResourceUtils.getDrawable(R.drawable.disk_has_encrypted));
        }
    }
	
	
    private void bindDiskInfo() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_tfile);
		
        if (sysInfo != null) {
            // Free and total storage are formatted by FileSizeUtils and placed between the
            // left_storage, left_blank and right_blank strings.
            binding.countText.setText(ResourceUtils.getString(R.string.left_storage) +
                    FileSizeUtils.formatStorageSize(sysInfo.getLeftStorage()) +
                    ResourceUtils.getString(R.string.left_blank) +
                    FileSizeUtils.formatStorageSize(sysInfo.getStorage()) +
                    ResourceUtils.getString(R.string.right_blank));

            binding.titleText.setText(ResourceUtils.getString(R.string.left_volume) + sysInfo.getElect() + "%");
            // getElect must hold a decimal integer, since Integer.valueOf parses it. Above 80
            // shows full, 21 to 80 shows half, and 20 or less shows low; for example "80" gives
            // half and "81" gives full.
            int battery = Integer.valueOf(sysInfo.getElect());
            if (battery > 80) {
                binding.backImage.setImageDrawable(ResourceUtils.getDrawable(R.drawable.battery_full));
            } else if (battery > 20 && battery <= 80) {
                binding.backImage.setImageDrawable(ResourceUtils.getDrawable(R.drawable.battery_half));
            } else {
                binding.backImage.setImageDrawable(ResourceUtils.getDrawable(R.drawable.battery_low));
            }
        }
    }
	
    @Override
    public void onClick(View v) {
        Intent intent;
        // diskEncryptState opens the encrypt page when encryptStatus is 0 and the decrypt page
        // otherwise; title_return closes this screen.
        switch (v.getId()) {
            case R.id.diskEncryptState:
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
	        // weakReference is supplied by the base class; the second argument 1 selects vertical
	        // orientation.
	        WrapContentLinearLayoutManager mMsgListLayoutManager = new WrapContentLinearLayoutManager(weakReference.get(), 1); // 纵向
	        binding.listView.setLayoutManager(mMsgListLayoutManager);
	        binding.listView.setHasFixedSize(true);
	        binding.listView.setRefreshProgressStyle(22);
	        binding.listView.setLoadingMoreProgressStyle(7);
	        binding.listView.setArrowImageView(R.drawable.icon_downarrow_black);
	        // Reflection reaches the default refresh header's mStatusTextView field to make its
	        // text black. If the field is missing or the cast fails, the exception is printed and
	        // setup continues.
	        Class headerClass = binding.listView.getDefaultRefreshHeaderView().getClass();
 
	        try {
				Field sTextView = headerClass.getDeclaredField("mStatusTextView");
				sTextView.setAccessible(true);
				TextView mStatusTextView = (TextView) sTextView.get(binding.listView.getDefaultRefreshHeaderView());
 
				mStatusTextView.setTextColor(ResourceUtils.getColor(R.color.black));// 设置文本颜色
	        } catch (Exception e) {
				e.printStackTrace();
	        }
	         
	        binding.listView.setLayoutManager(mMsgListLayoutManager);
	        binding.listView.setPullRefreshEnabled(true);
	        binding.listView.setLoadingMoreEnabled(false);
	        binding.listView.addOnItemTouchListener(new SwipeLeftItemLayout.OnSwipeItemTouchListener(weakReference.get()));
	        // The adapter reports long presses (menu), taps (detail page) and action buttons
	        // inside a row by position in fileItems.
	        adapter = new TFileListAdapter(fileItems, new TFileListAdapter.ItemActionListener() {
	            @Override
	            public void onItemLongClick(View v, int pos) {
	                // Menu option 1 asks to confirm a delete, and option 2 opens rename with the
	                // current name. The menu is dismissed after either choice.
	                final HardwareFileMenuDialog dialog = new HardwareFileMenuDialog(weakReference.get(), R.style.MyDialog);
	                dialog.setMenuItemListener(new HardwareFileMenuDialog.MenuItemListener() {
	                    @Override
	                    public void onMenuItemClick(int optionCode) {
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
	                // The duration is computed from the file size and stored on the item before it
	                // is serialized, so the detail page receives it inside the "TFile_Detail"
	                // extra.
	                Intent intent = new Intent(TFileListActivity.this, TFileDetailActivity.class);
	                Bundle bundle = new Bundle();
                    fileItems.get(pos).setDuration(adapter.calculateDuration(fileItems.get(pos).getSize()));
                    bundle.putSerializable("TFile_Detail", fileItems.get(pos));
	                intent.putExtras(bundle);
	                startActivity(intent);
	            }

	            @Override
	            public void onActionClick(View v, int pos) {
	                switch (v.getId()) {
	                    // Starts the import, or queues it if another import is running.
	                    case R.id.item_import: // 导入到本地
	                        toggleImport(pos);
	                        break;

	                    case R.id.item_progress: // 停止导入
	                        // Only a file in state 1 sends the stop command and resets the import
	                        // fields. resumePendingImport runs while the stopped file is still in
	                        // state 1, so it picks the next waiting file instead of this one. A
	                        // waiting file in state 2 skips this block.
	                        ImportFile operatedFile = fileItems.get(pos);

	                        if (operatedFile.getImportState() == 1) // 停止正在导入的文件时，才通知硬件
	                        {
	                            sendStopImport();
	                            importing = false;
	                            mp3Sent = false;
	                            importBaseName = "";
	                            importTimestamp = "";
	                            importingItem = null;
	                            resumePendingImport();
	                        }

	                        // Restores the state the file had before this import. Previous state 0
	                        // clears haveImported, 3 restores failed and 4 restores imported.
	                        if (operatedFile.getPreviousImportState() == 0) {
	                            operatedFile.setHaveImported(false);
	                        } else if (operatedFile.getPreviousImportState() == 3) {
	                            operatedFile.setHaveImported(true);
	                            operatedFile.setImportState(3);
	                        } else if (operatedFile.getPreviousImportState() == 4) {
	                            operatedFile.setHaveImported(true);
                                operatedFile.setImportState(4);
	                        }

	                        adapter.notifyDataSetChanged();
    
	                        break;

	                    case R.id.item_transform:
	                        // Forwards the item in a broadcast with event 1.
	                        sendEventBroadcast(1, fileItems.get(pos));
	                        break;

	                    default:
	                        break;
	                }
	            }
	        });

	        binding.listView.setAdapter(adapter);
	        binding.listView.setLoadingListener(new XRecyclerView.LoadingListener() {
	            @Override
	            public void onRefresh() {
	                // Pull-to-refresh re-requests the file list; load-more is disabled above, so
	                // onLoadMore stays empty.
	                requestFileList();
	            }

	            @Override
	            public void onLoadMore() {

	            }
	        });
	    }
	 
 
	    /**
	     * Stop command with request code 20111; the reply is ignored.
	     */
	    private void sendStopImport() {
	        int requestCode = 20111; // 停止导入
	        byte[] bytes = CommandBuilder.getInstance().buildStopCommand();
	        DeviceController.getInstance().sendCommand(requestCode, bytes, null, new ResultCallback() {
	            @Override
	            public void onResult(int requestCode, HardwareResult response, int errorCode) {
	            }
	        });
	    }
	 
	 	 
 
		/**
		 * An empty list or an out-of-range position is ignored. Both the list item and the manager
		 * entry, looked up by name, are updated, so a later recopy from the manager keeps the new
		 * state.
		 */
		private void toggleImport(int pos) {
		        if (fileItems == null || fileItems.size() == 0 || pos >= fileItems.size()) {
		            return;
		        }
		 
		        ImportFile tFileItem = fileItems.get(pos);
		        if (importing) {
		            tFileItem.setImportState(2);
					fileManager.setImportStateByName(tFileItem.getName(), 2);
                    adapter.notifyDataSetChanged();
		        } else {
		            importIndex = pos;
		            importing = true;
		            tFileItem.setImportState(1);
					fileManager.setImportStateByName(tFileItem.getName(), 1);
                    tFileItem.setHaveImported(true);
					fileManager.setHaveImportedByName(tFileItem.getName(), true);
                    adapter.notifyDataSetChanged();
                    uploadFile(tFileItem);
		        }
		    }
		    	  	/**
		    	  	 * totalSize is read from the first progress reply of an import, and sentBytes
		    	  	 * counts bytes while import names are set. pcmSentBytes counts bytes once they
		    	  	 * are cleared, and firstProgress marks that totalSize has not been read yet.
		    	  	 */
		    	  	int totalSize = 0;
    		int sentBytes = 0;
    		int pcmSentBytes = 0;
    		boolean firstProgress = true; // 是否为第一次进度变化

		/**
		 * Sends one transfer request. Its callback may fire several times per phase with an
		 * acknowledgement, progress replies and a completion reply (module 1, msg 10).
		 */
		private void uploadFile(final ImportFile item) {
		 
		        String destFileName = "";
		        String savedFileName = "";
		        // The item size must be a decimal integer string; it forms the first part of the
		        // progress denominator.
		        int fileSize = Integer.valueOf(item.getSize());
		 
		        // Example: "rec01.wav" gives base "rec01", device file "rec01.mp3" and saved name
		        // "rec01" plus the current milliseconds plus ".mp3". The pcm phase then uses
		        // "rec01.pcm" with the same stamp. A name without a dot, or one ending in a dot,
		        // leaves all names empty and the import fields unset.
		        if (StringUtil.isEmpty(importBaseName) && StringUtil.isEmpty(importTimestamp)) // 此文件首次被导入
		        {
		            String originalFileName = item.getName();
		            String timeStamp = String.valueOf(System.currentTimeMillis());
		 
		            int lastIndex = originalFileName.lastIndexOf(".");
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
		 
		        // Both phases use request code 10107. The device-side name goes into the command,
		        // and savedFileName goes to sendCommand as its third argument.
		        byte[] bytes = CommandBuilder.getInstance().buildFileCommand(requestCode, destFileName, 0);
		        DeviceController.getInstance().sendCommand(requestCode, bytes, savedFileName, new ResultCallback() {
		 
		            @Override
		            public void onResult(int requestCode, HardwareResult response, int errorCode) {
		                // errorCode is stored in the result's code so the 10107 handler can tell a
		                // failed request from a negative acknowledgement.
		                final ImportFile result = (ImportFile) response;
		                if (result == null) {
		 
                            AppLogger.debug("空指针", "空指针");
		                } else {
     
		                    result.setCode(errorCode);
		                    // Any non-zero errorCode ends the import as failed through message
		                    // 10107.
		                    if (errorCode != 0) { // 请求出错
		                        Message msg = new Message();
		                        msg.obj = result;
		                        msg.what = 10107;
		                        mHandler.sendMessage(msg);
		                    } else if (result.getModuleId() == 1 && result.getMsgId() == 7) { // 应答
		                        if (result.getStatus() != 0) // 非成功
		                        {
		                            Message msg = new Message();
		                            msg.obj = result;
		                            msg.what = 10107;
		                            mHandler.sendMessage(msg);
		                        }
		                    } else {
		                        if (result.getModuleId() == 1 && result.getMsgId() == 10) { // 文件传输完毕
		                            // mp3Sent decides whether a completion reply (module 1, msg
		                            // 10) ends the mp3 phase or the pcm phase. It flips to true on
		                            // the first completion and back to false on the second, or on a failure or stop.
		                            if (!mp3Sent)// 发送完mp3文件
		                            {
                                        AppLogger.debug("","mp3文件传输成功");
		                                // The counters are reset for the pcm phase here. The
		                                // upload itself is started later by the mp3DoneMsg
		                                // handler.
		                                mp3Sent = true;
		                                // 更新pcm总的传输进度
		                                sentBytes = 0;
		                                pcmSentBytes = totalSize;
		                                Message msg = new Message();
		                                msg.obj = result;
		                                msg.what = mp3DoneMsg;
		                                mHandler.sendMessage(msg);
		                            } else { // 发送完pcm文件
		                                mp3Sent = false;
		                                pcmSentBytes = 0;
		                                totalSize = 0;
                                        AppLogger.debug("","pcm文件传输成功");
		                                Message msg = new Message();
		                                msg.obj = result;
		                                msg.what = pcmDoneMsg;
		                                mHandler.sendMessage(msg);
		                            }
		                        }
		 
		                        // While import names are set, each reply adds its downloadSize to
		                        // sentBytes. The first reply sets totalSize from its size field.
		                        // For example, fileSize 1000, totalSize 400 and sentBytes 350 give
		                        // 350 / 1400 = 0.25.
		                        if (!StringUtil.isEmpty(importBaseName) && !StringUtil.isEmpty(importTimestamp))
		                        {
		                            // 计算传输的进度
		                            sentBytes = sentBytes + Integer.valueOf(result.getDownloadSize());
		                            if (firstProgress) {
		                                totalSize = Integer.valueOf(result.getSize());
		                            }
		                            firstProgress = false;
		                            int total = fileSize + totalSize;
		 
		                            float percent = (float) sentBytes / total;
		                            item.setProgress(percent);
		 
		                            mHandler.sendEmptyMessage(refreshMsg);
		                        } else {
		                            // Once the handler has cleared the import names, later replies
		                            // count into pcmSentBytes over the same denominator of
		                            // fileSize plus totalSize.
		                            int total = fileSize + totalSize;
		                            pcmSentBytes = pcmSentBytes + Integer.valueOf(result.getDownloadSize());
		                            float percent = (float) pcmSentBytes / total;
		                            item.setProgress(percent);
		                            mHandler.sendEmptyMessage(refreshMsg);
		                        }
		                    }
		                }
		            }
		        });
		    }

	    /**
	     * Both layouts route their clicks to onClick above.
	     */
	    private void bindClickListeners() {
	        binding.footerLayout.setOnClickListener(this);
	        binding.contentLayout.setOnClickListener(this);
	    }
 


    /**
     * No action is taken for operation results.
     */
    @Override
    public void onOperationResult(int operation, OperationResult result, int requestCode) {

    }

    /**
     * Splits at the last dot, so "meeting.wav" gives name "meeting" and postFix ".wav", and the
     * dialog edits only the name. A name without a usable extension yields empty strings for both.
     */
    private void showRenameDialog(String fullName, final int position) {
        String name = "";
        String postFix = "";
        int lastIndex = fullName.lastIndexOf(".");
        if (lastIndex >= 0 && fullName.length() > lastIndex + 1) {
            name = fullName.substring(0, lastIndex);
            postFix = fullName.substring(lastIndex);
        }

        final String originalName = name;
        final String originalPostFiX = postFix;
        final BaseEditTextDialog dialog = new BaseEditTextDialog(weakReference.get(), name, R.style.MyDialog);
        dialog.setListener(new BaseEditTextDialog.InputListener() {
            @Override
            public void onConfirm(String newName) {

                // A name equal to the original, ignoring case, sends nothing.
                if (fileItems == null || originalName.equalsIgnoreCase(newName)) {
                    return;
                }


                // The original extension is re-appended, so typing "notes" renames to "notes.wav".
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
        // Posts -4 before sending and -1 when the reply arrives. Neither code is a case in
        // onMessage, so only the base class can act on them.
        mHandler.sendEmptyMessage(-4);
        int requestCode = 10105; // 重命名
        // The command carries the file's current name and the new full name.
        byte[] bytes = CommandBuilder.getInstance().buildKeyValue(fileItems.get(position).getName(), name);
        DeviceController.getInstance().sendCommand(requestCode, bytes, null, new ResultCallback() {
            @Override
            public void onResult(int requestCode, HardwareResult response, int errorCode) {
                mHandler.sendEmptyMessage(-1);
                // newName and renameIndex are stored before the 10105 message is posted, so the
                // handler renames the right entry. Only the latest pending rename is remembered.
                newName = name;
                renameIndex = position;

                DevicePacket result = (DevicePacket) response;
                result.setCode(errorCode);
                Message msg = new Message();
                msg.what = 10105;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        });
    }




    /**
     * 显示删除对话框
     *
     * @param position 当前删除的位置
     */
    private void showDeleteDialog(int position) {
        // The position is kept in a field because the shared dialogListener deletes whatever
        // pendingDeleteIndex holds when the user confirms.
        pendingDeleteIndex = position;

        BaseDialog dialog = new BaseDialog(weakReference, dialogListener);
        dialog.setTextSize(13f);
        dialog.showWithTitle(ResourceUtils.getString(R.string.tfile_delete_content_tip_dialog)
                , ResourceUtils.getString(R.string.tips)
                , ResourceUtils.getString(R.string.cancel)
                , ResourceUtils.getString(R.string.delete));
    }

    /**
     * Confirm sends the delete for pendingDeleteIndex; cancel does nothing but dismiss
     * progressDialog when it is set.
     */
    private BaseDialog.DialogListener dialogListener = new BaseDialog.DialogListener() {
        @Override
        public void onConfirm() {
            if (fileItems != null)
                deleteFile(pendingDeleteIndex);
            if (progressDialog != null)
                progressDialog.dismiss();
        }

        @Override
        public void onCancel() {
            if (progressDialog != null)
                progressDialog.dismiss();
        }
    };
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the listener so the shared manager stops calling into this finished activity.
        fileManager.setListener(null);
        if (rxSubscription != null) {
            rxSubscription.dispose();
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

        // Same -4 and -1 pattern as renameFile. The command is built by buildSetName from the file
        // name, and the reply goes to case 10106, which reads pendingDeleteIndex rather than
        // position.
        mHandler.sendEmptyMessage(-4);

        int requestCode = 10106; // 删除
        byte[] bytes = CommandBuilder.getInstance().buildSetName(fileItems.get(position).getName());
        DeviceController.getInstance().sendCommand(requestCode, bytes, null, new ResultCallback() {
            @Override
            public void onResult(int requestCode, HardwareResult response, int errorCode) {
                mHandler.sendEmptyMessage(-1);

                DevicePacket result = (DevicePacket) response;
                result.setCode(errorCode);
                Message msg = new Message();
                msg.what = 10106;
                msg.obj = result;

                mHandler.sendMessage(msg);
            }
        });
    }


    /**
     * 使用流程发送消息
     */
    private void sendEventBroadcast(int event, ImportFile tFileItem) {
        // Sends a broadcast with action ACTION_TYPE_THREAD_SERVICE, an int extra "event" and the
        // serialized item under "request_download"; receivers registered for that action get it.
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
