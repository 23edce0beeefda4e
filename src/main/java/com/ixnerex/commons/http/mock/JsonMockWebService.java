/*
 * Supplies a JSON-specific mock base path and file extension to the abstract mock web service
 * through two overrides, and passes the constructor's path parts to the parent unchanged.
 */
package com.ixnerex.commons.http.mock;

public abstract class JsonMockWebService extends AbstractMockWebService {

    private static final String MOCKS_BASE_PATH = "mocks/json/";
    private static final String MOCKS_EXTENSION = ".json";

    public JsonMockWebService(Object ...path){
        super(path);
    }
    
    @Override
    protected String getMocksBasePath() {
        return MOCKS_BASE_PATH;
    }
    
    @Override
    protected String getMocksExtension() {
        return MOCKS_EXTENSION;
    }

}
