/*
 * Decodes the picture at the given path and hands it to CropView, which keeps the crop rectangle
 * in picture pixels. The view maps each touch from view coordinates into picture coordinates
 * through the scale and offsets it computes when its size changes. Save cuts that rectangle out of
 * the decoded bitmap and overwrites the original file as JPEG. setBitmap must run before the first
 * layout, because onSizeChanged reads the bitmap's size.
 */
package mixerr.images;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.FileOutputStream;
import java.io.IOException;

import mixer.Photonew.R;

/**
 * Free crop of the picture at "image-path". Dragging inside the crop rectangle moves it; dragging
 * its bottom-right corner resizes it. Save writes the cropped region back to the same path and
 * returns RESULT_OK with "image-path"; Cancel or back returns RESULT_CANCELED.
 */
public class CropImage extends Activity {
	private String path;
	private Bitmap bitmap;
	private CropView cropView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cropimage);
		path = getIntent().getStringExtra("image-path");
		bitmap = BitmapFactory.decodeFile(path);
		// A path that cannot be decoded, or a missing extra, ends the activity before the view is
		// used; the caller then receives the default canceled result.
		if (bitmap == null) {
			finish();
			return;
		}
		cropView = (CropView) findViewById(R.id.image);
		cropView.setBitmap(bitmap);
	}

	public void onClickCrop(View v) {
		if (v.getId() == R.id.save) {
			RectF r = cropView.crop;
			// The crop is already in picture pixels, so it maps straight onto createBitmap's
			// arguments. For example, left 12.6 and width 100.4 round to x 13 and width 100.
			Bitmap cropped = Bitmap.createBitmap(bitmap, Math.round(r.left), Math.round(r.top),
					Math.round(r.width()), Math.round(r.height()));
			try {
				FileOutputStream out = new FileOutputStream(path);
				// JPEG at quality 95 overwrites the source file and keeps no alpha channel.
				cropped.compress(Bitmap.CompressFormat.JPEG, 95, out);
				out.close();
				setResult(RESULT_OK, new Intent().putExtra("image-path", path));
			} catch (IOException e) {
				// After a write failure no result is set, so the caller sees RESULT_CANCELED.
				e.printStackTrace();
			}
		}
		// Cancel and every other button also end up here, finishing without setting a result.
		finish();
	}

	/** Shows the picture fitted to the view, with the crop rectangle kept in picture pixels. */
	public static class CropView extends View {
		/**
		 * The field is package-private so the activity can read it on save. Resizing keeps the
		 * right edge at least 16 pixels past left, and the bottom edge at least 16 pixels past
		 * top.
		 */
		final RectF crop = new RectF();
		private Bitmap bitmap;
		private float scale, offsetX, offsetY, lastX, lastY;
		private boolean resizing, moving;
		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		public CropView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		void setBitmap(Bitmap bitmap) {
			this.bitmap = bitmap;
			int w = bitmap.getWidth(), h = bitmap.getHeight();
			// The crop starts one eighth in from each edge; an 800x600 picture gives (100, 75,
			// 700, 525).
			crop.set(w / 8, h / 8, w - w / 8, h - h / 8);
		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			// This is a fit-inside scale with centring offsets. For example, a 1000x500 picture in
			// a 500x500 view gives scale 0.5, offsetX 0 and offsetY 125.
			scale = Math.min((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
			offsetX = (w - bitmap.getWidth() * scale) / 2;
			offsetY = (h - bitmap.getHeight() * scale) / 2;
		}

		@Override
		protected void onDraw(Canvas canvas) {
			// Translating and then scaling makes every later draw use picture pixels, the same
			// space as crop.
			canvas.translate(offsetX, offsetY);
			canvas.scale(scale, scale);
			canvas.drawBitmap(bitmap, 0, 0, null);
			paint.setColor(0x88000000);
			paint.setStyle(Paint.Style.FILL);
			// Four bands shade the areas above, below, left and right of the crop without
			// overlapping.
			canvas.drawRect(0, 0, bitmap.getWidth(), crop.top, paint);
			canvas.drawRect(0, crop.bottom, bitmap.getWidth(), bitmap.getHeight(), paint);
			canvas.drawRect(0, crop.top, crop.left, crop.bottom, paint);
			canvas.drawRect(crop.right, crop.top, bitmap.getWidth(), crop.bottom, paint);
			paint.setColor(Color.WHITE);
			canvas.drawCircle(crop.right, crop.bottom, handle() / 2, paint);
			paint.setStyle(Paint.Style.STROKE);
			// Dividing by scale keeps the outline about 2 screen pixels thick at any zoom.
			paint.setStrokeWidth(2 / scale);
			canvas.drawRect(crop, paint);
		}

		/** The corner handle's reach, 24 dp, in picture pixels. */
		private float handle() {
			// For example, density 2 and scale 0.5 give a reach of 96 picture pixels.
			return 24 * getResources().getDisplayMetrics().density / scale;
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// This is the inverse of the draw transform. For example, view x 300 with offsetX 50
			// and scale 0.5 maps to picture x 500.
			float x = (event.getX() - offsetX) / scale, y = (event.getY() - offsetY) / scale;
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// The corner takes priority, so a press near the handle resizes even when it is
				// also inside the crop. A press outside both leaves both flags false, and later
				// moves then only update lastX and lastY.
				resizing = Math.abs(x - crop.right) < handle() && Math.abs(y - crop.bottom) < handle();
				moving = !resizing && crop.contains(x, y);
				break;
			case MotionEvent.ACTION_MOVE:
				float dx = x - lastX, dy = y - lastY;
				if (resizing) {
					// The right edge stays between left + 16 and the picture width, so a drag past
					// the edge stops at the edge.
					crop.right = Math.max(crop.left + 16, Math.min(crop.right + dx, bitmap.getWidth()));
					crop.bottom = Math.max(crop.top + 16, Math.min(crop.bottom + dy, bitmap.getHeight()));
				} else if (moving) {
					// The offset is clamped so that no side leaves the picture. For example, with
					// left at 10, a dx of -30 becomes -10.
					crop.offset(Math.max(-crop.left, Math.min(dx, bitmap.getWidth() - crop.right)),
							Math.max(-crop.top, Math.min(dy, bitmap.getHeight() - crop.bottom)));
				}
				invalidate();
				break;
			default:
				break;
			}
			// Positions are stored in picture coordinates, so the next move's delta is in the same
			// space as crop.
			lastX = x;
			lastY = y;
			return true;
		}
	}
}
