/*
 * Lists notices of one fixed category in a swipe-refresh list, with rows backed by newsList.
 * initViews wires the adapter and the callbacks, then shows the cached list, or starts a refresh
 * when the cache is empty. Pull-down reloads page 0, and pull-up loads page 1 after the last shown
 * id. Tapping a row opens NewsDetailActivity with that row's id. The loading flag allows only one
 * request at a time, and a fresh page 0 replaces both the list and the cache.
 */
package com.soltebex.wxgeriatric_patient.news.activity;

import android.content.Intent;
import android.view.View;

import butterknife.BindView;

import com.soltebex.txutils.ServiceFactory;
import com.soltebex.txutils.network.exception.TxException;
import com.soltebex.txutils.util.ToastUtil;
import com.soltebex.wxgeriatric_patient.CustomApplication;
import com.soltebex.wxgeriatric_patient.R;
import com.soltebex.wxgeriatric_patient.common.base.ErrorHandlingCallback;
import com.soltebex.wxgeriatric_patient.common.base.mBaseTxTitleActivity;
import com.soltebex.wxgeriatric_patient.common.manager.AppCache;
import com.soltebex.wxgeriatric_patient.common.view.RecyclerView.LoadSwipeRefreshLayout;
import com.soltebex.wxgeriatric_patient.common.view.RecyclerView.LoadingCallback;
import com.soltebex.wxgeriatric_patient.common.view.RecyclerView.OnItemClickListener;
import com.soltebex.wxgeriatric_patient.main.activity.StartActivity;
import com.soltebex.wxgeriatric_patient.news.adapter.NewsRecyclerAdapter;
import com.soltebex.wxgeriatric_patient.news.api.NewsService;
import com.soltebex.wxgeriatric_patient.news.model.News;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NotifyActivity extends mBaseTxTitleActivity {
    @BindView(R.id.swipe_news_refresh)
    LoadSwipeRefreshLayout swipe_news_refresh;
    NewsRecyclerAdapter recyclerAdapter;
    /**
     * Changed in place and followed by notifyDataSetChanged, never reassigned.
     */
    List<News.NewsBean> newsList = new ArrayList<News.NewsBean>();
    private NewsService newsService;
    private String category = "25";

    @Override
    public int getLayoutId() {
        return R.layout.activity_notify;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.activity_home_notice);
    }

    @Override
    public void initViews() {

        recyclerAdapter = new NewsRecyclerAdapter(R.layout.item_fragment_news, newsList);
        swipe_news_refresh.setCanLoadMore(true);//是否支持上拉加载更多
        swipe_news_refresh.setLinerWidth(1);//item分割线，已经有了分割线的这里就不用设置了
        swipe_news_refresh.setAdapter(recyclerAdapter);
        swipe_news_refresh.setColorSchemeResources(R.color.colorPrimary);
        swipe_news_refresh.setOnLoadRefreshListener(new LoadingCallback() {
            @Override
            public void onLoadStart() {//下拉刷新开始回调
                loadNews(0);
            }

            @Override
            public void onLoadFinish() {//上拉加载更多
                loadNews(1);
            }
        });
        recyclerAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                Intent intent = new Intent(NotifyActivity.this, NewsDetailActivity.class);
                // The id is turned into a string because NewsDetailActivity reads it with
                // getStringExtra.
                intent.putExtra("news_id", ""+newsList.get(pos).getNews_id());
                startActivity(intent);
            }
        });
        loadCachedNews();
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent delivered to an existing instance reloads the list from page 0.
        loadNews(0);
    }

    private void loadCachedNews() {
        // Cached items are appended to what the list holds; an empty cache shows the refresh
        // spinner and fetches page 0.
        newsList.addAll(AppCache.getInstance(this).getNotifyList());
        if (newsList == null || newsList.size() == 0) {
            swipe_news_refresh.setRefreshing(true);
            loadNews(0);
        } else {
            recyclerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Set when a request starts and cleared only in dismissProgress, so pulls made while a request
     * is running are ignored.
     */
    boolean loading = false;

    private void loadNews(final int page) {
        if (loading) return;
        loading = true;
        if (newsService == null)
            newsService = ServiceFactory.createService(NewsService.class);

        Map<String, String> map = new HashMap<>();
        map.put("category", category);
        // Paging goes by id: page 1 sends max_id as the id of the last listed item, and an empty
        // list sends no max_id at all.
        if (page == 1 && newsList.size() > 0) map.put("max_id", "" + newsList.get(newsList.size() - 1).getNews_id());
        newsService.getNewsList(map).enqueue(new ErrorHandlingCallback<News>() {
            @Override
            public void onSuccess(News model) {
                List<News.NewsBean> newsBeen = model.getNews();
                // A refresh clears the list and saves the new result as the cache, even when that
                // result is empty or null.
                if (page == 0) {//刷新
                    newsList.clear();
                    AppCache.getInstance(NotifyActivity.this).saveNotifyList(newsBeen);
                }
                if (newsBeen != null && newsBeen.size() > 0)
                    newsList.addAll(newsBeen);
                // An empty or null result turns off load-more for this screen; the toast appears
                // only once more than 20 items are listed.
                if (newsBeen == null || newsBeen.size() == 0) {//分页用
                    if (newsList.size() > 20)
                        ToastUtil.show("没有更多数据！");
                    swipe_news_refresh.setCanLoadMore(false);
                }
                recyclerAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(TxException e) {

            }

            @Override
            public void dismissProgress() {
                super.dismissProgress();
                loading = false;
                if (page == 0) {
                    swipe_news_refresh.setRefreshing(false);
                } else {
                    swipe_news_refresh.setLoading(false);
                }
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // When the app was not launched yet, closing this screen starts StartActivity.
        if(CustomApplication.getInstance().launched)
        {

        }else{
            startActivity(new Intent(NotifyActivity.this, StartActivity.class));
        }

    }
}
