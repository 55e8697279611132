/*
 * These tests drive a freshly set-up Image_Editing through its buttons, galleries, dialogs and
 * touch events, then check views, the shared AppState and real pixel values. The helpers tap
 * buttons, fetch stickers from the canvas in the order they were added, read an ImageView's bitmap
 * and send synthetic touches. addText and openColorPicker repeat the dialog steps that several
 * tests rely on.
 */
package mixer.Photonew;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Native graphics mode makes bitmaps hold real pixels, which the getPixel and hasPixel checks
 * need.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {
    private Image_Editing editor;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so its views exist and are
        // attached before each test.
        editor = Robolectric.buildActivity(Image_Editing.class).setup().get();
    }

    private void tap(int id) {
        editor.findViewById(id).performClick();
    }

    private StickerView sticker(int index) {
        return (StickerView) editor.canvasLayout.getChildAt(index);
    }

    static Bitmap picture(ImageView view) {
        // This assumes the ImageView holds a BitmapDrawable; any other drawable fails the cast.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    private static void touch(View view, int action, float x, float y) {
        // For an event built this way, the raw coordinates equal x and y, and StickerView's drag
        // arithmetic reads them.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /** Types text in the text dialog and picks the font at fontIndex; returns the new sticker's bitmap. */
    private Bitmap addText(String text, int fontIndex) {
        tap(R.id.btext);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edtText)).setText(text);
        // Counting first shows whether the font click added a sticker. The grid's item click both
        // applies the font and closes the dialog, as asserted next.
        int before = editor.canvasLayout.getChildCount();
        ((GridView) dialog.findViewById(R.id.list)).performItemClick(null, fontIndex, fontIndex);
        assertTrue(!dialog.isShowing());
        if (editor.canvasLayout.getChildCount() == before) {
            return null;
        }
        // The new sticker sits at index before, the old count, and its first child is the
        // ImageView holding the rendered text.
        return picture((ImageView) sticker(before).getChildAt(0));
    }

    /**
     * The scan stops at the first pixel whose ARGB value matches exactly.
     */
    private static boolean hasPixel(Bitmap bitmap, int color) {
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                if (bitmap.getPixel(x, y) == color) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void frameButtonTogglesTheGalleryAndAPickedFrameGoesBehindTheCanvas() {
        tap(R.id.ivframe);
        assertEquals(View.VISIBLE, editor.frameGallery.getVisibility());
        // Position 1 picks the second frame, and the pixel check reads the picture now held by
        // backgroundImage.
        editor.frameGallery.performItemClick(null, 1, 1);
        assertEquals(0xFFF8BBD0, picture(editor.backgroundImage).getPixel(60, 80));
        tap(R.id.ivframe);
        assertEquals(View.GONE, editor.frameGallery.getVisibility());
    }

    @Test
    public void aPickedEmojiBecomesAStickerOnTheCanvas() {
        tap(R.id.bemogies);
        assertEquals(View.VISIBLE, editor.emojiGallery.getVisibility());
        editor.emojiGallery.performItemClick(null, 0, 0);
        assertEquals(1, editor.canvasLayout.getChildCount());
        // The pixel at (24, 24) is read from the sticker's own bitmap, so the check does not
        // depend on where the sticker sits.
        assertEquals(0xFFFFD600, picture((ImageView) sticker(0).getChildAt(0)).getPixel(24, 24));
        tap(R.id.bemogies);
        assertEquals(View.GONE, editor.emojiGallery.getVisibility());
    }

    @Test
    public void textIsRenderedInTheChosenFontAndEmptyTextAddsNothing() {
        // A longer string must render a wider bitmap, and font 6 must change the width, which
        // shows the chosen font is applied.
        Bitmap shortText = addText("Hi", 0);
        Bitmap longText = addText("Hi there", 0);
        assertTrue(longText.getWidth() > shortText.getWidth());
        assertTrue(hasPixel(shortText, Color.WHITE));
        assertNotEquals(longText.getWidth(), addText("Hi there", 6).getWidth());
        // Empty text yields null from addText and shows a toast; the count stays at three, from
        // the three earlier calls.
        assertNull(addText("", 0));
        assertEquals("Add Text", ShadowToast.getTextOfLatestToast());
        assertEquals(3, editor.canvasLayout.getChildCount());
    }

    private AlertDialog openColorPicker() {
        tap(R.id.btext);
        // The colour button belongs to the text dialog, which stays open beneath the picker.
        ShadowDialog.getLatestDialog().findViewById(R.id.bcolor).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // The picker's layout holds the hue and saturation view first and the preview strip
        // second.
        View hsv = ((ViewGroup) shadowOf(picker).getView()).getChildAt(0);
        // This must match ColorPickerDialog's 200 dp square so the touches land where intended.
        float side = 200 * editor.getResources().getDisplayMetrics().density;
        // An x of side + side/10 lies past square + gap/2, so this touch sets the hue, and half
        // height gives 180 degrees.
        touch(hsv, MotionEvent.ACTION_DOWN, side + side / 10, side / 2); // hue 180: cyan
        // An x exactly at the square's edge does not pass square + gap/2, so this touch falls in
        // the square rather than on the bar.
        touch(hsv, MotionEvent.ACTION_DOWN, side, 0); // full saturation and value
        return picker;
    }

    @Test
    public void aPickedColourReachesTheTextFieldAndTheNextSticker() {
        openColorPicker().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work the click posted to the main thread before the assertions.
        shadowOf(getMainLooper()).idle();
        assertEquals(Color.CYAN, editor.textInput.getCurrentTextColor());
        // Closing the text dialog by hand lets addText open a fresh dialog that carries the chosen
        // colour.
        ShadowDialog.getLatestDialog().dismiss();
        Bitmap text = addText("Hi", 0);
        assertTrue(hasPixel(text, Color.CYAN));
        // The absence of any white pixel shows the new colour replaced the default instead of
        // being added to it.
        assertTrue(!hasPixel(text, Color.WHITE));
    }

    @Test
    public void cancelKeepsTheOldColour() {
        openColorPicker().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(Color.WHITE, editor.textInput.getCurrentTextColor());
        // Both the text field and the editor's stored colour must still be white.
        assertEquals(Color.WHITE, editor.textColor);
    }

    @Test
    public void touchingAStickerSelectsItAloneDraggingMovesItAndTheCanvasClearsAll() {
        tap(R.id.bemogies);
        editor.emojiGallery.performItemClick(null, 0, 0);
        editor.emojiGallery.performItemClick(null, 1, 1);
        StickerView first = sticker(0), second = sticker(1);
        // A touch on the first sticker must select it and also close the open emoji gallery.
        touch(first, MotionEvent.ACTION_DOWN, 10, 10);
        assertNotNull(first.getBackground());
        assertNull(second.getBackground());
        assertEquals(View.GONE, editor.emojiGallery.getVisibility());
        touch(second, MotionEvent.ACTION_DOWN, 10, 10);
        assertNull(first.getBackground());
        assertNotNull(second.getBackground());
        float x = second.getX(), y = second.getY();
        // Moving from (10, 10) to (40, 30) must shift the sticker by 30 and 20.
        touch(second, MotionEvent.ACTION_MOVE, 40, 30);
        assertEquals(x + 30, second.getX(), 0.01);
        assertEquals(y + 20, second.getY(), 0.01);
        tap(R.id.ivframe);
        // A tap on the empty canvas must clear the selection and close the frame gallery opened
        // just before.
        editor.canvasLayout.performClick();
        assertNull(second.getBackground());
        assertEquals(View.GONE, editor.frameGallery.getVisibility());
    }

    @Test
    public void doneSnapshotsTheCanvasAreaAndOpensTheSaveScreen() {
        tap(R.id.bemogies);
        editor.emojiGallery.performItemClick(null, 0, 0);
        // Idling lets pending layout and posted work run before Done takes the snapshot.
        shadowOf(getMainLooper()).idle();
        tap(R.id.bDone);
        assertEquals(editor.saveArea.getWidth(), AppState.canvasBitmap.getWidth());
        assertEquals(editor.saveArea.getHeight(), AppState.canvasBitmap.getHeight());
        // The 4-pixel padding of a sticker at the canvas origin puts the emoji's own (24, 24)
        // pixel at (28, 28) in the snapshot.
        assertEquals(0xFFFFD600, AppState.canvasBitmap.getPixel(4 + 24, 4 + 24));
        assertEquals(Save_Activity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        shadowOf(getMainLooper()).idle();
        // The interstitial must report loaded once the posted work has run.
        assertTrue(editor.interstitialAd.isLoaded());
    }

    @Test
    public void backAndTheBackIconReturnHome() {
        // A non-null bitmap lets the test see which exit path clears it.
        AppState.canvasBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        editor.onBackPressed();
        Intent home = shadowOf(editor).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(editor.isFinishing());
        // System back leaves the snapshot in place, while the back icon must clear it, as asserted
        // below.
        assertNotNull(AppState.canvasBitmap);
        tap(R.id.ivback_edit);
        assertEquals(MainActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        assertNull(AppState.canvasBitmap);
    }
}
