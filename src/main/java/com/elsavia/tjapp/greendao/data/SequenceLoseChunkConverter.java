/*
 * Converts a queue of missing-chunk ranges to JSON text and back with Gson, and passes null
 * through unchanged in both directions.
 */
package com.elsavia.tjapp.greendao.data;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.greendao.converter.PropertyConverter;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Stores the missing chunk ranges of a LoseChunkData row as one JSON text column.
 */
public class SequenceLoseChunkConverter implements PropertyConverter<Queue<SequenceLoseChunk>, String> {

    private final Gson gson = new Gson();

    @Override
    public Queue<SequenceLoseChunk> convertToEntityProperty(String databaseValue) {
        if (databaseValue == null) {
            return null;
        }
        // The type token makes Gson build a LinkedBlockingQueue whatever Queue type was written;
        // an empty queue round-trips as "[]" to an empty queue, not to null.
        return gson.fromJson(databaseValue, new TypeToken<LinkedBlockingQueue<SequenceLoseChunk>>() {
        }.getType());
    }

    @Override
    public String convertToDatabaseValue(Queue<SequenceLoseChunk> entityProperty) {
        if (entityProperty == null) {
            return null;
        }
        return gson.toJson(entityProperty);
    }
}
