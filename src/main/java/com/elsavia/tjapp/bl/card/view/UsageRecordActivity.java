/*
 * Shows one card's usage records: the card's type-dependent title, icon, remaining amount and
 * total amount in a header, and a list of records below it. onCreate reads the quota id and card
 * from the intent, and initViews builds the header, sends the network request and sets up the
 * list. The result comes back through onOperationResult, which refills the shared list in place
 * and notifies the adapter. Card type 1 is shown as time; types 2 and 3 are shown as money or as a
 * label only.
 */
package com.elsavia.tjapp.bl.card.view;

import app.callback3.OperationResult;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.usercenter.card.model.CardEntity;
import com.elsavia.tjapp.bl.card.model.UsageRecordItem;
import com.elsavia.tjapp.usercenter.card.model.UsageRecordListEntity;
import com.elsavia.tjapp.customui.SwipeLeftItemLayout;
import com.elsavia.tjapp.customui.WrapContentLinearLayoutManager;
import com.elsavia.tjapp.databinding.ActivityUsageRecordBinding;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.TimeUtils;
import com.elsavia.tjapp.utils.log.Logger;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/*使用记录*/
public class UsageRecordActivity extends BaseActivity {
    private static final String TAG = UsageRecordActivity.class.getSimpleName();
    private ActivityUsageRecordBinding binding;
    private UsageRecordAdapter adapter;
    /**
     * Stays 0 when the intent has no "quotaId" extra, and that 0 then goes into the request URL.
     */
    private long quotaId = 0;
    /**
     * The adapter is given this list. refreshList clears and refills it in place, so it must not
     * be reassigned.
     */
    private List<UsageRecordItem> list = new ArrayList<>();
    private CardEntity cardEntity = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (null != intent && intent.hasExtra("quotaId")) {
            quotaId = intent.getLongExtra("quotaId", 0);
            Logger.e(TAG, "quatoId : " + quotaId);
        }
        if (null != intent) {
            Bundle mBundle = intent.getExtras();
            cardEntity = (CardEntity) mBundle.getSerializable("cardEntity");
        }
        initViews();
    }

    @Override
    public void onOperationResult(int operation, OperationResult responseEntity, int errCode) {
        // The list refreshes only when errCode equals 3020, the same number that
        // requestUsageRecords passes to requestNet.
        if (errCode == 3020) {
            refreshList(responseEntity);
        }
    }

    private void refreshList(OperationResult responseEntity) {
        if (null != responseEntity) {
            // Assumes every non-null result that reaches here is a UsageRecordListEntity.
            // Otherwise the cast throws ClassCastException.
            UsageRecordListEntity usageRecordListEntity = (UsageRecordListEntity) responseEntity;
            // A null list leaves the old rows and the empty view as they were. An empty list
            // clears the rows and shows the empty view.
            if (usageRecordListEntity.getList() == null) {
                return;
            }
            list.clear();
            list.addAll(usageRecordListEntity.getList());
            if (list.size() != 0) {
                binding.emptyView.setVisibility(View.GONE);
            } else {
                binding.emptyView.setVisibility(View.VISIBLE);
            }
            adapter.notifyDataSetChanged();
        }

    }

    private void initViews() {
        // Must run first, because it creates binding, which every later step uses.
        initHeader();
        requestUsageRecords();
        bindClickListeners();
        initRecyclerView();
    }

    private void initRecyclerView() {
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(weakReference.get(), LinearLayoutManager.VERTICAL);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setHasFixedSize(true);
        binding.recyclerView.setRefreshProgressStyle(22);
        binding.recyclerView.setLoadingMoreProgressStyle(7);
        binding.recyclerView.setArrowImageView(R.drawable.icon_downarrow_black);
        // Reads the private mStatusTextView field of the default refresh header by reflection to
        // recolor its text. If the field is missing or has another type, the exception is only
        // printed and the default color remains.
        Class className = binding.recyclerView.getDefaultRefreshHeaderView().getClass();
        try {
            Field field = className.getDeclaredField("mStatusTextView");
            field.setAccessible(true);
            TextView textView = (TextView) field.get(binding.recyclerView.getDefaultRefreshHeaderView());
            textView.setTextColor(ResourceUtils.getColor(R.color.color_AEB1B9));
        } catch (Exception e) {
            e.printStackTrace();
        }
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setPullRefreshEnabled(false);
        binding.recyclerView.setLoadingMoreEnabled(false);
        binding.recyclerView.addOnItemTouchListener(new SwipeLeftItemLayout.OnSwipeItemTouchListener(weakReference.get()));
        adapter = new UsageRecordAdapter(weakReference, list,cardEntity);
        binding.recyclerView.setAdapter(adapter);
    }

    private void bindClickListeners() {
        binding.backButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initHeader() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_usage_record);
        // Requires cardEntity to be non-null and its type to be an integer string. Otherwise this
        // throws before any view is set up.
        int mType = Integer.parseInt(cardEntity.getType());
        binding.overageTitle.setText(getOverageTitle(mType));
        // Type 1 gets the machine icon. Every other type, including unknown ones, gets the other
        // icon.
        if (mType == 1) {
            binding.cardTypeIcon.setBackgroundResource(R.drawable.icon_machine_record);
        } else {
            binding.cardTypeIcon.setBackgroundResource(R.drawable.icon_artficial_record);
        }
        SpannableString spannableString = buildRemainText(cardEntity, mType);
        // Unknown types give null, and the remain text then keeps its layout value.
        if (null != spannableString) {
            binding.remainText.setText(spannableString);
        }

        binding.amountText.setText(buildAmountText(cardEntity, mType));
    }

    private void requestUsageRecords() {
        JSONObject requestJson = new JSONObject();
        // The card type goes into the query string unparsed, exactly as stored.
        String mUrl = "https://www.quota-service.example/QuotaService/v2/quotas/" + quotaId + "?quotaType=" + cardEntity.getType();
        try {
            requestJson.put("requestUrl", mUrl);
        } catch (JSONException e) {
            Logger.e(TAG, e.getMessage());
        }

        requestNet(3020, true, requestJson.toString());
    }

    /**
     * Builds the amount label from the type: time for 1, whole money for 2, and only the type name
     * for 3. Any other type returns null.
     */
    private SpannableString buildAmountText(CardEntity cardEntity, int mType) {
        SpannableString spannableString = null;
        if (mType == 1) {
            String formatData = TimeUtils.formatDuration((long) cardEntity.getQuantity());
            // Only the first two ":"-separated parts are used, as hours and minutes. For example,
            // parts "1" and "45" give 1 + 45/60.0 = 1.75, which "%.1f" turns into "1.8".
            String[] split = formatData.split(":");
            int hour = Integer.parseInt(split[0]);
            int minute = Integer.parseInt(split[1]);
            double time = 0;
            String hourString = ResourceUtils.getString(R.string.card_type_machine) + "  ";
            if (hour > 0) {
                if (minute > 0) {
                    time = hour + (minute / 60.0);
                    hourString = hourString + String.format("%.1f", time) + ResourceUtils.getString(R.string.hour);
                } else {
                    // Whole hours print as an integer with no decimal, for example "2".
                    hourString = hourString + hour + ResourceUtils.getString(R.string.hour);
                }
            } else {
                if (minute > 0) {
                    hourString = hourString + minute + ResourceUtils.getString(R.string.min);
                } else {
                    // Zero hours and zero minutes clear the whole string, label included, so the
                    // view shows nothing.
                    hourString = "";
                }
            }
            spannableString = new SpannableString(hourString);


        } else if (mType == 2) {
            String accountString = ResourceUtils.getString(R.string.card_type_artificial) + "  ";
            // The cast to long drops the fraction, so 12.9 shows as 12, while the remain text
            // keeps two decimals.
            long money = (long) cardEntity.getMoney();
            accountString = accountString + ResourceUtils.getString(R.string.rmb) + String.valueOf(money);
            spannableString = new SpannableString(accountString);
        } else if (mType == 3) {
            String typeName = ResourceUtils.getString(R.string.card_type_artificial);
            spannableString = new SpannableString(typeName);

        }
        return spannableString;
    }

    /**
     * Types 1 and 3 both format the remaining value as a duration, type 2 formats the money
     * remaining, and other types return null.
     */
    private SpannableString buildRemainText(CardEntity cardEntity, int mType) {
        SpannableString subTimeSpanString = null;
        if (mType == 1) {
            String subTime = TimeUtils.formatDuration((long) cardEntity.getRemain());
            subTimeSpanString = new SpannableString(subTime);
        } else if (mType == 2) {
            //人工费剩余的位置因为有小数点 保留两位小数
            String restMoney = String.format("%.2f", cardEntity.getMoneyRemain());
            subTimeSpanString = new SpannableString(restMoney);
        } else if (mType == 3) {
            String overageNumber = TimeUtils.formatDuration((long) cardEntity.getRemain());
            subTimeSpanString = new SpannableString(overageNumber);

        }
        return subTimeSpanString;
    }


    /**
     * Only type 2 gets the second title. All other values, including unknown ones, get the
     * default.
     */
    private String getOverageTitle(int mType) {
        String result = ResourceUtils.getString(R.string.card_overage_number);
        if (mType == 2) {
            result = ResourceUtils.getString(R.string.card_overage_number2);
        }
        return result;
    }
}
