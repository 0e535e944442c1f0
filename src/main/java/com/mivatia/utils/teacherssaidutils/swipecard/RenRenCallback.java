/*
 * A swipe callback for a stack of cards shown in a RecyclerView. Swiping the top card moves its
 * item from the end of the list to the front, so the deck cycles, and then the adapter is
 * refreshed. The top card is the last element of the shared list. After construction and after
 * each swipe, initTopCardListeners points the like count, share button and source label at that
 * element. While a card moves, onChildDraw scales and shifts the cards below it by how far it has
 * gone compared with the threshold.
 */
package com.mivatia.utils.teacherssaidutils.swipecard;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.mivatia.model.find.activity.TeachersSaidDetailsActvity;
import com.mivatia.model.find.activity.TeachersaidCardActivity;
import com.mivatia.model.home.activity.PersonalHomeActivity;
import com.mivatia.model.personinfo.base.TeacherSaid;

import java.util.List;

public class RenRenCallback extends ItemTouchHelper.SimpleCallback {

    protected RecyclerView mRv;
    protected RecyclerView.Adapter mAdapter;
    /**
     * This list is shared with the adapter and reordered in place by onSwiped. It must hold at
     * least one item when the callback is built, because binding reads index size()-1, and an
     * empty list throws.
     */
    protected List<TeacherSaid> mDatas;

    /**
     * These views sit outside the cards and are rebound to the current top item, so each has only
     * one set of listeners at a time.
     */
    private TextView mTvGood_num;
    private TextView mTvSource;
    private ImageButton mIbshare;
    private Context mContext;

    public RenRenCallback(Context context, RecyclerView rv, RecyclerView.Adapter adapter, List datas,
                          TextView tvGood_num, TextView tvSource, ImageButton ibshare) {
        // Drag directions are 0, so dragging is off. A card can be swiped in any direction.
        this(0,ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT,context, rv, adapter, datas, tvGood_num, tvSource, ibshare);
    }

    /**
     * The fields are assigned before initTopCardListeners runs, because that method reads mDatas
     * and all three views.
     */
    public RenRenCallback(int dragDirs, int swipeDirs, Context context, RecyclerView rv, RecyclerView.Adapter adapter,
                          List datas, TextView tvGood_num, TextView tvSource, ImageButton ibshare) {
        super(dragDirs, swipeDirs);
        mContext = context;
        mRv = rv;
        mAdapter = adapter;
        mDatas = datas;
        mTvGood_num = tvGood_num;
        mTvSource = tvSource;
        mIbshare = ibshare;
        initTopCardListeners() ;
    }

    /**
     * The threshold scales with the list's width. For example, a width of 1000 px gives 300, so a
     * 150 px swipe gives a fraction of 0.5 in onChildDraw.
     */
    public float getThreshold(RecyclerView.ViewHolder viewHolder) {
        //滑动因子的阈值：RecyclerView宽度乘以0.3
        return mRv.getWidth() * 0.3f;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Returning false refuses every move, which matches the drag directions of 0 passed by the
        // short constructor.
        return false;
    }


    @Override
    public void onSwiped(final RecyclerView.ViewHolder viewHolder, int i) {
        // The list keeps its size and only rotates. For example, with [A,B,C] and C on top,
        // swiping C gives [C,A,B], and B becomes the top card. Both ends change, so the whole
        // adapter is refreshed.
        TeacherSaid swiped = mDatas.remove(viewHolder.getLayoutPosition());  //把滑走的数据移到列表开头，实现循环滑动
        mDatas.add(0, swiped);
        mAdapter.notifyDataSetChanged();
        // The listeners are rebound after the reorder so the outer views show and act on the new
        // last item.
        initTopCardListeners() ;
    }

    /**
     * Each listener reads the holder's layout position when it is clicked, not when it is bound,
     * so the item used follows wherever that holder is at click time.
     */
    private void initListener(final RecyclerView.ViewHolder viewHolder){
        mTvGood_num.setText(mDatas.get(viewHolder.getLayoutPosition()).getGood_num());
        mTvGood_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mContext instanceof TeachersSaidDetailsActvity) {
                    YoYo.with(Techniques.Pulse).duration(1000).playOn(v);
                    String id = mDatas.get(viewHolder.getLayoutPosition()).getId() ;
                    String teacher_id = mDatas.get(viewHolder.getLayoutPosition()).getTeacher_id() ;
                    ((TeachersSaidDetailsActvity) mContext).initHttpTeachersGoog(id, teacher_id, viewHolder.getLayoutPosition());
                }
            }
        });
        mIbshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = mDatas.get(viewHolder.getLayoutPosition()).getTeacher_url();
                String nickname = mDatas.get(viewHolder.getLayoutPosition()).getNickname();
                String content = mDatas.get(viewHolder.getLayoutPosition()).getContent();

                // The theme type passed to the card screen is read from the hosting activity.
                TeachersSaidDetailsActvity activity = (TeachersSaidDetailsActvity) mContext;
                Intent intent = new Intent(mContext, TeachersaidCardActivity.class) ;
                intent.putExtra("urlTS",url) ;
                intent.putExtra("nicknameTS",nickname) ;
                intent.putExtra("contextTS",content) ;
                intent.putExtra("themeType",activity.mThemeType) ;
                mContext.startActivity(intent);
            }
        });
        mTvSource.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String uid = mDatas.get(viewHolder.getLayoutPosition()).getTeacher_id() ;
                Intent intent = new Intent(mContext, PersonalHomeActivity.class) ;
                intent.putExtra("uid",uid) ;
                mContext.startActivity(intent) ;
            }
        });
    }

    private void initTopCardListeners(){
        // The last item is the top card. The RecyclerView draws later children over earlier ones,
        // and onChildDraw gives the last child level 0.
        mTvGood_num.setText(mDatas.get(mDatas.size()-1).getGood_num());
        mTvGood_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mContext instanceof TeachersSaidDetailsActvity) {
                    YoYo.with(Techniques.Pulse).duration(1000).playOn(v);
                    // The index is computed at click time. After any number of swipes it still
                    // refers to whatever item is currently on top.
                    String id = mDatas.get(mDatas.size()-1).getId() ;
                    String teacher_id = mDatas.get(mDatas.size()-1).getTeacher_id() ;
                    ((TeachersSaidDetailsActvity) mContext).initHttpTeachersGoog(id, teacher_id, mDatas.size()-1);
                }
            }
        });
        mIbshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = mDatas.get(mDatas.size()-1).getTeacher_url();
                String nickname = mDatas.get(mDatas.size()-1).getNickname();
                String content = mDatas.get(mDatas.size()-1).getContent();

                TeachersSaidDetailsActvity activity = (TeachersSaidDetailsActvity) mContext;
                Intent intent = new Intent(mContext, TeachersaidCardActivity.class) ;
                intent.putExtra("urlTS",url) ;
                intent.putExtra("nicknameTS",nickname) ;
                intent.putExtra("contextTS",content) ;
                intent.putExtra("themeType",activity.mThemeType) ;
                mContext.startActivity(intent);
            }
        });
        mTvSource.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String uid = mDatas.get(mDatas.size()-1).getTeacher_id() ;
                Intent intent = new Intent(mContext, PersonalHomeActivity.class) ;
                intent.putExtra("uid",uid) ;
                mContext.startActivity(intent) ;
            }
        });
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // The superclass moves the swiped view itself by dX and dY. The loop below only adjusts
        // the cards beneath it.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);

        //dX、dY是当前拖动view位移的距离
        double swipValue = Math.sqrt(dX * dX + dY * dY);
        //fraction是滑动因子，超过阈值就为1
        double fraction = swipValue / getThreshold(viewHolder);
        // Capping the fraction at 1 stops lower cards from growing or shifting past the next level
        // once the swipe passes the threshold.
        if (fraction > 1) {
            fraction = 1;
        }
        int childCount = recyclerView.getChildCount();
        for (int position = 0; position < childCount; position++) {
            View view = recyclerView.getChildAt(position);
            // The top card has level 0 and is skipped, so only the cards beneath it change.
            int level = childCount - position - 1; //当前view的顺序，0代表第一个，1代表第二个
            if (level > 0) { //给位于底层的view进行缩放处理
                // A card at level 1 has a scale of 1 - SCALE_GAP at rest and reaches 1 when the
                // fraction hits 1, taking on the top card's size. Deeper cards move up one step
                // the same way.
                float scale = (float) (1 - CardConfig.SCALE_GAP * level + fraction * CardConfig.SCALE_GAP);
                view.setScaleY(scale);
                // Cards at level MAX_SHOW_COUNT-1 or deeper are only scaled vertically. Their
                // width and horizontal offset stay as they are.
                if (level < CardConfig.MAX_SHOW_COUNT - 1) {  //不在最底层的view，再做横向缩放和平移
                    // The horizontal offset shrinks from TRANS_Y_GAP*level to
                    // TRANS_Y_GAP*(level-1) as the fraction goes from 0 to 1.
                    view.setScaleX((float) (1 - CardConfig.SCALE_GAP * level + fraction * CardConfig.SCALE_GAP));
                    //在X方向上平移
                    view.setTranslationX((float) (CardConfig.TRANS_Y_GAP * level - fraction * CardConfig.TRANS_Y_GAP));
                }
            }
        }
    }

}
