/*
 * Collects invoice details for a set of orders and submits them as one JSON request through an
 * InvoicePresenter, with this activity acting as the presenter's view. Order ids and the amount
 * arrive as intent extras. On start the screen loads saved invoice data, then a second set of
 * details, and pre-fills the form from the results. Every text edit re-checks whether the commit
 * button may be enabled, and a press runs a fuller validation before the request is built. Each
 * request sends message -4 to mHandler, and each callback sends -1.
 */
package com.elsavia.tjapp.usercenter.invoice.vince;

import android.app.Dialog;
import android.content.Intent;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.elsavia.msc.business.utils.StringUtil;
import com.elsavia.tjapp.BaseVMActivity;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.response.BaseEntity;
import com.elsavia.tjapp.usercenter.invoice.viewmodle.InvoiceMessageViewModle;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.system.NetworkUtils;
import com.elsavia.tjapp.utils.ui.ToastUtils;

import app.callback3.OperationResult;
import app.databinding.ActivityVoinceBinding;
import log.AppLogger;
import invoice.InvoicePresenter;
import invoice.InvoiceView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class VoinceActivity extends BaseVMActivity<InvoicePresenter, ActivityVoinceBinding> implements View.OnClickListener, InvoiceView {

    /**
     * Log tag, used only when building the submit JSON fails.
     */
    private final String TAG = "VoinceActivity";
    private ActivityVoinceBinding binding2;
    /**
     * Starts as null. It becomes the object returned by the first load, or a fresh instance at
     * submit time, and setInvoiceType and validateForm write into it.
     */
    private InvoiceMessageViewModle viewModel2;
    /**
     * Ids from the "orderid" extra; they are joined with commas for the request, and when null no
     * request is sent.
     */
    private ArrayList<String> orderIds;

    /**
     * Read from the "type" extra, with 0 when that extra is absent.
     */
    private int invoiceType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_voince;
    }

    @Override
    protected void initView() {
        // The presenter must exist and be attached before initData starts the loads, because its
        // results come back through the InvoiceView callbacks below.
        viewModel = new InvoicePresenter();
        viewModel.attachView(this);
        // binding2 is the same binding object the base class holds.
        binding2 = binding;
        binding2.L.setOnClickListener(this);
        binding2.N.setOnClickListener(this);
        binding2.B.setOnClickListener(this);
        binding2.K.setOnClickListener(this);
        binding2.M.setOnClickListener(this);
        // Extras are read before the watchers are bound, so setting D's text here does not trigger
        // refreshCommitState.
        readIntentExtras();
        bindTextWatchers();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (getIntent() != null) {
            String money = intent.getStringExtra("money");
            // money must be a decimal string; a missing extra or text such as "abc" makes the
            // BigDecimal constructor throw.
            BigDecimal bigDecimal = new BigDecimal(money);
            binding2.D.setText(bigDecimal + ResourceUtils.getString(R.string.unit));
            invoiceType = intent.getIntExtra("type", 0);
            // Worked example: "150.50" gives 150.5, which is below 200, so O is shown; "200" or
            // more hides it.
            if (bigDecimal.floatValue() < 200) {
                binding2.O.setVisibility(View.VISIBLE);
            } else {
                binding2.O.setVisibility(View.GONE);
            }
            orderIds = intent.getStringArrayListExtra("orderid");
            AppLogger.debug("=======getMoney=====", "" + orderIds);
        }
    }

    private void bindTextWatchers() {
        // Every watcher reacts only after the text has changed and re-runs the same enable check,
        // so the button follows the form as the user types.
        binding2.E.addTextChangedListener(new android.text.TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshCommitState();

            }
        });

        binding2.F.addTextChangedListener(new android.text.TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshCommitState();

            }
        });

        binding2.C.addTextChangedListener(new android.text.TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshCommitState();
                // This only warns on each edit past 60 characters; the text itself is not cut.
                if (s.length() > 60) {
                    ToastUtils.makeCustomToast("字数超出数量限制", Toast.LENGTH_SHORT).show();
                }
            }
        });

        binding2.E.addTextChangedListener(new android.text.TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshCommitState();
            }
        });

        binding2.G.addTextChangedListener(new android.text.TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshCommitState();

            }
        });

        binding2.H.addTextChangedListener(new android.text.TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshCommitState();

            }
        });
    }

    @Override
    protected void initData() {
        // The button starts disabled; refreshCommitState enables it once the required fields are
        // filled.
        setCommitEnabled(false);
        loadInvoiceMessage();
    }

    /**
     * Flips the two selection states together and, when viewModel2 exists, records the choice as
     * "2" for a person and "1" otherwise. J's visibility set here later decides whether F is
     * required and what invoiceType is sent.
     */
    private void setInvoiceType(boolean isPerson) {
        binding2.N.setSelected(isPerson);
        binding2.L.setSelected(!isPerson);
        binding2.J.setVisibility(isPerson ? View.GONE : View.VISIBLE);
        if (viewModel2 != null) {
            viewModel2.setSelecttype(isPerson ? "2" : "1");
        }
    }

    @Override
    public void onClick(View v) {
        // Views are matched by resource id, so the same handler serves every listener registered
        // in initView.
        if (v.getId() == R.id.selectitem_voince_company) {
            setInvoiceType(false);
            refreshCommitState();
        } else if (v.getId() == R.id.selectitem_voince_person) {
            setInvoiceType(true);
            refreshCommitState();
        } else if (v.getId() == R.id.btn_voince_commit) {
            validateForm();
        } else if (v.getId() == R.id.selectitem_voince_back) {
            finish();
        } else if (v.getId() == R.id.selectitem_voince_introduce) {
            showIntroduceDialog();
        }

    }

    private void validateForm() {
        // If the first load never delivered a message, a new empty one is created so the values
        // below have somewhere to go.
        if (viewModel2 == null) {
            viewModel2 = new InvoiceMessageViewModle();
        }
        boolean legal;
        String error = "";
        String title = binding2.E.getText().toString().trim();
        if (title.length() == 0) {
            error = ResourceUtils.getString(R.string.error_emptyname);
        } else if (binding2.L.isSelected()) {
            String taxpayerNum = binding2.F.getText().toString().trim();
            if (taxpayerNum.length() == 0) {
                error = ResourceUtils.getString(R.string.error_emptyinno);
            } else if (binding2.F.getText().toString().trim().length() != 15 && binding2.F.getText().toString().trim().length() != 18) {
                error = ResourceUtils.getString(R.string.error_inno);
            }
        }
        // Recipient fields are checked regardless of the title result; their error takes precedence
        String address = binding2.C.getText().toString().trim();
        // Only these recipient checks set legal. The phone check below runs only if both address
        // and person are non-empty.
        if (address.length() == 0) {
            legal = false;
            error = ResourceUtils.getString(R.string.error_emptyaddress);
        } else {
            legal = true;
        }
        if (legal) {
            String person = binding2.G.getText().toString().trim();
            if (person.length() == 0) {
                legal = false;
                error = ResourceUtils.getString(R.string.error_emptyperson);
            }
        }
        if (legal) {
            String phone = binding2.H.getText().toString().trim();
            if (phone.length() == 0) {
                error = ResourceUtils.getString(R.string.error_emptyphone);
            } else if (phone.length() != 11) {
                error = ResourceUtils.getString(R.string.error_phone);
            }
        }

        // A single toast shows the message that was set last; the request starts only when no
        // message was set at all.
        if (error.length() != 0) {
            ToastUtils.makeCustomToast(error, Toast.LENGTH_SHORT).show();
        } else {
            // The taxpayer number is stored only when N is not selected; otherwise it is cleared.
            if (!binding2.N.isSelected()) {
                viewModel2.setTaxpayerRegNum(binding2.F.getText().toString().trim());
            } else {
                viewModel2.setTaxpayerRegNum("");
            }
            setCommitEnabled(true);
            viewModel2.setInvoiceTitle(binding2.E.getText().toString().trim());
            viewModel2.setRecipientTel(binding2.H.getText().toString().trim());
            viewModel2.setRecipientName(binding2.G.getText().toString().trim());
            viewModel2.setRecipientAddr(binding2.C.getText().toString().trim());
            submitInvoiceRequest();
        }
    }

    private void submitInvoiceRequest() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Without order ids the method returns before any network call, and no message is
            // shown.
            if (orderIds == null) {
                return;
            }
            String orderid = "";
            // Builds one comma-separated string: ["a","b","c"] becomes "a,b,c".
            for (int i = 0; i < orderIds.size(); i++) {
                if (orderid == "") {
                    orderid = orderIds.get(i);
                } else {
                    orderid += "," + orderIds.get(i);
                }
            }
            AppLogger.debug("=======getSubmitQuest=====", orderid);
            jsonObject.put("orderIds", orderid);
            jsonObject.put("invoiceTitle", binding2.E.getText().toString());
            jsonObject.put("recipientAddr", binding2.C.getText().toString());
            jsonObject.put("recipientName", binding2.G.getText().toString());
            jsonObject.put("recipientTel", binding2.H.getText().toString());
            String content = binding2.F.getText().toString();
            // The branch follows J's visibility. When J is visible, F's text goes out with
            // invoiceType 2; otherwise an empty number goes out with invoiceType 1.
            if (binding2.J.getVisibility() == View.VISIBLE) {
                jsonObject.put("taxpayerRegNum", binding2.F.getText().toString());
                jsonObject.put("invoiceType", 2);
            } else {
                jsonObject.put("taxpayerRegNum", "");
                jsonObject.put("invoiceType", 1);
            }

        } catch (JSONException e) {
            AppLogger.error(TAG, e.getMessage());
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        if (viewModel != null) {
            // If there is no connection, only a toast is shown; message -4 is not sent, so no
            // matching -1 is expected.
            if (!NetworkUtils.isNetworkConnected()) {
                ToastUtils.makeCustomToast(ResourceUtils.getString(R.string.network_unavailable), Toast.LENGTH_SHORT).show();
            } else {
                mHandler.sendEmptyMessage(-4);
                viewModel.submitInvoice(body);
            }
        }

    }

    @Override
    public void onRecipientLoaded(InvoiceMessageViewModle message) {
        mHandler.sendEmptyMessage(-1);
        fillRecipientInfo(message);
    }

    private void fillRecipientInfo(InvoiceMessageViewModle message) {
        if (message != null) {
            if (!StringUtil.isEmpty(message.getRecipientAddr())) {
                binding2.C.setText(message.getRecipientAddr());
            }
            if (!StringUtil.isEmpty(message.getRecipientName())) {
                binding2.G.setText(message.getRecipientName());
            }
            // If no phone number was returned, the phone field falls back to the user name from
            // AccountManager.
            if (!StringUtil.isEmpty(message.getRecipientTel())) {
                binding2.H.setText(message.getRecipientTel());
            } else {
                binding2.H.setText(AccountManager.getInstance().getmUserName());
            }
        }
    }

    @Override
    public void onInvoiceMessageLoaded(InvoiceMessageViewModle message) {
        mHandler.sendEmptyMessage(-1);
        // The assignment comes before showInvoiceInfo, so setInvoiceType there writes the
        // selection into this same object.
        viewModel2 = message;
        showInvoiceInfo(message);
        // The second load starts only after this first result has arrived.
        loadInvoiceDetail();
    }

    private void showInvoiceInfo(InvoiceMessageViewModle message) {
        if (message != null) {
            // Example of inferring the type when no selection was saved: an empty taxpayer number
            // with a non-empty title selects person; any other mix selects company. A null
            // selecttype skips this branch, and because it is not "2", company is selected.
            if ("".equals(message.getSelecttype())) {
                if (StringUtil.isEmpty(message.getTaxpayerRegNum()) && !StringUtil.isEmpty(message.getInvoiceTitle())) {
                    setInvoiceType(true);
                } else {
                    setInvoiceType(false);
                }
            } else {
                setInvoiceType("2".equals(message.getSelecttype()));
            }
            if (!StringUtil.isEmpty(message.getInvoiceTitle())) {
                binding2.E.setText(message.getInvoiceTitle());
            }
            if (!StringUtil.isEmpty(message.getTaxpayerRegNum())) {
                binding2.F.setText(message.getTaxpayerRegNum());
            }

        } else {
            // With no saved message, the form defaults to the company layout.
            setInvoiceType(false);
        }
    }

    @Override
    public void onSubmitSuccess() {
        mHandler.sendEmptyMessage(-1);
        ToastUtils.makeCustomToast(ResourceUtils.getString(R.string.submit_success), Toast.LENGTH_SHORT).show();
        // finish() comes before the event is reported, and the report still runs in the same call.
        finish();
        trackInvoiceResult("1");
    }

    @Override
    public void onSubmitError() {
        mHandler.sendEmptyMessage(-1);
        ToastUtils.makeCustomToast(ResourceUtils.getString(R.string.submit_error), Toast.LENGTH_SHORT).show();
        trackInvoiceResult("0");
    }

    private void setCommitEnabled(boolean enabled) {
        if (!enabled) {
            binding2.B.setEnabled(false);
        } else {
            binding2.B.setEnabled(true);
        }
    }

    /**
     * Checks only for empty text; length and format checks happen in validateForm. D holds the
     * amount text set in readIntentExtras. F is required only while J is visible.
     */
    private void refreshCommitState() {
        String title = binding2.E.getText().toString();
        String money = binding2.D.getText().toString();
        String recieveAdd = binding2.C.getText().toString();
        String recievePer = binding2.G.getText().toString();
        String recievePho = binding2.H.getText().toString();
        String taxNo = binding2.F.getText().toString();
        if (binding2.J.getVisibility() == View.VISIBLE) {
            if (title.length() != 0 && money.length() != 0 && recieveAdd.length() != 0
                    && recievePer.length() != 0 && recievePho.length() != 0 && taxNo.length() != 0) {
                setCommitEnabled(true);
            } else {
                setCommitEnabled(false);
            }
        } else {
            if (title.length() != 0 && money.length() != 0 && recieveAdd.length() != 0
                    && recievePer.length() != 0 && recievePho.length() != 0) {
                setCommitEnabled(true);
            } else {
                setCommitEnabled(false);
            }
        }
    }

    private void showIntroduceDialog() {
        LayoutInflater mInflater = LayoutInflater.from(this);
        View mView = mInflater.inflate(R.layout.invoice_introduce, null);
        LinearLayout close = (LinearLayout) mView.findViewById(R.id.dialog_close);
        Button mykown = (Button) mView.findViewById(R.id.dialog_mykown);
        // The dialog is inflated without a parent, and both controls in it only cancel it.
        Dialog dialog = new Dialog(this, R.style.Dialog_delete);
        dialog.setContentView(mView);
        dialog.show();
        close.setOnClickListener(v -> dialog.cancel());
        mykown.setOnClickListener(v -> dialog.cancel());
    }

    @Override
    public void onOperationResult(int taskId, OperationResult result, int actionId) {
        String code = "";
        // If the result is null or not a BaseEntity, code stays empty and the error path is taken.
        if (result != null && result instanceof BaseEntity) {
            BaseEntity entity = (BaseEntity) result;
            code = entity.getRetCode();
        }
        // Only action 990002 is handled here, and only code "000000" leads to the success toast
        // and finish(); other actions are ignored.
        if (actionId == 990002) {
            if ("000000".equals(code)) {
                ToastUtils.makeCustomToast(ResourceUtils.getString(R.string.submit_success), Toast.LENGTH_SHORT).show();
                finish();
                trackInvoiceResult("1");
            } else {
                ToastUtils.makeCustomToast(ResourceUtils.getString(R.string.submit_error), Toast.LENGTH_SHORT).show();
                trackInvoiceResult("0");
            }
        }
    }

    /**
     * Sends the outcome, "1" or "0", as the single value of event FD08002.
     */
    private void trackInvoiceResult(String result) {
        HashMap<String, String> map = new HashMap<>();
        map.put("d_invoive", result);
        IDataUtils.reportEvent(weakReference.get(), "FD08002", map);
    }

    /**
     * The network check and -4 message follow the same pattern as the other requests.
     */
    private void loadInvoiceDetail() {
        if (viewModel != null) {
            if (!NetworkUtils.isNetworkConnected()) {
                ToastUtils.makeCustomToast(ResourceUtils.getString(R.string.network_unavailable), Toast.LENGTH_SHORT).show();
            } else {
                mHandler.sendEmptyMessage(-4);
                viewModel.loadInvoiceDetail();
            }
        }
    }

    private void loadInvoiceMessage() {
        if (viewModel != null) {
            if (!NetworkUtils.isNetworkConnected()) {
                ToastUtils.makeCustomToast(ResourceUtils.getString(R.string.network_unavailable), Toast.LENGTH_SHORT).show();
            } else {
                mHandler.sendEmptyMessage(-4);
                viewModel.loadInvoiceMessage();
            }
        }
    }


    @Override
    public void onLoadFailed() {
        mHandler.sendEmptyMessage(-1);
    }

    @Override
    public void onLoadFinished() {
        mHandler.sendEmptyMessage(-1);
    }

    @Override
    public void onResume() {
        super.onResume();
        // With ADJUST_PAN the window is shifted rather than resized when the keyboard opens, so
        // the focused field stays visible.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }
}
