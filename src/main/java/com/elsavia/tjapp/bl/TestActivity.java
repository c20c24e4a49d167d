/*
 * Shows a vertical list of audio items, wrapped by an adapter that displays the error_view layout
 * as its empty state, and one test button. The list starts empty.
 */
package com.elsavia.tjapp.bl;

import app.callback3.OperationResult;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.widget.Button;

import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.waitaudio.view.WAudioListAdapter;
import com.elsavia.tjapp.data.response.AudioInfo;
import com.elsavia.tjapp.utils.adapter.EmptyAdapter;

import java.util.ArrayList;
import java.util.List;

public class TestActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private Button button;

    WAudioListAdapter audioListAdapter;
    EmptyAdapter emptyAdapter;
    List<AudioInfo> audioList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_test);

        initViews();
        // Must follow initViews, since initAdapter sets the adapter on the recyclerView that
        // initViews looks up.
        initAdapter();
    }

    private void initViews(){
        recyclerView = (RecyclerView) findViewById(R.id.rv_test);
        recyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));

        button = (Button)findViewById(R.id.btn_test);
        button.setOnClickListener(new TestButtonClickListener(this));

    }

    private void initAdapter(){
        audioList = new ArrayList<AudioInfo>();
        // The audio adapter is not set on the list directly. EmptyAdapter wraps it together with
        // the error layout, and the recycler receives the wrapper.
        audioListAdapter = new WAudioListAdapter(audioList,null);
        emptyAdapter = new EmptyAdapter(audioListAdapter,R.layout.error_view);
        // The empty-state callbacks go to a TestEmptyListener that holds this activity.
        emptyAdapter.setEmptyListener(new TestEmptyListener(this));
        recyclerView.setAdapter(emptyAdapter);
    }

    @Override
    public void onResult(int i, OperationResult apiCallback, int i1) {

    }
}
