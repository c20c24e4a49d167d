/*
 * Uploads one document and then orders its translation. After creation it reads a RecordInfo from
 * the intent, waits 500 ms, and uploads the file with a progress callback that redraws a progress
 * bar through updateUploadState. A successful upload stores the returned document id and word
 * count, and showSizeError then either ends the screen with a dialog or enables the next step. The
 * commit click builds a language pair from langIndex, which translateLangFragment sets, and sends
 * request 55004. Its success reply reaches onOperationResult, which returns result 1009 and closes
 * the activity; onDestroy drops a pending upload and cancels a running call.
 */
package com.elsavia.tjapp.bl.translate.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.response.BaseEntity;
import com.elsavia.tjapp.entity.response.DocEntity;
import com.elsavia.tjapp.entity.response.RecordInfo;
import com.elsavia.tjapp.utils.JsonUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.system.FileUtils4;
import com.elsavia.tjapp.utils.system.NetworkUtils;
import com.elsavia.tjapp.utils.ui.BaseDialog;

import app.callback3.OperationResult;
import com.elsavia.tjapp.databinding.ActivityLayoutUploaddocexBinding;
import log.AppLogger;
import app.net.ProgressCallback;
import app.upload.UploadApi;

import javax.net.ssl.SSLException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class TranslateUploadActivity extends BaseActivity implements View.OnClickListener {
    private ActivityLayoutUploaddocexBinding binding;
    private String logTag = "TranslateUploadActivity";
    private RecordInfo recordInfo = null;
    /**
     * Holds the current upload so onDestroy can cancel it; each uploadFile call replaces it.
     */
    private Call call;
    private ImageView backIcon;
    private TextView languageFromText, tipsText, progressText, retryButton;
    private RelativeLayout uploadLayout;
    private View bgUploadView, errorView, progressView;
    private RelativeLayout.LayoutParams progressLayoutParams;
    private final int uploadCode = 22;
    /**
     * Empty until an upload succeeds, and commitDoc sends nothing while it is empty.
     */
    private String docId = "";
    /**
     * Kept as text and parsed with Long.parseLong in showSizeError.
     */
    private String wordCount = "";
    translateLangFragment langFragment;
    /**
     * Index into the picker's list and into getLangCodes; the default 0 gives the pair {1, 2}.
     */
    private int langIndex = 0;
    /**
     * Owned by this activity, so onDestroy can remove the delayed upload without clearing the base
     * class handler.
     */
    private final Handler uploadHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_layout_uploaddocex);
        uploadLayout = findViewById(R.id.layout_upload);
        backIcon = findViewById(R.id.include_head_retrun);
        languageFromText = findViewById(R.id.tv_language_from);
        tipsText = findViewById(R.id.tv_uploadtips);
        progressText = findViewById(R.id.tv_progress);
        retryButton = findViewById(R.id.btn_retry);
        bgUploadView = findViewById(R.id.view_bg_upload);
        errorView = findViewById(R.id.view_upload_error);
        progressView = findViewById(R.id.view_upload_progress);

        // Must run after the findViewById calls above, because it attaches the click listener to
        // backIcon.
        initView();
        initIntentData();
    }

    /**
     * progress keeps the last drawn percentage, so error states redraw the bar at the same spot;
     * progressWidth is measured again on every update.
     */
    int progress = 0, progressWidth = 0;

    private void initIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            // Expects a Serializable RecordInfo under "audio_info"; uploadFile and commitDoc both
            // read it later.
            recordInfo = (RecordInfo) intent.getExtras().getSerializable("audio_info");
            languageFromText.setText(ResourceUtils.getString(R.string.transupload_doc));
            binding.audioFrom.setText(recordInfo.getRemarkName());
        }
        //上传文件
        uploadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 500 ms after onCreate on uploadHandler, and onDestroy removes it if the
                // activity closes first.
                uploadFile();
            }
        }, 500);
    }

    /**
     * 执行翻译订单
     */
    private void commitDoc(String docId, String wordcount) {
        // An empty id means no upload has succeeded yet, so nothing is sent.
        if (docId.length() != 0) {
            JSONObject param = new JSONObject();
            try {
                // Example: langIndex 3 gives {4, 1}, so "from" is 4 and "to" is 1.
                int[] langCodes = getLangCodes(langIndex);
                param.put("from", langCodes[0]);
                param.put("to", langCodes[1]);
                param.put("documentId", docId);
            } catch (JSONException e) {
                // A failed put is only logged, and the partly filled object is still sent below.
                AppLogger.error("order", e.getMessage());
            }
            String remarkName = recordInfo.getFileId();
            String uid = AccountManager.getInstance().getmUserid();
            // Runs before the request, with the record's file id, the user id, the document id and
            // the word count.
            FileUtils4.makeDirectories(remarkName, uid, docId, wordcount);
            // The body is the JSON text, a hyphen and the document id again; the reply comes back
            // to onOperationResult under the same code 55004.
            requestNet(55004, true, param.toString() + "-" + docId);
        }
    }

    /**
     * Maps a list index to a {from, to} pair. Each even index puts 1 first and another code
     * second, and the next odd index swaps them: 4 gives {1, 5} and 5 gives {5, 1}. An index
     * outside 0 to 11 hits the default case and returns {0, 0}.
     */
    static int[] getLangCodes(int langIndex) {
        int codes[] = new int[2];
        switch (langIndex) {
            case 0:
                codes[0] = 1;
                codes[1] = 2;
                break;
            case 1:
                codes[0] = 2;
                codes[1] = 1;
                break;
            case 2:
                codes[0] = 1;
                codes[1] = 4;
                break;
            case 3:
                codes[0] = 4;
                codes[1] = 1;
                break;
            case 4:
                codes[0] = 1;
                codes[1] = 5;
                break;
            case 5:
                codes[0] = 5;
                codes[1] = 1;
                break;
            case 6:
                codes[0] = 1;
                codes[1] = 6;
                break;
            case 7:
                codes[0] = 6;
                codes[1] = 1;
                break;
            case 8:
                codes[0] = 1;
                codes[1] = 7;
                break;
            case 9:
                codes[0] = 7;
                codes[1] = 1;
                break;
            case 10:
                codes[0] = 1;
                codes[1] = 3;
                break;
            case 11:
                codes[0] = 3;
                codes[1] = 1;
                break;
            default:
                break;

        }
        return codes;
    }

    private void initView() {
        // onClick tells these views apart by view id.
        backIcon.setOnClickListener(this);
        binding.btnPsdClear.setOnClickListener(this);
        binding.ivNoviceGiftSuccess.setOnClickListener(this);
        binding.btnCancel1.setOnClickListener(this);
    }

    /**
     * Parses wordcount as a long, so a non-numeric count throws NumberFormatException; when called
     * from onSuccess, that lands in its catch block and shows the failure state. Counts up to
     * 10000 only enable btnCancel1. Larger counts show a dialog, and both of its buttons finish
     * the activity.
     */
    private void showSizeError(String doctId, String wordcount) {
        String cString = "";
        long count = Long.parseLong(wordcount);
        if (count > 10000) {
            BaseDialog dialog = new BaseDialog(weakReference, new BaseDialog.DialogListener() {
                @Override
                public void onConfirm() {
                    finish();
                }

                @Override
                public void onCancel() {
                    finish();
                }
            });
            // The value 303003 selects the document-size message; any other large count, such as
            // the 100001 passed for code 301011, selects the text-count message.
            if (count == 303003) {
                cString = getString(R.string.over_docsize);
            } else {
                cString = getString(R.string.over_textcount);
            }
            dialog.showWithButtons(cString, getString(R.string.ok_iknow));
        } else {
            binding.btnCancel1.setEnabled(true);
        }
    }

    /**
     * Redraws the bar. The fill width is progress2 percent of journalist's current width; for
     * example, 40 percent of 500 px gives 200 px, and the marker ivYpgz is shifted by the same
     * amount. The new fill width is applied only when error is false, so on error the fill keeps
     * its old size while the labels switch to error styling and the retry view shows. An empty
     * info leaves the detail text unchanged.
     */
    private void updateUploadState(int progress2, boolean error, String info) {
        // Storing the value lets later error calls pass the field back and keep the bar's
        // position.
        this.progress = progress2;
        progressWidth = binding.journalist.getWidth();
        progressLayoutParams = (RelativeLayout.LayoutParams) binding.tvOrderprice.getLayoutParams();
        progressLayoutParams.width = (int) (progress2 / 100f * progressWidth);
        binding.tvEchoCount.setText(progress2 + "%");
        binding.ivYpgz.setTranslationX(progressLayoutParams.width);
        if (!error) {
            binding.tvOrderprice.setLayoutParams(progressLayoutParams);
            binding.tvQuestion.setVisibility(View.GONE);
            binding.btnPsdClear.setVisibility(View.GONE);
            if (info.length() != 0)
                binding.audioHotkeyDetail.setText(info);
            binding.join.setBackgroundResource(R.drawable.bg_audioup_normal);
            binding.tvEchoCount.setBackgroundResource(R.drawable.bg_upprogress);
        } else {
            binding.btnPsdClear.setVisibility(View.VISIBLE);
            // On error the percentage label is cleared, although the lines above set it.
            binding.tvEchoCount.setText("");
            binding.tvEchoCount.setBackgroundResource(R.drawable.bg_upprogress_error);
            binding.join.setBackgroundResource(R.drawable.bg_audioup_error);
            if (info.length() != 0)
                binding.audioHotkeyDetail.setText(info);
        }
    }

    private void showLangPicker() {
        // Created once and reused, so its listener and selection carry over between openings.
        if (langFragment == null) {
            langFragment = new translateLangFragment();
            langFragment.setOnLangSelectedListener(new translateLangFragment.OnLangSelectedListener() {
                @Override
                public void onLangSelected(int index, String fromLang, String toLang) {
                    AppLogger.error("当前选了什么", "---" + index);
                    langIndex = index;
                    // Shows the two halves of the chosen entry, while langIndex decides the pair
                    // sent on commit.
                    binding.tvExportTxt.setText(fromLang.trim());
                    binding.tvEchoCountUnread.setText(toLang.trim());
                }
            });
        }
        // Set on every opening, so the picker starts on the current choice.
        langFragment.setCurrentLang(langIndex);
        // Both checks keep a second tap from showing the fragment again while it is still
        // attached.
        if (!langFragment.isShowing() && !langFragment.isAdded()) {
            langFragment.show(getSupportFragmentManager(), "type");
        }
    }

    private void uploadFile() {
        final String audioFilePath = recordInfo.getPath();
        // Offline: sends message -2 to the base class handler and request message -3, then draws
        // the error state at the last progress without starting a call.
        if (!NetworkUtils.isNetworkConnected()) {
            mHandler.sendEmptyMessage(-2);
            sendReqMsg(-3, 0);
            updateUploadState(progress, true, ResourceUtils.getString(R.string.net_error));
            return;
        }
        // Resets the bar to 0 before the new call starts.
        updateUploadState(0, false, ResourceUtils.getString(R.string.doc_uploadding));
        // The name sent is the remark name, a dot and the audio type; for example, "report" and
        // "pdf" give "report.pdf".
        call = UploadApi.uploadFile("https://www.upload-service.example/", audioFilePath, recordInfo.getRemarkName() + "." + recordInfo.getAudioType(),
                new ProgressCallback<ResponseBody>() {
                    @Override
                    public void onFailure(Call<ResponseBody> call, final Throwable t) {
                        AppLogger.error("onFailure", "---");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // An SSLException also sends message -2, as the offline path does;
                                // every failure shows the audio_fail_12 error.
                                if (t instanceof SSLException) {
                                    mHandler.sendEmptyMessage(-2);
                                }
                                updateUploadState(progress, true, ResourceUtils.getString(R.string.audio_fail_12));
                            }
                        });
                    }

                    @Override
                    public void onProgress(final long total, final long progress) {
                        // This parameter hides the field of the same name. Example: 2048 of 8192
                        // bytes gives 25.0, which is cast to 25 for display.
                        final float probress = progress * 100f / total;
                        AppLogger.error("onLoading:" + probress, "--total" + total + "--progress:" + progress);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                updateUploadState((int) probress, false, ResourceUtils.getString(R.string.doc_uploadding));
                            }
                        });
                    }

                    @Override
                    public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            // The body is read once as a string. The reply must hold "code" and
                            // "desc", or getString throws and the catch block shows the failure
                            // state.
                            String json = response.body().string();
                            AppLogger.error("onSuccess", "--+" + json);
                            BaseEntity baseEntity = new BaseEntity();
                            app.parse.JsonUtils<DocEntity> entityParser = new app.parse.JsonUtils<DocEntity>();
                            JSONObject jsonObject = new JSONObject(json);

                            baseEntity.setRetCode(jsonObject.getString("code"));
                            baseEntity.setDesc(jsonObject.getString("desc"));

                            // Hands the parsed code to the base class before branching on it.
                            onResultAction(0, baseEntity, 0);
                            if (baseEntity.getRetCode().equals("000000")) {
                                // The document info comes from the "biz" object of the same reply.
                                DocEntity docInfo = entityParser.fromJson(DocEntity.class, JsonUtils.optJSONObject
                                        (jsonObject, "biz")
                                        .toString());

                                updateUploadState(100, false, ResourceUtils.getString(R.string.transupload_suc));
                                AppLogger.error("上传成功", "---");
                                //校验字数

                                wordCount = docInfo.getWordCount();
                                // Stored in fields so that a later commit click can send them.
                                docId = docInfo.getDocumentId();
                                showSizeError(docId, wordCount);
                            } else if ("301011".equals(baseEntity.getRetCode())) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        updateUploadState(progress, true, ResourceUtils
                                                        .getString(R.string.audio_fail_12));
                                        // Code 301011 passes a count of 100001, which is over the
                                        // 10000 limit, so the text-count dialog shows.
                                        showSizeError("", "100001");
                                    }
                                });
                            } else if ("303003".equals(baseEntity.getRetCode())) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        updateUploadState(progress, true, ResourceUtils.getString(R.string.audio_fail_13));
                                        // 303003 is both the reply code and the count passed,
                                        // which selects the document-size message.
                                        showSizeError("", "303003");
                                    }
                                });
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        updateUploadState(progress, true, ResourceUtils.getString(R.string.audio_fail_12));
                                    }
                                });

                            }
                        } catch (Exception e) {
                            // Any read or parse error ends here, including a NumberFormatException
                            // thrown from showSizeError.
                            e.printStackTrace();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    updateUploadState(progress, true, ResourceUtils
                                            .getString(R.string.audio_fail_12));
                                }
                            });
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Re-upload starts uploadFile again from 0, the error button only redraws the error state,
        // and commit sends the values from the last successful upload.
        if (v.getId() == R.id.btn_transtxt_reupload) {
            uploadFile();
        } else if (v.getId() == R.id.btn_error) {
            updateUploadState(progress, true, ResourceUtils.getString(R.string.audio_fail_12));
        } else if (v.getId() == R.id.include_head_retrun) {
            finish();
        } else if (v.getId() == R.id.btn_commit) {
            commitDoc(docId, wordCount);
        } else if (v.getId() == R.id.layout_translg) {
            showLangPicker();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the delayed upload if the activity ends within its 500 ms wait.
        uploadHandler.removeCallbacksAndMessages(null);
        if (call != null) {
            // Only a call that has started is cancelled.
            if (call.isExecuted()) {
                call.cancel();
                AppLogger.error("上传取消", "---");
            }
        }
    }

    @Override
    protected void onMessage(Message msg) {
        super.onMessage(msg);
        // No message codes are handled here; everything is left to the base class through super.
        switch (msg.what) {
            default:
                break;
        }
    }

    @Override
    public void onOperationResult(int result, OperationResult operationResult, int reqCode) {
        // Only replies to the commit request are handled; a code other than "000000" is only
        // logged, and the screen stays open.
        if (reqCode == 55004) {
            BaseEntity baseEntity = (BaseEntity) operationResult;
            String code = baseEntity.getRetCode();
            if ("000000".equals(code)) {
                // Hands the original intent back to the caller with result code 1009.
                setResult(1009, getIntent());
                finish();
            } else {
                AppLogger.error("notifydoctrans fail --code" + code, "----");
            }
        }
    }

}
