/*
 * A non-cancelable dialog, centred horizontally, that shows the progress_bar layout. It is shared
 * through one static instance from getInstance, and its show and dismiss also switch the inner
 * ProgressBar between visible and gone.
 */
package com.nornevan.jadooplus.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.nornevan.jadooplus.R;

public class LoadingDialog2 extends Dialog
{
    private static LoadingDialog2 instance = null;
    private ProgressBar progressBar = null;
    
    public LoadingDialog2(Context context)
    {
        super(context, R.style.TransparentProgressDialog);
        WindowManager.LayoutParams wlmp = getWindow().getAttributes();
        wlmp.gravity = Gravity.CENTER_HORIZONTAL;
        getWindow().setAttributes(wlmp);
        setTitle(null);
        // With cancel turned off, the back key cannot close the dialog, so only a dismiss call
        // ends it.
        setCancelable(false);
        setOnCancelListener(null);

        setContentView(R.layout.progress_bar);
        progressBar = (ProgressBar)findViewById(R.id.loading);
    }
    
    public static LoadingDialog2 getInstance(Context context)
    {
        // The first caller's context builds the shared dialog, and later contexts are ignored
        // until release() clears the field.
        if (instance == null) instance = new LoadingDialog2(context);
        return instance;
    }

    /** Drops the dialog with the activity it was built on. */
    public static void release()
    {
        instance = null;
    }
    
    @Override
    public void dismiss()
    {
        super.dismiss();
        // The bar is hidden only after the window is gone, and show() makes it visible again on
        // the next use.
        if (progressBar != null) progressBar.setVisibility(View.GONE);
    }
    
    @Override
    public void show()
    {
        super.show();
        if (progressBar != null) progressBar.setVisibility(View.VISIBLE);
    }
}
