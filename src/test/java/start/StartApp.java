package start;

import java.io.File;
import java.io.FileOutputStream;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.config.ConfigurationRegistry;

import testsupport.AppTest;

/**
 * The start: runs a front end from its launcher activity under Robolectric, with the local server
 * answering, then prints the screen it ends on (class and visible texts) and saves it as a PNG
 * under target/screens/. Started by the README's commands, not by the default test run. The
 * picture needs Robolectric's native graphics (start/robolectric.properties, set by pom.xml where
 * the machine has them).
 */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class StartApp extends AppTest {

    protected Activity start(Class<? extends Activity> launcher, String name) throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity splash = Robolectric.buildActivity(launcher, main).setup().visible().get();
        Activity screen = runApp(splash, 4000);
        System.out.println("Screen: " + screen.getClass().getName());
        System.out.println("Texts: " + shownTexts(screen.getWindow().getDecorView()));
        View root = screen.getWindow().getDecorView();
        if (ConfigurationRegistry.get(GraphicsMode.Mode.class) == GraphicsMode.Mode.NATIVE
                && root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bmp));
            File png = new File("target/screens", name + ".png");
            png.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(png)) {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Picture: " + png);
        }
        return screen;
    }
}
