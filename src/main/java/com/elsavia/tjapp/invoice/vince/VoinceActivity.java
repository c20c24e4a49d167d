/*
 * Collects the invoice title, taxpayer number and recipient details for the orders passed in the
 * Intent and submits them as one JSON request. Start-up runs in a fixed order: initView reads the
 * amount and order ids and attaches listeners, initData disables submit and fetches title/tax
 * info, and onTaxInfoLoaded fills those fields and only then fetches recipient info. Text watchers
 * keep the submit button enabled only while the required fields are non-empty, and submitForm
 * applies stricter length checks before submitInvoiceRequest builds the body. The invoice field
 * carries the loaded record between these steps. Each request posts -4 to mHandler beforehand, and
 * each VinceView callback posts -1.
 */
package com.elsavia.tjapp.invoice.vince;

import android.app.Dialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.elsavia.msc.business.utils.StringUtil;
import com.elsavia.tjapp.BaseVMActivity;
import com.elsavia.tjapp.R;
import app.databinding.ActivityVoinceBinding;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.response.BaseEntity;
import com.elsavia.tjapp.usercenter.invoice.viewmodle.InvoiceMessageViewModle;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.ui.ToastUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.callback3.OperationResult;
import log.AppLogger;
import okhttp3.MediaType;
import com.elsavia.tjapp.utils.common.NetworkUtils;
import okhttp3.RequestBody;

/**
 * 发票详细信息
 */

public class VoinceActivity extends BaseVMActivity<VinceViewModel, ActivityVoinceBinding> implements View.OnClickListener, VinceView {

    private final String TAG = "VoinceActivity";

    //存放订单Id的集合
    private ArrayList<String> orderIds;
    //开票类型
    private int invoiceType;
    /**
     * Holds the record delivered to onTaxInfoLoaded, or a fresh one made in submitForm when none
     * arrived; setInvoiceTypeSelected writes the company/personal code into it.
     */
    private InvoiceMessageViewModle invoice;

    /**
     * Taken from the base class in initView; every other method reads views through it, so they
     * rely on initView having run first.
     */
    private ActivityVoinceBinding binding;

    /**
     * Sends analytics event FD08002 under the d_invoive key, with "1" after a successful submit
     * and "0" after a failure.
     */
    private void reportResult(String result) {
        HashMap<String, String> paramsMap = new HashMap<>();
        //发票提交
        paramsMap.put("d_invoive", result);
        IDataUtils.reportEvent(weakReference.get(), "FD08002", paramsMap);
    }

    /**
     * 设置发票类型是公司还是个人（false：公司，true：个人）
     * @param isPersonal 是否是个人
     */
    private void setInvoiceTypeSelected(boolean isPersonal) {
        // iconOne marks company and iconTwo marks personal. formLayout holds the taxpayer number
        // and is hidden for personal; updateSubmitState and submitInvoiceRequest later test its
        // visibility. The selecttype code is "1" for company and "2" for personal.
        binding.iconTwo.setSelected(isPersonal);
        binding.iconOne.setSelected(!isPersonal);
        binding.formLayout.setVisibility(isPersonal ? View.GONE : View.VISIBLE);
        if (null != invoice) {
            invoice.setSelecttype(isPersonal ? "2" : "1");
        }
    }

    /**
     * 提交发票表单
     */
    private void submitForm() {
        // A form submitted before tax info loaded has no record yet, so one is created to receive
        // the entered values.
        if (null == invoice) {
            invoice = new InvoiceMessageViewModle();
        }

        // Checks run in this order: title, then taxpayer number (company only), then address, name
        // and phone. The recipient checks run whatever the first block found, so when both blocks
        // fail, the recipient message is the one shown. phoneEdit carries the title, addressEdit
        // the taxpayer number, nameEdit the address, detailEdit the name and remarkEdit the phone.
        String errorMsg = "";
        if (binding.phoneEdit.getText().toString().trim().isEmpty()) {
            errorMsg = ResourceUtils.getString(R.string.invoicetitleerror);
        } else if (binding.iconOne.isSelected()) {
            //选择了公司
            if (binding.addressEdit.getText().toString().trim().isEmpty()) {
                errorMsg = ResourceUtils.getString(R.string.invoicetexnumbererror);
            } else if (binding.addressEdit.getText().toString().trim().length() != 15
                && binding.addressEdit.getText().toString().trim().length() != 18) {
                // Only lengths 15 and 18 pass: a 16-character number reaches this message, while
                // an 18-character one leaves errorMsg empty.
                errorMsg = ResourceUtils.getString(R.string.invoicetaxmorelength);
            }
        }
        if (binding.nameEdit.getText().toString().trim().isEmpty()) {
            errorMsg = ResourceUtils.getString(R.string.invoiceaddresserror);
        } else if (binding.detailEdit.getText().toString().trim().isEmpty()) {
            errorMsg = ResourceUtils.getString(R.string.invoicenameerror);
        } else if (binding.remarkEdit.getText().toString().trim().isEmpty()) {
            errorMsg = ResourceUtils.getString(R.string.invoicephoneerroe);
        } else if (binding.remarkEdit.getText().toString().trim().length() != 11) {
            // Exactly 11 characters are required; only the length is checked, not the content.
            errorMsg = ResourceUtils.getString(R.string.phone_right);
        }
        //存在错误消息
        if (errorMsg.length() != 0) {
            ToastUtils.makeText(errorMsg, Toast.LENGTH_SHORT).show();
        } else {
            if (!binding.iconTwo.isSelected()) {
                invoice.setTaxpayerRegNum(binding.addressEdit.getText().toString().trim());
            } else {
                invoice.setTaxpayerRegNum("");
            }
            // The button is re-enabled before sending. The stored values below are trimmed, but
            // submitInvoiceRequest rebuilds the body from the untrimmed fields rather than from
            // invoice.
            setSubmitEnabled(true);
            invoice.setInvoiceTitle(binding.phoneEdit.getText().toString().trim());
            invoice.setRecipientTel(binding.remarkEdit.getText().toString().trim());
            invoice.setRecipientName(binding.detailEdit.getText().toString().trim());
            invoice.setRecipientAddr(binding.nameEdit.getText().toString().trim());
            submitInvoiceRequest();
        }
    }

    /**
     * 填充发票抬头相关信息
     * @param invoice 发票信息
     */
    private void fillTaxInfo(InvoiceMessageViewModle invoice) {
        //获取纳税人识别号，发票抬头
        if (null != invoice) {
            // With no stored type, company is assumed when a taxpayer number exists or the title
            // is empty; personal is chosen only for a title without a number (for example, title
            // "A" and number "" gives personal). A null selecttype falls to the else branch and,
            // since it does not equal "2", selects company.
            if ("".equals(invoice.getSelecttype())) {
                //是否存在纳税人识别号，是否存在发票抬头
                if (!StringUtil.isEmpty(invoice.getTaxpayerRegNum()) || StringUtil.isEmpty(invoice.getInvoiceTitle())) {
                    setInvoiceTypeSelected(false);
                } else {
                    setInvoiceTypeSelected(true);
                }
            } else {
                setInvoiceTypeSelected("2".equals(invoice.getSelecttype()));
            }
            // Fields are only overwritten with non-empty stored values, so blanks never clear what
            // the user typed.
            if (!StringUtil.isEmpty(invoice.getInvoiceTitle())) {
                binding.phoneEdit.setText(invoice.getInvoiceTitle());
            }
            if (!StringUtil.isEmpty(invoice.getTaxpayerRegNum())) {
                binding.addressEdit.setText(invoice.getTaxpayerRegNum());
            }
        } else {
            // Without a record, the form defaults to company.
            setInvoiceTypeSelected(false);
        }
    }

    /**
     * 填充接收人信息
     * @param invoice 发票配置信息
     */
    private void fillRecipientInfo(InvoiceMessageViewModle invoice) {
        if (null != invoice) {
            //获取联系人信息
            if (!StringUtil.isEmpty(invoice.getRecipientAddr())) {
                binding.nameEdit.setText(invoice.getRecipientAddr());
            }
            if (!StringUtil.isEmpty(invoice.getRecipientName())) {
                binding.detailEdit.setText(invoice.getRecipientName());
            }
            // When no phone is stored, the account user name from AccountManager is filled in; a
            // null invoice leaves all three fields as they were.
            if (!StringUtil.isEmpty(invoice.getRecipientTel())) {
                binding.remarkEdit.setText(invoice.getRecipientTel());
            } else {
                //默认填充注册手机号码
                binding.remarkEdit.setText(AccountManager.getInstance().getmUserName());
            }
        }
    }

    /**
     * 添加相关文本输入框的变化监听器
     */
    private void addTextWatchers() {
        //监听输入内容变化
        binding.phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each watcher rechecks the whole form to set the button state.
                updateSubmitState();
            }
        });
        //监听输入内容变化
        binding.addressEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateSubmitState();
            }
        });
        //监听输入内容变化
        binding.nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateSubmitState();
                // The warning is shown on every edit past 60 characters, but the text is not cut,
                // so longer addresses still reach the request.
                if (editable.length() > 60) {
                    ToastUtils.makeText("字数超出数量限制", Toast.LENGTH_SHORT).show();
                }
            }
        });
        //监听输入内容变化
        binding.phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // phoneEdit also has the first watcher, so each title edit runs this check twice;
                // the result is the same either way.
                updateSubmitState();
            }
        });
        //监听输入内容变化
        binding.detailEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateSubmitState();
            }
        });
        //监听输入内容变化
        binding.remarkEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateSubmitState();
            }
        });
    }

    private void requestTaxInfo() {
        if (viewModel != null) {
            // Without a network, only a toast is shown, so the form stays unfilled and submit
            // stays disabled until text is typed.
            if (!NetworkUtils.isNetworkAvailable()) {
                ToastUtils.makeText(ResourceUtils.getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                return;
            }
            mHandler.sendEmptyMessage(-4);
            viewModel.loadTaxInfo();
        }
    }

    private void readIntentExtras() {
        //获取发票金额
        Intent intent = getIntent();
        if (getIntent() != null) {
            String money = intent.getStringExtra("money");
            // A missing or non-numeric "money" extra makes this constructor throw, since
            // BigDecimal accepts only a numeric string.
            BigDecimal value = new BigDecimal(money);
            // The amount text is never empty after this, so the money check in updateSubmitState
            // always passes once the extras have been read.
            binding.titleText.setText(value + ResourceUtils.getString(R.string.yuan));
            //获取开发票类型
            invoiceType = intent.getIntExtra("type", 0);
            // Amounts under 200 show the hint: 150 shows it, while 200 and above hide it.
            if (value.floatValue() < 200.0F) {
                binding.hintText.setVisibility(View.VISIBLE);
            } else {
                binding.hintText.setVisibility(View.GONE);
            }
            // A null list here makes submitInvoiceRequest return without sending anything.
            orderIds = intent.getStringArrayListExtra("orderid");
            AppLogger.debug("=======getMoney=====", "" + orderIds);
        }
    }

    /**
     * 请求发票接收人信息
     */
    private void requestRecipientInfo() {
        if (viewModel != null) {
            if (!NetworkUtils.isNetworkAvailable()) {
                ToastUtils.makeText(ResourceUtils.getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                return;
            }
            mHandler.sendEmptyMessage(-4);
            viewModel.loadRecipientInfo();
        }
    }

    /**
     * 提交发票请求
     */
    private void submitInvoiceRequest() {
        RequestBody body;
        JSONObject jsonObject = new JSONObject();
        try {
            // Without order ids, nothing is sent, -4 is not posted and the button stays enabled
            // from submitForm.
            if (null == orderIds) {
                return;
            }
            String orderId = "";
            //拼接所有订单Id(当只有一个时，只返回这个订单id)
            for (int i = 0; i < orderIds.size(); i++) {
                // == compares references; it holds on the first pass because orderId is still the
                // literal it was set to. The ids are joined with commas, so [A, B, C] becomes
                // "A,B,C".
                if (orderId == "") {
                    orderId = orderIds.get(i);
                } else {
                    orderId = orderId + "," + orderIds.get(i);
                }
            }

            AppLogger.debug("=======getSubmitQuest=====", orderId);
            //所有Id
            jsonObject.put("orderIds", orderId);
            //发票抬头
            jsonObject.put("invoiceTitle", binding.phoneEdit.getText().toString());
            //发票详细地址
            jsonObject.put("recipientAddr", binding.nameEdit.getText().toString());
            //发票接受人名称
            jsonObject.put("recipientName", binding.detailEdit.getText().toString());
            //发票接受人手机号
            jsonObject.put("recipientTel", binding.remarkEdit.getText().toString());
            String taxpayerRegNum = binding.addressEdit.getText().toString();

            //纳税人识别号
            if (binding.formLayout.getVisibility() == View.VISIBLE) {
                jsonObject.put("taxpayerRegNum", binding.addressEdit.getText().toString());
                jsonObject.put("invoiceType", 2);
            } else {
                jsonObject.put("taxpayerRegNum", "");
                jsonObject.put("invoiceType", 1);
            }
        } catch (JSONException e) {
            AppLogger.error(TAG, e.getMessage());
        }
        body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        if (viewModel != null) {
            // The network check comes after the body is built, so an offline submit leaves the
            // button enabled and shows only a toast.
            if (!NetworkUtils.isNetworkAvailable()) {
                ToastUtils.makeText(ResourceUtils.getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                return;
            }
            mHandler.sendEmptyMessage(-4);
            viewModel.submitInvoice(body);
        }
    }

    private void setSubmitEnabled(boolean submitEnabled) {
        if (!submitEnabled) {
            //不能启用
            binding.submitButton.setEnabled(false);
        } else {
            binding.submitButton.setEnabled(true);
        }
    }

    //判断Button提交
    private void updateSubmitState() {
        // Only emptiness is tested here, without trimming, so whitespace-only text enables the
        // button; submitForm trims and checks lengths later.
        String title = binding.phoneEdit.getText().toString();
        String money = binding.titleText.getText().toString();
        String address = binding.nameEdit.getText().toString();
        String name = binding.detailEdit.getText().toString();
        String phone = binding.remarkEdit.getText().toString();
        String taxNumber = binding.addressEdit.getText().toString();
        // The taxpayer number is required only while formLayout is visible, that is, for company
        // invoices.
        if (binding.formLayout.getVisibility() == View.VISIBLE) {
            if (title.length() == 0 || money.length() == 0 || address.length() == 0 || name.length() == 0 || phone.length() == 0 || taxNumber.length() == 0) {
                setSubmitEnabled(false);
            } else {
                setSubmitEnabled(true);
            }
        } else {
            if (title.length() == 0 || money.length() == 0 || address.length() == 0 || name.length() == 0 || phone.length() == 0) {
                setSubmitEnabled(false);
            } else {
                setSubmitEnabled(true);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_voince;
    }

    private void showHelpDialog() {
        // Tapping either the ll_hintfa area or the back button cancels the dialog.
        View view = LayoutInflater.from(this).inflate(R.layout.item_invoice_help_dialog, null);
        LinearLayout ll_hintfa = (LinearLayout) view.findViewById(R.id.ll_hintfa);
        Button btn_back = (Button) view.findViewById(R.id.btn_back);
        final Dialog dialog = new Dialog(VoinceActivity.this, R.style.invoiceDialog);
        dialog.setContentView(view);
        //弹出选择dialog
        dialog.show();
        ll_hintfa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
    }

    @Override
    protected void initView() {
        //获取vm对象
        viewModel = new VinceViewModel();
        // The view model must be attached before any request so its callbacks can reach this
        // activity.
        viewModel.attachView(this);
        //获取view对象
        binding = super.binding;
        binding.iconOne.setOnClickListener(this);
        binding.iconTwo.setOnClickListener(this);
        binding.submitButton.setOnClickListener(this);
        binding.itemLayout.setOnClickListener(this);
        binding.bottomLayout.setOnClickListener(this);
        readIntentExtras();
        addTextWatchers();
    }

    @Override
    protected void initData() {
        //点击灰色
        setSubmitEnabled(false);
        // Only tax info is fetched here; recipient info follows from onTaxInfoLoaded, so if this
        // fetch fails, the recipient fields are never filled from the server.
        requestTaxInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        //软键盘弹出时调整布局大小
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void onClick(View view) {
        int viewID = view.getId();
        switch (viewID) {
            // Listeners are attached to iconOne, iconTwo, submitButton, itemLayout and
            // bottomLayout; a tap is handled only when its id matches one of these cases.
            case R.id.help_button:
                showHelpDialog();
                break;
            case R.id.company_option:
                setInvoiceTypeSelected(false);
                // Switching type changes whether the taxpayer number is required, so the button
                // state is recomputed.
                updateSubmitState();
                break;
            case R.id.personal_option:
                setInvoiceTypeSelected(true);
                updateSubmitState();
                break;
            case R.id.submit_button:
                submitForm();
                break;
            case R.id.back_button:
                finish();
                break;
        }
    }

    @Override
    public void onRecipientInfoLoaded(InvoiceMessageViewModle invoice) {
        mHandler.sendEmptyMessage(-1);
        //获取发票接受人
        fillRecipientInfo(invoice);
    }

    @Override
    public void onRecipientInfoFailed() {
        mHandler.sendEmptyMessage(-1);
    }

    @Override
    public void onTaxInfoLoaded(InvoiceMessageViewModle invoice) {
        mHandler.sendEmptyMessage(-1);
        // Stored before filling so that setInvoiceTypeSelected writes the type code into this same
        // record; recipient info is requested only from here.
        this.invoice = invoice;
        //填充发票抬头相关信息
        fillTaxInfo(invoice);
        //获取接收人信息
        requestRecipientInfo();
    }

    @Override
    public void onTaxInfoFailed() {
        mHandler.sendEmptyMessage(-1);
    }

    @Override
    public void onSubmitSuccess() {
        mHandler.sendEmptyMessage(-1);
        ToastUtils.makeText(ResourceUtils.getString(R.string.fapiao_rightdes), Toast.LENGTH_SHORT).show();
        // Success closes the screen; failure keeps it open so the form can be resubmitted.
        finish();
        reportResult("1");
    }

    @Override
    public void onSubmitFailed() {
        mHandler.sendEmptyMessage(-1);
        ToastUtils.makeText(ResourceUtils.getString(R.string.fapiao_errorcode), Toast.LENGTH_SHORT).show();
        reportResult("0");
    }

    @Override
    public void onOperationResult(int requestCode, OperationResult response, int iResultCode) {
        // retCode stays empty unless the response is a BaseEntity, and an empty code takes the
        // failure branch.
        String retCodeInfo = "";
        if (response != null && response instanceof BaseEntity) {
            retCodeInfo = ((BaseEntity) response).getRetCode();
        }
        switch (iResultCode) {
            // Only this result code is handled: with retCode "000000" it acts like onSubmitSuccess
            // and otherwise like onSubmitFailed, but without posting -1 to mHandler.
            case 990002:
                //判断是否返回成功
                if ("000000".equals(retCodeInfo)) {
                    ToastUtils.makeText(ResourceUtils.getString(R.string.fapiao_rightdes), Toast.LENGTH_SHORT).show();
                    finish();
                    reportResult("1");
                } else {
                    ToastUtils.makeText(ResourceUtils.getString(R.string.fapiao_errorcode), Toast.LENGTH_SHORT).show();
                    reportResult("0");
                }
                break;
            default:
                break;
        }
    }
}
