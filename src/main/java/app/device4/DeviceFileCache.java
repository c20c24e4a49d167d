/*
 * Holds the file list of one named recording source at a time and pushes each new read-only
 * snapshot to registered listeners. setName switches the source and drops its files. setFiles,
 * removeIds, markUnloaded and the name-taking queries act only when the given name equals the
 * current one, so results for a source that has since been replaced are dropped. Every state
 * change is synchronized, and listeners run on the caller's thread while the cache's lock is held.
 */
package app.device4;

import transfer.session.FileRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public final class DeviceFileCache {
    public interface Listener {
        void onChanged(List<FileRecord> files);
    }

    /**
     * Copy-on-write lets notifyListeners iterate a fixed set even if a listener adds or removes
     * listeners during its callback.
     */
    private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();
    private List<FileRecord> files = Collections.emptyList();
    private String cachedName;
    private boolean loaded;

    public void addListener(Listener listener) {
        if (listener != null) listeners.addIfAbsent(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    /**
     * Only called from synchronized methods, so each listener runs under this cache's lock and
     * receives the same unmodifiable list.
     */
    private void notifyListeners(List<FileRecord> snapshot) {
        for (Listener listener : listeners) listener.onChanged(snapshot);
    }

    /**
     * A null or empty name never counts as current, so calls made with a blank name are ignored.
     */
    private boolean isCurrent(String name) {
        return !isBlank(name) && name.equals(cachedName);
    }

    private static boolean isBlank(String value) {
        return value == null || value.isEmpty();
    }

    private static boolean containsId(Set<String> ids, FileRecord file) {
        return file != null && ids.contains(file.getName());
    }

    /**
     * Repeating the current name is a no-op and keeps loaded files. A new name resets to an empty,
     * unloaded list and notifies.
     */
    public synchronized void setName(String recordingName) {
        if (isBlank(recordingName)) {
            clear();
            return;
        }
        if (recordingName.equals(cachedName)) return;
        cachedName = recordingName;
        files = Collections.emptyList();
        loaded = false;
        notifyListeners(files);
    }

    /**
     * A null list stores an empty snapshot but leaves loaded false, so getNames still returns
     * null. The copy keeps later changes to the caller's list out of the cache.
     */
    public synchronized void setFiles(String sourceName, List<FileRecord> nextFiles) {
        if (!isCurrent(sourceName)) return;
        files = Collections.unmodifiableList(
                new ArrayList<>(nextFiles == null ? Collections.emptyList() : nextFiles));
        loaded = nextFiles != null;
        notifyListeners(files);
    }

    public synchronized List<FileRecord> getFiles() {
        return files;
    }

    /**
     * Returns null, not an empty list, until files are loaded for this name; null records map to
     * null names.
     */
    public synchronized List<String> getNames(String sourceName) {
        if (!isLoaded(sourceName)) return null;
        List<String> names = new ArrayList<>();
        for (FileRecord file : files) names.add(file == null ? null : file.getName());
        return names;
    }

    public synchronized boolean isLoaded(String sourceName) {
        return isCurrent(sourceName) && loaded;
    }

    public synchronized void markUnloaded(String sourceName) {
        if (isCurrent(sourceName)) loaded = false;
    }

    /**
     * Example: files [a, b, c] and ids {b} give [a, c] and one notification; if nothing matches,
     * listeners are not called.
     */
    public synchronized void removeIds(String sourceName, Set<String> identities) {
        if (!isCurrent(sourceName) || identities == null || identities.isEmpty()) return;
        ArrayList<FileRecord> next = new ArrayList<>(files);
        boolean changed = next.removeIf(file -> containsId(identities, file));
        if (changed) {
            files = Collections.unmodifiableList(next);
            notifyListeners(files);
        }
    }

    public synchronized void clear() {
        // With no current name the cache is already empty, so nothing is notified.
        if (cachedName == null) return;
        cachedName = null;
        files = Collections.emptyList();
        loaded = false;
        notifyListeners(files);
    }

    /**
     * Clears when the name is blank or equals the current name; any other name leaves the cache
     * unchanged.
     */
    public synchronized void clearIfChanged(String recordingName) {
        if (isBlank(recordingName)) {
            clear();
        } else if (isCurrent(recordingName)) {
            clear();
        }
    }
}
