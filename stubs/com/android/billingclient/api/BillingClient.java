// Stand-in for the Play Billing library's BillingClient (not the real library): the public abstract client.
package com.android.billingclient.api;

/**
 * Only two of the library's abstract methods are declared here.
 */
public abstract class BillingClient {

    public abstract boolean isReady();

    public abstract void endConnection();
}
