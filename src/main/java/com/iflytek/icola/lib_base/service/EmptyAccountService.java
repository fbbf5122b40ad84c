/*
 * Fallback IAccountService that ServiceFactory hands out when no account service is set: it
 * reports a teacher and returns null for the id, display name and token.
 */
package com.iflytek.icola.lib_base.service;

public class EmptyAccountService implements IAccountService {

    @Override
    public boolean isTeacher() {
        return true;
    }

    @Override
    public String getAccountId() {
        return null;
    }

    @Override
    public String getDisplayName() {
        return null;
    }

    @Override
    public String getToken() {
        return null;
    }
}
