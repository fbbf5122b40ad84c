package com.iflytek.icola.student.modules.main;

import com.iflytek.icola.lib_common.LibCommonTestServer;
import com.iflytek.icola.student.modules.main.manager.MainHomeServiceManager;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * The stubs/ server with stu001 logged in (LibCommonTestServer), and the main screen's service
 * manager made to send to it.
 */
final class MainTestServer {
    static final String STUDENT_ID = LibCommonTestServer.STUDENT_ID;

    private MainTestServer() {
    }

    static StubServer start() {
        StubServer server = LibCommonTestServer.start();
        forgetService(MainHomeServiceManager.class, "mathListService");
        return server;
    }

    /** A manager that keeps its service in a static field would still send to an earlier server. */
    static void forgetService(Class<?> manager, String field) {
        try {
            Field f = manager.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static void await(BooleanSupplier condition) {
        LibCommonTestServer.await(condition);
    }

    static class View extends LibCommonTestServer.View {
    }
}
