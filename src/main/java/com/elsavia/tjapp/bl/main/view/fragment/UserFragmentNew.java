/*
 * Drives the user-center screen: it switches between logged-out and logged-in layouts, loads role
 * labels, card rights, care-review status, usage statistics and banners, and routes taps to web
 * pages, activities or the store bottom fragment. Loading starts from initData, onResume,
 * initOnShow and EventBus events, and refreshAll groups user state, care status and statistics;
 * several loaders skip work when the visitor preference, which defaults to true, is set. Card
 * rights flow from fetchRights through updateRightsFromList into either updateRightsLayout or a
 * one-time flip animation, and the animating, hasBothRights and rightsAnimated flags plus the
 * store fragment's dismissal coordinate the two paths. Banner data arrives through onResponse for
 * request type 1110 and is rendered by showBanners. Actions that need an account go through
 * LoginHelper.loginThen with a callback that repeats the action.
 */
package com.elsavia.tjapp.bl.main.view.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.elsavia.tjapp.BannerWebActivity;
import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.LoginCallback;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.WebFragment;
import app.editor.QuotaManager;
import com.elsavia.tjapp.usercenter.card.view.CardActivity;
import com.elsavia.tjapp.usercenter.careobstacle.AuditCenterActivity;
import com.elsavia.tjapp.usercenter.careobstacle.AuditSuccessActivity;
import com.elsavia.tjapp.usercenter.careobstacle.CareObstacleWebActivity;
import com.elsavia.tjapp.usercenter.careobstacle.CareStatusEntity;
import certification.SharedPrefsUtil;
import com.elsavia.tjapp.usercenter.helpcenter.HelpCenterWebActivity;
import com.elsavia.tjapp.bl.lone.entity.HearUserEvent;
import com.elsavia.tjapp.bl.lone.entity.LoginOutEvent;
import com.elsavia.tjapp.bl.lone.entity.LoginSucessEvent;
import com.elsavia.tjapp.bl.main.view.NewMainActivity;
import com.elsavia.tjapp.usercenter.more.MoreActivity;
import com.elsavia.tjapp.bl.recharge.NewStoreCardActivity;
import com.elsavia.tjapp.bl.share.view.ShareRewordActivity;
import com.elsavia.tjapp.usercenter.setting.SettingManagerActivity;
import com.elsavia.tjapp.databinding.ActivityUserCenterLoginedNewBinding;
import com.elsavia.tjapp.dialog.bottom.store.StoreWebViewBottomFragment;
import com.elsavia.tjapp.main.view.fragment.BannerPageAdapter;
import com.elsavia.tjapp.main.view.fragment.GalleryTransformer;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.ConfigureImages;
import com.elsavia.tjapp.entity.CurrentUserEntity;
import com.elsavia.tjapp.entity.TranscriptRightsEntity;
import com.elsavia.tjapp.entity.response.BannerInfoVo;
import com.elsavia.tjapp.entity.response.BaseEntity;
import com.elsavia.tjapp.entity.response.PersonalTransInfo;
import com.elsavia.tjapp.net.retrofit.RetrofitClient;
import com.elsavia.tjapp.net.retrofit.BaseRfVo;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.LoginHelper;
import com.elsavia.tjapp.utils.ClickThrottle;
import com.elsavia.tjapp.utils.ListUtils;
import com.elsavia.tjapp.utils.DateTimeUtils;
import com.elsavia.tjapp.utils.ui.ConfirmDialog;
import com.elsavia.tjapp.utils.ui.ScreenUtils;
import com.elsavia.tjapp.utils.ui.ToastUtils;
import com.elsavia.tjapp.utils.setting.SettingStore;
import com.elsavia.tjapp.web.FullScreenWebActivity;
import com.elsavia.tjapp.web.ZTVipWebActivity;
import com.elsavia.tjapp.wxapi.BaseDbFragment;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import api.CareStatusApi;
import app.callback3.OperationResult;
import app.crypto.Md5Utils;
import com.elsavia.tjapp.bl.api.UserClientService;
import com.elsavia.tjapp.request.ApiClient;
import com.elsavia.tjapp.request.ErrorConsumer;
import com.elsavia.tjapp.request.ResultCallback;
import com.elsavia.tjapp.utils.system.NetworkUtils;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import log.AppLogger;
import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import com.elsavia.tjapp.config.AppConfig;
import zy.LogoutReporter;
import zy.StoreCloseEvent;
import zy.ConfigKeys;
import statusbar.StatusBarUtils;
import zy.LoginRefreshEvent;
import zy.AppGlobals;

/**
 * binding, activity, activityRef, handler, loadingView and requestWithNetCheck are used here but
 * not declared, so they are inherited through BaseDbFragment, which also supplies the onResponse
 * callbacks overridden below. The IUiListener methods near the end only log or do nothing.
 */
public class UserFragmentNew extends BaseDbFragment<ActivityUserCenterLoginedNewBinding> implements View.OnClickListener, IUiListener {
    /**
     * Used as both request code and expected result code: onActivityResult reopens the user-center
     * page only when an activity started with 2005 also returns 2005.
     */
    private final int fullScreenRequestCode = 2005;
    /**
     * Last known care-review status; it starts at "0" so openCareStatusPage routes to the
     * application page before any status loads, and only a non-empty status from the server
     * overwrites it.
     */
    private String reviewStatus = "0";
    private String logTag = UserFragmentNew.class.getSimpleName();
    /**
     * Replaced on every fetch result that reaches onNext, including a null payload; while logged
     * in, taps on the care item do nothing until this is non-null.
     */
    private CareStatusEntity careStatus = null;
    private BannerPageAdapter bannerAdapter;
    /**
     * Image URLs handed to BannerPageAdapter and rebuilt from scratch by showBanners; an empty
     * list gets one "" entry so the pager always has a page.
     */
    private List<String> bannerUrls = new ArrayList<>();
    /**
     * Active record card and enjoy card chosen by updateRightsFromList; null means none, and both
     * are cleared before each rights request, on logout and in the logged-out layout.
     */
    private TranscriptRightsEntity.UserTranscriptRightsEntity recordCardEntity;
    private TranscriptRightsEntity.UserTranscriptRightsEntity enjoyCardEntity;
    /**
     * Set by updateRightsFromList when exactly one of the two cards is active; it gates the flip
     * animation and is cleared when that animation ends or is cancelled.
     */
    private boolean hasBothRights;
    /**
     * True while the flip runs; updateRightsLayout returns early while it is set, so the
     * animation's own visibility changes are not overridden.
     */
    private boolean animating;
    /**
     * Becomes true once showRightsWithAnim runs, after which updateRightsFromList only lays out;
     * initData and logout reset it so the flip can play again.
     */
    private boolean rightsAnimated;
    private ConfirmDialog acquirePopup;
    private ConfirmDialog loginPopup;
    private ConfirmDialog currentPopup;
    private WebFragment bannerWebFragment;
    private ViewPager.OnPageChangeListener bannerPageListener;

    /**
     * Single store fragment instance, created on demand in openStoreWebFragment and set back to
     * null by its dismiss listener, LoginOutEvent and StoreCloseEvent; null means none is pending.
     */
    private StoreWebViewBottomFragment storeFragment;
    boolean resumed = false;

    /**
     * Confirming the acquire tip opens the card page before closing the dialog; cancelling only
     * closes it.
     */
    private ConfirmDialog.Callback acquirePopupCallback = new ConfirmDialog.Callback() {
        @Override
        public void onConfirm() {
            openCardPage();
            acquirePopup.dismiss();
        }

        @Override
        public void onCancel() {
            acquirePopup.dismiss();
        }
    };

    private ConfirmDialog.Callback loginPopupCallback = new ConfirmDialog.Callback() {
        @Override
        public void onConfirm() {
            // Action string of the system Settings screen. The null and isShowing checks let
            // either button run even when loginPopup was never shown or is already closed.
            final Intent intent = new Intent("android.settings.SETTINGS");
            startActivity(intent);
            if (loginPopup != null && loginPopup.isShowing()) {
                loginPopup.dismiss();
            }
        }

        @Override
        public void onCancel() {
            if (loginPopup != null && loginPopup.isShowing()) {
                loginPopup.dismiss();
            }
        }
    };

    /**
     * Opens url in the store bottom fragment unless a rapid repeat tap or a missing network
     * connection stops it. When an instance already exists, url is ignored and that instance is
     * reused, and nothing happens if it is showing or still added, so the same instance is not
     * shown twice.
     */
    final void openStoreWebFragment(String url) {
        if (ClickThrottle.isFastClick()) return;
        if (!NetworkUtils.isNetworkConnected()) {
            ToastUtils.show(ResourceUtils.getString(R.string.no_network_tip));
            return;
        }

        if (storeFragment == null) {
            storeFragment = StoreWebViewBottomFragment.newInstance(url, 2, "05");
            storeFragment.setDismissListener(new StoreWebViewBottomFragment.DismissListener() {
                @Override
                public void dismiss() {
                    // Clearing the field lets the next call build a fresh fragment with its own
                    // URL. After 200 ms the rights flip runs if updateRightsFromList deferred it
                    // because this fragment existed, provided no flip is already playing.
                    storeFragment = null;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (hasBothRights && !animating) {
                                showRightsWithAnim();
                            }
                        }
                    }, 200L);
                }
            });
        }

        if (storeFragment != null && (storeFragment.isShowing()
                || storeFragment.isAdded())) {
            return;
        }

        storeFragment.show(getChildFragmentManager(), "storeWeb");
    }

    /**
     * Chooses the logged-out or logged-in layout from AccountManager; refreshUserState and the
     * logout branch of the login event both call it.
     */
    private void updateLoginViews() {
        AppLogger.debug("ZLL", "----------adjustLoginStatus-----------------");
        if (!AccountManager.getInstance().isLogin()) {
            updateLogoutViews();
        } else {
            updateLoggedInViews();
        }
    }

    /**
     * Hides every logged-in element and drops both card entities before updateRightsLayout, which
     * then shows the empty rights card unless a flip is running.
     */
    private void updateLogoutViews() {
        binding.layoutNotLogin.setVisibility(View.VISIBLE);
        binding.layoutUserInfo.setVisibility(View.GONE);
        binding.itemEquity.setVisibility(View.GONE);
        binding.itemPrivilege.setVisibility(View.GONE);
        binding.itemVipCenter.setVisibility(View.GONE);
        binding.btnLogout.setVisibility(View.GONE);
        recordCardEntity = null;
        enjoyCardEntity = null;
        updateRightsLayout();
    }

    /**
     * The visitor flag defaults to true, so when the preference was never written the rights
     * request is skipped and the rights area keeps its current state.
     */
    private void updateLoggedInViews() {
        binding.layoutNotLogin.setVisibility(View.GONE);
        binding.layoutUserInfo.setVisibility(View.VISIBLE);
        String userName = AccountManager.getInstance().getmUserName();
        // The account name goes through maskPhoneNumber, so all-digit names of 8 to 16 characters
        // show four middle digits as stars.
        binding.tvUserName.setText(maskPhoneNumber(userName));
        binding.btnLogout.setVisibility(View.VISIBLE);
        boolean isVisitor = SharedPrefsUtil.getBoolean3(ElsaviaTjApplication.getAppContext(), "th_app_visitor", true);
        if (!isVisitor) {
            fetchRights();
        }
    }

    /**
     * Requests the account's role labels. Failure, error and an empty label all hide the equity
     * and privilege items and show the non-VIP tag; otherwise each item is turned on by the
     * letters the label contains.
     */
    @SuppressLint("CheckResult")
    private void loadCurrentUserRole() {
        ApiClient.getInstance().getCurrentUser().subscribe(new ResultCallback<CurrentUserEntity>() {
            @Override
            protected void onFailure(String code, String msg) {
                AppLogger.debug("currentUserAndRole", "code = " + code + "--msg == " + msg);
                updateVipIcon(false);
                setHeaderBadgeVisible(false);
                setMemberIconVisible(false);

            }

            @Override
            protected void onSuccess(CurrentUserEntity currentUserEntity) {
                // A null entity, null user info or empty label also stores false under the
                // per-user device-right key, while the failure and error paths leave the stored
                // value alone.
                if (currentUserEntity == null || currentUserEntity.getUserInfo() == null || currentUserEntity.getUserInfo().getRoleLabel().isEmpty()) {
                    updateVipIcon(false);
                    setHeaderBadgeVisible(false);
                    setMemberIconVisible(false);
                    SharedPrefsUtil.putBoolean(ElsaviaTjApplication.getAppContext(), "key_current_device_right" + AccountManager.getInstance().getmUserid(), false);

                    return;
                }
                AppLogger.debug("currentUserAndRole", "用户角色与权益信息查询 == " + new Gson().toJson(currentUserEntity));
                // Letters are tested with contains, so order and extra letters do not matter: a
                // label "HM" sets hasSendToDevice (it holds "H") and shows the privilege item (it
                // holds "M"), but keeps the non-VIP tag (no "S").
                boolean hasSendToDevice = currentUserEntity.getUserInfo().getRoleLabel().contains("A") || currentUserEntity.getUserInfo().getRoleLabel().contains("B") || currentUserEntity.getUserInfo().getRoleLabel().contains("H");
                // The key is suffixed with the current user id, so each account on the device
                // keeps its own flag.
                SharedPrefsUtil.putBoolean(ElsaviaTjApplication.getAppContext(), "key_current_device_right" + AccountManager.getInstance().getmUserid(), hasSendToDevice);

                setHeaderBadgeVisible(hasSendToDevice);
                boolean superMember = currentUserEntity.getUserInfo().getRoleLabel().contains("S");
                updateVipIcon(superMember);
                boolean vipMember = currentUserEntity.getUserInfo().getRoleLabel().contains("M");
                setMemberIconVisible(vipMember);
            }
        }, new ErrorConsumer() {
            @Override
            public void onError() {
                AppLogger.debug("currentUserAndRole", "用户角色与权益信息查询失败");
                updateVipIcon(false);
                setHeaderBadgeVisible(false);
                setMemberIconVisible(false);
            }
        });
    }

    /**
     * Needs a network connection; the activity checks keep startActivity from running against a
     * finishing or destroyed host. cardType "1" and gift "1" are passed to CardActivity as they
     * are.
     */
    private void openCardPage() {
        if (!NetworkUtils.isNetworkConnected()) {
            ToastUtils.show(ResourceUtils.getString(R.string.no_network_tip));
            return;
        }
        if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
            Intent intentVip = new Intent(getActivity(), CardActivity.class);
            intentVip.putExtra("cardType", "1");
            intentVip.putExtra("gift", "1");
            startActivity(intentVip);
        }
    }

    private void setHeaderBadgeVisible(boolean visible) {
        binding.itemEquity.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void setMemberIconVisible(boolean visible) {
        binding.itemPrivilege.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * itemVipCenter is hidden on every call; show only chooses which tag drawable ivVipTag
     * displays.
     */
    private void updateVipIcon(boolean show) {
        binding.itemVipCenter.setVisibility(View.GONE);
        binding.ivVipTag.setImageDrawable(ResourceUtils.getDrawable(show ? R.drawable.h_tag_icon_vip : R.drawable.h_tag_icon_novip));
    }

    /**
     * Runs refreshAll only for non-visitors; the preference defaults to true, so an unset flag
     * counts as a visitor.
     */
    private void refreshIfNotVisitor() {
        if (!SharedPrefsUtil.getBoolean3(ElsaviaTjApplication.getAppContext(), "th_app_visitor", true)) {
            refreshAll();
        }
    }

    /**
     * Rebuilds the banner pager from server data. A null list or a detached fragment leaves the
     * current pager untouched; otherwise URLs, adapter, click routing, autoplay and indicator are
     * all replaced.
     */
    private void showBanners(final List<BannerInfoVo.Bannerinfo> bannerinfos) {
        if (bannerinfos == null) {
            return;
        }

        if (!isAdded()) {
            AppLogger.debug(logTag, "Fragment not attached");
            return;
        }

        binding.bannerPager.setVisibility(View.VISIBLE);
        binding.bannerIndicator.setVisibility(View.VISIBLE);

        bannerUrls.clear();
        for (int i = 0; i < bannerinfos.size(); i++) {
            // Any banner whose details URL contains "update=true" also gets a WebFragment added to
            // fl_webview while the list is read; with several such banners each one is added and
            // bannerWebFragment keeps the last.
            if (bannerinfos.get(i).getBannerDetailsUrl().contains("update=true")) {
                openBannerWebFragment(bannerinfos.get(i).getBannerDetailsUrl());
            }
            bannerUrls.add(bannerinfos.get(i).getBannerUrl());
        }

        // With an empty list the pager gets one blank page, and its clicks stop at the size check
        // below because bannerinfos is still empty.
        if (bannerUrls.size() == 0) {
            bannerUrls.add("");
        }

        bannerAdapter = new BannerPageAdapter(getContext(), bannerUrls);
        bannerAdapter.setOnPageClickListener(new BannerPageAdapter.OnPageClickListener() {
            @Override
            public void onPageClick(int position) {
                if (ClickThrottle.isFastClick()) {
                    return;
                }
                if (bannerinfos.size() == 0) {
                    return;
                }
                // Pager positions run far past the list size, so the real banner is the position
                // modulo the size; with 3 banners, position 3001 maps to banner 1.
                int index = (position) % bannerinfos.size();
                // handleSource 0 routes by the details URL, 1 opens the store card activity, and
                // any other value does nothing.
                if (bannerinfos.get(index).getHandleSource() == 0) {
                    String url = bannerinfos.get(index).getBannerDetailsUrl();
                    AppLogger.info("-zw--", "--url-" + url);
                    try {
                        // If CareObstacleWebActivity cannot be loaded by name, every type-0 banner
                        // falls back to the generic banner page with hideShare true.
                        Class.forName("com.elsavia.tjapp.usercenter.careobstacle.CareObstacleWebActivity");
                        // The tests run in this order and the first match wins: a URL holding both
                        // "/vip_h5/vipcenter.html" and "productList.html" opens the VIP center.
                        if (url.endsWith("welfarePlan/welfarePlan.html?type=1")) {
                            openWelfarePlan(bannerinfos.get(index));
                        } else if (url.contains("/vip_h5/vipcenter.html")) {
                            openVipCenter();
                        } else if (url.contains("productList.html")) {
                            // productList pages open in the store fragment, with login first when
                            // no account is signed in.
                            openWebOrLogin(url);
                        } else if (url.contains("coreFunction.html")) {
                            openFullScreenUrl(url);
                        } else {
                            // Only usage-guide pages pass hideShare false, which adds the share
                            // extra; every other page leaves it out.
                            if (url.contains("usageGuide.html")) {
                                openBannerWeb(bannerinfos.get(index), false);
                            } else {
                                openBannerWeb(bannerinfos.get(index), true);
                            }
                        }
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                        openBannerWeb(bannerinfos.get(index), true);
                    }
                } else if (bannerinfos.get(index).getHandleSource() == 1) {
                    openNewStoreCard();
                }
            }
        });

        // Keeps two pages on each side of the current one alive and uses a page margin of 12;
        // these settings are reapplied on every rebuild along with the new adapter and
        // transformer.
        binding.bannerPager.setOffscreenPageLimit(2);
        binding.bannerPager.setPageMargin(12);
        binding.bannerPager.setAdapter(bannerAdapter);
        binding.bannerPager.setPageTransformer(false, new GalleryTransformer());
        // Autoplay is switched on only for two or more banners, so a single banner stays still.
        if (bannerinfos.size() > 1) {
            binding.bannerPager.setAutoPlaying(true);
        }
        // Starting at size × 1000 lands on banner 0 with room to scroll backward: 3 banners start
        // at item 3000, and 3000 % 3 = 0.
        binding.bannerPager.setCurrentItem(bannerinfos.size() * 1000);
        binding.bannerIndicator.setSize(bannerUrls.size());
        binding.bannerIndicator.setSelectedIndex(0);

        // Removing the previous listener keeps listeners from piling up across rebuilds, each
        // holding an older banner list.
        if (bannerPageListener != null) {
            binding.bannerPager.removeOnPageChangeListener(bannerPageListener);
        }
        bannerPageListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                if (ListUtils.isEmpty(bannerinfos)) {
                    return; // 避免除零
                }
                // Same modulo mapping as the click handler, so the indicator follows the real
                // banner: page 3004 with 3 banners selects dot 1.
                int index = i % bannerinfos.size();
                binding.bannerIndicator.setSelectedIndex(index);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        };
        binding.bannerPager.addOnPageChangeListener(bannerPageListener);
    }

    /**
     * Requests banners through the base class with request type 1110, which onResponse hands to
     * showBanners. Visitors are skipped, and so is any call while the adapter already reports more
     * than one page, so a loaded set is not fetched again on login-refresh events.
     */
    private void fetchBannerInfo() {
        AppLogger.debug("ZLL", "User---------------getBannerInfo");
        boolean isVisitor = SharedPrefsUtil.getBoolean3(ElsaviaTjApplication.getAppContext(), "th_app_visitor", true);
        if (isVisitor) {
            return;
        }
        if (bannerAdapter != null && bannerAdapter.getCount() > 1) {
            return;
        }
        requestWithNetCheck(1110, false, "");
    }

    /**
     * Flips the empty card away and the rights card into view over 300 ms. It returns at once
     * while another flip runs or when hasBothRights is false; the listeners keep the two cards and
     * the two shadow overlays in step with the animated fraction.
     */
    private void playRightsFlipAnimation() {
        if (animating) return;
        if (!hasBothRights) return;

        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 1f);
        valueAnimator.setDuration(300);
        // The old camera distance is read only for the log line below.
        float cameraDistance = binding.rightsEmptyCard.getCameraDistance();
        // Both cards get a camera distance of 5 × screen density, for example 15 at density 3,
        // which sets the perspective of the X-axis rotation.
        binding.rightsEmptyCard.setCameraDistance(ScreenUtils.getDensity() * 5);
        binding.rightsCard.setCameraDistance(ScreenUtils.getDensity() * 5);
        AppLogger.debug("ZLL", "相机位置-------" + cameraDistance + "-------调整位置--------" + ScreenUtils.getDensity() * 5);
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Raising the flag here blocks updateRightsLayout and new flips until end or
                // cancel; the flip starts with the empty card visible and the rights card hidden.
                animating = true;
                binding.rightsEmptyCard.setVisibility(View.VISIBLE);
                binding.rightsCard.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Final state: rights card shown, empty card hidden with its rotation reset to 0;
                // the rights card ends at 360°, which looks the same as 0°. Clearing hasBothRights
                // keeps the store fragment's dismiss listener from replaying the flip.
                binding.rightsEmptyCard.setVisibility(View.GONE);
                binding.rightsCard.setVisibility(View.VISIBLE);
                binding.rightsEmptyCard.setRotationX(0);
                animating = false;
                hasBothRights = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // The flags are cleared first because updateRightsLayout returns while animating
                // is true; after that it can set the final visibility from the entities.
                animating = false;
                hasBothRights = false;
                updateRightsLayout();

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The front turns 0→180° and the back 180→360°, swapping at the midpoint. At
                // fraction 0.75 the front is at 135°, the back at 315°, and the back shadow alpha
                // is 1 − 0.25 × 2 = 0.5; at 0.2 the front shadow alpha is 0.5 − 0.2 = 0.3.
                float fraction = animation.getAnimatedFraction();
                binding.rightsEmptyCard.setRotationX(fraction * 180);
                binding.rightsCard.setRotationX(180 + (fraction * 180));
                if (fraction >= 0.5f) {
                    binding.rightsEmptyCard.setVisibility(View.INVISIBLE);
                    binding.rightsCard.setVisibility(View.VISIBLE);
                    binding.flipShadowFront.setVisibility(View.GONE);
                    binding.flipShadowBack.setVisibility(View.VISIBLE);
                    binding.flipShadowBack.setAlpha(1 - (fraction - 0.5f) * 2);
                }
                if (fraction < 0.5f) {
                    binding.flipShadowFront.setVisibility(View.VISIBLE);
                    binding.flipShadowFront.setAlpha(0.5f - fraction);
                    binding.flipShadowBack.setVisibility(View.GONE);
                }
            }
        });
        AnimatorSet set = new AnimatorSet();
        set.play(valueAnimator);
        set.start();
    }

    /**
     * Loads the care-review status for a logged-in account; logged out, the null path of
     * onCareStatusLoaded runs at once. On error only the item text is reset: careStatus and
     * reviewStatus keep their earlier values and no HearUserEvent is posted.
     */
    private void fetchCareStatus() {
        if (!AccountManager.getInstance().isLogin()) {
            onCareStatusLoaded(null);
            return;
        }

        RetrofitClient.getInstance().create(CareStatusApi.class)
                .getStatus()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<BaseRfVo<CareStatusEntity>>() {
                    @Override
                    public void onNext(BaseRfVo<CareStatusEntity> baseRfVo) {
                        // A response with null data still replaces careStatus with null and shows
                        // the unapplied text.
                        CareStatusEntity entity = baseRfVo.getData();
                        careStatus = entity;
                        onCareStatusLoaded(entity);
                    }

                    @Override
                    public void onError(Throwable e) {
                        binding.itemCareObstacle.setLeftOneText(ResourceUtils.getString(R.string.care_obstacle_unapply));
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                });
    }

    private void onCareStatusLoaded(CareStatusEntity entity) {
        // The setHardHeard flag is cleared first, so only status "2" leaves it true after this
        // call.
        AccountManager.getInstance().setHardHeard(false);
        if (entity != null) {
            String status = entity.getReviewStatus();
            // An empty status keeps the previous reviewStatus and item text. Unlisted values such
            // as "4" update reviewStatus but leave the text as it was, and "5" shows the same text
            // as "0".
            if (!TextUtils.isEmpty(status)) {
                reviewStatus = status;
                if (status.equalsIgnoreCase("0")) {
                    binding.itemCareObstacle.setLeftOneText(ResourceUtils.getString(R.string.care_obstacle_unapply));
                } else if (status.equalsIgnoreCase("1")) {
                    binding.itemCareObstacle.setLeftOneText(ResourceUtils.getString(R.string.user_reviewing));
                } else if (status.equalsIgnoreCase("2")) {
                    binding.itemCareObstacle.setLeftOneText(ResourceUtils.getString(R.string.user_review_approved));
                    AccountManager.getInstance().setHardHeard(true);
                } else if (status.equalsIgnoreCase("3")) {
                    binding.itemCareObstacle.setLeftOneText(ResourceUtils.getString(R.string.user_review_failed_reapply));
                } else if (status.equalsIgnoreCase("5")) {
                    binding.itemCareObstacle.setLeftOneText(ResourceUtils.getString(R.string.care_obstacle_unapply));
                }
            }
        } else {
            binding.itemCareObstacle.setLeftOneText(ResourceUtils.getString(R.string.care_obstacle_unapply));
        }

        // HearUserEvent is posted after every call, including the logged-out and null-entity
        // cases.
        EventBus.getDefault().post(new HearUserEvent());
    }

    /**
     * Shows the share item only to non-visitors and redraws the login layout; for a logged-in
     * account it also loads role labels and may show the acquire tip.
     */
    private void refreshUserState() {
        boolean isVisitor = SharedPrefsUtil.getBoolean3(getActivity(), "th_app_visitor", true);
        binding.itemShareReward.setVisibility(isVisitor ? View.GONE : View.VISIBLE);
        updateLoginViews();

        if (AccountManager.getInstance().isLogin()) {
            loadCurrentUserRole();

            // One-shot tip: the stored flag is cleared right after the dialog is shown, so it
            // appears once until the setting is turned on again.
            boolean showAcquireTip = SettingStore.getInstance().getBoolean("show_acquire_tip", false);
            if (showAcquireTip) {
                acquirePopup = new ConfirmDialog(activityRef, acquirePopupCallback);
                acquirePopup.show(ResourceUtils.getString(R.string.vip_acquire_title), getString(R.string.vip_voice_acquire_msg), ResourceUtils.getString(R.string.btn_next), ResourceUtils.getString(R.string.button_cancel));
                SettingStore.getInstance().setSetting("show_acquire_tip", false);
            }
        }
    }

    /**
     * Removes the push alias, the MD5 of the user id with alias type "xftjapp", then reports
     * logout to the server; both results are only logged.
     */
    private void logoutPushAlias() {
        PushAgent.getInstance(getActivity()).deleteAlias(Md5Utils.md5(AccountManager.getInstance().getmUserid()), "xftjapp", new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean success, String message) {
                AppLogger.debug(logTag, "deleteAlias:" + success + "  message:" + message);
            }
        });

        JSONObject param = new JSONObject();
        try {
            // The request body is the JSON {"status":"logout"}, sent with a UTF-8 JSON media type.
            param.put("status", "logout");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), param.toString());

        RetrofitClient.getInstance().create(UserClientService.class).updateStatus(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // bytes() reads the whole body and closes it; a read failure is only
                            // printed.
                            AppLogger.debug("userClients loginout sucess ", new String(responseBody.bytes()));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                });
    }

    /**
     * Fills the three statistics fields. Visitors and logged-out users get "--"; with no network
     * nothing changes, so the previous values stay.
     */
    private void loadPersonalTransInfo() {
        boolean isVisitor = SharedPrefsUtil.getBoolean3(ElsaviaTjApplication.getAppContext(), "th_app_visitor", true);
        if (isVisitor || !AccountManager.getInstance().isLogin()) {
            resetPersonalInfoText();
            return;
        }
        if (NetworkUtils.isNetworkConnected()) {
            ApiClient.getInstance().getPersonalTransInfo().subscribe(new ResultCallback<PersonalTransInfo>() {
                @Override
                protected void onFailure(String code, String msg) {
                    resetPersonalInfoText();
                }

                @Override
                protected void onSuccess(PersonalTransInfo transInfo) {
                    if (transInfo != null) {
                        // Registration days and the count are shown as plain numbers; only the
                        // total duration goes through formatChineseDuration.
                        binding.tvRegistDays.setText(String.valueOf(transInfo.getRegistDays()));
                        String duration = DateTimeUtils.formatChineseDuration(transInfo.getTotalDuration());
                        binding.tvTotalDuration.setText(duration);
                        binding.tvTotalTimes.setText(String.valueOf(transInfo.getTotalTimes()));
                    } else {
                        resetPersonalInfoText();
                    }
                }
            });
        }
    }

    /**
     * Order: user state and role first, then care status, then statistics; each step sends its own
     * request, so their results arrive independently.
     */
    private void refreshAll() {
        refreshUserState();
        fetchCareStatus();
        loadPersonalTransInfo();
    }

    /**
     * Picks cardType from the saved quotas: the enjoy card only when the record time is -1 and the
     * enjoy time is 0 or more, otherwise the record card. After logout both are -1, which gives
     * recordCard.
     */
    private void openProductList() {
        long recordCardID = QuotaManager.getInstance().getRecordTime(activityRef.get());
        String url = "https://m.voicenote.example/Associator/productList.html?cardType=" + (recordCardID == -1 && QuotaManager.getInstance().getEnjoyTime(activityRef.get()) >= 0 ? "enjoyCard" : "recordCard");
        IDataUtils.reportSimpleEventWithModule(activityRef.get(), "H150008", "H15");
        openStoreWebFragment(url);
    }

    /**
     * Opens the invoice web page with the share flag set, and only while the host activity is
     * alive.
     */
    private void openInvoicePage() {
        if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
            Intent intent = new Intent(ElsaviaTjApplication.getAppContext(), FullScreenWebActivity.class);
            intent.putExtra("weburl", "https://www.voicenote.example/invoice/index.html#/orderList");
            intent.putExtra("title", "发票管理");
            intent.putExtra("content", "");
            intent.putExtra("share", true);
            startActivity(intent);
        }
    }

    /**
     * The xscreen value is half the width from StatusBarUtils; the page is started with request
     * code 9, which onActivityResult does not check.
     */
    private void openEquityPage() {
        String URL = "https://m.voicenote.example/help/equity_show_lybA1.html?xscreen=" + StatusBarUtils.getWidth(getContext()) / 2;
        Intent intent = new Intent(activityRef.get(), FullScreenWebActivity.class);
        intent.putExtra("weburl", URL);
        intent.putExtra("COMEFROM", "userCenter");
        startActivityForResult(intent, 9);
    }

    /**
     * Routes by the cached reviewStatus: "0" and "5" open the application page, "1" and "3" open
     * AuditCenterActivity with care_type 1 or 3, "2" opens the success page, and any other value
     * does nothing. Needs a network connection.
     */
    private void openCareStatusPage() {
        if (!NetworkUtils.isNetworkConnected()) {
            ToastUtils.show(ResourceUtils.getString(R.string.no_network_tip));
            return;
        }
        if (reviewStatus.equalsIgnoreCase("0") || reviewStatus.equalsIgnoreCase("5")) {
            Intent intent = new Intent(activity, CareObstacleWebActivity.class);
            intent.putExtra("care_h5_type", "1");
            startActivity(intent);
        } else if (reviewStatus.equalsIgnoreCase("1")) {
            Intent intent = new Intent(activity, AuditCenterActivity.class);
            intent.putExtra("care_type", 1);
            startActivity(intent);
        } else if (reviewStatus.equalsIgnoreCase("2")) {
            Intent intent = new Intent(activity, AuditSuccessActivity.class);
            startActivity(intent);
        } else if (reviewStatus.equalsIgnoreCase("3")) {
            Intent intent = new Intent(activity, AuditCenterActivity.class);
            intent.putExtra("care_type", 3);
            startActivity(intent);
        }
    }

    private void openPrivilegePage() {
        Intent intent = new Intent(activityRef.get(), FullScreenWebActivity.class);
        intent.putExtra("weburl", "https://m.voicenote.example/Associator/mPrivilege.html?xscreen=35");
        intent.putExtra("COMEFROM", "userCenter");
        startActivityForResult(intent, 8);
    }

    /**
     * Started with request code 20; a result code of 20 from any started activity makes
     * onActivityResult open the card page.
     */
    private void openVipCenter() {
        if (!NetworkUtils.isNetworkConnected()) {
            ToastUtils.show(ResourceUtils.getString(R.string.no_network_tip));
            return;
        }
        // The xscreen value is a quarter of the width from StatusBarUtils.
        String URL = "https://www.voicenote.example//vip_h5/vipcenter.html?xscreen=" + StatusBarUtils.getWidth(getContext()) / 4;
        Intent intentVip = new Intent(activityRef.get(), ZTVipWebActivity.class);
        intentVip.putExtra("weburl", URL);
        intentVip.putExtra("title", "Vip");
        intentVip.putExtra("content", "");
        intentVip.putExtra("share", true);
        startActivityForResult(intentVip, 20);
    }

    /**
     * Passes the banner's URL, title and subtitle to the care-obstacle page, with care_h5_type and
     * web_type both "1".
     */
    private void openWelfarePlan(BannerInfoVo.Bannerinfo bannerinfo) {
        Intent intent = new Intent(activity, CareObstacleWebActivity.class);
        intent.putExtra("care_h5_type", "1");
        intent.putExtra("weburl", bannerinfo.getBannerDetailsUrl());
        intent.putExtra("title", bannerinfo.getBannerTitle());
        intent.putExtra("content", bannerinfo.getSubTitle());
        intent.putExtra("web_type", "1");
        startActivity(intent);
    }

    private void openSettings() {
        Intent intent = new Intent(getActivity(), SettingManagerActivity.class);
        startActivityForResult(intent, 1001);
    }

    /**
     * Reports the share event, then starts the share page with request code 20, the same code the
     * VIP center uses.
     */
    private void openShareReward() {
        IDataUtils.reportSimpleEvent(activityRef.get(), "H080006");
        Intent intent = new Intent(activity, ShareRewordActivity.class);
        startActivityForResult(intent, 20);
    }

    /**
     * Starts the store card activity with request code 3 and a fixed products page; the title
     * comes from the me_privilege string.
     */
    private void openNewStoreCard() {
        Intent intentVip = new Intent(activityRef.get(),
                NewStoreCardActivity.class);
        intentVip.putExtra("intent_type_webview_type",
                "intent_type_webview_c");
        intentVip.putExtra("weburl",
                "https://m.voicenote.example/Associator/products_Android.html");
        intentVip.putExtra("title", ResourceUtils.getString(R.string.me_privilege));
        intentVip.putExtra("content", "");
        intentVip.putExtra("share", true);
        startActivityForResult(intentVip, 3);

    }

    /**
     * Logged out, it runs login and, on success, opens the product list after a one-second delay.
     */
    private void onRightsClick() {
        if (AccountManager.getInstance().isLogin()) {
            openProductList();
        } else {
            new LoginHelper().loginThen(this, () -> refreshProductListDelayed());
        }
    }

    /**
     * Logged in, starts the full-screen page with fullScreenRequestCode; otherwise logs in and
     * then calls this method again, which checks login again before opening.
     */
    private void openUserCenterWeb() {
        IDataUtils.reportSimpleEvent(activityRef.get(), "G010003");
        if (AccountManager.getInstance().isLogin()) {
            Intent intent = new Intent(activityRef.get(), FullScreenWebActivity.class);
            intent.putExtra("COMEFROM", "userCenter");
            startActivityForResult(intent, fullScreenRequestCode);
        } else {
            new LoginHelper().loginThen(this, () -> openUserCenterWebDeferred());
        }
    }

    /**
     * hideShare true leaves the share extra out entirely rather than passing false. After the page
     * starts, its URL and title are reported as event H040001.
     */
    private void openBannerWeb(BannerInfoVo.Bannerinfo bannerinfo, boolean hideShare) {
        Intent intent = new Intent(getActivity(), BannerWebActivity.class);
        intent.putExtra("intent_type_webview_type", "intent_type_webview_c");
        intent.putExtra("weburl", bannerinfo.getBannerDetailsUrl());
        intent.putExtra("title", bannerinfo.getBannerTitle());
        intent.putExtra("content", bannerinfo.getSubTitle());
        if (!hideShare) {
            intent.putExtra("share", true);
        }
        startActivity(intent);

        HashMap<String, String> dataMap = new HashMap<>();
        dataMap.put("url", bannerinfo.getBannerDetailsUrl());
        dataMap.put("title", bannerinfo.getBannerTitle());
        IDataUtils.reportEvent(activityRef.get(), "H040001", dataMap);
    }

    private void openHelpCenter(String type) {
        Intent intent = new Intent(getActivity(), HelpCenterWebActivity.class);
        intent.putExtra("intent_type_webview_type", type);
        startActivity(intent);
    }

    /**
     * Each loop keeps the first non-expired entry of its type and stops, so later duplicates are
     * ignored and entries of other types are skipped. Example: [expired recordCard, active
     * recordCard, active enjoy card] gives the second record card and the enjoy card.
     */
    private void updateRightsFromList(List<TranscriptRightsEntity.UserTranscriptRightsEntity> list) {
        for (TranscriptRightsEntity.UserTranscriptRightsEntity entity : list) {
            if (!entity.getStatus().equals("expired")
                    && entity.getType().equals("recordCard")) {
                recordCardEntity = entity;
                break;
            }
        }

        for (TranscriptRightsEntity.UserTranscriptRightsEntity entity : list) {
            if (!entity.getStatus().equals("expired")
                    && entity.getType().equals("enjoyCard20230630")) {
                enjoyCardEntity = entity;
                break;
            }
        }

        // Once the flip has played, new rights data is only laid out and never animated again
        // until rightsAnimated is reset.
        if (rightsAnimated) {
            updateRightsLayout();
            return;
        }

        // Both expressions test the same conditions as the loops, so hasBothRights is true only
        // when exactly one card is active: record only gives true, both gives false
        // (shouldLoadList false), neither gives false (hasAvailableEntity false).
        boolean shouldLoadList = !((recordCardEntity != null
                && !recordCardEntity.getStatus().equals("expired")
                && recordCardEntity.getType().equals("recordCard"))
                && (enjoyCardEntity != null
                && !enjoyCardEntity.getStatus().equals("expired")
                && enjoyCardEntity.getType().equals("enjoyCard20230630")));

        boolean hasAvailableEntity =
                ((recordCardEntity != null
                        && !recordCardEntity.getStatus().equals("expired")
                        && recordCardEntity.getType().equals("recordCard"))
                        || (enjoyCardEntity != null
                        && !enjoyCardEntity.getStatus().equals("expired")
                        && enjoyCardEntity.getType().equals("enjoyCard20230630")));

        hasBothRights = shouldLoadList && hasAvailableEntity;

        // While a store fragment exists the flip is not started here; its dismiss listener starts
        // it 200 ms after closing if hasBothRights is still true.
        if (hasBothRights) {
            if (storeFragment != null) {
                storeFragment.isShowing();
            } else {
                showRightsWithAnim();
            }
        } else {
            updateRightsLayout();
        }
    }


    /**
     * Offline, it returns before clearing the cards, so the last shown rights stay. Otherwise both
     * cards are cleared first, so a failure, an error or an empty list lays out the empty rights
     * card.
     */
    @SuppressLint("CheckResult")
    private void fetchRights() {
        if (!NetworkUtils.isNetworkConnected()) {
            return;
        }
        recordCardEntity = null;
        enjoyCardEntity = null;
        ApiClient.getInstance().getTranscriptRights().subscribe(new ResultCallback<TranscriptRightsEntity>() {
            @Override
            protected void onFailure(String code, String msg) {
                updateRightsLayout();
            }

            @Override
            protected void onSuccess(TranscriptRightsEntity transcriptRightsEntity) {
                if (transcriptRightsEntity == null || ListUtils.isEmpty(transcriptRightsEntity.getRequestLordCardInfoDTOList())) {
                    updateRightsLayout();
                    return;
                }
                updateRightsFromList(transcriptRightsEntity.getRequestLordCardInfoDTOList());
            }
        }, new ErrorConsumer() {
            @Override
            public void onError() {
                updateRightsLayout();
            }
        });
    }

    private void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    /**
     * Masks digit strings only. 11 characters keep 3, star 4 and keep 4: "12345678901" →
     * "123****8901". Other lengths from 8 to 16 use start = (length − 4) / 2 and end = length −
     * start − 4; length 10 gives 3 and 3, so "0123456789" → "012****789". A non-digit makes the
     * pattern miss and the input comes back unchanged, as it does for every other length.
     */
    private String maskPhoneNumber(String phoneNumber) {
        // 检查输入是否有效
        if (TextUtils.isEmpty(phoneNumber)) {
            return phoneNumber;
        }

        try {
            int length = phoneNumber.length();

            // 处理不同长度的电话号码
            if (length == 11) {
                // 标准手机号码：XXX****XXXX
                return phoneNumber.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
            } else if (length >= 8 && length <= 16) {
                // 长度在8-16之间的号码，隐藏中间4位
                int start = (length - 4) / 2;
                int end = length - start - 4;
                return phoneNumber.replaceAll(String.format("(\\d{%d})\\d{4}(\\d{%d})", start, end), "$1****$2");
            }
        } catch (Exception e) {
            // 垃圾号码防御：如果出现异常，返回原始号码
            return phoneNumber;
        }

        // 处理其他情况：保持原样
        return phoneNumber;
    }

    /**
     * Puts "--" in all three statistics fields; used for visitors, logged-out users and failed
     * requests.
     */
    private void resetPersonalInfoText() {
        binding.tvRegistDays.setText("--");
        binding.tvTotalDuration.setText("--");
        binding.tvTotalTimes.setText("--");
    }

    /**
     * Logged out, login is followed by LoginRedirect, which opens the same URL 200 ms after
     * success.
     */
    private void openWebOrLogin(String url) {
        if (AccountManager.getInstance().isLogin()) {
            openStoreWebFragment(url);
        } else {
            new LoginHelper().loginThen(this, new LoginRedirect(this, url));
        }
    }

    /**
     * Adds a WebFragment for url into fl_webview. It is added hidden and shown in the same
     * transaction, so it ends up visible; commitAllowingStateLoss lets the commit run after the
     * state is saved, and such a commit can be lost when the state is restored.
     */
    private void openBannerWebFragment(String url) {
        AppLogger.debug(logTag, "开始initFragment");
        if (!isAdded()) {
            AppLogger.debug(logTag, "Fragment not attached");
            return;
        }
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        bannerWebFragment = WebFragment.newInstance(url);
        transaction.add(R.id.fl_webview, bannerWebFragment).hide(bannerWebFragment);
        transaction.show(bannerWebFragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Fills the card rows from the two entities without touching the visibility of rightsCard or
     * rightsEmptyCard. The divider shows only when the enjoy row appears below a visible record
     * row.
     */
    private void bindRightsViews() {
        if (recordCardEntity != null && !recordCardEntity.getStatus().equals("expired") && recordCardEntity.getType().equals("recordCard")) {
            binding.recordCardLayout.setVisibility(View.VISIBLE);
            binding.tvRecordCardName.setText(recordCardEntity.getName());
            String statusStr = "已开通 · 有效期至 " + DateTimeUtils.formatDotDate(recordCardEntity.getEndTime());
            if (recordCardEntity.isSubscribe()) {
                statusStr = "已开通 · 连续包月 · 有效期至 " + DateTimeUtils.formatDotDate(recordCardEntity.getEndTime());
            }
            binding.tvRecordCardStatus.setText(statusStr);
            String remainStr = DateTimeUtils.formatChineseDuration(recordCardEntity.getRemainFastTime());
            String totalStr = DateTimeUtils.formatChineseDuration(recordCardEntity.getFastTime());
            long usedTime = recordCardEntity.getUsedTime();
            binding.tvRecordCardRemain.setText("当月剩余 " + remainStr + " / " + totalStr);
            // Progress is the used share in parts per ten thousand: 1 800 used of 3 600 gives 5
            // 000. A total of zero or less is sent to 0, so no division by zero happens.
            if (usedTime <= 0 || recordCardEntity.getFastTime() <= 0) {
                binding.recordCardProgress.setProgress(0);
            } else {
                binding.recordCardProgress.setProgress((int) (usedTime * 10000 / recordCardEntity.getFastTime()));
            }
        } else {
            binding.recordCardLayout.setVisibility(View.GONE);
        }

        if (enjoyCardEntity != null && !enjoyCardEntity.getStatus().equals("expired") && enjoyCardEntity.getType().equals("enjoyCard20230630")) {
            if (binding.recordCardLayout.getVisibility() == View.VISIBLE) {
                binding.rightsDivider.setVisibility(View.VISIBLE);
            } else {
                binding.rightsDivider.setVisibility(View.GONE);
            }
            binding.enjoyCardLayout.setVisibility(View.VISIBLE);
            binding.tvEnjoyCardName.setText(enjoyCardEntity.getName());
            String statusStr = "已开通 · 有效期至 " + DateTimeUtils.formatDotDate(enjoyCardEntity.getEndTime());
            if (enjoyCardEntity.isSubscribe()) {
                statusStr = "已开通 · 连续包月 · 有效期至 " + DateTimeUtils.formatDotDate(enjoyCardEntity.getEndTime());
            }
            binding.tvEnjoyCardStatus.setText(statusStr);
            String remainStr = DateTimeUtils.formatChineseDuration(enjoyCardEntity.getRemainFastTime());
            String totalStr = DateTimeUtils.formatChineseDuration(enjoyCardEntity.getFastTime());
            long usedTime = enjoyCardEntity.getUsedTime();
            binding.tvEnjoyCardRemain.setText("当月剩余 " + remainStr + " / " + totalStr);
            if (usedTime <= 0 || enjoyCardEntity.getFastTime() <= 0) {
                binding.enjoyCardProgress.setProgress(0);
            } else {
                binding.enjoyCardProgress.setProgress((int) (usedTime * 10000 / enjoyCardEntity.getFastTime()));
            }
        } else {
            binding.enjoyCardLayout.setVisibility(View.GONE);
            binding.rightsDivider.setVisibility(View.GONE);
        }
    }

    /**
     * Rebinds the rows and picks the visible card: the empty card when both entities are null,
     * otherwise the rights card, with the highlighted arrow only when both exist. Does nothing
     * while a flip runs.
     */
    private void updateRightsLayout() {
        if (animating) return;
        bindRightsViews();
        if (recordCardEntity == null && enjoyCardEntity == null) {
            binding.rightsCard.setVisibility(View.GONE);
            binding.rightsEmptyCard.setVisibility(View.VISIBLE);
        } else {
            binding.rightsCard.setVisibility(View.VISIBLE);
            binding.rightsEmptyCard.setVisibility(View.GONE);
            if (recordCardEntity != null && enjoyCardEntity != null) {
                binding.ivRightsGoto.setImageResource(R.drawable.private_icon_goto_h);
            } else {
                binding.ivRightsGoto.setImageResource(R.drawable.private_icon_goto);
            }
        }
    }

    /**
     * Sets rightsAnimated before the flip so later data skips animation, binds the rows, then lets
     * playRightsFlipAnimation swap the cards; if that call returns early, card visibility stays as
     * it was.
     */
    private void showRightsWithAnim() {
        AppLogger.debug("ZLL", "-------------handleRightsUiWithAnim----------------");
        rightsAnimated = true;
        bindRightsViews();
        if (recordCardEntity != null && enjoyCardEntity != null) {
            binding.ivRightsGoto.setImageResource(R.drawable.private_icon_goto_h);
        } else {
            binding.ivRightsGoto.setImageResource(R.drawable.private_icon_goto);
        }
        playRightsFlipAnimation();
    }

    /**
     * Reports event H210001 in module H21 with source "05"; every rights entry point calls this
     * before onRightsClick.
     */
    private void reportBannerClick() {
        HashMap<String, String> data = new HashMap<>();
        data.put("source", "05");
        IDataUtils.reportEventInModule("H21", "H210001", data);
    }

    /**
     * Builds the starting pager before any banner data arrives: one blank page and no click
     * handling. The pager is also handed to NewMainActivity when that is the host.
     */
    private void setupBannerView() {
        binding.bannerPager.setVisibility(View.VISIBLE);
        binding.bannerIndicator.setVisibility(View.VISIBLE);
        if (bannerUrls.size() == 0) {
            bannerUrls.add("");
        }
        bannerAdapter = new BannerPageAdapter(getContext(), bannerUrls);
        binding.bannerPager.setOffscreenPageLimit(2);
        binding.bannerPager.setPageMargin(12);
        binding.bannerPager.setAdapter(bannerAdapter);
        binding.bannerPager.setPageTransformer(false, new GalleryTransformer());
        binding.bannerIndicator.setSize(bannerUrls.size());
        binding.bannerIndicator.setSelectedIndex(0);
        if (activityRef.get() != null && activityRef.get() instanceof NewMainActivity) {
            ((NewMainActivity) activityRef.get()).setViewPager(binding.bannerPager);
        }
    }

    /**
     * Non-visitors get the header image from AppConfig when a URL is set, with the profile
     * drawable as placeholder, fallback and error image; everyone else gets the profile drawable
     * directly. The four rights views below share one action.
     */
    private void setupHeaderViews() {
        boolean isVisitor = SharedPrefsUtil.getBoolean3(activityRef.get(), "th_app_visitor", true);
        ConfigureImages configureImages = AppConfig.configureImages;
        if (configureImages != null && configureImages.getRecord() != null && !TextUtils.isEmpty(AppConfig.configureImages.getRecord().getImageUrl()) && !isVisitor) {
            RequestOptions options = new RequestOptions().placeholder(R.drawable.profile).fallback(R.drawable.profile).error(R.drawable.profile);
            Glide.with(getContext()).load(AppConfig.configureImages.getRecord().getImageUrl()).apply(options).into(binding.ivRecordImage);
        } else {
            binding.ivRecordImage.setImageResource(R.drawable.profile);
        }

        binding.layoutRightsEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportBannerClick();
                onRightsClick();
            }
        });
        binding.tvRightsAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportBannerClick();
                onRightsClick();
            }
        });
        binding.rightsEmptyCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportBannerClick();
                onRightsClick();
            }
        });
        binding.ivRightsMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportBannerClick();
                onRightsClick();
            }
        });
        // Lays out the rights area from the entities held now, which before any rights load means
        // the empty card.
        updateRightsLayout();
    }

    /**
     * Dismissal allows state loss, so it can run even after the host has saved its state.
     */
    public void dismissStoreFragment() {
        if (storeFragment != null && storeFragment.isShowing()) {
            storeFragment.dismissAllowingStateLoss();
        }
    }

    public boolean isStoreFragmentShowing() {
        return storeFragment != null && storeFragment.isShowing();
    }

    /**
     * Any exception is logged and swallowed, and a throw in an earlier step skips the later ones.
     */
    public void initOnShow() {
        try {
            setupHeaderViews();
            refreshAll();
            fetchBannerInfo();
        } catch (Exception e) {
            AppLogger.debug(logTag, "initOnShow error: " + e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void onPreInit() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_center_logined_new;
    }

    /**
     * Resets rightsAnimated so the flip can play again, refreshes for non-visitors, registers for
     * EventBus events and requests banners.
     */
    @Override
    public void initData() {
        rightsAnimated = false;
        refreshIfNotVisitor();
        registerEventBus();
        fetchBannerInfo();
    }

    /**
     * Every listed item routes through onClick(View); layoutNotLogin gets its listener in
     * setupHeaderHeight. The header height is set before the banner and header content.
     */
    @Override
    public void initView() {
        OverScrollDecoratorHelper.setUpOverScroll(binding.scrollView);
        binding.itemInvoice.setOnClickListener(this);
        binding.tvUserName.setOnClickListener(this);
        binding.itemHear.setOnClickListener(this);
        binding.itemHelp.setOnClickListener(this);
        binding.itemShareReward.setOnClickListener(this);
        binding.itemCareObstacle.setOnClickListener(this);
        binding.itemSettings.setOnClickListener(this);
        binding.itemNewVipCard.setOnClickListener(this);
        binding.itemPrivilege.setOnClickListener(this);
        binding.itemEquity.setOnClickListener(this);
        binding.itemVipCenter.setOnClickListener(this);
        binding.btnLogout.setOnClickListener(this);
        binding.itemMore.setOnClickListener(this);

        setupHeaderHeight();
        setupBannerView();
        setupHeaderViews();
    }

    /**
     * Posts the smooth scroll to the view's message queue instead of scrolling at once.
     */
    public void scrollToTop() {
        binding.scrollView.post(new Runnable() {
            @Override
            public void run() {
                binding.scrollView.smoothScrollTo(0, 0);
            }
        });
    }

    /**
     * Sizes the status bar spacer to the system status bar height; the cast requires the spacer's
     * parent to be a RelativeLayout.
     */
    private void setupHeaderHeight() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.statusBarView.getLayoutParams();
        layoutParams.height = ScreenUtils.getStatusBarHeight(activityRef.get());
        binding.statusBarView.setLayoutParams(layoutParams);
        binding.layoutNotLogin.setOnClickListener(this);
    }

    /**
     * Waits one second after login before opening the product list; any exception from
     * openProductList is printed and dropped.
     */
    private void refreshProductListDelayed() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    openProductList();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 1000);
    }

    private void openUserCenterWebDeferred() {
        openUserCenterWeb();
    }

    /**
     * Clears the session, posts LoginSucessEvent(false), drops the push alias and saves -1 for all
     * four quotas, which openProductList reads as no record card. Local rights and statistics are
     * then reset, the drawer closes, and the loading view shown by the logout tap is hidden.
     */
    private void logout() {
        AccountManager.getInstance().logout();
        EventBus.getDefault().post(new LoginSucessEvent(false));
        logoutPushAlias();
        QuotaManager.getInstance().saveRecordTime(getActivity(), -1L);
        QuotaManager.getInstance().saveEnjoyTime(getActivity(), -1L);
        QuotaManager.getInstance().saveMachineRights(getActivity(), -1L);
        QuotaManager.getInstance().saveEnjoyRights(getActivity(), -1L);
        LoginHelper.saveLoginInfo(getActivity(), null);
        recordCardEntity = null;
        enjoyCardEntity = null;
        rightsAnimated = false;
        updateRightsLayout();
        resetPersonalInfoText();
        if (activityRef.get() != null && activityRef.get() instanceof NewMainActivity) {
            ((NewMainActivity) activityRef.get()).closeDrawer();
        }
        loadingView.hide();
    }

    /**
     * Runs after the visitor check: logged in, it opens the status page only once careStatus has
     * loaded; logged out, it opens the application page directly.
     */
    private void openCareStatusOrLogin() {
        if (AccountManager.getInstance().isLogin()) {
            if (careStatus != null) {
                openCareStatusPage();
            }
        } else {
            Intent intent = new Intent(activity, CareObstacleWebActivity.class);
            intent.putExtra("care_h5_type", "1");
            startActivity(intent);
        }
    }

    private void openCardPageDeferred() {
        openCardPage();
    }

    /**
     * Ignores rapid repeat taps, then dispatches by view id; the visitor flag is read once, for
     * the status_tv branch.
     */
    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View view) {
        if (isDoubleClick()) {
            return;
        }
        boolean isVisitor = SharedPrefsUtil.getBoolean3(ElsaviaTjApplication.getAppContext(), "th_app_visitor", true);

        switch (view.getId()) {
            // Adds the user id to the report only when logged in, then opens the equity page.
            case R.id.me_card_punch: {
                HashMap<String, String> map = new HashMap<>();
                if (AccountManager.getInstance().isLogin()) {
                    map.put("userId", AccountManager.getInstance().getmUserid());
                }
                IDataUtils.reportEventInModule("AH4", "AH40004", map);
                openEquityPage();
                break;
            }
            case R.id.help:
                IDataUtils.reportEventInModule("H15", "H150004", new HashMap<>());
                openHelpCenter("intent_type_webview_help");
                break;
            case R.id.tv_me_privilege:
                openPrivilegePage();
                break;
            case R.id.settings:
                openSettings();
                break;
            // Visitors pass through checkVisitorThen first; the other branches repeat
            // openCareStatusOrLogin.
            case R.id.status_tv:
                if (isVisitor) {
                    new LoginHelper().checkVisitorThen(activityRef.get(), () -> openCareStatusOrLogin());
                } else if (AccountManager.getInstance().isLogin()) {
                    if (careStatus != null) {
                        openCareStatusPage();
                    }
                } else {
                    Intent intent = new Intent(activity, CareObstacleWebActivity.class);
                    intent.putExtra("care_h5_type", "1");
                    startActivity(intent);
                }
                break;
            // Shows loading, reports logout, and runs logout() on the UI thread whether the report
            // succeeds or fails; logout() hides the loading view again.
            case R.id.login_out:
                loadingView.show();
                LogoutReporter.getInstance().report(AccountManager.getInstance().getmUserid(), AccountManager.getInstance().getmSid());
                LogoutReporter.getInstance().setCallback(new LogoutReporter.Callback() {
                    @Override
                    public void onSuccess() {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                logout();
                            }
                        });
                    }

                    @Override
                    public void onFailure() {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                logout();
                            }
                        });
                    }
                });
                break;
            case R.id.btn_more:
                startActivity(new Intent(activityRef.get(), MoreActivity.class));
                break;
            case R.id.ll_unlogin:
                // Starts login with nothing to run afterward.
                new LoginHelper().loginThen(this, () -> {
                });
                break;
            case R.id.invoice:
                IDataUtils.reportEventInModule("H15", "H150001", new HashMap<>());
                // When logged out and AppGlobals.showPermissionTip is set, a dialog pointing to
                // the system settings replaces the login flow and the tap ends here.
                if (!AccountManager.getInstance().isLogin() && AppGlobals.showPermissionTip) {
                    loginPopup = new ConfirmDialog(activityRef, loginPopupCallback);
                    loginPopup.show(ResourceUtils.getString(R.string.tip), ResourceUtils.getString(R.string.invoice_alblum_settings), ResourceUtils.getString(R.string.confirm), ResourceUtils.getString(R.string.cancel));
                    currentPopup = loginPopup;
                    return;
                }
                if (AccountManager.getInstance().isLogin()) {
                    openInvoicePage();
                } else {
                    new LoginHelper().loginThen(this, new LoginCallback() {
                        @Override
                        public void onLoginSuccess() {
                            openInvoicePage();
                        }
                    });
                }
                break;
            case R.id.tv_me_hear:
                IDataUtils.reportEventInModule("H15", "H150007", new HashMap<>());
                if (!AccountManager.getInstance().isLogin() && AppGlobals.showPermissionTip) {
                    loginPopup = new ConfirmDialog(activityRef, loginPopupCallback);
                    loginPopup.show(ResourceUtils.getString(R.string.tip), ResourceUtils.getString(R.string.invoice_alblum_settings), ResourceUtils.getString(R.string.confirm), ResourceUtils.getString(R.string.cancel));
                    currentPopup = loginPopup;
                    return;
                }
                // Logged in, this item only reports H150007; logged out, it also starts login and
                // reports H080007.
                if (!AccountManager.getInstance().isLogin()) {
                    new LoginHelper().loginThen(this, () -> {
                    });
                    IDataUtils.reportEventInModule("H08", "H080007", new HashMap<>());
                }
                break;
            case R.id.me_vip_iv:
                if (AccountManager.getInstance().isLogin()) {
                    openVipCenter();
                } else {
                    new LoginHelper().loginThen(this, new LoginCallback() {
                        @Override
                        public void onLoginSuccess() {
                            openVipCenter();
                        }
                    });
                }
                break;
            case R.id.share_reward:
                IDataUtils.reportEventInModule("H15", "H150005", new HashMap<>());
                openShareReward();
                break;
            case R.id.tv_me_new_vip_card:
                IDataUtils.reportSimpleEvent(activity, "H080001");
                if (!AccountManager.getInstance().isLogin() && AppGlobals.showPermissionTip) {
                    loginPopup = new ConfirmDialog(activityRef, loginPopupCallback);
                    loginPopup.show(ResourceUtils.getString(R.string.tip), ResourceUtils.getString(R.string.invoice_alblum_settings), ResourceUtils.getString(R.string.confirm), ResourceUtils.getString(R.string.cancel));
                    currentPopup = loginPopup;
                    return;
                }
                if (AccountManager.getInstance().isLogin()) {
                    openCardPage();
                } else {
                    new LoginHelper().loginThen(this, () -> openCardPageDeferred());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onComplete(Object o) {

    }

    @Override
    public void onError(UiError uiError) {
        AppLogger.info("onError", "---");
    }

    @Override
    public void onCancel() {
        AppLogger.info("onCancel", "---");
    }

    /**
     * Unregisters only when registered, matching the registration made in initData.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Login success rebuilds the user state; logout redraws the logged-out layout, clears the
     * stored user flag and state, and hides the VIP item. Care status reloads in both cases.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginSucessEvent event) {
        if (event.isSucess()) {
            refreshUserState();
        } else {
            updateLoginViews();
            SharedPrefsUtil.putBoolean(getActivity(), ConfigKeys.KEY_USER_FLAG, false);
            SharedPrefsUtil.putInt(getActivity(), ConfigKeys.KEY_USER_STATE, 0);
            binding.itemVipCenter.setVisibility(View.GONE);
        }
        fetchCareStatus();
    }

    /**
     * Here and for StoreCloseEvent, closing and forgetting the store fragment lets the next open
     * create a fresh instance.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginOutEvent event) {
        if (storeFragment != null) {
            storeFragment.dismissAllowingStateLoss();
            storeFragment = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(StoreCloseEvent event) {
        if (storeFragment != null) {
            storeFragment.dismissAllowingStateLoss();
            storeFragment = null;
        }
    }

    /**
     * Requests banners again; fetchBannerInfo itself skips visitors and sets that are already
     * loaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginRefreshEvent event) {
        fetchBannerInfo();
    }

    @Override
    public void onBinaryResponse(int code, byte[] result, int requestType) {
    }

    /**
     * Only request type 1110 is handled: the result is treated as BannerInfoVo and shown when its
     * retCode equals "000000".
     */
    @Override
    public void onResponse(int code, OperationResult result, int requestType) {
        BaseEntity entity = (BaseEntity) result;
        switch (requestType) {
            case 1110:
                if (result != null && "000000".equals(((BaseEntity) result).getRetCode())) {
                    final List<BannerInfoVo.Bannerinfo> list = ((BannerInfoVo) result).getBanners();
                    showBanners(list);
                }
                break;
        }
    }

    public void onWarning(int i) {
    }

    /**
     * A result code of 20 opens the card page whatever the request code; fullScreenRequestCode
     * reopens the user-center page only when it is both the request and the result code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 20) {
            openCardPage();
        } else if (requestCode == fullScreenRequestCode && resultCode == fullScreenRequestCode) {
            openUserCenterWeb();
        }
    }

    /**
     * Stops banner paging while paused; onResume restarts it when an adapter is set.
     */
    @Override
    public void onPause() {
        super.onPause();
        AppLogger.debug("ZLL", "User---------------onPause");
        if (binding.bannerPager.getVisibility() == View.VISIBLE) {
            binding.bannerPager.setPlaying(false);
        }
    }

    /**
     * Calls cancelSubscribe on an existing store fragment, refreshes all user data only when this
     * fragment is not hidden, and resumes banner paging.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (storeFragment != null) {
            storeFragment.cancelSubscribe();
        }
        AppLogger.debug("ZLL", "User---------------onResume");
        resumed = false;
        if (!isHidden()) {
            refreshAll();
        }
        if (binding.bannerPager.getAdapter() != null && binding.bannerPager.getVisibility() == View.VISIBLE) {
            binding.bannerPager.setPlaying(true);
        }
    }

    /**
     * Appends xscreen with "&" or "?" depending on whether url already has a query; the value is
     * width / 1.5 as a double, so width 1080 gives "?xscreen=720.0". The share extra is passed as
     * false.
     */
    public void openFullScreenUrl(String url) {
        String urlSuffix = "";
        if (url.contains("?")) {
            urlSuffix = url
                    + "&xscreen="
                    + (StatusBarUtils.getWidth(getContext()) / 1.5);
        } else {
            urlSuffix = url + "?xscreen="
                    + (StatusBarUtils.getWidth(getContext()) / 1.5);
        }
        final Intent intentDescription = new Intent(
                ElsaviaTjApplication.getAppContext(),
                FullScreenWebActivity.class);
        intentDescription
                .putExtra("weburl", urlSuffix);
        intentDescription.putExtra("title", "");
        intentDescription.putExtra("content", "");
        intentDescription.putExtra("share", false);
        startActivity(intentDescription);
    }
}
