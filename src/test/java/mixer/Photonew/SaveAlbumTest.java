/*
 * These tests follow the picture flow: the editor's Done opens the save screen, which saves or
 * shares into a folder on external storage, and the album lists saved files and opens a viewer for
 * one of them. next() starts each following screen from the exact intent the previous screen sent,
 * so extras and AppState travel as they do in the app. The checks cover files on disk, toasts, the
 * scanner broadcast, share intents and back navigation.
 */
package mixer.Photonew;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveAlbumTest {
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The target activity is built from the very intent the previous screen started.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // Idling lets work posted during setup finish before the caller inspects the screen.
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    /** The save screen as the editor's Done opens it, with one emoji on the canvas. */
    private static Save_Activity saveScreen() {
        // Each call builds a fresh editor with one emoji, so the snapshot has a known size and
        // content.
        Image_Editing editor = Robolectric.buildActivity(Image_Editing.class).setup().get();
        editor.findViewById(R.id.bemogies).performClick();
        editor.emojiGallery.performItemClick(null, 0, 0);
        shadowOf(getMainLooper()).idle();
        editor.findViewById(R.id.bDone).performClick();
        // Done stores the canvas snapshot in AppState.canvasBitmap before it starts the save
        // screen.
        return next(editor, Save_Activity.class);
    }

    private static File folder() {
        // This is the folder under external storage named by AppState.folderName, where both save
        // and share write.
        return new File(Environment.getExternalStorageDirectory(), AppState.folderName);
    }

    @Test
    public void saveWritesANewPictureOfTheCanvasSizeAndAsksTheScannerToIndexIt() {
        Save_Activity save = saveScreen();
        Bitmap canvas = AppState.canvasBitmap;
        // assertSame requires the save screen to show the very bitmap object the editor left in
        // AppState.
        assertSame(canvas, EditorTest.picture(save.finalImage));
        save.findViewById(R.id.ivsave).performClick();
        File[] files = folder().listFiles();
        // Exactly one file shows that a save adds a single picture to the folder.
        assertEquals(1, files.length);
        // The name is the folder name, a space, digits and .png; the two-save test below pauses
        // between saves so the digits differ.
        assertTrue(files[0].getName().matches("Photo Mixer \\d+\\.png"));
        Bitmap saved = BitmapFactory.decodeFile(files[0].getPath());
        assertEquals(canvas.getWidth(), saved.getWidth());
        assertEquals(canvas.getHeight(), saved.getHeight());
        assertEquals("Save Successfully", ShadowToast.getTextOfLatestToast());
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The scan request must be the most recent broadcast.
        Intent scan = broadcasts.get(broadcasts.size() - 1);
        assertEquals("android.intent.action.MEDIA_SCANNER_SCAN_FILE", scan.getAction());
        assertEquals(Uri.fromFile(files[0]), scan.getData());
    }

    @Test
    public void aFailedSaveIsToldAndNotScanned() throws Exception {
        Save_Activity save = saveScreen();
        // A plain file where the folder should be makes the save fail.
        folder().getParentFile().mkdirs();
        assertTrue(folder().createNewFile());
        save.findViewById(R.id.ivsave).performClick();
        assertEquals("Save Failed", ShadowToast.getTextOfLatestToast());
        // After a failed save, no broadcast at all may be a scan request.
        for (Intent broadcast : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            assertNotEquals("android.intent.action.MEDIA_SCANNER_SCAN_FILE", broadcast.getAction());
        }
    }

    /** The ACTION_SEND inside the chooser that the share button starts. */
    private static Intent sent(Activity from) {
        // Share wraps ACTION_SEND in a chooser, and the inner intent is carried as EXTRA_INTENT.
        Intent chooser = shadowOf(from).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    @Test
    public void shareWritesTheFixedNamePictureAndSendsIt() {
        Save_Activity save = saveScreen();
        save.findViewById(R.id.ivshare).performClick();
        // Share writes a fixed file name, unlike save's numbered names, so each share replaces the
        // previously shared file.
        File shared = new File(folder(), "Photo Mixer.png");
        assertTrue(BitmapFactory.decodeFile(shared.getPath()) != null);
        Intent send = sent(save);
        assertEquals(Uri.fromFile(shared), send.getParcelableExtra(Intent.EXTRA_STREAM));
        // The text is the folder name, " Create By : " and the creator name.
        assertEquals(AppState.folderName + " Create By : " + AppState.creatorName, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void theAlbumListsSavedPicturesAndTheViewerShowsAndSharesOne() throws Exception {
        Save_Activity save = saveScreen();
        save.findViewById(R.id.ivsave).performClick();
        // The short pause gives the two saves different numeric names.
        Thread.sleep(5);
        save.findViewById(R.id.ivsave).performClick();
        My_Album album = Robolectric.buildActivity(My_Album.class).setup().get();
        shadowOf(getMainLooper()).idle();
        GridView grid = (GridView) album.findViewById(R.id.gridview);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(View.GONE, album.emptyView.getVisibility());
        // A click on the second grid cell's view opens the viewer for that picture.
        grid.getChildAt(1).performClick();
        Done_Activity viewer = next(album, Done_Activity.class);
        // The grid position maps directly to the index in the album's path list.
        assertEquals(album.imagePaths.get(1), AppState.selectedPath);
        Bitmap shown = EditorTest.picture(viewer.fullImageView);
        // A width equal to the canvas snapshot shows the saved file is displayed at full size.
        assertEquals(AppState.canvasBitmap.getWidth(), shown.getWidth());
        viewer.shareButton.performClick();
        Intent send = sent(viewer);
        // The viewer shares the file at selectedPath rather than writing a new copy.
        assertEquals(Uri.fromFile(new File(AppState.selectedPath)), send.getParcelableExtra(Intent.EXTRA_STREAM));
        // The viewer builds its text from shareText, whereas the save screen uses folderName.
        assertEquals(AppState.shareText + " Create By : " + AppState.creatorName, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void anEmptyAlbumShowsTheEmptyView() {
        My_Album album = Robolectric.buildActivity(My_Album.class).setup().get();
        // With no saved files the adapter holds no items, and the empty view becomes visible.
        assertEquals(0, ((GridView) album.findViewById(R.id.gridview)).getAdapter().getCount());
        assertEquals(View.VISIBLE, album.emptyView.getVisibility());
    }

    @Test
    public void backGoesAlbumToHomeViewerToAlbumAndSaveToTheEditor() {
        My_Album album = Robolectric.buildActivity(My_Album.class).setup().get();
        album.onBackPressed();
        Intent home = shadowOf(album).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // CLEAR_TOP must be the only flag on the intent back to home.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags());
        // The viewer is built without an intent or a selected picture, to check back navigation
        // alone.
        Done_Activity viewer = Robolectric.buildActivity(Done_Activity.class).setup().get();
        viewer.onBackPressed();
        assertEquals(My_Album.class.getName(), shadowOf(viewer).getNextStartedActivity().getComponent().getClassName());
        Save_Activity save = saveScreen();
        save.onBackPressed();
        assertEquals(Image_Editing.class.getName(), shadowOf(save).getNextStartedActivity().getComponent().getClassName());
        // After both exits back to the editor, the canvas snapshot must be null.
        save.findViewById(R.id.ivback_final).performClick();
        assertEquals(Image_Editing.class.getName(), shadowOf(save).getNextStartedActivity().getComponent().getClassName());
        assertNull(AppState.canvasBitmap);
    }
}
