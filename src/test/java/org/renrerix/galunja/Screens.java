package org.renrerix.galunja;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

import org.renrerix.galunja.data.dataBelanja;
import org.renrerix.galunja.data.dataProduk;

/**
 * Test helper: the host's part (Picasso's provider, the main looper, starting what an activity
 * started) and a new user signed up through the app's own screens.
 */
final class Screens {
    private static int accounts;

    private Screens() {
    }

    static void host() {
        Robolectric.setupContentProvider(PicassoProvider.class);
        FirebaseAuth.getInstance().signOut();
    }

    static void idle() {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    static <T extends Activity> T start(Class<T> type) {
        T activity = Robolectric.buildActivity(type).setup().get();
        idle();
        return activity;
    }

    /** The activity started last, started as the system would; null when none was. */
    static Activity next() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the ones started before it are covered by it
        }
        if (intent == null) {
            return null;
        }
        try {
            Activity activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Clicks the view that shows the label, as a layout's onClick handler gets it. */
    static void press(Activity activity, int label) {
        ArrayList<View> views = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(views, activity.getString(label), View.FIND_VIEWS_WITH_TEXT);
        views.get(0).performClick();
        idle();
    }

    /** Long-presses a row of the list, then picks an item of the menu that opens. */
    static void menu(RecyclerView list, int position, int item) {
        list.findViewHolderForAdapterPosition(position).itemView.performLongClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        idle();
    }

    /** Picasso hands a finished image over on the main thread after its batch on its own thread. */
    static Drawable picture(ImageView view) throws InterruptedException {
        for (int i = 0; i < 200 && view.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(250));
        }
        return view.getDrawable();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Signs a new account up and returns MainActivity, where LoginActivity forwards it. */
    static MainActivity signUp() {
        String email = "user" + (++accounts) + "@galunja.test";
        RegisterActivity register = start(RegisterActivity.class);
        type(register, R.id.edt_signup_email, email);
        type(register, R.id.edt_signup_password, "rahasia");
        click(register, R.id.btnSignUp);
        next();
        return (MainActivity) next();
    }

    static DatabaseReference user() {
        return FirebaseDatabase.getInstance().getReference(FirebaseAuth.getInstance().getUid());
    }

    /** Stores a shopping list as InputListBelanjaActivity does, with the sums given. */
    static void list(String node, String name, int color, int total, int hargaSelected) {
        user().child("daftar_belanja").child(node).setValue(
                new dataBelanja(name, "Senin, 7 Desember 2026", node, color, total, hargaSelected, 0));
    }

    /** Stores a product of a list as InputProdukActivity does. */
    static void product(String node, String key, String name, int jumlah, int harga) {
        user().child("daftar_belanja").child(node).child("daftar produk").child(key).setValue(
                new dataProduk(name, String.valueOf(harga), String.valueOf(jumlah), String.valueOf(jumlah * harga), key));
    }

    /** The user's node at the path, as the database holds it now. */
    static DataSnapshot read(String path) {
        DataSnapshot[] read = new DataSnapshot[1];
        user().child(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                read[0] = dataSnapshot;
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        idle();
        return read[0];
    }
}
