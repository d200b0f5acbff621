/*
 * Exercises the news tab and the article screen against a store of 23 news: the newest three fill
 * the banner, the next seventeen form the first page under a header row, and load-more adds pages
 * until the server has no more. Other tests cover the cached page shown before a refresh, a
 * three-item cache, a refresh cut off by recreating the screen, the empty view's retry, an unknown
 * article, and picture corners when a news image finishes after the expert list opens. newsTab(),
 * slides() and shown() read the tab, the banner and Glide's bitmaps.
 */
package com.soltebex.wxgeriatric_patient.news;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.soltebex.standin.NewsStore;
import com.soltebex.standin.StandInServer;
import com.soltebex.wxgeriatric_patient.R;
import com.soltebex.wxgeriatric_patient.common.manager.AppCache;
import com.soltebex.wxgeriatric_patient.common.view.RecyclerView.LoadSwipeRefreshLayout;
import com.soltebex.wxgeriatric_patient.main.activity.MainActivity;
import com.soltebex.wxgeriatric_patient.news.activity.NewsDetailActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** News tab (banner, list, cache, refresh, load more, empty view) and the article screen. */
public class NewsTabTest extends NewsTestBase {

    /**
     * Selects tab 1 and waits until the list holds more than its header row, so callers always see
     * loaded news.
     */
    private RecyclerView newsTab(MainActivity main) throws Exception {
        ((ViewGroup) main.findViewById(R.id.tl_1)).getChildAt(1).performClick();
        RecyclerView list = list(main, R.id.spl_fragment_news);
        waitUntil(() -> list.getAdapter().getItemCount() > 1);
        return list;
    }

    /** The banner's slides as caption → news_id that a click on the slide opens. */
    private static Map<String, String> slides(MainActivity main) {
        // The banner's first child is used as its pager. Each of three positions is shown without
        // animation and every attached page is clicked, so neighbouring pages seen twice only
        // overwrite the same caption key.
        ViewPager pager = (ViewPager) ((ViewGroup) main.findViewById(R.id.banner_fm_news)).getChildAt(0);
        Map<String, String> slides = new TreeMap<>();
        for (int position = 0; position < 3; position++) {
            pager.setCurrentItem(position, false);
            for (int i = 0; i < pager.getChildCount(); i++) {
                ViewGroup page = (ViewGroup) pager.getChildAt(i);
                page.getChildAt(0).performClick();
                // Child 0 of a page is the clickable picture and child 1 its caption.
                slides.put(((TextView) page.getChildAt(1)).getText().toString(),
                        shadowOf(main).getNextStartedActivity().getStringExtra("news_id"));
            }
        }
        return slides;
    }

    /**
     * Keyed by title in a TreeMap, so the comparison with slides() does not depend on order.
     */
    private Map<String, String> expectedSlides(long... ids) {
        Map<String, String> slides = new TreeMap<>();
        for (long id : ids) {
            slides.put(server.news.find(id).title, "" + id);
        }
        return slides;
    }

    @Test
    public void bannerListLoadMoreAndArticle() throws Exception {
        MainActivity main = start();
        RecyclerView list = newsTab(main);
        // 23 news: the newest three in the banner, 17 rows under it
        assertEquals(expectedSlides(23, 22, 21), slides(main));
        // First list row is news 20, the newest one not in the banner.
        assertEquals(1 + 17, list.getAdapter().getItemCount());
        NewsStore.Article first = server.news.find(20);
        assertEquals(first.title, text(row(list, 1), R.id.tv_item_frgNews_title));
        assertEquals(first.time, text(row(list, 1), R.id.tv_item_frgNews_time));
        assertEquals("0 阅读", text(row(list, 1), R.id.tv_item_frgNews_browse));
        // Rows under the header reach 20, every news not in the banner (23 − 3); the second
        // load-more adds nothing and toasts that there is no more data.
        loadMore(list, 1 + 20);
        loadMore(list, 1 + 20);
        assertEquals("没有更多数据！", lastToast());

        row(list, 1).performClick();
        NewsDetailActivity article = follow(main);
        WebView web = article.findViewById(R.id.webView);
        // The article HTML arrives asynchronously, so the test waits until the WebView has been
        // given data.
        waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(html.startsWith("<h3 style=\"text-align:center;\">" + first.title + "</h3>"));
        // each picture placeholder becomes an <img> whose src the script swaps for the server's picture
        assertTrue(html.contains("<img id=\"mypic0\"") && html.contains("obj0.src = \"" + first.pictures.get(0) + "\""));
        assertTrue(!html.contains(NewsStore.Article.ref(0)));
        // Opening the article counted one view on the server.
        assertEquals(1, first.browse);
    }

    @Test
    public void cachedPageFirstThenPullToRefresh() throws Exception {
        newsTab(start());
        // The first visit caches the whole first page: 3 banner news plus 17 rows.
        assertEquals(20, AppCache.getInstance(RuntimeEnvironment.getApplication()).getNewsList().size());
        NewsStore.Article fresh = server.news.publish(NewsStore.NEWS, "新到资讯", "内容", 0);

        // The second start shows the cached page, so the new article is missing until the refresh;
        // afterwards row 1 is news 21 and the banner leads with the fresh id.
        MainActivity main = start();
        RecyclerView list = newsTab(main);
        assertEquals(server.news.find(20).title, text(row(list, 1), R.id.tv_item_frgNews_title));
        assertEquals(expectedSlides(23, 22, 21), slides(main));
        ((LoadSwipeRefreshLayout) main.findViewById(R.id.spl_fragment_news)).onRefresh();
        delay();
        waitUntil(() -> !((LoadSwipeRefreshLayout) main.findViewById(R.id.spl_fragment_news)).isRefreshing()
                && text(row(list, 1), R.id.tv_item_frgNews_title).equals(server.news.find(21).title));
        assertEquals(expectedSlides(fresh.id, 23, 22), slides(main));
    }

    @Test
    public void threeNewsShowAgainFromTheCache() throws Exception {
        StandInServer.Endpoint[] all = {null};
        all[0] = server.api("news/list", request -> {
            // Keeps the first three of the twenty news in the reply, so only the banner has items;
            // the second start must still show those three from the cache.
            Map<?, ?> reply = (Map<?, ?>) all[0].handle(request);
            ((List<?>) reply.get("news")).subList(3, 20).clear();
            return reply;
        });
        newsTab(start());
        MainActivity main = start();
        newsTab(main);
        assertEquals(expectedSlides(23, 22, 21), slides(main));
    }

    @Test
    public void turnedDuringTheRefreshDelayLoadsNothingMore() throws Exception {
        MainActivity main = start();
        newsTab(main);
        // Counts list requests made after the refresh; recreating the screen during the refresh
        // delay must leave none.
        int[] lists = {0};
        StandInServer.Endpoint[] all = {null};
        all[0] = server.api("news/list", request -> {
            lists[0]++;
            return all[0].handle(request);
        });
        ((LoadSwipeRefreshLayout) main.findViewById(R.id.spl_fragment_news)).onRefresh();
        main.recreate();
        delay();
        drainCalls();
        assertEquals(0, lists[0]);
    }

    @Test
    public void emptyViewRetries() throws Exception {
        // Every list request fails with a server error, so the tab toasts the message and shows
        // its empty view; the endpoint returned by server.api is put back before the retry.
        StandInServer.Endpoint news = server.api("news/list", request -> {
            throw new StandInServer.ApiError(50000, "服务器忙");
        });
        MainActivity main = start();
        ((ViewGroup) main.findViewById(R.id.tl_1)).getChildAt(1).performClick();
        waitUntil(() -> "服务器忙".equals(lastToast()));
        RecyclerView list = list(main, R.id.spl_fragment_news);
        server.api("news/list", news);
        // Row 0 is the empty view, and clicking it reloads to a header plus 17 rows.
        assertEquals(getString(R.string.tx_empty), ((TextView) row(list, 0)).getText().toString());
        row(list, 0).performClick();
        waitUntil(() -> list.getAdapter().getItemCount() == 18);
    }

    @Test
    public void unknownArticleToastsServerMessage() throws Exception {
        launch(new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class).putExtra("news_id", "999"));
        waitUntil(() -> "资讯不存在".equals(lastToast()));
    }

    /** A news picture still loading when the expert list opens keeps its own 4 dp corners, not the list's 3 dp. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @SuppressWarnings("unchecked")
    public void newsPictureKeepsItsCornersWhenTheExpertListOpens() throws Exception {
        // the first row's picture comes over plain http, held there while the https API answers
        CountDownLatch held = new CountDownLatch(1);
        // Each slot lets its lambda delegate to the endpoint that server.route or server.api
        // returned.
        StandInServer.Endpoint[] picture = {null}, news = {null}, experts = {null};
        picture[0] = server.route("files.example", "news/pic_20_0.png", request -> {
            try {
                held.await(30, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            return picture[0].handle(request);
        });
        // Moves news 20's picture URLs from https to http so the held route is the one that serves
        // them.
        news[0] = server.api("news/list", request -> {
            Map<String, Object> reply = (Map<String, Object>) news[0].handle(request);
            for (Map<String, Object> item : (List<Map<String, Object>>) reply.get("news")) {
                for (Map<String, Object> img : (List<Map<String, Object>>) item.get("img")) {
                    img.put("src", img.get("src").toString()
                            .replace("https://files.example/news/pic_20_", "http://files.example/news/pic_20_"));
                }
            }
            return reply;
        });
        // Every expert avatar is pointed at a news picture, so both images compared below come
        // from the same file store.
        experts[0] = server.api("expert/list", request -> {
            Map<String, Object> reply = (Map<String, Object>) experts[0].handle(request);
            for (Map<String, Object> expert : (List<Map<String, Object>>) reply.get("experts")) {
                expert.put("avatar", "https://files.example/news/pic_18_0.png");
            }
            return reply;
        });
        login("13800000001", "abc123"); // the expert list is for signed-in patients
        MainActivity main = start();
        // Row 1's picture is the held one, still loading when home entry 7 opens the expert list.
        ImageView row = row(newsTab(main), 1).findViewById(R.id.iv_item_frgNews_pic);
        ((ViewGroup) main.findViewById(R.id.tl_1)).getChildAt(0).performClick();
        RecyclerView rv = openHome(main, 7).findViewById(R.id.rcv_activity_expert);
        waitUntil(() -> rv.findViewHolderForAdapterPosition(0) != null
                && shown(rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_expert_avatar)) != null);
        Bitmap avatar = shown(rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_expert_avatar));
        // Released only after the avatar is drawn, so the news image finishes while the expert
        // list is open.
        held.countDown();
        waitUntil(() -> shown(row) != null);
        // the larger corner covers less of the top row's second pixel
        int newsEdge = Color.alpha(shown(row).getPixel(1, 0)), avatarEdge = Color.alpha(avatar.getPixel(1, 0));
        assertTrue(newsEdge + " vs " + avatarEdge, newsEdge < avatarEdge);
    }

    /** The bitmap Glide shows in the view, once it has come. */
    private static Bitmap shown(ImageView view) {
        Drawable shown = view.getDrawable();
        // A crossfade leaves a TransitionDrawable whose layer 1 is the loaded image; anything that
        // is not a GlideBitmapDrawable counts as not shown yet, giving null.
        shown = shown instanceof TransitionDrawable ? ((TransitionDrawable) shown).getDrawable(1) : shown;
        return shown instanceof GlideBitmapDrawable ? ((GlideBitmapDrawable) shown).getBitmap() : null;
    }

    private static String getString(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
