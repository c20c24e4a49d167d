/*
 * Controls a camera screen's horizontal thumbnail strip and its full-size preview, driven by
 * lifecycle events. ON_CREATE runs setupViews, which takes the strip from the portrait layout,
 * wires a PictureAdapter over this class's own pictures list, and hides the preview. After that,
 * addPicture and setPictures update the list, the preview and the strip's visibility and shadow
 * together. Tapping a thumbnail fades the preview in at that index. Deleting in the preview posts
 * an event and removes the same index from the list. ON_DESTROY empties the list.
 */
package com.elsavia.tjapp.bl.translate;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.bl.record.view.PreviewPictureView;
import com.elsavia.tjapp.customui.recordlayout.RecordPortraitLayout;
import com.elsavia.tjapp.entity.RspImage;
import com.iflytek.common.utils.DensityUtils;

import app.databinding.PreviewPictureBinding;
import app.token.Token;
import event.EventPoster;

import java.util.ArrayList;
import java.util.List;

public class CameraPage implements LifecycleEventObserver {
    private PreviewPictureBinding binding;
    private PictureAdapter adapter;
    private Context context;
    /**
     * The same list instance is passed to PictureAdapter, so changes here are what the strip shows
     * once the adapter is notified.
     */
    private List<String> pictures = new ArrayList<>();
    private RecyclerView recyclerView;
    private RecordPortraitLayout portraitLayout;
    RecyclerView.s_2[] recyclerHelpers = new RecyclerView.s_2[2];

    public CameraPage(Context context, PreviewPictureBinding binding, RecordPortraitLayout portraitLayout) {
        this.context = context;
        this.binding = binding;
        this.portraitLayout = portraitLayout;
    }

    /**
     * Moves the preview to the tapped index before fading it in, so the first frame already shows
     * the right image.
     */
    private void showPreviewAt(String path, int position) {
        binding.previewView.showImageAt(position);
        setPreviewVisible(true);
    }

    /**
     * Any orientation other than portrait, including an undefined one, is handled as landscape.
     */
    private void applyOrientation() {
        Configuration configuration = context.getResources().getConfiguration();
        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 竖屏
            updateLayoutForOrientation(Configuration.ORIENTATION_PORTRAIT);
        } else {
            // 横屏
            updateLayoutForOrientation(Configuration.ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * Fading out sets GONE only in onAnimationEnd, so the view stays visible for the 100 ms the
     * alpha falls to 0.
     */
    private void setPreviewVisible(boolean visible){
        if (visible){
            binding.previewView.setVisibility(View.VISIBLE);
            ValueAnimator alpha = ObjectAnimator.ofFloat(binding.previewView, "alpha", 0, 1);
            alpha.setDuration(100);
            alpha.start();
        } else {
            ValueAnimator animator = ObjectAnimator.ofFloat(binding.previewView, "alpha", 1, 0);
            animator.setDuration(100);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    binding.previewView.setVisibility(View.GONE);
                }
            });
            animator.start();
        }
    }

    // 数据变更时的回调
    private void onDataChanged() {

    }

    /**
     * The ordinal comparison is the same as comparing the enum values; events other than create
     * and destroy are ignored.
     */
    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event.ordinal() == Lifecycle.Event.ON_CREATE.ordinal()) {
            // 组件正在创建
            setupViews();
        } else if (event.ordinal() == Lifecycle.Event.ON_DESTROY.ordinal()) {
            // 组件完全销毁
            clearPictures();
        }
    }

    /**
     * Needs setupViews to have run first, because recyclerView and adapter are only assigned
     * there. After the add the list holds at least one path, so the strip is shown and the shadow
     * turned on.
     */
    public void addPicture(String path) {
        pictures.add(path);
        binding.previewView.addImage(path);
        if (pictures.size() == 0) {
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
        }
        if (pictures.size() > 0) {
            portraitLayout.setShowShadow(true);
        } else {
            portraitLayout.setShowShadow(false);
        }
        onDataChanged();
        // Marks the new path as selected so that its thumbnail plays the pulse animation when it
        // is rebound.
        adapter.setSelectedPath(path);
        adapter.notifyDataSetChanged();
        recyclerView.smoothScrollToPosition(pictures.size());
    }

    /**
     * Copies the paths into the existing list instead of replacing the reference, so the adapter
     * keeps reading the same list.
     */
    public void setPictures(List<String> pictures) {
        List<String> newPictures = pictures;
        this.pictures.clear();
        this.pictures.addAll(newPictures);
        binding.previewView.setImageStrList(newPictures);
        if (this.pictures.size() == 0) {
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
        }
        if (this.pictures.size() > 0) {
            portraitLayout.setShowShadow(true);
        } else {
            portraitLayout.setShowShadow(false);
        }
        onDataChanged();
        adapter.notifyDataSetChanged();
        recyclerView.smoothScrollToPosition(this.pictures.size());
    }

    /**
     * Portrait shows the title and shows the strip only when there are pictures. Landscape hides
     * the title and leaves the strip as it is. The portrait branch uses recyclerView, so it needs
     * setupViews first.
     */
    public void updateLayoutForOrientation(int orientation) {
        if (orientation == Configuration.ORIENTATION_PORTRAIT) { // 竖屏
            if (portraitLayout != null) {
                if (portraitLayout.getRootTitleView() != null) {
                    portraitLayout.getRootTitleView().setVisibility(View.VISIBLE);
                }
            }
            if (pictures.size() <= 0) {
                recyclerView.setVisibility(View.GONE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
            }
        } else { // 横屏
            if (portraitLayout != null) {
                if (portraitLayout.getRootTitleView() != null) {
                    portraitLayout.getRootTitleView().setVisibility(View.GONE);
                }
            }
        }
    }

    private PictureAdapter.OnPictureClickListener itemClickListener = new PictureAdapter.OnPictureClickListener() {
        @Override
        public void onPictureClick(String path, int pos) {
            showPreviewAt(path, pos);
        }
    };

    /**
     * Called on ON_CREATE; must come before addPicture or setPictures, which use the adapter and
     * strip assigned here.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void setupViews() {
        // 竖屏
        recyclerView = portraitLayout.getmPicRecyclerView();
        adapter = new PictureAdapter(pictures);
        adapter.setItemClickListener(itemClickListener);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        // Gives only the first thumbnail a 14 dp left inset, so the strip starts away from the
        // edge without spacing out the rest.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration(){
            @Override
            public void getItemOffsets(@NonNull Rect outRect, int itemPosition, @NonNull RecyclerView parent) {
                super.getItemOffsets(outRect, itemPosition, parent);
                if(itemPosition == 0){
                    outRect.left = DensityUtils.dp2px(context,14);
                }else{
                    outRect.left = DensityUtils.dp2px(context,0);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        if (pictures.size() <= 0) {
            recyclerView.setVisibility(View.GONE);
        }
        // Runs after the adapter is attached so that the portrait branch's visibility checks work
        // on a ready strip.
        applyOrientation();
        // The preview starts hidden and appears only through a thumbnail tap.
        binding.previewView.setVisibility(View.GONE);
        binding.previewView.setViewClick(new PreviewPictureView.ViewClickListener() {
            @Override
            public void onViewClick() {
                // Tapping the preview opens its own delete dialog, and a confirmed delete comes
                // back through onImageDeleted.
                binding.previewView.showDeleteDialog();
            }
        });
        binding.previewView.setPictureListener(new PreviewPictureView.PictureListener() {
            @Override
            public void onImageDeleted(int position, RspImage image) {
                // Posts a Token carrying the deleted image's local path through EventPoster before
                // the list changes.
                EventPoster.post(new Token(image.getLocalPath()));

                // Removes by index, relying on the preview and this list holding paths in the same
                // order, as addPicture and setPictures fill both together.
                pictures.remove(position);
                adapter.notifyDataSetChanged();
                if (pictures.size() <= 0) {
                    recyclerView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageChanged(int position, RspImage image) {

            }

            @Override
            public void onLocationClick(int position, RspImage rspImage) {

            }
        });

    }

    /**
     * Only empties the list; the adapter and the preview are not notified.
     */
    public void clearPictures() {
        pictures.clear();
    }
}
