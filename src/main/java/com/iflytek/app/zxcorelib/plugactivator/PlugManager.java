/*
 * Singleton registry that routes requests to plug-in rule objects by product tag. Callers register
 * IPlugRulesEx objects under integer plug ids and IPlugActivator objects for shutdown, then ask
 * for an app launch, a fragment, a view, a function call, a login notice or a clearable-data
 * operation. Each request resolves the tag string through ProductTag.values(), looks the resulting
 * plug id up in the SparseArray and forwards the call; launch methods return the plug's string
 * result, or "failed" when nothing handles it. Fragment requests run on a new thread under a
 * MyAsyncTask timeout and post results to the main looper. The clearable-data and login methods
 * fan out one subtask per registered plug through a MultiAsyncTask.
 */
package com.iflytek.app.zxcorelib.plugactivator;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import androidx.fragment.app.Fragment;

import com.iflytek.app.zxcorelib.task.ISingleTaskFinishListener;
import com.iflytek.app.zxcorelib.task.ITasksFinishListener;
import com.iflytek.app.zxcorelib.task.MultiAsyncTask;
import com.iflytek.app.zxcorelib.task.MyAsyncTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PlugManager {
    /**
     * Log tag used by the clearable-data and login fan-out methods.
     */
    private String TAG = "PlugManager";
    /**
     * volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile PlugManager sInstance;
    /**
     * Callback of the most recent sizeOfClearableData call; the shared size task's listener reads
     * this field when it fires, so a newer call redirects the report to its own caller.
     */
    private ClearableDataCallback sizeCallback;
    /**
     * Created lazily by sizeOfClearableData and reused across its calls; exitApp sets it to null
     * so the next size request builds a new one.
     */
    private MultiAsyncTask sizeTask;
    /**
     * Rule objects keyed by plug id, with ids taken from ProductTag.getPlugId; the first
     * registration for an id is kept.
     */
    private final SparseArray<IPlugRulesEx> mPlugArrays = new SparseArray();
    /**
     * Activators destroyed by exitApp; one equal to an entry already held is not added again.
     */
    private final List<IPlugActivator> mIPlugActivatorArrays = new ArrayList();
    /**
     * Holds whatever map setExtraProductInfo was given, by reference rather than as a copy of its
     * entries.
     */
    private Map<String, String> mExtraProductInfo = new HashMap();
    /**
     * Running sum of the sizes plugs report during sizeOfClearableData; reset to 0 at the start of
     * each call.
     */
    private float mTotalDataSize = 0;

    /**
     * The unsynchronized check skips the lock once the instance exists; the second check inside
     * the lock stops two threads that both saw null from building two instances.
     */
    public static PlugManager getInstance() {
        if (sInstance == null) {
            synchronized (PlugManager.class) {
                if (sInstance == null) {
                    sInstance = new PlugManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * indexOf compares with equals, so an activator equal to one already registered is ignored.
     */
    public void addIPlugActivator(IPlugActivator pluginItem) {
        int index = this.mIPlugActivatorArrays.indexOf(pluginItem);
        if (index < 0) {
            this.mIPlugActivatorArrays.add(pluginItem);
        }

    }

    /**
     * Calls destroy on every activator in registration order; neither the activator list nor the
     * rule registry is emptied, so both stay populated afterwards.
     */
    public void exitApp() {
        for (IPlugActivator item : this.mIPlugActivatorArrays) {
            item.destroy();
        }
        sizeTask = null;

    }

    /**
     * indexOfKey is negative only when the id is absent, so a second registration for the same id
     * is ignored rather than replacing the first.
     */
    public void addPlugRules(int plugId, IPlugRulesEx pluginItem) {
        int index = this.mPlugArrays.indexOfKey(plugId);
        if (index < 0) {
            this.mPlugArrays.put(plugId, pluginItem);
        }
    }

    /**
     * Returns the rules for the first tag whose value equals moduleId; for "zxb" that is ZXB with
     * plug id 4, not ZZXX with 3. Null when no tag matches or nothing is registered under the id.
     */
    private IPlugRulesEx getPulg(String moduleId) {
        ProductTag[] tags = ProductTag.values();
        int length = tags.length;

        for (int i = 0; i < length; ++i) {
            ProductTag mr = tags[i];
            if (mr.getValue().equals(moduleId)) {
                int plugId = mr.getPlugId();
                return this.getPlugRules(plugId);
            }
        }
        return null;
    }

    private IPlugRulesEx getPlugRules(int plugId) {
        return this.mPlugArrays.get(plugId);
    }

    /**
     * Returns null when no rules are registered under plugId.
     */
    private <T> T getPlugRulesByType(int plugId, Class<T> clazz) {
        IPlugRulesEx plugRules = this.mPlugArrays.get(plugId);
        if (plugRules != null) {
            return (T) plugRules;
        } else {
            return null;
        }

    }

    /**
     * Parses moduleJsonString for productTag and productParams; optString yields "" for a missing
     * key. Rules implementing IMutilPlugRules receive the raw strings plus otherJsonString, while
     * any other rules receive a ModuleCooperationParams with an empty module id and external link.
     */
    public String startAppWithOtherInfo(Context context, String moduleJsonString, String otherJsonString) {
        if (moduleJsonString == null) {
            // A null input becomes "", which JSONObject rejects with JSONException, so the method
            // ends up returning "failed".
            moduleJsonString = "";
        }

        String moduleId = "failed";

        try {
            JSONObject jo = new JSONObject(moduleJsonString);
            String productTag = jo.optString("productTag");
            String productParams = jo.optString("productParams");
            ProductTag[] tags = ProductTag.values();
            int length = tags.length;

            // There is no break, so every tag whose value matches is tried: "zxb" reaches plug ids
            // 4 and 3, and the result of the last one registered is returned.
            for (int i = 0; i < length; ++i) {
                ProductTag mr = tags[i];
                if (mr.getValue().equals(productTag)) {
                    int plugId = mr.getPlugId();
                    IPlugRulesEx plugRules = this.getPlugRules(plugId);
                    if (plugRules != null) {
                        if (plugRules instanceof IMutilPlugRules) {
                            moduleId = ((IMutilPlugRules) plugRules).startApp(context, productTag, productParams, otherJsonString);
                        } else {
                            ModuleCooperationParams param = new ModuleCooperationParams(productTag, "", productParams, "");
                            moduleId = plugRules.startApp(context, param);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return moduleId;
    }

    /**
     * Reads productTag and productParams from the JSON and hands them to the three-argument
     * overload; a parse failure returns "failed".
     */
    public String startApp(Context context, String jsonString) {
        String moduleId = "failed";

        try {

            if (jsonString == null) {
                jsonString = "";
            }

            JSONObject jo = new JSONObject(jsonString);
            String productTag = jo.optString("productTag");
            String productParams = jo.optString("productParams");
            // getInstance() returns this same singleton, so this is a plain call to the overload
            // below.
            return getInstance().startApp(context, productTag, productParams);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return moduleId;
    }

    /**
     * moduleId is compared with ProductTag values, so "kdkt" selects plug id 5; the rules receive
     * a ModuleCooperationParams with that value as product id and parameter as its params. Returns
     * "failed" when no registered rules match.
     */
    public String startApp(Context context, String moduleId, String parameter) {
        if (parameter == null) {
            parameter = "";
        }

        String result = "failed";
        ProductTag[] tags = ProductTag.values();
        int length = tags.length;

        for (int i = 0; i < length; ++i) {
            ProductTag mr = tags[i];
            if (mr.getValue().equals(moduleId)) {
                int plugId = mr.getPlugId();
                IPlugRulesEx plugRules = this.getPlugRules(plugId);
                if (plugRules != null) {
                    ModuleCooperationParams param = new ModuleCooperationParams(moduleId, "", parameter, "");
                    result = plugRules.startApp(context, param);
                }
            }
        }
        return result;
    }


    /**
     * A non-empty h5url makes this a web-page request: an empty productTag goes straight to the
     * APP ("rq") rules, otherwise the tag's rules open the page and a "failed" answer falls back
     * to the APP rules. Without h5url the tag's rules get an ordinary startApp call.
     */
    public String startApp(Context context, String productTag, String moduleId, String productParams, String h5url) {
        if (productParams == null) {
            productParams = "";
        }
        if (h5url == null) {
            h5url = "";
        }

        String result = "failed";
        ModuleCooperationParams param = new ModuleCooperationParams(productTag, moduleId, productParams, h5url);
        if (!TextUtils.isEmpty(h5url)) {
            if (TextUtils.isEmpty(productTag)) {
                param.setProductId(ProductTag.APP.getValue());
                result = this.startApp(context, param);
            } else {
                ProductTag[] tags = ProductTag.values();
                int length = tags.length;

                for (int i = 0; i < length; ++i) {
                    ProductTag temp = tags[i];
                    if (temp.getValue().equals(productTag)) {
                        int plugId = temp.getPlugId();
                        IPlugRulesEx plugRules = getPlugRules(plugId);
                        if (plugRules != null) {
                            result = plugRules.startWebViewActivity(context, param);
                            // Trace: productTag "zpg" gives plug 7, whose startWebViewActivity
                            // returns "failed"; the product id becomes "rq" and the
                            // ModuleCooperationParams overload tries plug 8, whose own guard stops
                            // any further retry.
                            if ("failed".equals(result)) {
                                param.setProductId(ProductTag.APP.getValue());
                                result = this.startApp(context, param);
                            }
                        }
                    }
                }
            }
        } else {
            ProductTag[] tags = ProductTag.values();
            int length = tags.length;

            for (int i = 0; i < length; ++i) {
                ProductTag temp = tags[i];
                if (temp.getValue().equals(productTag)) {
                    int plugId = temp.getPlugId();
                    IPlugRulesEx plugRules = this.getPlugRules(plugId);
                    if (plugRules != null) {
                        result = plugRules.startApp(context, param);
                    }
                }
            }
        }

        return result;
    }

    /**
     * Same routing as the five-argument overload but driven by mcp's fields; setProductId writes
     * into the caller's object, so mcp's product id may read "rq" after the call.
     */
    public String startApp(Context context, ModuleCooperationParams mcp) {
        String result = "failed";
        if (mcp == null) return result;
        if (!TextUtils.isEmpty(mcp.getExternalLink())) {
            if (TextUtils.isEmpty(mcp.getProductId())) {
                // Recursion ends after one level because the product id is now non-empty, so the
                // next call takes the tag-lookup branch.
                mcp.setProductId(ProductTag.APP.getValue());
                result = this.startApp(context, mcp);
            } else {
                ProductTag[] tags = ProductTag.values();
                int length = tags.length;

                for (int i = 0; i < length; ++i) {
                    ProductTag temp = tags[i];
                    if (temp.getValue().equals(mcp.getProductId())) {
                        int plugId = temp.getPlugId();
                        IPlugRulesEx plugRules = getPlugRules(plugId);
                        if (plugRules != null) {
                            result = plugRules.startWebViewActivity(context, mcp);
                            // The APP check stops endless recursion when the APP rules themselves
                            // fail to open the page.
                            if ("failed".equals(result) && !ProductTag.APP.getValue().equals(mcp.getProductId())) {
                                mcp.setProductId(ProductTag.APP.getValue());
                                result = this.startApp(context, mcp);
                            }
                        }
                    }
                }
            }
        } else {
            ProductTag[] tags = ProductTag.values();
            int length = tags.length;

            for (int i = 0; i < length; ++i) {
                ProductTag temp = tags[i];
                if (temp.getValue().equals(mcp.getProductId())) {
                    int plugId = temp.getPlugId();
                    IPlugRulesEx plugRules = this.getPlugRules(plugId);
                    if (plugRules != null) {
                        result = plugRules.startApp(context, mcp);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Fragment获取接口
     *
     * @param context    上下文 必传
     * @param productTag
     * @param parameter
     * @param title
     * @param callback   回调
     */
    public void getFragment(final Context context, final String productTag, String parameter, final String title, final CreateViewCallback callback) {
        // The break below limits this to the first tag whose value matches; if that tag has no
        // registered rules, no task starts and callback is never called. callback must be
        // non-null, since both the result and timeout paths call it unchecked.
        final String productParams = parameter == null ? "" : parameter;
        ProductTag[] tags = ProductTag.values();
        int length = tags.length;

        for (int i = 0; i < length; ++i) {
            ProductTag mr = tags[i];
            if (mr.getValue().equals(productTag)) {
                int plugId = mr.getPlugId();
                final IPlugRulesEx plug = this.getPlugRules(plugId);
                if (plug != null) {
                    //线程任务
                    MyAsyncTask task = new MyAsyncTask() {
                        @Override
                        public void taskRun() {
                            // The module id handed to the plug is fixed to the APP value "rq", and
                            // the external link is empty.
                            ModuleCooperationParams param = new ModuleCooperationParams(productTag, ProductTag.APP.getValue(), productParams, "");
                            param.setTitle(title);
                            plug.getFragment(context, param, new CreateViewCallback() {
                                @Override
                                public <T> void viewCallback(CreateViewResult<T> viewResult) {
                                    // A result is delivered only while the task is not yet marked
                                    // finished, and finishTask then marks it, so a repeated answer
                                    // from the plug skips delivery.
                                    if (!isTaskFinish()) {
                                        finishTask();
                                        // Runs the caller's callback on the main thread, whichever
                                        // thread the plug answered on.
                                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                                            @Override
                                            public void run() {
                                                callback.viewCallback(viewResult);
                                            }
                                        });
                                    }
                                }
                            });
                        }
                    };
                    // The task runs on a plain Thread, which is started only after the timeout and
                    // listener are set.
                    Thread thread = new Thread(task);
                    //设置超时
                    task.setTimeOut(5000);
                    //超时设置监听事件
                    task.setListener(new ISingleTaskFinishListener() {
                        // A timeout reports null, so callers must handle a null result.
                        @Override
                        public void onTaskTimeOut() {
                            //在超时结束后调用
                            callback.viewCallback(null);
                        }

                        @Override
                        public void onTaskFinish() {
                        }
                    });
                    //开启线程
                    thread.start();
                }
                // Stops at the first matching tag whether or not rules are registered for it.
                break;
            }
        }

    }

    /**
     * Synchronous lookup: returns the fragment from the first matching tag that has registered
     * rules, or null for a null param or no match.
     */
    public Fragment getFragment(Context context, ModuleCooperationParams param) {
        if (param != null) {
            ProductTag[] tags = ProductTag.values();
            int length = tags.length;

            for (int i = 0; i < length; ++i) {
                ProductTag mr = tags[i];
                if (mr.getValue().equals(param.getProductId())) {
                    int plugId = mr.getPlugId();
                    IPlugRulesEx plugRules = this.getPlugRules(plugId);
                    if (plugRules != null) {
                        return plugRules.getFragment(context, param);
                    }
                }
            }
        }
        return null;
    }

    /**
     * A null param is answered with a null result at once when callback is given. Otherwise only
     * the first tag matching the product id is used, and if it has no registered rules the
     * callback is never called.
     */
    public void getFragment(final Context context, final ModuleCooperationParams param, final CreateViewCallback callback) {
        if (param == null) {
            if (callback != null) {
                callback.viewCallback(null);
            }
            return;
        }
        ProductTag[] tags = ProductTag.values();
        int length = tags.length;

        for (int i = 0; i < length; ++i) {
            ProductTag mr = tags[i];
            if (mr.getValue().equals(param.getProductId())) {
                int plugId = mr.getPlugId();
                final IPlugRulesEx plug = this.getPlugRules(plugId);
                if (plug != null) {
                    MyAsyncTask task = new MyAsyncTask() {
                        @Override
                        public void taskRun() {

                            // A non-empty external link asks the plug for a web-view fragment
                            // instead of its own fragment.
                            if (!TextUtils.isEmpty(param.getExternalLink())) {
                                plug.getWebViewFragment(context, param, new CreateViewCallback() {
                                    @Override
                                    public <T> void viewCallback(final CreateViewResult<T> viewResult) {
                                        if (!isTaskFinish()) {
                                            finishTask();
                                            // A null web result for any product other than APP is
                                            // retried once as an APP request with the same
                                            // internal link, external link and title; the retry
                                            // starts its own thread and timeout and answers the
                                            // same callback.
                                            if (viewResult == null && !ProductTag.APP.getValue().equals(param.getProductId())) {
                                                ModuleCooperationParams newParam = new ModuleCooperationParams(ProductTag.APP.getValue(), ProductTag.APP.getValue(), param.getInternalLink(), param.getExternalLink());
                                                newParam.setTitle(param.getTitle());
                                                PlugManager.this.getFragment(context, newParam, callback);
                                            } else {
                                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        callback.viewCallback(viewResult);
                                                    }
                                                });
                                            }
                                        }
                                    }
                                });
                            } else {
                                plug.getFragment(context, param, new CreateViewCallback() {
                                    @Override
                                    public <T> void viewCallback(final CreateViewResult<T> viewResult) {
                                        if (!isTaskFinish()) {
                                            finishTask();
                                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    callback.viewCallback(viewResult);
                                                }
                                            });
                                        }
                                    }
                                });
                            }

                        }
                    };
                    Thread thread = new Thread(task);
                    // The timeout here is 500000, a hundred times the 5000 used by the string
                    // overload.
                    task.setTimeOut(500000);
                    task.setListener(new ISingleTaskFinishListener() {
                        @Override
                        public void onTaskTimeOut() {
                            callback.viewCallback(null);
                        }

                        @Override
                        public void onTaskFinish() {
                        }
                    });
                    thread.start();
                }
                break;
            }
        }

    }

    /**
     * Forwards to getView on every matching registered tag; if none matches, callback is never
     * called. Only a null moduleId is replaced by "", while productTag and h5url pass through
     * unchanged.
     */
    public void getView(Context context, String productTag, String moduleId, String h5url, CreateViewCallback callback) {
        if (moduleId == null) {
            moduleId = "";
        }

        ProductTag[] tags = ProductTag.values();
        int length = tags.length;

        for (int i = 0; i < length; ++i) {
            ProductTag mr = tags[i];
            if (mr.getValue().equals(productTag)) {
                int plugId = mr.getPlugId();
                IPlugRulesEx plugRules = this.getPlugRules(plugId);
                if (plugRules != null) {
                    plugRules.getView(context, productTag, moduleId, h5url, callback);
                }
            }
        }

    }

    /**
     * Stores the given map itself, so later changes the caller makes to it show through
     * getExtraProductInfo.
     */
    public void setExtraProductInfo(Map<String, String> extraProductInfo) {
        this.mExtraProductInfo = extraProductInfo;
    }

    public Map<String, String> getExtraProductInfo() {
        return this.mExtraProductInfo;
    }

    /**
     * Only functionName is normalized from null to "". Every matching registered tag is called,
     * and the return value of the last one is kept.
     */
    public Object startFunction(Context context, String Function, String productTag, String moduleId, String functionName, Bundle params, ProductFunctionCallback callback) {
        if (functionName == null) {
            functionName = "";
        }

        Object obj = null;
        ProductTag[] tags = ProductTag.values();
        int length = tags.length;

        for (int i = 0; i < length; ++i) {
            ProductTag mr = tags[i];
            if (mr.getValue().equals(productTag)) {
                int plugId = mr.getPlugId();
                IPlugRulesEx plugRules = this.getPlugRules(plugId);
                if (plugRules != null) {
                    obj = plugRules.startFunction(context, Function, productTag, moduleId, functionName, params, callback);
                }
            }
        }
        // Any null result, whether from no match or from a plug returning null, sends resultCode
        // -2 with a not-implemented message.
        if (obj == null && callback != null) {
            callback.functionCallback(context, -2, "该方法未实现");
        }
        return obj;
    }

    /**
     * Adds one subtask per registered plug; each adds that plug's reported size to mTotalDataSize
     * and marks itself finished. On completion or timeout, sizeCallback receives code 0 and the
     * total, so plugs reporting 1.5 and 2.0 give 3.5. With no plugs the callback gets (0, 0)
     * directly on the calling thread.
     */
    public void sizeOfClearableData(ClearableDataCallback callback) {
        sizeCallback = callback;
        mTotalDataSize = 0;
        if (sizeTask == null) {
            sizeTask = new MultiAsyncTask(new ITasksFinishListener() {
                @Override
                public void onFinish() {
                    Log.i(TAG, "mTotal ==" + mTotalDataSize);
                    sizeCallback.onClearCallback(0, mTotalDataSize);
                }

                @Override
                public void onTimeOut() {
                    Log.i(TAG, "onTimeOut");
                    sizeCallback.onClearCallback(0, mTotalDataSize);
                }
            });

        } else {
            // A reused task is cancelled before this call's subtasks are added to it.
            sizeTask.cancelTask();
        }
        if (mPlugArrays != null && mPlugArrays.size() != 0) {
            for (int index = 0; index < mPlugArrays.size(); index++) {
                final int key = mPlugArrays.keyAt(index);
                final IPlugRulesEx plug = mPlugArrays.get(key);
                if (plug != null) {
                    MyAsyncTask task = new MyAsyncTask() {
                        @Override
                        public void taskRun() {
                            Log.i(TAG, "线程任务开始+plug=" + plug.getClass() + "  " + Thread.currentThread().getName());
                            plug.sizeOfClearableData(new ClearableDataCallback() {
                                @Override
                                public void onClearCallback(int code, final float size) {
                                    // The size is added to the shared total before finishTask
                                    // counts this subtask as done.
                                    mTotalDataSize += size;
                                    Log.i(TAG, "线程任务结束+plug=" + plug.getClass() + "  " + Thread.currentThread().getName() + "  size==" + size);
                                    finishTask();
                                }
                            });
                        }
                    };
                    sizeTask.addTask(task);
                }
            }
            sizeTask.execute();
        } else {
            callback.onClearCallback(0, 0);
        }
    }

    /**
     * Fans disposeOfClearableData out to every registered plug. The caller always receives (0, 0),
     * whether on completion, on timeout or at once when no plug is registered, so the sizes plugs
     * report here are discarded.
     */
    public void disposeOfClearableData(final ClearableDataCallback callback) {
        final MultiAsyncTask task = new MultiAsyncTask(new ITasksFinishListener() {
            @Override
            public void onFinish() {
                callback.onClearCallback(0, 0);
            }

            @Override
            public void onTimeOut() {
                callback.onClearCallback(0, 0);
            }
        });
        if (mPlugArrays != null && mPlugArrays.size() != 0) {
            for (int index = 0; index < mPlugArrays.size(); index++) {
                final int key = mPlugArrays.keyAt(index);
                final IPlugRulesEx plug = mPlugArrays.get(key);
                if (plug != null) {
                    MyAsyncTask subTask = new MyAsyncTask() {
                        @Override
                        public void taskRun() {
                            Log.i(TAG, "线程任务开始+plug=" + plug.getClass() + "  " + Thread.currentThread().getName());
                            plug.disposeOfClearableData(new ClearableDataCallback() {
                                @Override
                                public void onClearCallback(int code, final float size) {
                                    Log.i(TAG, "线程任务结束+plug=" + plug.getClass() + "  " + Thread.currentThread().getName());
                                    // finishTask is called even though size is ignored, so the
                                    // multi-task can reach onFinish.
                                    finishTask();
                                }
                            });
                        }
                    };
                    task.addTask(subTask);
                }
            }
            task.execute();
        } else {
            callback.onClearCallback(0, 0);
        }
    }

    /**
     * Calls onLogined on each registered plug through the task runner; both listener methods are
     * empty, so the caller gets no completion signal. With no plugs nothing runs.
     */
    public void onLogined() {
        MultiAsyncTask task = new MultiAsyncTask(new ITasksFinishListener() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onTimeOut() {
            }
        });
        if (mPlugArrays != null && mPlugArrays.size() != 0) {
            for (int index = 0; index < mPlugArrays.size(); index++) {
                final int key = mPlugArrays.keyAt(index);
                final IPlugRulesEx plug = mPlugArrays.get(key);
                if (plug != null) {
                    MyAsyncTask subTask = new MyAsyncTask() {
                        @Override
                        public void taskRun() {
                            Log.i(TAG, "线程任务开始+plug=" + plug.getClass() + "  " + Thread.currentThread().getName());
                            plug.onLogined();
                        }
                    };
                    task.addTask(subTask);
                }
            }
            task.execute();
        }
    }
}
