/*
 * Holds no members; the private constructor blocks instantiation.
 */
package com.ixnerex.packages.util;

public class PackagesABTestingUtils {
    
    private PackagesABTestingUtils() {
        
    }
}
