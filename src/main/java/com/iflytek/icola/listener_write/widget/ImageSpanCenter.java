/*
 * ImageSpan that vertically centers its drawable on the text line unless baseline or bottom
 * alignment is set. The drawable-only constructor passes CENTRE, which matches neither of those,
 * so draw takes the centering branch. draw fetches the drawable through a weak-reference cache,
 * shifts the canvas to the computed offset, draws, and restores the canvas.
 */
package com.iflytek.icola.listener_write.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

/*
 * 默认垂直居中绘制的 ImageSpan
 * */
public class ImageSpanCenter extends ImageSpan {

    public static final int CENTRE = 0x04;

    private WeakReference<Drawable> mDrawableRef;

    public ImageSpanCenter(@NonNull Drawable d) {
        super(d,CENTRE);
    }

    /**
     * The caller's alignment is kept as given, so this span centers only when that value is
     * neither ALIGN_BASELINE nor ALIGN_BOTTOM.
     */
    public ImageSpanCenter(@NonNull Context context,  @NonNull Bitmap bitmap, int verticalAlignment){
        super(context,bitmap,verticalAlignment);
    }


    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        Drawable b = getCachedDrawable();
        // Saving and restoring keeps the translation from affecting later drawing on the shared
        // canvas.
        canvas.save();

        int transY;
        if (mVerticalAlignment == ALIGN_BASELINE) {
            transY = bottom - b.getBounds().bottom - paint.getFontMetricsInt().descent;
        } else if (mVerticalAlignment == ALIGN_BOTTOM) {
            transY = bottom - b.getBounds().bottom;
        } else {
            // Centers on the midpoint of ascent and descent around baseline y: y 100, ascent -40,
            // descent 10 and drawable bottom 30 give (10+200-40)/2-15 = 70, so the drawable spans
            // 70 to 100 around 85.
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            transY = (fm.descent + y + y + fm.ascent) / 2 - b.getBounds().bottom / 2;
        }



        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }


    /**
     * The weak reference lets the drawable be collected between draws; when it has been,
     * getDrawable is called again and the cache is replaced.
     */
    private Drawable getCachedDrawable() {
        WeakReference<Drawable> wr = mDrawableRef;
        Drawable d = null;

        if (wr != null) {
            d = wr.get();
        }

        if (d == null) {
            d = getDrawable();
            mDrawableRef = new WeakReference<>(d);
        }

        return d;
    }
}
