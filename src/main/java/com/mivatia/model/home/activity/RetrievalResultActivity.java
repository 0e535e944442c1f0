/*
 * Shows search results for a keyword passed in the launching intent: a header with up to three
 * matching users and, below it, a paged, refreshable list of matching videos. onCreate reads the
 * keyword, builds the views, then configures the list, whose posted first load starts the
 * requests. Every load goes through getVideoDatas, which sends a users request and a videos
 * request whose replies come back through onSuccess, keyed by action. The fields page, isRefresh
 * and countPage are shared between the refresh, load-more and Enter-key paths and the reply
 * handler, which uses isRefresh to decide whether to replace or append rows.
 */
package com.mivatia.model.home.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.refreshrecyclerviewutils.RefreshRecyclerView;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.carefullychosen.adapter.SpecialDetailsAdapter;
import com.mivatia.model.fragment.base.HomeFenLeiEntity;
import com.mivatia.model.home.adapter.SearchHeadAdapter;
import com.mivatia.model.home.base.Subscribes;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.model.personinfo.base.UserInfoEntity;
import com.mivatia.model.view.EditTextWithBackDel;
import com.mivatia.model.view.MyListView;
import com.mivatia.model.view.ToastUtil;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.NetStatusUtil;
import com.mivatia.utils.timeselector.Utils.TextUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RetrievalResultActivity extends BaseActivity implements AppRequestInterface, View.OnClickListener {
    // 返回 键
    private ImageView id_iv_back_rc;
    // 搜索 词
    private EditTextWithBackDel id_et_please_enter_keywords_rc;
    // 搜索 词
    private String keywords;
    // 查询 结果 视频
    private RefreshRecyclerView rl_retrieve_video;

    // 搜索用户结果
    private MyListView id_mlv_user_list;
    /**
     * Rebuilt on each users reply that has items; backs the user list inside the header.
     */
    private SearchHeadAdapter searchHeadAdapter;
    /**
     * Users shown in the header, at most three; item clicks index into it by position, so it must
     * stay the same list the current adapter holds.
     */
    private List<Subscribes> mUsersDatas;
    /**
     * Blank view inside the header; shown when a refresh finds no videos or a reply fails to
     * parse, hidden when videos arrive.
     */
    private LinearLayout id_ll_blank_page;

    /**
     * Listview header view 部分代码
     */
    private TextView id_tv_all_user;
    /**
     * Inflated in initView and handed to the video adapter as its header in initConfigure, so
     * initView must run first; the user list and both blank views live inside it.
     */
    private View mRetrievalTopView;

    /**
     * 搜索用户结果
     */
    private LinearLayout id_ll_user_rrt;
    /**
     * 搜索用户 没有结果
     */
    private LinearLayout id_ll_blank_rrt;

    /**
     * 视频结果
     */
    private SpecialDetailsAdapter mAdapter;
    /**
     * Rows parsed from the latest video reply only; a fresh list per reply, which is then added to
     * the adapter.
     */
    private List<HomeFenLeiEntity> mDatas;
    //总页数
    private int countPage;
    //当前是第几页
    private int page = 1;
    /**
     * True for pull-to-refresh, the first load and Enter-key searches, so the next video reply
     * replaces the adapter rows; false for load-more, so the reply appends.
     */
    private boolean isRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retrieval_content);

        // Order matters: initView puts keywords into the search box, so initData must run before
        // it, and initConfigure attaches the header that initView inflates.
        initData();
        initView();
        initConfigure();
    }


    private void initData() {
        Intent intent = getIntent();
        keywords = intent.getStringExtra("keywords");
    }

    private void initView() {
        // The header is inflated detached from the content view, so its children must be found
        // through mRetrievalTopView rather than the activity's findViewById.
        mRetrievalTopView = LayoutInflater.from(this).inflate(R.layout.item_retrieva_result_top, null);
        id_iv_back_rc = (ImageView) findViewById(R.id.id_iv_back_rc);
        id_et_please_enter_keywords_rc = (EditTextWithBackDel) findViewById(R.id.id_et_please_enter_keywords_rc);
        rl_retrieve_video = (RefreshRecyclerView) findViewById(R.id.rl_retrieve_video);

        id_mlv_user_list = (MyListView) mRetrievalTopView.findViewById(R.id.id_mlv_user_list);
        id_ll_blank_page = (LinearLayout) mRetrievalTopView.findViewById(R.id.id_ll_blank_page);
        id_ll_user_rrt = (LinearLayout) mRetrievalTopView.findViewById(R.id.id_ll_user_rrt);
        id_ll_blank_rrt = (LinearLayout) mRetrievalTopView.findViewById(R.id.id_ll_blank_rrt);

        id_tv_all_user = (TextView) mRetrievalTopView.findViewById(R.id.id_tv_all_user);
        id_tv_all_user.setOnClickListener(this);

        id_iv_back_rc.setOnClickListener(this);


        id_et_please_enter_keywords_rc.setText(keywords);
        // Places the cursor after the preset keyword.
        id_et_please_enter_keywords_rc.setSelection(id_et_please_enter_keywords_rc.getText().length());
        id_et_please_enter_keywords_rc.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of Enter counts, so one press starts one search rather than
                // one each for down and up.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    keywords = id_et_please_enter_keywords_rc.getText().toString().trim();
                    // Empty or whitespace-only input leaves the event unhandled and sends nothing.
                    if (!TextUtil.isEmpty(keywords)) {
                        isRefresh = true;
                        page = 1;
                        // Called directly rather than through initHttpData, so no delayed
                        // dismissal of the refresh indicator is scheduled on this path.
                        getVideoDatas(keywords);
                        return true;
                    }
                }
                return false;
            }
        });


    }
    /**
     * Offline, shows an error toast, hides the video list and sends nothing. Online, sends both
     * searches with the URL-encoded keyword, so spaces and non-ASCII text are escaped; replies
     * arrive in onSuccess or onError. The page field is read at call time, so callers set it
     * first.
     */
    private void getVideoDatas(String usersKeywords) {
        if (!NetStatusUtil.getStatus(RetrievalResultActivity.this)) {
            ToastUtil.showCustomToast(RetrievalResultActivity.this, R.string.net_focus_err, getResources().getColor(R.color.toast_color_error));
            rl_retrieve_video.setVisibility(View.INVISIBLE);
        } else {
            //search /v3/searches/users
            new ServiceRequest(RetrievalResultActivity.this, RequestPath.Action.GET_SEARCH_USERS, "http://api.lesson-hub.example/v3/searches/users?keywords=" + Uri.encode(usersKeywords), RetrievalResultActivity.this).sendGet(false, false, null);
            // The video search carries the current page; the users search has no paging.
            new ServiceRequest(RetrievalResultActivity.this, RequestPath.Action.GET_SEARCH_VIDEOS, "http://api.lesson-hub.example/v2/search/videos?keywords=" + Uri.encode(usersKeywords) + "&page=" + page, RetrievalResultActivity.this).sendGet(false, false, null);
        }
    }

    /**
     * Wires the video list: adapter with the header, refresh and load-more actions, and a posted
     * first load.
     */
    private void initConfigure() {
        mAdapter = new SpecialDetailsAdapter(this);
        mAdapter.setHeader(mRetrievalTopView);
        rl_retrieve_video.setSwipeRefreshColors(0xFFFF7A2E, 0xFFFF7A2E, 0xFFFF7A2E);
        rl_retrieve_video.setLayoutManager(new LinearLayoutManager(this));
        rl_retrieve_video.setAdapter(mAdapter);

        //下拉刷新
        rl_retrieve_video.setRefreshAction(() -> {
            LogUtils.e("DEVTAG", "setRefreshAction");
            // Refresh restarts at page 1 and marks the next reply to replace the rows.
            isRefresh = true;
            page = 1;
            initHttpData();
        });
        //上拉加载
        rl_retrieve_video.setLoadMoreAction(() -> {
            LogUtils.e("DEVTAG", "setLoadMoreAction");
            // countPage is the pageCount of the last video reply; while it exceeds page another
            // page is requested, otherwise the list shows its no-more state.
            if (countPage > page) {
                if (mAdapter != null) {
                    // Next page comes from the adapter's item count in steps of 20 with integer
                    // division: 40 items give 40/20+1 = 3, and 45 give 2+1 = 3 as well.
                    page = mAdapter.getItemCount() / 20 + 1;
                    isRefresh = false;
                    initHttpData();
                }
            } else {
                rl_retrieve_video.showNoMore();
            }
        });
        // Posted to the list's message queue, so the first load and spinner start after onCreate
        // has returned.
        rl_retrieve_video.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.e("DEVTAG", "post");
                rl_retrieve_video.showSwipeRefresh();
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });
    }

    /**
     * Sends the requests, then after 10000 ms (10 s) hides the refresh indicator regardless, which
     * covers replies that never dismiss it, such as onError.
     */
    private void initHttpData() {
        getVideoDatas(keywords);
        rl_retrieve_video.postDelayed(new Runnable() {
            @Override
            public void run() {
                rl_retrieve_video.dismissSwipeRefresh();
            }
        }, 10000);
    }

    /**
     * Both searches are independent requests, so either reply may arrive first.
     */
    @Override
    public void onSuccess(RequestPath.Action action, String msg) {
        switch (action) {
            case GET_SEARCH_VIDEOS:
                LogUtils.e("DEVTAG", "--查找视频结果---" + msg.toString());
                try {
                    JSONObject json = new JSONObject(msg);
                    JSONObject msgJsonObject = json.getJSONObject("data");
                    // getJSONObject and getInt throw when data or pageCount is missing, which
                    // lands in the catch below and blanks the list.
                    countPage = msgJsonObject.getInt("pageCount");
                    // optJSONArray yields null instead of throwing when item is absent or not an
                    // array.
                    JSONArray itemArray = msgJsonObject.optJSONArray("item");
                    if (itemArray != null && itemArray.length() > 0) {
                        mDatas = new ArrayList<>();
                        id_ll_blank_page.setVisibility(View.GONE);
                        rl_retrieve_video.setVisibility(View.VISIBLE);
                        for (int i = 0; i < itemArray.length(); i++) {
                            JSONObject itemJsonObject = itemArray.getJSONObject(i);
                            HomeFenLeiEntity entity = new HomeFenLeiEntity();
                            // Each of these fields is required; one missing field throws, and the
                            // catch discards the whole page.
                            entity.setId(itemJsonObject.getString("id"));
                            entity.setName(itemJsonObject.getString("name"));
                            entity.setCover(itemJsonObject.getString("cover"));
                            entity.setChannel_id(itemJsonObject.getString("channel_id"));
                            entity.setChannel_name(itemJsonObject.getString("channel_name"));
                            entity.setChannel_second_id(itemJsonObject.getString("channel_second_id"));
                            entity.setChannel_second_name(itemJsonObject.getString("channel_second_name"));
                            entity.setPayment(itemJsonObject.getString("payment"));
                            JSONObject userJsonObject = itemJsonObject.getJSONObject("user");
                            UserInfoEntity userInfoEntity = new UserInfoEntity();
                            userInfoEntity.setNickname(userJsonObject.getString("nickname"));
                            userInfoEntity.setAvatar(userJsonObject.getString("avatar"));
                            entity.setUser(userInfoEntity);
                            mDatas.add(entity);
                        }
                        // Refresh clears before adding so earlier results disappear, and stops the
                        // spinner; load-more appends after the existing rows.
                        if (isRefresh) {
                            mAdapter.clear();
                            mAdapter.addAll(mDatas);
                            rl_retrieve_video.dismissSwipeRefresh();
                        } else {
                            mAdapter.addAll(mDatas);
                        }
                    } else {
                        // An empty or absent item array on refresh clears the list and shows the
                        // blank page; on load-more it keeps the loaded rows.
                        if (isRefresh) {
                            mAdapter.clear();
                            id_ll_blank_page.setVisibility(View.VISIBLE);
                        }
                        rl_retrieve_video.noMore();
                        rl_retrieve_video.dismissSwipeRefresh();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed reply is handled like an empty result even during load-more: all
                    // rows are cleared and the blank page shown.
                    mAdapter.clear();
                    rl_retrieve_video.noMore();
                    rl_retrieve_video.dismissSwipeRefresh();
                    id_ll_blank_page.setVisibility(View.VISIBLE);
                }


                break;
            case GET_SEARCH_USERS:
                LogUtils.e("DEVTAG", "搜索用户" + msg);
                try {
                    JSONObject userJsonObject = new JSONObject(msg);
                    JSONObject msgJsonObject = userJsonObject.getJSONObject("data");
                    JSONArray msgJsonArray = msgJsonObject.optJSONArray("item");
                    if (msgJsonArray != null && msgJsonArray.length() > 0) {
                        mUsersDatas = new ArrayList<>();
                        id_ll_user_rrt.setVisibility(View.VISIBLE);
                        id_ll_blank_rrt.setVisibility(View.GONE);

                        // Only the first three users go in the header: 8 matches show 3, 2 matches
                        // show 2. The full list is reached through id_tv_all_user.
                        int userCount = Math.min(msgJsonArray.length(), 3);
                        for (int i = 0; i < userCount; i++) {
                            JSONObject itemJson = msgJsonArray.getJSONObject(i);
                            Subscribes bean = new Subscribes();
                            bean.setAvatar(itemJson.getString("avatar"));
                            bean.setUid(itemJson.getString("uid"));
                            bean.setNickname(itemJson.getString("nickname"));
                            bean.setSign(itemJson.getString("sign"));
                            mUsersDatas.add(bean);
                        }
                        // A new adapter per reply wraps the same list object as mUsersDatas, which
                        // keeps click positions aligned with the rows shown.
                        searchHeadAdapter = new SearchHeadAdapter(mUsersDatas, RetrievalResultActivity.this);
                        searchHeadAdapter.notifyDataSetChanged();
                        id_mlv_user_list.setAdapter(searchHeadAdapter);
                        // The listener reads mUsersDatas at click time, so re-setting it each
                        // reply follows the latest list.
                        initEvent();

                    } else {
                        // No users hides the user block and shows its blank view; a parse error in
                        // the catch changes neither.
                        id_ll_user_rrt.setVisibility(View.GONE);
                        id_ll_blank_rrt.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }

    }

    /**
     * Opens PersonalHomeActivity for the clicked user, passing its uid as the uid extra.
     */
    private void initEvent() {
        id_mlv_user_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String otherUserUid = mUsersDatas.get(position).getUid();
                Intent intent = new Intent(RetrievalResultActivity.this, PersonalHomeActivity.class);
                intent.putExtra("uid", otherUserUid);
                startActivity(intent);

            }
        });
    }

    /**
     * Only logs; the list is left unchanged, and the spinner is hidden by initHttpData's timer
     * when that path started it.
     */
    @Override
    public void onError(RequestPath.Action action, String errorMsg) {
        LogUtils.e("log", "msg:" + errorMsg);
        LogUtils.e("log", "error" + action.toString());

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * The all-users link passes the current keywords value, which Enter updates, to
     * AllSearchUserActivity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_iv_back_rc:
                closeSearch();
                break;
            case R.id.id_tv_all_user:
                Intent allUserIntent = new Intent(this, AllSearchUserActivity.class);
                allUserIntent.putExtra("keywords", keywords);
                startActivity(allUserIntent);
                break;
        }
    }

    /**
     * Pops this activity, then finishes HomeRetrievalActivity through its static instance when one
     * is set, so back skips both screens.
     */
    private void closeSearch(){
        super.onBackPressed();
        if (HomeRetrievalActivity.instance != null) HomeRetrievalActivity.instance.finish();
    }
}
