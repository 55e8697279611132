/*
 * Shows the finished image from AppState.selectedBitmap and lets the user share it. The share
 * button sends AppState.selectedPath as a file Uri, with the share text and creator name, through
 * a system chooser. A native ad loads only when a network connection is up, and Back returns to
 * My_Album.
 */
package mixer.Photonew;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;

import java.io.File;

public class Done_Activity extends Activity {
	ImageView fullImageView;
	ImageView shareButton;
	Bundle transitionOptions;

	public boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		// The null check comes first so the later calls are never made on a null result. With no
		// active network this returns false, and it also returns false when a network exists but
		// is not connected.
		return connectivityManager.getActiveNetworkInfo() != null
				&& connectivityManager.getActiveNetworkInfo().isAvailable()
				&& connectivityManager.getActiveNetworkInfo().isConnected();
	}

	@Override
	public void onBackPressed() {
		// Opens My_Album again: CLEAR_TOP brings back the album below, and this activity finishes.
		startActivity(new Intent(getApplicationContext(), My_Album.class)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		finish();
	}

	@Override
	@SuppressLint({ "NewApi" })
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.done_activity);
		// When offline the ad view gets no request and stays empty.
		if (isNetworkAvailable()) {
			((NativeExpressAdView) findViewById(R.id.adView))
					.loadAd(new AdRequest.Builder().build());
		}
		this.fullImageView = (ImageView) findViewById(R.id.ivfull);
		this.shareButton = (ImageView) findViewById(R.id.bshare1);
		// Shows the shared AppState.selectedBitmap. A null bitmap shows nothing.
		this.fullImageView.setImageBitmap(AppState.selectedBitmap);
		this.transitionOptions = ActivityOptions.makeCustomAnimation(
				getApplicationContext(), R.anim.translate3, R.anim.translate4)
				.toBundle();
		this.shareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_SEND);
				// Uri.fromFile builds a file Uri straight from the stored path; the path is not
				// checked before it is sent.
				Uri uri = Uri.fromFile(new File(AppState.selectedPath));
				intent.setType("image/*");
				// A null shareText is sent as the text "null".
				intent.putExtra(Intent.EXTRA_TEXT, AppState.shareText
						+ " Create By : " + AppState.creatorName);
				intent.putExtra(Intent.EXTRA_STREAM, uri);
				// createChooser makes the system show an app picker with this title, even when a
				// default share app is set.
				Done_Activity.this.startActivity(Intent.createChooser(intent, "Share image using"));
			}
		});
	}
}
