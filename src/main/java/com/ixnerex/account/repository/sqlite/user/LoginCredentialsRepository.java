/*
 * Maps LoginCredentials to and from rows of the loginCredentials table for SQLiteRepository.
 * UserRepository creates its own instance, registers it as an internal repository and calls it
 * directly. It loads rows by the user's id in the parent id column and keeps only the first match.
 */
package com.ixnerex.account.repository.sqlite.user;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.ixnerex.account.domain.user.LoginCredentials;
import com.ixnerex.commons.analytics.AccountType;
import com.ixnerex.commons.repository.sqlite.Column;
import com.ixnerex.commons.repository.sqlite.SQLiteRepository;

public class LoginCredentialsRepository extends SQLiteRepository<LoginCredentials> {

    static final String LOGIN_CREDENTIALS = "loginCredentials";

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
        loginCredentials.setId(LoginCredentialsColumns.ID.readValue(cursor));
        // The parent id is the owning user's id, the field UserRepository filters on.
        loginCredentials.setParentId(LoginCredentialsColumns.PARENT_ID.readValue(cursor));
        loginCredentials.setUsername(LoginCredentialsColumns.USERNAME.readValue(cursor));
        loginCredentials.setPassword(LoginCredentialsColumns.PASSWORD.readValue(cursor));
        loginCredentials.setAccessToken(LoginCredentialsColumns.ACCESS_TOKEN.readValue(cursor));
        // The account type column holds a name that AccountType.findByName turns back into a
        // constant.
        loginCredentials.setAccountType(AccountType.findByName(LoginCredentialsColumns.ACCOUNT_TYPE.readValue(cursor)));
        loginCredentials.setTokenLevelOne(LoginCredentialsColumns.TOKEN_LEVEL_ONE.readValue(cursor));
        loginCredentials.setTokenLevelTwo(LoginCredentialsColumns.TOKEN_LEVEL_TWO.readValue(cursor));
        return loginCredentials;
    }

    @Override
    protected ContentValues createContentValuesFromObject(LoginCredentials item) {
        ContentValues values = new ContentValues();
        LoginCredentialsColumns.ID.addValue(values, item.getId());
        LoginCredentialsColumns.PARENT_ID.addValue(values, item.getParentId());
        LoginCredentialsColumns.USERNAME.addValue(values, item.getUsername());
        LoginCredentialsColumns.PASSWORD.addValue(values, item.getPassword());
        LoginCredentialsColumns.ACCESS_TOKEN.addValue(values, item.getAccessToken());
        // getAccountType() must not be null, since name() is called on it. The stored name is what
        // findByName receives on load.
        LoginCredentialsColumns.ACCOUNT_TYPE.addValue(values, item.getAccountType().name());
        // The two token levels are kept in their own columns next to the access token and are read
        // back into the matching setters.
        LoginCredentialsColumns.TOKEN_LEVEL_ONE.addValue(values, item.getTokenLevelOne());
        LoginCredentialsColumns.TOKEN_LEVEL_TWO.addValue(values, item.getTokenLevelTwo());
        return values;
    }

    @NonNull
    @Override
    public Class<LoginCredentials> getItemClass() {
        return LoginCredentials.class;
    }
}
