/*
 * A bottom sheet that lists time-stamped notes, either local RecordPoint marks or network
 * ParagraphStyles, sorted by time, with an editor below the list for adding, editing and deleting
 * them. The factory methods pack the arguments, and initView reads them, wraps both lists in a
 * NoteBundle for NoteAdapter and wires the adapter's callbacks. Tapping a note marks it as being
 * edited (editingNote or selectedStyles) and loads its text into the editor. The save handler in
 * onClick then passes the edited note, a pending paragraph, or null for a brand-new note to the
 * host's NoteActionListener. Long-pressing a note opens a one-item delete popup and then a
 * confirmation dialog. In local mode a layout listener takes a time/index snapshot from
 * TimeIndexProvider when the keyboard opens, and the save handler uses that snapshot.
 */
package com.elsavia.tjapp.bl.record.note;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.floatmenu.MenuItemConfig;
import app.floatmenu.ActionPopupMenu;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.config.AppConfig;
import com.elsavia.tjapp.customui.dialog.TjDialog;
import com.elsavia.tjapp.customui.recordlayout.NoteStore;
import com.elsavia.tjapp.customui.recordlayout.RecordPoint;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.ParagraphStylesAdapter;
import com.elsavia.tjapp.entity.RspStyle;
import com.elsavia.tjapp.entity.TimeAndIndex;
import com.elsavia.tjapp.entity.response.Paragraph;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.KeyboardUtils;
import com.elsavia.tjapp.utils.adapter.SpaceItemDecoration;
import com.elsavia.tjapp.utils.system.NetworkUtils;
import com.elsavia.tjapp.utils.ui.DisplayUtil;
import com.elsavia.tjapp.utils.ui.ToastUtil;
import com.elsavia.tjapp.utils.ui.views.bottomfragment.BaseEditBottomFragment;
import com.iflytek.common.log.WzhLog;

import log.AppLogger;
import app.notes.NoteBundle;
import app.ui.TimeIndexProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * Handles clicks on both save buttons, the right layout and the save-speaker layout, which share
 * one code path. Most fields hold per-session edit state that the adapter callbacks, onClick and
 * the delete dialogs read and reset between them.
 */
public class NoteListFragment extends BaseEditBottomFragment implements View.OnClickListener {
    /**
     * Set together by setPendingParagraph. In net mode, the next save with no selected style sends
     * them to saveParagraphNote and then clears hasPendingParagraph.
     */
    int pendingStart;
    int pendingEnd;
    Paragraph pendingParagraph;
    boolean hasPendingParagraph = false;
    private RecyclerView recyclerView;
    /**
     * Stays null in local mode, because only the net branch of initView creates it. Later null
     * checks on it rely on this.
     */
    private ArrayList<ParagraphStylesAdapter> netNotes;

    private NoteAdapter listAdapter;
    private int index;
    private boolean showMenu;
    private NoteBundle noteData;
    private boolean isLocal;

    /**
     * In local mode initView replaces this with the sorted argument list, and the same list object
     * is handed to noteData.
     */
    public ArrayList<RecordPoint> localNotes = new ArrayList<>();
    private EditText editText;
    NoteActionListener listener;
    private LinearLayout saveLayout;
    private TextView timeView;
    private LinearLayout rightLayout;
    private ActionPopupMenu popupMenu;
    private TjDialog dialog;
    /**
     * Lets the layout listener act only on the closed-to-open change of the keyboard, not on every
     * layout pass while the keyboard stays up.
     */
    private boolean keyboardShown;
    private boolean showKeyboard;
    TimeIndexProvider timeProvider;
    /**
     * The time and paragraph index that a local save attaches to its note. When its isClickBottom
     * flag is set it persists across saves; otherwise it is cleared after editing an existing
     * note.
     */
    private TimeAndIndex timeAndIndex;
    /**
     * The network note being edited. It is non-null only between a tap on a net note and the next
     * save or delete of that note.
     */
    private RspStyle.ParagraphStyles selectedStyles;
    private boolean showUnderLine;
    /**
     * The local note being edited. Null means the next local save creates a new note.
     */
    RecordPoint editingNote;
    private boolean isAddNote;
    /**
     * When true, the text watcher enables the confirm layout only while the editor has text.
     */
    boolean hasContent = false;


    /**
     * Builds a fragment for local notes. The list is put into the arguments as a Serializable, so
     * it must be an ArrayList of serializable RecordPoints.
     */
    public static NoteListFragment newLocalInstance(ArrayList<RecordPoint> list, int index, boolean showMenu, boolean showUnderLine, boolean showKeyboard) {
        NoteListFragment noteListFragment = new NoteListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("dataList", list);
        bundle.putInt("index", index);
        bundle.putBoolean("showMenu", showMenu);
        bundle.putBoolean("showUnderLine", showUnderLine);
        bundle.putBoolean("isLocal", true);
        bundle.putBoolean("isShowKeyboard", showKeyboard);
        noteListFragment.setArguments(bundle);
        return noteListFragment;
    }

    /**
     * Builds a fragment for network notes. The underline flag is always true here, and it takes no
     * keyboard-lock effect in initView because that lock checks isLocal first.
     */
    public static NoteListFragment newNetInstance(ArrayList<RspStyle.ParagraphStyles> list, int index, boolean showMenu, boolean showKeyboard) {
        NoteListFragment noteListFragment = new NoteListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("netList", list);
        bundle.putInt("index", index);
        bundle.putBoolean("showMenu", showMenu);
        bundle.putBoolean("isLocal", false);
        bundle.putBoolean("showUnderLine", true);
        bundle.putBoolean("isShowKeyboard", showKeyboard);
        noteListFragment.setArguments(bundle);
        return noteListFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_note_list;
    }

    @Override
    public void initView() {
        isLocal = getArguments().getBoolean("isLocal");
        int screenHeight = DisplayUtil.getScreenHeight();
        int dialogHeight = DisplayUtil.dpToPx(340.0F);
        WzhLog.e("trace", "height--" + screenHeight + "----dialogHeight--" + dialogHeight);
        isLocal = getArguments().getBoolean("isLocal");
        showUnderLine = getArguments().getBoolean("showUnderLine");
        showKeyboard = getArguments().getBoolean("isShowKeyboard");
        editText = contentView.findViewById(R.id.et_name);
        InputFilter inputFilter = NoteListFragment::filterText;
        editText.setFilters(new InputFilter[]{inputFilter});
        index = getArguments().getInt("index");
        showMenu = getArguments().getBoolean("showMenu");
        isAddNote = getArguments().getBoolean("isAddNote");
        recyclerView = (RecyclerView) findView(R.id.rv_note);
        // On short screens the list gets a fixed, smaller height
        if (screenHeight / 2 < dialogHeight) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) recyclerView.getLayoutParams();
            layoutParams.height = DisplayUtil.dpToPx(150.0F);
            recyclerView.setLayoutParams(layoutParams);
        }
        timeView = contentView.findViewById(R.id.tv_time);
        saveLayout = contentView.findViewById(R.id.iv_save_speaker);
        rightLayout = contentView.findViewById(R.id.ll_right);
        if (showKeyboard) {
            // Posted so the keyboard request runs after the editor is attached and laid out.
            editText.post(new Runnable() {
                @Override
                public void run() {
                    KeyboardUtils.showSoftInput(editText);
                }
            });
        }

        if (isLocal) {
            localNotes = (ArrayList<RecordPoint>) getArguments().getSerializable("dataList");
            // Sorts by click time, oldest first, so list positions follow the recording timeline.
            // The index argument is applied to this sorted order.
            Collections.sort(localNotes, new Comparator<RecordPoint>() {
                @Override
                public int compare(RecordPoint o1, RecordPoint o2) {
                    return Long.compare(o1.getClickTime(), o2.getClickTime());
                }
            });
        } else {
            netNotes = new ArrayList<>();
            ArrayList<RspStyle.ParagraphStyles> netList = (ArrayList<RspStyle.ParagraphStyles>) getArguments().getSerializable("netList");

            // Wraps each response item in a ParagraphStylesAdapter so it can carry edit and select
            // flags. The comparator can take the base type because the wrapper is a subtype of
            // ParagraphStyles.
            for (int i = 0; i < netList.size(); i++) {
                netNotes.add(new ParagraphStylesAdapter(netList.get(i)));
            }
            Collections.sort(netNotes, new Comparator<RspStyle.ParagraphStyles>() {
                @Override
                public int compare(RspStyle.ParagraphStyles o1, RspStyle.ParagraphStyles o2) {
                    return Long.compare(o1.getTs(), o2.getTs());
                }
            });
        }

        // The list is hidden only when neither the net list nor the local list has an entry.
        if (netNotes != null && netNotes.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            if (localNotes != null && localNotes.size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.GONE);
            }
        }

        noteData = new NoteBundle();
        noteData.setLocal(isLocal);
        noteData.setNetNote(netNotes);
        noteData.setLocalNote(localNotes);
        // Resets any edit and select flags on the items before the adapter first binds them, so no
        // row opens highlighted.
        clearEditState();
        clearSelectState();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        listAdapter = new NoteAdapter(getActivity(), noteData, index, showUnderLine);
        recyclerView.addItemDecoration(new SpaceItemDecoration(DisplayUtil.dpToPx(10.0F)));
        listAdapter.setOnItemClickListener(new NoteAdapter.OnNoteActionListener() {
            @Override
            public void onTimeClick(long time) {
                // Closes the sheet before forwarding the time, so the host can seek without the
                // sheet on top.
                dismiss();
                if (listener != null) {
                    listener.onLocalNoteClick(time);
                }
            }

            @Override
            public void onLocalNoteLongClick(RecordPoint note, Point point) {
                // Only one note is selected at a time: all flags are cleared, then the pressed
                // note is flagged and redrawn before the optional menu appears.
                WzhLog.e("trace", point.x + "----" + point.y);
                clearSelectState();
                note.setSelect(true);
                if (listAdapter != null) {
                    listAdapter.notifyDataSetChanged();
                }
                if (showMenu) {
                    showLocalMenu(note, point);
                }
            }

            @Override
            public void onNetNoteClick(ParagraphStylesAdapter paragraphStylesAdapter) {
                // Switches the editor into edit mode for this network note. The confirm layout
                // replaces the save layout, and all other rows lose their edit and select flags.
                selectedStyles = paragraphStylesAdapter;
                rightLayout.setVisibility(View.VISIBLE);
                saveLayout.setVisibility(View.GONE);
                clearSelectState();
                clearEditState();
                paragraphStylesAdapter.setEdit(true);
                if (listAdapter != null) {
                    listAdapter.notifyDataSetChanged();
                }
                if (!TextUtils.isEmpty(selectedStyles.getSj())) {
                    String text;
                    // Caps the loaded text at 999 characters. A 1200-character note loads its
                    // first 999; a note of exactly 999 loads whole, since substring(0, 999)
                    // returns the full string.
                    if (selectedStyles.getSj().length() >= 999) {
                        text = selectedStyles.getSj().substring(0, 999);
                    } else {
                        text = selectedStyles.getSj();
                    }
                    editText.setText(text);
                    editText.setSelection(text.length());
                    editText.post(new Runnable() {
                        @Override
                        public void run() {
                            KeyboardUtils.showSoftInput(editText);
                        }
                    });
                } else {
                    editText.setText("");
                    editText.post(new Runnable() {
                        @Override
                        public void run() {
                            KeyboardUtils.showSoftInput(editText);
                        }
                    });
                }
            }

            @Override
            public void onLocalNoteClick(RecordPoint localNote) {
                // A local list shown with underlines is read-only, so the tap only shows a toast
                // and no edit state changes.
                if (isLocal && showUnderLine) {
                    ToastUtil.postShortCustomToast("请在转文字后进行编辑");
                } else {
                    // Remembering the note here makes the next save update it instead of creating
                    // a new one.
                    editingNote = localNote;
                    rightLayout.setVisibility(View.VISIBLE);
                    saveLayout.setVisibility(View.GONE);
                    clearSelectState();
                    clearEditState();
                    localNote.setEdit(true);
                    if (listAdapter != null) {
                        listAdapter.notifyDataSetChanged();
                    }
                    if (!TextUtils.isEmpty(localNote.getText())) {
                        editText.setText(localNote.getText());
                        editText.setSelection(localNote.getText().length());
                        editText.post(new Runnable() {
                            @Override
                            public void run() {
                                KeyboardUtils.showSoftInput(editText);
                            }
                        });
                    } else {
                        editText.setText("");
                        editText.post(new Runnable() {
                            @Override
                            public void run() {
                                KeyboardUtils.showSoftInput(editText);
                            }
                        });
                    }
                }

            }

            @Override
            public void onNetNoteLongClick(ParagraphStylesAdapter paragraphStylesAdapter, Point point) {
                // Works like the local long press, but for the network list, whose flags
                // clearSelectState picks because isLocal is false.
                clearSelectState();
                paragraphStylesAdapter.setSelect(true);
                if (listAdapter != null) {
                    listAdapter.notifyDataSetChanged();
                }
                if (showMenu) {
                    showNetMenu(paragraphStylesAdapter, point);
                }
            }
        });
        recyclerView.setAdapter(listAdapter);
        // An index of -1 means no target. A local list then scrolls to its newest note, and a net
        // list keeps its top position.
        if (index == -1) {
            if (isLocal) {
                recyclerView.scrollToPosition(noteData.localNote.size() - 1);
            }
        } else {
            recyclerView.scrollToPosition(index);
        }

        // A non-empty content argument pre-fills the editor and shows the confirm layout at once.
        // It also turns on hasContent, so clearing the text disables confirm.
        String content = getArguments().getString("content");
        if (TextUtils.isEmpty(content)) {
            saveLayout.setVisibility(View.VISIBLE);
            rightLayout.setVisibility(View.GONE);
        } else {
            hasContent = true;
            editText.setText(content);
            editText.setSelection(content.length());

            saveLayout.setEnabled(true);
            saveLayout.setVisibility(View.GONE);
            rightLayout.setVisibility(View.VISIBLE);
        }
        saveLayout.setOnClickListener(this);
        rightLayout.setOnClickListener(this);
        editText.setImeActionLabel("确认", EditorInfo.IME_ACTION_DONE);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Swallow the "done" action so the editor stays open
                return actionId == EditorInfo.IME_ACTION_DONE;
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                AppLogger.debug("afterTextChanged", "键盘输入内容：" + s.toString());
                if (hasContent) {
                    // Example: with hasContent true, deleting the last character disables the
                    // right layout and typing one character enables it again.
                    if (TextUtils.isEmpty(s.toString())) {
                        rightLayout.setEnabled(false);
                    } else {
                        rightLayout.setEnabled(true);
                    }
                }
            }
        });

        final View rootView = this.contentView.getRootView();
        if (isLocal) {
            // Registered only in local mode, since only local saves need a time/index snapshot. It
            // watches the whole window because the keyboard resizes the visible frame, not this
            // view.
            rootView.getViewTreeObserver()
                    .addOnGlobalLayoutListener(
                            new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    Rect r = new Rect();
                                    rootView.getWindowVisibleDisplayFrame(r);
                                    int screenHeight = rootView.getRootView().getHeight();
                                    // The keyboard counts as open once it covers more than 15% of the screen
                                    if (screenHeight - r.bottom > screenHeight * 0.15) {
                                        if (!keyboardShown) {
                                            keyboardShown = true;
                                            if (timeProvider != null) {
                                                // A snapshot flagged as clicked at the bottom is
                                                // kept as it is. Any other opening of the keyboard
                                                // takes a fresh snapshot from the provider.
                                                if (timeAndIndex != null && timeAndIndex.isClickBottom()) {

                                                } else {
                                                    timeAndIndex = timeProvider.getTimeIndex();
                                                    WzhLog.e("trace", "时间" + timeAndIndex.getTime());
                                                    WzhLog.e("trace", "段落" + timeAndIndex.getIndex());
                                                }
                                            }
                                        }

                                    } else {
                                        keyboardShown = false;
                                    }
                                }
                            });
        }

        // Locks the editor for local underlined notes. It cannot take focus, a tap only shows the
        // toast, and the save layout is disabled.
        if (isLocal && showUnderLine) {
            editText.setFocusable(false);
            editText.setFocusableInTouchMode(false);
            editText.setClickable(true);
            editText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtil.postShortCustomToast("请在转文字后进行编辑");
                }
            });
            saveLayout.setEnabled(false);
        }
    }

    // Drops span formatting from entered or pasted text
    private static CharSequence filterText(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (source instanceof Spanned) {
            return source.toString();
        }
        return source;
    }

    /**
     * Uses isLocal to pick which list in noteData to reset. The callers redraw the adapter
     * themselves.
     */
    private void clearEditState() {
        if (isLocal) {
            for (int i = 0; i < noteData.localNote.size(); i++) {
                noteData.localNote.get(i).setEdit(false);
            }
        } else {
            for (int i = 0; i < noteData.netNote.size(); i++) {
                noteData.netNote.get(i).setEdit(false);
            }
        }
    }

    /**
     * Same list choice as clearEditState, but clears the long-press selection flags.
     */
    private void clearSelectState() {
        if (isLocal) {
            for (int i = 0; i < noteData.localNote.size(); i++) {
                noteData.localNote.get(i).setSelect(false);
            }
        } else {
            for (int i = 0; i < noteData.netNote.size(); i++) {
                noteData.netNote.get(i).setSelect(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_right || v.getId() == R.id.iv_save_speaker) {
            HashMap<String, String> map = new HashMap<>();
            // Reports the save with a login flag, and with a second flag that is "1" when either
            // AppConfig flag is set.
            map.put("isLogin", AccountManager.getInstance().isLogin() ? "1" : "0");
            map.put("isHw", AppConfig.flagAEnabled ? "1" : AppConfig.flagB ? "1" : "0");
            IDataUtils.reportEventInModule("H03", "H030029", map);

            String newText = editText.getText().toString();
            if (TextUtils.isEmpty(newText)) {
                newText = "";
            }
            // Writes the text into the in-memory note first, so the row shows it on the next
            // redraw even before the listener stores it.
            if (editingNote != null) {
                editingNote.setText(newText);
            }
            if (selectedStyles != null) {
                selectedStyles.setSj(newText);
            }
            if (listener != null && isLocal) {
                // Takes the snapshot only if the keyboard listener has not already done so.
                if (timeAndIndex == null && timeProvider != null) {
                    timeAndIndex = timeProvider.getTimeIndex();
                }

                if (editingNote != null) {
                    // Updates the existing note with the snapshot's index and time, then leaves
                    // edit mode and keeps the sheet open.
                    listener.saveLocalNote(editingNote, newText, timeAndIndex.getIndex(), timeAndIndex.getTime());
                    editingNote = null;
                    clearEditState();
                    clearSelectState();
                    if (listAdapter != null) {
                        listAdapter.notifyDataSetChanged();
                    }
                    // A bottom-click snapshot is kept for the next save; any other snapshot is
                    // dropped so the next keyboard opening takes a new one.
                    if (!timeAndIndex.isClickBottom()) {
                        timeAndIndex = null;
                    }
                } else {
                    // New local notes are capped per file. At 99 existing marks the save stops
                    // with a toast, and the editor keeps its text.
                    if (NoteStore.getInstance().getMarkCount() >= 99) {
                        ToastUtil.postShortCustomToast("单个文件最多支持99次标记");
                        return;
                    }
                    listener.saveLocalNote(null, newText, timeAndIndex.getIndex(), timeAndIndex.getTime());
                    KeyboardUtils.hideKeyboardByAppContext(editText);
                    dismiss();
                }
                // Both branches above leave editingNote null at this point, so the editor is
                // emptied and the save layout shown again.
                if (editingNote == null) {
                    editText.setText("");
                    rightLayout.setVisibility(View.GONE);
                    saveLayout.setVisibility(View.VISIBLE);
                }
            } else {
                if (listener != null) {
                    // Priority order: first an edited network note, then a pending paragraph, then
                    // a new network note with no target. Only the first keeps the sheet open.
                    if (selectedStyles != null) {
                        listener.saveNetStyleNote(selectedStyles, newText);
                        selectedStyles = null;
                        clearEditState();
                        clearSelectState();
                        listAdapter.notifyDataSetChanged();
                    } else if (hasPendingParagraph) {
                        listener.saveParagraphNote(pendingStart, pendingEnd, pendingParagraph, newText);
                        hasPendingParagraph = false;
                        KeyboardUtils.hideKeyboardByAppContext(editText);
                        dismiss();
                    } else {
                        KeyboardUtils.hideKeyboardByAppContext(editText);
                        listener.saveNetStyleNote(null, newText);
                        dismiss();
                    }
                    // No branch above leaves selectedStyles set, so the editor is reset here as
                    // well.
                    if (selectedStyles == null) {
                        editText.setText("");
                        rightLayout.setVisibility(View.GONE);
                        saveLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    private void showNetMenu(ParagraphStylesAdapter paragraphStylesAdapter, Point point) {
        // Drops any earlier menu, so a new one is always built whose delete item is bound to the
        // note just pressed.
        if (popupMenu != null) {
            popupMenu = null;
        }
        if (popupMenu == null) {
            popupMenu = new ActionPopupMenu(getActivity(), contentView);
            popupMenu.setOnItemClickListener(new ActionPopupMenu.OnItemClickListener() {
                @Override
                public void onItemClick(View itemView, int pos) {
                    if (pos == 0) {
                        NoteListFragment.this.showNetDeleteDialog(paragraphStylesAdapter);
                        if (getActivity() != null) {
                            IDataUtils.reportSimpleEventWithModule(getActivity(), "H140042", "H14");
                        }
                    }

                }
            });
            // Closing the popup in any way clears the highlight that the long press set.
            popupMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    clearSelectState();
                    listAdapter.notifyDataSetChanged();
                }
            });
            popupMenu.setWidth(DisplayUtil.dpToPx(60.0F));
            List<MenuItemConfig> mConfigsList = new ArrayList<>();
            MenuItemConfig menu1 = new MenuItemConfig();
            menu1.setBackgroundColor(R.drawable.icon_menu_delete_red);
            menu1.setLabel("删除");
            menu1.setTextColor(Color.parseColor("#ffFF5F6A"));
            mConfigsList.add(menu1);

            popupMenu.setMenuItems(mConfigsList);
        }

        // The popup takes no focus, so input stays with the editor. The input-method settings let
        // the popup sit alongside the soft keyboard.
        popupMenu.setFocusable(false);
        popupMenu.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupMenu.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupMenu.showAt(point);
    }

    private void showNetDeleteDialog(ParagraphStylesAdapter paragraphStylesAdapter) {
        dialog = new TjDialog.Builder(getActivity())
                .setTitle("删除标记？").setMessageText("会同步删除对应的批注内容")
                .setLeftButton("取消", null)
                .setRightButtonWithColor("删除", R.color.color_v3_FA5151, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The network check runs before anything else. On failure the dialog stays
                        // open and no note is removed.
                        if (!NetworkUtils.isNetworkConnected()) {
                            ToastUtil.makeCustomToast("出了点小状况，请检查网络", 1).show();
                            return;
                        }
                        if (listener != null) {
                            // Deleting is refused while the listener reports a translation in
                            // progress. The dialog stays open in that case too.
                            if (listener.isTranslating()) {
                                ToastUtil.makeCustomToast(getString(R.string.tanslating_tips), 0).show();
                                return;
                            }
                            dialog.dismiss();
                            if (listener != null) {
                                listener.deleteNetStyleNote(paragraphStylesAdapter);
                            }
                            // Removes the note from the local list after asking the listener to
                            // delete it, then hands the list back to noteData for the adapter.
                            netNotes.remove(paragraphStylesAdapter);
                            noteData.setNetNote(netNotes);
                            // If the deleted note was open in the editor, the editor and its edit
                            // state are reset, because the note they refer to no longer exists.
                            if (paragraphStylesAdapter.isEdit) {
                                editText.setText("");
                                hasContent = false;
                                selectedStyles = null;
                                rightLayout.setVisibility(View.GONE);
                                saveLayout.setVisibility(View.VISIBLE);
                            }
                            listAdapter.notifyDataSetChanged();
                        }
                    }
                })
                .create();
        dialog.show();


    }

    private void showLocalMenu(final RecordPoint note, Point point) {
        if (note == null) {
            return;
        }
        if (popupMenu != null) {
            popupMenu = null;
        }
        if (popupMenu == null) {
            popupMenu = new ActionPopupMenu(getActivity(), contentView);
            popupMenu.setOnItemClickListener(new ActionPopupMenu.OnItemClickListener() {
                @Override
                public void onItemClick(View itemView, int pos) {
                    if (pos == 0) {
                        NoteListFragment.this.showLocalDeleteDialog(note);
                        if (getActivity() != null) {
                            IDataUtils.reportSimpleEventWithModule(getActivity(), "H030024", "H03");
                        }
                    }

                }
            });
            popupMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    clearSelectState();
                    listAdapter.notifyDataSetChanged();
                }
            });
            popupMenu.setWidth(DisplayUtil.dpToPx(60.0F));
            List<MenuItemConfig> mConfigsList = new ArrayList<>();
            MenuItemConfig menu1 = new MenuItemConfig();
            menu1.setBackgroundColor(R.drawable.icon_menu_delete_red);
            menu1.setLabel("删除");
            menu1.setTextColor(Color.parseColor("#ffFF5F6A"));
            mConfigsList.add(menu1);

            popupMenu.setMenuItems(mConfigsList);
        }
        popupMenu.setFocusable(false);
        popupMenu.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupMenu.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupMenu.showAt(point);
    }


    private void showLocalDeleteDialog(RecordPoint localNote) {
        dialog = new TjDialog.Builder(getActivity())
                .setTitle("删除标记？").setMessageText("会同步删除对应的批注内容")
                .setLeftButton("取消", null)
                .setRightButtonWithColor("删除", R.color.color_v3_FA5151, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Unlike the network delete, this removes the note at once, with no
                        // network or translation check.
                        dialog.dismiss();
                        IDataUtils.reportSimpleEventWithModule(getActivity(), "H030025", "H03");
                        if (listener != null) {
                            listener.deleteLocalNote(localNote);
                        }
                        // Clears the editor only when the deleted note was the one being edited,
                        // which also drops editingNote so the next save creates a new note.
                        if (localNote.isEdit) {
                            editText.setText("");
                            editingNote = null;
                            hasContent = false;
                            rightLayout.setVisibility(View.GONE);
                            saveLayout.setVisibility(View.VISIBLE);
                        }
                        // Removes the note from localNotes, the list handed to noteData in
                        // initView.
                        localNotes.remove(localNote);
                        listAdapter.notifyDataSetChanged();
                    }
                })
                .create();
        dialog.show();

    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Turns off hiding on the base class's sheet behavior, so dragging down cannot hide the
        // sheet.
        sheetBehavior.setHideable(false);
        return dialog;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // Closes any open delete dialog, so it does not stay on screen after the sheet is gone.
        if (this.dialog != null) {
            this.dialog.dismiss();
            this.dialog = null;
        }
        super.onDismiss(dialog);
        // The keyboard is hidden and the listener told after the base dismissal, in that order,
        // whichever way the sheet closed.
        KeyboardUtils.hideKeyboardByAppContext(editText);
        if (listener != null) {
            listener.dismiss();
        }
    }

    @Override
    public void show(@NonNull androidx.fragment.app.FragmentManager manager, String tag) {
        try {
            androidx.fragment.app.FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addNetNote(RspStyle.ParagraphStyles paragraphStyles) {
        // Stays -1 when there is no net list or no item, and the list then scrolls to its last
        // entry if it has one.
        int itemIndex = -1;
        if (netNotes != null && paragraphStyles != null) {
            recyclerView.setVisibility(View.VISIBLE);
            netNotes.add(new ParagraphStylesAdapter(paragraphStyles));
            // Re-sorts after appending, so the new note takes its place by timestamp rather than
            // at the end.
            Collections.sort(netNotes, new Comparator<RspStyle.ParagraphStyles>() {
                @Override
                public int compare(RspStyle.ParagraphStyles o1, RspStyle.ParagraphStyles o2) {
                    return Long.compare(o1.getTs(), o2.getTs());
                }
            });

            // The loop does not stop at the first match, so with equal timestamps the last one
            // wins. Example: timestamps [10, 20, 20] after adding a 20 give index 2.
            for (int i = 0; i < netNotes.size(); i++) {
                if (netNotes.get(i).getTs() == paragraphStyles.getTs()) {
                    itemIndex = i;
                }
            }
        }
        if (itemIndex != -1) {
            recyclerView.scrollToPosition(itemIndex);
        } else {
            if (netNotes != null && netNotes.size() > 0) {
                recyclerView.scrollToPosition(netNotes.size() - 1);
            }
        }
        listAdapter.notifyDataSetChanged();
    }

    /**
     * Appends the note without re-sorting, unlike initView, and scrolls to it as the last row. The
     * adapter is redrawn even when nothing was added.
     */
    public void addLocalNote(RecordPoint r) {
        if (localNotes != null && r != null) {
            localNotes.add(r);
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.scrollToPosition(localNotes.size() - 1);
        }
        listAdapter.notifyDataSetChanged();
    }

    /**
     * Stores a paragraph range for the next net-mode save. It is used only when no network note is
     * selected at that time.
     */
    public void setPendingParagraph(int start, int end, Paragraph p) {
        hasPendingParagraph = true;
        pendingStart = start;
        pendingEnd = end;
        pendingParagraph = p;
    }

    public void setListener(NoteActionListener l) {
        listener = l;
    }

    public void setTimeProvider(TimeIndexProvider provider) {
        this.timeProvider = provider;
    }

    /**
     * Forces the keyboard after 200 ms, and only when it is not already showing. requireNonNull
     * throws if the fragment has no activity.
     */
    public void showKeyboard() {
        if (editText != null && !KeyboardUtils.isKeyboardShowing(Objects.requireNonNull(getActivity()))) {
            editText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    KeyboardUtils.showSoftInputForced(editText);
                }
            }, 200);
        }
    }

    /**
     * Callbacks that the host supplies through setListener. The sheet changes only its own lists,
     * and all storage goes through these methods.
     */
    public interface NoteActionListener {
        void dismiss();

        void deleteLocalNote(RecordPoint localNote);

        void deleteNetStyleNote(RspStyle.ParagraphStyles paragraphStyles);

        void saveLocalNote(RecordPoint editingNote, String newText, int index, long time);

        void saveNetStyleNote(RspStyle.ParagraphStyles selectedStyles, String newText);

        void saveParagraphNote(int start, int end, Paragraph paragraph, String newText);

        void onLocalNoteClick(long time);

        /**
         * Checked before a network delete. Returning true blocks the delete and shows a toast.
         */
        boolean isTranslating();
    }
}
