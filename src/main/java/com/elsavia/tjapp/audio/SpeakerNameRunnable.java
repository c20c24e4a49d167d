/*
 * Runs 100 ms after a speaker-area tap in the adapter, reporting the paragraph index, speaker id
 * and name to imageClickListener, which must be set; the name is empty when rl is 0 or unknown.
 */
package com.elsavia.tjapp.audio;

import com.elsavia.tjapp.entity.response.Paragraph;

class SpeakerNameRunnable implements Runnable {
    final Paragraph paragraph;
    final NotesDetailAdapter adapter;

    @Override
    public void run() {
        adapter.imageClickListener.onSpeakerClick(paragraph.getIndex(), paragraph.getRl(), paragraph.getRl() == 0 ? "" : adapter.getSpeakers().get(paragraph.getRl()) == null ? "" : adapter.getSpeakers().get(paragraph.getRl()).getName());
    }

    SpeakerNameRunnable(NotesDetailAdapter notesdetailadapter, Paragraph paragraph1) {
        adapter = notesdetailadapter;
        paragraph = paragraph1;
    }
}
