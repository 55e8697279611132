/*
 * Runs the photo editor screen, where button taps arrive in onClickbtn. From there it toggles the
 * emoji and frame galleries, opens the text dialog, starts a gallery pick or finishes with Done. A
 * picked photo goes through onActivityResult in two steps: request 1 copies it into tempFile and
 * launches the cropper, and request 3 reads the crop back from tempFile and adds it as a bordered
 * sticker. Each added sticker takes the next id from nextViewId and gets a click listener that
 * deselects every sticker and hides both galleries.
 */
package mixer.Photonew;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import mixer.ambilwarna.ColorPickerDialog;
import mixerr.images.CropImage;

/**
 * Stickers (emoji, text, picked photos) become StickerView children of canvasLayout, and frames
 * change the background image. Done snapshots saveArea into AppState.canvasBitmap.
 */
public class Image_Editing extends Activity {
	ImageView backgroundImage;
	/**
	 * Scratch file shared by the pick and crop steps: request 1 writes the picked photo here,
	 * startCrop passes its path, and request 3 decodes it again. It is set in onCreate before any
	 * of these run.
	 */
	File tempFile;
	/**
	 * The layout whose drawing cache becomes the finished image on Done.
	 */
	RelativeLayout saveArea;
	/**
	 * Null until the first Done tap, and replaced by a new ad on each later one.
	 */
	InterstitialAd interstitialAd;
	ImageView colorButton;
	/**
	 * textInput and colorButton point at views in the most recent text dialog. They are null until
	 * showTextDialog has run, and openColorPicker writes to textInput.
	 */
	EditText textInput;
	Gallery emojiGallery;
	Gallery frameGallery;
	RelativeLayout canvasLayout;
	int selectedIndex = 0;
	/**
	 * Color used for new text stickers; it starts white and changes only when the color picker
	 * reports a color.
	 */
	int textColor = Color.WHITE;
	/**
	 * Asset font file names. FontAdapter receives this same array, so a grid position is a valid
	 * index for addTextSticker.
	 */
	String[] fontFiles = { "j.TTF", "k.TTF", "e.TTF", "g.TTF", "n.OTF",
			"d.TTF", "i.TTF", "a.ttf", "b.ttf", "h.TTF", "l.TTF", "m.TTF" };
	/**
	 * Each new sticker takes this id and then increments it, so stickers added in one session get
	 * the distinct ids 1000, 1001, 1002 and so on.
	 */
	int nextViewId = 1000;
	ImageView frameButton;

	/**
	 * Copies in 1 KB chunks until read returns -1. Only the bytes read each time are written, so a
	 * short final chunk of, say, 300 bytes is not padded. Neither stream is closed here.
	 */
	public static void copyStream(InputStream inputStream,
			OutputStream outputStream) throws IOException {
		byte[] buffer = new byte[1024];
		while (true) {
			int read = inputStream.read(buffer);
			if (read == -1) {
				return;
			}
			outputStream.write(buffer, 0, read);
		}
	}

	/**
	 * Renders the text into a bitmap sized to fit it and adds that bitmap as a new sticker. Any
	 * failure, such as a missing font asset or a zero-width bitmap, is swallowed and no sticker is
	 * added.
	 */
	private void addTextSticker(String text, int fontIndex) {
		try {
			Typeface customFont = Typeface.createFromAsset(getAssets(),
					fontFiles[fontIndex]);

			Paint textPaint = new Paint();
			textPaint.setTextSize(100.0f);
			textPaint.setTypeface(customFont);
			textPaint.setTextAlign(Paint.Align.LEFT);
			textPaint.setColor(this.textColor);

			// Width and baseline are rounded to the nearest pixel. With measureText 240.3 and
			// ascent -92.8, the width is 240 and y is 93; with descent 24.4 the height is (int)(93
			// + 24.4 + 50) = 167, which leaves 50 px of empty space below the text.
			int textWidth = (int) (textPaint.measureText(text) + 0.5f);
			float y = (int) (-textPaint.ascent() + 0.5f);
			int textHeight = (int) (y + textPaint.descent() + 50.0f);
			Bitmap textBitmap = Bitmap.createBitmap(textWidth, textHeight,
					Bitmap.Config.ARGB_8888);
			// Drawn at x = 0 with left alignment, so the text starts at the bitmap's left edge.
			new Canvas(textBitmap).drawText(text, 0.0f, y, textPaint);
			BitmapDrawable textDrawable = new BitmapDrawable(getResources(),
					textBitmap);
			StickerView stickerView = new StickerView(this);
			StickerView.imageView.setImageDrawable(textDrawable);
			this.canvasLayout.addView(stickerView);
			stickerView.setId(this.nextViewId++);
			stickerView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Image_Editing.this.deselectAllStickers();
					Image_Editing.this.emojiGallery.setVisibility(View.GONE);
					Image_Editing.this.frameGallery.setVisibility(View.GONE);
				}
			});
		} catch (Exception e) {
		}
	}

	/**
	 * Called each time the frame gallery is opened, so it sets a fresh adapter and listener every
	 * time.
	 */
	private void setupFrameGallery() {
		frameGallery.setAdapter(new StickerAdapter(this, AppState.frameIds));
		frameGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Frames are applied by swapping the background image. position indexes the same
				// frameIds array the adapter uses.
				backgroundImage.setImageResource(AppState.frameIds[position]);
			}
		});
	}

	/**
	 * Launches the cropper on tempFile with request code 3. onActivityResult then reads the
	 * cropped result from the same tempFile path.
	 */
	private void startCrop() {
		Intent cropIntent = new Intent(this, CropImage.class);
		cropIntent.putExtra("image-path", this.tempFile.getPath());
		cropIntent.putExtra("scale", true);
		cropIntent.putExtra("aspectX", 0);
		cropIntent.putExtra("aspectY", 0);
		startActivityForResult(cropIntent, 3);
	}

	/**
	 * Like setupFrameGallery, this is rebuilt on each opening. Every tap adds another sticker
	 * rather than replacing one, and shows canvasLayout first if it was hidden.
	 */
	private void setupEmojiGallery() {
		emojiGallery.setAdapter(new EmojiAdapter(this, AppState.emojiIds));
		emojiGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (canvasLayout.getVisibility() == View.GONE) {
					canvasLayout.setVisibility(View.VISIBLE);
				}
				StickerView stickerView = new StickerView(Image_Editing.this);
				StickerView.imageView.setImageResource(AppState.emojiIds[position]);
				canvasLayout.addView(stickerView);
				stickerView.setId(nextViewId++);
				stickerView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						deselectAllStickers();
						emojiGallery.setVisibility(View.GONE);
						frameGallery.setVisibility(View.GONE);
					}
				});

			}
		});
	}

	/**
	 * Opens a translucent dialog with a text box, a color button and a font grid; tapping a font
	 * both adds the sticker and closes the dialog. Errors while building the dialog are swallowed,
	 * and the dialog then does not appear.
	 */
	private void showTextDialog() {
		try {
			final Dialog textDialog = new Dialog(this,
					android.R.style.Theme_Translucent_NoTitleBar);
			textDialog.setCancelable(true);
			textDialog.setContentView(R.layout.textandcolor_dialog);
			this.textInput = (EditText) textDialog.findViewById(R.id.edtText);
			this.colorButton = (ImageView) textDialog.findViewById(R.id.bcolor);
			this.textInput.setTextColor(this.textColor);
			this.colorButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					openColorPicker();
				}
			});
			GridView fontList = (GridView) textDialog.findViewById(R.id.list);
			fontList.setAdapter(new FontAdapter(this, this.fontFiles));
			fontList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Empty text only shows a toast; the dialog still closes and canvasLayout is
					// still made visible below.
					if (Image_Editing.this.textInput.getText().toString()
							.equals("")) {
						Toast.makeText(Image_Editing.this, "Add Text", Toast.LENGTH_SHORT)
								.show();
					} else {
						Image_Editing.this.addTextSticker(
								Image_Editing.this.textInput.getText()
										.toString(), position);
					}
					if (Image_Editing.this.canvasLayout.getVisibility() == View.GONE) {
						Image_Editing.this.canvasLayout.setVisibility(View.VISIBLE);
					}
					textDialog.cancel();
				}
			});
			textDialog.show();
		} catch (Exception e) {
		}
	}

	/**
	 * Shows the ad only once it has loaded; it is called from that ad's onAdLoaded callback in the
	 * Done branch.
	 */
	private void showInterstitialAd() {
		if (interstitialAd.isLoaded()) {
			interstitialAd.show();
		}
	}

	/**
	 * Builds a new full-screen ad on every call and nothing offline. fullAd.show() runs only from
	 * onAdLoaded and only when isAdLoaded() is true; the other callbacks are ignored.
	 */
	public void loadFacebookAd() {
		if (isNetworkAvailable()) {
			final com.facebook.ads.InterstitialAd fullAd = new com.facebook.ads.InterstitialAd(this,
					getResources().getString(R.string.fb_full));
			fullAd.setAdListener(new InterstitialAdListener() {
				@Override
				public final void onLoggingImpression(Ad ad) {
				}

				@Override
				public final void onAdClicked(Ad ad) {
				}

				@Override
				public final void onInterstitialDismissed(Ad ad) {
				}

				@Override
				public final void onInterstitialDisplayed(Ad ad) {
				}

				@Override
				public final void onError(Ad ad,
						AdError adError) {
				}

				@Override
				public void onAdLoaded(Ad ad) {

					if ((fullAd != null) && (fullAd.isAdLoaded())) {
						fullAd.show();
					}
				}
			});
			fullAd.loadAd();
		}
	}

	/**
	 * Opens the picker at the current textColor. A chosen color updates both the dialog's text
	 * preview and textColor, which later text stickers use; cancel keeps the old color. It needs
	 * textInput, and it is reached from the text dialog's color button.
	 */
	public void openColorPicker() {
		new ColorPickerDialog(this, this.textColor,
				new ColorPickerDialog.OnColorChangedListener() {
					@Override
					public void onColorChanged(ColorPickerDialog dialog,
							int color) {
						Image_Editing.this.textInput.setTextColor(color);
						Image_Editing.this.textColor = color;
					}

					@Override
					public void onCancel(ColorPickerDialog dialog) {
					}
				}).show();
	}

	public void deselectAllStickers() {
		// getChildAt is called on each pass; children that are not StickerView are skipped.
		for (int i = 0; i < this.canvasLayout.getChildCount(); i++) {
			if (this.canvasLayout.getChildAt(i) instanceof StickerView) {
				((StickerView) this.canvasLayout.getChildAt(i)).deselect();
			}
		}
	}

	public boolean isNetworkAvailable() {
		// Same check as in Done_Activity: the null test guards the two later calls, and no active
		// network gives false.
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		return connectivityManager.getActiveNetworkInfo() != null
				&& connectivityManager.getActiveNetworkInfo().isAvailable()
				&& connectivityManager.getActiveNetworkInfo().isConnected();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled picks and crops are ignored.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// Request 1 is the gallery pick, and its chosen content is copied into tempFile.
			// Try-with-resources closes both streams before startCrop runs, so the cropper reads a
			// complete file. Any failure here ends the handling silently and no crop starts,
			// including a null data Intent or an unreadable Uri.
			case 1:
				try {
					try (InputStream is = getContentResolver().openInputStream(
							data.getData());
							FileOutputStream fos = new FileOutputStream(this.tempFile)) {
						copyStream(is, fos);
					}
					startCrop();
					return;
				} catch (Exception e) {
					return;
				}
			// Request 3 is the crop. Only a result that carries an image-path extra adds a
			// sticker, and that sticker's image is decoded from tempFile.
			case 3:
				if (data.getStringExtra("image-path") != null) {
					Bitmap selectedImageBitmap = BitmapFactory
							.decodeFile(this.tempFile.getPath());
					if (this.canvasLayout.getVisibility() == View.GONE) {
						this.canvasLayout.setVisibility(View.VISIBLE);
					}
					StickerView stickerView = new StickerView(this);
					// Adds a 4 px white border: a 300x200 crop becomes 308x208, filled white, with
					// the photo drawn at (4, 4).
					int borderWidth = 4;
					Bitmap borderedBitmap = Bitmap
							.createBitmap(
									selectedImageBitmap.getWidth()
											+ (borderWidth * 2),
									selectedImageBitmap.getHeight()
											+ (borderWidth * 2),
									selectedImageBitmap.getConfig());
					Canvas canvas = new Canvas(borderedBitmap);
					Paint borderPaint = new Paint();
					borderPaint.setColor(Color.WHITE);
					canvas.drawRect(0.0f, 0.0f, borderedBitmap.getWidth(),
							borderedBitmap.getHeight(), borderPaint);
					// The photo is drawn with bitmap filtering at the border offset, over the
					// white rectangle that fills the whole bitmap.
					canvas.drawBitmap(selectedImageBitmap, borderWidth,
							borderWidth, new Paint(Paint.FILTER_BITMAP_FLAG));
					Bitmap.createBitmap(borderedBitmap, 0, 0,
							borderedBitmap.getWidth(), borderedBitmap.getHeight(),
							new Matrix(), true);
					StickerView.imageView.setImageBitmap(borderedBitmap);
					this.canvasLayout.addView(stickerView);
					stickerView.setId(this.nextViewId++);
					stickerView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							Image_Editing.this.deselectAllStickers();
							Image_Editing.this.emojiGallery.setVisibility(View.GONE);
							Image_Editing.this.frameGallery.setVisibility(View.GONE);
						}
					});
				}
				break;
			default:
			}
		}
	}

	/**
	 * Builds the slide animation bundle, calls finish, then starts MainActivity with that bundle.
	 */
	@Override
	@SuppressLint("NewApi")
	public void onBackPressed() {
		Intent intent = new Intent(getApplicationContext(), MainActivity.class);
		// An existing MainActivity is brought forward and the activities above it are closed.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Bundle backTransition = ActivityOptions.makeCustomAnimation(
				getApplicationContext(), R.anim.translate3, R.anim.translate4)
				.toBundle();
		finish();
		startActivity(intent, backTransition);

	}

	/**
	 * Dispatches on the tapped view's id, and taps on any other id do nothing. Most branches first
	 * deselect all stickers and hide the gallery that is not being shown.
	 */
	@SuppressLint("NewApi")
	public void onClickbtn(View v) {
		Intent intent1;
		switch (v.getId()) {
		case R.id.ivback_edit:
			intent1 = new Intent(getApplicationContext(), MainActivity.class);
			intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Clears the shared snapshot so no earlier edit stays in AppState when going back.
			AppState.canvasBitmap = null;
			Bundle backTransition = ActivityOptions.makeCustomAnimation(
					getApplicationContext(), R.anim.translate3,
					R.anim.translate4).toBundle();
			finish();
			startActivity(intent1, backTransition);

			break;
		case R.id.ivframe:
			deselectAllStickers();
			// Toggles the frame gallery; opening it also hides the emoji gallery, so at most one
			// gallery is visible.
			if (frameGallery.getVisibility() == View.GONE) {
				setupFrameGallery();
				frameGallery.setVisibility(View.VISIBLE);
				emojiGallery.setVisibility(View.GONE);
			} else {
				frameGallery.setVisibility(View.GONE);
			}
			break;
		case R.id.bgallery:
			deselectAllStickers();
			emojiGallery.setVisibility(View.GONE);
			frameGallery.setVisibility(View.GONE);
			try {
				// On API 23 and above the picker opens only when both storage permissions are
				// already granted. Otherwise both are requested with code 123, and this tap ends
				// without opening the picker.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					int readPermission = ContextCompat.checkSelfPermission(Image_Editing.this,
							Manifest.permission.READ_EXTERNAL_STORAGE);
					int writePermission = ContextCompat.checkSelfPermission(Image_Editing.this,
							Manifest.permission.WRITE_EXTERNAL_STORAGE);
					if (readPermission != PackageManager.PERMISSION_GRANTED
							|| writePermission != PackageManager.PERMISSION_GRANTED) {
						requestPermissions(new String[] {
								Manifest.permission.READ_EXTERNAL_STORAGE,
								Manifest.permission.WRITE_EXTERNAL_STORAGE }, 123);
						return;
					}
				}
				Intent intent = new Intent(Intent.ACTION_PICK);
				intent.setType("image/*");
				// Request code 1 sends the result to the copy-and-crop step in onActivityResult.
				startActivityForResult(intent, 1);
				return;
			} catch (Exception e) {
				return;
			}

		case R.id.bemogies:
			deselectAllStickers();
			// Same toggle as the frame button, mirrored for the emoji gallery.
			if (this.emojiGallery.getVisibility() == View.GONE) {
				setupEmojiGallery();
				this.emojiGallery.setVisibility(View.VISIBLE);
				this.frameGallery.setVisibility(View.GONE);
			} else {
				emojiGallery.setVisibility(View.GONE);
			}
			break;
		case R.id.btext:
			// A Facebook full-screen ad is requested before the dialog opens. When online, it is
			// shown whenever its load finishes, independent of the dialog.
			loadFacebookAd();
			deselectAllStickers();
			showTextDialog();
			emojiGallery.setVisibility(View.GONE);
			frameGallery.setVisibility(View.GONE);
			break;
		case R.id.bDone:
			// Stickers are deselected and galleries hidden before the cache is taken, so the
			// snapshot is made in that state.
			deselectAllStickers();
			this.emojiGallery.setVisibility(View.GONE);
			this.frameGallery.setVisibility(View.GONE);
			this.saveArea.setDrawingCacheEnabled(true);
			// getDrawingCache returns the cached bitmap of saveArea, and the next screen is
			// started with it already in AppState.canvasBitmap.
			AppState.canvasBitmap = this.saveArea.getDrawingCache();
			intent1 = new Intent(getApplicationContext(), Save_Activity.class);
			Bundle transitionOptions = ActivityOptions.makeCustomAnimation(
					getApplicationContext(), R.anim.translate1,
					R.anim.translate2).toBundle();
			// A new interstitial is created and loaded on every Done and shown from listener
			// callback onAdLoaded(). Save_Activity starts at once without waiting for it.
			this.interstitialAd = new InterstitialAd(this);
			this.interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));

			AdRequest adRequest = new AdRequest.Builder().build();
			this.interstitialAd.loadAd(adRequest);
			this.interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
				@Override
				public void onAdLoaded() {
					Image_Editing.this.showInterstitialAd();
				}
			});
			startActivity(intent1, transitionOptions);
			break;
		}
	}

	/**
	 * Binds the views, sets the default background image and picks where tempFile lives.
	 */
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.image_editing);
		this.backgroundImage = (ImageView) findViewById(R.id.imgBack);
		if (isNetworkAvailable()) {
		}
		this.saveArea = (RelativeLayout) findViewById(R.id.relsave);
		this.backgroundImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Image_Editing.this.emojiGallery.setVisibility(View.GONE);
				Image_Editing.this.frameGallery.setVisibility(View.GONE);
			}
		});
		this.canvasLayout = (RelativeLayout) findViewById(R.id.photosortr123);
		this.emojiGallery = (Gallery) findViewById(R.id.gview);
		this.frameGallery = (Gallery) findViewById(R.id.gview_bg);
		this.frameButton = (ImageView) findViewById(R.id.ivframe);
		Bitmap backImage = BitmapFactory.decodeResource(getResources(),
				R.drawable.back111);
		this.backgroundImage.setImageBitmap(backImage);
		// tempFile goes on external storage when it is mounted, otherwise in the app's private
		// files directory. Both use the name temp_photo.jpg, so each pick overwrites the previous
		// one.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			this.tempFile = new File(Environment.getExternalStorageDirectory(),
					"temp_photo.jpg");
		} else {
			this.tempFile = new File(getFilesDir(), "temp_photo.jpg");
		}
		// Tapping empty canvas hides both galleries and deselects every sticker, while tapping the
		// background image only hides the galleries.
		this.canvasLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Image_Editing.this.emojiGallery.setVisibility(View.GONE);
				Image_Editing.this.frameGallery.setVisibility(View.GONE);
				Image_Editing.this.deselectAllStickers();
			}
		});
	}
}
