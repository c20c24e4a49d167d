/*
 * Bottom sheet that lists languages in a RecyclerView for one choice, under the given title. The
 * constructor records which entry is checked. A tap clears all checks, checks the tapped entry,
 * refreshes the list and forwards the index, but only when a listener is set. Lists longer than 8
 * are capped at screen height minus 176 dp. 200 ms after setup the list scrolls six rows past the
 * selection, clamped to the last row. The sheet opens expanded and can be dragged away; commit and
 * close both just dismiss it.
 */
package com.elsavia.tjapp.dialog.bottom;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.LanguageEntity;
import com.elsavia.tjapp.utils.CollectionUtils;
import com.elsavia.tjapp.utils.ui.DisplayUtil;
import com.elsavia.tjapp.utils.ui.views.bottomfragment.BaseBottomFragment;

import app.language.select.AreaTypeAdapter;

import java.util.List;
import java.util.Objects;

public class AudioLanSelectBottomFragment extends BaseBottomFragment implements View.OnClickListener {

    private RecyclerView recyclerView;
    private String title;

    private TextView titleView;

    private LanguageSelectListener listener;
    private Button commitButton;
    private AreaTypeAdapter adapter;
    private List<LanguageEntity> languages;

    /**
     * Starts as the last entry checked at construction, or 0 if none is checked; it is updated on
     * each selection and drives the delayed scroll.
     */
    private int selectedIndex = 0;

    public AudioLanSelectBottomFragment() {
    }

    @SuppressLint("ValidFragment")
    public AudioLanSelectBottomFragment(List<LanguageEntity> languages, String title) {
        this.languages = languages;
        this.title = title;
        // If several entries are checked the last one wins; a null list throws here.
        for (int i = 0; i < this.languages.size(); i++) {
            if (this.languages.get(i).isChecked()) {
                selectedIndex = i;
            }
        }
    }

    public void setListener(LanguageSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void initView() {
        recyclerView = contentView.findViewById(R.id.rv_outtype_data);
        commitButton = (Button) contentView.findViewById(R.id.btn_outtype_commit);
        View lineEmpty = contentView.findViewById(R.id.line_empty);
        titleView = contentView.findViewById(R.id.tv_dialog_title);
        titleView.setText(this.title);
        commitButton.setOnClickListener(this);
        // This layout is shared, so its empty-line view is hidden for this sheet.
        lineEmpty.setVisibility(View.GONE);

        findView(R.id.close).setOnClickListener(v -> onCloseClick(v));

        setupRecycler();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_transfer_outrequest;
    }

    /**
     * Bound only to the commit button. Selection was already forwarded on tap, so it just
     * dismisses.
     */
    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (this.sheetBehavior != null && contentView != null) {
            // 可以拖拽关闭
            this.sheetBehavior.setHideable(true);
            // With hideable set, skipping the collapsed state lets a downward drag go straight to
            // hidden instead of stopping at peek height.
            this.sheetBehavior.setSkipCollapsed(true);
            this.sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        // The adapter exists only after initView, so the first show skips this; a later show
        // refreshes the check marks.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void setupRecycler() {
        adapter = new AreaTypeAdapter(getActivity(), this.languages);
        adapter.setListener(i -> onLanguageSelected(i));
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Example: 2000 px screen and 176 dp = 528 px at density 3 gives a 1472 px list. The cast
        // assumes a LinearLayout parent; any exception is swallowed and the height stays
        // unchanged.
        if (languages != null && languages.size() > 8) {
            try {
                DisplayMetrics metrics = new DisplayMetrics();
                Objects.requireNonNull(getActivity()).getWindowManager().getDefaultDisplay().getMetrics(metrics);
                int viewHeight = metrics.heightPixels;
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
                if (viewHeight > DisplayUtil.dpToPx(getActivity(), 176.0f)) {
                    params.height = viewHeight - DisplayUtil.dpToPx(getActivity(), 176.0f);
                    recyclerView.setLayoutParams(params);
                }
            } catch (Exception e) {
            }
        }

        // Posted to the current thread's looper and run 200 ms later; an empty list skips the
        // scroll.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (CollectionUtils.isListEmpty(languages)) {
                    return;
                }
                // Example: selectedIndex 3 of 20 scrolls to 9; selectedIndex 18 gives 24, above
                // the last index 19, so it scrolls to 19.
                int scrollNum = selectedIndex + 6;
                if (scrollNum <= languages.size() - 1) {
                    layoutManager.scrollToPosition(scrollNum);
                } else {
                    layoutManager.scrollToPosition(languages.size() - 1);
                }
            }
        }, 200);
    }

    private void onLanguageSelected(int index) {
        // Without a listener the tap changes nothing, not even the check mark.
        if (listener != null) {
            clearCheckedLanguages();
            languages.get(index).setChecked(true);
            adapter.notifyDataSetChanged();
            selectedIndex = index;
            listener.onLanguageSelected(index);
        }
    }

    private void onCloseClick(View v) {
        dismiss();
    }

    public interface LanguageSelectListener {
        void onLanguageSelected(int index);
    }

    private void clearCheckedLanguages() {
        for (LanguageEntity language : languages) {
            language.setChecked(false);
        }
    }
}
