/*
 * Answers connectivity questions from the system ConnectivityManager and the device's network
 * interfaces, and wires connectivity broadcasts to a ConnectiveReceiver. The connection checks all
 * go through activeNetworkInfo, so a missing ConnectivityManager reads the same as no network. The
 * address and DNS lookups return an empty string, never null, when they find nothing.
 */
package com.iflytek.icola.lib_base.net;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkInfo;

import com.iflytek.icola.lib_base.net.receiver.ConnectiveReceiver;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Connectivity queries.
 */
public class NetUtils {

    private static NetworkInfo activeNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null service gives null here, which every caller below reads as not connected.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        return isConnected(context);
    }

    public static boolean isConnected(Context context) {
        NetworkInfo info = activeNetworkInfo(context);
        // A network that is present but not connected, for example one still connecting, counts as
        // false.
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        // With no connected network getConnectedType gives -1, which never equals TYPE_WIFI, so
        // this is false.
        return getConnectedType(context) == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * @return the ConnectivityManager type of the connected network, or -1 when none is connected
     */
    public static int getConnectedType(Context context) {
        NetworkInfo info = activeNetworkInfo(context);
        return info != null && info.isConnected() ? info.getType() : -1;
    }

    /**
     * @return the first IPv4 address of this device that is not a loopback, or "" when none
     */
    public static String getNetIp() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // Loopback and IPv6 addresses are skipped; the first address that passes both
                    // tests wins, in the order the system lists interfaces.
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // Any failure while listing interfaces ends in the empty string below, the same as
            // finding no address.
            e.printStackTrace();
        }
        return "";
    }

    /**
     * @return the DNS servers of the active network, joined by ",", or "" when unknown
     */
    public static String getDns(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = cm == null ? null : cm.getActiveNetwork();
        LinkProperties properties = network == null ? null : cm.getLinkProperties(network);
        // No service, no active network, or no link properties for it all give an empty string.
        if (properties == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (InetAddress dns : properties.getDnsServers()) {
            // The comma goes only between entries, so two servers give "a,b" and one gives just
            // its address.
            if (builder.length() > 0) {
                builder.append(',');
            }
            builder.append(dns.getHostAddress());
        }
        return builder.toString();
    }

    /**
     * Registers a {@link ConnectiveReceiver} for connectivity changes; the caller unregisters it.
     */
    public static ConnectiveReceiver registerConnectiveReceiver(Context context) {
        ConnectiveReceiver receiver = new ConnectiveReceiver();
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // Returned so the caller can pass this same instance to unregisterReceiver later.
        return receiver;
    }
}
