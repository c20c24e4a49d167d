/*
 * Holds one paragraph of transcript: its sentences, an optional translation, images, timing,
 * private and downloaded notes, line maps, styles and the current selection. getParaghStr joins
 * the prefix with the sentence contents, and that text drives height measurement, equality and the
 * highlight span. The notes, netNotes and points lists are created lazily by their getters, while
 * sentences and images start empty in the constructor. cloneParagraph and cloneEmptyParagraph
 * build new instances that carry chosen parts of this state.
 */
package com.elsavia.tjapp.entity.response;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.elsavia.tjapp.audio.ItemImageView;
import com.elsavia.tjapp.audio.ItemView;
import com.elsavia.tjapp.customui.recordlayout.RecordPoint;
import com.elsavia.tjapp.entity.RspImage;
import com.elsavia.tjapp.entity.RspStyle;
import com.elsavia.tjapp.utils.system.StringUtils2;
import com.elsavia.tjapp.utils.ui.DisplayUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

public class Paragraph implements Serializable {

    /**
     * Changed only through setEmpty; it is not derived from the sentences or the text.
     */
    private boolean isEmpty;

    //转写内容
    private List<Sentence> sentences;

    //翻译转写内容
    private TranslateParagraph translateParagraph;

    //段落开始时间
    private long startTime;

    //段落结束时间
    private long endTime;

    //段落索引
    private int index;

    /**
     * Copied by cloneEmptyParagraph but not by cloneParagraph.
     */
    private int rl;

    //段落前缀
    public String prefix = "";

    //段落后缀
    public String suffix = "";

    //逻辑句子开始时间
    private List<Float> logicalSentenceStartTimes;

    /**
     * Measured by getItemHeight and compared in equals; cloneParagraph shares this same list with
     * the copy instead of duplicating it.
     */
    private List<RspImage> images;

    //私有笔记列表包含信息
    private List<RecordPoint> notes;

    //网络下载标签列表
    private List<RspStyle.ParagraphStyles> netNotes;

    //段落样式列表
    private List<RspStyle.ParagraphStyles> pStyles;

    /**
     * equals compares this field directly, so a null list and an empty one count as different;
     * getPoints replaces null with an empty list.
     */
    private List<RecordPoint> points;

    //划线（私有）
    private Map<Integer, List<RecordPoint>> localLineMap;

    //划线（网络）
    private Map<Integer, List<RspStyle.ParagraphStyles>> netLineMap;

    /**
     * Each constructor call makes a fresh random value, but Java deserialization does not run this
     * class's constructor, so a deserialized paragraph has null here. Only toString reads it.
     */
    private transient String uuid;

    private boolean tagChange;

    public List<RspStyle.ParagraphStyles> getpStyles() {
        return pStyles;
    }

    public void setpStyles(List<RspStyle.ParagraphStyles> pStyles) {
        this.pStyles = pStyles;
    }

    //关于已选择的句子和句子当前所选择的位置
    private int selectSenIndex, selectPosition;

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    public int getSelectSenIndex() {
        return selectSenIndex;
    }

    public void setSelectSenIndex(int selectSenIndex) {
        this.selectSenIndex = selectSenIndex;
    }

    public Map<Integer, List<RecordPoint>> getLocalLineMap() {
        return localLineMap;
    }

    public void setLocalLineMap(Map<Integer, List<RecordPoint>> localLineMap) {
        this.localLineMap = localLineMap;
    }

    public Map<Integer, List<RspStyle.ParagraphStyles>> getNetLineMap() {
        return netLineMap;
    }

    public void setNetLineMap(Map<Integer, List<RspStyle.ParagraphStyles>> netLineMap) {
        this.netLineMap = netLineMap;
    }

    public Paragraph() {
        sentences = new ArrayList<>();
        images = new ArrayList<>();
        uuid = UUID.randomUUID().toString();
    }

    /**
     * 测量段落文字与图片的总高度
     */
    public int getItemHeight(Context context, int widthSpec, boolean hideRl) {
        ItemView mItemView = new ItemView(context);
        mItemView.setHide(true);
        mItemView.setHideRl(hideRl);
        mItemView.setContent(getParaghStr());
        int paraghH = 0;
        // Width may grow up to widthSpec while height is unbounded, so the measured height is what
        // the text needs at that width.
        int paragW = View.MeasureSpec.makeMeasureSpec(widthSpec,
                View.MeasureSpec.AT_MOST);
        int paragH = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        mItemView.measure(paragW, paragH);
        paraghH = mItemView.getMeasuredHeight();
        if (!getImages().isEmpty()) {
            for (RspImage image : getImages()) {
                ItemImageView mItemImageView = new ItemImageView(context);
                mItemImageView.measure(paragW, paragH);
                int imageHeight;
                // Landscape images scale to 200dp wide: w=400, h=300 gives 300*200/400 = 150dp.
                // Portrait, square-with-zero or unknown sizes fall back to a flat 200dp, e.g.
                // w=300, h=400 gives 200dp.
                if (image.getW() >= image.getH() && image.getW() > 0) {
                    imageHeight = DisplayUtil.dpToPx(context, (image.getH() * 200L) / (image.getW()));
                } else {
                    imageHeight = DisplayUtil.dpToPx(context, 200.0F);
                }
                mItemImageView.measure(paragW, paragH);
                // Each image adds both its view's own measured height and the scaled image height.
                paraghH += mItemImageView.getMeasuredHeight() + imageHeight;
            }
        }
        return paraghH;
    }

    public List<Sentence> getSentences() {
        return sentences;
    }

    public void setSentences(List<Sentence> sentences) {
        this.sentences = sentences;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getRl() {
        return rl;
    }

    public void setRl(int rl) {
        this.rl = rl;
    }

    public List<Float> getLogicalSentenceStartTimes() {
        return logicalSentenceStartTimes;
    }

    public void setLogicalSentenceStartTimes(List<Float> logicalSentenceStartTimes) {
        this.logicalSentenceStartTimes = logicalSentenceStartTimes;
    }

    public List<RspImage> getImages() {
        return images;
    }

    public float getPStartTime() {
        // Taken from the sentences as floats and independent of the startTime and endTime fields;
        // the result is 0 when there are no sentences.
        return sentences != null && sentences.size() > 0 ? sentences.get(0).getStartTime() : 0;
    }

    public float getPEndTime() {
        return sentences != null && sentences.size() > 0 ? sentences.get(sentences.size() - 1).getEndTime() : 0;
    }

    public void setImages(List<RspImage> images) {
        this.images = images;
    }

    public TranslateParagraph getTranslateParagraph() {
        return translateParagraph;
    }

    public void setTranslateParagraph(TranslateParagraph translateParagraph) {
        this.translateParagraph = translateParagraph;
    }

    public List<RecordPoint> getNotes() {
        if (this.notes == null) {
            this.notes = new ArrayList<>();
        }
        return notes;
    }

    //不包含已经删除的私密点
    public List<RecordPoint> getNoDeleteNotes() {
        // Creates notes if it is absent, then returns a new list of the entries not flagged
        // deleted, so changes to the returned list do not reach notes.
        if (this.notes == null) {
            this.notes = new ArrayList<>();
        }
        List<RecordPoint> tempNotes = new ArrayList<>();
        for (int i = 0; i < this.notes.size(); i++) {
            if (!notes.get(i).isDeleted)
                tempNotes.add(notes.get(i));
        }
        return tempNotes;
    }

    public void setNotes(List<RecordPoint> notes) {
        this.notes = notes;
    }

    public boolean isEmpty() {
        return isEmpty;
    }

    public void setEmpty(boolean empty) {
        isEmpty = empty;
    }

    public List<RspStyle.ParagraphStyles> getNetNotes() {
        if (this.netNotes == null) {
            this.netNotes = new ArrayList<>();
        }
        return netNotes;
    }

    public void setNetNotes(List<RspStyle.ParagraphStyles> netNotes) {
        this.netNotes = netNotes;
    }

    public List<RecordPoint> getPoints() {
        if (this.points == null) {
            this.points = new ArrayList<>();
        }
        return points;
    }

    public void setPoints(List<RecordPoint> points) {
        this.points = points;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Paragraph paragraph = (Paragraph) o;
        // Text is compared through getParaghStr, so the prefix counts but the suffix does not, and
        // blank text equals empty text.
        return Objects.equals(points, paragraph.points) && Objects.equals(images, paragraph.images) && Objects.equals(getParaghStr(), paragraph.getParaghStr());
    }

    public Paragraph cloneParagraph() {
        // Copies the index and selection, deep-copies each sentence with cloneSentence and the
        // translation with clone(), but shares images. Times, rl, prefix, suffix, notes, points
        // and styles keep their defaults, and the copy gets its own uuid.
        Paragraph paragraph = new Paragraph();
        paragraph.setIndex(index);
        paragraph.setSelectSenIndex(selectSenIndex);
        paragraph.setSelectPosition(selectPosition);
        ArrayList<Sentence> sentencesClone = null;
        if (sentences != null) {
            sentencesClone = new ArrayList<>();
            for (Sentence sentence : sentences) {
                sentencesClone.add(sentence.cloneSentence());
            }
        }
        paragraph.setImages(images);
        if (sentencesClone != null) {
            // The constructor already made an empty list, so addAll fills it in order.
            paragraph.getSentences().addAll(sentencesClone);
        }
        if (translateParagraph != null) {
            try {
                paragraph.setTranslateParagraph((TranslateParagraph) translateParagraph.clone());
            } catch (CloneNotSupportedException e) {
                // If clone is refused, the copy is returned with no translation.
                e.printStackTrace();
            }
        }
        return paragraph;
    }

    public String getParaghStr() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(prefix);
        if (sentences != null) {
            for (Sentence sentence : sentences) {
                stringBuilder.append(sentence.getContent());
            }
        }
        // Text that StringUtils2.isBlank judges blank, prefix included, collapses to an empty
        // string.
        if (StringUtils2.isBlank(stringBuilder.toString())) {
            return "";
        }
        return stringBuilder.toString();
    }

    public String getParaghStrWithOutMid() {
        //排除 type 为 1 的句子
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(prefix);
        if (sentences != null) {
            for (Sentence sentence : sentences) {
                if (sentence.getType() != 1) {
                    stringBuilder.append(sentence.getContent());
                }
            }
        }
        if (StringUtils2.isBlank(stringBuilder.toString())) {
            return "";
        }
        return stringBuilder.toString();
    }

    public Paragraph cloneEmptyParagraph() {
        // Keeps the index, rl and time range, but has no sentences, no translation, an empty image
        // list and no notes.
        Paragraph paragraph = new Paragraph();
        paragraph.setIndex(this.index);
        paragraph.setRl(this.rl);
        paragraph.setStartTime(startTime);
        paragraph.setEndTime(endTime);
        paragraph.setSentences(new ArrayList<Sentence>());
        paragraph.setTranslateParagraph(null);
        return paragraph;
    }

    public int getPraragraphSize() {
        int size = 0;
        for (Sentence sentence : sentences) {
            size += StringUtils2.safeLength(sentence.getContent());
        }
        // Prefix and suffix lengths are added only when the sentences hold text. Contents "ab" and
        // "cde" with prefix "x" and an empty suffix give 5 + 1 = 6, while empty contents give 0
        // whatever the prefix.
        if (size != 0) {
            size = size + prefix.length() + suffix.length();
        }
        return size;
    }

    public boolean isTagChange() {
        return tagChange;
    }

    public void setTagChange(boolean tagChange) {
        this.tagChange = tagChange;
    }

    /**
     * @param parthnodcolor       前置内容颜色
     * @param senthighlightbg     句子高亮背景
     * @param sentnohighlightcolor 后置内容颜色
     */
    public SpannableStringBuilder getHighLightSpan(int parthnodcolor, int senthighlightbg, int sentnohighlightcolor, Sentence currentSentence) {
        if (currentSentence == null) return null;
        boolean finded = false;//是否找到了要高亮的句子
        String paraghText = getParaghStr();
        SpannableStringBuilder spanTxt = new SpannableStringBuilder(paraghText);
        int beforlenght = prefix.length();
        int scollLength = 0, afterlenght = 0;
        for (int i = 0; i < sentences.size(); i++) {
            //如果找到句子相等
            if (currentSentence == sentences.get(i)) {
                //找到结束长度
                scollLength = currentSentence.getContent().length() + beforlenght;
                //找到后要结束循环
                finded = true;
                break;
            }
            //句子累计长度
            beforlenght += sentences.get(i).getContent().length();

        }
        if (!finded) return null;
        // When getParaghStr collapsed blank text to an empty string, the builder is returned
        // without spans, which avoids setting spans past its end.
        if (paraghText.isEmpty()) return spanTxt;
        // Offsets are the prefix length plus sums of sentence content lengths. With an empty prefix and contents "ab",
        // "cde", "f", picking the second gives [0,2) before, [2,5) highlighted and [5,6) after.
        spanTxt.setSpan(new ForegroundColorSpan(parthnodcolor), 0, beforlenght, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spanTxt.setSpan(new BackgroundColorSpan(senthighlightbg), beforlenght, scollLength, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // The trailing span is skipped when the highlighted sentence ends the text, as it would be
        // empty.
        if (scollLength < paraghText.length()) {
            spanTxt.setSpan(new ForegroundColorSpan(sentnohighlightcolor), scollLength, paraghText.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return spanTxt;
    }

    @Override
    public String toString() {
        return "Paragraph{" +
                ", index=" + index +
                ", content=" + getParaghStr() +
                ", translateParagraph=" + (translateParagraph != null ? translateParagraph.getParaghStr() : null) +
                ", uuid='" + uuid + '\'' +
                ",hashCode='" + hashCode() + '}';
    }
}
