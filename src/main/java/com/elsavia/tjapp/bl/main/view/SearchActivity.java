/*
 * Search screen for the user's audio list. A MyAudioFragment in local mode fills the content area,
 * and the search button passes the typed name to its searchByName and then hides the keyboard. A
 * broadcast receiver for the search-finish action is registered in onCreate and unregistered in
 * onDestroy. While resumed, the screen marks itself as page 3.
 */
package com.elsavia.tjapp.bl.main.view;

import app.callback3.OperationResult;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import androidx.databinding.DataBindingUtil;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;

import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.main.view.audio.MyAudioFragment;
import com.elsavia.tjapp.databinding.ActivitySearchBinding;

public class SearchActivity extends BaseActivity implements View.OnClickListener {

    ActivitySearchBinding binding = null;
    private SearchReceiver receiver = null;
    private MyAudioFragment audioFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_search);
        receiver = new SearchReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("brodcast_intent_search_finish");
        // Paired with unregisterReceiver in onDestroy; unregistering a receiver that was never
        // registered throws, so the two calls must stay in step.
        registerReceiver(receiver, filter);
        initFragment();
        initSearchInput();
        binding.clearLL.setOnClickListener(this);
        binding.cancelTxt.setOnClickListener(this);
        binding.searchBtn.setOnClickListener(this);
        AnimationSet animationSet = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.seacher_scale);
        binding.searchLL.startAnimation(animationSet);
        // The search button starts disabled and unclickable, so searchByName cannot be called
        // until it is enabled.
        binding.searchBtn.setClickable(false);
        binding.searchBtn.setEnabled(false);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        ElsaviaTjApplication.currentPage = 3;
    }

    @Override
    public void onOperationResult(int requestCode, OperationResult apiCallback, int apiFlag) {

    }

    private void initFragment(){
        audioFragment = (MyAudioFragment) Fragment
                .instantiate(this, MyAudioFragment.class.getName());
        // Local mode is set before the transaction; commit is scheduled rather than run at once,
        // so the fragment is attached later with the flag already set.
        audioFragment.setLocalMode(true);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace removes any fragment already in contentLL before adding this one.
        transaction.replace(R.id.contentLL, audioFragment);
        transaction.commit();
    }

    private void initSearchInput(){
        binding.searchExt.init();
        binding.searchExt.addTextChangedListener(new SearchTextWatcher(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cancelTxt :
                finish();
                break;
            case R.id.clearLL :
                binding.searchExt.setText("");
                break;
            case R.id.searchBtn :
                // The whole text, empty or not, goes to the fragment; the keyboard is then hidden
                // using the window token of the focused view.
                audioFragment.searchByName(binding.searchExt.getText().toString());

                InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    private class SearchReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }
}
