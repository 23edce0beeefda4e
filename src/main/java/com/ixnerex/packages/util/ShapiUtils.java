package com.ixnerex.packages.util;

public final class ShapiUtils {

    public static final String THUMBNAIL_PREFIX = "thumbnail";
    public static final String IMAGE_PREFIX = "img";

    private static final String CONNECTION_PROTOCOL = "https:";

    private ShapiUtils() {
    }

    public static String createUrlWithProtocol(final String url) {
        return CONNECTION_PROTOCOL + url;
    }
}
