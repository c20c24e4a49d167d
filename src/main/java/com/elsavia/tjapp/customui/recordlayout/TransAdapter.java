/*
 * Feeds a RecyclerView of transcript paragraphs that uses three row types on one layout: a
 * placeholder when the list is empty, one row per paragraph, and a trailing spacer whose height is
 * set in dp. Paragraph rows show text that can be selected but not edited, and a custom selection
 * menu keeps one copy action, which copies the selected substring to the clipboard and shows a
 * toast. Changing the text size or footer height rebinds every row.
 */
package com.elsavia.tjapp.customui.recordlayout;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.InputType;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.editor.TextHelper;
import com.elsavia.tjapp.entity.response.Paragraph;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.setting.SettingsFactory;
import com.elsavia.tjapp.utils.ui.DensityUtils;
import com.elsavia.tjapp.utils.ui.ToastUtils;
import com.zalnora.x5web.R;

import java.util.List;

import log.AppLogger;

public class TransAdapter extends RecyclerView.Adapter<TransAdapter.DataViewHolder> {

    /**
     * Kept by reference, so the caller's list is what the adapter reads.
     */
    List<Paragraph> paragraphs;
    /**
     * Footer height in dp; converted to pixels at bind time.
     */
    int footerHeight;
    Activity activity;
    int textSize;

    public TransAdapter(Activity activity, List<Paragraph> paragraphs, int height) {
        this.activity=activity;
        this.paragraphs=paragraphs;
        this.footerHeight = height;
        // Starting text size in sp, read from settings with 17 as the default.
        this.textSize = SettingsFactory.newInstance().getInt("record_textsize_v1", 17);
    }

    public int getFooterHeight() {
        return footerHeight;
    }

    @Override
    public void onBindViewHolder(@NonNull DataViewHolder holder, int position) {
        if(getItemViewType(position)==1){
            // The top divider shows only above the first paragraph.
            holder.dividerView.setVisibility(position==0?View.VISIBLE:View.GONE);
            holder.contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP,this.textSize);
            // A newline is added and two characters are swapped, "~" to "." and "【" to ",", before
            // display.
            String paraghStr = paragraphs.get(position).getParaghStr() + "\n";
            paraghStr=paraghStr.replace("~",".");
            paraghStr=paraghStr.replace("【",",");

            holder.contentView.setText(paraghStr);
            // Holders are reused across row types, so each branch sets both spacer and content
            // visibility.
            holder.spacerView.setVisibility(View.GONE);
            holder.contentView.setVisibility(View.VISIBLE);
            holder.contentView.setSelected(true);
            holder.contentView.setLongClickable(true);
            // These calls leave the text selectable by long press while keeping it uneditable and
            // without a cursor.
            holder.contentView.setInputType(InputType.TYPE_NULL);
            holder.contentView.setSingleLine(false);
            holder.contentView.setCursorVisible(false);
            // A new callback is set on every bind and captures this holder, so copying reads the
            // row now shown in it.
            holder.contentView.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
                @Override
                public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                    AppLogger.debug("zqz", "onCreateActionMode");
                    return true;
                }

                @Override
                public boolean onPrepareActionMode(ActionMode mode, Menu menu) {

                    MenuInflater menuInflater = mode.getMenuInflater();
                    // The default selection menu is cleared and replaced by menu_main, keeping
                    // only its first item visible.
                    menu.clear();
                    menuInflater.inflate(R.menu.menu_main, menu);
                    int size = menu.size();
                    // only the first (copy) item stays visible
                    for (int i = 0; i < size; i++) {
                        MenuItem menuItem = menu.getItem(i);
                        if (i != 0)
                            menuItem.setVisible(false);
                    }
                    return true;
                }

                @SuppressLint({"NonConstantResourceId", "NotifyDataSetChanged"})
                @Override
                public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.item_trans_copy:
                            int selectionStart = holder.contentView.getSelectionStart();
                            int selectionEnd = holder.contentView.getSelectionEnd();
                            // Start can be greater than end when the selection is dragged
                            // backward, so min and max give a valid range.
                            String content = holder.contentView.getText().toString().substring(Math.min(selectionStart, selectionEnd), Math.max(selectionStart, selectionEnd));
                            TextHelper.copyToClipboard(content, TransAdapter.this.activity);
                            ToastUtils.show(ResourceUtils.getString(R.string.copy_success));
                            mode.finish();
                    }
                    return false;
                }

                @Override
                public void onDestroyActionMode(ActionMode mode) {
                    AppLogger.debug("zqz", "onDestroyActionMode");
                }
            });
        }else  if(getItemViewType(position)==2){
            // The cast requires the spacer's parent in item_record_layout to be a LinearLayout.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.spacerView
                    .getLayoutParams();
            layoutParams.height = DensityUtils.dpToPx(footerHeight);
            holder.spacerView.setVisibility(View.VISIBLE);
            holder.contentView.setVisibility(View.GONE);
        }else if(getItemViewType(position)==0){
            // The empty placeholder only gets the current text size.
            holder.contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP,this.textSize);
        }
    }

    @NonNull
    @Override
    public DataViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_record_layout,parent,false);
        return new DataViewHolder(view);
    }

    public void setFooterHeight(int footerHeight) {
        this.footerHeight = footerHeight;
        notifyDataSetChanged();
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // One extra row for the footer; an empty list still shows one placeholder row. For
        // example, 3 paragraphs give 4 rows.
        return paragraphs.size()>0?paragraphs.size()+1:1;
    }

    @Override
    public int getItemViewType(int position) {
        // Checked first, so an empty list shows the placeholder, not a footer.
        if(paragraphs.size()==0 && position==0){
            return 0;
        }
        // With paragraphs present the last position, equal to paragraphs.size(), is the footer,
        // and all earlier ones are paragraphs.
        if(position==getItemCount()-1){
            return 2;
        }
        return 1;
    }

    public static class DataViewHolder extends RecyclerView.ViewHolder {

        public TextView contentView;
        public View spacerView;
        /**
         * Found by the id top in item_record_layout.
         */
        private final View dividerView;

        public DataViewHolder(@NonNull View itemView) {
            super(itemView);
            contentView=itemView.findViewById(R.id.content);
            spacerView=itemView.findViewById(R.id.spacer);
            dividerView=itemView.findViewById(R.id.top);
        }
    }
}
