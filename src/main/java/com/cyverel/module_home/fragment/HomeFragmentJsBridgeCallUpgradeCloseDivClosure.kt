/*
 * Runnable that makes the fragment's presenter post a card status update for the fragment's webId.
 */
package com.cyverel.module_home.fragment

internal class HomeFragmentJsBridgeCallUpgradeCloseDivClosure(private val bridge: HomeFragment.JsBridge) : Runnable {


    override fun run() {

        bridge.homeFragment.mPresenter.homeCard(bridge.homeFragment.webId)


    }

}
