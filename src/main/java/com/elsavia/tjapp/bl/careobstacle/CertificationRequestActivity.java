/*
 * Runs a two-stage disability-care certification form: the user enters a real name, an identity
 * card number and a disability certificate number, and attaches one photo of each document (image
 * type 1 and type 2). Photos come from the camera or the gallery and are written to one fixed file
 * per type, then previewed with Glide. Submitting first uploads the image files held by
 * CertificationImageManager, and a successful upload response supplies two image URLs. Once both
 * URLs are known, a second request sends the text fields and URLs. onOperationResult routes
 * results by tag, and a failed info request stores the typed text as a draft under the current
 * user name so the form reopens prefilled.
 */
package com.elsavia.tjapp.bl.careobstacle;

import app.callback3.OperationResult;

import log.AppLogger;

import certification.SharedPrefsUtil;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.FileUtils;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.databinding.DataBindingUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.elsavia.msc.business.utils.StringUtil;
import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.databinding.ActivityCertificationBinding;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.response.BaseEntity;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.ListUtils;
import com.elsavia.tjapp.utils.PermissionDialog;
import com.elsavia.tjapp.utils.PermissionUtils;
import com.elsavia.tjapp.utils.ui.ToastUtils;
import com.iflytek.common.view.bar.TitleBarClickListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import common.AppGlobals;
import common.AppInitializer;
import common.CloseEvent;
import com.elsavia.tjapp.utils.system.NetworkUtils;
import statusbar.StatusBarUtils;

/**
 * Acts as the click listener for its own views and for each ImagePickPopup it creates, since it
 * passes itself to the popup. It is also the callback given to CertificationUploadTask, and
 * onOperationResult is where network responses come back.
 */
public class CertificationRequestActivity extends BaseActivity implements View.OnClickListener {
    private ActivityCertificationBinding binding;
    private final int photoRequestCode = 1000;
    private String photoInfoKey = "photoInfo";
    private Uri imageUri;
    private File tempImageFile = null;
    private Dialog loadingDialog;
    /**
     * Selects which document a pick applies to: 1 for the identity card, 2 for the disability
     * certificate. onClick sets it before the popup opens, and both prepareImageUri and
     * onActivityResult read it later, so it must still hold the same value when the picker's
     * result arrives.
     */
    private int imageType = 1;

    /**
     * Each URL is kept across upload responses and only replaced by a non-empty value, so the two
     * URLs may arrive in separate successful responses; submitInfo runs only once both are
     * non-empty.
     */
    private String identityCardUrl;
    private String disabilityCertificateUrl;
    /**
     * A new popup is created on every area or anchor click. dismissPopup reads this field without
     * a null check, so openCamera and openGallery expect that a popup has already been created.
     */
    private ImagePickPopup photoPopup;
    /**
     * These three hold the last values read from the edit fields. handleBack, submitInfo and
     * submitCertification refresh them, and saveInfoToCache and handleInfoResult read them.
     */
    private String identityNumber;
    private String disabilityNumber;
    private String realName;
    private String identityImagePath;
    private String disabilityImagePath;
    private String galleryImagePath;
    private String cameraImagePath;

    /**
     * Asks PermissionUtils which of the camera permissions are still denied. If none are, the
     * camera opens at once. Otherwise a PermissionDialog explains the request; onGranted opens the
     * camera, and onCancel does nothing, so the camera stays closed.
     */
    private void requestCameraPermission() {
        String[] requestPermission = new String[]{Manifest.permission.CAMERA};
        String[] notGrantPermissission = PermissionUtils.getDeniedPermissions(requestPermission);
        if (!ListUtils.isEmpty(notGrantPermissission)) {
            PermissionDialog dialog = new PermissionDialog(this);
            dialog.setPermissions(notGrantPermissission);
            dialog.setListener(new PermissionDialog.Listener() {
                @Override
                public void onGranted() {
                    onCameraPermitted();
                }

                @Override
                public void onCancel() {
                }

            });
            SpannableStringBuilder builder = new SpannableStringBuilder("示例应用想要获取您的相机权限来拍摄图片信息");
            // The span runs from character 10 up to, but not including, character 14 of the
            // message, which colours four characters; any change to the message text must keep
            // these offsets pointing at the intended words.
            builder.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(2131100023)), 10, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            dialog.setMessage(builder);
            dialog.setTitle("相机");
            dialog.show();
        } else {
            onCameraPermitted();
        }
    }

    private void onCameraPermitted() {
        openCamera();
    }

    private void openGallery() {
        prepareImageUri(false);
        dismissPopup();
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, 1005);
    }


    /**
     * Overwrites the stored draft for the current user with empty text fields and clears the
     * manager's images. Only a successful info submission calls it, so the next visit starts from
     * a blank form.
     */
    private void clearCachedInfo() {
        CertificationInfo info = new CertificationInfo();
        info.setId(AccountManager.getInstance().getmUserName());
        info.setPhotoName("");
        info.setPhotoIdentify("");
        info.setPhotoDisability("");
        SharedPrefsUtil.putSerializable(CertificationRequestActivity.this, AccountManager.getInstance().getmUserName(), info);
        CertificationImageManager.getInstance().clearImages();
    }

    /**
     * loadingDialog is only built in initView, so the null check covers any call that happens
     * before that.
     */
    private void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Only changes the button's alpha through setSubmitEnabled; the button still takes clicks
     * either way, so submitCertification repeats every check itself. The disability number is not
     * checked here. For example, with name "A", identity "1", both images set and an empty
     * disability number, the button turns fully opaque, but a click then shows the
     * disability-number toast.
     */
    private void updateSubmitButton() {
        String name = binding.nameEdit.getText().toString();
        String identity = binding.identityNumberEdit.getText().toString();
        boolean identityImageSet = CertificationImageManager.getInstance().hasImage(1);
        boolean disabilityImageSet = CertificationImageManager.getInstance().hasImage(2);
        if (StringUtil.isEmpty(identity) || StringUtil.isEmpty(name) || !identityImageSet || !disabilityImageSet) {
            setSubmitEnabled(false);
        } else {
            setSubmitEnabled(true);
        }
    }

    /**
     * Leaves at once only when the name (trimmed), both number fields and the manager's image list
     * are all empty. If anything was entered, showExitDialog asks first and can save a draft. The
     * hardware back key and the title bar back button both come here.
     */
    private void handleBack() {
        identityNumber = binding.identityNumberEdit.getText().toString();
        disabilityNumber = binding.disabilityNumberEdit.getText().toString();
        realName = binding.nameEdit.getText().toString().trim();
        List<File> files = CertificationImageManager.getInstance().getImageFiles();
        if (StringUtil.isEmpty(realName) && StringUtil.isEmpty(identityNumber) && StringUtil.isEmpty(disabilityNumber) && ListUtils.isEmpty(files)) {
            finish();
        } else {
            showExitDialog();
        }
    }

    /**
     * Hides the soft keyboard for the window that owns the given field, using the input method
     * service from the application context.
     */
    public static void hideKeyboard(final EditText view) {
        InputMethodManager imm = (InputMethodManager) ElsaviaTjApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * mkdir creates only the final directory, so the parent of AppGlobals.getImageDir() must
     * already exist. The camera gets a FileProvider content Uri it is allowed to write to. The
     * gallery path gets a plain file Uri, because copyImage turns it back into a File through
     * getPath(). Each type maps to one fixed name, so imageType 2 always targets disability.png
     * and a new pick overwrites the previous photo of that type.
     */
    private void prepareImageUri(boolean isForCamera) {
        File imageDir = new File(AppGlobals.getImageDir());
        if (!imageDir.exists()) {
            imageDir.mkdir();
        }
        if (isForCamera) {
            imageUri = FileProvider.getUriForFile(this, "com.elsavia.fileprovider", imageType == 1 ? new File(imageDir, "identify.png") : new File(imageDir, "disability.png"));
        } else {
            imageUri = Uri.fromFile(imageType == 1 ? new File(imageDir, "identify.png") : new File(imageDir, "disability.png"));
        }
    }

    /**
     * Only when the input method is active, focus is moved to the tapped area. If the layout
     * accepts focus, an edit field that held focus loses it, and the focus listener set in
     * bindEditText then hides the keyboard.
     */
    private void focusLayout(LinearLayout view) {
        if (isKeyboardActive()) {
            view.requestFocus();
            view.requestFocusFromTouch();
        }
    }

    /**
     * Copies the picked image into the file behind the target Uri, replacing any older file there.
     * If openInputStream returns null, nothing is written and imageUri stays as it was. An
     * IOException sets imageUri to null, and onActivityResult checks for that right after the call
     * and stops. Each stream is closed in its own try, so a failing close on one does not skip the
     * other.
     */
    private void copyImage(Uri from, Uri to) {
        InputStream inputStream = null;

        FileOutputStream os = null;

        try {
            inputStream = getContentResolver().openInputStream(from);
            if (inputStream != null) {
                File toFile = new File(to.getPath());
                if (!toFile.getParentFile().exists()) {
                    toFile.getParentFile().mkdirs();
                }
                if (toFile.exists()) {
                    toFile.delete();
                }
                toFile.createNewFile();
                os = new FileOutputStream(toFile);
                // On Android R and later the platform FileUtils.copy streams the data directly.
                // Older versions read the whole image into memory in chunks of 1024 * 10 = 10240
                // bytes and write it in one call, skipping the write when the source was empty.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    FileUtils.copy(inputStream, os);
                } else {
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024 * 10];
                    int len;
                    while ((len = inputStream.read(buffer)) != -1) {
                        byteArrayOutputStream.write(buffer, 0, len);
                    }
                    byteArrayOutputStream.close();
                    byte[] data = byteArrayOutputStream.toByteArray();
                    if (data.length > 0) {
                        os.write(data);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            imageUri = null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Second stage of submission, reached from handleUploadResult once both image URLs are known.
     * It re-reads the fields, because the user may have edited them during the upload, and checks
     * the three text fields in the same order as submitCertification. The images are not checked
     * again here, because their URLs are already set.
     */
    private void submitInfo() {
        identityNumber = binding.identityNumberEdit.getText().toString();
        disabilityNumber = binding.disabilityNumberEdit.getText().toString();
        realName = binding.nameEdit.getText().toString().trim();
        if (StringUtil.isEmpty(realName)) {
            ToastUtils.makeText(getResources().getString(2131757950), Toast.LENGTH_LONG).show();
        } else if (StringUtil.isEmpty(identityNumber)) {
            ToastUtils.makeText(getResources().getString(2131757951), Toast.LENGTH_LONG).show();
        } else if (StringUtil.isEmpty(disabilityNumber)) {
            ToastUtils.makeText(getResources().getString(2131757953), Toast.LENGTH_LONG).show();
        } else {
            AppLogger.error("info", "11111111");
            requestInfo(realName, identityNumber, disabilityNumber);
        }
    }

    /**
     * Handles the response to the info request, which requestInfo sends under tag 2018. The
     * loading dialog is dismissed before the null check, so it closes even on a null response. The
     * three field values are stored in AppInitializer under keys 2, 5 and 4 whatever the code. On
     * "000000" the form posts a CloseEvent, finishes and clears the draft; every other code shows
     * its message (300001 shows none) and saves the draft.
     */
    private void handleInfoResult(OperationResult response) {
        dismissLoading();
        if (response == null) return;
        BaseEntity infoEntity = (BaseEntity) response;
        String retCode = infoEntity.getRetCode();
        AppLogger.error("zw---", "" + retCode);
        AppInitializer.put(2, realName);
        AppInitializer.put(5, disabilityNumber);
        AppInitializer.put(4, identityNumber);
        // Calling equalsIgnoreCase on the literal makes a null retCode fall through to the final
        // else branch instead of throwing.
        if ("000000".equalsIgnoreCase(retCode)) {
            ToastUtils.makeText(getResources().getString(2131757923), Toast.LENGTH_LONG).show();
            EventBus.getDefault().post(new CloseEvent());
            finish();
            // finish() only schedules the activity to close, so clearing the draft afterwards
            // still runs in this call.
            clearCachedInfo();
        } else if ("300004".equalsIgnoreCase(retCode)) {
            ToastUtils.makeText(getResources().getString(2131756027), Toast.LENGTH_LONG).show();
            saveInfoToCache();
        } else if ("300005".equalsIgnoreCase(retCode)) {
            ToastUtils.makeText(getResources().getString(2131755609), Toast.LENGTH_LONG).show();
            saveInfoToCache();
        } else if ("200001".equalsIgnoreCase(retCode)) {
            ToastUtils.makeText(getResources().getString(2131757922), Toast.LENGTH_LONG).show();
            saveInfoToCache();
        } else if ("200002".equalsIgnoreCase(retCode)) {
            ToastUtils.makeText(getResources().getString(2131757922), Toast.LENGTH_LONG).show();
            saveInfoToCache();
        } else if ("200003".equalsIgnoreCase(retCode)) {
            ToastUtils.makeText(getResources().getString(2131757922), Toast.LENGTH_LONG).show();
            saveInfoToCache();

        } else if ("300001".equalsIgnoreCase(retCode)) {
            saveInfoToCache();

        } else if ("300002".equalsIgnoreCase(retCode)) {
            ToastUtils.makeText(getResources().getString(2131755434), Toast.LENGTH_LONG).show();
            saveInfoToCache();

        } else if ("300003".equalsIgnoreCase(retCode)) {
            ToastUtils.makeText(getResources().getString(2131755435), Toast.LENGTH_LONG).show();
            saveInfoToCache();

        } else if ("100004".equalsIgnoreCase(retCode)) {
            ToastUtils.makeText(getResources().getString(2131757957), Toast.LENGTH_LONG).show();
            saveInfoToCache();

        } else {
            ToastUtils.makeText(getResources().getString(2131757922), Toast.LENGTH_LONG).show();
            saveInfoToCache();

        }
    }

    /**
     * Handles the upload response (tag 2016). On success, non-empty URLs replace the stored ones
     * and empty ones keep any earlier value. If either URL is still missing, nothing more happens,
     * and the loading dialog is already gone. Unlike handleInfoResult, failure codes here only
     * show a message and do not save a draft.
     */
    private void handleUploadResult(OperationResult response) {
        dismissLoading();
        if (response == null) return;
        BaseEntity uplodEntity = (BaseEntity) response;
        String retCode = uplodEntity.getRetCode();
        AppLogger.error("zw---", "" + retCode);
        if ("000000".equalsIgnoreCase(retCode)) {
            // The success response for this tag is expected to be a CareUplodImgEntity; any other
            // BaseEntity subtype would make this cast throw.
            CareUplodImgEntity entity = (CareUplodImgEntity) response;
            if (!StringUtil.isEmpty(entity.getIdentityCardUrl())) {
                identityCardUrl = entity.getIdentityCardUrl();
            }
            if (!StringUtil.isEmpty(entity.getDisabilityCertificateUrl())) {
                disabilityCertificateUrl = entity.getDisabilityCertificateUrl();
            }
            if (!StringUtil.isEmpty(identityCardUrl) && !StringUtil.isEmpty(disabilityCertificateUrl)) {
                submitInfo();
            }
        } else if ("200001".equalsIgnoreCase(retCode)) {
            ToastUtils.makeText(getResources().getString(2131757922), Toast.LENGTH_LONG).show();
        } else if ("200002".equalsIgnoreCase(retCode)) {
            ToastUtils.makeText(getResources().getString(2131757922), Toast.LENGTH_LONG).show();
        } else if ("200003".equalsIgnoreCase(retCode)) {
            ToastUtils.makeText(getResources().getString(2131757922), Toast.LENGTH_LONG).show();
        } else if ("300001".equalsIgnoreCase(retCode)) {
            // no message is shown for this code
        } else if ("300002".equalsIgnoreCase(retCode)) {
            ToastUtils.makeText(getResources().getString(2131755434), Toast.LENGTH_LONG).show();
        } else if ("300003".equalsIgnoreCase(retCode)) {
            ToastUtils.makeText(getResources().getString(2131755435), Toast.LENGTH_LONG).show();
        } else {
            ToastUtils.makeText(getResources().getString(2131757922), Toast.LENGTH_LONG).show();
        }

    }

    private void dismissPopup() {
        if (photoPopup.isShowing()) {
            photoPopup.dismiss();
        }
    }

    /**
     * On a grant the camera opens. On a denial where the system would still show a rationale, it
     * returns silently. A denial with no rationale, which is how Android reports a permanent
     * "don't ask again" denial, shows a toast instead.
     */
    private void handlePermissionResult(String permissions, int grantResult, int type) {
        if (grantResult == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else if (grantResult == PackageManager.PERMISSION_DENIED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions)) {
                return;
            } else {
                ToastUtils.makeText(getResources().getString(2131755884), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Stores the current text fields and the two image path fields as a Serializable keyed by the
     * account's user name. initView reads back only the three text fields from this object.
     */
    private void saveInfoToCache() {
        CertificationInfo info = new CertificationInfo();
        info.setId(AccountManager.getInstance().getmUserName());
        info.setPhotoName(realName);
        info.setPhotoIdentify(identityNumber);
        info.setPhotoDisability(disabilityNumber);
        info.setPhotoIdentifyImg(identityImagePath);
        info.setPhotoDisabilityImg(disabilityImagePath);
        SharedPrefsUtil.putSerializable(CertificationRequestActivity.this, AccountManager.getInstance().getmUserName(), info);

    }

    /**
     * The Uri must be prepared before the intent is built, because EXTRA_OUTPUT tells the camera
     * app which file to write, and the request 1006 branch of onActivityResult then loads that
     * same Uri. Exceptions such as a missing camera app are logged and swallowed. By then the
     * popup is already dismissed, so the user simply stays on the form.
     */
    private void openCamera() {
        prepareImageUri(true);
        dismissPopup();
        try {
            Intent openCameraIntent = new Intent();
            openCameraIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            openCameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivityForResult(openCameraIntent, 1006);
            overridePendingTransition(0, 0);
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.error("CertificationRequestAct", e.getMessage());
        }

    }

    /**
     * Only dims the button to 30% opacity or restores it to full; it never disables clicks.
     */
    private void setSubmitEnabled(boolean enabled) {
        if (enabled) {
            binding.submitButton.setAlpha(1);
        } else {
            binding.submitButton.setAlpha(0.3f);
        }
    }

    /**
     * Confirms leaving a form that has content. "Sure" saves a draft and finishes, and "cancel"
     * only closes the dialog. The window is centred at 80% of the display width, so a 1080 px wide
     * display gives 864 px.
     */
    private void showExitDialog() {
        View view = LayoutInflater.from(this).inflate(2131493129, null);
        TextView textView1 = view.findViewById(R.id.sure);
        TextView textView2 = view.findViewById(R.id.cancel);
        final Dialog dialog = new Dialog(this, 2131820793);
        dialog.setContentView(view);
        dialog.show();
        Window win = dialog.getWindow();
        WindowManager windowManager = this.getWindowManager();
        WindowManager.LayoutParams lp = win.getAttributes();
        Display display = windowManager.getDefaultDisplay();
        lp.gravity = Gravity.CENTER;
        lp.width = (int) (display.getWidth() * 0.8);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);
        textView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                saveInfoToCache();
                finish();
            }
        });
        textView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Toggles the soft input for the whole app with SHOW_FORCED; the view argument is not used.
     */
    public static void showKeyboard(final EditText view) {
        InputMethodManager imm = (InputMethodManager) ElsaviaTjApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
    }

    /**
     * Showing a dialog on an activity that is finishing or destroyed can fail because its window
     * is going away, so the call is skipped in that case.
     */
    private void showLoading() {
        if (isDestroyed() || isFinishing()) {
            return;
        }
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    /**
     * Filters only the inserted text: returning "" drops the whole insertion and null keeps it.
     * Typing "X" is kept, while pasting "12 34" is dropped entirely because the space fails the
     * pattern. On a deletion the source is empty and fails the pattern too, but replacing an empty
     * insertion with "" changes nothing, so deleting still works.
     */
    InputFilter alphanumericFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            String p = "^[A-Za-z0-9]+$";
            Pattern pattern = Pattern.compile(p);
            Matcher matcher = pattern.matcher(source.toString());
            if (!matcher.matches()) {
                return "";
            }
            return null;
        }
    };

    /**
     * Drops an insertion only when it is exactly one space. Pasted text such as "a b" is not equal
     * to " " and is kept.
     */
    InputFilter spaceFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if (source.equals(" ")) {
                return "";
            }
            return null;
        }
    };

    /**
     * Pairs each field with keyboard handling on focus changes and with its character filter. The
     * character filter runs before the length limit.
     */
    private void bindEditText(final EditText editText, InputFilter filter, int maxLength) {
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    showKeyboard(editText);
                } else {
                    hideKeyboard(editText);
                }
            }
        });
        // Every field gets the LengthFilter with its maxLength: the name 20, the identity number 18
        // and the disability number 22.
        if (editText == binding.disabilityNumberEdit || editText == binding.identityNumberEdit) {
            editText.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(maxLength)});
        } else {
            editText.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(maxLength)});
        }
    }

    /**
     * Built once in initView and reused by showLoading and dismissLoading. It cannot be cancelled
     * by touch or back, so it stays up until a response handler dismisses it. Its window is 50% of
     * the display width and 20% of its height, so a 1080x1920 display gives 540x384.
     */
    private void createLoadingDialog() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View v = inflater.inflate(2131493203, null);
        ImageView img = (ImageView) v.findViewById(R.id.common_loading_dialog_img);
        TextView msg = (TextView) v.findViewById(R.id.common_loading_dialog_tx);
        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(this, 2130772055);
        img.startAnimation(hyperspaceJumpAnimation);
        loadingDialog = new Dialog(this, 2131820793);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCancelable(false);
        loadingDialog.setContentView(v);
        Window win = loadingDialog.getWindow();
        WindowManager windowManager = this.getWindowManager();
        WindowManager.LayoutParams lp = win.getAttributes();
        Display display = windowManager.getDefaultDisplay();
        lp.gravity = Gravity.CENTER;
        lp.width = (int) (display.getWidth() * 0.5);
        lp.height = (int) (display.getHeight() * 0.2);
        win.setAttributes(lp);
        loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dismissLoading();
            }
        });
    }


    /**
     * First stage of submission. It checks the fields in a fixed order (name, identity number,
     * disability number, identity image, disability image) and shows the toast for the first
     * failure only. It then requires a network connection, shows the loading dialog and starts the
     * upload of the manager's image files, with this activity as the callback.
     */
    private void submitCertification() {
        identityNumber = binding.identityNumberEdit.getText().toString();
        disabilityNumber = binding.disabilityNumberEdit.getText().toString();
        realName = binding.nameEdit.getText().toString().trim();
        boolean identityImageSet = CertificationImageManager.getInstance().hasImage(1);
        boolean disabilityImageSet = CertificationImageManager.getInstance().hasImage(2);
        if (StringUtil.isEmpty(realName)) {
            ToastUtils.makeText(getResources().getString(2131757950), Toast.LENGTH_LONG).show();
        } else if (StringUtil.isEmpty(identityNumber)) {
            ToastUtils.makeText(getResources().getString(2131757951), Toast.LENGTH_LONG).show();
        } else if (StringUtil.isEmpty(disabilityNumber)) {
            ToastUtils.makeText(getResources().getString(2131757953), Toast.LENGTH_LONG).show();
        } else if (!identityImageSet) {
            ToastUtils.makeText(getResources().getString(2131757955), Toast.LENGTH_LONG).show();
        } else if (!disabilityImageSet) {
            ToastUtils.makeText(getResources().getString(2131757956), Toast.LENGTH_LONG).show();
        } else {
            if (!NetworkUtils.isNetworkConnected()) {
                ToastUtils.makeText(ResourceUtils.getString(2131756575), Toast.LENGTH_LONG).show();
                return;
            }
            showLoading();
            List<File> imageFiles = CertificationImageManager.getInstance().getImageFiles();
            CertificationUploadTask certificationUploadTask = new CertificationUploadTask(ElsaviaTjApplication.getInstance(), "https://api.example/MiscService/v1/care/upload", imageFiles, this);
            certificationUploadTask.setCallback(CertificationRequestActivity.this);
            certificationUploadTask.start();
        }
    }

    /**
     * Only the real name is URL-encoded. The two numbers pass the alphanumeric filter, and the
     * image URLs are appended exactly as the upload returned them. The URL is wrapped in JSON
     * under "requestUrl" and sent through requestNet with tag 2018, which onOperationResult routes
     * to handleInfoResult.
     */
    private void requestInfo(String name, String identity, String disability) {
        String url = null;
        try {
            url = "https://api.example/MiscService/v1/care/info?userRealName=" + URLEncoder.encode(name, "UTF-8")
                    + "&identityCardNumber=" + identity
                    + "&disabilityCertificateNumber=" + disability
                    + "&identityCardImageUrl=" + identityCardUrl
                    + "&disabilityCertificateImageUrl=" + disabilityCertificateUrl;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        JSONObject object = new JSONObject();
        try {
            object.put("requestUrl", url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppLogger.error("zw---", "url===" + url);
        requestNet(2018, false, object.toString());
    }

    /**
     * The text watchers are added before the draft is restored, so the setText calls below also
     * run updateSubmitButton and set the button's opacity. Without a draft, the button keeps its
     * layout appearance until the first edit. createLoadingDialog runs last, so nothing may call
     * showLoading before initView has finished.
     */
    private void initView() {
        binding.titleBar.setTitleBarClickListener(new TitleBarClickListener() {
            @Override
            public void onBackClick() {
                handleBack();
            }

            @Override
            public void rightTextClick() {

            }


        });

        binding.identityAddButton.setOnClickListener(this);
        binding.disabilityAddButton.setOnClickListener(this);
        binding.identityArea.setOnClickListener(this);
        binding.disabilityArea.setOnClickListener(this);
        binding.identityPickAnchor.setOnClickListener(this);
        binding.disabilityPickAnchor.setOnClickListener(this);
        binding.submitButton.setOnClickListener(this);
        bindEditText(binding.nameEdit, spaceFilter, 20);
        bindEditText(binding.identityNumberEdit, alphanumericFilter, 18);
        bindEditText(binding.disabilityNumberEdit, alphanumericFilter, 22);

        binding.nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitButton();
            }
        });
        binding.identityNumberEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitButton();
            }
        });
        binding.disabilityNumberEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitButton();
            }
        });
        CertificationInfo info = (CertificationInfo) SharedPrefsUtil.getSerializable(CertificationRequestActivity.this, AccountManager.getInstance().getmUserName());
        if (info != null) {
            if (!StringUtil.isEmpty(info.getPhotoName())) {
                binding.nameEdit.setText(info.getPhotoName());
            }
            if (!StringUtil.isEmpty(info.getPhotoIdentify())) {
                binding.identityNumberEdit.setText(info.getPhotoIdentify());
            }
            if (!StringUtil.isEmpty(info.getPhotoDisability())) {
                binding.disabilityNumberEdit.setText(info.getPhotoDisability());
            }
        }
        // CertificationImageManager is a shared instance, so images it still holds from an earlier
        // visit are shown again here in place of the add buttons.
        if (CertificationImageManager.getInstance().hasImage(1)) {
            binding.identityImageLayout.setVisibility(View.VISIBLE);
            binding.identityAddButton.setVisibility(View.GONE);
            CertificationImageManager.getInstance().showImage(1, binding.identityImage);
        }
        if (CertificationImageManager.getInstance().hasImage(2)) {
            binding.disabilityImageLayout.setVisibility(View.VISIBLE);
            binding.disabilityAddButton.setVisibility(View.GONE);
            CertificationImageManager.getInstance().showImage(2, binding.disabilityImage);
        }
        createLoadingDialog();

    }

    /**
     * Same handling as handlePermissionResult; a grant for request 103 also opens the camera.
     */
    private void processStoagePermission(String permissions, int grantResult) {
        if (grantResult == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else if (grantResult == PackageManager.PERMISSION_DENIED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions)) {
                return;
            } else {
                ToastUtils.makeText(getResources().getString(2131755884), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Handles only successful results; a cancelled camera or gallery leaves the previous preview
     * unchanged. For the camera (1006) the photo is already in the file behind imageUri. For the
     * gallery (1005) the picked image is first copied into that file. Both branches then show the
     * preview for the current imageType and refresh the submit button.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1006 && resultCode == RESULT_OK) {
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                baos.flush();
                baos.close();
                baos.toByteArray();
                if (imageType == 1) {
                    binding.identityImageLayout.setVisibility(View.VISIBLE);
                    binding.identityAddButton.setVisibility(View.GONE);
                    // Glide's disk and memory caches are skipped because each type always reuses
                    // the same file name; with caching, a retake could show the previous photo.
                    Glide.with(this).load(imageUri)
                            .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .skipMemoryCache(true).error(2131230875))
                            .transition(DrawableTransitionOptions.withCrossFade(0))
                            .into(binding.identityImage);

                } else if (imageType == 2) {
                    binding.disabilityImageLayout.setVisibility(View.VISIBLE);
                    binding.disabilityAddButton.setVisibility(View.GONE);
                    Glide.with(this).load(imageUri)
                            .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .skipMemoryCache(true).error(2131230875))
                            .transition(DrawableTransitionOptions.withCrossFade(0))
                            .into(binding.disabilityImage);

                }
                updateSubmitButton();
                galleryImagePath = null;
                cameraImagePath = null;
            } catch (FileNotFoundException e1) {
                AppLogger.error("CertificationRequestAct", "FileNotFoundExceptionFileNotFoundExceptionFileNotFoundException");
                if (imageType == 1) {
                    binding.identityImageLayout.setVisibility(View.GONE);
                    binding.identityAddButton.setVisibility(View.VISIBLE);
                } else if (imageType == 2) {
                    binding.disabilityImageLayout.setVisibility(View.GONE);
                    binding.disabilityAddButton.setVisibility(View.VISIBLE);
                }

            } catch (IOException e) {
                if (imageType == 1) {
                    binding.identityImageLayout.setVisibility(View.GONE);
                    binding.identityAddButton.setVisibility(View.VISIBLE);
                } else if (imageType == 2) {
                    binding.disabilityImageLayout.setVisibility(View.GONE);
                    binding.disabilityAddButton.setVisibility(View.VISIBLE);
                }
                AppLogger.error("CertificationRequestAct", "eeeeeeeeeeeeeeeeeeeeeeeeeeeeeee");
            }
        } else if (requestCode == 1005 && resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            Uri selectedImage = data.getData();
            // Both the picked image and a prepared target are needed, because copyImage writes
            // into the file behind imageUri.
            if (selectedImage == null || imageUri == null) {
                return;
            }

            copyImage(selectedImage, imageUri);
            // copyImage sets imageUri to null when the copy fails, so no preview is attempted from
            // a partial file.
            if (imageUri == null) {
                return;
            }

            try {

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                baos.flush();
                baos.close();
                baos.toByteArray();

                if (imageType == 1) {
                    binding.identityImageLayout.setVisibility(View.VISIBLE);
                    binding.identityAddButton.setVisibility(View.GONE);
                    Glide.with(this).load(imageUri)
                            .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .skipMemoryCache(true).error(2131230875))
                            .transition(DrawableTransitionOptions.withCrossFade(0))
                            .into(binding.identityImage);

                } else if (imageType == 2) {
                    binding.disabilityImageLayout.setVisibility(View.VISIBLE);
                    binding.disabilityAddButton.setVisibility(View.GONE);
                    Glide.with(this).load(imageUri)
                            .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .skipMemoryCache(true).error(2131230875))
                            .transition(DrawableTransitionOptions.withCrossFade(0))
                            .into(binding.disabilityImage);

                }
                updateSubmitButton();
                galleryImagePath = null;
                cameraImagePath = null;
            } catch (FileNotFoundException e1) {
                AppLogger.error("CertificationRequestAct", "FileNotFoundExceptionFileNotFoundExceptionFileNotFoundException");
                if (imageType == 1) {
                    binding.identityImageLayout.setVisibility(View.GONE);
                    binding.identityAddButton.setVisibility(View.VISIBLE);
                } else if (imageType == 2) {
                    binding.disabilityImageLayout.setVisibility(View.GONE);
                    binding.disabilityAddButton.setVisibility(View.VISIBLE);
                }

            } catch (IOException e) {
                if (imageType == 1) {
                    binding.identityImageLayout.setVisibility(View.GONE);
                    binding.identityAddButton.setVisibility(View.VISIBLE);
                } else if (imageType == 2) {
                    binding.disabilityImageLayout.setVisibility(View.GONE);
                    binding.disabilityAddButton.setVisibility(View.VISIBLE);
                }
                AppLogger.error("CertificationRequestAct", "eeeeeeeeeeeeeeeeeeeeeeeeeeeeeee");
            }
        }
    }

    /**
     * The two add buttons are mapped to their area views, so a tap on either runs the area branch.
     * takePhoto, pickUp and cancelButton are handled here because each ImagePickPopup gets this
     * activity as its listener. imageType is set before the destroyed or finishing check, and a
     * new popup replaces the field each time.
     */
    @Override
    public void onClick(View v) {
        if (v == binding.identityAddButton) {
            v = binding.identityArea;
        } else if (v == binding.disabilityAddButton) {
            v = binding.disabilityArea;
        }
        switch (v.getId()) {
            case R.id.takePhoto:
                // The camera goes through the permission check first; the gallery is opened
                // without one.
                requestCameraPermission();
                break;
            case R.id.pickUp:
                openGallery();
                break;


            case R.id.cancelButton:
                dismissPopup();
                break;

            case R.id.identity_pick_anchor:
                imageType = 1;
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                photoPopup = new ImagePickPopup(this, this, imageType);
                photoPopup.showAtLocation(binding.identityPickAnchor, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.disability_pick_anchor:
                imageType = 2;
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                photoPopup = new ImagePickPopup(this, this, imageType);
                photoPopup.showAtLocation(binding.disabilityPickAnchor, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.submitButton:
                submitCertification();
                break;
            case R.id.identityArea:
                focusLayout(binding.identityArea);
                imageType = 1;
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                photoPopup = new ImagePickPopup(this, this, imageType);
                photoPopup.showAtLocation(binding.identityAddButton, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.disabilityArea:
                focusLayout(binding.disabilityArea);
                imageType = 2;
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                photoPopup = new ImagePickPopup(this, this, imageType);
                photoPopup.showAtLocation(binding.disabilityAddButton, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.l_back:
                handleBack();
                break;

        }

    }

    /**
     * The binding must exist before initView, and setNormalTheme pads the title bar from it, so
     * this order is needed.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, 2131492914);
        initView();
        setNormalTheme();

    }

    /**
     * Only the first KEYCODE_BACK event (repeat count 0) is consumed and sent to handleBack; later
     * repeats of a held key go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            handleBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Dispatches by the third argument: 2018 goes to the info handler and 2016 to the upload
     * handler. Any other tag is ignored.
     */
    @Override
    public void onOperationResult(int dataTag1, OperationResult dataTag2, int dataTag3) {
        BaseEntity entity = (BaseEntity) dataTag2;
        switch (dataTag3) {
            case 2018:
                handleInfoResult(dataTag2);
                break;
            case 2016:
                handleUploadResult(dataTag2);

                break;
        }

    }

    /**
     * Reads only the first permission and result of each request. Codes 101 and 102 go to
     * handlePermissionResult with types 1 and 2, and 103 goes to processStoagePermission.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 101:
                handlePermissionResult(permissions[0], grantResults[0], 1);
                break;

            case 102:
                handlePermissionResult(permissions[0], grantResults[0], 2);
                break;
            case 103:
                processStoagePermission(permissions[0], grantResults[0]);

                break;
        }
    }

    /**
     * Makes the status bar transparent and pads the title bar below it. If light status bar mode
     * cannot be set, the bar falls back to a semi-transparent black (alpha 0x55 = 85 of 255) so
     * its icons stay visible.
     */
    private void setNormalTheme() {
        StatusBarUtils.setTransparent(this);
        StatusBarUtils.setTitleBarPadding(this, binding.titleBar);
        if (!StatusBarUtils.setStatusBarLightMode(this, true)) {
            StatusBarUtils.setStatusBarColor(this, 0x55000000);
        }
    }

    /**
     * Reports InputMethodManager.isActive() from the application's service; focusLayout uses it to
     * decide whether to move focus.
     */
    public static boolean isKeyboardActive() {
        InputMethodManager imm = (InputMethodManager) ElsaviaTjApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
        return imm.isActive();
    }


}
