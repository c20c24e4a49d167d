/*
 * Models one translated paragraph: an optional start/end time pair and a list of TranslateSentence
 * items. It is Parcelable, so it can be written to an Android Parcel, and Cloneable, with
 * sentences copied one by one. writeToParcel writes pTime and then the sentence list, and the
 * Parcel constructor reads them back in that order. toTranslatePragraphs converts a Paragraph list
 * by asking each Paragraph for its TranslateParagraph.
 */
package com.elsavia.tjapp.entity.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.elsavia.tjapp.utils.system.StringUtils2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 *翻译文本段落实体
 */
public class TranslateParagraph implements Parcelable, Cloneable {
    public TranslateParagraph() {
        // The sentences field has no initializer, so it is null here and this branch always runs.
        // A no-arg instance therefore starts with an empty list.
        if (sentences == null) {
            sentences = new ArrayList<>();
        }
    }

    protected TranslateParagraph(Parcel in) {
        // The read order must match writeToParcel: the int array first, then the typed list.
        pTime = in.createIntArray();
        // A null list written by writeTypedList comes back as null. So a parceled instance can
        // have null sentences, which the no-arg constructor never produces.
        sentences = in.createTypedArrayList(TranslateSentence.CREATOR);
    }

    public static final Creator<TranslateParagraph> CREATOR = new Creator<TranslateParagraph>() {
        @Override
        public TranslateParagraph createFromParcel(Parcel in) {
            return new TranslateParagraph(in);
        }

        @Override
        public TranslateParagraph[] newArray(int size) {
            return new TranslateParagraph[size];
        }
    };

    /**
     * Returns null for null input and an empty list for an empty one. Output order follows input
     * order, one element per Paragraph.
     */
    public static List<TranslateParagraph> toTranslatePragraphs(List<Paragraph> paragraphs) {
        if (paragraphs == null) {
            return null;
        }
        List<TranslateParagraph> translateParagraphs = new ArrayList<>();
        for (Paragraph paragraph : paragraphs) {
            translateParagraphs.add(paragraph.getTranslateParagraph());
        }
        return translateParagraphs;
    }


    /**
     * 段落起止时间
     */
    private int[] pTime;

    /**
     * 文本列表
     */
    private List<TranslateSentence> sentences;

    /**
     * 拷贝对象，句子逐个拷贝
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        TranslateParagraph translateParagraph = new TranslateParagraph();
        // The pTime array is shared, not copied, so changing one of its elements affects both
        // objects. Only the list and the sentences are new.
        translateParagraph.pTime = this.pTime;
        translateParagraph.setSentences(new ArrayList<TranslateSentence>());
        // A null sentence list in the source gives an empty list in the copy.
        for (int i = 0; sentences != null && i < sentences.size(); i++) {
            translateParagraph.getSentences().add((TranslateSentence) sentences.get(i).clone());
        }
        return translateParagraph;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns -1 when pTime is null or has fewer than two entries, and pTime[1] otherwise.
     * Example: {1200, 5400} gives 5400.
     */
    public int getEndTime() {
        if (pTime == null || (pTime.length < 2)) {
            return -1;
        } else {
            return pTime[1];
        }
    }

    public String getParaghStr() {
        StringBuilder sb = new StringBuilder();
        if (sentences != null) {
            for (TranslateSentence sentence : sentences) {
                sb.append(sentence.getText());
            }
        }
        // Sentence texts are joined with no separator. The result is "" when StringUtils2.isBlank
        // reports the joined text blank; otherwise the joined text is returned as is.
        return StringUtils2.isBlank(sb.toString()) ? "" : sb.toString();
    }

    public List<TranslateSentence> getSentences() {
        return sentences;
    }

    /**
     * Same rule as getEndTime, but it returns pTime[0]. Example: {1200, 5400} gives 1200, and
     * {1200} gives -1.
     */
    public int getStartTime() {
        if (pTime == null || pTime.length < 2) {
            return -1;
        } else {
            return pTime[0];
        }
    }

    public int[] getpTime() {
        return pTime;
    }

    public void setSentences(List<TranslateSentence> sentences) {
        this.sentences = sentences;
    }


    @Override
    public String toString() {
        return "TranslateParagraph{" +
                ", pTime=" + Arrays.toString(pTime) +
                ", sentences=" + sentences +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor's read order.
        dest.writeIntArray(pTime);
        dest.writeTypedList(sentences);
    }
}
