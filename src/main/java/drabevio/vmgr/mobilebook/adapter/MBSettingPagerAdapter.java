/*
 * Builds the two pages of the reader's settings popup for a ViewPager. Page 0 holds a brightness
 * seekbar, three theme images, font size buttons and a row showing the current font; page 1 is a
 * font list with a back arrow. Every seek change, click and list pick goes to the hosting
 * MBReaderBookActivity and its mbReaderSetting, and the activity's setCurrentPageSetting moves
 * between the two pages. Display names and typeface asset names come from two parallel string
 * arrays loaded once in the constructor, matched by index.
 */
package drabevio.vmgr.mobilebook.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import drabevio.vmgr.mobilebook.activity.MBReaderBookActivity;
import drabevio.vmgr.mobilebook.utils.MBConstant;

import java.util.ArrayList;
import java.util.Arrays;

import vn.drabevio.doctruyen.truyencuoihay.R;

/**
 * MBSettingPagerAdapter.java
 * <p/>
 * Adapter hiển thị cho PopupSetting
 */
public class MBSettingPagerAdapter extends PagerAdapter implements View.OnClickListener, AdapterView.OnItemClickListener,
        SeekBar.OnSeekBarChangeListener {
    /**
     * Stored as a plain Activity but cast to MBReaderBookActivity on every use, so any other host
     * activity throws ClassCastException on the first page build or callback.
     */
    private Activity mActivity;


    private LinearLayout linearSettingFontName;
    private ListView lvFontName;
    private MBFontNameAdapter adapterFont;
    /**
     * Parallel lists: the display name at index i belongs to the asset file name at index i.
     * getFontName and onItemClick both rely on that alignment, so the two resource arrays must
     * keep the same length and order.
     */
    private ArrayList<String> listFontName, listTypeFace;
    private Button btnIncreaseFont, btnDecreaseFont;

    private ImageView imgThemeWhite, imgThemeBlack, imgThemeBrown;

    public MBSettingPagerAdapter(Activity activity) {
        super();
        mActivity = activity;
        listFontName = new ArrayList<>(Arrays.asList(mActivity.getResources().getStringArray(R.array.fontname)));
        listTypeFace = new ArrayList<>(Arrays.asList(mActivity.getResources().getStringArray(R.array.fonttypeface)));
    }


    @Override
    public int getCount() {
        // Always exactly two pages, 0 for settings and 1 for the font list, which are the only
        // positions instantiateItem builds.
        return 2;
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's root view is itself the key object returned from instantiateItem, so an
        // identity check is enough.
        return view == object;
    }


    /**
     * A fresh view is inflated on every call and the widget fields are rebound, so they always
     * point at the most recently built page for that position.
     */
    @Override
    public Object instantiateItem(View collection, int position) {
        View view = null;
        LayoutInflater inf = (LayoutInflater) collection.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        switch (position) {
            case 0: {
                view = inf.inflate(R.layout.reading_setting_content, null);

                view.setOnClickListener(this);
                // Tapping the font row asks the activity to switch the pager to the font list
                // page.
                linearSettingFontName = (LinearLayout) view.findViewById(R.id.linear_setting_fontname);
                linearSettingFontName.setOnClickListener(this);

                // Initialise the seekbar from the stored brightness (0..1 scaled to 0..100)
                seekbarLightness = (SeekBar) view.findViewById(R.id.seek_bar_light);
                seekbarLightness.setOnSeekBarChangeListener(this);
                // The listener is registered before setProgress, so a stored value that differs
                // from the bar's current progress also passes through onProgressChanged. It is
                // rounded, so 0.53 (52.999996 after scaling) gives 53.
                float values = ((MBReaderBookActivity) mActivity).mbReaderSetting.getBrightness() * 100.0f;
                seekbarLightness.setProgress(Math.round(values));

                imgThemeWhite = (ImageView) view.findViewById(R.id.img_setting_theme_white);
                imgThemeWhite.setOnClickListener(this);
                imgThemeBlack = (ImageView) view.findViewById(R.id.img_setting_theme_black);
                imgThemeBlack.setOnClickListener(this);
                imgThemeBrown = (ImageView) view.findViewById(R.id.img_setting_theme_brown);
                imgThemeBrown.setOnClickListener(this);

                btnIncreaseFont = (Button) view.findViewById(R.id.btn_increase_font);
                btnIncreaseFont.setOnClickListener(this);

                btnDecreaseFont = (Button) view.findViewById(R.id.btn_decrease_font);
                btnDecreaseFont.setOnClickListener(this);

                txtFontNameSelected = (TextView) view.findViewById(R.id.txt_setting_fontname_selected);
                // The stored font name is an asset file name under fonts/, the same form
                // onItemClick stores.
                String fontPath = "fonts/" + ((MBReaderBookActivity) mActivity).mbReaderSetting.getFontName();
                Typeface tf = Typeface.createFromAsset(mActivity.getAssets(), fontPath);
                txtFontNameSelected.setTypeface(tf);
                // Shows the display name paired with the stored asset name, or null when the
                // stored name is not in the list.
                txtFontNameSelected.setText(getFontName());
            }
            break;
            case 1:
                view = inf.inflate(R.layout.reading_setting_listfont, null);
                view.setOnClickListener(this);
                lvFontName = (ListView) view.findViewById(R.id.lv_fontname);
                // The font list adapter gets both lists, so its rows follow the same index order
                // that onItemClick reads back.
                adapterFont = new MBFontNameAdapter(mActivity, listFontName, listTypeFace);
                adapterFont.notifyDataSetChanged();
                lvFontName.setAdapter(adapterFont);
                lvFontName.setOnItemClickListener(this);

                // The back arrow returns the pager to page 0 through onClick.
                imgListFontBack = (ImageView) view.findViewById(R.id.img_listfont_back);
                imgListFontBack.setOnClickListener(this);
                break;
            default:
                break;
        }
        ((ViewPager) collection).addView(view, 0);
        return view;
    }


    /**
     * Only the view is detached; the widget fields keep pointing at it until that position is
     * built again.
     */
    @Override
    public void destroyItem(View collection, int position, Object object) {
        ((ViewPager) collection).removeView((View) object);
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress 0 is raised to 1 so brightness never reaches zero: 0 gives 0.01, 50 gives 0.5,
        // 100 gives 1.0. The fromUser flag is ignored, so a programmatic setProgress also writes
        // the setting.
        if (progress == 0)
            progress = 1;
        // The same value goes to the activity's live lightness and to the stored setting, keeping
        // the two in step.
        float value = progress / 100.0f;
        ((MBReaderBookActivity) mActivity).setSettingLightness(value);
        ((MBReaderBookActivity) mActivity).mbReaderSetting.setBrightness(value);
    }


    /**
     * Left empty; all work happens in onProgressChanged.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }


    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }


    /**
     * The View-based update hooks are left empty, as the pages need no batching.
     */
    @Override
    public void startUpdate(View container) {
    }


    @Override
    public void finishUpdate(View container) {
    }


    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }


    @Override
    public Parcelable saveState() {
        // Nothing is saved, and restoreState is empty, so the pager rebuilds both pages from the
        // stored reader setting.
        return null;
    }

    /**
     * Assigned only inside instantiateItem, never in the constructor.
     */
    private SeekBar seekbarLightness;
    private TextView txtFontNameSelected;
    private ImageView imgListFontBack;

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. Ids not listed, such as a page root's, fall to
        // default and do nothing.
        switch (v.getId()) {
            case R.id.btn_increase_font:
                ((MBReaderBookActivity) mActivity).setSettingIncreaseFontSize();
                break;
            case R.id.btn_decrease_font:
                ((MBReaderBookActivity) mActivity).setSettingDecreaseFontSize();
                break;
            case R.id.linear_setting_fontname:
                ((MBReaderBookActivity) mActivity).setCurrentPageSetting(1);
                break;
            case R.id.img_setting_theme_white:
                ((MBReaderBookActivity) mActivity).setSettingTheme(MBConstant.THEME_WHITE);
                break;
            case R.id.img_setting_theme_black:
                ((MBReaderBookActivity) mActivity).setSettingTheme(MBConstant.THEME_BLACK);
                break;
            case R.id.img_setting_theme_brown:
                ((MBReaderBookActivity) mActivity).setSettingTheme(MBConstant.THEME_SEPIA);
                break;
            case R.id.img_listfont_back:
                ((MBReaderBookActivity) mActivity).setCurrentPageSetting(0);
                break;

            default:
                break;
        }
    }


    /**
     * The setting is updated before setSettingFont and getFontName run, so both read the new font.
     * pos indexes listTypeFace directly, so rows must be in array order.
     */
    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int pos, long id) {
        ((MBReaderBookActivity) mActivity).mbReaderSetting.setFontName(listTypeFace.get(pos));
        ((MBReaderBookActivity) mActivity).setSettingFont();

        String fontPath = "fonts/" + listTypeFace.get(pos);
        Typeface tf = Typeface.createFromAsset(mActivity.getAssets(), fontPath);
        txtFontNameSelected.setTypeface(tf);
        txtFontNameSelected.setText(getFontName());

        // Redraws the font rows after the selection changes.
        adapterFont.notifyDataSetChanged();
    }


    /**
     * Linear search that maps the stored asset name back to its display name. For example, a match
     * at index 2 of listTypeFace returns listFontName's entry 2; no match returns null.
     */
    private String getFontName() {
        String fontname = ((MBReaderBookActivity) mActivity).mbReaderSetting.getFontName();
        for (int i = 0; i < listTypeFace.size(); i++) {
            if (fontname.equals(listTypeFace.get(i))) {
                return listFontName.get(i);
            }
        }
        return null;
    }
}
