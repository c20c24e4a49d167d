/*
 * Lets the user pick orders to invoice from two tabbed lists, transfer orders and membership card
 * orders, each shown by a fragment inside a ViewPager. Clicking a tab or swiping to a page resets
 * the selection, the check-all state, the total and the Next button, and shows or hides the bottom
 * bar from the fragment's data state. Each fragment reports selection changes through a listener
 * that updates the shown total, enables Next and stores the selected list and amount in shared
 * fields. Next turns that list into order ids and opens the invoice form with type 1 or 2,
 * depending on the current page.
 */
package com.elsavia.tjapp.invoice.manager;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.elsavia.tjapp.BaseVMActivity;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.customui.WrapContentLinearLayoutManager;
import com.elsavia.tjapp.databinding.ActivityMyInvoicemanageBinding;
import app.callback3.OperationResult;
import com.elsavia.tjapp.invoice.history.InvoiceHistoryActivity;
import com.elsavia.tjapp.invoice.order.InvoiceCardOrderFragment;
import com.elsavia.tjapp.invoice.order.InvoiceManageAdapter;
import com.elsavia.tjapp.invoice.order.InvoiceTransferOrderFragment;
import com.elsavia.tjapp.usercenter.invoice.viewmodle.InvoiceManageViewModle;
import com.elsavia.tjapp.invoice.vince.VoinceActivity;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * 申请开票
 */
public class InvoiceManageActivity extends BaseVMActivity<InvoicesManagerViewModel, ActivityMyInvoicemanageBinding> implements View.OnClickListener {

    private final String TAG = "InvoiceManageActivity";
    private ViewPager viewPager;      //订单分页
    private InvoiceTransferOrderFragment transferOrderFragment;
    private InvoiceCardOrderFragment cardOrderFragment;   //上面分页的fragment
    /**
     * Backing list handed to the recycler adapter when it is created in initView.
     */
    private List<InvoiceManageViewModle> invoiceList = new ArrayList<InvoiceManageViewModle>();
    private InvoiceManageAdapter orderAdapter;
    /**
     * Inverted flag: true means the next check-all click selects everything. setCheckAllState
     * flips it whenever the check-all image changes.
     */
    private boolean allChecked = true;
    /**
     * Stays null until a fragment listener reports a total. Next is only enabled from that
     * listener, so launchInvoiceActivity can rely on this having been set.
     */
    private BigDecimal totalAmount;//总金额
    //tab
    private Button[] tabButtons;      // 标签按钮数组
    //标签指示线
    private TextView[] tabIndicators;
    /**
     * List order fixes page indexes (0 is transfer orders, 1 is card orders), which onClick,
     * onPageSelected and onResume all assume.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Replaced by reference with the list from the latest selection callback. It is not a copy.
     */
    private List<InvoiceManageViewModle> selectedInvoices = new ArrayList<InvoiceManageViewModle>();
    /**
     * Rebuilt before each launch. It is created as an ArrayList, so the cast in
     * launchInvoiceActivity holds.
     */
    private List<String> selectedOrderIds = new ArrayList<String>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_invoicemanage;
    }

    @Override
    protected void initView() {
        //viewpager
        viewPager = binding.myInvoicemanageVpager;

        binding.invoicemanageBack.setOnClickListener(this);
        binding.invoicemanageHistory.setOnClickListener(this);
        binding.myInvoiceCheckall.setOnClickListener(this);
        binding.myInvoiceNext.setOnClickListener(this);

        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(this, 1);
        binding.myInvoicemanageRecycle.setLayoutManager(layoutManager);
        binding.myInvoicemanageRecycle.setHasFixedSize(true);
        binding.myInvoicemanageRecycle.setRefreshProgressStyle(22);
        binding.myInvoicemanageRecycle.setLoadingMoreProgressStyle(7);
        binding.myInvoicemanageRecycle.setArrowImageView(R.drawable.iconfont_downgrey);
        binding.myInvoicemanageRecycle.setPullRefreshEnabled(true);

        // The adapter keeps the same invoiceList instance, so any later changes must go into that
        // list rather than a new one.
        orderAdapter = new InvoiceManageAdapter(this, invoiceList ,0);
        binding.myInvoicemanageRecycle.setAdapter(orderAdapter);

        //设置刷新控件默认header背景
        if (binding.myInvoicemanageRecycle.getBackground() == null) {
            binding.myInvoicemanageRecycle.getDefaultRefreshHeaderView().setBackgroundColor(Color.parseColor("#E7E7E7"));
        }

        //tab
        binding.invoiceTransferorder.setOnClickListener(this);
        binding.invoiceCardorder.setOnClickListener(this);
        // 初始化标签按钮指示线
        tabButtons = new Button[]{binding.invoiceTransferorder, binding.invoiceCardorder};

        tabIndicators = new TextView[]{binding.invoiceTransferorderLine, binding.invoiceCardorderLine};
        // Highlights the first tab to match the pager's starting page.
        selectTab(0);
        //初始状态
        binding.myInvoiceNext.setEnabled(false);
    }

    @Override
    protected void initData() {
        // Order matters: the pager adapter reads the fragments list, and the callbacks are
        // attached to the fragment fields, so both need initFragments to run first.
        initFragments();
        initViewPager();
        //设置fragment回调
        initFragmentCallbacks();
    }

    @Override
    public void onOperationResult(int type, OperationResult result, int actionId) {

    }

    //点击事件
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.invoicemanage_back:     //返回
                finish();
                break;
            case R.id.invoicemanage_history:     //历史发票
                openHistory();
                break;
            // Acts only on the fragment whose user visible hint is set, meaning the page currently
            // shown. resetAmount is false, so the sum text is left to the fragment's selection
            // callback.
            case R.id.my_invoice_checkall:     //全选
                if (allChecked) {
                    if (transferOrderFragment != null && transferOrderFragment.getUserVisibleHint()) {
                        transferOrderFragment.selectAll(true);
                        setCheckAllState(true, false);
                    }
                    if (cardOrderFragment != null && cardOrderFragment.getUserVisibleHint()) {
                        cardOrderFragment.selectAll(true);
                        setCheckAllState(true, false);
                    }
                } else {
                    if (transferOrderFragment != null && transferOrderFragment.getUserVisibleHint()) {
                        transferOrderFragment.selectAll(false);
                        setCheckAllState(false, false);
                    }
                    if (cardOrderFragment != null && cardOrderFragment.getUserVisibleHint()) {
                        cardOrderFragment.selectAll(false);
                        setCheckAllState(false, false);
                    }
                }
                break;

            // Clears the transfer page's selection and puts the sum back to 0.00. onPageSelected
            // does a similar reset when the page really changes.
            case R.id.invoice_transferorder:     //转单记录
                binding.myInvoiceNext.setEnabled(false);
                viewPager.setCurrentItem(0);
                transferOrderFragment.clearSelection();
                setCheckAllState(false, false);
                binding.myInvoiceNext.setEnabled(false);
                binding.myInvoiceNext.setBackgroundResource(R.color.color_664285f6);
                if (!transferOrderFragment.getHasData()) {
                    binding.invoiceManageBottomview.setVisibility(View.GONE);
                } else {
                    binding.invoiceManageBottomview.setVisibility(View.VISIBLE);
                }

                binding.myInvoiceSum.setText("0.00");
                break;
            case R.id.invoice_cardorder:     //会员卡订单记录
                binding.myInvoiceNext.setEnabled(false);
                viewPager.setCurrentItem(1);
                cardOrderFragment.clearSelection();
                setCheckAllState(false, false);
                binding.myInvoiceNext.setEnabled(false);
                binding.myInvoiceNext.setBackgroundResource(R.color.color_664285f6);
                if (!cardOrderFragment.isEmpty()) {
                    binding.invoiceManageBottomview.setVisibility(View.GONE);
                } else {
                    binding.invoiceManageBottomview.setVisibility(View.VISIBLE);
                }
                binding.myInvoiceSum.setText("0.00");
                break;
            // The page decides the type passed to the invoice form: page 0 gives 1 and page 1
            // gives 2.
            case R.id.my_invoice_next:     //下一步
                if (viewPager.getCurrentItem() == 0) {
                    launchInvoiceActivity(1);
                } else {
                    launchInvoiceActivity(2);
                }

                break;
            default:
                break;
        }
    }

    /**
     * 改变全选状态
     * resetAmount 是否重置金额
     */
    public void setCheckAllState(Boolean isCheckAll, boolean resetAmount) {
        // Example: select all sets the image selected and allChecked to false, so the next
        // check-all click deselects. resetAmount applies only to the unchecked branch.
        if (isCheckAll) {
            binding.myInvoicemanageAllImg.setSelected(true);
            allChecked = false;
        } else {
            binding.myInvoicemanageAllImg.setSelected(false);
            allChecked = true;
            if (resetAmount) {
                binding.myInvoiceSum.setText("0.00");
            }

        }

    }


    /**
     * 初始化 ViewPager，处理左右切换和滑动事件
     */
    private void initViewPager() {
        viewPager.setAdapter(new InvoicePagerAdapter(getSupportFragmentManager()));

        // On every page change, the newly shown fragment's selection is cleared, and the tab
        // highlight, check-all image, Next button and sum are reset, so amounts from one tab do
        // not carry into the other.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        if (!transferOrderFragment.getHasData()) {
                            binding.invoiceManageBottomview.setVisibility(View.GONE);
                        } else {
                            binding.invoiceManageBottomview.setVisibility(View.VISIBLE);
                        }
                        transferOrderFragment.clearSelection();
                        selectTab(position);
                        setCheckAllState(false, false);
                        binding.myInvoiceNext.setEnabled(false);
                        binding.myInvoiceNext.setBackgroundResource(R.color.color_664285f6);
                        binding.myInvoiceSum.setText("0.00");
                        break;
                    case 1:
                        binding.myInvoiceNext.setEnabled(false);
                        binding.myInvoiceNext.setBackgroundResource(R.color.color_664285f6);
                        cardOrderFragment.clearSelection();
                        setCheckAllState(false, false);
                        selectTab(position);
                        if (!cardOrderFragment.isEmpty()) {
                            binding.invoiceManageBottomview.setVisibility(View.GONE);
                        } else {
                            binding.invoiceManageBottomview.setVisibility(View.VISIBLE);
                        }
                        binding.myInvoiceSum.setText("0.00");
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Starts on the transfer order page, matching selectTab(0) in initView.
        viewPager.setCurrentItem(0);
    }


    /**
     * Public hook that applies the same bottom bar rule as page 1 in onPageSelected, using the
     * card fragment's isEmpty result.
     */
    public void refreshCardOrderHint() {
        if (!cardOrderFragment.isEmpty()) {
            binding.invoiceManageBottomview.setVisibility(View.GONE);
        } else {
            binding.invoiceManageBottomview.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Public hook that applies the same bottom bar rule as page 0 in onPageSelected, using the
     * transfer fragment's getHasData result.
     */
    public void refreshTransferOrderHint() {
        if (!transferOrderFragment.getHasData()) {
            binding.invoiceManageBottomview.setVisibility(View.GONE);
        } else {
            binding.invoiceManageBottomview.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 创建 ViewPager 的 Adapter
     */
    class InvoicePagerAdapter extends FragmentPagerAdapter {
        /**
         * Pages are the instances already built in initFragments. getItem returns them from the
         * list instead of creating new ones, and the count follows the list size, which is 2.
         */
        public InvoicePagerAdapter(FragmentManager fm) {
            super(fm);

        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }


    /**
     * Both checks write the same bottom bar view, so the visibility set from the card fragment is
     * what remains after this method.
     */
    private void initFragments() {
        transferOrderFragment = new InvoiceTransferOrderFragment();
        if (transferOrderFragment.getHasData()) {
            binding.invoiceManageBottomview.setVisibility(View.GONE);
        } else {
            binding.invoiceManageBottomview.setVisibility(View.VISIBLE);
        }
        fragments.add(transferOrderFragment);
        cardOrderFragment = new InvoiceCardOrderFragment();

        if (cardOrderFragment.isEmpty()) {
            binding.invoiceManageBottomview.setVisibility(View.GONE);
        } else {
            binding.invoiceManageBottomview.setVisibility(View.VISIBLE);
        }
        fragments.add(cardOrderFragment);
    }

    //设置fragment回调
    private void initFragmentCallbacks() {
        transferOrderFragment.setSelectionListener(new InvoiceTransferOrderFragment.SelectionListener() {
            @Override
            public void onSelectionChanged(BigDecimal totalAmount, List<InvoiceManageViewModle> mSelectedOrderAll) {
                // Rounded to two decimals, half up: 12.345 shows as "12.35".
                binding.myInvoiceSum.setText(totalAmount.setScale(2, RoundingMode.HALF_UP).toString());
                // A total of 0.00 becomes 0.0f and disables Next. Any nonzero value enables it.
                updateNextButton(totalAmount.floatValue());
                // Kept for getSelectdOrders, and the amount is kept for the "money" extra when
                // Next is pressed.
                selectedInvoices = mSelectedOrderAll;
                InvoiceManageActivity.this.totalAmount = totalAmount;
            }
        });

        cardOrderFragment.setSelectionListener(new InvoiceCardOrderFragment.OnSelectionChangedListener() {
            @Override
            public void onSelectionChanged(BigDecimal totalAmount, List<InvoiceManageViewModle> mSelectedOrderAll) {
                binding.myInvoiceSum.setText(totalAmount.setScale(2, RoundingMode.HALF_UP).toString());
                updateNextButton(totalAmount.floatValue());
                selectedInvoices = mSelectedOrderAll;
                InvoiceManageActivity.this.totalAmount = totalAmount;
            }
        });
    }

    // 选择标签
    // 根据 position 高亮显示当前tab
    private void selectTab(int position) {
        //设置tab点击状态
        for (int i = 0; i < 2; i++) {
            if (i == position) {
                tabButtons[i].setTextColor(getResources().getColor(R.color.color_4c66a0)); // 选中标签变色
                tabIndicators[i].setVisibility(View.VISIBLE);  // 显示指示器
            } else {
                tabButtons[i].setTextColor(getResources().getColor(R.color.color_777777));
                tabIndicators[i].setVisibility(View.GONE);
            }
        }
    }


    //跳转到申请开票页
    private void launchInvoiceActivity(int type) {
        // Refreshes selectedOrderIds from the latest callback list before it is put into the
        // intent.
        getSelectdOrders();

        Intent intent = new Intent(this, VoinceActivity.class);
        // Sent as a two-decimal string, rounded half up, the same way as the displayed sum.
        intent.putExtra("money", totalAmount.setScale(2, RoundingMode.HALF_UP).toString());
        intent.putExtra("type", type);
        intent.putStringArrayListExtra("orderid", (ArrayList<String>) selectedOrderIds);
        // Uses the same request code 1001 as openHistory. onActivityResult only calls super, so
        // results from the two screens are not told apart.
        startActivityForResult(intent, 1001);

    }

    //打开开票历史
    private void openHistory() {
        Intent intent = new Intent(this, InvoiceHistoryActivity.class);
        startActivityForResult(intent, 1001);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Any nonzero amount, including a negative one, enables Next and gives it the active colour.
     * Zero disables it and gives it the faded colour.
     */
    private void updateNextButton(float totalAmount) {
        if (totalAmount != 0.f) {
            binding.myInvoiceNext.setEnabled(true);
            binding.myInvoiceNext.setBackgroundResource(R.color.color_v3_4285F6);
        } else {
            binding.myInvoiceNext.setEnabled(false);
            binding.myInvoiceNext.setBackgroundResource(R.color.color_664285f6);
        }
    }


    /**
     * Skips null entries and entries whose isSelect is false. Example: [A selected, null, B
     * unselected] gives only A's order id.
     */
    private void getSelectdOrders() {
        selectedOrderIds.clear();
        for (int i = 0; i < selectedInvoices.size(); i++) {
            if (selectedInvoices.get(i) == null) {
                continue;
            }
            if (selectedInvoices.get(i).isSelect()) {
                selectedOrderIds.add(selectedInvoices.get(i).getOrderId());
            }
        }
    }

    /**
     * Runs on every return to the foreground, including after the invoice form or history closes.
     * It resets check-all, Next and the sum, then asks only the current page's fragment to
     * lazyLoad.
     */
    @Override
    public void onResume() {
        super.onResume();
        //禁用按钮 重置金额
        setCheckAllState(false, false);
        binding.myInvoiceNext.setEnabled(false);
        binding.myInvoiceNext.setBackgroundResource(R.color.color_664285f6);
        binding.myInvoiceSum.setText("0.00");
        if (viewPager.getCurrentItem() == 0) {
            transferOrderFragment.lazyLoad();
        } else {
            cardOrderFragment.lazyLoad();
        }

    }
}
