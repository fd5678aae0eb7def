/*
 * Robolectric tests for the health articles: the health tab's category lists with paging and
 * refresh, an article's like, collect and share actions, and the collection screen. setUp calls
 * Backend.start() before every test, and the tests move through screens with Screens. They check
 * rows rebuilt from list adapters, toasts, shadow logs and started intents. Small helpers read the
 * article titles, page a list through its footer, call the refresh listener directly and open an
 * article by id.
 */
package com.prireren.ztgyclients.activity.health;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.prireren.ztgyclients.R;
import com.prireren.ztgyclients.activity.MainActivity;
import com.prireren.ztgyclients.activity.account.PhoneLoginActivity;
import com.prireren.ztgyclients.activity.base.Backend;
import com.prireren.ztgyclients.activity.base.Screens;
import com.prireren.ztgyclients.activity.my.MyCollectionActivity;
import com.prireren.ztgyclients.config.WebConfig;
import com.prireren.ztgyclients.entity.ArticleTypeListBean;
import com.prireren.ztgyclients.utils.AppUtils;
import com.prireren.ztgyclients.utils.SavePreferenceByCache;
import com.prireren.ztgyclients.view.ShareItDialog;
import com.prireren.ztgyclients.wbapi.WbEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HealthJobsTest {

    @Before
    public void setUp() {
        Backend.start();
    }

    /** the titles of the articles the list holds */
    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        // The loop stops before the footer views, which sit at the end of the adapter, so a
        // load-more footer is never read as an article. Each row is inflated anew, so its title
        // follows the adapter's current data.
        for (int i = 0; i < adapter.getCount() - list.getFooterViewsCount(); i++) {
            titles.add(((TextView) adapter.getView(i, null, list).findViewById(R.id.tv_ArticleTitle)).getText().toString());
        }
        return titles;
    }

    private static void loadMore(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // The last adapter position is the footer, and clicking it asks for the next page. In the
        // first test this takes the list from 10 rows to 11.
        adapter.getView(adapter.getCount() - 1, null, list).performClick();
        Backend.settle();
    }

    private static void pullToRefresh(SwipeRefreshLayout layout) throws Exception {
        // Reads the listener from the private mListener field so the refresh runs without a swipe
        // gesture. getDeclaredField throws NoSuchFieldException if the field has another name,
        // which fails the test.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        Backend.settle();
    }

    private static HealthArticleActivity read(String id) {
        // The intent names its class, so Screens.open skips manifest resolution.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HealthArticleActivity.class).putExtra(WebConfig.IdKey, id);
        return (HealthArticleActivity) Screens.open(intent);
    }

    private static int iconOf(HealthArticleActivity article, int id) {
        // Returns the resource id the drawable was created from; the tests compare it with the
        // selected and normal mipmaps to tell the icon's state.
        return shadowOf(((ImageView) article.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void healthTabListsTheArticlesOfEachCategory() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        Backend.settle();
        // Switches to the health tab; Screens.click settles afterwards, before the category bar
        // and the first page are read.
        Screens.click(main, R.id.ibv_Health);
        LinearLayout nav = main.findViewById(R.id.lin_Nav);
        assertEquals("[养生保健, 疾病防治]", Screens.texts(nav).toString());
        // The category list is also cached under its request URL, with two entries.
        assertEquals(2, SavePreferenceByCache.<ArticleTypeListBean>getCache(main, WebConfig.GetFitnesListUrl, ArticleTypeListBean.class).getResult().size());
        ListView list = main.findViewById(R.id.llv_ListView);
        // Three titles in the first category.
        assertEquals("[春季养生五要点, 中医食疗：山药粥, 睡眠与血压]", titles(list).toString());
        // the article with three pictures shows them in a grid
        assertEquals(3, ((android.widget.GridView) list.getAdapter().getView(1, null, list).findViewById(R.id.megv_GridView)).getAdapter().getCount());

        // The second category's first page has ten articles, and loading more adds one, read at
        // index 10.
        nav.getChildAt(1).performClick();
        Backend.settle();
        assertEquals(10, titles(list).size());
        loadMore(list);
        assertEquals(11, titles(list).size());
        assertEquals("颈椎病与头晕", titles(list).get(10));

        pullToRefresh((SwipeRefreshLayout) main.findViewById(R.id.srl_Refresh));
        // After the refresh the list holds three titles.
        assertEquals(3, titles(list).size());

        // Tapping the first row starts the article screen with id "11".
        list.getAdapter().getView(0, null, list).performClick();
        HealthArticleActivity article = Screens.next(main);
        assertEquals("11", article.getIntent().getStringExtra(WebConfig.IdKey));
    }

    @Test
    public void readingLikesCollectsAndShares() throws Exception {
        // Opened while logged out, so the like tap goes to login instead.
        HealthArticleActivity article = read("11");
        assertTrue(shadowOf((WebView) article.findViewById(R.id.wv_WebView)).getLastLoadDataWithBaseURL().data.contains("春季养生要注意保暖"));
        article.findViewById(R.id.ll_Like).performClick();
        // The login screen is only checked by the class name of its started intent; it is never
        // built.
        assertEquals(PhoneLoginActivity.class.getName(), shadowOf(article).getNextStartedActivity().getComponent().getClassName());

        Backend.login("13800000001", "123456");
        // After login the article is opened again, so its counts are loaded for the logged-in
        // user.
        article = read("11");
        // The like and collection counts are read together as "[likes, collections]", here 3 and
        // 1.
        assertEquals("[3, 1]", "[" + ((TextView) article.findViewById(R.id.tv_LikeCount)).getText() + ", "
                + ((TextView) article.findViewById(R.id.tv_CollectionCount)).getText() + "]");
        // The like toggles. One tap takes 3 to 4 with the selected icon, and a second tap takes it
        // back to 3 with the normal icon.
        Screens.click(article, R.id.ll_Like);
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
        assertEquals("4", ((TextView) article.findViewById(R.id.tv_LikeCount)).getText().toString());
        assertEquals(R.mipmap.zan_sel, iconOf(article, R.id.iv_LikeState));
        Screens.click(article, R.id.ll_Like);
        assertEquals("已取消点赞", ShadowToast.getTextOfLatestToast());
        assertEquals("3", ((TextView) article.findViewById(R.id.tv_LikeCount)).getText().toString());
        assertEquals(R.mipmap.zan_nor, iconOf(article, R.id.iv_LikeState));
        // Collecting takes the collection count from 1 to 2 and selects its icon.
        Screens.click(article, R.id.ll_Collection);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals("2", ((TextView) article.findViewById(R.id.tv_CollectionCount)).getText().toString());
        assertEquals(R.mipmap.sc_sel, iconOf(article, R.id.iv_CollectionState));

        Screens.click(article, R.id.iv_ShareIt);
        ShareItDialog share = (ShareItDialog) ShadowDialog.getLatestDialog();
        // The log is cleared so that get(0) below is the first entry written after the WeChat tap.
        ShadowLog.clear();
        share.findViewById(R.id.ll_WeiXin).performClick();
        // The share dialog closes once a target is chosen.
        assertFalse(share.isShowing());
        // the request reaches the served WeChat SDK, which finds no signed WeChat on this device
        assertTrue(ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").get(0).msg.startsWith("sendReq"));

        Screens.click(article, R.id.iv_ShareIt);
        share.findViewById(R.id.ll_WeiBo).performClick();
        // The Weibo tap opens WbEntryActivity for a result. That activity's own next start wraps
        // the real send intent under EXTRA_INTENT.
        WbEntryActivity weibo = Screens.next(article);
        Intent send = shadowOf(weibo).getNextStartedActivity();
        String text = ((Intent) send.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // The shared text is the title, a newline, the summary, a newline, then the link. The link
        // is therefore everything after the last newline.
        assertTrue(text, text.startsWith("春季养生五要点\n春季气候多变，注意保暖与作息\nhttp://localhost:"));
        // the shared link is the article's page
        try (java.util.Scanner page = new java.util.Scanner(new java.net.URL(text.substring(text.lastIndexOf('\n') + 1)).openStream(), "UTF-8")) {
            // The \A delimiter makes next() return the whole page in one token.
            assertTrue(page.useDelimiter("\\A").next().contains("<h3>春季养生五要点</h3><p>春季养生要注意保暖"));
        }
        // The Weibo screen finishes once it has handed the share on.
        assertTrue(weibo.isFinishing());
    }

    @Test
    public void collectedArticlesAreListedAndUncollectedFromTheList() {
        Backend.login("13800000001", "123456");
        // Each article is opened through read, and its collect tap is settled.
        Screens.click(read("11"), R.id.ll_Collection);
        Screens.click(read("21"), R.id.ll_Collection);

        MyCollectionActivity collection = Robolectric.setupActivity(MyCollectionActivity.class);
        Backend.settle();
        assertTrue(Screens.texts(collection).contains("我的收藏"));
        ListView list = collection.findViewById(R.id.llv_ListView);
        // Both collected articles are listed, in this order.
        assertEquals("[春季养生五要点, 脑出血的早期信号]", titles(list).toString());

        View row = list.getAdapter().getView(0, null, list);
        // A long press on the row's content opens a confirm dialog, and its OK button removes the
        // article.
        row.findViewById(R.id.ll_ArticleContentItem).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_OkBtn).performClick();
        Backend.settle();
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
        assertEquals("[脑出血的早期信号]", titles(list).toString());

        // A fresh screen loads the list again and still lacks the removed article, so the removal
        // outlives the screen that made it.
        MyCollectionActivity again = Robolectric.setupActivity(MyCollectionActivity.class);
        Backend.settle();
        assertEquals("[脑出血的早期信号]", titles((ListView) again.findViewById(R.id.llv_ListView)).toString());
    }
}
