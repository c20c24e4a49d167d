/*
 * A six-box passcode entry screen that sends the typed code to a device as an unlock command and
 * can also run a reset of that code. Each EditText holds one character: the shared TextWatcher
 * moves focus forward box by box, and onKeyDown moves it back on delete. Device replies arrive in
 * callbacks, which store the packet in a field and post a Handler message that onMessage
 * dispatches. The reset path runs resetPassword, then MSG_CHECK_STATUS, then queryResetStatus,
 * then message 10407. The resetting flag is shared so each 10405 reply is handled by only one of
 * the two callbacks. Success usually ends the screen with result 2 and opens the file list.
 */
package com.elsavia.tjapp.bl.tf.view;

import android.content.Context;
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
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import app.callback3.OperationResult;
import app.dialog.DialogManager;
import app.databinding.CodeInputBinding;
import log.AppLogger;

import com.elsavia.msc.business.utils.StringUtil;
import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.config.AppConfig;
import com.elsavia.tjapp.hardware.CommandBuilder;
import com.elsavia.tjapp.hardware.DeviceController;
import com.elsavia.tjapp.hardware.DevicePacket;
import com.elsavia.tjapp.hardware.HardwareResultHolder;
import com.elsavia.tjapp.hardware.IntHolder;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.RxBusHelper;
import com.elsavia.tjapp.utils.setting.SettingsFactory;
import com.elsavia.tjapp.utils.ui.BaseDialog;
import com.elsavia.tjapp.utils.ui.BaseSingleCommitDialog;
import com.elsavia.tjapp.utils.ui.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

import io.reactivex.Observable;
import io.reactivex.Observer;

public class TInputPsdActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Handle captured in onSubscribe; onDestroy disposes it so the bus observer stops posting to
     * the handler after the screen closes.
     */
    private Disposable disposable;
    private Observable<HardwareResultHolder> busSubscriber;
    /**
     * Handler code for the reply to resetPassword's command, kept apart from 10405 so that reply
     * is not handled as an unlock attempt.
     */
    private final int MSG_CHECK_STATUS = 21;
    private BaseDialog dialog = null;
    private CodeInputBinding binding;
    /**
     * Last packet from a 10405 reply, written by both the verify and reset callbacks and read in
     * onMessage; null until the first reply.
     */
    DevicePacket unlockStatus = null;
    /**
     * Packet from the 10407 query, written just before the 10407 message is posted and read only
     * in that case of onMessage.
     */
    DevicePacket resetStatus = null;
    private Button ensureButton;
    private EditText editText1;
    private EditText editText2;
    private EditText editText3;
    private EditText editText4;
    private EditText editText5;
    private EditText editText6;
    /**
     * True from resetPassword until case 10407 runs; the two 10405 callbacks test it in opposite
     * senses, so while it is true the verify callback drops replies.
     */
    private boolean resetting = false;
    /**
     * Toggled by delete presses on the sixth box and set true again when the sixth box gets a
     * character; it decides whether setSelection runs and which value the empty-box branches
     * leave.
     */
    boolean backspaceArmed = true;
    /**
     * The six boxes in screen order, indexed 0 to 5 by focusNextEmpty.
     */
    private List<EditText> editTexts = new ArrayList<>();

    @Override
    public void onOperationResult(int requestId, OperationResult result, int arg1) {
    }

    DevicePacket pendingStatus = null;

    /**
     * 当前页面弹出的框
     */
    private BaseSingleCommitDialog commitDialog = null;
    /**
     * Handler code posted by the bus observer for any holder whose isValid() is false.
     */
    private final int MSG_LOCK_NOTICE = 101;
    /**
     * Caller tag read from the launching intent; stays empty when absent, and case 10405 compares
     * it to decide between finishing and opening the file list.
     */
    private String extraMode = "";

    /**
     * Valid HardwareResultHolder events are only logged; invalid ones post MSG_LOCK_NOTICE so the
     * dialog is shown from onMessage. Errors and completion are ignored, and either one ends the
     * stream of events.
     */
    private void subscribeStatusEvents() {
        busSubscriber = RxBusHelper.getInstance().<HardwareResultHolder>toObservable(HardwareResultHolder.class);
        busSubscriber.subscribe(new Observer<HardwareResultHolder>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so onDestroy can dispose the subscription.
                        disposable = d;
                    }

                    @Override
                    public void onNext(HardwareResultHolder holder) {
                        AppLogger.error("-onNext--输入密码", "" + holder.isValid());
                        if (holder.isValid()) {
                            return;
                        }
                        mHandler.sendEmptyMessage(MSG_LOCK_NOTICE);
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
     * binding must be set here before bindClickListeners uses it.
     */
    private void initDataBinding() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_tinput_psd);
        // Confirm starts disabled; the watcher enables ensureButton only once the sixth box holds
        // a character.
        binding.btnConfirm.setEnabled(false);
        binding.layoutTop.setVisibility(View.VISIBLE);
        ensureButton = findViewById(R.id.ensure);
        editText1 = findViewById(R.id.edit_id1);
        editText2 = findViewById(R.id.edit_id2);
        editText3 = findViewById(R.id.edit_id3);
        editText4 = findViewById(R.id.edit_id4);
        editText5 = findViewById(R.id.edit_id5);
        editText6 = findViewById(R.id.edit_id6);
        // Masks each character as it is typed.
        editText1.setTransformationMethod(PasswordTransformationMethod.getInstance());
        editText2.setTransformationMethod(PasswordTransformationMethod.getInstance());
        editText3.setTransformationMethod(PasswordTransformationMethod.getInstance());
        editText4.setTransformationMethod(PasswordTransformationMethod.getInstance());
        editText5.setTransformationMethod(PasswordTransformationMethod.getInstance());
        editText6.setTransformationMethod(PasswordTransformationMethod.getInstance());
        // Cleared before filling so the list holds exactly the six boxes in order.
        editTexts.clear();
        editTexts.add(editText1);
        editTexts.add(editText2);
        editTexts.add(editText3);
        editTexts.add(editText4);
        editTexts.add(editText5);
        editTexts.add(editText6);
        editText6.setOnClickListener(this);
        editText5.setOnClickListener(this);
        editText4.setOnClickListener(this);
        editText3.setOnClickListener(this);
        editText2.setOnClickListener(this);
        editText1.setOnClickListener(this);
        // Spaces are ignored when measuring; on a fresh layout every length is 0, so only box 1
        // stays focusable and the boxes must be filled in order.
        int len1 = editText1.getText().toString().replace(" ", "").length();
        int len2 = editText2.getText().toString().replace(" ", "").length();
        int len3 = editText3.getText().toString().replace(" ", "").length();
        int len4 = editText4.getText().toString().replace(" ", "").length();
        int len5 = editText5.getText().toString().replace(" ", "").length();
        int len6 = editText6.getText().toString().replace(" ", "").length();
        if (len1 == 0 && len2 == 0 && len3 == 0 && len4 == 0 && len5 == 0 && len6 == 0) {
            editText1.setFocusable(true);
            editText2.setFocusable(false);
            editText3.setFocusable(false);
            editText4.setFocusable(false);
            editText5.setFocusable(false);
            editText6.setFocusable(false);
        }
        // One watcher serves all six boxes. It finds the active box from focus state, not from
        // which box changed.
        editText1.addTextChangedListener(textWatcher);
        editText2.addTextChangedListener(textWatcher);
        editText3.addTextChangedListener(textWatcher);
        editText4.addTextChangedListener(textWatcher);
        editText5.addTextChangedListener(textWatcher);
        editText6.addTextChangedListener(textWatcher);
    }

    /**
     * Forward movement takes two steps. For example, typing 7 into box 1: onTextChanged finds box
     * 1 focusable and makes box 2 focusable. Then afterTextChanged sees box 1 focused, makes it
     * unfocusable and moves focus to box 2.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The else-if chain takes the first focusable box. In the forward flow every filled
            // box has already been made unfocusable, so that is the box being typed in.
            if (s.length() == 1) {
                if (editText1.isFocusable()) {
                    editText2.setFocusable(true);
                    editText2.setFocusableInTouchMode(true);
                } else if (editText2.isFocusable()) {
                    editText3.setFocusable(true);
                    editText3.setFocusableInTouchMode(true);
                } else if (editText3.isFocusable()) {
                    editText4.setFocusable(true);
                    editText4.setFocusableInTouchMode(true);
                } else if (editText4.isFocusable()) {
                    editText5.setFocusable(true);
                    editText5.setFocusableInTouchMode(true);
                } else if (editText5.isFocusable()) {
                    editText6.setFocusable(true);
                    editText6.setFocusableInTouchMode(true);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // A single character completes the focused box; it is locked and focus moves on.
            if (s.toString().length() == 1) {
                if (editText1.isFocused()) {
                    editText1.setFocusable(false);
                    editText2.requestFocus();
                } else if (editText2.isFocused()) {
                    editText2.setFocusable(false);
                    editText3.requestFocus();
                } else if (editText3.isFocused()) {
                    editText3.setFocusable(false);
                    editText4.requestFocus();
                } else if (editText4.isFocused()) {
                    editText4.setFocusable(false);
                    editText5.requestFocus();
                } else if (editText5.isFocused()) {
                    editText5.setFocusable(false);
                    editText6.requestFocus();
                } else if (editText6.isFocused()) {
                    // The sixth box is filled: delete is re-armed and the keyboard is hidden.
                    backspaceArmed = true;
                    ((InputMethodManager) weakReference.get().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(editText6.getWindowToken(), 0);
                    if (s.length() == 1) {
                        // All six boxes now hold a character, so confirm can be pressed.
                        ensureButton.setEnabled(true);
                    } else {
                        ensureButton.setEnabled(false);
                        binding.layoutCodes.setBackgroundResource(R.drawable.shape_background_cornor);
                        binding.tvHint.setText(ResourceUtils.getString(R.string.disk_encrypt_tip4));
                        binding.tvHint.setTextColor(ResourceUtils.getColor(R.color.color_ACB2C0));
                    }
                }
            } else {
                // Text that is not one character, such as a cleared box, while the sixth box is
                // focusable disables confirm and restores the neutral hint and border.
                if (editText6.isFocusable()) {
                    ensureButton.setEnabled(false);
                    binding.layoutCodes.setBackgroundResource(R.drawable.shape_background_cornor);
                    binding.tvHint.setText(ResourceUtils.getString(R.string.disk_encrypt_tip4));
                    binding.tvHint.setTextColor(ResourceUtils.getColor(R.color.color_ACB2C0));
                }
            }
        }
    };

    /**
     * Order matters: the views must be bound before listeners are set on them, and the bus
     * subscription comes last.
     */
    private void initAll() {
        initDataBinding();
        bindClickListeners();
        subscribeStatusEvents();
    }

    /**
     * These views route to onClick, which acts by view id.
     */
    private void bindClickListeners() {
        binding.layoutTop.setOnClickListener(this);
        binding.layoutCodes.setOnClickListener(this);
        binding.btnConfirm.setOnClickListener(this);
        binding.tvLabel.setOnClickListener(this);
    }

    /**
     * Posts -4, then sends a type-1 text command carrying the code under request 10405. The
     * callback posts -1 and then a 10405 message holding the transport status, which onMessage
     * checks before reading the packet's own status.
     */
    private void verifyPassword(String code) {
        mHandler.sendEmptyMessage(-4);
        byte[] command = CommandBuilder.getInstance().buildTextCommand((byte) 1, code);
        DeviceController.getInstance().sendCommand(10405, command, null, (resultType, packet, status) -> {
            // Replies that come while a reset is running belong to resetPassword's callback and
            // are ignored here.
            if (resultType == 10405 && !resetting) {
                unlockStatus = (DevicePacket) packet;
                mHandler.sendEmptyMessage(-1);
                IntHolder intHolder = new IntHolder();
                intHolder.setValue(status);
                // The transport status travels in an IntHolder, kept apart from the packet stored
                // in unlockStatus.
                Message message = new Message();
                message.what = 10405;
                message.obj = intHolder;
                mHandler.sendMessage(message);
            }
        });
    }

    /**
     * resetting is set before sending so the verify callback drops this reply. The same command
     * type is sent with six zeros, and the reply comes back as MSG_CHECK_STATUS. -4 is posted by
     * dialogCallback before this call. The -1 is posted later by the MSG_CHECK_STATUS branches or
     * by queryResetStatus.
     */
    private void resetPassword() {
        resetting = true;
        byte[] command = CommandBuilder.getInstance().buildTextCommand((byte) 1, "000000");
        DeviceController.getInstance().sendCommand(10405, command, null, (resultType, packet, status) -> {
            if (resultType == 10405 && resetting) {
                unlockStatus = (DevicePacket) packet;
                IntHolder intHolder = new IntHolder();
                intHolder.setValue(status);
                Message message = new Message();
                message.what = MSG_CHECK_STATUS;
                message.obj = intHolder;
                mHandler.sendMessage(message);
            }
        });
    }

    /**
     * Second reset step, sent only from MSG_CHECK_STATUS when the reset packet's status is 0. The
     * reply is stored in resetStatus, -1 is posted, then a 10407 message with the transport
     * status.
     */
    private void queryResetStatus() {
        byte[] command = CommandBuilder.getInstance().buildInfoQuery();
        DeviceController.getInstance().sendCommand(10407, command, null, (resultType, packet, status) -> {
            if (resultType == 10407) {
                resetStatus = (DevicePacket) packet;
                mHandler.sendEmptyMessage(-1);
                IntHolder intHolder = new IntHolder();
                intHolder.setValue(status);
                Message message = new Message();
                message.what = 10407;
                message.obj = intHolder;
                mHandler.sendMessage(message);
            }
        });
    }

    /**
     * Wherever the user taps, focus goes to the first empty box among the first five, or to the
     * sixth if those are all filled. For example, with boxes 1 and 2 filled, tapping box 5 gives
     * i=2, so box 3 is focused and the keyboard shown. position only matters at the end: a tap on
     * box 6 itself (6) skips the keyboard.
     */
    private void focusNextEmpty(int position) {
        for (int i = 0; i < 6; i++) {
            if (i != 5 && StringUtil.isEmpty(editTexts.get(i).getText().toString())) {
                editTexts.get(i).requestFocus();
                showKeyboard(editTexts.get(i), i);
                break;
            } else if (i == 5) {
                //最后一个
                editTexts.get(i).requestFocus();
                if (position != 6) {
                    showKeyboard(editTexts.get(i), i);
                }
                break;
            }
        }
    }

    /**
     * toggleSoftInput flips the keyboard's current state. For indexes 0 to 4 the keyboard is
     * hidden first, so the toggle, posted 200 ms later on mHandler, shows it.
     */
    private void showKeyboard(final EditText editText, final int i) {
        if (i != 5) {
            hideKeyboard();
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ((InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                        .toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 200);
    }

    /**
     * Request 1001 is the reset screen; its result 2 is passed up and this screen closes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001 && resultCode == 2) {
            AppLogger.error("重置成功", "返回");
            setResult(2);
            finish();
        }
    }

    /**
     * Box taps pass 1-based positions to focusNextEmpty. Confirm joins the six boxes into the
     * code.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.edit_id6) {
            focusNextEmpty(6);
        } else if (v.getId() == R.id.edit_id5) {
            focusNextEmpty(5);
        } else if (v.getId() == R.id.edit_id4) {
            focusNextEmpty(4);
        } else if (v.getId() == R.id.edit_id3) {
            focusNextEmpty(3);
        } else if (v.getId() == R.id.edit_id2) {
            focusNextEmpty(2);
        } else if (v.getId() == R.id.edit_id1) {
            focusNextEmpty(1);
        } else if (v.getId() == R.id.ensure) {
            String password = editText1.getText().toString() + editText2.getText().toString() + editText3.getText().toString()
                    + editText4.getText().toString() + editText5.getText().toString() + editText6.getText().toString();
            // Six zeros is the code resetPassword sends, so it is refused here as an entry. It
            // gets the red error style without contacting the device.
            if (password.equals("000000")) {
                binding.tvHint.setText(ResourceUtils.getString(R.string.psd_input_is_error));
                binding.tvHint.setTextColor(ResourceUtils.getColor(R.color.tfile_red));
                binding.layoutCodes.setBackgroundResource(R.drawable.shape_background_cornor_red);
                return;
            }
            verifyPassword(password);
        } else if (v.getId() == R.id.disk_psd_input_reset) {
            // Request code 1001 is matched in onActivityResult.
            startActivityForResult(new Intent(TInputPsdActivity.this, TDiskResetActivity.class), 1001);
        } else if (v.getId() == R.id.title_return) {
            setResult(2);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before initAll; extraMode stays empty when the extra is absent.
        if (getIntent().hasExtra(AppConfig.activityFromKey)) {
            extraMode = getIntent().getStringExtra(AppConfig.activityFromKey);
        }
        initAll();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        if (commitDialog != null) {
            commitDialog.dismiss();
        }
    }

    /**
     * Confirm dismisses the dialog, posts -4 and starts the reset. Both actions do nothing while
     * dialog is null.
     */
    private BaseDialog.DialogListener dialogCallback = new BaseDialog.DialogListener() {
        @Override
        public void onConfirm() {
            if (dialog != null) {
                dialog.dismiss();
                mHandler.sendEmptyMessage(-4);
                resetPassword();
            }
        }

        @Override
        public void onCancel() {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    };

    /**
     * Delete clears the box before the focused one, moves focus there and makes the focused box
     * unfocusable. For example, with focus in box 4, box 4 is locked and box 3 is cleared and
     * focused. Back sets result 2 and finishes. Every path returns false, reporting the key as not
     * consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            if (editText6.isFocused()) {
                // A filled sixth box is only cleared and disarmed, so the next delete moves back
                // to box 5.
                if (!editText6.getText().toString().equals("")) {
                    editText6.getText().clear();
                    editText6.requestFocus();
                    ensureButton.setEnabled(false);
                    binding.layoutCodes.setBackgroundResource(R.drawable.shape_background_cornor);
                    binding.tvHint.setText(ResourceUtils.getString(R.string.disk_encrypt_tip4));
                    binding.tvHint.setTextColor(ResourceUtils.getColor(R.color.color_ACB2C0));
                    backspaceArmed = false;
                } else if (!backspaceArmed) {
                    editText6.clearFocus();
                    editText6.setFocusable(false);
                    editText5.setFocusableInTouchMode(true);
                    editText5.getText().clear();
                    editText5.requestFocus();
                    editText5.setSelection(editText5.length());
                    backspaceArmed = true;
                    ensureButton.setEnabled(false);
                    binding.layoutCodes.setBackgroundResource(R.drawable.shape_background_cornor);
                    binding.tvHint.setText(ResourceUtils.getString(R.string.disk_encrypt_tip4));
                    binding.tvHint.setTextColor(ResourceUtils.getColor(R.color.color_ACB2C0));
                } else {
                    editText6.clearFocus();
                    editText6.setFocusable(false);
                    editText5.setFocusableInTouchMode(true);
                    editText5.getText().clear();
                    editText5.requestFocus();
                    backspaceArmed = false;
                    ensureButton.setEnabled(false);
                    binding.layoutCodes.setBackgroundResource(R.drawable.shape_background_cornor);
                    binding.tvHint.setText(ResourceUtils.getString(R.string.disk_encrypt_tip4));
                    binding.tvHint.setTextColor(ResourceUtils.getColor(R.color.color_ACB2C0));
                }
            } else if (editText5.isFocused()) {
                editText5.clearFocus();
                editText5.setFocusable(false);
                editText4.setFocusableInTouchMode(true);
                editText4.getText().clear();
                editText4.requestFocus();
            } else if (editText4.isFocused()) {
                editText4.clearFocus();
                editText4.setFocusable(false);
                editText3.setFocusableInTouchMode(true);
                editText3.getText().clear();
                editText3.requestFocus();
            } else if (editText3.isFocused()) {
                editText3.clearFocus();
                editText3.setFocusable(false);
                editText2.setFocusableInTouchMode(true);
                editText2.getText().clear();
                editText2.requestFocus();
            } else if (editText2.isFocused()) {
                editText2.clearFocus();
                editText2.setFocusable(false);
                editText1.setFocusableInTouchMode(true);
                editText1.getText().clear();
                editText1.requestFocus();
            }
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(2);
            finish();
        }
        return false;
    }

    @Override
    protected void onMessage(Message msg) {
        super.onMessage(msg);

        switch (msg.what) {
            case 10405:
                // Nothing is shown unless the transport status is 0 and a packet exists.
                IntHolder holder = (IntHolder) msg.obj;
                if (holder.getValue() == 0) {
                    if (unlockStatus == null) return;
                    // Packet status 0 means the code was accepted. The code then stores
                    // encryption_status 2 and sets AppConfig.diskDecrypted. It finishes directly
                    // when the caller was the file detail screen; otherwise it opens the file list
                    // with result 2.
                    if (unlockStatus.getStatus() == 0) {
                        binding.tvHint.setText(ResourceUtils.getString(R.string.disk_encrypt_tip4));
                        binding.tvHint.setTextColor(ResourceUtils.getColor(R.color.color_ACB2C0));
                        SettingsFactory.newInstance().setSetting("encryption_status", 2);
                        AppLogger.error("TInputPsdActivity", "解密返回");
                        AppConfig.diskDecrypted = true;
                        if (extraMode.equals(AppConfig.fileDetailActivityName)) {
                            finish();
                        } else {
                            Intent intent = new Intent(TInputPsdActivity.this, TFileListExtraActivity.class);
                            setResult(2);
                            startActivity(intent);
                            finish();
                        }
                    } else {
                        binding.layoutCodes.setBackgroundResource(R.drawable.shape_background_cornor_red);
                        binding.tvHint.setText(ResourceUtils.getString(R.string.psd_input_is_error));
                        binding.tvHint.setTextColor(ResourceUtils.getColor(R.color.tfile_red));
                    }
                }
                break;
            case 10407:
                // resetting is cleared first so later 10405 replies reach the verify callback
                // again. Status 0 stores encryption_status 0 and opens the file list tagged with
                // this screen's name; status 2 shows busy_toast; any other status shows
                // reset_failed.
                holder = (IntHolder) msg.obj;
                resetting = false;
                if (holder.getValue() == 0) {
                    if (resetStatus.getStatus() == 0) {
                        //恢复成功
                        Intent intent = new Intent(TInputPsdActivity.this, TFileListExtraActivity.class);
                        intent.putExtra(AppConfig.activityFromKey, AppConfig.inputPasswordActivityName);
                        SettingsFactory.newInstance().setSetting("encryption_status", 0);
                        AppLogger.error("TInputPsdActivity", "重置返回");
                        setResult(2);
                        startActivity(intent);
                        finish();
                    } else if (resetStatus.getStatus() == 2) {
                        ToastUtils.makeText(ResourceUtils.getString(R.string.busy_toast),Toast.LENGTH_SHORT).show();
                    } else {
                        ToastUtils.makeText(ResourceUtils.getString(R.string.reset_failed), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case MSG_CHECK_STATUS:
                // The code continues to queryResetStatus only when both the transport and packet
                // statuses are 0. Packet status 6 shows the recording toast. Neither branch that
                // stops clears resetting, since only case 10407 does that.
                holder = (IntHolder) msg.obj;
                if (holder.getValue() == 0 && unlockStatus != null && unlockStatus.getStatus() == 0) {
                    queryResetStatus();
                } else if (holder.getValue() == 0 && unlockStatus != null && unlockStatus.getStatus() == 6) {
                    ToastUtils.makeText(ResourceUtils.getString(R.string.recording_please_try_later), Toast.LENGTH_SHORT).show();
                    mHandler.sendEmptyMessage(-1);
                } else {
                    mHandler.sendEmptyMessage(-1);
                }
                break;
            case MSG_LOCK_NOTICE:
                // Raised for an invalid bus event; DialogManager is asked for its second dialog
                // with argument 2.
                DialogManager.getInstance().showSecondDialog(2);
                break;
        }
    }

    /**
     * peekDecorView returns null before the window has a decor view; then nothing is hidden.
     */
    public void hideKeyboard() {
        //隐藏软键盘
        View view = this.getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
