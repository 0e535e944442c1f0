/*
 * Shows a bottom sheet with a four-column grid of category labels and broadcasts the tapped index
 * over EventBus. builder() creates the adapter from the given list, registers the item click
 * handler and builds the Dialog, so initPosition and show must be called after it. On a tap, the
 * adapter updates its selection, the sheet closes, and mType decides which event class carries the
 * position to subscribers.
 */
package com.mivatia.model.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.mivatia.R;
import com.mivatia.model.personinfo.adapter.CategoriesLableAdapter;
import com.mivatia.model.personinfo.base.Categories;
import com.mivatia.utils.AddTeacherClassificationEvent;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.RecommendClassificationEvent;
import com.mivatia.utils.ShopClassificationEvent;
import com.mivatia.utils.WelfareChooseDialogEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SubscribesClassificationDialog implements View.OnClickListener {
    private Context context;
    private Activity mActivity;
    private Dialog dialog;
    private Display display;
    private ImageView id_iv_classification_close;
    private List<Categories> mCategoriesDatas;
    private RecyclerView rv_categories;
    private CategoriesLableAdapter categoriesLableAdapter;
    /**
     * It is read only when builder() creates the adapter, and nothing here assigns it, so the
     * adapter starts from the int default 0 unless initPosition is called afterwards.
     */
    private int mSelectedPosition;
    /**
     * Values 0 to 3 each pick one event type; any other value closes the sheet without posting
     * anything.
     */
    private int mType;

    public SubscribesClassificationDialog(Context context, Activity mActivity, List<Categories> mCategoriesDatas, int type) {
        this.context = context;
        this.mActivity = mActivity;
        this.mCategoriesDatas = mCategoriesDatas;
        this.mType = type;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public SubscribesClassificationDialog builder() {
        View view = LayoutInflater.from(context).inflate(
                R.layout.pop_label_classification_more, null);
        view.setMinimumWidth(display.getWidth());
        id_iv_classification_close = (ImageView) view.findViewById(R.id.id_iv_classification_close);
        rv_categories = (RecyclerView)view.findViewById(R.id.rv_categories);
        // Four columns per row: for example, 10 categories lay out as rows of 4, 4 and 2.
        rv_categories.setLayoutManager(new GridLayoutManager(context, 4));
        LogUtils.e("LIJIE","selectedPosition-----"+mSelectedPosition);
        categoriesLableAdapter = new CategoriesLableAdapter(mActivity, mCategoriesDatas, mSelectedPosition);
        rv_categories.setAdapter(categoriesLableAdapter);
        // Must run after the adapter is created, because it registers the click handler on that
        // adapter.
        initEvent();
        id_iv_classification_close.setOnClickListener(this);

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        // Unlike the other sheets, this one fixes back-press and outside-tap closing itself and
        // offers no setters to change that.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.LEFT|Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0; // 新位置X坐标
        lp.y = 0; // 新位置Y坐标
        dialogWindow.setAttributes(lp);
        return this;
    }

    /**
     * Writes the adapter's selection field directly and redraws every row. It throws if called
     * before builder(), since the adapter does not exist yet.
     */
    public void initPosition(int selectedPosition) {
        categoriesLableAdapter.selectedPosition = selectedPosition;
        categoriesLableAdapter.notifyDataSetChanged();
    }

    private void initEvent() {
        categoriesLableAdapter.setOnItemClickLitener(new CategoriesLableAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // The clicked index goes to the adapter before the full redraw, so the new
                // highlight shows before the sheet closes.
                categoriesLableAdapter.clearSelection(position);
                categoriesLableAdapter.notifyDataSetChanged();
                // The dismiss is requested before the event is posted, so the sheet is already
                // closing when subscribers react.
                dialog.dismiss();
                // For example, with mType 1 and a tap on position 2, a ShopClassificationEvent
                // carrying 2 is posted. Type 3 reuses type 2's message text but posts a different
                // event class.
                if (mType==0){
                    //通知首页订阅刷新
                    EventBus.getDefault().post(new RecommendClassificationEvent("刷新首页订阅分类", position));
                }
                if (mType==1){
                    //通知小店分类刷新
                    EventBus.getDefault().post(new ShopClassificationEvent("刷新小店分类", position));
                }
                if (mType==2){
                    //通知商品管理分类刷新
                    EventBus.getDefault().post(new AddTeacherClassificationEvent("刷新商品管理分类", position));
                }
                if (mType==3){
                    //通知福利刷新
                    EventBus.getDefault().post(new WelfareChooseDialogEvent("刷新商品管理分类", position));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.id_iv_classification_close:
                dialog.dismiss();
                break;
        }
    }

    public void show() {
        dialog.show();
    }


}
