/*
 * A touch selects the sticker and a drag moves it, both driven by raw screen coordinates. The
 * static image reference lets the code that builds a sticker fill in its picture right after the
 * constructor returns.
 */
package mixer.Photonew;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * One sticker on the editor's canvas: a frame around one ImageView. Touching it runs its click
 * listener, then selects it (a visible border); dragging moves it over the canvas.
 */
public class StickerView extends FrameLayout {
    /**
     * The ImageView of the sticker built last; callers set its picture right after construction.
     */
    public static ImageView imageView;
    /**
     * Raw screen positions of the previous event. Raw values are needed because setX and setY move
     * the view itself, which would shift view-local coordinates during the drag.
     */
    private float lastX, lastY;

    public StickerView(Context context) {
        super(context);
        // The 4-pixel padding leaves room for the 4-pixel border stroke around the picture.
        setPadding(4, 4, 4, 4);
        // Each new sticker overwrites this static, so it refers only to the most recently built
        // sticker.
        imageView = new ImageView(context);
        addView(imageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            // The listener clears every selection first, so this sticker ends up the only one selected.
            performClick();
            GradientDrawable border = new GradientDrawable();
            border.setStroke(4, Color.YELLOW);
            setBackground(border);
            break;
        case MotionEvent.ACTION_MOVE:
            // For example, a raw x of 10 on the previous event and 40 now moves the sticker 30 to
            // the right.
            setX(getX() + event.getRawX() - lastX);
            setY(getY() + event.getRawY() - lastY);
            break;
        default:
            // Other actions, such as UP, consume the event but leave lastX and lastY unchanged.
            return true;
        }
        lastX = event.getRawX();
        lastY = event.getRawY();
        return true;
    }

    /** Hides the selection border. */
    public void deselect() {
        setBackground(null);
    }
}
