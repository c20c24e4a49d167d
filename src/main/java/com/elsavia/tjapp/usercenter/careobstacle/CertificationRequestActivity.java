/*
 * Runs a screen where a user enters a name, an identity number and a disability certificate
 * number, and attaches a photo of each document. Photos come from the camera or the gallery and
 * land in two fixed files, one per document; the field photoSide records which document the
 * current pick is for. On submit, the fields and both cached photos are checked, then the photos
 * are uploaded, and only once both image URLs are back is a second request sent carrying the
 * encrypted numbers. A failed request or leaving with unsaved input saves a per-user draft, which
 * initView restores on the next visit. A success clears the draft and the cached photos, then
 * posts an event.
 */
package com.elsavia.tjapp.usercenter.careobstacle;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.FileUtils;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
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
import com.bumptech.glide.request.RequestOptions;
import com.elsavia.msc.business.utils.StringUtil;
import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.base.SimpleWebActivity;
import com.elsavia.tjapp.config.AppConfig;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.response.BaseEntity;
import com.elsavia.tjapp.utils.PermissionGrantHelper;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.CollectionUtils;
import com.elsavia.tjapp.utils.SdkInitHelper;
import com.elsavia.tjapp.utils.system.NetworkUtils;
import com.elsavia.tjapp.utils.ui.ToastUtil;
import com.elsavia.tjapp.utils.PermissionUtils;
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

import app.databinding.EditDialogBinding;
import app.data.CertificationSuccessEvent;
import app.callback3.OperationResult;
import certification.CertificationInfo;
import certification.CertificationPhotoStore;
import certification.CertificationUploadTask;
import certification.PhotoPopupWindow;
import certification.SharedPrefsUtil;
import drawable.DrawableOptions;
import history.HistoryStore;
import log.AppLogger;
import statusbar.StatusBarUtils;
import crypto.CryptoUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class CertificationRequestActivity extends BaseActivity implements View.OnClickListener {
    private final int requestCodeBase = 1000;
    /**
     * Set in onCreate before initView runs; every view reference below goes through it, so nothing
     * may touch it earlier.
     */
    private EditDialogBinding binding;
    /**
     * This field and the two after it hold the last values read from the form by handleBack,
     * submitCertification or submitCertificationInfo; saveCertificationDraft and handleInfoResult
     * persist these copies, not the live text.
     */
    private String identityNumber;
    private String disabilityNumber;
    private String realName;
    /**
     * Replaced each time a document slot is tapped; dismissPopup dereferences it, so it must have
     * been created before any camera or album action runs.
     */
    private PhotoPopupWindow popupWindow;
    /**
     * Built once in initView by createLoadingDialog; shown during both network steps and dismissed
     * by each result handler.
     */
    private Dialog loadingDialog;
    /**
     * Filled from a successful upload response; a value is kept from an earlier upload if a later
     * response leaves that URL empty.
     */
    private String identityImageUrl;
    private String disabilityImageUrl;
    /**
     * 1 means the identity card photo and 2 means the disability certificate, matching the slot
     * numbers passed to CertificationPhotoStore and PhotoPopupWindow; it picks the target file and
     * the preview view.
     */
    private int photoSide = 1;
    /**
     * Destination of the current capture or copy: a FileProvider content Uri for the camera, or a
     * plain file Uri for a gallery copy; see prepareImageUri.
     */
    private Uri photoUri;
    private String identityImageName;
    private String disabilityImageName;
    private File tempFile = null;
    private String photoInfoKey = "photoInfo";
    private String pendingPhotoPath;
    private String pendingPhotoUrl;

    /**
     * Toggles the soft input through the application context's input method service, so the
     * keyboard opens when it is hidden and closes when it is showing.
     */
    public static void showSoftKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) ElsaviaTjApplication.getAppContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Hides the keyboard attached to the field's window token; a field not yet attached has no
     * token to match.
     */
    public static void hideSoftKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) ElsaviaTjApplication.getAppContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    private void showLoadingDialog() {
        // Showing a dialog on an activity that is finishing or destroyed fails, so a late result
        // handler must not do it.
        if (!isDestroyed() && !isFinishing() && loadingDialog != null) {
            loadingDialog.show();
        }
    }

    // Filter only alphanumeric, drop anything else
    InputFilter alphanumericFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            Pattern pattern = Pattern.compile("^[A-Za-z0-9]+$");
            Matcher matcher = pattern.matcher(source.toString());
            if (!matcher.matches()) {
                return "";
            }
            return null;
        }
    };

    /**
     * Rejects input only when the inserted text is exactly one space; pasting "Li Ming" contains a
     * space but is not equal to " ", so it is kept.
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
     * Opens the keyboard when the field gains focus and hides it when focus leaves, which is how
     * focusLayout closes the keyboard by moving focus to a layout.
     */
    private void configureInput(final EditText editText, InputFilter filter, int maxLength) {
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showSoftKeyboard(editText);
                } else {
                    hideSoftKeyboard(editText);
                }
            }
        });
        // Every field gets the LengthFilter with its maxLength: remarkEdit 20, contentEdit 18 and
        // titleEdit 22.
        if (editText != binding.titleEdit && editText != binding.contentEdit) {
            // setFilters replaces any filters the layout declared, so the character filter and the
            // length limit are the only ones left.
            editText.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(maxLength)});
        } else {
            editText.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(maxLength)});
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // R.layout.activity_certification is inflated and its binding is cast to
        // EditDialogBinding; the view fields used throughout must exist in that layout.
        binding = (EditDialogBinding)
                DataBindingUtil.setContentView(CertificationRequestActivity.this, R.layout.activity_certification);
        initView();
        // Runs after the content view is set, since setTitleBarPadding measures the title bar from
        // the binding.
        setNormalTheme();
    }

    private void initView() {
        // The title bar's back button goes through handleBack, like the hardware back key, so both
        // paths get the same unsaved-input check.
        binding.titleBar.setTitleBarClickListener(new TitleBarClickListener() {
            @Override
            public void onBackClick() {
                handleBack();
            }

            @Override
            public void rightTextClick() {

            }
        });
        // Both document slots, both change icons and the submit button share this activity's
        // onClick, which dispatches on view id.
        binding.actionLayout.setOnClickListener(this);
        binding.bottomLayout.setOnClickListener(this);
        binding.shareIcon.setOnClickListener(this);
        binding.rightIcon.setOnClickListener(this);
        binding.positiveButton.setOnClickListener(this);
        configureInput(binding.remarkEdit, spaceFilter, 20);
        configureInput(binding.contentEdit, alphanumericFilter, 18);
        configureInput(binding.titleEdit, alphanumericFilter, 22);

        binding.remarkEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each of the three fields re-evaluates the submit button on every edit, so it
                // turns opaque as soon as the last required value appears.
                updateSubmitButtonState();
            }
        });

        binding.contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitButtonState();
            }
        });

        binding.titleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitButtonState();
            }
        });

        // The draft is stored under the current user name, so one device keeps a separate draft
        // per account; empty strings from resetCertificationData are skipped and leave the field
        // blank.
        CertificationInfo photoInfo = (CertificationInfo) SharedPrefsUtil.getSerializable(CertificationRequestActivity.this, AccountManager.getInstance().getmUserName());
        if (photoInfo != null) {
            if (!StringUtil.isEmpty(photoInfo.getPhotoName())) {
                binding.remarkEdit.setText(photoInfo.getPhotoName());
            }
            if (!StringUtil.isEmpty(photoInfo.getPhotoIdentify())) {
                binding.contentEdit.setText(photoInfo.getPhotoIdentify());
            }
            if (!StringUtil.isEmpty(photoInfo.getPhotoDisability())) {
                binding.titleEdit.setText(photoInfo.getPhotoDisability());
            }
        }

        // If a photo from an earlier visit is still cached, the preview replaces the upload
        // prompt; slot 1 shows in contentLayout/closeIcon and slot 2 in headerLayout/leftIcon.
        if (CertificationPhotoStore.getInstance().hasCachedPhoto(1)) {
            binding.contentLayout.setVisibility(View.VISIBLE);
            binding.actionLayout.setVisibility(View.GONE);
            CertificationPhotoStore.getInstance().loadPhoto(1, binding.closeIcon);
        }

        if (CertificationPhotoStore.getInstance().hasCachedPhoto(2)) {
            binding.headerLayout.setVisibility(View.VISIBLE);
            binding.bottomLayout.setVisibility(View.GONE);
            CertificationPhotoStore.getInstance().loadPhoto(2, binding.leftIcon);
        }

        // The loading dialog is built here, so showLoadingDialog and dismissLoadingDialog have a
        // dialog from this point on.
        createLoadingDialog();
        // Done last, after the views it styles are bound.
        setupAgreementText();
    }

    private void setupAgreementText() {
        // The string is 10 characters long, so spans from index 2 to 10 cover everything after its
        // first two characters, the part that names the agreement.
        SpannableString agreementString = new SpannableString("同意听障审核认证协议");
        agreementString.setSpan(new UnderlineSpan(), 2, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                openWebPage("https://m.app.example/help/welfarePlanAgreement.html",
                        ResourceUtils.getString(R.string.txt_certification_protocol));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(binding.titleText.getCurrentTextColor());
                ds.setUnderlineText(true);
            }
        }, 2, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.titleText.setText(agreementString);
        // Without LinkMovementMethod the ClickableSpan would draw but never receive taps.
        binding.titleText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void focusLayout(LinearLayout layout) {
        // Only when an input method is active does focus move to the layout, which blurs the field
        // and lets its focus listener hide the keyboard.
        if (isKeyboardActive()) {
            layout.requestFocus();
            layout.requestFocusFromTouch();
        }
    }

    public static boolean isKeyboardActive() {
        InputMethodManager manager = (InputMethodManager) ElsaviaTjApplication.getAppContext().getSystemService(INPUT_METHOD_SERVICE);
        // InputMethodManager.isActive() with no argument reports whether any view is currently the
        // input method's target, not whether the keyboard is visible.
        return manager.isActive();
    }

    private void setNormalTheme() {
        StatusBarUtils.setTranslucentStatus(this);
        StatusBarUtils.setTitleBarPadding(this, binding.titleBar);
        // setStatusBarLightMode returns false when dark status bar icons are not supported; a
        // translucent dark bar is then used so light icons stay readable.
        boolean isSupportLightBar = StatusBarUtils.setStatusBarLightMode(this, true);
        if (!isSupportLightBar) {
            StatusBarUtils.setStatusBarColor(this, Color.argb(0x55, 0, 0, 0));
        }
    }

    private void openWebPage(String url, String title) {
        Intent aboutIntent = new Intent(this, SimpleWebActivity.class);
        aboutIntent.putExtra("weburl", url);
        if (title != null) {
            aboutIntent.putExtra("title", title);
        }
        startActivity(aboutIntent);
    }

    private void setSubmitEnabled(boolean enabled) {
        // Only changes opacity, 1 when ready and 0.3 otherwise; the button stays clickable, and
        // submitCertification validates again on its own.
        if (enabled) {
            binding.positiveButton.setAlpha(1);
        } else {
            binding.positiveButton.setAlpha(0.3f);
        }
    }

    private void updateSubmitButtonState() {
        // The name is not trimmed here, while submitCertification trims it, so the button can look
        // ready for a name that submit will still reject.
        String identifyString = binding.contentEdit.getText().toString();
        String nameString = binding.remarkEdit.getText().toString();
        String disabilString = binding.titleEdit.getText().toString();
        boolean hasPhoto1 = CertificationPhotoStore.getInstance().hasCachedPhoto(1);
        boolean hasPhoto2 = CertificationPhotoStore.getInstance().hasCachedPhoto(2);
        // All five must hold: three non-empty fields and a cached photo in both slots 1 and 2.
        if ((!StringUtil.isEmpty(nameString) && !StringUtil.isEmpty(identifyString)
                && !StringUtil.isEmpty(disabilString) && hasPhoto1 && hasPhoto2)) {
            setSubmitEnabled(true);
        } else {
            setSubmitEnabled(false);
        }
    }

    private void createLoadingDialog() {
        View v = LayoutInflater.from(CertificationRequestActivity.this).inflate(R.layout.dialog_upload, null);
        ImageView dialogUploadImg = (ImageView) v.findViewById(R.id.dialog_upload_img);
        TextView dialogUploadName = (TextView) v.findViewById(R.id.dialog_upload_name);
        Animation translate = AnimationUtils.loadAnimation(CertificationRequestActivity.this, R.anim.loading_animation);
        // The animation starts on the inflated view before the dialog exists, so it is already
        // running the first time the dialog is shown.
        dialogUploadImg.startAnimation(translate); //开始动画
        loadingDialog = new Dialog(CertificationRequestActivity.this, R.style.DialogDeviceNeme);
        loadingDialog.setCanceledOnTouchOutside(false);
        // The dialog cannot be cancelled by back or outside touch; only the result handlers close
        // it.
        loadingDialog.setCancelable(false);
        loadingDialog.setContentView(v);

        Window dialogWindow = loadingDialog.getWindow();
        WindowManager m = CertificationRequestActivity.this.getWindowManager();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        Display d = m.getDefaultDisplay();

        lp.gravity = Gravity.CENTER;
        // Sized from the default display: for a 1080 by 2340 screen this gives 540 by 468 pixels.
        lp.width = (int) (d.getWidth() * 0.5);
        lp.height = (int) (d.getHeight() * 0.2);
        dialogWindow.setAttributes(lp);

        loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                dismissLoadingDialog();
            }
        });
    }

    private void handleBack() {
        // The fields are copied into instance state first, so a later saveCertificationDraft from
        // the exit dialog saves exactly what was checked here.
        identityNumber = binding.contentEdit.getText().toString();
        disabilityNumber = binding.titleEdit.getText().toString();
        realName = binding.remarkEdit.getText().toString().trim();
        List<File> photoFiles = CertificationPhotoStore.getInstance().getCachedPhotoFiles();
        // The activity closes at once only when there is nothing to lose: a trimmed empty name,
        // empty numbers and no cached photo files. Otherwise the user is asked first.
        if (StringUtil.isEmpty(realName) && StringUtil.isEmpty(identityNumber) && StringUtil.isEmpty(disabilityNumber) && CollectionUtils.isListEmpty(photoFiles)) {
            finish();
        } else {
            //弹出对话框
            showExitConfirmDialog();
        }
    }

    private void submitCertification() {
        identityNumber = binding.contentEdit.getText().toString();
        disabilityNumber = binding.titleEdit.getText().toString();
        realName = binding.remarkEdit.getText().toString().trim();

        // Slots 1 and 2 must both hold a cached photo before anything is sent.
        boolean identityPhotoPrepared = CertificationPhotoStore.getInstance().hasCachedPhoto(1);
        boolean disabilityPhotoPrepared = CertificationPhotoStore.getInstance().hasCachedPhoto(2);
        boolean isChecked = binding.agreeCheckBox.isChecked();
        // Checks run in a fixed order, and only the first failure shows a toast: name, identity
        // number, disability number, identity photo, disability photo, then the agreement
        // checkbox.
        if (StringUtil.isEmpty(realName)) {
            ToastUtil.makeCustomToast(getResources().getString(R.string.user_care_certification_hint01), 1).show();
        } else if (StringUtil.isEmpty(identityNumber)) {
            ToastUtil.makeCustomToast(getResources().getString(R.string.user_care_certification_hint02), 1).show();
        } else if (StringUtil.isEmpty(disabilityNumber)) {
            ToastUtil.makeCustomToast(getResources().getString(R.string.user_care_certification_hint04), 1).show();
        } else if (!identityPhotoPrepared) {
            ToastUtil.makeCustomToast(getResources().getString(R.string.user_care_certification_hint06), 1).show();
        } else if (!disabilityPhotoPrepared) {
            ToastUtil.makeCustomToast(getResources().getString(R.string.user_care_certification_hint07), 1).show();
        } else if (!isChecked) {
            ToastUtil.makeCustomToast("请先阅读并同意听障审核认证协议", 1).show();
        } else {
            // The loading dialog goes up before the upload starts and stays until
            // handleUploadImageResult or handleInfoResult dismisses it.
            if (NetworkUtils.isNetworkConnected()) {
                showLoadingDialog();
                List<File> files = CertificationPhotoStore.getInstance().getCachedPhotoFiles();
                // The cached photo files are sent as a list; the response is expected back in
                // onOperationResult, where id 2016 is routed to the upload handler.
                CertificationUploadTask task = new CertificationUploadTask(ElsaviaTjApplication.getAppContext(), "https://www.app.example/MiscService/v1/care/upload", files, this);
                task.setListener(this);
                task.startUpload();
            } else {
                ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.net_error), 1).show();
            }
        }
    }

    @Override
    public void onOperationResult(int i, OperationResult response, int requestId) {
        BaseEntity baseEntity = (BaseEntity) response;
        // Request 2018 is the information request sent by requestCertificationInfo, and 2016 is
        // the photo upload; any other id is ignored.
        switch (requestId) {
            case 2018:
                handleInfoResult(response);
                break;
            case 2016:
                handleUploadImageResult(response);
                break;
        }
    }

    private void handleUploadImageResult(OperationResult response) {
        // Dismissed first, so a null or failed response never leaves the blocking dialog on
        // screen.
        dismissLoadingDialog();
        if (response == null) {
            return;
        }

        BaseEntity baseEntity = (BaseEntity) response;
        String retCode = (((baseEntity).getRetCode()));
        AppLogger.info("zw---", "" + retCode);

        // "000000" means success. The response is then read as CareUplodImgEntity, so a success
        // reply must be of that type or the cast fails.
        if ("000000".equalsIgnoreCase(retCode)) {
            //上传照片成功
            CareUplodImgEntity entiy = (CareUplodImgEntity) response;
            if (!StringUtil.isEmpty(entiy.getIdentityCardUrl())) {
                identityImageUrl = entiy.getIdentityCardUrl();
            }
            if (!StringUtil.isEmpty(entiy.getDisabilityCertificateUrl())) {
                disabilityImageUrl = entiy.getDisabilityCertificateUrl();
            }
            // The second request runs only when both image URLs are known, whether from this reply
            // or an earlier one; otherwise the method returns with no message.
            if (StringUtil.isEmpty(identityImageUrl) || StringUtil.isEmpty(disabilityImageUrl)) {
                return;
            }
            submitCertificationInfo();
        } else if ("200001".equalsIgnoreCase(retCode)) {
            ToastUtil.makeCustomToast(getResources().getString(R.string.upload_img_error), 1).show();
        } else if ("200002".equalsIgnoreCase(retCode)) {
            ToastUtil.makeCustomToast(getResources().getString(R.string.upload_img_error), 1).show();
        } else if ("200003".equalsIgnoreCase(retCode)) {
            ToastUtil.makeCustomToast(getResources().getString(R.string.upload_img_error), 1).show();
        } else if ("300001".equalsIgnoreCase(retCode)) {
            // no message for this code
        } else if ("300002".equalsIgnoreCase(retCode)) {
            ToastUtil.makeCustomToast(getResources().getString(R.string.code_care_file_no), 1).show();
        } else if ("300003".equalsIgnoreCase(retCode)) {
            ToastUtil.makeCustomToast(getResources().getString(R.string.code_care_file_out), 1).show();
        } else {
            ToastUtil.makeCustomToast(getResources().getString(R.string.upload_img_error), 1).show();
        }
    }

    private void handleInfoResult(OperationResult response) {
        dismissLoadingDialog();
        if (response == null) {
            return;
        }

        BaseEntity baseEntity = (BaseEntity) response;
        String retCode = (((baseEntity).getRetCode()));
        AppLogger.info("zw---", "" + retCode);

        // The three values are written to history on every non-null reply, success or failure,
        // using the values last read by submitCertificationInfo.
        HistoryStore.saveValue(2, realName);
        HistoryStore.saveValue(5, disabilityNumber);
        HistoryStore.saveValue(4, identityNumber);

        if ("000000".equalsIgnoreCase(retCode)) {
            //上传照片成功
            ToastUtil.makeCustomToast(getResources().getString(R.string.upload_img_esuccess), 1).show();
            // Other screens learn of the success through the EventBus event.
            EventBus.getDefault().post(new CertificationSuccessEvent());
            // finish only schedules the close, so resetCertificationData still runs and clears the
            // draft and the cached photos in this same call.
            finish();
            resetCertificationData();
        } else {
            // Codes 300004 and 300005 have their own messages, 100004 uses hint08, 300001 shows
            // nothing, and all other failures use the generic upload error.
            if ("300004".equalsIgnoreCase(retCode)) {
                ToastUtil.makeCustomToast(getResources().getString(R.string.identity_binding), 1).show();
            } else if ("300005".equalsIgnoreCase(retCode)) {
                ToastUtil.makeCustomToast(getResources().getString(R.string.disability_binding), 1).show();
            } else if ("200001".equalsIgnoreCase(retCode)) {
                ToastUtil.makeCustomToast(getResources().getString(R.string.upload_img_error), 1).show();
            } else if ("200002".equalsIgnoreCase(retCode)) {
                ToastUtil.makeCustomToast(getResources().getString(R.string.upload_img_error), 1).show();
            } else if ("200003".equalsIgnoreCase(retCode)) {
                ToastUtil.makeCustomToast(getResources().getString(R.string.upload_img_error), 1).show();
            } else if ("300001".equalsIgnoreCase(retCode)) {
                // no message for this code
            } else if ("300002".equalsIgnoreCase(retCode)) {
                ToastUtil.makeCustomToast(getResources().getString(R.string.code_care_file_no), 1).show();
            } else if ("300003".equalsIgnoreCase(retCode)) {
                ToastUtil.makeCustomToast(getResources().getString(R.string.code_care_file_out), 1).show();
            } else if ("100004".equalsIgnoreCase(retCode)) {
                ToastUtil.makeCustomToast(getResources().getString(R.string.user_care_certification_hint08), 1).show();
            } else {
                ToastUtil.makeCustomToast(getResources().getString(R.string.upload_img_error), 1).show();
            }
            // After any failure the current values are saved as a draft, so reopening the screen
            // restores them.
            saveCertificationDraft();
        }
    }

    private void requestCertificationInfo(String nickName, String idCard, String disCard) {
        String url = null;
        try {
            // Only the name is URL-encoded as UTF-8, so non-ASCII names are sent safely. The two
            // image URLs and the app id are appended as they are.
            url = "https://www.app.example/MiscService/v1/care/info"
                    + "?userRealName=" + URLEncoder.encode(nickName, "UTF-8")
                    + "&identityCardImageUrl=" + identityImageUrl
                    + "&disabilityCertificateImageUrl=" + disabilityImageUrl
                    + "&secKey="
                    + SdkInitHelper.getAppId();
        } catch (UnsupportedEncodingException e) {
            // On this exception url stays null; JSONObject.put with a null value removes the key,
            // so requestUrl is then left out of the body.
            e.printStackTrace();
        }
        JSONObject jsonbody = new JSONObject();
        try {
            // 服务地址
            jsonbody.put("requestUrl", url);
            //加密
            idCard = CryptoUtils.encrypt(idCard.getBytes(), SdkInitHelper.getPublicKey());
            disCard = CryptoUtils.encrypt(disCard.getBytes(), SdkInitHelper.getPublicKey());
            jsonbody.put("identityCardNumberV2", idCard);
            jsonbody.put("disabilityCertificateNumberV2", disCard);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // log only the endpoint, the query carries the name and the key
        AppLogger.info("zw---", "url===" + (url != null ? url.substring(0, url.indexOf('?')) : null));
        // The body is sent with request id 2018, which onOperationResult routes to
        // handleInfoResult.
        requestNet(2018, false, jsonbody.toString());
    }

    private void submitCertificationInfo() {
        // The fields are read again because the user may have edited them while the upload ran;
        // the photos and the agreement were already checked in submitCertification.
        identityNumber = binding.contentEdit.getText().toString();
        disabilityNumber = binding.titleEdit.getText().toString();
        realName = binding.remarkEdit.getText().toString().trim();
        boolean isChecked = binding.agreeCheckBox.isChecked();
        if (StringUtil.isEmpty(realName)) {
            ToastUtil.makeCustomToast(getResources().getString(R.string.user_care_certification_hint01), 1).show();
        } else if (StringUtil.isEmpty(identityNumber)) {
            ToastUtil.makeCustomToast(getResources().getString(R.string.user_care_certification_hint02), 1).show();
        } else if (StringUtil.isEmpty(disabilityNumber)) {
            ToastUtil.makeCustomToast(getResources().getString(R.string.user_care_certification_hint04), 1).show();
        } else {
            AppLogger.info("info", "11111111");
            requestCertificationInfo(realName, identityNumber, disabilityNumber);
        }
    }

    @Override
    public void onClick(View view) {
        // The first two document branches move focus off the text fields to close the keyboard
        // before the chooser appears; the change-icon branches do not.
        if (view.getId() == R.id.ll_back) {
            handleBack();
        } else if (view.getId() == R.id.ll_user_care_identity) { // 上传身份证照片
            focusLayout(binding.leftLayout);
            // photoSide must be set before the popup opens, because the camera or album step
            // started from it reads this value to choose the target file and preview.
            photoSide = 1;
            if (CertificationRequestActivity.this.isDestroyed() || CertificationRequestActivity.this.isFinishing()) {
                return;
            }
            // The activity is passed twice, as context and as click listener, so the popup's
            // camera, album and close buttons arrive in this same onClick.
            popupWindow = new PhotoPopupWindow(CertificationRequestActivity.this, CertificationRequestActivity.this, 1);
            // 显示窗口
            popupWindow.showAtLocation(binding.actionLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置
        } else if (view.getId() == R.id.ll_user_care_disability) { // 上传残疾证照片
            focusLayout(binding.rightLayout);
            photoSide = 2;
            if (CertificationRequestActivity.this.isDestroyed() || CertificationRequestActivity.this.isFinishing()) {
                return;
            }
            popupWindow = new PhotoPopupWindow(CertificationRequestActivity.this, CertificationRequestActivity.this, 2);
            // 显示窗口
            popupWindow.showAtLocation(binding.bottomLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置
        } else if (view.getId() == R.id.img_updata_disability_revamp) { // 修改残疾证照片
            photoSide = 2;
            if (CertificationRequestActivity.this.isDestroyed() || CertificationRequestActivity.this.isFinishing()) {
                return;
            }
            popupWindow = new PhotoPopupWindow(CertificationRequestActivity.this, CertificationRequestActivity.this, 2);
            // 显示窗口
            popupWindow.showAtLocation(binding.rightIcon, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置

        } else if (view.getId() == R.id.img_updata_identity_revamp) { // 修改身份证照片
            photoSide = 1;
            if (CertificationRequestActivity.this.isDestroyed() || CertificationRequestActivity.this.isFinishing()) {
                return;
            }
            popupWindow = new PhotoPopupWindow(CertificationRequestActivity.this, CertificationRequestActivity.this, 1);
            // 显示窗口
            popupWindow.showAtLocation(binding.shareIcon, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置
        } else if (view.getId() == R.id.btn_user_certification) { // 确定
            submitCertification();
        } else if (view.getId() == R.id.certification_pop_phone) { // 拍照
            openCameraWithPermission();
        } else if (view.getId() == R.id.certification_pop_album) { // 相册选择
            openAlbum();
        } else if (view.getId() == R.id.ll_certification_close) { // 菜单关闭
            dismissPopup();
        }
    }

    private void dismissPopup() {
        // popupWindow must be non-null here; this runs only from popup actions, after a slot tap
        // has created it.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    private void resetCertificationData() {
        // The draft is overwritten with empty strings rather than removed, and initView skips
        // empty strings on the next visit, so the fields come up blank.
        CertificationInfo photoInfo = new CertificationInfo();
        photoInfo.setId(AccountManager.getInstance().getmUserName());
        photoInfo.setPhotoName("");
        photoInfo.setPhotoIdentify("");
        photoInfo.setPhotoDisability("");
        SharedPrefsUtil.putSerializable(CertificationRequestActivity.this, AccountManager.getInstance().getmUserName(), photoInfo);
        // Deleting the cached photos also makes hasCachedPhoto false for both slots, so the upload
        // prompts return next time.
        CertificationPhotoStore.getInstance().deleteCachedPhotos();
    }

    private void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    private void openCameraWithPermission() {
        String permissions[] = new String[]{Manifest.permission.CAMERA};
        // Leaves only the permissions not yet granted; an empty result means the camera can be
        // opened straight away.
        String permissionFilter[] = PermissionUtils.filterDeniedPermissions(permissions);
        if (!CollectionUtils.isArrayEmpty(permissionFilter)) {
            PermissionGrantHelper permissionGrantHelper = new PermissionGrantHelper(this);
            permissionGrantHelper.setPermissions(permissionFilter);
            // On grant the camera opens. Cancelling does nothing, so the popup stays open and the
            // user can pick the album instead.
            permissionGrantHelper.setCallback(new PermissionGrantHelper.PermissionGrantCallback() {
                @Override
                public void onGranted() {
                    openCamera();
                }

                @Override
                public void onCancel() {

                }
            });
            SpannableStringBuilder spannableString = new SpannableStringBuilder(
                    "用于录音转写拍照、听障人证、转写结果插入图片、硬件连接功能服务，示例应用需要获取您的摄像头权限。您可以在系统设置中进行权限授权管理。");
            // Colours the characters at indices 42 to 44 of the explanation text blue.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#1E64FF")), 42, 45,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            permissionGrantHelper.setExplainText(spannableString);
            permissionGrantHelper.setPermissionName("相机");
            permissionGrantHelper.showPermissionDialog();
        } else {
            openCamera();
        }
    }

    private void openCamera() {
        startCameraCapture();
    }

    private void openAlbum() {
        // false gives a plain file Uri. It is not handed to the picker; copyUriToFile uses its
        // path as the destination for the picked image.
        prepareImageUri(false);
        dismissPopup();

        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*");
        // Request code 1005 is matched in onActivityResult to copy and preview the pick.
        startActivityForResult(intent, 1005);
    }

    private void handlePermissionResult(String permission, int grantResult, int photoSide) {

        // On grant the capture starts at once. On denial, if no rationale should be shown, the
        // user is told to enable the permission in system settings.
        if (grantResult == PackageManager.PERMISSION_GRANTED) {
            startCameraCapture();
        } else if (grantResult == PackageManager.PERMISSION_DENIED) {
            boolean shouldShowRequestPermissionRationale = ActivityCompat.shouldShowRequestPermissionRationale(CertificationRequestActivity.this, permission);
            // shouldShowRequestPermissionRationale is false both after a permanent denial and when
            // the permission was never requested.
            if (!shouldShowRequestPermissionRationale) { //永久拒绝授权，提示去设置
                ToastUtil.makeCustomToast(getResources().getString(R.string.go_setting), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissionArray, int[] grantResultArray) {
        // Codes 101 and 102 give the camera grant for slots 1 and 2, and 103 uses the storage
        // handler. Only the first permission and result in each array are read.
        switch (requestCode) {
            case 101:
                handlePermissionResult(permissionArray[0], grantResultArray[0], 1);
                break;
            case 102:
                handlePermissionResult(permissionArray[0], grantResultArray[0], 2);
                break;
            case 103:
                processStoagePermission(permissionArray[0], grantResultArray[0]);
                break;
        }
    }

    private void processStoagePermission(String permission, int grantResult) {
        if (grantResult == PackageManager.PERMISSION_GRANTED) {
            startCameraCapture();
        } else if (grantResult == PackageManager.PERMISSION_DENIED) {
            boolean shouldShowRequestPermissionRationale = ActivityCompat.shouldShowRequestPermissionRationale(CertificationRequestActivity.this,
                    permission);
            if (!shouldShowRequestPermissionRationale) { //永久拒绝授权，提示去设置
                ToastUtil.makeCustomToast(getResources().getString(R.string.go_setting), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void prepareImageUri(boolean b) {
        // mkdir creates only the last directory level, so its parent path must already exist.
        String imgPath = AppConfig.getCertificationPath();
        File path = new File(imgPath);
        if (!path.exists()) {
            path.mkdir();
        }

        // true gives a content Uri through the FileProvider authority, which the camera app needs
        // to write into this app's file; false gives a file Uri for local writing.
        if (b) {
            File file = null;
            if (photoSide == 1) {
                // Each side always uses the same file name, so a new photo replaces the previous
                // one for that side.
                file = new File(path, "identify.png");
            } else {
                file = new File(path, "disability.png");
            }
            photoUri = FileProvider.getUriForFile(this, "com.elsavia.fileprovider", file);
        } else {
            File file = null;
            if (photoSide == 1) {
                file = new File(path, "identify.png");
            } else {
                file = new File(path, "disability.png");
            }
            photoUri = Uri.fromFile(file);
        }
    }

    private void startCameraCapture() {
        prepareImageUri(true);
        dismissPopup();
        try {
            Intent intent = new Intent();
            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            // With EXTRA_OUTPUT the camera writes the full image into photoUri instead of
            // returning a thumbnail in the result intent.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);

            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivityForResult(intent, 1006);
            // Turns off the transition animation into the camera activity.
            overridePendingTransition(0, 0);
        } catch (Exception e) {
            e.printStackTrace();
            // Covers failures such as no app being able to handle the capture intent; the user
            // then sees no camera and no message.
            AppLogger.info("CertificationRequestAct", e.getMessage());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture, with a result other than RESULT_OK, leaves the slot as it was.
        if (requestCode == 1006 && resultCode == RESULT_OK) {
            try {
                ByteArrayOutputStream outStream = new ByteArrayOutputStream();
                outStream.flush();
                outStream.close();
                byte[] byteArray = outStream
                        .toByteArray();

                if (photoSide == 1) {
                    binding.contentLayout.setVisibility(View.VISIBLE);
                    binding.actionLayout.setVisibility(View.GONE);
                    // Disk and memory caching are both off because the file name is reused, so a
                    // cached entry would show the previous photo for that side.
                    Glide.with(this).load(photoUri)
                            .apply(new RequestOptions()
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .skipMemoryCache(true)
                                    .placeholder(R.drawable.banner_holder))
                            .transition(DrawableOptions.withResourceId(0))
                            .into(binding.closeIcon);
                } else if (photoSide == 2) {
                    binding.headerLayout.setVisibility(View.VISIBLE);
                    binding.bottomLayout.setVisibility(View.GONE);
                    Glide.with(this).load(photoUri)
                            .apply(new RequestOptions()
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .skipMemoryCache(true)
                                    .placeholder(R.drawable.banner_holder))
                            .transition(DrawableOptions.withResourceId(0))
                            .into(binding.leftIcon);
                }
                // The button is re-checked once the preview slot is switched.
                updateSubmitButtonState();
                pendingPhotoUrl = null;
                pendingPhotoPath = null;
            } catch (FileNotFoundException e) {
                AppLogger.info("CertificationRequestAct", "FileNotFoundExceptionFileNotFoundExceptionFileNotFoundException");
                // Both catch blocks put the upload prompt back in place of the preview for the
                // side being filled.
                if (photoSide == 1) {
                    binding.contentLayout.setVisibility(View.GONE);
                    binding.actionLayout.setVisibility(View.VISIBLE);
                } else if (photoSide == 2) {
                    binding.headerLayout.setVisibility(View.GONE);
                    binding.bottomLayout.setVisibility(View.VISIBLE);
                }
            } catch (IOException e) {
                if (photoSide == 1) {
                    binding.contentLayout.setVisibility(View.GONE);
                    binding.actionLayout.setVisibility(View.VISIBLE);
                } else if (photoSide == 2) {
                    binding.headerLayout.setVisibility(View.GONE);
                    binding.bottomLayout.setVisibility(View.VISIBLE);
                }
                AppLogger.info("CertificationRequestAct", "eeeeeeeeeeeeeeeeeeeeeeeeeeeeeee");
            }
        } else if (requestCode == 1005) {
            if (resultCode == RESULT_OK) {
                if (data == null) {
                    return;
                }

                Uri uri = data.getData();
                // photoUri comes from openAlbum; a null here means there is nowhere to copy the
                // pick, so the result is dropped.
                if (uri == null || photoUri == null) {
                    return;
                }

                // The picked image is copied into the side's fixed file first, so the preview
                // below loads the copy rather than the gallery item.
                copyUriToFile(uri, photoUri);

                try {
                    ByteArrayOutputStream outStream = new ByteArrayOutputStream();
                    outStream.flush();
                    outStream.close();
                    byte[] byteArray = outStream
                            .toByteArray();
                    if (photoSide == 1) {
                        binding.contentLayout.setVisibility(View.VISIBLE);
                        binding.actionLayout.setVisibility(View.GONE);

                        Glide.with(this).load(photoUri)
                                .apply(new RequestOptions()
                                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                                        .skipMemoryCache(true)
                                        .placeholder(R.drawable.banner_holder))
                                .transition(DrawableOptions.withResourceId(0))
                                .into(binding.closeIcon);
                    } else if (photoSide == 2) {
                        binding.headerLayout.setVisibility(View.VISIBLE);
                        binding.bottomLayout.setVisibility(View.GONE);
                        Glide.with(this).load(photoUri)
                                .apply(new RequestOptions()
                                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                                        .skipMemoryCache(true)
                                        .placeholder(R.drawable.banner_holder))
                                .transition(DrawableOptions.withResourceId(0))
                                .into(binding.leftIcon);
                    }

                    updateSubmitButtonState();
                    pendingPhotoUrl = null;
                    pendingPhotoPath = null;
                } catch (FileNotFoundException e) {
                    AppLogger.info("CertificationRequestAct", "FileNotFoundExceptionFileNotFoundExceptionFileNotFoundException");
                    if (photoSide == 1) {
                        binding.contentLayout.setVisibility(View.GONE);
                        binding.actionLayout.setVisibility(View.VISIBLE);
                    } else if (photoSide == 2) {
                        binding.headerLayout.setVisibility(View.GONE);
                        binding.bottomLayout.setVisibility(View.VISIBLE);
                    }
                } catch (IOException e) {
                    if (photoSide == 1) {
                        binding.contentLayout.setVisibility(View.GONE);
                        binding.actionLayout.setVisibility(View.VISIBLE);
                    } else if (photoSide == 2) {
                        binding.headerLayout.setVisibility(View.GONE);
                        binding.bottomLayout.setVisibility(View.VISIBLE);
                    }
                    AppLogger.info("CertificationRequestAct", "eeeeeeeeeeeeeeeeeeeeeeeeeeeeeee");
                }
            }
        }
    }

    /**
     * 10 KiB chunk size for the copy loop used below API 30.
     */
    private static final int COPY_BUFFER_SIZE = 1024 * 10;

    /**
     * Copies a content Uri into the file named by a file Uri. IOExceptions are logged and
     * swallowed, so the caller goes on to show the preview even if the copy failed.
     */
    private void copyUriToFile(Uri fromUri, Uri toUri) {
        InputStream in = null;
        FileOutputStream out = null;
        try {
            in = getContentResolver().openInputStream(fromUri);
            if (in == null) {
                return;
            }
            File file = new File(toUri.getPath());
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            // The old file is deleted and recreated, so a shorter new image never leaves bytes
            // from the older one behind.
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            out = new FileOutputStream(file);

            // From API 30, android.os.FileUtils.copy streams directly. Older versions read the
            // whole image into memory in 10 KiB chunks and write it once; an empty source leaves a
            // zero-length file.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                android.os.FileUtils.copy(in, out);
            } else {
                ByteArrayOutputStream os = new ByteArrayOutputStream();
                byte[] buffer = new byte[COPY_BUFFER_SIZE];
                int len = 0;
                while ((len = in.read(buffer)) != -1) {
                    os.write(buffer, 0, len);
                }
                os.close();
                byte[] fileBuffer = os.toByteArray();
                if (fileBuffer.length > 0) {
                    out.write(fileBuffer);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Each stream is closed separately, so a failure closing one still lets the other
            // close.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void saveCertificationDraft() {
        CertificationInfo photoInfo = new CertificationInfo();
        photoInfo.setId(AccountManager.getInstance().getmUserName());
        // The values saved are those last copied into the instance fields, not read from the views
        // here.
        photoInfo.setPhotoName(realName);
        photoInfo.setPhotoIdentify(identityNumber);
        photoInfo.setPhotoDisability(disabilityNumber);
        photoInfo.setPhotoIdentifyImg(identityImageName);
        photoInfo.setPhotoDisabilityImg(disabilityImageName);
        // Stored under the user name, the same key initView reads and resetCertificationData
        // overwrites.
        SharedPrefsUtil.putSerializable(CertificationRequestActivity.this, AccountManager.getInstance().getmUserName(), photoInfo);
    }

    private void showExitConfirmDialog() {
        View v = LayoutInflater.from(CertificationRequestActivity.this).inflate(R.layout.dialog_care_certification_back, null);
        TextView dialogTitle = (TextView) v.findViewById(R.id.tv_unbind_dialog_ok);
        TextView dialogMsg = (TextView) v.findViewById(R.id.tv_unbind_dialog_cancle);
        final Dialog dialog = new Dialog(CertificationRequestActivity.this, R.style.DialogDeviceNeme);
        dialog.setContentView(v);
        // The dialog is shown before its window is sized, and then set to 80 percent of the
        // display width with height wrapping content.
        dialog.show();

        Window dialogWindow = dialog.getWindow();
        WindowManager m = CertificationRequestActivity.this.getWindowManager();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        Display d = m.getDefaultDisplay();

        lp.gravity = Gravity.CENTER;
        lp.width = (int) (d.getWidth() * 0.8);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);

        // The view in dialogTitle saves the current input as a draft and closes the screen; the
        // view in dialogMsg only closes the dialog and keeps the user on the form.
        dialogTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                saveCertificationDraft();
                finish();
            }
        });
        dialogMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press, with repeat count 0, goes to handleBack and is consumed, so
        // the default back handling does not close the screen; repeats go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            handleBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
