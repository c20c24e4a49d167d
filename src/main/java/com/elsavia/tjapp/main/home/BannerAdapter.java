/*
 * Shows a list of function entries as tappable banner images in a RecyclerView. Each row loads its
 * image from a URL or a drawable id, and gets a touch listener that shrinks the image while
 * pressed. If the finger stays within 10 px until it lifts, the entry is passed to the click
 * listener. The press position and moved flag are kept on the adapter, so all rows share them, and
 * each new press resets them.
 */
package com.elsavia.tjapp.main.home;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.response.FunctionEntranceEntity;

import java.util.List;

public class BannerAdapter extends RecyclerView.Adapter<BannerAdapter.BannerViewHolder> {
    /**
     * Kept as given and read on each bind and count. Adding or removing entries needs the matching
     * notify call to refresh the list.
     */
    private List<FunctionEntranceEntity> items;
    private OnBannerClickListener clickListener;
    private float downX, downY;
    private boolean hasMoved;

    /**
     * Animates from the view's current scale to the target over 150 ms on both axes. Calling it
     * with 1f after 0.95f undoes a press even if the shrink is still running.
     */
    private void animateScale(View view, float scale) {
        ObjectAnimator animX = ObjectAnimator.ofFloat(view, "scaleX", scale);
        ObjectAnimator animY = ObjectAnimator.ofFloat(view, "scaleY", scale);
        animX.setDuration(150);
        animY.setDuration(150);
        animX.start();
        animY.start();
    }

    public BannerAdapter(List<FunctionEntranceEntity> items) {
        this.items = items;
    }

    public void setOnBannerClickListener(OnBannerClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull BannerViewHolder holder, int position) {
        final FunctionEntranceEntity itemData = items.get(position);

        // A non-empty URL wins over the drawable id. If the URL is empty and the id is 0, nothing
        // is set, so a recycled holder keeps its previous image.
        if (!TextUtils.isEmpty(itemData.getImageUrl())) {
            // Glide is bound to the application context, so the load is not tied to an activity's
            // lifecycle.
            Glide.with(ElsaviaTjApplication.getAppContext()).load(itemData.getImageUrl()).into(holder.imageView);
        } else if (itemData.getResId() != 0) {
            holder.imageView.setImageResource(itemData.getResId());
        }

        // A new listener is set on every bind so that it captures this position's entry.
        holder.imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getRawX();
                        downY = event.getRawY();
                        hasMoved = false;
                        animateScale(v, 0.95f);
                        // Returning true claims the gesture, so the view keeps getting the move,
                        // up and cancel events for it.
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        float moveX = Math.abs(event.getRawX() - downX);
                        float moveY = Math.abs(event.getRawY() - downY);
                        // For example, a press at (100, 200) that moves to (108, 215) gives moveY
                        // 15 > 10, so the press counts as a drag and the scale is restored.
                        if (moveX > 10 || moveY > 10) {
                            hasMoved = true;
                            animateScale(v, 1f);
                            // After this, the move is no longer consumed, so a parent such as a
                            // scrolling container can take over the drag.
                            return false;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // Up and cancel share this path. The click fires only on up, when the touch
                        // never moved more than 10 px.
                        if (!hasMoved) {
                            animateScale(v, 1f);
                            if (clickListener != null && event.getAction() == MotionEvent.ACTION_UP) {
                                clickListener.onBannerClick(itemData);
                            }
                        }
                        break;
                }
                return false;
            }
        });
    }

    @NonNull
    @Override
    public BannerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater lif = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so that the layout's params resolve.
        return new BannerViewHolder(lif.inflate(R.layout.item_click_banner, parent, false));
    }

    public static class BannerViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public BannerViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.bannerImage);
        }
    }

    public interface OnBannerClickListener {
        void onBannerClick(FunctionEntranceEntity item);
    }
}
