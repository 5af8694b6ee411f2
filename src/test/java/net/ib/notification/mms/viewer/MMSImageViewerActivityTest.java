package net.ib.notification.mms.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import net.ib.mms.ui.UriAttachment;
import net.ib.notification.R;
import net.ib.notification.constant.IBNConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MMSImageViewerActivityTest {

    private Uri image(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return Uri.fromFile(file);
    }

    @Test
    public void showsTheSelectedImageMovesWithTheArrowsAndSavesIt() throws Exception {
        ArrayList<UriAttachment> attachments = new ArrayList<UriAttachment>();
        attachments.add(new UriAttachment(8193, image("first.png")));
        attachments.add(new UriAttachment(8193, image("second.png")));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MMSImageViewerActivity.class)
                .putParcelableArrayListExtra("extra_attach_datas", attachments)
                .putExtra("extra_select_pos", 1)
                .putExtra("extra_trans_type", 1);
        MMSImageViewerActivity activity = Robolectric.buildActivity(MMSImageViewerActivity.class, intent).setup().get();

        assertEquals(1, activity.imageView.getCurrentPosition());
        activity.rightArrow.performClick();
        assertEquals(0, activity.imageView.getCurrentPosition());
        activity.leftArrow.performClick();
        assertEquals(1, activity.imageView.getCurrentPosition());

        activity.saveBar.performClick();
        assertTrue(new File(IBNConstants.mnTongDirectory, "mnTong_second.png.jpg").isFile());
        assertEquals(activity.getString(R.string.toast_save_mms_image), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theImageIsDrawnInTheMiddleOfTheScreen() throws Exception {
        ArrayList<UriAttachment> attachments = new ArrayList<UriAttachment>();
        attachments.add(new UriAttachment(8193, image("only.png")));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MMSImageViewerActivity.class)
                .putParcelableArrayListExtra("extra_attach_datas", attachments)
                .putExtra("extra_trans_type", 1);
        MMSImageViewerActivity activity = Robolectric.buildActivity(MMSImageViewerActivity.class, intent).setup().get();

        ImageView shown = (ImageView) activity.findViewById(R.id.iv_album_cell_gallery_zoom);
        RectF drawn = new RectF(shown.getDrawable().getBounds());
        shown.getImageMatrix().mapRect(drawn);
        drawn.offset(location(shown)[0], location(shown)[1]);
        View screen = activity.findViewById(R.id.ll_gallery);
        assertEquals(location(screen)[0] + screen.getWidth() / 2f, drawn.centerX(), 1f);
        assertEquals(location(screen)[1] + screen.getHeight() / 2f, drawn.centerY(), 1f);
    }

    @Test
    public void aPictureThatCannotBeReadIsNotReportedSaved() throws Exception {
        ArrayList<UriAttachment> attachments = new ArrayList<UriAttachment>();
        attachments.add(new UriAttachment(8193, Uri.fromFile(new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.png"))));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MMSImageViewerActivity.class)
                .putParcelableArrayListExtra("extra_attach_datas", attachments)
                .putExtra("extra_trans_type", 1);
        MMSImageViewerActivity activity = Robolectric.buildActivity(MMSImageViewerActivity.class, intent).setup().get();

        activity.saveBar.performClick();
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    private static int[] location(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at;
    }
}
