/*
 * Binds one item of a dynamic feed into the item_column_dynamic row and wires its click actions.
 * setData runs on each bind and reads the type code: "1" picture-text, "2" voice, "3" event, "4"
 * headline, "5" video. It shows that type's section and hides the other three, then fills the
 * shared header, like count and comment preview. Taps open detail activities through the holder's
 * Context, or post EventBus events (like, audio) for a subscriber elsewhere. onInitializeView must
 * have filled every view field first, because setData dereferences them without null checks.
 */
package com.mivatia.model.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.mivatia.R;
import com.mivatia.model.home.activity.DynamicAllCommentActivity;
import com.mivatia.model.home.activity.EventsHomeDetailsActivity;
import com.mivatia.model.home.activity.HeadLinesDetailsActvity;
import com.mivatia.model.home.activity.PersonalHomeActivity;
import com.mivatia.model.home.base.Dynamic;
import com.mivatia.model.view.NoScrollListview;
import com.mivatia.model.view.RoundImageView;
import com.mivatia.model.view.multipicture.NineGridTestLayout;
import com.mivatia.model.view.multipicture.interfaces.OnItemPictureClickListener;
import com.mivatia.model.view.soundrecording.TimeUtils;
import com.mivatia.utils.DynamicHomeAudioEvent;
import com.mivatia.utils.DynamicHomeZanEvent;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.SharedPreferencesUtil;
import com.mivatia.utils.video.views.XlzLJVideoPlayerStandard;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Rows are recycled, so each setData call resets the visibility of every section and replaces
 * every click listener. That keeps earlier state from leaking into a new item.
 */
public class DynamicHolder extends BaseViewHolder<Dynamic> {

	Context mContext;
	RoundImageView id_riv_avatar_cd;//头像
	TextView id_tv_teacher_name_cd;//昵称
	TextView id_tv_create_time_cd;//发布时间
	ImageView id_iv_more_cd;//更多
	ImageView id_iv_dynamic_set_top;//动态是否置顶
	
	LinearLayout id_ll_graphic_cd;//图文
	TextView id_graphic_title_cd;//文字介绍
	NineGridTestLayout id_ngtl_picture_cd;//图片
	
	LinearLayout id_ll_events_or_headline_cd;//活动或者头条
	TextView id_tv_title_eh_cd;//活动或者新闻标题
	LinearLayout id_ll_events_headline_cd;
	ImageView id_iv_cover_eh_cd;//活动或者新闻封面
	TextView id_tv_name_eh_cd;//活动或者新闻名称
	
	LinearLayout id_ll_video_cd;
	TextView id_tv_video_title_cd;//视频标题
	ImageView id_iv_video_cover_cd;//视频封面
	FrameLayout id_fl_video_cover_cd;
	
	FrameLayout id_fl_speech_cd;//语音
	TextView id_tv_speech_time_cd;//语音时间
	FrameLayout id_fl_progress_speech_cd;
	ImageView id_iv_speech_cd;
	
	TextView id_tv_dynamic_zan_cd;//点赞
	TextView id_tv_dynamic_comment_cd;//评论
	NoScrollListview id_nlv_comment_cd;//评论列表
	Button id_btn_dynamic_all_comment;
	LinearLayout id_ll_dynamic_all_comment;
	
	TextView id_speech_title_cd;
	
	/**
	 * Given to the picture grid so that taps on its images reach the owner of this holder, along
	 * with the row position.
	 */
	OnItemPictureClickListener listener;
	
	/**
	 * Holds the audio address from this holder's last voice tap. A repeat tap on the same address
	 * posts flag 0, and any other address posts flag 1.
	 */
	private String mAudioUrl="url";
	/**
	 * The base class inflates item_column_dynamic into parent. The picture listener is kept for
	 * the type "1" grid.
	 */
	public DynamicHolder(ViewGroup parent,Context context,OnItemPictureClickListener mlistener) {
		
		super(parent, R.layout.item_column_dynamic);
		mContext=context;
		listener=mlistener;		
		
	}

	/**
	 * Removes every double quote and leaves all other characters. For example, "[\"a\",\"b\"]"
	 * becomes "[a,b]".
	 */
	public static String stringReplace(String oldvalue) {
		return oldvalue.replace("\"", "");
	}
	
	/**
	 * dp转换px
	 */
	private int dp2px(float dp) {
		// Multiplies by screen density and adds 0.5 before truncation, so the result rounds to the
		// nearest pixel. For example, 100 dp at density 2.0 gives 200.5, which becomes 200.
		return (int) (dp * mContext.getResources().getDisplayMetrics().density + 0.5f);
	}
	
	@Override
	public void setData(final Dynamic msg) {
		super.setData(msg);
		String type=msg.getType();//图文为1 语音为2 活动为3 头条为4 视频为5
		String avatar=msg.getAvatar();//头像
		String nickname=msg.getNickname();//昵称
		String create_time=msg.getCreate_time();//发布时间
		String love_num=msg.getLove_num();//点赞
		String title=msg.getTitle();//标题
		String is_love=msg.getIs_love();//点赞与否
		
		id_tv_teacher_name_cd.setText(nickname);
		id_tv_create_time_cd.setText(create_time);
		id_tv_dynamic_zan_cd.setText(love_num);
		
		// DiskCacheStrategy.NONE keeps the avatar out of Glide's disk cache, and override decodes
		// it at 66x66 pixels.
		Glide.with(mContext).load(avatar)
		.diskCacheStrategy(DiskCacheStrategy.NONE) .override(66, 66).into(id_riv_avatar_cd);
		
		// Only the exact string "0" gets the plain like icon, and any other value gets the liked
		// icon.
		if(is_love.equals("0")){
			Drawable drawable=mContext.getResources().getDrawable(R.drawable.dynamic_zan_icon);
	        // setCompoundDrawables draws a drawable within its own bounds, so the bounds are set
	        // to its minimum size first.
	        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
	        id_tv_dynamic_zan_cd.setCompoundDrawables(drawable, null, null, null);  
		}else{
			Drawable drawable=mContext.getResources().getDrawable(R.drawable.dynamic_yes_zan_icon);
	        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
	        id_tv_dynamic_zan_cd.setCompoundDrawables(drawable, null, null, null);  
			
		}
		
		// A comment list, even an empty one, shows the preview list. The "all comments" controls
		// appear only for more than two entries: 3 comments shows them, 2 hides them. A null list
		// hides all three views.
		if(msg.getData()!=null){
			if(msg.getData().size()>2){
				id_btn_dynamic_all_comment.setVisibility(View.VISIBLE);
				id_ll_dynamic_all_comment.setVisibility(View.VISIBLE);
			}else{	
				id_btn_dynamic_all_comment.setVisibility(View.GONE);
				id_ll_dynamic_all_comment.setVisibility(View.GONE);
			}
			id_nlv_comment_cd.setVisibility(View.VISIBLE);

			// Stops the embedded list from taking focus away from the row.
			id_nlv_comment_cd.setFocusable(false);
			// A new adapter is built on each bind from the current adapter position and item id,
			// so the preview always matches this item.
			HomeDynamicCommentAdapter adapter = new HomeDynamicCommentAdapter(getAdapterPosition(),msg.getId(),
					msg.getData(), mContext);
			adapter.notifyDataSetChanged();
			id_nlv_comment_cd.setAdapter(adapter);
		}else{
			id_nlv_comment_cd.setVisibility(View.GONE);
			id_btn_dynamic_all_comment.setVisibility(View.GONE);
			id_ll_dynamic_all_comment.setVisibility(View.GONE);
		}
		
		
			//设置数据
			if (type.equals("1")) {
				id_ll_graphic_cd.setVisibility(View.VISIBLE);
				id_fl_speech_cd.setVisibility(View.GONE);
				id_ll_events_or_headline_cd.setVisibility(View.GONE);
				id_ll_video_cd.setVisibility(View.GONE);	
				
				id_speech_title_cd.setVisibility(View.GONE);
				//设置文字
				id_graphic_title_cd.setText(title);
				// Empty or null text hides the caption, so a picture-only post leaves no blank
				// line.
				if(TextUtils.isEmpty(title)){
					id_graphic_title_cd.setVisibility(View.GONE);
				}else{
					id_graphic_title_cd.setVisibility(View.VISIBLE);
				}
			
				// 图片
				String res = msg.getRes();
				// res arrives as a bracketed, quoted list. For "[\"img\\/a.jpg\",\"b.jpg\"]",
				// quote removal gives "[img\/a.jpg,b.jpg]". The substring then drops the first and
				// last characters, and the split plus backslash removal yields img/a.jpg and
				// b.jpg.
				String resStr = stringReplace(res);
				String  resStrs = resStr.substring(1, resStr.length() - 1);
				
				// A bare "[]" leaves an empty string here, which hides the grid instead of passing
				// it an empty list.
				if (!TextUtils.isEmpty(resStrs)) {
					id_ngtl_picture_cd.setVisibility(View.VISIBLE);
					String[] strings = resStrs.split(",");
					List<String> list = new ArrayList<String>();
					for (int i = 0; i < strings.length; i++) {
						list.add(strings[i].replace("\\", ""));
					}
					id_ngtl_picture_cd.setListener(listener); // 设置图片item点击事件监听
					// The grid is given this row's position, presumably so the picture listener
					// can tell which item was tapped.
					id_ngtl_picture_cd.setItemPosition(getAdapterPosition());
					id_ngtl_picture_cd.setIsShowAll(false); // 是否全部显示
					id_ngtl_picture_cd.setSpacing(10.0f); // 图片之间的间距
					id_ngtl_picture_cd.setUrlList(list);
				} else {
					id_ngtl_picture_cd.setVisibility(View.GONE);
				}		
				
			} else if (type.equals("2")) {			
				id_fl_speech_cd.setVisibility(View.VISIBLE);
				id_ll_events_or_headline_cd.setVisibility(View.GONE);
				id_ll_graphic_cd.setVisibility(View.GONE);
				id_ll_video_cd.setVisibility(View.GONE);	
				id_speech_title_cd.setVisibility(View.VISIBLE);
				id_speech_title_cd.setText(title);
				// 语音时间
				 int duration=Integer.parseInt(msg.getDuration());			
				id_tv_speech_time_cd.setText(TimeUtils.long2StringYinhao1(duration));
				
				 //设置语音长度
				FrameLayout.LayoutParams layoutParams=(FrameLayout.LayoutParams)id_fl_progress_speech_cd.getLayoutParams();
				// The bar is 100 dp plus one pixel per duration unit. At density 3.0 with duration
				// 15, that is 300 + 15 = 315 pixels.
				layoutParams.width=dp2px(100)+duration;
				id_fl_progress_speech_cd.setLayoutParams(layoutParams);
				
				id_fl_progress_speech_cd.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					    String audio=msg.getAudio();
					    // Compares the tapped audio with the last one tapped on this holder. The
					    // event also carries id_iv_speech_cd so the subscriber can update that
					    // icon.
					    if(mAudioUrl.equals(audio)){
					    	EventBus.getDefault().post(new DynamicHomeAudioEvent(audio,id_iv_speech_cd,0));// 传递参数
					    }else{
					    	EventBus.getDefault().post(new DynamicHomeAudioEvent(audio,id_iv_speech_cd,1));// 传递参数
					    }
					    
					  // Records the tapped address so the next tap can be matched against it.
					  mAudioUrl=audio;
				
					}
				});
			
			}else if (type.equals("3")) {
				id_ll_events_or_headline_cd.setVisibility(View.VISIBLE);
				id_ll_graphic_cd.setVisibility(View.GONE);
				id_fl_speech_cd.setVisibility(View.GONE);
				id_ll_video_cd.setVisibility(View.GONE);	
				
				id_speech_title_cd.setVisibility(View.GONE);
				id_tv_title_eh_cd.setText(title);
				String activity_thumb=msg.getActivity_thumb();
				String activity_title=msg.getActivity_title();
				id_tv_name_eh_cd.setText(activity_title);
				// Event cover and headline logo share one 88x88 image view, so types 3 and 4 reuse
				// the same layout block.
				Glide.with(mContext).load(activity_thumb).diskCacheStrategy(DiskCacheStrategy.NONE) .override(88, 88).into(id_iv_cover_eh_cd);
			
				id_ll_events_headline_cd.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Opens the event detail screen with the fixed eventsType "teacherevents"
						// and the item's activity id.
						Intent intent=new Intent(mContext,EventsHomeDetailsActivity.class);
						intent.putExtra("eventsType", "teacherevents");
						intent.putExtra("activityId", msg.getActivity_id());
						mContext.startActivity(intent);
					}
				});
			} else if (type.equals("4")) {
				id_ll_events_or_headline_cd.setVisibility(View.VISIBLE);
				id_ll_graphic_cd.setVisibility(View.GONE);
				id_fl_speech_cd.setVisibility(View.GONE);
				id_ll_video_cd.setVisibility(View.GONE);	
				
				id_speech_title_cd.setVisibility(View.GONE);
				id_tv_title_eh_cd.setText(title);
				String news_logo=msg.getNews_logo();
				String news_title=msg.getNews_title();
				id_tv_name_eh_cd.setText(news_title);
				Glide.with(mContext).load(news_logo).diskCacheStrategy(DiskCacheStrategy.NONE) .override(88, 88).into(id_iv_cover_eh_cd);
			
				id_ll_events_headline_cd.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String bannerUrl="";
						// When is_mechanism is "1", the teacher id goes in a group_id parameter,
						// and otherwise in a teacher_id parameter. Both forms add the stored shop
						// id and user id.
						if(msg.getIs_mechanism().equals("1")){
							bannerUrl="http://m.app.example/news/teacher?news_id="+msg.getNews_ids()+"&group_id="+msg.getTeacher_id()+"&shopId="+SharedPreferencesUtil.getShopId(mContext)+"&share="+SharedPreferencesUtil.getUserId(mContext);

						}else{
							bannerUrl="http://m.app.example/news/teacher?news_id="+msg.getNews_ids()+"&teacher_id="+msg.getTeacher_id()+"&shopId="+SharedPreferencesUtil.getShopId(mContext)+"&share="+SharedPreferencesUtil.getUserId(mContext);

						}
						LogUtils.e("DEVLOG", "bannerUrl-------"+bannerUrl);
						// The built address, the news title and the logo are passed to the
						// headline screen.
						Intent intent=new Intent(mContext,HeadLinesDetailsActvity.class);
						intent.putExtra("bannerUrl", bannerUrl);
						intent.putExtra("type_title", msg.getNews_title());//标题
						intent.putExtra("logo",msg.getNews_logo());
						mContext.startActivity(intent);
					}
				});
			} else if (type.equals("5")) {
				id_ll_video_cd.setVisibility(View.VISIBLE);
				id_ll_graphic_cd.setVisibility(View.GONE);
				id_fl_speech_cd.setVisibility(View.GONE);
				id_ll_events_or_headline_cd.setVisibility(View.GONE);	
				id_speech_title_cd.setVisibility(View.GONE);
				
				String video_cover=msg.getVideo_cover();
				id_tv_video_title_cd.setText(title);
				Glide.with(mContext).load(video_cover).diskCacheStrategy(DiskCacheStrategy.NONE) .override(260, 370).into(id_iv_video_cover_cd);
		
			} 	
					
			
			//添加点赞
			id_tv_dynamic_zan_cd.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Posts the item id, the like label and the current row position, so a
					// subscriber can update the count and icon.
					EventBus.getDefault().post(new DynamicHomeZanEvent(msg.getId(),id_tv_dynamic_zan_cd,getAdapterPosition()));// 传递参数
				}
			});
			
			//动态查看全部评论
			id_btn_dynamic_all_comment.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle bundle=new Bundle();
					// Passes type "0" and the dynamic id as extras. The whole Dynamic and its
					// teacher id go in a Bundle as Serializable values, so Dynamic must stay
					// Serializable.
					Intent intent=new Intent(mContext,DynamicAllCommentActivity.class);
					intent.putExtra("type", "0");
					intent.putExtra("dynamic_id",msg.getId());
					bundle.putSerializable("Dynamic", msg);
					bundle.putSerializable("teacher_id", msg.getTeacher_id());
					intent.putExtras(bundle);
					mContext.startActivity(intent);
					
				}
			});
			
			//视频播放具体
			id_fl_video_cover_cd.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String videoUrl="";
					// If the address contains "https" anywhere, every occurrence is rewritten to
					// "http" before full-screen playback starts with the custom player class.
					if(msg.getVideo_url().indexOf("https")!=-1){
						videoUrl=msg.getVideo_url().replace("https", "http");
					}else{
						videoUrl=msg.getVideo_url();
					}
					LogUtils.e("DEVLOG", "video_url---"+videoUrl);
					JZVideoPlayer.startFullscreen(mContext, XlzLJVideoPlayerStandard.class, videoUrl, "");
				}
			});
			
			
			// A tap on the row opens the same all-comments screen with the same extras as the
			// button above.
			itemView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Bundle bundle=new Bundle();
					Intent intent=new Intent(mContext,DynamicAllCommentActivity.class);
					intent.putExtra("type", "0");
					intent.putExtra("dynamic_id",msg.getId());
					bundle.putSerializable("Dynamic", msg);
					bundle.putSerializable("teacher_id", msg.getTeacher_id());
					intent.putExtras(bundle);
					mContext.startActivity(intent);		
				}
			});
			
			//头像点击
			id_riv_avatar_cd.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {			
					// Profiles open only when is_mechanism is not "1", and the teacher id is
					// passed as uid. The name label below applies the same rule.
					if(!msg.getIs_mechanism().equals("1")){
						Intent intent=new Intent(mContext,PersonalHomeActivity.class);
						intent.putExtra("uid",msg.getTeacher_id());
						mContext.startActivity(intent);	
					}
				}
			});
			
			//点击名字
			id_tv_teacher_name_cd.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(!msg.getIs_mechanism().equals("1")){
						Intent intent=new Intent(mContext,PersonalHomeActivity.class);
						intent.putExtra("uid",msg.getTeacher_id());
						mContext.startActivity(intent);
					}
				}
			});
			
	}
 
	
	@Override
	public void onInitializeView() {
		super.onInitializeView();
		id_riv_avatar_cd=(RoundImageView)findViewById(R.id.id_riv_avatar_cd);
		id_tv_teacher_name_cd=(TextView)findViewById(R.id.id_tv_teacher_name_cd);
		id_tv_create_time_cd=(TextView)findViewById(R.id.id_tv_create_time_cd);
		id_iv_more_cd=(ImageView)findViewById(R.id.id_iv_more_cd);
		id_ll_events_or_headline_cd=(LinearLayout)findViewById(R.id.id_ll_events_or_headline_cd);
		
		id_fl_speech_cd=(FrameLayout)findViewById(R.id.id_fl_speech_cd);
		id_ll_graphic_cd=(LinearLayout)findViewById(R.id.id_ll_graphic_cd);
		
		id_tv_dynamic_zan_cd=(TextView)findViewById(R.id.id_tv_dynamic_zan_cd);
		id_tv_dynamic_comment_cd=(TextView)findViewById(R.id.id_tv_dynamic_comment_cd);
		id_btn_dynamic_all_comment=(Button)findViewById(R.id.id_btn_dynamic_all_comment);
		
		
		id_graphic_title_cd=(TextView)findViewById(R.id.id_graphic_title_cd);
		//活动
		id_tv_title_eh_cd=(TextView)findViewById(R.id.id_tv_title_eh_cd);
		id_iv_cover_eh_cd=(ImageView)findViewById(R.id.id_iv_cover_eh_cd);
		id_tv_name_eh_cd=(TextView)findViewById(R.id.id_tv_name_eh_cd);
		
		//语音
		id_tv_speech_time_cd=(TextView)findViewById(R.id.id_tv_speech_time_cd);
		id_fl_progress_speech_cd=(FrameLayout)findViewById(R.id.id_fl_progress_speech_cd);
		
		//图片
		id_ngtl_picture_cd=(NineGridTestLayout)findViewById(R.id.id_ngtl_picture_cd);
		id_iv_speech_cd=(ImageView)findViewById(R.id.id_iv_speech_cd);
		
		//动态
		id_nlv_comment_cd=(NoScrollListview)findViewById(R.id.id_nlv_comment_cd);
		
		id_ll_dynamic_all_comment=(LinearLayout)findViewById(R.id.id_ll_dynamic_all_comment);
		
		//头条新闻
		id_ll_events_headline_cd=(LinearLayout)findViewById(R.id.id_ll_events_headline_cd);
		
		//视频
		id_ll_video_cd=(LinearLayout)findViewById(R.id.id_ll_video_cd);
		id_tv_video_title_cd=(TextView)findViewById(R.id.id_tv_video_title_cd);
		id_iv_video_cover_cd=(ImageView)findViewById(R.id.id_iv_video_cover_cd);
		id_fl_video_cover_cd=(FrameLayout)findViewById(R.id.id_fl_video_cover_cd);
		
		id_iv_dynamic_set_top=(ImageView)findViewById(R.id.id_iv_dynamic_set_top);
		
		id_speech_title_cd=(TextView)findViewById(R.id.id_speech_title_cd);
	}

	@Override
	public void onItemViewClick(Dynamic model) {
		super.onItemViewClick(model);

	}
}
