/*
 * Shows one recording's converted document and lets the user start or refresh the conversion,
 * rename the recording and share the document. onCreate must build the binding first, then wire
 * the clicks, then read the intent, because the later steps touch binding views. The recording
 * (info), docId and fileStatus are the shared state. fileStatus decides which views
 * updateFileStatus shows and what the apply button does. Status requests use code 55003 and end in
 * handleDocStatus, which on status 2 switches to the finished layout and adds the result fragment
 * to the pager. Back navigation hands the same recording and docId to TransferDocStatuActivity.
 */
package com.elsavia.tjapp.bl.transfer.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.home.adapter.FragmentListAdapter;
import app.databinding.FileViewerBinding;
import app.callback3.OperationResult;
import app.callback3.NetCallback;
import log.AppLogger;
import app.data2.RecordManager;

import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.translate.view.TranslateUploadActivity;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.response.DocStatusVo;
import com.elsavia.tjapp.entity.response.RecordInfo;
import com.elsavia.tjapp.utils.CollectionUtils;
import com.elsavia.tjapp.utils.KeyboardUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.UserSessionHelper;
import com.elsavia.tjapp.utils.system.FileUtils4;
import com.elsavia.tjapp.customui.customedittext.CustomEditText;
import com.elsavia.tjapp.utils.system.StringUtils;
import com.elsavia.tjapp.utils.ui.BaseDialog;
import com.elsavia.tjapp.utils.ui.ShareDocDialog;
import com.elsavia.tjapp.utils.ui.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TransferDocOtherActivity extends BaseActivity implements View.OnClickListener {
    private final String tag = "TransferDocStatuActivity";
    private FragmentListAdapter mAdapter;
    private ViewPager mViewPager;
    private RecordInfo info = null;
    /**
     * Holds the recording's file path from parseIntentData; shareDoc does nothing while it is
     * empty.
     */
    private String audioPath = "";
    private int fileStatus = 2;//0:未开始转写, 1:转写中, 2:转写完成
    private List<Fragment> mList = new ArrayList<>();
    private FileViewerBinding binding;
    private String sourceText = "";
    private String lastStatusText = "";
    /**
     * Server id of the document. It comes from the docid extra or from the first local file's
     * name, and is passed to status requests, the share dialog and the result fragment.
     */
    private String docId = "";
    private String textCount = "";
    /**
     * Nothing shown ever assigns this, so parseIntentData always takes its first branch.
     */
    private boolean isReturning = false;
    /**
     * Only the keys are used: handleDocStatus tests a return code against them but toasts the
     * description the server sent, not these texts.
     */
    private Map<String, String> errorMessages = new HashMap<>();
    /**
     * Message what value that onMessage answers with another status request;
     * requestDocStatusWithCallback schedules it 5 seconds ahead while the document is unfinished.
     */
    private final int MSG_REFRESH = 22;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before the other two calls, since it creates the binding they both
        // dereference.
        super.onCreate(savedInstanceState);
        initView();
        bindClickListeners();
        parseIntentData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 初始化视图和数据绑定
     */
    private void initView() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_layout_transferdoc);
        mViewPager = findViewById(R.id.vp_data);

        setupInputListeners();
    }

    /**
     * 绑定点击事件监听器
     */
    private void bindClickListeners() {
        binding.textView6.setOnClickListener(this);
        binding.textView7.setOnClickListener(this);
        binding.imageView2.setOnClickListener(this);
        binding.linearLayout2.setOnClickListener(this);
        binding.linearLayout3.setOnClickListener(this);
        binding.textView.setOnClickListener(this);
        binding.textView2.setOnClickListener(this);
        binding.view.setOnClickListener(this);
        binding.imageView3.setOnClickListener(this);
        binding.button.setOnClickListener(this);
    }

    /**
     * 解析传入的Intent数据
     */
    private void parseIntentData() {
        // 解析文件状态
        if (getIntent().hasExtra("file_status")) {
            // The default of 2 applies only if the extra vanishes between the check and the read.
            fileStatus = getIntent().getIntExtra("file_status", 2);
        }

        // 解析录音信息
        Intent intent = getIntent();
        if (intent != null) {
            // The recording arrives as a Serializable under audio_info; its remark name fills both
            // the edit box and the title text.
            info = (RecordInfo) intent.getExtras().getSerializable("audio_info");
            audioPath = info.getPath();
            AppLogger.info(tag,"playPaht:" + audioPath);
            binding.editText.setText(info.getRemarkName());
            binding.textView3.setText(info.getRemarkName());
            // getStringExtra returns null when the docid extra is absent, so docId can end up null
            // here.
            docId = intent.getStringExtra("docid");
        }

        // 处理文件状态
        if (!isReturning) {
            // This overrides any file_status extra, so the following test always sees 2 and shows
            // the finished layout, the first tab and the result pager.
            fileStatus = 2;
            updateFileStatus();

            if (fileStatus == 1 || fileStatus == 2) {
                fileStatus = 2;
                updateFileStatus();
                selectTab(1);
                setupViewPager();
            } else if (fileStatus == 0) {
                if (intent.hasExtra("needupload")) {
                    goToUpload();
                }
            }
        } else {
            // Only the tab is selected here; no pager is set up on this path.
            selectTab(1);
        }

        // 初始化错误信息映射
        initErrorMessages();
    }

    /**
     * 更新文件状态视图
     */
    private void updateFileStatus() {
        // 0 shows the start button with the first tip, 1 shows a refresh button with the second
        // tip, 2 hides the button and shows the finished views; any other value leaves the views
        // as they are.
        switch (fileStatus) {
            case 1:
                binding.imageView.setVisibility(View.VISIBLE);
                binding.imageView3.setVisibility(View.GONE);
                binding.button.setVisibility(View.VISIBLE);
                binding.button.setText(ResourceUtils.getString(R.string.transfer_refresh));
                binding.textView8.setVisibility(View.VISIBLE);
                binding.textView8.setText(ResourceUtils.getString(R.string.transferdoc_tips2));
                binding.linearLayout4.setVisibility(View.GONE);
                break;
            case 2:
                binding.imageView.setVisibility(View.VISIBLE);
                binding.imageView3.setVisibility(View.VISIBLE);
                binding.button.setVisibility(View.GONE);
                binding.textView8.setVisibility(View.GONE);
                binding.linearLayout4.setVisibility(View.VISIBLE);
                break;
            case 0:
                binding.imageView.setVisibility(View.GONE);
                binding.imageView3.setVisibility(View.GONE);
                binding.button.setText(ResourceUtils.getString(R.string.transfer));
                binding.button.setVisibility(View.VISIBLE);
                binding.textView8.setVisibility(View.VISIBLE);
                binding.textView8.setText(ResourceUtils.getString(R.string.transferdoc_tips1));
                binding.linearLayout4.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 加载本地文档状态（不触发上传）
     */
    private void loadLocalDocStatus() {
        // A local folder named after the recording's file id and the user id marks a document that
        // was already uploaded.
        if (info != null) {
            if (FileUtils4.isDirExists(info
                    .getFileId(), AccountManager.getInstance().getmUserid())) {
                fileStatus = 1;
                File path = FileUtils4.getFirstFileIn(info
                        .getFileId(), AccountManager.getInstance().getmUserid());
                if (path != null && path.exists()) {
                    // The first file's name must contain a hyphen: the part before it is the docId
                    // and the part after it is the text count, so "D42-350" gives "D42" and "350".
                    docId = path.getName().split("-")[0];
                    textCount = path.getName().split("-")[1];
                    AppLogger.error("docid:" + docId, "textcount:" + textCount);
                    fileStatus = 1;
                    // The request is asynchronous, so fileStatus stays 1 until handleDocStatus
                    // sees status 2.
                    requestDocStatus(docId);
                } else {
                    fileStatus = 0;
                }
            } else { // 无
                fileStatus = 0;
            }
        }
        // This runs before any reply arrives, so it shows the in-progress or not-started layout
        // first.
        updateFileStatus();
    }

    /**
     * 加载本地文档状态，本地无则跳转上传
     */
    private void loadLocalDocStatusOrUpload() {
        // Same as loadLocalDocStatus, except that a missing folder also opens the upload screen.
        if (info != null) {
            if (FileUtils4.isDirExists(info
                    .getFileId(), AccountManager.getInstance().getmUserid())) {
                fileStatus = 1;
                File path = FileUtils4.getFirstFileIn(info
                        .getFileId(), AccountManager.getInstance().getmUserid());
                if (path != null && path.exists()) {
                    docId = path.getName().split("-")[0];
                    textCount = path.getName().split("-")[1];
                    AppLogger.error("docid:" + docId, "textcount:" + textCount);
                    fileStatus = 1;
                    requestDocStatus(docId);
                } else {
                    fileStatus = 0;
                }
            } else { // 无
                fileStatus = 0;
                goToUpload();
            }
        }
        updateFileStatus();
    }

    /**
     * Index 1 selects the first tab and its underline; every other index selects the second.
     */
    private void selectTab(int index) {
        binding.textView6.setSelected(index == 1);
        binding.textView7.setSelected(index != 1);
        binding.view2.setVisibility(index == 1 ? View.VISIBLE : View.INVISIBLE);
        binding.view3.setVisibility(index == 1 ? View.INVISIBLE : View.VISIBLE);
    }

    private void initErrorMessages() {
        errorMessages.put("200001", "数据库查询异常");
        errorMessages.put("200002", "请求参数空异常");
        errorMessages.put("200003", "请求参数类型异常");
        errorMessages.put("200004", "参数异常");
        errorMessages.put("300001", "翻译类型异常");
        errorMessages.put("300002", "翻译引擎调用异常");
        errorMessages.put("301001", "文档空异常");
        errorMessages.put("301002", "文档状态异常");
        errorMessages.put("301003", "文档解析异常");
        errorMessages.put("301004", "文档计数异常");
        errorMessages.put("301005", "文档翻译异常");
        errorMessages.put("301011", "文档字数超出限制");
        errorMessages.put("301021", "翻译段落分割异常");
        errorMessages.put("301022", "翻译段落组装异常");
        errorMessages.put("302001", "文本字数超出限制");
        errorMessages.put("303001", "文件空异常");
        errorMessages.put("303002", "文件格式类型不支持");
        errorMessages.put("303003", "文件大小超过限制");
        errorMessages.put("303004", "文件缓存异常");
        errorMessages.put("400001", "云存储上传异常");
        errorMessages.put("400002", "云存储下载异常");
        errorMessages.put("401001", "MQ发送异常");
        errorMessages.put("402001", "字节转换异常");
    }

    /**
     * Passed to UserSessionHelper.checkLogin as the callback, so after login the local state is
     * reloaded and, if nothing is stored, the upload screen opens.
     */
    private void onLoginSucceeded() {
        loadLocalDocStatusOrUpload();
    }

    /**
     * 设置输入框监听器,限制输入位数
     */
    private void setupInputListeners() {
        CustomEditText editInput = binding.editText;
        editInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action saves the name, but returning true consumes every action,
                // so the keyboard's default handling never runs here.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    saveRemarkName();
                }
                return true;
            }
        });
        // Caps the name at 16 characters; the length check in onTextChanged is a second guard for
        // the same limit.
        editInput.setMaxFilters(16);
        editInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // For text longer than 16, the save control keeps its previous state.
                if (charSequence.length() > 16) {
                    return;
                }
                // An empty name disables the save control and greys its text, so a blank name
                // cannot be saved from it.
                if (TextUtils.isEmpty(charSequence)) {
                    binding.textView2.setEnabled(false);
                    binding.textView2.setTextColor(Color.parseColor("#acb2c0"));
                } else {
                    binding.textView2.setEnabled(true);
                    binding.textView2.setTextColor(Color.parseColor("#333333"));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * 初始化结果页
     */
    private void setupViewPager() {
        // Mode 2 is passed to the fragment along with the current docId and recording, so docId
        // must already be set.
        mList.add(new TransSuperViewFragment(docId, info, 2));
        mAdapter = new FragmentListAdapter(getSupportFragmentManager());
        mAdapter.setFragments(mList);
        binding.viewPager.setAdapter(mAdapter);
        binding.viewPager.setOffscreenPageLimit(1);
    }

    @Override
    protected void onMessage(Message message) {
        // This starts the callback-based request, whose success handler can post MSG_REFRESH
        // again; each poll therefore schedules the next until fileStatus is 2.
        if (message.what == MSG_REFRESH) {
            requestDocStatusWithCallback(docId);
        }
        super.onMessage(message);
    }

    @Override
    public void onBackPressed() {
        // With a 0 ms delay the navigation runs after the current event finishes.
        // super.onBackPressed is never called; the activity finishes itself after starting the
        // status screen.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // The status screen receives file_status 2 and the current docId. audio_type is
                // the recording's origin turned into a string.
                Intent intent = new Intent(TransferDocOtherActivity.this, TransferDocStatuActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("audio_info", info);
                intent.putExtra("audio_type", info.getOrigin() + "");
                intent.putExtra("file_status", 2);
                intent.putExtra("docid", docId);
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
            }
        }, 0);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_select1) {
            selectTab(1);
        } else if (view.getId() == R.id.tv_select2) {
            selectTab(2);
        } else if (view.getId() == R.id.include_head_retrun) {
            onBackPressed();
        } else if (view.getId() == R.id.clearLL) {
            // Resets the edit box to the saved name without leaving edit mode.
            binding.editText.setText(info.getRemarkName());
        } else if (view.getId() == R.id.editNameLL) {
            setEditMode(true);
        } else if (view.getId() == R.id.cancel) {
            setEditMode(false);
        } else if (view.getId() == R.id.saveName) {
            saveRemarkName();
        } else if (view.getId() == R.id.halfblack) {
            // Forwards the overlay tap to the same view whose enabled state onTextChanged toggles.
            binding.textView2.performClick();
        } else if (view.getId() == R.id.share) {
            shareDoc();
        } else if (view.getId() == R.id.btn_apply) { // 0.本地无，跳转去选中去转写, 1.转写中,点击刷新
            // A user who is not logged in goes through the login check first; onLoginSucceeded
            // then loads local state and uploads only if nothing is stored. When fileStatus is 2,
            // the button does nothing.
            if (fileStatus == 0) {
                if (AccountManager.getInstance().isLogin()) {
                    goToUpload();
                } else {
                    UserSessionHelper ash = new UserSessionHelper();
                    ash.checkLogin(this, this::onLoginSucceeded);
                }
            } else if (fileStatus == 1) {
                requestDocStatus(docId);
            }
        }
    }

    /**
     * 跳转选择页面
     */
    private void goToUpload() {
        Intent intent = new Intent(this, TranslateUploadActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("audio_info", info);
        intent.putExtras(bundle);
        // Request code 1009 pairs with the 1009 result handled in onActivityResult.
        startActivityForResult(intent, 1009);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A 1003/1007 result may reopen the upload screen when no local folder exists.
        if (requestCode == 1003 && resultCode == 1007) {
            loadLocalDocStatusOrUpload();
        }
        // After the upload screen returns 1009, the version that never calls goToUpload is used,
        // so that screen does not reopen in a loop.
        if (requestCode == 1009 && resultCode == 1009) {
            loadLocalDocStatus();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void saveRemarkName() {
        String remarkName = binding.editText.getText().toString();
        // An empty name is not saved; leaving edit mode puts the stored name back in the box.
        if (StringUtils.isEmpty(remarkName)) {
            setEditMode(false);
            return;
        }

        // Starts true so that an unchanged name skips the store but still closes edit mode.
        boolean saveSuccess = true;

        // 保存备注名, 和录音原文件名不一致才进行备注名保存
        if (!remarkName.equals(info.getRemarkName())) {
            // 检验文件名是否重复，若重复，提示
            if (!CollectionUtils.isEmpty(RecordManager.getInstance().queryRecordsWithLimit(remarkName, 2))) {
                // A duplicate name keeps the user in edit mode with the typed text, after a toast.
                ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.file_name_exit), 0).show();
                return;
            }

            // 修改录音文件的备注名
            saveSuccess = RecordManager.getInstance().updateColumn(
                    info.getFileId(), "remark_name", remarkName);
        }

        // If updateColumn fails, nothing changes on screen and edit mode stays open.
        if (saveSuccess) {
            info.setRemarkName(remarkName);
            binding.textView3.setText(remarkName);
            setEditMode(false);
        }
    }

    private void requestDocStatus(String docId) {
        // Uses request code 55003, which onOperationResult routes to handleDocStatus.
        requestNet(55003, true, docId);
    }

    @Override
    public void onOperationResult(int status, OperationResult result, int requestCode) {
        // Any other request code is ignored.
        switch (requestCode) {
            case 55003:
                handleDocStatus((DocStatusVo) result);
                break;
            default:
                break;
        }
    }

    private void handleDocStatus(DocStatusVo value) {
        // The base class gets the result before the status is examined.
        onResultAction(0, value, 0);

        // "000000" is the success return code; any other code is an error reported by the server.
        if (value != null && "000000".equals(value.getRetCode())) {
            if (value.getTranslateStatus() != null) {
                // parseInt throws NumberFormatException if the server sends a non-numeric status.
                int status = Integer.parseInt(value.getTranslateStatus());

                // -1 and -2 only show a dialog (conversion failed, text count too high). Status 2
                // switches to the finished layout. Any other value, such as still in progress,
                // changes nothing, so fileStatus keeps its value.
                switch (status) {
                    case -1:
                        // 提示
                        BaseDialog dialog = new BaseDialog(weakReference, new BaseDialog.DialogListener() {
                            @Override
                            public void onCancel() {
                            }

                            @Override
                            public void onConfirm() {

                            }
                        });
                        dialog.showWithButtons(getString(R.string.translate_fail), getString(R.string.ok_iknow));
                        dialog.setTitle(ResourceUtils.getString(R.string.tips));
                        break;
                    case -2:
                        // 提示
                        BaseDialog overtextdialog = new BaseDialog(weakReference, new BaseDialog.DialogListener() {
                            @Override
                            public void onCancel() {
                            }

                            @Override
                            public void onConfirm() {

                            }
                        });
                        overtextdialog.showWithButtons(getString(R.string.over_textcount), getString(R.string.ok_iknow));
                        overtextdialog.setTitle(ResourceUtils.getString(R.string.tips));
                        break;
                    // Each call appends another fragment to mList before setting a new adapter.
                    case 2:
                        fileStatus = 2;
                        updateFileStatus();
                        selectTab(1);
                        setupViewPager();
                        break;
                    default:
                        break;
                }
            }
        } else if (value != null) {
            // For an error, a toast shows the server's description, but only when the code is one
            // of the keys from initErrorMessages; unknown codes stay silent.
            String retCode = value.getRetCode();
            String errorDesc = value.getDesc();
            if (errorMessages.containsKey(retCode)) {
                ToastUtil.makeCustomToast(errorDesc, 0).show();
            }
        }
    }

    private void requestDocStatusWithCallback(String docId) {
        // Every callback moves its work onto the UI thread, because the handlers touch views and
        // activity fields.
        requestNet(55003, true, docId, new NetCallback<DocStatusVo>(DocStatusVo.class) {

            @Override
            public void onFailure(String code, String msg) {
                // Failures and list results post empty runnables, so they change nothing and stop
                // the polling.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }

            @Override
            public void onListSuccess(ArrayList<DocStatusVo> list) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }

            @Override
            public void onRawResult(String depiction) {
            }

            @Override
            public void onResult(int what, OperationResult result, int requestState) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onResultAction(what, result, requestState);
                    }
                });
            }

            @Override
            public void onSuccess(DocStatusVo t) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        handleDocStatus(t);
                        // After handleDocStatus, fileStatus is 2 only if the server reported
                        // status 2; otherwise another poll runs in 5000 ms through MSG_REFRESH and
                        // onMessage.
                        if (fileStatus != 2) {
                            // 5秒后进行刷新
                            mHandler.sendEmptyMessageDelayed(MSG_REFRESH, 5 * 1000);
                        }
                    }

                });
            }
        });
    }

    private void shareDoc() {
        // Sharing needs both the recording and a non-empty path; the dialog gets docId, which may
        // still be empty or null.
        if (StringUtils.isEmpty(audioPath) || info == null) {
            return;
        }
        new ShareDocDialog(this, R.style.MyDialog, docId, info).show();
    }

    // 设置文本修改
    private void setEditMode(boolean edit) {
        // Whichever way the mode changes, the box is refilled with the stored name and the cursor
        // moved to its end. Entering edit mode starts from the saved name, and leaving it discards
        // unsaved typing.
        if (info != null) {
            String remarkName = info.getRemarkName();
            binding.editText.setText(remarkName);
            CustomEditText editInput = binding.editText;
            editInput.setSelection(editInput.getText().length());
        }
        // Edit mode shows the overlay and the editing row, hides the title row and opens the
        // keyboard; leaving does the opposite.
        if (edit) {
            binding.view.setVisibility(View.VISIBLE);
            binding.relativeLayout.setVisibility(View.GONE);
            binding.linearLayout5.setVisibility(View.VISIBLE);
            toggleSoftKeyboard(edit);
        } else {
            toggleSoftKeyboard(false);
            binding.view.setVisibility(View.GONE);
            binding.relativeLayout.setVisibility(View.VISIBLE);
            binding.linearLayout5.setVisibility(View.GONE);
        }

    }

    /**
     * 设置软键盘显示与隐藏
     */
    private void toggleSoftKeyboard(boolean show) {
        try {
            if (show) {
                // The edit box needs focus before showSoftInput, since the keyboard attaches to
                // the focused view.
                binding.editText.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(binding.editText, InputMethodManager.SHOW_FORCED);
            } else {
                // The keyboard is hidden only while the edit box is visible. Any exception from
                // either path is logged and otherwise ignored.
                if (binding.editText.getVisibility() == View.VISIBLE) {
                    KeyboardUtils.hideKeyboardByAppContext(binding.editText);
                }
            }
        } catch (Exception e) {
            AppLogger.error("inputsoft --", "", e);
        }
    }
}
