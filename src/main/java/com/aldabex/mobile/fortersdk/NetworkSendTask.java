/*
 * Runnable that sends one request through NetworkClient.sendRequest on whichever executor runs it;
 * a null request is ignored there.
 */
package com.aldabex.mobile.fortersdk;

public class NetworkSendTask implements Runnable {
    public final NetworkClient networkClient;
    public final BaseRequest request;

    public NetworkSendTask(NetworkClient networkClient, BaseRequest request) {
        this.networkClient = networkClient;
        this.request = request;
    }

    @Override
    public void run() {
        NetworkClient.sendRequest(this.networkClient, this.request);
    }
}
