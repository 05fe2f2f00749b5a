/*
 * Receives a location from the position callback and, only when it is non-null, starts a
 * background task on the activity that turns it into a country code.
 */
package com.cyverel.module_my.activity

import android.location.Location
import com.cyverel.baselibrary.presenter.view.PositionLinstener
import org.jetbrains.anko.doAsync

class ChangePhoneActivityGetLoaction1(val activity: ChangePhoneActivity) : PositionLinstener {
    override fun clickLinstener(location: Location?) {
        if (null != location) {
            activity.doAsync(null, ChangePhoneActivityGetLoaction11(this, location))
        }
    }
}
