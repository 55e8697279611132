/*
 * Lists font files as sample rows. Each row is a TextView that reads "Text", drawn in the typeface
 * loaded from the asset path at that position. Rows are recycled through convertView, with a
 * FontHolder stored as the view's tag, so findViewById runs only once for each inflated row.
 * Positions serve as both item and id.
 */
package mixer.Photonew;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class FontAdapter extends BaseAdapter {
    Activity activity;
    String[] fonts;
    LayoutInflater inflater;

    public FontAdapter(Image_Editing imageEditing, String[] fontFiles) {
        fonts = fontFiles;
        activity = imageEditing;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return fonts.length;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FontHolder mFontHolder = null;
        View mRaw_View = convertView;
        if (mRaw_View == null) {
            mRaw_View = inflater.inflate(R.layout.text_raw_item, null);
            mFontHolder = new FontHolder();
            mFontHolder.text = (TextView) mRaw_View.findViewById(R.id.txtFont);
            // The tag lets a recycled row find its TextView again in the else branch without
            // another lookup.
            mRaw_View.setTag(mFontHolder);
        } else
            mFontHolder = (FontHolder) mRaw_View.getTag();
        // A new Typeface is built from the assets on every bind, including recycled rows.
        // createFromAsset throws a RuntimeException if the path names no font asset.
        Typeface mTypeFace = Typeface.createFromAsset(activity.getAssets(), fonts[position]);
        mFontHolder.text.setTypeface(mTypeFace);
        mFontHolder.text.setText("Text");
        return mRaw_View;
    }

    public static class FontHolder {
        public TextView text;
    }

}
