/*
 * Bottom sheet for entering a speaker name, with the existing speakers listed above and an "apply
 * to all" switch. The save button, the keyboard's done action and picking a listed speaker all end
 * in SpeakerResultListener.onResult with the trimmed text, the switch state (false while the
 * switch is disabled) and the applyAll field. setSpeakers and updateName post their UI work to a
 * Handler after short delays, and depend on the views bound in initView and the activity given to
 * the two-argument constructor. Dismissing hides the keyboard and posts an EmptyModel on the
 * default EventBus.
 */
package com.elsavia.tjapp.audio;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.Speaker;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.KeyboardUtils;
import com.elsavia.tjapp.utils.SoftInputHelper;
import com.elsavia.tjapp.utils.ui.DisplayUtil;
import com.elsavia.tjapp.utils.ui.views.bottomfragment.BaseEditBottomFragment;

import app.editor.EmptyModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import app.input.EmojiFilter;

public class EditSpeakerBottomFragment extends BaseEditBottomFragment implements View.OnClickListener {
    private SpeakerAdapter adapter;
    private RecyclerView speakerList;
    private EditText nameEdit;
    private LinearLayout saveButton;
    private ImageView applyAllIcon;
    private RelativeLayout emptyLayout;
    private TextView speakerNameText;
    private TextView frontNameText, endNameText;
    private TextView applyAllText;
    /**
     * Set only by the two-argument constructor; requestFocusOnShow does nothing while it is null.
     */
    private Activity activity;
    private LinearLayout editNameLayout;
    /**
     * Own copy of the speaker list, shared with the adapter created in setupAdapter, so
     * notifyDataSetChanged shows whatever setSpeakers copied in.
     */
    private List<Speaker> speakers = new ArrayList<>();
    /**
     * Passed as the third onResult argument; updateName sets it from its argument, and tapping the
     * switch sets it from the switch's new state.
     */
    private boolean applyAll = true;
    private SpeakerResultListener resultListener;

    public interface SpeakerResultListener {
        void onResult(String speakerName, boolean applyAll, boolean applyAllAudio);
    }

    private LinearLayout rootLayout;

    public EditSpeakerBottomFragment() {
    }

    public EditSpeakerBottomFragment(Activity activity, List<Speaker> speakers) {
        this.speakers.clear();
        this.speakers.addAll(speakers);
        this.activity = activity;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_edit_speaker_bottom_fragment;
    }

    public void setSpeakers(List<Speaker> list) {
        this.speakers.clear();
        this.speakers.addAll(list);

        // Runs after 100 ms. Before initView the adapter is null, so list sizing and the
        // background change are skipped, but the keyboard call below still runs.
        new Handler().postDelayed(new Runnable() {
            @SuppressLint("UseCompatLoadingForDrawables")
            @Override
            public void run() {
                if (adapter != null) {
                    if (speakerList != null && speakers.size() > 0) {
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) speakerList.getLayoutParams();
                        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
                        // Four or more speakers cap the list at 200dp so it scrolls; fewer
                        // speakers let it wrap its content.
                        if (speakers.size() >= 4) {
                            params.height = DisplayUtil.dpToPx(activity, 200);
                        } else {
                            params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                        }
                        speakerList.setLayoutParams(params);
                    }
                    adapter.notifyDataSetChanged();
                    if (speakers.size() > 0) {
                        speakerList.smoothScrollToPosition(speakers.size() - 1);
                        // The edit area's background depends on whether a speaker list is shown
                        // above it.
                        editNameLayout.setBackground(activity.getResources().getDrawable(R.drawable.bg_white));
                    } else {
                        editNameLayout.setBackground(activity.getResources().getDrawable(R.drawable.bg_bottom_dialog));
                    }
                }
                SoftInputHelper.toggleSoftInput(activity, nameEdit, true);
            }
        }, 100);
    }

    public void updateName(String name, boolean isApplyAll) {

        // Runs after 20 ms, so the views from initView must be bound by then.
        new Handler().postDelayed(() -> {
            //空名字取消开关
            if (TextUtils.isEmpty(name)) {
                // An empty name disables the switch, greys its icon and label, and deselects it.
                applyAllIcon.setSelected(!TextUtils.isEmpty(name));
                applyAllIcon.setEnabled(false);
                applyAllText.setTextColor(activity.getResources().getColor(R.color.color_29000000));
                applyAllText.setText("修改全部");
                applyAllIcon.setImageResource(R.drawable.icon_edit_speaker_name_gray);
            } else {
                applyAllIcon.setEnabled(true);
                applyAllText.setTextColor(activity.getResources().getColor(R.color.color_75000000));
                applyAllText.setText(R.string.edit_speaker_all);
                applyAllIcon.setImageResource(R.drawable.selector_edit_switch);
                applyAllIcon.setSelected(applyAll);
            }
            // Taken from the argument whether or not the name is empty; the icon's selected state
            // is then forced to match, overriding the selection made in either branch above.
            applyAll = isApplyAll;
            applyAllIcon.setSelected(applyAll);
            setApplyAllEnabled(!TextUtils.isEmpty(name));

            //设置名字
            if (!TextUtils.isEmpty(name)) {
                frontNameText.setVisibility(View.VISIBLE);
                endNameText.setVisibility(View.VISIBLE);
                nameEdit.setText(name);
                nameEdit.setSelection(name.length());
                // Names longer than 8 characters are shortened only in the label; a 10-character
                // name shows its first 8 characters plus "...", while nameEdit keeps the full
                // text.
                if (name.length() > 8) {
                    speakerNameText.setText(name.substring(0, 8) + "...");
                } else {
                    speakerNameText.setText(name);
                }
            } else {
                nameEdit.setText("");
                speakerNameText.setText("");
                frontNameText.setVisibility(View.GONE);
                endNameText.setVisibility(View.GONE);
            }
        }, 20);
    }

    public void setResultListener(SpeakerResultListener resultListener) {
        this.resultListener = resultListener;
    }

    @Override
    public void initView() {
        rootLayout = contentView.findViewById(R.id.ll_root);
        speakerList = contentView.findViewById(R.id.recyclerView);
        speakerList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        nameEdit = contentView.findViewById(R.id.et_name);
        InputFilter filter = new EmojiFilter();
        // Input drops emoji and is capped at 99 characters.
        InputFilter filterLength = new InputFilter.LengthFilter(99);
        nameEdit.setFilters(new InputFilter[]{filter, filterLength});
        saveButton = contentView.findViewById(R.id.iv_save_speaker);
        applyAllIcon = contentView.findViewById(R.id.iv_apply_all);
        emptyLayout = contentView.findViewById(R.id.ll_empty);
        speakerNameText = contentView.findViewById(R.id.tv_speaker_name);
        frontNameText = contentView.findViewById(R.id.tv_name_front);
        endNameText = contentView.findViewById(R.id.tv_name_end);
        applyAllText = contentView.findViewById(R.id.tv_all);
        editNameLayout = contentView.findViewById(R.id.ll_edit_name);
        bindClickListeners();
        setupAdapter();

        nameEdit.setImeActionLabel("确认", EditorInfo.IME_ACTION_DONE);
        nameEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // Sends the same event as the save button, so done and save are reported
                    // alike.
                    IDataUtils.reportEventWithUser("H14", "H140031");
                    if(resultListener!=null){
                        resultListener.onResult(nameEdit.getText().toString().trim(),
                                applyAllIcon.isEnabled() ? applyAllIcon.isSelected() : false, applyAll);
                    }
                    // Returning true consumes the done action; the sheet stays open unless the
                    // listener dismisses it.
                    return true;
                }

                return false;
            }

        });
    }

    private void bindClickListeners() {
        saveButton.setOnClickListener(this);
        applyAllIcon.setOnClickListener(this);
    }

    private void setupAdapter() {
        adapter = new SpeakerAdapter(speakers, activity);
        adapter.setListener(this::onSpeakerPicked);
        speakerList.setAdapter(adapter);
        // After 100 ms the list scrolls to its last entry.
        new Handler().postDelayed(this::scrollToLast, 100);
    }

    private void onSpeakerPicked(String name) {
        nameEdit.setText(name);
        nameEdit.setSelection(name.length());
        // Reuses the save branch of onClick, so a picked speaker is reported exactly like a tapped
        // save.
        saveButton.performClick();
    }

    private void scrollToLast() {
        speakerList.scrollToPosition(speakers.size() - 1);
    }

    private void setApplyAllEnabled(boolean isEnable) {
        applyAllIcon.setEnabled(isEnable);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_save_speaker) {
            //保存
            IDataUtils.reportEventWithUser("H14", "H140031");
            if (resultListener != null) {
                resultListener.onResult(nameEdit.getText().toString().trim(),
                        applyAllIcon.isEnabled() ? applyAllIcon.isSelected() : false, applyAll);
            }
        } else if (v.getId() == R.id.iv_apply_all) {
            IDataUtils.reportEventWithUser("H14", "H140030");
            // Flips the switch and keeps applyAll in step with it.
            applyAllIcon.setSelected(!applyAllIcon.isSelected());
            applyAll = applyAllIcon.isSelected();
        }
    }

    @Override
    public void dismiss() {
        //dismiss之前隐藏软键盘
        KeyboardUtils.hideKeyboardByAppContext(nameEdit);
        try {
            super.dismiss();
        } catch (Exception e) {

        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);

        // Focus is requested only after super.show has started the sheet.
        requestFocusOnShow();
    }

    private void requestFocusOnShow() {
        if (activity == null)
            return;
        // Asks for focus right away and again 30 ms later through focusNameEdit.
        if (nameEdit != null) {
            nameEdit.setFocusable(true);
            nameEdit.setFocusableInTouchMode(true);
            nameEdit.requestFocus();
        }
        new Handler().postDelayed(
                this::focusNameEdit,
                30
        );
    }

    private void focusNameEdit() {
        nameEdit.setFocusable(true);
        nameEdit.setFocusableInTouchMode(true);
        nameEdit.requestFocus();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The event is posted before the superclass handles the dismissal.
        EventBus.getDefault().post(new EmptyModel());
        super.onDismiss(dialog);
    }

}
