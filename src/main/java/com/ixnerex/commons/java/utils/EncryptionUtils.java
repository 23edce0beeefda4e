package com.ixnerex.commons.java.utils;

/**
 * The same helpers as com.ixnerex.commons.utils.EncryptionUtils, under the name the newer modules import.
 */
public class EncryptionUtils extends com.ixnerex.commons.utils.EncryptionUtils {
}
