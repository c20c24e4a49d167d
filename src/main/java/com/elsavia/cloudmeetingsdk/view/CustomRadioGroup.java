/*
 * RadioGroup that also links RadioButtons nested one level deep inside LinearLayout children. When
 * a LinearLayout is added, each button already inside it gets a touch listener. Releasing a touch
 * within a button checks it, then uncheckOthers clears every other direct or one-level-nested
 * button, then the stored listener is told. Buttons added to a layout after that layout joins the
 * group get no listener.
 */
package com.elsavia.cloudmeetingsdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public class CustomRadioGroup extends RadioGroup {

    public CustomRadioGroup(Context context) {
        super(context);
    }

    public CustomRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Stored here instead of passed to super, so only the touch path below reports changes.
     */
    private OnCheckedChangeListener checkedListener;

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.checkedListener = listener;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Only LinearLayout children and their immediate children are scanned; deeper nesting is
        // ignored.
        if (child instanceof LinearLayout) {
            LinearLayout layout = (LinearLayout) child;
            int childCount = layout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View radioButtonView = layout.getChildAt(i);
                if (radioButtonView instanceof RadioButton) {
                    final RadioButton radioButton = (RadioButton) radioButtonView;
                    radioButton.setOnTouchListener(new OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            // Bounds check: a release at x = -5 or x = width counts as outside and
                            // changes nothing.
                            if (event.getActionMasked() == MotionEvent.ACTION_UP
                                    && event.getX() >= 0 && event.getX() < v.getWidth()
                                    && event.getY() >= 0 && event.getY() < v.getHeight()) {
                                radioButton.setChecked(true);
                                uncheckOthers(radioButton);
                                if (checkedListener != null) {
                                    // Reports the button's own id; a button without one passes
                                    // View.NO_ID (-1).
                                    checkedListener.onCheckedChanged(CustomRadioGroup.this, radioButton.getId());
                                }
                            }
                            // Consuming every touch event means normal click handling never runs.
                            // The button is checked once, when the touch is released over it.
                            return true;
                        }
                    });
                }
            }
        }
        super.addView(child, index, params);
    }

    private void uncheckOthers(RadioButton checkedRadioButton) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            if (childView instanceof RadioButton) {
                // Direct RadioButton children are cleared here as well as nested ones below.
                if (childView != checkedRadioButton) {
                    ((RadioButton) childView).setChecked(false);
                }
            } else if (childView instanceof LinearLayout) {
                LinearLayout layout = (LinearLayout) childView;
                int layoutChildCount = layout.getChildCount();
                for (int j = 0; j < layoutChildCount; j++) {
                    View radioButtonView = layout.getChildAt(j);
                    if (radioButtonView instanceof RadioButton) {
                        RadioButton radioButton = (RadioButton) radioButtonView;
                        if (radioButton != checkedRadioButton) {
                            radioButton.setChecked(false);
                        }
                    }
                }
            }
        }
    }
}
