package com.bravavex.jpdf.font3;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps font family names to the standard 14 family whose metrics and fallback stand for it.
 */
public final class FontNameMapper {
    private static final FontNameMapper instance = new FontNameMapper();
    private final Map names = new HashMap();

    public static FontNameMapper getInstance() {
        return instance;
    }

    private FontNameMapper() {
        String[] pairs = { "Times", "Times", "TimesNewRoman", "Times", "TimesNewRomanPS", "Times", "Times New Roman", "Times",
            "Helvetica", "Helvetica", "Arial", "Helvetica", "ArialMT", "Helvetica", "Courier", "Courier",
            "CourierNew", "Courier", "CourierNewPS", "Courier", "Courier New", "Courier", "Symbol", "Symbol",
            "ZapfDingbats", "ZapfDingbats" };
        for (int i = 0; i < pairs.length; i += 2)
            names.put(pairs[i], pairs[i + 1]);
    }

    /**
     * The standard family for a family name; unknown names stand as Helvetica, or Times when their name says serif.
     */
    public String mapName(String family) {
        String mapped = (String) names.get(family);
        if (mapped != null)
            return mapped;
        String lower = family.toLowerCase();
        if (lower.indexOf("mono") >= 0 || lower.indexOf("courier") >= 0)
            return "Courier";
        if (lower.indexOf("times") >= 0 || lower.indexOf("serif") >= 0 && lower.indexOf("sans") < 0 || lower.indexOf("roman") >= 0)
            return "Times";
        return "Helvetica";
    }
}
