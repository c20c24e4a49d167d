package com.elsavia.tjapp.utils;

/**
 * Brings the ways a language name is written to one form, "中文-普通话": the parts may be joined
 * by a bracket ("中文（普通话）", "中文(普通话)"), an underscore, a slash or a spaced dash.
 */
public class DialectNameFormatter {

    /**
     * Null stays null.
     */
    public static String normalizeDialectNames(String name) {
        if (name == null) {
            return null;
        }
        String result = name.trim()
                .replace('（', '(').replace('）', ')')
                .replace('－', '-').replace('—', '-').replace('_', '-').replace('/', '-');
        if (result.endsWith(")") && result.indexOf('(') > 0) {
            result = result.substring(0, result.indexOf('(')).trim() + "-"
                    + result.substring(result.indexOf('(') + 1, result.length() - 1).trim();
        }
        return result.replaceAll("\\s*-\\s*", "-");
    }
}
