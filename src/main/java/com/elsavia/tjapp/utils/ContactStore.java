package com.elsavia.tjapp.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Keeps imported contact names in a file of the app's private files folder, one name a line.
 */
public class ContactStore {

    /**
     * Replaces the file fileName with these names. Returns false when it cannot be written.
     */
    public static boolean saveContacts(Context context, List<String> contacts, String fileName) {
        StringBuilder text = new StringBuilder();
        for (String name : contacts) {
            text.append(name).append('\n');
        }
        try (FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), fileName))) {
            out.write(text.toString().getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
