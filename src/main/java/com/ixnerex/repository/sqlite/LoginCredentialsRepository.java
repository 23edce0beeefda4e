/*
 * Maps LoginCredentials objects to and from rows of the loginCredentials table for the
 * SQLiteRepository base, supplying the table name, the column set from LoginCredentialsColumns and
 * the two conversions below. Reading copies each column out of the cursor into a new object, and
 * writing copies each getter into a ContentValues under the same column. Both methods list the
 * same eight columns, so a stored object reads back with the same values.
 */
package com.ixnerex.repository.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixnerex.commons.analytics.AccountType;
import com.ixnerex.commons.repository.sqlite.Column;
import com.ixnerex.commons.repository.sqlite.SQLiteHelper;
import com.ixnerex.commons.repository.sqlite.SQLiteRepository;
import com.ixnerex.domain.LoginCredentials;

public class LoginCredentialsRepository extends SQLiteRepository<LoginCredentials> {

    /**
     * Table name returned by getTableName; package-visible, so other classes in this package can
     * use the same name.
     */
    static final String LOGIN_CREDENTIALS = "loginCredentials";

    public LoginCredentialsRepository(SQLiteHelper dbHelper) {
        super(dbHelper);
    }

    @Override
    protected String getTableName() {
        return LOGIN_CREDENTIALS;
    }

    @Override
    protected Column[] getColumns() {
        return LoginCredentialsColumns.values();
    }

    @Override
    protected LoginCredentials createObjectFromCursor(Cursor cursor) {
        LoginCredentials loginCredentials = new LoginCredentials();
        // The id is kept as text and cast straight to String, with no numeric conversion.
        loginCredentials.setId((String) LoginCredentialsColumns.ID.readValue(cursor));
        loginCredentials.setParentId((String) LoginCredentialsColumns.PARENT_ID.readValue(cursor));
        loginCredentials.setUsername((String) LoginCredentialsColumns.USERNAME.readValue(cursor));
        loginCredentials.setPassword((String) LoginCredentialsColumns.PASSWORD.readValue(cursor));
        loginCredentials.setAccessToken((String) LoginCredentialsColumns.ACCESS_TOKEN.readValue(cursor));
        // The account type is stored as its enum constant name and looked up again with
        // findByName, so the stored text must match a name AccountType can find.
        loginCredentials.setAccountType(AccountType.findByName((String) LoginCredentialsColumns.ACCOUNT_TYPE.readValue(cursor)));
        loginCredentials.setTokenLevelOne((String) LoginCredentialsColumns.TOKEN_LEVEL_ONE.readValue(cursor));
        loginCredentials.setTokenLevelTwo((String) LoginCredentialsColumns.TOKEN_LEVEL_TWO.readValue(cursor));
        return loginCredentials;
    }

    @Override
    protected ContentValues createContentValuesFromObject(LoginCredentials loginCredentials) {
        ContentValues values = new ContentValues();
        LoginCredentialsColumns.ID.addValue(values, loginCredentials.getId());
        LoginCredentialsColumns.PARENT_ID.addValue(values, loginCredentials.getParentId());
        LoginCredentialsColumns.USERNAME.addValue(values, loginCredentials.getUsername());
        LoginCredentialsColumns.PASSWORD.addValue(values, loginCredentials.getPassword());
        LoginCredentialsColumns.ACCESS_TOKEN.addValue(values, loginCredentials.getAccessToken());
        // getAccountType() must not be null: name() is called on it directly, so storing
        // credentials without an account type throws a NullPointerException.
        LoginCredentialsColumns.ACCOUNT_TYPE.addValue(values, loginCredentials.getAccountType().name());
        LoginCredentialsColumns.TOKEN_LEVEL_ONE.addValue(values, loginCredentials.getTokenLevelOne());
        LoginCredentialsColumns.TOKEN_LEVEL_TWO.addValue(values, loginCredentials.getTokenLevelTwo());
        return values;
    }
}
