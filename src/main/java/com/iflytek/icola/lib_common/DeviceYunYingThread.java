/*
 * Runs a background thread that logs the device's outbound IP address and DNS server. It then
 * posts to a public IP lookup service, parses the JSON reply with Gson into a `YunYingInfo`, and
 * logs the network carrier it reports. Results are only logged; nothing is returned or stored.
 * Every failure is swallowed inside `run`.
 */
package com.iflytek.icola.lib_common;

import android.content.Context;

import com.google.gson.Gson;
import com.iflytek.icola.lib_base.net.NetUtils;
import com.iflytek.icola.lib_common.model.YunYingInfo;
import com.iflytek.icola.lib_utils.MyLogUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 设备运营商线程
 */
public class DeviceYunYingThread extends Thread {

    private Context mContext;

    public DeviceYunYingThread(Context mContext,String threadName) {
        super(threadName);
        // Keeps only the application context, so a thread that may outlive the caller does not
        // hold on to an Activity.
        this.mContext = mContext.getApplicationContext();
    }

    public DeviceYunYingThread(Context mContext) {
        super("DeviceYunYingThread");
        this.mContext = mContext.getApplicationContext();
    }

    @Override
    public void run() {
        String netIp = NetUtils.getNetIp();
        String dns = NetUtils.getDns(mContext);
        MyLogUtil.d("[网络出口IP]:" +netIp);
        MyLogUtil.d("[网络出口DNS]:" + dns);
        HttpURLConnection con = null;
        try {
            URL url = new URL("http://ip.taobao.com/service/getIpInfo.php?ip=myip");
            con = (HttpURLConnection) url.openConnection();
            con.setRequestMethod("POST");
            con.setRequestProperty("Content-type", "text/html;charset=UTF-8");
            con.setRequestProperty("User-Agent", "");
            // Connect and read each time out after 8000 ms, so a stalled lookup ends the thread
            // instead of blocking it indefinitely.
            con.setConnectTimeout(8000);
            con.setReadTimeout(8000);
            con.connect();
            // Any status other than 200 skips parsing and logs nothing more.
            if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
                try (InputStream is = con.getInputStream();//获取输入流
                     BufferedReader bufr = new BufferedReader(new InputStreamReader(is))) {
                    StringBuilder json_tb_sb = new StringBuilder();
                    String line_str;
                    // Lines are joined without separators, which leaves JSON meaning unchanged.
                    while ((line_str = bufr.readLine()) != null) {
                        json_tb_sb.append(line_str);
                    }
                    String json_tb = json_tb_sb.toString();
                    Gson gson = new Gson();
                    YunYingInfo yunYingInfo = gson.fromJson(json_tb, YunYingInfo.class);
                    YunYingInfo.DataBean data = yunYingInfo.getData();
                    // A reply without a data object logs no carrier.
                    if(data != null){
                        MyLogUtil.d("[网络运营商]:" +data.getIsp());
                    }
                }
            }
        } catch (Exception e) {
            // Bad URLs, timeouts, I/O and parse errors all end here with a printed stack trace and
            // no retry.
            e.printStackTrace();
        } finally {
            // `con` stays null if opening the connection failed; otherwise it is released whether
            // or not the request succeeded.
            if (con != null)
                con.disconnect();
        }
    }
}
