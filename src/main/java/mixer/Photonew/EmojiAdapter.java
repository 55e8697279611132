/*
 * Adapts an array of drawable resource ids to an AdapterView. Each position inflates an
 * emogies_item row and sets the id at that index as the row's ivimg image, with 8-pixel padding.
 * getItem and getItemId both return the position itself, so callers map a selection back into
 * emojiIds by index.
 */
package mixer.Photonew;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public class EmojiAdapter extends BaseAdapter {
	Context context;
	int emojis[];
	/**
	 * Each adapter has its own, from the context that it is given.
	 */
	private LayoutInflater inflater = null;

	public EmojiAdapter(Image_Editing imageEditing, int[] emojiIds) {

		context = imageEditing;
		emojis = emojiIds;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return emojis.length;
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
	public View
			getView(int position, View convertView, ViewGroup parent) {
		EmojiHolder holder = new EmojiHolder();
		View rowView;
		// A fresh row is inflated on every call and convertView is not used. The null parent means
		// the root layout params from the XML are not applied.
		rowView = inflater.inflate(R.layout.emogies_item, null);
		holder.imageView = (ImageView) rowView.findViewById(R.id.ivimg);
		holder.imageView.setImageResource(emojis[position]);
		holder.imageView.setPadding(8, 8, 8, 8);
		return rowView;
	}

	public class EmojiHolder {
		ImageView imageView;

	}

}
