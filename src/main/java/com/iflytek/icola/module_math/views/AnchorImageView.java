/*
 * Draws answer anchors over a zoomable PhotoView image and reports taps on them. Anchor
 * coordinates are in the uploaded picture's space and are mapped to view space by three factors:
 * bmpToPic ratios (loaded bitmap size over original picture size, set by showImage with
 * dimensions), displayToBmp ratios and the display offset, both recomputed on every onDraw. onDraw
 * runs in one of two modes: result mode marks right, revised and wrong answers differently, while
 * prompt mode outlines every anchor in blue. Taps are hit-tested with the mapping left by the last
 * draw. setAnchors does not redraw; showAllAnchors or showResultAnchors must follow.
 */
package com.iflytek.icola.module_math.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import com.github.chrisbanes.photoview.OnMatrixChangedListener;
import com.github.chrisbanes.photoview.OnScaleChangedListener;
import com.github.chrisbanes.photoview.OnViewTapListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.iflytek.icola.common.R;
import com.iflytek.icola.lib_common.handwrite.aiability.util.LogUtil;
import com.iflytek.icola.lib_common.util.NoDoubleClickUtils;
import com.iflytek.icola.lib_utils.img_loader.ImgLoader;
import com.iflytek.icola.lib_utils.img_loader.listener.ImageLoadListener;

import java.util.Iterator;
import java.util.TreeMap;

public class AnchorImageView extends PhotoView {
    private static final String TAG = "AnchorImageView";

    //加载到控件的图片的宽或者高与上传到服务器的图片的宽或者高的比。
    private float bmpToPicWidthRatio = 1, bmpToPicHeightRatio = 1;
    //显示到控件上的图片的实际宽或者高与图片的宽或者高的比。
    private float displayToBmpWidthRatio, displayToBmpHeightRatio;
    //初始图像的宽和高
    private float bitmapWidth, bitmapHeight;
    //图片在控件中的偏移量
    private float imgOffsetX, imgOffsetY;

    /**
     * All three stroke 3 px wide: blue for prompt-mode boxes, red for wrong answers and orange for
     * revised answers in result mode.
     */
    private Paint anchorStrokePaint, anchorWrongStrokePaint, anchorReviseStrokePaint;
    // 切图的RectF
    private RectF tempRectF;
    // 绘制圆角矩形的圆角半径
    private int drawRoundRectRadius;

    /**
     * While false, onDraw draws no anchors whatever showResult holds.
     */
    private boolean showAllAnchors;
    // 显示批改结果的Anchor
    private boolean showResult;
    /**
     * Compared by id in prompt mode so that anchor's box is left undrawn; resetData clears it.
     */
    private Anchor selectedAnchor;
    /**
     * TreeMap iterates in ascending id order for drawing and tap hit-testing, so where boxes
     * overlap the anchor with the lowest id takes the tap.
     */
    private TreeMap<Integer, Anchor> anchors;

    //图片未缩放时为true，此时对勾图标会被限制在控件范围内
    private boolean shouldRedraw;

    public AnchorImageView(Context context) {
        this(context, null);
    }

    public AnchorImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnchorImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        tempRectF = new RectF();
        init();
    }

    private void init() {
        // 2 dp converted to pixels and truncated, e.g. 6 px at a density of 3.
        drawRoundRectRadius = dpToPx(2);
        shouldRedraw = true;
        anchorStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        anchorStrokePaint.setStrokeWidth(3);
        anchorStrokePaint.setStyle(Paint.Style.STROKE);
        anchorStrokePaint.setStrokeCap(Paint.Cap.ROUND);
        anchorStrokePaint.setColor(Color.parseColor("#00BAFF"));

        anchorWrongStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        anchorWrongStrokePaint.setStrokeWidth(3);
        anchorWrongStrokePaint.setStyle(Paint.Style.STROKE);
        anchorWrongStrokePaint.setStrokeCap(Paint.Cap.ROUND);
        anchorWrongStrokePaint.setColor(Color.parseColor("#FF6773"));

        anchorReviseStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        anchorReviseStrokePaint.setStrokeWidth(3);
        anchorReviseStrokePaint.setStyle(Paint.Style.STROKE);
        anchorReviseStrokePaint.setStrokeCap(Paint.Cap.ROUND);
        anchorReviseStrokePaint.setColor(Color.parseColor("#FFB820"));

        setOnScaleChangeListener(new OnScaleChangedListener() {
            @Override
            public void onScaleChange(float scaleFactor, float focusX, float focusY) {
            }
        });

        setOnMatrixChangeListener(new OnMatrixChangedListener() {
            @Override
            public void onMatrixChanged(RectF rect) {
                // Treats the image as unzoomed when its display rect matches the view size exactly
                // on either axis; once zoom changes both sides, check-mark clamping stops.
                if (rect.height() == getHeight() || rect.width() == getWidth()) {
                    shouldRedraw = true;
                } else {
                    shouldRedraw = false;
                }
            }
        });

        setOnViewTapListener(new OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                // x and y are in view space, the same space calAnchorRealRectF maps anchors into.
                disposeTapEvent(x, y);
            }
        });

    }

    @Override
    protected void onDetachedFromWindow() {
        // Clears anchors and flags before detaching, so a reattached view draws no stale boxes and
        // has no stale tap targets.
        resetData();
        super.onDetachedFromWindow();
    }

    /**
     * Leaves showResult, bitmap sizes and ratios as they are; the next showAllAnchors or
     * showResultAnchors call chooses the mode again.
     */
    public void resetData() {
        showAllAnchors = false;
        anchors = null;
        selectedAnchor = null;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (getDrawable() == null) return;

        // Falls back to the drawable's intrinsic size when neither showImage nor setUploadBitmap
        // has set a size.
        if (bitmapHeight == 0 || bitmapWidth == 0) {
            bitmapWidth = getDrawable().getIntrinsicWidth();
            bitmapHeight = getDrawable().getIntrinsicHeight();
        }

        // Recomputed every frame so anchors follow pan and zoom; a 1000 px wide bitmap shown 500
        // px wide gives displayToBmpWidthRatio 0.5.
        imgOffsetX = getDisplayRect().left;
        imgOffsetY = getDisplayRect().top;
        LogUtil.d(TAG, "display RecF=" + getDisplayRect().toString());
        LogUtil.d(TAG, "scale=" + getScale());

        // Skipped when the size is still zero, leaving the earlier ratios in place.
        if (bitmapWidth != 0 && bitmapHeight != 0) {
            displayToBmpWidthRatio = getDisplayRect().width() / bitmapWidth;
            displayToBmpHeightRatio = getDisplayRect().height() / bitmapHeight;
            LogUtil.d(TAG, "displayToBmpWidthRatio=" + displayToBmpWidthRatio + ",displayToBmpHeightRatio=" + displayToBmpHeightRatio);
        }

        canvas.save();

        // Nothing beyond the image is drawn until anchors are set and drawing has been switched
        // on.
        if (!showAllAnchors || anchors == null) {
            canvas.restore();
            return;
        }
        // Result mode: a right answer gets a check icon (the revise variant if also revised), a
        // revised wrong answer an orange box, any other a red box.
        if (showResult) {
            for (int id : anchors.keySet()) {
                Anchor anchor = anchors.get(id);
                // tempRectF is a reused scratch rectangle holding the anchor's view-space box.
                tempRectF.set(calAnchorRealRectF(anchor));
                if (anchor.isRight) {
                    drawRightBmp(anchor, canvas,anchor.isRevise);
                    continue;
                } else if (anchor.isRevise) {
                    canvas.drawRoundRect(tempRectF, drawRoundRectRadius, drawRoundRectRadius, anchorReviseStrokePaint);
                }else{
                    canvas.drawRoundRect(tempRectF, drawRoundRectRadius, drawRoundRectRadius, anchorWrongStrokePaint);
                }
                LogUtil.d(TAG, "left:" + tempRectF.left + " right:" + tempRectF.right + "top:" + tempRectF.top + " bottom:" + tempRectF.bottom);
            }

        } else {
            // Prompt mode: every anchor gets a blue box except the one whose id matches
            // selectedAnchor.
            for (int id : anchors.keySet()) {
                Anchor anchor = anchors.get(id);
                tempRectF.set(calAnchorRealRectF(anchor));
                if (selectedAnchor != null && selectedAnchor.id == anchor.id)
                    continue;
                canvas.drawRoundRect(tempRectF, drawRoundRectRadius, drawRoundRectRadius, anchorStrokePaint);
            }
        }

        canvas.restore();
    }

    /**
     * Decodes the icon on each call, so once per right anchor per frame, and draws it at its
     * decoded size, which does not grow or shrink with zoom.
     */
    private void drawRightBmp(Anchor anchor, Canvas canvas, boolean isRevise) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        Bitmap bitmap;
        if (isRevise) {
            bitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.icon_revise_right_tag, opt);
        } else {
            bitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.icon_right_tag, opt);
        }
        int rightWidth = opt.outWidth;
        int rightHeight = opt.outHeight;
        canvas.drawBitmap(bitmap, null, measureRightFlagRect(anchor, bitmap, rightWidth, rightHeight), null);
    }

    /**
     * Puts the icon's top-left at the anchor's top-right corner; with all ratios 1 and offset
     * (10,20), an anchor with right=200, top=50 puts the icon at left=210, top=70.
     */
    private RectF measureRightFlagRect(Anchor anchor, Bitmap bitmap, int rightWidth, int rightHeight) {
        RectF rightFlagRect = new RectF();
        Log.d("measureRightFlagRect", "width:" + rightWidth + "height:" + rightHeight);

        rightFlagRect.left = anchor.right * bmpToPicWidthRatio * displayToBmpWidthRatio + imgOffsetX;
        rightFlagRect.right = rightFlagRect.left + rightWidth;

        rightFlagRect.top = (anchor.top) * bmpToPicHeightRatio * displayToBmpHeightRatio + imgOffsetY;
        rightFlagRect.bottom = rightFlagRect.top + rightHeight;

        // The icon height is compared with the anchor height in picture units, before any ratio; a
        // 40 px icon on an anchor spanning 50 to 80 instead ends at 80+20=100 and starts at 60.
        if (bitmap.getHeight() > anchor.bottom - anchor.top) {
            rightFlagRect.bottom = anchor.bottom * bmpToPicHeightRatio * displayToBmpHeightRatio + imgOffsetY;
            rightFlagRect.top = rightFlagRect.bottom - rightHeight;
        }

        // Only while unzoomed, each edge outside the view is pulled back keeping the icon's size;
        // bottom and right are checked last, so they win if the icon is larger than the view.
        if (shouldRedraw) {
            if (rightFlagRect.left < 0) {
                rightFlagRect.left = 0;
                rightFlagRect.right = rightFlagRect.left + rightWidth;
            }
            if (rightFlagRect.top < 0) {
                rightFlagRect.top = 0;
                rightFlagRect.bottom = rightFlagRect.top + rightHeight;
            }
            if (rightFlagRect.bottom > getHeight()) {
                rightFlagRect.bottom = getHeight();
                rightFlagRect.top = rightFlagRect.bottom - rightHeight;
            }
            if (rightFlagRect.right > getWidth()) {
                rightFlagRect.right = getWidth();
                rightFlagRect.left = rightFlagRect.right - rightWidth;
            }
        }
        return rightFlagRect;
    }

    /**
     * The first anchor in id order containing the tap ends the loop, even when the listener is
     * null or touch is off; when NoDoubleClickUtils reports a double click the tap is dropped.
     */
    private void disposeTapEvent(float x, float y) {
        if (anchors != null && anchors.size() > 0) {
            for (int id : anchors.keySet()) {
                Anchor anchor = anchors.get(id);
                tempRectF.set(calAnchorRealRectF(anchor));
                if (tempRectF.contains(x, y)) {
                    if (NoDoubleClickUtils.isDoubleClick()) {
                        return;
                    }
                    if (onAnchorClickListener != null && isResponseTouch) {
                        onAnchorClickListener.onAnchorClick(anchor);
                    }
                    break;
                }
            }
        }
    }

    /**
     * listener must be non-null; it hears completion before the bitmap is set on this view. On
     * success bitmapWidth and bitmapHeight become the drawable's intrinsic size, while bmpToPic
     * ratios keep their previous values.
     */
    public void showImage(String filePath, final ImageLoadListener listener) {
        ImgLoader.INSTANCE.loadImageBitmap(filePath, this, new ImageLoadListener() {
            @Override
            public void onLoadingStarted() {
                listener.onLoadingStarted();
            }

            @Override
            public void onLoadingFailed(Exception e) {
                listener.onLoadingFailed(e);
            }

            @Override
            public void onLoadingComplete(Bitmap bitmap) {
                listener.onLoadingComplete(bitmap);
                setImageBitmap(bitmap);
                bitmapWidth = getDrawable().getIntrinsicWidth();
                bitmapHeight = getDrawable().getIntrinsicHeight();
                LogUtil.d(TAG, String.format("loaded bitmap's width=%f ,height=%f", bitmapWidth, bitmapHeight));
            }
        });
    }

    /**
     * On completion the drawable's size is read, so the image must already be set on this view by
     * then. A 1500 px wide original loaded at 750 px gives ratio 0.5, mapping anchor x=400 to
     * bitmap x=200; a picWidth or picHeight of 0 gives an infinite ratio. Load failures leave
     * everything unchanged.
     */
    public void showImage(String filePath, final int picWidth, final int picHeight) {
        LogUtil.d(TAG, String.format("original pic's width=%d ,height=%d", picWidth, picHeight));
        ImgLoader.INSTANCE.loadImage(filePath, this, new ImageLoadListener() {
            @Override
            public void onLoadingStarted() {

            }

            @Override
            public void onLoadingFailed(Exception e) {

            }

            @Override
            public void onLoadingComplete(Bitmap bitmap) {
                bitmapWidth = getDrawable().getIntrinsicWidth();
                bitmapHeight = getDrawable().getIntrinsicHeight();
                bmpToPicWidthRatio = bitmapWidth / picWidth;
                bmpToPicHeightRatio = bitmapHeight / picHeight;
                LogUtil.d(TAG, String.format("loaded bitmap's width=%f ,height=%f", bitmapWidth, bitmapHeight));
                LogUtil.d(TAG, String.format("loaded bitmap's bmpToPicWidthRatio=%f ,bmpToPicHeightRatio=%f", bmpToPicWidthRatio, bmpToPicHeightRatio));
            }
        });
    }

    public void showAllAnchors(boolean showAllAnchors) {

        // Repeating the current value returns early without touching showResult, so
        // showAllAnchors(true) during result mode keeps result mode.
        if (this.showAllAnchors == showAllAnchors) {
            return;
        }

        //显示批改结果变成了显示逐一批改的提示
        this.showResult = false;
        this.showAllAnchors = showAllAnchors;
        postInvalidate();
    }

    /**
     * Switches to result mode and turns drawing on whatever the current state.
     */
    public void showResultAnchors() {
        this.showResult = true;
        this.showAllAnchors = true;
        postInvalidate();
    }

    /**
     * Held by reference and not redrawn here; the boxes appear on the next draw, such as one
     * posted by showAllAnchors or showResultAnchors.
     */
    public void setAnchors(TreeMap<Integer, Anchor> anchors) {
        this.anchors = anchors;
    }

    /**
     * A null bitmap leaves the current size unchanged; otherwise its pixel size feeds the
     * displayToBmp ratios on the next draw.
     */
    public void setUploadBitmap(Bitmap uploadBmp) {
        if (uploadBmp != null) {
            bitmapWidth = uploadBmp.getWidth();
            bitmapHeight = uploadBmp.getHeight();
        }
    }

    public interface OnAnchorClickListener {
        void onAnchorClick(Anchor anchor);
    }

    //决定是否响应图片中锚点的点击事件
    private boolean isResponseTouch;

    /**
     * False until set, so taps on anchors never reach the listener by default.
     */
    public void setResponseTouch(boolean isResponseTouch) {
        this.isResponseTouch = isResponseTouch;
    }

    private OnAnchorClickListener onAnchorClickListener;

    public void setOnAnchorClickListener(OnAnchorClickListener onAnchorClickListener) {
        this.onAnchorClickListener = onAnchorClickListener;
    }


    /**
     * Returns a new RectF each call, with each edge mapped from picture space to view space.
     */
    public RectF calAnchorRealRectF(Anchor anchor) {
        RectF rectF = new RectF();
        rectF.left = calRealXPosition(anchor.left);
        rectF.right = calRealXPosition(anchor.right);
        rectF.top = calRealYPosition(anchor.top);
        rectF.bottom = calRealYPosition(anchor.bottom);
        return rectF;
    }

    /**
     * Picture x times both width ratios plus offset; x=400 with ratios 0.5 and 2 and offset 30
     * gives 430.
     */
    public float calRealXPosition(float x) {
        return x * bmpToPicWidthRatio * displayToBmpWidthRatio + imgOffsetX;
    }

    /**
     * Same mapping for y, using the height ratios and the top offset.
     */
    public float calRealYPosition(float y) {
        return y * bmpToPicHeightRatio * displayToBmpHeightRatio + imgOffsetY;
    }

    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
