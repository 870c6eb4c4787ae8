/*
 * Non-cancelable loading dialog with a transparent background and one image chosen by style. A
 * single static instance is created lazily by getInstance with the first context passed.
 * hideLoading dismisses it and clears it, so the next getInstance builds a new dialog with the
 * context given then. showLoading and hideLoading act on that shared instance, not necessarily on
 * the object they are called on.
 */
package drabevio.vmgr.mobilebook.customview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ImageView;

import vn.drabevio.doctruyen.truyencuoihay.R;

public class MBLoading extends Dialog {
    /**
     * Shared across all callers and keeps the Context it was created with until hideLoading clears
     * it.
     */
    private static MBLoading shareLoading = null;

    public static MBLoading getInstance(Context context) {
        if (shareLoading == null)
            shareLoading = new MBLoading(context);
        return shareLoading;
    }

    /**
     * Content is set in the constructor, so setStyle can find the image view before the dialog is
     * first shown.
     */
    public MBLoading(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_loading);
        setCancelable(false);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }


    /**
     * Styles 1 to 3 pick a drawable, and any other value falls back to loading_one. This changes
     * this object's image, not the shared instance's.
     */
    public void setStyle(int style) {

        ImageView imgLoadingStyle = (ImageView) findViewById(R.id.img_loding_style);
        switch (style) {
            case 1:
                imgLoadingStyle.setImageResource(R.drawable.loading_one);
                break;
            case 2:
                imgLoadingStyle.setImageResource(R.drawable.loading_two);
                break;
            case 3:
                imgLoadingStyle.setImageResource(R.drawable.loading_third);
                break;

            default:
                imgLoadingStyle.setImageResource(R.drawable.loading_one);
                break;
        }
    }


    public void showLoading(int style) {
        setStyle(style);
        // Shows the shared instance. When the caller got this object from getInstance, the two are
        // the same dialog.
        if (shareLoading != null) {
            shareLoading.show();
        }
    }


    public void showLoading() {
        if (shareLoading != null) {
            shareLoading.show();
        }
    }


    public void hideLoading() {
        if (shareLoading != null) {
            shareLoading.dismiss();
        }
        // The shared instance is cleared even if it was already null, so the next getInstance
        // always builds a new dialog.
        shareLoading = null;
    }

}
