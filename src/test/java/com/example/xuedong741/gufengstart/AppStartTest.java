/*
 * Starts the manifest's launcher activity from the package manager's launch intent, as the home
 * screen would, through AppTest's launch helper. It then prints the shown texts and renders the
 * decor view into a PNG. It passes only if both expected labels are on the first screen.
 */
package com.example.xuedong741.gufengstart;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.List;

/**
 * The start: the manifest's launcher activity, as the host starts it. Prints the first screen's
 * texts and saves its picture to target/app-start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStartTest extends AppTest {

    @Test
    public void launcherShowsTheFirstScreen() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launch intent names its component only by class name, so the class is loaded
        // reflectively for buildActivity; the cast holds because the launcher entry is an
        // Activity.
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = launch(cls, intent);

        List<String> texts = shownTexts(activity);
        System.out.println("first screen: " + texts);
        View decor = activity.getWindow().getDecorView();
        // The bitmap is sized to the decor view as laid out by launch's setup; a zero width or
        // height would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/app-start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The whole text list is the failure message, so a failed run shows what the screen held.
        assertTrue(texts.toString(), texts.contains("登录") && texts.contains("注册"));
    }
}
