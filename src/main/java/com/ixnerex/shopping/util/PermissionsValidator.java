/*
 * Records the grant result of each permission from a permission request and answers whether a
 * given permission was granted.
 */
package com.ixnerex.shopping.util;

import java.util.HashMap;
import java.util.Map;

public class PermissionsValidator {

    private Map<String, Integer> permissionsMap;

    private PermissionsValidator() {
        this.permissionsMap = new HashMap<>();
    }

    public static PermissionsValidator newInstance(String[] permissions, int[] grantResults) {
        PermissionsValidator permissionsValidator = new PermissionsValidator();
        // When the arrays differ in length, nothing is recorded and every permission then reads as
        // not granted. If a name is repeated, its later result wins.
        if (permissions.length == grantResults.length) {
            for (int i = 0; i < permissions.length; i++) {
                permissionsValidator.permissionsMap.put(permissions[i], grantResults[i]);
            }
        }
        return permissionsValidator;
    }

    /**
     * A permission that is absent from the map counts as not granted.
     */
    public boolean isPermissionGranted(String permission) {
        // 0 is the granted result code
        return permissionsMap.containsKey(permission) ? (permissionsMap.get(permission) == 0) : false;
    }
}
