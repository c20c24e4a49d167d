/*
 * Shows the benefits tied to the serial passed in the intent under "sn" and lets a signed-in user
 * claim them. On start it requests the card info with request code 11101. onOperationResult routes
 * that reply to handleCardInfo, which fills the quota text from the first advantage, tallies the
 * advantages by name into three maps and lists them. A claim, with request code 11102, is sent
 * from the receive button or after a login screen returns, and a success code closes the screen
 * with result 2. On every other exit path, the received flag chooses between result codes 2 and 3.
 */
package com.elsavia.tjapp.bl.tf.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.ReadyCallback;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.response.BaseEntity;
import com.elsavia.tjapp.entity.response.HardCardEntity;
import com.elsavia.tjapp.entity.response.HardCardInfoEntity;
import com.elsavia.tjapp.hardware.m1s.view.TipListAdapter;
import com.elsavia.tjapp.usercenter.card.view.CardActivity;
import com.elsavia.tjapp.utils.CollectionUtils;
import com.elsavia.tjapp.utils.DateFormatUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.UserSessionHelper;
import com.elsavia.tjapp.utils.ui.dialog.ExclamationMarkErrorDialog;
import com.elsavia.tjapp.utils.ui.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.databinding.ItemAskBinding;
import app.callback3.OperationResult;
import log.AppLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class TGiftTimeCardActivity extends BaseActivity implements View.OnClickListener {

    private ItemAskBinding binding;
    /**
     * Serial read from the intent in initDataBinding. initCardInfo copies it into snId, which both
     * request URLs use.
     */
    private String sn = "";
    private String snId = "";
    /**
     * Set when the server reports status 1 or when a claim succeeds; exits then return result 2
     * instead of 3.
     */
    private boolean received = false;

    private boolean loginInto = false;
    private ExclamationMarkErrorDialog errorDialog = null;

    /**
     * Name-to-count tallies, one map per advantage group. countAdvantage fills them and
     * showAdvantageList reads them.
     */
    HashMap<String, Integer> advantageMapSchedule = new HashMap<>();
    HashMap<String, Integer> advantageMapCoupon = new HashMap<>();
    HashMap<String, Integer> advantageMapCloudSpace = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    /**
     * 初始化页面
     */
    private void initView() {
        initDataBinding();
        bindHeaderViewModel();
        initTitle();
        initReceiveButton();
        initCardInfo();
    }

    /**
     * 显示服务端返回权益数据
     */
    private void showQuotaInfo(HardCardInfoEntity info) {
        // Reads only the first quota builder, so the list must be non-empty or get(0) throws.
        binding.textFourth.setText(info.getQuotaContent().getQuotaBuilders().get(0).getExtime());
        binding.textFifth.setText(info.getQuotaContent().getQuotaBuilders().get(0).getName());
        binding.textSixth.setText(DateFormatUtils.formatSignedDuration(info.getQuotaContent().getQuotaBuilders().get(0).getQuantity()));
        // Integer division by 3,600,000, the number of milliseconds in an hour, truncates the
        // result. For example, a quantity of 5,400,000 shows 1.
        int textThirdNum = info.getQuotaContent().getQuotaBuilders().get(0).getQuantity() / (1000 * 60 * 60);
        binding.textThird.setText(ResourceUtils.getFormattedString(R.string.tgift_time_tips1, textThirdNum + ""));
    }

    /**
     * 开启开卡页面
     */
    private void openCardActivity() {
        Intent intent = new Intent(weakReference.get(), CardActivity.class);
        intent.putExtra("cardType", "1");
        intent.putExtra("gift", "1");
        startActivity(intent);
    }

    /**
     * Adds one to the name's count in the map chosen by type: 1 is schedule, 2 is coupon and 3 is
     * cloud space. A new name starts at 1, and any other type is ignored.
     */
    private void countAdvantage(String name, int type) {
        if (type == 1) {
            if (advantageMapSchedule.containsKey(name)) {
                advantageMapSchedule.put(name, advantageMapSchedule.get(name) + 1);
            } else {
                advantageMapSchedule.put(name, 1);
            }
        } else if (type == 2) {
            if (advantageMapCoupon.containsKey(name)) {
                advantageMapCoupon.put(name, advantageMapCoupon.get(name) + 1);
            } else {
                advantageMapCoupon.put(name, 1);
            }
        } else if (type == 3) {
            if (advantageMapCloudSpace.containsKey(name)) {
                advantageMapCloudSpace.put(name, advantageMapCloudSpace.get(name) + 1);
            } else {
                advantageMapCloudSpace.put(name, 1);
            }
        }


    }

    /**
     * 通过 type 分类解析权益
     */
    private void countAdvantages(HardCardEntity info) {
        // When the list is null or empty, nothing is tallied and showAdvantageList is not called.
        if (info.getAdvantages() != null && info.getAdvantages().size() > 0) {
            for (int i = 0; i < info.getAdvantages().size(); i++) {
                HardCardInfoEntity cardInfo = info.getAdvantages().get(i).getCardInfo();
                // Advantage type 4 adds each schedule builder's name, type 3 adds each coupon
                // builder's name, and type 12 adds the cloud space description. An advantage of
                // any other type adds nothing.
                if (info.getAdvantages().get(i).getType() == 4) {
                    if (!CollectionUtils.isListEmpty(cardInfo.getQuotaContent().getScheduleBuilders())) {
                        for (int j = 0; j < cardInfo.getQuotaContent().getScheduleBuilders().size(); j++) {
                            countAdvantage(cardInfo.getQuotaContent().getScheduleBuilders().get(j).getName(), 1);
                        }
                    }

                }
                if (info.getAdvantages().get(i).getType() == 3) {
                    if (!CollectionUtils.isListEmpty(cardInfo.getCouponContent().getCouponBuilders())) {
                        for (int k = 0; k < cardInfo.getCouponContent().getCouponBuilders().size(); k++) {
                            countAdvantage(cardInfo.getCouponContent().getCouponBuilders().get(k).getName(), 2);
                        }
                    }

                }
                if (info.getAdvantages().get(i).getType() == 12) {
                    if (cardInfo.getCloudSpaceBuilder() != null) {
                        countAdvantage(cardInfo.getCloudSpaceBuilder().getDescription(), 3);
                    }

                }

            }
            // Called once, after all advantages have been tallied.
            showAdvantageList();
        }
    }

    /**
     * 初始化数据展示
     */
    private void initCardInfo() {
        // Must follow initDataBinding, which reads sn. Scope 3 and stage 6 are the same values the
        // claim request uses.
        snId = sn;
        AppLogger.error("sn 111 ", snId);
        requestCardInfo("3", "6");
    }

    private void showAdvantageList() {
        binding.recyclerList.setLayoutManager(new LinearLayoutManager(weakReference.get(), LinearLayoutManager.VERTICAL, false));
        ((LinearLayoutManager) binding.recyclerList.getLayoutManager()).setSmoothScrollbarEnabled(true);
        binding.recyclerList.setHasFixedSize(true);
        binding.recyclerList.setNestedScrollingEnabled(false);
        List<String> list = new ArrayList<>();
        // When all three maps are empty, the adapter gets an empty list, so the three fixed texts
        // appear only alongside at least one advantage.
        if (advantageMapSchedule.size() != 0 || advantageMapCoupon.size() != 0 || advantageMapCloudSpace.size() != 0) {
            for (String name :
                    advantageMapSchedule.keySet()) {
                int count = advantageMapSchedule.get(name);
                // A name seen more than once gets its count appended, so two schedule builders
                // named Basic become "Basic X2". HashMap keys come in no guaranteed order, so the
                // order within each group can vary.
                if (count != 1) {
                    name = name + " " + "X" + count;
                }
                list.add(name);
            }
            for (String name :
                    advantageMapCoupon.keySet()
            ) {
                int count = advantageMapCoupon.get(name);
                if (count != 1) {
                    name = name + " " + "X" + count;
                }
                list.add(name);
            }

            // Cloud space entries always get the non-cumulative suffix and never a count, however
            // often the description repeats.
            for (String name :
                    advantageMapCloudSpace.keySet()) {
                list.add(name + " (不累加)");
            }

            // The fixed entries are appended after all the tallied ones.
            list.add(ResourceUtils.getString(R.string.m1_right1));
            list.add(ResourceUtils.getString(R.string.m1_right2));
            list.add(ResourceUtils.getString(R.string.m1_right3));
        }
        // The adapter's second argument is passed as null.
        TipListAdapter tipListAdapter = new TipListAdapter(list, null);
        tipListAdapter.setColors(R.color.color_DAE9F3, R.color.color_C3DEF0);
        tipListAdapter.setTextSize(15);
        binding.recyclerList.setAdapter(tipListAdapter);
    }

    /**
     * 请求服务端，返回卡信息
     */
    public void requestCardInfo(String scope, String stage) {
        // Builds the same URL as requestGiftReceive. Only the request code differs, and that code
        // alone tells onOperationResult which handler gets the reply.
        String url = "https://service.example/AdaptService/v1/hardwareActions?"
                + "scope=" + scope + "&stage=" + stage + "&snId=" + snId;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("requestUrl", url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The JSON body carries the URL under the key requestUrl, and 11101 is matched in
        // onOperationResult.
        requestNet(11101, true, jsonObject.toString());
    }


    private void initDataBinding() {
        binding = DataBindingUtil.setContentView(this,
                R.layout.layout_tgift_time_card_ex);
        // Kept hidden until a successful card-info reply makes it visible, so an invalid serial
        // never shows empty content.
        binding.layoutRoot.setVisibility(View.GONE);
        binding.imageFirst.setOnClickListener(this);
        binding.imageSecond.setOnClickListener(this);
        // May be null when the intent lacks the extra.
        sn = getIntent().getStringExtra("sn");
        AppLogger.error("sn2", sn);
    }

    private void initReceiveButton() {
        binding.imageThird.setOnClickListener(this);
    }

    private void initTitle() {
        setLeftDrawable(R.drawable.head_ic_blue_return);
        setTitle(ResourceUtils.getString(R.string.link_hardware_gift_time_card));
    }

    /**
     * 显示数据
     */
    private void handleCardInfo(HardCardEntity info) {

        // Requires a non-null snId and at least one advantage. Otherwise nothing is filled in,
        // although the root is already visible.
        if (info.getSnId() != null && info.getAdvantages() != null && info.getAdvantages().size() > 0) {
            showQuotaInfo(info.getAdvantages().get(0).getCardInfo());
            countAdvantages(info);

            // Status 0 reveals the receive button and hides layoutSecond, and status 1 marks the
            // card as received. Status 2 and any other value change nothing.
            if (info.getStatus() == 0) {
                binding.imageThird.setVisibility(View.VISIBLE);
                binding.layoutSecond.setVisibility(View.GONE);
            } else if (info.getStatus() == 1) {
                received = true;
            } else if (info.getStatus() == 2) {

            }
        }
    }

    /**
     * 处理领取接口返回，成功时关闭页面
     */
    private void handleReceiveSuccess(BaseEntity info) {

        // On success, the toast shows, result 2 is set and finish is called. received is still
        // updated afterwards, because finish only schedules the close. Any other code reloads the
        // card info.
        if ("000000".equals(info.getRetCode())) {
            AppLogger.error("success", "---");
            ToastUtils.postShortCustomToast(ResourceUtils.getString(R.string.receiver_success_new));
            setResult(2);
            finish();
            received = true;
        } else {
            requestCardInfo("3", "6");

        }
    }

    @Override
    public void onLeftViewClick() {
        // Returns result 2 after a claim and 3 otherwise; the same rule repeats in onKeyDown and
        // onClick.
        if (received) {
            setResult(2);
        } else {
            setResult(3);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing a dialog that is still showing keeps its window from outliving the activity.
        if (errorDialog != null && errorDialog.isShowing()) {
            errorDialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The claim goes ahead only when request 1003 comes back with result 1011 and the account
        // is now signed in.
        if (requestCode == 1003 && resultCode == 1011) {
            if (AccountManager.getInstance().isLogin()) {
                loginInto = true;
                requestGiftReceive("3", "6");
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reacts to ACTION_DOWN of the back key by setting the result and finishing; the event is
        // still passed to super afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (received) {
                setResult(2);
            } else {
                setResult(3);
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.receive_immediately) { //立即领取
            // Signed-out users go through checkLogin first, and onReady re-checks the login state
            // and claims only if the account is now signed in.
            if (!AccountManager.getInstance().isLogin()) {
                new UserSessionHelper().checkLogin(this, new ReadyCallback() {
                    @Override
                    public void onReady() {
                        if (AccountManager.getInstance().isLogin()) {
                            loginInto = true;
                            //调用领取接口
                            requestGiftReceive("3", "6");
                        }
                    }
                });
            } else {
                loginInto = true;
                requestGiftReceive("3", "6");
            }

        } else if (view.getId() == R.id.back) {
            if (received) {
                setResult(2);
            } else {
                setResult(3);
            }
            finish();
        } else if (view.getId() == R.id.look) {
            // Opens CardActivity with cardType and gift both set to 1, then closes this screen
            // using the same result rule.
            openCardActivity();
            if (received) {
                setResult(2);
            } else {
                setResult(3);
            }
            finish();
        }
    }

    private void bindHeaderViewModel() {
        binding.setViewModel(headerViewModel);
    }

    /**
     * Sends the claim for snId with request code 11102, and onOperationResult handles the reply.
     */
    private void requestGiftReceive(String scope, String stage) {
        String url = "https://service.example/AdaptService/v1/hardwareActions?"
                + "scope=" + scope + "&stage=" + stage + "&snId=" + snId;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("requestUrl", url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestNet(11102, true, jsonObject.toString());
    }

    @Override
    public void onOperationResult(int resultType, OperationResult operationResult, int requestCode) {
        // A null result, or a retCode other than "000000" compared without case, shows the
        // invalid_sn toast.
        if (requestCode == 11101) {
            HardCardEntity info = (HardCardEntity) operationResult;
            AppLogger.error("get hard", "---");
            if (operationResult != null && "000000".equalsIgnoreCase(info.getRetCode())) {
                binding.layoutRoot.setVisibility(View.VISIBLE);
                handleCardInfo((HardCardEntity) operationResult);
            } else {
                ToastUtils.makeCustomToast(ResourceUtils.getString(R.string.invalid_sn), Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 11102) {
            // For a claim, "000000" counts as success, and "300003" shows an error dialog and
            // reloads the card info. Any other code, or a null result, does nothing.
            if (operationResult != null && "000000".equalsIgnoreCase(((BaseEntity) operationResult).getRetCode())) {
                handleReceiveSuccess((BaseEntity) operationResult);
            } else if (operationResult != null && "300003".equalsIgnoreCase(((BaseEntity) operationResult).getRetCode())) {
                errorDialog = new ExclamationMarkErrorDialog(weakReference.get(), R.style.MyDialog);
                errorDialog.setListener(new ExclamationMarkErrorDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {

                    }
                });
                // The dialog cannot be closed by tapping outside it, and its confirm listener
                // takes no action.
                errorDialog.setCanceledOnTouchOutside(false);
                errorDialog.show();
                requestCardInfo("3", "6");
            }

        }
    }
}
