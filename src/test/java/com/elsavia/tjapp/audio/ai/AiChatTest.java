/*
 * Robolectric tests of AiChatFragment hosted in a bare FragmentActivity. A listener records every
 * sent question with the ChatMessage created for it and counts stop requests. The tests type into
 * the input field and tap send, then feed stream chunks, a finish or an error straight into the
 * fragment. Because the answer text is typed out over time, each test idles the main looper before
 * reading ChatMessage.getAnswer().
 */
package com.elsavia.tjapp.audio.ai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.elsavia.tjapp.Finger;
import com.elsavia.tjapp.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** AI Q&A on a recording: the user asks, the streamed answer is typed into the chat. */
@RunWith(RobolectricTestRunner.class)
public class AiChatTest {

    /**
     * Filled in call order by onQuestionSent, so messages at index i belongs to questions at index
     * i.
     */
    private final List<String> questions = new ArrayList<>();
    private final List<ChatMessage> messages = new ArrayList<>();
    /**
     * Counts onStop calls, meaning taps on send while an answer is still being generated.
     */
    private int stops;

    private AiChatFragment open() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AiChatFragment fragment = new AiChatFragment();
        // commitNow runs the transaction synchronously, so the fragment's view exists before the
        // input is forced visible and before ask() looks up views in it.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.setForceInputVisible(true); // as the AI panel has it for a done order
        fragment.setListener(new AiChatFragment.ChatListener() {
            @Override
            public void onQuestionSent(String question, ChatMessage message) {
                questions.add(question);
                messages.add(message);
            }

            @Override
            public void onStop() {
                stops++;
            }

            @Override
            public void onItemAction(AiContentItem item, String action) {
            }

            @Override
            public void retry() {
            }
        });
        // Runs work the fragment posted while attaching, so the views are ready when the first tap
        // arrives.
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    private static void ask(AiChatFragment fragment, String text) {
        ((EditText) fragment.getView().findViewById(R.id.et_focus_input)).setText(text);
        Finger.tap(fragment.getView().findViewById(R.id.iv_send));
    }

    @Test
    public void questionIsSentAndStreamedAnswerTyped() {
        AiChatFragment fragment = open();
        // The surrounding spaces are expected to be trimmed before the listener sees the question.
        ask(fragment, "  What was decided?  ");
        assertEquals(1, questions.size());
        assertEquals("What was decided?", questions.get(0));
        ChatMessage message = messages.get(0);
        // Until the first chunk arrives, the message holds this loading value as its answer.
        assertEquals("CHATLOAGING", message.getAnswer());

        fragment.appendStreamChunk(message, "Ship on ");
        fragment.appendStreamChunk(message, "Friday.");
        fragment.finishMessage(message);
        // Two seconds of looper time let the typing reach the end of both chunks, which arrive
        // joined as one answer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("Ship on Friday.", message.getAnswer());
        Finger.shot(fragment.getView(), "results-ai-chat");
        Finger.assertUsable(fragment.getView());
        assertTrue(message.isEnd());
    }

    @Test
    public void tappingWhileGeneratingStopsTheAnswer() {
        AiChatFragment fragment = open();
        ask(fragment, "Summary?");
        // While the first answer is still generating, the second tap acts as a stop and not as a
        // send, so only one question and one stop are recorded.
        ask(fragment, "Another one");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, questions.size());
        assertEquals(1, stops);
        // A stopped answer is replaced by the stopped-generation text and marked ended.
        assertEquals("已停止生成", messages.get(0).getAnswer());
        assertTrue(messages.get(0).isEnd());
    }

    @Test
    public void failedStreamShowsTheRetryText() {
        AiChatFragment fragment = open();
        ask(fragment, "Summary?");
        ChatMessage message = messages.get(0);
        // The error argument is null here, and the fragment is still expected to show its retry
        // text and end the message.
        fragment.onStreamError(message, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("生成失败，请重试", message.getAnswer());
        assertTrue(message.isEnd());
    }
}
