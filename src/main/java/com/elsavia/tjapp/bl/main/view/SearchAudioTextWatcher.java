package com.elsavia.tjapp.bl.main.view;

/**
 * The search field of SearchAudioActivity; behaves as SearchTextWatcher.
 */
public class SearchAudioTextWatcher extends SearchTextWatcher {

    public SearchAudioTextWatcher(SearchAudioActivity activity) {
        super(activity.binding);
    }
}
