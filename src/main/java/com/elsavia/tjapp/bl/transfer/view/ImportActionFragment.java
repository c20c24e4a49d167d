/*
 * Shows a bottom sheet of import actions, where each tap reports a fixed integer code to an
 * OnActionItemClickListener and then closes the sheet. Visibility of the action 3 container and
 * the action 5 row is controlled by flags that the setters store and initView applies. Showing
 * action 5 also hides the import tips and shows the divider view. onClick maps each clickable view
 * id to its code.
 */
package com.elsavia.tjapp.bl.transfer.view;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.utils.ui.views.bottomfragment.BaseBottomFragment;

@SuppressLint("ValidFragment")
public class ImportActionFragment extends BaseBottomFragment implements View.OnClickListener {
    private TextView action1Text;
    private TextView action2Text, action5Text;
    private LinearLayout action3Container;
    private TextView importTipsText;
    private TextView wordText;
    private LinearLayout action1Layout;
    private LinearLayout action2Layout;
    private LinearLayout action3Layout, action5Layout;
    private View closeIcon;
    /**
     * Read only in initView, so it must be set before the view is built to take effect.
     */
    private boolean showAction5 = false;
    private boolean showAction3 = false;

    /**
     * Applies immediately if the view already exists; otherwise initView applies it.
     */
    public void setAction3Visible(boolean visible) {
        this.showAction3 = visible;
        if (action3Container != null) {
            action3Container.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Stores the flag only, with no view update, so calls made after initView have no visible
     * effect.
     */
    public void setAction5Visible(boolean visible) {
        this.showAction5 = visible;
    }

    @Override
    public void initView() {
        closeIcon = contentView.findViewById(R.id.iv_close);
        action1Text = contentView.findViewById(R.id.rl_action1);
        action2Text = contentView.findViewById(R.id.tv_action2);
        action3Container = contentView.findViewById(R.id.tv_action3);
        action5Text = contentView.findViewById(R.id.tv_action5);

        importTipsText = contentView.findViewById(R.id.import_tips);

        action1Layout = contentView.findViewById(R.id.ll_action1);
        action2Layout = contentView.findViewById(R.id.ll_action2);
        action3Layout = contentView.findViewById(R.id.ll_action3);
        action5Layout = contentView.findViewById(R.id.ll_action5);
        View bottomSheetView = contentView.findViewById(R.id.line1);

        // Action 5 and the import tips are mutually exclusive: one of them is always visible.
        action5Layout.setVisibility(showAction5 ? View.VISIBLE : View.GONE);
        importTipsText.setVisibility(showAction5 ? View.GONE : View.VISIBLE);
        bottomSheetView.setVisibility(showAction5 ? View.VISIBLE : View.GONE);
        action3Container.setVisibility(showAction3 ? View.VISIBLE : View.GONE);
        wordText = contentView.findViewById(R.id.tv_word);
        action3Container.setOnClickListener(this);
        action1Layout.setOnClickListener(this);
        action2Layout.setOnClickListener(this);
        action3Layout.setOnClickListener(this);
        action5Layout.setOnClickListener(this);
        closeIcon.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_fragment_import;
    }

    @Override
    public void onClick(final View v) {
        // The close icon dismisses without notifying the listener.
        if (v.getId() == R.id.iv_close) {
            dismiss();
            return;
        }
        // Codes do not follow the view ids: ll_action2 reports 4, ll_action1 reports 1, ll_action3
        // reports 2, tv_action3 reports 3 and ll_action5 reports 5.
        if (v.getId() == R.id.ll_action2) {
            if (itemListener != null) {
                itemListener.onItemClick(4);
            }
            close(false);
            return;
        }
        if (v.getId() == R.id.ll_action1) {
            if (itemListener != null) {
                itemListener.onItemClick(1);
            }
            close(false);
            return;
        }

        if (v.getId() == R.id.ll_action3) {
            if (itemListener != null) {
                itemListener.onItemClick(2);
            }
            close(false);
            return;
        }

        if (v.getId() == R.id.tv_action3) {
            if (itemListener != null) {
                itemListener.onItemClick(3);
            }
            close(false);
            return;
        }

        // Unlike the other actions, action 5 closes through dismiss rather than close(false).
        if(v.getId() == R.id.ll_action5) {
            if (itemListener != null) {
                itemListener.onItemClick(5);
            }
            dismiss();
            return;
        }

    }

    public void setOnActionItemClickListener(OnActionItemClickListener listener) {
        itemListener = listener;
    }

    /**
     * May be null; taps still close the sheet.
     */
    OnActionItemClickListener itemListener;

    /**
     * The argument is one of the action codes 1 to 5, not a list position.
     */
    public interface OnActionItemClickListener {
        void onItemClick(int position);
    }
}
