/*
 * Hosts the main screen: a pager of three fragments with a matching tab bar, and header buttons
 * that open import, recording, the waiting-audio list, and the user center or login. onCreate lays
 * the window out under the system bars, builds the tabs, resets two list settings, sets up the
 * version-update manager, asks for any still-denied permissions and sends request 9003. Network
 * replies come back through onOperationResult, which sends version data to the manager and the
 * 9003 reply to saveShareSettings. Granted permission results under the fragments' codes are
 * forwarded to them, and a storage denial from the start-up request closes the activity.
 */
package com.elsavia.tjapp.bl.main.view;

import app.callback3.OperationResult;
import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import androidx.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.file.view.ImportFileActivity;
import com.elsavia.tjapp.bl.login.view.LoginActivity;
import com.elsavia.tjapp.bl.main.view.audio.MyAudioFragment;
import com.elsavia.tjapp.bl.main.view.audio.WaiteTransAudioFragment;
import com.elsavia.tjapp.bl.main.view.fragment.MyFragmentPagerAdapter;
import com.elsavia.tjapp.bl.record.view.RecordActivity;
import com.elsavia.tjapp.bl.usercenter.UserCenterLoginedActivity;
import com.elsavia.tjapp.bl.waitaudio.view.WaitAudioActivity;
import com.elsavia.tjapp.customui.CustomHomeLinear;
import com.elsavia.tjapp.customui.header.viewmodel.HeaderViewModel;
import com.elsavia.tjapp.databinding.ActivityMainV2Binding;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.response.GetCaptchaThresholdResponseEntity;
import com.elsavia.tjapp.utils.ListUtils;
import com.elsavia.tjapp.utils.PermissionUtils;
import com.elsavia.tjapp.utils.log.AppLogger;
import com.elsavia.tjapp.utils.setting.SettingManager;
import com.elsavia.tjapp.utils.ui.ScreenUtils;
import com.elsavia.tjapp.utils.ui.ToastUtils;

import java.util.ArrayList;

import app.parse.VersionUpdateManager;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Kept parallel by index with titleResIds and the tab id array in initTabs, so position i is
     * both tab view i and pager page i.
     */
    private ArrayList<CustomHomeLinear> tabViews = new ArrayList<CustomHomeLinear>();
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

    private int[] titleResIds = new int[]{R.string.all, R.string.app_name, R.string.user_center};

    private final String tag = "MainActivity";
    /**
     * -1 stands for no tab selected yet, so the first selectTab call in initTabs is not skipped.
     */
    private int currentIndex = -1;
    /**
     * Code for the start-up permission request; a storage denial under this code finishes the
     * activity.
     */
    private final int permissionRequestCode = 1000;

    private VersionUpdateManager presenter;
    private final int mainRequestCode = 1000;
    private final int toRequestPermissionCode = 208;
    /**
     * All of these are asked for together at start-up, but only those PermissionUtils reports as
     * denied go into the request.
     */
    private String[] permissions = new String[]{
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CALL_PHONE, Manifest.permission.READ_CONTACTS
            , Manifest.permission.RECORD_AUDIO
    };
    private ActivityMainV2Binding binding;
    /**
     * Held so that granted results for code 1005 can be forwarded to this fragment.
     */
    private MyAudioFragment myAudioFragment = null;
    private WaiteTransAudioFragment waitTransFragment = null;
    /**
     * Held so that granted results for code 1006 can be forwarded to this fragment.
     */
    private RecordFragment recordFragment = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 21) {
            // transparent status and navigation bars with dark status bar icons
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        }
        initBinding();
        initViewModel();
        initListeners();
        initTabs();
        // Reset each time this activity is created: the first item goes to -1 and the list limit
        // to 0.
        SettingManager.getInstance().setSetting("my_audio_first_item", -1);
        SettingManager.getInstance().setSetting("my_audio_list_limt", 0);
        initPresenter();
        String[] requestedPermissions = PermissionUtils.getDeniedPermissions(permissions);
        // When every permission is already granted the list is empty and no dialog appears.
        if (!ListUtils.isEmpty(requestedPermissions)) {
            ActivityCompat.requestPermissions(this, requestedPermissions, permissionRequestCode);
        }
        // Flag 9003 matches the case in onOperationResult that stores the order settings.
        requestNet(9003, false, null);
    }

    private void initBinding() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main_v2);
    }

    private void initViewModel() {
        binding.setViewModel(new HeaderViewModel());
    }

    private void initListeners() {
        binding.leftButton.setOnClickListener(this);
        binding.rightButton.setOnClickListener(this);
        binding.buttonOne.setOnClickListener(this);
        binding.buttonOne.setAlpha(0.96f);
        binding.buttonTwo.setOnClickListener(this);
        binding.buttonTwo.setAlpha(0.96f);

        if (Build.VERSION.SDK_INT >= 21) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) binding.layoutFive.getLayoutParams();
            // The window is laid out under the status bar, so this top margin moves the header
            // down by exactly the bar height.
            params.topMargin = ScreenUtils.getStatusBarHeight(weakReference.get());
            binding.layoutFive.setLayoutParams(params);
        }
    }

    /**
     * The tabs under the header: all recordings, record/import and my audio orders; the home tab
     * shows first. Each tab's fragment sits in the pager.
     */
    private void initTabs() {
        waitTransFragment = new WaiteTransAudioFragment();
        recordFragment = new RecordFragment();
        myAudioFragment = new MyAudioFragment();
        fragments.add(waitTransFragment);
        fragments.add(recordFragment);
        fragments.add(myAudioFragment);
        int[] tabIds = new int[]{R.id.main_tab_all, R.id.main_tab_home, R.id.main_tab_my};
        findViewById(R.id.main_tab_bar).setVisibility(View.VISIBLE);
        for (int i = 0; i < tabIds.length; i++) {
            // Copied into a final local so that each click lambda keeps its own index.
            final int index = i;
            CustomHomeLinear tab = findViewById(tabIds[i]);
            tab.setTextContent(titleResIds[i]);
            tab.setOnClickListener(v -> selectTab(index));
            tabViews.add(tab);
        }
        // All tabs stay in the pager: the lists reload when shown again, not when re-created.
        binding.viewPager.setOffscreenPageLimit(fragments.size() - 1);
        binding.viewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments));
        binding.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // Opens on the middle tab. currentIndex is still -1 here, so this call goes through.
        selectTab(1);
    }

    private void selectTab(int index) {
        if (currentIndex == index) {
            return;
        }
        // currentIndex is set before setCurrentItem because the pager then fires onPageSelected,
        // which calls back here and stops at the guard instead of looping. For example, tapping
        // tab 0 while on tab 1 sets currentIndex to 0 and moves the pager, and the callback's
        // selectTab(0) returns at once.
        currentIndex = index;
        binding.viewPager.setCurrentItem(index);
        for (int i = 0; i < tabViews.size(); i++) {
            tabViews.get(i).setSelect(i == index);
        }
    }

    private boolean isLoggedIn(){
        return AccountManager.getInstance().isLogin();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_import_transfer :
                startActivity(newIntent(ImportFileActivity.class));
                break;
            case R.id.main_start_record :
                startActivity(newIntent(RecordActivity.class));
                break;
            case R.id.title_list :
                startActivity(newIntent(WaitAudioActivity.class));
                break;
            case R.id.title_my :
                // Logged-in users go to the user center; others go to login with an extra that
                // marks the main screen as the origin.
                if(isLoggedIn()){
                    startActivity(newIntent(UserCenterLoginedActivity.class));
                }else{
                    Intent intent = newIntent(LoginActivity.class);
                    intent.putExtra("intent_type_to_login", "intent_type_from_main");
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks this screen as page 1 in the app-wide current-page value; SearchActivity sets 3.
        ElsaviaTjApplication.currentPage = 1;
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * Results of requests made through this activity land here, including those fragments start
     * with ActivityCompat on their activity. Granted results are forwarded by code: 1005 to the
     * audio fragment, 1006 to the record fragment.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (!ListUtils.isEmpty(permissions)) {
            // Each entry is checked on its own, so a forward happens once per granted entry; for a
            // one-permission request that is exactly once.
            for (int i = 0, size = permissions.length; i < size; i++) {
                String permission = ListUtils.isEmpty(permissions) ? "" : permissions[i];
                int result = grantResults[i];
                if (result == PackageManager.PERMISSION_GRANTED) {
                    switch (requestCode) {
                        case 1005:
                            if (myAudioFragment != null) {
                                myAudioFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
                            }
                            break;
                        case 1006:
                            if (recordFragment != null) {
                                recordFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
                            }
                            break;
                        default:
                            break;
                    }
                } else {
                    // Any denial, under any request code, sets the is_toast flag.
                    SettingManager.getInstance().setSetting("is_toast", true);
                    // Only a storage denial from the start-up request shows the settings hint and
                    // ends the activity; other denials only set the flag.
                    if (requestCode == permissionRequestCode) {
                        if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equalsIgnoreCase(permission)) {
                            //不允许赋予读取权限，停止使用app
                            ToastUtils.makeText(getResources().getString(R.string.go_settoing), Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }
                }
            }
        }
    }

    /**
     * Dispatches on apiFlag, not requestCode. 9001 carries version data for the update manager and
     * 9003 the order configuration; other flags are ignored.
     */
    @Override
    public void onOperationResult(int requestCode, OperationResult apiCallback, int apiFlag) {
        switch (apiFlag) {
            case 9001:
                if (presenter != null) {
                    presenter.handleVersionResponse(apiCallback, null);
                }
                break;
            case 9003:
                saveShareSettings(apiCallback);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppLogger.debug(tag, "onActivityResult");
    }

    private void initPresenter(){
        // The update manager is created only once, so later calls reuse it.
        if (presenter == null) {
            presenter = new VersionUpdateManager(weakReference, 0);
        }
        presenter.notifyError(this);
    }

    private Intent newIntent(Class<?> clazz) {
        // Intents are built with the context held in BaseActivity's weakReference.
        return new Intent(weakReference.get(), clazz);
    }

    /**
     * 保存订单相关设置
     */
    private void saveShareSettings(OperationResult apiCallback) {
        // Assumes a 9003 response is the configuration; a null callback saves nothing.
        GetCaptchaThresholdResponseEntity audioOrderInfo = (GetCaptchaThresholdResponseEntity) apiCallback;
        if (audioOrderInfo != null) {
            // The times are stored as longs and the prices as the strings the response gives, each
            // under its own settings key.
            long shareStartTime = audioOrderInfo.getShareStartTime();
            String machineUnitPrice = audioOrderInfo.getMachineUnitPrice();
            String artificialUnitPrice = audioOrderInfo.getArtificialUnitPrice();
            long realTimeTransferTime = audioOrderInfo.getRealTimeTransferTime();
            SettingManager.getInstance().setSetting("share_start_time", shareStartTime);
            SettingManager.getInstance().setSetting("machine_unit_price", machineUnitPrice);
            SettingManager.getInstance().setSetting("artificial_unit_price", artificialUnitPrice);
            SettingManager.getInstance().setSetting("realTime_transfer_time", realTimeTransferTime);
        }
    }
}
