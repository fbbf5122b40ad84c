/*
 * Lists the writing-guidance and model-essay entries of an AI composition assignment, each opening
 * in PaperShowTextFragment. start() passes workId, title and type through StudentFragmentActivity,
 * and initView immediately requests the composition by workId. The presenter callback stores the
 * data and builds one clickable row per entry, while an empty list shows a toast and closes the
 * screen.
 */
package com.iflytek.icola.student.modules.ai_paper.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.icola.ai_paper.fragment.PaperShowTextFragment;
import com.iflytek.icola.ai_paper.iview.ICompositionDetailView;
import com.iflytek.icola.ai_paper.manager.GetPaperPresenter;
import com.iflytek.icola.ai_paper.view.PaperIconItemSelectView;
import com.iflytek.icola.ai_paper.vo.GetaicompositionResp;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.activity.ActivityResultCallback;
import com.iflytek.icola.lib_base.ui.fragment.BaseMvpFragment;
import com.iflytek.icola.lib_student_base.baseactivity.StudentFragmentActivity;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.student.R;

public class AIPaperGuideFragment extends BaseMvpFragment implements ICompositionDetailView {

    LinearLayout ll_items;
    /**
     * The two-argument form uses type 0, which keeps the "to answer" button visible.
     */
    public static void start(Context context,String workId,String title){
        start(context, workId, title,0);
    }

    public static void start(Context context,String workId,String title,int type){
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("workId", workId);
        bundle.putInt("type", type);
        StudentFragmentActivity.start(context,
                AIPaperGuideFragment.class,
                bundle);
    }

    @Override
    public int layoutId() {
        return R.layout.student_fragment_ai_paper_guide;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        ll_items = $(R.id.ll_items);
        TextView tv_to_answer = $(R.id.tv_to_answer);
        // Type 1 hides the button; otherwise tapping it just finishes this screen and returns to
        // the caller.
        int helpType = getArguments().getInt("type",0);
        if(helpType==1){
            tv_to_answer.setVisibility(View.GONE);
        }
        tv_to_answer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        GetPaperPresenter getPaperPresenter = new GetPaperPresenter(this);
        getPaperPresenter.getCompositionByWorkId(getArguments().getString("workId"));
        // The loading dialog is shown after the request is issued; both presenter callbacks
        // dismiss it.
        showDefaultLoadingDialog(getResources().getString(com.iflytek.icola.common.R.string.loading_hint));
    }

    @Override
    public void initEvent() {

    }

    /**
     * Assigned only from a successful response, just before updateItemsData reads it.
     */
    private GetaicompositionResp.GetaicompositionData getaicompositionData;

    private void updateItemsData(){
        // A null or empty list shows a "no writing guidance" toast and closes the screen instead
        // of rendering rows.
        if(CollectionUtil.isEmpty(getaicompositionData.guideAndExampleModelList)){
            ToastHelper.showCommonToast(getContext(),"无写作指导");
            getActivity().finish();
            return;
        }
        // The container is cleared first so a repeated response doesn't duplicate rows.
        ll_items.removeAllViews();
        for(int i=0;getaicompositionData.guideAndExampleModelList!=null&&i< getaicompositionData.guideAndExampleModelList.size();i++){
            GetaicompositionResp.GetaicompositionWriteGuide compositionWriteGuide = getaicompositionData.guideAndExampleModelList.get(i);
            PaperIconItemSelectView view = new PaperIconItemSelectView(getContext());

            // Type 0 is a writing guide with the left icon and no name, and any other type is a
            // model essay showing articleName. Labels are "0" plus the position, so index 0 gives
            // "01".
            if(compositionWriteGuide.type == 0){
                view.updateDate("0"+(i+1)+" 写作指导","",R.drawable.teacher_icon_paper_left,compositionWriteGuide.isSelected,true);
            }else{
                view.updateDate("0"+(i+1)+" 优秀范文",compositionWriteGuide.articleName,R.drawable.teacher_icon_start_paper,compositionWriteGuide.isSelected,true);
            }
            // The index is copied into an effectively final local so the click lambda can capture
            // it.
            int index = i;
            view.setOnClickListener(v-> toShowText(index,compositionWriteGuide));
            ll_items.addView(view);
        }
    }

    private void toShowText(int index,GetaicompositionResp.GetaicompositionWriteGuide compositionWriteGuide){
        // The title is built the same way as the row label; for example, index 1 of type 0 gives
        // "02 写作指导".
        String title = "0"+(index+1);
        if(compositionWriteGuide.type == 0){
            title += " "+"写作指导";
        }else{
            title += " "+"优秀范文";
        }
        // Opens with type 1 and no callback, so nothing is returned to this screen.
        startPaperShowText(getContext(),title,1,compositionWriteGuide,null);
    }


    public void startPaperShowText(Context context, String title, int type, GetaicompositionResp.GetaicompositionWriteGuide compositionWriteGuide, ActivityResultCallback callback){
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putInt("type", type);
        // The guide entry goes to the text screen as a Serializable under "paper_data".
        bundle.putSerializable("paper_data",compositionWriteGuide);
        StudentFragmentActivity.start(context,
                PaperShowTextFragment.class,
                bundle,
                callback
        );
    }


    @Override
    public void onCompositionDetailReturn(GetaicompositionResp response) {
        dismissDefaultLoadingDialog();
        if(response.isOK()){
            getaicompositionData = response.data;
            updateItemsData();
        }else{
            // A failed response shows the server's msg and leaves the list empty; the error
            // callback below only closes the dialog.
            ToastHelper.showCommonToast(getContext(),response.msg);
        }
    }

    @Override
    public void onCompositionDetailError(ApiException error) {
        dismissDefaultLoadingDialog();
    }
}
