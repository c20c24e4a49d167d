/*
 * Collects invoice details for a set of orders and submits an invoice request. On creation the
 * screen reads the amount and order ids from the launching intent. It then loads saved invoice
 * title data (request 990001) and, once that answer arrives, saved recipient data (990003),
 * prefilling the form from each. Text watchers and the person/company toggle keep the commit
 * button enabled only while every required field is non-empty, and the tax number counts only
 * while its row is visible. Commit validates the form and sends the orders and form values as JSON
 * (990002); all three answers come back through onOperationResult, keyed by request code.
 */
package com.elsavia.tjapp.bl.settlement.view;

import app.callback3.OperationResult;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.elsavia.msc.business.utils.StringUtil;
import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.usercenter.invoice.viewmodle.InvoiceMessageViewModle;
import com.elsavia.tjapp.databinding.ActivityVoinceBinding;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.response.BaseEntity;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.ResUtils;
import com.elsavia.tjapp.utils.log.Logger;
import com.elsavia.tjapp.utils.ui.ToastUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class VoinceActivity extends BaseActivity implements View.OnClickListener {

    private ActivityVoinceBinding binding;

    /**
     * Read from the "type" intent extra, defaulting to 0 when the extra is absent.
     */
    private int invoiceType;

    /**
     * Order ids from the "orderid" extra; while this is null, submitInvoice sends nothing.
     */
    private ArrayList<String> orderIds;

    private final String TAG = "VoinceActivity";

    /**
     * Set only by a successful 990001 answer; while it is null, selectInvoiceType and validateForm
     * skip writing into it.
     */
    private InvoiceMessageViewModle invoiceInfo;

    /**
     * Set only by a successful 990003 answer.
     */
    private InvoiceMessageViewModle recipientInfo;

    @Override
    public void onOperationResult(int what, OperationResult result, int requestType) {
        // rtCode stays empty for results that are not a BaseEntity, so no branch below treats them
        // as a success.
        String rtCode = "";
        if (result != null && result instanceof BaseEntity) {
            rtCode = ((BaseEntity) result).getRetCode();
        }
        switch (requestType) {
            // invoice title info loaded
            case 990001:
                // "000000" is the only return code handled as success; the result must also be an
                // InvoiceMessageViewModle before it is stored.
                if ("000000".equals(rtCode)) {
                    if (result instanceof InvoiceMessageViewModle) {
                        invoiceInfo = (InvoiceMessageViewModle) result;
                        fillInvoiceInfo(invoiceInfo);
                    }
                }
                // Called whatever the outcome, so the recipient request always follows the title
                // answer and the two loads never overlap.
                requestRecipientInfo();
                break;
            // invoice submitted
            case 990002:
                if ("000000".equals(rtCode)) {
                    ToastUtils.makeText(ResUtils.getString(R.string.submit_success), Toast.LENGTH_SHORT).show();
                    finish();
                    // finish only schedules the close, so this report still runs after it.
                    reportInvoiceResult("1");
                } else {
                    ToastUtils.makeText(ResUtils.getString(R.string.submit_error), Toast.LENGTH_SHORT).show();
                    reportInvoiceResult("0");
                }
                break;
            // recipient info loaded
            case 990003:
                if ("000000".equals(rtCode)) {
                    if (result instanceof InvoiceMessageViewModle) {
                        recipientInfo = (InvoiceMessageViewModle) result;
                        fillRecipientInfo(recipientInfo);
                    }
                }
                break;
            default:
                break;

        }
    }

    /**
     * Passes the submit outcome, "1" for success or "0" for failure, in a map under the key
     * d_invoive together with the id FD08002.
     */
    private void reportInvoiceResult(String result) {
        HashMap<String, String> map = new HashMap<>();
        map.put("d_invoive", result);
        IDataUtils.c((Context) weakReference.get(), "FD08002", map);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must come first because every later step reads binding; the button then starts
        // disabled, and the title request starts the chain of loads that prefills the form.
        initView();
        initEvents();
        setCommitEnabled(false);
        requestInvoiceInfo();
    }

    private void initView() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_voince);
    }

    private void initEvents() {
        binding.selectitemVoinceCompany.setOnClickListener(this);
        binding.selectitemVoincePerson.setOnClickListener(this);
        binding.btnVoinceCommit.setOnClickListener(this);
        binding.selectitemVoinceBack.setOnClickListener(this);
        binding.selectitemVoinceIntroduce.setOnClickListener(this);
        // Runs before the watchers are attached, so setting the amount text here triggers no
        // commit-state check.
        readIntentExtras();
        bindTextWatchers();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (getIntent() != null) {
            // The money extra must be a numeric string; a null or non-numeric value makes the
            // BigDecimal constructor throw.
            String money = intent.getStringExtra("money");
            BigDecimal bigDecimal = new BigDecimal(money);
            binding.invoiceMoney.setText(bigDecimal + ResUtils.getString(R.string.unit));
            invoiceType = intent.getIntExtra("type", 0);
            // Amounts below 200 show the low-amount tip, e.g. 150.50 shows it and 200 hides it;
            // the test uses the float value of the amount.
            if (bigDecimal.floatValue() < 200) {
                binding.layoutLowAmountTip.setVisibility(View.VISIBLE);
            } else {
                binding.layoutLowAmountTip.setVisibility(View.GONE);
            }
            orderIds = intent.getStringArrayListExtra("orderid");
            Logger.d("=======getMoney=====", orderIds + "");
        }
    }

    private void bindTextWatchers() {
        binding.invoiceEditHead.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each watcher rechecks the whole form to set the button state.
                refreshCommitState();

            }
        });

        binding.invoiceEditTax.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshCommitState();
            }
        });

        binding.invoiceEditAddress.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshCommitState();
                // The warning only informs: the text is not cut, so an address longer than 60
                // characters still counts as filled.
                if (s.length() > 60) {
                    ToastUtils.makeText("字数超出数量限制", Toast.LENGTH_SHORT).show();
                }
            }
        });

        binding.invoiceEditHead.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshCommitState();
            }
        });

        binding.invoicePerson.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshCommitState();
            }
        });

        binding.invoiceEditPhone.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshCommitState();
            }
        });
    }


    private void fillInvoiceInfo(InvoiceMessageViewModle info) {
        if (info != null) {
            // An empty selecttype means the kind must be inferred: a title with no tax number
            // gives person, and anything else gives company.
            if ("".equals(info.getSelecttype())) {
                if (StringUtil.isEmpty(info.getTaxpayerRegNum()) && !StringUtil.isEmpty(info.getInvoiceTitle())) {
                    selectInvoiceType(true);
                } else {
                    selectInvoiceType(false);
                }
            } else {
                // Otherwise "2" selects person and any other value selects company, the same
                // coding that selectInvoiceType writes back.
                selectInvoiceType("2".equals(info.getSelecttype()));
            }
            // Setting text fires the watchers, so the commit state is rechecked as each saved
            // field arrives; empty saved values leave typed text in place.
            if (!StringUtil.isEmpty(info.getInvoiceTitle())) {
                binding.invoiceEditHead.setText(info.getInvoiceTitle());
            }
            if (!StringUtil.isEmpty(info.getTaxpayerRegNum())) {
                binding.invoiceEditTax.setText(info.getTaxpayerRegNum());
            }
        } else {
            selectInvoiceType(false);
        }
    }

    private void fillRecipientInfo(InvoiceMessageViewModle info) {
        if (info != null) {
            if (!StringUtil.isEmpty(info.getRecipientAddr())) {
                binding.invoiceEditAddress.setText(info.getRecipientAddr());
            }
            if (!StringUtil.isEmpty(info.getRecipientName())) {
                binding.invoicePerson.setText(info.getRecipientName());
            }
            if (!StringUtil.isEmpty(info.getRecipientTel())) {
                binding.invoiceEditPhone.setText(info.getRecipientTel());
            } else {
                // With no saved phone number, the account user name fills the phone field.
                binding.invoiceEditPhone.setText(AccountManager.getInstance().getmUserName());
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Pan mode shifts the window so the focused field stays above the soft keyboard, without
        // resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.selectitem_voince_back:
                finish();
                break;
            case R.id.selectitem_voince_person:
                selectInvoiceType(true);
                // Switching the kind changes whether the tax number is required, so the button
                // state has to be recomputed.
                refreshCommitState();
                break;
            case R.id.selectitem_voince_company:
                selectInvoiceType(false);
                refreshCommitState();
                break;
            case R.id.btn_voince_commit:
                validateForm();
                break;
            case R.id.selectitem_voince_introduce:
                showDialog();
                break;
            default:
                break;

        }
    }

    private void refreshCommitState() {
        String head = binding.invoiceEditHead.getText().toString();
        // The amount view was filled from the intent plus the unit text, so it is non-empty once
        // readIntentExtras has run.
        String money = binding.invoiceMoney.getText().toString();
        String address = binding.invoiceEditAddress.getText().toString();
        String person = binding.invoicePerson.getText().toString();
        String phone = binding.invoiceEditPhone.getText().toString();
        String tax = binding.invoiceEditTax.getText().toString();

        // A visible ll1 means company, which adds the tax number to the required fields; only
        // emptiness is tested here, and lengths and formats are left to validateForm.
        if (binding.ll1.getVisibility() == View.VISIBLE) {
            if ((head.length() != 0) && (money.length() != 0)
                    && address.length() != 0
                    && person.length() != 0 && phone.length() != 0 && tax.length() != 0) {
                setCommitEnabled(true);

            } else {
                setCommitEnabled(false);
            }
        } else {
            if ((head.length() != 0) && (money.length() != 0)
                    && address.length() != 0
                    && person.length() != 0 && phone.length() != 0) {
                setCommitEnabled(true);

            } else {
                setCommitEnabled(false);
            }
        }

    }

    private void validateForm() {
        String error = "";
        // Trimming makes a whitespace-only title fail here, even though refreshCommitState counted
        // it as filled.
        if (binding.invoiceEditHead.getText().toString().trim().length() == 0) {
            error = ResUtils.getString(R.string.error_emptyname);
        } else {
            // Tax number checks apply only when company is selected.
            if (binding.selectitemVoinceCompany.isSelected()) {
                if (binding.invoiceEditTax.getText().toString().trim().length() == 0) {
                    error = ResUtils.getString(R.string.error_emptyinno);
                } else {
                    // Only lengths of exactly 15 or 18 characters after trimming pass, e.g. a
                    // 16-character number gives error_inno.
                    if (binding.invoiceEditTax.getText().toString().trim()
                            .length() != 15
                            && binding.invoiceEditTax.getText().toString()
                            .trim().length() != 18) {
                        error = ResUtils.getString(R.string.error_inno);
                    }
                }
            }
        }
        // Recipient checks run even when a title error is already set, so a recipient error
        // replaces it; e.g. an empty title and an empty address show only the address message.
        if (binding.invoiceEditAddress.getText().toString().trim().length() == 0) {
            error = ResUtils.getString(R.string.error_emptyaddress);
        } else {
            if (binding.invoicePerson.getText().toString().trim().length() == 0) {
                error = ResUtils.getString(R.string.error_emptyperson);
            } else {
                if (binding.invoiceEditPhone.getText().toString().trim().length() == 0) {
                    error = ResUtils.getString(R.string.error_emptyphone);
                } else {
                    // The phone number must be exactly 11 characters after trimming; its
                    // characters are not checked.
                    if (binding.invoiceEditPhone.getText().toString().trim().length() != 11) {
                        error = ResUtils.getString(R.string.error_phone);
                    }
                }
            }
        }
        if (error.length() != 0) {
            ToastUtils.makeText(error, Toast.LENGTH_SHORT).show();
        } else {
            if (invoiceInfo != null) {
                // For a person invoice the stored tax number is cleared, so an earlier company
                // value is not kept.
                if (!binding.selectitemVoincePerson.isSelected()) {
                    invoiceInfo.setTaxpayerRegNum(binding.invoiceEditTax.getText().toString().trim());
                } else {
                    invoiceInfo.setTaxpayerRegNum("");
                }
            }
            setCommitEnabled(true);
            if (invoiceInfo != null) {
                invoiceInfo.setInvoiceTitle(binding.invoiceEditHead.getText().toString().trim());
                invoiceInfo.setRecipientTel(binding.invoiceEditPhone.getText().toString().trim());
                invoiceInfo.setRecipientName(binding.invoicePerson.getText().toString().trim());
                invoiceInfo.setRecipientAddr(binding.invoiceEditAddress.getText().toString().trim());
            }
            // Runs only after every check has passed.
            submitInvoice();
        }
    }

    private void submitInvoice() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Without order ids nothing is sent and no message is shown.
            if (orderIds == null) {
                return;
            }
            String ids = "";
            // The first id starts the string and later ones are added after commas, so
            // ["a","b","c"] becomes "a,b,c" and an empty list gives "".
            for (int i = 0; i < orderIds.size(); i++) {
                if (ids == "") {
                    ids = orderIds.get(i);
                } else {
                    ids = ids + "," + orderIds.get(i);
                }
            }
            Logger.d("=======getSubmitQuest=====", ids);
            jsonObject.put("orderIds", ids);
            // These values are sent as typed, untrimmed, and read straight from the views instead
            // of from invoiceInfo.
            jsonObject.put("invoiceTitle", binding.invoiceEditHead.getText().toString());
            jsonObject.put("recipientAddr", binding.invoiceEditAddress.getText().toString());
            jsonObject.put("recipientName", binding.invoicePerson.getText().toString());
            jsonObject.put("recipientTel", binding.invoiceEditPhone.getText().toString());
            String num = binding.invoiceEditTax.getText().toString();
            // Company (tax row visible) sends invoiceType 2 with the tax number, and person sends
            // 1 with an empty one; this coding is separate from selecttype, where "2" marks
            // person.
            if (binding.ll1.getVisibility() == View.VISIBLE) {
                jsonObject.put("taxpayerRegNum", binding.invoiceEditTax.getText().toString());
                jsonObject.put("invoiceType", 2);
            } else {
                jsonObject.put("taxpayerRegNum", "");
                jsonObject.put("invoiceType", 1);
            }

        } catch (JSONException e) {
            // A JSONException is only logged; the request below still goes out with whatever
            // fields were already put.
            Logger.e(TAG, e.getMessage());
        }
        // The answer returns to onOperationResult under request code 990002.
        requestNet(990002, true, jsonObject.toString());
    }

    private void selectInvoiceType(boolean isPerson) {
        binding.selectitemVoincePerson.setSelected(isPerson);
        binding.selectitemVoinceCompany.setSelected(!isPerson);
        // The visibility of ll1 is what refreshCommitState and submitInvoice read to tell company
        // from person, so it must stay in step with the selected toggles.
        binding.ll1.setVisibility(isPerson ? View.GONE : View.VISIBLE);

        if (invoiceInfo != null) {
            // "2" marks person and "1" marks company, the same coding that fillInvoiceInfo reads.
            invoiceInfo.setSelecttype(isPerson ? "2" : "1");
        }
    }

    private void showDialog() {
        final Dialog dialog;
        Context context = VoinceActivity.this;
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.invoice_introduce, null);
        LinearLayout ll = (LinearLayout) v.findViewById(R.id.dialog_close);
        Button button = (Button) v.findViewById(R.id.dialog_mykown);
        // The close area and the button both cancel this one dialog, which the listeners capture
        // as a final local.
        dialog = new Dialog(context, R.style.Dialog_delete);
        dialog.setContentView(v);
        dialog.show();
        ll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.cancel();
            }
        });
    }

    private void setCommitEnabled(boolean enabled) {
        // Enabling again on success keeps the button usable for a retry after a failed submit.
        if (!enabled) {
            binding.btnVoinceCommit.setEnabled(false);
        } else {
            binding.btnVoinceCommit.setEnabled(true);
        }
    }

    private void requestInvoiceInfo() {
        // Code 990001 sends the answer to the title branch of onOperationResult, which then starts
        // the recipient request.
        requestNet(990001, true, "limit=500&orderBy=UpdateTime");
    }

    private void requestRecipientInfo() {
        // Sends the same query under code 990003, whose answer fills the recipient fields.
        requestNet(990003, true, "limit=500&orderBy=UpdateTime");
    }
}
