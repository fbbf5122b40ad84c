package com.iflytek.icola.student.modules.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.iflytek.icola.banner.iview.IBannerView;
import com.iflytek.icola.banner.model.BannerResponse;
import com.iflytek.icola.banner.presenter.BannerPresenter;
import com.iflytek.icola.lib_base.net.core.INetOut;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.student.modules.main.iview.IGetNewBeansView;
import com.iflytek.icola.student.modules.main.model.response.GetNewBeansResponse;
import com.iflytek.icola.student.modules.main.presenter.GetNewBeansPresenter;
import com.iflytek.messagecenter.event.MessageUnreadUpdateEvent;
import com.iflytek.messagecenter.model.api.MessageApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;

/** Job 1: the homework home's header and banner get the student's banners, new beans and unread messages. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HomeworkHomeJobTest {
    private StubServer mServer;

    @Before
    public void setUp() {
        mServer = MainTestServer.start();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void headerAndBannerShowTheStudentsBannersBeansAndUnreadMessages() {
        AtomicReference<BannerResponse> banners = new AtomicReference<>();
        class BannerView extends MainTestServer.View implements IBannerView {
            @Override public void onBannerStart() { }
            @Override public void onBannerReturned(BannerResponse response) { banners.set(response); }
            @Override public void onBannerError(ApiException exception) { throw new AssertionError(exception.getDisplayMessage()); }
        }
        AtomicReference<GetNewBeansResponse> beans = new AtomicReference<>();
        class BeansView extends MainTestServer.View implements IGetNewBeansView {
            @Override public void onGetNewBeansStart() { }
            @Override public void onGetNewBeansReturn(GetNewBeansResponse response) { beans.set(response); }
            @Override public void onGetNewBeansError(Throwable e) { throw new AssertionError(e); }
        }
        AtomicReference<MessageUnreadUpdateEvent> unread = new AtomicReference<>();

        BannerView bannerView = new BannerView();
        BeansView beansView = new BeansView();
        new BannerPresenter(bannerView).getBannerPics(RuntimeEnvironment.getApplication(), 1);
        new GetNewBeansPresenter(beansView).getNewBeans(RuntimeEnvironment.getApplication());
        MessageApi.getUnReadMessage(MainTestServer.STUDENT_ID, new INetOut<MessageUnreadUpdateEvent>() {
            @Override public void onSuccess(MessageUnreadUpdateEvent event) { unread.set(event); }
            @Override public void onFailure(int code, String msg) { throw new AssertionError(msg); }
        });
        MainTestServer.await(() -> banners.get() != null && beans.get() != null && unread.get() != null);

        assertTrue(banners.get().isOK());
        BannerResponse.DataBean first = banners.get().getData().get(0);
        assertEquals("bn1", first.getId());
        assertEquals(1, first.getConType());
        assertTrue(first.getCover().startsWith(mServer.url()));
        assertEquals(9, beans.get().getData().getNewBeansCount());
        assertTrue(beans.get().getData().getHasNewBeans() > 0);
        assertTrue(unread.get().isUnReadExist());
    }
}
