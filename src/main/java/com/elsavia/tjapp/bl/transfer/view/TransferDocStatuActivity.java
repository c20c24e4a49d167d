/*
 * Shows one document's translation status and, once translation is done, a preview of the result.
 * onCreate builds the binding, wires clicks and then reads the RecordInfo, the starting status and
 * an optional doc id from the launching Intent. fileStatus (0, 1 or 2) drives which buttons and
 * tips updateButtons shows. Status checks derive docId from a file in a per-user folder and send
 * request 55003. The reply arrives in onOperationResult and goes to handleDocStatus, which shows
 * the preview, shows a failure, or queues a 5-second repoll that onMessage turns into a new
 * request. The main button opens the upload page, re-queries, or moves on to the next screen,
 * depending on fileStatus.
 */
package com.elsavia.tjapp.bl.transfer.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.callback3.OperationResult;
import app.databinding.FileViewerBinding;
import app.home.adapter.FragmentListAdapter;
import log.AppLogger;

import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.translate.view.TranslateUploadActivity;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.response.DocStatusVo;
import com.elsavia.tjapp.entity.response.RecordInfo;
import com.elsavia.tjapp.utils.KeyboardUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.CollectionUtils;
import com.elsavia.tjapp.utils.UserSessionHelper;
import com.elsavia.tjapp.utils.system.FileUtils4;
import com.elsavia.tjapp.utils.system.StringUtils2;
import com.elsavia.tjapp.utils.ui.BaseDialog;
import com.elsavia.tjapp.utils.ui.ShareDocDialog;
import com.elsavia.tjapp.utils.ui.ToastUtil;
import com.zalnora.x5web.SuperFileView2;
import com.zalnora.x5web.TLog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.data2.RecordManager;

/**
 * 预览
 */
public class TransferDocStatuActivity extends BaseActivity implements
        View.OnClickListener {
    private final String TAG = "TransferDocStatuActivity";
    private RecordInfo recordInfo = null;

    /**
     * Copied from the record's path. Besides logging, it only gates sharing: a blank path makes
     * showShareDialog return without showing anything.
     */
    private String playPath = "";
    private int fileStatus = 0;//0 未发起翻译，1 翻译中，2 完成后
    private List<Fragment> fragments = new ArrayList<Fragment>();
    private String sourceText = "";
    private String lastStatusText = "";
    /**
     * Comes from the "docid" extra or from the name of the local marker file. It is sent with each
     * status request and passed to the preview fragment, the share dialog and the next activity.
     */
    private String docId = "";
    /**
     * The second dash-separated part of the marker file name; it is only logged.
     */
    private String textCount = "";
    /**
     * Filled by initErrorMessages. handleDocStatus only checks whether a return code is a key
     * here; the mapped text is never shown.
     */
    private Map<String, String> errorMessages=new HashMap<>();
    private final int colorLimit = 44;
    /**
     * Message code (what) for the delayed status poll. handleDocStatus clears and re-posts it, and
     * onMessage matches it.
     */
    private final int STATUSPOLLMESSAGE = 22;

    /**
     * Stays null until setupPages runs, and setupPages uses that to build the pages only once.
     */
    private FragmentListAdapter pagerAdapter;
    /**
     * Looked up by id separately from binding.viewPager. The page-change listener is attached
     * through this reference.
     */
    private ViewPager viewPager;

    private FileViewerBinding binding;
    /**
     * Set only when status 0 starts with the "needupload" extra. onActivityResult then closes this
     * screen if the upload page returns any result code other than 1009.
     */
    private boolean needUpload = false;//是否需要上传，进入这个页面后是否需要上传

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initView creates the binding, which both later calls use.
        super.onCreate(savedInstanceState);
        initView();
        initListeners();
        initDisplay();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        // Inflates the layout and returns the binding. Every other method reaches its views
        // through this field.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_layout_transferdoc);
        viewPager = findViewById(R.id.vp_data);
        // Sets up the name editor's listeners; initListeners (plural) handles the click listeners.
        initListener();
    }

    private void initListeners() {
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

    private void initDisplay(){
        Intent intent = getIntent();
        if (intent != null) {
            // Without this extra the status stays 0 (not started).
            if (getIntent().hasExtra("file_status")) {//文件翻译状态
                fileStatus = getIntent().getIntExtra("file_status", 0);
            }
            // Callers must pass a RecordInfo under "audio_info", because the next lines
            // dereference it without a check.
            recordInfo = (RecordInfo) intent.getExtras().getSerializable(
                    "audio_info");
            playPath = recordInfo.getPath();
            AppLogger.info(TAG, "playPaht:" + playPath);
            binding.editText.setText(recordInfo.getRemarkName());
            binding.textView3.setText(recordInfo.getRemarkName());
            if(intent.hasExtra("docid")) {
                docId = intent.getStringExtra("docid");
            }
        }
        // Draws the buttons for the incoming status first. In status 1, checkDocStatus may lower
        // the status to 0 and redraw.
        updateButtons();
        if (fileStatus == 1) {

            checkDocStatus();
        } else if (fileStatus == 0) {
            // The upload page opens immediately only when the launcher asked for it; otherwise the
            // user starts it with the main button.
            if(intent.hasExtra("needupload")){
                needUpload = true;
                openUploadPage();
            }

        } else if (fileStatus == 2) {
            // A finished document goes straight to the preview, with the first tab selected.
            updateButtons();
            setupPages();
            updateTabs(1);
        }
        initErrorMessages();
    }

    /**
     * Maps server return codes to message texts. Only the key set is consulted.
     */
    private void initErrorMessages(){
        errorMessages.put("200001","数据库查询异常");
        errorMessages.put("200002","请求参数空异常");
        errorMessages.put("200003","请求参数类型异常");
        errorMessages.put("200004","参数异常");
        errorMessages.put("300001","翻译类型异常");
        errorMessages.put("300002","翻译引擎调用异常");
        errorMessages.put("301001","文档空异常");
        errorMessages.put("301002","文档状态异常");
        errorMessages.put("301003","文档解析异常");
        errorMessages.put("301004","文档计数异常");
        errorMessages.put("301005","文档翻译异常");
        errorMessages.put("301011","文档字数超出限制");
        errorMessages.put("301021","翻译段落分割异常");
        errorMessages.put("301022","翻译段落组装异常");
        errorMessages.put("302001","文本字数超出限制");
        errorMessages.put("303001","文件空异常");
        errorMessages.put("303002","文件格式类型不支持");
        errorMessages.put("303003","文件大小超过限制");
        errorMessages.put("303004","文件缓存异常");
        errorMessages.put("400001","云存储上传异常");
        errorMessages.put("400002","云存储下载异常");
        errorMessages.put("401001","MQ发送异常");
        errorMessages.put("402001","字节转换异常");
    }

    private void initListener() {
        binding.editText
                .setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId,
                                                  KeyEvent event) {
                        // Only DONE saves the name. Returning true for every action consumes it,
                        // so the keyboard's default action handling does not run.
                        switch (actionId) {
                            case EditorInfo.IME_ACTION_DONE:
                                saveRemarkName();
                                break;
                        }
                        return true;
                    }
                });
        binding.editText.setMaxFilters(16);
        binding.editText.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Past 16 characters, the enabled state and colour of textView2 stay as they were.
                if (s.length() > 16) {
                    return;
                }
                // An empty name disables textView2 and greys it out; any text re-enables it in
                // dark grey.
                if (TextUtils.isEmpty(s)) {
                    binding.textView2.setEnabled(false);
                    binding.textView2.setTextColor(Color.parseColor("#acb2c0"));
                } else {
                    binding.textView2.setEnabled(true);
                    binding.textView2.setTextColor(Color.parseColor("#333333"));
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });

    }

    private void setupPages() {
        // Repeated "finished" replies would otherwise add a second fragment to the list.
        if (pagerAdapter != null) {
            return;
        }
        // The preview fragment receives the doc id, the record and the value 1.
        fragments.add(new TransSuperViewFragment(docId, recordInfo, 1));
        pagerAdapter = new FragmentListAdapter(getSupportFragmentManager());
        pagerAdapter.setFragments(fragments);
        binding.viewPager.setAdapter(pagerAdapter);
        binding.viewPager.setOffscreenPageLimit(1);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tabs in step with paging: page 0 selects tab 1, and any other page
                // selects tab 2.
                if (position==0) {
                    updateTabs(1);
                } else updateTabs(2);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 查看是否已经发起过翻译
     */
    private void checkDocStatus() {
        // A translation counts as started only if a per-user folder for this file id exists and
        // contains a file. Otherwise the status drops to 0.
        if (recordInfo != null) {
            if (!FileUtils4.isDirExists(recordInfo
                    .getFileId(), AccountManager.getInstance().getmUserid())) {
                fileStatus = 0;
            } else {
                // Provisional; it is lowered to 0 below if no usable file is found.
                fileStatus = 1;
                File mFile = FileUtils4.getFirstFileIn(recordInfo
                        .getFileId(), AccountManager.getInstance().getmUserid());
                if (mFile == null || !mFile.exists()) {
                    fileStatus = 0;
                } else {
                    // The file name is split on "-": a name "abc-1200" gives docId "abc" and
                    // textCount "1200". A name without "-" makes index 1 throw
                    // ArrayIndexOutOfBoundsException.
                    docId = mFile.getName().split("-")[0];
                    textCount = mFile.getName().split("-")[1];
                    AppLogger.error("docId:"+docId,"textCount:"+textCount);
                    fileStatus = 1;
                    requestDocStatus(docId);
                }
            }

        }
        // Redraws, because the status may have changed above.
        updateButtons();
    }

    /**
     * 查看是否已经发起过翻译，未发起则打开上传界面
     */
    private void refreshDocStatus() {
        // Same lookup as checkDocStatus, except that a missing folder also opens the upload page.
        // A folder with no file only sets status 0.
        if (recordInfo != null) {
            if (!FileUtils4.isDirExists(recordInfo
                    .getFileId(), AccountManager.getInstance().getmUserid())) {
                fileStatus = 0;
                //需要重新上传翻译文件
                openUploadPage();
            } else {
                fileStatus = 1;
                File mFile = FileUtils4.getFirstFileIn(recordInfo
                        .getFileId(), AccountManager.getInstance().getmUserid());
                if (mFile == null || !mFile.exists()) {
                    fileStatus = 0;
                } else {
                    docId = mFile.getName().split("-")[0];
                    textCount = mFile.getName().split("-")[1];
                    AppLogger.error("docId:"+docId,"textCount:"+textCount);
                    fileStatus = 1;
                    requestDocStatus(docId);
                }
            }

        }
        updateButtons();
    }

    private void updateTabs(int state) {
        // A state of 1 selects the first tab and its underline (view2); any other value selects
        // the second tab and view3.
        binding.textView6.setSelected(state == 1);
        binding.textView7.setSelected(state != 1);
        binding.view2.setVisibility(state == 1 ? View.VISIBLE : View.INVISIBLE);
        binding.view3.setVisibility(state == 1 ? View.INVISIBLE : View.VISIBLE);
    }

    private void updateButtons() {
        // Values other than 0, 1 and 2 leave every view as it is.
        switch (fileStatus) {
            case 0:
                binding.imageView.setVisibility(View.GONE);
                binding.imageView3.setVisibility(View.GONE);
                binding.button.setText(ResourceUtils.getString(R.string.transfer));
                binding.button.setVisibility(View.VISIBLE);
                binding.textView8.setVisibility(View.VISIBLE);
                binding.textView8.setText(ResourceUtils.getString(R.string.transferdoc_tips1));
                binding.textView4.setVisibility(View.GONE);
                binding.textView5.setVisibility(View.GONE);
                binding.linearLayout4.setVisibility(View.GONE);

                break;
            case 1:
                binding.imageView.setVisibility(View.VISIBLE);
                binding.imageView3.setVisibility(View.GONE);
                binding.button.setVisibility(View.VISIBLE);
                binding.button.setText(ResourceUtils.getString(R.string.transfer_refresh));
                binding.textView8.setVisibility(View.VISIBLE);
                binding.textView8.setText(ResourceUtils.getString(R.string.transferdoc_tips2));
                binding.textView4.setVisibility(View.VISIBLE);
                binding.textView5.setVisibility(View.VISIBLE);
                binding.linearLayout4.setVisibility(View.GONE);
                break;
            case 2:
                binding.imageView.setVisibility(View.VISIBLE);
                binding.imageView3.setVisibility(View.VISIBLE);
                binding.button.setVisibility(View.VISIBLE);
                binding.button.setText(ResourceUtils.getString(R.string.transfer_gowatch));
                binding.textView8.setVisibility(View.GONE);
                binding.textView4.setVisibility(View.GONE);
                binding.textView5.setVisibility(View.GONE);
                binding.linearLayout4.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onOperationResult(int type, OperationResult result, int requestId) {
        // Only the status request (id 55003) is handled, and its result is cast to DocStatusVo.
        switch (requestId) {
            case 55003:
                DocStatusVo docStatusVo = (DocStatusVo) result;
                handleDocStatus(docStatusVo);

                break;

        }
    }

    private void handleDocStatus(DocStatusVo docStatusVo) {
        // The reply goes to the base class's onResultAction before any check, even when it is
        // null.
        onResultAction(0, docStatusVo, 0);
        if (docStatusVo != null) {
            // "000000" is the success code. Any other code goes to the error branch below.
            if ("000000".equals(docStatusVo.getRetCode())) {
                if (docStatusVo.getTranslateStatus() != null) {
                    // translateStatus must be numeric, because a non-number makes parseInt throw
                    // NumberFormatException.
                    int docStatus = Integer.parseInt(docStatusVo.getTranslateStatus());
                    switch (docStatus) {
                        // -2 shows a one-button tip dialog with the over_textcount message; both
                        // callbacks do nothing.
                        case -2:
                            BaseDialog fdialog = new BaseDialog(weakReference, new BaseDialog.DialogListener() {
                                @Override
                                public void onConfirm() {
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                            fdialog.showWithButtons(getString(R.string.over_textcount), getString(R.string.ok_iknow));
                            fdialog.setTitle(ResourceUtils.getString(R.string.tips));
                            break;
                        // -1 shows the failure tip and disables the main button, so it cannot be
                        // pressed again on this screen.
                        case -1:
                            binding.textView8.setText(ResourceUtils.getString(R.string.translate_fail_tips));
                            binding.button.setEnabled(false);
                            binding.button.setBackgroundResource(R.color.import_btn_enable);
                            break;
                        // 2 switches to the finished layout and builds the preview pages.
                        case 2:
                            fileStatus = 2;
                            updateButtons();
                            setupPages();
                            updateTabs(1);
                            break;
                        case 1:
                            // 1 means still translating. Any pending poll is removed before a new
                            // one is posted 5000 ms later, so at most one poll is queued. Other
                            // values do nothing.
                            if (mHandler.hasMessages(STATUSPOLLMESSAGE)) {
                                mHandler.removeMessages(STATUSPOLLMESSAGE);
                            }
                            mHandler.sendEmptyMessageDelayed(STATUSPOLLMESSAGE, 5 * 1000);
                            break;
                    }
                }
            }else{
                if(docStatusVo != null){
                    String retcode = docStatusVo.getRetCode();
                    String desc = docStatusVo.getDesc();
                    // A toast appears only for return codes listed in errorMessages, and it shows
                    // the server's desc text.
                    if(errorMessages.containsKey(retcode)){
                        ToastUtil.makeCustomToast(desc,Toast.LENGTH_SHORT).show();
                    }

                }
            }


        }
    }

    private void saveRemarkName() {
        String strNewName = binding.editText.getText().toString();
        // A blank name leaves edit mode without saving; setEditMode puts the stored name back in
        // the field.
        if(StringUtils2.isBlank(strNewName)){
            setEditMode(false);
            return;
        }
        boolean success = true;
        // An unchanged name skips the database and just closes edit mode.
        if (!strNewName.equals(recordInfo.getRemarkName())) {
            // Looks up at most two records matching the new name. Any hit shows a toast and keeps
            // edit mode open.
            List<RecordInfo> listNames = RecordManager.getInstance().queryRecordsWithLimit(strNewName, 2);
            if (!CollectionUtils.isListEmpty(listNames)) {
                ToastUtil.makeOrderSuccessToast(ResourceUtils.getString(R.string.file_name_exit), Toast.LENGTH_SHORT).show();
                return;
            }
            success = RecordManager.getInstance().updateColumn(
                    recordInfo.getFileId(), "remark_name",
                    strNewName);
        }
        // The record and the title change only when the database update reports success; otherwise
        // edit mode stays open.
        if (success) {
            recordInfo.setRemarkName(strNewName);
            binding.textView3.setText(strNewName);
            setEditMode(false);
        }
    }

    private void requestDocStatus(String docId) {
        // Request id 55003 is the one onOperationResult dispatches to handleDocStatus.
        requestNet(55003, true, docId);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_select1) {
            updateTabs(1);
        } else if (v.getId() == R.id.tv_select2) {
            updateTabs(2);
        } else if (v.getId() == R.id.include_head_retrun) {
            this.finish();
        } else if (v.getId() == R.id.clearLL) {
            // Resets the field to the saved name without leaving edit mode.
            binding.editText.setText(recordInfo.getRemarkName());
        } else if (v.getId() == R.id.editNameLL) {
            setEditMode(true);
        } else if (v.getId() == R.id.cancel) {
            setEditMode(false);
        } else if (v.getId() == R.id.saveName) {
            saveRemarkName();
        } else if (v.getId() == R.id.halfblack) {
            // A tap on the overlay counts as a tap on textView2.
            binding.textView2.performClick();
        } else if(v.getId() == R.id.share){
            showShareDialog();
        } else if (v.getId() == R.id.btn_apply) {
            if (fileStatus == 0) {
                // A logged-out user is sent through the login check, which re-checks the status
                // afterwards (opening upload if no folder exists) instead of opening the upload
                // page directly.
                if (AccountManager.getInstance().isLogin()) {
                    openUploadPage();
                } else {
                    UserSessionHelper userSessionHelper = new UserSessionHelper();
                    userSessionHelper.checkLogin(this, () -> reloadDocStatus());
                }
            } else if (fileStatus == 1) {
                requestDocStatus(docId);
            } else if (fileStatus == 2) {
                //跳转到播放界面
                Intent intent = new Intent(this, TransferDocOtherActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("audio_info", recordInfo);
                intent.putExtra("docid", docId);
                intent.putExtras(bundle);
                // Finishing first removes this screen from the back stack; the startActivity call
                // below still runs.
                this.finish();
                startActivity(intent);
            }
        }
    }

    private void reloadDocStatus() {
        refreshDocStatus();
    }

    private void showShareDialog() {
        if (StringUtils2.isBlank(playPath) || recordInfo == null) {
            return;
        }

        ShareDocDialog mDialog = new ShareDocDialog(TransferDocStatuActivity.this,
                R.style.MyDialog, docId, recordInfo);
        mDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TLog.d("FileDisplayActivity-->onDestroy");
        // Stops the embedded file viewer's display when the screen is destroyed.
        SuperFileView2 mSuperFileView2 = binding.fileView;
        if (mSuperFileView2 != null) {

            mSuperFileView2.onStopDisplay();
        }

    }

    private void setEditMode(boolean flag) {
        // Every mode switch reloads the saved name and moves the cursor to the end, which discards
        // unsaved edits.
        if (recordInfo != null) {
            String remark = recordInfo.getRemarkName();
            binding.editText.setText(remark);
            binding.editText.setSelection(binding.editText.getText().length());
        }
        if (flag) {
            binding.view.setVisibility(View.VISIBLE);
            binding.relativeLayout.setVisibility(View.GONE);
            binding.linearLayout5.setVisibility(View.VISIBLE);
            toggleKeyboard(flag);
        } else {
            toggleKeyboard(false);
            binding.view.setVisibility(View.GONE);
            binding.relativeLayout.setVisibility(View.VISIBLE);
            binding.linearLayout5.setVisibility(View.GONE);
        }
    }

    private void toggleKeyboard(boolean show) {
        try {
            if (show) {
                binding.editText.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                // SHOW_FORCED asks the input method to show the keyboard even though it was not
                // opened by a direct touch.
                inputManager.showSoftInput(binding.editText, InputMethodManager.SHOW_FORCED);

            } else {

                // The keyboard is hidden only while the field is visible.
                if (binding.editText.getVisibility() == View.VISIBLE) {
                    KeyboardUtils.hideKeyboardByAppContext(binding.editText);
                }

            }

        } catch (Exception e) {
            AppLogger.error("inputsoft --", "", e);
        }

    }

    private void openUploadPage() {
        //跳转到上传界面
        Intent intent = new Intent(this, TranslateUploadActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("audio_info", recordInfo);
        intent.putExtras(bundle);

        // Request code 1009 is matched in onActivityResult.
        startActivityForResult(intent, 1009);
    }

    @Override
    protected void onMessage(Message msg) {
        if (msg.what == STATUSPOLLMESSAGE) {
            // The poll sends a request only while the activity exists and is not finishing, so
            // polling stops after finish.
            if (weakReference.get() != null && !weakReference.get().isFinishing()) {
                requestDocStatus(docId);
            }

        }
        super.onMessage(msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result 1007 from request 1003 re-checks the status and may open the upload page again.
        if (requestCode == 1003 && resultCode == 1007) {
            refreshDocStatus();
        }
        // If the upload page was opened automatically and returns without result 1009 (for
        // example, the user backs out), this screen closes as well.
        if (requestCode == 1009 && resultCode != 1009 && needUpload) {
            this.finish();
        }
        // A completed upload (result 1009) re-reads the marker file to get the new docId and
        // starts polling.
        if (requestCode == 1009 && resultCode == 1009) {
            checkDocStatus();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
