/*
 * Shows the user's hot-word libraries as a list, newest first. Tapping a row makes it the default,
 * a long press offers deletion, the name opens a rename dialog and the keyword button opens a
 * bottom dialog for editing keywords. The activity owns the hotWords list and the adapter, and
 * shares both with the adapter and with the helper listeners and callbacks in this package. Each
 * server change goes through the HotWordRepository singleton, and the list is mutated in place and
 * redrawn with notifyDataSetChanged.
 */
package com.elsavia.tjapp.bl.usercenter;

import com.elsavia.tjapp.R;
import android.graphics.Color;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.elsavia.tjapp.BaseVMActivity;
import app.editor.TextHelper;
import com.elsavia.tjapp.databinding.ActivityHotwordBinding;
import com.elsavia.tjapp.dialog.KeyWordBottomDialog;
import com.elsavia.tjapp.entity.HotWord;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.adapter.SpaceItemDecoration;
import com.elsavia.tjapp.utils.ui.ScreenUtils;
import com.elsavia.tjapp.utils.ui.ToastUtils;
import com.elsavia.tjapp.utils.ui.dialog.CommonDialog;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import common.AlertDialogBuilder;
import common.MenuItem;
import common.PopupMenu;
import statusbar.StatusBarUtils;

/**
 * 热词
 */
public class HotWordActivity extends BaseVMActivity<HotWordModel, ActivityHotwordBinding> {

    /**
     * Shared by reference with the adapter and mutated by the callbacks; it is cleared and
     * refilled rather than replaced, so the adapter keeps seeing the same list.
     */
    List<HotWord> hotWords = new ArrayList<>();
    HotWordListAdapter adapter;
    private PopupMenu popupMenu;
    /**
     * Kept until the dialog's dismiss callback sets it back to null, so at most one keyword dialog
     * exists at a time.
     */
    KeyWordBottomDialog keyWordDialog;
    private AlertDialogBuilder confirmDialog;
    private CommonDialog renameDialog;

    @Override
    protected void initData() {
        // The loading state shows until the first list response picks content, empty or error.
        mBinding.settingStatusView.showLoading();
        mBinding.settingStatusView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reruns the same request the first load used.
                loadHotWords();
            }
        });
        loadHotWords();
    }

    @Override
    public HotWordModel createViewModel() {
        // NewInstanceFactory builds HotWordModel through its no-argument constructor.
        return new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(HotWordModel.class);
    }

    @Override
    protected void initView() {
        StatusBarUtils.setStatusBarView(this, mBinding.rlMainTitle);
        mBinding.rvhotwordlist.setLayoutManager(new LinearLayoutManager(this));
        // The adapter must exist before loadHotWords returns, because the list callback calls
        // adapter.notifyDataSetChanged.
        adapter = new HotWordListAdapter(hotWords, new HotWordListAdapter.HotWordClickListener() {
            @Override
            public void onItemClick(int position) {
                HotWord hotWord = hotWords.get(position);
                // The default flags change locally only after the server confirms, so a failed
                // request leaves the old default marked.
                HotWordRepository.getInstance().requestSetDefault(hotWord, new HotWordRepository.BooleanCallback() {
                    @Override
                    public void onResult(boolean isSuccess) {
                        if (isSuccess) {
                            // Clears every flag and then sets the tapped one, so exactly one row
                            // is marked default afterwards.
                            for (int i = 0; i < hotWords.size(); i++) {
                                hotWords.get(i).setDefaultKeyword(false);
                            }
                            hotWords.get(position).setDefaultKeyword(true);
                            adapter.notifyDataSetChanged();
                            // The confirmation toast appears only when the library has keywords.
                            if(!TextUtils.isEmpty(hotWord.getKeyword())){
                                ToastUtils.show("转写默认应用该热词库");
                            }
                        } else {
                            ToastUtils.show(TextHelper.getStringById(R.string.new_net_error));
                        }
                    }
                });
            }

            @Override
            public void onItemLongClick(int position, Point touchPoint) {
                showPopupMenu(position, touchPoint);
            }

            @Override
            public void onRenameClick(int position) {
                HotWord word = hotWords.get(position);
                showRenameDialog(word);
            }

            @Override
            public void onKeyWordClick(int position) {
                showKeyWordDialog(position);
            }
        });
        // The same 16dp spacing is passed for both arguments, converted to pixels for this screen.
        mBinding.rvhotwordlist.addItemDecoration(new SpaceItemDecoration(ScreenUtils.dip2px(this, 16),
                ScreenUtils.dip2px(this, 16)));
        mBinding.rvhotwordlist.setAdapter(adapter);
    }

    /**
     * Fetches the list and chooses a view state: a null result shows the error view, an empty list
     * shows the empty view, and anything else replaces the contents, sorts them and shows the
     * list.
     */
    private void loadHotWords() {
        // 加载热词列表
        HotWordRepository.getInstance().getHotWordList(new HotWordRepository.HotWordListCallback() {
            @Override
            public void onResult(List<HotWord> keywoardList) {
                if (keywoardList == null) {
                    mBinding.settingStatusView.showError();
                } else if(keywoardList.isEmpty()){
                   mBinding.settingStatusView.showEmpty();
                }else{
                    mBinding.settingStatusView.showContent();
                    // Clearing first keeps a retry or reload from duplicating rows.
                    hotWords.clear();
                    hotWords.addAll(keywoardList);
                    // Sorts newest first: for creation times 5 and 9, Long.compare(9, 5) is
                    // positive, so the word created at 9 comes first.
                    hotWords.sort(new Comparator<HotWord>() {
                        @Override
                        public int compare(HotWord o1, HotWord o2) {
                            // If reading either creation time throws, the pair is treated as equal
                            // and keeps its relative order.
                            try {
                                return Long.compare(o2.getCreateTime(), o1.getCreateTime());
                            }catch (Exception ignored){
                            }
                            return 0;
                        }
                    });
                    adapter.notifyDataSetChanged();
                }
            }
        });

    }

    @Override
    protected int getLayoutResId() {
        return 2131492950;
    }

    private void showKeyWordDialog(int position) {
        // The listener is bound to the position of the click that creates the dialog; later clicks
        // reuse it until dismissal clears keyWordDialog.
        if (keyWordDialog == null) {
            keyWordDialog = new KeyWordBottomDialog(this);
            keyWordDialog.setKeyWordDialogCallback(new KeyWordDialogListener(this, position));
        }
        // Returns early if the fragment is already showing or attached, so a double tap cannot add
        // it twice.
        if ((keyWordDialog.isDialogShowing() || keyWordDialog.isAdded())) {
            return;
        }
        keyWordDialog.setHotWord(hotWords.get(position));
        keyWordDialog.show(getSupportFragmentManager(), "keyWord");
    }

    private void showDeleteDialog(int position) {
        // A new confirm dialog is built on each call, with the row position captured by
        // DeleteConfirmListener.
        confirmDialog = new AlertDialogBuilder.ConfirmDialogBuilder(this)
                .setTitle("删除热词库？")
                .setMessage("删除后热词库不可恢复")
                .setNegativeButton("取消", null)
                .setPositiveButton("删除",
                        2131100131,
                        new DeleteConfirmListener(this, position))
                        .create();
        confirmDialog.show();
    }

    private void showPopupMenu(int position, Point touchPoint) {
        // Any open menu is dismissed and dropped, so the branch below always runs and the new
        // menu's click handler captures this press's position.
        if (popupMenu != null) {
            popupMenu.dismiss();
            popupMenu = null;
        }
        if (popupMenu == null) {
            popupMenu = new PopupMenu(this, mBinding.rvhotwordlist);
            popupMenu.setOnItemClickListener(new PopupMenu.PopupMenuItemClickListener() {
                @Override
                public void onItemClick(View view, int index) {
                    // The menu holds a single item, delete, at index 0.
                    if (index == 0) {
                        showDeleteDialog(position);
                    }
                }
            });
            popupMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });
            popupMenu.setMenuWidth(ScreenUtils.dpToPx(60));
            List<MenuItem> menuItemList = new ArrayList<>();
            MenuItem menuItem1 = new MenuItem();
            menuItem1.setIconResId(2131232391);
            menuItem1.setTitle("删除");
            menuItem1.setTitleColor(Color.parseColor("#ffFF5F6A"));
            menuItemList.add(menuItem1);
            popupMenu.setMenuItems(menuItemList);
        }
        // A non-focusable popup leaves focus and input with the window underneath.
        popupMenu.setFocusable(false);
        popupMenu.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupMenu.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The point holds raw screen coordinates recorded by the adapter on the last touch-down.
        popupMenu.showAtPoint(touchPoint);
    }

    private void showRenameDialog(HotWord word) {
        // Prefills the input with the current library name.
        renameDialog = new CommonDialog(weakReference.get(), word.getKeywordName(),
                2131821129);
        renameDialog.setInputDialogListener(new CommonDialog.InputDialogListener() {
            @Override
            public void onConfirm(String name) {
                // Sends the existing keyword string unchanged, so only the name is updated.
                HotWordRepository.getInstance().updateHotWord(word.getId(), name, word.getKeyword(),
                        new HotWordRepository.UpdateKeyWordCallback() {
                            @Override
                            public void onUpdateStart(String s) {
                            }

                            @Override
                            public void onUpdateResult(String errorCode, String s, HotWord hotWord) {
                                if (errorCode.equals("000000")) {
                                    // Stores the name the user typed, not a value from the server
                                    // reply.
                                    word.setKeywordName(name);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    ToastUtils.show(s);
                                }
                            }
                        });
            }

            @Override
            public void onCancel() {

            }
        });
        renameDialog.setCanceledOnTouchOutside(false);
        renameDialog.setButtonText((ResourceUtils.getString(2131757112)),
                (ResourceUtils.getString(2131755315)));
        renameDialog.setDialogTitle("重命名");

        // Shows the dialog only if it is not already visible; input focus is requested afterwards
        // so it lands on a displayed field.
        if (!renameDialog.isShowing()) {
            renameDialog.show();
        }
        renameDialog.requestInputFocus();
    }

}
