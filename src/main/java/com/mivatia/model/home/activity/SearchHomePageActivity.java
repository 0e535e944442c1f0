/*
 * Builds the search home screen: it finds the popular-search grid, user grid, label grid and list
 * view, then fills the popular-search grid and the list from one shared seven-entry string list
 * through two adapters.
 */
package com.mivatia.model.home.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.home.adapter.SearchHomePageAdapter;
import com.mivatia.model.home.adapter.SearchLZAdapter;
import com.mivatia.model.home.adapter.SearchLableAdapter;
import com.mivatia.model.home.adapter.SearchUserAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchHomePageActivity extends BaseActivity implements View.OnClickListener {
    // 热门搜索
    private GridView gv_popular_search;
    private SearchHomePageAdapter mAdapter;
    /**
     * Shared by both adapters; seven identical entries, so each of the two views shows seven cells
     * or rows.
     */
    private List<String> mData;
    //搜索用户结果
    private GridView gv_popular_user_result;
    private SearchUserAdapter searchUserAdapter;

    // 标签
    private GridView gv_popular_label;
    private SearchLableAdapter searchLableAdapter;

    private ListView lv_popular_lz_list;
    private SearchLZAdapter searchLZAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_home_page);

        initGetView();
    }

    /**
     * Looks up all four views, then gives the popular-search grid and the list view their
     * adapters, both built on mData.
     */
    private void initGetView() {
        gv_popular_search = (GridView) findViewById(R.id.gv_popular_search);
        gv_popular_user_result = (GridView) findViewById(R.id.gv_popular_user_result);
        gv_popular_label = (GridView) findViewById(R.id.gv_popular_label);
        lv_popular_lz_list = (ListView) findViewById(R.id.lv_popular_lz_list);

        mData = new ArrayList<>();
        mData.add("1");
        mData.add("1");
        mData.add("1");
        mData.add("1");
        mData.add("1");
        mData.add("1");
        mData.add("1");

        //搜索 热门
        mAdapter = new SearchHomePageAdapter(mData, this);
        // The adapter is notified before it is attached; setAdapter makes the grid read mData
        // anyway.
        mAdapter.notifyDataSetChanged();
        gv_popular_search.setAdapter(mAdapter);

        //搜索 列表
        searchLZAdapter = new SearchLZAdapter(mData, this);
        searchLZAdapter.notifyDataSetChanged();
        lv_popular_lz_list.setAdapter(searchLZAdapter);
    }


    @Override
    public void onClick(View v) {
    }
}
