/*
 * Makes deep copies of paragraph lists, so the copies hold new Paragraph and Sentence objects
 * rather than the source ones. copyParagraphs walks the source while holding its lock. For each
 * non-null paragraph, copyParagraph copies the fields and builds a new sentence list through
 * copySentence. A null or empty source gives a new empty list.
 */
package com.elsavia.tjapp.customui.recordlayout;

import com.elsavia.tjapp.entity.response.Paragraph;
import com.elsavia.tjapp.entity.response.Sentence;

import java.util.ArrayList;
import java.util.List;

final class ParagraphCopier {

    static List<Paragraph> copyParagraphs(List<Paragraph> source) {
        List<Paragraph> copies = new ArrayList<>();
        if (source == null || source.isEmpty()) {
            return copies;
        }

        // Locking on the list itself only excludes writers that lock on the same object, as a list
        // from Collections.synchronizedList does.
        synchronized (source) {
            for (Paragraph item : source) {
                // Null entries are dropped, so [p1, null, p2] yields two copies and later
                // positions shift.
                if (item == null) {
                    continue;
                }
                copies.add(copyParagraph(item));
            }
        }
        return copies;
    }

    private static Paragraph copyParagraph(Paragraph source) {
        Paragraph paragraph = new Paragraph();
        paragraph.setIndex(source.getIndex());
        paragraph.setSelectPosition(source.getSelectPosition());
        paragraph.setSelectSenIndex(source.getSelectSenIndex());
        paragraph.setRl(source.getRl());
        paragraph.setStartTime(source.getStartTime());
        paragraph.setEndTime(source.getEndTime());
        paragraph.setEmpty(source.isEmpty());
        // These two fields are assigned by reference rather than copied.
        paragraph.prefix = source.prefix;
        paragraph.suffix = source.suffix;

        // The copy always gets a fresh list, which is empty when the source list is null.
        List<Sentence> sentenceCopies = new ArrayList<>();
        List<Sentence> sentences = source.getSentences();
        if (sentences != null) {
            for (Sentence sentence : sentences) {
                if (sentence == null) {
                    continue;
                }
                sentenceCopies.add(copySentence(sentence));
            }
        }
        paragraph.setSentences(sentenceCopies);
        return paragraph;
    }

    private static Sentence copySentence(Sentence source) {
        Sentence sentence = new Sentence();
        sentence.setSelectStartOffset(source.getSelectStartOffset());
        sentence.setContent(source.getContent());
        sentence.setStartTime(source.getStartTime());
        sentence.setEndTime(source.getEndTime());
        sentence.setRecordTime(source.getRecordTime());
        sentence.setIndex(source.getIndex());
        sentence.setSi(source.getSi());
        sentence.setSc(source.getSc());
        sentence.setSpeaker(source.getSpeaker());
        sentence.setRl(source.getRl());
        sentence.setFormat(source.getFormat());
        sentence.setType(source.getType());
        sentence.setStartIndex(source.getStartIndex());
        sentence.setResultIndex(source.getResultIndex());
        sentence.setEndIndex(source.getEndIndex());
        sentence.setTagHighLight(source.isTagHighLight());
        sentence.setNoteHighLight(source.isNoteHighLight());
        sentence.setHighLight(source.isHighLight());
        sentence.setWp(source.getWp());
        sentence.setModal(source.isModal());
        // getSjTs must not return null here, since the ArrayList constructor would throw. The new
        // lists hold the same element references as the source lists.
        sentence.setSjTs(new ArrayList<>(source.getSjTs()));
        // When getWpro is null, the copy keeps whatever value a new Sentence starts with.
        if (source.getWpro() != null) {
            sentence.setWpro(new ArrayList<>(source.getWpro()));
        }
        return sentence;
    }
}
