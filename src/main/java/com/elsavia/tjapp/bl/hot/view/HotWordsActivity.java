/*
 * Shows the user's chosen word tags in flowLayoutTwo and a row of recommended words in
 * flowLayoutOne, keeps the two rows in step, and can import phone contact names. Each tag view
 * carries a Boolean view tag. In the chosen row it means the tag is armed for deletion; in the
 * recommended row it means the word is chosen. Chosen tags live both in selectedTags and in
 * flowLayoutTwo, with an input field kept as the last child. Enter in that field adds a tag, and
 * Delete arms and then removes the last tag. The confirm button is enabled only while the chosen
 * tags differ from the starting selectedWords.
 */
package com.elsavia.tjapp.bl.hot.view;

import android.Manifest;
import android.content.pm.PackageManager;
import android.database.Cursor;
import androidx.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.ContactsContract;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.R;
import app.databinding.ContactTagBinding;
import com.elsavia.tjapp.customui.customedittext.CustomEditText;
import app.callback3.OperationResult;
import com.elsavia.tjapp.utils.ContactStore;
import com.elsavia.tjapp.utils.text.StringUtils;
import com.elsavia.tjapp.utils.NameUtils;
import com.elsavia.tjapp.utils.CollectionUtils;
import com.elsavia.tjapp.utils.setting.SettingManager;
import com.elsavia.tjapp.utils.ui.ConfirmDialog;
import com.elsavia.tjapp.utils.ui.ToastUtils;
import com.elsavia.tjapp.utils.PermissionUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HotWordsActivity extends BaseActivity implements View.OnClickListener {
    final String TAG = HotWordsActivity.class.getSimpleName();
    /**
     * Appended to a tag's text while it is armed for deletion; every comparison against a plain
     * word strips it first.
     */
    private final String deleteSuffix = " \u00D7";
    /**
     * Passed to requestPermissions; onRequestPermissionsResult does not check it.
     */
    private final int requestCode = 100;
    private ContactTagBinding binding;
    private LinearLayout.LayoutParams tagLayoutParams;
    /**
     * Kept in the same order as the tags in flowLayoutTwo; the last entry is the one the Delete
     * key acts on.
     */
    final List<TextView> selectedTags = new ArrayList<>();
    /**
     * A word's index here must equal its child index in flowLayoutOne, because addRecommendTags
     * adds one child per word in list order and setRecommendTagState looks children up by that
     * index.
     */
    private List<String> recommendWords = null;
    /**
     * The starting selection; updateTagSelection compares against it to decide whether confirm is
     * enabled.
     */
    private List<String> selectedWords = null;
    private List<String> contacts = null;
    /**
     * Time of the last permission request in milliseconds, used to tell an instant denial from a
     * slower one.
     */
    private long duration = 0;

    /**
     * Styles set by applyTagStyle; EDIT_NORMAL and LIST_SELECT produce the same look.
     */
    enum TagState {
        EDIT_NORMAL, DELETE, LIST_NORMAL, LIST_SELECT
    }

    /**
     * Created in initTags, which must run before addTagView because that call brings this field to
     * the front.
     */
    private EditText inputEdit = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    public void onOperationResult(int requestType, OperationResult result, int reqId) {

    }

    @Override
    public void onRightViewClick() {
        super.onRightViewClick();
        binding.includeTags.rightButton.setEnabled(false);
        binding.includeTags.rightButton.setTextColor(Color.parseColor("#cccccc"));
        finish();
    }

    private void initView() {
        // Every other method reaches views through binding, so this must be the first step of
        // initView.
        binding = (ContactTagBinding) DataBindingUtil.setContentView(this, R.layout.activity_hot_words);
        bindHeaderModel();
        initTitle();
        binding.llTop.setOnClickListener(this);
        binding.tvLabel.setText(R.string.input);

        // The flag is set by importContacts, so after a successful import the label offers a
        // refresh instead.
        if (SettingManager.getInstance().getBoolean("input_contact", false)) {
            binding.tvLabel.setText(R.string.refresh);
        }

        initTags();
    }

    private void initTags() {
        // One LayoutParams instance is shared by every tag and the input field: left and top
        // margins only, size wrapping the content.
        tagLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int mar = getResources().getDimensionPixelSize(R.dimen.hot_tag_margin);
        tagLayoutParams.setMargins(mar, mar, 0, 0);

        // Fixed words: add2, add3 and add4 are in both lists, so their recommendation tags start
        // out chosen; add7 and add8 start unchosen.
        selectedWords = new ArrayList<>();
        selectedWords.add("add1");
        selectedWords.add("add2");
        selectedWords.add("add3");
        selectedWords.add("add5");
        selectedWords.add("add6");
        selectedWords.add("add4");

        recommendWords = new ArrayList<>();
        recommendWords.add("add2");
        recommendWords.add("add3");
        recommendWords.add("add4");
        recommendWords.add("add7");
        recommendWords.add("add8");

        // Chosen tags go first. Each one passes through updateTagSelection, and after the sixth,
        // equal count and containment keep confirm disabled.
        addSelectedTags(selectedWords);
        addRecommendTags(recommendWords);

        // Added after all tags so the field starts as the last child of flowLayoutTwo.
        inputEdit = createInputEdit();
        binding.flowLayoutTwo.addView(inputEdit);
    }

    private void bindHeaderModel() {
        binding.setViewModel(headerViewModel);
    }

    private void initTitle() {
        setLeftDrawable(R.drawable.head_ic_blue_return);
        setTitle(getString(R.string.words_map));
        setRightVisibility(true);
        setRightBtnString(getString(R.string.dialog_sure));
        // Confirm starts disabled and grey; updateTagSelection is the only place that enables it.
        binding.includeTags.rightButton.setEnabled(false);
        binding.includeTags.rightButton.setTextColor(Color.parseColor("#cccccc"));
    }

    @Override
    public void onClick(View view) {
        // Only the contact row id is handled; clicks from any other view are ignored.
        switch (view.getId()) {
            case R.id.contactLl:
                showContactDialog();
                break;
        }
    }

    private void requestContactPermission() {
        // If the permission is already granted, contacts import at once. Otherwise the request
        // time is stored before asking, for the timing check in onRequestPermissionsResult.
        if (PermissionUtils.hasPermission(Manifest.permission.READ_CONTACTS)) {
            importContacts();
        } else {
            duration = System.currentTimeMillis();
            ActivityCompat.requestPermissions(this.weakReference.get(), new String[]{Manifest.permission.READ_CONTACTS}, requestCode);
        }
    }

    private void showContactDialog() {
        // Confirming starts the permission and import path; cancelling does nothing.
        ConfirmDialog confirmDialog = new ConfirmDialog(weakReference, new ConfirmDialog.Callback() {
            @Override
            public void onConfirm() {
                requestContactPermission();
            }

            @Override
            public void onCancel() {

            }
        });
        confirmDialog.show(getString(R.string.input_sure), getString(R.string.input), getString(R.string.cancel));
    }

    private void importContacts() {
        // With at least one name, the names are saved under the key "contact", the count is shown,
        // the label switches to refresh and the flag is set. An empty result only shows the
        // settings hint.
        contacts = readContacts();
        if (contacts != null && contacts.size() > 0) {
            ContactStore.saveContacts(this, contacts, "contact");
            ToastUtils.showToast(getResources().getString(R.string.success_input_contact, (contacts.size() + "")), true);
            binding.tvLabel.setText(R.string.refresh);
            SettingManager.getInstance().setSetting("input_contact", true);
        } else {
            ToastUtils.makeToast(getResources().getString(R.string.go_settoing), 1000).show();
        }
    }

    private List<String> readContacts() {
        List<String> contactsList = new ArrayList<>();
        // Queries every contact with the default projection. Each display_name is passed through
        // NameUtils; names that come out empty are skipped, and duplicates are kept.
        Cursor cursor = weakReference.get().getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, null,
                null, null);
        while (cursor.moveToNext()) {
            String name = NameUtils.formatDisplayName(cursor.getString(cursor.getColumnIndex("display_name")));
            if (!StringUtils.isEmpty(name)) {
                contactsList.add(name);
            }
        }
        cursor.close();
        return contactsList;
    }


    /**
     * Adds the tag to, or removes it from, both selectedTags and flowLayoutTwo, then sets confirm.
     * For example, with the six starting words, removing add6 leaves 5 against 6, so confirm is
     * enabled. Adding add6 back gives 6 against 6 with every word contained, so confirm stays
     * disabled.
     */
    private void updateTagSelection(TextView tagView, boolean show) {
        // Confirm is reset to disabled first, so a null tagView leaves it disabled.
        binding.includeTags.rightButton.setEnabled(false);
        binding.includeTags.rightButton.setTextColor(Color.parseColor("#cccccc"));
        if (tagView != null) {
            if (show) {
                selectedTags.add(tagView);
                binding.flowLayoutTwo.addView(tagView);
            } else {
                selectedTags.remove(tagView);
                binding.flowLayoutTwo.removeView(tagView);
            }
            int size = selectedWords == null ? 0 : selectedWords.size();
            // Both the count and the containment must match. With no starting words, any change
            // enables confirm.
            if (size == selectedTags.size() && size != 0) {
                boolean isContain = true;
                for (TextView view : selectedTags) {
                    // The suffix is stripped so an armed tag still compares by its plain word.
                    if (!selectedWords.contains(view.getText().toString().replace(deleteSuffix, ""))) {
                        isContain = false;
                        break;
                    }
                }

                // unchanged selection keeps the confirm button disabled
                if (isContain) {
                    return;
                }
            }

            binding.includeTags.rightButton.setEnabled(true);
            binding.includeTags.rightButton.setTextColor(Color.parseColor("#ffffff"));
        }
    }

    /**
     * Builds the one-line input field. The key listener reacts only on key down and routes Enter
     * and Delete; any other key returns false, so the field handles it normally.
     */
    private EditText createInputEdit() {
        CustomEditText edit = new CustomEditText(getApplicationContext());
        edit.setHint(R.string.add_label);
        edit.setMinEms(4);
        edit.setTextSize(12);
        edit.setMaxLines(1);
        edit.setEmptyFilters(16);
        edit.setBackgroundResource(R.drawable.tag_edit);
        edit.setHintTextColor(Color.parseColor("#b4b4b4"));
        edit.setTextColor(Color.parseColor("#000000"));
        edit.setLayoutParams(tagLayoutParams);
        edit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_ENTER:
                            return onEnterPressed(edit);
                        case KeyEvent.KEYCODE_DEL:
                            return onDeletePressed(edit);
                    }
                }
                return false;
            }
        });

        edit.addTextChangedListener(new TextWatcher() {
            // Holds the text as it was before the change; onTextChanged compares it, untrimmed,
            // with the trimmed new text.
            private String lastText = "";

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                lastText = charSequence.toString();
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                String newText = charSequence.toString().trim();
                // Any real change to the text disarms every armed tag: the suffix is removed, the
                // flag reset and the normal style restored. Typing therefore cancels a pending
                // Delete.
                if (!StringUtils.equals(lastText, newText)) {
                    for (TextView view : selectedTags) {
                        if (isTagSelected(view)) {
                            view.setTag(false);
                            view.setText(view.getText().toString().replace(deleteSuffix, ""));
                            view.setBackgroundResource(R.drawable.tag_normal);
                            view.setTextColor(Color.parseColor("#66CDAA"));
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        return edit;
    }

    /**
     * Empty text is consumed with no effect. Text exactly equal to an existing tag moves that tag
     * to the end instead of adding a copy; an armed tag carries the suffix and so never matches.
     * Otherwise a new tag is added, and a recommendation with the same word is marked chosen.
     * Returns true so the field never receives the Enter.
     */
    private boolean onEnterPressed(EditText editText) {
        String text = editText.getText().toString();
        if (text.equals("")) {
            return true;
        }
        for (int i = 0; i < selectedTags.size(); i++) {
            TextView tag = selectedTags.get(i);
            if (tag.getText().toString().equals(text)) {
                highlightTag(tag);
                editText.setText("");
                editText.requestFocus();
                return true;
            }
        }

        TextView tagView = createSelectableTag(text);
        addTagView(tagView);
        setRecommendTagState(text, true);

        editText.setText("");
        editText.requestFocus();
        return true;
    }

    /**
     * Deletion takes two presses. Delete on an empty field arms the last tag, and the next Delete
     * removes it and unchooses its recommendation. Returns false so the field still deletes
     * characters when it has text.
     */
    private boolean onDeletePressed(EditText editText) {
        int i = selectedTags.size() - 1;
        if (i < 0) {
            return false;
        }
        TextView tagView = selectedTags.get(i);
        if (isTagSelected(tagView)) {
            updateTagSelection(tagView, false);
            setRecommendTagState(tagView.getText().toString().replace(deleteSuffix, ""), false);
        } else {
            if (editText.getText().toString().equals("")) {
                tagView.setText(tagView.getText() + deleteSuffix);
                tagView.setBackgroundResource(R.drawable.tag_selected);
                tagView.setTextColor(Color.parseColor("#ffffff"));
                tagView.setTag(true);
            }
        }
        return false;
    }

    /**
     * A click first disarms every armed tag. Then, using the state read before that loop, an
     * unarmed tag becomes armed and an armed tag is removed. Clicking add1 twice therefore shows
     * "add1 ×" and then removes it, which also unchooses a matching recommendation.
     */
    private TextView createSelectableTag(final String text) {
        return createTagView(text, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TextView tagView = (TextView) view;
                boolean isSelected = isTagSelected(tagView);
                for (TextView textView : selectedTags) {
                    if (isTagSelected(textView)) {
                        textView.setTag(false);
                        textView.setText(textView.getText().toString().replace(deleteSuffix, ""));
                        applyTagStyle(textView, TagState.EDIT_NORMAL);
                    }
                }
                if (!isSelected) {
                    tagView.setText(tagView.getText() + deleteSuffix);
                    applyTagStyle(tagView, TagState.DELETE);
                    tagView.setTag(true);
                } else {
                    updateTagSelection(tagView, false);
                    setRecommendTagState(tagView.getText().toString().replace(deleteSuffix, ""), false);
                }
            }
        });
    }

    /**
     * A null or empty list adds nothing.
     */
    private void addSelectedTags(List<String> tags) {
        if (CollectionUtils.isEmpty(tags)) {
            return;
        }
        for (String str : tags) {
            TextView tagView = createSelectableTag(str);
            updateTagSelection(tagView, true);
        }
    }

    /**
     * Bringing the input field to the front after each add keeps it the last child, after the new
     * tag.
     */
    private void addTagView(TextView tagView) {
        updateTagSelection(tagView, true);
        inputEdit.bringToFront();
    }

    private TextView createTagView(String text, View.OnClickListener clickListener) {
        TextView tagView = new TextView(getApplicationContext());
        tagView.setTextSize(12);
        tagView.setBackgroundResource(R.drawable.tag_normal);
        tagView.setTextColor(Color.parseColor("#66CDAA"));
        tagView.setText(text);
        tagView.setTag(false);
        tagView.setLayoutParams(tagLayoutParams);
        if (clickListener != null) {
            tagView.setOnClickListener(clickListener);
        }
        return tagView;
    }

    /**
     * Removes the first chosen tag whose plain word equals the text. The break is needed because
     * updateTagSelection removes from selectedTags, and continuing the for-each over a changed
     * ArrayList would throw ConcurrentModificationException.
     */
    private void removeTagByText(String text) {
        if (StringUtils.isEmpty(text)) {
            return;
        }

        for (TextView tagView : selectedTags) {
            String content = tagView.getText().toString().replace(deleteSuffix, "");
            if (text.equals(content)) {
                updateTagSelection(tagView, false);
                break;
            }
        }
    }

    private void addRecommendTags(List<String> tags) {
        if (tags == null || tags.size() == 0) {
            return;
        }

        for (String str : tags) {
            // A recommendation starts chosen when its word is in the starting selection.
            boolean isSeleted = CollectionUtils.isEmpty(selectedWords) ? false : selectedWords.contains(str);
            TextView tagView = createRecommendTag(str, isSeleted);
            binding.flowLayoutOne.addView(tagView);
        }
    }

    /**
     * A click toggles the tag. Chosen becomes unchosen and the matching chosen tag is removed;
     * unchosen becomes chosen and a new chosen tag with the same word is added. The flag flips
     * last, after the state has been read.
     */
    private TextView createRecommendTag(final String text, boolean selected) {
        TextView tagView = createTagView(text, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TextView tv = (TextView) view;

                boolean isSelect = isTagSelected(tv);

                if (isSelect) {
                    applyTagStyle(tv, TagState.LIST_NORMAL);

                    String word = tv.getText().toString();
                    removeTagByText(word);
                } else {
                    applyTagStyle(tv, TagState.LIST_SELECT);

                    TextView tag = createSelectableTag(tv.getText().toString());
                    addTagView(tag);
                }
                tv.setTag(!isSelect);
            }
        });
        if (selected) {
            applyTagStyle(tagView, TagState.LIST_SELECT);
        } else {
            applyTagStyle(tagView, TagState.LIST_NORMAL);
        }
        tagView.setTag(selected);
        return tagView;
    }

    /**
     * Finds the child through recommendWords, so add4 at index 2 is the third child of
     * flowLayoutOne. Words that are not recommended and empty text are ignored.
     */
    private void setRecommendTagState(String text, boolean enable) {
        if (StringUtils.isEmpty(text)) {
            return;
        }

        boolean isContain = CollectionUtils.isEmpty(recommendWords) ? false : recommendWords.contains(text);
        if (isContain) {
            int index = recommendWords.indexOf(text);
            TextView tagView = (TextView) binding.flowLayoutOne.getChildAt(index);
            tagView.setTag(enable);
            if (enable) {
                applyTagStyle(tagView, TagState.LIST_SELECT);
            } else {
                applyTagStyle(tagView, TagState.LIST_NORMAL);
            }
        }
    }

    private void applyTagStyle(TextView tagView, TagState tagState) {
        switch (tagState) {
            case EDIT_NORMAL:
            case LIST_SELECT:
                tagView.setBackgroundResource(R.drawable.tag_normal);
                tagView.setTextColor(Color.parseColor("#66CDAA"));
                break;
            case DELETE:
                tagView.setBackgroundResource(R.drawable.tag_selected);
                tagView.setTextColor(Color.parseColor("#ffffff"));
                break;
            case LIST_NORMAL:
                tagView.setBackgroundResource(R.drawable.hot_normal);
                tagView.setTextColor(getResources().getColor(R.color.share_item_tx));
                break;
        }
    }

    /**
     * Unboxes the view tag; createTagView sets it to false, so every tag view built there has a
     * value.
     */
    private boolean isTagSelected(TextView textView) {
        return (boolean) textView.getTag();
    }

    /**
     * bringToFront moves the tag to the end of its parent's children, and the input field is then
     * moved back behind it. The list is reordered to match, so the next Delete targets this tag.
     */
    private void highlightTag(TextView textView) {
        textView.bringToFront();
        inputEdit.bringToFront();
        selectedTags.remove(textView);
        selectedTags.add(textView);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Granted means import. A denial arriving within 150 ms of the request is taken as one
        // shown no prompt, and gets a toast pointing to settings; slower denials are silent.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            importContacts();
        } else if (System.currentTimeMillis() - duration < 150) {
            ToastUtils.makeToast("请到设置界面授权", 1000).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
