/*
 * Bottom sheet that lets the user pick a payment type by tapping one of three rows. It reports the
 * choice as an index to an OnPayTypeSelectedListener and then dismisses itself. The company row
 * and its dashed divider are shown or hidden together, following the flag given to the constructor
 * or to setCompanyPayVisible. initView must run before setCompanyPayVisible, because that method
 * touches the views initView looks up. Showing the sheet also hides the soft keyboard.
 */
package com.elsavia.tjapp.bl.settlement.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.utils.KeyboardUtils;
import com.elsavia.tjapp.utils.ui.views.bottomfragment.BaseBottomFragment;

@SuppressLint("ValidFragment")
public class PayTypeFragment extends BaseBottomFragment implements View.OnClickListener {

    private LinearLayout companyLayout;
    private LinearLayout wechatLayout;
    private LinearLayout alipayLayout;
    private Button cancelButton;
    OnPayTypeSelectedListener itemClickListener;
    /**
     * Kept so initView can apply a visibility that was chosen before the views existed.
     */
    private boolean showCompanyPay;
    private View dashLine;
    private TextView companyTips;

    /**
     * The context argument is not kept; only the company-pay flag is stored.
     */
    public PayTypeFragment(Context context, boolean shopCompanyPay) {
        this.showCompanyPay = shopCompanyPay;
    }

    private void hideKeyboard() {
        if (getActivity() == null) {
            return;
        }
        KeyboardUtils.hideKeyboardForActivity(getActivity());
    }

    /**
     * Stores the flag and toggles the company row and its divider together; it must not be called
     * before initView, while the view fields are still null.
     */
    public void setCompanyPayVisible(boolean showCompanyPay) {
        this.showCompanyPay = showCompanyPay;
        if (showCompanyPay) {
            dashLine.setVisibility(View.VISIBLE);
            companyLayout.setVisibility(View.VISIBLE);
        } else {
            dashLine.setVisibility(View.GONE);
            companyLayout.setVisibility(View.GONE);;
        }
    }

    public void setOnItemClickListener(OnPayTypeSelectedListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void initView() {
        alipayLayout = (LinearLayout) contentView.findViewById(R.id.layout_paytype_alipay);
        wechatLayout = (LinearLayout) contentView.findViewById(R.id.layout_paytype_wechat);
        companyLayout = (LinearLayout) contentView.findViewById(R.id.layout_paytype_company);
        cancelButton = (Button) contentView.findViewById(R.id.btn_cancel);
        companyTips = (TextView) contentView.findViewById(R.id.tv_compay_tips);
        dashLine = contentView.findViewById(R.id.line_dash);
        companyLayout.setOnClickListener(this);
        wechatLayout.setOnClickListener(this);
        alipayLayout.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // Applies the flag stored by the constructor or an earlier setter, now that the views
        // exist.
        setCompanyPayVisible(showCompanyPay);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_fragment_paytype;
    }

    /**
     * Each payment row reports a fixed index (alipay 0, wechat 1, company 2) to the listener if
     * one is set, then dismisses the sheet; cancel dismisses only while the sheet is showing.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_paytype_alipay) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(0);
            }
            dismiss();
        } else if (v.getId() == R.id.layout_paytype_wechat) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(1);
            }
            dismiss();
        } else if (v.getId() == R.id.layout_paytype_company) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(2);
            }
            dismiss();
        } else if (v.getId() == R.id.btn_cancel) {
            if (isShowing()) {
                dismiss();
            }
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Hides the keyboard after super.show; hideKeyboard does nothing when no activity is
        // attached.
        super.show(manager, tag);
        hideKeyboard();
    }

    public interface OnPayTypeSelectedListener {
        public void onItemClick(int payTypeIndex);
    }
}
