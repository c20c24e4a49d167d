/*
 * Lays out language choices as tiles, each showing an original language and, when a translation
 * language exists, a target language. A selected tile gets bold text, a selected background and a
 * mark. The last tile shows abbreviations instead of full names, and in a list of exactly three
 * items it also gets an arrow icon whose drawable follows the selection. Tiles after the first get
 * an 8 dp left margin, and a tap reports the bound position to the listener set through
 * setListener.
 */
package com.elsavia.tjapp.dialog.bottom.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.response.LanguageItemEntity;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.ui.DensityUtils;

import java.util.List;

public class FloatGuideAdapter extends RecyclerView.Adapter<FloatGuideAdapter.ItemViewHolder> {

    private List<LanguageItemEntity> languages;
    private OnLanguageClickListener listener;
    private Context context;
    private long lastClickTime = 0;

    public FloatGuideAdapter(Context context, List<LanguageItemEntity> languages) {
        this.languages = languages;
        this.context = context;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout itemRoot;
        private TextView titleText;
        private ImageView translateIcon;
        private TextView targetText;
        private ImageView extraIcon;
        private ImageView selectedMark;
        private TextView extraText;
        private ImageView lastItemIcon;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            itemRoot = itemView.findViewById(R.id.content);
            titleText = itemView.findViewById(R.id.title_text);
            translateIcon = itemView.findViewById(R.id.icon_translate);
            targetText = itemView.findViewById(R.id.target_text);
            extraIcon = itemView.findViewById(R.id.icon_extra);
            selectedMark = itemView.findViewById(R.id.icon_select);
            extraText = itemView.findViewById(R.id.tv_info);
            lastItemIcon = itemView.findViewById(R.id.icon_last_item);
        }
    }

    public interface OnLanguageClickListener {
        void onLanguageClick(int position);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, @SuppressLint("RecyclerView") int position) {

        LanguageItemEntity language = languages.get(position);

        // A null original shows the fixed "更多" label instead of a name; otherwise the last
        // position uses the abbreviation and earlier ones the full name, so with three items only
        // position 2 is abbreviated.
        holder.titleText.setText((language.getOriginal() == null) ? "更多" : position == languages.size() - 1 ? language.getOriginal().getAbbreviation() : language.getOriginal().getFullName());
        holder.translateIcon.setVisibility(language.hasTranslateLanguage() ? View.VISIBLE : View.GONE);
        holder.translateIcon.setSelected(language.isSelectBtn());
        holder.targetText.setVisibility(language.hasTranslateLanguage() ? View.VISIBLE : View.GONE);
        // The target text is set only when a translation language exists; otherwise the view is
        // hidden, so an old value left from recycling stays out of sight.
        if (language.hasTranslateLanguage()) {
            holder.targetText.setText((language.getTarget() == null) ? "更多" : position == languages.size() - 1 ? language.getTarget().getAbbreviation() : language.getTarget().getFullName());
        }
        holder.selectedMark.setVisibility(language.isSelectBtn() ? View.VISIBLE : View.GONE);

        holder.titleText.setTypeface(language.isSelectBtn() ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        holder.targetText.setTypeface(language.isSelectBtn() ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);

        holder.itemRoot.setBackground(language.isSelectBtn() ? ResourceUtils.getDrawable(R.drawable.add_select_bg) : ResourceUtils.getDrawable(R.drawable.add_normal_bg));

        // The first tile sits flush at the start; each later tile gets 8 dp, converted to pixels,
        // as spacing from the tile before it.
        int leftMargin = position == 0 ? 0 : DensityUtils.dp2px(8);

        applyLeftMargin(leftMargin, holder);

        // A null original forces text_erro even on a selected item; otherwise selected items use
        // color_20232 and unselected items use text_erro, and the same rule applies to the target
        // text.
        holder.titleText.setTextColor(language.getOriginal() == null ? ResourceUtils.getColor(R.color.text_erro) : language.isSelectBtn() ? ResourceUtils.getColor(R.color.color_20232) : ResourceUtils.getColor(R.color.text_erro));
        holder.targetText.setTextColor(language.getOriginal() == null ? ResourceUtils.getColor(R.color.text_erro) : language.isSelectBtn() ? ResourceUtils.getColor(R.color.color_20232) : ResourceUtils.getColor(R.color.text_erro));

        holder.itemRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onLanguageClick(position);
                }
            }
        });
        // The arrow is shown only on the last tile of a three-item list; every other case hides
        // it, so recycled holders do not keep it.
        if (position == languages.size() - 1 && languages.size() == 3) {
            holder.lastItemIcon.setVisibility(View.VISIBLE);
            holder.lastItemIcon.setImageDrawable(ResourceUtils.getDrawable(language.isSelectBtn() ? R.drawable.more_arrow : R.drawable.more_arrow_unselect));
        } else {
            holder.lastItemIcon.setVisibility(View.GONE);
        }

    }

    /**
     * Sets the left margin and resets the top, right and bottom margins to zero; layout params
     * that are not margin params are left unchanged.
     */
    private void applyLeftMargin(int leftMargin, ItemViewHolder holder) {
        ViewGroup.LayoutParams layoutParams = holder.itemRoot.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) layoutParams;
            lp.topMargin = 0;
            lp.leftMargin = leftMargin;
            lp.rightMargin = 0;
            lp.bottomMargin = 0;
            holder.itemRoot.setLayoutParams(lp);
        }
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_float_language, parent, false));
    }

    @Override
    public int getItemCount() {
        // Requires a non-null list, since its size is read directly.
        return languages.size();
    }

    public void setListener(OnLanguageClickListener listener) {
        this.listener = listener;
    }
}
