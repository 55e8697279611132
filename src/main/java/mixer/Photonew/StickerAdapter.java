/*
 * Adapts an array of drawable resource ids for sticker picking. Each getView inflates an
 * emogies_item row and sets the id at that position as the row's ivimg image, with 8-pixel
 * padding. The position serves as both item and id, so a selection maps back into stickerIds by
 * index. The adapter is built from an Image_Editing, whose context supplies the LayoutInflater.
 */
package mixer.Photonew;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public class StickerAdapter extends BaseAdapter {
    Context context;
    int stickers[];
    /**
     * Each adapter has its own, from the context that it is given.
     */
    private LayoutInflater inflater = null;

    public StickerAdapter(Image_Editing imageEditing, int[] stickerIds) {
        context = imageEditing;
        stickers = stickerIds;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return stickers.length;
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
        // The holder is local and never attached to the row, so it only groups the lookup below.
        StickerHolder holder = new StickerHolder();
        View rowView;
        // Inflated with a null parent, so the root layout params from the XML are not applied.
        // convertView is not used, so every call builds a new row.
        rowView = inflater.inflate(R.layout.emogies_item, null);
        holder.imageView = (ImageView) rowView.findViewById(R.id.ivimg);
        holder.imageView.setImageResource(stickers[position]);
        holder.imageView.setPadding(8, 8, 8, 8);
        return rowView;
    }

    public class StickerHolder {
        ImageView imageView;

    }

}
