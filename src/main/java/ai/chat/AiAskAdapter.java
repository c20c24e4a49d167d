/*
 * Shows a chat conversation in a RecyclerView as an optional animated header card, one row per
 * ChatMessage pairing a question with its answer, and a trailing footer. The header row exists
 * only while the shared phase is not NONE, so every answer row's list index is its adapter
 * position minus that one-row offset. Answer rows turn marker answers into a loading animation or
 * progress text and render other answers as rewritten plain or Markdown-styled text. Copy, like,
 * dislike, question taps and the end of the header animation are reported through the
 * ChatActionListener. Binding the header reads the phase and moves it from ANIM to NORMAL.
 */
package ai.chat;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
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
import com.elsavia.tjapp.utils.MarkdownDetector;
import com.elsavia.tjapp.utils.ui.DisplayUtil;

import java.util.List;

import app.databinding.AskItemBinding;
import app.databinding.ItemChatFootBinding;

public class AiAskAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes returned by getItemViewType; onCreateViewHolder inflates a footer for any
     * value other than typeHeader or typeItem.
     */
    public final int typeItem = 1;
    public final int typeFooter = 2;
    public final int typeHeader = 3;
    /**
     * Held by reference, so the caller's list is the one shown; the adapter changes the like and
     * dislike flags of its messages but never adds or removes entries.
     */
    public  List<ChatMessage> items;
    Context context;
    /**
     * Decides whether the header row exists and how the header enters; an ANIM value is turned
     * into NORMAL the first time the header binds.
     */
    public AnimationPhase phase = AnimationPhase.NONE;
    public ChatActionListener listener;
    public Handler handler = new Handler(Looper.getMainLooper());
    boolean loading=false;

    public AiAskAdapter(Context context, List<ChatMessage> list) {
        this.context = context;
        this.items = list;
    }

    // 状态卡（头部）占用的行数
    private int getStatusRowCount() {
        // A single header row whenever phase is ANIM or NORMAL; every message position is shifted
        // by this count.
        return phase == AnimationPhase.NONE ? 0 : 1;
    }

    /**
     * Counts only the header row, not the footer, so callers can convert between adapter positions
     * and list indices.
     */
    public int getExtraItemCount() {
        return getStatusRowCount();
    }

    public void setListener(ChatActionListener listener) {
        this.listener = listener;
    }

    /**
     * Nothing is notified here even though getItemCount depends on phase, so adding or removing
     * the header only shows after the adapter is refreshed.
     */
    public void setPhase(AnimationPhase phase) {
        this.phase = phase;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Header rows use a plain inflated layout read by findViewById, while message and footer
        // rows use generated bindings.
        if(viewType == typeHeader){
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_aiask, parent, false);
            return new HeaderViewHolder(inflate);
        }
        if(viewType == typeItem){
            AskItemBinding binding = AskItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new AskViewHolder(binding);
        }else {
            ItemChatFootBinding inflate = ItemChatFootBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new FooterViewHolder(inflate);
        }

    }
    /**
     * The five answer controls are shown or hidden together; they are hidden while an answer is
     * still arriving and shown once the message has ended.
     */
    public void setButtonsVisible(AskItemBinding binding, boolean visible) {
        binding.statusIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
        binding.rightIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
        binding.avatarImage.setVisibility(visible ? View.VISIBLE : View.GONE);
        binding.leftIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
        binding.titleText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
    @Override
    public int getItemCount() {
        // With no messages the list is empty when there is no header, otherwise header plus
        // footer, giving 2 rows.
        if(items == null || items.isEmpty()){
            if (getStatusRowCount()==0) return 0;
            return getStatusRowCount() + 1 ;
        }
        // Example: phase NORMAL with 3 messages gives 1 + 3 + 1 = 5 rows; phase NONE with 3
        // messages gives 4.
        return  getStatusRowCount() + items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With no messages only header and footer can exist, so position 0 is the header and
        // anything after it is the footer.
        if(items == null || items.size() ==0){
            if (position == 0) {
                return typeHeader;
            }
            return typeFooter;
        }
        // Example with phase NORMAL and 3 messages: position 0 is the header, 1 to 3 are messages,
        // 4 (1 + 3) is the footer; with phase NONE, 0 to 2 are messages and 3 is the footer.
        if(position < getStatusRowCount()){
            return typeHeader;
        }
        if(position ==  getStatusRowCount() +items.size()){
            return  typeFooter;
        }
        return typeItem;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Any exception thrown while binding is caught and ignored, so the row keeps whatever its
        // views showed before.
        try {
            int viewType = getItemViewType(position);
            if (viewType == typeHeader) {
                ((HeaderViewHolder) holder).playEntranceAnimation();
            } else if (viewType == typeItem) {

                AskViewHolder avHolder = (AskViewHolder) holder;
                //位置 - 状态卡
                int indexRealItem = position - getStatusRowCount();
                final ChatMessage message = items.get(indexRealItem);
                ((AskViewHolder) holder).binding.secondaryText.setText(message.getAsk());

                // The answer field doubles as a status channel: CHATLOAGING swaps the answer block
                // for the loading animation, while CHATSTATUS and CHAT_BUILDING show fixed
                // progress strings instead of answer text.
                if (!TextUtils.isEmpty(message.getAnswer()) && message.getAnswer().equals("CHATLOAGING")) {
                    ((AskViewHolder) holder).binding.loadingAnimation.setVisibility(View.VISIBLE);
                    ((AskViewHolder) holder).binding.itemLayout.setVisibility(View.GONE);
                }
                else if (!TextUtils.isEmpty(message.getAnswer()) && message.getAnswer().equals("CHATSTATUS")) {
                    ((AskViewHolder) holder).binding.loadingAnimation.setVisibility(View.GONE);
                    ((AskViewHolder) holder).binding.itemLayout.setVisibility(View.VISIBLE);
                    ((AskViewHolder) holder).binding.primaryText.setText(context.getString(R.string.file_building));
                }
                else if (!TextUtils.isEmpty(message.getAnswer()) && message.getAnswer().equals("CHAT_BUILDING")) {
                    ((AskViewHolder) holder).binding.loadingAnimation.setVisibility(View.GONE);
                    ((AskViewHolder) holder).binding.itemLayout.setVisibility(View.VISIBLE);
                    ((AskViewHolder) holder).binding.primaryText.setText(context.getString(R.string.text_genering));
                }else {
                    ((AskViewHolder) holder).binding.loadingAnimation.setVisibility(View.GONE);
                    // An ordinary answer; an empty or null one hides the whole answer block rather
                    // than showing an empty bubble.
                    String s = message.getAnswer();
                    if (!TextUtils.isEmpty(s)) {
                        ((AskViewHolder) holder).binding.itemLayout.setVisibility(View.VISIBLE);
                        // Each place name gets a 中国 prefix and the final replace removes the
                        // doubled prefix this creates when the text already had one, so 中国香港
                        // becomes 中国中国香港 and then 中国香港 again.
                        String finalS = s.replaceAll("香港", "中国香港").replaceAll("台湾", "中国台湾").replaceAll("澳门", "中国澳门").replaceAll("中国中国", "中国");
                        // Every literal occurrence of null and Null is removed from the displayed
                        // text.
                        finalS=  finalS.replaceAll("null","");
                        finalS = finalS.replaceAll("Null","");
                        // Text containing Markdown is styled through MarkdownFormatter; otherwise
                        // it is set unchanged.
                        if (MarkdownDetector.containsMarkdown(finalS)) {
                            SpannableStringBuilder stringBuilder = MarkdownFormatter.format(finalS);
                            ((AskViewHolder) holder).binding.primaryText.setText(stringBuilder);
                        } else {
                            ((AskViewHolder) holder).binding.primaryText.setText(finalS);
                        }

                        // Buttons are set on both branches because recycled holders may still
                        // carry visibility from an earlier message.
                        if (message.isEnd()) {//会话结束后才展示按钮
                            setButtonsVisible(avHolder.binding,true);
                        }else{
                            setButtonsVisible(avHolder.binding,false);
                        }
                    }else{
                        ((AskViewHolder) holder).binding.itemLayout.setVisibility(View.GONE);
                    }
                }

                // Selected states are restored from the message on every bind, since recycled
                // views keep the previous row's state.
                avHolder.binding.avatarImage.setSelected(message.isCai());
                avHolder.binding.rightIcon.setSelected(message.isZan());
                // Tapping dislike toggles it; turning it on also clears like and notifies the
                // listener, while turning it off only updates state. When no listener is set the
                // tap changes nothing at all.
                avHolder.binding.avatarImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            if(message.isCai()){
                                message.setCai(false);
                                avHolder.binding.avatarImage.setSelected(false);
                            }else{
                                message.setCai(true);
                                message.setZan(false);
                                avHolder.binding.avatarImage.setSelected(true);
                                avHolder.binding.rightIcon.setSelected(false);
                                // The listener gets the answer with null and Null removed, parsed
                                // as legacy HTML and flattened to plain text.
                                Spanned spanned = HtmlCompat.fromHtml(message.getAnswer().replaceAll("null","").replaceAll("Null",""), HtmlCompat.FROM_HTML_MODE_LEGACY);
                                // indexRealItem was captured at bind time and is the list index
                                // without the header offset.
                                listener.onDislike(indexRealItem,spanned.toString());
                            }
                        }
                    }
                });
                avHolder.binding.leftIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // The copied text gets the same place-name rewrite as the display but
                            // keeps any null strings and is not parsed as HTML.
                            String text = message.getAnswer().replaceAll("香港","中国香港")
                                    .replaceAll("台湾", "中国台湾")
                                    .replaceAll("澳门", "中国澳门").replaceAll("中国中国","中国");

                            listener.onCopy(text);
                        }
                    }
                });
                // Like mirrors dislike: turning it on clears dislike and notifies the listener,
                // turning it off notifies nothing.
                avHolder.binding.rightIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {

                            if(message.isZan()){
                                message.setZan(false);
                                avHolder.binding.rightIcon.setSelected(false);
                            }else{
                                message.setZan(true);
                                message.setCai(false);
                                avHolder.binding.rightIcon.setSelected(true);
                                avHolder.binding.avatarImage.setSelected(false);
                                Spanned spanned = HtmlCompat.fromHtml(message.getAnswer().replaceAll("null","").replaceAll("Null",""), HtmlCompat.FROM_HTML_MODE_LEGACY);
                                listener.onLike(indexRealItem,spanned.toString());
                            }
                        }
                    }
                });
                // Returning true from onCreateActionMode lets text selection start, false from
                // onActionItemClicked leaves menu items to default handling, and ending the mode
                // clears focus from the answer text.
                avHolder.binding.primaryText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
                    @Override
                    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                        return true;
                    }

                    @Override
                    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                        return false;
                    }

                    @Override
                    public void onDestroyActionMode(ActionMode mode) {
                        avHolder.binding.primaryText.clearFocus();
                    }

                    @Override
                    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                        return false;
                    }
                });

                // Same selection handling for the question text.
                avHolder.binding.secondaryText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
                    @Override
                    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                        return true;
                    }

                    @Override
                    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                        return false;
                    }

                    @Override
                    public void onDestroyActionMode(ActionMode mode) {
                        avHolder.binding.secondaryText.clearFocus();
                    }

                    @Override
                    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                        return false;
                    }
                });
            }
        } catch (Exception e) {
        }
    }

    /**
     * Built from view_aiask; inner rather than static so it can read and change the adapter's
     * phase and listener.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {
        LottieAnimationView lottieView;

        LinearLayout topLayout;
        LinearLayout questionsLayout;
        ImageView backgroundView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            lottieView = itemView.findViewById(R.id.lottie_text);
            topLayout = itemView.findViewById(R.id.ll_top);
            questionsLayout = itemView.findViewById(R.id.ll_questions);
            backgroundView = itemView.findViewById(R.id.background);
        }

        /**
         * Called on every bind of the header row, so click listeners are set again each time and
         * the phase decides whether the entrance animates or snaps to its end state.
         */
        public void playEntranceAnimation() {
            for (int i = 0; i < questionsLayout.getChildCount(); i++) {
                View child = questionsLayout.getChildAt(i);
                // The loop counter cannot be captured by the anonymous listener, so its value is
                // copied into an effectively final local; tapping the third question reports 2.
                int index  =i;
                child.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(listener!=null){
                            listener.onQuestionClick(index);
                        }
                    }
                });
            }
            // phase here is the adapter's field.
            switch (phase) {
                case NONE:
                    // 默认状态，不处理

                    break;
                // Goes straight to the state the ANIM path ends in: every question visible, the
                // Lottie animation at its last frame, background raised and top area collapsed.
                case NORMAL:
                    questionsLayout.setVisibility(View.VISIBLE);
                    for (int index = 0; index < questionsLayout.getChildCount(); index++) {
                        View child = questionsLayout.getChildAt(index);
                        child.setVisibility(View.VISIBLE);
                    }
                    lottieView.setProgress(1f);
                    ViewGroup.LayoutParams topParams = topLayout.getLayoutParams();

                    // -141dp matches the end value of the ANIM path's background slide.
                    backgroundView.setTranslationY(-DisplayUtil.dpToPx(141f));
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) backgroundView.getLayoutParams();
                    // 114dp matches the end height of the ANIM path's collapse.
                    topParams.height =  DisplayUtil.dpToPx(114f);
                    layoutParams.setMargins(0,0,0,0);
                    topLayout.setLayoutParams(topParams);
                    break;
                case ANIM:
                    // Switching to NORMAL before playing means a later rebind of this row snaps to
                    // the end state instead of replaying the entrance.
                    phase = AnimationPhase.NORMAL;
                    lottieView.playAnimation();

                    // The collapse and slide start only once the Lottie animation has finished.
                    lottieView.addAnimatorListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);

                            ViewGroup.LayoutParams topParams = topLayout.getLayoutParams();

                            // Animates from the top area's current laid-out height down to 114dp
                            // over 800 ms, setting the layout params again on every frame so the
                            // height change is applied.
                            ValueAnimator animator = ValueAnimator.ofInt(topLayout.getHeight(), DisplayUtil.dpToPx(114f));
                            animator.setDuration(800);
                            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    int value = (int) animation.getAnimatedValue();
                                    topParams.height = value;
                                    topLayout.setLayoutParams(topParams);
                                }
                            });
                            // The questions appear only after the collapse has finished.
                            animator.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);

                                    int delay = 0;
                                    for (int index = 0; index < questionsLayout.getChildCount(); index++) {
                                        View child = questionsLayout.getChildAt(index);
                                        child.setVisibility(View.VISIBLE);
                                        // Alpha is reset to 0 before fading so each question fades
                                        // in from invisible.
                                        child.setAlpha(0f);
                                        ViewPropertyAnimator fadeIn = child.animate().alpha(1f).setDuration(150);
                                        // Each question starts 150 ms after the previous one: with
                                        // three questions the delays are 0, 150 and 300 ms and the
                                        // last finishes at 450 ms.
                                        fadeIn.setStartDelay(delay*150);
                                        fadeIn.start();
                                        delay++;
                                    }
                                    // onAnimationFinished is called as soon as the fades are
                                    // scheduled, not after they have played.
                                    if(listener!=null){
                                        listener.onAnimationFinished();
                                    }

                                }
                            });
                            animator.start();
                            // The background slides up 141dp over the same 800 ms as the height
                            // collapse, both starting together.
                            int dpToPx = DisplayUtil.dpToPx(141f);
                            ObjectAnimator translationYAnim = ObjectAnimator.ofFloat(backgroundView, "translationY", 0f, -dpToPx);
                            translationYAnim.setDuration(800);
                            translationYAnim.start();
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    }
    /**
     * Holds the generated binding that onBindViewHolder fills and attaches listeners to.
     */
    public    class AskViewHolder extends RecyclerView.ViewHolder {
        AskItemBinding binding;
        private Handler handler = new Handler();
        public AskViewHolder(AskItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    /**
     * Static and binds no data; the footer only displays its inflated layout.
     */
    public static class   FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(ItemChatFootBinding binding) {
            super(binding.getRoot());
        }
    }


}
