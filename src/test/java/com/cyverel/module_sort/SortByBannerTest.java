/*
 * Tests the banner handler's login gate by listening on the default EventBus, registering before
 * each case and unregistering after. Every EventBean posted is collected. A category banner posts
 * an event with bonus 1 and the banner's jump id when a token is present, or when the banner needs
 * no login. With an empty token, a login-only banner posts nothing.
 */
package com.cyverel.module_sort;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyverel.baselibrary.data.bean.EventBean;
import com.cyverel.module_sort.data.bean.SortBean;
import com.cyverel.module_sort.view.SortByBanner;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SortByBannerTest {

    /**
     * Events in the order they were posted; JUnit builds a new test instance per test, so each
     * test starts with an empty list.
     */
    private final List<EventBean> posted = new ArrayList<>();

    @Subscribe
    public void onEvent(EventBean bean) {
        posted.add(bean);
    }

    @Before
    public void listen() {
        EventBus.getDefault().register(this);
    }

    @After
    public void stop() {
        // Unregistering stops this instance from receiving events posted by later tests.
        EventBus.getDefault().unregister(this);
    }

    /**
     * A cate_index banner whose jump info 3 becomes the event's id; isLogin 1 is the login-only
     * case.
     */
    private static SortBean.DataBean.CategoryBannerBean banner(int isLogin) {
        SortBean.DataBean.CategoryBannerBean banner = new SortBean.DataBean.CategoryBannerBean();
        banner.setType("cate_index");
        banner.setJumpInfo("3");
        banner.set_login(isLogin);
        return banner;
    }

    @Test
    public void aLoginBannerOpensItsTargetForALoggedInUser() {
        SortByBanner.INSTANCE.sortBanner(banner(1), "token-1");
        assertEquals(1, posted.size());
        assertEquals("1", posted.get(0).getBonus());
        assertEquals("3", posted.get(0).getId());
    }

    @Test
    public void aLoginBannerSendsAGuestToLoginInstead() {
        SortByBanner.INSTANCE.sortBanner(banner(1), "");
        assertTrue(posted.isEmpty());
        SortByBanner.INSTANCE.sortBanner(banner(0), "");
        assertEquals("an open banner needs no login", 1, posted.size());
    }
}
