/*
 * Inflates popup_config into a focusable, full-width popup and fills its RecyclerView with a
 * DoamainAdapter over the given configs. A selection from the adapter is passed on to the listener
 * and then closes the popup.
 */
package com.elsavia.tjapp.customui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.meeting.minutes.DoamainAdapter;
import com.elsavia.tjapp.entity.response.BooKMeetingConfigBean;

import java.util.ArrayList;

/**
 * A bottom sheet listing configuration options (e.g. the transcription domains of a meeting); a
 * tap reports the option's value (key) and title, and closes the sheet.
 */
public class ConfigPopupWindow extends PopupWindow {

    public interface PopupSelectListener {
        void onSelected(String value, String title);
    }

    public ConfigPopupWindow(Context context, ArrayList<BooKMeetingConfigBean> configs, final PopupSelectListener listener) {
        // The final true makes the popup focusable, so it takes input while it shows. It is as
        // wide as its parent and as tall as its content.
        super(LayoutInflater.from(context).inflate(R.layout.popup_config, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View content = getContentView();
        RecyclerView list = content.findViewById(R.id.config_list);
        list.setLayoutManager(new LinearLayoutManager(context));
        DoamainAdapter adapter = new DoamainAdapter(context, configs);
        adapter.setOnDomainSelectedListener(new DoamainAdapter.OnDomainSelectedListener() {
            @Override
            public void onDomainSelected(String key, String value) {
                // The adapter's key arrives as the value and its value as the title. The listener
                // must not be null, and it runs before the popup closes.
                listener.onSelected(key, value);
                dismiss();
            }
        });
        list.setAdapter(adapter);
        setOutsideTouchable(true);
    }
}
