/*
 * Marker view type adding nothing beyond BaseView's own members.
 */
package com.cyverel.module_home.view

import com.cyverel.baselibrary.presenter.view.BaseView

interface HomeWebView:BaseView
