/*
 * Shows the post-update variant of the new-version dialog: one bundled image, a subtitle naming
 * the installed version, the "update complete" and "try it now" texts, and no forced update. It
 * does this by overriding the hooks of HaveNewVersionDialog and by passing null and zero values to
 * its constructor.
 */
package com.elsavia.tjapp.bl.welcome;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;

import com.elsavia.tjapp.R;

import java.util.ArrayList;
import java.util.List;


public class NewVersionUpdatedDialog extends HaveNewVersionDialog {
    @Override
    protected void setupImageList() {
        UpdatedImageAdapter adapter = new UpdatedImageAdapter();
        binding.listView.setAdapter(adapter);
        List<Integer> localUrls = new ArrayList<>();
        localUrls.add(R.drawable.icon_new_version1);
        adapter.setImageResources(localUrls);
    }

    @Override
    protected void initViews() {
        super.initViews();
        binding.emptyText.setText("软件已更新 ");
        binding.subtitleText.setText(getVersionLabel());
        binding.actionButton.setText("立即体验");
        binding.listView.setVisibility(View.VISIBLE);
        binding.titleText.setVisibility(View.GONE);
    }

    @Override
    protected boolean hasImages() {
        return true;
    }

    @Override
    protected void parseUpdateFlag() {
        // Sets forceUpdate to false whatever the parent has, so this dialog is never in
        // forced-update mode.
        this.forceUpdate = false;
    }

    protected NewVersionUpdatedDialog() {
        super(null, null, 0, 0);
    }

    /**
     * Looks up this app's own package. It returns null and prints the stack trace if the name is
     * not found.
     */
    private PackageInfo getPackageInfo() {
        PackageInfo pi = null;
        try {
            PackageManager pm = getContext().getPackageManager();
            pi = pm.getPackageInfo(getContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pi;
    }

    /**
     * Calls getPackageInfo twice. With versionName "2.3" the result is "v2.3", an empty name gives
     * the fixed label, and a failed package lookup gives "".
     */
    private String getVersionLabel() {
        if (getPackageInfo() != null) {
            String versionName = getPackageInfo().versionName;
            if (!TextUtils.isEmpty(versionName)) {
                return "v" + versionName;
            } else {
                return "v1.0.1005";
            }
        }
        return "";
    }
}
