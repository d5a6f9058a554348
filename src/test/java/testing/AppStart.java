/*
 * Boots the app as one Robolectric test on a fixed 360x640 dp xhdpi screen with native graphics,
 * so the saved picture holds real pixels. The launch follows the splash's next intent, accepting
 * the policy screen when the splash sends there, and builds whatever activity that intent names.
 * Server answers are let in by pumping the looper in both virtual and real time before the visible
 * texts are printed and the decor view is drawn to a PNG.
 */
package testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braroro.fonttypefacedemo.R;
import com.pelrorio.ui.activity.PolicyDialogActivity;
import com.pelrorio.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The start command (README): the backend stand-in on a free localhost port, the app pointed at
 * it, SplashActivity launched and followed as a user would until MainActivity shows; prints the
 * texts on the screen and writes a screenshot to target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        Backend.start();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The policy screen appears only when the splash starts it; otherwise next already names
        // the screen to open.
        if (next != null && next.getComponent().getClassName().equals(PolicyDialogActivity.class.getName())) {
            // Tapping functionView accepts the policy; the result then goes back to the splash,
            // which needs looper time before it starts the next screen.
            Robolectric.buildActivity(PolicyDialogActivity.class, next).setup().get().findViewById(R.id.functionView).performClick();
            shadowOf(splash).receiveResult(next, Activity.RESULT_OK, null);
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            next = shadowOf(splash).getNextStartedActivity();
        }
        // Builds the class the intent names and passes the intent itself, so its extras reach the
        // activity.
        Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        // the network answers, on the app's clock
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }

        View window = main.getWindow().getDecorView();
        System.out.println("== " + main.getClass().getSimpleName());
        printTexts(window);
        // Sized to the laid-out decor view; a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        // Fresco fades each image in over 300 ms from its first draw: the clock runs past it
        // before the picture that is saved is drawn
        Canvas canvas = new Canvas(bitmap);
        window.draw(canvas);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The second draw paints over the first on the same bitmap, after the fade has finished.
        window.draw(canvas);
        File file = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: " + file.getAbsolutePath());
    }

    /**
     * Depth-first walk that skips any view not VISIBLE together with its children, and prints the
     * text of every TextView that has one, buttons and edit fields included since they extend
     * TextView.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
