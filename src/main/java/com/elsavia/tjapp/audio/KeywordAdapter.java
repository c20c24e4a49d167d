/*
 * Shows each KeywordEntry's key as a tappable text view in a FlowAdapter and passes the tapped key
 * to the registered listener.
 */
package com.elsavia.tjapp.audio;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elsavia.search_history.FlowAdapter;
import com.elsavia.tjapp.R;

import app.editor.KeywordEntry;

public class KeywordAdapter extends FlowAdapter<KeywordEntry> {

    /**
     * Public, so it can be set directly as well as through setOnKeywordClickListener.
     */
    public OnKeywordClickListener keywordClickListener;


    @Override
    public View createView(ViewGroup parent, KeywordEntry bean, int position) {

        // With a null parent, the layout_* attributes on the layout's root are not applied, and
        // FlowAdapter decides how the view is laid out.
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_key_word, null);
    }

    @Override
    public void bindView(View view, KeywordEntry bean, int position) {

        TextView textView = view.findViewById(R.id.tv_txt);
        textView.setText(bean.getKey());
        // Only the key string is passed on, and taps are ignored while no listener is set.
        textView.setOnClickListener(v -> onKeywordClicked(bean, v));
    }

    private void onKeywordClicked(KeywordEntry bean, View v) {
        if (keywordClickListener != null) {
            keywordClickListener.onKeywordSelected(bean.getKey());
        }
    }

    public void setOnKeywordClickListener(OnKeywordClickListener listener) {
        this.keywordClickListener = listener;
    }

    public interface OnKeywordClickListener {
        void onKeywordSelected(String key);
    }



}
