package com.ixnerex.whitelabel.auth.ui.customization;

import com.ixnerex.whitelabel.auth.ui.customization.resolvers.ImageDefaultResolver;
import com.ixnerex.whitelabel.auth.ui.customization.resolvers.ImageFullResolver;
import com.ixnerex.whitelabel.auth.ui.customization.resolvers.ImageSmallResolver;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Factory for LoginUiResolver implementations based on image type.
 * 
 * Returns the resolver registered for the given image type:
 * - "small" → ImageSmallResolver (layout and behavior for small images)
 * - "full" → ImageFullResolver (layout and behavior for full/background images)
 * - "default", null or any other value → ImageDefaultResolver (default layout)
 */
public final class LoginLayoutResolvers {

    /**
     * Image type constants for login content.
     */
    public static final String LOGIN_IMAGE_SMALL = "small";
    public static final String LOGIN_IMAGE_FULL = "full";
    public static final String LOGIN_IMAGE_DEFAULT = "default";

    /**
     * Default resolver instance.
     */
    public static final ImageDefaultResolver IMAGE_DEFAULT_RESOLVER = new ImageDefaultResolver();

    /**
     * Registry of resolvers by image type.
     */
    private static final Map<String, LoginUiResolver> REGISTRY = new HashMap<>();

    static {
        // The three resolvers are created once and shared by every caller, so they must keep no
        // per-screen state. The resolver classes shown hold no instance fields.
        REGISTRY.put(LOGIN_IMAGE_DEFAULT, IMAGE_DEFAULT_RESOLVER);
        REGISTRY.put(LOGIN_IMAGE_FULL, new ImageFullResolver());
        REGISTRY.put(LOGIN_IMAGE_SMALL, new ImageSmallResolver());
    }

    /**
     * Obtiene el resolver adecuado para el tipo de imagen de contenido de login.
     * 
     * @param imageType Tipo de imagen: "small", "full", "default" o null
     * @return Resolver correspondiente al tipo de imagen
     */
    public static LoginUiResolver forImageType(String imageType) {
        // Null is handled before the lookup, so it always maps to the default resolver.
        if (imageType == null) {
            return IMAGE_DEFAULT_RESOLVER;
        }
        // The lookup is exact and case-sensitive, so "Small" or " full" fall back to the default
        // resolver. The registry holds no null values, so requireNonNull does not throw here.
        return Objects.requireNonNull(REGISTRY.getOrDefault(imageType, IMAGE_DEFAULT_RESOLVER));
    }
}
