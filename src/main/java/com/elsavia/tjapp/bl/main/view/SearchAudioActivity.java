/*
 * Search screen for audio waiting to be transferred. A WaiteTransAudioFragment in search mode
 * fills the content area, and the search button passes the typed name to its searchByName. Unlike
 * SearchActivity, it sets its own hint, registers no receiver, and hides the keyboard through the
 * edit field's window token instead of the focused view's.
 */
package com.elsavia.tjapp.bl.main.view;

import app.callback3.OperationResult;
import androidx.databinding.DataBindingUtil;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;

import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.main.view.audio.WaiteTransAudioFragment;
import com.elsavia.tjapp.databinding.ActivitySearchBinding;

public class SearchAudioActivity extends BaseActivity implements View.OnClickListener {

    ActivitySearchBinding binding = null;
    private WaiteTransAudioFragment audioFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_search);

        initFragment();
        initSearchInput();
        binding.clearLL.setOnClickListener(this);
        binding.cancelTxt.setOnClickListener(this);
        binding.searchBtn.setOnClickListener(this);
        binding.searchExt.setHint(R.string.seach_audio_name);
        AnimationSet animationSet = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.seacher_scale);
        binding.searchLL.startAnimation(animationSet);
        binding.searchBtn.setClickable(false);
        // The search button starts disabled and unclickable, so no search runs until it is
        // enabled.
        binding.searchBtn.setEnabled(false);
    }

    @Override
    public void onOperationResult(int requestCode, OperationResult apiCallback, int apiFlag) {

    }

    private void initFragment(){
        audioFragment = (WaiteTransAudioFragment) Fragment
                .instantiate(this, WaiteTransAudioFragment.class.getName());
        // Search mode is set before the transaction, and commit runs later, so the fragment is
        // attached with the flag in place.
        audioFragment.setSearchMode(true);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace removes any fragment already in contentLL before adding this one.
        transaction.replace(R.id.contentLL, audioFragment);
        transaction.commit();
    }

    private void initSearchInput(){
        binding.searchExt.init();
        binding.searchExt.addTextChangedListener(new SearchAudioTextWatcher(this));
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
                audioFragment.searchByName(binding.searchExt.getText().toString());

                InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // The token comes from the search field itself. clearFocus afterwards takes focus
                // off the field so its cursor disappears.
                manager.hideSoftInputFromWindow(binding.searchExt.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                binding.searchExt.clearFocus();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
