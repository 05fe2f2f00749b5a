/*
 * Argument-free callback whose implementer handles the showScan request.
 */
package com.cyverel.baselibrary.presenter.view

interface ShowScan {
    fun showScan()
}
