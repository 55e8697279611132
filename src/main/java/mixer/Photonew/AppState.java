/*
 * These static fields are a process-wide hand-off: one screen assigns a bitmap or path and the
 * next screen reads it. Values last only while the process lives, and any screen may overwrite or
 * clear them.
 */
package mixer.Photonew;

import android.graphics.Bitmap;

/**
 * Values the screens share: the app folder and share texts, the gallery art, and the pictures
 * handed from one screen to the next.
 */
public class AppState {
    public static String folderName = "Photo Mixer";
    public static String shareText = "Photo Mixer";
    public static String creatorName = "mixer.Photonew";
    public static int[] frameIds = { R.drawable.frame_1, R.drawable.frame_2, R.drawable.frame_3 };
    public static int[] emojiIds = { R.drawable.emoji_1, R.drawable.emoji_2, R.drawable.emoji_3 };
    /** Image_Editing's snapshot of its canvas, shown and saved by Save_Activity. */
    public static Bitmap canvasBitmap;
    /** The album picture tapped in My_Album, shown and shared by Done_Activity. */
    public static Bitmap selectedBitmap;
    /**
     * The file path of the album picture that was tapped; the viewer's share button sends this
     * file.
     */
    public static String selectedPath;
}
