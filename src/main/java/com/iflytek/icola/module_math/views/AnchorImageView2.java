/*
 * Shows a zoomable image (via PhotoView) and draws anchor boxes over it that the user can tap.
 * Anchor coordinates are in original-picture pixels and reach the screen in three steps: the
 * bmpToPic ratio maps them to loaded-bitmap pixels, the displayToBmp ratio maps them to display
 * pixels, and the display rect offset is added last. onDraw refreshes the display ratios and
 * offsets on every frame. Both drawing and tap hit-testing go through calAnchorRealRectF, so taps
 * use the values from the most recent draw. There are two display modes: a plain outline mode and
 * a result mode that marks wrong, revised and right anchors differently.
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

import java.util.TreeMap;

/**
 * 支持画锚框、支持点击锚框，
 * 以及resize屏幕坐标转换，使得锚框准确绘制。
 */
public class AnchorImageView2 extends PhotoView {
    private static final String TAG = "AnchorImageView";

    /**
     * A TreeMap iterates in ascending key order, so anchors are drawn and hit-tested in that
     * order. A tap reports the first anchor in key order that contains the point.
     */
    private TreeMap<Integer, Anchor> anchors;

    private Paint anchorStrokePaint;
    private Paint anchorReviseStrokePaint;
    private Paint anchorWrongStrokePaint;
    private Paint anchorWrongFillPaint;
    private Paint anchorReviseFillPaint;
    /**
     * Set once in init from 2dp, so the corner radius does not change with zoom.
     */
    private int drawRoundRectRadius;

    /**
     * 是否显示所有锚框
     */
    private boolean showAllAnchors;
    /**
     * 是否显示结果锚框
     */
    private boolean showResult;
    /**
     * 是否响应点击事件
     */
    private boolean isResponseTouch;

    /**
     * 选中的锚框
     */
    private Anchor selectedAnchor;

    /**
     * 加载的图片的原始宽高
     */
    private float bitmapWidth;
    private float bitmapHeight;
    /**
     * 加载的图片与原始图片的像素大小比率，用于准确定位锚框
     */
    private float bmpToPicWidthRatio = 1.0f;
    private float bmpToPicHeightRatio = 1.0f;
    /**
     * 精灵图像素比与视图的显示像素比
     */
    private float displayToBmpWidthRatio;
    private float displayToBmpHeightRatio;

    /**
     * 图片在屏幕上真实显示的坐标位置的左上角位置（xy轴偏移量）
     */
    private float imgOffsetX;
    private float imgOffsetY;

    private RectF tempRectF = new RectF(); //可复用的矩形区域

    public AnchorImageView2(Context context) {
        this(context, null);
    }

    public AnchorImageView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnchorImageView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Builds the paints and listeners. It runs from the constructor, so every instance starts with
     * these settings.
     */
    private void init() {
        drawRoundRectRadius = dpToPx(2);
        // Starts as true so that the tick icon is clamped before any matrix change has been
        // reported.
        shouldRedraw = true;

        anchorStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        anchorStrokePaint.setStrokeWidth(3f);
        anchorStrokePaint.setStyle(Paint.Style.STROKE);
        anchorStrokePaint.setStrokeCap(Paint.Cap.ROUND);
        anchorStrokePaint.setColor(Color.parseColor("#00BAFF"));

        anchorWrongStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        anchorWrongStrokePaint.setStrokeWidth(3f);
        anchorWrongStrokePaint.setStyle(Paint.Style.STROKE);
        anchorWrongStrokePaint.setStrokeCap(Paint.Cap.ROUND);
        anchorWrongStrokePaint.setColor(Color.parseColor("#FF6773"));

        anchorReviseStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        anchorReviseStrokePaint.setStrokeWidth(3f);
        anchorReviseStrokePaint.setStyle(Paint.Style.STROKE);
        anchorReviseStrokePaint.setStrokeCap(Paint.Cap.ROUND);
        anchorReviseStrokePaint.setColor(Color.parseColor("#FFB820"));

        anchorWrongFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        anchorWrongFillPaint.setStyle(Paint.Style.FILL);
        anchorWrongFillPaint.setColor(Color.parseColor("#33FF6773"));

        anchorReviseFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        anchorReviseFillPaint.setStyle(Paint.Style.FILL);
        anchorReviseFillPaint.setColor(Color.parseColor("#33FFB820"));

        setOnScaleChangeListener(new OnScaleChangedListener() {
            @Override
            public void onScaleChange(float scaleFactor, float focusX, float focusY) {

            }
        });

        setOnMatrixChangeListener(new OnMatrixChangedListener() {
            @Override
            public void onMatrixChanged(RectF rect) {
                // The test is true when the displayed image exactly spans the view along one axis,
                // as it does at the base CENTER_CROP fit. Example: a 1080-wide view with a
                // 1080-wide rect gives true; after zooming in both sides exceed the view, so it
                // gives false and the icon is no longer clamped.
                if (rect.height() == getHeight() || rect.width() == getWidth()) {
                    shouldRedraw = true;
                } else {
                    shouldRedraw = false;
                }
            }
        });

        // CENTER_CROP fills the view and lets one axis overflow, which is why the image offsets
        // can be negative.
        setScaleType(ScaleType.CENTER_CROP);

        setOnViewTapListener(new OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                //判断是否有选中锚框
                disposeTapEvent(x, y);
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clears the anchors and selection before detaching, so the view shows no boxes if it is
        // attached again.
        resetData();
        super.onDetachedFromWindow();
    }

    /**
     * Only the anchor state is cleared. showResult, the bitmap sizes and the ratios keep their
     * values.
     */
    public void resetData() {
        showAllAnchors = false;
        anchors = null;
        selectedAnchor = null;
        // postInvalidate can be called from a non-UI thread.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Without a drawable there is no display rect to map anchors onto.
        if (getDrawable() == null) {
            return;
        }
        // Fills in the bitmap size from the drawable only when neither showImage nor
        // setUploadBitmap has already set it.
        if (bitmapHeight == 0 || bitmapWidth == 0) {
            bitmapWidth = getDrawable().getIntrinsicWidth();
            bitmapHeight = getDrawable().getIntrinsicHeight();
        }
        // Reading the offsets on each frame keeps the boxes following zoom and pan.
        imgOffsetX = getDisplayRect().left;
        imgOffsetY = getDisplayRect().top;

        LogUtil.d(TAG, "display RecF=" + getDisplayRect().toString());
        LogUtil.d(TAG, "scale=" + getScale());

        // When a size is still zero, the ratios keep their previous values instead of dividing by
        // zero.
        if (bitmapWidth != 0 && bitmapHeight != 0) {
            //加载的精灵图与实际精灵图像素缩放比
            displayToBmpWidthRatio = getDisplayRect().width() / bitmapWidth;
            displayToBmpHeightRatio = getDisplayRect().height() / bitmapHeight;
            LogUtil.d(TAG, "displayToBmpWidthRatio=" + displayToBmpWidthRatio + ",displayToBmpHeightRatio=" + displayToBmpHeightRatio);
        }

        canvas.save();
        if (showAllAnchors && anchors != null) {
            if (showResult) {
                for (int key : anchors.keySet()) {
                    Anchor anchor = anchors.get(key);
                    tempRectF.set(calAnchorRealRectF(anchor));
                    // Wrong anchors are filled first and then stroked, so the outline sits on top
                    // of the translucent fill. Revised ones use the revise paints.
                    if (!anchor.isRight) {
                        if (anchor.isRevise) {
                            canvas.drawRoundRect(tempRectF, drawRoundRectRadius, drawRoundRectRadius, anchorReviseFillPaint);
                            canvas.drawRoundRect(tempRectF, drawRoundRectRadius, drawRoundRectRadius, anchorReviseStrokePaint);
                        } else {
                            canvas.drawRoundRect(tempRectF, drawRoundRectRadius, drawRoundRectRadius, anchorWrongFillPaint);
                            canvas.drawRoundRect(tempRectF, drawRoundRectRadius, drawRoundRectRadius, anchorWrongStrokePaint);
                        }
                        LogUtil.d(TAG, "left:" + tempRectF.left + " right:" + tempRectF.right + "top:" + tempRectF.top + " bottom:" + tempRectF.bottom);
                    } else {
                        // Right anchors get a tick icon at their corner instead of a box.
                        drawRightBmp(anchor, canvas, anchor.isRevise);
                    }
                }
            } else {
                for (int key : anchors.keySet()) {
                    Anchor anchor = anchors.get(key);
                    tempRectF.set(calAnchorRealRectF(anchor));
                    // The selected anchor is matched by id and gets no outline in this mode.
                    if (selectedAnchor != null && selectedAnchor.id == anchor.id) {
                        continue;
                    }
                    canvas.drawRoundRect(tempRectF, drawRoundRectRadius, drawRoundRectRadius, anchorStrokePaint);
                }
            }
        }

        canvas.restore();
    }

    /**
     * Decodes the icon on each call. Because options is passed to the decode, outWidth and
     * outHeight end up holding the decoded size, so the icon is drawn at its own pixel size
     * whatever the zoom level.
     */
    private void drawRightBmp(Anchor anchor, Canvas canvas, boolean isRevise) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap bitmap;
        if (isRevise) {
            bitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.icon_revise_right_tag, options);
        } else {
            bitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.icon_right_tag, options);
        }

        int width = options.outWidth;
        int height = options.outHeight;
        canvas.drawBitmap(bitmap, null, measureRightFlagRect(anchor, bitmap, width, height), null);
    }

    /**
     * 根据x、y值判断是否点中框。有则回调选中的锚框
     */
    private void disposeTapEvent(float x, float y) {
        // Uses the ratios and offsets left by the last onDraw, so x and y are view coordinates.
        // The loop stops at the first containing anchor even when no listener is called.
        if (anchors != null && anchors.size() > 0) {
            for (int key : anchors.keySet()) {
                Anchor anchor = anchors.get(key);
                tempRectF.set(calAnchorRealRectF(anchor));

                if (tempRectF.contains(x, y)) {
                    // A rapid repeat tap returns without notifying anyone.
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
     * 加载并显示图片，记录加载后图片的宽高
     */
    public void showImage(String scaleUrl, final ImageLoadListener listener) {
        // Forwards each loader callback to the caller. The bmpToPic ratios are not changed here.
        ImgLoader.INSTANCE.loadImageBitmap(scaleUrl, this, new ImageLoadListener() {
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
                // The caller is notified before the bitmap is set, so during that callback
                // getDrawable still returns the previous drawable.
                listener.onLoadingComplete(bitmap);
                setImageBitmap(bitmap);
                bitmapWidth = getDrawable().getIntrinsicWidth();
                bitmapHeight = getDrawable().getIntrinsicHeight();
                LogUtil.d(TAG, String.format("loaded bitmap's width=%f ,height=%f", bitmapWidth, bitmapHeight));
            }
        });
    }

    /**
     * 加载并显示图片，计算加载后的图片与原始图片的宽高比例，锚框按原始图片的像素值换算。
     *
     * @param picOriginWidth  原始图片宽度
     * @param picOriginHeight 原始图片高度
     */
    public void showImage(String scaleUrl, final int picOriginWidth, final int picOriginHeight) {
        LogUtil.d(TAG, String.format("original pic's width=%d ,height=%d", picOriginWidth, picOriginHeight));
        // Reads the size from the drawable that is present when the load completes.
        ImgLoader.INSTANCE.loadImage(scaleUrl, this, new ImageLoadListener() {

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
                // The width is a float, so this is float division. Example: a loaded size of
                // 800x600 with an original of 1600x1200 gives 0.5 for each axis.
                bmpToPicWidthRatio = bitmapWidth / picOriginWidth;
                bmpToPicHeightRatio = bitmapHeight / picOriginHeight;
                LogUtil.d(TAG, String.format("loaded bitmap's width=%f ,height=%f", bitmapWidth, bitmapHeight));
                LogUtil.d(TAG, String.format("loaded bitmap's bmpToPicWidthRatio=%f ,bmpToPicHeightRatio=%f", bmpToPicWidthRatio, bmpToPicHeightRatio));
            }
        });
    }

    /**
     * 显示所有锚框
     */
    public void showAllAnchors(boolean show) {
        // When the value is unchanged the method returns early, so showResult is only reset to
        // false on a real change.
        if (showAllAnchors == show) {
            return;
        }
        showResult = false;
        showAllAnchors = show;
        postInvalidate();
    }

    /**
     * 显示结果所有锚框
     */
    public void showResultAnchors() {
        // Result mode also forces all anchors to show.
        showResult = true;
        showAllAnchors = true;
        postInvalidate();
    }

    /**
     * Only stores the reference and does not redraw. The showAllAnchors early return skips
     * redrawing if the flag is already set.
     */
    public void setAnchors(TreeMap<Integer, Anchor> anchors) {
        this.anchors = anchors;
    }

    /**
     * 设置图片上传时的bitmap图片，便于计算比例
     */
    public void setUploadBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            bitmapWidth = bitmap.getWidth();
            bitmapHeight = bitmap.getHeight();
        }
    }

    /**
     * Tap hit-testing still runs when this is false, but the listener is not called.
     */
    public void setResponseTouch(boolean responseTouch) {
        isResponseTouch = responseTouch;
    }

    public interface OnAnchorClickListener {
        void onAnchorClick(Anchor anchor);
    }

    private OnAnchorClickListener onAnchorClickListener;

    public void setOnAnchorClickListener(OnAnchorClickListener onAnchorClickListener) {
        this.onAnchorClickListener = onAnchorClickListener;
    }

    /**
     * Returns a new RectF on every call. Example: left 1000 with bmpToPic 0.5, displayToBmp 2.0
     * and offset -40 gives 1000*0.5*2-40 = 960.
     */
    public RectF calAnchorRealRectF(Anchor anchor) {
        RectF anchorRectF = new RectF();
        //精灵图原始坐标映射在resize后的精灵图上的坐标,按displayToBmpWidthRatio比例缩放后，加上图片偏移量，计算锚框在屏幕上真实显示的位置
        anchorRectF.left = calRealXPosition(anchor.left);
        anchorRectF.right = calRealXPosition(anchor.right);
        anchorRectF.top = calRealYPosition(anchor.top);
        anchorRectF.bottom = calRealYPosition(anchor.bottom);
        return anchorRectF;
    }

    /**
     * 根据锚框在原始图片上的坐标位置x，计算出其在屏幕上的坐标映射位置
     *
     * @param originX 锚框原始坐标位置x
     * @return 屏幕上的x坐标
     */
    public float calRealXPosition(float originX) {
        return originX * bmpToPicWidthRatio * displayToBmpWidthRatio + imgOffsetX;
    }

    /**
     * 根据锚框在原始图片上的坐标位置y，计算出其在屏幕上的坐标映射位置
     *
     * @param originY 锚框原始坐标位置y
     * @return 屏幕上的y坐标
     */
    public float calRealYPosition(float originY) {
        return originY * bmpToPicHeightRatio * displayToBmpHeightRatio + imgOffsetY;
    }


    /**
     * When true, measureRightFlagRect shifts the icon back inside the view bounds.
     */
    private boolean shouldRedraw;

    /**
     * Places the icon's left edge on the anchor's right edge and its top on the anchor's top.
     */
    private RectF measureRightFlagRect(Anchor anchor, Bitmap resizeImg, int width, int height) {
        // 计算正确标识图标的显示位置
        RectF rect = new RectF();
        Log.d("measureRightFlagRect", "width:" + width + "height:" + height);
        rect.left = anchor.right * bmpToPicWidthRatio * displayToBmpWidthRatio + imgOffsetX;
        rect.right = rect.left + width;
        rect.top = anchor.top * bmpToPicHeightRatio * displayToBmpHeightRatio + imgOffsetY;
        rect.bottom = rect.top + height;
        // Compares the icon's pixel height with the anchor height in original coordinates.
        // Example: an anchor from 100 to 130 (30 tall) with a 48-pixel icon makes the icon
        // bottom-aligned to the anchor bottom instead.
        if (resizeImg.getHeight() > anchor.bottom - anchor.top) {
            rect.bottom = anchor.bottom * bmpToPicHeightRatio * displayToBmpHeightRatio + imgOffsetY;
            rect.top = rect.bottom - height;
        }

        // 计算在屏幕上的显示位置，超出屏幕范围的重新进行平移
        if (shouldRedraw) {
            if (rect.left < 0) {
                rect.left = 0;
                rect.right = rect.left + width;
            }
            if (rect.top < 0) {
                rect.top = 0;
                rect.bottom = rect.top + height;
            }
            if (rect.bottom > getHeight()) {
                rect.bottom = getHeight();
                rect.top = rect.bottom - height;
            }
            if (rect.right > getWidth()) {
                rect.right = getWidth();
                rect.left = rect.right - width;
            }
        }
        return rect;
    }


    /**
     * The int cast truncates. Example: 2dp at density 2.75 gives 5.5, which becomes 5.
     */
    private int dpToPx(final int dp) {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp,
                getResources().getDisplayMetrics());
    }
}
