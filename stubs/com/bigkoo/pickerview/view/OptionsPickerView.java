// Stand-in for Android-PickerView (com.bigkoo.pickerview, not served on Maven Central):
// OptionsPickerView. Up to three wheels, either linked (the second lists depend on the first
// choice) or independent (setNPicker); the title bar's submit reports the choice.
package com.bigkoo.pickerview.view;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView implements View.OnClickListener {
    private final WheelView[] wheels = new WheelView[3];
    private List<T> items1;
    private List<List<T>> items2;
    private List<List<List<T>>> items3;
    private boolean linkage = true;
    private View clickView;

    public OptionsPickerView(PickerOptions pickerOptions) {
        super(pickerOptions.context);
        mPickerOptions = pickerOptions;
        initView();
    }

    private void initView() {
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(0xFFFFFFFF);
        LinearLayout wheelRow = null;
        // Here the custom layout is chosen when layoutRes is non-zero, and wheels are found by the
        // resource names options1 to options3. When the first wheel is missing, a row of three
        // wheels is added. The library chooses the custom layout by the presence of
        // customListener, and it expects that layout to hold its own options picker with those
        // wheel ids.
        if (mPickerOptions.layoutRes != 0) {
            View custom = LayoutInflater.from(context).inflate(mPickerOptions.layoutRes, root, true);
            for (int i = 0; i < 3; i++) {
                int id = context.getResources().getIdentifier("options" + (i + 1), "id", context.getPackageName());
                View v = id != 0 ? custom.findViewById(id) : null;
                if (v instanceof WheelView) {
                    wheels[i] = (WheelView) v;
                }
            }
            if (wheels[0] == null) {
                wheelRow = newWheelRow();
                ViewGroup target = root.getChildAt(0) instanceof ViewGroup ? (ViewGroup) root.getChildAt(0) : root;
                target.addView(wheelRow);
            }
            if (mPickerOptions.customListener != null) {
                mPickerOptions.customListener.customLayout(root);
            }
        } else {
            LinearLayout column = new LinearLayout(context);
            column.setOrientation(LinearLayout.VERTICAL);
            LinearLayout bar = new LinearLayout(context);
            bar.setGravity(Gravity.CENTER_VERTICAL);
            bar.setBackgroundColor(0xFFF5F5F5);
            Button cancel = new Button(context);
            cancel.setText(android.R.string.cancel);
            cancel.setTag("cancel");
            cancel.setOnClickListener(this);
            TextView title = new TextView(context);
            title.setGravity(Gravity.CENTER);
            title.setText(mPickerOptions.textContentTitle);
            Button submit = new Button(context);
            submit.setText(android.R.string.ok);
            submit.setTag("submit");
            submit.setOnClickListener(this);
            bar.addView(cancel);
            bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            bar.addView(submit);
            column.addView(bar);
            wheelRow = newWheelRow();
            column.addView(wheelRow);
            root.addView(column);
        }
        // Only labels and cyclic flags reach the wheels here. textSizeContent and textColorCenter
        // stay unused, while the library applies both to every wheel.
        String[] labels = {mPickerOptions.label1, mPickerOptions.label2, mPickerOptions.label3};
        boolean[] cyclic = {mPickerOptions.cyclic1, mPickerOptions.cyclic2, mPickerOptions.cyclic3};
        for (int i = 0; i < 3; i++) {
            if (wheels[i] != null) {
                wheels[i].setLabel(labels[i]);
                wheels[i].setCyclic(cyclic[i]);
            }
        }
        setContentView(root);
    }

    private LinearLayout newWheelRow() {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < 3; i++) {
            wheels[i] = new WheelView(context);
            row.addView(wheels[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        return row;
    }

    public void setPicker(List<T> optionsItems) {
        setPicker(optionsItems, null, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        setPicker(options1Items, options2Items, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        linkage = true;
        items1 = options1Items;
        items2 = options2Items;
        items3 = options3Items;
        wheels[0].setAdapter(new ListAdapter<>(items1));
        // Linked wheels here never call optionsSelectChangeListener. The library also reports
        // linked changes to that listener once the dependent wheels are refreshed.
        wheels[0].setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                refreshLinked(index, 0);
            }
        });
        if (wheels[1] != null) {
            wheels[1].setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    refreshLinked(wheels[0].getCurrentItem(), index);
                }
            });
        }
        refreshLinked(mPickerOptions.option1, mPickerOptions.option2);
        wheels[0].setCurrentItem(mPickerOptions.option1);
    }

    public void setNPicker(List<T> options1Items, List<T> options2Items, List<T> options3Items) {
        linkage = false;
        List<T>[] lists = new List[]{options1Items, options2Items, options3Items};
        for (int i = 0; i < 3; i++) {
            if (wheels[i] != null) {
                wheels[i].setAdapter(new ListAdapter<>(lists[i]));
                wheels[i].setOnItemSelectedListener(new OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int index) {
                        notifySelectChanged();
                    }
                });
                wheels[i].setVisibility(lists[i] == null ? View.GONE : View.VISIBLE);
            }
        }
    }

    /** Tells the change listener the current choice of every wheel (independent wheels). */
    private void notifySelectChanged() {
        if (mPickerOptions.optionsSelectChangeListener != null) {
            int o1 = wheels[0] != null ? wheels[0].getCurrentItem() : 0;
            int o2 = wheels[1] != null ? wheels[1].getCurrentItem() : 0;
            int o3 = wheels[2] != null ? wheels[2].getCurrentItem() : 0;
            mPickerOptions.optionsSelectChangeListener.onOptionsSelectChanged(o1, o2, o3);
        }
    }

    private void refreshLinked(int index1, int index2) {
        if (wheels[1] == null || wheels[2] == null) {
            return;
        }
        List<T> second = items2 != null && index1 >= 0 && index1 < items2.size() ? items2.get(index1) : null;
        wheels[1].setVisibility(items2 == null ? View.GONE : View.VISIBLE);
        wheels[1].setAdapter(new ListAdapter<>(second));
        wheels[1].setCurrentItem(index2);
        List<List<T>> thirdGroup = items3 != null && index1 >= 0 && index1 < items3.size() ? items3.get(index1) : null;
        int i2 = wheels[1].getCurrentItem();
        List<T> third = thirdGroup != null && i2 < thirdGroup.size() ? thirdGroup.get(i2) : null;
        wheels[2].setVisibility(items3 == null ? View.GONE : View.VISIBLE);
        wheels[2].setAdapter(new ListAdapter<>(third));
    }

    public void setSelectOptions(int option1) {
        setSelectOptions(option1, 0, 0);
    }

    public void setSelectOptions(int option1, int option2) {
        setSelectOptions(option1, option2, 0);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        mPickerOptions.option1 = option1;
        mPickerOptions.option2 = option2;
        mPickerOptions.option3 = option3;
        if (linkage && items1 != null) {
            wheels[0].setCurrentItem(option1);
            refreshLinked(option1, option2);
            if (wheels[2] != null) {
                wheels[2].setCurrentItem(option3);
            }
        } else {
            int[] options = {option1, option2, option3};
            for (int i = 0; i < 3; i++) {
                if (wheels[i] != null) {
                    wheels[i].setCurrentItem(options[i]);
                }
            }
        }
    }

    /** Tells the select listener the current choice of every wheel. */
    public void returnData() {
        if (mPickerOptions.optionsSelectListener != null) {
            int o1 = wheels[0] != null ? wheels[0].getCurrentItem() : 0;
            int o2 = wheels[1] != null ? wheels[1].getCurrentItem() : 0;
            int o3 = wheels[2] != null ? wheels[2].getCurrentItem() : 0;
            mPickerOptions.optionsSelectListener.onOptionsSelect(o1, o2, o3, clickView);
        }
    }

    @Override
    public void onClick(View v) {
        if ("submit".equals(v.getTag())) {
            clickView = v;
            returnData();
        }
        dismiss();
    }

    private static class ListAdapter<T> implements WheelAdapter<T> {
        private final List<T> items;

        ListAdapter(List<T> items) {
            this.items = items != null ? items : new ArrayList<T>();
        }

        @Override
        public int getItemsCount() {
            return items.size();
        }

        @Override
        public T getItem(int index) {
            // An index out of range gives null here. The library's array adapter gives an empty
            // string instead, and it does not turn a null list into an empty one.
            return index >= 0 && index < items.size() ? items.get(index) : null;
        }

        @Override
        public int indexOf(T o) {
            return items.indexOf(o);
        }
    }
}
