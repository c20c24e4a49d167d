/*
 * Shows a bottom sheet of extra actions and reports what the user picks to one
 * OnMoreActionListener. Callers set visibility, enabled and switch flags through the setters,
 * usually before the sheet is built. initView then looks up the views, wires the click and switch
 * handlers and splits the width of the top row. onShow copies the stored flags onto the views each
 * time the dialog appears, and a few setters also update their view at once when it already
 * exists. Taps on the top-row, manual and retrans items close the sheet after the callback, while
 * the numbered items and the switches leave it open.
 */
package com.elsavia.tjapp.bl.transfer.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.ui.DisplayUtil;
import com.elsavia.tjapp.utils.ui.views.bottomfragment.BaseBottomFragment;
import com.iflytek.common.log.WzhLog;
import com.iflytek.common.view.SwitchButton;

/**
 * 更多操作底部弹窗
 * 主要逻辑：动态计算子项宽度
 * 控制各操作的显示
 */
public class MoreActionFragment extends BaseBottomFragment implements View.OnClickListener {
    private ImageView action3Icon;
    private TextView action2Text;
    private LinearLayout action2Layout;
    private LinearLayout moveLayout;
    private LinearLayout action1Layout;
    private LinearLayout ypgzLayout;
    private LinearLayout transLayout;
    private TextView descText;
    /**
     * May stay null; every handler checks it before calling, so items that close the sheet still
     * close it without a listener.
     */
    private OnMoreActionListener listener;
    private ImageView uploadIcon;
    private TextView uploadTitle;

    /**
     * Flags read by onShow. With no setter called, revert, the upload item and the speaker rows
     * show, while manual, order detail, trans, ypgz, retrans and trans detail stay hidden.
     */
    private boolean revertVisible = true;
    private boolean action1Visible = true;
    private boolean speakVisible = true;
    private boolean speakLayoutVisible = true;
    private boolean speakTimeVisible = true;
    private boolean manualVisible = false;
    private boolean orderDetailVisible = false;
    /**
     * Read once in initView to choose the upload item's look; after that, updateUploadState keeps
     * the views in step.
     */
    private boolean uploaded;
    private ImageView transIcon;
    private TextView transText;
    private SwitchButton speakSwitch;
    private SwitchButton speakTimeSwitch;
    /**
     * Switch states applied in onShow. The switch handlers never write these back, so a caller
     * that wants a toggle kept across shows must call the matching setter.
     */
    private boolean speakTimeOpened;
    private boolean transVisible;
    private View lineTalkerLayout;
    private boolean transDisabled;
    private boolean speakOpened;
    private boolean transOpened;
    private View orderDetailLayout;

    @SuppressLint("ValidFragment")
    public MoreActionFragment() {
    }

    public void setRevertVisible(boolean revertVisible) {
        this.revertVisible = revertVisible;
    }

    public void setAction1Visible(boolean action1Visible) {
        this.action1Visible = action1Visible;
    }

    public void setSpeakLayoutVisible(boolean speakLayoutVisible) {
        this.speakLayoutVisible = speakLayoutVisible;
    }

    /**
     * Unlike most setters, this one also updates the view at once if initView has run. Before that
     * only the flag is kept, and onShow applies it.
     */
    public void setRetransVisible(boolean retransVisible) {
        this.retransVisible = retransVisible;
        if (this.retransLayout != null) {
            this.retransLayout.setVisibility(retransVisible ? View.VISIBLE : View.GONE);
        }
    }

    private boolean ypgzVisible;

    /**
     * Same pattern as setRetransVisible: the flag is stored for onShow and also applied
     * immediately once the layout exists.
     */
    public void setYpgzVisible(boolean visible) {
        this.ypgzVisible = visible;
        if (this.ypgzLayout != null) {
            this.ypgzLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

    }

    private View revertLayout;
    private View speakLayout;
    private View speakTimeLayout;
    private View manualLayout;
    private View retransLayout;
    private boolean retransVisible;
    private LinearLayout showSpeakLayout;
    private LinearLayout showSpeakTimeLayout;
    private View transDetailLayout;
    private boolean transDetailVisible;
    private SwitchButton transSwitch2;

    /**
     * onItemClick receives 1 to 5 for the upload, action2, action3, revert and order detail items;
     * each other callback matches one dedicated item or switch.
     */
    public interface OnMoreActionListener {
        void onItemClick(int action);

        void onYpgzClick();

        void onTransClick();

        void onTransToggled(boolean isChecked);

        void onMoveClick();

        void onSpeakToggled(boolean isChecked);

        void onManualClick();

        void onRetransClick();

        void onTestSentenceSeekClick();

        void onSpeakTimeToggled(boolean isChecked);

    }

    /**
     * Only stored; the view changes on the next onShow.
     */
    public void setSpeakTimeVisible(boolean isVisible) {
        this.speakTimeVisible = isVisible;

    }

    public void setOrderDetailVisible(boolean visible) {
        this.orderDetailVisible = visible;
    }

    public void setSpeakTimeOpened(boolean isOpen) {
        this.speakTimeOpened = isOpen;
    }

    public void setSpeakOpened(boolean isOpen) {
        this.speakOpened =isOpen;
    }

    public void setSpeakVisible(boolean isVisible) {
        this.speakVisible = isVisible;
    }

    public void setOnMoreActionListener(OnMoreActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void initView() {
        ypgzLayout = contentView.findViewById(R.id.ll_ypgz);
        transLayout = contentView.findViewById(R.id.ll_to_tran);
        moveLayout = contentView.findViewById(R.id.ll_to_move);

        transIcon = contentView.findViewById(R.id.iv_to_trans_2);
        transText = contentView.findViewById(R.id.tv_to_tran);

        action1Layout = contentView.findViewById(R.id.rl_action1);
        action2Text = contentView.findViewById(R.id.tv_action2);
        action3Icon = contentView.findViewById(R.id.tv_action3);
        uploadIcon = contentView.findViewById(R.id.img_upload);
        uploadTitle = contentView.findViewById(R.id.tv_upload_title);
        action2Layout = contentView.findViewById(R.id.ll_action2);
        descText = contentView.findViewById(R.id.tv_desc);

        showSpeakLayout = contentView.findViewById(R.id.show_speak_layout);
        showSpeakTimeLayout = contentView.findViewById(R.id.show_speaktime_layout);
        orderDetailLayout = contentView.findViewById(R.id.cl_order_detail);
        transSwitch2 = (SwitchButton) findView(R.id.switch_show_trans);
        transDetailLayout = contentView.findViewById(R.id.cl_show_tran);

        // Listeners are attached before the uploaded check because setOnClickListener makes a view
        // clickable, and the setClickable(false) below must come after it to take effect.
        action1Layout.setOnClickListener(this);
        action3Icon.setOnClickListener(this);
        action2Layout.setOnClickListener(this);
        orderDetailLayout.setOnClickListener(this);
        if (uploaded) {
            action1Layout.setClickable(false);
            uploadIcon.setImageDrawable(ResourceUtils.getDrawable(R.drawable.upload_done));
            uploadTitle.setText(ResourceUtils.getString(R.string.str_cloudupload_tip3));
            uploadTitle.setTextColor(ResourceUtils.getColor(R.color.color_bf));
            descText.setTextColor(ResourceUtils.getColor(R.color.color_bf));
        } else {
            action1Layout.setClickable(true);
            uploadTitle.setText(ResourceUtils.getString(R.string.audio_upload_cloud));
            uploadIcon.setImageDrawable(ResourceUtils.getDrawable(R.drawable.icon_upload_normal));
            uploadTitle.setTextColor(ResourceUtils.getColor(R.color.color_404040));
            descText.setTextColor(ResourceUtils.getColor(R.color.color_8c8c8c));
        }
        speakSwitch = (SwitchButton) findView(R.id.switch_speak);
        revertLayout = findView(R.id.revert_layout);
        // These find the same ids as showSpeakLayout and showSpeakTimeLayout, so each view is set
        // twice in onShow and the later call decides.
        speakLayout = findView(R.id.show_speak_layout);
        speakTimeLayout = findView(R.id.show_speaktime_layout);
        lineTalkerLayout = findView(R.id.line_talker);
        manualLayout = findView(R.id.cl_manual);
        retransLayout = findView(R.id.cl_retrans);
        speakTimeSwitch = (SwitchButton) findView(R.id.switch_speaktime);
        revertLayout.setOnClickListener(this);
        // Each switch handler re-asserts its own switch's opened state through the static
        // accessor, then forwards the new state; the stored opened flags are left untouched.
        transSwitch2.setOnStateChangedListener(new SwitchButton.OnStateChangedListener() {
            @Override
            public void toggleToOn(View view) {
                getTransSwitch(MoreActionFragment.this).setOpened(true);
                if (listener != null) {
                    listener.onTransToggled(true);
                }
            }

            @Override
            public void toggleToOff(View view) {
                getTransSwitch(MoreActionFragment.this).setOpened(false);
                if (listener != null) {
                    listener.onTransToggled(false);
                }

            }
        });


        speakSwitch.setOnStateChangedListener(new SwitchButton.OnStateChangedListener() {
            @Override
            public void toggleToOn(View view) {
                getSpeakSwitch(MoreActionFragment.this).setOpened(true);
                if (listener != null) {
                    listener.onSpeakToggled(true);
                }
            }

            @Override
            public void toggleToOff(View view) {
                getSpeakSwitch(MoreActionFragment.this).setOpened(false);
                if (listener != null) {
                    listener.onSpeakToggled(false);
                }
            }
        });

        speakTimeSwitch.setOnStateChangedListener(new SwitchButton.OnStateChangedListener() {
            @Override
            public void toggleToOn(View view) {
                getSpeakTimeSwitch(MoreActionFragment.this).setOpened(true);
                if (listener != null) {
                    listener.onSpeakTimeToggled(true);
                }
            }

            @Override
            public void toggleToOff(View view) {
                getSpeakTimeSwitch(MoreActionFragment.this).setOpened(false);
                if (listener != null) {
                    listener.onSpeakTimeToggled(false);
                }
            }
        });
        // Manual and retrans close the sheet after notifying, like the top-row items.
        manualLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onManualClick();
                }

                close(false);
            }
        });
        retransLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRetransClick();

                }

                close(false);
            }
        });


        ypgzLayout.setOnClickListener(this);

        transLayout.setOnClickListener(this);
        moveLayout.setOnClickListener(this);

        // Run last, once all three top-row views have been found.
        updateLayoutWidths();
    }



    /**
     * Gives the three top-row items equal fixed widths that fill the screen minus 32dp on each
     * side. For example, on a 1080px screen where 64dp is 192px, each gets (1080 - 192) / 3 =
     * 296px, with integer division dropping any remainder. The casts require the parent to be a
     * LinearLayout.
     */
    private void updateLayoutWidths() {

        LinearLayout.LayoutParams ypgLP = (LinearLayout.LayoutParams) ypgzLayout.getLayoutParams();
        LinearLayout.LayoutParams transLP = (LinearLayout.LayoutParams) transLayout.getLayoutParams();
        LinearLayout.LayoutParams moveLP = (LinearLayout.LayoutParams) moveLayout.getLayoutParams();
        //左右两边各留32dp边距，剩余宽度三等分给三个控件
        int margin = 32;
        int width = (DisplayUtil.getScreenWidth() - DisplayUtil.dpToPx(margin * 2)) / 3;
        ypgLP.width = width;
        transLP.width = width;
        moveLP.width = width;
        ypgzLayout.setLayoutParams(ypgLP);
        transLayout.setLayoutParams(transLP);
        moveLayout.setLayoutParams(moveLP);

    }


    @Override
    public int getLayoutId() {
        return R.layout.layout_fragment_more;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Compares ids in turn. The first five only notify, and only when a listener is set. The rest
     * notify if they can and then close the sheet even without a listener.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_action1 && listener != null) {
            listener.onItemClick(1);
        } else if (v.getId() == R.id.ll_action2 && listener != null) {
            listener.onItemClick(2);
        } else if (v.getId() == R.id.tv_action3 && listener != null) {
            listener.onItemClick(3);
        } else if (v.getId() == R.id.revert_layout && listener != null) {
            listener.onItemClick(4);
        } else if (v.getId() == R.id.cl_order_detail && listener != null) {
            listener.onItemClick(5);
        } else if (v.getId() == R.id.ll_ypgz) {
            if (listener != null) {
                listener.onYpgzClick();
            }
            close(false);
        } else if (v.getId() == R.id.ll_to_tran) {
            if (listener != null) {
                listener.onTransClick();
            }
            close(false);
        } else if (v.getId() == R.id.ll_to_move) {
            if (listener != null) {
                listener.onMoveClick();
            }
            close(false);
        } else if (v.getId() == R.id.ll_test_sentence_seek) {
            if (listener != null) {
                listener.onTestSentenceSeekClick();
            }
            close(false);
        }
    }


    @Override
    public void onShow(DialogInterface dialog) {
        super.onShow(dialog);
        // Runs on every show, so flags changed between shows take effect here. The switches are
        // reset to the stored opened flags, dropping any toggle the caller did not store.
        speakSwitch.setOpened(speakOpened);
        transSwitch2.setOpened(transOpened);
        speakTimeSwitch.setOpened(speakTimeOpened);
        revertLayout.setVisibility(revertVisible ? View.VISIBLE : View.GONE);
        action1Layout.setVisibility(action1Visible ? View.VISIBLE : View.GONE);
        showSpeakLayout.setVisibility(speakVisible ? View.VISIBLE : View.GONE);
        // This view is the same as speakTimeLayout, which is set again below from
        // speakTimeVisible, so speakVisible does not decide its final state.
        showSpeakTimeLayout.setVisibility(speakVisible ? View.VISIBLE : View.GONE);
        manualLayout.setVisibility(manualVisible ? View.VISIBLE : View.GONE);
        transLayout.setVisibility(transVisible ? View.VISIBLE : View.GONE);
        // Repeats the styling from setTransState because that setter returns early while the views
        // are missing.
        if (transDisabled) {
            transLayout.setClickable(false);
            transText.setTextColor(ResourceUtils.getColor(R.color.color_33000000));
            transIcon.setImageResource(R.drawable.icon_detail_more_trans_unenable);
        } else {
            transLayout.setClickable(true);
            transText.setTextColor(ResourceUtils.getColor(R.color.color_e6000000));
            transIcon.setImageResource(R.drawable.icon_detail_more_trans);
        }

        transDetailLayout.setVisibility(transDetailVisible ? View.VISIBLE : View.GONE);
        retransLayout.setVisibility(retransVisible ? View.VISIBLE : View.GONE);
        // Overrides the speakVisible result above for the same view, and also controls
        // lineTalkerLayout.
        speakLayout.setVisibility(speakLayoutVisible ? View.VISIBLE : View.GONE);
        lineTalkerLayout.setVisibility(speakLayoutVisible ? View.VISIBLE : View.GONE);
        speakTimeLayout.setVisibility(speakTimeVisible ? View.VISIBLE : View.GONE);
        orderDetailLayout.setVisibility(orderDetailVisible ? View.VISIBLE : View.GONE);
        ypgzLayout.setVisibility(ypgzVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Stored for onShow and applied at once if the layout exists.
     */
    public void setManualVisible(boolean visible) {
        this.manualVisible = visible;
        if (this.manualLayout != null) {
            this.manualLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Three states. Uploaded shows the done icon, tip3 and grey text. Not uploaded with a
     * non-empty desc shows tip2 followed by desc and blocks taps, but keeps the current icon and
     * colours. Otherwise the normal upload look returns and taps work again. Before initView only
     * uploaded is kept; initView then applies the uploaded or normal look without desc and changes
     * only clickable, not enabled.
     */
    public void updateUploadState(boolean uploaded, String desc) {
        this.uploaded = uploaded;
        if (action1Layout != null && uploadIcon != null && uploadTitle != null && descText != null) {
            if (uploaded) {
                uploadTitle.setText(ResourceUtils.getString(R.string.str_cloudupload_tip3));
                action1Layout.setClickable(false);
                action1Layout.setEnabled(false);
                uploadIcon.setImageDrawable(ResourceUtils.getDrawable(R.drawable.upload_done));
                uploadTitle.setTextColor(ResourceUtils.getColor(R.color.color_bf));
                descText.setTextColor(ResourceUtils.getColor(R.color.color_bf));
            } else {
                if (!TextUtils.isEmpty(desc)) {
                    action1Layout.setClickable(false);
                    action1Layout.setEnabled(false);
                    uploadTitle.setText(ResourceUtils.getString(R.string.str_cloudupload_tip2) + desc);
                } else {
                    uploadTitle.setText(ResourceUtils.getString(R.string.audio_upload_cloud));
                    action1Layout.setClickable(true);
                    action1Layout.setEnabled(true);

                    uploadIcon.setImageDrawable(ResourceUtils.getDrawable(R.drawable.icon_upload_normal));
                    uploadTitle.setTextColor(ResourceUtils.getColor(R.color.color_404040));
                    descText.setTextColor(ResourceUtils.getColor(R.color.color_8c8c8c));

                }
            }
        }
    }


    /**
     * Stores both values for onShow and applies them right away to whichever views already exist.
     */
    public void setTransDetail(boolean transDetail, boolean transOpen) {
        this.transDetailVisible = transDetail;
        this.transOpened = transOpen;
        if (this.transSwitch2 != null) {
            this.transSwitch2.setOpened(transOpen);
        }
        if (this.transDetailLayout != null) {
            this.transDetailLayout.setVisibility(transDetailVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Stores both flags, then returns early when initView has not run, leaving onShow to apply the
     * same styling. A disabled item can still be visible, but it is greyed out and does not take
     * taps.
     */
    public void setTransState(boolean visiable, boolean disable) {
        WzhLog.e("zqz", "" + transDisabled);
        this.transVisible = visiable;
        this.transDisabled = disable;
        if (transLayout == null) return;
        transLayout.setVisibility(visiable ? View.VISIBLE : View.GONE);
        if (transDisabled) {
            transLayout.setClickable(false);
            transText.setTextColor(ResourceUtils.getColor(R.color.color_33000000));
            transIcon.setImageResource(R.drawable.icon_detail_more_trans_unenable);
        } else {
            transLayout.setClickable(true);
            transText.setTextColor(ResourceUtils.getColor(R.color.color_e6000000));
            transIcon.setImageResource(R.drawable.icon_detail_more_trans);
        }
    }

    /**
     * Accessors that the anonymous switch handlers in initView use to reach the switch fields.
     */
    static SwitchButton getSpeakSwitch(MoreActionFragment moreActionFragment) {
        return moreActionFragment.speakSwitch;
    }

    static SwitchButton getSpeakTimeSwitch(MoreActionFragment moreActionFragment) {
        return moreActionFragment.speakTimeSwitch;
    }

    static SwitchButton getTransSwitch(MoreActionFragment moreActionFragment) {
        return moreActionFragment.transSwitch2;
    }
}
