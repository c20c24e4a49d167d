/*
 * Record points link click times to record times, and the sentences of all paragraphs are
 * flattened into one list in paragraph order. Each mark's time is resolved to a sentence start
 * through that map or by range, then divided by the audio duration. Marks that resolve to the same
 * fraction collapse into one entry.
 */
package com.elsavia.tjapp.audio;

import com.elsavia.tjapp.customui.recordlayout.RecordMark;
import com.elsavia.tjapp.customui.recordlayout.RecordPoint;
import com.elsavia.tjapp.entity.response.Paragraph;
import com.elsavia.tjapp.entity.response.Sentence;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * Maps record marks to their positions as sorted fractions of the audio duration.
 */
final class RecordTimeMapper {

    static List<Double> mapRecordTimes(List<RecordMark> recordMarks,
                                       List<RecordPoint> recordPoints,
                                       List<Paragraph> paragraphs,
                                       long audioDurationMs) {
        // TreeSet both orders the fractions ascending and merges marks that resolve to the same
        // value.
        TreeSet<Double> playbackTimes = new TreeSet<>();
        // A null mark list or a non-positive duration yields an empty list instead of dividing by
        // zero or less.
        if (null == recordMarks || audioDurationMs <= 0) {
            return new ArrayList<>();
        }
        Map<Long, Long> clickTimeToRecordTime = new HashMap<>();
        if (null != recordPoints) {
            for (RecordPoint point : recordPoints) {
                if (null == point || point.isDeleted() || point.getClickTime() < 0) {
                    continue;
                }
                // Null, deleted or negative-time points are skipped; a later point with the same
                // click time replaces an earlier one.
                clickTimeToRecordTime.put(point.getClickTime(), point.getRecordTime());
            }
        }
        List<Sentence> sentences = new ArrayList<>();
        if (null != paragraphs) {
            for (Paragraph paragraph : paragraphs) {
                if (null != paragraph && null != paragraph.getSentences()) {
                    sentences.addAll(paragraph.getSentences());
                }
            }
        }

        for (RecordMark mark : recordMarks) {
            if (null == mark || mark.getTime() < 0) {
                continue;
            }
            double startMillis = findStartTime(mark.getTime(), clickTimeToRecordTime, sentences);
            // Eight decimal places with HALF_UP; e.g. a 15000 ms start in a 60000 ms recording
            // gives 0.25. Nothing clamps the result, so a start past the duration gives a value
            // above 1.
            BigDecimal playbackTime = BigDecimal.valueOf(startMillis)
                    .divide(BigDecimal.valueOf(audioDurationMs), 8, RoundingMode.HALF_UP);
            playbackTimes.add(playbackTime.doubleValue());
        }
        return new ArrayList<>(playbackTimes);
    }

    private static double findStartTime(long clickTime,
                                        Map<Long, Long> clickTimeToRecordTime,
                                        List<Sentence> sentences) {
        // First choice: the first sentence whose record time equals the one mapped from this click
        // time and whose start is not negative.
        Long expectedRecordTime = clickTimeToRecordTime.get(clickTime);
        if (null != expectedRecordTime) {
            for (Sentence sentence : sentences) {
                if (null != sentence
                        && sentence.getRecordTime() == expectedRecordTime
                        && sentence.getStartTime() >= 0) {
                    return sentence.getStartTime();
                }
            }
        }
        // Second choice: the first sentence whose half-open range [start, end) contains the click
        // time; failing that, the click time itself is used as the start.
        for (Sentence sentence : sentences) {
            if (null == sentence || sentence.getStartTime() < 0) {
                continue;
            }
            if (sentence.getStartTime() <= clickTime && clickTime < sentence.getEndTime()) {
                return sentence.getStartTime();
            }
        }
        return clickTime;
    }
}
