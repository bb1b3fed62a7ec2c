/*
 * Maps the device's active network to the integer codes listed on the class. ConnectivityManager
 * gives the transport and TelephonyManager gives the cellular generation. One application-wide
 * instance is created lazily and shared. Wi-Fi wins when both Wi-Fi and cellular are reported, and
 * the generation falls back to code 6 when it can't be read.
 */
package network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.telephony.TelephonyManager;

/**
 * Classifies the active network: 1 offline, 2 wifi, 3 2g, 4 3g, 5 4g, 6 cellular of unknown
 * generation, 7 other transports, 9 5g.
 */
public final class ConnectivityHelper {
    private static ConnectivityHelper instance;
    private final Context context;

    private ConnectivityHelper(Context context) {
        // Keeping the application context means the shared instance does not hold on to the
        // activity or service that first asked for it.
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized so that two threads calling first at the same time can't both create an
     * instance. The context passed on later calls is ignored.
     */
    public static synchronized ConnectivityHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ConnectivityHelper(context);
        }
        return instance;
    }

    public int getNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = cm == null ? null : cm.getActiveNetwork();
        NetworkCapabilities caps = network == null ? null : cm.getNetworkCapabilities(network);
        // A missing connectivity service, no active network and no capabilities all count as
        // offline.
        if (caps == null) {
            return 1;
        }
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            return 2;
        }
        if (!caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            return 7;
        }
        int dataType;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            dataType = tm == null ? TelephonyManager.NETWORK_TYPE_UNKNOWN : tm.getDataNetworkType();
        } catch (SecurityException e) {
            // Reading the generation needs READ_PHONE_STATE.
            return 6;
        }
        switch (dataType) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return 3;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return 4;
            case TelephonyManager.NETWORK_TYPE_LTE:
            // IWLAN, cellular data carried over Wi-Fi, is grouped with LTE under code 5.
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return 5;
            case TelephonyManager.NETWORK_TYPE_NR:
                return 9;
            // NETWORK_TYPE_UNKNOWN, which also covers a missing TelephonyManager, lands here, as
            // does any type not listed above.
            default:
                return 6;
        }
    }
}
