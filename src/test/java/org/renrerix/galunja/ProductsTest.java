/*
 * Covers the product screen of one shopping list: showing its products and two sums, adding,
 * editing, ticking and deleting products, and refusing bad form input. Each test seeds a list and
 * its products with list() and product(), then opens the list by tapping the first home card. It
 * acts on a product row or its long-press menu and checks both the screen and the stored values
 * under daftar_belanja/belanja1. The list keeps two sums: total holds the line totals of unticked
 * products and hargaSelected those of ticked ones. Every change either moves a line total between
 * the two sums or adds it to or removes it from one of them.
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
import static org.renrerix.galunja.Screens.press;
import static org.renrerix.galunja.Screens.product;
import static org.renrerix.galunja.Screens.read;
import static org.renrerix.galunja.Screens.signUp;
import static org.renrerix.galunja.Screens.text;
import static org.renrerix.galunja.Screens.toast;
import static org.renrerix.galunja.Screens.type;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Parcel;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.renrerix.galunja.Activity.EditListProduk;
import org.renrerix.galunja.Activity.InputProdukActivity;
import org.renrerix.galunja.Activity.ProdukActivity;
import org.renrerix.galunja.data.dataBelanja;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

/** Jobs 10 to 14: a shopping list's products and its sums. */
@RunWith(RobolectricTestRunner.class)
public class ProductsTest {
    /**
     * Same ARGB colour as in ListsTest; the product screen paints it as a ColorDrawable
     * background.
     */
    private static final int SKY = 0xFFB3E5FC;

    @Before
    public void setUp() {
        Screens.host();
    }

    /** Opens the first list of the home screen, as a tap on its card does. */
    private static ProdukActivity open() {
        // A fresh home screen is started on every call, so the card reflects the latest stored
        // data.
        RecyclerView lists = Screens.start(MainActivity.class).findViewById(R.id.rv_listBelanja);
        // Tapping the card's root view opens the product screen of that list.
        lists.findViewHolderForAdapterPosition(0).itemView.performClick();
        return (ProdukActivity) next();
    }

    private static View row(ProdukActivity screen, int position) {
        // Row views come from the product RecyclerView's view holders and are null when a row is
        // not laid out.
        return ((RecyclerView) screen.findViewById(R.id.rv_list_produk)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String row(ProdukActivity screen, int position, int id) {
        return ((TextView) row(screen, position).findViewById(id)).getText().toString();
    }

    /** Saves the form and checks that it shows its toast and stays. */
    private static void refused(Activity form) {
        press(form, R.string.simpan);
        assertEquals("Silahkan masukkan data dengan benar !", toast());
        // A refused save shows the empty-field toast and starts no other screen.
        assertNull(next());
    }

    /** Deletes the first product through its long-press menu and the confirming button. */
    private static void deleteFirst(ProdukActivity screen) {
        menu(screen.findViewById(R.id.rv_list_produk), 0, R.id.menu_item_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Screens.idle();
    }

    /** A new user's list of total 20000 with Gula (1 x 5000) and Teh (1 x 15000), opened. */
    private static ProdukActivity openGulaAndTeh() {
        signUp();
        list("belanja1", "Pasar", SKY, 20000, 0);
        product("belanja1", "-p1", "Gula", 1, 5000);
        product("belanja1", "-p2", "Teh", 1, 15000);
        return open();
    }

    @Test
    public void openingAListShowsItsProductsSumsAndColour() {
        signUp();
        // Products of 3 x 15000 = 45000 and 2 x 5000 = 10000 add up to the seeded total of 55000.
        // All of them are unticked, so the ticked sum shows 0.
        list("belanja1", "Pasar", SKY, 55000, 0);
        product("belanja1", "-p1", "Gula", 3, 15000);
        product("belanja1", "-p2", "Teh", 2, 5000);
        ProdukActivity screen = open();

        assertEquals(SKY, ((ColorDrawable) screen.findViewById(R.id.produk_color).getBackground()).getColor());
        assertEquals("Pasar", text(screen, R.id.judul_listBelanja));
        assertEquals("55000", text(screen, R.id.txt_hargaBelumdiCeklis));
        assertEquals("0", text(screen, R.id.txt_hargaSudahdiCeklis));
        assertEquals("Gula", row(screen, 0, R.id.txt_namaProduk));
        // The row price is the line total 45000, not the unit price 15000.
        assertEquals("45000", row(screen, 0, R.id.txt_hargaProduk));
        assertEquals("3", row(screen, 0, R.id.txt_jumlahProduk));
        assertEquals("Teh", row(screen, 1, R.id.txt_namaProduk));
        // Opening the list stores its product count, here 2; a list with no products gets 0.
        assertEquals(2L, read("daftar_belanja/belanja1/jumlahProduk").getValue());
        assertEquals(View.GONE, screen.findViewById(R.id.img_kosong).getVisibility());
        // Round-trips the intent extras through a Parcel, so the dataBelanja stored under
        // selected_belanja must survive real parceling with its name, colour and total intact.
        Parcel parcel = Parcel.obtain();
        parcel.writeBundle(screen.getIntent().getExtras());
        parcel.setDataPosition(0);
        dataBelanja sent = parcel.readBundle(dataBelanja.class.getClassLoader()).getParcelable("selected_belanja");
        assertEquals(List.of("Pasar", SKY, 55000), List.of(sent.getNamaBelanja(), sent.getColor(), sent.getTotal()));

        // Tapping a row only shows a hint about the checkbox, while tapping the list title goes
        // back to the home screen.
        row(screen, 0).performClick();
        assertEquals("Tekan di kotak checkBox", toast());
        click(screen, R.id.judul_listBelanja);
        assertTrue(next() instanceof MainActivity);
    }

    @Test
    public void aListWithoutProductsShowsTheEmptyState() {
        signUp();
        list("belanja1", "Pasar", SKY, 0, 0);
        ProdukActivity screen = open();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.img_kosong).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.txt_kosong).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.rv_list_produk).getVisibility());
        assertEquals(0L, read("daftar_belanja/belanja1/jumlahProduk").getValue());
    }

    @Test
    public void addingAProductStoresItsLineTotalAndGrowsTheTotal() {
        signUp();
        list("belanja1", "Pasar", SKY, 10000, 0);
        // Adds Beras at 2 x 15000. It is stored with string fields, hargaAkhir 30000, its database
        // key as key and selected false, and the list total grows from 10000 to 10000 + 30000 =
        // 40000.
        press(open(), R.string.tambah_produk);
        InputProdukActivity input = (InputProdukActivity) next();
        type(input, R.id.edt_nama_produk, "Beras");
        type(input, R.id.edt_jumlah_produk, "2");
        type(input, R.id.edt_harga_produk, "15000");
        press(input, R.string.simpan);

        Map<?, ?> products = (Map<?, ?>) read("daftar_belanja/belanja1/daftar produk").getValue();
        Map<?, ?> saved = (Map<?, ?>) products.values().iterator().next();
        assertEquals(Map.of("namaProduk", "Beras", "jumlahProduk", "2", "hargaProduk", "15000", "hargaAkhir", "30000",
                "key", products.keySet().iterator().next(), "selected", false), saved);
        assertEquals(40000L, read("daftar_belanja/belanja1/total").getValue());
        // After saving, the product screen opens again with the new row first.
        ProdukActivity screen = (ProdukActivity) next();
        assertEquals("Beras", row(screen, 0, R.id.txt_namaProduk));
        assertEquals("30000", row(screen, 0, R.id.txt_hargaProduk));
    }

    @Test
    public void tickingMovesThePriceToTheTickedSumOnReopeningTooAndUntickingBack() {
        ProdukActivity screen = openGulaAndTeh();
        // The first row is Gula, with a line total of 5000.
        CheckBox box = row(screen, 0).findViewById(R.id.CB_produk);

        // Ticking moves Gula's 5000 from the total to the ticked sum, giving 20000 - 5000 = 15000
        // unticked and 5000 ticked, and stores selected true on the product.
        box.performClick();
        Screens.idle();
        assertEquals("15000", text(screen, R.id.txt_hargaBelumdiCeklis));
        assertEquals("5000", text(screen, R.id.txt_hargaSudahdiCeklis));
        assertEquals(15000L, read("daftar_belanja/belanja1/total").getValue());
        assertEquals(5000L, read("daftar_belanja/belanja1/hargaSelected").getValue());
        assertEquals(true, read("daftar_belanja/belanja1/daftar produk/-p1/selected").getValue());
        // A fresh open reads the sums back from the database, which shows they were stored and not
        // only drawn.
        ProdukActivity reopened = open();
        assertEquals("15000", text(reopened, R.id.txt_hargaBelumdiCeklis));
        assertEquals("5000", text(reopened, R.id.txt_hargaSudahdiCeklis));

        // Unticking reverses the move: 15000 + 5000 = 20000 unticked and 0 ticked.
        box.performClick();
        Screens.idle();
        assertEquals("20000", text(screen, R.id.txt_hargaBelumdiCeklis));
        assertEquals("0", text(screen, R.id.txt_hargaSudahdiCeklis));
        assertEquals(20000L, read("daftar_belanja/belanja1/total").getValue());
        assertEquals(0L, read("daftar_belanja/belanja1/hargaSelected").getValue());
        assertEquals(false, read("daftar_belanja/belanja1/daftar produk/-p1/selected").getValue());
    }

    @Test
    public void editingAProductReplacesItsLineTotalInTheSums() {
        signUp();
        // Gula at 2 x 2500 = 5000 sits inside a total of 12000.
        list("belanja1", "Pasar", SKY, 12000, 0);
        product("belanja1", "-p1", "Gula", 2, 2500);
        menu(open().findViewById(R.id.rv_list_produk), 0, R.id.menu_item_edit);
        EditListProduk edit = (EditListProduk) next();
        assertEquals("Gula", text(edit, R.id.edt_edit_nama_produk));
        assertEquals("2", text(edit, R.id.edt_edit_jumlah_produk));
        assertEquals("2500", text(edit, R.id.edt_edit_harga_produk));
        // A quantity of 3 gives a line total of 7500, so the total loses the old 5000 and gains
        // 7500: 12000 - 5000 + 7500 = 14500.
        type(edit, R.id.edt_edit_jumlah_produk, "3");
        press(edit, R.string.simpan);

        assertEquals("7500", read("daftar_belanja/belanja1/daftar produk/-p1/hargaAkhir").getValue());
        assertEquals("3", read("daftar_belanja/belanja1/daftar produk/-p1/jumlahProduk").getValue());
        assertEquals(14500L, read("daftar_belanja/belanja1/total").getValue());
        ProdukActivity reopened = (ProdukActivity) next();
        assertEquals("7500", row(reopened, 0, R.id.txt_hargaProduk));

        // Ticking the 7500 line leaves a total of 7000 and a ticked sum of 7500. Editing it to
        // quantity 1 takes 7500 off the ticked sum and adds the new 2500 to the total, 7000 + 2500
        // = 9500, so an edited product counts as unticked.
        row(reopened, 0).findViewById(R.id.CB_produk).performClick();
        Screens.idle();
        menu(reopened.findViewById(R.id.rv_list_produk), 0, R.id.menu_item_edit);
        EditListProduk ticked = (EditListProduk) next();
        type(ticked, R.id.edt_edit_jumlah_produk, "1");
        press(ticked, R.string.simpan);
        assertEquals(9500L, read("daftar_belanja/belanja1/total").getValue());
        assertEquals(0L, read("daftar_belanja/belanja1/hargaSelected").getValue());
    }

    @Test
    public void deletingAProductTakesItsLineTotalOffItsSumAndReloads() {
        ProdukActivity screen = openGulaAndTeh();
        // Deleting Gula takes 5000 off the unticked total, 20000 - 5000 = 15000. The product
        // screen finishes and reopens with Teh alone.
        deleteFirst(screen);

        assertFalse(read("daftar_belanja/belanja1/daftar produk/-p1").exists());
        assertEquals(15000L, read("daftar_belanja/belanja1/total").getValue());
        assertTrue(screen.isFinishing());
        ProdukActivity reloaded = (ProdukActivity) next();
        assertEquals("Teh", row(reloaded, 0, R.id.txt_namaProduk));
        assertEquals("15000", text(reloaded, R.id.txt_hargaBelumdiCeklis));

        // Ticking Teh moves 15000 into the ticked sum, and deleting it then takes 15000 off that
        // sum, leaving both sums at 0.
        row(reloaded, 0).findViewById(R.id.CB_produk).performClick();
        Screens.idle();
        deleteFirst(reloaded);
        assertEquals(0L, read("daftar_belanja/belanja1/total").getValue());
        assertEquals(0L, read("daftar_belanja/belanja1/hargaSelected").getValue());
    }

    @Test
    public void productFormsRefuseAnEmptyOrBlankFieldOrATooLargeLineTotal() {
        signUp();
        // Seeds one product of 1 x 5000 inside a total of 5000.
        list("belanja1", "Pasar", SKY, 5000, 0);
        product("belanja1", "-p1", "Gula", 1, 5000);
        ProdukActivity screen = open();
        press(screen, R.string.tambah_produk);
        InputProdukActivity input = (InputProdukActivity) next();
        type(input, R.id.edt_nama_produk, "Beras");
        type(input, R.id.edt_jumlah_produk, "2");
        // No price has been typed yet, so the save is refused.
        refused(input);
        // 2 x 1500000000 = 3000000000 is above the largest int, 2147483647, and this save must be
        // refused.
        type(input, R.id.edt_harga_produk, "1500000000");
        refused(input);
        // A blank name is refused even when the numbers are valid.
        type(input, R.id.edt_nama_produk, "   ");
        type(input, R.id.edt_harga_produk, "15000");
        refused(input);

        menu(screen.findViewById(R.id.rv_list_produk), 0, R.id.menu_item_edit);
        EditListProduk edit = (EditListProduk) next();
        type(edit, R.id.edt_edit_nama_produk, "   ");
        refused(edit);
        type(edit, R.id.edt_edit_nama_produk, "Gula");
        // 99999999999 is above the largest int on its own.
        type(edit, R.id.edt_edit_harga_produk, "99999999999");
        refused(edit);
        // After all the refusals, the stored product, its line total and the list total are
        // unchanged.
        assertEquals(1, ((Map<?, ?>) read("daftar_belanja/belanja1/daftar produk").getValue()).size());
        assertEquals("5000", read("daftar_belanja/belanja1/daftar produk/-p1/hargaAkhir").getValue());
        assertEquals(5000L, read("daftar_belanja/belanja1/total").getValue());
    }
}
