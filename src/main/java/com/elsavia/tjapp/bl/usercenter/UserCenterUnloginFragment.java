/*
 * Shows the user center to a visitor who is not signed in, by inflating a button-row layout and
 * wiring three taps. The action button starts login through LoginHelper with the fragment's stored
 * activity reference. The left area opens the about screen. The right area shares the app through
 * the system chooser. The request and data callbacks inherited from BaseFragment are left empty.
 */
package com.elsavia.tjapp.bl.usercenter;

import app.callback3.OperationResult;
import app.databinding.ButtonRowBinding;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.elsavia.tjapp.BaseFragment;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.usercenter.about.AboutActivity;
import com.elsavia.tjapp.entity.request.ShareInfo;
import com.elsavia.tjapp.utils.LoginHelper;
import com.elsavia.tjapp.utils.ResourceUtils;

public class UserCenterUnloginFragment extends BaseFragment {

    private ButtonRowBinding unloginBinding;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With attachToRoot false, the returned root is added to container by the fragment system,
        // not here. The click listeners are bound only after the binding exists.
        unloginBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_user_center_unlogin, container, false);
        View view = unloginBinding.getRoot();
        bindClickListeners();
        return view;
    }

    private void bindClickListeners() {
        unloginBinding.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the host activity from the inherited activityRef together with a null
                // second argument.
                LoginHelper.launchLogin(activityRef.get(), null);
            }
        });
        unloginBinding.leftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent aboutIntent = new Intent(UserCenterUnloginFragment.this.getActivity(), AboutActivity.class);
                // The about screen is started from the host activity returned by getActivity(),
                // not from the fragment.
                UserCenterUnloginFragment.this.getActivity().startActivity(aboutIntent);
            }
        });
        unloginBinding.rightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareApp();
            }
        });
    }

    private void shareApp() {
        ShareInfo info = new ShareInfo();
        info.setTitle(ResourceUtils.getString(R.string.app_name));
        info.setContent(ResourceUtils.getString(R.string.share_pre_content));
        info.setTargetUrl("https://www.recorder.example/appshare.html");
        // Shares plain text: the subject is the app name, and the body is the share content, a
        // single space, then the link.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, info.getTitle());
        shareIntent.putExtra(Intent.EXTRA_TEXT, info.getContent() + " " + info.getTargetUrl());
        // createChooser makes the system show a picker titled with the app name every time,
        // instead of going straight to a default app.
        startActivity(Intent.createChooser(shareIntent, info.getTitle()));
    }


    @Override
    public void onRequestResult(int identity, OperationResult operationResult, int responseCode) {

    }

    @Override
    public void onRequestData(int packed, byte[] data, int ret) {

    }
}
