/*
 * A screen for entering a six-character disk encryption password, one character per field, and
 * sending it to the connected device. A single text watcher moves focus forward as each field
 * fills, onKeyDown steps back on delete, and tapping any field jumps to the first empty one.
 * Confirming joins the six fields and sends them as command 10406. Both device callbacks store the
 * reply packet in hardwareStatus and post a message carrying the error code to mHandler. onMessage
 * then either sends a status query (10404) or opens TInputPsdActivity and finishes with result 2.
 * Invalid results arriving on the bus post message 101, which shows a dialog.
 */
package com.elsavia.tjapp.bl.tf.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.databinding.DataBindingUtil;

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
import com.elsavia.tjapp.utils.ui.ToastUtils;

import app.dialog.DialogManager;
import log.AppLogger;
import app.databinding.ActivityDiskEncryptBinding;
import app.callback3.OperationResult;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.Observer;

/**
 * 功能：磁盘加密密码的输入界面
 */
public class TDiskEncryptActivity extends BaseActivity implements View.OnClickListener {
    private ActivityDiskEncryptBinding binding;
    private Observable<HardwareResultHolder> subscriber;
    private EditText editId1, editId2, editId3, editId4, editId5, editId6;
    /**
     * Tracks the two-step delete on the empty sixth field in onKeyDown; set true when the sixth
     * field is filled in afterTextChanged.
     */
    boolean skipFocusBack = true;
    private Button ensureButton;
    /**
     * The six fields in display order, so that index 0 to 5 matches field 1 to 6; focusNextEdit
     * depends on this order.
     */
    private List<EditText> editTexts = new ArrayList<>();
    /**
     * Last packet from either device callback, stored before the matching message is posted so
     * that onMessage can read its status.
     */
    DevicePacket hardwareStatus = null;
    /**
     * Captured in onSubscribe so that onDestroy can end the bus subscription.
     */
    private Disposable disposable;
    private BaseSingleCommitDialog dialog = null;
    /**
     * Matches case 101 in onMessage.
     */
    private final int msgCodeSet = 101;


    /**
     * Left empty: this screen reacts to the device callbacks and bus events instead.
     */
    @Override
    public void onOperationResult(int requestCode, OperationResult result, int errCode) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialize();
    }

    /**
     * Listens on the bus for HardwareResultHolder events for as long as the activity lives; the
     * subscription is disposed in onDestroy.
     */
    private void subscribeHardwareStatus() {
        subscriber = RxBusHelper.getInstance().toObservable(HardwareResultHolder.class);
        subscriber.subscribe(new Observer<HardwareResultHolder>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
            }

            @Override
            public void onNext(HardwareResultHolder hardwareStatus) {
                AppLogger.error("-onNext--加密", "" + hardwareStatus.isValid());
                // Valid results are ignored; only an invalid one causes the dialog message to be
                // posted.
                if (hardwareStatus.isValid()) {
                    return;
                }
                mHandler.sendEmptyMessage(msgCodeSet);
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
     * Must run before setButtonListeners, which reads binding. The confirm button starts disabled
     * and is enabled once the sixth field gets a character.
     */
    private void initDataBinding() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_disk_encrypt);
        binding.submitButton.setEnabled(false);
        binding.rightContainer.setVisibility(View.VISIBLE);
        ensureButton = findViewById(R.id.ensure);
        editId1 = findViewById(R.id.edit_id1);
        editId2 = findViewById(R.id.edit_id2);
        editId3 = findViewById(R.id.edit_id3);
        editId4 = findViewById(R.id.edit_id4);
        editId5 = findViewById(R.id.edit_id5);
        editId6 = findViewById(R.id.edit_id6);
        // Clearing first keeps the list at exactly six entries in field order if this runs again.
        editTexts.clear();
        editTexts.add(editId1);
        editTexts.add(editId2);
        editTexts.add(editId3);
        editTexts.add(editId4);
        editTexts.add(editId5);
        editTexts.add(editId6);
        editId6.setOnClickListener(this);
        editId5.setOnClickListener(this);
        editId4.setOnClickListener(this);
        editId3.setOnClickListener(this);
        editId2.setOnClickListener(this);
        editId1.setOnClickListener(this);
        int id1Length = editId1.getText().toString().replace(" ", "").length();
        int id2Length = editId2.getText().toString().replace(" ", "").length();
        int id3Length = editId3.getText().toString().replace(" ", "").length();
        int id4Length = editId4.getText().toString().replace(" ", "").length();
        int id5Length = editId5.getText().toString().replace(" ", "").length();
        int id6Length = editId6.getText().toString().replace(" ", "").length();
        // With every field blank, only the first field can take focus. The text watcher unlocks
        // the rest one at a time, so input always starts at field 1.
        if (id1Length == 0 && id2Length == 0 && id3Length == 0 && id4Length == 0 && id5Length == 0 && id6Length == 0) {
            editId1.setFocusable(true);
            editId2.setFocusable(false);
            editId3.setFocusable(false);
            editId4.setFocusable(false);
            editId5.setFocusable(false);
            editId6.setFocusable(false);
        }
        // One shared watcher for all six fields, so it works out which field changed from their
        // focusable and focused states.
        editId1.addTextChangedListener(textWatcher);
        editId2.addTextChangedListener(textWatcher);
        editId3.addTextChangedListener(textWatcher);
        editId4.addTextChangedListener(textWatcher);
        editId5.addTextChangedListener(textWatcher);
        editId6.addTextChangedListener(textWatcher);

    }

    /**
     * All six fields feed this watcher, so it gets no field reference and infers the active field
     * from focus state.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // When a field reaches one character, the first field that is still focusable unlocks
            // the next one. For example, typing in field 1 leaves field 1 focusable, so field 2 is
            // unlocked. afterTextChanged then locks field 1, and the next character typed into
            // field 2 unlocks field 3.
            if (s.length() == 1) {
                if (editId1.isFocusable()) {
                    editId2.setFocusable(true);
                    editId2.setFocusableInTouchMode(true);
                } else if (editId2.isFocusable()) {
                    editId3.setFocusable(true);
                    editId3.setFocusableInTouchMode(true);
                } else if (editId3.isFocusable()) {
                    editId4.setFocusable(true);
                    editId4.setFocusableInTouchMode(true);
                } else if (editId4.isFocusable()) {
                    editId5.setFocusable(true);
                    editId5.setFocusableInTouchMode(true);
                } else if (editId5.isFocusable()) {
                    editId6.setFocusable(true);
                    editId6.setFocusableInTouchMode(true);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // This runs after onTextChanged has already made the next field focusable, so
            // requestFocus can move there. The filled field is then made non-focusable so it
            // cannot be edited out of order.
            if (s.toString().length() == 1) {
                if (editId1.isFocused()) {
                    editId1.setFocusable(false);
                    editId2.requestFocus();
                } else if (editId2.isFocused()) {
                    editId2.setFocusable(false);
                    editId3.requestFocus();
                } else if (editId3.isFocused()) {
                    editId3.setFocusable(false);
                    editId4.requestFocus();
                } else if (editId4.isFocused()) {
                    editId4.setFocusable(false);
                    editId5.requestFocus();
                } else if (editId5.isFocused()) {
                    editId5.setFocusable(false);
                    editId6.requestFocus();
                } else if (editId6.isFocused()) {
                    // The sixth field is now filled: the keyboard is hidden, confirm is enabled,
                    // and the next delete on that field only clears it.
                    skipFocusBack = true;
                    InputMethodManager imm = (InputMethodManager) weakReference.get().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(editId6.getWindowToken(), 0);
                    if (s.length() == 1) {
                        ensureButton.setEnabled(true);
                    } else {
                        ensureButton.setEnabled(false);
                        binding.formContainer.setBackgroundResource(R.drawable.shape_background_cornor);
                        binding.hintText.setText(ResourceUtils.getString(R.string.disk_encrypt_tip4));
                        binding.hintText.setTextColor(ResourceUtils.getColor(R.color.color_ACB2C0));
                    }
                }
            } else if (editId6.isFocusable()) {
                ensureButton.setEnabled(false);
                binding.formContainer.setBackgroundResource(R.drawable.shape_background_cornor);
                binding.hintText.setText(ResourceUtils.getString(R.string.disk_encrypt_tip4));
                binding.hintText.setTextColor(ResourceUtils.getColor(R.color.color_ACB2C0));
            }
        }
    };

    /**
     * Order matters: the binding must exist before listeners are attached to its views.
     */
    private void initialize() {
        initDataBinding();
        setButtonListeners();
        subscribeHardwareStatus();
    }

    private void setButtonListeners() {
        binding.leftContainer.setOnClickListener(this);
        binding.formContainer.setOnClickListener(this);
        binding.submitButton.setOnClickListener(this);
    }

    /**
     * Posts -4 to the handler before sending. The password is encoded by CommandBuilder and sent
     * with request code 10406. The reply is handled through onMessage, not in this method.
     */
    private void sendPassword(String password) {
        mHandler.sendEmptyMessage(-4);
        byte[] writeBytes = CommandBuilder.getInstance().buildStringCommand(password);
        DeviceController.getInstance().sendCommand(10406, writeBytes, null, new ResultCallback() {
            @Override
            public void onResult(int requestCode, HardwareResult hardwareResult, int errCode) {
                // Ignores callbacks for any other request code.
                if (requestCode != 10406) {
                    return;
                }
                hardwareStatus = (DevicePacket) hardwareResult;
                // After -1, a 10406 message carries the callback's error code in an IntHolder;
                // onMessage reads it together with hardwareHardwareStatus.
                mHandler.sendEmptyMessage(-1);
                IntHolder extra = new IntHolder();
                extra.setValue(errCode);
                Message msg = new Message();
                msg.what = 10406;
                msg.obj = extra;
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Same flow as sendPassword, but it sends an acknowledge command with request code 10404. It
     * is called from onMessage after the password is accepted.
     */
    private void sendStatusQuery() {
        mHandler.sendEmptyMessage(-4);
        byte[] writeBytes = CommandBuilder.getInstance().buildAckCommand();
        DeviceController.getInstance().sendCommand(10404, writeBytes, null, new ResultCallback() {
            @Override
            public void onResult(int requestCode, HardwareResult hardwareResult, int errCode) {
                if (requestCode != 10404) {
                    return;
                }
                hardwareStatus = (DevicePacket) hardwareResult;
                mHandler.sendEmptyMessage(-1);
                IntHolder extra = new IntHolder();
                extra.setValue(errCode);
                Message msg = new Message();
                msg.what = 10404;
                msg.obj = extra;
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * 定位焦点
     */
    private void focusNextEdit(int position) {
        // Finds the first empty field, capped at index 5. For example, with fields 1 to 3 filled,
        // i = 3 is empty, so j = 3 and field 4 gets focus. If the first five are filled, the loop
        // stops at i = 5 whether or not field 6 has text. The keyboard is shown unless the sixth
        // field itself was tapped and j is 5.
        int j = 0;
        for (int i = 0; i < 6; i++) {
            if (i == 5 || StringUtil.isEmpty(editTexts.get(i).getText().toString())) {
                j = i;
                break;
            }
            j = i;
        }
        editTexts.get(j).requestFocus();
        if (j != 5 || position != 6) {
            showKeyboard(editTexts.get(j), j);
        }
    }

    /**
     * 打开软键盘
     */
    private void showKeyboard(EditText editText, int postion) {
        // For any field but the last, the keyboard is hidden first so that the delayed toggle
        // starts from a closed keyboard.
        if (postion != 5) {
            hideKeyboard();
        }
        // The 200 ms delay lets the focus change settle before the keyboard is toggled.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }

        }, 200L);
    }

    /**
     * 关闭软键盘
     */
    public void hideKeyboard() {
        // peekDecorView returns null before the window content exists; in that case there is
        // nothing to hide.
        View v = getWindow().peekDecorView();
        if (v != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child started with request code 1 that returns result 2 makes this screen return 2 to
        // its own caller and close.
        if (requestCode == 1) {
            if (resultCode == 2) {
                AppLogger.error("TDiskEncrypt", "返回");
                setResult(2);
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Tapping any field ignores the tapped field and goes to the first empty one; the number
        // passed only matters for the sixth field.
        if (v.getId() == R.id.edit_id6) {
            focusNextEdit(6);
        } else if (v.getId() == R.id.edit_id5) {
            focusNextEdit(5);
        } else if (v.getId() == R.id.edit_id4) {
            focusNextEdit(4);
        } else if (v.getId() == R.id.edit_id3) {
            focusNextEdit(3);
        } else if (v.getId() == R.id.edit_id2) {
            focusNextEdit(2);
        } else if (v.getId() == R.id.edit_id1) {
            focusNextEdit(1);
        } else if (v.getId() == R.id.ensure) {
            // Joined in field order, so each field contributes its character at its position.
            String password1 = editId1.getText().toString() +
                    editId2.getText().toString() +
                    editId3.getText().toString() +
                    editId4.getText().toString() +
                    editId5.getText().toString() +
                    editId6.getText().toString();
            // An all-zero password is refused with a red border and the simple-password hint. Any
            // other value resets the hint and is sent to the device.
            if (!"000000".equalsIgnoreCase(password1)) {
                binding.hintText.setText(ResourceUtils.getString(R.string.disk_encrypt_tip4));
                binding.hintText.setTextColor(ResourceUtils.getColor(R.color.color_ACB2C0));
                //发送密码到硬件端
                sendPassword(password1);
            } else {
                binding.formContainer.setBackgroundResource(R.drawable.shape_background_cornor_red);
                binding.hintText.setText(ResourceUtils.getString(R.string.psd_setted_is_simple));
                binding.hintText.setTextColor(ResourceUtils.getColor(R.color.tfile_red));
            }
        } else if (v.getId() == R.id.title_return) {
            finish();
        }
    }


    /**
     * Disposing the bus subscription stops invalid-result events from posting message 101 after
     * the screen is gone.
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

    }

    /**
     * Delete moves back one field. The current field is locked, and the previous one is unlocked,
     * cleared and focused, so one press removes the previous character.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            // The sixth field needs special handling: if it holds a character, the first delete
            // only clears it and sets skipFocusBack false. A later delete on the empty field moves
            // back to field 5.
            if (editId6.isFocused()) {
                if (!editId6.getText().toString().equals("")) {
                    editId6.getText().clear();
                    editId6.requestFocus();
                    ensureButton.setEnabled(false);
                    binding.formContainer.setBackgroundResource(R.drawable.shape_background_cornor);
                    binding.hintText.setText(ResourceUtils.getString(R.string.disk_encrypt_tip4));
                    binding.hintText.setTextColor(ResourceUtils.getColor(R.color.color_ACB2C0));
                    skipFocusBack = false;
                } else {
                    // Both branches move back to field 5 and clear it. This one also puts the
                    // cursor at the end and sets skipFocusBack to true, while the other sets it to
                    // false.
                    if (!skipFocusBack) {
                        editId6.clearFocus();
                        editId6.setFocusable(false);
                        editId5.setFocusableInTouchMode(true);
                        editId5.getText().clear();
                        editId5.requestFocus();
                        editId5.setSelection(editId5.length());
                        skipFocusBack = true;
                        ensureButton.setEnabled(false);
                        binding.formContainer.setBackgroundResource(R.drawable.shape_background_cornor);
                        binding.hintText.setText(ResourceUtils.getString(R.string.disk_encrypt_tip4));
                        binding.hintText.setTextColor(ResourceUtils.getColor(R.color.color_ACB2C0));
                    } else {
                        editId6.clearFocus();
                        editId6.setFocusable(false);
                        editId5.setFocusableInTouchMode(true);
                        editId5.getText().clear();
                        editId5.requestFocus();
                        skipFocusBack = false;
                        ensureButton.setEnabled(false);
                        binding.formContainer.setBackgroundResource(R.drawable.shape_background_cornor);
                        binding.hintText.setText(ResourceUtils.getString(R.string.disk_encrypt_tip4));
                        binding.hintText.setTextColor(ResourceUtils.getColor(R.color.color_ACB2C0));
                    }
                }
            } else if (editId5.isFocused()) {
                editId5.clearFocus();
                editId5.setFocusable(false);
                editId4.setFocusableInTouchMode(true);
                editId4.getText().clear();
                editId4.requestFocus();
            } else if (editId4.isFocused()) {
                editId4.clearFocus();
                editId4.setFocusable(false);
                editId3.setFocusableInTouchMode(true);
                editId3.getText().clear();
                editId3.requestFocus();
            } else if (editId3.isFocused()) {
                editId3.clearFocus();
                editId3.setFocusable(false);
                editId2.setFocusableInTouchMode(true);
                editId2.getText().clear();
                editId2.requestFocus();
            } else if (editId2.isFocused()) {
                editId2.clearFocus();
                editId2.setFocusable(false);
                editId1.setFocusableInTouchMode(true);
                editId1.getText().clear();
                editId1.requestFocus();

            }
        }
        // Back closes the screen without setting a result.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }

        // Every key is reported as not handled, including delete and back.
        return false;
    }

    /**
     * Handles the messages posted by the device callbacks and the bus observer. Each device case
     * goes on only when the error code is 0 and a packet was stored.
     */
    @Override
    protected void onMessage(Message msg) {
        super.onMessage(msg);
        switch (msg.what) {
            case 10406:
                IntHolder set_disk_response = (IntHolder) msg.obj;
                // Password reply by packet status. Status 0 records encryption_status as 1 and
                // sends the status query. Status 2 shows the busy toast. Status 4 opens
                // TInputPsdActivity directly and returns 2. Any other status shows the failure
                // toast.
                if (set_disk_response.getValue() == 0) {
                    if (hardwareStatus != null) {
                        if (hardwareStatus.getStatus() == 0) {
                            SettingsFactory.newInstance().setSetting("encryption_status", 1);
                            sendStatusQuery();
                        } else if (hardwareStatus.getStatus() == 2) {
                            ToastUtils.makeCustomToast(ResourceUtils.getString(R.string.busy_toast), 0).show();
                        } else if (hardwareStatus.getStatus() == 4) {
                            startActivity(new Intent(weakReference.get(), TInputPsdActivity.class));
                            setResult(2);
                            finish();
                        } else {
                            ToastUtils.makeCustomToast(ResourceUtils.getString(R.string.set_psd_failed), 0).show();
                        }
                    }
                }
                break;
            case 10404:
                IntHolder encrypt_status_response = (IntHolder) msg.obj;
                // Status query reply: only status 0 opens TInputPsdActivity and returns 2 to the
                // caller; any other status shows the failure toast.
                if (encrypt_status_response.getValue() == 0) {
                    if (hardwareStatus != null) {
                        if (hardwareStatus.getStatus() == 0) {
                            startActivity(new Intent(TDiskEncryptActivity.this, TInputPsdActivity.class));
                            setResult(2);
                            finish();
                        } else {
                            ToastUtils.makeCustomToast(ResourceUtils.getString(R.string.set_psd_failed), 0).show();
                        }

                    }
                }
                break;
            // Posted by the bus observer when an invalid hardware result arrives.
            case 101:
                DialogManager
                        .getInstance()
                        .showSecondDialog(2);
                break;
        }
    }
}
