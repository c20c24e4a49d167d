/*
 * Builds an OptionsPickerView from a PickerOptions object that it fills step by step. The
 * constructor sets the context and adapter, each setter writes fields and returns this for
 * chaining, and build() hands over the options.
 */
package picker;

import android.content.Context;

import com.contrarywind.view.OptionsPickerView;

import adapter.PickerAdapter;
import ui.picker.PickerOptions;

/**
 * 选择器建造类
 */
public class PickerBuilder {

    private PickerOptions params;

    public PickerBuilder(Context context, PickerAdapter adapter) {
        // The context and adapter are stored before any setter can run.
        params = new PickerOptions(1);
        params.context = context;
        params.adapter=adapter;
    }

    //设置是否循环滚动
    public PickerBuilder setCyclic(boolean cyclic) {
        params.cyclic = cyclic;
        return this;
    }

    public PickerBuilder setLabels(boolean labelYear, boolean labelMonth, boolean labelDay){
        params.labelYear = labelYear;
        params.labelMonth = labelMonth;
        params.labelDay = labelDay;
        return this;
    }


    public  PickerBuilder setTitleText(String text){
        // The text is stored in labelSecond, not in a title field.
        params.labelSecond = text;
        return this;
    }

    public <T> OptionsPickerView<T> build() {
        // Each call creates a new view from the same options object.
        return new OptionsPickerView<>(params);
    }
}
