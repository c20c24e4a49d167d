/*
 * Shows the promotional card list in an XRecyclerView with pull-to-refresh and load-more, filled
 * here with four fixed cards. Both gestures call refreshList, which creates the adapter once,
 * afterwards only notifies it, and then ends both loading indicators. Tapping a vip card opens the
 * payment dialog; closing that dialog shows a success tip, and tapping the tip reopens the payment
 * dialog. The dialog's city row opens a two-level picker built from the province.json asset, and
 * the choice is kept in selectedCity and written back into the open payment dialog.
 */
package com.elsavia.tjapp.active;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.elsavia.msc.business.utils.StringUtil;
import com.elsavia.tjapp.BaseVMFragment;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.databinding.FragmentActivePackBinding;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.elsavia.tjapp.dialog.PaymentSuccessDialog;
import com.elsavia.tjapp.dialog.ReceiverAddressEditDialog;
import com.elsavia.tjapp.entity.response.ProvinceCityBeans;
import com.elsavia.tjapp.utils.AssetFileUtils;
import com.elsavia.tjapp.utils.ResUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import app.ui2.ClickListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * @description 优惠活动卡片界面
 */
public class ActivePackFragment extends BaseVMFragment<ActivePackViewModel, FragmentActivePackBinding> {

    private int currentPage = 0;

    private int pageSize = 50;

    private ActivePackAdapter cardAdapter;

    private List<ActivePackItem> mList;

    private ArrayList<String> cityNames = new ArrayList<>();

    private ArrayList<List<String>> cityAreas = new ArrayList<>();

    private ArrayList<ArrayList<ArrayList<String>>> cityAreaGroups = new ArrayList<>();

    private ReceiverAddressEditDialog paymentDialog;

    private OptionsPickerView<String> cityPicker;

    private PaymentSuccessDialog tipDialog;

    private String selectedCity = "";

    @Override
    public int getLayoutId() {
        return R.layout.fragment_active_pack;
    }

    @Override
    public void initView() {
        LinearLayoutManager llm = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        binding.rvActivePack.setLayoutManager(llm);
        binding.rvActivePack.setHasFixedSize(true);

        binding.rvActivePack.setRefreshProgressStyle(22);
        binding.rvActivePack.setLoadingMoreProgressStyle(7);

        binding.rvActivePack.setArrowImageView(R.drawable.icon_downarrow_black);
        binding.rvActivePack.setPullRefreshEnabled(true);
        binding.rvActivePack.setLoadingMoreEnabled(true);
        // Recolors the default refresh header's status text by reading its private mStatusTextView
        // field through reflection; if the header class has no such field or access fails, the
        // exception is printed and the default color stays.
        Class<?> varName = binding.rvActivePack.getDefaultRefreshHeaderView().getClass();
        Field field;
        TextView txtRefreshStatus;
        try {
            field = varName.getDeclaredField("mStatusTextView");
            //设置此属性，以反射的方式获取属性值。
            field.setAccessible(true);
            txtRefreshStatus = (TextView) field.get(binding.rvActivePack.getDefaultRefreshHeaderView());
            if (txtRefreshStatus != null) {
                txtRefreshStatus.setTextColor(ResUtils.getColor(R.color.black));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Both gestures rebind the same list and end the indicators; nothing is reloaded.
        binding.rvActivePack.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                refreshList();
            }

            @Override
            public void onLoadMore() {
                refreshList();
            }
        });
    }

    @Override
    public void initData() {
        // There is one item for each combination of the two boolean constructor arguments, so
        // every card look in the adapter appears once.
        mList = new ArrayList<>();
        mList.add(new ActivePackItem(true, true));
        mList.add(new ActivePackItem(true, false));
        mList.add(new ActivePackItem(false, true));
        mList.add(new ActivePackItem(false, false));
        refreshList();
    }

    private void refreshList() {
        // The adapter holds a reference to mList, so after the first call notifyDataSetChanged is
        // enough to show changes made to that list.
        if (cardAdapter == null) {
            cardAdapter = new ActivePackAdapter(getActivity(), mList);
            cardAdapter.setItemClickListener(new ActivePackAdapter.OnCardClickListener() {
                @Override
                public void onAiqiyiCardClick(int position) {
                    onTipConfirmed();
                }

                @Override
                public void onVipCardClick(int position) {
                    showPaymentDialog();
                }
            });
            binding.rvActivePack.setAdapter(cardAdapter);
        } else {
            cardAdapter.notifyDataSetChanged();
        }
        // Both indicators are ended on every call because the same method serves refresh and
        // load-more and does not know which one started it.
        binding.rvActivePack.refreshComplete();
        binding.rvActivePack.loadMoreComplete();
    }

    private void onTipConfirmed() {

    }

    private void showPaymentDialog() {
        // A new dialog is built each time. The field lets the picker callback write the chosen
        // city into it, and it is cleared when the close icon is tapped.
        paymentDialog = new ReceiverAddressEditDialog(getActivity(), "", "");
        paymentDialog.setCallback(new ClickListener() {
            @Override
            public void onClick(View v) {
                // The close icon dismisses the dialog and shows the tip with true, the city row
                // opens the picker, and other ids are ignored.
                if (v.getId() == R.id.iv_payment_close) {
                    paymentDialog.dismiss();
                    showTipDialog(true);
                    paymentDialog = null;
                } else if (v.getId() == R.id.tv_receiver_city) {
                    showCityPicker();
                }
            }
        });
        paymentDialog.show();
    }

    private void showTipDialog(boolean isSuccess) {
        // Any click on the tip dismisses it and opens a fresh payment dialog.
        tipDialog = new PaymentSuccessDialog(getActivity(), isSuccess, "", "");
        tipDialog.setListener(new ClickListener() {
            @Override
            public void onClick(View v) {
                tipDialog.dismiss();
                showPaymentDialog();
            }
        });
        tipDialog.show();
    }

    private void showCityPicker() {
        // selectedCity holds either a province alone or a province and city joined by a dash, so
        // splitting on the dash gives one or two parts for preselecting the picker.
        String[] items = null;
        boolean hasType = false;
        if (!StringUtil.isEmpty(selectedCity)) {
            items = selectedCity.split("-");
            hasType = true;
        }

        String cityJson = AssetFileUtils.readAssetFile(getActivity(), "province.json");
        List<ProvinceCityBeans> list = AssetFileUtils.parseProvinceJson(cityJson).getName();

        // 每次打开都重新填充，避免重复添加
        cityNames.clear();
        cityAreas.clear();

        // Both positions default to 0, so the picker opens at its first entry when nothing is
        // stored or no name matches.
        int initProvicePos = 0;
        int initCityPos = 0;
        // Builds the parallel lists the picker needs: cityNames[i] is the province name and
        // cityAreas[i] is its city list. If selectedCity is "P-C", where P is the third province
        // and C the second city in its list, the loop leaves initProvicePos at 2 and initCityPos
        // at 1; with only "P", the city position stays 0. If a name matches more than once, the
        // last match wins.
        for (int i = 0, size = list.size(); i < size; i++) {
            List<String> cityList = list.get(i).getValue();
            cityAreas.add(cityList);
            cityNames.add(list.get(i).getCity());
            if (hasType && items != null && items[0].equals(list.get(i).getCity())) {
                initProvicePos = i;
                if (items.length > 1) {
                    for (int j = 0, siz = cityList.size(); j < siz; j++) {
                        if (hasType && items != null && items[1].equals(cityList.get(j))) {
                            initCityPos = j;
                        }
                    }
                }
            }
        }

        cityPicker = new OptionsPickerBuilder(getActivity(),
                new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options, int options2, int options3, View view) {
                        // Provinces whose name equals, ignoring case, the beijng, shanghai,
                        // chongqing, tianjin or other string keep just the name; any other
                        // province becomes name-dash-city, so province P with city C gives "P-C".
                        String tx = cityNames.get(options);
                        if (!cityNames.get(options).equalsIgnoreCase(ResUtils.getString(R.string.beijng))
                                && !cityNames.get(options).equalsIgnoreCase(ResUtils.getString(R.string.shanghai))
                                && !cityNames.get(options).equalsIgnoreCase(ResUtils.getString(R.string.chongqing))
                                && !cityNames.get(options).equalsIgnoreCase(ResUtils.getString(R.string.tianjin))
                                && !cityNames.get(options).equalsIgnoreCase(ResUtils.getString(R.string.other))) {
                            tx = cityNames.get(options) + "-" + cityAreas.get(options).get(options2);
                        }
                        // Saving the text lets the next opening preselect it; the dialog update is
                        // skipped once the payment dialog has been closed and cleared.
                        selectedCity = tx;
                        if (paymentDialog != null) {
                            paymentDialog.setCityText(tx);
                        }
                    }
                }).setOutSideCancelable(true).setTitleText("选择城市").build();
        // cityAreas supplies the second column for each index of cityNames, so both lists must
        // keep the same length and order.
        cityPicker.setPicker(cityNames, cityAreas);
        cityPicker.setSelectOptions(initProvicePos, initCityPos);
        cityPicker.show();
    }

}
