/*
 * Builds the recording screen's "more" bottom sheet. It has two chip grids, one for the record
 * language and one for the translation language, plus rows for hot words, audio source, font size
 * and rights. setData fills the fields that initView and refreshData turn into chips. The record
 * grid shows the first five languages plus a "更多" chip when there are more than five. The
 * translate grid shows up to two options and always ends with a "更多" chip. Choosing a record
 * language swaps the translate options through languageItemsByIndex, resets the translate choice
 * to 0 and reports the new pair to MenuListener. Each row click dismisses the sheet and then
 * forwards the click.
 */
package com.elsavia.tjapp.bl.record.view;

import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.HotWord;
import com.elsavia.tjapp.entity.LanguageEntity;
import com.elsavia.tjapp.entity.response.LanguageItemEntity;
import com.elsavia.tjapp.usercenter.HotWordManager;
import com.elsavia.tjapp.utils.ui.views.bottomfragment.BaseBottomFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import transfer.order.LanguageListAdapter;

/**
 * 录音页「更多」底部弹窗。
 * 包含：记录语言、译文语言、热词、收音切换、字号、版权保护。
 */
public class RecordMoreMenuBottomFragment extends BaseBottomFragment {

    public interface MenuListener {
        void onTranslateMoreClick();

        void onSystemRecordClick();

        void onFontSizeClick();

        void onRecordMoreClick();

        void onLanguageChanged(LanguageItemEntity recordItem, LanguageItemEntity translateItem);

        void onRightsClick();

        void onHotWordClick();
    }

    private RecyclerView recordLanguageRecycler;
    private RecyclerView translateLanguageRecycler;
    private LinearLayout hotWordRow;
    private LinearLayout systemRecordRow;
    private LinearLayout fontSizeRow;
    private LinearLayout rightsRow;
    private TextView systemRecordText;
    private TextView hotWordText;

    private LanguageListAdapter recordLanguageAdapter;
    private LanguageListAdapter translateLanguageAdapter;

    private final List<LanguageEntity> recordLanguages = new ArrayList<>();
    private final List<LanguageEntity> translateLanguages = new ArrayList<>();

    /**
     * Record languages; a chip's position equals its index here for the first five.
     */
    private List<LanguageItemEntity> languageItems = new ArrayList<>();
    /**
     * Maps a record-language index to the translate options offered for it.
     */
    private Map<Integer, List<LanguageItemEntity>> languageItemsByIndex = new HashMap<>();
    private List<LanguageItemEntity> translateItems = new ArrayList<>();
    /**
     * Selected indexes; setData clamps both and selection handlers keep them within their lists.
     */
    private int recordLanguageIndex = 0;
    private int translateLanguageIndex = 0;

    /**
     * Chooses which label the audio-source row shows.
     */
    private boolean useHeadsetMic;
    /**
     * When true, the audio-source row is hidden.
     */
    private boolean recordRestricted;
    private MenuListener menuListener;

    public void setData(List<LanguageItemEntity> languageItems,
                        Map<Integer, List<LanguageItemEntity>> languageItemsByIndex,
                        int recordLanguageIndex,
                        int translateLanguageIndex,
                        boolean useHeadsetMic,
                        boolean recordRestricted) {
        // Null arguments become empty collections, so the rest of the class never checks for null.
        this.languageItems = languageItems == null ? new ArrayList<>() : languageItems;
        this.languageItemsByIndex = languageItemsByIndex == null ? new HashMap<>() : languageItemsByIndex;
        // Out-of-range indexes fall back to 0, for example 7 with 6 languages.
        this.recordLanguageIndex = clampIndex(recordLanguageIndex, this.languageItems.size());
        // Translate options are looked up by the clamped record index, and the translate index is
        // then clamped against that list.
        List<LanguageItemEntity> translateList = this.languageItemsByIndex.get(this.recordLanguageIndex);
        this.translateItems = translateList == null ? new ArrayList<>() : translateList;
        this.translateLanguageIndex = clampIndex(translateLanguageIndex, this.translateItems.size());
        this.useHeadsetMic = useHeadsetMic;
        this.recordRestricted = recordRestricted;
    }

    @Override
    public void initView() {
        recordLanguageRecycler = contentView.findViewById(R.id.rv_record_lan);
        translateLanguageRecycler = contentView.findViewById(R.id.rv_translate_lan);
        hotWordRow = contentView.findViewById(R.id.row_hotword);
        systemRecordRow = contentView.findViewById(R.id.row_system_record);
        fontSizeRow = contentView.findViewById(R.id.row_font_size);
        rightsRow = contentView.findViewById(R.id.row_rights);
        systemRecordText = contentView.findViewById(R.id.tv_system_record);
        hotWordText = contentView.findViewById(R.id.tv_hotword_content);

        contentView.findViewById(R.id.iv_close).setOnClickListener(this::onDismissClick);
        setupRecordRecycler();
        setupTranslateRecycler();
        bindRowListeners();
        loadHotWord();
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_record_more_menu;
    }

    public void setListener(MenuListener listener) {
        this.menuListener = listener;
    }

    private void setupRecordRecycler() {
        buildRecordLanguages();
        recordLanguageAdapter = new LanguageListAdapter(getContext(), recordLanguages);
        // Three columns, so the record grid's six chips at most fill two rows.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        recordLanguageRecycler.setLayoutManager(layoutManager);
        recordLanguageRecycler.setAdapter(recordLanguageAdapter);
        recordLanguageAdapter.setItemListener(this::selectRecordLanguage);
    }

    private void setupTranslateRecycler() {
        buildTranslateLanguages();
        translateLanguageAdapter = new LanguageListAdapter(getContext(), translateLanguages);
        translateLanguageAdapter.setExpandable(true);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        translateLanguageRecycler.setLayoutManager(layoutManager);
        translateLanguageRecycler.setAdapter(translateLanguageAdapter);
        translateLanguageAdapter.setItemListener(this::selectTranslateLanguage);
    }

    private void selectRecordLanguage(int position) {
        // The "更多" chip exists only with more than five languages and sits at position 5. Tapping
        // it forwards the click and leaves the selection unchanged.
        if (isRecordMoreItem(languageItems.size(), position)) {
            if (menuListener != null) {
                menuListener.onRecordMoreClick();
            }
            return;
        }
        // Tapping the chip that is already selected does nothing.
        if (position < languageItems.size() && position != recordLanguageIndex) {
            recordLanguageIndex = position;
            List<LanguageItemEntity> nextTranslateItems = languageItemsByIndex.get(position);
            this.translateItems = nextTranslateItems == null ? new ArrayList<>() : nextTranslateItems;
            // New record language means a new translate list, so its choice restarts at the first
            // option.
            translateLanguageIndex = 0;
            buildRecordLanguages();
            buildTranslateLanguages();
            recordLanguageAdapter.notifyDataSetChanged();
            translateLanguageAdapter.notifyDataSetChanged();
            // The listener is called only when both lists have entries; it receives the first
            // translate option.
            if (menuListener != null && !languageItems.isEmpty() && !translateItems.isEmpty()) {
                menuListener.onLanguageChanged(languageItems.get(recordLanguageIndex), translateItems.get(0));
            }
        }
    }

    private void selectTranslateLanguage(int position) {
        // The "更多" chip sits after the visible options, at min(size, 2). With an empty list that
        // is position 0, so any tap there counts as "更多".
        if (isTranslateMoreItem(position)) {
            if (menuListener != null) {
                menuListener.onTranslateMoreClick();
            }
            return;
        }
        if (position < translateItems.size() && position != translateLanguageIndex) {
            translateLanguageIndex = position;
            // Null when there are no record languages; the listener must accept it.
            LanguageItemEntity recordItem = languageItems.isEmpty() ? null : languageItems.get(recordLanguageIndex);
            LanguageItemEntity translateItem = translateItems.get(position);
            buildTranslateLanguages();
            translateLanguageAdapter.notifyDataSetChanged();
            if (menuListener != null) {
                menuListener.onLanguageChanged(recordItem, translateItem);
            }
        }
    }

    private void buildRecordLanguages() {
        recordLanguages.clear();
        // Example: 8 languages with index 6 selected give chips 0 to 4 unchecked and a sixth chip
        // showing language 6's name, checked.
        boolean recordOverflow = recordLanguageIndex >= 5 && languageItems.size() > 5;
        int visibleCount = Math.min(languageItems.size(), 5);
        for (int i = 0; i < visibleCount; i++) {
            LanguageItemEntity item = languageItems.get(i);
            LanguageEntity recordLanguage = new LanguageEntity();
            // Chip text is the full name of the item's original language, or empty when that is
            // missing.
            recordLanguage.setSn(item.getOriginal() != null ? item.getOriginal().getFullName() : "");
            recordLanguage.setChecked(i == recordLanguageIndex);
            recordLanguage.setStatus("enable");
            recordLanguages.add(recordLanguage);
        }
        if (languageItems.size() > 5) {
            LanguageEntity recordMore = new LanguageEntity();
            if (recordOverflow) {
                LanguageItemEntity selectedItem = languageItems.get(recordLanguageIndex);
                // Shows the selected language in place of "更多", falling back to "更多" if its
                // original is missing.
                recordMore.setSn(selectedItem.getOriginal() != null ? selectedItem.getOriginal().getFullName() : "更多");
                recordMore.setChecked(true);
                recordMore.setStatus("enable");
            } else {
                recordMore.setSn("更多");
                recordMore.setChecked(false);
                recordMore.setStatus("enable");
            }
            recordLanguages.add(recordMore);
        }
    }

    private void buildTranslateLanguages() {
        translateLanguages.clear();
        // Example: 4 options with index 3 give two unchecked chips and a third chip named after
        // option 3, checked.
        int visibleCount = Math.min(translateItems.size(), 2);
        for (int i = 0; i < visibleCount; i++) {
            LanguageItemEntity item = translateItems.get(i);
            LanguageEntity translateLanguage = new LanguageEntity();
            translateLanguage.setSn(languageName(item));
            translateLanguage.setChecked(i == translateLanguageIndex);
            translateLanguage.setStatus("enable");
            translateLanguages.add(translateLanguage);
        }
        LanguageEntity translateMore = new LanguageEntity();
        boolean translateOverflow = translateLanguageIndex >= 2 && translateItems.size() > 2;
        if (translateOverflow) {
            translateMore.setSn(languageName(translateItems.get(translateLanguageIndex)));
            translateMore.setChecked(true);
        } else {
            translateMore.setSn("更多");
            translateMore.setChecked(false);
        }
        translateMore.setStatus("enable");
        // The trailing chip is added even when two or fewer options exist.
        translateLanguages.add(translateMore);
    }

    private boolean isTranslateMoreItem(int position) {
        return position == Math.min(translateItems.size(), 2);
    }

    private boolean isRecordMoreItem(int languageCount, int position) {
        return languageCount > 5 && position == 5;
    }

    private String languageName(LanguageItemEntity item) {
        // Items missing either side show "不翻译"; otherwise the chip shows the target's full name.
        if (item == null || item.getOriginal() == null || item.getTarget() == null) {
            return "不翻译";
        }
        return item.getTarget().getFullName();
    }

    /**
     * Every out-of-range value maps to 0, not to the nearest bound: (-1,3) and (5,3) both give 0,
     * as does any index when size is 0.
     */
    private int clampIndex(int index, int size) {
        if (size <= 0) {
            return 0;
        }
        if (index < 0) {
            return 0;
        }
        if (index >= size) {
            return 0;
        }
        return index;
    }

    private void bindRowListeners() {
        updateSystemRecordText();
        // The audio-source row is shown only when not restricted and on API 29 (Q) or later.
        if (!recordRestricted && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            systemRecordRow.setVisibility(View.VISIBLE);
        } else {
            systemRecordRow.setVisibility(View.GONE);
        }
        hotWordRow.setOnClickListener(this::onHotWordRowClick);
        systemRecordRow.setOnClickListener(this::onSystemRecordRowClick);
        fontSizeRow.setOnClickListener(this::onFontSizeRowClick);
        rightsRow.setOnClickListener(this::onRightsRowClick);
    }

    private void updateSystemRecordText() {
        if (systemRecordText != null) {
            // The label names the source to switch to, so it flips with useHeadsetMic.
            systemRecordText.setText(useHeadsetMic ? "切换到手机麦克风收音" : "切换到手机内部收音");
        }
    }

    private void loadHotWord() {
        // A cached default word is used at once; otherwise it loads asynchronously and fills the
        // text when it arrives.
        HotWord defaultWord = HotWordManager.getInstance().getDefaultWord();
        if (defaultWord != null && hotWordText != null) {
            hotWordText.setText(defaultWord.getReversedKeywords());
            return;
        }
        HotWordManager.getInstance().loadDefaultWord(new HotWordManager.DefaultWordListener() {
            @Override
            public void onDefaultWordLoaded(HotWord hotWord) {
                if (hotWord != null && hotWordText != null) {
                    hotWordText.setText(hotWord.getReversedKeywords());
                }
            }
        });
    }

    private void onDismissClick(View v) {
        dismiss();
    }

    private void onHotWordRowClick(View v) {
        // Every row dismisses the sheet before notifying the listener.
        dismiss();
        if (menuListener != null) {
            menuListener.onHotWordClick();
        }
    }

    private void onSystemRecordRowClick(View v) {
        dismiss();
        if (menuListener != null) {
            menuListener.onSystemRecordClick();
        }
    }

    private void onFontSizeRowClick(View v) {
        dismiss();
        if (menuListener != null) {
            menuListener.onFontSizeClick();
        }
    }

    private void onRightsRowClick(View v) {
        dismiss();
        if (menuListener != null) {
            menuListener.onRightsClick();
        }
    }

    /**
     * Rebuilds both grids from the current fields, for example after setData. The null checks let
     * it run before initView has created the adapters.
     */
    public void refreshData() {
        buildRecordLanguages();
        buildTranslateLanguages();
        if (recordLanguageAdapter != null) {
            recordLanguageAdapter.notifyDataSetChanged();
        }
        if (translateLanguageAdapter != null) {
            translateLanguageAdapter.notifyDataSetChanged();
        }
        updateSystemRecordText();
    }
}
