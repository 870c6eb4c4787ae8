/*
 * Full-screen AlertDialog that lists book categories. Picking a row dismisses it and passes the
 * row position to MBListBookActivity.onHeaderBookClick, and tapping the linear_contain area only
 * dismisses. The context is cast to Activity in initController and to MBListBookActivity in
 * onItemClick, so it must be an MBListBookActivity.
 */
package drabevio.vmgr.mobilebook.customview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import drabevio.vmgr.mobilebook.activity.MBListBookActivity;
import drabevio.vmgr.mobilebook.adapter.MBCategoryAdapter;
import drabevio.vmgr.mobilebook.model.MBCategoryObject;

import java.util.List;

import vn.drabevio.doctruyen.truyencuoihay.R;

/**
 * MBCategoryDialog.java
 * <p/>
 * Popup chọn thể loại sách
 */
public class MBCategoryDialog extends AlertDialog implements View.OnClickListener, AdapterView.OnItemClickListener {
    private Context mContext;

    private LinearLayout linearContain;
    private ListView listCategory;
    private List<MBCategoryObject> mListcategories;
    private MBCategoryAdapter categoryAdapter;

    public MBCategoryDialog(Context context, List<MBCategoryObject> listcategories) {
        super(context);
        // A transparent window background lets the layout's own drawing show instead of the
        // default dialog frame.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        mContext = context;
        // The list is stored as passed in, and the same list object is handed to the adapter.
        mListcategories = listcategories;
    }


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_popup_category);
        setCancelable(true);
        // Called after setContentView, which stretches the window to fill the screen in both
        // directions.
        this.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // initController needs the views from setContentView, so it runs last.
        initController();
    }


    private void initController() {
        listCategory = (ListView) findViewById(R.id.list_category);
        categoryAdapter = new MBCategoryAdapter((Activity) mContext, mListcategories);
        categoryAdapter.notifyDataSetChanged();
        listCategory.setAdapter(categoryAdapter);
        listCategory.setOnItemClickListener(this);

        linearContain = (LinearLayout) findViewById(R.id.linear_contain);
        linearContain.setOnClickListener(this);
    }


    public void showDialog() {
        // Any exception from show() is swallowed, for example when the activity's window is no
        // longer valid, so the dialog just does not appear.
        try {
            show();
        } catch (Exception e) {
        }
    }


    public void hideDialog() {
        dismiss();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_contain:
                hideDialog();
                break;

            default:
                break;
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // Dismissed before the activity is told, so the activity's handling runs with the popup
        // already closing.
        hideDialog();
        ((MBListBookActivity) mContext).onHeaderBookClick(pos);
    }
}
