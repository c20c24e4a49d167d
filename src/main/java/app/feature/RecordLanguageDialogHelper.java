/*
 * Manages language-pair selection for recording. It keeps the full item list, a short list of
 * chosen items for a floating guide, and a tabbed bottom dialog for picking any pair. The
 * constructor runs init, which builds the short list, clears the list flags and then marks a
 * default, the saved pair or a lookup result. showFloatGuide opens the guide, and its confirm
 * opens the tab dialog, whose clicks update the short list and refresh the guide. A pick in the
 * guide stores the pair and tells the SelectionListener. All fragment work uses the weakly held
 * activity.
 */
package app.feature;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.elsavia.tjapp.dialog.bottom.FloatGuideFragment;
import com.elsavia.tjapp.entity.response.LanguageItemEntity;
import com.elsavia.tjapp.entity.response.LanguageTypeEntity;
import com.elsavia.tjapp.utils.CollectionUtils;
import com.elsavia.tjapp.utils.MachineLanguageUtils;
import com.elsavia.tjapp.utils.PreferenceKeys;
import com.iflytek.common.view.bottomdialog.BaseItemData;
import com.iflytek.common.view.bottomdialog.OnTJItemListener;
import com.iflytek.common.view.bottomdialog.TJTabBottomDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import record.LanguageUtils;
import log.AppLogger;
import certification.SharedPrefsUtil;

public class RecordLanguageDialogHelper {
    private WeakReference<Activity> activityRef;
    /**
     * Selection flags are set directly on these entities, so the caller's list objects are changed
     * in place.
     */
    private List<LanguageItemEntity> languageItems;
    /**
     * Original and target sides of the current selection; applySelection sets both to null when no
     * entry matches.
     */
    private LanguageTypeEntity originalLanguage;
    private LanguageTypeEntity targetLanguage;
    /**
     * Reused from the fragment manager under the tag "recordtrans" when one is already registered
     * there.
     */
    public TJTabBottomDialog tabDialog;
    private FloatGuideFragment floatGuideFragment;
    /**
     * Short list handed to FloatGuideFragment and edited by tab-dialog clicks; built once and
     * always ends with a last slot that those clicks replace.
     */
    private List<LanguageItemEntity> selectedItems;
    /**
     * 0 selects the non-translating tab and 1 the translating tab, matching the order of the lists
     * passed to the dialog.
     */
    private int currentPage;
    /**
     * Main-looper handler used only to delay the tab page switch after the dialog is shown.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private SelectionListener listener;

    public RecordLanguageDialogHelper(WeakReference<Activity> activityRef, List<LanguageItemEntity> languageItems) {
        this.activityRef = activityRef;
        this.languageItems = languageItems;
        init();
    }

    private void init() {
        // selectedItems is null only on the first call, so the short list is built once.
        if (selectedItems == null) {
            selectedItems = new ArrayList<>();
            initSelectedItems();
        }

        //清除本地选中状态(仅清除语言列表，不清除浮动窗口选择中的列表)
        clearSelections();

        // The first-time path marks a default pair; otherwise the saved pair is restored, or
        // findItem is asked to choose with a null item.
        if (shouldShowFirstTimeGuide()) {
            markDefaultSelection();
        } else {
            if (SharedPrefsUtil.getSerializable(activityRef.get(), PreferenceKeys.selectLanguageKey) != null) {
                restoreSavedLanguage();
            } else {
                applySelection(null);
            }
        }
    }

    /**
     * Every matching item gets its flag set, but each match overwrites the two language fields, so
     * the last match in list order wins.
     */
    private void markDefaultSelection() {
        for (int i = 0; i < languageItems.size(); i++) {
            if (languageItems.get(i).getOriginal() != null
                    && languageItems.get(i).getOriginal().getFullName().equalsIgnoreCase("")
                    && languageItems.get(i).getTarget() != null
                    && isDefaultTarget(languageItems.get(i).getTarget().getFullName())) {
                originalLanguage = languageItems.get(i).getOriginal();
                targetLanguage = languageItems.get(i).getTarget();
                languageItems.get(i).setSelectBtn(true);
            }
        }
    }

    /**
     * Collects default pairs, then appends a final slot. When the guide has never been shown, only
     * index 0 is flagged and an empty entity is appended. Otherwise the saved entity is appended
     * flagged, or an empty one if nothing is saved. With no matches and a zero count the list is
     * just one empty entity.
     */
    private void initSelectedItems() {
        for (int i = 0; i < languageItems.size(); i++) {
            if (languageItems.get(i).getOriginal() != null
                    && languageItems.get(i).getOriginal().getFullName().equalsIgnoreCase("")
                    && languageItems.get(i).getTarget() != null
                    && isDefaultTarget(languageItems.get(i).getTarget().getFullName())) {
                originalLanguage = languageItems.get(i).getOriginal();
                targetLanguage = languageItems.get(i).getTarget();
                selectedItems.add(languageItems.get(i));
            }

            if (languageItems.get(i).getOriginal() != null
                    && languageItems.get(i).getOriginal().getFullName().equalsIgnoreCase("")
                    && languageItems.get(i).getTarget() != null
                    && isDefaultTarget(languageItems.get(i).getTarget().getFullName())) {
                originalLanguage = languageItems.get(i).getOriginal();
                targetLanguage = languageItems.get(i).getTarget();
                selectedItems.add(languageItems.get(i));
            }
        }

        int showTimes = SharedPrefsUtil.getInt2(activityRef.get(), PreferenceKeys.floatWindowGuideShowCountKey, 0);
        if (showTimes == 0) {
            for (int i = 0; i < selectedItems.size(); i++) {
                if (i == 0) {
                    selectedItems.get(i).setSelectBtn(true);
                }
            }
            selectedItems.add(new LanguageItemEntity());
        } else {
            LanguageItemEntity entity = (LanguageItemEntity) SharedPrefsUtil.getSerializable(activityRef.get(), PreferenceKeys.selectLanguageKey);
            if (entity != null) {
                entity.setSelectBtn(true);
            } else {
                entity = new LanguageItemEntity();
            }

            selectedItems.add(entity);
        }

    }

    /**
     * equalsIgnoreCase returns false for a null argument, so a null full name never matches and
     * does not throw.
     */
    static boolean isDefaultTarget(String fullName) {
        return "".equalsIgnoreCase(fullName) || "".equalsIgnoreCase(fullName);
    }

    /**
     * Touches only the full list, not the short list.
     */
    private void clearSelections() {
        for (LanguageItemEntity entity : languageItems) {
            entity.setSelectBtn(false);
        }
    }

    private void clearSelectedItems() {
        // Returns early when CollectionUtils reports the list empty.
        if(CollectionUtils.isListEmpty(selectedItems)) {
            return;
        }

        for (LanguageItemEntity entity : selectedItems) {
            entity.setSelectBtn(false);
        }
    }

    /**
     * Clears every list flag first, so the match becomes the only flagged entry. It is also
     * persisted under selectLanguageKey. With no match, the stored value is left as it was.
     */
    private void applySelection(LanguageItemEntity selectedItem) {
        clearSelections();
        LanguageItemEntity matchLanguage = LanguageUtils.findItem(languageItems, selectedItem, MachineLanguageUtils.isLoggedIn());
        originalLanguage = matchLanguage == null ? null : matchLanguage.getOriginal();
        targetLanguage = matchLanguage == null ? null : matchLanguage.getTarget();
        if (matchLanguage != null) {
            matchLanguage.setSelectBtn(true);
            SharedPrefsUtil.putSerializable(activityRef.get(), PreferenceKeys.selectLanguageKey, matchLanguage);
        }
    }

    /**
     * Maps the stored entity back onto an entry of the full list through applySelection, which
     * then stores that match again.
     */
    private void restoreSavedLanguage() {
        LanguageItemEntity savedLanguage = (LanguageItemEntity) SharedPrefsUtil.getSerializable(activityRef.get(), PreferenceKeys.selectLanguageKey);
        applySelection(savedLanguage);
    }

    /**
     * 更新当前的返回指示  0原文 1译文
     */
    private void updateCurrentPage() {
        // Stops at the first flagged item in list order; if none is flagged, currentPage keeps its
        // previous value, 0 at start.
        for (LanguageItemEntity entity : languageItems) {
            if (LanguageUtils.isTranslatable(entity)) {
                if (entity.isSelectBtn()) {
                    AppLogger.error("OpenRecordLogicHelper", "handleSelectPosition.hasTranslateLanguage===>lastPosition=========currentPage====" + currentPage);
                    currentPage = 1;
                    break;
                }
            } else {
                if (entity.isSelectBtn()) {
                    AppLogger.error("OpenRecordLogicHelper", "handleSelectPosition===>lastPosition=========currentPage====" + currentPage);
                    currentPage = 0;
                    break;
                }
            }
        }
    }

    private void showTabDialog() {
        // The cast assumes the referenced activity is a FragmentActivity and still alive.
        tabDialog = (TJTabBottomDialog) ((FragmentActivity) activityRef.get()).getSupportFragmentManager().findFragmentByTag("recordtrans");
        if (tabDialog == null) {
            List<List<LanguageItemEntity>> allData = new ArrayList<>();
            List<LanguageItemEntity> noTranslateData = new ArrayList<>();
            List<LanguageItemEntity> translateData = new ArrayList<>();
            // Non-translatable items go into tab 0 and translatable ones into tab 1, the same
            // numbering updateCurrentPage uses.
            for (LanguageItemEntity languagetypeEntity : languageItems) {
                if (LanguageUtils.isTranslatable(languagetypeEntity)) {
                    translateData.add(languagetypeEntity);
                } else {
                    noTranslateData.add(languagetypeEntity);
                }
            }
            allData.add(noTranslateData);
            allData.add(translateData);
            String[] tabname = {"", ""};
            tabDialog = new TJTabBottomDialog(allData, "", tabname);
            tabDialog.setListener(new OnTJItemListener() {
                @Override
                public void itemClick(int position, BaseItemData itemData, View view) {
                    LanguageItemEntity currLanguage = (LanguageItemEntity) itemData;
                    clearSelectedItems();
                    // A new item replaces the last slot. An item already present resets the last
                    // slot to an empty placeholder, if the list has more than one entry and the
                    // item is not itself last. For example, [A, C] clicked on A becomes [A,
                    // empty]. remove needs a non-empty list, which initSelectedItems guarantees by
                    // always appending.
                    if (!selectedItems.contains(currLanguage)) {
                        //删除最后一项
                        selectedItems.remove(selectedItems.size() - 1);
                        selectedItems.add(currLanguage);
                    } else {
                        if (selectedItems.size() - 1 > 0 &&
                                currLanguage != selectedItems.get(selectedItems.size() - 1)) {
                            //删除最后一项
                            selectedItems.remove(selectedItems.size() - 1);
                            selectedItems.add(new LanguageItemEntity());
                        }
                    }
                    currLanguage.setSelectBtn(true);

                    if (floatGuideFragment != null) {
                        floatGuideFragment.updateItems(currLanguage, selectedItems);
                    }

                    tabDialog.dismiss();
                }
            });
        }
        // An attached dialog is left as is and the page is not recomputed.
        if (tabDialog != null && tabDialog.isAdded()) {
            return;
        }
        try {
            if (tabDialog != null) {
                tabDialog.show(((FragmentActivity) activityRef.get()).getSupportFragmentManager(), "recordtrans");
                AppLogger.error("OpenRecordLogicHelper", "show=>lastPosition=========currentPage====" + currentPage);
                updateCurrentPage();
                // DialogFragment.show commits its transaction asynchronously, so the page switch
                // is posted 20 ms later instead of being called at once.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tabDialog.changePage(currentPage);
                    }
                }, 20);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void showFloatGuide() {
        if (activityRef == null) {
            return;
        }

        // Any previous guide is dismissed and replaced, so only one listener set is live.
        if (floatGuideFragment != null) {
            floatGuideFragment.dismiss();
            floatGuideFragment = null;
        }

        // The guide gets the same list object that itemClick edits, not a copy.
        floatGuideFragment = new FloatGuideFragment(selectedItems);
        floatGuideFragment.setListener(new FloatGuideFragment.FloatGuideListener() {
            @Override
            public void onItemSelected(LanguageItemEntity item) {
                AppLogger.debug("", "");
                // If findItem does not return this exact instance, the pair goes through
                // applySelection and a new entity is built from the matched sides. When nothing
                // matches, the method returns without dismissing or notifying.
                LanguageItemEntity matchItem = LanguageUtils.findItem(languageItems, item, MachineLanguageUtils.isLoggedIn());
                if (matchItem == null || matchItem != item) {
                    applySelection(item);
                    if (originalLanguage == null) {
                        return;
                    }

                    item = new LanguageItemEntity(originalLanguage, targetLanguage);
                }

                floatGuideFragment.dismiss();
                SharedPrefsUtil.putSerializable(activityRef.get(), PreferenceKeys.selectLanguageKey, item);
                if (listener != null) {
                    listener.onItemSelected(item);
                }
            }

            @Override
            public void onConfirm() {
                showTabDialog();
            }

            @Override
            public void onDismiss() {
                // Repeats init's non-first-time restore so the list flags match the stored pair
                // after the guide closes.
                clearSelections();
                if (SharedPrefsUtil.getSerializable(activityRef.get(), PreferenceKeys.selectLanguageKey) != null) {
                    restoreSavedLanguage();
                } else {
                    applySelection(null);
                }
            }
        });
        if (floatGuideFragment != null && !floatGuideFragment.isShowing() && !floatGuideFragment.isAdded()) {
            floatGuideFragment.show(((FragmentActivity) activityRef.get()).getSupportFragmentManager(), "floatGuideFragment");
            // The count is raised on each show; shouldShowFirstTimeGuide and initSelectedItems
            // read it, so the first-time path is used only before the first show.
            int showTimes = SharedPrefsUtil.getInt2(activityRef.get(), PreferenceKeys.floatWindowGuideShowCountKey, 0);
            SharedPrefsUtil.putInt(activityRef.get(), PreferenceKeys.floatWindowGuideShowCountKey, (showTimes + 1));
        }
    }

    /**
     * Returns true only for a non-empty stored app mark that passes the string comparison while
     * the guide has not yet been shown; a null activityRef gives false.
     */
    public boolean shouldShowFirstTimeGuide() {
        if (activityRef != null) {
            String currAppMark = SharedPrefsUtil.getStringWithDefault(activityRef.get(), "app_mark_update", "");
            int showTimes = SharedPrefsUtil.getInt2(activityRef.get(), PreferenceKeys.floatWindowGuideShowCountKey, 0);
            if (!TextUtils.isEmpty(currAppMark)) {
                if ("".equals(currAppMark) && showTimes < 1) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Dismisses only dialogs that are showing and keeps the references, so showTabDialog can reuse
     * the tab dialog.
     */
    public void dismissDialogs() {
        if (tabDialog != null && tabDialog.isShowing()) {
            tabDialog.dismiss();
        }

        if (floatGuideFragment != null && floatGuideFragment.isShowing()) {
            floatGuideFragment.dismiss();
        }
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }


    /**
     * Receives the same entity that was just stored under selectLanguageKey.
     */
    public interface SelectionListener {
        void onItemSelected(LanguageItemEntity item);
    }

}
