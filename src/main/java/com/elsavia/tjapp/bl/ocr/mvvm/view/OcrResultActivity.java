/*
 * Shows the recognized text in an editable field and offers copy, share, retake and close actions.
 * initView joins the OcrResult paragraphs and lines into one string, and a keyboard watcher shows
 * the cursor only while the keyboard is up. Close and retake each post an event that makes
 * CropAndOcrActivity finish, then finish this screen 200 ms later with a bottom slide-out. Sharing
 * reuses one ShareMoreFragment across taps.
 */
package com.elsavia.tjapp.bl.ocr.mvvm.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.elsavia.tjapp.BaseVMActivity;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.ocr.mvvm.viewmodel.OcrResultViewModel;
import com.elsavia.tjapp.databinding.ActivityOcrResultBinding;
import com.elsavia.tjapp.dialog.ShareMoreFragment;
import com.elsavia.tjapp.entity.event.ActivityCloseEvent;
import com.elsavia.tjapp.entity.request.ShareInfo;
import com.elsavia.tjapp.transfer.SoftKeyboardWatcher;
import com.elsavia.tjapp.utils.KeyboardUtils;
import com.elsavia.tjapp.utils.text.StringUtils;
import com.elsavia.tjapp.utils.ui.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import zy.OcrResult;
import zy.OcrRetakeEvent;

public class OcrResultActivity extends BaseVMActivity<OcrResultViewModel, ActivityOcrResultBinding> {

    private ShareMoreFragment shareFragment;
    private String shareContent;

    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void initView() {
        binding.titleBar.setLeftImage(R.drawable.icon_back_3);
        // 关闭按钮
        binding.titleBar.setRightImage(R.drawable.icon_cloesd);
        binding.titleBar.setRightOnclickListener(this::onCloseClick);

        // Each line gets one newline and each paragraph two more; for lines "a","b" then "c" the
        // builder holds "a\nb\n\n\nc\n\n\n", and trimming two characters leaves "a\nb\n\n\nc\n".
        OcrResult result = (OcrResult) getIntent().getSerializableExtra("ocr_result");
        StringBuilder ocrResult = new StringBuilder();
        if (result != null && result.getPs() != null) {
            List<OcrResult.Paragraph> ps = result.getPs();
            for (int j = 0; j < ps.size(); j++) {
                List<OcrResult.Paragraph.Line> lines = ps.get(j).getLines();
                for (int i = 0; i < lines.size(); i++) {
                    ocrResult.append(lines.get(i).getContent());
                    ocrResult.append("\n");
                }
                ocrResult.append("\n\n");
            }
            // Every paragraph appends at least two characters, so the trim never goes below zero
            // when the list is non-empty; an empty list skips it.
            if (ps.size() > 0) {
                ocrResult.delete(ocrResult.length() - 2, ocrResult.length());
            }
            binding.txtOcrResult.setText(ocrResult.toString());
        }
        SoftKeyboardWatcher.attach(this, new SoftKeyboardWatcher.OnSoftKeyBoardChangeListener() {
            @Override
            public void onKeyboardShown(int i) {

                binding.txtOcrResult.setCursorVisible(true);

            }

            @Override
            public void onKeyboardHidden(int i) {
                //关闭
                KeyboardUtils.hideKeyboardFromView(binding.txtOcrResult);
                // Hiding the keyboard also hides the cursor and clears focus so the field looks
                // read-only until tapped again.
                binding.txtOcrResult.setCursorVisible(false);
                binding.txtOcrResult.clearFocus();
            }
        });
    }

    private void onCloseClick(View view) {
        // The close event is posted first so the crop screen underneath finishes, and this screen
        // finishes 200 ms later.
        EventBus.getDefault().post(new ActivityCloseEvent());
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finishWithAnimation();
            }
        }, 200);
    }

    private void finishWithAnimation() {
        finish();
        // Called right after finish so the exit uses the stay and bottom_out animations instead of
        // the default transition.
        overridePendingTransition(R.anim.activity_stay, R.anim.bottom_out);
    }

    @Override
    protected void initData() {
        binding.llCamera.setOnClickListener(this::onBackClick);
        binding.llCopy.setOnClickListener(this::onCopyClick);
        binding.llShare.setOnClickListener(this::onShareClick);
    }

    private void onBackClick(View view) {
        // Finishes the crop screen too, so both screens close and the user lands on whatever
        // screen was below them.
        EventBus.getDefault().post(new OcrRetakeEvent());
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finishWithAnimation();
            }
        }, 200);
    }

    private void onCopyClick(View view) {
        // Reads the field at tap time, so any edits the user made are what gets copied.
        StringUtils.copyTextClipboard(binding.txtOcrResult.getText().toString(), this);
        ToastUtils.showSuccess(getString(R.string.copy_tips3));
    }

    private void onShareClick(View view) {
        // Shares the field's current text, including edits; empty text only shows a toast.
        String txtContent = binding.txtOcrResult.getText().toString();
        //先判断当前是否存在文字内容，如果有则分享，无则显示toast
        if (TextUtils.isEmpty(txtContent)) {
            ToastUtils.showToast(getString(R.string.content_empty_not_support_export));
            return;
        }
        String contentShare = txtContent;
        //分享
        this.shareText(contentShare);
    }

    private void shareText(final String content) {
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.setType(2);
        shareInfo.setContent(content);
        // 监听器只创建一次, 需读取最新的分享内容
        shareContent = content;
        if (shareFragment == null) {
            shareFragment = new ShareMoreFragment(this, shareInfo);
            shareFragment.setShareListener(new ShareMoreFragment.ShareActionListener() {

                @Override
                public void onItemClick(int position) {
                    // Position 4 opens the system plain-text share chooser; other positions do
                    // nothing in this listener.
                    if (position == 4) {
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("text/plain");
                        shareIntent.putExtra(Intent.EXTRA_TEXT, shareContent);
                        startActivity(Intent.createChooser(shareIntent, "发送到"));
                    }
                }

                @Override
                public void onSwitchToggled(boolean isOn) {
                }

                @Override
                public void onHelpClicked() {
                }
            });
        }
        shareFragment.setShareInfo(shareInfo);
        // The fragment is shown only if it is not already visible or added and the activity is
        // still alive, so a repeat tap does not add it a second time.
        if (!shareFragment.isShowing() && !shareFragment.isAdded() && weakReference.get() != null && !weakReference.get().isFinishing()){
            shareFragment.show(getSupportFragmentManager(), "");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ocr_result;
    }
}
