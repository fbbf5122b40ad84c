/*
 * A ConstraintLayout for one writing cell. It inflates a HandWriteView, an index label and a clear
 * button, then sets finger input, turns scrolling and the scrollbar off, and sets a 5 dp pen. The
 * writing view's touch-down and touch-up events are relayed to a single listener. The clear button
 * appears after each pen-up, and when tapped it notifies the listener, wipes the drawing and hides
 * itself. targetWord is a public field this view never reads.
 */
package com.iflytek.icola.lib_common.handwrite.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.iflytek.icola.common.R;
import com.iflytek.icola.lib_common.handwrite.util.DimenUtils;
import com.iflytek.icola.lib_common.handwrite.view.model.HandWriteRect;
import com.iflytek.icola.lib_common.handwrite.view.plate.TouchMode;
import com.iflytek.icola.lib_common.handwrite.view.plate.listener.OnDrawTouchEventListener;

public class SingleWordWriteAreaView extends ConstraintLayout {
  private HandWriteView mHandWriteView;
  private TextView mClearTextView;
  private TextView mWordIndex;
  private ISingleWordWriteAreaViewEventListener mEventListener;

  public String targetWord;

  public interface ISingleWordWriteAreaViewEventListener {
    void onDrawTouchDown(SingleWordWriteAreaView self);
    void onDrawTouchUp(SingleWordWriteAreaView self);
    void onClearClicked(SingleWordWriteAreaView self);
  }
  

  /**
   * Wipes the strokes without notifying the listener or hiding the clear button, unlike the
   * button's tap path.
   */
  public void clearPath(){
    mHandWriteView.clear();
  }

  public HandWriteRect getHandWriteRect(){
    return mHandWriteView.getHandWriteRect();
  }

  public Bitmap getHandWriteBitmap(){
    return mHandWriteView.getHandWriteBitmap();
  }

  public void drawHandWriteRect(@Nullable HandWriteRect handWriteRect){
    mHandWriteView.drawHandWriteRect(handWriteRect);
  }

  public void setEventListener(ISingleWordWriteAreaViewEventListener mEventListener) {
    this.mEventListener = mEventListener;
  }

  public SingleWordWriteAreaView(Context context) {
    super(context);
    initView(context);
  }

  public SingleWordWriteAreaView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView(context);
  }

  public SingleWordWriteAreaView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context);
  }

  private void clear(){
    if(mEventListener!= null){
      // The listener is called before the wipe, so the strokes still exist during its callback.
      mEventListener.onClearClicked(this);
    }
    mHandWriteView.clear();
  }

  private void initView(Context context){
    LayoutInflater.from(context).inflate(R.layout.layout_single_word_write_area_view, this, true);

    mClearTextView = (TextView) findViewById(R.id.tv_clear);
    mWordIndex = (TextView) findViewById(R.id.tv_word_index);

    mClearTextView.setOnClickListener(view -> {
      clear();
      mClearTextView.setVisibility(GONE);
    });

    mHandWriteView = (HandWriteView) findViewById(R.id.hand_write_view);
    mHandWriteView.setDrawTouchEventListener(new OnDrawTouchEventListener() {
      @Override
      public void onDrawTouchDown() {
        if(mEventListener!= null) {
          mEventListener.onDrawTouchDown(SingleWordWriteAreaView.this);
        }
      }

      @Override
      public void onDrawTouchUp() {
        // Shown on every pen-up, because a finished stroke leaves something to clear.
        mClearTextView.setVisibility(VISIBLE);
        if(mEventListener!= null) {
          mEventListener.onDrawTouchUp(SingleWordWriteAreaView.this);
        }
      }
    });

    mHandWriteView.setTouchMode(TouchMode.FINGER);
    mHandWriteView.setCanScroll(false);
    mHandWriteView.setShowScrollbar(false);

    // 5 dp is converted through the system metrics; for example, at density 3.0 it becomes 15 px.
    mHandWriteView.setPenRawSize(DimenUtils.dp2pxInt(5));
  }

  public void setIndex(int index){
    mWordIndex.setText(String.valueOf(index));
  }


  public void setTouchMode(int mode) {
    // 0 selects pen input; any other value selects finger input.
    mHandWriteView.setTouchMode(0 == mode ? TouchMode.PEN : TouchMode.FINGER);
  }

  /**
   * Matches the clear button to the current content, which is needed after drawHandWriteRect or
   * clearPath because neither of them changes the button.
   */
  public void setClearIcon() {
    if (mHandWriteView.isEmpty()) {
      mClearTextView.setVisibility(GONE);
    } else {
      mClearTextView.setVisibility(VISIBLE);
    }
  }
}
