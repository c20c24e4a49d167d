/*
 * Lets the user crop a photo passed in through intent extras and sends the cropped image for text
 * recognition through CropAndOcrViewModel. initView registers this activity on EventBus,
 * configures the crop view, loads the image, wires the buttons and observes the view model's
 * result, error and remaining-count LiveData. A crop swaps the crop view for a Glide preview,
 * shows loading and calls recognizeImage; a result opens OcrResultActivity, and onResume swaps the
 * views back and reloads the remaining count. Error codes choose between two limit dialogs and a
 * toast, and close or retake events posted from the result screen finish this activity.
 */
package com.elsavia.tjapp.bl.ocr.mvvm.view;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.elsavia.tjapp.BaseVMActivity;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.ocr.mvvm.viewmodel.CropAndOcrViewModel;
import com.elsavia.tjapp.config.AppConfig;
import com.elsavia.tjapp.databinding.ActivityCropAndOcrBinding;
import com.elsavia.tjapp.entity.event.ActivityCloseEvent;
import com.elsavia.tjapp.utils.log.Logger;
import com.elsavia.tjapp.utils.ui.ToastUtils;
import com.elsavia.tjapp.web.ZTVipWebActivity;
import com.yalantis.ucrop.callback.BitmapCropCallback;
import com.yalantis.ucrop.view.GestureCropImageView;
import com.yalantis.ucrop.view.OverlayView;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import statusbar.StatusBarUtils;
import zy.AlertDialogBuilder;
import zy.OcrError;
import zy.OcrResult;
import zy.OcrRemainEvent;
import zy.OcrRetakeEvent;

public class CropAndOcrActivity extends BaseVMActivity<CropAndOcrViewModel, ActivityCropAndOcrBinding> {

    private GestureCropImageView cropImageView;
    private OverlayView overlayView;

    @Override
    public CropAndOcrViewModel createViewModel() {
        return obtainViewModel();
    }

    @Override
    protected void initView() {
        // EventBus throws when the same subscriber registers twice, so registration only happens
        // if it has not already been done.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // 初始化裁剪控件
        cropImageView = binding.cropView.getCropImageView();
        // Rotation is off, so the user can only pan, zoom and resize the frame.
        cropImageView.setRotateEnabled(false);
        // 设置裁剪类型
        overlayView = binding.cropView.getOverlayView();
        // Freestyle crop lets the frame edges be dragged to any aspect ratio instead of a fixed
        // one.
        overlayView.setFreestyleCropEnabled(true);
        // Sets a very large zoom multiplier and limits the decoded bitmap size to 5120.
        cropImageView.setMaxScaleMultiplier(1000);
        cropImageView.setMaxBitmapSize(5120);
        // 加载图片路径
        loadImageFromIntent(getIntent());
        // 识别, 显示loading
        binding.btnOcr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns early when isFastDoubleClick reports a repeat tap, so a second crop and
                // upload is not started from the same burst of taps.
                if (isFastDoubleClick()) {
                    return;
                }
                cropAndRecognize();
            }
        });
        // 取消识别, finish页面
        binding.btnRetakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        binding.imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 监听ViewModel
        viewModel.resultData.observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                handleOcrResult((OcrResult) o);
            }

            private void handleOcrResult(OcrResult ocrResult) {
                // 关闭loading, 打开结果页,
                dismissLoading();
                // This activity stays underneath the result screen; it is finished later by the
                // close or retake events.
                startResultActivity(ocrResult);
            }
        });
        viewModel.errorData.observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                handleErrorResult((OcrError) o);
            }

            public void handleErrorResult(OcrError errorResult) {
                // 200005 opens the free-user dialog with an upgrade button, 200006 the SVIP dialog
                // with only a dismiss button, and any other code goes to showErrorTip. Loading is
                // dismissed in every branch after the dialog or toast is shown.
                if (errorResult.getCode() == 200005) {
                    // 免费用户超过最大可识别次数弹出对话框
                    showFreeTimesOutDialog();
                } else if (errorResult.getCode() == 200006) {
                    // SVIP用户超过最大可识别次数弹出对话框
                    showSvipTimesOutDialog();
                } else {
                    // toast
                    showErrorTip(errorResult);
                }
                // 关闭loading
                dismissLoading();
            }
        });
        viewModel.remainData.observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                updateRemainTimes((Integer) o);
            }

            private void updateRemainTimes(Integer remain) {
                // 刷新ui, 显示剩余可识别次数
                binding.btnOcr.setText(String.format(getString(R.string.remain_available_times), remain));
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    public void onEvent(final ActivityCloseEvent closeEvent) {
        // Posted by OcrResultActivity when its close button is pressed.
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    public void onEvent(final OcrRetakeEvent closeEvent) {
        // Posted by OcrResultActivity when the user goes back to take another photo.
        finish();
    }

    /**
     * Sticky, so a count posted before this activity registered is still delivered on
     * registration. Removing it afterwards stops it from being delivered again to later
     * subscribers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(OcrRemainEvent ocrCountEvent) {
        // 刷新ui
        binding.btnOcr.setText(String.format(getString(R.string.remain_available_times), ocrCountEvent.getRemain()));

        EventBus.getDefault().removeStickyEvent(ocrCountEvent);
    }

    @Override
    public void onResume() {
        // Runs again when returning from the result screen, so the remaining count is refreshed
        // after each recognition.
        super.onResume();
        // 查询可识别次数情况
        viewModel.loadOcrRemain();

        // Undoes the swap made in onBitmapCropped, so the user sees the adjustable crop view again
        // instead of the last cropped preview.
        binding.cropView.setVisibility(View.VISIBLE);
        binding.imgCropped.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with the register call in initView so the bus no longer holds this finished
        // activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_crop_and_ocr;
    }

    @Override
    protected void initData() {

    }

    /**
     * Svip用户超过最大识别次数弹窗
     */
    private void showSvipTimesOutDialog() {
        new AlertDialogBuilder.Builder(this)
                .setMessage(getString(R.string.description_ocr_svip_times_out))
                .setPositiveButton(getString(R.string.know), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create().show();
    }

    /**
     * 免费用户超过最大识别次数弹窗
     */
    private void showFreeTimesOutDialog() {
        new AlertDialogBuilder.Builder(this)
                .setMessage(getString(R.string.description_ocr_free_times_out))
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(getString(R.string.open_membership), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        openVipCenter();
                    }
                })
                .create().show();
    }

    private void openVipCenter() {
        // xscreen is a quarter of the screen width using integer division; for example a width of
        // 1080 gives 270.
        String url = "https://vip.example//vip_h5/vipcenter.html?xscreen=" + StatusBarUtils.getScreenWidth(this) / 4;

        Intent intent = new Intent(weakReference.get(), ZTVipWebActivity.class);
        intent.putExtra("weburl", url);
        intent.putExtra("title", "Vip");
        intent.putExtra("content", "");
        intent.putExtra("share", true);
        startActivityForResult(intent, 20);
    }

    private void loadImageFromIntent(@NonNull Intent intent) {
        // Both URIs must be present; a missing one ends in the 200008 branch, a load exception in
        // the 200007 branch, and either way the activity finishes. Since showErrorTip
        // special-cases only 200004, both show the generic recognition-failed toast.
        Uri inputUri = intent.getParcelableExtra("com.yalantis.ucrop.InputUri");
        Uri outputUri = intent.getParcelableExtra("com.yalantis.ucrop.OutputUri");
        if (inputUri != null && outputUri != null) {
            try {
                cropImageView.setImageUri(inputUri, outputUri);
            } catch (Exception e) {
                Logger.e("ocr_crop", "", e);
                // 图片路径加载失败 toast finish
                showErrorTip(new OcrError("加载图片路径失败", 200007));
                finish();
            }
        } else {
            // 数据传递异常 toast finish
            showErrorTip(new OcrError("数据传递异常", 200008));
            finish();
        }
    }

    private void showErrorTip(OcrError errorResult) {
        // Only 200004, which is used for crop failures, gets the retry prompt; every other code
        // shows the generic failure text.
        if (errorResult.getCode() == 200004) {
            ToastUtils.showToast("图片加载中，请重试");
        } else {
            ToastUtils.showToast("识别失败");
        }
    }

    protected void cropAndRecognize() {
        // Writes the cropped area as JPEG at quality 30 to the output URI given to setImageUri.
        cropImageView.cropAndSaveImage(Bitmap.CompressFormat.JPEG, 30, new BitmapCropCallback() {
            @SuppressLint("CheckResult")
            @Override
            public void onBitmapCropped(@NonNull Uri resultUri, int imageWidth, int imageHeight) {

                RequestOptions options = new RequestOptions();
                // Both caches are skipped so the preview shows the file's current contents even if
                // the same URI was loaded for an earlier crop.
                options.skipMemoryCache(true);//跳过内存缓存
                options.diskCacheStrategy(DiskCacheStrategy.NONE);//跳过磁盘缓存

                Glide.with(CropAndOcrActivity.this)
                        .load(resultUri)
                        .apply(options)
                        .into(binding.imgCropped);
                // Hides the crop view behind the static preview while recognition runs; onResume
                // restores it.
                binding.cropView.setVisibility(View.GONE);
                binding.imgCropped.setVisibility(View.VISIBLE);
                // 显示提交loading
                showLoading();
                // 调用接口识别
                viewModel.recognizeImage(getCroppedFile().getAbsolutePath());
            }

            @Override
            public void onCropFailure(@NonNull Throwable t) {
                // 裁剪失败, 提示图片加载中, 请重试
                Logger.e("ocr_crop", "", t);
                // No loading was shown before the crop finished, so none needs dismissing here;
                // code 200004 makes the toast ask the user to retry.
                showErrorTip(new OcrError("图片裁剪失败", 200004));
            }
        });
    }

    private void startResultActivity(OcrResult ocrResult) {
        Intent intent = new Intent(this, OcrResultActivity.class);
        intent.putExtra("ocr_result", ocrResult);
        startActivity(intent);
    }

    /**
     * Returns the same fixed file name inside the app image directory on every call, creating the
     * directory first if it is absent.
     */
    private File getCroppedFile() {
        File appPictureDir = new File(AppConfig.getImagePath());
        if (!appPictureDir.exists()) {
            appPictureDir.mkdirs();
        }
        return new File(appPictureDir, "cropped photo.jpg");
    }

    public CropAndOcrViewModel obtainViewModel() {

        // Scoped to this activity, so the same view model instance is returned across
        // configuration changes and its LiveData keeps its values.
        return ViewModelProviders.of(CropAndOcrActivity.this).get(CropAndOcrViewModel.class);
    }
}
