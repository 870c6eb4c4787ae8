/*
 * Lists font choices and draws each name in its own typeface, colouring the reader's current font
 * blue and all others black. The two lists run in parallel: mListFontName gives the row count and
 * the shown text, and mListTypeFace at the same index gives the asset file name under fonts/.
 */
package drabevio.vmgr.mobilebook.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import drabevio.vmgr.mobilebook.activity.MBReaderBookActivity;

import java.util.ArrayList;

import vn.drabevio.doctruyen.truyencuoihay.R;

public class MBFontNameAdapter extends BaseAdapter {
	private Activity mActivity;
	private ArrayList<String> mListFontName;
	private ArrayList<String> mListTypeFace;
	private static LayoutInflater inflater = null;

	public MBFontNameAdapter(Activity activity,
			ArrayList<String> listFontName, ArrayList<String> listTypeFace) {
		mActivity = activity;
		inflater = (LayoutInflater) mActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mListFontName = listFontName;
		mListTypeFace = listTypeFace;
	}

	@Override
	public int getCount() {
		return mListFontName.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than an element of either list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.row_fontname, null);
		}
		TextView txtFontName = (TextView) convertView.findViewById(R.id.txt_row_fontname);
		txtFontName.setText(mListFontName.get(position));

		String fontname = ((MBReaderBookActivity)mActivity).mbReaderSetting.getFontName();
	    // The reader setting is compared with the typeface file name, not the shown name, so a row
	    // is highlighted only when the setting holds that asset file name.
	    if(fontname.equals(mListTypeFace.get(position))){
	    	txtFontName.setTextColor(mActivity.getResources().getColor(R.color.blue_vmgr));
	    }else{
	    	txtFontName.setTextColor(Color.BLACK);
	    }
	    
	    String fontPath = "fonts/"+mListTypeFace.get(position);
	    // The typeface is loaded from assets on every bind, recycled rows included.
	    Typeface tf = Typeface.createFromAsset(mActivity.getAssets(), fontPath);
	    txtFontName.setTypeface(tf);
	    
		return convertView;
	}
}
