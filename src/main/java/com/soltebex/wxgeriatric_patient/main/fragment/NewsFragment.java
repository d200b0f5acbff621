/*
 * Shows a news feed tab: a swipe-refresh list whose first three items are moved into an image
 * banner header, backed by a cached first page. initData fills the list from the cache or, when
 * the cache is empty, starts a refresh. loadNews fetches a page from NewsService and either
 * refreshes, replacing cache, banner and list, or appends the page that follows the last listed
 * item. newsList is shared by the adapter, the click handlers and the paging logic, and each
 * change to it is followed by notifyDataSetChanged. Visibility changes start or stop banner
 * auto-play and trigger the first load.
 */
package com.soltebex.wxgeriatric_patient.main.fragment;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.soltebex.txutils.ServiceFactory;
import com.soltebex.txutils.core.log.LogUtil;
import com.soltebex.txutils.network.CallWrapper;
import com.soltebex.txutils.network.exception.TxException;
import com.soltebex.txutils.util.ToastUtil;
import com.soltebex.wxgeriatric_patient.R;
import com.soltebex.wxgeriatric_patient.common.base.ErrorHandlingCallback;
import com.soltebex.wxgeriatric_patient.common.fragment.BaseFragment;
import com.soltebex.wxgeriatric_patient.common.manager.AppCache;
import com.soltebex.wxgeriatric_patient.common.model.BannerResource;
import com.soltebex.wxgeriatric_patient.common.view.BannerLayout;
import com.soltebex.wxgeriatric_patient.common.view.RecyclerView.LoadSwipeRefreshLayout;
import com.soltebex.wxgeriatric_patient.common.view.RecyclerView.LoadingCallback;
import com.soltebex.wxgeriatric_patient.common.view.RecyclerView.OnItemClickListener;
import com.soltebex.wxgeriatric_patient.news.adapter.NewsRecyclerAdapter;
import com.soltebex.wxgeriatric_patient.news.activity.NewsDetailActivity;
import com.soltebex.wxgeriatric_patient.news.api.NewsService;
import com.soltebex.wxgeriatric_patient.news.model.News;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsFragment extends BaseFragment {

    @BindView(R.id.spl_fragment_news)
    LoadSwipeRefreshLayout loadSwipeRefreshLayout;
    /**
     * Delays the load callbacks; onDestroy removes its pending messages so no delayed load runs
     * after the fragment is gone.
     */
    Handler handler = new Handler();
    NewsRecyclerAdapter newsAdapter;
    /**
     * Holds the latest request so onDestroy can cancel it; each loadNews call overwrites it.
     */
    private CallWrapper<News> call;
    private NewsService newsApi;
    private BannerLayout bannerLayout;
    /**
     * A page of exactly this size counts as full, so more may follow; a shorter page turns
     * load-more off.
     */
    int pageSize = 20;
    /**
     * Items shown in the list and held by the adapter; after a refresh it excludes the three items
     * used by the banner.
     */
    List<News.NewsBean> newsList = new ArrayList<>();
    /**
     * The three items behind the banner slots, in slot order, so a banner click at position p
     * opens bannerNewsList[p].
     */
    List<News.NewsBean> bannerNewsList = new ArrayList<>();
    private Map<String, String> requestParams = new HashMap<>();
    /**
     * Fallback images for banner slots 0 to 2 when an item has no image URL.
     */
    private int[] bannerImages = {R.mipmap.banner1, R.mipmap.banner2, R.mipmap.banner3};
    private View bannerView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_news;
    }

    @Override
    protected void initTitleBar() {
        leftIcon.setVisibility(View.GONE);
        titleView.setText(R.string.activity_main_news);
    }

    @Override
    protected void initViews(View view) {
        // Creates the API client only once, so repeated initViews calls reuse it.
        if (newsApi == null)
            newsApi = ServiceFactory.createService(NewsService.class);
        //下拉刷新
        loadSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        newsAdapter = new NewsRecyclerAdapter(R.layout.item_fragment_news, newsList);
        loadSwipeRefreshLayout.setLinerWidth(1);
        loadSwipeRefreshLayout.setCanLoadMore(true);
        loadSwipeRefreshLayout.setAdapter(newsAdapter);
        // Pull-down triggers a refresh and reaching the end triggers a load-more, each run 1.5
        // seconds later through handler.
        loadSwipeRefreshLayout.setOnLoadRefreshListener(new LoadingCallback() {
            @Override
            public void onLoadStart() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadNews(true);
                    }
                }, 1500);
            }

            @Override
            public void onLoadFinish() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadNews(false);
                    }
                }, 1500);
            }
        });
        //轮播图
        bannerView = View.inflate(getActivity(), R.layout.item_news_banner, null);
        bannerLayout = bannerView.findViewById(R.id.banner_fm_news);
        // The banner stays hidden until showBanner runs.
        bannerLayout.setVisibility(View.GONE);
        //设置图片滚动指示文字
        bannerLayout.setShowText(true);

        newsAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Position indexes newsList directly; the news id goes to the detail screen as a
                // string extra.
                startActivity(new Intent(getActivity(), NewsDetailActivity.class).putExtra("news_id", newsList.get(position).getNews_id() + ""));
            }
        });
    }


    //缓存数据
    @Override
    public void initData() {
        // Does nothing until the tab is visible; setUserVisibleHint calls back in when it becomes
        // visible with an empty list.
        if (!getUserVisibleHint())
            return;
        newsList.addAll(AppCache.getInstance(getActivity()).getNewsList());
        if (newsList == null || newsList.size() == 0) {
            // Empty cache: show the spinner and fetch the first page.
            loadSwipeRefreshLayout.setRefreshing(true);
            loadNews(true);
        } else {
            // Example: 20 cached items make a full page, so load-more stays on; 12 cached items
            // turn it off.
            loadSwipeRefreshLayout.setCanLoadMore(newsList.size() == pageSize);
            // The banner takes items 0 to 2 and those three are then dropped from the list, so 20
            // cached items give a banner of three and a list of 17.
            showBanner(newsList);
            //从第一条数据开始删除前三条数据源
            if (newsList.size() > 3) {
                for (int i = 0; i < 3; i++) {
                    newsList.remove(newsList.get(0));
                }
            }
            newsAdapter.notifyDataSetChanged();
            loadSwipeRefreshLayout.setRefreshing(false);
        }
        // Makes a tap on the empty view rerun initData.
        bindRetryClick(retryView);

    }

    //获取网络请求数据
    public void loadNews(final boolean refresh) {
        // Load-more sends the id of the last listed item as max_id; with nothing listed it asks for
        // the newest page, as refresh does, which sends no parameters.
        if (!refresh && newsList.size() > 0) {
            requestParams.clear();
            requestParams.put("max_id", newsList.get(newsList.size() - 1).getNews_id() + "");
        } else {
            requestParams.clear();
        }
        // Assigns call before enqueueing so onDestroy can cancel this request.
        call = newsApi.getNewsList(requestParams);
        call.enqueue(new ErrorHandlingCallback<News>() {
            @Override
            public void onSuccess(News news) {
                // Empty or missing page: on a refresh, the current content is kept; on a
                // load-more, paging is switched off, with a no-more-data toast only when more than
                // 17 items are listed (a refreshed full page leaves 17).
                if (news == null || news.getNews() == null || news.getNews().size() == 0) {
                    if (!refresh) {
                        if (newsList.size() > 17)
                            ToastUtil.show(getString(R.string.fm_main_news_no_data));
                        loadSwipeRefreshLayout.setCanLoadMore(false);
                    }
                    return;
                }
                // Refresh replaces the cache with the new first page and clears the list. The
                // banner is rebuilt from the new first page.
                if (refresh) {
                    loadSwipeRefreshLayout.setCanLoadMore(news.getNews().size() == pageSize);
                    AppCache.getInstance(getActivity()).saveNewsList(news.getNews());
                        showBanner(news.getNews());
                    newsList.clear();
                }
                newsList.addAll(news.getNews());
                // Only a refresh strips the first three items, because a load-more page holds no
                // banner items.
                if (refresh && newsList.size() > 3) {
                    for (int i = 0; i < 3; i++) {
                        newsList.remove(newsList.get(0));
                    }
                }
                newsAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(TxException e) {
                if (e.getResultCode() == 0)
                    return;
            }

            @Override
            public void dismissProgress() {
                // Clears both the load and the refresh indicators whichever gesture started the
                // request, and rebinds the retry tap.
                super.dismissProgress();
                loadSwipeRefreshLayout.setLoading(false);
                loadSwipeRefreshLayout.setRefreshing(false);
                bindRetryClick(retryView);
            }
        });
    }

    /**
     * 显示轮播图
     */
    public View showBanner(final List<News.NewsBean> newsBeanList) {
        bannerLayout.setVisibility(View.VISIBLE);
        bannerNewsList.clear();

        List<BannerResource> bannerResources = new ArrayList<>();
        // With fewer than three items no resources are built and setViewData is skipped, though
        // the banner is still made visible and set as the header.
        if (newsBeanList.size() >= 3) {
            for (int i = 0; i < 3; i++) {
                BannerResource resource = new BannerResource();
                String url = "";
                Object imgUrl = "";
                // Any exception while reading the first image leaves url empty, so that slot falls
                // back to the local image.
                try {
                    if (newsBeanList.get(i).getImg().size() > 0)
                        url = newsBeanList.get(i).getImg().get(0).getSrc();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                LogUtil.logError("img" + url);
                //没有图片地址时使用本地自带图片
                if (TextUtils.isEmpty(url)) imgUrl = bannerImages[i];
                else imgUrl = url;
                // imgUrl holds either a String URL or an int drawable id, hence its Object type.
                resource.setUrl(imgUrl);
                resource.setText(newsBeanList.get(i).getTitle());
                bannerResources.add(resource);
                // Added in the same order as its banner resource, so click positions line up.
                bannerNewsList.add(newsBeanList.get(i));
            }
        }
        if (newsBeanList != null && newsBeanList.size() >= 3) {
            bannerLayout.setViewData(bannerResources);
        }

        bannerLayout.setOnBannerItemClickListener(new com.soltebex.wxgeriatric_patient.common.view.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                startActivity(new Intent(getActivity(), NewsDetailActivity.class).putExtra("news_id", bannerNewsList.get(position).getNews_id() + ""));
            }
        });
        // Sets the same bannerView instance as the adapter header on every call.
        newsAdapter.setHeaderView(bannerView);
        return bannerView;
    }


    public void scrollToTop() {
        // Scrolls only when the list has items.
        if (newsList.size() != 0)
            loadSwipeRefreshLayout.getRecyclerView().scrollToPosition(0);
    }

    private void bindRetryClick(View retryView) {
        newsAdapter.setEmptyClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                initData();
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any delayed load and any pending request when the fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
        if (call != null)
            call.cancel();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // bannerLayout is null until initViews has run, and this hint can arrive before then.
        if (bannerLayout != null) {
            if (isVisibleToUser) {
                bannerLayout.startAutoPlay();
            } else {
                bannerLayout.stopAutoPlay();
            }
        }
        // Loads when the tab first becomes visible with an empty list; if data is already present,
        // nothing reloads.
        if (isVisibleToUser && newsList.size() == 0)
            initData();
    }

}
