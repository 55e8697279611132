/*
 * Shows a list of AppItem entries in a RecyclerView, one row per item. Each row shows the item's
 * package string as its title and a thumbnail that Glide loads from the item's image URL.
 * onCreateViewHolder and onBindViewHolder hand off to createHolder and bindHolder. Clicks leave
 * through the one ItemClickListener set with setOnItemClickListener. The list is held by
 * reference, so its size when getItemCount runs decides the row count.
 */
package mixer.Photonew;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

public class AppAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<AppItem> apps;
    private ItemClickListener listener;

    public AppAdapter(Context context, List<AppItem> apps) {
        this.context = context;
        this.apps = apps;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Every holder comes from createHolder, which is what lets onBindViewHolder cast the
        // holder to AppViewHolder.
        return createHolder(viewGroup, viewType);
    }

    public AppViewHolder createHolder(ViewGroup parent, int i) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fmoreapps, parent, false);
        return new AppViewHolder(itemView);
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public class AppViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView titleView;
        public ImageView thumbnail;

        public AppViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.title);
            thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
            itemView.setTag(itemView);
            itemView.setOnClickListener(this);
            // The row, its title and its thumbnail share this one handler, so a tap anywhere on
            // the row reports the same position.
            titleView.setOnClickListener(this);
            thumbnail.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                // The listener is read at click time, so one set after binding still gets clicks.
                // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while an adapter
                // update is pending.
                listener.onItemClick(view, getAdapterPosition());
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindHolder((AppViewHolder) viewHolder, position);
    }

    public void bindHolder(AppViewHolder appViewHolder, int position) {
        AppItem appItem = apps.get(position);
        appViewHolder.titleView.setText(appItem.getAppPackage());
        // Glide loads the image asynchronously, tied to the context passed to the constructor.
        Glide.with(context).load(appItem.getImageUrl()).into(appViewHolder.thumbnail);
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    public interface ItemClickListener {
        public void onItemClick(View view, int position);
    }
}
