/*
 * Contract for reading the current account's role, id, display name and token.
 */
package com.iflytek.icola.lib_base.service;

public interface IAccountService {
        boolean isTeacher();
        String getAccountId();
        String getDisplayName();
        String getToken();
}
