package com.ixnerex.whitelabel.auth.ui.customization.resolvers;

import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import com.ixnerex.whitelabel.auth.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Utility class to map text style strings to text appearance resources.
 *
 * Maps custom text style identifiers from the configuration to the corresponding
 * typography styles:
 * - AuthTitleS, AuthTitleM, AuthTitleL, AuthTitleXL
 * - AuthSubTitleS, AuthSubTitleM, AuthSubTitleL
 * - AuthBodyS, AuthBodyM, AuthBodyL
 * - AuthOverlineS, AuthOverlineM
 */
public final class TextStyleMapper {

    /**
     * The map is built once when the class loads and is only read afterwards.
     */
    private static final Map<String, Integer> STYLE_MAP = buildStyleMap();

    private TextStyleMapper() {
        // Utility class; prevent instantiation
    }

    /**
     * Keys are configuration names such as "titleS", and they map to styles whose names add the
     * Auth prefix. Matching is case-sensitive, so "TitleS" finds nothing.
     */
    private static Map<String, Integer> buildStyleMap() {
        Map<String, Integer> map = new HashMap<>();

        // Title styles
        map.put("titleS", R.style.AuthTitleS);
        map.put("titleM", R.style.AuthTitleM);
        map.put("titleL", R.style.AuthTitleL);
        map.put("titleXL", R.style.AuthTitleXL);
        
        // SubTitle styles
        map.put("subTitleS", R.style.AuthSubTitleS);
        map.put("subTitleM", R.style.AuthSubTitleM);
        map.put("subTitleL", R.style.AuthSubTitleL);

        // Body styles
        map.put("bodyS", R.style.AuthBodyS);
        map.put("bodyM", R.style.AuthBodyM);
        map.put("bodyL", R.style.AuthBodyL);

        // Overline styles
        map.put("overlineS", R.style.AuthOverlineS);
        map.put("overlineM", R.style.AuthOverlineM);
        
        return map;
    }

    /**
     * Obtiene el ID del recurso de estilo correspondiente al string especificado.
     *
     * @param style El string de estilo (ej: "titleS", "bodyM", "overlineS")
     * @return El ID del recurso de estilo, o 0 si no hay estilo
     */
    @StyleRes
    public static int getStyleId(@Nullable String style) {
        if (style == null) {
            return 0;
        }
        
        Integer styleId = STYLE_MAP.get(style);
        // A return of 0 means no style, and applyTextStyle then leaves the current appearance.
        // Android never assigns 0 as a resource id, so it cannot clash with a real style.
        return styleId != null ? styleId : 0;
    }
}
