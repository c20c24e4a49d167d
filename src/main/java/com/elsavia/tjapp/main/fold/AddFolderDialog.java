/*
 * Bottom sheet that creates a new folder, or edits the name and colour of an existing FolderInfo
 * once one is supplied. initView finds the views and wires the listeners, then bindFolderInfo
 * switches the title, button text, name and colour between create and edit mode. Picking a colour
 * updates selectedColor and plays a pulse behind the icon; once the colour settles, the icon
 * changes. Submit sends the name and colour name to FolderManager. Its callbacks update the folder
 * store in app.cleanup, show a toast, report an event and dismiss. submitGuard blocks a second
 * submit until a failure resets it.
 */
package com.elsavia.tjapp.main.fold;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.FileDeleteResp;
import com.elsavia.tjapp.entity.response.FolderInfo;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.KeyboardUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.system.NetworkUtils;
import com.elsavia.tjapp.utils.ui.ToastUtils;
import com.elsavia.tjapp.utils.ui.views.bottomfragment.BaseNoScrollBottomFragment;

import java.util.HashMap;
import java.util.List;

import folder.FolderIcons;
import io.reactivex.disposables.Disposable;

public class AddFolderDialog extends BaseNoScrollBottomFragment {

    /**
     * Index into the FolderIcons colour table. It stays 0 until the user picks a colour or edit
     * mode loads one, and submit turns it back into a colour name.
     */
    private int selectedColor = 0;
    private EditText folderNameInput;
    private View bgView;
    private TextView titleView;
    private TextView addButton;
    /**
     * The pulse animation that is running, or null once it ends or is cancelled. It is kept so
     * that a new pick or onDestroy can cancel it.
     */
    private AnimatorSet animatorSet;
    private ImageView folderIcon;
    private FolderColorSelectorView colorSelector;
    private View leftView;
    private View rightView;
    private FolderInfo folderInfo;
    private Disposable disposable;
    /**
     * Set when a submit starts and reset only on a failure callback. While it is set the button
     * stays disabled and repeat taps are ignored, both during a pending request and after success.
     */
    private final SingleShotFlag submitGuard = new SingleShotFlag();

    @Override
    public int getLayoutId() {
        return R.layout.dialog_fold_add;
    }

    /**
     * Views must be found before bindFolderInfo runs, because it writes to the title and button
     * without null checks.
     */
    @Override
    public void initView() {
        folderNameInput = (EditText) findView(R.id.et_folder);
        folderNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-evaluated on every edit, so the button is enabled as soon as the name is
                // non-empty.
                updateSubmitEnabled();
            }
        });
        bgView = findView(R.id.view_bg);
        titleView = (TextView) findView(R.id.tv_title);
        addButton = (TextView) findView(R.id.tv_add);
        folderIcon = (ImageView) findView(R.id.iv_folder);
        leftView = findView(R.id.view_left);
        rightView = findView(R.id.view_right);
        // The side areas act as caret shortcuts: the left one moves the cursor to the start of the
        // name, the right one to the end.
        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (folderNameInput != null) {
                    folderNameInput.setSelection(0);
                    folderNameInput.requestFocus();
                }
            }
        });
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (folderNameInput != null) {
                    folderNameInput.setSelection(folderNameInput.getText().length());
                    folderNameInput.requestFocus();
                }
            }
        });
        setupColorSelector();

        // Binding here covers a setFolderInfo call made before the views existed. It also sets the
        // button's first enabled state.
        bindFolderInfo();
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitFolder();
            }
        });
        findView(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * 设置文件夹信息，用于编辑模式
     */
    public void setFolderInfo(FolderInfo folderInfo) {
        this.folderInfo = folderInfo;
        // Before initView these views are null, so only the field is stored and initView binds it
        // later. After initView the views are refreshed at once.
        if (titleView != null && addButton != null) {
            bindFolderInfo();
        }
    }

    private void setupColorSelector() {
        colorSelector = (FolderColorSelectorView) findView(R.id.folder_color_selector);
        if (colorSelector != null) {
            // onColorSelected fires on the pick and only plays the pulse; onColorSettled changes
            // the icon. Both keep selectedColor in step with the selector.
            colorSelector.setOnColorSelectedListener(new FolderColorSelectorView.OnColorSelectedListener() {
                @Override
                public void onColorSelected(int colorIndex) {
                    selectedColor = colorIndex;
                    playPickAnimation();
                }

                @Override
                public void onColorSettled(int colorIndex) {
                    if (selectedColor != colorIndex) {
                        selectedColor = colorIndex;
                    }
                    updateFolderIcon(colorIndex);
                }
            });
        }
    }

    /**
     * Edit mode fills in the name with the caret at its end and maps the stored colour name to an
     * index for the selector and the icon. An empty colour name leaves selectedColor and the icon
     * unchanged. Create mode clears the name, and through the text watcher that also disables the
     * button.
     */
    private void bindFolderInfo() {
        if (folderInfo != null) {
            titleView.setText("文件夹修改");
            addButton.setText("修改");
            String folderColor = folderInfo.getFolderColor();
            if (folderNameInput != null && !TextUtils.isEmpty(folderInfo.getFolderName())) {
                folderNameInput.setText(folderInfo.getFolderName());
                folderNameInput.setSelection(folderInfo.getFolderName().length());
            }
            if (!TextUtils.isEmpty(folderColor)) {
                // The index that indexOfColorName returns is used as is for the selector, the
                // icon, and later getColorNameAt on submit.
                int colorIndex = FolderIcons.indexOfColorName(folderColor);
                if (selectedColor != colorIndex) {
                    selectedColor = colorIndex;
                }
                if (colorSelector != null) {
                    colorSelector.setSelectedColorIndex(FolderIcons.indexOfColorName(folderColor));
                }
                updateFolderIcon(colorIndex);
            }
        } else {
            titleView.setText("新建文件夹");
            addButton.setText("创建");
            if (folderNameInput != null) {
                folderNameInput.setText("");
            }
        }
        updateSubmitEnabled();
    }

    public void focusNameDelayed() {
        // Focuses the name and shows the soft keyboard 200 ms later. new Handler() uses the
        // calling thread's Looper, so call this from a thread that has one, such as the main
        // thread.
        new Handler().postDelayed(this::focusNameInput, 200L);
    }

    private void focusNameInput() {
        folderNameInput.requestFocus();
        KeyboardUtils.showSoftInput(folderNameInput);
    }

    /**
     * Pulses bgView in two steps. For 300 ms it grows from 1x to 1.2x while fading in, then for
     * 300 ms it shrinks back while fading out, 600 ms in total. After that the view is hidden.
     */
    private void playPickAnimation() {
        if (bgView == null) {
            return;
        }
        // A pick during a running pulse cancels it. The reset below then restarts from scale 1 and
        // alpha 0 rather than from the values the cancelled pulse left behind.
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();
        }
        bgView.setScaleX(1f);
        bgView.setScaleY(1f);
        bgView.setAlpha(0f);
        bgView.setVisibility(View.VISIBLE);

        AnimatorSet set = new AnimatorSet();
        ObjectAnimator scaleXEnter = ObjectAnimator.ofFloat(bgView, "scaleX", 1f, 1.2f);
        ObjectAnimator scaleYEnter = ObjectAnimator.ofFloat(bgView, "scaleY", 1f, 1.2f);
        ObjectAnimator scaleXExit = ObjectAnimator.ofFloat(bgView, "scaleX", 1.2f, 1f);
        ObjectAnimator scaleYExit = ObjectAnimator.ofFloat(bgView, "scaleY", 1.2f, 1f);
        ObjectAnimator alphaEnter = ObjectAnimator.ofFloat(bgView, "alpha", 0f, 1f);
        ObjectAnimator alphaExit = ObjectAnimator.ofFloat(bgView, "alpha", 1f, 0f);
        scaleXEnter.setDuration(300);
        scaleYEnter.setDuration(300);
        alphaEnter.setDuration(300);
        scaleXExit.setDuration(300);
        scaleYExit.setDuration(300);
        alphaExit.setDuration(300);

        AnimatorSet enterSet = new AnimatorSet();
        enterSet.playTogether(scaleXEnter, scaleYEnter, alphaEnter);
        AnimatorSet exitSet = new AnimatorSet();
        exitSet.playTogether(scaleXExit, scaleYExit, alphaExit);
        set.playSequentially(enterSet, exitSet);
        // Both end and cancel hide the view and clear the field, so animatorSet is null whenever
        // no pulse is running.
        set.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                bgView.setVisibility(View.INVISIBLE);
                animatorSet = null;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                bgView.setVisibility(View.INVISIBLE);
                animatorSet = null;
            }
        });
        animatorSet = set;
        set.start();
    }

    private void updateSubmitEnabled() {
        if (addButton == null || folderNameInput == null) {
            return;
        }
        String name = folderNameInput.getText().toString();
        boolean empty = TextUtils.isEmpty(name);
        // The button is enabled only when the name is non-empty and no submit is pending. A name
        // made only of spaces counts as non-empty.
        addButton.setEnabled(!empty && !submitGuard.isSet());
    }

    private void updateFolderIcon(int colorIndex) {
        if (folderIcon == null) {
            return;
        }
        // The icon comes from the same colour index that submit sends, so the preview matches the
        // stored colour.
        int iconRes = FolderIcons.getHaveFileFolderIconAt(colorIndex);
        folderIcon.setImageResource(iconRes);
    }

    /**
     * Steps run in order: network check, guard, disable the button, then the request. The network
     * check comes before trySet, so an offline tap leaves the guard clear and the user can try
     * again.
     */
    private void submitFolder() {
        if (!NetworkUtils.isNetworkConnected()) {
            ToastUtils.postShortCustomToast(ResourceUtils.getString(R.string.new_net_error));
            return;
        }
        // Only the first tap after a reset gets past here. Later taps return early until
        // resetSubmitGuard runs.
        if (!submitGuard.trySet()) {
            return;
        }
        updateSubmitEnabled();
        String folderName = folderNameInput.getText().toString();
        String selectedColorName = FolderIcons.getColorNameAt(selectedColor);
        // Edit mode writes the new name and colour into the existing FolderInfo before calling
        // renameFolder, and that same object is passed to the request.
        if (folderInfo != null) {
            folderInfo.setFolderName(folderName);
            folderInfo.setFolderColor(selectedColorName);
            FolderManager.getInstance().renameFolder(folderInfo, new FolderManager.FolderCallback() {
                @Override
                public void onSuccess(FolderInfo newFolder) {

                }
                @Override
                public void onUpdated(FolderInfo updatedFolder) {
                    if (updatedFolder != null) {
                        // On success the updated folder replaces its entry in the app.cleanup
                        // FolderManager and the event is reported as type 2, success 1.
                        // dismissAllowingStateLoss lets the sheet close even if the host's state
                        // was already saved when the callback arrives.
                        app.cleanup.FolderManager.getInstance().updateFolder(updatedFolder);
                        reportFolderEvent(AddFolderDialog.this,updatedFolder,"2","1");
                        dismissAllowingStateLoss();
                    } else {
                        // A null result counts as failure. The guard is cleared so the user can
                        // try again, and the event carries no folder fields.
                        resetSubmitGuard();
                        ToastUtils.postShortCustomToast("文件夹更新失败");
                        reportFolderEvent(AddFolderDialog.this,null,"2","0");
                    }
                }

                @Override
                public void onDeleteSuccess(int code, String clientReqId, List<FileDeleteResp.DeletedFileListDTO> deletedFileList) {

                }

                @Override
                public void onError(String errorMessage) {
                    // Rename errors take the same failure path as a null result.
                    resetSubmitGuard();
                    ToastUtils.postShortCustomToast("文件夹更新失败");
                    reportFolderEvent(AddFolderDialog.this,null,"2","0");
                }

                @Override
                public void onDeleteError(String clientReqId, String errCode) {

                }

                @Override
                public void onIdResult(String clientReqId) {

                }
            });
        } else {
            // Only the name and colour are set on the new folder before the create request.
            FolderInfo newFolder = new FolderInfo();
            newFolder.setFolderName(folderName);
            newFolder.setFolderColor(selectedColorName);
            FolderManager.getInstance().createFolder(newFolder, new FolderManager.FolderCallback() {
                @Override
                public void onSuccess(FolderInfo createdFolder) {
                    if (createdFolder != null) {
                        // The returned folder is tagged with the current user's id before it is
                        // added to the app.cleanup folder store.
                        createdFolder.setUserId(AccountManager.getInstance().getmUserid());
                        app.cleanup.FolderManager.getInstance().addFolder(createdFolder);
                        ToastUtils.postShortCustomToast("文件夹创建成功");
                        reportFolderEvent(AddFolderDialog.this,createdFolder,"1","1");
                        dismissAllowingStateLoss();
                    } else {
                        resetSubmitGuard();
                        ToastUtils.postShortCustomToast("文件夹创建失败");
                        reportFolderEvent(AddFolderDialog.this,null,"1","0");
                    }
                }

                @Override
                public void onError(String errorMessage) {
                }

                @Override
                public void onUpdated(FolderInfo updatedFolder) {

                }

                @Override
                public void onDeleteSuccess(int code, String clientReqId, List<FileDeleteResp.DeletedFileListDTO> deletedFileList) {

                }

                @Override
                public void onDeleteError(String clientReqId, String errCode) {

                }

                @Override
                public void onIdResult(String errorCode) {
                    resetSubmitGuard();
                    // Creation failures that carry a code arrive here. Code 890011 gets the
                    // folder-count-limit toast, and any other code gets the generic failure toast.
                    if (TextUtils.equals("890011", errorCode)) {
                        ToastUtils.postShortCustomToast("文件夹数量超限，创建失败");
                    } else {
                        ToastUtils.postShortCustomToast("文件夹创建失败");
                    }
                    reportFolderEvent(AddFolderDialog.this,null,"1","0");
                }
            });
        }
    }

    private void resetSubmitGuard() {
        // Clears the guard and re-evaluates the button, which comes back on when a name is
        // present, so the user can submit again after a failure.
        submitGuard.reset();
        updateSubmitEnabled();
    }

    /**
     * Called with AddFolderDialog.this from the anonymous callbacks. type is 1 for create and 2
     * for rename; success is 1 or 0.
     */
    private void reportFolderEvent(AddFolderDialog dialog, FolderInfo folderInfo, String type, String success) {
        dialog.trackFolderEvent(folderInfo,type,success);
    }

    private void trackFolderEvent(FolderInfo folderInfo, String type, String success) {
        // The payload always holds success and type. The id, colour and name are added only when a
        // folder is given, so failures send just the two flags.
        HashMap<String, String> reportData = new HashMap<>();
        reportData.put("success", success);
        reportData.put("type",type);
        if(folderInfo!=null) {
            reportData.put("foldId",folderInfo.getFolderId());
            reportData.put("color",folderInfo.getFolderColor());
            reportData.put("name",folderInfo.getFolderName());
        }
        IDataUtils.reportEventInModule("AF0", "AF00010", reportData);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the running pulse here stops its animators and runs the listener, which hides
        // bgView and clears the field.
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();
            animatorSet = null;
        }
        if (colorSelector != null) {
            colorSelector.release();
        }
        // Disposes the subscription held in disposable if it is still active, then drops the
        // reference.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
    }
}
