/*
 * Builds label lists for calendar pickers. Years run from 1900 up to the current year with 年
 * appended. Months run 1 to 12 with 月, and day lists have 28, 29, 30 or 31 entries with 日. A
 * separate method tests whether a year string is a leap year. Each call builds and returns a new
 * list, so callers may modify what they get.
 */
package app.calendar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DateOptions {

    /**
     * Pattern gives a four-digit year and zero-padded month and day, each followed by its Chinese
     * unit character.
     */
    static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");

    public static List<String> getYears() {
        List<Integer> lookupList = new ArrayList<Integer>();
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        int year = currentYear;
        int offset = 0;
        // The test runs before the next decrement, so 1900 itself is added last: for current year
        // Y the list is Y, Y-1, …, 1900, which is Y-1899 entries in descending order.
        while (year > 1900) {
            year = currentYear - offset;
            lookupList.add(year);
            offset++;
        }
        List<String> newList = new ArrayList<String>();
        for (int value : lookupList) {
            newList.add(value + "年");
        }

        List<String> finalOut = new ArrayList<String>();

        finalOut.addAll(newList);
        int size = newList.size();
        // Reverses the descending list in place: position i takes newList's element at size-1-i.
        // Removing before inserting keeps the size fixed, so the result starts at 1900年 and ends
        // at the current year.
        for (int i = 0; i < size; i++) {
            finalOut.remove(i);
            finalOut.add(i, newList.get(size - 1 - i));
        }


        return finalOut;
    }

    public static List<String> getMonths() {
        List<Integer> lookupList = new ArrayList<Integer>();
        for (int i = 1; i <= 12; i++) {
            lookupList.add(i);
        }
        List<String> newList = new ArrayList<String>();
        for (int value : lookupList) {
            newList.add(value + "月");
        }
        return newList;
    }

    /**
     * Any parse failure returns false, including null and non-digit text. A label from getYears
     * carries the 年 suffix, so it yields false unless the suffix is removed first.
     */
    public static boolean isLeapYear(String year) {
        try {
            int year_int = Integer.parseInt(year);
            // Gregorian rule: multiples of 4 are leap years except centuries, which qualify only
            // when divisible by 400, so 1900 gives false and 2000 gives true.
            return (year_int % 4 == 0 && year_int % 100 != 0) || year_int % 400 == 0;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * The four getDaysNN methods differ only in the upper bound, covering every possible month
     * length.
     */
    public static List<String> getDays28() {
        List<Integer> lookupList = new ArrayList<Integer>();
        for (int i = 1; i <= 28; i++) {
            lookupList.add(i);
        }
        List<String> newList = new ArrayList<String>();
        for (int value : lookupList) {
            newList.add(value + "日");
        }
        return newList;
    }

    public static List<String> getDays29() {
        List<Integer> lookupList = new ArrayList<Integer>();
        for (int i = 1; i <= 29; i++) {
            lookupList.add(i);
        }
        List<String> newList = new ArrayList<String>();
        for (int value : lookupList) {
            newList.add(value + "日");
        }
        return newList;
    }

    public static List<String> getDays30() {
        List<Integer> lookupList = new ArrayList<Integer>();
        for (int i = 1; i <= 30; i++) {
            lookupList.add(i);
        }
        List<String> newList = new ArrayList<String>();
        for (int value : lookupList) {
            newList.add(value + "日");
        }
        return newList;
    }

    public static List<String> getDays31() {
        List<Integer> lookupList = new ArrayList<Integer>();
        for (int i = 1; i <= 31; i++) {
            lookupList.add(i);
        }
        List<String> newList = new ArrayList<String>();
        for (int value : lookupList) {
            newList.add(value + "日");
        }
        return newList;
    }
}
