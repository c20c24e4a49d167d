/*
 * Lets the user pick photos from the system gallery or take one with the camera, and hands the
 * resulting local file paths to a PhotoSelectCallback. showSelectTypeDialog starts one of the two
 * flows, and the host activity must forward its results to onActivityResult. A capture is reported
 * at once as a single path, after it is also copied into the public Pictures folder. Gallery picks
 * go to the asynchronous PhotoFileCopier, whose listener updates shared counters that
 * finishIfReady checks before it reports the batch and resets.
 */
package com.elsavia.tjapp.photoselect;

import log.AppLogger;
import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.config.AppConfig;
import com.elsavia.tjapp.utils.PermissionGrantHelper;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.CollectionUtils;
import com.elsavia.tjapp.utils.DateTimeUtils;
import com.elsavia.tjapp.utils.ui.ToastUtil;
import com.elsavia.tjapp.utils.PermissionUtils;

import app.crypto.Md5Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class PhotoSelectHelper {
    /**
     * Always ends with File.separator, because the constructor appends it when missing; takePhoto
     * creates the capture file inside it.
     */
    private final String saveDir;
    private WeakReference<Activity> activityRef;
    private PhotoFileCopier copier; // 异步文件复制工具
    private PhotoSelectCallback callback; // 选择结果回调
    private int maxCount = 9; // 最大可选择文件数量
    private List<String> selectedPaths = new ArrayList<>(); // 已选择的文件路径列表
    private int expectedCount = 0; // 校验后实际需要复制的文件数量
    private int copiedCount = 0; // 已复制完成的文件数量(成功或失败)
    private File captureFile; // 拍摄的文件对象
    private PhotoSelectTypeFragment typeFragment; // 选择方式弹窗

    /**
     * 拍照与选照的统一处理
     * 一个异步的拷贝然后回调选择后的文件集合
     * 回调结果
     */
    public PhotoSelectHelper(WeakReference<Activity> activityRef,String path) {
        // A null or empty path falls back to the app camera path; for example "/data/pics" becomes
        // "/data/pics/", while "/data/pics/" is kept as is.
        this.activityRef = activityRef;
        if(path ==null||path.length()==0){
            this.saveDir= AppConfig.getCameraPath();
        }else{
            if(path.endsWith(File.separator)){
                this.saveDir=path;
            }else{
                this.saveDir= path+File.separator;
            }
        }
        if (copier == null) {
            copier = new PhotoFileCopier(activityRef.get(), saveDir);
            // Each listener event changes the shared counters and then calls finishIfReady, so a
            // batch completes only after the copier has reported every file.
            copier.setCallback(new PhotoFileCopier.CopyListener() {

                @Override
                public void onCopied(String filePath) {
                    selectedPaths.add(filePath);
                    copiedCount++;
                    finishIfReady();
                }

                @Override
                public void onPendingCountChanged(int validatedPendingCount) {
                    AppLogger.debug("PhotoSelectHelper", "校验完成，实际需要复制的文件数量: " + validatedPendingCount);
                    // 设置实际需要复制的文件数量
                    expectedCount = validatedPendingCount;
                    // 如果没有实际需要复制的文件，直接完成
                    if (validatedPendingCount == 0) {
                        copiedCount = 0;
                        finishIfReady();
                    }
                }
                @Override
                public void onError(String err) {
                    AppLogger.error("PhotoSelectHelper", "复制文件失败: " + err);
                    // 即使失败也要计数，确保finishIfReady能正确触发
                    copiedCount++;
                    finishIfReady();
                }
            });
            copier.setValidateOnAdd(true); // 启用校验
        }
    }

    /** 文件处理完成后触发回调，并重置状态供下次使用 */
    private void finishIfReady() {
        // 通过校验后，expectedCount会被设置为实际需要复制的文件数量
        // 如果有文件被过滤掉，expectedCount会小于用户选择的数量
        if (expectedCount == 0 || (expectedCount > 0 && copiedCount >= expectedCount)) {
            // Worked case: the user picks 3 images and validation reports 2, so expectedCount is
            // 2; after two onCopied/onError events, copiedCount is 2, which is at least 2, and the
            // paths are delivered. If both copies failed, selectedPaths is empty while
            // expectedCount is 2, so no callback fires, but the state is still reset.
            if (callback != null) {
                if (!selectedPaths.isEmpty()) {
                    AppLogger.debug("PhotoSelectHelper", "文件处理完成，成功复制: " + selectedPaths.size() + " 张，期望: " + expectedCount);
                    // 返回已收集的结果
                    callback.onFilesSelected(new ArrayList<>(selectedPaths));
                } else if (expectedCount == 0) {
                    // 如果校验后没有有效图片，返回空列表
                    AppLogger.debug("PhotoSelectHelper", "校验后没有有效图片，返回空列表");
                    callback.onFilesSelected(new ArrayList<>());
                }
                // 否则（有期望但全部失败）不触发回调
            }
            // 重置状态供下次使用
            selectedPaths.clear();
            // The reset runs whether or not the callback fired, so the next gallery pick starts
            // from zero.
            expectedCount = 0;
            copiedCount = 0;
        }
    }

    /** 获取Pictures相对目录 */
    private String getPicturesSubdir() {
        // Separators are removed from the app root name so it forms one folder level, the same
        // folder the pre-Q branch of saveToPictures builds by hand.
        return Environment.DIRECTORY_PICTURES + File.separator + AppConfig.appRootDir.replace(File.separator, "") + File.separator;
    }

    /** 获取系统相册返回的文件路径集合 */
    private List<Uri> getPickedUris(Intent data) {
        // A single URI from getData is preferred, and ClipData is read only when getData is null;
        // if neither is present, an empty list is returned.
        List<Uri> uris = new ArrayList<>();
        // 单选情况，封装成集合返回
        if (data.getData() != null) {
            uris.add(data.getData());
        } else if (data.getClipData() != null) { // 多选情况
            int cnt = data.getClipData().getItemCount();
            for (int i = 0; i < cnt; i++) {
                uris.add(data.getClipData().getItemAt(i).getUri());
            }
        }
        return uris;
    }

    /**
     * 保存图片到Pictures目录，使图片在相册中可见
     *
     * @param sourceFile 源文件
     * @return 保存后的文件路径，失败返回null
     */
    private String saveToPictures(File sourceFile) {
        // On Android 10+ the result is a content URI string; on older versions it is a plain file
        // path. Callers here only check it for null.
        if (sourceFile == null || !sourceFile.exists())
            return null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Android 10+ 使用 MediaStore API
                String fileName = sourceFile.getName();
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
                values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, getPicturesSubdir());

                // The MediaStore row is created first, and the bytes are then streamed into the
                // output stream opened for that URI; if either the URI or the stream is null, the
                // method falls through and returns null.
                Uri uri = activityRef.get().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                if (uri != null) {
                    try (InputStream in = Files.newInputStream(sourceFile.toPath());
                            OutputStream out = activityRef.get().getContentResolver().openOutputStream(uri)) {
                        if (out != null) {
                            // The buffer loop copies until read returns -1 at end of stream; the
                            // pre-Q branch below uses the same loop.
                            byte[] buffer = new byte[1024];
                            int length;
                            while ((length = in.read(buffer)) > 0) {
                                out.write(buffer, 0, length);
                            }
                            out.flush();
                            AppLogger.debug("PhotoSelectHelper", "图片已保存到Pictures目录: " + uri);
                            return uri.toString();
                        }
                    }
                }
            } else {
                // Android 9及以下版本，直接复制到Pictures目录
                File publicDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                File appDir = new File(publicDir, AppConfig.appRootDir.replace(File.separator, ""));
                if (!appDir.exists()) {
                    appDir.mkdirs();
                }
                // The copy keeps the source file name, so an existing file with that name in the
                // folder is overwritten.
                File destFile = new File(appDir, sourceFile.getName());
                try (FileInputStream in = new FileInputStream(sourceFile);
                        FileOutputStream out = new FileOutputStream(destFile)) {
                    byte[] buffer = new byte[1024];
                    int length;
                    while ((length = in.read(buffer)) > 0) {
                        out.write(buffer, 0, length);
                    }
                    out.flush();
                    AppLogger.debug("PhotoSelectHelper", "图片已保存到Pictures目录: " + destFile.getPath());
                    return destFile.getPath();
                }
            }
        } catch (Exception e) {
            // Any I/O or provider exception is only logged; the caller gets null.
            AppLogger.error("PhotoSelectHelper", "保存图片到Pictures目录失败: " + e.getMessage());
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 处理系统返回的图片结果
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        返回数据
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 26214 is the request code showSelectTypeDialog passes to requestCameraCapture.
        // captureFile exists only if the camera app actually wrote to the URI given in takePhoto.
        if (requestCode == 26214 && resultCode == Activity.RESULT_OK) {
            if (captureFile != null && captureFile.exists()) {
                AppLogger.debug("PhotoSelectHelper", "拍照成功-------------" + captureFile.getPath());
                // 将图片保存到Pictures目录，使其在相册中可见
                String savedPath = saveToPictures(captureFile);
                // 使用原始文件路径（无论保存是否成功都使用，确保功能可用）
                String filePath = captureFile.getPath();
                
                // Android 9及以下需要扫描媒体文件
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    // The scan targets the copy in Pictures, or the capture file in saveDir if the copy failed.
                    Intent intentBc = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    intentBc.setData(Uri.fromFile(savedPath != null ? new File(savedPath) : captureFile));
                    activityRef.get().sendBroadcast(intentBc);
                }

                if (callback != null) {
                    List<String> selectedList = new ArrayList<>();
                    selectedList.add(filePath);
                    callback.onFilesSelected(selectedList);
                }
            } else {
                // Shown when RESULT_OK arrives but no capture file is present, for example when
                // captureFile was never set because permission was still pending.
                ToastUtil.postShortCustomToast("插入失败");
            }
        } else if (requestCode == 30583 && resultCode == Activity.RESULT_OK) {
            // 将相册选中的图片交给复制工具处理，完成后通过回调返回路径集合
            List<Uri> pickedUris = getPickedUris(data);
            // 30583 is the request code showSelectTypeDialog passes to pickFromGallery.
            AppLogger.debug("PhotoSelectHelper", "相册选择图片---" + pickedUris.size());

            // 限制最大选择图片数量
            if (maxCount > 0 && pickedUris.size() > maxCount) {
                ToastUtil.postShortCustomToast("单次最多上传9张图，每张需小于15MB");
                // Keeps the first maxCount URIs in pick order; for example, 12 picked with
                // maxCount 9 leaves items 0 to 8.
                pickedUris = pickedUris.subList(0, maxCount);
                AppLogger.debug("PhotoSelectHelper", "截取后图片数量---" + pickedUris.size());
            }

            // An empty pick list leaves the counters untouched and fires no callback.
            if (copier != null && !pickedUris.isEmpty()) {
                // 清空之前的结果，准备新的选择
                selectedPaths.clear();
                // Counters from any earlier batch are cleared before addFiles, so stale counts
                // cannot satisfy finishIfReady for the new batch.
                copiedCount = 0;
                expectedCount = 0; // 重置期望数量，等待校验完成
                // 先添加文件进行校验，校验完成后会通过onPendingCountChanged设置expectedCount
                copier.addFiles(pickedUris);
            }
        }
    }


    /**
     * 拍照
     *
     * @param requestCode 请求码
     */
    public File takePhoto(int requestCode) {

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        try {
            File file = new File(saveDir);
            if (!file.exists()) {
                file.mkdirs();
            }
            // The name is the MD5 of the formatted current time plus ".jpg", which gives a
            // fixed-length file name for each capture.
            String name_out = Md5Utils.md5(DateTimeUtils.formatDateTimeMillis(System.currentTimeMillis())) + ".jpg";
            File out = new File(file, name_out);
            File dir = out.getParentFile();
            if (!dir.exists())
                dir.mkdirs();
            if (dir.exists()) {
                AppLogger.info("PhotoSelectHelper", "拍照文件路径:" + out.getPath());
                // The authority is the package name plus ".provider", so it has to match the
                // FileProvider declared in the app manifest, or getUriForFile throws and null is
                // returned.
                Uri uri = FileProvider
                        .getUriForFile(activityRef.get(),
                                (activityRef.get()).getPackageName() + ".provider", out);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                activityRef.get().startActivityForResult(intent, requestCode);
                // Passing zero for both animations switches off the activity transition when the
                // camera opens.
                activityRef.get().overridePendingTransition(0, 0);
                // The returned File does not exist yet; the camera app creates it, which is why
                // onActivityResult checks exists().
                return out;
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.error("PhotoSelectHelper", "打开相机失败: " + e.getMessage());
        }
        // Reached when the directory cannot be created or the camera cannot be launched.
        return null;
    }

    /**
     * 打开相册
     *
     * @param requestCode 请求码
     */
    public void pickFromGallery(int requestCode) {
        final Uri galleryUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // Because EXTRA_ALLOW_MULTIPLE is set, the result may carry either one URI or a ClipData
        // list, and getPickedUris handles both.
        Intent intent = new Intent(Intent.ACTION_PICK, galleryUri);
        // 设置数据和类型
        intent.setDataAndType(galleryUri, "image/*");
        // 添加读写图片的权限
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        // 允许一次性选择多个图片
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);

        try {
            // If no gallery app can handle the intent, the error is only logged and no result or
            // callback follows.
            activityRef.get().startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            AppLogger.error("PhotoSelectHelper", "打开相册失败: " + e.getMessage());
        }
    }

    /**
     * 设置选择结果回调监听器
     *
     * @param l 回调接口实例
     */
    public void setCallback(PhotoSelectCallback l) {
        this.callback = l;
    }

    /**
     * 设置最大可选择文件数量
     *
     * @param max 最大数量，小于等于0时使用默认值9
     */
    public void setMaxCount(int max) {
        // Values of zero or below fall back to 9; for example, setMaxCount(0) and setMaxCount(-3)
        // both give 9, while setMaxCount(5) gives 5.
        this.maxCount = max <= 0 ? 9 : max;
    }

    /**
     * 显示选择类型DialogFragment（相册/拍照）
     */
    public void showSelectTypeDialog() {
        // The fragment and its listener are built lazily; each choice dismisses the fragment and
        // nulls it, so the next call builds a new one.
        if (typeFragment == null) {
            typeFragment = new PhotoSelectTypeFragment();
            typeFragment.setListener(new PhotoSelectTypeFragment.OnTypeSelectListener() {
                @Override
                public void onCameraSelected() {
                    // 直接处理相机调用
                    requestCameraCapture(26214);
                    typeFragment.dismiss();
                    typeFragment = null;
                }
                @Override
                public void onAlbumSelected() {
                    // 直接处理相册打开
                    pickFromGallery(30583);
                    typeFragment.dismiss();
                    typeFragment = null;
                }
            });
        }

        // 防止重复显示
        if (typeFragment != null && !typeFragment.isAdded() && !typeFragment.isShowing()) {
            // The activity must be a FragmentActivity, because the cast is needed to reach the
            // support FragmentManager.
            typeFragment.show(((FragmentActivity)activityRef.get()).getSupportFragmentManager(), "selectTypeFragment");
        }
    }

    /**
     * 请求相机拍照（带权限检查）
     * @param requestCode 请求码
     * @return 拍照文件对象，需要申请权限时可能为null
     */
    public File requestCameraCapture(int requestCode) {
        // Cleared first so a file from an earlier capture cannot be matched by the next camera
        // result.
        captureFile = null;
        // 检查权限
        String[] needPermission = PermissionUtils.filterDeniedPermissions(new String[]{
                Manifest.permission.CAMERA
        });

        // An empty array of denied permissions means the camera permission is already held.
        if (CollectionUtils.isArrayEmpty(needPermission)) {
            // 已有权限，执行拍照
            captureFile = takePhoto(requestCode);
        } else {
            // 无权限，申请权限
            PermissionGrantHelper permissionGrantHelper = new PermissionGrantHelper(activityRef.get());
            permissionGrantHelper.setCallback(new PermissionGrantHelper.PermissionGrantCallback() {
                @Override
                public void onGranted() {
                    // On this path the photo starts only after the permission dialog, so
                    // captureFile is set here, after requestCameraCapture has already returned
                    // null.
                    captureFile = takePhoto(requestCode);
                }
                @Override
                public void onCancel() {
                }
            });
            final String declar = "用于录音转写拍照、听障人证、转写结果插入图片、硬件连接功能服务，晨星速记需要获取您的摄像头权限。您可以在系统设置中进行权限授权管理。";
            String tag = "摄像头";
            SpannableStringBuilder spannable = new SpannableStringBuilder(declar);
            ForegroundColorSpan span = new ForegroundColorSpan(ResourceUtils.getColor(R.color.color_blue_deep));
            // Colors the first occurrence of the tag word inside the explanation; the span's end
            // is the tag's start index plus its length.
            spannable.setSpan(span, declar.indexOf(tag), declar.indexOf(tag) + tag.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            permissionGrantHelper.setPermissions(needPermission);
            permissionGrantHelper.setPermissionName("相机");
            permissionGrantHelper.setExplainText(spannable);
            permissionGrantHelper.showPermissionDialog();
        }
        // Holds the capture file only when permission was already granted; otherwise it is null at
        // this point.
        return captureFile;
    }

    /**
     * 最终处理完成的回调，回调的是拷贝完成的文件集合地址
     */
    public interface PhotoSelectCallback {
        /**
         * Receives a new list each time: one path for a camera capture, or the copied paths of a
         * gallery batch, which may be empty when validation left nothing.
         */
        void onFilesSelected(List<String> filePaths);
    }
}
