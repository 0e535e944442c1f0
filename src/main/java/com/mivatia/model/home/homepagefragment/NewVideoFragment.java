/*
 * Shows a paged list of videos in a RefreshRecyclerView, fetching each page with a GET request and
 * parsing the JSON reply into HomeFenLeiEntity items. The first load and pull-to-refresh set page
 * to 1 and isRefresh to true, so the reply replaces what the adapter holds. Load-more works out
 * the next page from the item count and sets isRefresh to false, so the reply is appended. page,
 * isRefresh and countPage are shared between the actions and onSuccess, so each reply is applied
 * according to whichever action ran last. Without a network connection a blank page with a reload
 * button takes the place of the list.
 */
package com.mivatia.model.home.homepagefragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.refreshrecyclerviewutils.RefreshRecyclerView;
import com.refreshrecyclerviewutils.adapter.Action;
import com.mivatia.R;
import com.mivatia.base.BaseFragment;
import com.mivatia.model.fragment.base.HomeFenLeiEntity;
import com.mivatia.model.home.adapter.VideoAdapter;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.model.personinfo.base.UserInfoEntity;
import com.mivatia.model.view.ToastUtil;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.NetStatusUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewVideoFragment extends BaseFragment implements View.OnClickListener, AppRequestInterface {
    private VideoAdapter mAdapter;
    private View view;
    private RefreshRecyclerView mClassificationVideo;
    private int page = 1;
    private List<HomeFenLeiEntity> mDatas;
    private HomeFenLeiEntity mHomeFenLeiEntity;
    /**
     * The total page count from the last reply's data.pageCount; load-more stops once page is no
     * longer below it.
     */
    private int countPage;
    /**
     * True when the pending request should replace the list and false when it should extend it;
     * onSuccess reads it.
     */
    private boolean isRefresh;
    private View id_utils_blank_page;
    private TextView id_tv_blank_page_hint;
    private TextView id_btn_customized;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_video, null);
        initView();
        initConfigure();
        return view;
    }

    private void initView() {
        mClassificationVideo = (RefreshRecyclerView) view.findViewById(R.id.id_rrv_classification_video);
        id_utils_blank_page = view.findViewById(R.id.id_utils_blank_page);
        id_tv_blank_page_hint = (TextView) view.findViewById(R.id.id_tv_blank_page_hint);
        id_btn_customized = (TextView)view.findViewById(R.id.id_btn_customized);
        // The blank page's button serves as a reload button, and a click on it is handled in
        // onClick.
        id_btn_customized.setVisibility(View.VISIBLE);
        id_btn_customized.setOnClickListener(this);
        id_btn_customized.setText("重新加载");
    }

    private void initConfigure() {
        // Each call builds a new adapter and registers fresh actions, so when the reload button
        // calls it again the listed items are dropped and loading starts over from page 1.
        mAdapter = new VideoAdapter(getActivity());
        mClassificationVideo.setSwipeRefreshColors(-12355515, -1814632, -13652959);
        mClassificationVideo.setLayoutManager(new LinearLayoutManager(getActivity()));
        mClassificationVideo.setAdapter(mAdapter);
        mClassificationVideo.setRefreshAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("LIJIE", "setRefreshAction");
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });
        mClassificationVideo.setLoadMoreAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("LIJIE", "setLoadMoreAction");
                // Compares against the page of the previous request: with countPage 3 and page 3,
                // the list shows that there is no more.
                if(countPage > page){
                    if (mAdapter != null) {
                        // 20 items per page
                        page = mAdapter.getItemCount()/20 + 1  ;
                        isRefresh = false;
                        initHttpData();
                    }
                }else{
                    mClassificationVideo.showNoMore();
                }
            }
        });

        // Posted to the view's message queue, so the first load runs after this setup returns and
        // the swipe spinner shows while it loads.
        mClassificationVideo.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.e("LIJIE", "post");
                mClassificationVideo.showSwipeRefresh();
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });
    }

    private void initHttpData() {
        initVideoGet();
        // The spinner is dismissed after 10 seconds whatever the request does, so it also goes
        // away when no success reply arrives.
        mClassificationVideo.postDelayed(new Runnable() {
            @Override
            public void run() {
                mClassificationVideo.dismissSwipeRefresh();
            }
        }, 1000 * 10);
    }

    private void initVideoGet() {
        // When offline, the list is hidden, the blank page shows the network error hint and no
        // request is sent; page and isRefresh keep the values the caller set.
        if (!NetStatusUtil.getStatus(getActivity())) {
            if (mClassificationVideo != null) {
                mClassificationVideo.dismissSwipeRefresh();
            }
            id_utils_blank_page.setVisibility(View.VISIBLE);
            mClassificationVideo.setVisibility(View.GONE);
            id_tv_blank_page_hint.setText(R.string.net_focus_err1);
            return;
        }
        id_utils_blank_page.setVisibility(View.GONE);
        mClassificationVideo.setVisibility(View.VISIBLE);

        // The page number goes into the query string, and the reply arrives in onSuccess tagged
        // GET_VIDEOS.
        new ServiceRequest(
                this,
                RequestPath.Action.GET_VIDEOS,
                "http://api.videoapp.example/v2/videos/new?page=" + page,
                getActivity()).sendGet(false, false, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_btn_customized:
                // When offline, a toast is all that happens and the list keeps its current state.
                if (!NetStatusUtil.getStatus(getActivity())) {
                    ToastUtil.showCustomToast(getActivity(), R.string.net_focus_err, getResources().getColor(R.color.toast_color_error));
                    return;
                }
                initConfigure();
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(RequestPath.Action action, String entityStr) {
        switch (action) {
            case GET_VIDEOS:
                LogUtils.e("--  新招列表---" + entityStr.toString());
                try {
                    // Expects data.pageCount and data.item at the top level. getInt, getJSONObject
                    // and getString throw JSONException on any missing key, which stops parsing
                    // before anything is added to the adapter.
                    JSONObject rootJson = new JSONObject(entityStr);
                    JSONObject dataJson = rootJson.getJSONObject("data");
                    countPage = dataJson.getInt("pageCount");
                    JSONArray arrayJson = dataJson.getJSONArray("item");

                    if (arrayJson != null && arrayJson.length() > 0) {
                        mDatas = new ArrayList<HomeFenLeiEntity>();
                        id_utils_blank_page.setVisibility(View.GONE);
                        mClassificationVideo.setVisibility(View.VISIBLE);
                        for (int i = 0; i < arrayJson.length(); i++) {
                            JSONObject jsonObject = arrayJson.getJSONObject(i);
                            // Every key read below is required in each item, including the nested
                            // user object with nickname and avatar. Items reach the adapter only
                            // after the loop ends, so one missing key discards the whole page.
                            mHomeFenLeiEntity = new HomeFenLeiEntity();
                            mHomeFenLeiEntity.setId(jsonObject.getString("id"));
                            mHomeFenLeiEntity.setName(jsonObject.getString("name"));
                            mHomeFenLeiEntity.setCover(jsonObject.getString("cover"));
                            mHomeFenLeiEntity.setChannel_id(jsonObject.getString("channel_id"));
                            mHomeFenLeiEntity.setChannel_name(jsonObject.getString("channel_name"));
                            mHomeFenLeiEntity.setChannel_second_id(jsonObject.getString("channel_second_id"));
                            mHomeFenLeiEntity.setChannel_second_name(jsonObject.getString("channel_second_name"));
                            mHomeFenLeiEntity.setPlay_num(jsonObject.getString("play_num"));
                            mHomeFenLeiEntity.setGood_num(jsonObject.getString("good_num"));
                            mHomeFenLeiEntity.setBad_num(jsonObject.getString("bad_num"));
                            mHomeFenLeiEntity.setComment_num(jsonObject.getString("comment_num"));
                            mHomeFenLeiEntity.setForword_num(jsonObject.getString("forword_num"));
                            mHomeFenLeiEntity.setMoney_num(jsonObject.getString("money_num"));
                            mHomeFenLeiEntity.setPayment(jsonObject.getString("payment"));
                            mHomeFenLeiEntity.setFile_url(jsonObject.getString("file_url"));

                            JSONObject userJson = jsonObject.getJSONObject("user");
                            UserInfoEntity userInfo = new UserInfoEntity();
                            userInfo.setNickname(userJson.getString("nickname"));
                            userInfo.setAvatar(userJson.getString("avatar"));

                            mHomeFenLeiEntity.setUser(userInfo);
                            mDatas.add(mHomeFenLeiEntity);
                        }

                        // A refresh clears the adapter first so that page 1 replaces the old rows;
                        // a load-more only appends.
                        if (isRefresh) {
                            mAdapter.clear();
                            mAdapter.addAll(mDatas);
                            mClassificationVideo.dismissSwipeRefresh();
                        }else{
                            mAdapter.addAll(mDatas);
                        }
                    } else {
                        // An empty item array lands here: the list reports that there is no more,
                        // and on a refresh it is also emptied and the blank page takes its place.
                        mClassificationVideo.noMore();
                        mClassificationVideo.dismissSwipeRefresh();
                        if (isRefresh) {
                            mAdapter.clear();
                            mClassificationVideo.setVisibility(View.GONE);
                            id_utils_blank_page.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onError(RequestPath.Action action, String message) {

    }
}
