package ib.push.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageOutputStream;

import app.report.IntentKeys;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EQPushPopupTest {

    private static GifDecoderView find(View v) {
        if (v instanceof GifDecoderView) return (GifDecoderView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                GifDecoderView g = find(((ViewGroup) v).getChildAt(i));
                if (g != null) return g;
            }
        }
        return null;
    }

    @Test
    public void theOverlayPlaysAnAnimatedGifAndATapOnItGoesToTheApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File gif = new File(app.getCacheDir(), "eq.gif");
        ImageWriter writer = ImageIO.getImageWritersByFormatName("gif").next();
        ImageOutputStream out = ImageIO.createImageOutputStream(gif);
        writer.setOutput(out);
        writer.prepareWriteSequence(null);
        for (int rgb : new int[] {0xff0000, 0x0000ff}) {
            BufferedImage frame = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 40; x++) for (int y = 0; y < 30; y++) frame.setRGB(x, y, rgb);
            // 50 ms a frame, as a GIF states it (a frame with no delay is shown again at once)
            IIOMetadata meta = writer.getDefaultImageMetadata(ImageTypeSpecifier.createFromRenderedImage(frame), null);
            String format = meta.getNativeMetadataFormatName();
            IIOMetadataNode root = (IIOMetadataNode) meta.getAsTree(format);
            ((IIOMetadataNode) root.getElementsByTagName("GraphicControlExtension").item(0)).setAttribute("delayTime", "5");
            meta.setFromTree(format, root);
            writer.writeToSequence(new IIOImage(frame, null, meta), null);
        }
        writer.endWriteSequence();
        out.close();

        Intent push = new Intent(app, EQPushPopup.class).putExtra("IB_EMO_VT", "2")
                .putExtra("IB_PUSH_TEXT", "Spring sale").putExtra(EQPushPopup.IMAGE_PATH_EXTRA, gif.getPath())
                // A push sound file: Robolectric has no default notification ringtone to fall back on.
                .putExtra(EQPushPopup.SOUND_PATH_EXTRA, gif.getPath());
        EQPushPopup a = Robolectric.buildActivity(EQPushPopup.class, push).setup().get();
        GifDecoderView view = find(a.getWindow().getDecorView());
        for (int i = 0; i < 100 && view.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(40, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
        int first = ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(5, 5);
        int second = first;
        for (int i = 0; i < 100 && second == first; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            second = ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(5, 5);
        }
        assertTrue(first != second);

        view.performClick();
        Intent broadcast = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals(IntentKeys.appDataAction, broadcast.getAction());
        assertTrue(a.isFinishing());
        view.stopAnimation();
    }

    @Test
    public void thePopupDialogsWhiteTextCanBeReadOnItsBackground() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File png = new File(app.getCacheDir(), "eq.png");
        FileOutputStream out = new FileOutputStream(png);
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        Intent push = new Intent(app, EQPushPopup.class).putExtra("IB_EMO_VT", "1")
                .putExtra("IB_PUSH_TEXT", "Spring sale").putExtra(EQPushPopup.IMAGE_PATH_EXTRA, png.getPath())
                .putExtra(EQPushPopup.SOUND_PATH_EXTRA, png.getPath());
        Robolectric.buildActivity(EQPushPopup.class, push).setup();

        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ArrayList<View> texts = new ArrayList<View>();
        dialog.findViewsWithText(texts, "Spring sale", View.FIND_VIEWS_WITH_TEXT);
        TextView text = (TextView) texts.get(0);
        Bitmap shot = Bitmap.createBitmap(dialog.getWidth(), dialog.getHeight(), Bitmap.Config.ARGB_8888);
        dialog.draw(new Canvas(shot));
        int[] at = new int[2];
        text.getLocationInWindow(at);
        int background = shot.getPixel(at[0] + text.getWidth() - 2, at[1] + text.getHeight() - 2);
        // The contrast ratio of text to background, at least 4.5 for readable text.
        assertTrue((Color.luminance(text.getCurrentTextColor()) + 0.05f) / (Color.luminance(background) + 0.05f) >= 4.5f);
    }

    @Test
    public void aPopupWithoutASoundFileShowsItsText() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent push = new Intent(app, EQPushPopup.class).putExtra("IB_EMO_VT", "1").putExtra("IB_PUSH_TEXT", "Spring sale");
        Robolectric.buildActivity(EQPushPopup.class, push).setup();

        ArrayList<View> texts = new ArrayList<View>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(texts, "Spring sale", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, texts.size());
    }
}
