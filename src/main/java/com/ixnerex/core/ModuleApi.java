package com.ixnerex.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The API a module offers to the others. The application registers each module's API under the
 * module's name at start-up; a module that is not in the app has none.
 */
public abstract class ModuleApi {

    private static final Map<String, ModuleApi> MODULE_APIS = new ConcurrentHashMap<>();

    public static void setModuleApi(String moduleName, ModuleApi moduleApi) {
        MODULE_APIS.put(moduleName, moduleApi);
    }

    /**
     * @return the API of the module, or null if the module is not in the app
     */
    public static ModuleApi get(String moduleName) {
        return MODULE_APIS.get(moduleName);
    }

    public static Boolean isAvailable(String moduleName) {
        return MODULE_APIS.containsKey(moduleName);
    }
}
