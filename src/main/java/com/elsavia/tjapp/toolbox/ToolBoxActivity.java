/*
 * Runs the toolbox screen, whose OCR entry checks the network, then login, then asks the view
 * model for the current user. The answer comes back through onUserInfoLoaded or onUserInfoError.
 * With remaining OCR uses above zero it starts the camera activity and posts the count as a sticky
 * event. Otherwise it shows one of two dialogs, chosen by whether the role labels contain "S". A
 * cameraOpening flag allows one camera launch until the screen resumes.
 */
package com.elsavia.tjapp.toolbox;

import androidx.appcompat.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.elsavia.tjapp.BaseVMActivity;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.ocr.mvvm.view.CameraActivity;
import com.elsavia.tjapp.databinding.ActivityToolBoxBinding;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.CurrentUserEntity;
import com.elsavia.tjapp.utils.LoginHelper;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.system.NetworkUtils;
import com.elsavia.tjapp.utils.ui.ToastUtils;
import com.elsavia.tjapp.web.ZTVipWebActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import zy.AlertDialogBuilder;
import zy.OcrRemainEvent;
import statusbar.StatusBarUtils;

/**
 * <pre>
 *     desc   : 工具箱
 * </pre>
 */
public class ToolBoxActivity extends BaseVMActivity<ToolBoxViewModel, ActivityToolBoxBinding> implements View.OnClickListener,ToolBoxContract.InvalidFileView{

    /**
     * freeTimesOutDialog is built once and reused; showUserInfoError gets a new dialog on every
     * showSvipTimesOutDialog call.
     */
    private AlertDialog showUserInfoError,freeTimesOutDialog;
    /**
     * Set when the camera activity is started and cleared in onResume, so several user results
     * before returning here open the camera only once.
     */
    private boolean cameraOpening = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tool_box;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(){
        // Attaching this activity as the view is what routes loadCurrentUser results back to
        // onUserInfoLoaded and onUserInfoError.
        viewModel = new ToolBoxViewModel();
        viewModel.attachView(this);

        binding.llBack.setOnClickListener(this);
        binding.lnlOcr.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_back){
            finish();
        }else if (v.getId() == R.id.lnl_ocr){

            // Taps that isFastDoubleClick reports as rapid repeats are dropped before any network
            // check or request.
            if(isFastDoubleClick()){
                return;
            }

            handleOcrClick();
        }
    }

    private void handleOcrClick(){
        // Offline, only a toast is shown; no user request or login flow starts.
        if (!NetworkUtils.isNetworkConnected()) {
            ToastUtils.showToast(ResourceUtils.getString(R.string.net_error));
            return;
        }

        if (AccountManager.getInstance().isLogin()) {

            // 校验剩余免费次数
            if (viewModel != null){
                viewModel.loadCurrentUser();
            }

        } else {
            // After the login flow calls back, the user is reloaded through refreshUserInfoDelayed
            // instead of at once.
            new LoginHelper().startLogin(this, () -> refreshUserInfoDelayed());
        }
    }

    private void refreshUserInfoDelayed() {
        // Runs loadCurrentUser 1000 ms after login returns; viewModel is null-checked again when
        // the delay ends.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (viewModel != null){
                    viewModel.loadCurrentUser();
                }
            }
        },1000);
    }

    @Override
    public void onUserInfoLoaded(CurrentUserEntity entity) {
        // A null entity or missing user info gets the same retry toast as onUserInfoError.
        if (entity != null && entity.getUserInfo() != null) {

            // For example, a remain of 3 opens the camera with 3; a remain of 0 or below shows the
            // plain dialog, or the "S"-role dialog if hasSvipRole is true.
            if (entity.getUserInfo().getOcrRemain() > 0){
                openCamera(entity.getUserInfo().getOcrRemain());
            }else {

                // 余额没有的情况下的异常case
                if (hasSvipRole(entity.getUserInfo().getRoleLabel())) {
                    showSvipTimesOutDialog();
                } else {
                    showFreeTimesOutDialog();
                }

            }
        } else {
            ToastUtils.showToast("相机调取失败，请重试");
        }
    }

    private void showFreeTimesOutDialog() {
        if (freeTimesOutDialog == null) {
            // Created lazily on the first call; later calls show the same instance again.
            freeTimesOutDialog = new AlertDialogBuilder.Builder(this).
                    setMessage(getString(R.string.description_ocr_free_times_out))
                    .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    }).setPositiveButton(getString(R.string.open_membership), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // The dialog is dismissed before openVipCenter, which checks the
                            // network again on its own.
                            openVipCenter();
                        }
                    }).create();
        }
        freeTimesOutDialog.show();
    }

    private void showSvipTimesOutDialog() {
        // Its only button dismisses the dialog, with no further action.
        showUserInfoError = new AlertDialogBuilder.Builder(this).
                setMessage(getString(R.string.description_ocr_svip_times_out))
                .setPositiveButton(getString(R.string.know), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).create();
        showUserInfoError.show();
    }

    private void openVipCenter() {
        if (!NetworkUtils.isNetworkConnected()) {
            ToastUtils.showToast(ResourceUtils.getString(R.string.net_error));
            return;
        }
        // xscreen is a quarter of the screen width by integer division, e.g. a width of 1081 gives
        // 270.
        String url = "https://www.app.example//vip_h5/vipcenter.html?xscreen=" + StatusBarUtils.getScreenWidth(this) / 4;
        Intent intent = new Intent(weakReference.get(), ZTVipWebActivity.class);
        intent.putExtra("weburl", url);
        intent.putExtra("title", "Vip");
        intent.putExtra("content", "");
        intent.putExtra("share", true);
        // Started for a result with request code 20.
        this.startActivityForResult(intent, 20);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing the guard here lets a later OCR tap open the camera again after returning from
        // it.
        cameraOpening = false;
    }

    private void openCamera(int remain) {
        if(cameraOpening)
            return;

        cameraOpening = true;
        startActivity(new Intent(ToolBoxActivity.this, CameraActivity.class));
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.activity_stay);
        // The event is sticky, so EventBus keeps it for subscribers that register after the post,
        // such as the newly started screen.
        EventBus.getDefault().postSticky(new OcrRemainEvent(remain));
    }

    @Override
    public void onUserInfoError() {
        ToastUtils.showToast("相机调取失败，请重试");
    }

    /**
     * A null list gives false; the match is an exact, case-sensitive "S", e.g. ["A","S"] gives
     * true and ["s"] gives false.
     */
    private boolean hasSvipRole(List<String> roleLabel) {
        if (roleLabel == null){
            return false;
        }
        for (String label : roleLabel) {
            if ("S".equals(label)) {
                return true;
            }
        }
        return false;
    }
}
