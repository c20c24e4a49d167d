/*
 * Renders a CardUiState into the bound views and the stacked card layout. bind toggles between the
 * card stack and the frame container, updates the count footer, status containers and action
 * buttons, optionally the subscribe button, and then syncs the layout's selection. It stores the
 * state last, and getActionType, isIdle, isSubscribed, getCurrentList and the next selection sync
 * read it back. lastEntries remembers the snapshot last submitted to the layout, so it is
 * resubmitted only when it differs; clear resets both fields, so the next data bind reloads.
 */
package com.elsavia.tjapp.customui.stackcard;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.elsavia.tjapp.R;

import app.databinding.EchoSecondFloorBinding;

final class EchoCardBinder {
    private final EchoSecondFloorBinding binding;
    private final TJStackedCardLayout cardLayout;
    private StackCardRules.StackSnapshot lastEntries;
    /**
     * State from the previous bind; null before the first bind and after clear.
     */
    private CardUiState state;

    EchoCardBinder(final EchoSecondFloorBinding binding, final TJStackedCardLayout cardLayout) {
        this.binding = binding;
        this.cardLayout = cardLayout;
    }

    /**
     * Empty or inverted ranges are skipped. Otherwise the range gets the dim color, a 14 dp size
     * (AbsoluteSizeSpan with dip set to true) and normal weight.
     */
    private void applyDimStyle(final SpannableStringBuilder builder, final int start, final int end) {
        if (start >= end) {
            return;
        }
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#99000000")), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new AbsoluteSizeSpan(14, true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new StyleSpan(android.graphics.Typeface.NORMAL), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Formats the string resource with the count and styles the first occurrence of the number's
     * digits bold at 16 dp, dimming the text before and after it. Negative counts are shown as 0.
     */
    private CharSequence formatCountText(final int resId, final int count) {
        final int safeCount = Math.max(0, count);
        final String number = String.valueOf(safeCount);
        final String text = binding.getRoot().getResources().getString(resId, safeCount);
        final SpannableStringBuilder builder = new SpannableStringBuilder(text);
        final int numberStart = text.indexOf(number);
        // If the formatted text does not contain the digits, the whole string is dimmed.
        if (numberStart < 0) {
            applyDimStyle(builder, 0, builder.length());
            return builder;
        }
        final int numberEnd = numberStart + number.length();
        applyDimStyle(builder, 0, numberStart);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#E5000000")), numberStart, numberEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new AbsoluteSizeSpan(16, true), numberStart, numberEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), numberStart, numberEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        applyDimStyle(builder, numberEnd, builder.length());
        return builder;
    }

    private void bindCounts(final CardUiState uiState) {
        final int totalCounts = uiState.cards.totalCount;
        setCountText(totalCounts);
        setUnreadText(uiState.cards.visibleCount);
        // The footer texts become INVISIBLE rather than GONE, keeping their space inside the
        // container, which itself is GONE unless content is DATA or EMPTY.
        final boolean showFooter = uiState.isShowingContent() && totalCounts > 0;
        binding.bottomContainer.setVisibility(uiState.isShowingContent() ? View.VISIBLE : View.GONE);
        binding.footerTitle.setVisibility(showFooter ? View.VISIBLE : View.INVISIBLE);
        binding.footerSubtitle.setVisibility(showFooter ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Shown only for DATA with a subscribe or unsubscribe action, and disabled at half opacity
     * when the action is hidden. footerHint is always fully transparent. titleText's text is
     * cleared, so the label appears in footerValue.
     */
    private void bindSubscribeButton(final CardUiState uiState) {
        final int visibility = uiState.isDataActionable() ? View.VISIBLE : View.GONE;
        binding.titleText.setVisibility(visibility);
        binding.footerValue.setVisibility(visibility);
        binding.footerHint.setVisibility(visibility);
        binding.titleText.setEnabled(uiState.action.visible);
        binding.titleText.setAlpha(uiState.action.visible ? 1f : 0.5f);
        binding.footerValue.setAlpha(uiState.action.visible ? 1f : 0.5f);
        binding.footerHint.setAlpha(0f);
        switch (uiState.getSubscribeChoice()) {
            case SUBSCRIBED: {
                binding.titleText.setText("");
                binding.footerValue.setText(R.string.echo_second_floor_subscribed);
                binding.titleText.setTextColor(Color.rgb(70, 79, 96));
                binding.titleText.setBackgroundResource(R.drawable.bg_echo_second_floor_cta_subscribed);
                break;
            }
            case SUBSCRIBE:
            default: {
                binding.titleText.setText("");
                binding.footerValue.setText(R.string.echo_second_floor_subscribe);
                binding.titleText.setTextColor(ContextCompat.getColor(binding.getRoot().getContext(), R.color.color_E5000000));
                binding.titleText.setBackgroundResource(R.drawable.bg_echo_second_floor_cta_primary);
                break;
            }
        }
        // Copies the color that titleText received in the switch above, so this must run after it.
        binding.footerValue.setTextColor(binding.titleText.getTextColors());
        binding.footerHint.setTextColor(binding.titleText.getTextColors());
    }

    private void bindSubscribeIcon(final CardUiState uiState) {
        int iconRes;
        if (uiState.getSubscribeChoice() == CardUiState.SubscribeChoice.SUBSCRIBED) {
            iconRes = R.drawable.icon_echo_cta_selected;
        } else {
            iconRes = R.drawable.icon_echo_cta;
        }
        binding.titleText.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
    }

    /**
     * Styles valueText, the EMPTY-state button, with the label, color and background for the
     * current subscribe choice.
     */
    private void bindUpgradeButton(final CardUiState uiState) {
        switch (uiState.getSubscribeChoice()) {
            case SUBSCRIBED: {
                binding.valueText.setText(R.string.echo_second_floor_subscribed);
                binding.valueText.setTextColor(Color.rgb(70, 79, 96));
                binding.valueText.setBackgroundResource(R.drawable.bg_echo_second_floor_cta_subscribed);
                break;
            }
            case SUBSCRIBE:
            default: {
                binding.valueText.setText(R.string.echo_second_floor_subscribe);
                binding.valueText.setTextColor(Color.WHITE);
                binding.valueText.setBackgroundResource(R.drawable.bg_echo_second_floor_cta_upgrade_2);
                break;
            }
        }
    }

    void clear() {
        state = null;
        lastEntries = null;
    }

    CardUiState.ActionType getActionType() {
        return state == null ? CardUiState.ActionType.NONE : state.action.type;
    }

    /**
     * All three containers are hidden first, so at most the one matching the content is shown;
     * DATA shows none of them.
     */
    private void bindActionViews(final CardUiState uiState) {
        binding.secondContainer.setVisibility(View.GONE);
        binding.firstContainer.setVisibility(View.GONE);
        binding.constraintContainer.setVisibility(View.GONE);
        final boolean emptyActionVisible = uiState.isEmptyActionable();
        binding.valueText.setVisibility(emptyActionVisible ? View.VISIBLE : View.GONE);
        binding.valueText.setEnabled(uiState.action.visible);
        binding.valueText.setAlpha(uiState.action.visible ? 1f : 0.5f);
        switch (uiState.content) {
            case LOADING: {
                binding.secondContainer.setVisibility(View.VISIBLE);
                break;
            }
            case ERROR: {
                binding.firstContainer.setVisibility(View.VISIBLE);
                break;
            }
            // UNENTITLED and EMPTY share constraintContainer; only EMPTY restyles valueText.
            case UNENTITLED: {
                binding.constraintContainer.setVisibility(View.VISIBLE);
                break;
            }
            case EMPTY: {
                binding.constraintContainer.setVisibility(View.VISIBLE);
                bindUpgradeButton(uiState);
                break;
            }
            case DATA:
            default:
                break;
        }
        // The resolver always pairs UNENTITLED with UPGRADE, so the close icon appears for every
        // UNENTITLED state.
        final boolean closeVisible = (uiState.content == CardUiState.ContentState.UNENTITLED && uiState.action.type == CardUiState.ActionType.UPGRADE);
        binding.closeIcon.setVisibility(closeVisible ? View.VISIBLE : View.GONE);
        // subtitleText acts as the retry control and is shown only for ERROR with RETRY.
        binding.subtitleText.setVisibility(uiState.isRetryable() ? View.VISIBLE : View.GONE);
        binding.subtitleText.setEnabled(uiState.action.visible);
        binding.subtitleText.setAlpha(uiState.action.visible ? 1f : 0.5f);
        binding.closeIcon.setEnabled(uiState.action.visible);
        binding.closeIcon.setAlpha(uiState.action.visible ? 1f : 0.5f);
    }

    /**
     * When subscribe is false, the subscribe button views keep their previous text and visibility.
     * syncCardSelection must run before state is replaced because it compares the new index with
     * the previous state.
     */
    void bind(CardUiState uiState, boolean subscribe) {
        binding.stackedCardLayout.setVisibility(uiState.isData() ? View.VISIBLE : View.GONE);
        binding.frameContainer.setVisibility(uiState.isData() ? View.GONE : View.VISIBLE);
        bindCounts(uiState);
        bindActionViews(uiState);
        bindSubscribeIcon(uiState);
        // 同步订阅按钮状态 ★
        if (subscribe) {
            bindSubscribeButton(uiState);
        }
        syncCardSelection(uiState);
        this.state = uiState;
    }

    /**
     * True only after a bind whose state is inactive.
     */
    boolean isIdle() {
        return state != null && !state.active;
    }

    StackCardRules.StackSnapshot getCurrentList() {
        return state == null ? null : state.cards.entries;
    }

    boolean isSubscribed() { return state != null && state.getSubscribeChoice() == CardUiState.SubscribeChoice.SUBSCRIBED;}

    /**
     * Runs only for DATA with a non-null snapshot. The snapshot is resubmitted when
     * StackStateComparer finds it differs from the last one submitted.
     */
    private void syncCardSelection(final CardUiState uiState) {
        if (!uiState.isData()) {
            return;
        }
        final StackCardRules.StackSnapshot snapshot = uiState.cards.entries;
        if (snapshot == null) {
            return;
        }
        final boolean reload = !StackStateComparer.statesEqual(lastEntries, snapshot);
        // The shown card's ID is read before submitting, so it survives the reload.
        final StackCardRules.StackEntry currentEntry = cardLayout.getCurrentEntry();
        final String selectedId = currentEntry != null ? currentEntry.businessId : null;
        if (reload) {
            cardLayout.submitSnapshot(uiState.cards.entries);
            lastEntries = uiState.cards.entries;
        }
        // True on the first bind, when there is no previous state.
        final boolean indexChanged = state == null || state.cards.index != uiState.cards.index;
        if (!reload && !indexChanged) {
            return;
        }
        // 如果同一张卡片还在列表里，就直接跳回它，避免索引前移后把别的卡片顶成当前页。
        if (reload && selectedId != null && uiState.cards.entries.indexOfId(selectedId) != -1
                && cardLayout.scrollToBusinessId(selectedId, false)) {
            return;
        }
        // Falls back to the resolved index when keeping the same card was not possible. It is
        // skipped for -1 or when the layout is already there, and the snapshot version is passed
        // along.
        if (uiState.cards.index != -1 && cardLayout.getCurrentIndex() != uiState.cards.index) {
            cardLayout.scrollToEntry(uiState.cards.index, uiState.cards.entries.version, false);
        }
    }

    void setCountText(int count) {
        binding.footerTitle.setText(formatCountText(R.string.echo_second_floor_count, count));
    }

    /**
     * Used for CardsState.visibleCount, while setCountText receives totalCount.
     */
    void setUnreadText(int count) {
        binding.footerSubtitle.setText(formatCountText(R.string.echo_second_floor_unread_count, count));
    }
}
