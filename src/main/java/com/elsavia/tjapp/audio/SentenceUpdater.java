/*
 * Updates the only sentence of a one-item list with new content.
 */
package com.elsavia.tjapp.audio;

import com.elsavia.tjapp.entity.response.Sentence;

import java.util.List;

final class SentenceUpdater {

    /**
     * Only succeeds when the list holds exactly one sentence, showSentence has index 0 and content
     * is non-empty. It then writes the content and stores showSentence at slot 0, and otherwise
     * changes nothing and returns false.
     */
    static boolean updateSingleSentence(final List<Sentence> sentences, final Sentence showSentence, final String content) {
        if (sentences == null || sentences.size() != 1 || showSentence == null || showSentence.getIndex() != 0 || content == null || content.isEmpty()) {
            return false;
        }
        showSentence.setContent(content);
        sentences.set(0, showSentence);
        return true;
    }
}
