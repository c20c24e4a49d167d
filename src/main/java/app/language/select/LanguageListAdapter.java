/*
 * Shows language pairs as selectable tiles. Each row gets a source name and, if the item has a
 * translation language, a target name. The selected tile is bold, blue, checked and drawn on the
 * selected background. The last row uses abbreviations instead of full names, and it also shows a
 * down arrow when the list holds exactly three rows. Taps go straight to the listener with the
 * bound position.
 */
package app.language.select;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.response.LanguageItemEntity;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.ui.DisplayUtil;

import java.util.List;

public class LanguageListAdapter extends RecyclerView.Adapter<LanguageListAdapter.LanguageViewHolder> {

    private Context context;

    private List<LanguageItemEntity> items;

    private LanguageItemClickListener listener;

    private long lastClickTime = 0L;

    public LanguageListAdapter(Context context, List<LanguageItemEntity> items) {
        this.items = items;
        this.context = context;
    }

    static LanguageItemClickListener getListener(LanguageListAdapter adapter) {
        return adapter.listener;
    }

    /**
     * Falls back to the fixed more label when the item or its source language is missing. The last
     * position uses the abbreviation and all others the full name. Only items with a translation
     * language are split into two lines by formatLabel.
     */
    static String getDisplayName(LanguageItemEntity item, int position, int size) {
        if (item == null || item.getOriginal() == null) {
            return "更多";
        }
        String originalName = position == size - 1 ? item.getOriginal().getAbbreviation() : item.getOriginal().getFullName();
        if(!item.hasTranslateLanguage()){
            return originalName;
        }
        return formatLabel(originalName);
    }

    /**
     * Same fallback and abbreviation rule as getDisplayName, but based on the target language, and
     * the result always passes through formatLabel.
     */
    static String getTargetName(LanguageItemEntity item,int position, int size) {
        //翻译目标语种
        if (item == null || item.getTarget() == null) {
            return "更多";
        }
        return formatLabel(position == size - 1 ? item.getTarget().getAbbreviation() : item.getTarget().getFullName());
    }

    /**
     * Sets only the left margin and zeroes the other three; layout params that are not margin
     * params are left untouched.
     */
    private void setItemMargin(int margin,LanguageViewHolder viewHolder){
        ViewGroup.LayoutParams layoutParams = LanguageViewHolder.getRoot(viewHolder).getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams margin1 = ((ViewGroup.MarginLayoutParams) layoutParams);
            margin1.topMargin = 0;
            margin1.leftMargin = margin;
            margin1.rightMargin = 0;
            margin1.bottomMargin = 0;
            LanguageViewHolder.getRoot(viewHolder).setLayoutParams(margin1);
        }
    }

    /**
     * Splits after the second character, e.g. English becomes En, a line break, then glish. Null
     * gives an empty string, and names of two or fewer characters stay as they are.
     */
    private static String formatLabel(String language) {
        if (language == null) {
            return "";
        }
        if (language.length() > 2) {
            return language.substring(0, 2) + "\n" + language.substring(2);//分两行显示
        } else {
            return language;
        }
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(LanguageViewHolder holder, final int position) {
        // Items must be non-null: after getDisplayName, the lines below call methods on item
        // directly.
        final LanguageItemEntity item = items.get(position);
        //翻译源语种
        String originalName = getDisplayName(item, position, items.size());
        LanguageViewHolder.getOriginalText(holder).setText(originalName);
        // The more icon and target text appear only for items with a translation language; the
        // icon's selected state follows the item's selection.
        LanguageViewHolder.getMoreIcon(holder).setVisibility(item.hasTranslateLanguage() ? View.VISIBLE : View.GONE);
        LanguageViewHolder.getMoreIcon(holder).setSelected(item.isSelectBtn());

        LanguageViewHolder.getTargetText(holder).setVisibility(item.hasTranslateLanguage() ? View.VISIBLE : View.GONE);
        if (item.hasTranslateLanguage()) {
            //翻译目标语种
            LanguageViewHolder.getTargetText(holder).setText(getTargetName(item, position, items.size()));
        }

        // Selection drives the check icon, bold type, the selected background and, further down,
        // the blue text color.
        LanguageViewHolder.getCheckIcon(holder).setVisibility(item.isSelectBtn() ? View.VISIBLE : View.GONE);

        LanguageViewHolder.getOriginalText(holder).setTypeface(item.isSelectBtn() ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        LanguageViewHolder.getTargetText(holder).setTypeface(item.isSelectBtn() ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);

        LanguageViewHolder.getRoot(holder).setBackground(item.isSelectBtn() ? ResourceUtils.getDrawable(R.drawable.float_guide_selected_8) : ResourceUtils.getDrawable(R.drawable.float_guide_unselected_8));

        //设置item的marign
        int margin  = position == 0 ? 0:DisplayUtil.dpToPx(8.0F);
        // The first tile has no left margin, and every later tile gets 8 dp converted to pixels.
        setItemMargin(margin,holder);

        // Without a source language, both texts stay black even when selected.
        LanguageViewHolder.getOriginalText(holder).setTextColor(item.getOriginal() == null ? ResourceUtils.getColor(R.color.color_86_black) : ResourceUtils.getColor(item.isSelectBtn() ? R.color.color_1E64FF : R.color.color_86_black));
        LanguageViewHolder.getTargetText(holder).setTextColor(item.getOriginal() == null ? ResourceUtils.getColor(R.color.color_86_black) : ResourceUtils.getColor(item.isSelectBtn() ? R.color.color_1E64FF : R.color.color_86_black));
        // The listener is looked up at tap time, so a listener set after binding still takes
        // effect; position is the one captured at bind.
        LanguageViewHolder.getRoot(holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getListener(LanguageListAdapter.this) != null) {
                    getListener(LanguageListAdapter.this).onItemClick(position);
                }
            }
        });

        // Only the last row of a three-row list shows the arrow, using the active icon when
        // selected. Every other row hides it, which also clears it on recycled holders.
        if (position == items.size() - 1 && items.size() == 3) {
            LanguageViewHolder.getArrowIcon(holder).setVisibility(View.VISIBLE);
            LanguageViewHolder.getArrowIcon(holder).setImageDrawable(ResourceUtils.getDrawable(item.isSelectBtn() ? R.drawable.icon_float_guide_down : R.drawable.icon_float_guide_down_normal));
        } else {
            LanguageViewHolder.getArrowIcon(holder).setVisibility(View.GONE);
        }
    }

    @Override
    public LanguageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LanguageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_audio_lan, parent, false));
    }

    @Override
    public int getItemCount() {
        // The item list must not be null here.
        return items.size();
    }

    public void setListener(LanguageItemClickListener clickListener) {
        this.listener = clickListener;
    }

    public interface LanguageItemClickListener {
        public void onItemClick(int pos);
    }

    /**
     * Looks up the row's views once; the static getters give the adapter access to them.
     */
    class LanguageViewHolder extends RecyclerView.ViewHolder {
        private TextView originalText;
        private ImageView moreIcon;
        private TextView targetText;

        private ImageView newTag;

        private ImageView checkIcon;

        private TextView betaTag;
        private ImageView arrowIcon;

        private RelativeLayout root;

        public LanguageViewHolder(View itemView) {
            super(itemView);
            root = (RelativeLayout) itemView.findViewById(R.id.rl_item);
            originalText = (TextView) itemView.findViewById(R.id.languageOriginal);
            moreIcon = (ImageView) itemView.findViewById(R.id.languageMore);
            targetText = (TextView) itemView.findViewById(R.id.languageTarget);
            newTag = (ImageView) itemView.findViewById(R.id.iv_new_tag);
            checkIcon = (ImageView) itemView.findViewById(R.id.iv_check);
            betaTag = (TextView) itemView.findViewById(R.id.txt_beta);
            arrowIcon = (ImageView) itemView.findViewById(R.id.iv_jiantou);
        }

        static ImageView getCheckIcon(LanguageViewHolder holder) {
            return holder.checkIcon;
        }

        static RelativeLayout getRoot(LanguageViewHolder holder) {
            return holder.root;
        }

        static TextView getTargetText(LanguageViewHolder holder) {
            return holder.targetText;
        }

        static ImageView getArrowIcon(LanguageViewHolder holder) {
            return holder.arrowIcon;
        }

        static ImageView getMoreIcon(LanguageViewHolder holder) {
            return holder.moreIcon;
        }

        static TextView getOriginalText(LanguageViewHolder holder) {
            return holder.originalText;
        }
    }
}
