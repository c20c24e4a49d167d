/*
 * Shows an AI question-and-answer chat as a RecyclerView with an optional animated header, one row
 * per AskItem and a trailing footer row. The state field decides whether the header exists, so
 * getItemCount, getItemViewType and onBindViewHolder all shift positions by stateOffset. Answer
 * rows switch between a loading view, fixed status strings and the rendered answer text based on
 * sentinel answer values. Like, dislike, copy and header action taps are reported to
 * AskActionListener. In the ANIM state the header plays its intro animation once and then sets
 * state to NORMAL, so later binds draw the finished layout without animating.
 */
package com.elsavia.tjapp.audio.ai.ask;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.databinding.ItemAskBinding;
import com.elsavia.tjapp.databinding.ItemChatFootBinding;
import com.elsavia.tjapp.utils.RichTextUtils;
import com.elsavia.tjapp.utils.ui.DensityUtils;

import java.util.List;

import log.AppLogger;

public class AiAskAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing chat items. The adapter reads this list directly and keeps no copy of it.
     */
    public List<AskItem> list;
    public final int typeAsk = 1, typeFoot = 2, typeHeader = 3;
    Context context;
    public AskActionListener listener;
    /**
     * NONE means no header row. Changing the state adds or removes row 0 and shifts every other
     * position by one, so the RecyclerView has to be notified of the change.
     */
    public AskState state = AskState.NONE;
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    boolean flag = false;

    /**
     * 1 when a header row exists, otherwise 0. It is used as the position offset for ask rows and
     * as the footer index base.
     */
    private int stateOffset() {
        return (state != AskState.NONE) ? 1 : 0;
    }

    public int getHeaderCount() {
        return stateOffset();
    }


    @Override
    public int getItemCount() {


        // An empty list with state NONE shows nothing, not even the footer. An empty list with a
        // header shows 2 rows: the header and the footer.
        if (list == null || list.isEmpty()) {

            if (stateOffset() == 0) return 0;
            return stateOffset() + 1;
        }

        // Example: a header and 3 items give 5 rows, laid out as header at 0, asks at 1 to 3, and
        // the footer at 4.
        return stateOffset() + list.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // When the list is empty, the only rows are header and footer, so position 0 is the header
        // and anything else is the footer.
        if (list == null || list.size() == 0) {
            if (0 == position) {
                return typeHeader;
            }

            return typeFoot;
        }

        if (position < stateOffset()) {
            return typeHeader;
        }

        // The footer sits just after the last item. With a header and 3 items, that is position 1
        // + 3 = 4.
        if (position == stateOffset() + list.size()) {
            return typeFoot;
        }
        return typeAsk;
    }

    public AiAskAdapter(Context context, List<AskItem> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Any exception thrown while binding is caught and ignored, so the row keeps whatever was
        // set before the failure.
        try {
            AppLogger.debug("zqz", "onBindViewHolder" + position);
            int viewType = getItemViewType(position);
            if (viewType == typeHeader) {
                ((AskHeaderViewHolder) holder).bind();
            } else if (viewType == typeAsk) {
                // Remove the header offset. With a header, position 1 maps to list index 0. This
                // index is also what the like and dislike callbacks receive.
                int asIndex = position - stateOffset();
                final AskViewHolder askViewHolder = (AskViewHolder) holder;
                AskItem askItem = list.get(asIndex);
                askViewHolder.binding.tvAsk.setText(askItem.getAsk());
                // The answer field doubles as a status marker. "CHATLOAGING" shows only the
                // loading animation. "CHATSTATUS" and "CHAT_BUILDING" show fixed string resources.
                // Any other value is treated as answer text.
                if (!TextUtils.isEmpty(askItem.getAnswer()) && askItem.getAnswer().equals("CHATLOAGING")) {
                    askViewHolder.binding.lavLoading.setVisibility(View.VISIBLE);
                    askViewHolder.binding.llAnswer.setVisibility(View.GONE);
                } else if (!TextUtils.isEmpty(askItem.getAnswer()) && askItem.getAnswer().equals("CHATSTATUS")) {
                    askViewHolder.binding.lavLoading.setVisibility(View.GONE);
                    askViewHolder.binding.llAnswer.setVisibility(View.VISIBLE);
                    askViewHolder.binding.tvAnswer.setText(context.getString(R.string.chat_start));
                } else if (!TextUtils.isEmpty(askItem.getAnswer()) && askItem.getAnswer().equals("CHAT_BUILDING")) {
                    askViewHolder.binding.lavLoading.setVisibility(View.GONE);
                    askViewHolder.binding.llAnswer.setVisibility(View.VISIBLE);
                    askViewHolder.binding.tvAnswer.setText(context.getString(R.string.chat_in));
                } else {
                    askViewHolder.binding.lavLoading.setVisibility(View.GONE);
                    String answer = askItem.getAnswer();
                    if (!TextUtils.isEmpty(answer)) {
                        askViewHolder.binding.llAnswer.setVisibility(View.VISIBLE);
                        // Each listed place name gets the prefix "中国". The last step collapses a
                        // doubled prefix when the text already had it: "中国香港" first becomes
                        // "中国中国香港" and then returns to "中国香港". The literal words "null" and "Null"
                        // are then removed wherever they occur.
                        answer = answer.replaceAll("香港", "中国香港").
                                replaceAll("台湾", "中国台湾").
                                replaceAll("澳门", "中国澳门").
                                replaceAll("中国中国", "中国").
                                replaceAll("null", "").replaceAll("Null", "");
                        // Rich-text answers go through RichTextParser into spans; plain answers
                        // are set unchanged.
                        if (RichTextUtils.isRichText(answer)) {
                            SpannableStringBuilder str = RichTextParser.parse(answer);
                            askViewHolder.binding.tvAnswer.setText(str);
                        } else {
                            askViewHolder.binding.tvAnswer.setText(answer);
                        }


                        // The like, dislike and copy actions are shown only once the item reports
                        // isEnd.
                        if (askItem.isEnd()) {
                            setActionsVisible(askViewHolder.binding, true);
                        } else {
                            setActionsVisible(askViewHolder.binding, false);
                        }
                    } else {
                        askViewHolder.binding.llAnswer.setVisibility(View.GONE);
                    }
                }

                // Restore the vote state from the item, because recycled holders may still show
                // the previous item's selection.
                askViewHolder.binding.ivDislike.setSelected(askItem.isCai());
                askViewHolder.binding.ivLike.setSelected(askItem.isZan());
                // Listeners are replaced on every bind, so a recycled holder always acts on its
                // current item and index.
                askViewHolder.binding.ivDislike.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // A second tap clears the dislike without notifying the listener. A
                            // first tap sets the dislike, clears any like and reports the answer
                            // with HTML converted to plain text and "null"/"Null" removed.
                            if (askItem.isCai()) {
                                askItem.setCai(false);
                                askViewHolder.binding.ivDislike.setSelected(false);
                            } else {
                                askItem.setCai(true);
                                askItem.setZan(false);
                                askViewHolder.binding.ivDislike.setSelected(true);
                                askViewHolder.binding.ivLike.setSelected(false);
                                String plainText = HtmlCompat.fromHtml(askItem.getAnswer().replaceAll("null", "").replaceAll("Null", ""), HtmlCompat.FROM_HTML_MODE_LEGACY).toString();
                                listener.onDislike(asIndex, plainText);
                            }

                        }
                    }
                });

                askViewHolder.binding.ivCopy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // Copy applies the same place-name rewrite as the displayed text, but
                            // the answer is otherwise passed as stored, without HTML conversion or
                            // "null" removal.
                            String str = askItem.getAnswer().replaceAll("香港", "中国香港").
                                    replaceAll("台湾", "中国台湾").
                                    replaceAll("澳门", "中国澳门").
                                    replaceAll("中国中国", "中国");
                            listener.onCopy(str);
                        }
                    }
                });

                askViewHolder.binding.ivLike.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // Same toggle as dislike with the roles swapped. Only turning the like
                            // on notifies the listener, and doing so clears any dislike.
                            if (askItem.isZan()) {
                                askItem.setZan(false);
                                askViewHolder.binding.ivLike.setSelected(false);
                            } else {
                                askItem.setZan(true);
                                askItem.setCai(false);
                                askViewHolder.binding.ivLike.setSelected(true);
                                askViewHolder.binding.ivDislike.setSelected(false);
                                String plainText = HtmlCompat.fromHtml(askItem.getAnswer().replaceAll("null", "").replaceAll("Null", ""), HtmlCompat.FROM_HTML_MODE_LEGACY).toString();
                                listener.onLike(asIndex, plainText);
                            }
                        }
                    }
                });
                // Custom selection callbacks keep text selection available for the answer.
                // onCreateActionMode returns true so selection mode starts. onPrepareActionMode
                // returns false to report that the menu was not changed. onActionItemClicked
                // returns false so the TextView's own handling of the standard items still runs.
                askViewHolder.binding.tvAnswer.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
                    @Override
                    public boolean onCreateActionMode(ActionMode mode, android.view.Menu menu) {
                        return true;
                    }

                    @Override
                    public boolean onPrepareActionMode(ActionMode mode, android.view.Menu menu) {
                        return false;
                    }

                    @Override
                    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                        return false;
                    }

                    @Override
                    public void onDestroyActionMode(ActionMode mode) {
                        // 在退出选择模式时清除选择
                        askViewHolder.binding.tvAnswer.clearFocus();
                    }
                });
                // Same selection behaviour for the question text.
                askViewHolder.binding.tvAsk.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
                    @Override
                    public boolean onCreateActionMode(ActionMode mode, android.view.Menu menu) {
                        return true;
                    }

                    @Override
                    public boolean onPrepareActionMode(ActionMode mode, android.view.Menu menu) {
                        return false;
                    }

                    @Override
                    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                        return false;
                    }

                    @Override
                    public void onDestroyActionMode(ActionMode mode) {
                        // 在退出选择模式时清除选择
                        askViewHolder.binding.tvAsk.clearFocus();
                    }
                });
            }
        } catch (Exception ignored) {
        }
    }

    public void setListener(AskActionListener listener) {
        this.listener = listener;
    }

    public void setState(AskState state) {
        this.state = state;
    }

    /**
     * Toggles the action bar, its three icons and the divider together, so they always share one
     * visibility.
     */
    public void setActionsVisible(ItemAskBinding binding, boolean visible) {
        binding.llActions.setVisibility(visible ? View.VISIBLE : View.GONE);
        binding.ivLike.setVisibility(visible ? View.VISIBLE : View.GONE);
        binding.ivDislike.setVisibility(visible ? View.VISIBLE : View.GONE);
        binding.ivCopy.setVisibility(visible ? View.VISIBLE : View.GONE);
        binding.vActionDivider.setVisibility(!visible ? View.GONE : View.VISIBLE);
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        AppLogger.debug("zqz", "viewType-----------" + viewType);
        // Every type other than header and ask, including typeFoot, gets the chat footer layout.
        if (viewType == typeHeader) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_ai_header, parent, false);
            return new AskHeaderViewHolder(view);
        } else if (viewType == typeAsk) {
            return new AskViewHolder(ItemAskBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        } else {
            ItemChatFootBinding binding = ItemChatFootBinding.inflate(
                    LayoutInflater.from(parent.getContext()), parent, false
            );
            return new FootViewHolder(binding);
        }
    }

    public class AskViewHolder extends RecyclerView.ViewHolder {
        ItemAskBinding binding;
        private Handler handler = new Handler();

        public AskViewHolder(@NonNull ItemAskBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public static class FootViewHolder extends RecyclerView.ViewHolder {
        public FootViewHolder(@NonNull ItemChatFootBinding binding) {
            super(binding.getRoot());
        }
    }

    /**
     * Holder for the header row. Its look depends on the adapter's shared state field, and the
     * first bind in ANIM state moves that state to NORMAL.
     */
    class AskHeaderViewHolder extends RecyclerView.ViewHolder {
        LottieAnimationView loadingAnimation;
        LinearLayout topLayout;
        LinearLayout actionLayout;
        ImageView expandIcon;


        public AskHeaderViewHolder(@NonNull View itemView) {
            super(itemView);

            loadingAnimation = itemView.findViewById(R.id.lav_icon);
            topLayout = itemView.findViewById(com.zalnora.x5web.R.id.ll_top);
            actionLayout = itemView.findViewById(R.id.ll_action);
            expandIcon = itemView.findViewById(R.id.iv_header);
        }

        public void bind() {
            // Each child of the action row reports its own index. For example, tapping the third
            // child calls onActionClick(2).
            for (int i = 0; i < actionLayout.getChildCount(); i++) {
                final int index = i;
                actionLayout.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onActionClick(index);
                        }
                    }
                });
            }

            // NORMAL jumps straight to the end values of the intro animation: full animation
            // progress, a 114dp top area, the icon moved up 141dp, and all actions visible.
            if (state == AskState.NORMAL) {
                actionLayout.setVisibility(View.VISIBLE);
                for (int i = 0; i < actionLayout.getChildCount(); i++) {
                    View v = actionLayout.getChildAt(i);
                    v.setVisibility(View.VISIBLE);
                }
                loadingAnimation.setProgress(1f);
                ViewGroup.LayoutParams params = topLayout.getLayoutParams();
                int thisH = DensityUtils.dp2px(141f);
                expandIcon.setTranslationY(-thisH);
                ConstraintLayout.LayoutParams p = (ConstraintLayout.LayoutParams) expandIcon.getLayoutParams();
                params.height = DensityUtils.dp2px(114f);
                p.setMargins(0, 0, 0, 0);
                topLayout.setLayoutParams(params);
            } else if (state == AskState.ANIM) {
                // Switch to NORMAL before animating so that any rebind of this header uses the
                // static branch above instead of replaying the intro.
                state = AskState.NORMAL;
                loadingAnimation.n();
                // When the callback below ends, the top area shrinks from its current height to
                // 114dp over 800ms while the icon slides up 141dp over the same 800ms.
                loadingAnimation.d(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        final ViewGroup.LayoutParams params = topLayout.getLayoutParams();
                        ValueAnimator animator = ValueAnimator.ofInt(topLayout.getHeight(), DensityUtils.dp2px(114f));
                        animator.setDuration(800);
                        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                int value = (int) animation.getAnimatedValue();
                                params.height = value;
                                topLayout.setLayoutParams(params);

                            }
                        });
                        animator.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                // Actions fade in one after another, 150ms each, staggered by
                                // delay × 150: child 0 starts at 0ms, child 1 at 150ms and child 2
                                // at 300ms.
                                int delay = 0;
                                for (int i = 0; i < actionLayout.getChildCount(); i++) {
                                    View v = actionLayout.getChildAt(i);
                                    v.setVisibility(View.VISIBLE);
                                    v.setAlpha(0f);
                                    ViewPropertyAnimator animator = v.animate()
                                            .alpha(1f)
                                            .setDuration(150);
                                    animator.setStartDelay(delay * 150);
                                    animator.start();
                                    delay++;
                                }
                                // The listener is told only once the height animation has ended,
                                // when the action fades have started.
                                if (listener != null) {
                                    listener.onHeaderAnimEnd();
                                }
                            }
                        });
                        animator.start();

                        int top = 0;
                        int thisH = DensityUtils.dp2px(141f);
                        int endX = -thisH;
                        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(expandIcon, "translationY", top, endX);
                        objectAnimator.setDuration(800);
                        objectAnimator.start();
                    }
                });
            }
        }
    }
}
