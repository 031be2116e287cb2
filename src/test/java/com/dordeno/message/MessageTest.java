/*
 * Tests the message centre and the notice presenter against State, using Flow's helpers to log in,
 * click, read text, wait and follow launched screens. The first test goes from the index badge to
 * the centre and on to the system notices. It then pauses and resumes the centre to check that the
 * unread counts are hidden. The second test drives PushMessagePresenter directly with Notices, a
 * view that records each callback's list, to check paging.
 */
package com.dordeno.message;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dordeno.base_library.base.BaseApplication;
import com.dordeno.message.entity.NotifyMessageEntity;
import com.dordeno.message.presenter.PushMessagePresenter;
import com.dordeno.message.ui.MessageActivity;
import com.dordeno.message.ui.PushMessageActivity;
import com.dordeno.message.view.PushMessageView;
import com.melroria.ui.IndexActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import backend.State;

import com.dordeno.setting.Flow;

import static com.dordeno.setting.Flow.click;
import static com.dordeno.setting.Flow.follow;
import static com.dordeno.setting.Flow.login;
import static com.dordeno.setting.Flow.text;
import static com.dordeno.setting.Flow.until;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MessageTest {
    @Before
    public void setUp() {
        // Flow.start runs before every test.
        Flow.start();
    }

    private static int items(android.app.Activity a, int list) {
        // Counts rows through the adapter's data list, which requires the list's adapter to be a
        // BaseQuickAdapter. It serves as an until condition.
        RecyclerView.Adapter<?> adapter = ((RecyclerView) a.findViewById(list)).getAdapter();
        return ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) adapter).getData().size();
    }

    @Test
    public void messageCentreShowsUnreadNoticesAndActivities() {
        login("13700000001");
        IndexActivity index = Flow.index();
        // The badge count arrives asynchronously, so the test waits for it to become visible
        // before reading 3.
        until(() -> index.findViewById(com.melroria.R.id.tv_unread).getVisibility() == View.VISIBLE);
        assertEquals("3", text(index, com.melroria.R.id.tv_unread));
        click(index, com.melroria.R.id.iv_message);
        // follow returns the controller, which is kept so the centre's lifecycle can be driven
        // later.
        ActivityController<MessageActivity> centre = follow(MessageActivity.class);
        MessageActivity a = centre.get();
        // Waits for two activity rows and a visible system count together, then reads that count
        // as 1.
        until(() -> items(a, R.id.rv_activity) == 2 && a.findViewById(R.id.tv_system_num).getVisibility() == View.VISIBLE);
        assertEquals("1", text(a, R.id.tv_system_num));

        click(a, R.id.rl_system);
        PushMessageActivity notices = follow(PushMessageActivity.class).get();
        // The system notices screen must list exactly one notice.
        until(() -> items(notices, R.id.rv_message) == 1);

        // After the notices have been opened, pausing and resuming the centre must hide both
        // unread counts.
        centre.pause().resume();
        until(() -> a.findViewById(R.id.tv_system_num).getVisibility() == View.GONE
                && a.findViewById(R.id.tv_activity_num).getVisibility() == View.GONE);
    }

    /** Records what the presenter hands its view. */
    static final class Notices implements PushMessageView {
        /**
         * Each field holds the list from the most recent call of one callback: first from
         * hideRefreshing, more from loadMoreSuccess, last from noMoreData. Each stays null until
         * its callback runs.
         */
        List<NotifyMessageEntity> first, more, last;

        public void hideRefreshing(List<NotifyMessageEntity> list) { first = list; }
        public void loadMoreFail() { }
        public void loadMoreSuccess(List<NotifyMessageEntity> list) { more = list; }
        public void noMoreData(List<NotifyMessageEntity> list) { last = list; }
        public void showLoading() { }
        public void showLoading(boolean isShow) { }
        public void hideLoading() { }
        public void showToast(String msg) { }
    }

    @Test
    public void noticesComePageByPageNewestFirstUntilAShortPage() {
        int uid = login("13700000002").uid;
        // Adds 21 messages that share one ctime. Numbers 1 to 20 go to this user and number 21
        // goes to uid + 1, so only 20 of them belong to the user.
        for (int i = 1; i <= 21; i++) {
            State.Message m = new State.Message();
            m.id = State.nextId();
            m.uid = i <= 20 ? uid : uid + 1;
            m.title = "通知" + i;
            m.content = "";
            m.ctime = "2024-05-01 10:00";
            State.messages.add(m);
        }
        Notices view = new Notices();
        PushMessagePresenter presenter = new PushMessagePresenter(BaseApplication.Companion.getInstance());
        presenter.attachView(view);
        // Pages 1 and 2 are requested with 10 per page. The page 1 list arrives through
        // hideRefreshing and the page 2 list through loadMoreSuccess.
        presenter.getNotifyMessage(1, 10);
        presenter.getNotifyMessage(2, 10);
        until(() -> view.first != null && view.more != null);
        // The first notice on page 1 is 通知20, the last of the user's messages added above.
        assertEquals("通知20", view.first.get(0).getTitle());
        assertEquals(10, view.more.size());
        // Page 3 returns a single notice, 欢迎使用, which the loop above did not add. A page shorter
        // than 10 arrives through noMoreData.
        presenter.getNotifyMessage(3, 10);
        until(() -> view.last != null);
        assertEquals("欢迎使用", view.last.get(0).getTitle());
        assertEquals(1, view.last.size());
    }
}
