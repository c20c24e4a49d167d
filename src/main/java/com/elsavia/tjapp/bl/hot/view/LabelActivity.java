/*
 * Runs a standalone tag editor where tags are typed into an EditText that stays the last child of
 * a FlowLayout. Two parallel lists hold each tag view and whether it is armed for deletion. They
 * share indices, so every add and remove updates both. Enter adds a tag unless its text is a
 * duplicate, Delete on an empty field arms and then removes the last tag, and clicking a tag arms
 * and then removes it. Any text change disarms all tags.
 */
package com.elsavia.tjapp.bl.hot.view;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.R;
import app.callback3.OperationResult;
import com.elsavia.tjapp.customui.FlowLayout;

import java.util.ArrayList;
import java.util.List;

public class LabelActivity extends BaseActivity {
    private FlowLayout tagContainer;
    private LinearLayout.LayoutParams tagLayoutParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_label);
        tagContainer = (FlowLayout) findViewById(R.id.tag_container);
        //设置配置参数
        tagLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Margins are raw pixel values: left and top only.
        tagLayoutParams.setMargins(30, 30, 0, 0);
        final List<TextView> tagViews = new ArrayList<>(); //所有的标签
        final List<Boolean> tagSelected = new ArrayList<>(); //标签对应的选择状态
        final EditText editText = new EditText(getApplicationContext());
        editText.setHint("添加标签");
        editText.setMinEms(4);
        editText.setTextSize(12);
        editText.setBackgroundResource(R.drawable.tag_edit);
        editText.setHintTextColor(Color.parseColor("#b4b4b4"));
        editText.setTextColor(Color.parseColor("#000000"));
        editText.setLayoutParams(tagLayoutParams);
        // The field is added first; each later tag is added after it and the field is then brought
        // to the front, so it stays last.
        tagContainer.addView(editText);
        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_ENTER: {
                            //添加标签
                            String s = editText.getText().toString();
                            // Empty input is consumed without adding anything.
                            if (s.equals("")) {
                                return true;
                            }
                            // The match is exact, so an armed tag, whose text carries the suffix,
                            // does not count as a duplicate.
                            for (TextView tv : tagViews) {
                                if (tv.getText().toString().equals(s)) {
                                    Log.e("tag", "重复添加");
                                    editText.setText("");
                                    editText.requestFocus();
                                    return true;
                                }
                            }
                            //edittext左边的标签
                            final TextView tagView = createLabelView(editText.getText().toString());
                            // Both lists grow together, so the new tag and its false flag share
                            // one index.
                            tagViews.add(tagView);
                            tagSelected.add(false);
                            tagView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The index is looked up at click time because earlier
                                    // removals shift positions.
                                    int index = tagViews.indexOf(tagView);
                                    if (!tagSelected.get(index)) {
                                        tagView.setText(tagView.getText() + " \u00D7");
                                        tagView.setBackgroundResource(R.drawable.tag_selected);
                                        tagView.setTextColor(Color.parseColor("#ffffff"));
                                        tagSelected.set(index, true);
                                    } else {
                                        // The remove(int) overload on the Boolean list removes by
                                        // position, keeping both lists aligned.
                                        tagContainer.removeView(tagView);
                                        tagViews.remove(index);
                                        tagSelected.remove(index);
                                    }
                                }
                            });
                            tagContainer.addView(tagView);
                            editText.bringToFront();
                            editText.setText("");
                            editText.requestFocus();
                            return true;
                        }
                        case KeyEvent.KEYCODE_DEL: {
                            int i = tagViews.size() - 1;
                            if (i < 0) {
                                return false;
                            }
                            TextView tagView = tagViews.get(i);
                            // The first Delete on an empty field arms the last tag and the next
                            // one removes it; while the field has text, the last tag is left
                            // alone.
                            if (tagSelected.get(i)) {
                                // Removing by object here and by index from the flag list both
                                // drop the last entry.
                                tagViews.remove(tagView);
                                tagSelected.remove(i);
                                tagContainer.removeView(tagView);
                            } else {
                                if (editText.getText().toString().equals("")) {
                                    tagView.setText(tagView.getText() + " \u00D7");
                                    tagView.setBackgroundResource(R.drawable.tag_selected);
                                    tagView.setTextColor(Color.parseColor("#ffffff"));
                                    tagSelected.set(i, true);
                                }
                            }
                            // Returns false so the field still deletes a character when it has
                            // text.
                            return false;
                        }
                    }
                }
                return false;
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any change to the text disarms every armed tag, removing the suffix and
                // restoring the normal style.
                for (int j = 0; j < tagSelected.size(); j++) {
                    if (tagSelected.get(j)) {
                        TextView tv = tagViews.get(j);
                        tv.setText(tv.getText().toString().replace(" \u00D7", ""));
                        tagSelected.set(j, false);
                        tv.setBackgroundResource(R.drawable.tag_normal);
                        tv.setTextColor(Color.parseColor("#66CDAA"));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public void onOperationResult(int requestType, OperationResult result, int reqId) {

    }

    /**
     * Returns a styled tag with no click listener; the Enter handler attaches one after adding the
     * tag to the lists.
     */
    private TextView createLabelView(String s) {
        TextView textView = new TextView(getApplicationContext());
        textView.setTextSize(12);
        textView.setBackgroundResource(R.drawable.tag_normal);
        textView.setTextColor(Color.parseColor("#66CDAA"));
        textView.setText(s);
        textView.setLayoutParams(tagLayoutParams);
        return textView;
    }
}
