/*
 * Shows the images saved in the external-storage folder named by AppState.folderName as a grid.
 * onCreate creates that folder if needed and adds each file path to imagePaths through
 * AlbumAdapter.addPath. It then shows or hides the empty-state image depending on whether anything
 * was found. Tapping a cell puts its bitmap and path in AppState and opens Done_Activity. Back
 * returns to MainActivity with a slide animation prepared in onCreate.
 */
package mixer.Photonew;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;

public class My_Album extends Activity {
	ImageView emptyView;
	int selectedPosition;
	/**
	 * Shared by the activity and its inner adapter. It holds absolute file paths in the order
	 * listFiles returned them.
	 */
	ArrayList<String> imagePaths = new ArrayList<String>();
	private AlbumAdapter adapter;
	Bundle transitionBundle;
	public boolean isNetworkAvailable() 
    {
    	ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected();
    }
	
	@SuppressLint("NewApi")
	@Override
	public void onBackPressed() 
	{

		Intent i = new Intent(getApplicationContext(), MainActivity.class);
		// CLEAR_TOP brings an existing MainActivity forward and removes the activities above it,
		// instead of stacking a new copy.
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		finish();
		startActivity(i,transitionBundle);
	}

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myalbum);

		if (isNetworkAvailable()) {
		}

		GridView gridView = (GridView) findViewById(R.id.gridview);
		emptyView = (ImageView) findViewById(R.id.ivnoimagesaved);

		transitionBundle = ActivityOptions.makeCustomAnimation(
				getApplicationContext(), R.anim.translate3, R.anim.translate4)
				.toBundle();

		try {
			adapter = new AlbumAdapter(this);
			gridView.setAdapter(adapter);
		} catch (Exception e) {
		}
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// Only records the index. Opening Done_Activity is handled by each cell's own
				// click listener, set in getView.
				selectedPosition = position;

			}
		});
		try
		{
			String path = Environment.getExternalStorageDirectory().toString();
			// mkdirs creates the folder on first run, so the listing below finds an empty
			// directory rather than a missing one.
			new File(path + "/"+AppState.folderName).mkdirs();
			String targetPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/"+AppState.folderName;
			File targetDirectory = new File(targetPath);

			// listFiles returns null if the path is not a readable directory. The loop then
			// throws, the empty catch leaves imagePaths empty, and the empty image is shown.
			File[] files = targetDirectory.listFiles();
			for (File file : files) {
				adapter.addPath(file.getAbsolutePath());

			}
		} catch (Exception e) {

		}
		// Runs after the listing, so the empty-state image reflects what was actually found.
		if (!imagePaths.isEmpty())
			emptyView.setVisibility(View.GONE);
		else
			emptyView.setVisibility(View.VISIBLE);
	}

	public class AlbumAdapter extends BaseAdapter {

		private Context context;

		public AlbumAdapter(Context context) {

			this.context = context;
		}

		void addPath(String path) {
			imagePaths.add(path);
		}

		@Override
		public int getCount() {
			return imagePaths.size();
		}

		@Override
		public Object getItem(int position) {

			// Cells are reached only through imagePaths by position in getView, so getItem and
			// getItemId carry no data.
			return null;
		}

		@Override
		public long getItemId(int position) {

			return 0;
		}

		@SuppressLint("InlinedApi")
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			ImageView imageView;
			if (convertView == null) {

				imageView = new ImageView(context);
				// Each cell is a fixed 300 pixels tall with content width, and CENTER_CROP fills
				// that box.
				imageView.setLayoutParams(new AbsListView.LayoutParams(
						AbsListView.LayoutParams.WRAP_CONTENT, 300));
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageView.setPadding(8, 8, 8, 8);
			} else {
				imageView = (ImageView) convertView;
			}

			// Decodes the full file at its original size on every bind. A file that is not an
			// image decodes to null and leaves the cell blank.
			final Bitmap bitmap = BitmapFactory.decodeFile(imagePaths.get(position));
			imageView.setImageBitmap(bitmap);
			imageView.setBackgroundResource(R.drawable.btn_list_hover);
			imageView.setOnClickListener(new View.OnClickListener() {
				@SuppressLint("NewApi")
				@Override
				public void onClick(View v) {
					Intent i = new Intent(getApplicationContext(),
							Done_Activity.class);
					// The bitmap and path go through static AppState fields rather than intent
					// extras, so Done_Activity has to read them from there.
					AppState.selectedBitmap = bitmap;
					AppState.selectedPath = imagePaths.get(position);
					Bundle transitionBundle = ActivityOptions
							.makeCustomAnimation(getApplicationContext(),
									R.anim.translate1, R.anim.translate2)
							.toBundle();
					startActivity(i, transitionBundle);
				}
			});
			return imageView;
		}

	}
}
