package org.renrerix.galunja;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.renrerix.galunja.Screens.click;
import static org.renrerix.galunja.Screens.next;
import static org.renrerix.galunja.Screens.picture;
import static org.renrerix.galunja.Screens.read;
import static org.renrerix.galunja.Screens.signUp;
import static org.renrerix.galunja.Screens.text;
import static org.renrerix.galunja.Screens.toast;
import static org.renrerix.galunja.Screens.type;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.renrerix.galunja.Activity.editProfile;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.util.Map;

import javax.imageio.ImageIO;

/** Job 15: editing the profile and uploading its picture. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * Static because Robolectric creates the Gallery instance itself; setUp() assigns it before
     * any openFile call.
     */
    private static File picked;

    /** The gallery that the image chooser hands a picture from. */
    public static class Gallery extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Every URI, whatever its path after galeri, opens the same picked file read-only.
            return ParcelFileDescriptor.open(picked, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() throws Exception {
        Screens.host();
        Robolectric.setupContentProvider(Gallery.class, "galeri");
        picked = File.createTempFile("foto", ".png");
        picked.deleteOnExit();
        // A 40 x 40 RGB image, so a header picture 40 wide later proves the uploaded image is the
        // one shown.
        ImageIO.write(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "png", picked);
    }

    @Test
    public void editingTheProfileSavesItAndUploadsThePicture() throws Exception {
        click(signUp(), R.id.edit_profile);
        editProfile edit = (editProfile) next();
        type(edit, R.id.nama_editProfile, "Sari");
        type(edit, R.id.umur_editProfile, "30");
        type(edit, R.id.alamat_editProfile, "Jl. Melati 5");
        click(edit, R.id.img_editProfile);
        // Tapping the picture must start an ACTION_GET_CONTENT chooser for a result. The shadow
        // then delivers a URI served by Gallery as that result.
        Intent chooser = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.getAction());
        shadowOf(edit).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://galeri/foto/1")));
        click(edit, R.id.btn__editProfile);

        Map<?, ?> profile = (Map<?, ?>) read("data_user").getValue();
        assertEquals("Sari", profile.get("nama"));
        assertEquals("30", profile.get("umur"));
        assertEquals("Jl. Melati 5", profile.get("alamat"));
        String gambar = (String) profile.get("gambar");
        // The stored URL is a file: URI ending in Images/ followed by digits and .png, and the
        // file it names must hold exactly the picked bytes.
        assertTrue(gambar, gambar.matches("file:.*/Images/\\d+\\.png"));
        assertArrayEquals(Files.readAllBytes(picked.toPath()), Files.readAllBytes(new File(Uri.parse(gambar).getPath()).toPath()));
        MainActivity main = (MainActivity) next();
        assertEquals("Sari", text(main, R.id.tv_username));
        // The home screen shows the new name and the 40-wide uploaded picture instead of the
        // 96-wide one.
        assertEquals(40, picture(main.findViewById(R.id.img_profile)).getIntrinsicWidth());
    }

    @Test
    public void anEmptyOrBlankFieldSavesNothing() {
        click(signUp(), R.id.edit_profile);
        editProfile edit = (editProfile) next();
        type(edit, R.id.nama_editProfile, "Sari");
        type(edit, R.id.umur_editProfile, "30");
        // A blank address refuses the whole save: the toast shows, nama stays galunja and the
        // screen stays open.
        type(edit, R.id.alamat_editProfile, "   ");
        click(edit, R.id.btn__editProfile);
        assertEquals("Silahkan masukkan data dengan benar !", toast());
        assertEquals("galunja", read("data_user/nama").getValue());
        assertNull(next());
    }
}
