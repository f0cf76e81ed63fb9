/*
 * Covers the home screen and its shopping lists: the profile header and empty state, one card per
 * stored list, creating, editing and deleting a list, and reordering cards by drag. Data is seeded
 * straight into the database with list() and product(), and then a fresh MainActivity is started
 * so its cards load that data. Results are checked on screen through the RecyclerView's view
 * holders and in the stored nodes under daftar_belanja. Each list node is named belanja followed
 * by its key and carries namaBelanja, tanggal, color, total, hargaSelected, jumlahProduk and a
 * daftar produk child that holds its products.
 */
package org.renrerix.galunja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.renrerix.galunja.Screens.click;
import static org.renrerix.galunja.Screens.list;
import static org.renrerix.galunja.Screens.menu;
import static org.renrerix.galunja.Screens.next;
import static org.renrerix.galunja.Screens.picture;
import static org.renrerix.galunja.Screens.press;
import static org.renrerix.galunja.Screens.product;
import static org.renrerix.galunja.Screens.read;
import static org.renrerix.galunja.Screens.signUp;
import static org.renrerix.galunja.Screens.start;
import static org.renrerix.galunja.Screens.text;
import static org.renrerix.galunja.Screens.toast;
import static org.renrerix.galunja.Screens.type;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.thebluealliance.spectrum.internal.ColorItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.renrerix.galunja.Activity.EditListBelanja;
import org.renrerix.galunja.Activity.InputListBelanjaActivity;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;

/** Jobs 4, 6, 7, 8 and 9: the home screen and its shopping lists. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {
    /**
     * ARGB palette colours. Both have alpha FF, so they are negative as ints, and the database's
     * Long values are compared with their sign-extended (long) casts.
     */
    private static final int SKY = 0xFFB3E5FC;
    private static final int SMOOTH = 0xFFFFF9C4;

    @Before
    public void setUp() {
        Screens.host();
    }

    private static RecyclerView lists(MainActivity main) {
        return main.findViewById(R.id.rv_listBelanja);
    }

    /**
     * Reads the text of one view inside the card at an adapter position. The holder is null when
     * that card is not laid out, and the test then ends with a NullPointerException.
     */
    private static String card(MainActivity main, int position, int id) {
        return ((TextView) lists(main).findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void homeShowsTheProfileHeaderAndOneCardPerList() throws Exception {
        MainActivity main = signUp();
        assertEquals("galunja", text(main, R.id.tv_username));
        assertTrue(text(main, R.id.tv_gmail).endsWith("@galunja.test"));
        // A new user's header picture is expected to be 96 wide; ProfileTest expects 40 after
        // uploading a 40 x 40 picture.
        assertEquals(96, picture(main.findViewById(R.id.img_profile)).getIntrinsicWidth());
        // With no lists, the empty-state image and text are visible and the list view is gone.
        assertEquals(View.VISIBLE, main.findViewById(R.id.img_dataKosong).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_dataKosong).getVisibility());
        assertEquals(View.GONE, lists(main).getVisibility());

        // Seeds Pasar with total 45000 and ticked sum 5000 plus one product of 3 x 15000 = 45000,
        // then sets the stored product count to 1 and restarts the home screen so it loads all of
        // this.
        list("belanja1", "Pasar", SKY, 45000, 5000);
        product("belanja1", "-p1", "Gula", 3, 15000);
        Screens.user().child("daftar_belanja/belanja1/jumlahProduk").setValue(1);
        main = start(MainActivity.class);
        assertEquals(View.GONE, main.findViewById(R.id.img_dataKosong).getVisibility());
        assertEquals("Pasar", card(main, 0, R.id.txt_namaBelanja));
        // The card shows the stored date text, the total rather than the ticked sum, and the
        // stored product count.
        assertEquals("Senin, 7 Desember 2026", card(main, 0, R.id.txt_tanggal));
        assertEquals("45000", card(main, 0, R.id.txt_harga));
        assertEquals("1", card(main, 0, R.id.txt_jumlahProduk));
        CardView cardView = lists(main).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cardView);
        assertEquals(SKY, cardView.getCardBackgroundColor().getDefaultColor());
    }

    @Test
    public void aNewListIsSavedWithItsDateAndColourAndShown() {
        // The add-list button is found by its text on the home screen that signUp() returns.
        press(signUp(), R.string.tambah_belanja);
        InputListBelanjaActivity input = (InputListBelanjaActivity) next();
        type(input, R.id.edt_nama_belanja, "Bulanan");
        click(input, R.id.edt_tanggal);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month argument is zero-based, as in Calendar. The OK button writes the picked day
        // into the date field.
        picker.updateDate(2026, 11, 24);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        // The expected text is built with the default locale's FULL date format, so the check
        // holds in whatever locale the run uses.
        String date = DateFormat.getDateInstance(DateFormat.FULL).format(new GregorianCalendar(2026, 11, 24).getTime());
        assertEquals(date, text(input, R.id.edt_tanggal));
        // The second palette swatch is SKY. colorItems() walks the palette's view tree to collect
        // its ColorItem views in layout order.
        colorItems(input.findViewById(R.id.edit_pallete)).get(1).performClick();
        press(input, R.string.simpan);

        Map<?, ?> lists = (Map<?, ?>) read("daftar_belanja").getValue();
        assertEquals(1, lists.size());
        Map<?, ?> saved = (Map<?, ?>) lists.values().iterator().next();
        // The node name is belanja plus the key stored inside the node. A new list starts with
        // total, ticked sum and product count all at 0.
        assertEquals("belanja" + saved.get("key"), lists.keySet().iterator().next());
        assertEquals("Bulanan", saved.get("namaBelanja"));
        assertEquals(date, saved.get("tanggal"));
        assertEquals((long) SKY, saved.get("color"));
        assertEquals(0L, saved.get("total"));
        assertEquals(0L, saved.get("hargaSelected"));
        assertEquals(0L, saved.get("jumlahProduk"));
        // After saving, the home screen opens again and shows the new card first.
        assertEquals("Bulanan", card((MainActivity) next(), 0, R.id.txt_namaBelanja));
    }

    /**
     * Collects every ColorItem under a view depth-first, in child order. A view that is neither a
     * ColorItem nor a ViewGroup adds nothing.
     */
    private static List<View> colorItems(View view) {
        List<View> items = new ArrayList<>();
        if (view instanceof ColorItem) {
            items.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                items.addAll(colorItems(((ViewGroup) view).getChildAt(i)));
            }
        }
        return items;
    }

    @Test
    public void listFormsRefuseAnEmptyOrBlankNameOrDate() {
        signUp();
        InputListBelanjaActivity input = start(InputListBelanjaActivity.class);
        type(input, R.id.edt_nama_belanja, "Bulanan");
        // A name without a date is refused, and nothing is written.
        press(input, R.string.simpan);
        assertEquals("Silahkan masukkan data dengan benar !", toast());
        assertFalse(read("daftar_belanja").exists());
        assertNull(next());
        // Sets the date through the form's date callback, with no dialog, so only the blank name
        // is left to be refused.
        input.onDateSet(null, 2026, 11, 24);
        type(input, R.id.edt_nama_belanja, "   ");
        press(input, R.string.simpan);
        assertEquals("Silahkan masukkan data dengan benar !", toast());
        assertFalse(read("daftar_belanja").exists());
        assertNull(next());

        list("belanja1", "Pasar", SKY, 10000, 0);
        MainActivity main = start(MainActivity.class);
        menu(lists(main), 0, R.id.menu_item_edit);
        EditListBelanja edit = (EditListBelanja) next();
        // The list edit form reuses the id edt_nama_produk for the list name. A blank name must
        // leave the stored Pasar in place.
        type(edit, R.id.edt_nama_produk, "   ");
        press(edit, R.string.simpan);
        assertEquals("Silahkan masukkan data dengan benar !", toast());
        assertEquals("Pasar", read("daftar_belanja/belanja1/namaBelanja").getValue());
        assertNull(next());
    }

    @Test
    public void editingAListUpdatesItsFieldsAndKeepsItsSumsAndProducts() {
        signUp();
        list("belanja1", "Pasar", SKY, 10000, 2000);
        product("belanja1", "-p1", "Gula", 2, 6000);
        MainActivity main = start(MainActivity.class);
        // menu() opens a card's long-press menu and picks an item; the edit form comes up filled
        // from the stored list.
        menu(lists(main), 0, R.id.menu_item_edit);
        EditListBelanja edit = (EditListBelanja) next();
        assertEquals("Pasar", text(edit, R.id.edt_nama_produk));
        assertEquals("Senin, 7 Desember 2026", text(edit, R.id.edt_edit_tanggal));
        type(edit, R.id.edt_nama_produk, "Pasar Pagi");
        press(edit, R.string.simpan);

        Map<?, ?> saved = (Map<?, ?>) read("daftar_belanja/belanja1").getValue();
        assertEquals("Pasar Pagi", saved.get("namaBelanja"));
        // Only the name changed, yet the saved colour is expected to be SMOOTH rather than the
        // seeded SKY. Total 10000, ticked sum 2000 and product -p1 must all survive the update.
        assertEquals((long) SMOOTH, saved.get("color"));
        assertEquals(10000L, saved.get("total"));
        assertEquals(2000L, saved.get("hargaSelected"));
        assertTrue(((Map<?, ?>) saved.get("daftar produk")).containsKey("-p1"));
        assertEquals("Pasar Pagi", card((MainActivity) next(), 0, R.id.txt_namaBelanja));
    }

    @Test
    public void deletingAListAsksFirstThenShowsTheEmptyState() {
        signUp();
        list("belanja1", "Pasar", SKY, 10000, 0);
        MainActivity main = start(MainActivity.class);
        menu(lists(main), 0, R.id.menu_item_delete);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button cancels: the list stays both in the database and on screen.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        assertTrue(read("daftar_belanja/belanja1").exists());
        assertEquals(1, lists(main).getAdapter().getItemCount());

        menu(lists(main), 0, R.id.menu_item_delete);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button, labelled ya,Hapus, deletes. With no lists left, the recycler is
        // hidden and the empty-state description shows.
        assertEquals("ya,Hapus", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Screens.idle();
        assertFalse(read("daftar_belanja").exists());
        assertEquals(0, lists(main).getAdapter().getItemCount());
        assertEquals(View.GONE, lists(main).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_descdatakosong).getVisibility());
    }

    @Test
    public void draggingACardSwapsItWithItsNeighbour() {
        signUp();
        list("belanja1", "Pasar", SKY, 0, 0);
        list("belanja2", "Toko", SMOOTH, 0, 0);
        MainActivity main = start(MainActivity.class);
        RecyclerView rv = lists(main);
        // Calls the drag callback directly with the holders at positions 0 and 1, and the adapter
        // swaps them so Toko comes first.
        main.simpleCallback.onMove(rv, rv.findViewHolderForAdapterPosition(0), rv.findViewHolderForAdapterPosition(1));
        Screens.idle();
        assertEquals("Toko", card(main, 0, R.id.txt_namaBelanja));
        assertEquals("Pasar", card(main, 1, R.id.txt_namaBelanja));
    }
}
