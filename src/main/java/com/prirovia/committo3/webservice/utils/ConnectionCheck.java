/*
 * Reports whether the device has an active network that is connected or connecting. It returns
 * false for a null context, for no active network, or when any exception is thrown while asking
 * ConnectivityManager.
 */
package com.prirovia.committo3.webservice.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Utility to check network availability
 *
 */
public class ConnectionCheck {
    public ConnectionCheck() {
    }

    /**
     * check if the network is available
     * @param ctx
     * @return
     */
    public static boolean checkOnline(Context ctx)
    {

        // Stays false unless every check below passes.
        boolean bConnected = false;

        try {
            if (ctx == null) {
                bConnected = false;
            } else {
                ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
                // getActiveNetworkInfo returns null when there is no default network, and the
                // check below covers that case.
                NetworkInfo ni = cm.getActiveNetworkInfo();

                if (ni != null) {
                    // A network that is still connecting also counts as online.
                    if (ni.isConnectedOrConnecting()) {
                        bConnected = true;
                    }
                }
            }
        }
        catch ( Exception e )
        {
            // Any exception, such as a null ConnectivityManager, is printed and leaves the result
            // false.
            e.printStackTrace();
        }
        return ( bConnected );
    }

}
