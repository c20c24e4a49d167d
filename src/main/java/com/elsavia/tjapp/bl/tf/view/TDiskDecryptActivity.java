/*
 * Collects a six-digit temporary password in a dialog of single-character fields, passes focus
 * forward as digits are typed and backward on delete, and sends the joined string to the device as
 * command 10405. The hardware callback stores the reply packet and posts messages to mHandler.
 * onMessage then either opens the file list with encryption off and finishes, or marks the input
 * red. An event-bus subscription posts decryptMessage whenever an invalid HardwareResultHolder
 * arrives. The field views are activity fields assigned by the inner dialog's setupViews, so the
 * watcher, key listener and commit code only work once a dialog has been built.
 */
package com.elsavia.tjapp.bl.tf.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import app.callback3.OperationResult;
import app.databinding.ButtonLayoutBinding;
import app.dialog.DialogManager;

import com.elsavia.msc.business.utils.StringUtil;
import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.hardware.CommandBuilder;
import com.elsavia.tjapp.hardware.DeviceController;
import com.elsavia.tjapp.hardware.DevicePacket;
import com.elsavia.tjapp.hardware.HardwareResult;
import com.elsavia.tjapp.hardware.HardwareResultHolder;
import com.elsavia.tjapp.hardware.IntHolder;
import com.elsavia.tjapp.hardware.ResultCallback;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.RxBusHelper;
import com.elsavia.tjapp.utils.setting.SettingsFactory;
import com.elsavia.tjapp.utils.ui.BaseSingleCommitDialog;

import io.reactivex.disposables.Disposable;

import log.AppLogger;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.Observer;

/**
 * 输入临时密码的窗口
 */
public class TDiskDecryptActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Used by the delete-key handler when the sixth field is focused and empty: both paths step
     * back to the fifth field, and the flag flips on each pass. Clearing a digit from the sixth
     * field sets it false, and a new digit landing there sets it true.
     */
    boolean inputAllowed = true;
    /**
     * The six fields in order, index 0 to 5. focusNextEmptyEdit indexes it directly, so it must
     * hold exactly six entries.
     */
    private List<EditText> editList = new ArrayList<>();
    /**
     * A new dialog is created on each tdisk_decrypt click and replaces this reference. It is
     * dismissed on success, on its close text, or in onDestroy.
     */
    TDiskDecryptDialog dialog = null;
    /**
     * Written on the callback side before the 10405 message is posted, so onMessage reads the
     * packet of the latest reply.
     */
    private DevicePacket devicePacket = null;
    /**
     * The "what" code the bus subscription posts for an invalid result.
     */
    private final int decryptMessage = 101;

    private EditText digitEdit3;
    private EditText digitEdit2;
    private EditText digitEdit5;
    private EditText digitEdit4;
    private LinearLayout editLayout;
    private TextView descText;
    private EditText digitEdit1;
    private EditText digitEdit6;
    private Button commitButton;
    private Disposable disposable;
    private Observable<HardwareResultHolder> subscription;
    private BaseSingleCommitDialog commitDialog = null;
    private ButtonLayoutBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    /**
     * onClick acts only on the ids tdisk_decrypt and title_return, so clicks from a view with any
     * other id are ignored.
     */
    private void bindClickListeners() {
        binding.llButtons.setOnClickListener(this);
        binding.btnAction.setOnClickListener(this);
    }

    /**
     * Posts -4 first, then builds a text command with a leading byte of 0 and sends it under key
     * 10405. onMessage has no case for -4 or -1, so only super.onMessage handles them. The reply
     * status is wrapped in an IntHolder and posted as message 10405, so the result is handled on
     * the handler's thread, not inside the callback.
     */
    private void sendPasswordCommand(final String qrcode) {
        mHandler.sendEmptyMessage(-4);
        byte[] param = CommandBuilder.getInstance().buildTextCommand((byte) 0, qrcode);
        DeviceController.getInstance().sendCommand(10405, param, null, new ResultCallback() {
            @Override
            public void onResult(int key, HardwareResult data, int status) {
                // Replies under any other key are ignored.
                if (key == 10405) {
                    // The cast assumes the hardware result for 10405 is a DevicePacket. Its own
                    // status is checked later, together with the callback status.
                    devicePacket = (DevicePacket) data;
                    mHandler.sendEmptyMessage(-1);
                    final IntHolder holder = new IntHolder();
                    holder.setValue(status);
                    Message msg = new Message();
                    msg.what = 10405;
                    msg.obj = holder;
                    mHandler.sendMessage(msg);
                }
            }
        });
    }

    @Override
    public void onOperationResult(int key, OperationResult data, int status) {

    }

    /**
     * Scans fields 0 to 4 for the first empty one and focuses it. If all five are filled, the
     * sixth is focused. flag is the number of the clicked field, 1 to 6. The keyboard is not
     * re-shown when field 1 was clicked and index 0 is the target, or when field 6 was clicked and
     * the sixth is the target. Example: fields 1 and 2 hold digits and the user taps field 5 (flag
     * 5). Index 2 is empty, so the third field gets focus and the keyboard is shown.
     */
    private void focusNextEmptyEdit(int flag) {
        for (int i = 0; i < 6; i++) {
            if (i != 5 && StringUtil.isEmpty(editList.get(i).getText().toString())) {
                editList.get(i).requestFocus();
                if (i != 0 || flag != 1) {
                    showSoftInputDelayed(editList.get(i), i);
                }
                break;
            } else if (i == 5) {
                editList.get(i).requestFocus();
                if (flag != 6) {
                    showSoftInputDelayed(editList.get(i), i);
                }
                break;
            }
        }
    }

    /**
     * Except for the sixth field, the keyboard is hidden first so the toggle 200 ms later starts
     * from a hidden state and opens it. For the sixth field no hide is done, so the toggle flips
     * whatever state the keyboard is in.
     */
    private final void showSoftInputDelayed(final EditText editText, int line) {
        if (line != 5) {
            hideSoftKeyboard();
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm2 = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm2.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 200);
    }

    /**
     * One watcher is shared by all six fields, so it cannot tell which field fired except by focus
     * state. The chain relies on each filled field being made unfocusable, which leaves the field
     * being typed into as the first focusable one.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // A single character was entered. The first still-focusable field is the one being
            // typed into, so the field after it is unlocked. Example: fields 1 and 2 are locked
            // and field 3 is focusable, so typing there unlocks field 4.
            if (s.length() == 1) {
                if (digitEdit1.isFocusable()) {
                    digitEdit2.setFocusable(true);
                    digitEdit2.setFocusableInTouchMode(true);
                } else if (digitEdit2.isFocusable()) {
                    digitEdit3.setFocusable(true);
                    digitEdit3.setFocusableInTouchMode(true);
                } else if (digitEdit3.isFocusable()) {
                    digitEdit4.setFocusable(true);
                    digitEdit4.setFocusableInTouchMode(true);
                } else if (digitEdit4.isFocusable()) {
                    digitEdit5.setFocusable(true);
                    digitEdit5.setFocusableInTouchMode(true);
                } else if (digitEdit5.isFocusable()) {
                    digitEdit6.setFocusable(true);
                    digitEdit6.setFocusableInTouchMode(true);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Once a field holds its one digit, it is locked and focus moves on. Reaching the
            // sixth field hides the keyboard and enables commit instead of moving on.
            if (s.toString().length() == 1) {
                if (digitEdit1.isFocused()) {
                    digitEdit1.setFocusable(false);
                    digitEdit2.requestFocus();
                } else if (digitEdit2.isFocused()) {
                    digitEdit2.setFocusable(false);
                    digitEdit3.requestFocus();
                } else if (digitEdit3.isFocused()) {
                    digitEdit3.setFocusable(false);
                    digitEdit4.requestFocus();
                } else if (digitEdit4.isFocused()) {
                    digitEdit4.setFocusable(false);
                    digitEdit5.requestFocus();
                } else if (digitEdit5.isFocused()) {
                    digitEdit5.setFocusable(false);
                    digitEdit6.requestFocus();
                } else if (digitEdit6.isFocused()) {
                    // The sixth field is never locked here, so it stays editable until the delete
                    // handler moves back.
                    inputAllowed = true;
                    InputMethodManager imm = (InputMethodManager) weakReference.get().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(digitEdit6.getWindowToken(), 0);
                    if (s.length() == 1) {
                        commitButton.setEnabled(true);
                    } else {
                        commitButton.setEnabled(false);
                        editLayout.setBackgroundResource(R.drawable.shape_background_cornor);
                        descText.setText(ResourceUtils.getString(R.string.tdisk_link_hardware));
                        descText.setTextColor(ResourceUtils.getColor(R.color.color_ACB2C0));
                    }
                }
            } else if (digitEdit6.isFocusable()) {
                commitButton.setEnabled(false);
                editLayout.setBackgroundResource(R.drawable.shape_background_cornor);
                descText.setText(ResourceUtils.getString(R.string.tdisk_link_hardware));
                descText.setTextColor(ResourceUtils.getColor(R.color.color_ACB2C0));
            }
        }
    };

    /**
     * Other codes fall through to super.onMessage only.
     */
    @Override
    protected void onMessage(Message msg) {
        super.onMessage(msg);
        switch (msg.what) {
            case decryptMessage:
                // Shown whenever the bus subscription reported an invalid result.
                DialogManager.getInstance().showSecondDialog(2);
                break;
            case 10405:
                IntHolder h = (IntHolder) msg.obj;
                // Success needs three things: callback status 0, a non-null packet, and packet
                // status 0. Anything else, including a null packet, shows the wrong-password state
                // and leaves the typed digits in place.
                if (0 == h.getValue() && devicePacket != null && devicePacket.getStatus() == 0) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    SettingsFactory.newInstance().setSetting("encryption_status", 0);
                    Intent intent = new Intent(weakReference.get(), TFileListExtraActivity.class);
                    intent.putExtra("IS_ENCRYPT_STATE", false);
                    AppLogger.error("TDiskDecryptActivity", "临时解密返回");
                    // Result code 2 is set before finish so the calling activity receives it.
                    setResult(2);
                    startActivity(intent);
                    finish();
                } else {
                    // The dialog stays open, so the user can delete and retype.
                    editLayout.setBackgroundResource(R.drawable.shape_background_cornor_red);
                    descText.setText(ResourceUtils.getString(R.string.input_psd_is_wrong));
                    descText.setTextColor(ResourceUtils.getColor(R.color.color_FF6464));
                }
                break;
        }
    }

    /**
     * Disposing the bus subscription stops onNext from posting to this handler after destroy.
     * Dismissing the dialogs keeps them from outliving the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        if (dialog != null) {
            dialog.dismiss();
        }
        if (commitDialog != null) {
            commitDialog.dismiss();
        }
    }

    /**
     * The binding must exist before listeners are attached to its views. The subscription starts
     * at creation, so invalid results are reported for the whole life of the screen.
     */
    private void initView() {
        initDataBinding();
        bindClickListeners();

        subscribeDecryptState();
    }

    private void initDataBinding() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_tdisk_decrypt);
    }

    /**
     * The Disposable is captured in onSubscribe because subscribe with an Observer returns
     * nothing; onDestroy uses it to unsubscribe. Error and completion events are ignored.
     */
    private void subscribeDecryptState() {
        subscription = RxBusHelper.getInstance().toObservable(HardwareResultHolder.class);
        subscription.subscribe(new Observer<HardwareResultHolder>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
            }

            @Override
            public void onNext(HardwareResultHolder t) {
                AppLogger.error("-onNext--解密", t.isValid() + "");
                if (!t.isValid()) {
                    // Posting instead of acting directly moves the dialog work off the bus's
                    // emitting thread onto mHandler.
                    mHandler.sendEmptyMessage(decryptMessage);
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Each tdisk_decrypt click builds a fresh dialog, whose setupViews rebinds every field
     * reference. title_return simply finishes the activity.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tdisk_decrypt) {
            dialog = new TDiskDecryptDialog(this, R.style.MyDialog);
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                    // 按下键盘上的删除键
                    if (dialog != null && dialog.isShowing()) {
                        // Only delete key-down events while the dialog is showing are handled.
                        // Field 1 has no branch, so a delete there changes nothing.
                        if ((keyCode == KeyEvent.KEYCODE_DEL) && event.getAction() == KeyEvent.ACTION_DOWN) {
                            // The sixth field is handled in three cases. If it holds a digit, the
                            // digit is cleared and focus stays. If it is empty, focus steps back
                            // to the fifth field, which is cleared. Example: with a digit in the
                            // sixth field, the first delete clears it and sets inputAllowed false.
                            // The second delete then clears and focuses the fifth field and sets
                            // it true.
                            if (digitEdit6.isFocused()) {
                                if (!digitEdit6.getText().toString().equals("")) {
                                    digitEdit6.getText().clear();
                                    digitEdit6.requestFocus();
                                    commitButton.setEnabled(false);
                                    editLayout.setBackgroundResource(R.drawable.shape_background_cornor);
                                    descText.setText(ResourceUtils.getString(R.string.tdisk_link_hardware));
                                    descText.setTextColor(ResourceUtils.getColor(R.color.color_ACB2C0));
                                    inputAllowed = false;
                                } else if (!inputAllowed) {
                                    digitEdit6.clearFocus();
                                    digitEdit6.setFocusable(false);
                                    digitEdit5.setFocusableInTouchMode(true);
                                    digitEdit5.getText().clear();
                                    digitEdit5.requestFocus();
                                    digitEdit5.setSelection(digitEdit5.length());
                                    inputAllowed = true;
                                    commitButton.setEnabled(false);
                                    editLayout.setBackgroundResource(R.drawable.shape_background_cornor);
                                    descText.setText(ResourceUtils.getString(R.string.tdisk_link_hardware));
                                    descText.setTextColor(ResourceUtils.getColor(R.color.color_ACB2C0));
                                } else {
                                    digitEdit6.clearFocus();
                                    digitEdit6.setFocusable(false);
                                    digitEdit5.setFocusableInTouchMode(true);
                                    digitEdit5.getText().clear();
                                    digitEdit5.requestFocus();
                                    inputAllowed = false;
                                    commitButton.setEnabled(false);
                                    editLayout.setBackgroundResource(R.drawable.shape_background_cornor);
                                    descText.setText(ResourceUtils.getString(R.string.tdisk_link_hardware));
                                    descText.setTextColor(ResourceUtils.getColor(R.color.color_ACB2C0));
                                }
                            } else if (digitEdit5.isFocused()) {
                                // Steps back one field: the current field is locked, the previous
                                // one is unlocked (setFocusableInTouchMode(true) also makes it
                                // focusable), cleared and focused. The watcher's forward chain
                                // then resumes from that field.
                                digitEdit5.clearFocus();
                                digitEdit5.setFocusable(false);
                                digitEdit4.setFocusableInTouchMode(true);
                                digitEdit4.getText().clear();
                                digitEdit4.requestFocus();
                            } else if (digitEdit4.isFocused()) {
                                digitEdit4.clearFocus();
                                digitEdit4.setFocusable(false);
                                digitEdit3.setFocusableInTouchMode(true);
                                digitEdit3.getText().clear();
                                digitEdit3.requestFocus();
                            } else if (digitEdit3.isFocused()) {
                                digitEdit3.clearFocus();
                                digitEdit3.setFocusable(false);
                                digitEdit2.setFocusableInTouchMode(true);
                                digitEdit2.getText().clear();
                                digitEdit2.requestFocus();
                            } else if (digitEdit2.isFocused()) {
                                digitEdit2.clearFocus();
                                digitEdit2.setFocusable(false);
                                digitEdit1.setFocusableInTouchMode(true);
                                digitEdit1.getText().clear();
                                digitEdit1.requestFocus();
                            }
                        }
                    }
                    // Returning false leaves the key event unconsumed, so normal key dispatch
                    // still runs.
                    return false;
                }
            });
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } else if (v.getId() == R.id.title_return) {
            finish();
        }
    }

    /**
     * A non-static inner class, so it assigns the activity's view fields and calls its focus and
     * command methods directly.
     */
    public class TDiskDecryptDialog extends Dialog implements View.OnClickListener {
        private TextView closeText;
        private Context dialogContext;

        public TDiskDecryptDialog(Context context, int themeResId) {
            super(context, themeResId);
            setupViews(context);
        }

        /**
         * Must run before any watcher or key-listener callback, since those read the fields
         * assigned here. Every digit is masked by the shared password transformation.
         */
        private void setupViews(Context context) {
            this.dialogContext = context;
            setContentView(R.layout.dialog_layout_tdiskdecrypt);

            findViewById(R.id.root);
            digitEdit1 = (EditText) findViewById(R.id.edit_id1);
            digitEdit2 = (EditText) findViewById(R.id.edit_id2);
            digitEdit3 = (EditText) findViewById(R.id.edit_id3);
            digitEdit4 = (EditText) findViewById(R.id.edit_id4);
            digitEdit5 = (EditText) findViewById(R.id.edit_id5);
            digitEdit6 = (EditText) findViewById(R.id.edit_id6);
            PasswordTransformationMethod passwordTransformationMethod = PasswordTransformationMethod.getInstance();
            digitEdit1.setTransformationMethod(passwordTransformationMethod);
            digitEdit2.setTransformationMethod(passwordTransformationMethod);
            digitEdit3.setTransformationMethod(passwordTransformationMethod);
            digitEdit4.setTransformationMethod(passwordTransformationMethod);
            digitEdit5.setTransformationMethod(passwordTransformationMethod);
            digitEdit6.setTransformationMethod(passwordTransformationMethod);
            editLayout = (LinearLayout) findViewById(R.id.edit_ll);
            descText = (TextView) findViewById(R.id.desc);
            // Cleared first because each new dialog refills the list. Without it a second dialog
            // would append six more entries, and indexes 0 to 5 would still point at the old
            // dialog's views.
            editList.clear();
            editList.add(digitEdit1);
            editList.add(digitEdit2);
            editList.add(digitEdit3);
            editList.add(digitEdit4);
            editList.add(digitEdit5);
            editList.add(digitEdit6);

            digitEdit6.setOnClickListener(this);
            digitEdit5.setOnClickListener(this);
            digitEdit4.setOnClickListener(this);
            digitEdit3.setOnClickListener(this);
            digitEdit2.setOnClickListener(this);
            digitEdit1.setOnClickListener(this);

            // Spaces are ignored in the counts. When all six fields are empty, only the first is
            // left focusable, which is the starting state the watcher's chain needs.
            int digitEdit1Count = digitEdit1.getText().toString().replace(" ", "").length();
            int digitEdit2Count = digitEdit2.getText().toString().replace(" ", "").length();
            int digitEdit3Count = digitEdit3.getText().toString().replace(" ", "").length();
            int digitEdit4Count = digitEdit4.getText().toString().replace(" ", "").length();
            int digitEdit5Count = digitEdit5.getText().toString().replace(" ", "").length();
            int digitEdit6Count = digitEdit6.getText().toString().replace(" ", "").length();

            if (digitEdit1Count == 0 && digitEdit2Count == 0 && digitEdit3Count == 0 && digitEdit4Count == 0 && digitEdit5Count == 0 && digitEdit6Count == 0) {
                digitEdit1.setFocusable(true);
                digitEdit2.setFocusable(false);
                digitEdit3.setFocusable(false);
                digitEdit4.setFocusable(false);
                digitEdit5.setFocusable(false);
                digitEdit6.setFocusable(false);
            }

            digitEdit1.addTextChangedListener(textWatcher);
            digitEdit2.addTextChangedListener(textWatcher);
            digitEdit3.addTextChangedListener(textWatcher);
            digitEdit4.addTextChangedListener(textWatcher);
            digitEdit5.addTextChangedListener(textWatcher);
            digitEdit6.addTextChangedListener(textWatcher);

            // The commit button is enabled by the watcher when a digit lands in the sixth field,
            // and disabled again by deletes.
            commitButton = (Button) findViewById(R.id.tv_commit);
            closeText = (TextView) findViewById(R.id.tv_close);
            closeText.setOnClickListener(this);
            commitButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Each field click passes that field's number to focusNextEmptyEdit, so tapping any
            // field moves focus to the first empty one.
            if (v.getId() == R.id.tv_close) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            } else if (v.getId() == R.id.edit_id6) {
                focusNextEmptyEdit(6);
            } else if (v.getId() == R.id.edit_id5) {
                focusNextEmptyEdit(5);
            } else if (v.getId() == R.id.edit_id4) {
                focusNextEmptyEdit(4);
            } else if (v.getId() == R.id.edit_id3) {
                focusNextEmptyEdit(3);
            } else if (v.getId() == R.id.edit_id2) {
                focusNextEmptyEdit(2);
            } else if (v.getId() == R.id.edit_id1) {
                focusNextEmptyEdit(1);
            } else if (v.getId() == R.id.tv_commit) {
                String psdString;
                String psd1 = digitEdit1.getText().toString();
                String psd2 = digitEdit2.getText().toString();
                String psd3 = digitEdit3.getText().toString();
                String psd4 = digitEdit4.getText().toString();
                String psd5 = digitEdit5.getText().toString();
                String psd6 = digitEdit6.getText().toString();
                // The fields are joined in order. Example: 1, 2, 3, 4, 5, 6 gives "123456".
                psdString = psd1 + psd2 + psd3 + psd4 + psd5 + psd6;
                // This exact string is rejected locally with an error text and red frame, and no
                // command is sent. Any other string goes to the device.
                if (!"000000".equalsIgnoreCase(psdString)) {
                    sendPasswordCommand(psdString);
                } else {
                    descText.setText(ResourceUtils.getString(R.string.psd_input_is_error));
                    descText.setTextColor(ResourceUtils.getColor(R.color.tfile_red));
                    editLayout.setBackgroundResource(R.drawable.shape_background_cornor_red);
                }
            }
        }
    }

    /**
     * 隐藏键盘
     */
    public void hideSoftKeyboard() {
        // peekDecorView returns null when the window has no decor yet, and the hide is then
        // skipped. The token used is the activity window's, not the dialog's.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
