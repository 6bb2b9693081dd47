/*
 * Search screen driven by a remote: key presses and on-screen buttons build a query string that is
 * echoed in the search box, and result pages from the vod client fill a four-column grid.
 * submitSearch resets paging and starts a SearchTask. Later pages come through loadNextPage, when
 * the grid reaches its last item by scrolling or when D-pad down is pressed on the last row. Each
 * SearchTask makes its request on a single-thread executor, then on the main thread appends to the
 * shared dramas list, advances pageIndex and sets allLoaded on a short page. The loading flag
 * blocks new requests while one is in flight; failures are posted as Integer events on EventBus,
 * and incoming DramaRating events update the matching grid item.
 */
package com.solvetia.ai.iplay.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.aitak.model.DramaInfo;
import com.aitak.model.DramaListResp;
import com.aitak.model.DramaRating;
import com.aitak.model.DramaResp;
import com.solvetia.ai.iplay.MyApplication;
import com.solvetia.ai.iplay.R;
import com.solvetia.ai.iplay.adapter.DramaGridAdapter;
import com.solvetia.ai.iplay.util.ActivityLauncher;
import com.solvetia.ai.iplay.util.ApiConfig;
import com.solvetia.ai.iplay.view.TitleBar;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.tsz.afinal.annotation.view.ViewInject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchActivity extends BaseActivity {
    /**
     * Used by GridKeyListener to find where the last row starts; e.g. with 10 items the last row
     * starts at index 8 (10 - 10 % 4).
     */
    public final static int GRID_COLUMNS = 4;
    
    @ViewInject(id = R.id.search_condition)
    private TextView emptyView;
    @ViewInject(id = R.id.loading_icon)
    private ImageView loadingIcon;
    @ViewInject(id = R.id.play_title)
    protected TitleBar titleBar;
    
    @ViewInject(id = R.id.search_gridview)
    private GridView resultGrid;
    
    @ViewInject(id = R.id.search_edit)
    private EditText searchInput;
    
    /**
     * Bound to the same dramas list object, so the list is changed in place and then setDramas is
     * called to refresh.
     */
    private DramaGridAdapter adapter; //grid数据适配器
    /**
     * Tasks run one at a time on this single thread, so a queued page request never runs alongside
     * another. Their pageIndex, allLoaded and dramas updates happen in onPostExecute, on the main thread.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor(); //串行
    /**
     * Only the most recent task is kept, so that submitSearch can cancel it while it is still
     * loading.
     */
    private SearchTask searchTask;
    
    /**
     * Shared by the adapter, the item-click and key listeners and the rating handler; a grid
     * position is used directly as an index here.
     */
    private List<DramaInfo> dramas = new ArrayList<>(); //存储返回数据适配grid
    
    /**
     * Number of pages added for the current query; the request asks for pageIndex + 1, so page
     * numbers sent to the client start at 1.
     */
    private int pageIndex = 0; //当前页
    /**
     * True from onPreExecute until onPostExecute; loadNextPage and search both return while it is
     * set.
     */
    private boolean loading = false;
    /**
     * Set only by a short page and cleared only by submitSearch, so scrolling stops asking for
     * more until a new search.
     */
    private boolean allLoaded = false;
    
    /**
     * loadNextPage reads this text at the time it runs, so later pages use whatever the builder
     * holds then.
     */
    private StringBuilder queryBuilder = new StringBuilder();
    
    //影视类型
    private int videoType = 1;
    
    //初始化输入和UI
    private void setupViews() {
        //初始输入为空
        queryBuilder = new StringBuilder();
        
        emptyView.setVisibility(View.GONE);
        ((AnimationDrawable) loadingIcon.getBackground()).start();
        //初始化GRID
        adapter = new DramaGridAdapter(this, dramas);
        resultGrid.setAdapter(adapter);
        resultGrid.setOnItemClickListener(new GridItemClickListener());
        resultGrid.setOnKeyListener(new GridKeyListener());
        
        // On an empty grid getLastVisiblePosition() and getCount() - 1 are both -1, so these
        // checks pass; loadNextPage then returns at once because the query is empty.
        resultGrid.setOnScrollListener(new AbsListView.OnScrollListener() {
            //触底加载更多
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Checked here as well as in loadNextPage so that the all_loaded toast is not
                // shown on every scroll callback.
                if (allLoaded) { return; }
                if (view.getLastVisiblePosition() == view.getCount() - 1) {
                    loadNextPage();
                }
            }
            
            // Unlike onScroll, this path has no allLoaded check, so stopping at the bottom after
            // the last page shows the all_loaded toast.
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                //停止滚动
                if (AbsListView.OnScrollListener.SCROLL_STATE_IDLE == scrollState) {
                    //滑动到底部
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {
                        loadNextPage();
                    }
                }
            }
        });
        // The animation is already running; only visibility changes from here on.
        setViewVisible(loadingIcon, false);
    }
    
    /**
     * Guards run in order: a request in flight, then an empty query (no toast), then all pages
     * loaded (toast).
     */
    private void loadNextPage() {
        if (loading) {return;}
        String query = queryBuilder.toString();
        //空输入点击按钮不弹出提示
        if (TextUtils.isEmpty(query)) { return; }
        if (allLoaded) {
            Toast.makeText(context, R.string.all_loaded, Toast.LENGTH_SHORT).show();
            return;
        }
        search(query);
    }
    
    //启动异步网络任务
    private void search(String query) {
        if (query == null || loading) { return; }
        if (allLoaded) { return; }
        // An AsyncTask instance can execute only once, so each page gets a new task.
        searchTask = new SearchTask();
        searchTask.executeOnExecutor(executor, query);
    }
    
    //搜索任务
    class SearchTask extends AsyncTask<String, Void, List<DramaInfo>> {
        @Override
        protected void onPreExecute() {
            // executeOnExecutor calls onPreExecute on the calling thread before queuing, so
            // loading is already true when search returns.
            loading = true;
            setViewVisible(loadingIcon, true);
            super.onPreExecute();
        }
        
        @Override
        protected List<DramaInfo> doInBackground(String... params) {
            // With two pages already added pageIndex is 2 and page 3 is requested; videoType comes
            // from the intent extras.
            DramaResp resp = MyApplication.getInstance().getVodClient().searchDramas(videoType, 0
                    , ApiConfig.PAGE_SIZE, (pageIndex + 1), params[0]);
            // A null response or a nonzero code returns null: onPostExecute then leaves allLoaded
            // unset, so a later scroll can try the same page again.
            if (resp == null) {
                EventBus.getDefault().post(302);
                return null;
            } else if (resp.getRet_code() != 0) {
                EventBus.getDefault().post(resp.getRet_code());
                return null;
            }
            DramaListResp data = resp.getData();
            // An empty page marks the end. onPostExecute shows the not-found toast for it, and it
            // does so even when earlier pages are already in the grid.
            if (data == null || data.getDrama_list() == null || data.getDrama_list().size() == 0) {
                return new ArrayList<DramaInfo>();
            }
            return resp.getData().getDrama_list();
        }
        
        @Override
        protected void onPostExecute(List<DramaInfo> result) {
            super.onPostExecute(result);
            // Cleared before any early return, so the next trigger can start a request even after
            // a failure or an empty page.
            loading = false;
            setViewVisible(loadingIcon, false);
            // A short page (an empty one too) is taken as the last one, so no further requests
            // follow. A short page still gets added.
            if (result != null && result.size() < ApiConfig.PAGE_SIZE) {
                allLoaded = true;
            }
            //返回数据为空
            if (result == null || result.size() == 0) {
                Toast.makeText(context, R.string.not_found, Toast.LENGTH_SHORT).show();
                return;
            }
            //第一次加载,先清空列表,保持适配器数据和dramas一致
            if (pageIndex == 0) {
                // submitSearch has already cleared the list; clearing again here keeps the first
                // page from following anything left in it.
                dramas.clear();
            }
            dramas.addAll(result);
            System.out.println("电视" + dramas.size());
            // Advanced only after a non-empty page was added, so a failed or empty page is never
            // counted.
            pageIndex++;
            //刷新适配器
            adapter.setDramas(dramas);
        }
    }
    
    //点击GRIDITEM, 跳转对应的播放页面
    private class GridItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            logger.info("gridview onItemClick,pos:" + position);
            // Position maps straight into dramas because the adapter shows that same list.
            DramaInfo drama = dramas.get(position);
            // title is the one built in readIntentExtras.
            ActivityLauncher.openDrama(context, drama, title, drama.getMtype());
        }
    }

    //GRIDVIEW 按键监听, 选中最后一行时加载更多
    private class GridKeyListener implements View.OnKeyListener {
        @Override
        public boolean onKey(View view, int keyCode, KeyEvent event) {
            int action = event.getAction();
            // Only key-down is handled; key-up events pass through unconsumed.
            if (action != KeyEvent.ACTION_DOWN) { return false; }
            switch (keyCode) {
                //上
                case KeyEvent.KEYCODE_DPAD_UP:
                    break;
                //下
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    String query = queryBuilder.toString();
                    searchInput.setText(query);
                    logger.e("search str:" + query);
                    // E.g. with 12 items the last row is 8 to 11, and with 10 items it is 8 to 9;
                    // both give the test selected >= 8. Returning true consumes the key, so the
                    // grid does not move the selection itself.
                    if (dramas.size()%GRID_COLUMNS==0 && resultGrid.getSelectedItemPosition()>=dramas.size() - GRID_COLUMNS) {
                        loadNextPage();
                        return true;
                    } else if (dramas.size() % GRID_COLUMNS != 0
                      && resultGrid.getSelectedItemPosition() >= (dramas.size()-dramas.size()%GRID_COLUMNS)) {
                        loadNextPage();
                        return true;
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    }
    
    private void readIntentExtras() {
        //获取传递过来的参数
        Intent intent = getIntent();
        // With a title extra the bar shows that title, then an arrow, then the search label;
        // without one it shows the search label only.
        String upperTitle = intent.getStringExtra("title");
        title = TextUtils.isEmpty(upperTitle) ? getResources().getString(R.string.str_search) :
              upperTitle +" --> " + getResources().getString(R.string.str_search);
        titleBar.setTitle(title);
        // Falls back to 1 when the extra is missing, matching the field's initial value.
        videoType = intent.getIntExtra("videoType", 1);
    }
    
    //region 点击监听
    //控制面板点击监听
    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.search_hide_keyboard:
                clearQuery();
                break;
            case R.id.search_delete_cur:
                deleteLastChar();
                break;
            case R.id.search_start:
                submitSearch();
                break;
            default:
                // Each other clickable view adds its tag's text; a view with no tag would add the
                // text null.
                Object tag = view.getTag();
                queryBuilder.append(tag);
                refreshQueryText();
                break;
        }
    }
    
    //点击"删除搜索条件"
    private void clearQuery() {
        // A new builder replaces the old one rather than emptying it.
        queryBuilder = new StringBuilder();
        refreshQueryText();
    }
    //点击"搜索"
    private void submitSearch() {
        String query = queryBuilder.toString();
        if (TextUtils.isEmpty(query)) {
            Toast.makeText(this, R.string.no_query_str, Toast.LENGTH_SHORT).show();
            return;
        }
        // The grid is reset to the top and emptied before the new query's results arrive.
        resultGrid.setSelection(0);
        resultGrid.scrollTo(0, 0);
        dramas.clear();
        adapter.setDramas(dramas);
        searchInput.setText(query);
        // Resetting the page to 0 makes the task clear the list and start from page 1. allLoaded
        // must be cleared too, or search() would return at once. A page still loading for the last
        // query is cancelled, so its results never reach the list.
        pageIndex = 0;
        allLoaded = false;
        if (loading) {
            // cancel(false) does not interrupt the running request; AsyncTask then skips
            // onPostExecute, which is why loading is cleared here by hand, or search would return
            // at once.
            searchTask.cancel(false);
            loading = false;
        }
        logger.e("search str:" + query);
        search(query);
    }
    //删除最后一位字符
    private void deleteLastChar() {
        // Does nothing on an empty query, so repeated deletes are harmless.
        if (queryBuilder.length() > 0) {
            queryBuilder.deleteCharAt(queryBuilder.length() - 1);
            refreshQueryText();
        }
    }
    //endregion

    // INVISIBLE, not GONE: hiding the loading icon must not lay out the grid again, since every layout pass
    // calls onScroll, which at the bottom asks at once again for a page that has just failed.
    public void setViewVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Called after every change to the builder so the search box always matches it.
     */
    private void refreshQueryText() {
        String query = queryBuilder.toString();
        searchInput.setText(query);
        logger.e("search str:" + query);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_layout);
        // This context is the one the task's toasts and the item-click launcher use.
        context = this;
        setupViews();
        readIntentExtras();
    }

    @Override
    protected void onDestroy() {
        if (titleBar != null) {titleBar.release();}
        // shutdown lets a queued or running task finish but accepts no new ones.
        executor.shutdown();
        super.onDestroy();
    }

    /**
     * Copies a new rating into the first item whose did matches the event's drama id, refreshes
     * the grid once and stops.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final DramaRating rating) {
        // Events with no drama id, or arriving while the grid is empty, are ignored.
        if (null == dramas || dramas.size() == 0 || rating.getDramaid() == null) {
            return;
        }
        for (DramaInfo info : dramas) {
            if (info.getDid() == rating.getDramaid().intValue()) {
                info.setRtval(rating.getRatingval());
                adapter.setDramas(dramas);
                return;
            }
        }
    }

    /**
     * Back closes the screen; delete, period and zoom-out map to delete-last, clear and search.
     * These return true; other keys return false without calling super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        logger.info("onKeyDown keycode=" + keyCode);
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                this.finish();
                return true;
            case KeyEvent.KEYCODE_DEL:
                deleteLastChar();
                return true;
            case KeyEvent.KEYCODE_PERIOD:
                clearQuery();
                return true;
            case KeyEvent.KEYCODE_ZOOM_OUT:
                submitSearch();
                return true;
            default:
                break;
        }

        return false;
    }

    /**
     * Digits and letters are added on key-up, and letters always in upper case. Every path
     * refreshes the search box and then defers to super.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_0:
                queryBuilder.append("0");
                break;
            case KeyEvent.KEYCODE_1:
                queryBuilder.append("1");
                break;
            case KeyEvent.KEYCODE_2:
                queryBuilder.append("2");
                break;
            case KeyEvent.KEYCODE_3:
                queryBuilder.append("3");
                break;
            case KeyEvent.KEYCODE_4:
                queryBuilder.append("4");
                break;
            case KeyEvent.KEYCODE_5:
                queryBuilder.append("5");
                break;
            case KeyEvent.KEYCODE_6:
                queryBuilder.append("6");
                break;
            case KeyEvent.KEYCODE_7:
                queryBuilder.append("7");
                break;
            case KeyEvent.KEYCODE_8:
                queryBuilder.append("8");
                break;
            case KeyEvent.KEYCODE_9:
                queryBuilder.append("9");
                break;
            case KeyEvent.KEYCODE_A:
                queryBuilder.append("A");
                break;
            case KeyEvent.KEYCODE_B:
                queryBuilder.append("B");
                break;
            case KeyEvent.KEYCODE_C:
                queryBuilder.append("C");
                break;
            case KeyEvent.KEYCODE_D:
                queryBuilder.append("D");
                break;
            case KeyEvent.KEYCODE_E:
                queryBuilder.append("E");
                break;
            case KeyEvent.KEYCODE_F:
                queryBuilder.append("F");
                break;
            case KeyEvent.KEYCODE_G:
                queryBuilder.append("G");
                break;
            case KeyEvent.KEYCODE_H:
                queryBuilder.append("H");
                break;
            case KeyEvent.KEYCODE_I:
                queryBuilder.append("I");
                break;
            case KeyEvent.KEYCODE_J:
                queryBuilder.append("J");
                break;
            case KeyEvent.KEYCODE_K:
                queryBuilder.append("K");
                break;
            case KeyEvent.KEYCODE_L:
                queryBuilder.append("L");
                break;
            case KeyEvent.KEYCODE_M:
                queryBuilder.append("M");
                break;
            case KeyEvent.KEYCODE_N:
                queryBuilder.append("N");
                break;
            case KeyEvent.KEYCODE_O:
                queryBuilder.append("O");
                break;
            case KeyEvent.KEYCODE_P:
                queryBuilder.append("P");
                break;
            case KeyEvent.KEYCODE_Q:
                queryBuilder.append("Q");
                break;
            case KeyEvent.KEYCODE_R:
                queryBuilder.append("R");
                break;
            case KeyEvent.KEYCODE_S:
                queryBuilder.append("S");
                break;
            case KeyEvent.KEYCODE_T:
                queryBuilder.append("T");
                break;
            case KeyEvent.KEYCODE_U:
                queryBuilder.append("U");
                break;
            case KeyEvent.KEYCODE_V:
                queryBuilder.append("V");
                break;
            case KeyEvent.KEYCODE_W:
                queryBuilder.append("W");
                break;
            case KeyEvent.KEYCODE_X:
                queryBuilder.append("X");
                break;
            case KeyEvent.KEYCODE_Y:
                queryBuilder.append("Y");
                break;
            case KeyEvent.KEYCODE_Z:
                queryBuilder.append("Z");
                break;
            case KeyEvent.KEYCODE_DEL:
                // The character was already removed in onKeyDown; key-up only redraws the text.
                refreshQueryText();
                return super.onKeyUp(keyCode, event);
            case KeyEvent.KEYCODE_CLEAR:
            case KeyEvent.KEYCODE_PERIOD:
                // Period was already handled in onKeyDown; clearing again on key-up leaves the
                // same empty query.
                queryBuilder = new StringBuilder();
                refreshQueryText();
                return super.onKeyUp(keyCode, event);
            default:
                refreshQueryText();
                return super.onKeyUp(keyCode, event);
        }
        refreshQueryText();
        return super.onKeyUp(keyCode, event);
    }
}
