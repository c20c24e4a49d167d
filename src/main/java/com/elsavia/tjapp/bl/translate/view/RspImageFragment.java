/*
 * Shows one RspImage full-size in the binding's photoView through Glide. A path starting with
 * "http" is fetched as a GlideUrl that carries a business-id header and the current session id
 * from AccountManager. Any other path is not used; the image's local path is loaded instead. The
 * image field must be set before initView runs, because initView reads it without a null check.
 */
package com.elsavia.tjapp.bl.translate.view;

import android.view.View;

import com.bumptech.glide.Glide;
import com.elsavia.tjapp.BaseVMFragment;
import com.elsavia.tjapp.BaseViewModel2;
import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.ViewContract;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.RspImage;

import app.databinding.FragmetRspimageBinding;

import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.model.GlideUrl;

public class RspImageFragment extends BaseVMFragment<BaseViewModel2<ViewContract>, FragmetRspimageBinding> {
    private RspImage image;

    @Override
    public int getLayoutId() {
        return R.layout.fragmet_rspimage;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        RspImage image = this.image;
        String path = image.getPath();
        if (path.startsWith("http") || path.startsWith("https")) {
            // The headers are built each time the view is created, so the session id is read at
            // that moment; a later session change needs a new load.
            LazyHeaders httpHeaders = new LazyHeaders.Builder().addHeader("X-Biz-Id", "YOUR_BIZ_ID").addHeader("X-Session-Id", AccountManager.getInstance().getmSid()).build();
            GlideUrl imageUrlModel = new GlideUrl(path, httpHeaders);
            // Loading through the application context ties the request to the application's
            // lifecycle rather than the fragment's.
            Glide.with(ElsaviaTjApplication.getAppContext()).load(imageUrlModel).into(binding.photoView);

        } else {
            Glide.with(ElsaviaTjApplication.getAppContext()).load(image.getLocalPath()).into(binding.photoView);
        }
        binding.textOne.setOnClickListener(v -> onPreviewClick(v));
    }

    // Does nothing; the listener only makes the view consume clicks
    private static void onPreviewClick(View view) {

    }
}
