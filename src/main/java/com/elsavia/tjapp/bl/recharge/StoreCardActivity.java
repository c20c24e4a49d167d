/*
 * Shows a list of purchasable recharge cards and sends the user either to payment, to login, or to
 * an external shop page. Loading runs as a chain of network calls started on every resume: a
 * logged-in user first gets new-user promotions (tag 40008), then the matching products in one
 * batch (tag 4008), then the regular card list (tag 44006). A user who is not logged in gets only
 * the regular list. Results come back through onOperationResult and are merged into giftList, the
 * list the adapter shows. selectedPosition is shared between the item click, the price dialog and
 * startRechargePay.
 */
package com.elsavia.tjapp.bl.recharge;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.usercenter.card.view.CardActivity;
import com.elsavia.tjapp.bl.login.view.LoginActivity;
import com.elsavia.tjapp.config.AppConfig;
import com.elsavia.tjapp.databinding.ActivityLayoutStoreBinding;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.response.GiftEntity;
import com.elsavia.tjapp.entity.response.GiftResultEntity;
import com.elsavia.tjapp.entity.response.NewUserActionInfo;
import app.callback3.OperationResult;
import com.elsavia.tjapp.utils.ActivityLauncher;
import com.elsavia.tjapp.utils.ActivityStack;
import com.elsavia.tjapp.utils.CollectionUtils;
import com.elsavia.tjapp.utils.log.LogUtils;
import com.elsavia.tjapp.utils.setting.SettingManager;
import com.elsavia.tjapp.utils.text.StringUtils;
import com.elsavia.tjapp.utils.ui.DisplayUtils;
import com.elsavia.tjapp.utils.ui.dialog.PriceInputDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 卡充值
 */
public class StoreCardActivity extends BaseActivity {
    private ActivityLayoutStoreBinding binding;
    /**
     * Staging list that holds the promoted new-user gifts from tag 4008 until sortGifts copies
     * them into giftList; it is cleared before each fresh load.
     */
    private List<GiftEntity> gifts = new ArrayList<GiftEntity>();
    /**
     * Set when the launching intent carries "flag"; it is passed on to the payment and card
     * screens.
     */
    private boolean fromFlag = false;
    private int pageNo = 1;
    private int selectedPosition = 0;
    private int offset = 0;
    private StoreAdapter adapter;
    /**
     * Backing list owned by the adapter; it must be mutated in place and never reassigned, or the
     * adapter would keep showing the old list.
     */
    private List<GiftEntity> giftList;
    /**
     * Keyed by promotion entity id, so the product batch response can be matched back to its
     * coupon and validity window.
     */
    private Map<String, NewUserActionInfo.DataBean> newUserInfoMap;
    private final int requestCodeLogin = 2001;
    private final int requestCodeDefault = 2002;

    /**
     * Stays -1 when no COMEFROM extra was passed; otherwise it replaces the default request codes
     * for login and payment.
     */
    private int comeFrom = -1;

    @Override
    public void onOperationResult(int requestId, OperationResult response, int tag) {
        // The tag identifies which request from this class answered, so each branch knows the
        // concrete response type to cast to.
        switch (tag) {
            case 44006://查询可以卡列表
                // Cleared even on a null response, so a failed load leaves an empty list.
                giftList.clear();
                if (response != null) {
                    GiftResultEntity giftResultEntity = (GiftResultEntity) response;
                    if (giftResultEntity.getMlist() != null) {
                        List<GiftEntity> giftEntities = giftResultEntity.getMlist();
                        giftList.addAll(sortGifts(giftEntities));
                    }
                    adapter.notifyDataSetChanged();
                }
                break;
            case 40008://查询新手套餐
                if (response != null) {
                    NewUserActionInfo info = (NewUserActionInfo) response;
                    if (info.getData() != null) {
                        newUserInfoMap = new HashMap<>();
                        // Ids are collected in response order; Arrays.toString later turns them
                        // into a bracketed, comma-separated query value.
                        String[] productIds = new String[info.getData().size()];
                        for (int i = 0; i < info.getData().size(); i++) {
                            productIds[i] = info.getData().get(i).getPromotionEntityId();
                            newUserInfoMap.put(productIds[i], info.getData().get(i));
                        }

                        // With no promotions, the batch call is skipped and the chain goes
                        // straight to the regular list. When getData() is null, nothing further is
                        // requested.
                        if (productIds.length != 0) {
                            requestProductBatch(Arrays.toString(productIds));
                        } else {
                            gifts.clear();
                            requestGiftList();
                        }
                    }
                }
                break;
            case 4008://查询可以卡列表
                // Cleared before refilling so repeated resumes do not duplicate new-user cards.
                gifts.clear();
                if (response != null) {
                    GiftResultEntity giftResultEntity = (GiftResultEntity) response;
                    if (giftResultEntity.getMlist() != null) {
                        List<GiftEntity> giftEntities = giftResultEntity.getMlist();
                        if (!CollectionUtils.isEmpty(giftEntities)) {
                            for (GiftEntity giftEntity : giftEntities) {
                                // Every card from the batch response is marked as a new-user card,
                                // whether or not a promotion entry matches it.
                                giftEntity.setNewUser(true);
                                // The numeric product id is turned into a String with "" + so it
                                // can match the map's keys.
                                if (newUserInfoMap.containsKey("" + giftEntity.getProductId())) {
                                    NewUserActionInfo.DataBean newUserInfo = newUserInfoMap.get("" + giftEntity.getProductId());
                                    giftEntity.setProductId(newUserInfo.getPromotionEntityId());
                                    giftEntity.setCouponId(newUserInfo.getId());
                                    giftEntity.setValidBeginTime(newUserInfo.getValidBeginTime());
                                    giftEntity.setExpireTime(newUserInfo.getExpireTime());
                                }
                            }
                        }
                        // The whole response list is staged, matched or not.
                        gifts.addAll(giftResultEntity.getMlist());
                    }
                    adapter.notifyDataSetChanged();
                }

                // Runs even when the response was null, so the regular list is always loaded after
                // the batch step.
                requestGiftList();
                break;
        }
    }

    /**
     * Builds the displayed order: cards with cardType 1 first, then everything already in gifts
     * (the staged new-user cards), then type "1" cards, then the rest. As a side effect it also
     * appends the type "1" and other cards to gifts. Example: staged [N], input [A(cardType 1),
     * B(type "1"), C] gives [A, N, B, C].
     */
    private List<GiftEntity> sortGifts(List<GiftEntity> mlist) {
        List<GiftEntity> normalGifts = new ArrayList<>();
        List<GiftEntity> others = new ArrayList<>();
        List<GiftEntity> artificialGift = new ArrayList<>();
        for (int i = 0; i < mlist.size(); i++) {
            if (mlist.get(i).getCardType() == 1) {
                artificialGift.add(mlist.get(i));
            } else if ("1".equals(mlist.get(i).getType())) {
                normalGifts.add(mlist.get(i));
            } else {
                others.add(mlist.get(i));
            }
        }
        normalGifts.addAll(others);
        gifts.addAll(normalGifts);
        artificialGift.addAll(gifts);
        return artificialGift;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initPlaceholder();
    }

    private void initView() {
        binding = DataBindingUtil.setContentView(StoreCardActivity.this, R.layout.activity_layout_store);
        // Stores pixel values in shared AppConfig fields at every creation; 7dp becomes 14px on a
        // density-2 screen.
        AppConfig.CARD_PADDING_RIGHT = DisplayUtils.dip2px(weakReference.get(), 7f);
        AppConfig.CARD_PADDING_BOTTOM_TAG = DisplayUtils.dip2px(weakReference.get(), 17f);
        AppConfig.CARD_PADDING_BOTTOM = DisplayUtils.dip2px(weakReference.get(), 13f);
        initTitle();
        initRecyclerView();
        // Read after initRecyclerView, but only the click handlers use comeFrom, so it is set
        // before any click can occur.
        if (getIntent().hasExtra("COMEFROM")) {
            comeFrom = getIntent().getIntExtra("COMEFROM", -1);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up a login or purchase made in another screen.
        initData();
    }

    private void initTitle() {
        binding.imgReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Hides the history entry point when launched with "flag".
        if (getIntent().hasExtra("flag")) {
            binding.tvRight.setVisibility(View.GONE);
            fromFlag = true;
        }
        binding.tvTitle.setText(getString(R.string.card_buy));

        binding.tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When logged out, login is launched with requestCodeLogin (2001) as both request
                // code and "reqResultCode"; onActivityResult treats result code 2001 as the signal
                // to open history.
                if (AccountManager.getInstance().isLogin()) {
                    Intent intent = new Intent(StoreCardActivity.this, RechargeHistoryActivity.class);
                    startActivityForResult(intent, 3);
                } else {
                    Intent intent = new Intent(StoreCardActivity.this, LoginActivity.class);
                    intent.putExtra("reqResultCode", requestCodeLogin);
                    new ActivityLauncher().launchForResult(StoreCardActivity.this, intent, requestCodeLogin);
                }
            }
        });
    }


    private void initRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        binding.dataList.setLayoutManager(manager);
        binding.dataList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int horizontalSpace = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        15.0f, getResources().getDisplayMetrics());
                int verticalSpace = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        12.0f, getResources().getDisplayMetrics());
                int verticalSpace2 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        14.0f, getResources().getDisplayMetrics());
                outRect.left = horizontalSpace;
                outRect.right = horizontalSpace;
                // The first item gets 14dp top spacing and later items get 12dp; every item gets
                // 15dp left and right.
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.top = verticalSpace2;
                } else {
                    outRect.top = verticalSpace;
                }
            }
        });
        giftList = new ArrayList<>();
        adapter = new StoreAdapter(giftList, new StoreAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                if (AccountManager.getInstance().isLogin()) {
                    // Saved before branching, so the price dialog's confirm callback and the
                    // post-login flow know which card was chosen.
                    selectedPosition = position;
                    if (giftList.get(selectedPosition).isNeedPlusPrice()) {
                        showAddPriceDialog(StringUtils.getString(R.string.str_plusdef), giftList.get(selectedPosition).getPrice());
                    } else {
                        startRechargePay(selectedPosition);
                    }
                } else {
                    selectedPosition = position;
                    Intent intent = new Intent(StoreCardActivity.this, LoginActivity.class);
                    // Uses comeFrom as the login result code when present, otherwise 2002, which
                    // onActivityResult does not handle.
                    intent.putExtra("reqResultCode", comeFrom == -1 ? requestCodeDefault : comeFrom);
                    new ActivityLauncher().launchForResult(StoreCardActivity.this, intent, comeFrom != -1 ? comeFrom : requestCodeDefault);
                }
            }
        });
        binding.dataList.setAdapter(adapter);
    }

    PriceInputDialog priceDialog = null;

    private void showAddPriceDialog(String def, final String price) {
        // The dialog is created once and reused; the confirm listener is replaced on every call,
        // so it always acts on the current selectedPosition.
        if (priceDialog == null) {
            priceDialog = new PriceInputDialog(weakReference.get(), R.style.MyDialog);
        }
        String str_def = SettingManager.getDefault().getString("addPriceNum");
        // Falls back to "999" when the setting key is missing or empty.
        if (StringUtils.isEmpty(str_def)) {
            str_def = "999";
        }
        priceDialog.show(def, price, str_def);
        priceDialog.setOnConfirmListener(new PriceInputDialog.OnConfirmListener() {
            @Override
            public void onResult(int from) {
                // A value of 1 continues to payment for the selected card; any other value opens
                // the fallback shop page.
                if (from == 1) {
                    startRechargePay(selectedPosition);
                } else {
                    openDefaultShop();
                }
            }
        });
        if (!priceDialog.isShowing()) {
            priceDialog.showDialog();
        }

    }

    private void openDefaultShop() {
        String id = "583523848665";
        openShopApp(id);
    }

    /**
     * Picks a URL by checking the two shop apps in order: an app-scheme item link for the first, a
     * fixed shop link for the second, else a web item link. The intent is started from the current
     * top activity, not necessarily this one, with request code 2.
     */
    public void openShopApp(String id) {
        String url;
        if (checkPackage("com.taobao.taobao")) {
            url = "taobao://item.taobao.com/item.htm?id=" + id;
        } else if (checkPackage("com.tmall.wireless")) {
            // 固定id
            url = "tmall://page.tm/shop?shopId=149726441";
        } else {
            url = "https://detail.tmall.com/item.htm?id=" + id;
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(url);
        intent.setData(uri);
        ActivityStack.getTopActivityRef().get().startActivityForResult(intent, 2);
    }

    /**
     * 判断手机是否安装某个应用
     */
    public boolean checkPackage(String uri) {
        if (uri == null || "".equals(uri)) {
            return false;
        }
        try {
            // getApplicationInfo throws NameNotFoundException for a package that is not installed;
            // only that exception leads to false.
            ActivityStack.getTopActivityRef().get().getPackageManager().getApplicationInfo(uri, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {

        }
        return false;
    }

    /**
     * Passes the card's new-user state, product id, coupon id and description. The coupon id is
     * sent as a String, so callers reading it must use the String extra.
     */
    private void startRechargePay(int positon) {
        Intent intent = new Intent(weakReference.get(), RechargePayActivity.class);
        intent.putExtra("ISNEWUSER", giftList.get(positon).isNewUser());
        intent.putExtra("productId", giftList.get(positon).getProductId());
        intent.putExtra("BUY_RECHARGE_CARD_PREFERENTIAL_DESC", giftList.get(positon).getPreferentialDesc());
        intent.putExtra("couponId", "" + giftList.get(positon).getCouponId());
        if (fromFlag) {
            intent.putExtra("flag", true);
        }
        // A card with an empty preferential description is flagged with "artficialCard" (key
        // spelled as is).
        if (StringUtils.isEmpty(giftList.get(positon).getPreferentialDesc())) {
            intent.putExtra("artficialCard", true);
        }
        // Request code 3 by default; comeFrom replaces it so the CardActivity branch can detect
        // that match and add "flag".
        startActivityForResult(intent, comeFrom == -1 ? 3 : comeFrom);
    }

    private void initData() {
        // Only logged-in users get the promotion chain; logged-out users skip straight to the
        // regular list after clearing the staged cards.
        if (AccountManager.getInstance().isLogin()) {
            requestNewUserPromotions();
        } else {
            gifts.clear();
            requestGiftList();
        }
    }

    private void requestGiftList() {
        requestNet(44006, false, "");
    }

    private void requestNewUserPromotions() {
        JSONObject data = new JSONObject();
        try {
            // userId comes from AccountManager, so this is only called when logged in.
            data.put("requestUrl", "https://service.example/PromotionService/v2/promotionCoupons/4?queryType=2");
            data.put("userId", AccountManager.getInstance().getmUserid());
        } catch (JSONException e) {
            LogUtils.e("StoreBuy", e.getMessage());
        }
        requestNet(40008, true, data.toString());
    }

    private void requestProductBatch(String productIds) {
        JSONObject data = new JSONObject();
        // Removes the spaces Arrays.toString inserts: "[12, 34]" becomes "[12,34]", then URL
        // encoding makes it "%5B12%2C34%5D".
        productIds = productIds.replaceAll(" ", "");
        String url = null;
        try {
            url = "https://service.example/StoreOrderService/v1/products/batch?productIds=" + URLEncoder.encode(productIds, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            data.put("requestUrl", url);
            data.put("userId", AccountManager.getInstance().getmUserid());
        } catch (JSONException e) {
            LogUtils.e("StoreBuy", e.getMessage());
        }
        // Tag 4008 routes the reply to the branch that merges promotion data into the products.
        requestNet(4008, true, data.toString());
    }

    private void initPlaceholder() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on the result code returned by the child screen, not on the request code.
        switch (resultCode) {
            // Result 2001 opens recharge history.
            case 2001:
                Intent intent = new Intent(StoreCardActivity.this, RechargeHistoryActivity.class);
                startActivityForResult(intent, 3);
                break;
            // Result 3 opens the card screen and closes this one, so Back does not return to the
            // store.
            case 3:
                Intent intent1 = new Intent(StoreCardActivity.this, CardActivity.class);
                intent1.putExtra("cardType", "1");
                intent1.putExtra("gift", "1");
                // "flag" is forwarded when this screen was flagged, or when the finished request
                // used the caller's COMEFROM code.
                if (fromFlag || requestCode == comeFrom) {
                    intent1.putExtra("flag", true);
                }
                startActivity(intent1);
                StoreCardActivity.this.finish();
                break;
        }
    }
}
