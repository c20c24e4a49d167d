/*
 * Feeds a RecyclerView with recording rows followed by at most one trailing row: a login prompt, a
 * permission prompt, an empty-state row or a plain footer, picked from the login state, two flags
 * and the list size. Each record row goes through bindItem. It finds the record's place in its
 * same-day group from the neighbouring records, then calls small binders for the date header,
 * title, time line, AI-summary preview, right-hand status, constraints and highlight animations.
 * Those binders store string keys on the view holder and skip work when a key has not changed. The
 * keys are cleared when a holder switches to a different record. Notify calls made while the
 * RecyclerView is computing layout are reposted 50 ms later, and partial rebinds use two payload
 * strings, one for selection and one for content.
 */
package app.home.adapter;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.filelist.RecordManager;
import app.home.RedPointManager;

import com.airbnb.lottie.LottieAnimationView;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.waitaudio.view.HomeStackCardsView;
import com.elsavia.tjapp.customui.CenteredImageSpan;
import com.elsavia.tjapp.customui.ShimmerTextView;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.response.RecordInfo;
import com.iflytek.common.log.WzhLog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * Holds the caller's record list by reference and never copies it, so the caller must call
 * updateRecords, refreshFileId or another notify path after changing it.
 */
public class RecordListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "b";
    // Footer slot: 0 means no extra row after the records.
    private static final int TYPE_EMPTY = 0;
    /**
     * Returned for every position inside the record list, and also for a position past it when
     * getFooterType yields TYPE_EMPTY.
     */
    private static final int TYPE_RECORD = 1;
    /**
     * Used as the trailing type only when logged in, no permission is required, the list is empty
     * and RecordManager reports init over. onCreateViewHolder has no branch for it, so it falls
     * through to the empty-file layout.
     */
    private static final int TYPE_RECORDING = 2;
    private static final int TYPE_LOGIN = 3;
    private static final int TYPE_FOOTER = 4;
    private static final int TYPE_OPEN_PERMISSION = 5;
    /**
     * Payload that makes the partial bind touch only the row's selected state.
     */
    private static final String PAYLOAD_SELECTION = "payload_selection";
    /**
     * Payload that rebinds title, time, preview, status and constraints, but not the date header,
     * spacing, click listeners or mask animation.
     */
    private static final String PAYLOAD_CONTENT_STATE = "payload_content_state";
    /**
     * Set only while attached. Null means notifications run at once, with no check for a layout
     * pass.
     */
    private RecyclerView recyclerView;
    /**
     * Pending highlight counts keyed by file id. An entry is consumed by bindMaskAnimation, and
     * presence alone (hasBadge) is tracked apart from the count.
     */
    private final HashMap<String, Integer> badgeCounts = new HashMap<>();
    /**
     * Main-looper handler that reposts notify calls that arrive during a layout pass.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * File id of the highlighted row. The empty string means no selection.
     */
    private String selectedFileId = "";
    /**
     * Adds the login row when the user is logged out, and has no effect when logged in.
     */
    private boolean loginPromptEnabled = false;
    private boolean permissionRequired = false;
    /**
     * When true, each new day group gets a date header and rows lose their 8 dp top gap.
     */
    private boolean showTimeLabel = false;
    /**
     * Only decides whether the first row's date header keeps its top padding.
     */
    private boolean showDateHeader = false;
    private final Context context;
    private List<RecordInfo> records;
    private final RecordActionListener listener;

    /**
     * Stores the arguments without notifying. The first layout reads records through getRecords,
     * which treats null as empty.
     */
    public RecordListAdapter(Context context, List<RecordInfo> records, RecordActionListener listener) {
        this.context = context;
        this.records = records;
        this.listener = listener;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    /**
     * Positions below the record count are records, and the one extra position is whatever
     * getFooterType picks. For example, with 3 records and a logged-in user, positions 0 to 2 are
     * TYPE_RECORD and 3 is TYPE_FOOTER, or TYPE_OPEN_PERMISSION when permissionRequired is set.
     */
    @Override
    public int getItemViewType(int position) {
        if (position >= 0 && position < getRecords().size()) {
            return TYPE_RECORD;
        }
        int footerType = getFooterType();
        return footerType != TYPE_EMPTY ? footerType : TYPE_RECORD;
    }

    /**
     * Trailing rows get an id made only from their type, so the same footer keeps its id across
     * lists. Record rows hash their record key, and a position with no record hashes the position
     * text instead.
     */
    @Override
    public long getItemId(int position) {
        int type = getItemViewType(position);
        if (type != TYPE_RECORD) {
            return stableHashId(type, String.valueOf(type));
        }
        RecordInfo record = getRecord(position);
        if (record == null) {
            return stableHashId(type, String.valueOf(position));
        }
        return stableHashId(type, getRecordKey(record));
    }

    /**
     * Checks run in a fixed order: login first, then the permission flag, then the empty-list
     * check. So a logged-out user never sees the permission row, and a logged-in user always gets
     * one extra row.
     */
    private int getFooterType() {
        int size = getRecords().size();
        if (!AccountManager.getInstance().isLogin()) {
            return loginPromptEnabled ? TYPE_LOGIN : TYPE_EMPTY;
        }
        if (permissionRequired) {
            return TYPE_OPEN_PERMISSION;
        }
        return size == 0 && isFeatureEnabled() ? TYPE_RECORDING : TYPE_FOOTER;
    }

    /**
     * One extra row is added unless the trailing type is TYPE_EMPTY. For example, 5 records while
     * logged out with the prompt off gives 5, and with the prompt on gives 6.
     */
    @Override
    public int getItemCount() {
        return getRecords().size() + (getFooterType() == TYPE_EMPTY ? 0 : 1);
    }

    /**
     * Does nothing when the value is unchanged. Otherwise it does a full refresh, because the item
     * count and the trailing type can both change.
     */
    public void setLoginPrompt(boolean show) {
        if (loginPromptEnabled == show) {
            return;
        }
        loginPromptEnabled = show;
        refreshAll();
    }

    /**
     * Same pattern as setLoginPrompt. The flag is only read while logged in.
     */
    public void setPermissionRequired(boolean required) {
        if (permissionRequired == required) {
            return;
        }
        permissionRequired = required;
        refreshAll();
    }

    /**
     * The index is looked up before the id is cleared, so the old row can still be found and
     * redrawn with only the selection payload. An id no longer in the list gives -1, which
     * refreshSelection ignores.
     */
    public void clearSelection() {
        if (!TextUtils.isEmpty(selectedFileId)) {
            int index = indexOfFileId(selectedFileId);
            selectedFileId = "";
            refreshSelection(index);
        }
    }

    /**
     * Reads RecordManager state at each call and is not cached. getFooterType depends on it, so
     * the item count can change when init completes without any notify from this class.
     */
    public boolean isFeatureEnabled() {
        return RecordManager.getInstance().isInitOver();
    }

    /**
     * The login and permission rows get the listener for their buttons. Every other unlisted type,
     * including TYPE_RECORDING, inflates the empty-file layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_RECORD) {
            return new RecordViewHolder(inflater.inflate(R.layout.item_home, parent, false));
        }
        if (viewType == TYPE_LOGIN) {
            return new LoginViewHolder(inflater.inflate(R.layout.item_layout_tologin, parent, false), listener);
        }
        if (viewType == TYPE_OPEN_PERMISSION) {
            return new OpenPermissionViewHolder(inflater.inflate(R.layout.item_open_per, parent, false), listener);
        }
        if (viewType == TYPE_FOOTER) {
            return new FooterViewHolder(inflater.inflate(R.layout.adapter_item_foot, parent, false));
        }
        return new EmptyViewHolder(inflater.inflate(R.layout.item_layout_emptyfile, parent, false));
    }

    /**
     * Full bind. Non-record holders have nothing to bind, and a position with no record leaves the
     * holder as it was.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof RecordViewHolder)) {
            return;
        }
        RecordInfo info = getRecord(position);
        if (info == null) {
            return;
        }
        RecordViewHolder itemHolder = (RecordViewHolder) holder;
        bindItem(itemHolder, info);
    }

    /**
     * Falls back to a full bind when there is no payload or none of this adapter's payloads. When
     * both payloads are present, selection is applied first and then the content path runs.
     */
    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        try {
            if (payloads == null || payloads.isEmpty()
                    || (!payloads.contains(PAYLOAD_SELECTION) && !payloads.contains(PAYLOAD_CONTENT_STATE))) {
                onBindViewHolder(holder, position);
                return;
            }
            if (!(holder instanceof RecordViewHolder)) {
                return;
            }
            RecordInfo info = getRecord(position);
            if (info == null) {
                return;
            }
            RecordViewHolder itemHolder = (RecordViewHolder) holder;
            if (payloads.contains(PAYLOAD_SELECTION)) {
                bindSelected(itemHolder, info);
            }
            if (payloads.contains(PAYLOAD_CONTENT_STATE)) {
                // A holder reused for a different record has stale cached keys and views, so a key
                // mismatch turns the partial bind into a full bindItem.
                String oldKey = itemHolder.recordKey;
                String newKey = getRecordKey(info);
                if (!TextUtils.equals(oldKey, newKey)) {
                    bindItem(itemHolder, info);
                    return;
                }
                // The group position and top-radius flag are recomputed here because the
                // neighbouring records may have changed, and bindPreview includes them in its
                // cache key.
                int recordIndex = indexOfRecord(info);
                int groupPosition = getCardPosition(info);
                boolean withTopRadius = hasPrevSameDay(info);
                bindTitle(itemHolder, info);
                bindNameAndTime(itemHolder, info);
                bindPreview(itemHolder, info, groupPosition, withTopRadius, recordIndex);
                bindStatus(itemHolder, info);
                updateLayoutParams(itemHolder);
                return;
            }
        } catch (Exception e) {
            // Any failure during a partial bind is logged and answered with a full data-set
            // refresh, which rebinds every row from scratch.
            WzhLog.e(TAG, "payload bind failed: " + e.getMessage());
            notifyDataChangedSafely();
        }
    }

    /**
     * Stops the loading shimmer before the holder goes back to the pool, so a hidden row does not
     * keep animating.
     */
    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        if (holder instanceof RecordViewHolder) {
            releaseHolder((RecordViewHolder) holder);
        }
        super.onViewRecycled(holder);
    }

    /**
     * Restarts the shimmer only when the loading block is visible. This pairs with
     * onViewDetachedFromWindow, which stops it.
     */
    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder instanceof RecordViewHolder) {
            RecordViewHolder itemHolder = (RecordViewHolder) holder;
            if (itemHolder.tvSummaryLoading != null && itemHolder.llSummaryLoading != null
                    && itemHolder.llSummaryLoading.getVisibility() == View.VISIBLE) {
                itemHolder.tvSummaryLoading.startShimmer();
            }
        }
    }

    /**
     * Stops the shimmer while the row is off screen. onViewAttachedToWindow starts it again if the
     * row is still loading.
     */
    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        if (holder instanceof RecordViewHolder) {
            releaseHolder((RecordViewHolder) holder);
        }
        super.onViewDetachedFromWindow(holder);
    }

    /**
     * The order matters. resetHolderIfChanged must run first so the cached keys are empty before
     * the key-checking binders run. bindStatus must run before updateLayoutParams, because that
     * method reads llRightStatus visibility. The mask animation runs last so it can animate views
     * whose visibility has already been set.
     */
    private void bindItem(RecordViewHolder holder, RecordInfo info) {
        resetHolderIfChanged(holder, info);
        bindSelected(holder, info);
        // Machine-made records hide the human icon, and all other records show it.
        setVisibilityIfChanged(holder.iconHuman, info.isMachine() ? View.GONE : View.VISIBLE);

        // All neighbour and group lookups below go through indexOfRecord's linear scan by record
        // key, not the adapter position.
        int position = indexOfRecord(info);
        int groupPosition = getCardPosition(info);
        boolean withTopRadius = hasPrevSameDay(info);
        boolean withBottomDivider = hasNextSameDay(info);
        bindDateTitle(holder, info, position, withTopRadius);
        bindTitle(holder, info);
        bindNameAndTime(holder, info);
        bindPreview(holder, info, groupPosition, withTopRadius, position);
        bindStatus(holder, info);
        updateLayoutParams(holder);
        // The divider is shown only when the next record falls on the same day, which joins the
        // two cards into one group.
        setVisibilityIfChanged(holder.viewGroupDivider, withBottomDivider ? View.VISIBLE : View.GONE);
        updateContentSpacing(holder, withBottomDivider);
        updateTopMargin(holder, withTopRadius);
        bindClickListeners(holder, info);
        bindMaskAnimation(holder, info);
    }

    /**
     * Runs only when the holder is switching to a different record. It empties every cached key so
     * each binder redraws, and it stops mask and entrance animations left over from the previous
     * record.
     */
    private void resetHolderIfChanged(RecordViewHolder holder, RecordInfo info) {
        String key = getRecordKey(info);
        if (TextUtils.equals(holder.recordKey, key)) {
            return;
        }
        holder.recordKey = key;
        holder.summaryKey = "";
        holder.statusKey = "";
        holder.cardsKey = "";
        holder.maskKey = "";
        holder.viewMask.clearAnimation();
        holder.viewMask.animate().cancel();
        holder.viewMask.setAlpha(0f);
        holder.viewMask.setVisibility(View.GONE);
        resetView(holder.llContentRow);
        resetView(holder.llSummaryContainer);
        resetView(holder.llSummaryLoading);
        resetView(holder.llStackCards);
    }

    /**
     * Cancels any running property animation and restores alpha 1 and translation 0, the values
     * that playEntranceAnimation starts from.
     */
    private void resetView(View view) {
        if (view == null) {
            return;
        }
        view.animate().cancel();
        view.setAlpha(1f);
        view.setTranslationY(0f);
    }

    /**
     * The header appears only on the first record of a day group and only when time labels are on.
     * The label comes from formatDateLabel on the record's adapter time.
     */
    private void bindDateTitle(RecordViewHolder holder, RecordInfo info, int index, boolean withTopRadius) {
        if (!showTimeLabel || withTopRadius) {
            setVisibilityIfChanged(holder.tvDateTitle, View.GONE);
            return;
        }
        setVisibilityIfChanged(holder.tvDateTitle, View.VISIBLE);
        setTextIfChanged(holder.tvDateTitle, formatDateLabel(info.getAdapterTime()));

        // The first row gets no top padding when there is no separate date header above the list,
        // and every other header gets 14 dp. At density 1.5 that is 21 px on top and 18 px below.
        int paddingTop = (index == 0 && !showDateHeader) ? 0 : dpToPx(14);
        int paddingBottom = dpToPx(12);
        if (holder.tvDateTitle.getPaddingTop() != paddingTop
                || holder.tvDateTitle.getPaddingBottom() != paddingBottom) {
            holder.tvDateTitle.setPadding(
                    holder.tvDateTitle.getPaddingLeft(),
                    paddingTop,
                    holder.tvDateTitle.getPaddingRight(),
                    paddingBottom);
        }
    }

    /**
     * Listeners are set again on every full bind so each lambda captures the record now bound, not
     * one from an earlier use of the holder. The long-click handler returns true, so a long press
     * never also fires a click.
     */
    private void bindClickListeners(RecordViewHolder holder, RecordInfo info) {
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onRecordClick(info);
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            if (listener != null) {
                listener.onRecordLongClick(info);
            }
            return true;
        });
        holder.llRightStatus.setOnClickListener(v -> {
            if (listener != null) {
                listener.onStatusClick(info);
            }
        });
        holder.llStackCards.setOnClickListener(v -> {
            if (listener != null) {
                listener.onRecordClick(info);
            }
        });
    }

    /**
     * The location icon and text are shown only for machine-made records with a non-empty
     * location. Otherwise both are hidden and the text is cleared, so a reused holder cannot show
     * an old value.
     */
    private void bindNameAndTime(RecordViewHolder holder, RecordInfo info) {
        holder.tvTime.setText(info.getDuration("00:01"));
        holder.tvTimeOrigin.setText(info.getAdapterTime() + " · " + info.originFrom());
        if (info.isMachine() && !TextUtils.isEmpty(info.getRecordLc())) {
            holder.iconLocation.setVisibility(View.VISIBLE);
            holder.tvLocation.setVisibility(View.VISIBLE);
            holder.tvLocation.setText(info.getRecordLc());
        } else {
            holder.iconLocation.setVisibility(View.GONE);
            holder.tvLocation.setVisibility(View.GONE);
            holder.tvLocation.setText("");
        }
    }

    /**
     * An audio count that is missing or not a number parses to 0. Only a count above 1 appends the
     * suffix, so a count of 3 gives the name followed by the count-of-files text, while 0 or 1
     * gives the bare name.
     */
    private void bindTitle(RecordViewHolder holder, RecordInfo info) {
        int audioNum = parseIntSafe(info.getAudioNum());
        String name = info.getRemarkName();
        if (TextUtils.isEmpty(name)) {
            name = "";
        }
        String title = audioNum > 1 ? name + "等 " + audioNum + " 个文件" : name;
        holder.tvName.setText(title);
        holder.tvName.setSingleLine(false);
        holder.tvName.setMaxLines(2);
        holder.tvFile.setText("");
        holder.tvFile.setVisibility(View.GONE);

        // The same red-point check is used again by bindMaskAnimation, which decides whether the
        // flash animation plays.
        if (RedPointManager.getInstance().hasPoint(info.getOrderId())) {
            holder.iconNew.setVisibility(View.VISIBLE);
        } else {
            holder.iconNew.setVisibility(View.GONE);
        }
    }

    /**
     * Works out a state from order completion, the preview generation status and the preview text.
     * It then builds a key from that state, the group position, the corner flag, the text and the
     * cards, and skips everything when the key matches the cached summaryKey.
     */
    private void bindPreview(RecordViewHolder holder, RecordInfo info, int groupPosition, boolean withTopRadius, int position) {
        boolean finished = isOrderFinished(info);
        String source = getPreviewSource(info);
        // Cards are only requested when StateHelper.isActive says so. Otherwise an empty list
        // stands in, which makes hasContent false.
        List<SummaryItem> items = StateHelper.isActive(finished, info.getPreviewTextGenStatus(), source)
                ? getPreviewCards(info, position)
                : new ArrayList<>();
        boolean hasContent = !items.isEmpty();
        StateHelper.StateFlags state = StateHelper.stateFor(finished, info.getPreviewTextGenStatus(), source, hasContent);
        String key = buildPreviewKey(info, groupPosition, withTopRadius, source, buildCardsKey(items), state);
        if (TextUtils.equals(holder.summaryKey, key)) {
            return;
        }

        holder.summaryKey = key;
        // The card background and the mask background follow the same group position, so the flash
        // overlay has the same corner shape as the card beneath it.
        holder.itemLayout.setBackgroundResource(getItemBackground(finished, groupPosition));
        holder.viewMask.setBackgroundResource(getItemMaskBackground(finished, groupPosition));
        setVisibilityIfChanged(holder.llContentRow, state.visible ? View.VISIBLE : View.GONE);
        // There are three exclusive display cases. Processing shows the shimmering loading text
        // and hides the summary. Completed shows the summary with its icon. Any other state hides
        // both and clears the summary text.
        if (state.processing) {
            setVisibilityIfChanged(holder.llSummaryLoading, View.VISIBLE);
            setTextIfChanged(holder.tvSummaryLoading, "正在生成纪要...");
            holder.tvSummaryLoading.startShimmer();
            setVisibilityIfChanged(holder.llSummaryContainer, View.GONE);
            setTextIfChanged(holder.tvAiSummary, "");
        } else if (state.completed) {
            resetSummary(holder);
            setVisibilityIfChanged(holder.llSummaryContainer, View.VISIBLE);
            setSummaryText(holder, source);
        } else {
            resetSummary(holder);
            setVisibilityIfChanged(holder.llSummaryContainer, View.GONE);
            setTextIfChanged(holder.tvAiSummary, "");
        }
        // Cards are passed on only in the highlighted state. Otherwise bindCards receives an empty
        // list and hides the stack.
        bindCards(holder, !state.highlighted ? new ArrayList<>() : items);
    }

    /**
     * Skips work when the card signature matches cardsKey. An empty or null list clears the stack
     * view, hides it and widens the summary's right margin.
     */
    private void bindCards(RecordViewHolder holder, List<SummaryItem> items) {
        String key = buildCardsKey(items);
        if (TextUtils.equals(holder.cardsKey, key)) {
            return;
        }
        holder.cardsKey = key;
        if (items == null || items.isEmpty()) {
            holder.homeStackCards.setCards(new ArrayList<>());
            setVisibilityIfChanged(holder.llStackCards, View.GONE);
            updateRightMargin(holder, false);
            return;
        }
        setVisibilityIfChanged(holder.llStackCards, View.VISIBLE);
        updateRightMargin(holder, true);
        holder.homeStackCards.setCards(items);
    }

    /**
     * Unfinished orders never produce cards. Finished ones are built by SummaryBuilder.buildItems
     * from the record alone.
     */
    private List<SummaryItem> getPreviewCards(RecordInfo info, int position) {
        if (!isOrderFinished(info)) {
            return new ArrayList<>();
        }
        return SummaryBuilder.buildItems(info);
    }

    /**
     * Keeps the summary 4 dp from the card stack when cards are shown and 16 dp from the edge when
     * they are not. Layout params are only set again when the margin actually changes.
     */
    private void updateRightMargin(RecordViewHolder holder, boolean visible) {
        ViewGroup.LayoutParams params = holder.llSummaryContainer.getLayoutParams();
        if (!(params instanceof LinearLayout.LayoutParams)) {
            return;
        }
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) params;
        int margin = dpToPx(visible ? 4 : 16);
        if (layoutParams.rightMargin == margin) {
            return;
        }
        layoutParams.rightMargin = margin;
        holder.llSummaryContainer.setLayoutParams(layoutParams);
    }

    /**
     * The loading spinner is adjusted even when the display key is unchanged, so its visibility
     * always follows hasActionState. The right-hand status and the failure icon are redrawn only
     * when the key changes.
     */
    private void bindStatus(RecordViewHolder holder, RecordInfo info) {
        String key = buildDisplayKey(info);
        boolean showLoading = hasActionState(info);
        if (TextUtils.equals(holder.statusKey, key)) {
            updateLoadingAnimation(holder.lottieLoading, showLoading);
            return;
        }
        holder.statusKey = key;
        // Resets the failure icon, the status block and the transcribe icon first, so each branch
        // below only turns on what it needs.
        stopOverAnimation(holder);
        setVisibilityIfChanged(holder.llRightStatus, View.GONE);
        setVisibilityIfChanged(holder.ivTrans, View.GONE);
        String state = info.getOrderState();
        if (!TextUtils.isEmpty(info.getOrderId()) && !TextUtils.isEmpty(state)) {
            // Order states 1 and 3 show only the spinner and return with the status block hidden.
            // State 2 shows the pay label and icon. States -3, -4 and -5 show the failure icon.
            // Any other state with an order id shows nothing extra.
            if ("1".equals(state) || "3".equals(state)) {
                updateLoadingAnimation(holder.lottieLoading, true);
                return;
            }
            if ("2".equals(state)) {
                holder.btTrans.setText("待支付");
                setVisibilityIfChanged(holder.ivTrans, View.VISIBLE);
                holder.ivTrans.setImageResource(R.drawable.icon_home_topay);
                setVisibilityIfChanged(holder.llRightStatus, View.VISIBLE);
            } else if ("-3".equals(state) || "-5".equals(state) || "-4".equals(state)) {
                setVisibilityIfChanged(holder.ivOver, View.VISIBLE);
                holder.ivOver.setImageResource(R.drawable.icon_home_fail);
            }
            updateLoadingAnimation(holder.lottieLoading, false);
            return;
        }
        // Records with no order but with an auto-transcription status or a manual transcript tag
        // only get the spinner.
        if (!TextUtils.isEmpty(info.getAutoTranStatus()) || !TextUtils.isEmpty(info.getManual_transcript_tag())) {
            updateLoadingAnimation(holder.lottieLoading, true);
            return;
        }
        // An unfinished record with no order and no transcription in progress gets the AI action
        // button. A finished one shows no right-hand status at all.
        if (!isOrderFinished(info)) {
            holder.btTrans.setText("AI整理");
            setVisibilityIfChanged(holder.ivTrans, View.VISIBLE);
            holder.ivTrans.setImageResource(R.drawable.icon_home_totrans);
            setVisibilityIfChanged(holder.llRightStatus, View.VISIBLE);
        }
        updateLoadingAnimation(holder.lottieLoading, false);
    }

    /**
     * Cancels the failure animation only if it is playing, then hides the view, so each bindStatus
     * pass starts with the icon gone.
     */
    private void stopOverAnimation(RecordViewHolder holder) {
        if (holder.ivOver.isAnimating()) {
            holder.ivOver.cancelAnimation();
        }
        setVisibilityIfChanged(holder.ivOver, View.GONE);
    }

    /**
     * Points the top row's end at the new-item icon when that icon is visible, with 0 margin.
     * Otherwise it points at the status block when that is shown, or at the parent's end. For
     * example, with both the icon and the status hidden, endToStart is UNSET, endToEnd is the
     * parent and the margin is 16 dp.
     */
    private void updateConstraints(RecordViewHolder holder, boolean iconVisible, boolean statusVisible, int statusId, int statusMargin) {
        ViewGroup.LayoutParams params = holder.llTop.getLayoutParams();
        if (!(params instanceof ConstraintLayout.LayoutParams)) {
            return;
        }
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) params;
        // When the status is visible, statusId is the status block's id. When it is hidden,
        // statusId is PARENT_ID, so the same argument serves both anchors.
        int right = iconVisible ? holder.iconNew.getId() : (statusVisible ? statusId : ConstraintLayout.LayoutParams.UNSET);
        int end = !iconVisible && !statusVisible ? statusId : ConstraintLayout.LayoutParams.UNSET;
        int margin = iconVisible ? 0 : statusMargin;
        if (layoutParams.endToStart == right && layoutParams.endToEnd == end && layoutParams.rightMargin == margin) {
            return;
        }
        layoutParams.endToStart = right;
        layoutParams.endToEnd = end;
        layoutParams.rightMargin = margin;
        holder.llTop.setLayoutParams(layoutParams);
    }

    /**
     * Anchors the new-item icon to the status block when the status is shown, or to the parent's
     * end when it is not, using margins of 20 dp and 16 dp. It must run after bindStatus, because
     * it reads the status block's current visibility.
     */
    private void updateLayoutParams(RecordViewHolder holder) {
        ViewGroup.LayoutParams params = holder.iconNew.getLayoutParams();
        if (!(params instanceof ConstraintLayout.LayoutParams)) {
            return;
        }
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) params;
        boolean statusVisible = holder.llRightStatus.getVisibility() == View.VISIBLE;
        // Anchor to the status view when shown, otherwise to the parent.
        int statusId = statusVisible ? holder.llRightStatus.getId() : ConstraintLayout.LayoutParams.PARENT_ID;
        int margin = dpToPx(statusVisible ? 20 : 16);
        // Reads the existing constraint pair in the order that matches the current mode, so the
        // early check below asks whether the icon is already anchored as required.
        int start = statusVisible ? layoutParams.endToStart : layoutParams.endToEnd;
        int end = statusVisible ? layoutParams.endToEnd : layoutParams.endToStart;
        if (start == statusId
                && end == ConstraintLayout.LayoutParams.UNSET
                && layoutParams.rightMargin == margin) {
            // The top row is still updated on this early path, because the icon's visibility can
            // change without the icon's own constraints changing.
            updateConstraints(holder,
                    holder.iconNew.getVisibility() == View.VISIBLE,
                    statusVisible,
                    statusId,
                    margin);
            return;
        }
        layoutParams.endToStart = statusVisible ? statusId : ConstraintLayout.LayoutParams.UNSET;
        layoutParams.endToEnd = statusVisible ? ConstraintLayout.LayoutParams.UNSET : statusId;
        layoutParams.rightMargin = margin;
        holder.iconNew.setLayoutParams(layoutParams);
        updateConstraints(holder,
                holder.iconNew.getVisibility() == View.VISIBLE,
                statusVisible,
                statusId,
                margin);
    }

    /**
     * Idempotent. It plays only when not already animating and pauses rather than cancels when
     * hiding, so repeated binds with the same flag do no work.
     */
    private void updateLoadingAnimation(LottieAnimationView view, boolean running) {
        if (running) {
            if (view.getVisibility() != View.VISIBLE) {
                view.setVisibility(View.VISIBLE);
            }
            if (!view.isAnimating()) {
                view.playAnimation();
            }
            return;
        }
        if (view.isAnimating()) {
            view.pauseAnimation();
        }
        if (view.getVisibility() != View.GONE) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Picks at most one flash, a badge or a red point, plus an optional entrance animation. The
     * choice is cached in maskKey, so an identical state does not replay the animation on later
     * binds.
     */
    private void bindMaskAnimation(RecordViewHolder holder, RecordInfo info) {
        boolean hasBadge = hasBadge(info);
        int badgeCount = getBadgeCount(info);
        boolean showRedPoint = RedPointManager.getInstance().hasPoint(info.getOrderId()) && !RedPointManager.getInstance().hasAnimated(info.getOrderId());
        boolean playBadge = hasBadge && badgeCount > 0;
        // A badge with a positive count takes priority, and the red point flashes only when no
        // badge plays.
        boolean playRedPoint = showRedPoint && !playBadge;
        boolean playEntrance = info.isNeedExpandAnim();
        String key = buildStateKey(info, hasBadge, badgeCount, showRedPoint, playEntrance);
        if (TextUtils.equals(holder.maskKey, key)) {
            return;
        }
        holder.maskKey = key;

        // When nothing is to play, the mask is hidden and the badge entry is left in the map,
        // since removeBadge below is not reached.
        if (!playBadge && !playRedPoint && !playEntrance) {
            setVisibilityIfChanged(holder.viewMask, View.GONE);
            return;
        }
        holder.viewMask.clearAnimation();
        if (playBadge) {
            setVisibilityIfChanged(holder.viewMask, View.VISIBLE);
            boolean animated = false;
            try {
                // A count of 2 blinks twice over 1000 ms (alpha 0 to 1 to 0 to 1 to 0). A count of
                // 1 blinks once over 500 ms. Other positive counts start no animator, so a pending
                // red point is not marked as animated.
                if (badgeCount == 2) {
                    ObjectAnimator animator = ObjectAnimator.ofFloat(holder.viewMask,
                            "alpha",
                            0.0f, 1.0f, 0.0f, 1.0f, 0.0f);
                    animator.setDuration(1000);
                    animator.start();
                    hideMaskLater(holder, key, 1000L);
                    animated = true;
                } else if (badgeCount == 1) {
                    ObjectAnimator animator = ObjectAnimator.ofFloat(holder.viewMask, "alpha", 0.0f, 1.0f, 0.0f);
                    animator.setDuration(500);
                    animator.start();
                    hideMaskLater(holder, key, 500L);
                    animated = true;
                }
            } catch (Exception e) {
                WzhLog.e(TAG, "mask animation failed: " + e.getMessage());
            }
            // The red point is marked as played only when a badge blink actually started, so it
            // does not flash again on a later bind.
            if (animated && showRedPoint) {
                RedPointManager.getInstance().markAnimated(info.getOrderId());
            }
        }
        if (playRedPoint) {
            setVisibilityIfChanged(holder.viewMask, View.VISIBLE);
            try {
                ObjectAnimator animator = ObjectAnimator.ofFloat(holder.viewMask,
                        "alpha",
                        0.0f, 1.0f, 0.0f, 1.0f, 0.0f);
                animator.setDuration(1000);
                animator.start();
                hideMaskLater(holder, key, 1000L);
                RedPointManager.getInstance().markAnimated(info.getOrderId());
            } catch (Exception e) {
                WzhLog.e(TAG, "red point animation failed: " + e.getMessage());
            }
        }

        // Each bind that reaches this line consumes this file's badge entry, so the same badge
        // does not flash twice.
        removeBadge(info.getFileId());
        if (playEntrance) {
            playEntranceAnimation(holder, info);
        }
    }

    /**
     * The delayed hide runs only if maskKey is unchanged. A holder rebound to another record or
     * state in the meantime keeps its own mask.
     */
    private void hideMaskLater(RecordViewHolder holder, String key, long delay) {
        holder.viewMask.postDelayed(() -> {
            if (!TextUtils.equals(holder.maskKey, key)) {
                return;
            }
            holder.viewMask.setAlpha(0f);
            setVisibilityIfChanged(holder.viewMask, View.GONE);
        }, delay);
    }

    /**
     * Slides the visible content row and card stack up from 100 px below while fading them in,
     * under a fully opaque mask. The mask is hidden when the last slide ends.
     */
    private void playEntranceAnimation(RecordViewHolder holder, RecordInfo info) {
        // The flag is cleared before animating, so this animation plays at most once per record
        // object, even if the row is bound again.
        info.setNeedExpandAnim(false);
        List<View> targets = new ArrayList<>();
        if (holder.llContentRow.getVisibility() == View.VISIBLE) {
            targets.add(holder.llContentRow);
        }
        if (holder.llStackCards.getVisibility() == View.VISIBLE) {
            targets.add(holder.llStackCards);
        }
        if (targets.isEmpty()) {
            holder.viewMask.setAlpha(0f);
            holder.viewMask.setVisibility(View.GONE);
            return;
        }
        holder.viewMask.setVisibility(View.VISIBLE);
        holder.viewMask.setAlpha(1f);
        long total = 0L;
        // Each target starts 100 ms after the one before and runs for 200 ms. With two targets,
        // the delays are 0 and 100 ms, so total becomes 300 ms.
        for (int i = 0; i < targets.size(); i++) {
            View target = targets.get(i);
            long delay = 100L * i;
            total = Math.max(total, delay + 200L);
            target.setTranslationY(100f);
            target.setAlpha(0f);
            target.setVisibility(View.VISIBLE);
            target.animate()
                    .translationY(0f)
                    .alpha(1f)
                    .setStartDelay(delay)
                    .setDuration(200L)
                    .setInterpolator(new DecelerateInterpolator())
                    .start();
        }
        holder.viewMask.postDelayed(() -> {
            holder.viewMask.setAlpha(0f);
            holder.viewMask.setVisibility(View.GONE);
        }, total);
    }

    /**
     * Ignores empty ids, the id already selected and any id not in the list, and leaves the
     * selection as it was in each case. Otherwise only the old and new rows are redrawn, with the
     * selection payload.
     */
    public void setSelectedFileId(String fileId) {
        if (TextUtils.isEmpty(fileId) || TextUtils.equals(selectedFileId, fileId)) {
            return;
        }
        int oldIndex = indexOfFileId(selectedFileId);
        int newIndex = indexOfFileId(fileId);
        if (newIndex < 0) {
            return;
        }
        selectedFileId = fileId;
        refreshSelection(oldIndex);
        refreshSelection(newIndex);
    }

    /**
     * Returns null for any out-of-range position, including the trailing row's position.
     */
    public RecordInfo getRecord(int position) {
        List<RecordInfo> list = getRecords();
        return position < 0 || position >= list.size() ? null : list.get(position);
    }

    /**
     * Finds the first record with this exact file id by a linear scan. Empty ids and ids that are
     * not found both give -1.
     */
    public int indexOfFileId(String fileId) {
        if (TextUtils.isEmpty(fileId)) {
            return -1;
        }
        List<RecordInfo> list = getRecords();
        for (int i = 0; i < list.size(); i++) {
            RecordInfo item = list.get(i);
            if (item != null && fileId.equals(item.getFileId())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Sends a payload-free change, so onBindViewHolder does a full rebind of that row. It is
     * deferred during a layout pass.
     */
    public void refreshFileId(String fileId) {
        int index = indexOfFileId(fileId);
        if (index >= 0 && index < getItemCount()) {
            runWhenIdle(() -> notifyItemChanged(index));
        }
    }

    /**
     * The list is replaced first so that the index lookup and the notify calls see the new data.
     * Without a known inserted id, the whole list is refreshed.
     */
    public void updateRecords(List<RecordInfo> newRecords, String insertedFileId) {
        setRecords(newRecords);
        int index = indexOfFileId(insertedFileId);
        if (TextUtils.isEmpty(insertedFileId) || index < 0) {
            notifyDataChangedSafely();
            return;
        }
        runWhenIdle(() -> {
            notifyItemInserted(index);
            // The rows above and below the new one are rebound in full too, because their group
            // corners, dividers and margins depend on whether they share a day with the new
            // neighbour.
            refreshItem(index - 1);
            refreshItem(index + 1);
        });
    }

    /**
     * Overwrites any earlier count and does not notify. The count is used the next time the row
     * runs a full bind.
     */
    public void setBadgeCount(String fileId, int count) {
        badgeCounts.put(fileId, count);
    }

    /**
     * Returns 0 for a null record or a file id with no entry.
     */
    public int getBadgeCount(RecordInfo record) {
        if (record == null) {
            return 0;
        }
        Integer value = badgeCounts.get(record.getFileId());
        return value == null ? 0 : value;
    }

    public boolean hasBadge(RecordInfo record) {
        return record != null && badgeCounts.containsKey(record.getFileId());
    }

    public void removeBadge(String fileId) {
        badgeCounts.remove(fileId);
    }

    /**
     * Returns 0 for a lone card, 1 for a group top (next only), 2 for a middle (both neighbours)
     * and 3 for a group bottom (previous only). The background helpers map these to drawables.
     */
    private int getCardPosition(RecordInfo record) {
        boolean hasPrev = hasPrevSameDay(record);
        boolean hasNext = hasNextSameDay(record);
        if (hasPrev && hasNext) {
            return 2;
        }
        if (hasPrev) {
            return 3;
        }
        if (hasNext) {
            return 1;
        }
        return 0;
    }

    /**
     * True when the previous record in the list has the same date key. The first record never has
     * one.
     */
    private boolean hasPrevSameDay(RecordInfo record) {
        return isSameDay(record, getRecordByOffset(record, -1));
    }

    private boolean hasNextSameDay(RecordInfo record) {
        return isSameDay(record, getRecordByOffset(record, 1));
    }

    /**
     * Compares the date part of the adapter time text as plain strings, so two formats of the same
     * day do not count as the same day.
     */
    private boolean isSameDay(RecordInfo current, RecordInfo other) {
        if (current == null || other == null) {
            return false;
        }
        String currentKey = getDateKey(current);
        String otherKey = getDateKey(other);
        return TextUtils.equals(currentKey, otherKey);
    }

    /**
     * Finds the record's index by key, so it still works when the caller holds a RecordInfo object
     * rather than its position. It returns null past either end.
     */
    private RecordInfo getRecordByOffset(RecordInfo record, int offset) {
        int index = indexOfRecord(record);
        if (index < 0) {
            return null;
        }
        return getRecord(index + offset);
    }

    /**
     * Matches by getRecordKey, not by object identity, so an equal record from a replaced list is
     * still found. An empty key gives -1.
     */
    private int indexOfRecord(RecordInfo record) {
        String key = getRecordKey(record);
        if (TextUtils.isEmpty(key)) {
            return -1;
        }
        List<RecordInfo> list = getRecords();
        for (int i = 0; i < list.size(); i++) {
            RecordInfo item = list.get(i);
            if (item != null && TextUtils.equals(getRecordKey(item), key)) {
                return i;
            }
        }
        return -1;
    }

    private void bindSelected(RecordViewHolder holder, RecordInfo info) {
        // A null file id never matches the selection.
        holder.itemLayout.setSelected(TextUtils.equals(info.getFileId(), selectedFileId));
    }

    /**
     * The finished flag does not affect the result. Only the group position from getCardPosition
     * selects the drawable, and 0 or any unlisted value gives the standalone card.
     */
    private int getItemBackground(boolean finished, int position) {
        if (position == 1) {
            return R.drawable.bg_home_item_group_top;
        }
        if (position == 2) {
            return R.drawable.bg_home_item_group_middle;
        }
        if (position == 3) {
            return R.drawable.bg_home_item_group_bottom;
        }
        return R.drawable.bg_home_item_card;
    }

    private int getItemMaskBackground(boolean finished, int position) {
        if (position == 1) {
            return R.drawable.bg_home_item_mask_group_top;
        }
        if (position == 2) {
            return R.drawable.bg_home_item_mask_group_middle;
        }
        if (position == 3) {
            return R.drawable.bg_home_item_mask_group_bottom;
        }
        return R.drawable.bg_home_item_mask_card;
    }

    /**
     * An order counts as finished only when its state is exactly 4. A null record is never
     * finished.
     */
    private boolean isOrderFinished(RecordInfo record) {
        return record != null && "4".equals(record.getOrderState());
    }

    /**
     * Bounds check for neighbour refreshes, so index - 1 at the top or index + 1 past the end is
     * skipped.
     */
    private void refreshItem(int index) {
        if (index >= 0 && index < getItemCount()) {
            notifyItemChanged(index);
        }
    }

    /**
     * Checks bounds against the item count, then sends the selection-only payload, deferred while
     * a layout pass is running.
     */
    private void refreshSelection(int index) {
        if (index < 0 || index >= getItemCount()) {
            return;
        }
        runWhenIdle(() -> notifyItemChanged(index, PAYLOAD_SELECTION));
    }

    private void refreshAll() {
        notifyDataChangedSafely();
    }

    /**
     * Calling notifyDataSetChanged while the RecyclerView is computing layout throws, so the call
     * is reposted 50 ms later. Any exception is only logged.
     */
    private void notifyDataChangedSafely() {
        if (recyclerView != null && recyclerView.isComputingLayout()) {
            mainHandler.postDelayed(() -> {
                try {
                    notifyDataSetChanged();
                } catch (Exception e) {
                    WzhLog.e(TAG, "safeNotifyDataSetChanged failed: " + e.getMessage());
                }
            }, 50);
            return;
        }
        try {
            notifyDataSetChanged();
        } catch (Exception e) {
            WzhLog.e(TAG, "notifyDataSetChanged failed: " + e.getMessage());
        }
    }

    /**
     * Runs the action now, or 50 ms later on the main looper if a layout pass is in progress.
     * Unlike notifyDataChangedSafely, it catches nothing.
     */
    private void runWhenIdle(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        if (recyclerView != null && recyclerView.isComputingLayout()) {
            mainHandler.postDelayed(runnable, 50);
            return;
        }
        runnable.run();
    }

    // Packs the view type into the top byte and a 56-bit string hash below it.
    private long stableHashId(int type, String key) {
        // Multiplies by 31 and adds each character, starting from a large odd seed. Overflow wraps
        // silently in long arithmetic.
        String value = nullToEmpty(key);
        long hash = 1125899906842597L;
        for (int i = 0; i < value.length(); i++) {
            hash = hash * 31L + value.charAt(i);
        }
        // The mask keeps the low 56 bits, so the type sits alone in the top byte. For example,
        // TYPE_FOOTER places 0x04 there, and record ids start with 0x01.
        return ((long) type << 56) | (hash & 0xffffffffffffffL);
    }

    /**
     * Uses the first non-empty of file id, order id and path. Failing all three, it joins remark
     * name, start date and create date with "|". This key drives holder reuse checks, neighbour
     * lookups and item ids.
     */
    private String getRecordKey(RecordInfo record) {
        if (record == null) {
            return "";
        }
        if (!TextUtils.isEmpty(record.getFileId())) {
            return record.getFileId();
        }
        if (!TextUtils.isEmpty(record.getOrderId())) {
            return record.getOrderId();
        }
        if (!TextUtils.isEmpty(record.getPath())) {
            return record.getPath();
        }
        return nullToEmpty(record.getRemarkName()) + "|" + record.getStartDate() + "|" + record.getCreateDate();
    }

    /**
     * Mirrors the spinner cases in bindStatus. With an order id and state, only states 1 and 3
     * count. Without them, any transcription status or manual tag counts.
     */
    private boolean hasActionState(RecordInfo info) {
        String orderState = info.getOrderState();
        if (!TextUtils.isEmpty(info.getOrderId()) && !TextUtils.isEmpty(orderState)) {
            return "1".equals(orderState) || "3".equals(orderState);
        }
        return !TextUtils.isEmpty(info.getAutoTranStatus()) || !TextUtils.isEmpty(info.getManual_transcript_tag());
    }

    /**
     * Reduces the status to a label using the same branches as bindStatus, then appends the raw
     * order and transcription fields. A change to any of those fields forces a redraw, even when
     * the label is the same.
     */
    private String buildDisplayKey(RecordInfo info) {
        String orderState = info.getOrderState();
        String state;
        if (!TextUtils.isEmpty(info.getOrderId()) && !TextUtils.isEmpty(orderState)) {
            if ("1".equals(orderState) || "3".equals(orderState)) {
                state = "order_loading";
            } else if ("2".equals(orderState)) {
                state = "wait_pay";
            } else if ("-3".equals(orderState) || "-5".equals(orderState) || "-4".equals(orderState)) {
                state = "failed";
            } else {
                state = "order_idle";
            }
        } else if (!TextUtils.isEmpty(info.getAutoTranStatus()) || !TextUtils.isEmpty(info.getManual_transcript_tag())) {
            state = "transcript_loading";
        } else if (!isOrderFinished(info)) {
            state = "ai_action";
        } else {
            state = "none";
        }
        return getRecordKey(info) + "|" + state + "|" + nullToEmpty(info.getOrderId()) + "|"
                + nullToEmpty(info.getOrderState()) + "|" + nullToEmpty(info.getAutoTranStatus()) + "|"
                + nullToEmpty(info.getManual_transcript_tag());
    }

    /**
     * Prefers the preview text and falls back to the extra-info JSON text. Either one has newlines
     * turned into spaces and is trimmed, and a missing record gives the empty string.
     */
    private String getPreviewSource(RecordInfo record) {
        String summary = normalizeText(record == null ? "" : record.getPreviewText());
        if (!TextUtils.isEmpty(summary)) {
            return summary;
        }
        return normalizeText(record == null ? "" : record.getExtrainfoJson());
    }

    private String normalizeText(String source) {
        if (TextUtils.isEmpty(source)) {
            return "";
        }
        return source.replace('\n', ' ').trim();
    }

    private String nullToEmpty(String source) {
        return source == null ? "" : source;
    }

    /**
     * Skips the call when the visibility is already the same and accepts a null view, so optional
     * views in the layout cannot crash a bind.
     */
    private void setVisibilityIfChanged(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Skips setText when the characters already match, which avoids a relayout on each rebind. It
     * accepts a null view.
     */
    private void setTextIfChanged(TextView view, CharSequence text) {
        if (view != null && !TextUtils.equals(view.getText(), text)) {
            view.setText(text);
        }
    }

    /**
     * Lists every input that changes the preview's look. If a new input is used in bindPreview, it
     * must be added here too, or rows will not redraw.
     */
    private String buildPreviewKey(RecordInfo record, int groupPosition, boolean withTopRadius, String summarySource,
                                   String cardsKey, StateHelper.StateFlags state) {
        return getRecordKey(record) + "|" + groupPosition + "|" + withTopRadius + "|" + isOrderFinished(record)
                + "|" + nullToEmpty(record.getPreviewTextGenStatus())
                + "|" + nullToEmpty(summarySource)
                + "|" + state.visible + "|" + state.processing + "|" + state.completed + "|" + state.highlighted
                + "|" + cardsKey;
    }

    /**
     * Includes the entrance flag, so clearing it in playEntranceAnimation changes the key on the
     * next bind.
     */
    private String buildStateKey(RecordInfo record, boolean hasBadge, int badgeCount,
                                 boolean showRedPoint, boolean playEntrance) {
        return getRecordKey(record) + "|" + hasBadge + "|" + badgeCount + "|" + showRedPoint + "|" + playEntrance;
    }

    /**
     * Builds a signature from each item's type, text, count and entry count, plus the time,
     * content hash and highlight of the first and last entries only. A null or empty list gives
     * "empty".
     */
    private String buildCardsKey(List<SummaryItem> items) {
        if (items == null || items.isEmpty()) {
            return "empty";
        }
        StringBuilder builder = new StringBuilder();
        for (SummaryItem item : items) {
            if (item == null) {
                builder.append("null;");
                continue;
            }
            builder.append(item.getType()).append(':')
                    .append(nullToEmpty(item.getText())).append(':')
                    .append(item.getCount()).append(':');
            List<MarkedText> entries = item.getItems();
            int size = entries == null ? 0 : entries.size();
            builder.append(size).append(':');
            if (size > 0) {
                MarkedText first = entries.get(0);
                MarkedText last = entries.get(size - 1);
                if (first != null) {
                    builder.append(nullToEmpty(first.getTime())).append(',')
                            .append(nullToEmpty(first.getContent()).hashCode()).append(',')
                            .append(first.isHighlighted());
                }
                builder.append(',');
                if (last != null) {
                    builder.append(nullToEmpty(last.getTime())).append(',')
                            .append(nullToEmpty(last.getContent()).hashCode()).append(',')
                            .append(last.isHighlighted());
                }
            }
            builder.append(';');
        }
        return builder.toString();
    }

    /**
     * Hides the loading block and stops its shimmer. It is used by every preview state other than
     * processing.
     */
    private void resetSummary(RecordViewHolder holder) {
        setVisibilityIfChanged(holder.llSummaryLoading, View.GONE);
        releaseHolder(holder);
    }

    private void releaseHolder(RecordViewHolder holder) {
        if (holder != null && holder.tvSummaryLoading != null) {
            holder.tvSummaryLoading.stopShimmer();
        }
    }

    private void setSummaryText(RecordViewHolder holder, String summarySource) {
        setTextIfChanged(holder.tvAiSummary, buildSummarySpan(summarySource));
    }

    /**
     * The date part of the adapter time text, as cut by trimDateSuffix. A null record gives the
     * empty string.
     */
    private String getDateKey(RecordInfo record) {
        if (record == null) {
            return "";
        }
        return trimDateSuffix(record.getAdapterTime());
    }

    /**
     * Returns 0 for null, empty or non-numeric text instead of throwing.
     */
    private int parseIntSafe(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException ignored) {
            return 0;
        }
    }

    /**
     * Puts two spaces before the text and replaces the first one with the centered AI icon, so the
     * second space remains as a gap before the text. If the drawable cannot be loaded, the plain
     * text is returned.
     */
    private CharSequence buildSummarySpan(String summarySource) {
        if (TextUtils.isEmpty(summarySource)) {
            return "";
        }
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.icon_home_ai_minutes);
        if (drawable == null) {
            return summarySource;
        }
        // The span draws at the drawable's intrinsic size, so its bounds must be set before the
        // span is created.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        String prefix = "  ";
        SpannableString spannable = new SpannableString(prefix + summarySource);
        spannable.setSpan(CenteredImageSpan.create(drawable, dpToPx(0)), 0, 1,
                android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * Gives today's or yesterday's prefix plus month, day and weekday, and adds the year only for
     * dates outside the current year. Unparseable text yields the unknown-date label.
     */
    private String formatDateLabel(String adapterTime) {
        Calendar now = Calendar.getInstance();
        Calendar target = parseDate(adapterTime, now);
        if (target == null) {
            return "日期未知";
        }
        Calendar today = startOfDay(Calendar.getInstance());
        int compare = compareDays(target, today);
        String value = formatDate(target, target.get(Calendar.YEAR) != today.get(Calendar.YEAR));
        if (compare == 0) {
            return "今天 " + value;
        }
        if (compare == -1) {
            return "昨天 " + value;
        }
        return value;
    }

    /**
     * Accepts two lengths after trimming. A 5-character form reads month and day from positions 0
     * to 1 and 3 to 4 and takes the year from the fallback calendar. A 10-character form reads
     * year, month and day from positions 0 to 3, 5 to 6 and 8 to 9, so any single separator
     * character works.
     */
    private Calendar parseDate(String adapterTime, Calendar fallback) {
        String value = trimDateSuffix(adapterTime);
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        try {
            if (value.length() == 5) {
                int year = fallback.get(Calendar.YEAR);
                int month = Integer.parseInt(value.substring(0, 2));
                int day = Integer.parseInt(value.substring(3, 5));
                return createCalendar(year, month, day);
            }
            if (value.length() == 10) {
                int year = Integer.parseInt(value.substring(0, 4));
                int month = Integer.parseInt(value.substring(5, 7));
                int day = Integer.parseInt(value.substring(8, 10));
                return createCalendar(year, month, day);
            }
        } catch (NumberFormatException ignored) {
            return null;
        }
        return null;
    }

    /**
     * With leniency off, getTime throws for a day or month out of range, such as month 13 or day
     * 32, and the method then returns null instead of rolling the date over.
     */
    private Calendar createCalendar(int year, int month, int day) {
        Calendar value = Calendar.getInstance();
        value.setLenient(false);
        value.set(Calendar.YEAR, year);
        value.set(Calendar.MONTH, month - 1);
        value.set(Calendar.DAY_OF_MONTH, day);
        value.set(Calendar.HOUR_OF_DAY, 0);
        value.set(Calendar.MINUTE, 0);
        value.set(Calendar.SECOND, 0);
        value.set(Calendar.MILLISECOND, 0);
        try {
            value.getTime();
            return value;
        } catch (IllegalArgumentException ignored) {
            return null;
        }
    }

    /**
     * Works on a clone, so the caller's calendar is not changed.
     */
    private Calendar startOfDay(Calendar value) {
        Calendar target = (Calendar) value.clone();
        target.set(Calendar.HOUR_OF_DAY, 0);
        target.set(Calendar.MINUTE, 0);
        target.set(Calendar.SECOND, 0);
        target.set(Calendar.MILLISECOND, 0);
        return target;
    }

    /**
     * Returns 0 for today and -1 for yesterday, comparing year and day of year. It returns 1 for
     * later dates and -2 for anything earlier. Yesterday is found by subtracting a day, so the
     * first of January maps back to the previous year correctly.
     */
    private int compareDays(Calendar target, Calendar today) {
        if (target.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                && target.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)) {
            return 0;
        }
        Calendar yesterday = (Calendar) today.clone();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        if (target.get(Calendar.YEAR) == yesterday.get(Calendar.YEAR)
                && target.get(Calendar.DAY_OF_YEAR) == yesterday.get(Calendar.DAY_OF_YEAR)) {
            return -1;
        }
        return target.after(today) ? 1 : -2;
    }

    /**
     * Uses a 1-based month, since Calendar months start at 0, then the day and the weekday suffix,
     * and adds the year in front when asked.
     */
    private String formatDate(Calendar value, boolean withYear) {
        String text = (value.get(Calendar.MONTH) + 1) + "月" + value.get(Calendar.DAY_OF_MONTH)
                + "日" + weekdayName(value.get(Calendar.DAY_OF_WEEK));
        if (withYear) {
            return value.get(Calendar.YEAR) + "年" + text;
        }
        return text;
    }

    /**
     * Each label keeps its leading space so it can follow the day directly. Any value not listed
     * falls to the Sunday label.
     */
    private String weekdayName(int week) {
        switch (week) {
            case Calendar.MONDAY:
                return " 周一";
            case Calendar.TUESDAY:
                return " 周二";
            case Calendar.WEDNESDAY:
                return " 周三";
            case Calendar.THURSDAY:
                return " 周四";
            case Calendar.FRIDAY:
                return " 周五";
            case Calendar.SATURDAY:
                return " 周六";
            case Calendar.SUNDAY:
            default:
                return " 周日";
        }
    }

    /**
     * Keeps the text before the first double space and the whole string when there is none. Null
     * or empty input gives the empty string.
     */
    private String trimDateSuffix(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        int index = value.indexOf("  ");
        return index < 0 ? value : value.substring(0, index);
    }

    /**
     * Null is replaced with a new empty list. Anything else is stored as given, and no notify is
     * sent, so the caller must notify or use updateRecords.
     */
    public void setRecords(List<RecordInfo> data) {
        records = data == null ? new ArrayList<>() : data;
    }

    /**
     * A null field reads as a fresh empty list, so size and index checks never see null.
     */
    private List<RecordInfo> getRecords() {
        return records == null ? new ArrayList<>() : records;
    }

    /**
     * Changes only when the value differs and then refreshes every row, because headers and top
     * margins depend on it.
     */
    public void setShowTimeLabel(boolean showTimeLabel) {
        if (this.showTimeLabel == showTimeLabel) {
            return;
        }
        this.showTimeLabel = showTimeLabel;
        notifyDataChangedSafely();
    }

    /**
     * Only changes the first row's header padding, but still triggers a full refresh.
     */
    public void setShowDateHeader(boolean showDateHeader) {
        if (this.showDateHeader == showDateHeader) {
            return;
        }
        this.showDateHeader = showDateHeader;
        notifyDataChangedSafely();
    }

    /**
     * The card gets no top gap when it continues a same-day group or when date headers are on, and
     * an 8 dp gap otherwise.
     */
    private void updateTopMargin(RecordViewHolder holder, boolean withTopRadius) {
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        if (!(params instanceof RecyclerView.LayoutParams)) {
            return;
        }
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) params;
        int margin = (withTopRadius || showTimeLabel) ? 0 : dpToPx(8);
        if (layoutParams.topMargin == margin) {
            return;
        }
        layoutParams.topMargin = margin;
        holder.itemView.setLayoutParams(layoutParams);
    }

    /**
     * The card's bottom padding and the status block's top margin both become 0 inside a group and
     * 18 dp otherwise. At density 2.625, 18 dp is 47.75, which truncates to 47 px.
     */
    private void updateContentSpacing(RecordViewHolder holder, boolean withBottomDivider) {
        int bottom = withBottomDivider ? 0 : dpToPx(18);
        if (holder.itemLayout.getPaddingBottom() != bottom) {
            holder.itemLayout.setPadding(
                    holder.itemLayout.getPaddingLeft(),
                    holder.itemLayout.getPaddingTop(),
                    holder.itemLayout.getPaddingRight(),
                    bottom);
        }
        ViewGroup.LayoutParams params = holder.llRightStatus.getLayoutParams();
        if (params instanceof ConstraintLayout.LayoutParams) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) params;
            if (layoutParams.topMargin != bottom) {
                layoutParams.topMargin = bottom;
                holder.llRightStatus.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating. For example, 14 dp at density
     * 1.5 gives 21.5, which becomes 21.
     */
    private int dpToPx(int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Callbacks for row taps, long presses, the status area, and the login and permission buttons.
     * Each call site checks the listener for null first.
     */
    public interface RecordActionListener {
        void onRecordClick(RecordInfo record);

        void onRecordLongClick(RecordInfo record);

        void onStatusClick(RecordInfo record);

        void onLoginClick();

        void onPermissionClick();
    }

    /**
     * Holds one record row's views and the cache keys that let each binder skip unchanged work.
     */
    public static class RecordViewHolder extends RecyclerView.ViewHolder {
        /**
         * Key of the record last bound. resetHolderIfChanged compares it to decide whether the
         * other four keys must be cleared.
         */
        private String recordKey = "";
        private String summaryKey = "";
        private String statusKey = "";
        private String cardsKey = "";
        private String maskKey = "";
        private final View itemLayout;
        private final TextView tvDateTitle;
        private final LinearLayout llTop;
        private final TextView tvName;
        private final TextView tvFile;
        private final ImageView iconNew;
        private final ImageView iconHuman;
        private final TextView tvAiSummary;
        private final TextView tvTime;
        private final TextView tvTimeOrigin;
        private final ImageView iconLocation;
        private final TextView tvLocation;
        private final View viewGroupDivider;
        private final LinearLayout llContentRow;
        private final LinearLayout llSummaryContainer;
        private final LinearLayout llSummaryLoading;
        private final ShimmerTextView tvSummaryLoading;
        private final LinearLayout llRightStatus;
        private final ImageView ivTrans;
        private final TextView btTrans;
        private final LottieAnimationView ivOver;
        private final LottieAnimationView lottieLoading;
        private final View viewMask;
        private final View llStackCards;
        private final HomeStackCardsView homeStackCards;

        /**
         * Looks up every child view once per holder by id. A view missing from the layout stays
         * null, which only the null-tolerant helpers allow for.
         */
        public RecordViewHolder(@NonNull View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.item_layout);
            tvDateTitle = itemView.findViewById(R.id.tv_date_title);
            llTop = itemView.findViewById(R.id.ll_top);
            tvName = itemView.findViewById(R.id.tv_name);
            tvFile = itemView.findViewById(R.id.tv_file);
            iconNew = itemView.findViewById(R.id.icon_new);
            iconHuman = itemView.findViewById(R.id.icon_human);
            tvAiSummary = itemView.findViewById(R.id.tv_ai_summary);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvTimeOrigin = itemView.findViewById(R.id.tv_time_origin);
            iconLocation = itemView.findViewById(R.id.icon_location);
            tvLocation = itemView.findViewById(R.id.tv_location);
            viewGroupDivider = itemView.findViewById(R.id.view_group_divider);
            llContentRow = itemView.findViewById(R.id.ll_content_row);
            llSummaryContainer = itemView.findViewById(R.id.ll_summary_container);
            llSummaryLoading = itemView.findViewById(R.id.ll_summary_loading);
            tvSummaryLoading = itemView.findViewById(R.id.tv_summary_loading);
            llRightStatus = itemView.findViewById(R.id.ll_right_status);
            ivTrans = itemView.findViewById(R.id.iv_trans);
            btTrans = itemView.findViewById(R.id.bt_trans);
            ivOver = itemView.findViewById(R.id.iv_over);
            lottieLoading = itemView.findViewById(R.id.lottie_loading);
            viewMask = itemView.findViewById(R.id.view_mask);
            llStackCards = itemView.findViewById(R.id.ll_stack_cards);
            homeStackCards = itemView.findViewById(R.id.home_stack_cards);
        }
    }

    /**
     * Wires the login button to onLoginClick when the holder is created, so it needs no bind step.
     */
    public static class LoginViewHolder extends RecyclerView.ViewHolder {
        public LoginViewHolder(@NonNull View itemView, RecordActionListener listener) {
            super(itemView);
            itemView.findViewById(R.id.bt_login).setOnClickListener(v -> {
                if (listener != null) {
                    listener.onLoginClick();
                }
            });
        }
    }

    /**
     * Uses the same button id as the login row but calls onPermissionClick.
     */
    public static class OpenPermissionViewHolder extends RecyclerView.ViewHolder {
        public OpenPermissionViewHolder(@NonNull View itemView, RecordActionListener listener) {
            super(itemView);
            itemView.findViewById(R.id.bt_login).setOnClickListener(v -> {
                if (listener != null) {
                    listener.onPermissionClick();
                }
            });
        }
    }

    /**
     * Static trailing row with no bound data.
     */
    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public static class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
