/*
 * Process-wide holder for the account and app-info services. Callers register implementations
 * through the setters, and the getters return them, storing an empty fallback when nothing has
 * been set. The single instance is built when the Inner holder class is first loaded.
 */
package com.iflytek.icola.lib_base.service;

/**
 * 服务单例
 */
public class ServiceFactory {

    private  IAccountService accountService;
    private  IAppInfoService appInfoService;
    private ServiceFactory(){
    }

    private static class Inner {
        private static ServiceFactory serviceFactory = new ServiceFactory();
    }

    public static ServiceFactory getInstance(){
        return Inner.serviceFactory;
    }


    public  void setAccountService(IAccountService service) {
            this.accountService = service;
    }

    public void setAppInfoService(IAppInfoService service) {
            this.appInfoService = service;
    }

    public  IAccountService getAccountService() {
        // The fallback is stored, so later calls return the same object until setAccountService
        // replaces it.
        if(accountService == null) {
            accountService = new EmptyAccountService();
        }
        return accountService;
    }

    public IAppInfoService getAppInfoService() {
        if(appInfoService == null) {
            appInfoService = new EmptyAppInfoService();
        }
        return appInfoService;
    }
}
