/*
 * Shows a card's balance header and the list of its usage records. initView reads quotaId and the
 * serialized cardEntity from the launching Intent, creates and attaches the CardPresenter, fills
 * the header and builds the list. initData then asks the presenter for records; the presenter
 * answers through showCards, showError or showLoadFailure, and each hides the wait layer. initData
 * relies on the presenter and card set in initView. The records list is shared with the adapter,
 * so showCards refills it in place and notifies the adapter.
 */
package com.elsavia.tjapp.card.record;

import android.content.Intent;
import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.elsavia.tjapp.BaseVMActivity;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.customui.SwipeLeftItemLayout;
import com.elsavia.tjapp.customui.WrapContentLinearLayoutManager;
import com.elsavia.tjapp.usercenter.card.model.CardEntity;
import com.elsavia.tjapp.usercenter.card.model.UsageRecordEntity;
import com.elsavia.tjapp.utils.DateFormatUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.system.NetworkUtils;
import com.elsavia.tjapp.utils.ui.ToastUtil;

import app.databinding.ActivityUsageRecordBinding;
import log.AppLogger;
import app.usercenter.card.CardPresenter;
import app.usercenter.card.CardListView;
import statusbar.StatusBarUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 使用记录
 */
public class UsageRecordActivity extends BaseVMActivity<CardPresenter, ActivityUsageRecordBinding> implements CardListView {
    private static final String TAG = UsageRecordActivity.class.getSimpleName();

    /**
     * Stays 0 when the Intent carries no quotaId extra; it is sent to the presenter as a string.
     */
    private long quotaId = 0;
    /**
     * The adapter holds this same list object, so it must be modified in place and never
     * reassigned.
     */
    private List<UsageRecordEntity> records = new ArrayList<>();
    private UsageRecordAdapter adapter;
    /**
     * Null until initView reads it from the Intent; initView dereferences it without a check, so
     * the Intent must carry it.
     */
    private CardEntity cardEntity = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_usage_record;
    }

    /**
     * 按卡类型格式化剩余时间/可用余额
     */
    private SpannableString formatRemaining(CardEntity usageCard, int cardType) {
        // King cards show a fixed text whatever their numeric type.
        if (usageCard.isKingCard()) {
            String content = getString(R.string.card_no_time);
            return new SpannableString(content);
        }

        if (cardType == 1) {
            String content = DateFormatUtils.formatSignedDuration((long) usageCard.getRemainQuantity());
            return new SpannableString(content);
        }

        if (cardType == 2) {
            String str_quantity = String.valueOf(usageCard.getRemainQuantity());
            // Trims a trailing ".0". For a value printed as "12.0", ".0" is found at index 2,
            // which equals length-2, so it shows "12"; "12.5" has no ".0" and is kept.
            if (str_quantity.lastIndexOf(".0") == str_quantity.length() - 2) {
                str_quantity = str_quantity.replace(".0", "");
            }
            String content = ResourceUtils.getString(R.string.rmb) + str_quantity;
            return new SpannableString(content);
        }

        if (cardType == 3) {
            String content = DateFormatUtils.formatSignedDuration((long) usageCard.getRemainQuantity());
            return new SpannableString(content);
        }
        // Card types other than 1, 2 or 3 get null.
        return null;
    }

    /**
     * 按卡类型格式化总时长/总额
     */
    private SpannableString formatTotal(CardEntity usageCard, int cardType) {
        if (cardType == 1) {
            // The total is used plus remaining, truncated to a whole number when cast to long;
            // used 30.5 and remaining 20.0 give 50.
            long totalTime = (long) (usageCard.getAccumulateUsedQuantity() + usageCard.getRemainQuantity());
            String content = DateFormatUtils.formatSignedDuration(totalTime);
            return new SpannableString(content);
        }
        if (cardType == 2) {
            // The long cast already removes any fraction, so no ".0" trimming is needed here,
            // unlike formatRemaining.
            long totalTime = (long) (usageCard.getAccumulateUsedQuantity() + usageCard.getRemainQuantity());
            String content = ResourceUtils.getString(R.string.rmb) + String.valueOf(totalTime);
            return new SpannableString(content);
        }
        if (cardType == 3) {
            // Type 3 cards have no total to show.
            return new SpannableString("--");
        }
        return null;
    }

    private void initRecyclerView() {
        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(weakReference.get(), LinearLayoutManager.VERTICAL);
        binding.recyclerView.setLayoutManager(linearLayoutManager);
        binding.recyclerView.setHasFixedSize(true);

        binding.recyclerView.setRefreshProgressStyle(22);
        binding.recyclerView.setLoadingMoreProgressStyle(7);
        binding.recyclerView.setArrowImageView(R.drawable.icon_downarrow_black);
        //重新设置刷新下拉View的文字颜色
        Class<?> aClass = binding.recyclerView.getDefaultRefreshHeaderView().getClass();
        try {
            Field mStatusTextView = aClass.getDeclaredField("mStatusTextView");
            mStatusTextView.setAccessible(true);
            ((TextView) mStatusTextView.get(binding.recyclerView.getDefaultRefreshHeaderView()))
                    .setTextColor(ResourceUtils.getColor(R.color.color_AEB1B9));
        } catch (Exception e) {
            e.printStackTrace();
        }

        binding.recyclerView.setLayoutManager(linearLayoutManager);

        // With pull-to-refresh and load-more both off, the list changes only through showCards.
        binding.recyclerView.setPullRefreshEnabled(false);
        binding.recyclerView.setLoadingMoreEnabled(false);

        binding.recyclerView.addOnItemTouchListener(new SwipeLeftItemLayout.SwipeTouchListener(weakReference.get()));

        // Must run after cardEntity is set, because the adapter reads the card's type in its
        // constructor.
        adapter = new UsageRecordAdapter(weakReference, records, cardEntity);
        binding.recyclerView.setAdapter(adapter);
    }

    private void initBackButton() {
        binding.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UsageRecordActivity.this.finish();
            }
        });
    }

    @Override
    public void initData() {
        if (viewModel != null) {
            // Without a network the request is skipped entirely and the wait layer is never shown.
            if (!NetworkUtils.isNetworkConnected()) {
                ToastUtil.makeCustomToast(getString(R.string.net_error), Toast.LENGTH_LONG).show();
                return;
            }
            if (waitLayerD != null) {
                waitLayerD.show();
            }
            // King cards are loaded by type alone; other cards also pass quotaId.
            if (cardEntity != null) {
                if (!cardEntity.isKingCard()) {
                    viewModel.loadCards(quotaId + "", cardEntity.getType());
                } else {
                    viewModel.loadCardsByType(cardEntity.getType());
                }
            }
        }
    }

    @Override
    public void initView() {
        StatusBarUtils.fitStatusBar(this, binding.constraintLayout);

        Intent intent = getIntent();
        // The hasExtra check keeps quotaId at 0 when the extra is absent.
        if (intent != null && intent.hasExtra("quotaId")) {
            quotaId = intent.getLongExtra("quotaId", 0);
            AppLogger.error(TAG, "quatoId : " + quotaId);
        }
        if (intent != null)
            cardEntity = (CardEntity) intent.getExtras().getSerializable("cardEntity");

        viewModel = new CardPresenter();
        viewModel.attachView(this);

        int type;
        // King cards are treated as type 1 and get the first background; other cards parse their
        // type string, and a non-numeric type throws NumberFormatException.
        if (cardEntity.isKingCard()) {
            type = 1;
        } else {
            type = Integer.parseInt(cardEntity.getType());
        }
        if (type == 1) {
            binding.secondLayout.setBackgroundResource(R.drawable.bg_machine_record);
        } else {
            binding.secondLayout.setBackgroundResource(R.drawable.bg_human_record);
        }
        //标题内容
        binding.firstText.setText(cardEntity.getName());

        // King cards show two remaining times, fast and idle. When the duration is unlimited, both
        // fields show fixed text instead.
        if (cardEntity.isKingCard()) {
            if (!cardEntity.isDurationUnlimited()) {
                binding.thirdText.setText("机器快转余额：");
                binding.fifthText.setText("闲时转写余额：");
                binding.secondText.setText(DateFormatUtils.formatSignedDuration(cardEntity.getRemainFastTime()));
                binding.fourthText.setText(DateFormatUtils.formatSignedDuration(cardEntity.getRemainIdleTime()));
            } else {
                binding.thirdText.setText("余额：");
                binding.fifthText.setText("总额：");
                binding.secondText.setText("转写时长不限");
                binding.fourthText.setText("转写时长不限");
            }
        } else {
            binding.thirdText.setText("余额：");
            binding.fifthText.setText("总额：");
            binding.secondText.setText(formatRemaining(cardEntity, type));
            binding.fourthText.setText(formatTotal(cardEntity, type));
        }

        // The list is built last, once cardEntity is known, because the adapter needs it.
        initBackButton();
        initRecyclerView();
    }

    @Override
    public void showCards(List<UsageRecordEntity> listQuatas) {
        if (waitLayerD != null)
            waitLayerD.hide();

        // The list is refilled in place because the adapter holds the same reference.
        records.clear();
        records.addAll(listQuatas);

        // The empty-state layout is visible only when no records came back.
        if (records.size() != 0) {
            binding.relativeLayout.setVisibility(View.GONE);
        } else {
            binding.relativeLayout.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showError(String errorCode, String errorMessage) {
        if (waitLayerD != null)
            waitLayerD.hide();

        ToastUtil.makeCustomToast(errorMessage, Toast.LENGTH_SHORT).show();

    }

    @Override
    public void showLoadFailure() {
        // Failure only dismisses the wait layer; nothing is shown to the user.
        if (waitLayerD != null)
            waitLayerD.hide();

    }
}
