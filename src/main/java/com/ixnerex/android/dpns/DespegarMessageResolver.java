/*
 * Resolves push messages against every DespegarGcmMessage constant, reading the message key from
 * the intent extra named "type".
 */
package com.ixnerex.android.dpns;

import com.ixnerex.commons.android.gcm.DefaultGcmMessageResolver;

public class DespegarMessageResolver extends DefaultGcmMessageResolver {

    private static final DefaultGcmMessageResolver INSTANCE = new DespegarMessageResolver();

    public static DefaultGcmMessageResolver get() {
        return INSTANCE;
    }

    public DespegarMessageResolver() {
        super(DespegarGcmMessage.values());
    }

    @Override
    public String getMessageKeyExtraName() {
        return "type";
    };

}
