/*
 * Holds the list of translated paragraphs returned for an incremental translation request.
 */
package com.elsavia.tjapp.entity.response;

import java.util.List;

public class ParagraphIncreTranslateReponse {
    private List<TranslateParagraph> transResults;

    public List<TranslateParagraph> getTransResults() {
        return transResults;
    }
}
