/*
 * Shows a bottom sheet of share and export actions for an audio item. initView finds the views and
 * wires each click to the matching AudioDetailShareListener callback. Every item click then
 * dismisses the sheet; the transfer switch and tip icon only report and leave it open. The public
 * setters change views that initView stored in fields, and the null checks turn them into no-ops
 * before that has run. Callers talk to the sheet only through setListener and these setters.
 */
package com.elsavia.tjapp.customui;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.ui.views.bottomfragment.BaseBottomFragment;
import com.iflytek.common.view.SwitchButtonNew;

public class AudioDetailShareDialog extends BaseBottomFragment {
    private View shareLinkLayout;
    private View exportWordLayout;
    private View exportTxtLayout;
    private View allItemLayout;
    private View turnTxtLayout;
    private ImageView shareLinkIcon;
    private ImageView rightIcon1;
    private ImageView rightIcon2;
    private ImageView exportWordIcon;
    private ImageView rightIcon3;
    private ImageView exportTxtIcon;
    private TextView dayText;
    private TextView shareLinkText;
    private TextView exportWordText;
    private TextView exportTxtText;
    private TextView transferLabel;
    private SwitchButtonNew transferSwitch;
    private TextView tipText;
    /**
     * May be null; each forward checks it first, so a click with no listener still dismisses the
     * sheet but reports nothing.
     */
    private AudioDetailShareListener listener;

    /**
     * Runs after the layout from getLayoutId is available through findView, and it must run before
     * any public setter has an effect. The tip icon and share-audio row are kept only as locals,
     * so setActionsEnabled cannot grey them out.
     */
    @Override
    public void initView() {
        shareLinkLayout = findView(R.id.share_link_layout);
        exportWordLayout = findView(R.id.export_word_layout);
        ImageView ivTip = findView(R.id.iv_tip);
        exportTxtLayout = findView(R.id.export_text_layout);
        View shareAudioLayout = findView(R.id.share_audio_layout);

        transferSwitch = findView(R.id.sb_transfer);
        turnTxtLayout = findView(R.id.ll_turn_txt);
        tipText = findView(R.id.tv_tip);
        transferLabel = findView(R.id.label_transfer);
        shareLinkIcon = findView(R.id.iv_share_link);
        rightIcon1 = findView(R.id.iv_right1);
        rightIcon2 = findView(R.id.iv_right2);
        rightIcon3 = findView(R.id.iv_right3);
        exportWordIcon = findView(R.id.iv_export_word);
        exportTxtIcon = findView(R.id.iv_export_txt);
        shareLinkText = findView(R.id.tv_share_link);
        dayText = findView(R.id.tv_day);
        exportWordText = findView(R.id.tv_export_word);
        exportTxtText = findView(R.id.tv_export_txt);
        allItemLayout = findView(R.id.ll_all_item);
        // 设置关闭按钮
        findView(R.id.iv_close).setOnClickListener(this::onCloseClicked);

        // 设置转写开关
        transferSwitch.setOnStateChangedListener(new SwitchButtonNew.OnStateChangedListener() {
            @Override
            public void toggleToOff(View view) {
                // Toggling the switch only reports the new state; unlike the item rows it does not
                // call dismiss, so the user can keep changing it.
                if (listener != null) {
                    listener.onTransferToggled(false);
                }
            }

            @Override
            public void toggleToOn(View view) {
                if (listener != null) {
                    listener.onTransferToggled(true);
                }
            }
        });

        // 分享链接
        shareLinkLayout.setOnClickListener(this::onShareLinkClicked);
        exportWordLayout.setOnClickListener(this::onExportWordClicked);

        // 提示信息
        ivTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTipClicked();
                }
            }
        });
        exportTxtLayout.setOnClickListener(this::onExportTxtClicked);
        shareAudioLayout.setOnClickListener(this::onShareAudioClicked);
        turnTxtLayout.setOnClickListener(this::onTurnTxtClicked);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_audio_detail_share_dialog;
    }

    /**
     * 关闭按钮点击
     */
    private void onCloseClicked(View v) {
        dismiss();
    }

    /**
     * 分享链接点击
     */
    private void onShareLinkClicked(View v) {
        // The listener runs before dismiss, so it gets the clicked view while the sheet is still
        // showing.
        if (listener != null) {
            listener.onShareLinkClicked(v);
        }
        dismiss();
    }


    @Override
    public void onShow(DialogInterface dialog) {
        super.onShow(dialog);
    }

    /**
     * Enables or disables the share-link, Word export, TXT export and transfer switch controls
     * together and swaps their icons and text colours to grey variants. The share-audio and
     * turn-to-text rows and the tip icon stay clickable either way.
     */
    public void setActionsEnabled(boolean enabled) {
        boolean canTap = enabled;
        if (shareLinkLayout != null) {
            shareLinkLayout.setEnabled(canTap);
        }
        if (exportWordLayout != null) {
            exportWordLayout.setEnabled(canTap);
        }
        if (transferSwitch != null) {
            transferSwitch.setEnabled(canTap);
        }
        if (exportTxtLayout != null) {
            exportTxtLayout.setEnabled(canTap);
        }

        if (shareLinkIcon != null) {
            shareLinkIcon.setImageResource(canTap ? R.drawable.icon_share_detail_link : R.drawable.icon_share_detail_grey);
        }
        // The three arrow icons keep the same drawable in both states and are only dimmed, to 20%
        // alpha when disabled.
        setIconEnabled(rightIcon1, canTap);
        setIconEnabled(rightIcon2, canTap);
        setIconEnabled(rightIcon3, canTap);
        if (exportWordIcon != null) {
            exportWordIcon.setImageResource(canTap ? R.drawable.export_word : R.drawable.export_word_detail_grey);
        }
        if (exportTxtIcon != null) {
            exportTxtIcon.setImageResource(canTap ? R.drawable.icon_detail_txt : R.drawable.icon_detail_txt_grey);
        }

        if (transferLabel != null) {
            transferLabel.setTextColor(ResourceUtils.getColor(canTap ? R.color.color_66000000 : R.color.color_29000000));
        }
        if (shareLinkText != null) {
            shareLinkText.setTextColor(ResourceUtils.getColor(canTap ? R.color.color_db000000 : R.color.color_29000000));
        }
        if (dayText != null) {
            dayText.setTextColor(ResourceUtils.getColor(canTap ? R.color.color_75000000 : R.color.color_29000000));
        }
        if (exportWordText != null) {
            exportWordText.setTextColor(ResourceUtils.getColor(canTap ? R.color.color_db000000 : R.color.color_29000000));
        }
        if (exportTxtText != null) {
            exportTxtText.setTextColor(ResourceUtils.getColor(canTap ? R.color.color_db000000 : R.color.color_29000000));
        }
    }

    /**
     * Does nothing on null. Otherwise it resets the drawable to the arrow and sets alpha to 1 or
     * 0.2.
     */
    private void setIconEnabled(ImageView imageView, boolean enabled) {
        if (imageView == null) {
            return;
        }
        imageView.setImageResource(R.drawable.icon_more_dialog_right);
        imageView.setAlpha(enabled ? 1f : 0.2f);
    }

    private void onExportWordClicked(View v) {
        if (listener != null) {
            listener.onExportWordClicked(v);
        }
        dismiss();
    }

    /**
     * 导出TXT点击
     */
    private void onExportTxtClicked(View v) {
        if (listener != null) {
            listener.onExportTxtClicked(v);
        }
        dismiss();
    }

    /**
     * 分享音频点击
     */
    private void onShareAudioClicked(View v) {
        if (listener != null) {
            listener.onShareAudioClicked(v);
        }
        dismiss();
    }

    /**
     * 转换为文字点击
     */
    private void onTurnTxtClicked(View v) {
        // Unlike the other row callbacks, this one receives no view.
        if (listener != null) {
            listener.onTurnTxtClicked();
        }
        dismiss();
    }

    /**
     * 设置转写开关状态
     */
    public void setTransferChecked(boolean checked) {
        // Sets the switch directly without going through a click. Whether the toggle callbacks
        // above fire as a result depends on SwitchButtonNew.
        if (transferSwitch != null) {
            transferSwitch.setOpened(checked);
        }
    }

    /**
     * 设置提示文本
     */
    public void setTipText(String text) {
        if (tipText != null) {
            tipText.setText(text);
        }
    }


    /**
     * 设置转为文字布局显示状态
     */
    public void setTurnTxtVisibility(boolean visible) {
        // The turn-to-text row and the full item list are shown one at a time: true shows the row
        // and hides the list (GONE), false does the reverse.
        if (turnTxtLayout != null) {
            turnTxtLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if (allItemLayout != null) {
            allItemLayout.setVisibility(visible ? View.GONE : View.VISIBLE);
        }
    }


    public interface AudioDetailShareListener {
        /**
         * 转写开关状态变化
         */
        void onTransferToggled(boolean checked);

        /**
         * 点击提示图标
         */
        void onTipClicked();

        /**
         * 点击分享链接
         */
        void onShareLinkClicked(View v);

        /**
         * 点击导出文字（word）
         */
        void onExportWordClicked(View v);

        /**
         * 点击导出TXT
         */
        void onExportTxtClicked(View v);

        /**
         * 点击分享音频
         */
        void onShareAudioClicked(View v);

        /**
         * 点击转为文字
         */
        void onTurnTxtClicked();
    }

    /**
     * 设置监听器
     */
    public void setListener(AudioDetailShareListener listener) {
        this.listener = listener;
    }

    /**
     * Null or empty input leaves the switch as it is. The exact string "notSupport" turns the
     * switch on, and any other non-empty value turns it off. For example, "notSupport" gives
     * opened and "abc" gives closed.
     */
    public void setTransferState(String changeName) {
        if (transferSwitch != null && !TextUtils.isEmpty(changeName)) {
            if (changeName.equals("notSupport")) {
                transferSwitch.setOpened(true);
            } else {
                transferSwitch.setOpened(false);
            }
        }
    }
}
