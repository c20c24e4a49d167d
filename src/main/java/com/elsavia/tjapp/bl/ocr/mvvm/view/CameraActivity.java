/*
 * Shows a live camera preview and lets the user shoot a photo or pick one from the gallery, then
 * hands the image to CropAndOcrActivity through a UCrop intent. Each onResume checks the camera
 * permission, and once it is granted opens the camera and wires the buttons; onPause releases the
 * camera. A shot is decoded with a size-based sample factor, rotated by the angle the orientation
 * listener keeps in a shared field, written to a fixed temp JPEG and passed to startCrop. A
 * gallery pick returns through onActivityResult into the same method, both paths crop into one
 * fixed file, and an ActivityCloseEvent on the EventBus closes the screen.
 */
package com.elsavia.tjapp.bl.ocr.mvvm.view;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.FileUtils;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;

import androidx.annotation.NonNull;

import com.elsavia.tjapp.BaseVMActivity;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.ocr.mvvm.viewmodel.CameraViewModel;
import com.elsavia.tjapp.databinding.ActivityCameraBinding;
import com.elsavia.tjapp.entity.event.ActivityCloseEvent;
import com.elsavia.tjapp.config.AppConfig;
import com.elsavia.tjapp.utils.CollectionUtils;
import com.elsavia.tjapp.utils.PermissionGrantHelper;
import com.elsavia.tjapp.utils.PermissionUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.log.Logger;
import com.elsavia.tjapp.utils.setting.SettingManager;
import com.elsavia.tjapp.utils.ui.ToastUtils;
import com.yalantis.ucrop.UCrop;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;


public class CameraActivity extends BaseVMActivity<CameraViewModel, ActivityCameraBinding> {
    public final String TAG = getClass().getSimpleName();

    /**
     * Opened in openCamera and released in onPause; every capture, flash and release call on it
     * sits in a try/catch, so a camera that failed to open only produces log output.
     */
    Camera camera;

    @Override
    protected void initData() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_camera;
    }

    /**
     * Registers on the EventBus, which onDestroy undoes, sets the window's system UI flags and
     * starts the orientation listener whose readings drive the rotation of captured photos.
     */
    @Override
    protected void initView() {
        Logger.i(TAG, "initView");

        EventBus.getDefault().register(this);
        getWindow().getDecorView().setSystemUiVisibility(0x1706);
        orientationListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int orientation) {
                // -1 is OrientationEventListener.ORIENTATION_UNKNOWN, reported when the device
                // lies flat, so the previous rotation stays in effect.
                if (orientation == -1) {
                    return;
                }
                // Outside the listed ranges the last rotation is kept
                if (orientation > 350 || orientation < 10) {
                    CameraActivity.this.orientation = 90;
                } else if (orientation > 80 && orientation < 100) {
                    CameraActivity.this.orientation = 180;
                } else if (orientation > 170 && orientation < 190) {
                    CameraActivity.this.orientation = 270;
                } else if (orientation > 260 && orientation < 280) {
                    CameraActivity.this.orientation = 0;
                }
                Logger.d("dev_ocr", "orientation:" + CameraActivity.this.orientation);
            }
        };
        // Without an orientation sensor the listener is never enabled and the rotation stays at
        // its default of 0.
        if (orientationListener.canDetectOrientation()) {
            orientationListener.enable();
        }
    }

    OrientationEventListener orientationListener;
    /**
     * Kept as a field so onResume can see that a request is still in progress and not open a
     * second dialog.
     */
    private PermissionGrantHelper permissionDialog;

    /**
     * If the camera permission is already held the camera opens at once; otherwise the explanation
     * dialog is shown, where granting opens the camera and cancelling closes the activity after
     * 200 ms.
     */
    private void requestCameraPermission() {
        String[] permissions = PermissionUtils.getDeniedPermissions(new String[]{"android.permission.CAMERA"});
        if (CollectionUtils.isArrayEmpty(permissions)) {
            openCamera();
            return;
        }
        permissionDialog = new PermissionGrantHelper(this);
        permissionDialog.setPermissions(permissions);
        permissionDialog.setCallback(new PermissionGrantHelper.PermissionGrantCallback() {

            @Override
            public void onGranted() {
                openCamera();
            }

            @Override
            public void onCancel() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        CameraActivity.this.finish();
                    }
                }, 200);
            }
        });
        permissionDialog.setSettingsListener(new PermissionGrantHelper.SettingsListener() {

        });
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("星云速记想要获取您的相机权限来进行照片拍摄");
        // Colours characters 10 up to 14 (end exclusive) of the explanation text in deep blue.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.color_blue_deep)), 10, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        permissionDialog.setExplainText(spannableStringBuilder);
        permissionDialog.setPermissionName("相机");
        permissionDialog.showPermissionDialog();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void openCamera() {
        try {
            camera = Camera.open();
            binding.cameraView.setCamera(camera);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e("dev_ocr", "", e);
        }

        SettingManager.getInstance().setSetting("has_used_ocr",true);

        // Only animates the shutter; returning false leaves the event unconsumed so the click
        // listener below still fires.
        binding.btnTakePhoto.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        pressShutterAnimation();
                        break;
                    case MotionEvent.ACTION_UP:
                        releaseShutterAnimation();
                        break;
                }
                return false;
            }
        });
        binding.btnTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Only the JPEG callback is supplied, so the shutter and raw stages are
                    // skipped.
                    camera.takePicture(null, null, new Camera.PictureCallback() {
                        @Override
                        public void onPictureTaken(byte[] data, Camera camera) {
                            try {
                                // The Camera API stops the preview after a capture, so it is
                                // restarted here; the torch is switched off as well.
                                turnFlashOff();
                                camera.startPreview();
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                // The factor is derived from the compressed byte count, not the
                                // pixel size; a 3.5 MiB JPEG gives 4, so each side is decoded at a
                                // quarter.
                                options.inSampleSize = calculateSampleSize(data.length);
                                Logger.i("dev_ocr", "options.inSampleSize:" + options.inSampleSize);
                                Bitmap bm = BitmapFactory.decodeByteArray(data, 0, data.length, options);
                                Matrix matrix = new Matrix();
                                matrix.postRotate(orientation);
                                Logger.i("dev_ocr", "myOrientation:" + orientation);
                                int width = bm.getWidth();
                                int height = bm.getHeight();
                                // Creates a rotated copy; for 90 or 270 degrees the width and
                                // height of the result are swapped.
                                Bitmap rotatedBmp = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false);
                                saveBitmapToTemp(rotatedBmp);
                                File tempFile = getTempPhotoFile();
                                File croppedFile = getCroppedPhotoFile();
                                // fromCamera is true, so startCrop uses the freshly written temp
                                // file as it is.
                                startCrop(Uri.fromFile(tempFile), Uri.fromFile(croppedFile), true);
                            } catch (Exception e) {
                                e.printStackTrace();
                                Logger.e("dev_ocr", "", e);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.e("dev_ocr", "", e);
                }
            }
        });

        // Turns the torch off before leaving for the gallery picker; the result comes back in
        // onActivityResult.
        binding.lnlAlbumSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                turnFlashOff();
                pickImageFromGallery();
            }
        });

        binding.lnlLight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFlash();
            }
        });

        binding.btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CameraActivity.this.finish();
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Logger.i(TAG, "onRestart");

    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger.i(TAG, "onStart");

    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.i(TAG, "onResume");
        // Runs on every resume, so coming back from the background or from settings reopens the
        // camera that onPause released, unless a permission request is still open.
        if (permissionDialog == null || !permissionDialog.isRequesting()) {
            requestCameraPermission();
        }
    }

    @Override
    public void onPause() {
        Logger.i(TAG, "onPause");
        super.onPause();
        try {
            // Released on every pause; the next onResume opens it again through
            // requestCameraPermission.
            camera.release();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.i("dev_ocr", "Camera release异常");
        }
    }

    @Override
    protected void onStop() {
        Logger.i(TAG, "onStop");
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        Logger.i(TAG, "onDestroy");
        super.onDestroy();
        // Matches the registration in initView so the bus stops delivering ActivityCloseEvent to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        if (orientationListener != null) {
            orientationListener.disable();
        }
    }

    /**
     * Rotation in degrees (0, 90, 180 or 270) written by the orientation listener and read when a
     * picture is taken; it starts at 0.
     */
    private int orientation;

    /**
     * On Android 11 and later a gallery Uri is first copied into the temp file and the copy
     * becomes the crop source. The UCrop intent gets free-style cropping and hidden bottom
     * controls, then its target class is replaced with CropAndOcrActivity, so UCrop's own screen
     * is not shown. It is started with startActivity, so no crop result comes back here.
     */
    private void startCrop(Uri sourceUri, Uri destinationUri, boolean fromCamera) {
        if (!fromCamera && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            File tempFile = getTempPhotoFile();
            Uri tempUri = Uri.fromFile(tempFile);
            // Deleting first means the exists() check below only succeeds for a fresh copy,
            // because copyUriToFile returns without creating the file when the resolver gives no
            // stream and deletes it on an IOException.
            tempFile.delete();
            copyUriToFile(sourceUri, tempUri);
            if (!tempFile.exists()) {
                ToastUtils.show("图片损坏，请重新选择");
                return;
            }
            sourceUri = tempUri;
        }
        UCrop uCrop = UCrop.of(sourceUri, destinationUri);
        UCrop.Options options = new UCrop.Options();
        options.setFreeStyleCropEnabled(true);
        options.setHideBottomControls(true);
        uCrop.withOptions(options);
        Intent intent = uCrop.getIntent(CameraActivity.this);
        intent.setClass(CameraActivity.this, CropAndOcrActivity.class);
        startActivity(intent);
    }

    /**
     * Same path that saveBitmapToTemp writes to, so camera shots and copied gallery images share
     * one file; the image directory is created if missing.
     */
    private File getTempPhotoFile() {
        File dir = new File(AppConfig.getImagePath());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, "temp photo.jpg");
    }

    /**
     * Fixed crop destination, overwritten by each crop.
     */
    private File getCroppedPhotoFile() {
        File dir = new File(AppConfig.getImagePath());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, "cropped photo.jpg");
    }

    /**
     * Delivered on the main thread, so finish() can run directly; it also applies the exit
     * transition from the finish override.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ActivityCloseEvent event) {
        CameraActivity.this.finish();
    }

    /**
     * Writes to the path returned by getTempPhotoFile, which startCrop reads right after,
     * replacing any earlier contents.
     */
    private void saveBitmapToTemp(@NonNull Bitmap bm) {
        File dir = new File(AppConfig.getImagePath());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, "temp photo.jpg");
        Logger.i("dev_ocr", file.getAbsolutePath());
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(file));
            // JPEG quality 80. A failed write is printed and rethrown, so no crop starts from
            // whatever the file holds.
            bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            bos.flush();
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        } finally {
            try {
                bos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Checks the write-storage permission and calls the callback at once if it is held, or after
     * the user grants it in the dialog; cancelling does nothing.
     */
    private void startWithFile(@NonNull StoragePermissionCallback callback) {
        String[] permissions = PermissionUtils.getDeniedPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"});
        if (CollectionUtils.isArrayEmpty(permissions)) {
            callback.onPermissionGranted();
        } else {

            PermissionGrantHelper dialog = new PermissionGrantHelper(this);
            dialog.setPermissions(permissions);
            dialog.setCallback(new PermissionGrantHelper.PermissionGrantCallback() {

                @Override
                public void onGranted() {
                    callback.onPermissionGranted();
                }

                @Override
                public void onCancel() {
                }
            });
            dialog.setSettingsListener(new PermissionGrantHelper.SettingsListener() {

            });
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("星云速记想要获取您的存储权限来进行相册中图片的文字识别");
            spannableStringBuilder.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.color_blue_deep)), 10, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            dialog.setExplainText(spannableStringBuilder);
            dialog.setPermissionName("存储");
            dialog.showPermissionDialog();
        }
    }

    /**
     * Request code 1 is the value onActivityResult tests for.
     */
    private void pickImageFromGallery() {
        //Create an Intent with action as ACTION_PICK
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Sets the type as image/*. This ensures only components of type image are selected
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // Launching the Intent
        startActivityForResult(intent, 1);
    }

    /**
     * The icon's selected state stands for the torch state; it changes only after setParameters
     * succeeds, so a failed switch leaves the icon as it was.
     */
    private void toggleFlash() {
        if (binding.imgLight.isSelected()) {
            turnFlashOff();
        } else {
            turnFlashOn();
        }
    }

    /**
     * FLASH_MODE_TORCH keeps the light on continuously instead of firing it only during capture.
     */
    private void turnFlashOn() {
        try {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(parameters);
            binding.imgLight.setSelected(true);
        } catch (Exception e) {
            Logger.e("dev_ocr", "Error while light on", e);
        }
    }

    private void turnFlashOff() {
        try {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
            binding.imgLight.setSelected(false);
        } catch (Exception e) {
            Logger.e("dev_ocr", "Error while light off", e);
        }

    }

    /**
     * Only successful results of request 1 are handled; cancelled picks are ignored, and a null
     * intent shows the error toast instead of cropping.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                if (data == null) {
                    ToastUtils.show("图片损坏，请重新选择");
                    return;
                }
                Logger.i("dev_ocr", data.getData().getEncodedPath());
                // fromCamera is false, so on Android 11 and later the picked image is copied to
                // the temp file before cropping.
                startCrop(data.getData(), Uri.fromFile(getCroppedPhotoFile()), false);
            }
        }
    }

    public interface StoragePermissionCallback {
        void onPermissionGranted();
    }

    /**
     * Replaces dst with the content of srcUri. If the resolver returns no source stream, dst is
     * left untouched; an IOException deletes dst.
     */
    private void copyUriToFile(Uri srcUri, Uri dst) {
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            inputStream = getContentResolver().openInputStream(srcUri);
            if (inputStream == null) {
                return;
            }
            File out = new File(dst.getPath());
            if (out.exists()) {
                out.delete();
            }
            out.createNewFile();
            // Below Android 11 the whole source is buffered in memory in 10 KiB reads and written
            // only if non-empty, so an empty source leaves an empty file; from Android 11
            // FileUtils.copy streams it straight to the file.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                int bufLen = 10 * 1024;
                byte[] buf = new byte[bufLen];
                int readLen;
                while ((readLen = inputStream.read(buf)) != -1) {
                    byteArrayOutputStream.write(buf, 0, readLen);
                }
                byteArrayOutputStream.close();
                byte[] data = byteArrayOutputStream.toByteArray();
                if (data.length > 0) {
                    outputStream = new FileOutputStream(out);
                    outputStream.write(data);
                }
            } else {
                outputStream = new FileOutputStream(out);
                FileUtils.copy(inputStream, outputStream);
            }
            if (outputStream != null) {
                outputStream.close();
            }
            if (inputStream != null) {
                inputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Removes a partly written destination so callers checking exists() see the failure.
            new File(dst.getPath()).delete();
        } finally {
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shrinks btnTakePhoto2 to 80% on both axes over 100 ms while the shutter is held;
     * releaseShutterAnimation plays the reverse.
     */
    public void pressShutterAnimation() {
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(binding.btnTakePhoto2, "ScaleX",
                1.0F, 0.8F).setDuration(100);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(binding.btnTakePhoto2, "ScaleY",
                1.0F, 0.8F).setDuration(100);
        scaleXAnimator.start();
        scaleYAnimator.start();
    }

    private void releaseShutterAnimation() {
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(binding.btnTakePhoto2, "ScaleX",
                0.8F, 1.0F).setDuration(100);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(binding.btnTakePhoto2, "ScaleY",
                0.8F, 1.0F).setDuration(100);

        scaleXAnimator.start();
        scaleYAnimator.start();
    }

    /**
     * Every close path, including the exit button, a cancelled permission request and the close
     * event, goes through here and gets the bottom-out transition.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_stay,R.anim.bottom_out);
    }

    // Smallest power of two not below the picture size in MB
    private int calculateSampleSize(int length) {
        long sizeMB = 1024 * 1024;
        int inSampleSize =1;
        if (length < sizeMB) {
            return 1;
        }
        double rawLength =length * 1.0;
        double rawMB = rawLength / sizeMB;
        while (inSampleSize < rawMB) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }
}
