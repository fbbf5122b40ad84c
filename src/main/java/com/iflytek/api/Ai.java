/*
 * A single instance configures the platform's services and closes them again. createUtility writes
 * the auth, HTTP and AI addresses, the AI port and the TLS switch into BaseService's static fields
 * before it calls init and getToken, so those fields already hold the new values when the services
 * start. shutDownAi closes the transfer channel first and then the service channel.
 */
package com.iflytek.api;

import android.content.Context;

import com.iflytek.api.base.bean.Configuration;
import com.iflytek.api.callback.AIInitCallback;
import com.iflytek.serivces.AIService;
import com.iflytek.serivces.base.BaseService;
import com.iflytek.serivces.grpc.transfer.AITransferService;

import java.io.File;

/**
 * The AI platform's entry: createUtility points every service at the configured addresses and
 * fetches the access token; shutDownAi closes the open streams.
 */
public class Ai {
    /**
     * Created when the class loads; the private constructor keeps it the only instance.
     */
    private static final Ai INSTANCE = new Ai();

    private Ai() {
    }

    public static Ai getInstance() {
        return INSTANCE;
    }

    public void createUtility(Context context, Configuration configuration, AIInitCallback callback) {
        // Calling createUtility again overwrites these static fields, which repoints every service
        // at once.
        BaseService.AUTHURL = configuration.getAuthPath();
        BaseService.BASEURL = configuration.getCommonHttpPath();
        BaseService.BASEAIURL = configuration.getAiServicePath();
        BaseService.BASEAIPORT = configuration.getAiServicePort();
        BaseService.IS_OPENTLS = configuration.isOpenTls();
        // Passes the application context, which lives as long as the app, instead of the caller's
        // possibly shorter-lived context.
        AIService.getInstance().init(context.getApplicationContext());
        AIService.getInstance().getToken(configuration.getAppId(), configuration.getAppKey(), configuration.getUid(),
                configuration.getDf(), callback);
    }

    public void shutDownAi() {
        AITransferService.getInstance().channelShutDown();
        AIService.getInstance().channelShutDown();
    }

    /** Deletes the recordings kept in dir (the folder stays). */
    public void deleteAllAudio(String dir) {
        // listFiles returns null when the path is missing, is not a directory or cannot be read,
        // so a null or bad dir ends here quietly.
        File[] files = dir == null ? null : new File(dir).listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            // Subfolders and their contents are left alone, and a file that cannot be deleted is
            // not reported.
            if (f.isFile()) {
                f.delete();
            }
        }
    }
}
