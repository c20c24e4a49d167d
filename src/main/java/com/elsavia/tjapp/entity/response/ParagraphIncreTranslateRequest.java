/*
 * Builds the request body for incremental paragraph translation: an audio id, source and target
 * language codes, and paragraphs converted from Paragraph objects.
 * IncreTranslatePragraph.toIncreTranslatePragraphs maps each Paragraph to its time range and one
 * IncreTranslateSentence per sentence. Builder sets every field on a single request instance.
 */
package com.elsavia.tjapp.entity.response;

import java.util.ArrayList;
import java.util.List;

public class ParagraphIncreTranslateRequest {
    private String audioId;
    private List<IncreTranslatePragraph> paragraphs;

    private int sourceLanguage;
    private int targetLanguage;

    /**
     * Every setter writes straight into one request object, and build returns that same object, so
     * calls made after build still change it.
     */
    public static class Builder {
        private ParagraphIncreTranslateRequest request;

        public Builder() {
            request = new ParagraphIncreTranslateRequest();
        }

        public ParagraphIncreTranslateRequest build() {
            return this.request;
        }

        public Builder audioId(String audioId) {
            this.request.audioId = audioId;
            return this;
        }

        public Builder paragraphs(List<IncreTranslatePragraph> increTranslatePragraphs) {
            this.request.paragraphs = increTranslatePragraphs;
            return this;
        }

        public Builder sourceLanguage(int sourceLanguage) {
            this.request.sourceLanguage = sourceLanguage;
            return this;
        }

        public Builder targetLanguage(int targetLanguage) {
            this.request.targetLanguage = targetLanguage;
            return this;
        }
    }

    public static List<IncreTranslatePragraph> convertParagraphs(List<Paragraph> paragraphs) {

        return null;
    }

    public static class IncreTranslatePragraph {
        /**
         * Two values, the paragraph's start and end time, in that order, as filled by
         * toIncreTranslatePragraph.
         */
        private long[] pTime;
        private List<IncreTranslateSentence> words;

        public List<IncreTranslateSentence> getWords() {
            return words;
        }

        public long[] getpTime() {
            return pTime;
        }

        public void setWords(List<IncreTranslateSentence> words) {
            this.words = words;
        }

        public void setpTime(long[] pTime) {
            this.pTime = pTime;
        }

        public static IncreTranslatePragraph toIncreTranslatePragraph(Paragraph paragraph) {
            IncreTranslatePragraph increPrag = new IncreTranslatePragraph();
            increPrag.setpTime(new long[]{paragraph.getStartTime(), paragraph.getEndTime()});
            increPrag.setWords(new ArrayList<IncreTranslateSentence>());
            // The null check sits in the loop condition, so a paragraph without a sentence list
            // yields an empty words list, not null.
            for (int i = 0; paragraph.getSentences() != null && i < paragraph.getSentences().size(); i++) {
                Sentence sentence = paragraph.getSentences().get(i);
                IncreTranslateSentence increSen = new IncreTranslateSentence();
                increSen.setModal(sentence.isModal());
                increSen.setRl(sentence.getRl());
                // Sentence times are floats, and the cast to long drops the fraction, so 1500.9
                // becomes 1500.
                increSen.setTime(new long[]{(long) sentence.getStartTime(), (long) sentence.getEndTime()});
                increSen.setText(sentence.getContent());
                increSen.setWp(sentence.getWp());
                increPrag.getWords().add(increSen);
            }
            return increPrag;
        }

        public static List<IncreTranslatePragraph> toIncreTranslatePragraphs(List<Paragraph> paragraphs) {
            // A null input gives an empty list, and the output keeps the input order.
            List<IncreTranslatePragraph> result = new ArrayList<>();
            if (paragraphs != null) {
                for (Paragraph paragraph : paragraphs) {
                    result.add(toIncreTranslatePragraph(paragraph));
                }
            }
            return result;
        }
    }

    public static class IncreTranslateSentence {
        private boolean modal;

        private String rl;

        private String text;

        /**
         * Sentence start and end, in that order, after truncation to whole numbers.
         */
        private long[] time;

        private String wp;

        public boolean isModal() {
            return modal;
        }

        public String getRl() {
            return rl;
        }

        public String getText() {
            return text;
        }

        public long[] getTime() {
            return time;
        }

        public String getWp() {
            return wp;
        }

        public void setModal(boolean modal) {
            this.modal = modal;
        }

        public void setRl(String rl) {
            this.rl = rl;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setTime(long[] time) {
            this.time = time;
        }

        public void setWp(String wp) {
            this.wp = wp;
        }
    }
}
