/*
 * The dialog keeps a single hsv array, shared by the drawing view, the touch handler, the preview
 * strip and the OK button. Each touch writes hue, saturation or value into that array, recolours
 * the preview and redraws the picker. OK turns the array into a colour only when it is pressed.
 * All sizes are converted from dp to pixels once, in the constructor.
 */
package mixer.ambilwarna;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Picks a colour by hue, saturation and value: a square of saturation (across) and value (down)
 * beside a bar of hue (down), over a strip showing the colour being picked. OK reports that
 * colour; Cancel or back reports a cancel.
 */
public class ColorPickerDialog {
    public interface OnColorChangedListener {
        void onColorChanged(ColorPickerDialog dialog, int color);

        void onCancel(ColorPickerDialog dialog);
    }

    private final AlertDialog dialog;
    /**
     * hsv[0] is the hue in degrees from 0 to 360, hsv[1] the saturation from 0 to 1, and hsv[2]
     * the value from 0 to 1; PickerView edits the array in place.
     */
    private final float[] hsv = new float[3];
    private final View preview;
    /**
     * These are pixel sizes taken from dp; at density 2, square is 400, gap is 20 and bar is 60.
     */
    private final int square, gap, bar;

    public ColorPickerDialog(Context context, int color, final OnColorChangedListener listener) {
        Color.colorToHSV(color, hsv);
        float density = context.getResources().getDisplayMetrics().density;
        square = (int) (200 * density);
        gap = (int) (10 * density);
        bar = (int) (30 * density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(gap, gap, gap, gap);
        // The width holds the square, the gap and the hue bar side by side; the height is the
        // square's side.
        layout.addView(new PickerView(context), square + gap + bar, square);
        preview = new View(context);
        preview.setBackgroundColor(color);
        // The preview strip spans the full width and is as tall as the hue bar is wide.
        layout.addView(preview, LinearLayout.LayoutParams.MATCH_PARENT, bar);
        dialog = new AlertDialog.Builder(context).setView(layout)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // The colour is read from hsv at the moment OK is pressed, so it reflects
                        // the last touch.
                        listener.onColorChanged(ColorPickerDialog.this, Color.HSVToColor(hsv));
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onCancel(ColorPickerDialog.this);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        // Back or a tap outside the dialog cancels it, and is reported to the
                        // listener just as the Cancel button is.
                        listener.onCancel(ColorPickerDialog.this);
                    }
                }).create();
    }

    public void show() {
        dialog.show();
    }

    private class PickerView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        PickerView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            paint.setStyle(Paint.Style.FILL);
            // The first pass draws a horizontal gradient from white to the pure current hue, which
            // gives saturation across the square.
            paint.setShader(new LinearGradient(0, 0, square, 0, Color.WHITE,
                    Color.HSVToColor(new float[] { hsv[0], 1f, 1f }), Shader.TileMode.CLAMP));
            canvas.drawRect(0, 0, square, square, paint);
            // The second pass draws a vertical overlay from transparent to black over the first,
            // darkening toward the bottom so that value falls from top to bottom.
            paint.setShader(new LinearGradient(0, 0, 0, square, Color.TRANSPARENT, Color.BLACK,
                    Shader.TileMode.CLAMP));
            canvas.drawRect(0, 0, square, square, paint);
            // The stops lie every 60 degrees from 0 to 360 down the bar, which matches the hueY
            // mapping below.
            int[] hues = new int[7];
            for (int i = 0; i < hues.length; i++) {
                hues[i] = Color.HSVToColor(new float[] { i * 60f, 1f, 1f });
            }
            paint.setShader(new LinearGradient(0, 0, 0, square, hues, null, Shader.TileMode.CLAMP));
            canvas.drawRect(square + gap, 0, square + gap + bar, square, paint);
            paint.setShader(null);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(3);
            paint.setColor(Color.GRAY);
            // The marker sits at saturation across and (1 - value) down. For example, saturation 1
            // and value 1 place it at the top-right corner (square, 0).
            canvas.drawCircle(hsv[1] * square, (1 - hsv[2]) * square, gap / 2f, paint);
            // For example, hue 180 with a square of 400 puts the line at y 200, halfway down the
            // bar.
            float hueY = hsv[0] / 360f * square;
            canvas.drawLine(square + gap, hueY, square + gap + bar, hueY, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Both coordinates are clamped to 0..square, so a drag past any edge pins the value at
            // its limit.
            float x = Math.max(0, Math.min(event.getX(), square));
            float y = Math.max(0, Math.min(event.getY(), square));
            // Touches past the middle of the gap count as hue. At density 1, with square 200 and
            // gap 10, any x above 205 lands on the bar.
            if (event.getX() > square + gap / 2f) {
                // For example, y 100 on a 200 square gives hue 180.
                hsv[0] = y / square * 360f;
            } else {
                // Saturation comes from x and value from the inverted y. For example, a touch at
                // (200, 0) on a 200 square gives saturation 1 and value 1.
                hsv[1] = x / square;
                hsv[2] = 1 - y / square;
            }
            // The preview updates on every touch event, not only when the finger lifts.
            preview.setBackgroundColor(Color.HSVToColor(hsv));
            invalidate();
            return true;
        }
    }
}
