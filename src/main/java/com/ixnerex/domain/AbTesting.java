/*
 * Lists the A/B tests the app knows, each with a uid and the attribute names it reads, and turns
 * the resources of a Swrve resource manager into a map from test to value. build matches each
 * resource's "uid" attribute to a constant through findByUid and stores the values of that test's
 * attributes; a null manager yields an empty map.
 */
package com.ixnerex.domain;

import com.ixnerex.commons.collections.Maps;
import com.ixnerex.commons.utils.StringUtils;
import com.swrve.sdk.SwrveResource;
import com.swrve.sdk.SwrveResourceManager;

import java.util.Map;

public enum AbTesting {

    TEST_EXAMPLE("exampleUid", "exampleVariable");

    private String uid;
    private String[] atributes;

    public static final String AB_TESTING_SHARED_PREFERENCES_NAME = "abTestingSharedPreferencesName";
    private static final String UID_VARIABLE = "uid";
    public static final String TEST_EXAMPLE_VARIABLE = "exampleVariable";

    private AbTesting(String uid, String... atributes) {
        this.uid = uid;
        this.atributes = atributes;
    }

    public static Map<AbTesting, String> build(SwrveResourceManager resourceManager) {
        Map<AbTesting, String> finalAbTestingMap = Maps.newHashMap();
        if (resourceManager != null) {
            for (Map.Entry<String, SwrveResource> entry : resourceManager.getResources().entrySet()) {
                AbTesting abTesting = AbTesting.findByUid(entry.getValue().getAttributeAsString(UID_VARIABLE, null));
                if (abTesting != null) {
                    for (String atribute : abTesting.atributes) {
                        String resourceAtributeValue = entry.getValue().getAttributeAsString(atribute, null);
                        if (resourceAtributeValue != null) {
                            // A later non-null attribute overwrites an earlier one, and a later
                            // resource with the same uid overwrites an earlier resource, so each
                            // test keeps just one value.
                            finalAbTestingMap.put(abTesting, resourceAtributeValue);
                        }
                    }
                }
            }
        }
        return finalAbTestingMap;
    }

    public static AbTesting findByUid(String uid) {
        // Null or blank uids give null; matching ignores case, so "EXAMPLEUID" finds TEST_EXAMPLE.
        if (StringUtils.isNotBlank(uid)) {
            for (AbTesting testing : AbTesting.values()) {
                if (testing.getUid().equalsIgnoreCase(uid)) {
                    return testing;
                }
            }
        }
        return null;
    }

    public String getUid() {
        return this.uid;
    }
}
