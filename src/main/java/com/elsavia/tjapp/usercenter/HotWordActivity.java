/*
 * Shows the user's hot-word libraries in a list, newest first, and lets the user pick the default
 * library, edit its keywords, rename it or delete it. Each change goes through HotWordManager
 * asynchronously. Only after a callback reports success does the activity change the shared
 * hotWords list and call notifyDataSetChanged on the adapter that renders it. initView builds the
 * adapter and wires its click callbacks, initData starts the first load, and the status view
 * switches between loading, error, empty and content states. Keyword edits use a bottom dialog,
 * renames use an edit-text dialog, and deletion uses a long-press popup followed by a confirmation
 * dialog.
 */
package com.elsavia.tjapp.usercenter;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.databinding.RecordListBinding;
import app.editor.TextHelper;
import app.floatmenu.MenuItemConfig;
import app.floatmenu.ActionPopupMenu;

import statusbar.StatusBarUtils;

import com.elsavia.tjapp.BaseVMActivity;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.customui.dialog.TjDialog;
import com.elsavia.tjapp.dialog.KeyWordBottomDialog;
import com.elsavia.tjapp.entity.HotWord;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.adapter.SpaceItemDecoration;
import com.elsavia.tjapp.utils.ui.DisplayUtil;
import com.elsavia.tjapp.utils.ui.ToastUtil;
import com.elsavia.tjapp.utils.ui.dialog.BaseEditTextDialog;


import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

public class HotWordActivity extends BaseVMActivity<HotWordModel, RecordListBinding> {
    private BaseEditTextDialog editDialog;
    /**
     * Backing list for the adapter. Each handler below changes it in place and then calls
     * notifyDataSetChanged, and adapter positions index straight into it.
     */
    List<HotWord> hotWords = new ArrayList<>();
    private HotWordAdapter adapter;
    /**
     * Created lazily in showKeyWordDialog and set back to null when the dialog is dismissed, so
     * each opening gets a listener bound to the position it was opened for.
     */
    private KeyWordBottomDialog keyWordDialog;
    /**
     * Rebuilt on every long press by openPopupMenu so that its delete action captures the pressed
     * position.
     */
    private ActionPopupMenu popupMenu;
    private TjDialog deleteDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hotword;
    }

    @Override
    protected void initData() {
        // The loading state is shown before the request, and loadHotWords replaces it with error,
        // empty or content. The retry listener reruns the same load.
        binding.statusView.showLoading();
        binding.statusView.setOnRetryClickListener(v -> loadHotWords());
        loadHotWords();
    }

    @Override
    protected void initView() {
        StatusBarUtils.adaptTitleBar(this, binding.titleBar);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Each callback receives an adapter position and uses it directly as an index into
        // hotWords.
        adapter = new HotWordAdapter(hotWords, new HotWordAdapter.HotWordListener() {

            @Override
            public void onItemClick(int position) {
                HotWord hotWord = hotWords.get(position);
                // The default is changed on the server first. Local flags change only once the
                // callback reports ok, so a failure leaves the previous default marked.
                HotWordManager.getInstance().setRemoteDefaultAsync(hotWord, new HotWordManager.SetDefaultCallback() {
                    @Override
                    public void onDefaultSet(boolean ok) {
                        if (ok) {
                            // Every flag is cleared and then the clicked position is set. For
                            // example, with three libraries and the second one clicked, the flags
                            // end as false, true, false.
                            for (int i = 0; i < hotWords.size(); i++) {
                                hotWords.get(i).setDefaultKeyword(false);
                            }

                            hotWords.get(position).setDefaultKeyword(true);
                            adapter.notifyDataSetChanged();
                            // The confirmation toast is skipped when the chosen library has no
                            // keywords.
                            if (!TextUtils.isEmpty(hotWord.getKeyword())) {
                                ToastUtil.postShortCustomToast("转写默认应用该热词库");
                            }
                        } else {
                            ToastUtil.postShortCustomToast(TextHelper.getStringById(R.string.new_net_error));
                        }
                    }
                });
            }

            @Override
            public void onItemLongClick(int position, Point point) {
                openPopupMenu(position, point);
            }

            @Override
            public void onEditClick(int position) {
                showKeyWordDialog(position);
            }

            @Override
            public void onNameClick(int position) {
                HotWord hotWord = hotWords.get(position);
                showRenameDialog(hotWord);
            }
        });
        // The spacing values are given in dp and converted to pixels for the current display.
        binding.recyclerView.addItemDecoration(new SpaceItemDecoration(DisplayUtil.dpToPx(this, 16.0F), DisplayUtil.dpToPx(this, 16.0F)));
        binding.recyclerView.setAdapter(adapter);
    }

    @Override
    public HotWordModel createViewModel() {
        // NewInstanceFactory builds HotWordModel through its no-argument constructor. The provider
        // returns the same instance from this activity's ViewModelStore across configuration
        // changes.
        return new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(HotWordModel.class);
    }

    /**
     * Opens the keyword editor for the library at position. The dialog and its listener are
     * created only while keyWordDialog is null, and the listener's callbacks capture this call's
     * position. onDismissed clears the field, so the next opening binds a fresh position.
     */
    private void showKeyWordDialog(int position) {
        if (keyWordDialog == null) {
            keyWordDialog = new KeyWordBottomDialog();
            keyWordDialog.setOnKeywordListener(new KeyWordBottomDialog.OnKeywordActionListener() {
                @Override
                public void onApply(HotWord word, List<String> oldWordList, String newWord) {
                    // New keywords are appended after the existing ones, and everything is joined
                    // with commas. For example, old [a, b] plus a split result of [c] gives
                    // "a,b,c".
                    ArrayList<String> keywordList = new ArrayList<>();
                    if (!oldWordList.isEmpty())
                        keywordList.addAll(oldWordList);
                    List<String> strings = TextHelper.splitKeywords(newWord);
                    if (!strings.isEmpty())
                        keywordList.addAll(strings);

                    String collect = String.join(",", keywordList);
                    // A null word means there is no existing library, so the joined keywords
                    // create a new one instead of updating.
                    if (word == null) {
                        HotWordManager.getInstance().addHotWord(collect, new HotWordManager.HotWordCallback() {

                            @Override
                            public void onAdded(HotWord hotWord) {

                            }

                            @Override
                            public void onAddFailed(String code, String message) {

                            }

                            @Override
                            public void onKickedOut(String error) {

                            }
                        });
                    } else {
                        // The library id and name are sent unchanged, and only the keyword string
                        // is replaced.
                        HotWordManager.getInstance().updateHotWord(word.getId(), word.getKeywordName(), collect, new HotWordManager.UpdateCallback() {
                            @Override
                            public void onUpdated(String code, String msg, HotWord updatedWord) {
                                // Only the code "000000" takes the success branch. Any other code
                                // shows the server message as a toast and leaves local data as it
                                // was.
                                if (code.equals("000000")) {
                                    // The new keyword string is written to the dialog's HotWord,
                                    // to the manager through updateDefaultWord, to the open
                                    // dialog, and to the list entry at the captured position, and
                                    // then the list is redrawn.
                                    word.setKeyword(updatedWord.getKeyword());
                                    HotWordManager.getInstance().updateDefaultWord(word);
                                    if (keyWordDialog != null)
                                        keyWordDialog.setHotWords(word);

                                    hotWords.get(position).setKeyword(updatedWord.getKeyword());
                                    adapter.notifyDataSetChanged();
                                } else {
                                    ToastUtil.postShortCustomToast(msg);
                                }
                            }

                            @Override
                            public void onLoginInvalid(String e) {

                            }
                        });
                    }
                }

                @Override
                public void onDelete(HotWord hotWord, List<String> listWord, int position1) {
                    // The keywords are copied into a new list before removal, so listWord itself
                    // is not changed.
                    ArrayList<String> keywordList = new ArrayList<>();
                    if (!listWord.isEmpty())
                        keywordList.addAll(listWord);
                    // remove(int) removes by index, so position1 must be a valid index into the
                    // copy. For example, [a, b, c] with position1 1 is saved as "a,c".
                    keywordList.remove(position1);
                    String collect = String.join(",", keywordList);
                    HotWordManager.getInstance()
                            .updateHotWord(hotWord.getId(), hotWord.getKeywordName(), collect, new HotWordManager.UpdateCallback() {
                                @Override
                                public void onUpdated(String code, String msg, HotWord updatedWord) {
                                    if (code.equals("000000")) {
                                        hotWord.setKeyword(updatedWord.getKeyword());
                                        HotWordManager.getInstance().updateDefaultWord(hotWord);
                                        if (keyWordDialog != null)
                                            keyWordDialog.setHotWords(hotWord, true);

                                        // The list entry is looked up by the position captured
                                        // when the dialog was opened, not by position1, which
                                        // indexes a keyword inside that library.
                                        hotWords.get(position).setKeyword(updatedWord.getKeyword());
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        ToastUtil.postShortCustomToast(msg);
                                    }
                                }

                                @Override
                                public void onLoginInvalid(String e) {

                                }
                            });
                }

                @Override
                public void onDismissed(boolean isOnKey) {
                    keyWordDialog = null;
                }
            });

        }
        // Returns without showing when the fragment is already visible or attached, so the same
        // DialogFragment is not added to the fragment manager twice.
        if (keyWordDialog.isShowing() || keyWordDialog.isAdded())
            return;
        // The dialog receives the library at position before it is shown.
        keyWordDialog.setHotWords(hotWords.get(position));
        keyWordDialog.show(getSupportFragmentManager(), "keyWord");
    }

    /**
     * Fetches all libraries and picks the status view state from the result. Null means the load
     * failed, an empty list shows the empty state, and anything else replaces the current list
     * contents.
     */
    private void loadHotWords() {
        //获取热词，显示主页

        HotWordManager.getInstance().loadHotWords(hotWords -> {
            if (hotWords == null) { // 加载失败
                binding.statusView.showError();
            } else if (hotWords.isEmpty()) { // 空数据
                binding.statusView.showEmpty();
            } else {
                binding.statusView.showContent();
                // Inside this lambda the bare name hotWords is the loaded result, so the field is
                // reached through this.hotWords.
                this.hotWords.clear();
                this.hotWords.addAll(hotWords);
                // Sorts by creation time in descending order, so the newest library comes first.
                // If reading either time throws, the pair compares as equal. For example, creation
                // times 100 and 200 put the library created at 200 first.
                this.hotWords.sort(new Comparator<HotWord>() {
                    @Override
                    public int compare(HotWord o1, HotWord o2) {
                        try {
                            return Long.compare(o2.getCreateTime(), o1.getCreateTime());
                        } catch (Exception e) {
                            return 0;
                        }
                    }
                });
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Asks for confirmation before deleting the library at position. The entry is looked up only
     * when the delete button is pressed, and it is removed from the list once the server confirms.
     */
    private void showDeleteDialog(int position) {
        TjDialog dialog = new TjDialog.Builder(this)
                .setTitle("删除热词库？")
                .setMessageText("删除后热词库不可恢复")
                .setLeftButton("取消", null)
                .setRightButtonWithColor("删除", R.color.color_v3_FA5151, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();


                        HotWord hotWord = hotWords.get(position);

                        HotWordManager.getInstance().deleteHotWord(hotWord.getId(), new HotWordManager.BooleanCallback() {
                            @Override
                            public void onDeleted(boolean ok) {
                                if (ok) {
                                    // Removed by object, not by the captured position.
                                    hotWords.remove(hotWord);
                                    adapter.notifyDataSetChanged();
                                    // With nothing left, the empty state is shown and the
                                    // manager's default is cleared.
                                    if (hotWords.isEmpty()) {
                                        binding.statusView.showEmpty();
                                        HotWordManager.getInstance().setDefaultWord(null);
                                    } else if (hotWord.isDefaultKeyword() && !hotWords.isEmpty()) {
                                        HotWord hw = hotWords.get(0);
                                        HotWordManager.getInstance().setRemoteDefaultAsync(hw, new HotWordManager.SetDefaultCallback() {
                                            @Override
                                            public void onDefaultSet(boolean ok) {
                                                if (ok) {
                                                    for (int i = 0; i < hotWords.size(); i++) {
                                                        // Flags are matched by id rather than by index.
                                                        // Entries whose id equals hw's become true, and all
                                                        // others become false.
                                                        if (Objects.equals(hotWords.get(i).getId(), hw.getId())) {
                                                            hotWords.get(i).setDefaultKeyword(true);
                                                        } else {
                                                            hotWords.get(i).setDefaultKeyword(false);
                                                        }
                                                    }
                                                    adapter.notifyDataSetChanged();
                                                }
                                            }
                                        });
                                    }
                                } else {
                                    ToastUtil.postShortCustomToast(TextHelper.getStringById(R.string.new_net_error));
                                }
                            }
                        });
                    }
                })
                .create();
        deleteDialog = dialog;
        dialog.show();
    }

    /**
     * Shows a one-item delete menu at the long-pressed point. Any existing menu is dismissed and
     * discarded first, so the null check below always passes and a new menu is built whose
     * listener captures this position.
     */
    private void openPopupMenu(int position, Point point) {
        if (popupMenu != null) {
            popupMenu.dismiss();
            popupMenu = null;
        }
        if (popupMenu == null) {
            popupMenu = new ActionPopupMenu(this, binding.recyclerView);
            popupMenu.setOnItemClickListener(new ActionPopupMenu.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int index) {
                    // Index 0 is the only item added below, the delete entry.
                    if (index == 0) {
                        //删除
                        showDeleteDialog(position);
                    }
                }
            });
            popupMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });
            // The width is converted from 60 dp to pixels.
            popupMenu.setWidth(DisplayUtil.dpToPx(60.0F));
            List<MenuItemConfig> list = new ArrayList<>();
            MenuItemConfig config = new MenuItemConfig();
            config.setIconRes(R.drawable.icon_menu_delete_red);
            config.setLabel("删除");
            config.setTextColor(Color.parseColor("#ffFF5F6A"));
            list.add(config);
            popupMenu.setMenuItems(list);
        }
        // The popup does not take focus, and 2 - 1 evaluates to 1 for the input method mode.
        popupMenu.setFocusable(false);
        popupMenu.setInputMethodMode(2 - 1);
        popupMenu.setSoftInputMode(16);
        popupMenu.showAtPoint(point);
    }

    /**
     * Opens a fresh rename dialog filled in with the current name. The update sends the new name
     * together with the unchanged keyword string. On success only the local name is replaced
     * before the list is redrawn.
     */
    private void showRenameDialog(HotWord hotWord) {
        editDialog = new BaseEditTextDialog(weakReference.get(), hotWord.getKeywordName(), R.style.TjDialog);
        editDialog.setListener(new BaseEditTextDialog.InputListener() {
            @Override
            public void onConfirm(String inputString) {

                HotWordManager.getInstance()
                        .updateHotWord(hotWord.getId(), inputString, hotWord.getKeyword(), new HotWordManager.UpdateCallback() {
                            @Override
                            public void onUpdated(String code, String msg, HotWord updatedWord) {
                                if (code.equals("000000")) {
                                    // The local name is set from the user's input, not from
                                    // updatedWord.
                                    hotWord.setKeywordName(inputString);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    ToastUtil.postShortCustomToast(msg);
                                }
                            }

                            @Override
                            public void onLoginInvalid(String error) {

                            }
                        });
            }

            @Override
            public void onCancel() {

            }
        });
        editDialog.setCanceledOnTouchOutside(false);
        editDialog.setButtonTexts(ResourceUtils.getString(R.string.save), ResourceUtils.getString(R.string.cancel));
        editDialog.setTitleText("重命名");
        if (!editDialog.isShowing()) {
            editDialog.show();
        }
        editDialog.requestFocusDelayed();
    }


}
