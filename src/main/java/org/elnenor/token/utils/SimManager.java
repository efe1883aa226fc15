/*
 * Lists the device's SIMs from SubscriptionManager's active subscriptions; when that list is
 * empty, it falls back to TelephonyManager and reports a single default-subscription SIM.
 * saveSelectedSim stores the chosen SIM's subscription number in PreferenceStore under
 * PF_SELECTED_SIM_ID. isSimRegistered, also reached as isSimUnchanged, later looks for that number
 * among the SIMs present. Nothing is cached, so each call queries the system again.
 */
package org.elnenor.token.utils;

import android.content.Context;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

import sim.SimInfo;

/**
 * The device's SIMs and the SIM the wallet is bound to: the one chosen at verification, stored by
 * saveSelectedSim and compared with the SIMs present at each start.
 */
public class SimManager {

    /**
     * PreferenceStore key whose value is a subscription id in string form, for example "3".
     */
    private static final String SELECTED_SIM_ID = "PF_SELECTED_SIM_ID";

    private static SimManager instance;

    private SimManager() {
    }

    public static synchronized SimManager getInstance() {
        if (instance == null) {
            instance = new SimManager();
        }
        return instance;
    }

    public boolean hasSim(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Only SIM_STATE_READY counts, so an absent, locked or not-yet-ready SIM reads as no SIM.
        return telephonyManager != null && telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    public boolean isSimAvailable(Context context) {
        return hasSim(context);
    }

    public boolean isDualSim(Context context) {
        // Needs two or more active subscriptions; when the list cannot be read it is empty, and
        // the result is false.
        return getActiveSubscriptionSims(context).size() > 1;
    }

    public List<SimInfo> getActiveSubscriptionSims(Context context) {
        List<SimInfo> sims = new ArrayList<>();
        SubscriptionManager subscriptionManager = (SubscriptionManager) context
                .getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
        try {
            // A missing phone-state permission raises SecurityException, which is logged here;
            // that case and a null list both leave the result empty.
            List<SubscriptionInfo> infos = subscriptionManager.getActiveSubscriptionInfoList();
            if (infos != null) {
                for (SubscriptionInfo info : infos) {
                    SimInfo sim = new SimInfo();
                    sim.setSlot(info.getSimSlotIndex());
                    // The subscription number and the SIM id both hold the subscription id, so 3
                    // becomes "3"; isSimRegistered matches the stored value against
                    // getSubscriptionNumber.
                    sim.setSubscriptionNumber(String.valueOf(info.getSubscriptionId()));
                    sim.setIccId(info.getIccId());
                    sim.setSimId(String.valueOf(info.getSubscriptionId()));
                    sim.setPhoneNumber(info.getNumber());
                    sim.setCarrierName(String.valueOf(info.getCarrierName()));
                    sims.add(sim);
                }
            }
        } catch (SecurityException e) {
            AppLogger.getInstance().logException(e);
        }
        return sims;
    }

    /**
     * The one SIM a device without subscription information reports.
     */
    public List<SimInfo> getLegacySims(Context context) {
        List<SimInfo> sims = new ArrayList<>();
        if (hasSim(context)) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            SimInfo sim = new SimInfo();
            sim.setSlot(0);
            // Both id fields take the default subscription id, in the same string form that
            // getActiveSubscriptionSims uses.
            sim.setSubscriptionNumber(String.valueOf(SubscriptionManager.getDefaultSubscriptionId()));
            sim.setSimId(String.valueOf(SubscriptionManager.getDefaultSubscriptionId()));
            sim.setCarrierName(telephonyManager.getSimOperatorName());
            sims.add(sim);
        }
        return sims;
    }

    public void saveSelectedSim(Context context, SimInfo simInfo) {
        // Stores only the subscription number, so simInfo must be non-null.
        PreferenceStore.getInstance(context).putString(SELECTED_SIM_ID, simInfo.getSubscriptionNumber());
    }

    /**
     * True when no SIM is bound yet, or the bound SIM is still in the device.
     */
    public boolean isSimRegistered(Context context) {
        // An empty stored value, whether never saved or removed, means no SIM is bound.
        String bound = PreferenceStore.getInstance(context).getString(SELECTED_SIM_ID, "");
        if (bound.isEmpty()) {
            return true;
        }
        List<SimInfo> sims = getActiveSubscriptionSims(context);
        // The legacy listing is tried only when the subscription listing returned nothing, for
        // example when its permission is denied.
        if (sims.isEmpty()) {
            sims = getLegacySims(context);
        }
        for (SimInfo sim : sims) {
            if (bound.equals(sim.getSubscriptionNumber())) {
                return true;
            }
        }
        // A bound id of "3" with SIMs "1" and "2" present reaches this line and gives false.
        return false;
    }

    public boolean isSimUnchanged(Context context) {
        return isSimRegistered(context);
    }
}
