package com.elsavia.tjapp.business.file;

/**
 * Finds the files the import screen offers and hands them to its view model.
 */
public interface FileImporter {
    void importFiles();
}
