/*
 * Binds one ShareMaterial to a row showing its HTML-rendered content, with a sequence label on the
 * first three positions and copy and share buttons. Both buttons put the displayed text on the
 * clipboard and show a toast. Share then calls postShareOrdinary on the hosting activity chosen by
 * mType. setData relies on the four views looked up in onInitializeView.
 */
package com.mivatia.model.home.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.mivatia.R;
import com.mivatia.model.home.activity.PersonalMaterialActicity;
import com.mivatia.model.home.activity.ShareMaterialActicity;
import com.mivatia.model.home.base.ShareMaterial;
import com.mivatia.model.view.ToastUtil;
import com.mivatia.utils.LogUtils;

public class ShareMaterialHolder extends BaseViewHolder<ShareMaterial> {

    TextView id_tv_sequence_sm;
    TextView id_tv_title_sm;
    Button id_btn_copy_sm,id_btn_share_sm;
    Context mContext;
    /**
     * 0 means the context is a ShareMaterialActicity and 1 a PersonalMaterialActicity. Any other
     * value makes share only copy and toast.
     */
    int mType;

    public ShareMaterialHolder(ViewGroup parent,Context context,int type) {
        super(parent, R.layout.item_share_material_text);
        mContext = context;
        mType = type;
    }

    @Override
    public void setData(ShareMaterial data) {
        super.setData(data);

        String content = data.getContent();
        // The content is rendered from HTML. Because the buttons copy the title view's text, they
        // copy the rendered text, not the raw markup.
        id_tv_title_sm.setText(Html.fromHtml(content));

        // Only positions 0 to 2 get a sequence label. Later positions show an empty label.
        id_tv_sequence_sm.setText("");
        // getAdapterPosition is read at bind time, so a row that later moves keeps its old label
        // until it is bound again.
        if (getAdapterPosition() == 0){
            id_tv_sequence_sm.setText("『 文案一 』");
        }
        if (getAdapterPosition() == 1){
            id_tv_sequence_sm.setText("『 文案二 』");
        }
        if (getAdapterPosition() == 2){
            id_tv_sequence_sm.setText("『 文案三 』");
        }

        // Listeners are replaced on every bind and read the title view at tap time, so they always
        // copy what the row currently shows.
        id_btn_copy_sm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                // The clip is labelled "Label" and holds the title view's current text.
                clipboard.setPrimaryClip(ClipData.newPlainText("Label", id_tv_title_sm.getText()));
                LogUtils.e("HUANGLEI","复制");
                ToastUtil.showCustomToast(mContext,"已复制到剪切版",mContext.getResources().getColor(R.color.toast_color_correct));
            }
        });

        id_btn_share_sm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("Label", id_tv_title_sm.getText()));
                ToastUtil.showCustomToast(mContext,"已复制到剪切版",mContext.getResources().getColor(R.color.toast_color_correct));
                LogUtils.e("HUANGLEI","分享");
                // Copying happens before this check, so the text is on the clipboard whatever the
                // type. Only types 0 and 1 go on to post the share.
                if (mType == 0){
                    ShareMaterialActicity activity = (ShareMaterialActicity) mContext;
                    if ( mContext instanceof ShareMaterialActicity){
                        activity.postShareOrdinary();
                    }
                }

                if (mType == 1){
                    PersonalMaterialActicity activity = (PersonalMaterialActicity) mContext;
                    if ( mContext instanceof PersonalMaterialActicity){
                        activity.postShareOrdinary();
                    }
                }
            }
        });
    }

    @Override
    public void onInitializeView() {
        // super runs first; the four views are then looked up in item_share_material_text, the
        // layout given to the constructor.
        super.onInitializeView();
        id_tv_title_sm = (TextView) findViewById(R.id.id_tv_title_sm);
        id_btn_copy_sm = (Button) findViewById(R.id.id_btn_copy_sm);
        id_btn_share_sm = (Button) findViewById(R.id.id_btn_share_sm);
        id_tv_sequence_sm = (TextView) findViewById(R.id.id_tv_sequence_sm);
    }
}
