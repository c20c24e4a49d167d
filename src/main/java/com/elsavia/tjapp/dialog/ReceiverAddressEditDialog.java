/*
 * Collects a gift receiver's name, phone, city and detailed address in a dialog that cannot be
 * cancelled, and submits them through GiftService. The commit button is enabled only while all
 * four fields are non-empty. The city view is not edited here: taps on it go to the callback, and
 * its text arrives through setCityText. The single ClickListener callback receives the city view,
 * the close button and, after a successful submit, the commit button, so the handler must tell
 * them apart by view. Views exist only after onCreate, so setters called earlier are ignored.
 */
package com.elsavia.tjapp.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui2.ClickListener;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.request.GiftService;
import com.elsavia.tjapp.request.ReceiverAddress;
import com.elsavia.tjapp.request.ResponseData;
import com.elsavia.tjapp.utils.system.NetworkUtils;
import com.elsavia.tjapp.utils.ui.ToastUtil;

import io.reactivex.functions.Consumer;

public class ReceiverAddressEditDialog extends Dialog {

    private Context context;

    private ClickListener callback;

    private ImageView closeButton;
    private TextView titleView;
    private TextView cityView;
    private TextView commitButton;
    private EditText nameInput;
    private EditText phoneInput;
    private EditText detailInput;

    /**
     * Credentials passed unchanged to GiftService.getGift on each submit.
     */
    private String userId, token;

    /**
     * Replaced with a new GiftService on every submit; only the most recent instance is kept.
     */
    public GiftService request;

    public ReceiverAddressEditDialog(Context context, String userId, String token) {
        super(context, R.style.CustomDialog);
        this.context = context;
        this.userId = userId;
        this.token = token;
    }

    /**
     * The back key is swallowed. With outside touches also disabled in onCreate, the dialog stays
     * open until dismiss is called from code.
     */
    @Override
    public void onBackPressed() {
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setCanceledOnTouchOutside(false);
        this.setContentView(R.layout.dialog_receiver_address);
        // initViews must run after setContentView, since it looks up views in that layout.
        initViews();
    }

    private void initViews() {
        closeButton = findViewById(R.id.iv_payment_close);
        nameInput = findViewById(R.id.et_receiver_name);
        phoneInput = findViewById(R.id.et_receiver_phone);
        cityView = findViewById(R.id.tv_receiver_city);
        detailInput = findViewById(R.id.et_receiver_detail);
        commitButton = findViewById(R.id.tv_commit_info);
        titleView = findViewById(R.id.tv_dialog_title);


        // No text watcher is attached to the city view; its text changes only through setCityText,
        // which refreshes the commit state itself.
        cityView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null)
                    callback.onClick(view);
            }
        });

        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitAddress();
            }
        });

        // Closing does not dismiss here; the callback receives the close view and decides what
        // happens.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null)
                    callback.onClick(view);
            }
        });

        // Runs once so the button matches the fields' initial content before any typing.
        updateCommitState();

        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateCommitState();
            }
        });

        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateCommitState();
            }
        });

        detailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateCommitState();
            }
        });

    }

    /**
     * Enabled and styled active only when city, name, phone and detail are all non-empty; for
     * example, all filled but detail empty gives a disabled button with the unchecked drawable.
     * The same condition is evaluated twice, so both lines must be kept in step.
     */
    private void updateCommitState() {
        commitButton.setEnabled(!TextUtils.isEmpty(cityView.getText()) && !TextUtils.isEmpty(nameInput.getText())
                && !TextUtils.isEmpty(phoneInput.getText()) && !TextUtils.isEmpty(detailInput.getText()));
        commitButton.setBackground(getContext().getResources().getDrawable((!TextUtils.isEmpty(cityView.getText()) && !TextUtils.isEmpty(nameInput.getText())
                && !TextUtils.isEmpty(phoneInput.getText()) && !TextUtils.isEmpty(detailInput.getText())) ? R.drawable.icon_active_btn : R.drawable.icon_active_edit_uncheck));
    }

    @SuppressLint("CheckResult")
    public void submitAddress() {
        // Checks connectivity before building the request, so nothing is sent while offline; the
        // same toast is reused for request errors.
        if (!NetworkUtils.isNetworkConnected()) {
            ToastUtil.makeCustomToast(context.getString(R.string.network_unavailable_meeting), 1000).show();
            return;
        }
        // Values are sent as typed, with no trimming or phone format check here.
        String name = nameInput.getText().toString();
        String phone = phoneInput.getText().toString();
        String city = cityView.getText().toString();
        String detail = detailInput.getText().toString();
        ReceiverAddress address = new ReceiverAddress();
        address.setReceiver(name);
        address.setPhone(phone);
        address.setAddr(city);
        address.setAddrDetail(detail);

        request = new GiftService();
        // The returned subscription is not kept, which the CheckResult suppression above allows.
        request.getGift(userId, token, address).subscribe(new Consumer<ResponseData<String>>() {
            @Override
            public void accept(ResponseData<String> stringResponseData) throws Exception {
                // Only a response code equal to this literal reaches the callback, with the commit
                // button as the view; any other code shows the server's description. With no
                // callback set, even this path only shows the description toast.
                if (TextUtils.equals("000000", stringResponseData.getCode())) {
                    if (callback != null) {
                        callback.onClick(commitButton);
                    } else {
                        ToastUtil.makeCustomToast(stringResponseData.getDesc(), 1000).show();
                    }
                } else {
                    ToastUtil.makeCustomToast(stringResponseData.getDesc(), 1000).show();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Transport or parsing failures surface as the same network-unavailable toast as
                // the offline check.
                ToastUtil.makeCustomToast(context.getString(R.string.network_unavailable_meeting), 1000).show();
            }
        });
    }

    public void setCallback(ClickListener callBack) {
        this.callback = callBack;
    }

    /**
     * Ignored until onCreate has found the views; afterwards it also refreshes the commit state,
     * because the city view has no watcher.
     */
    public void setCityText(String city) {
        if (cityView != null) {
            cityView.setText(city);
            updateCommitState();
        }
    }

    /**
     * Empty or null titles leave the layout's title unchanged, as do calls made before onCreate.
     */
    public void setDialogTitle(String dialogTitle) {
        if (!TextUtils.isEmpty(dialogTitle) && titleView != null) {
            titleView.setText(dialogTitle);
        }
    }


}
