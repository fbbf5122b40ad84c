/*
 * Applies a drawable resource to a ProgressBar as a tiled progress drawable. The constructor only
 * stores the context, bar and resource id, and setProgressDrawable does the work. On API 21 and
 * above it calls the public tiling setter. On older versions it invokes ProgressBar's non-public
 * tileify(Drawable, boolean) by reflection.
 */
package com.iflytek.icola.lib_utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import java.lang.reflect.Method;

public class SetProgressDrawable  {
    private Context context;
    private ProgressBar progressBar;
    private int resId;
    public SetProgressDrawable( Context context ,ProgressBar progressBar,int resId){

        this.context=context;
        this.progressBar=progressBar;
        this.resId=resId;
    }

    @SuppressLint("NewApi")
    public void  setProgressDrawable(){

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //Use this API when android 5.0  and above (API level 21)
            progressBar.setProgressDrawableTiled(ContextCompat.getDrawable(context, resId));
        }else {
            Resources res = progressBar.getResources();
            Drawable thumb =res.getDrawable(resId);
            Object[] mParams = new Object[2];
            mParams[0] = thumb;
            mParams[1] = false;
            // If the reflective call fails, getMethod prints the stack trace and returns null, and
            // that null is then set as the progress drawable.
            Drawable result =getMethod(progressBar ,mParams);

            progressBar.setProgressDrawable(result);


        }
    }


    @SuppressWarnings("rawtypes")
    private Drawable getMethod(Object obj, Object[] param){

        Drawable r = null;
        Class targetClass = ProgressBar.class;
        Method m= null;
        try {
            Class[] partypes = {Drawable.class,boolean.class};
            // getDeclaredMethod searches only ProgressBar itself, not its superclasses, and
            // setAccessible lets the non-public method be invoked.
            m = targetClass.getDeclaredMethod("tileify", partypes);
            //暴力反射，private方法也可以直接使用
            m.setAccessible(true);
            r = (Drawable) m.invoke(obj, param);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return r;
    }


}
