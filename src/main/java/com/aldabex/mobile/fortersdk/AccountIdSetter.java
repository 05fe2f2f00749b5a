/*
 * Records an account id for the SDK as a task and, once it is stored, sends an ACCOUNT_ID_ADDED
 * track event. Merchant account ids go into the SDK configuration; every other type goes into the
 * static AccountIdStore map.
 */
package com.aldabex.mobile.fortersdk;

import com.aldabex.mobile.fortersdk.models.AldabexAccountIDType;
import com.aldabex.mobile.fortersdk.models.TrackType;

public class AccountIdSetter implements Runnable {

    public final SdkManager owner;
    public final AldabexAccountIDType accountIdType;
    public final String accountId;

    public AccountIdSetter(SdkManager owner, AldabexAccountIDType accountIdType, String accountId) {
        this.owner = owner;
        this.accountIdType = accountIdType;
        this.accountId = accountId;
    }

    @Override
    public void run() {
        // Does nothing once the owning manager has stopped, so no id is stored and no event is
        // sent.
        if (! SdkManager.isRunning(owner)) {
            return;
        }

        AldabexSdk instance = AldabexSdk.instance;

        boolean accountIdSet = false;

        // The merchant account id lives in the configuration, all others in the shared store.
        if (accountIdType == AldabexAccountIDType.MERCHANT_ACCOUNT_ID) {
            // When the SDK is not yet initialized, the merchant id is dropped and no event
            // follows.
            if (instance.isInitialized()) {
                instance.configuration.setCurrentAccountId(accountId);
                accountIdSet = true;
            }
        } else {
            // Writes to the shared map happen under the AccountIdStore class lock; a failed put
            // leaves the flag false.
            synchronized (AccountIdStore.class) {
                try {
                    AccountIdStore.accountIds.put(accountIdType, accountId);
                    accountIdSet = true;
                } catch (Exception e) {
                    accountIdSet = false;
                }
            }
        }

        if(accountIdSet) {
            TrackEvent trackEvent = new TrackEvent(System.currentTimeMillis(), TrackType.ACCOUNT_ID_ADDED);

            instance.sendEvent(trackEvent, true);
        }
    }
}
