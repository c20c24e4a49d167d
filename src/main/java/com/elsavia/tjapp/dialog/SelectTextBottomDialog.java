/*
 * Bottom sheet listing strings with one marked selected, built around a SelectTxtAdapter in a
 * RecyclerView. Picking a different row updates the adapter's highlight, reports the position and
 * text to ItemSelectListener, and closes the sheet after 300 ms. Picking the current row, or
 * tapping close, just closes it after the same delay. The title, items and initial index come from
 * the constructor and are applied when the content view is set up.
 */
package com.elsavia.tjapp.dialog;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.fragment.adapter.SelectTxtAdapter;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.utils.ui.DisplayUtil;
import com.elsavia.tjapp.utils.ui.views.bottomfragment.BaseBottomFragment;

import java.util.List;

public class SelectTextBottomDialog extends BaseBottomFragment{
    private LinearLayout contentRoot;
    private RecyclerView listView;
    private TextView titleView;
    private SelectTxtAdapter adapter;
    private List<String> items;
    private Context context;
    private String title;
    private ItemSelectListener listener;
    /**
     * Position of the current row, as last passed in or picked; selectItem compares against it to
     * decide whether to notify.
     */
    private int selectedIndex;

    public interface ItemSelectListener {
        void onItemSelected(int position, String text);
    }

    /**
     * Stores the arguments only; the views do not exist until initView.
     */
    public SelectTextBottomDialog(Context context, String title, List<String> items, int selectedIndex) {
        this.context = context;
        this.items = items;
        this.title = title;
        this.selectedIndex = selectedIndex;
    }


    @Override
    public void initView() {
        contentRoot = contentView.findViewById(R.id.ll_root);
        listView = contentView.findViewById(R.id.rv_list);
        titleView = contentView.findViewById(R.id.tv_title);
        titleView.setText(title);
        contentView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal is posted 300 ms later on the calling thread's looper rather than done
                // at once.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                }, 300);
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        listView.setLayoutManager(layoutManager);
        adapter = new SelectTxtAdapter(items);
        // Set before attaching, so the first bind already shows the constructor's index.
        adapter.setSelectedPosition(selectedIndex);
        adapter.setListener((position, text) -> {
            selectItem(position, text);
        });
        listView.setAdapter(adapter);
    }

    private void selectItem(int position, String text) {
        // Re-picking the current row does not call the listener; it only closes the sheet.
        if (selectedIndex == position) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            }, 300);
            return;
        }
        selectedIndex = position;
        adapter.setSelectedPosition(position);
        // A full refresh, so both the old and the new highlighted rows rebind.
        adapter.notifyDataSetChanged();
        // The listener fires before the delayed dismiss, while the sheet is still visible.
        if (listener != null) {
            listener.onItemSelected(position, text);
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 300);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_select_txt_bottom;
    }

    @Override
    public void afterContentSet() {
        super.afterContentSet();
        updateLayoutParams();
    }

    public void updateLayoutParams() {
        // Skips when called before the views exist.
        if (contentRoot == null || context == null)
            return;
        // The cast assumes the root sits in a FrameLayout parent; any other parent type throws
        // ClassCastException.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentRoot.getLayoutParams();
        params.width = FrameLayout.LayoutParams.MATCH_PARENT;
        if (items != null && items.size() != 0) {
            params.width = FrameLayout.LayoutParams.MATCH_PARENT;
            int size = items.size();
            params.height = DisplayUtil.dpToPx(getContext(), 108) + DisplayUtil.dpToPx(getContext(), 56) * Math.min(size, 6);
            // The 56 dp top margin is applied only when there is at least one item.
            params.setMargins(0, DisplayUtil.dpToPx(getContext(), 56), 0, 0);
        }
        params.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        contentRoot.setLayoutParams(params);
        contentRoot.requestLayout();

    }

    public void setListener(ItemSelectListener listener) {
        this.listener = listener;
    }
}
