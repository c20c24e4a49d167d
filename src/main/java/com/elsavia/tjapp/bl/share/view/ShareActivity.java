/*
 * Shows a bottom-anchored share sheet that takes all of its setup from Intent extras. onCreate
 * copies the extras into fields and only then calls initView. initView inflates the bound layout,
 * relabels and hides rows by shareType, sizes the window and creates the Tencent API object.
 * onClick dispatches on the view id: with shareType 1 the file at sharePath goes through
 * FileShare, otherwise the page described by shareInfo goes through QqShare or WxShare. The
 * activity is also the IUiListener for QQ, so results that come back through onActivityResult end
 * in onComplete, onError or onCancel.
 */
package com.elsavia.tjapp.bl.share.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.config.AppConfig;
import com.elsavia.tjapp.entity.request.ShareInfo;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.system.StringUtils2;
import com.elsavia.tjapp.utils.ui.ToastUtils;

import app.callback3.OperationResult;
import app.databinding.IconGridBinding;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tencent.tauth.IUiListener;
import app.share.FileShare;
import app.share.QqShare;
import app.share.TencentSdkFactory;
import app.share.WxShare;

public class ShareActivity extends BaseActivity implements View.OnClickListener, IUiListener {

    private ShareInfo shareInfo = null;
    /**
     * The value 1 selects file sharing in onClick and the export labels in initView. The value 3
     * and every other value share shareInfo as a web page and differ only in the title text.
     */
    private int shareType = 0;
    private IconGridBinding binding;
    /**
     * Only the value "1", in any case, turns on FileShare reporting before a file action. A null
     * extra counts as not "1".
     */
    private String accountInfo = "0";

    /**
     * When this holds "1", a QQ tap leaves the activity open until onComplete returns result 3.
     * The default "Action", or any other value, finishes right after the tap.
     */
    private String action = "Action";

    /**
     * Turns both ASCII and full-width colons into hyphens for the toast text, so "10:30" becomes
     * "10-30". The name passed to FileShare stays unchanged.
     */
    private String formatFileName(String origin) {
        return origin.replace(":", "-").replace("：", "-");
    }

    private Tencent shareHelper;

    private String sharePath;
    private String audioName;

    /**
     * Compared case-insensitively with ".doc" to choose between the Word and txt export labels.
     */
    private String word = "";

    /**
     * Full screen width, height wrapped to content and bottom gravity make the window sit like a
     * sheet along the lower edge.
     */
    private void setWindowLayout() {
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;//高度自适应内容
        layoutParams.width = display.getWidth();//设置为屏幕宽度
        getWindow().setAttributes(layoutParams);
        getWindow().setGravity(Gravity.BOTTOM);
    }

    private void initView() {
        this.binding = DataBindingUtil.setContentView(this, R.layout.activity_share);

        binding.linearLayout6.setOnClickListener(ShareActivity.this);
        binding.linearLayout4.setOnClickListener(ShareActivity.this);
        binding.linearLayout7.setOnClickListener(ShareActivity.this);
        binding.linearLayout5.setOnClickListener(ShareActivity.this);
        binding.linearLayout2.setOnClickListener(ShareActivity.this);
        binding.linearLayout3.setOnClickListener(ShareActivity.this);
        // File mode shows linearLayout3 and hides linearLayout7 and imageView9. The other two
        // modes show linearLayout7, hide linearLayout3 and differ only in the title.
        if (shareType == 1) {
            if (".doc".equalsIgnoreCase(word)) {
                binding.textView6.setText(ResourceUtils.getString(R.string.export_word));
            } else {
                binding.textView6.setText(ResourceUtils.getString(R.string.export_txt_format));
            }
            binding.linearLayout3.setVisibility(View.VISIBLE);
            binding.linearLayout7.setVisibility(View.GONE);
            binding.imageView9.setVisibility(View.GONE);
            binding.textView2.setText(ResourceUtils.getString(R.string.cancel));
            binding.linearLayout2.setBackgroundColor(Color.WHITE);
            binding.textView2.setTextColor(Color.parseColor("#1E64FF"));
        } else if (shareType == 3) {
            binding.textView6.setText(ResourceUtils.getString(R.string.share));
            binding.linearLayout3.setVisibility(View.GONE);
            binding.linearLayout7.setVisibility(View.VISIBLE);
            binding.linearLayout2.setBackgroundColor(Color.WHITE);
            binding.textView2.setTextColor(Color.parseColor("#1E64FF"));
        } else {
            binding.textView6.setText(ResourceUtils.getString(R.string.export_link_title));
            binding.linearLayout3.setVisibility(View.GONE);
            binding.linearLayout7.setVisibility(View.VISIBLE);
            binding.linearLayout2.setBackgroundColor(Color.WHITE);
            binding.textView2.setTextColor(Color.parseColor("#1E64FF"));
        }

        binding.linearLayout.setOnClickListener(ShareActivity.this);
        setWindowLayout();
        // Created last. shareToQq and shareToQzone skip their work while this is null.
        shareHelper = TencentSdkFactory.createTencentApi(this);
    }


    /**
     * 分享到 qq 空间
     */
    private void shareToQzone() {
        if (shareHelper != null) {
            QqShare.shareDefaultToQq(this,shareHelper,this);
        }
    }

    /**
     * event is 0 for the share_wx item and 1 for share_wx_pyq. The title is sent as the summary
     * and the content as the last argument.
     */
    private void shareWeb(int event) {
        WxShare wxShare = new WxShare();
        String summary = shareInfo.getTitle();
        wxShare.shareWebpageToWx(event, weakReference.get(), shareInfo.getTargetUrl(), summary, shareInfo.getContent());
    }

    /**
     * Sets the report flag from accountInfo, then shows the long toast only when saveFileToDir
     * returns true.
     */
    private void saveLocal() {
        if ("1".equalsIgnoreCase(accountInfo)) {
            FileShare.setReportEnabled(true);
        } else {
            FileShare.setReportEnabled(false);
        }
        if (FileShare.saveFileToDir(weakReference.get(), sharePath, audioName)) {
            ToastUtils.makeCustomToast(
                    getString(R.string.share_success_tips_prefix)
                            + AppConfig.getRelativeSharePath()
                            + formatFileName(audioName), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The report flag is set before each file share so that it follows this activity's
     * accountInfo.
     */
    private void shareQqFile() {
        if ("1".equalsIgnoreCase(accountInfo)) {
            FileShare.setReportEnabled(true);
        } else {
            FileShare.setReportEnabled(false);
        }
        FileShare.shareFileToQq(weakReference.get(), sharePath);
    }

    private void shareWxFile() {
        if ("1".equalsIgnoreCase(accountInfo)) {
            FileShare.setReportEnabled(true);
        } else {
            FileShare.setReportEnabled(false);
        }
        FileShare.shareFileToWx(weakReference.get(), sharePath);
    }

    /**
     * 分享到 QQ
     */
    private void shareToQq() {
        if (shareHelper != null) {
            QqShare.shareWebToQq(this,shareHelper,shareInfo,this);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the slide animations replace the default exit transition.
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
    }

    /**
     * QQ 分享的回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is handed to the Tencent SDK with this activity as listener, which is how
        // the QQ outcome reaches onComplete, onError or onCancel.
        Tencent.onActivityResultData(requestCode, resultCode, data, this);
    }

    @Override
    public void onOperationResult(int requestCode, OperationResult result, int errorCode) {
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.share_qq) {
            if (shareType == 1) {
                shareQqFile();
            } else {
                shareToQq();
            }
            // Only the QQ branch can keep the activity open, waiting for onComplete when action is
            // "1". Every other branch finishes at once.
            if (StringUtils2.isBlank(action) || !action.equals("1")) {
                ShareActivity.this.finish();
            }
        } else if (v.getId() == R.id.share_wx) {
            if (shareType == 1) {
                shareWxFile();
            } else {
                shareWeb(0);
            }
            ShareActivity.this.finish();
        } else if (v.getId() == R.id.share_qq_zone) {
            if (shareType == 1) {
                shareQqFile();
            } else {
                shareToQzone();
            }
            ShareActivity.this.finish();
        } else if (v.getId() == R.id.share_wx_pyq) {
            // This item shares shareInfo as a web page even when shareType is 1.
            shareWeb(1);
            ShareActivity.this.finish();
        } else if (v.getId() == R.id.share_cancel) {
            ShareActivity.this.finish();
        } else if (v.getId() == R.id.share_local) {
            saveLocal();
            ShareActivity.this.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null) {
            // Each extra is read only when present, so absent ones keep the field defaults. This
            // must happen before initView, which reads shareType and word.
            if (intent.hasExtra("share_info")) {
                shareInfo = (ShareInfo) intent.getSerializableExtra("share_info");
            }
            if (intent.hasExtra("share_type")) {
                shareType = intent.getIntExtra("share_type", 0);
            }
            if (intent.hasExtra("share_audioname")) {
                audioName = intent.getStringExtra("share_audioname");
            }

            if (intent.hasExtra("share_path")) {
                sharePath = intent.getStringExtra("share_path");
            }

            if (intent.hasExtra("account_info")) {
                accountInfo = intent.getStringExtra("account_info");
            }

            if (intent.hasExtra("Action")) {
                action = intent.getStringExtra("Action");
            }

            if (intent.hasExtra("word")) {
                word = intent.getStringExtra("word");
            }
        }
        initView();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        // 手指抬起时退出，产生回退的效果

        int action = event.getAction();
        // Compares the local action declared above, which shadows the field of the same name, not
        // the Intent extra. The method returns false in every case.
        if (action == MotionEvent.ACTION_UP) {
            ShareActivity.this.finish();
        }
        return false;
    }

    @Override
    public void onComplete(Object complete) {
        // Sets result code 3 with the launching Intent and finishes, only in the keep-open case.
        // Otherwise onClick has already called finish after the tap.
        if (!StringUtils2.isBlank(action) && action.equals("1")) {
            this.setResult(3, getIntent());
            ShareActivity.this.finish();
        }
    }

    @Override
    public void onWarning(int warn) {

    }

    @Override
    public void onError(UiError error) {
        // Errors and cancels close the sheet whatever action holds.
        ShareActivity.this.finish();
    }

    @Override
    public void onCancel() {
        ShareActivity.this.finish();
    }
}
