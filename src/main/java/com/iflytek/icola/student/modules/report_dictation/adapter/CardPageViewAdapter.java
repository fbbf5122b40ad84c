/*
 * Shows one pager card for each little question of a SectionModel, labelled with the question's
 * number and the total count, and plays a looping wave animation on each card. Pages are recycled:
 * destroyItem detaches a page and queues it in mViewList, and getView takes from that queue before
 * inflating a new layout, reusing the ViewHolder kept in the view's tag. Every wave ImageView that
 * gets bound is collected in mWaveViews, so startAnim and stopAnim act on all bound cards
 * together. Until setData supplies questions, getCount is zero and no page is built.
 */
package com.iflytek.icola.student.modules.report_dictation.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.report_dictation.model.SectionModel;
import com.iflytek.icola.student.modules.report_dictation.vo.response.ReportDictationPrepareResponse;

import java.util.LinkedList;
import java.util.List;

public class CardPageViewAdapter extends PagerAdapter implements View.OnClickListener {

    /**
     * Pool of detached pages, created lazily by getView; destroyItem appends at the tail and
     * getView polls the head, so the oldest detached page is reused first.
     */
    private LinkedList<View> mViewList;
    private LayoutInflater mInflater;
    private Context mContext;
    private List<ReportDictationPrepareResponse.DataBean.BigQuesDataBean.LittleQuesDataBean> littleQuesDataBeans;
    private AnimationDrawable mAnimationDrawable;
    /**
     * Grows with each distinct wave view that is bound and nothing in this class removes entries.
     */
    private final List<ImageView> mWaveViews = new LinkedList<>();

    public CardPageViewAdapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public void setData(SectionModel sectionModel){
        if (null != sectionModel){
            // Keeps the model's list reference; a null or empty list just gives zero pages.
            littleQuesDataBeans = sectionModel.getLittleQuesDataBeans();

            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return CollectionUtil.isEmpty(littleQuesDataBeans) ? 0 : CollectionUtil.size(littleQuesDataBeans);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // instantiateItem returns the page view itself as its key, so identity comparison is
        // enough.
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = getView(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        if (object instanceof View) {
            View mView = (View) object;
            container.removeView(mView);
            mViewList.addLast(mView);
        }
    }

    public View getView(int position) {
        if (null == mViewList) {
            mViewList = new LinkedList<>();
        }
        int size = mViewList.size();
        // The pool is empty on the first pages, which forces inflation below.
        View convertView = size > 0 ? mViewList.poll() : null;
        if (null == convertView) {
            // Inflated without a parent because instantiateItem adds it to the container itself.
            convertView = mInflater.inflate(R.layout.student_item_card_page_view, null);
        }
        ViewHolder viewHolder = null;
        Object object = convertView.getTag();
        if (object instanceof ViewHolder) {
            viewHolder = (ViewHolder) object;
        }
        // A freshly inflated view has no tag yet; the new holder tags itself so a later reuse of
        // this view finds it.
        if (null == viewHolder) {
            viewHolder = new ViewHolder(convertView);
        }
        bindData(viewHolder, position);

        // Runs on every bind, so a recycled page restarts its animation.
        setWaveAnim(viewHolder);

        return viewHolder.itemView;
    }

    private void setWaveAnim(ViewHolder viewHolder) {
        ImageView mAnimImageView = viewHolder.ivWave;
        if (mAnimImageView == null) {
            return;
        }
        // A recycled page brings back the same ImageView, and this check keeps it from being
        // listed twice.
        if (!mWaveViews.contains(mAnimImageView)) {
            mWaveViews.add(mAnimImageView);
        }
        CommonUtils.setViewBackground(mAnimImageView, R.drawable.student_do_work_report_write_anim);
        // Replaced on every bind; startAnim and stopAnim also act on the waves of every bound
        // page. Both need getView to have run once with an iv_wave present, or this field is still
        // null.
        mAnimationDrawable = (AnimationDrawable) mAnimImageView.getBackground();
        mAnimationDrawable.setOneShot(false);  //无限循环播放
        startAnim();
    }

    public void startAnim(){
        // Starts the drawable of the most recently bound page, then every collected wave.
        mAnimationDrawable.start();
        setWavesRunning(true);
    }

    public void stopAnim(){
        mAnimationDrawable.stop();
        setWavesRunning(false);
    }

    private void setWavesRunning(boolean running) {
        for (ImageView waveView : mWaveViews) {
            // Views whose background is not an animation are skipped.
            if (waveView.getBackground() instanceof AnimationDrawable) {
                AnimationDrawable drawable = (AnimationDrawable) waveView.getBackground();
                if (running) {
                    drawable.start();
                } else {
                    drawable.stop();
                }
            }
        }
    }

    /**
     * @param viewHolder 有内存复用,所以有可能是其他题干,需注意
     */
    private void bindData(ViewHolder viewHolder, int position) {
        ReportDictationPrepareResponse.DataBean.BigQuesDataBean.LittleQuesDataBean littleQuesDataBean = littleQuesDataBeans.get(position);

        // Numbering is one-based: position 0 shows "1".
        viewHolder.tvQuesSort.setText(String.valueOf(position + 1));

        int allSize = CollectionUtil.size(littleQuesDataBeans);
        // The total goes in as the format argument, e.g. 5 questions pass 5 to student_gang.
        viewHolder.tvSortSum.setText(mContext.getString(R.string.student_gang, allSize));

    }

    /**
     * Caches the three child lookups for a page so rebinding avoids findViewById.
     */
    public class ViewHolder {
        View itemView;
        private TextView tvQuesSort;
        private TextView tvSortSum;
        private ImageView ivWave;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
            itemView.setTag(this);
            tvQuesSort = (TextView) itemView.findViewById(R.id.tv_que_sort);
            tvSortSum = (TextView) itemView.findViewById(R.id.tv_sort_sum);
            ivWave = (ImageView) itemView.findViewById(R.id.iv_wave);
        }
    }

    @Override
    public void onClick(View view) {
    }
}
