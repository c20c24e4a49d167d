/*
 * Shows a list of paragraphs in a RecyclerView, followed by one blank spacer row. The adapter
 * never keeps the caller's list. Instead, setParagraphs fills its own list with copies made by
 * ParagraphCopier and refreshes every row. getItemCount and getItemViewType split positions into
 * three kinds, and onBindViewHolder handles each kind using the same inflated layout, showing or
 * hiding its parts per row. Text size comes from saved settings and, like the spacer height, can
 * be changed later, which rebinds all rows.
 */
package com.elsavia.tjapp.customui.recordlayout;

import android.annotation.SuppressLint;
import android.app.Activity;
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

import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.response.Paragraph;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.setting.SettingsFactory;
import com.elsavia.tjapp.utils.ui.DisplayUtil;
import com.elsavia.tjapp.utils.ui.ToastUtil;
import com.iflytek.common.log.WzhLog;

import app.editor.TextHelper;

import java.util.ArrayList;
import java.util.List;

public class ParagraphAdapter extends RecyclerView.Adapter<ParagraphAdapter.ParagraphViewHolder> {

    /**
     * Adapter-owned copies. Changes to the caller's list do not reach the rows until setParagraphs
     * is called again.
     */
    private final List<Paragraph> paragraphs = new ArrayList<>();
    Activity activity;
    /**
     * Spacer height in dp. It is converted to pixels each time the last row is bound.
     */
    int emptyHeight;

    /**
     * Text size in sp, applied to paragraph rows and to the placeholder row.
     */
    int textSize;
    public int getEmptyHeight() {
        return emptyHeight;
    }

    public ParagraphAdapter(Activity activity, List<Paragraph> paragraphs, int emptyHeight) {
        this.activity = activity;
        this.emptyHeight=emptyHeight;
        // Reads the saved size under this key, passing 17 as the fallback value.
        textSize = SettingsFactory.newInstance().getInt("record_textsize_v1", 17);
        setParagraphs(paragraphs);
    }

    @Override
    public void onBindViewHolder(ParagraphViewHolder holder, int position) {
        if (getItemViewType(position) == 1) {
            // Only the first paragraph shows the top view. The explicit GONE matters because
            // holders are reused for other positions.
            holder.topView.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
            holder.contentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            Paragraph paragraph = paragraphs.get(position);
            // Each paragraph gets a trailing line break, then two characters are swapped. For
            // example "ab~cd【" is shown as "ab.cd," followed by the break.
            String content=paragraph.getParaghStr()+"\n";
            content=content.replace("~",".").replace("【",",");
            holder.contentText.setText(content);
            // All holders come from one layout, so both the spacer and the text view are set
            // explicitly here.
            holder.emptyLayout.setVisibility(View.GONE);
            holder.contentText.setVisibility(View.VISIBLE);
            holder.contentText.setSelected(true);
            // Together these calls make the text selectable by long press while keeping it
            // read-only: no input type, no cursor, and multi-line.
            holder.contentText.setLongClickable(true);
            holder.contentText.setInputType(0);
            holder.contentText.setSingleLine(false);
            holder.contentText.setCursorVisible(false);
            holder.contentText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {

                @SuppressLint({"NonConstantResourceId", "NotifyDataSetChanged"})
                @Override
                public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

                    if (item.getItemId()==R.id.action_copy){
                        // Selection bounds can arrive in reverse order when the user drags the
                        // start past the end, so min and max order them. A selection from 8 to 3
                        // copies substring(3, 8).
                        int selectionStart = Math.min(holder.contentText.getSelectionStart(), holder.contentText.getSelectionEnd());
                        int selectionEnd = Math.max(holder.contentText.getSelectionStart(), holder.contentText.getSelectionEnd());
                        TextHelper.copyToClipboard(holder.contentText.getText().toString().substring(selectionStart,selectionEnd),activity);
                        ToastUtil.postShortCustomToast(ResourceUtils.getString(R.string.copy_tips4));
                        mode.finish();
                    }
                    return false;
                }

                @Override
                public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                    WzhLog.e("dev", "onCreateActionMode");
                    return true;
                }

                @Override
                public void onDestroyActionMode(ActionMode mode) {
                    WzhLog.e("dev", "onDestroyActionMode");
                }

                @Override
                public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                    MenuInflater menuInflater = mode.getMenuInflater();
                    // The menu is rebuilt on every prepare. System items are cleared, the app menu
                    // is inflated, and every item after index 0 is hidden, leaving one visible
                    // entry.
                    menu.clear();
                    menuInflater.inflate(R.menu.view_note_manager_pop_edit, menu);

                    int size = menu.size();
                    for (int i = 0; i < size; i++) {
                        MenuItem item = menu.getItem(i);
                        if (i != 0) {
                            item.setVisible(false);
                        }
                    }
                    return true;
                }
            });
        } else if (getItemViewType(position) == 2) {

            // Spacer row. The cast requires the layout's parent to be a LinearLayout, and the
            // height is written into the existing params object.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.emptyLayout.getLayoutParams();
            layoutParams.height = DisplayUtil.dpToPx(emptyHeight);
            holder.emptyLayout.setVisibility(View.VISIBLE);
            holder.contentText.setVisibility(View.GONE);
        } else if (getItemViewType(position) == 0) {
            // Placeholder row, shown when there are no paragraphs. Only the text size is applied.
            holder.contentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        }

    }


    @Override
    public ParagraphViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type inflates the same layout, and onBindViewHolder decides which parts are
        // visible.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_trans, parent, false);
        return new ParagraphViewHolder(v);
    }

    public static class ParagraphViewHolder extends RecyclerView.ViewHolder {
        public TextView contentText;
        public View emptyLayout;
        private final View topView;

        public ParagraphViewHolder(View v) {
            super(v);
            contentText = v.findViewById(R.id.content);
            TextClassifierUtils.disableTextClassifier(contentText);
            emptyLayout = v.findViewById(R.id.emptyLayout);
            topView = v.findViewById(R.id.top);
        }
    }

    public void setEmptyHeight(int height) {
        emptyHeight = height;
        // Rebinds all rows so the spacer picks up the new height.
        notifyDataSetChanged();
    }

    public void setTextSize(int size) {
        textSize = size;
        // Rebinds all rows so both kinds of text row pick up the new size.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // With n paragraphs there are n + 1 rows, the extra one being the spacer. With none there
        // is a single placeholder row.
        if (paragraphs.size() > 0) {
            return (paragraphs.size()) + 1;
        } else {
            return 1;
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Example: 3 paragraphs give 4 rows, where positions 0 to 2 are type 1 and position 3 is
        // type 2. An empty list gives one row of type 0, so the spacer never appears then.
        if (paragraphs.size() == 0 && position == 0) {
            return 0;
        }
        if (position == getItemCount() - 1) {
            return 2;
        }
        return 1;
    }

    public void setParagraphs(List<Paragraph> updateParagraphs) {
        // A null or empty update leaves the list empty, since the copier returns an empty list for
        // both.
        paragraphs.clear();
        paragraphs.addAll(ParagraphCopier.copyParagraphs(updateParagraphs));
        notifyDataSetChanged();
    }
}
