/*
 * Shows a swipeable, zoomable image preview overlay built on ViewPager2. Callers fill the images
 * list through setImageList, setImageStrList or addImage, then call showImageAt to jump to a page
 * and become visible. The same list is passed to the adapter, and each mutation is followed by an
 * adapter notify. Page changes update currentPosition, reset the zoom of the page left behind and
 * report to PictureListener. A tap on an image hides the view with a fade unless an
 * ImageClickListener takes over. The delete dialog removes the current image. Touch dispatch
 * blocks pager swiping during vertical drags.
 */
package com.elsavia.tjapp.bl.record.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.github.chrisbanes.photoview.PhotoView;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.customui.dialog.TjDialog;
import com.elsavia.tjapp.entity.RspImage;
import com.elsavia.tjapp.utils.ui.QrSupportChecker;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import com.elsavia.tjapp.bl.translate.PreviewImageAdapter;

public class PreviewPictureView extends ConstraintLayout {

    /**
     * When set, a tap on an image calls this listener and the default fade-out is skipped.
     */
    ImageClickListener imageClickListener;
    private ViewPager2 viewPager;
    private RelativeLayout imageLayout;

    private RelativeLayout locationLayout;

    /**
     * Passed to the adapter in setupPager; the methods below change it in place and then notify
     * the adapter instead of replacing it.
     */
    private List<RspImage> images = new ArrayList<>();
    private PreviewImageAdapter adapter;
    /**
     * Index into images that the location and delete actions use; onPageSelected and showImageAt
     * set it.
     */
    private int currentPosition;
    private PictureListener pictureListener;
    private Context context;

    /**
     * Page whose zoom is reset when another page is selected; it starts at 0.
     */
    private int previousPosition = 0;
    private ViewClickListener viewClickListener;
    /**
     * Finger position recorded on ACTION_DOWN; vertical drags are measured from it.
     */
    private int touchStartX;
    private int touchStartY;

    public PreviewPictureView(Context context) {
        this(context, null);
    }

    public PreviewPictureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PreviewPictureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Kept for building the adapter and the delete dialog.
        this.context = context;
        initViews();
    }

    private void initViews() {
        // With this view as root, inflate attaches the layout and returns this view, so the click
        // listener below covers the whole overlay.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_preview_picture, this);
        viewPager = view.findViewById(R.id.vp_image);
        imageLayout = view.findViewById(R.id.rl_image);
        locationLayout = view.findViewById(R.id.rl_location);

        bindClickListeners();
        // adapter is still null when this runs from the constructor, so the pager is set up here.
        if (adapter == null) {
            setupPager();
        }

        // A tap on the backdrop, outside any child that handles clicks, hides the overlay at once
        // with no fade.
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(GONE);
            }
        });
    }

    private void bindClickListeners() {
        imageLayout.setOnClickListener(this::onImageAreaClick);
        locationLayout.setOnClickListener(this::onLocationClick);
    }

    private void setupPager() {
        adapter = new PreviewImageAdapter(context, images);
        viewPager.setAdapter(adapter);
        // Keeps one page on each side built, so neighbouring images are ready while swiping.
        viewPager.setOffscreenPageLimit(1);

        adapter.setOnItemClickListener(new PreviewImageAdapter.OnImageClickListener() {
            @Override
            public void onImageClick(int position, RspImage rspImage, PhotoView photoView) {
                // The tapped photo's zoom is reset before the overlay hides or the tap is handed
                // on.
                if (photoView != null) {
                    QrSupportChecker.resetZoom(photoView);
                }

                if (imageClickListener == null) {
                    animateHide();
                } else {
                    imageClickListener.onImageClick();
                }
            }
        });

        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                currentPosition = position;
                // Resets the zoom of the page being left, so returning to it shows the whole
                // image.
                if (previousPosition != -1) {
                    resetZoom(previousPosition);
                }
                previousPosition = position;

                // The size check keeps images.get from running on an empty list.
                if (pictureListener != null && images.size() > 0) {
                    pictureListener.onPageChanged(position, images.get(position));
                }
            }
        });
    }

    private void onImageAreaClick(View view) {
        if (viewClickListener != null)
            viewClickListener.onViewClick();
    }


    private void onLocationClick(View view) {
        if (pictureListener != null) {
            RspImage rspImage = images.get(currentPosition);
            pictureListener.onLocationClick(currentPosition, rspImage);
        }
    }

    private void animateHide() {
        // Fades alpha from 1 to 0 over 100 ms and only then sets GONE, so the fade stays visible.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f).setDuration(100);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                setVisibility(GONE);
            }
        });
        animator.start();
    }

    private void resetZoom(int position) {
        try {
            // Reads ViewPager2's declared field j by reflection and casts it to RecyclerView. Any
            // failure on the way is caught and printed, and the zoom is left as it is.
            Field recyclerView = ViewPager2.class.getDeclaredField("j");
            recyclerView.setAccessible(true);

            RecyclerView recycler = (RecyclerView) recyclerView.get(viewPager);
            // The page view at that adapter position is cast to PhotoView. If the page root is not
            // a PhotoView, the ClassCastException ends in the catch below.
            Object viewHolder = recycler.getLayoutManager().findViewByPosition(position);
            QrSupportChecker.resetZoom((PhotoView) viewHolder);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStartX = (int) event.getX();
                touchStartY = (int) event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                int xMove = (int) event.getX();
                int yMove = (int) event.getY();
                int dx = touchStartX - xMove;
                int dy = touchStartY - yMove;
                /**
                 * 判断ViewPager和ScrollView等其他view的上下滑动事件
                 */
                if (Math.abs(dx) < Math.abs(dy)) {
                    viewPager.setUserInputEnabled(false);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clears the start point and turns swiping back on for the next gesture.
                touchStartX = touchStartY = 0;
                viewPager.setUserInputEnabled(true);
                break;
        }
        // The event is always passed on; this method only toggles pager input and never consumes
        // it.
        return super.dispatchTouchEvent(event);
    }

    public void addImage(String str) {
        RspImage rspImage = new RspImage();
        // Any string beginning with http, https included, is stored as a remote path; anything
        // else as a local path.
        if (str.startsWith("http") || str.startsWith("https")) {
            rspImage.setPath(str);
        } else {
            rspImage.setLocalPath(str);
        }
        images.add(rspImage);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void refreshPager() {
        int position = viewPager.getCurrentItem();
        if (null != viewPager.getAdapter()) {
            try {
                // Sets ViewPager2's declared field d to 0 by reflection before the current
                // position is set again without animation. Reflection failures are printed, and
                // the refresh still goes ahead.
                Field field = ViewPager2.class.getDeclaredField("d");
                field.setAccessible(true);
                field.set(viewPager, 0);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            viewPager.setCurrentItem(position, false);
        }
        viewPager.getAdapter().notifyDataSetChanged();
    }

    public void setImageClickListener(ImageClickListener imageClickListener) {
        this.imageClickListener = imageClickListener;
    }

    public void setImageList(List<RspImage> list) {
        // Clearing and refilling keeps the list instance the adapter holds.
        images.clear();
        images.addAll(list);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void setImageStrList(List<String> list) {
        images.clear();
        List<RspImage> infoList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            RspImage rspImage = new RspImage();
            // Same rule as addImage: an http or https prefix means remote, anything else local.
            if (list.get(i).startsWith("http") || list.get(i).startsWith("https")) {
                rspImage.setPath(list.get(i));
            } else {
                rspImage.setLocalPath(list.get(i));
            }
            infoList.add(rspImage);
        }
        images.addAll(infoList);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void setPictureListener(PictureListener listener) {
        this.pictureListener = listener;
    }

    public void setViewClick(ViewClickListener listener) {
        this.viewClickListener = listener;
    }

    public void setImageLayoutVisible(boolean visible) {
        imageLayout.setVisibility(visible ? VISIBLE : GONE);
    }

    public void showDeleteDialog() {
        new TjDialog.Builder(context).setTitle(null)
                .setMessageText(context.getString(R.string.detail_image_delete))
                .setTitleBold(true)
                .setRightButtonWithColor(context.getString(R.string.delete),
                        R.color.color_v3_FA5151, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();

                                try {
                                    // The listener receives the index and image before removal,
                                    // while both still match the list.
                                    RspImage rspImage = images.get(currentPosition);
                                    if (pictureListener != null) {
                                        pictureListener.onImageDeleted(currentPosition, rspImage);
                                    }
                                    // Removes by object, then notifies removal at the same index
                                    // so the pager drops that page. Once the last image is gone
                                    // the overlay hides. Exceptions, such as an index past the
                                    // end, are printed.
                                    images.remove(rspImage);
                                    adapter.notifyItemRemoved(currentPosition);

                                    if (images.size() == 0) {
                                        setVisibility(GONE);
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }

                            }
                        }).setLeftButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).create().show();
    }

    public void setLocationVisible(boolean visible) {
        locationLayout.setVisibility(visible ? VISIBLE : GONE);
    }

    public void showImageAt(int selectPosition) {
        viewPager.setCurrentItem(selectPosition, false);
        // Set here as well, so location and delete act on this index even if no page-change
        // callback arrives.
        this.currentPosition = selectPosition;
        if (getVisibility() != VISIBLE) {
            this.setVisibility(VISIBLE);
        }
    }

    /**
     * onImageDeleted fires before the image leaves the list.
     */
    public interface PictureListener {
        void onPageChanged(int position, RspImage image);

        void onLocationClick(int position, RspImage image);

        void onImageDeleted(int position, RspImage image);
    }

    public interface ViewClickListener {
        void onViewClick();
    }

    public interface ImageClickListener {
        void onImageClick();
    }
}
