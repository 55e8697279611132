/*
 * Final screen: it shows AppState.canvasBitmap and lets the user save, share or return to the
 * editor. Save and share both capture the drawing cache of the rlsave123 layout and write it as a
 * PNG into the AppState.folderName folder on external storage. Save uses a timestamped name and
 * notifies the media scanner. Share overwrites one fixed file and passes it to a chooser. After a
 * save, a Google interstitial is requested and shown once it has loaded.
 */
package mixer.Photonew;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class Save_Activity extends Activity {
	RelativeLayout drawingLayout;
	ImageView finalImage;
	private InterstitialAd interstitialAd;
	private void showInterstitialAd() {
		if (interstitialAd.isLoaded()) {
			interstitialAd.show();
		}
	}

	private void saveImage() {
		try {
			// The cache is enabled before getDrawingCache so the capture renders the layout's
			// current contents, including anything layered over finalImage.
			drawingLayout.setDrawingCacheEnabled(true);
			Bitmap drawingBitmap = drawingLayout.getDrawingCache();
			OutputStream outputStream = null;

			String path = Environment.getExternalStorageDirectory().toString();
			File folder = new File(path + "/" + AppState.folderName);
			folder.mkdirs();

			// currentTimeMillis makes each save a new file, named "Photo Mixer <millis>.png".
			File imageFile = new File(folder, "Photo Mixer "
					+ System.currentTimeMillis() + ".png");
			String imagePath = imageFile.getPath();

			// With a timestamped name the file rarely exists already; if it does, it is replaced.
			if (imageFile.exists()) {
				imageFile.delete();

			}
			try {
				if (!imageFile.exists()) {
					imageFile.createNewFile();

				}
				outputStream = new FileOutputStream(imageFile);
				// PNG is lossless, so compress ignores the quality argument 10.
				drawingBitmap.compress(Bitmap.CompressFormat.PNG, 10, outputStream);
				outputStream.close();
				Toast.makeText(getApplicationContext(), "Save Successfully",
						Toast.LENGTH_SHORT).show();

				// Reached only when writing succeeded. On failure the method returns with the
				// drawing cache still enabled.
				drawingLayout.setDrawingCacheEnabled(false);
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(getApplicationContext(), "Save Failed",
						Toast.LENGTH_SHORT).show();
				return;
			}
			// Asks the media scanner to index the file so gallery apps list it.
			Intent scanIntent = new Intent(
					Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			scanIntent.setData(Uri.fromFile(new File(imagePath)));
			sendBroadcast(scanIntent);
		} catch (OutOfMemoryError e) {
			Toast.makeText(getApplicationContext(), "insufficient storage space", Toast.LENGTH_SHORT).show();
		}
	}

	private void shareImage() {
		drawingLayout.setDrawingCacheEnabled(true);
		Bitmap drawingBitmap = drawingLayout.getDrawingCache();
		OutputStream outputStream = null;

		String path = Environment.getExternalStorageDirectory().toString();
		File folder = new File(path + "/" + AppState.folderName);
		folder.mkdirs();

		// Uses a fixed name, so each share overwrites the previous shared file, which stays in the
		// album folder.
		File imageFile = new File(folder, "Photo Mixer.png");
		String imagePath = imageFile.getPath();

		if (imageFile.exists()) {
			imageFile.delete();

		}
		try {
			if (!imageFile.exists()) {
				imageFile.createNewFile();

			}
			outputStream = new FileOutputStream(imageFile);
			drawingBitmap.compress(Bitmap.CompressFormat.PNG, 10, outputStream);
			outputStream.close();

			drawingLayout.setDrawingCacheEnabled(false);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), "Share Failed",
					Toast.LENGTH_SHORT).show();
			return;
		}

		Toast.makeText(getApplicationContext(), "Share Image",
				Toast.LENGTH_SHORT).show();

		Intent i = new Intent();
		i.setAction(Intent.ACTION_SEND);
		Uri u = Uri.fromFile(new File(imagePath));
		i.setType("image/*");
		// The caption text combines the folder name and creator name from AppState.
		i.putExtra(Intent.EXTRA_TEXT, AppState.folderName + " Create By : " + AppState.creatorName);
		i.putExtra(Intent.EXTRA_STREAM, u);
		startActivity(Intent.createChooser(i, "Share image using"));
	}

	@SuppressLint("NewApi")
	public void finalclick(View v) 
	{
		// Dispatches on the clicked view's id: back, save or share.
		switch (v.getId()) {
		case R.id.ivback_final:
			Intent back = new Intent(getApplicationContext(),
					Image_Editing.class);
			back.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Clears the shared bitmap before returning. CLEAR_TOP brings back the existing
			// Image_Editing instead of stacking a new one.
			AppState.canvasBitmap = null;
			Bundle transitionBundle = ActivityOptions.makeCustomAnimation(
					getApplicationContext(), R.anim.translate3, R.anim.translate4)
					.toBundle();
			finish();
			startActivity(back, transitionBundle);
			break;
		case R.id.ivsave:
			// Save runs first. The ad request follows even if the save failed, and the listener
			// shows the ad once it loads.
			saveImage();
			interstitialAd = new InterstitialAd(Save_Activity.this);
			interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
			AdRequest adRequest = new AdRequest.Builder().build();
			interstitialAd.loadAd(adRequest);
			interstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					showInterstitialAd();
				}
			});

			break;
		case R.id.ivshare:
			shareImage();
			break;

		default:
			break;
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onBackPressed() {
		// Does the same as the back-button case in finalclick, except that AppState.canvasBitmap
		// is left unchanged.
		Intent i = new Intent(getApplicationContext(), Image_Editing.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Bundle transitionBundle = ActivityOptions.makeCustomAnimation(
				getApplicationContext(), R.anim.translate3, R.anim.translate4)
				.toBundle();
		finish();
		startActivity(i, transitionBundle);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.save_activity);
		finalImage = (ImageView) findViewById(R.id.ivfinal);
		drawingLayout = (RelativeLayout) findViewById(R.id.rlsave123);

		// Shows whatever AppState.canvasBitmap holds when this screen is created.
		finalImage.setImageBitmap(AppState.canvasBitmap);

	}

}
