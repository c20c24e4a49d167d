/*
 * Bottom-anchored share sheet for a meeting. It reads a ShareInfo from the launching intent and
 * shows its title, the current user's name and a QR code of the target link. From there the user
 * can share the link to QQ or WeChat, copy it, save the picture or send it to chosen attendees.
 * onCreate binds the layout, wires the listeners, sizes the window and creates the Tencent API
 * object, and only then loads the intent data. QQ results come back through onActivityResult into
 * this activity's IUiListener methods. The attendee dialog is created once and filled by a network
 * request; inviteAttendees posts chosen user ids and dismisses that dialog on success.
 */
package com.elsavia.tjapp.bl.share.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.elsavia.cloudmeetingsdk.utils.Logger;
import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.api.ApiService;
import com.elsavia.tjapp.bl.lone.manager.MeetingParamsFactory;
import com.elsavia.tjapp.bl.share.ShareAttendeeDialog;
import com.elsavia.tjapp.bl.share.ShareImageSaver;
import app.callback3.OperationResult;
import app.databinding.ShareQrBinding;
import app.share.QqShare;
import app.share.TencentSdkFactory;
import app.share.WxShare;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.ShareAttendeeBean;
import com.elsavia.tjapp.entity.request.ShareInfo;
import com.elsavia.tjapp.entity.response.BaseEntity;
import com.elsavia.tjapp.net.retrofit.ResponseObserver;
import com.elsavia.tjapp.net.retrofit.RetrofitClient;
import com.elsavia.tjapp.utils.QrCodeUtils;
import com.elsavia.tjapp.utils.text.StringUtils;
import com.elsavia.tjapp.utils.ui.ToastUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.RequestBody;

public class L1ShareActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener,IUiListener {
    /**
     * Null until loadIntentData reads the share_info extra. The views, the QR code and every share
     * path read it, so the launching intent must carry that extra.
     */
    private ShareInfo shareInfo = null;
    /**
     * QR bitmap of the target link, built once in loadIntentData and reused when the picture is
     * saved.
     */
    private Bitmap shareBitmap;
    private ShareQrBinding binding;
    private ShareAttendeeDialog attendeeDialog;
    private Tencent mTencent;
    /**
     * Taken from the Action extra. With the value "1", a QQ share keeps the sheet open until QQ
     * reports success, and onComplete then returns result code 3 to the caller. Any other value,
     * or none, closes the sheet as soon as the QQ share starts.
     */
    private String action ="Action";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AutoSizeUtils.init(getApplication());
        AutoSizeUtils.setDesignWidth(L1ShareActivity.this, 375.0f);
        setContentView(R.layout.activity_share_l1);
        binding = DataBindingUtil.setContentView(L1ShareActivity.this, R.layout.activity_share_l1);
        binding.setLifecycleOwner(this);
        // initListeners also creates the Tencent API object, so it exists before any share button
        // can be tapped.
        initListeners();
        initData();
    }

    private void loadIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("share_info")) {
                shareInfo = (ShareInfo) intent.getSerializableExtra("share_info");
            }
            if (intent.hasExtra("Action")) {
                action = intent.getStringExtra("Action");
            }
        }
        // Requires the share_info extra; without it shareInfo is still null at this point.
        binding.thirdText.setText(shareInfo.getTitle());
        binding.fourthText.setText(AccountManager.getInstance().getmUserName());
        Logger.e("tagshare", shareInfo.toString());
        shareBitmap = QrCodeUtils.createQrBitmap(shareInfo.getTargetUrl());
        binding.thirdImage.setImageBitmap(shareBitmap);
        // The fifth layout is only kept for the host of the meeting.
        if (!shareInfo.getIsHost()) {
            binding.fifthLayout.setVisibility(View.GONE);
        }
    }

    private void initData() {
        loadIntentData();
    }

    public void inviteAttendees(Long[] userIds) {
        // The body carries the chosen user ids and the meeting id. The token from the same factory
        // goes with the request.
        RequestBody body = MeetingParamsFactory.getInstance().buildShareBody(userIds, shareInfo.getMid());
        RetrofitClient.getInstance("https://share-api.example/")
                .create(ApiService.class)
                .shareToAttendees(MeetingParamsFactory.getInstance().getToken(), body)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ResponseObserver<BaseEntity>(weakReference.get(), mHandler) {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(BaseEntity entity) {
                        ToastUtils.makeText("分享成功", Toast.LENGTH_SHORT).show();
                        // Dismissing the dialog also runs the dismiss listener set in
                        // showAttendeeDialog, which shows the fourth layout again.
                        attendeeDialog.dismiss();
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg) {
                        // An empty server message falls back to the generic network-error string.
                        if (TextUtils.isEmpty(errorMsg)) {
                            ToastUtils.makeText(getString(R.string.net_error), Toast.LENGTH_SHORT).show();
                        } else {
                            ToastUtils.makeText(errorMsg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    public void finish() {
        super.finish();
        // Applied after super.finish so every way of closing the sheet slides it out toward the
        // bottom.
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
    }

    private void initListeners() {
        binding.eighthLayout.setOnClickListener(this);
        binding.ninthLayout.setOnClickListener(this);
        binding.sixthLayout.setOnClickListener(this);
        binding.eighthLayout.setOnTouchListener(this);
        binding.ninthLayout.setOnTouchListener(this);
        binding.seventhLayout.setOnClickListener(this);
        binding.fourthImage.setOnClickListener(this);
        binding.fifthLayout.setOnClickListener(this);
        binding.sixthLayout.setBackgroundColor(Color.WHITE);
        binding.firstLayout.setOnClickListener(this);
        setupWindowLayout();
        mTencent = TencentSdkFactory.createTencentApi(L1ShareActivity.this);
    }

    private void setupWindowLayout() {
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // -1 is MATCH_PARENT, so the window fills the height and spans the display width. Bottom
        // gravity anchors it to the lower edge.
        attributes.height = -1;
        attributes.width = defaultDisplay.getWidth();
        getWindow().setAttributes(attributes);
        getWindow().setGravity(Gravity.BOTTOM);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that no child view consumed reach the activity here, and lifting the finger on
        // one closes the sheet.
        super.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                finish();
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.share_qq) {
            shareToQq();
            if(StringUtils.isEmpty(action) || !action.equals("1")){
                finish();
            }
        } else if (v.getId() == R.id.share_wx) {
            shareToWeChat(0);
            finish();
        } else if (v.getId() == R.id.share_cancel) {
            finish();
        } else if (v.getId() == R.id.share_copy) {
            copyShareLink();
            ToastUtils.makeText("链接复制成功！", Toast.LENGTH_SHORT).show();
            finish();
        } else if (v.getId() == R.id.iv_save_pic) {
            checkPermissionAndSavePic();
        } else if (v.getId() == R.id.share_attendee) {
            showAttendeeDialog();

        }
    }

    private void showAttendeeDialog() {
        // The dialog and its attendee request are created only on the first tap. Later taps reshow
        // the same dialog without fetching again.
        if (attendeeDialog == null) {
            attendeeDialog = new ShareAttendeeDialog(L1ShareActivity.this);
            loadAttendees();
        }
        attendeeDialog.showDialog();
        // The fourth layout stays hidden while the dialog is up and comes back through the dismiss
        // listener set below.
        binding.fourthLayout.setVisibility(View.GONE);

        attendeeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                binding.fourthLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    private void loadAttendees() {
        RetrofitClient.getInstance("https://share-api.example/")
                .create(ApiService.class)
                .getShareAttendees(MeetingParamsFactory.getInstance().getToken(), shareInfo.getMid())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ResponseObserver<List<ShareAttendeeBean>>(weakReference.get(), mHandler) {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(List<ShareAttendeeBean> result) {
                        // The list is handed over only while the dialog is showing; a reply that
                        // arrives after it was closed is discarded.
                        if (attendeeDialog.isShowing()) {
                            attendeeDialog.setAttendees(result);
                        }
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg) {
                        if (TextUtils.isEmpty(errorMsg)) {
                            ToastUtils.makeText(getString(R.string.net_error), Toast.LENGTH_SHORT).show();
                        } else {
                            ToastUtils.makeText(errorMsg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void checkPermissionAndSavePic() {
        // Below Android 6.0, storage permission is granted at install, so the picture is saved
        // directly. On newer versions it is requested at runtime under code 104, and saving
        // continues in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 104);
            } else {
                saveSharePicture();
            }
        } else {
            saveSharePicture();
        }
    }

    private void saveSharePicture() {
        ShareImageSaver saver = new ShareImageSaver();
        // Passes the same title, user name and QR bitmap that the sheet displays.
        saver.save(this, shareInfo.getTitle(), AccountManager.getInstance().getmUserName(), shareBitmap);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 104 matches the request made in checkPermissionAndSavePic. A denial, or an empty result
        // from an interrupted request, shows the go-to-settings message instead of saving.
        if (requestCode == 104) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                saveSharePicture();
            } else {
                ToastUtils.makeText(getResources().getString(R.string.go_settoing), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @SuppressLint("NewApi")
    public void copyShareLink() {
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip has no label; only the target link is placed on the clipboard.
        ClipData textCd = ClipData.newPlainText(null, shareInfo.getTargetUrl());
        cmb.setPrimaryClip(textCd);
    }

    private void shareToWeChat(int platform) {
        WxShare helper = new WxShare();
        String title = shareInfo.getTitle();
        helper.shareWebpageToWx(platform, weakReference.get(), shareInfo.getTargetUrl(), title, shareInfo.getContent());
    }

    private void shareToQq() {
        if (mTencent != null) {
            // Nothing happens if the Tencent API object was not created. This activity is passed
            // as the listener that receives the share result.
            QqShare.shareWebToQq(this, mTencent, shareInfo, this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // QQ hands its result back to this activity, so the data is forwarded to the SDK, which
        // then calls onComplete, onError or onCancel.
        Tencent.onActivityResultData(requestCode, resultCode, data, L1ShareActivity.this);
    }

    @Override
    public void onComplete(Object o) {
        // Without action "1" the sheet already closed when the share started, so success does
        // nothing more here.
        if(!StringUtils.isEmpty(action) && action.equals("1")){//分享成功
            setResult(3,getIntent());
            finish();
        }
    }

    @Override
    public void onError(UiError error) {
        // Errors and cancellations close the sheet whatever the action value is.
        finish();
        Logger.e("tagshare","onError:code:" + error.errorCode + ", msg:"
                + error.errorMessage + ", detail:" + error.errorDetail);
    }


    @Override
    public void onCancel() {
        finish();
    }

    @Override
    public void onOperationResult(int i, OperationResult operationResult, int operationItemButton) {

    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the two share buttons get this listener and are dimmed while pressed. Returning
        // false lets their click listeners still receive the tap.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.setAlpha(0.8f);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                v.setAlpha(1.0f);
                break;
            default:
                break;
        }
        return false;
    }
}
