// Stand-in for Android-PickerView (com.bigkoo.pickerview, not served on Maven Central): PickerOptions (the settings the builder collects).
package com.bigkoo.pickerview.configure;

import android.content.Context;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

public class PickerOptions {
    public Context context;
    public OnOptionsSelectListener optionsSelectListener;
    public OnOptionsSelectChangeListener optionsSelectChangeListener;
    public int textSizeContent = 18;
    public int textColorCenter = 0xFF2A2A2A;
    public CustomListener customListener;
    public int layoutRes;
    public String textContentTitle = "";
    public String label1;
    public String label2;
    public String label3;
    public boolean cyclic1;
    public boolean cyclic2;
    public boolean cyclic3;
    public boolean cancelable = true;
    public int option1;
    public int option2;
    public int option3;
}
