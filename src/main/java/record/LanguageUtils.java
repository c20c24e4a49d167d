/*
 * Matches language entries and source/target pairs by abbreviation and by normalized full name,
 * and picks defaults from lists. getAbbreviation trims the abbreviation and maps the mixed literal
 * onto cn; the cn and cnen checks go through it, so null languages and null abbreviations read as
 * empty instead of failing. The finders scan a list once, return the first entry matching a saved
 * or selected value, and otherwise fall back to a preferred entry and then the first available
 * one. resolveLanguageCode and findOriginalType choose the code or original type to use for a
 * chosen pair.
 */
package record;

import com.elsavia.tjapp.entity.LanguageEntity;
import com.elsavia.tjapp.entity.response.LanguageItemEntity;
import com.elsavia.tjapp.entity.response.LanguageTypeEntity;
import com.elsavia.tjapp.utils.DialectNameFormatter;

import java.util.List;

public final class LanguageUtils {

    /**
     * Compares the trimmed full name case-insensitively with one fixed name; a null language or
     * name gives false.
     */
    private static boolean isChineseEnglishMix(LanguageTypeEntity lang) {
        if (lang == null || lang.getFullName() == null) {
            return false;
        }
        return "中英混合".equalsIgnoreCase(lang.getFullName().trim());
    }

    private static boolean isCnenItem(LanguageItemEntity item) {
        if (!isTranslatable(item)) {
            return false;
        }
        return isCnenType(item.getTarget());
    }

    private static boolean isCnenType(LanguageTypeEntity lang) {
        return "cnen".equals(getAbbreviation(lang));
    }

    private static boolean isBlank(String str) {
        return str == null || str.trim().isEmpty();
    }

    /**
     * A null name becomes empty; it matches when either the formatter's normalized name equals the
     * first literal or the raw trimmed name equals the second.
     */
    private static boolean isMandarin(String name) {
        String safe = name == null ? "" : name.trim();
        return "中文-普通话".equalsIgnoreCase(DialectNameFormatter.normalizeDialectNames(safe))
                || "普通话".equalsIgnoreCase(safe);
    }

    /**
     * A null language gives false, so null is not reported as a non-cnen language.
     */
    public static boolean isNotCnen(LanguageTypeEntity lang) {
        return lang != null && !"cnen".equals(getAbbreviation(lang));
    }

    /**
     * With allowEnjoy every non-null entry passes; otherwise supRight equal to enjoycard is
     * rejected, and a null supRight passes.
     */
    public static boolean isEntityAvailable(LanguageEntity lang, boolean allowEnjoy) {
        return lang != null
                && (allowEnjoy || !"enjoycard".equals(lang.getSupRight()));
    }

    /**
     * A null target is allowed, but a present target needs a non-blank abbreviation like the
     * original; the enjoycard rule reads only the original's supRight.
     */
    private static boolean isItemAvailable(LanguageItemEntity item, boolean allowEnjoy) {
        return item != null
                && item.getOriginal() != null
                && !isBlank(item.getOriginal().getEnglishAbbreviation())
                && (allowEnjoy || !"enjoycard".equals(item.getOriginal().getSupRight()))
                && (item.getTarget() == null || !isBlank(item.getTarget().getEnglishAbbreviation()));
    }

    /**
     * The selected pair is wrapped in a new item so isReversePair can be tried in both directions,
     * and a reverse match wins before names are compared. Otherwise targets must both be null or
     * match by name; one null target against a non-null one fails.
     */
    public static boolean matchesLanguagePair(LanguageTypeEntity source, LanguageTypeEntity target, LanguageItemEntity other) {
        if (other == null) {
            return false;
        }
        LanguageItemEntity selected = new LanguageItemEntity(source, target);
        if (isReversePair(selected, other) || isReversePair(other, selected)) {
            return true;
        }
        if (!isSameLanguage(source, other.getOriginal())) {
            return false;
        }
        if (target == null && other.getTarget() == null) {
            return true;
        }
        if (target == null || other.getTarget() == null) {
            return false;
        }
        return isSameLanguage(target, other.getTarget());
    }

    /**
     * A null entity or null normalized name on either side gives false, so two unnamed languages
     * never match.
     */
    public static boolean isSameLanguage(LanguageTypeEntity left, LanguageTypeEntity right) {
        if (left == null || right == null) {
            return false;
        }
        String leftName = DialectNameFormatter.normalizeDialectNames(left.getFullName());
        String rightName = DialectNameFormatter.normalizeDialectNames(right.getFullName());
        return leftName != null && rightName != null && leftName.equalsIgnoreCase(rightName);
    }

    /**
     * Asymmetric: the row's original must be cn after mapping, and the column's original must have
     * the mixed full name or match the row's original by name.
     */
    public static boolean isReversePair(LanguageItemEntity column, LanguageItemEntity row) {
        return isTranslatable(column)
                && isTranslatable(row)
                && "cn".equals(getAbbreviation(row.getOriginal()))
                && isCnenType(column.getTarget())
                && isCnenType(row.getTarget())
                && (isChineseEnglishMix(column.getOriginal()) || isSameLanguage(row.getOriginal(), column.getOriginal()));
    }

    public static boolean isTranslatable(LanguageItemEntity item) {
        return item != null && item.hasTranslateLanguage();
    }

    /**
     * Reads the trimmed raw abbreviation, because getAbbreviation would already have turned the
     * literal into cn.
     */
    public static boolean isMixedAbbreviation(LanguageTypeEntity lang) {
        return lang != null && "cn&eng_language_type=4".equals(lang.getEnglishAbbreviation() == null ? "" : lang.getEnglishAbbreviation().trim());
    }

    /**
     * With a cnen target only the mixed full name counts; otherwise that name rules the item out.
     * A source with the mixed abbreviation accepts any item whose original is cn; any other needs
     * a non-empty abbreviation equal to the original and a cn target. Example: selected en with
     * item en to cn gives true, en to fr gives false.
     */
    public static boolean isChineseSource(LanguageTypeEntity selectedSource, LanguageItemEntity item) {
        if (selectedSource == null || !isTranslatable(item)) {
            return false;
        }
        if (isCnenItem(item)) {
            return isChineseEnglishMix(selectedSource);
        }
        if (isChineseEnglishMix(selectedSource)) {
            return false;
        }
        String selected = getAbbreviation(selectedSource);
        String source = getAbbreviation(item.getOriginal());
        String target = getAbbreviation(item.getTarget());
        return isMixedAbbreviation(selectedSource)
                ? "cn".equals(source)
                : !selected.isEmpty() && selected.equals(source) && "cn".equals(target);
    }

    private static String getAbbreviation(LanguageTypeEntity lang) {
        if (lang == null || lang.getEnglishAbbreviation() == null) {
            return "";
        }
        String value = lang.getEnglishAbbreviation().trim();
        return "cn&eng_language_type=4".equals(value) ? "cn" : value;
    }

    /**
     * Every available entry feeds fallback and mandarin before the saved value is tried, under one
     * rule picked by its content: in duplicate mode only lgType; the mixed literal takes the first
     * Mandarin entry; cn takes an exact sn match; anything else tries uscar, returning on the
     * first hit even after earlier scar hits, and then scar. A blank saved value goes straight to
     * the fallbacks.
     */
    public static LanguageEntity findLanguage(List<LanguageEntity> languages, String savedValue, boolean duplicateMode, boolean allowEnjoy) {
        if (languages == null) {
            return null;
        }
        boolean hasSavedValue = !isBlank(savedValue);
        LanguageEntity fallback = null;
        LanguageEntity mandarin = null;
        LanguageEntity scarMatch = null;
        // Set when more than one entry matches the saved value by scar.
        boolean unmatchedSaved = false;
        for (LanguageEntity item : languages) {
            if (!isEntityAvailable(item, allowEnjoy)) {
                continue;
            }
            boolean isMandarin = isMandarin(item.getSn());
            if (fallback == null) {
                fallback = item;
            }
            if (mandarin == null && isMandarin) {
                mandarin = item;
            }
            if (!hasSavedValue) {
                continue;
            }
            if (duplicateMode) {
                if (savedValue.equals(item.getLgType())) {
                    return item;
                }
            } else if ("cn&eng_language_type=4".equals(savedValue)) {
                if (isMandarin) {
                    return item;
                }
            } else if ("cn".equals(savedValue)) {
                if ("中英混合".equals(item.getSn())) {
                    return item;
                }
            } else if (savedValue.equals(item.getUscar())) {
                return item;
            } else if (savedValue.equals(item.getScar())) {
                // != binds tighter than |, so this turns true on the second scar match and stays
                // true.
                unmatchedSaved = unmatchedSaved | scarMatch != null;
                scarMatch = item;
            }
        }
        // Several scar matches are ambiguous, so the Mandarin or first available entry is used
        // instead.
        if (!unmatchedSaved && scarMatch != null) {
            return scarMatch;
        }
        return mandarin != null ? mandarin : fallback;
    }

    /**
     * List order decides among matching items. Without a match, or with a null selected, it
     * prefers the first item with no target and the mixed original abbreviation, then the first
     * available item, and null if none is available.
     */
    public static LanguageItemEntity findItem(List<LanguageItemEntity> items, LanguageItemEntity selected, boolean allowEnjoy) {
        if (items == null) {
            return null;
        }
        LanguageItemEntity fallback = null;
        LanguageItemEntity mixed = null;
        for (LanguageItemEntity item : items) {
            if (!isItemAvailable(item, allowEnjoy)) {
                continue;
            }
            if (selected != null && matchesLanguagePair(selected.getOriginal(), selected.getTarget(), item)) {
                return item;
            }
            if (fallback == null) {
                fallback = item;
            }
            if (mixed == null && item.getTarget() == null && isMixedAbbreviation(item.getOriginal())) {
                mixed = item;
            }
        }
        return mixed != null ? mixed : fallback;
    }

    /**
     * A cnen other language forces cn. Otherwise the untrimmed abbreviation is used, defaulting to
     * the mixed literal, and a non-empty uscar overrides it. Example: abbreviation cn, empty uscar
     * and another language present give the mixed literal; with no other language the result stays
     * cn.
     */
    public static String resolveLanguageCode(LanguageTypeEntity selectedSource, LanguageTypeEntity otherLanguage) {
        if (isCnenType(otherLanguage)) {
            return "cn";
        }
        String result = selectedSource == null
                ? "cn&eng_language_type=4"
                : (selectedSource.getEnglishAbbreviation() == null ? "cn&eng_language_type=4" : selectedSource.getEnglishAbbreviation());
        if (selectedSource != null && selectedSource.getUscar() != null && !selectedSource.getUscar().isEmpty()) {
            result = selectedSource.getUscar();
        }
        if (otherLanguage != null && "cn".equals(result)) {
            return "cn&eng_language_type=4";
        }
        return result;
    }

    /**
     * Only for a cnen target: returns the original of the first non-translatable item with the
     * mixed full name, else originalType unchanged.
     */
    public static LanguageTypeEntity findOriginalType(LanguageTypeEntity originalType, LanguageTypeEntity targetType, List<LanguageItemEntity> items) {
        if (!isCnenType(targetType) || items == null) {
            return originalType;
        }
        for (LanguageItemEntity item : items) {
            if (item != null && !isTranslatable(item) && isChineseEnglishMix(item.getOriginal())) {
                return item.getOriginal();
            }
        }
        return originalType;
    }
}
