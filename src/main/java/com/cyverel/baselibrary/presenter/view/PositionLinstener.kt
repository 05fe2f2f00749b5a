package com.cyverel.baselibrary.presenter.view

import android.location.Location

/**
 * A callback that receives a Location, which may be null.
 */
interface PositionLinstener {
    fun clickLinstener(location: Location?)
}
