/*
 * Tracks connectivity by reacting to the connectivity-change broadcast. It reads the NetworkInfo
 * extra carried by that broadcast and stores a boolean net status in the Preferences singleton,
 * where getNetStatus() reads it back.
 */
package uz.click.merchant.clickmerchant.data.remote.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.util.Log;

import uz.click.merchant.clickmerchant.data.local.Preferences;

public class NetworkReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
            Log.d("Network", "ClickMerchantApplication connect ........1");
            // The extra may be absent; both branches below test for null, so a broadcast without
            // it leaves the stored status untouched.
            NetworkInfo netInfo = intent.getParcelableExtra("networkInfo");

            // Only the exact CONNECTED and DISCONNECTED states write the flag; intermediate states
            // such as CONNECTING keep whatever value was stored before.
            if (netInfo != null && netInfo.getDetailedState() == NetworkInfo.DetailedState.CONNECTED) {
                Preferences.getInstance().setNetStatus(true);
                Log.d("Network", "ClickMerchantApplication connect ........2");

                // Reads back the value stored one line earlier, so this branch only adds a log
                // line and has no other effect.
                if (Preferences.getInstance().getNetStatus()) {
                    Log.d("Network", "ClickMerchantApplication connect ........3");
                }

            } else if (netInfo != null && netInfo.getDetailedState() == NetworkInfo.DetailedState.DISCONNECTED) {
                Preferences.getInstance().setNetStatus(false);
                Log.d("Network", "No internet :(");
            }
        }
    }
}
