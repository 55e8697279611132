/*
 * Robolectric tests of CropImage and of how Image_Editing's gallery button hands a picked photo to
 * it. picture() writes a blank PNG of a given size to the app cache, crop() builds a CropImage
 * from an intent, and drag() turns picture coordinates into touches on the crop view. The tests
 * check the starting rectangle, moving and resizing it, the saved result, cancelling, the sticker
 * made from a saved crop, and the permission request made when storage access is missing.
 */
package mixerr.images;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;

import mixer.Photonew.Image_Editing;
import mixer.Photonew.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropTest {
    /**
     * The pixels stay as createBitmap leaves them, and the file is PNG even when its name ends in
     * .jpg; the tests rely only on its width and height.
     */
    private static File picture(String name, int width, int height) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    /**
     * setup() runs create, start and resume; the extra idle runs anything the activity posted to
     * the main looper before the test reads its views.
     */
    private static CropImage crop(Intent intent) {
        CropImage crop = Robolectric.buildActivity(CropImage.class, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        return crop;
    }

    /** Drags on the crop view from a picture point by (dx, dy) screen pixels. */
    private static void drag(CropImage.CropView view, float x, float y, float dx, float dy) {
        // Assumes the view draws the 400x200 test picture fit-centred: scale is the smaller of
        // width/400 and height/200, and the picture is centred. Example: a 480x800 view gives
        // scale 1.2, so picture point (350,175) lands at x = 0 + 420 = 420 and y = (800 - 240)/2 +
        // 210 = 490.
        float scale = Math.min((float) view.getWidth() / 400, (float) view.getHeight() / 200);
        float sx = (view.getWidth() - 400 * scale) / 2 + x * scale, sy = (view.getHeight() - 200 * scale) / 2 + y * scale;
        // Sends DOWN and a single MOVE with no UP, so each drag leaves its gesture open and the
        // next drag begins with a fresh DOWN.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, sx, sy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, sx + dx, sy + dy, 0));
    }

    @Test
    public void theCropRectangleMovesResizesAndIsSavedToThePath() throws Exception {
        String path = picture("crop.jpg", 400, 200).getPath();
        CropImage crop = crop(new Intent().putExtra("image-path", path));
        CropImage.CropView view = (CropImage.CropView) crop.findViewById(R.id.image);
        RectF rect = view.crop;
        // The starting rectangle is in picture pixels: 300x150, three quarters of 400x200, inset
        // 50 and 25 so that it is centred.
        assertEquals(new RectF(50, 25, 350, 175), rect);
        // Pulling the bottom-right corner up and left shrinks the rectangle; rect is the view's
        // own object, so it shows the change without being read again.
        drag(view, 350, 175, -40, -20);
        assertTrue(rect.width() < 300 && rect.height() < 150);
        float width = rect.width(), height = rect.height();
        // Grabbing the centre and dragging far past the top-left moves the whole rectangle, which
        // must stop at the picture's edge and keep its size.
        drag(view, 200, 100, -400, -400);
        assertEquals(new RectF(0, 0, width, height), rect);
        // Save must write the cropped region over the file at image-path and return that same path
        // with RESULT_OK; the saved size is the rectangle's size rounded.
        crop.findViewById(R.id.save).performClick();
        ShadowActivity shadow = shadowOf(crop);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(path, shadow.getResultIntent().getStringExtra("image-path"));
        Bitmap saved = BitmapFactory.decodeFile(path);
        assertEquals(Math.round(width), saved.getWidth());
        assertEquals(Math.round(height), saved.getHeight());
    }

    @Test
    public void cancelReturnsCanceled() throws Exception {
        CropImage crop = crop(new Intent().putExtra("image-path", picture("keep.jpg", 400, 200).getPath()));
        crop.findViewById(R.id.discard).performClick();
        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
    }

    @Test
    public void aPickedPhotoIsCroppedIntoAStickerWithAWhiteBorder() throws Exception {
        // Both storage permissions are granted first, so the gallery button goes straight to the
        // pick intent instead of asking for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Image_Editing editor = Robolectric.buildActivity(Image_Editing.class).setup().get();
        ViewGroup canvas = (ViewGroup) editor.findViewById(R.id.photosortr123);
        editor.findViewById(R.id.bgallery).performClick();
        Intent pick = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The picked file comes back as the ACTION_PICK result; the editor must answer by starting
        // the crop activity, whose intent is read next.
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture("picked.png", 400, 200))));
        Intent cropIntent = shadowOf(editor).getNextStartedActivity();
        CropImage crop = crop(cropIntent);
        // A cancelled crop must add nothing to the canvas.
        shadowOf(editor).receiveResult(cropIntent, Activity.RESULT_CANCELED, null);
        assertEquals(0, canvas.getChildCount());
        crop.findViewById(R.id.save).performClick();
        // A saved default crop of the 400x200 picture is 300x150; the sticker comes out 8 pixels
        // wider and taller, with pixel (1,1) in that margin opaque white.
        shadowOf(editor).receiveResult(cropIntent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        // The sticker's ImageView is the first child of the canvas's first child.
        ImageView sticker = (ImageView) ((ViewGroup) canvas.getChildAt(0)).getChildAt(0);
        Bitmap bitmap = ((android.graphics.drawable.BitmapDrawable) sticker.getDrawable()).getBitmap();
        assertEquals(300 + 8, bitmap.getWidth());
        assertEquals(150 + 8, bitmap.getHeight());
        assertEquals(0xFFFFFFFF, bitmap.getPixel(1, 1));
    }

    @Test
    public void withoutPermissionTheGalleryButtonAsksForItAndPicksNothing() {
        Image_Editing editor = Robolectric.buildActivity(Image_Editing.class).setup().get();
        editor.findViewById(R.id.bgallery).performClick();
        // With nothing granted, the editor must ask with request code 123; one activity was
        // already started and is not the pick, and nothing follows it.
        assertEquals(123, shadowOf(editor).getLastRequestedPermission().requestCode);
        assertNotEquals(Intent.ACTION_PICK, shadowOf(editor).getNextStartedActivity().getAction());
        assertNull(shadowOf(editor).getNextStartedActivity());
    }
}
