/*
 * Binds VideoTextAdapter rows directly through onCreateViewHolder and onBindViewHolder against a
 * RecyclerView with a linear layout, without attaching them, and inspects the bound views. One
 * test counts BackgroundColorSpan marks on a row's transcript text while a keyword and a selected
 * match are set, and again after clearSearchResult. The other applies filterBySerials and checks
 * that the other speaker's row is bound GONE with height 0 until showAll.
 */
package com.elsavia.tjapp.bl.lone.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.cloudmeetingsdk.entity.AlreadyMatcherText;
import com.elsavia.cloudmeetingsdk.entity.VoiceTextBean;
import com.elsavia.tjapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The meeting transcript's search and speaker filter: matches are marked only while a keyword is
 * set, and a filtered-out speaker's rows keep their place with no height.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoTextAdapterTest {

    private final List<VoiceTextBean> texts = new ArrayList<>();
    private RecyclerView parent;
    private VideoTextAdapter adapter;

    /**
     * A transcript row: sn is the speaker serial the filter matches against, name is the speaker
     * and oris is the text that gets searched and marked.
     */
    private static VoiceTextBean row(String sn, String name, String oris) {
        VoiceTextBean bean = new VoiceTextBean();
        bean.setSn(sn);
        bean.setName(name);
        bean.setOris(oris);
        bean.setNowSystemTime(System.currentTimeMillis());
        return bean;
    }

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        parent = new RecyclerView(activity);
        parent.setLayoutManager(new LinearLayoutManager(activity));
        texts.add(row("A1", "Ann", "budget for next year"));
        texts.add(row("B2", "Bob", "the budget is fine"));
        adapter = new VideoTextAdapter(activity, texts);
    }

    /**
     * Creates the holder for the row's view type and binds it the way RecyclerView would, so the
     * test sees exactly what onBindViewHolder sets.
     */
    private RecyclerView.ViewHolder bind(int position) {
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        return holder;
    }

    private int marks(RecyclerView.ViewHolder holder) {
        CharSequence text = ((TextView) holder.itemView.findViewById(R.id.voice_oris_tv)).getText();
        // Text that is not Spanned carries no spans, so it counts as zero marks.
        return text instanceof Spanned ? ((Spanned) text).getSpans(0, text.length(), BackgroundColorSpan.class).length : 0;
    }

    @Test
    public void matchesAreMarkedOnlyWhileSearching() {
        List<AlreadyMatcherText> matches = new ArrayList<>();
        // A single match entry attached to row 1, Bob's "the budget is fine"; the marks are
        // checked on that row only.
        matches.add(new AlreadyMatcherText(1, 4, 10, true, 1));
        texts.get(1).setAlreadyMatcherTexts(matches);

        adapter.setKeyword("budget");
        adapter.setSelectedMatch(matches.get(0));
        // Both a keyword and a selected match are set, and this gives exactly one background span.
        assertEquals(1, marks(bind(1)));

        // clearSearchResult drops the search, so the same row binds with no mark even though its
        // match list is unchanged.
        adapter.clearSearchResult();
        assertEquals(0, marks(bind(1)));
    }

    @Test
    public void speakerFilterHidesOtherRowsInPlaceUntilShowAll() {
        List<String> serials = new ArrayList<>();
        serials.add("B2");
        adapter.filterBySerials(serials);
        serials.clear(); // the screen rebuilds its own list; the filter keeps what it was given

        assertEquals(3, adapter.getItemCount());
        RecyclerView.ViewHolder ann = bind(0);
        assertEquals(View.GONE, ann.itemView.getVisibility());
        // Height 0 as well as GONE, so the hidden row takes no space but keeps its adapter
        // position.
        assertEquals(0, ann.itemView.getLayoutParams().height);
        assertEquals(View.VISIBLE, bind(1).itemView.getVisibility());

        adapter.showAll();
        // showAll makes the row visible again when it is next bound.
        assertEquals(View.VISIBLE, bind(0).itemView.getVisibility());
    }
}
