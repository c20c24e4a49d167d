/*
 * Text-size picker that maps three size levels to a seek bar and closes when the OK view is
 * clicked.
 */
package com.elsavia.tjapp.utils.ui.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.SeekBar;

import com.elsavia.tjapp.R;

public class TextsizeDialog extends Dialog implements View.OnClickListener {
    private int textSize;
    SeekBar seekBar;

    protected TextsizeDialog() {
        super(null);
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
        // Levels 0, 1 and 2 move the bar to 0, 50 and 100; any other value is stored but leaves
        // the bar where it is.
        switch (textSize) {
            case 0:
                seekBar.setProgress(0);
                break;
            case 1:
                seekBar.setProgress(50);
                break;
            case 2:
                seekBar.setProgress(100);
                break;
            default:
                break;

        }
    }

    @Override
    public void onClick(View view) {
        // The three size views call setTextSize with 2, 1 and 0, largest first.
        if (view.getId() == R.id.dialog_ok) {
            dismiss();
        } else if (view.getId() == R.id.tv_textsize_big) {
            setTextSize(2);
        } else if (view.getId() == R.id.tv_textsize_normal) {
            setTextSize(1);
        } else if (view.getId() == R.id.tv_textsize_small) {
            setTextSize(0);
        }
    }

    public void setListener(TextSizeListener listener) {
    }

    public interface TextSizeListener{}
}
