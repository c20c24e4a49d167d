/*
 * Shows up to four summary items as a small pile of tilted, overlapping cards with one soft
 * blurred shadow beneath them. setCards filters and orders the items, picks the row of fixed poses
 * for the card count, binds the reused card holders and hides the rest. Each card shows a remote
 * image loaded through Glide, a decoded and cropped drawable resource, or a drawn block of marked
 * text. A per-card key lets repeated calls skip work and lets load callbacks ignore results meant
 * for an earlier binding. Counters, reset at the start of each setCards call and updated by
 * binding and load callbacks, decide whether the shadow is shown; decoded bitmaps and rendered
 * shadows live in static fields shared by every instance.
 */
package com.elsavia.tjapp.bl.waitaudio.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.LruCache;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestListener;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.AccountManager;

import app.home.adapter.MarkedText;
import app.home.adapter.SummaryItem;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;
import java.util.List;

/**
 * FrameLayout holding one ShadowView followed by four CardView children; children draw in the
 * order added, so the shadow sits under every card and card 0 sits under card 1, and so on.
 */
public class HomeStackCardsView extends FrameLayout {

    /**
     * Colour of the thin OutlineView stroke, a light grey.
     */
    private static final int CARD_BORDER_COLOR = Color.rgb(224, 224, 224);

    /**
     * Capacity of the card bitmap cache in kilobytes, because sizeOf below reports each entry in
     * KB; 2048 allows about 2 MB of decoded bitmaps.
     */
    private static final int LRU_MAX = 2048;
    /**
     * Static, so this cache of cropped and scaled resource bitmaps, keyed "type:count" by
     * loadItemBitmap, is shared by all instances of the view.
     */
    private static final LruCache<String, Bitmap> cardBitmapCache = new LruCache<String, Bitmap>(LRU_MAX) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            // Entry size in KB; for example a 116 x 138 px ARGB_8888 bitmap is 64032 bytes,
            // counted as 62.
            return value == null ? 0 : value.getByteCount() / 1024;
        }
    };

    /**
     * Capacity of the shadow cache in kilobytes, about 1 MB of rendered shadow bitmaps.
     */
    private static final int PICK_MAX = 1024;
    /**
     * Static cache of full-size shadow bitmaps keyed by view size and pose key, filled by
     * ShadowView.onDraw.
     */
    private static final LruCache<String, Bitmap> shadowCache = new LruCache<String, Bitmap>(PICK_MAX) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value == null ? 0 : value.getByteCount() / 1024;
        }
    };

    /**
     * Fixed layouts, one row per card count: row count - 1 holds exactly count poses, used by
     * setCards for card i and by ShadowView for the matching shape. Each pose is an x and y offset
     * in dp from the top-left corner plus a rotation in degrees; with two cards, card 0 sits 20.32
     * dp right turned 5 degrees and card 1 sits 11.68 dp right turned -5 degrees.
     */
    private static final CardPose[][] CARD_POSES = new CardPose[][]{
            {
                    new CardPose(16f, 12f, -5f)
            },
            {
                    new CardPose(20.32f, 12f, 5f),
                    new CardPose(11.68f, 12f, -5f)
            },
            {
                    new CardPose(22.395f, 12f, 7f),
                    new CardPose(16.245f, 12f, 1f),
                    new CardPose(9.605f, 12f, -5f)
            },
            {
                    new CardPose(21.61f, 12f, 10f),
                    new CardPose(16.17f, 12.5f, 3f),
                    new CardPose(13.39f, 13.5f, 0f),
                    new CardPose(10.39f, 14f, -5f)
            }
    };
    /**
     * Lazily decoded by getEmptyNoteIconBitmap and shared by all instances.
     */
    private static Bitmap emptyNoteIconBitmap;
    /**
     * Lazily decoded by getNoteBackgroundBitmap; each TextOverlayView takes a reference when
     * constructed.
     */
    private static Bitmap noteBackgroundBitmap;
    /**
     * Four holders created once in addCardViews and reused; index i receives the i-th filtered
     * item.
     */
    private final List<CardHolder> cardHolders = new ArrayList<>();
    private ShadowView shadowView;
    /**
     * True once a bound card with content counts toward the shadow decision; set by
     * incrementLoading and by onCardAlreadyBound.
     */
    private boolean hasVisibleCard;
    /**
     * True once some card finished loading successfully, or was rebound with content while flagged
     * as placeholder.
     */
    private boolean hasPlaceholderCard;
    /**
     * Number of cards whose image request has started and not yet reported back.
     */
    private int loadingCount;
    /**
     * Built on first use and reused; the photo options add centre crop and rounded corners.
     */
    private com.bumptech.glide.request.RequestOptions photoRequestOptions;
    private com.bumptech.glide.request.RequestOptions imageRequestOptions;

    public HomeStackCardsView(Context context) {
        super(context);
        initView();
    }

    public HomeStackCardsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HomeStackCardsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Shared by all three constructors, so every instance starts with the shadow and four hidden
     * cards.
     */
    private void initView() {
        // Turning off clipping keeps rotated and shifted cards, and the shadow around them, from
        // being cut at child or padding bounds.
        setClipChildren(false);
        setClipToPadding(false);
        addCardViews();
    }

    /**
     * Builds the child views once; the shadow is added first so it draws beneath the cards.
     */
    private void addCardViews() {
        shadowView = new ShadowView(getContext());
        addView(shadowView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Four holders match the largest pose row, so setCards never needs more.
        for (int i = 0; i < 4; i++) {
            CardHolder holder = createCard();
            cardHolders.add(holder);
            addView(holder.card, holder.params);
        }
        // Leaves every card hidden and the counters zeroed until setCards supplies items.
        clearCards();
    }

    /**
     * Builds one 42 x 50 dp card with 8 dp corners and four stacked full-size layers: image, text
     * overlay, white border and grey outline, the outline drawn last. Elevation and compat padding
     * are zero, so the only shadow is the one ShadowView paints.
     */
    private CardHolder createCard() {
        CardView card = new CardView(getContext());
        card.setRadius(dpToPx(8f));
        card.setCardElevation(0f);
        card.setMaxCardElevation(0f);
        card.setUseCompatPadding(false);
        card.setPreventCornerOverlap(false);
        card.setCardBackgroundColor(Color.WHITE);
        // Same size as the shapes ShadowView draws; top-start gravity makes the pose translation
        // equal to the shape's offset from the view's top-left corner.
        LayoutParams params = new LayoutParams(dpToPx(42f), dpToPx(50f));
        params.gravity = Gravity.START | Gravity.TOP;
        FrameLayout cardContainer = new FrameLayout(getContext());
        card.addView(cardContainer, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        MatrixImageView imageView = new MatrixImageView(getContext());
        imageView.setBackgroundColor(Color.WHITE);
        cardContainer.addView(imageView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        TextOverlayView textOverlay = new TextOverlayView(getContext());
        cardContainer.addView(textOverlay, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        BorderView borderView = new BorderView(getContext());
        cardContainer.addView(borderView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        OutlineView outlineView = new OutlineView(getContext());
        cardContainer.addView(outlineView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return new CardHolder(card, params, imageView, borderView, outlineView, textOverlay);
    }

    /**
     * Resets the counters, hides the shadow and drops its poses, and returns each holder to its
     * empty state; used when there is nothing to show.
     */
    private void clearCards() {
        resetCounters();
        if (shadowView != null) {
            shadowView.setVisibility(GONE);
            shadowView.setPoses(null);
        }
        for (CardHolder holder : cardHolders) {
            clearCard(holder);
        }
    }

    /**
     * Treats a pixel as content when its alpha is above 20 and at least one channel is 245 or
     * lower, so near-white and nearly clear pixels count as margin. For example 0xFFF8F8F8 has
     * every channel at 248 and is margin, while 0xFFF0FFFF has red at 240 and is content.
     */
    private boolean isVisibleColor(int color) {
        int alpha = Color.alpha(color);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        return alpha > 20 && (red <= 245 || green <= 245 || blue <= 245);
    }

    /**
     * A holder is bound to a key while its boundKey equals it; load callbacks use this to drop
     * results whose card has since been rebound or cleared.
     */
    private boolean isBoundTo(CardHolder holder, String key) {
        return holder != null && TextUtils.equals(holder.boundKey, key);
    }

    /**
     * Types 1, 2 and 3 count as media here; a null item does not.
     */
    private boolean hasMediaContent(SummaryItem item) {
        return item != null && isMediaType(item.getType());
    }

    private boolean isMediaType(int type) {
        return type == 3 || type == 2 || type == 1;
    }

    private boolean isStretchType(SummaryItem item) {
        return item != null && item.getType() == 2;
    }

    private boolean isIconItem(SummaryItem item) {
        return item != null && item.getType() == 1;
    }

    /**
     * Ends one outstanding load for the holder, only if it is still bound to the same key, and
     * re-evaluates the shadow.
     */
    private void finishLoading(CardHolder holder, String key) {
        if (!isBoundTo(holder, key)) {
            return;
        }
        holder.isLoading = false;
        // Guarded so an unmatched finish cannot push the count below zero, which would let the
        // shadow show while a load is still running.
        if (loadingCount > 0) {
            loadingCount--;
        }
        updateShadowVisibility();
    }

    /**
     * Records a finished load as placeholder-style and raises hasPlaceholderCard before the shared
     * finishing step; isLoading is cleared here and again in finishLoading.
     */
    private void finishWithPlaceholder(CardHolder holder, String key) {
        if (!isBoundTo(holder, key)) {
            return;
        }
        holder.isLoading = false;
        holder.isPlaceholder = true;
        hasPlaceholderCard = true;
        finishLoading(holder, key);
    }

    /**
     * Glide listener for one binding; key and isIcon are captured so a late callback can check it
     * still matches the holder. Both callbacks show the border and outline; failure only ends the
     * load, while success also whitens type 1 backgrounds and records a placeholder.
     */
    private RequestListener<Drawable> createLoadListener(
            CardHolder holder, String key, boolean isIcon) {
        return new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model,
                             Target<Drawable> target, boolean isFirstResource) {
                if (isBoundTo(holder, key)) {
                    setPlaceholderVisible(holder, true);
                    finishLoading(holder, key);
                }
                // Returning false leaves Glide to update the ImageView itself after the failure.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model,
                             Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                if (isBoundTo(holder, key)) {
                    setPlaceholderVisible(holder, true);
                    applyWhiteBackground(holder, isIcon);
                    finishWithPlaceholder(holder, key);
                }
                // Returning false lets Glide set the loaded drawable into the ImageView.
                return false;
            }
        };
    }

    /**
     * Reorders the items by type in the fixed sequence 2, 1, 4, 3, keeping input order within a
     * type and dropping nulls and other types. Since later cards draw on top, type 3 items end
     * uppermost; for input types [3, 4, 1, 7] the result is [1, 4, 3].
     */
    private List<SummaryItem> filterByTypes(List<SummaryItem> items) {
        List<SummaryItem> filtered = new ArrayList<>();
        addOfType(items, filtered, 2);
        addOfType(items, filtered, 1);
        addOfType(items, filtered, 4);
        addOfType(items, filtered, 3);
        return filtered;
    }

    /**
     * Rebinding with an unchanged key skips loading, so this re-adds the holder's share of the
     * counters that setCards has just reset; holders without content add nothing.
     */
    private void onCardAlreadyBound(CardHolder holder) {
        if (holder == null || !holder.hasContent) {
            return;
        }
        hasVisibleCard = true;
        if (holder.isLoading) {
            loadingCount++;
        }
        if (holder.isPlaceholder) {
            hasPlaceholderCard = true;
        }
    }

    /**
     * Called when a new image request starts; the card counts as both visible and loading.
     */
    private void incrementLoading() {
        loadingCount++;
        hasVisibleCard = true;
    }

    /**
     * Zeroes the shadow-decision state; setCards calls this before binding so the counts reflect
     * only the current cards.
     */
    private void resetCounters() {
        loadingCount = 0;
        hasVisibleCard = false;
        hasPlaceholderCard = false;
    }

    private void setPlaceholderVisible(CardHolder holder, boolean visible) {
        int visibility = visible ? VISIBLE : GONE;
        holder.borderView.setVisibility(visibility);
        holder.outlineView.setVisibility(visibility);
    }

    /**
     * Only acts when asked; an opaque white card and image background sit behind icon images. It
     * never turns white off.
     */
    private void applyWhiteBackground(CardHolder holder, boolean white) {
        if (!white) {
            return;
        }
        holder.card.setCardBackgroundColor(Color.WHITE);
        holder.imageView.setBackgroundColor(Color.WHITE);
    }

    /**
     * A null or empty list, or one with no items of types 1 to 4, hides the whole view; otherwise
     * the view is shown and the first four filtered items are bound.
     */
    public void setCards(List<SummaryItem> items) {
        if (items == null || items.isEmpty()) {
            clearCards();
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        List<SummaryItem> filtered = filterByTypes(items);
        // Items past the fourth are dropped; seven usable items still give four cards and the
        // four-card pose row.
        int count = Math.min(filtered.size(), 4);
        if (count <= 0) {
            clearCards();
            setVisibility(GONE);
            return;
        }
        CardPose[] poses = CARD_POSES[count - 1];
        // Counters must be cleared before the bind loop, since bindCard and onCardAlreadyBound add
        // to them.
        resetCounters();
        // The shadow stays hidden while cards bind and is shown, if at all, by
        // updateShadowVisibility below or by a later load callback.
        shadowView.setVisibility(GONE);
        shadowView.setPoses(poses);
        for (int i = 0; i < count; i++) {
            CardHolder holder = cardHolders.get(i);
            SummaryItem item = filtered.get(i);
            bindCard(holder, item, poses[i]);
        }
        // Holders beyond count are hidden so cards from an earlier, larger set do not linger.
        for (int i = count; i < cardHolders.size(); i++) {
            clearCard(cardHolders.get(i));
        }
        updateShadowVisibility();
    }

    // The shadow is hidden while a visible card is loading or no card has fallen back to a placeholder.
    private void updateShadowVisibility() {
        if (shadowView == null) {
            return;
        }
        // Example: two cards, one still loading, gives hasVisibleCard true and loadingCount 1, so
        // the shadow is hidden; once both finish with hasPlaceholderCard true it shows. With no
        // counted card hasVisibleCard is false and the shadow shows.
        boolean shouldHide = hasVisibleCard && (loadingCount > 0 || !hasPlaceholderCard);
        shadowView.setVisibility(shouldHide ? GONE : VISIBLE);
    }

    /**
     * Appends matching non-null items of one type in source order; a null source adds nothing.
     */
    private void addOfType(List<SummaryItem> source, List<SummaryItem> target, int type) {
        if (source == null) {
            return;
        }
        for (SummaryItem item : source) {
            if (item != null && item.getType() == type) {
                target.add(item);
            }
        }
    }

    /**
     * The pose is applied first, so even a card with unchanged content takes the layout for the
     * current card count. Type 4 items become text cards; every other item, including null, takes
     * the image path.
     */
    private void bindCard(CardHolder holder, SummaryItem item, CardPose pose) {
        holder.card.setVisibility(VISIBLE);
        holder.card.setRotation(pose.rotation);
        holder.card.setTranslationX(dpToPx(pose.dx));
        holder.card.setTranslationY(dpToPx(pose.dy));
        if (item != null && item.getType() == 4) {
            bindMarkedTextCard(holder, item);
        } else {
            bindImageCard(holder, item);
        }
    }

    /**
     * Binds a type 4 card: an image when getCount() is non-zero, used as a drawable resource id,
     * otherwise the marked texts drawn by the overlay. Visibility and flags are set before the key
     * check so they hold even when nothing else changes.
     */
    private void bindMarkedTextCard(CardHolder holder, SummaryItem item) {
        String key = buildCardKey(item);
        holder.card.setCardBackgroundColor(Color.WHITE);
        holder.borderView.setVisibility(GONE);
        holder.outlineView.setVisibility(VISIBLE);
        // Text cards never add to the counters, so they do not affect whether the shadow shows.
        holder.hasContent = false;
        holder.isLoading = false;
        holder.isPlaceholder = true;
        boolean hasImageUrl = item != null && item.getCount() != 0;
        holder.imageView.setVisibility(hasImageUrl ? VISIBLE : GONE);
        holder.textOverlay.setVisibility(hasImageUrl ? GONE : VISIBLE);
        // Same key means the image or text is already in place; returning avoids re-decoding and
        // re-rendering.
        if (TextUtils.equals(holder.boundKey, key)) {
            return;
        }
        // Cancels any Glide request still targeting this ImageView, so its result cannot replace
        // the new content.
        Glide.with(getContext()).clear(holder.imageView);
        holder.boundKey = key;

        if (hasImageUrl) {
            holder.textOverlay.setTexts(null);
            holder.imageView.setBackgroundColor(Color.WHITE);
            holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            Bitmap bitmap = loadItemBitmap(item);
            if (bitmap != null) {
                holder.imageView.setImageBitmap(bitmap);
            } else {
                // When decoding yields no bitmap, ImageView loads the resource itself.
                holder.imageView.setImageResource(item.getCount());
            }
        } else {
            holder.textOverlay.setTexts(item == null ? null : item.getItems());
        }
    }

    /**
     * Binds any non-text item. The card shows, in order of preference, a remote image from
     * getText(), a cropped bitmap from the resource id in getCount(), or the fixed front drawable
     * when neither exists. Media types get a transparent card with the white border; others get a
     * white card.
     */
    private void bindImageCard(CardHolder holder, SummaryItem item) {
        boolean isMedia = hasMediaContent(item);
        boolean isIcon = isIconItem(item);
        holder.card.setCardBackgroundColor(isMedia ? Color.TRANSPARENT : Color.WHITE);
        String url = item == null ? "" : item.getText();
        holder.borderView.setVisibility(isMedia ? VISIBLE : GONE);
        holder.textOverlay.setTexts(null);
        holder.textOverlay.setVisibility(View.GONE);
        boolean shouldFitWhite = isMedia;
        holder.imageView.setBackgroundColor(shouldFitWhite ? Color.TRANSPARENT : Color.WHITE);
        holder.imageView.setVisibility(VISIBLE);
        String key = buildCardKey(item);
        // Unchanged key keeps the current image and only restores counter state and, for a type 1
        // card flagged as placeholder, the white background. item cannot be null where getCount()
        // is read, because isIcon is false for null.
        if (TextUtils.equals(holder.boundKey, key)) {
            onCardAlreadyBound(holder);
            applyWhiteBackground(holder, isIcon && holder.isPlaceholder
                    && (holder.hasContent || item.getCount() != 0));
            return;
        }
        // The key is stored before loading so the listener built below compares against this
        // binding.
        holder.boundKey = key;
        Glide.with(getContext()).clear(holder.imageView);
        if (!TextUtils.isEmpty(url)) {
            holder.imageView.setScaleType(resolveScaleType(item));
            setPlaceholderVisible(holder, false);
            incrementLoading();
            holder.hasContent = true;
            holder.isLoading = true;
            holder.isPlaceholder = false;
            // The request is built from the url and AccountManager.getInstance().getmSid(); the
            // front drawable shows while it loads.
            Glide.with(getContext())
                    .load(UrlRequestHelper.buildRequest(url, AccountManager.getInstance().getmSid()))
                    .apply(requestOptionsFor(item))
                    .placeholder(R.drawable.bg_home_stack_card_front)
                    .listener(createLoadListener(holder, key, isIcon))
                    .into(holder.imageView);
            return;
        }
        // No url and no resource id: show the fixed front drawable as a placeholder without
        // touching the counters.
        if (item == null || item.getCount() == 0) {
            setPlaceholderVisible(holder, true);
            holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.imageView.setImageResource(R.drawable.bg_home_stack_card_front);
            holder.hasContent = false;
            holder.isLoading = false;
            holder.isPlaceholder = true;
            return;
        }
        // A resource id is present; its cropped bitmap goes through Glide so the same options and
        // listener apply.
        Bitmap bitmap = loadItemBitmap(item);
        if (bitmap != null) {
            holder.imageView.setScaleType(resolveScaleType(item));
            setPlaceholderVisible(holder, false);
            incrementLoading();
            holder.hasContent = true;
            holder.isLoading = true;
            holder.isPlaceholder = false;
            Glide.with(getContext())
                    .load(bitmap)
                    .apply(requestOptionsFor(item))
                    .listener(createLoadListener(holder, key, isIcon))
                    .into(holder.imageView);
            return;
        }
        // Decoding failed: show the raw resource directly and treat the card as placeholder, not
        // loading.
        setPlaceholderVisible(holder, true);
        holder.imageView.setImageResource(item.getCount());
        holder.imageView.setScaleType(resolveScaleType(item));
        applyWhiteBackground(holder, isIcon);
        holder.hasContent = false;
        holder.isLoading = false;
        holder.isPlaceholder = true;
    }

    /**
     * Builds a binding's identity from type, count and text, plus for type 4 up to four
     * time|content pairs; a null part appends as "null" or, for a null marked text, as "". A null
     * item gives "empty". For example type 2, count 0, text "a.jpg" gives "2:0:a.jpg".
     */
    private String buildCardKey(SummaryItem item) {
        if (item == null) {
            return "empty";
        }
        StringBuilder keyBuilder = new StringBuilder();
        keyBuilder.append(item.getType())
                .append(':')
                .append(item.getCount())
                .append(':')
                .append(item.getText());
        // Only the first four marked texts count, matching what TextOverlayView draws; changes
        // after the fourth do not force a rebind.
        if (item.getType() == 4) {
            List<MarkedText> texts = item.getItems();
            int size = texts == null ? 0 : Math.min(texts.size(), 4);
            for (int i = 0; i < size; i++) {
                MarkedText markedText = texts.get(i);
                keyBuilder.append(':')
                        .append(markedText == null ? "" : markedText.getTime())
                        .append('|')
                        .append(markedText == null ? "" : markedText.getContent());
            }
        }
        return keyBuilder.toString();
    }

    /**
     * Type 3 uses the photo options with crop and rounded corners; every other item, including
     * null, uses plain options without animation.
     */
    private com.bumptech.glide.request.RequestOptions requestOptionsFor(SummaryItem item) {
        return item != null && item.getType() == 3
                ? getPhotoRequestOptions()
                : getImageRequestOptions();
    }

    /**
     * CenterCrop then 8 dp RoundedCorners, applied in that order by MultiTransformation.
     */
    private com.bumptech.glide.request.RequestOptions getPhotoRequestOptions() {
        if (photoRequestOptions == null) {
            photoRequestOptions = new com.bumptech.glide.request.RequestOptions()
                    .dontAnimate()
                    .transform(new MultiTransformation<>(
                            new CenterCrop(),
                            new RoundedCorners(dpToPx(8f))
                    ));
        }
        return photoRequestOptions;
    }

    private com.bumptech.glide.request.RequestOptions getImageRequestOptions() {
        if (imageRequestOptions == null) {
            imageRequestOptions = new com.bumptech.glide.request.RequestOptions().dontAnimate();
        }
        return imageRequestOptions;
    }

    /**
     * Returns a holder to its empty state: hidden, unbound, request cancelled, image removed,
     * overlay text released, flags cleared. Holders already hidden and unbound are skipped.
     */
    private void clearCard(CardHolder holder) {
        if (holder.card.getVisibility() == GONE && TextUtils.isEmpty(holder.boundKey)) {
            return;
        }
        holder.card.setVisibility(GONE);
        // An empty key means the next bind never matches and always loads fresh.
        holder.boundKey = "";
        Glide.with(getContext()).clear(holder.imageView);
        holder.imageView.setImageDrawable(null);
        holder.imageView.setVisibility(VISIBLE);
        holder.borderView.setVisibility(GONE);
        holder.outlineView.setVisibility(VISIBLE);
        holder.textOverlay.setTexts(null);
        holder.textOverlay.setVisibility(View.GONE);
        holder.hasContent = false;
        holder.isLoading = false;
        holder.isPlaceholder = false;
    }

    // Crops away near-white and transparent margins, keeping a small padding around the content.
    private Bitmap cropIconBitmap(int resId) {
        // Decodes at full resource size on every cache miss; loadItemBitmap caches the result.
        Bitmap source = BitmapFactory.decodeResource(getResources(), resId);
        if (source == null) {
            return null;
        }
        // Bounds start inverted so the first visible pixel sets all four.
        int left = source.getWidth();
        int top = source.getHeight();
        int right = -1;
        int bottom = -1;
        for (int y = 0; y < source.getHeight(); y++) {
            for (int x = 0; x < source.getWidth(); x++) {
                if (isVisibleColor(source.getPixel(x, y))) {
                    left = Math.min(left, x);
                    top = Math.min(top, y);
                    right = Math.max(right, x);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        // When no pixel qualifies, or the visible area spans a single column or row, the uncropped
        // source is returned.
        if (right <= left || bottom <= top) {
            return source;
        }
        // Padding is 3% of the shorter side, at least 1 px, clamped to the bitmap; for a 100 x 80
        // bitmap, 80 * 0.03 = 2.4 rounds to 2 px.
        int padding = Math.max(1, Math.round(Math.min(source.getWidth(), source.getHeight()) * 0.03f));
        int cropLeft = Math.max(0, left - padding);
        int cropTop = Math.max(0, top - padding);
        int cropRight = Math.min(source.getWidth() - 1, right + padding);
        int cropBottom = Math.min(source.getHeight() - 1, bottom + padding);
        return Bitmap.createBitmap(source, cropLeft, cropTop, cropRight - cropLeft + 1, cropBottom - cropTop + 1);
    }

    /**
     * Resolves a resource-backed item to a bitmap, checking the shared cache under key
     * "type:count" first. A cached bitmap that has been recycled is treated as a miss and rebuilt.
     */
    private Bitmap loadItemBitmap(SummaryItem item) {
        if (item == null || item.getCount() == 0) {
            return null;
        }
        String cacheKey = item.getType() + ":" + item.getCount();
        Bitmap cached = cardBitmapCache.get(cacheKey);
        if (cached != null && !cached.isRecycled()) {
            return cached;
        }
        // Type 3 drawables are trimmed of near-white as well as transparent margins; other types
        // only of transparent ones.
        Bitmap bitmap = item.getType() == 3
                ? cropIconBitmap(item.getCount())
                : cropAlphaBitmap(item.getCount());
        if (bitmap != null) {
            // Bitmaps other than type 1 are scaled to the card's 42 x 50 dp; type 1 keeps its
            // cropped size and MatrixImageView scales it to the card width.
            if (!isIconItem(item)) {
                bitmap = Bitmap.createScaledBitmap(bitmap, dpToPx(42f), dpToPx(50f), true);
            }
            // A failed decode stores nothing, so the next call tries again.
            cardBitmapCache.put(cacheKey, bitmap);
        }
        return bitmap;
    }

    // Crops the bitmap to the bounds of its non-transparent pixels.
    private Bitmap cropAlphaBitmap(int resId) {
        Bitmap source = BitmapFactory.decodeResource(getResources(), resId);
        if (source == null) {
            return null;
        }
        // Same inverted-bounds scan as cropIconBitmap but tests alpha only, with the same
        // threshold of 20.
        int left = source.getWidth();
        int top = source.getHeight();
        int right = -1;
        int bottom = -1;
        for (int y = 0; y < source.getHeight(); y++) {
            for (int x = 0; x < source.getWidth(); x++) {
                if (Color.alpha(source.getPixel(x, y)) > 20) {
                    left = Math.min(left, x);
                    top = Math.min(top, y);
                    right = Math.max(right, x);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        // Fully transparent images, or content a single pixel wide or tall, come back uncropped.
        if (right <= left || bottom <= top) {
            return source;
        }
        return Bitmap.createBitmap(source, left, top, right - left + 1, bottom - top + 1);
    }

    /**
     * Rounds to the nearest whole pixel; at density 2.75, 42 dp is 115.5 + 0.5 = 116 px and 50 dp
     * is 138 px.
     */
    private int dpToPx(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Unrounded pixel value, for drawing where fractions are fine.
     */
    private float dpToPixels(float dp) {
        return dp * getResources().getDisplayMetrics().density;
    }

    /**
     * Type 1 gets MATRIX for width-fitted, top-anchored scaling in MatrixImageView; type 2 fills
     * the card exactly; type 3 crops to fill; anything else fits inside.
     */
    private ImageView.ScaleType resolveScaleType(SummaryItem item) {
        if (isIconItem(item)) {
            return ImageView.ScaleType.MATRIX;
        }
        if (isStretchType(item)) {
            return ImageView.ScaleType.FIT_XY;
        }
        return hasMediaContent(item) ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_CENTER;
    }

    /**
     * Uses scaledDensity so text follows the user's font size setting.
     */
    private float spToPixels(float sp) {
        return sp * getResources().getDisplayMetrics().scaledDensity;
    }

    /**
     * Decoded once and reused by every instance until it is recycled.
     */
    private Bitmap getNoteBackgroundBitmap() {
        if (noteBackgroundBitmap == null || noteBackgroundBitmap.isRecycled()) {
            noteBackgroundBitmap = BitmapFactory.decodeResource(
                    getResources(),
                    R.drawable.icon_bg_item_suiji
            );
        }
        return noteBackgroundBitmap;
    }

    private Bitmap getEmptyNoteIconBitmap() {
        if (emptyNoteIconBitmap == null || emptyNoteIconBitmap.isRecycled()) {
            emptyNoteIconBitmap = BitmapFactory.decodeResource(
                    getResources(),
                    R.drawable.icon_empty_note
            );
        }
        return emptyNoteIconBitmap;
    }

    /**
     * Views and binding state of one card. boundKey is "" while unbound; hasContent marks a card
     * counted as visible; isLoading marks a request counted in loadingCount; isPlaceholder is set
     * when the card shows fallback content or its load succeeded.
     */
    private static class CardHolder {
        final CardView card;
        final FrameLayout.LayoutParams params;
        final ImageView imageView;
        final View borderView;
        final View outlineView;
        final TextOverlayView textOverlay;
        String boundKey = "";
        boolean hasContent;
        boolean isLoading;
        boolean isPlaceholder;

        CardHolder(CardView card, FrameLayout.LayoutParams params, ImageView imageView, View borderView,
                   View outlineView, TextOverlayView textOverlay) {
            this.card = card;
            this.params = params;
            this.imageView = imageView;
            this.borderView = borderView;
            this.outlineView = outlineView;
            this.textOverlay = textOverlay;
        }
    }

    /**
     * Immutable offset in dp and rotation in degrees for one card slot.
     */
    private static class CardPose {
        final float dx;
        final float dy;
        final float rotation;

        CardPose(float dx, float dy, float rotation) {
            this.dx = dx;
            this.dy = dy;
            this.rotation = rotation;
        }
    }

    /**
     * ImageView whose MATRIX scale type fits the drawable to the view width; the matrix is
     * recomputed on every size, drawable or scale-type change so it never goes stale.
     */
    private static class MatrixImageView extends ImageView {
        private final Matrix matrix = new Matrix();

        MatrixImageView(Context context) {
            super(context);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            applyMatrix();
        }

        @Override
        public void setImageDrawable(Drawable drawable) {
            super.setImageDrawable(drawable);
            applyMatrix();
        }

        @Override
        public void setScaleType(ScaleType scaleType) {
            super.setScaleType(scaleType);
            applyMatrix();
        }

        // Scales the drawable to the view width, anchored at the top-left corner.
        private void applyMatrix() {
            // The null check covers overrides invoked from the ImageView constructor, which runs
            // before this class's field initialiser assigns matrix.
            if (matrix == null || getScaleType() != ScaleType.MATRIX) {
                return;
            }
            Drawable drawable = getDrawable();
            int width = getWidth();
            if (drawable == null || width <= 0 || drawable.getIntrinsicWidth() <= 0
                    || drawable.getIntrinsicHeight() <= 0) {
                // Without a usable size or drawable the matrix is reset to identity.
                matrix.reset();
                setImageMatrix(matrix);
                return;
            }
            // Example: a 116 px wide view and a 58 x 80 drawable give scale 2, so the drawable is
            // drawn at 116 x 160 from the top.
            float scale = width / (float) drawable.getIntrinsicWidth();
            matrix.setScale(scale, scale);
            setImageMatrix(matrix);
        }
    }

    /**
     * Paints one blurred, tinted silhouette of all cards in the current poses, below the cards.
     * The result is cached per view size and pose set in the static shadowCache, so repeated draws
     * only copy a bitmap.
     */
    private class ShadowView extends View {
        private final Paint blackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint shadowTint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint blurPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint drawPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF cardRect = new RectF();
        /**
         * Current poses and their string form; the string is part of the cache key.
         */
        private CardPose[] poses;
        private String poseKey = "";
        /**
         * Scratch bitmap of view size that receives the black card shapes; reallocated in
         * onSizeChanged.
         */
        private Bitmap shadowSource;
        private Canvas sourceCanvas;

        ShadowView(Context context) {
            super(context);
            setWillNotDraw(false);
            blackPaint.setStyle(Paint.Style.FILL);
            blackPaint.setColor(Color.BLACK);
            // Tint for the alpha mask: black at alpha 0x12, about 7% opacity.
            shadowTint.setColor(Color.parseColor("#12000000"));
            // Blur radius of 7 dp, applied when extractAlpha builds the mask.
            blurPaint.setMaskFilter(new BlurMaskFilter(dpToPixels(7f), BlurMaskFilter.Blur.NORMAL));
        }

        /**
         * Redraws only when the poses differ by value; equal rows just update the reference.
         */
        void setPoses(CardPose[] newPoses) {
            String newKey = buildPoseKey(newPoses);
            if (TextUtils.equals(poseKey, newKey)) {
                poses = newPoses;
                return;
            }
            poses = newPoses;
            poseKey = newKey;
            invalidate();
        }

        private String buildPoseKey(CardPose[] newPoses) {
            if (newPoses == null || newPoses.length == 0) {
                return "";
            }
            StringBuilder keyBuilder = new StringBuilder();
            for (CardPose pose : newPoses) {
                keyBuilder.append(pose.dx)
                        .append(',')
                        .append(pose.dy)
                        .append(',')
                        .append(pose.rotation)
                        .append(';');
            }
            return keyBuilder.toString();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // Nothing is drawn until poses exist and onSizeChanged has allocated the source
            // bitmap.
            if (poses == null || poses.length == 0 || shadowSource == null || sourceCanvas == null) {
                return;
            }
            // Key example: a 300 x 200 view with the one-card pose gives
            // "300x200:16.0,12.0,-5.0;".
            String cacheKey = getWidth() + "x" + getHeight() + ":" + poseKey;
            Bitmap shadowBitmap = shadowCache.get(cacheKey);
            if (shadowBitmap == null || shadowBitmap.isRecycled()) {
                shadowBitmap = renderShadow();
                if (shadowBitmap != null) {
                    shadowCache.put(cacheKey, shadowBitmap);
                }
            }
            if (shadowBitmap != null) {
                canvas.drawBitmap(shadowBitmap, 0f, 0f, drawPaint);
            }
        }

        // Draws all card shapes, blurs their alpha mask and offsets it slightly downwards.
        private Bitmap renderShadow() {
            // The source is cleared first so shapes from earlier poses do not carry over.
            shadowSource.eraseColor(Color.TRANSPARENT);
            for (CardPose pose : poses) {
                drawCardShape(pose);
            }
            int[] offset = new int[2];
            // The blurred mask extends beyond the shapes; offset receives where its top-left falls
            // relative to the source.
            Bitmap blurBitmap = shadowSource.extractAlpha(blurPaint, offset);
            Bitmap output = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            Canvas outputCanvas = new Canvas(output);
            // Drawing the alpha-only mask with shadowTint colours it; the extra 2 dp moves the
            // shadow downward.
            outputCanvas.drawBitmap(blurBitmap, offset[0], offset[1] + dpToPx(2f), shadowTint);
            // The mask is only needed for this draw, so it is recycled at once; the output goes
            // into the cache.
            blurBitmap.recycle();
            return output;
        }

        /**
         * Same size, offset and rotation centre as the real card, so each shape lies under its
         * card.
         */
        private void drawCardShape(CardPose pose) {
            float cardWidthPx = dpToPixels(42f);
            float cardHeightPx = dpToPixels(50f);
            float left = dpToPixels(pose.dx);
            float top = dpToPixels(pose.dy);
            cardRect.set(left, top, left + cardWidthPx, top + cardHeightPx);
            sourceCanvas.save();
            sourceCanvas.rotate(pose.rotation, cardRect.centerX(), cardRect.centerY());
            sourceCanvas.drawRoundRect(cardRect, dpToPixels(8f), dpToPixels(8f), blackPaint);
            sourceCanvas.restore();
        }

        /**
         * The source bitmap follows the view size; a zero size drops it, and onDraw then draws
         * nothing.
         */
        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            if (w <= 0 || h <= 0) {
                shadowSource = null;
                sourceCanvas = null;
                return;
            }
            shadowSource = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            sourceCanvas = new Canvas(shadowSource);
        }
    }

    /**
     * White 2 dp frame drawn over media cards.
     */
    private class BorderView extends View {
        private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF rect = new RectF();

        BorderView(Context context) {
            super(context);
            setWillNotDraw(false);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeWidth(dpToPixels(2f));
            strokePaint.setColor(Color.WHITE);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // Insetting by half the stroke keeps the whole stroke inside the view; at density 2.75
            // the 5.5 px stroke is inset 2.75 px.
            float inset = strokePaint.getStrokeWidth() / 2f;
            rect.set(inset, inset, getWidth() - inset, getHeight() - inset);
            canvas.drawRoundRect(rect, dpToPixels(8f), dpToPixels(8f), strokePaint);
        }
    }

    /**
     * Grey 0.5 dp hairline around each card, drawn as the top layer.
     */
    private class OutlineView extends View {
        private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF rect = new RectF();

        OutlineView(Context context) {
            super(context);
            setWillNotDraw(false);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeWidth(dpToPixels(0.5f));
            strokePaint.setColor(CARD_BORDER_COLOR);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            float inset = strokePaint.getStrokeWidth() / 2f;
            rect.set(inset, inset, getWidth() - inset, getHeight() - inset);
            canvas.drawRoundRect(rect, dpToPixels(8f), dpToPixels(8f), strokePaint);
        }
    }

    /**
     * Draws the note background and up to four marked texts, each a bold time line and up to two
     * lines of content. Drawing goes through a bitmap rendered at three times the view size and
     * scaled down, falling back to drawing directly while that cache is missing or dirty.
     */
    private class TextOverlayView extends View {
        private final Paint imagePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        private final TextPaint timePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        private final TextPaint plainPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        private final TextPaint highlightPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        private final RectF rect = new RectF();
        private final List<MarkedText> texts = new ArrayList<>();
        /**
         * Shared note background; cacheBitmap is this view's own offscreen render, and cacheDirty
         * marks it out of date.
         */
        private Bitmap backgroundBitmap;
        private Bitmap cacheBitmap;
        private boolean cacheDirty = true;

        TextOverlayView(Context context) {
            super(context);
            setWillNotDraw(false);
            backgroundBitmap = getNoteBackgroundBitmap();
            timePaint.setColor(Color.parseColor("#ff3158FF"));
            // All text is 4 sp, sized for the 42 x 50 dp card.
            timePaint.setTextSize(spToPixels(4f));
            timePaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
            plainPaint.setColor(Color.parseColor("#db000000"));
            plainPaint.setTextSize(spToPixels(4f));
            highlightPaint.setColor(Color.parseColor("#FAA108"));
            highlightPaint.setTextSize(spToPixels(4f));
        }

        /**
         * Keeps at most the first four texts, then rebuilds the cache, or releases it when there
         * is nothing to show.
         */
        void setTexts(List<MarkedText> newTexts) {
            // Clearing an already empty view with no cache does nothing, avoiding a needless
            // invalidate.
            if ((newTexts == null || newTexts.isEmpty()) && texts.isEmpty() && cacheBitmap == null) {
                return;
            }
            texts.clear();
            if (newTexts != null) {
                int size = Math.min(newTexts.size(), 4);
                for (int i = 0; i < size; i++) {
                    texts.add(newTexts.get(i));
                }
            }
            cacheDirty = true;
            if (texts.isEmpty()) {
                releaseCache();
            } else {
                rebuildCache();
            }
            invalidate();
        }

        /**
         * A new size needs a new cache bitmap, so the old one is recycled before rebuilding.
         */
        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            if (w != oldw || h != oldh) {
                releaseCache();
                cacheDirty = true;
                rebuildCache();
            }
        }

        /**
         * Frees the offscreen bitmap when detached; it is rebuilt only on the next setTexts or
         * size change, and drawing is direct until then.
         */
        @Override
        protected void onDetachedFromWindow() {
            releaseCache();
            super.onDetachedFromWindow();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            drawContent(canvas);
        }

        /**
         * With no cache, the background is drawn directly even when there are no texts.
         */
        private void drawContent(Canvas canvas) {
            if (cacheBitmap == null || cacheBitmap.isRecycled() || cacheDirty) {
                drawBackground(canvas, getWidth(), getHeight());
                drawTexts(canvas, getWidth(), getHeight());
                return;
            }
            rect.set(0, 0, getWidth(), getHeight());
            canvas.drawBitmap(cacheBitmap, null, rect, imagePaint);
        }

        /**
         * Stretches the note background across the view, or fills white if it is missing.
         */
        private void drawBackground(Canvas canvas, int width, int height) {
            if (backgroundBitmap == null || backgroundBitmap.isRecycled()) {
                canvas.drawColor(Color.WHITE);
                return;
            }
            rect.set(0, 0, width, height);
            canvas.drawBitmap(backgroundBitmap, null, rect, imagePaint);
        }

        /**
         * Lays out entries from 8 dp down with 4 dp side margins; each entry advances y by its
         * time line, its content lines and a 4 dp gap. The loop stops once y reaches the view
         * height, so entries that would start below the card are skipped.
         */
        private void drawTexts(Canvas canvas, int width, int height) {
            float startX = dpToPixels(4f);
            float y = dpToPixels(8f);
            float maxWidth = Math.max(0f, width - dpToPixels(8f));
            for (int i = 0; i < texts.size(); i++) {
                MarkedText markedText = texts.get(i);
                y = drawEllipsizedLine(canvas, markedText == null ? "" : markedText.getTime(), timePaint, startX, y, maxWidth);
                y = markedText != null && markedText.isHighlighted()
                        ? drawHighlightedText(canvas, markedText.getContent(), startX, y, maxWidth)
                        : drawPlainText(canvas, markedText == null ? "" : markedText.getContent(), startX, y, maxWidth);
                y += dpToPixels(4f);
                if (y >= height) {
                    break;
                }
            }
        }

        private float drawPlainText(Canvas canvas, String text, float startX, float y, float maxWidth) {
            return drawWrappedText(canvas, text, plainPaint, startX, y, maxWidth, 2);
        }

        /**
         * Puts the 5 dp icon before the text and narrows the text area by the icon width.
         */
        private float drawHighlightedText(Canvas canvas, String text, float startX, float y, float maxWidth) {
            float currentX = startX;
            Bitmap emptyNoteIcon = getEmptyNoteIconBitmap();
            if (emptyNoteIcon != null && !emptyNoteIcon.isRecycled()) {
                float iconSize = dpToPixels(5f);
                float lineHeight = dpToPixels(7f);
                // Centres the icon in the 7 dp line: (7 - 5) / 2 = 1 dp below the line top.
                float iconTop = y + (lineHeight - iconSize) / 2f;
                rect.set(currentX, iconTop, currentX + iconSize, iconTop + iconSize);
                canvas.drawBitmap(emptyNoteIcon, null, rect, imagePaint);
                currentX = rect.right;
            }
            float textAreaWidth = Math.max(0f, maxWidth - (currentX - startX));
            return drawWrappedText(canvas, text, highlightPaint, currentX, y, textAreaWidth, 2);
        }

        /**
         * Wraps text into at most maxLines lines of maxWidth, each 7 dp tall, and returns the y
         * below the last line drawn. Empty text or no room returns startY unchanged.
         */
        private float drawWrappedText(Canvas canvas, String text, TextPaint paint, float startX, float startY,
                                      float maxWidth, int maxLines) {
            if (canvas == null || paint == null || TextUtils.isEmpty(text) || maxWidth <= 0f || maxLines <= 0) {
                return startY;
            }
            float y = startY;
            String remaining = text;
            for (int line = 0; line < maxLines && !TextUtils.isEmpty(remaining); line++) {
                boolean lastLine = line == maxLines - 1;
                // breakText counts how many leading characters fit in maxWidth, measuring forward.
                int count = paint.breakText(remaining, true, maxWidth, null);
                if (count <= 0) {
                    break;
                }
                // The rest fits on this line, so it is drawn whole and wrapping ends.
                if (count >= remaining.length()) {
                    y = drawSpacedLine(canvas, remaining, paint, startX, y);
                    break;
                }
                // On the final allowed line the remainder is shortened with a trailing ellipsis
                // instead of being cut.
                if (lastLine) {
                    String lastLineText = TextUtils.ellipsize(remaining, paint, maxWidth, TextUtils.TruncateAt.END).toString();
                    y = drawSpacedLine(canvas, lastLineText, paint, startX, y);
                    break;
                }
                String lineText = remaining.substring(0, count);
                y = drawSpacedLine(canvas, lineText, paint, startX, y);
                // Trimming drops spaces at the break so the next line does not start with them.
                remaining = remaining.substring(count).trim();
            }
            return y;
        }

        /**
         * Single line, ellipsized to maxWidth and drawn at the font's natural height instead of
         * the fixed 7 dp line.
         */
        private float drawEllipsizedLine(Canvas canvas, String text, TextPaint paint, float startX, float startY, float maxWidth) {
            if (canvas == null || paint == null || TextUtils.isEmpty(text) || maxWidth <= 0f) {
                return startY;
            }
            return drawTextLine(canvas, TextUtils.ellipsize(text, paint, maxWidth, TextUtils.TruncateAt.END), paint, startX, startY);
        }

        // Draws the text vertically centred in a fixed-height line.
        private float drawSpacedLine(Canvas canvas, CharSequence text, TextPaint paint, float startX, float startY) {
            if (canvas == null || paint == null || TextUtils.isEmpty(text)) {
                return startY;
            }
            Paint.FontMetrics metrics = paint.getFontMetrics();
            float lineHeight = dpToPixels(7f);
            // Example: text 5 dp tall in the 7 dp line gets a 1 dp offset above and below.
            float textHeight = metrics.descent - metrics.ascent;
            float offset = (lineHeight - textHeight) / 2f;
            canvas.drawText(text, 0, text.length(), startX, startY + offset - metrics.ascent, paint);
            return startY + lineHeight;
        }

        /**
         * Places the baseline one ascent below startY and returns the y just below the descent, so
         * the line's height is the font's own.
         */
        private float drawTextLine(Canvas canvas, CharSequence text, TextPaint paint, float startX, float startY) {
            if (canvas == null || paint == null || TextUtils.isEmpty(text)) {
                return startY;
            }
            Paint.FontMetrics metrics = paint.getFontMetrics();
            float baseline = startY - metrics.ascent;
            canvas.drawText(text, 0, text.length(), startX, baseline, paint);
            return baseline + metrics.descent;
        }

        // Renders the content at three times the view size into an offscreen bitmap.
        private void rebuildCache() {
            if (texts.isEmpty()) {
                return;
            }
            // Three times the view size keeps the small text sharp when the bitmap is scaled back
            // down into the view.
            int scale = 3;
            int bitmapWidth = getWidth() * scale;
            int bitmapHeight = getHeight() * scale;
            // Before layout the size is zero; cacheDirty stays true and onDraw draws directly.
            if (bitmapWidth <= 0 || bitmapHeight <= 0) {
                return;
            }
            // An existing bitmap of matching size is reused and only cleared.
            if (cacheBitmap == null || cacheBitmap.isRecycled()
                    || cacheBitmap.getWidth() != bitmapWidth
                    || cacheBitmap.getHeight() != bitmapHeight) {
                releaseCache();
                cacheBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
            }
            cacheBitmap.eraseColor(Color.TRANSPARENT);
            Canvas cacheCanvas = new Canvas(cacheBitmap);
            // Scaling the canvas lets the same dp-based drawing code fill the larger bitmap.
            cacheCanvas.scale(scale, scale);
            drawBackground(cacheCanvas, getWidth(), getHeight());
            drawTexts(cacheCanvas, getWidth(), getHeight());
            cacheDirty = false;
        }

        /**
         * Recycles the bitmap and marks the cache dirty so drawContent takes the direct path.
         */
        private void releaseCache() {
            if (cacheBitmap != null && !cacheBitmap.isRecycled()) {
                cacheBitmap.recycle();
            }
            cacheBitmap = null;
            cacheDirty = true;
        }
    }
}
