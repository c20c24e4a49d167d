package com.elsavia.tjapp.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.TestServer.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.Finger;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.audio.ai.AiBaseLayout;
import com.elsavia.tjapp.audio.ai.minutes.AiMeetingMinutesV2Fragment;
import com.elsavia.tjapp.audio.ai.minutes.MindMapFragment;
import com.elsavia.tjapp.bl.order.view.MyOrderActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.LocalDate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import server.FileArea;
import server.OrderArea;
import server.TestServer;

/**
 * The result page of a finished machine order (the user's first, the free test order), opened as
 * My orders opens it: the transcript, and the AI panel over it. (The search and the order detail
 * open it in TransferAudioTest, for the member's own recording.)
 */
@RunWith(RobolectricTestRunner.class)
public class AudioDetailResultTest {

    private static int users;
    private OrderArea.TranscriptOrder order;

    @Before
    public void doneOrder() throws Exception {
        // the phone's storage, where the page caches the result it fetched
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        TestServer.login("1380000033" + users++); // a new user: the order is the free test order
        order = TestServer.order("Weekly meeting", 125_000, "1");
        Thread.sleep(FileArea.MACHINE_MS + 100);
    }

    /** The shown text of the views under root, one a line. */
    private static String texts(View root) {
        StringBuilder sb = new StringBuilder();
        if (root.isShown() && root instanceof TextView) {
            sb.append(((TextView) root).getText()).append('\n');
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    /** The first shown view of this id (or type) under root. */
    private static View find(View root, int id, Class<?> type) {
        if (root.isShown() && (root.getId() == id || type != null && type.isInstance(root))) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), id, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static MindMapFragment mindMap(AiMeetingMinutesV2Fragment minutes) {
        for (Fragment f : minutes.getChildFragmentManager().getFragments()) {
            if (f instanceof MindMapFragment) {
                return (MindMapFragment) f;
            }
        }
        return null;
    }

    /** Whether the chat shows this text, the answer's typing going on meanwhile. */
    private static boolean typed(View chat, String text) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return texts(chat).contains(text);
    }

    private static long asks() {
        return TestServer.requests().stream().filter(q -> q.contains("/chat/offline/ask")).count();
    }

    private static void ask(AiBaseLayout panel, String question) {
        ((EditText) find(panel, R.id.et_focus_input, null)).setText(question);
        Finger.tap(find(panel, R.id.iv_send, null));
    }

    @Test
    public void fromMyOrdersThePageShowsTheTranscriptMinutesMindMapChaptersAndAnswers() throws Exception {
        MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().visible().get();
        View root = orders.getWindow().getDecorView();
        waitFor(() -> find(root, R.id.textViewBtn, null) != null);
        Finger.tap(find(root, R.id.textViewBtn, null)); // the done order's "view result"
        waitFor(() -> shadowOf(orders).peekNextStartedActivity() != null);
        Intent intent = shadowOf(orders).getNextStartedActivity();
        assertEquals(AudioDetailActivity.class.getName(), intent.getComponent().getClassName());

        AudioDetailActivity page = Robolectric.buildActivity(AudioDetailActivity.class, intent).setup().visible().get();
        RecyclerView transcript = page.findViewById(R.id.rv_results);
        waitFor(() -> transcript.getAdapter() != null && transcript.getAdapter().getItemCount() == 2);
        // the AI panel opens over it with the minutes; the mind map is drawn
        AiBaseLayout panel = (AiBaseLayout) find(page.getWindow().getDecorView(), 0, AiBaseLayout.class);
        AiMeetingMinutesV2Fragment minutes = panel.getMiddleFragment();
        waitFor(() -> texts(minutes.getView()).contains("时长：02:05"));
        assertTrue(texts(minutes.getView()).contains("02:00 Weekly meeting 02:00-02:05。"));
        Finger.shot(page.getWindow().getDecorView(), "results-result-minutes");
        Finger.assertUsable(panel);
        // the mind map page gets the recording's outline (the host's web view, with no size and no
        // script engine, cannot draw it)
        Field outline = MindMapFragment.class.getDeclaredField("sourceJson");
        outline.setAccessible(true);
        waitFor(() -> {
            try {
                return String.valueOf(outline.get(mindMap(minutes))).startsWith("{\"id\":\"Weekly meeting\"");
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        // the chapters: one a paragraph
        ChapterOverviewPreviewView chapters = page.findViewById(R.id.chapter_overview_preview);
        waitFor(() -> chapters.isShown() && chapters.getChapterData().size() == 2);
        assertTrue(texts(chapters).contains("Weekly meeting 02:00-02:05。"));

        // the chat: two questions answered from the transcript; an empty one is not sent
        Finger.tap(panel.findViewById(R.id.btn_middle));
        View chat = panel.findViewById(R.id.view_page);
        Finger.slide(chat); // the pager slides to the chat as the phone draws it (the host draws no frames)
        // its header: the day the order was made (today), the recording not being on this phone
        LocalDate today = LocalDate.now();
        waitFor(() -> texts(chat).contains(today.getMonthValue() + "月" + today.getDayOfMonth() + "日\n声音有了文字的形状"));
        ask(panel, "What came at 01:00?");
        waitFor(() -> typed(chat, "01:00 Weekly meeting 01:00-01:30。"));
        ask(panel, "And at 01:30?");
        waitFor(() -> typed(chat, "01:30 Weekly meeting 01:30-02:00。"));
        ask(panel, "   ");
        assertEquals(2, asks());
        Finger.shot(page.getWindow().getDecorView(), "results-result-chat");
        Finger.assertUsable(panel);

        // closed, the panel is its bar over the page and the chapters; the bar opens it again
        Finger.tap(panel.findViewById(R.id.img_close_big));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Finger.shot(page.getWindow().getDecorView(), "results-result-closed");
        Finger.assertUsable(page.getWindow().getDecorView());
        Finger.tap(panel.findViewById(R.id.ll_action));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(panel.findViewById(R.id.view_page).isShown());
    }
}
