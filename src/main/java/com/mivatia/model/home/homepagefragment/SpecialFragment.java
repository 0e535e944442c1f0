/*
 * Shows up to three entries from a JSON array passed in the fragment arguments under
 * "teacher_info", parsing each into a Subscribes and listing them through StarRecommendsAdapter.
 * onCreateView looks up the views before parsing, because parsing sets their visibility. Tapping
 * an entry opens PersonalHomeActivity with that entry's uid. An empty array or a parse failure
 * shows the blank page in place of the list.
 */
package com.mivatia.model.home.homepagefragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.mivatia.R;
import com.mivatia.base.BaseFragment;
import com.mivatia.model.home.activity.PersonalHomeActivity;
import com.mivatia.model.home.adapter.StarRecommendsAdapter;
import com.mivatia.model.home.base.Subscribes;
import com.mivatia.model.view.MyListView;
import com.mivatia.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpecialFragment extends BaseFragment {
	/**
	 * Public, and holds the raw argument string as read in initBundle.
	 */
	public String teacherInfoJson;
	private LinearLayout id_ll_utils_blank_page;
	private MyListView id_mlv_find_special;
	private View view;
	private List<Subscribes> mSpecialDatas;
	private StarRecommendsAdapter starRecommendsAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated against the container without attaching to it, so the fragment manager adds the
		// returned view itself.
		view = inflater.inflate(R.layout.fragment_find_special, container, false);
		initGridView();
		//获取bundle参数
		initBundle();
		return view;
	}

	private  void  initGridView(){
		id_ll_utils_blank_page = (LinearLayout)view.findViewById(R.id.id_ll_utils_blank_page);
		id_mlv_find_special = (MyListView)view.findViewById(R.id.id_mlv_find_special);
	}

	private void initBundle(){
		Bundle bundle = getArguments();
		// With no arguments nothing is parsed, and both views keep the visibility set in the
		// layout.
		if(bundle !=null) {
			teacherInfoJson = bundle.getString("teacher_info");
			LogUtils.e("LIJIE1", "teacherInfoJson---" +teacherInfoJson);
			try {
				// On a parse failure the blank page shows and the list is hidden.
				JSONArray teacherInfoArray = new JSONArray(teacherInfoJson);
				if(teacherInfoArray.length() > 0){
					id_ll_utils_blank_page.setVisibility(View.GONE);
					id_mlv_find_special.setVisibility(View.VISIBLE);
					mSpecialDatas = new ArrayList<Subscribes>();
					// show at most 3 entries
					int length = teacherInfoArray.length() > 3?3:teacherInfoArray.length();
					for (int i = 0; i < length; i++){
						JSONObject teacherJson = teacherInfoArray.getJSONObject(i);

						Subscribes mSpecialEntity = new Subscribes();
						// Every key is required. A missing key throws, and the blank page shows
						// instead of the list.
						mSpecialEntity.setUid(teacherJson.getString("uid"));
						mSpecialEntity.setCategory_id(teacherJson.getString("category_id"));
						mSpecialEntity.setNickname(teacherJson.getString("nickname"));
						mSpecialEntity.setRank(teacherJson.getString("rank"));
						mSpecialEntity.setSign(teacherJson.getString("sign"));
						mSpecialEntity.setAvatar(teacherJson.getString("avatar"));
						mSpecialEntity.setLevel(teacherJson.getString("level"));
						mSpecialEntity.setPrice(teacherJson.getString("price"));
						mSpecialEntity.setTotal_num(teacherJson.getString("total_num"));
						mSpecialEntity.setVideo_num(teacherJson.getString("video_num"));

						mSpecialDatas.add(mSpecialEntity);
					}
					// The adapter gets the same list that initEvent indexes into, so a click
					// position maps straight to an entry of mSpecialDatas.
					starRecommendsAdapter = new StarRecommendsAdapter(mSpecialDatas,getActivity());
					starRecommendsAdapter.notifyDataSetChanged();
					id_mlv_find_special.setAdapter(starRecommendsAdapter);

					// The click listener is set only when at least one entry was parsed.
					initEvent();
				}else{
					id_ll_utils_blank_page.setVisibility(View.VISIBLE);
					id_mlv_find_special.setVisibility(View.GONE);
				}

			} catch (JSONException e) {
				e.printStackTrace();
				id_ll_utils_blank_page.setVisibility(View.VISIBLE);
				id_mlv_find_special.setVisibility(View.GONE);
			}

		}
	}

	private void initEvent(){
		id_mlv_find_special.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String uid = mSpecialDatas.get(position).getUid();
				Intent intent = new Intent(getActivity(), PersonalHomeActivity.class);
				intent.putExtra("uid",uid);
				startActivity(intent);
			}
		});
	}
}
