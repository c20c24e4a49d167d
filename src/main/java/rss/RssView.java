/*
 * Callbacks that RssPresenter invokes on the main thread with loaded RSS files, loaded rights, or
 * an error tagged with its request code.
 */
package rss;

import com.elsavia.tjapp.bl.rss.RssFileList;

public interface RssView {
    void onRssLoaded(RssFileList rssFile);

    void onRightsLoaded(RssRights rssRights);

    void onLoadError(int requestCode, String errorCode, String errorDesc);
}
