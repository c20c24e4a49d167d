/*
 * Wraps the item_trans_view layout and shows a single line of content text through
 * setTransContent.
 */
package com.elsavia.tjapp.audio;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elsavia.tjapp.R;

public class ItemTransView extends RelativeLayout {

    private Context context;
    private TextView transText;

    public ItemTransView(Context context) {
        // Chains to the three-argument constructor, which inflates the layout.
        this(context,null);
        this.context = context;
    }

    public ItemTransView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ItemTransView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bindViews(context);
    }

    private void bindViews(Context context) {
        // Inflates into this view, then keeps the text view for later setTransContent calls.
        View view = View.inflate(context, R.layout.item_trans_view,this);
        transText = view.findViewById(R.id.tv_trans);
    }
    public void setTransContent(String content){
        // Does nothing if the text view was not found in the inflated layout.
        if (transText != null){
            transText.setText(content);
        }
    }
}
