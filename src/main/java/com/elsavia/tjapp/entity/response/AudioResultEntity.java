/*
 * Parses a transcript JSON string lazily into Paragraphs of timed words that can carry a role id
 * and a modal flag. getRoleParagraph and getFilterRoleParagraphs regroup those words into runs of
 * consecutive same-role words, cache the result and fill roleMap as they go; the filtered form
 * drops modal words. Paragraphs joins all words into display text, with and without modal words.
 * ParagraphsBean.getOffsetIndex maps a time to the character span of the current word and
 * remembers that word for isInlastIndexTime. The role views hold the same word objects as the
 * parsed paragraphs.
 */
package com.elsavia.tjapp.entity.response;

import android.text.SpannableStringBuilder;

import log.AppLogger;
import app.parse.JsonUtils;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.response.AudioResultEntity.Paragraphs.ParagraphsBean;
import com.elsavia.tjapp.utils.CollectionUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.system.StringUtils2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AudioResultEntity extends BaseEntity {
    private String transcriptResultRoles;
    private String transcriptResult;
    /**
     * Stays null until getParagraphs, getRoleParagraph or getFilterRoleParagraphs parses a
     * non-blank transcript.
     */
    Paragraphs paragraphs;
    /**
     * Once built, these two caches are returned as-is, even after getParagraphs reparses into a
     * new object.
     */
    Paragraphs paragraphs_role;
    Paragraphs paragraphs_role_filer;
    private long saveTime;
    private int type;
    private int isFilterModalParticle;
    /**
     * Maps a role id to its label (the str_role text followed by the id) and is filled only while
     * role runs are built.
     */
    private Map<String, String> roleMap=new HashMap<>();
    private List<Long> lastIndex=new ArrayList<>();
    private SpannableStringBuilder selectSpan=null;
    private SpannableStringBuilder roleSpan=null;

    /**
     * 是否在这个时间端，之前播放了
     * @param playingTime
     */
    public boolean isInLastIndex(long playingTime){
        // An empty list stores no range, so no time matches; a non-empty list needs at least two
        // entries.
        if(CollectionUtils.isListEmpty(lastIndex)){
            return false;
        }
        // Both bounds are inclusive: with [1000, 2000], times 1000 and 2000 match and 2001 does
        // not.
        if(lastIndex.get(0)<=playingTime&&lastIndex.get(1)>=playingTime){
            return true;
        }else{
            return false;
        }
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getSaveTime() {
        return saveTime;
    }

    public void setSaveTime(long saveTime) {
        this.saveTime = saveTime;
    }

    public String getTranscriptResult() {
        return transcriptResult;
    }

    public void setTranscriptResult(String transcriptResult) {
        this.transcriptResult = transcriptResult;
    }

    public String getTranscriptResultRoles() {
        return transcriptResultRoles;
    }

    public void setTranscriptResultRoles(String transcriptResultRoles) {
        this.transcriptResultRoles = transcriptResultRoles;
    }

    public int getIsFilterModalParticle() {
        return isFilterModalParticle;
    }

    public void setIsFilterModalParticle(int isFilterModalParticle) {
        this.isFilterModalParticle = isFilterModalParticle;
    }

    public String getParagraphsResult() {
        return "";
    }

    public String getFilterResult() {
        return "";
    }

    public Paragraphs getParagraphs() {
        // Reparses on every call and replaces the field; a blank transcript returns null and
        // leaves the field as it was.
        if (!StringUtils2.isBlank(transcriptResult)) {
            paragraphs = new JsonUtils<Paragraphs>().fromJson(Paragraphs.class, transcriptResult);
            return paragraphs;
        } else {
            return null;
        }
    }


    /**
     * Returns the live map, which stays empty until a role grouping has run on role-tagged words.
     */
    public Map<String, String> getRoleMap() {
        return roleMap;
    }

    /**
     * Splits one paragraph into runs of consecutive words with the same role id, skipping modal
     * words when ispartiFilter is set. Later words of a run are added by togetherWord, which moves
     * the run's end to that word's end. The paragraph's first word starts at the paragraph start,
     * and a run opened by its last word ends at the paragraph end. Example: roles A, A, B timed
     * [0,100], [100,200], [200,300] in a [0,350] paragraph give A [0,200] and B [200,350].
     */
    private List<ParagraphsBean> getRoleParagraphs(ParagraphsBean paragraphsBean, boolean ispartiFilter){
        List<ParagraphsBean> paragraphsBeans=new ArrayList<>();
        String rl="";
        if(paragraphsBean!=null){
            int size=paragraphsBean.getParagraphWords().size();
            for(int i=0;i<size;i++){
                if(ispartiFilter&&paragraphsBean.getParagraphWords().get(i).isModal()){
                    continue;
                }
                if(paragraphsBeans.size()>0&&rl.equals(paragraphsBean.getParagraphWords().get(i).getRl())){
                    paragraphsBeans.set(paragraphsBeans.size()-1,togetherWord(paragraphsBeans.get(paragraphsBeans.size()-1),paragraphsBean.getParagraphWords().get(i)));
                }else{
                    rl=paragraphsBean.getParagraphWords().get(i).getRl();
                    ParagraphsBean roleParagraph=new ParagraphsBean();
                    roleParagraph.setRolename(ResourceUtils.getString(R.string.str_role)+paragraphsBean.getParagraphWords().get(i).getRl());
                    roleParagraph.setRole(rl);
                    roleMap.put(paragraphsBean.getParagraphWords().get(i).getRl(),ResourceUtils.getString(R.string.str_role)+paragraphsBean.getParagraphWords().get(i).getRl());
                    long start=paragraphsBean.getParagraphWords().get(i).getWordTime().get(0);
                    if(i==0){
                        start=paragraphsBean.getParagraphTime().get(0);
                    }
                    long end=paragraphsBean.getParagraphWords().get(i).getWordTime().get(1);
                    // A last word that is merged into an existing run leaves that run ending at
                    // the word's own end, not at the paragraph end.
                    if(i==size-1){
                        end=paragraphsBean.getParagraphTime().get(1);
                    }
                    List<Long> roleTime=new ArrayList<>();
                    roleTime.add(start);
                    roleTime.add(end);
                    roleParagraph.setParagraphTime(roleTime);
                    List<ParagraphsBean.ParagraphWordsBean>roleWords=new ArrayList<>();
                    roleWords.add(paragraphsBean.getParagraphWords().get(i));
                    roleParagraph.setParagraphWords(roleWords);
                    paragraphsBeans.add(roleParagraph);
                }
            }
        }

        return paragraphsBeans;
    }

    /**
     * Role data is judged from the first word of the first paragraph alone, so at least one
     * paragraph with a word is required. With a role id there, each paragraph is split and the
     * runs are joined in order. Without one, the parsed object itself is returned.
     */
    private Paragraphs getRoleType() {
        Paragraphs byRole=new Paragraphs();
        List<ParagraphsBean> roleBeans=new ArrayList<>();
        if(!StringUtils2.isBlank(paragraphs.paragraphsOf(paragraphs).get(0).getParagraphWords().get(0).getRl())) {//有角色信息的
            for (int i = 0; i < paragraphs.paragraphsOf(paragraphs).size(); i++) {//循环段落
                List<ParagraphsBean> spineParse = getRoleParagraphs(paragraphs.paragraphsOf(paragraphs).get(i), false);
                if (spineParse.size() > 0) {
                    roleBeans.addAll(spineParse);
                }
            }
        }else{
            byRole=paragraphs;
            roleBeans=paragraphs.paragraphsOf(paragraphs);
        }
        byRole.setParagraphs(roleBeans);
        return byRole;
    }

    /**
     * Works like getRoleType, but modal words are dropped while splitting, and an empty list
     * returns the parsed object. Without a role id on the first word, the parsed paragraphs come
     * back with their modal words kept.
     */
    private Paragraphs getRoleTypeFilter() {
        Paragraphs byRole=new Paragraphs();
        List<ParagraphsBean> roleBeans=new ArrayList<>();
        if(paragraphs.paragraphsOf(paragraphs).size()==0){
            byRole=paragraphs;
        }else if(!StringUtils2.isBlank(paragraphs.paragraphsOf(paragraphs).get(0).getParagraphWords().get(0).getRl())) {//有角色信息的
            for (int i = 0; i < paragraphs.paragraphsOf(paragraphs).size(); i++) {//循环段落
                List<ParagraphsBean> spineParse = getRoleParagraphs(paragraphs.paragraphsOf(paragraphs).get(i), true);
                if (spineParse.size() > 0) {
                    roleBeans.addAll(spineParse);
                }
            }
        }else{
            byRole=paragraphs;
            roleBeans=paragraphs.paragraphsOf(paragraphs);
        }
        byRole.setParagraphs(roleBeans);
        return byRole;
    }


    // 合并两个段落
    private  ParagraphsBean together(ParagraphsBean first,ParagraphsBean second){
        // Mutates and returns first: the texts are joined, the time spans from first's start to
        // second's last entry, and second's words are appended to first's own list.
        first.setParagraphCombinedText(first.getParagraphCombinedText()+second.getParagraphCombinedText());
        List<Long> paragraphTime=new ArrayList<>();
        paragraphTime.add(first.getParagraphTime().get(0));
        paragraphTime.add(second.getParagraphTime().get(second.getParagraphTime().size()-1));
        first.setParagraphTime(paragraphTime);
        List<ParagraphsBean.ParagraphWordsBean>paragraphWordsBeans=first.getParagraphWords();
        paragraphWordsBeans.addAll(second.getParagraphWords());
        first.setParagraphWords(paragraphWordsBeans);
        return first;
    }
    /**
     * Edits the run in place: the end of its time list becomes the word's end, and the word takes
     * the role id of the run's first word before it is appended.
     */
    private  ParagraphsBean togetherWord(ParagraphsBean paragraph,ParagraphsBean.ParagraphWordsBean word){
        List<Long> paragraphTime=paragraph.getParagraphTime();
        paragraphTime.set(1, word.getWordTime().get(1));
        paragraph.setParagraphTime(paragraphTime);
        List<ParagraphsBean.ParagraphWordsBean>paragraphWordsBeans=paragraph.getParagraphWords();
        word.setRl(paragraph.getParagraphWords().get(0).getRl());
        paragraphWordsBeans.add(word);
        paragraph.setParagraphWords(paragraphWordsBeans);

        return paragraph;
    }

    /**
     * Built once and then served from the cache; parses transcriptResult first if needed. A blank
     * transcript with nothing parsed returns null, so a later call tries again.
     */
    public Paragraphs getRoleParagraph() {
        if (paragraphs_role == null) {
            if (paragraphs != null) {
                paragraphs_role = getRoleType();
            } else {
                if (StringUtils2.isBlank(transcriptResult)) {
                } else {
                    if (paragraphs == null) {
                        paragraphs = new JsonUtils<Paragraphs>().fromJson(Paragraphs.class, transcriptResult);

                    }
                    paragraphs_role = getRoleType();
                }
            }
        }
        return paragraphs_role;
    }


    /**
     * Does no parsing, so this is null until one of the parsing getters has run.
     */
    public Paragraphs getNormalParagraph() {
        return paragraphs;
    }

    public Paragraphs getFilterRoleParagraphs() {
        if (paragraphs_role_filer == null) {
            if (paragraphs != null) {
                paragraphs_role_filer = getRoleTypeFilter();
            } else {
                if (StringUtils2.isBlank(transcriptResult)) {
                } else {
                    if (paragraphs == null) {
                        paragraphs = new JsonUtils<Paragraphs>().fromJson(Paragraphs.class, transcriptResult);
                    }
                    paragraphs_role_filer = getRoleTypeFilter();
                }
            }
        }
        return paragraphs_role_filer;
    }

    public static class Paragraphs {
        private List<ParagraphsBean> paragraphs;

    /**
     * Caches of each paragraph's words joined together with a newline after each paragraph; the
     * filter cache leaves out modal words. setParagraphs does not reset them.
     */
    private String paraStr="";
    private String paraStr_filter="";

    /**
     * Fills both caches in one pass. Example: paragraphs [uh (modal), ok] and [yes] give
     * "uhok\nyes\n" here and "ok\nyes\n" in the filter cache.
     */
    public String getParagraStr() {
        if (StringUtils2.isBlank(paraStr) && !CollectionUtils.isListEmpty(paragraphs)) {
            for (int i = 0; i < paragraphs.size(); i++) {
                // The if guards only the word loop, so a paragraph with no words still adds a
                // newline.
                if (!CollectionUtils.isListEmpty(paragraphs.get(i).getParagraphWords()))
                    for (int j = 0; j < paragraphs.get(i).getParagraphWords().size(); j++) {
                        if(!paragraphs.get(i).getParagraphWords().get(j).isModal()){
                            paraStr_filter+=paragraphs.get(i).getParagraphWords().get(j).getWordText();

                        }
                        paraStr += paragraphs.get(i).getParagraphWords().get(j).getWordText();
                    }
                paraStr_filter+="\n";
                paraStr += "\n";
            }
        }
        return paraStr;
    }

    public String getParagraStrFilter() {
        if (StringUtils2.isBlank(paraStr_filter) && !CollectionUtils.isListEmpty(paragraphs)) {
            for (int i = 0; i < paragraphs.size(); i++) {
                if (!CollectionUtils.isListEmpty(paragraphs.get(i).getParagraphWords()))
                    for (int j = 0; j < paragraphs.get(i).getParagraphWords().size(); j++) {
                        if(!paragraphs.get(i).getParagraphWords().get(j).isModal()){
                            paraStr_filter+=paragraphs.get(i).getParagraphWords().get(j).getWordText();

                        }
                        paraStr += paragraphs.get(i).getParagraphWords().get(j).getWordText();
                    }
                paraStr_filter+="\n";
                paraStr += "\n";
            }
        }
        return paraStr_filter;
    }

    static List<ParagraphsBean> paragraphsOf(Paragraphs paragraphs){
        return paragraphs.paragraphs;
    }

        public List<ParagraphsBean> getParagraphs() {
            return paragraphs;
        }

        public void setParagraphs(List<ParagraphsBean> paragraphs) {
            this.paragraphs = paragraphs;
        }


       public Collection<? extends ParagraphsBean> getFilterParagraphs() {
           return null;

        }

    public static class ParagraphsBean {
            /**
             * Holds two entries, [start, end], in the same unit as the word times.
             */
            private List<Long>paragraphTime;
            private String paragraphCombinedText;
            private String rolename;
            private String role="";
            private String paragraphFilter;
            private SpannableStringBuilder selectSpan_filter=null;
            /**
             * Word index set by getOffsetIndex; it is -1 until then, which isInlastIndexTime
             * treats as no match.
             */
            private int lastIndex=-1;

            public String getRolename() {
                return rolename;
            }

            public void setRolename(String rolename) {
                this.rolename = rolename;
            }

            public String getRole() {
                return role;
            }

            public void setRole(String role) {
                this.role = role;
            }

            /**
             * Rebuilt on every call from the non-modal words, joined with no separator.
             */
            public String getparagraphFilterText(){
            paragraphFilter="";
            for(int i=0;i<getParagraphWords().size();i++){
                if(!getParagraphWords().get(i).isModal()){
                    paragraphFilter+=getParagraphWords().get(i).getWordText();
                }
            }
            return  paragraphFilter;
        }


            public List<Long> getParagraphTime() {
                return paragraphTime;
            }

            public void setParagraphTime(List<Long> paragraphTime) {
                this.paragraphTime = paragraphTime;
            }

            private List<ParagraphWordsBean> paragraphWords;

            /**
             * Rebuilt from the words on every call, so a value stored by setParagraphCombinedText
             * is lost on the next read.
             */
            public String getParagraphCombinedText() {
                paragraphCombinedText="";
                for(int i=0;i<getParagraphWords().size();i++){
                    paragraphCombinedText+=getParagraphWords().get(i).getWordText();
                }
                return paragraphCombinedText;
            }

            public void setParagraphCombinedText(String paragraphCombinedText) {
                this.paragraphCombinedText = paragraphCombinedText;
            }

            public List<ParagraphWordsBean> getParagraphWords() {
                return paragraphWords;
            }

            public void setParagraphWords(List<ParagraphWordsBean> paragraphWords) {
                this.paragraphWords = paragraphWords;
            }

            public boolean isInlastIndexTime(long time){
                if(lastIndex==-1){
                    return false;
                }
                if(getParagraphWords().get(lastIndex).getWordTime().get(0)<=time&&getParagraphWords().get(lastIndex).getWordTime().get(1)>=time){
                    return true;
                }

                return false;
            }

        /**
         *
         * @param time
         * @return  index[0]及之前记录已经读， index[1]后面要读的文字
         */
        public List<Integer> getOffsetIndex(long time,boolean isfilter){
            // The loop stops at the first word that starts after time and takes the word before it
            // (word 0 if there is none), or it stops at the last word and takes that word. start
            // sums the text lengths of earlier words (non-modal ones only when isfilter), and end
            // adds the taken word's length. Example: starts 0, 100, 200, 300, lengths 2, 3, 1, 4
            // and time 150 stop at index 2, take word 1 and give [2, 5].
            List<Integer> index=new ArrayList<>();
            int start=0;
            int end=0;
            for(int i=0;i<getParagraphWords().size();i++){
                if(getParagraphWords().get(i).getWordTime().get(0)>time||(i==getParagraphWords().size()-1&&getParagraphWords().get(i).getWordTime().get(0)<=time)){
                    lastIndex=i-1;
                    if(i==getParagraphWords().size()-1){
                        lastIndex=i;
                    }
                    if(lastIndex<0){
                        lastIndex=0;
                    }
                    if(lastIndex>getParagraphWords().size()){
                        lastIndex=getParagraphWords().size();
                    }
                    AppLogger.error("","");

                    // When filtering and the stopping word is modal, the result stays [0, 0],
                    // though lastIndex is still updated.
                    if(!getParagraphWords().get(i).isModal()||!isfilter){
                        if(isfilter){
                            for(int j=0;j<lastIndex;j++){
                                if(!getParagraphWords().get(j).isModal()){
                                    start+=getParagraphWords().get(j).getWordText().length();
                                }
                            }
                            end=start+getParagraphWords().get(lastIndex).getWordText().length();
                        }else{
                            for(int j=0;j<lastIndex;j++){
                                start+=getParagraphWords().get(j).getWordText().length();
                            }
                            end=start+getParagraphWords().get(lastIndex).getWordText().length();
                        }
                    }

                    break;

                }
            }
            // An empty word list returns [0, 0] and leaves lastIndex unchanged.
            index.add(start);
            index.add(end);
            AppLogger.debug(start+"",end+"");
            return index;
        }

        /**
         * One word: its text, a role id (empty by default), a modal flag and a [start, end] time
         * list.
         */
        public static class ParagraphWordsBean {
                private String wordText;
                private String rl="";
                private boolean modal;

                public String getRl() {
                    return rl;
                }

                public void setRl(String rl) {
                    this.rl = rl;
                }

                public List<Long> getWordTime() {
                    return wordTime;
                }

                public void setWordTime(List<Long> wordTime) {
                    this.wordTime = wordTime;
                }

                private List<Long> wordTime;

                public String getWordText() {
                    return wordText;
                }

                public void setWordText(String wordText) {
                    this.wordText = wordText;
                }

                public boolean isModal(){
                    return modal;
                }

                public void setModal(boolean ismodal){
                    this.modal=ismodal;
                }
            }
        }
    }
}
