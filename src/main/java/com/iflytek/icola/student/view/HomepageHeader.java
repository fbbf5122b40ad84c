/*
 * Header bar for the student homepage. It gives BaseHeader its layout through concreteLayout,
 * looks up the photo, name, bean and message icons, divider line and two red dots in init, and
 * exposes setters for click listeners, dot visibility and the divider. The dots switch between
 * VISIBLE and INVISIBLE, so they keep their space and the icons beside them do not move.
 * isUnReadExist has no flag of its own: it reads the message dot's current visibility, which
 * updateRedPointMessage and updateRedPoint both set. The new-bean count is only stored and read
 * back, never drawn.
 */
package com.iflytek.icola.student.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.icola.lib_base.ui.widget.header.BaseHeader;
import com.iflytek.icola.student.R;

public class HomepageHeader extends BaseHeader {
    
    private ImageView mIvPhoto;
    private TextView mTvName;
    private ImageView mIvBean;
    private ImageView mIvMessage;
    private View mViewLine;
    
    private View vRedPointBean;
    private View vRedPointMessage;
    
    /**
     * Written only by updateNewBeanCount and read only by getNewBeanCount. It starts at 0 and no
     * view in this class shows it.
     */
    private int mNewBeanCount;
    
    public HomepageHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
    protected int concreteLayout() {
        return R.layout.student_layout_student_homepage_header;
    }
    
    /**
     * Every lookup is by id, so the layout returned by concreteLayout must contain each of these
     * ids. Otherwise the field stays null and the null-guarded setters below do nothing.
     */
    @Override
    protected void init(Context context, AttributeSet attrs) {
        setBackgroundColor(Color.WHITE);
        mIvPhoto = findViewById(R.id.riv_student_photo);
        mTvName = findViewById(R.id.tv_student_name);
        mIvBean = findViewById(R.id.iv_menu_bean);
        mIvMessage = findViewById(R.id.iv_menu_message);
        mViewLine = findViewById(R.id.view_head_line);
        
        vRedPointBean = findViewById(R.id.v_red_point_bean);
        vRedPointMessage = findViewById(R.id.v_red_point_message);
    }
    
    public void updatePhotoAndName(String imageUrl, String name) {
        mTvName.setText(R.string.student_home_work);
    }
    
    public void updatePhoto(String imageUrl) {
        mIvPhoto.setVisibility(GONE);
    }
    
    /**
     * INVISIBLE rather than GONE keeps the dot's space, so the bean icon does not shift when the
     * dot toggles.
     */
    public void updateRedPointBean(boolean show) {
        vRedPointBean.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }
    
    public void updateRedPointMessage(boolean show) {
        vRedPointMessage.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }
    
    public int getBeanCount() {
        return 0;
    }
    
    /**
     * Returns silently when the view was not found, so callers need no null check. The other
     * listener and line setters below follow the same rule.
     */
    public void setSmartBeanClickListener(View.OnClickListener clickListener) {
        if (mIvBean == null) {
            return;
        }
        mIvBean.setOnClickListener(clickListener);
    }
    
    public void setMessageCenterClickListener(View.OnClickListener clickListener) {
        if (mIvMessage == null) {
            return;
        }
        mIvMessage.setOnClickListener(clickListener);
    }
    
    public void setPhotoClickListener(View.OnClickListener clickListener) {
        if (mIvPhoto == null) {
            return;
        }
        mIvPhoto.setOnClickListener(clickListener);
    }
    
    /**
     * The argument goes straight to setVisibility, so callers pass View.VISIBLE, View.INVISIBLE or
     * View.GONE.
     */
    public void setLineVisible(int visible) {
        if (mViewLine == null) {
            return;
        }
        mViewLine.setVisibility(visible);
    }
    
    /**
     * True only while the message dot is VISIBLE. INVISIBLE and GONE both count as no unread
     * messages.
     */
    public boolean isUnReadExist() {
        return vRedPointMessage.getVisibility() == View.VISIBLE;
    }
    
    /**
     * Drives the same message dot as updateRedPointMessage, so whichever of the two ran last
     * decides isUnReadExist.
     */
    public void updateRedPoint(boolean show) {
        vRedPointMessage.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }
    
    public void updateNewBeanCount(int newBeanCount) {
        mNewBeanCount = newBeanCount;
    }
    
    public int getNewBeanCount() {
        return mNewBeanCount;
    }
}
