/*
 * Home screen for a signed-in user. It shows the profile header and the user's shopping lists,
 * read once from Firebase Realtime Database under a top-level node named by the user's uid.
 * onCreate wires the logout and edit-profile links and fills the email from the auth user. It then
 * fills the name and picture from data_user, loads daftar_belanja into dtBelanja, builds the
 * adapter and switches between the list and an empty-state group. dtBelanja is shared by the
 * adapter, the drag callback, the tap handler and the edit and delete actions, all of which index
 * it by adapter position. A long press stores that position in mPosition and opens a popup menu
 * that routes to edit or deleteItem.
 */
package org.renrerix.galunja;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;

import org.renrerix.galunja.Activity.EditListBelanja;
import org.renrerix.galunja.Activity.InputListBelanjaActivity;
import org.renrerix.galunja.Activity.ProdukActivity;
import org.renrerix.galunja.Activity.editProfile;
import org.renrerix.galunja.Adapter.belanjaAdapter;
import org.renrerix.galunja.Interface.OnItemClickListener;
import org.renrerix.galunja.data.dataBelanja;

public class MainActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    belanjaAdapter belanjaAdapter;
    /**
     * Backing list for the adapter. Each entry carries its database child key, so edit and delete
     * can address its node.
     */
    ArrayList<dataBelanja> dtBelanja;

    /**
     * Reference reads the whole uid node for the profile, while databaseReference reads only its
     * daftar_belanja child.
     */
    DatabaseReference Reference,databaseReference;
    FirebaseAuth firebaseAuth;
    TextView logout,username,gmail,editProfile,judulKosong,descKosong;
    ImageView img_profile,imageEmpty;
    String nama, gambar;
    /**
     * Position of the last long-pressed row. The popup's item listener runs after the long-press
     * callback has returned, so the position has to be kept here until a menu entry is picked.
     */
    int mPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        firebaseAuth = FirebaseAuth.getInstance();


        username = findViewById(R.id.tv_username);
        gmail = findViewById(R.id.tv_gmail);
        editProfile = findViewById(R.id.edit_profile);
        logout = findViewById(R.id.tv_logout);
        img_profile = findViewById(R.id.img_profile);


        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.tv_logout) {
                    // After signOut, getCurrentUser is null, so LoginActivity shows its form
                    // instead of forwarding straight back here.
                    firebaseAuth.signOut();
                    finish();
                    startActivity(new Intent(MainActivity.this, LoginActivity.class));
                }
            }
        });

        editProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, editProfile.class));

            }
        });

        loadUserInformation();

        // Every path is rooted at the signed-in user's uid. LoginActivity opens this screen only
        // after a user is signed in.
        Reference = FirebaseDatabase.getInstance().getReference(firebaseAuth.getUid());
        // A single-value listener reads once, so profile changes made later appear only when this
        // activity is created again.
        Reference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // When the uid node does not exist yet, the header keeps its layout defaults and
                // only the email from loadUserInformation is shown.
                if (dataSnapshot.exists()){
                    nama = dataSnapshot.child("data_user").child("nama").getValue().toString();
                    gambar = dataSnapshot.child("data_user").child("gambar").getValue().toString();

                    username.setText(nama);
                    // matches("") is true only for an empty string, so an empty picture URL falls
                    // back to the bundled placeholder drawable.
                    if (gambar.matches(""))
                        Picasso.get().load(R.drawable.image_empty).into(img_profile);
                    else
                        Picasso.get().load(gambar).into(img_profile);

                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });


        recyclerView = findViewById(R.id.rv_listBelanja);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        dtBelanja = new ArrayList<>();
        imageEmpty = findViewById(R.id.img_dataKosong);
        judulKosong = findViewById(R.id.tv_dataKosong);
        descKosong = findViewById(R.id.tv_descdatakosong);
        recyclerView.setVisibility(View.VISIBLE);


        databaseReference = FirebaseDatabase.getInstance().getReference(firebaseAuth.getUid()).child("daftar_belanja");
        databaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                // Children arrive in key order, and each one maps onto a dataBelanja through
                // Firebase's class mapping.
                for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {

                    dataBelanja belanja = postSnapshot.getValue(dataBelanja.class);
                    // The child key is not part of the mapped value, so it is attached here for
                    // later edit, delete and detail lookups.
                    belanja.setKey(postSnapshot.getKey());
                    dtBelanja.add(belanja);
                }
                // The adapter is created only once loading finishes. Until then the RecyclerView
                // has no adapter, so the tap, long-press and drag paths cannot run before
                // dtBelanja is filled.
                belanjaAdapter = new belanjaAdapter(MainActivity.this, dtBelanja);
                recyclerView.setAdapter(belanjaAdapter);
                belanjaAdapter.notifyDataSetChanged();


                // With zero lists, the placeholder image, title and description are shown and the
                // RecyclerView is hidden; otherwise the reverse.
                if(dtBelanja.size()==0){
                    imageEmpty.setVisibility(View.VISIBLE);
                    judulKosong.setVisibility(View.VISIBLE);
                    descKosong.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    belanjaAdapter.notifyDataSetChanged();
                }else{
                    imageEmpty.setVisibility(View.GONE);
                    judulKosong.setVisibility(View.GONE);
                    descKosong.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    belanjaAdapter.notifyDataSetChanged();
                }


                belanjaAdapter.setListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {

                        Intent detail_belanja = new Intent(MainActivity.this, ProdukActivity.class);
                        // ProdukActivity gets the whole item plus its key, its color as a string
                        // and its name as separate extras.
                        detail_belanja.putExtra("selected_belanja", dtBelanja.get(position));
                        detail_belanja.putExtra("id_belanja", dtBelanja.get(position).getKey());
                        detail_belanja.putExtra("color_belanja", String.valueOf(dtBelanja.get(position).getColor()));
                        detail_belanja.putExtra("nama_belanja", dtBelanja.get(position).getNamaBelanja());
                        startActivity(detail_belanja);

                    }

                    @Override
                    public void onItemClickCheckbox(View view, int position) {

                    }

                    @Override
                    public boolean onItemLongClick(View v, int position) {

                        mPosition = position;
                        popupMenu(v);
                        return false;
                    }
                });

            }


            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }

        });

        // The helper attaches to the RecyclerView itself, so it works with whichever adapter the
        // load callback sets later.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);

    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    private void loadUserInformation() {
        FirebaseUser user = firebaseAuth.getCurrentUser();

        if (user.getEmail() != null) {
            gmail.setText(user.getEmail());
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    public void tambahList(View view) {

        startActivity(new Intent(MainActivity.this, InputListBelanjaActivity.class));

    }

    // items can be dragged to reorder; swiping is disabled
    ItemTouchHelper.SimpleCallback simpleCallback = new ItemTouchHelper.SimpleCallback(
            ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.START | ItemTouchHelper.END,0) {
        // Swaps the two rows in dtBelanja and tells the adapter about the move. For adjacent rows,
        // a swap is the same as a move, e.g. dragging row 2 over row 1 exchanges them. The new
        // order lives only in the in-memory list, since nothing here writes it to the database.
        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView,
                              @NonNull RecyclerView.ViewHolder viewHolder,
                              @NonNull RecyclerView.ViewHolder target) {

            int fromPosition = viewHolder.getAdapterPosition();
            int toPosition =  target.getAdapterPosition();
            Collections.swap(dtBelanja, fromPosition,toPosition);
            recyclerView.getAdapter().notifyItemMoved(fromPosition,toPosition);

            return true;
        }

        // Left empty because the swipe flags passed to the callback are 0, so no swipe can reach
        // it.
        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {

        }

    };

    /**
     * Item listener switches on the menu entry ids and acts on mPosition rather than on the view
     * it was opened from.
     */
    public void popupMenu(View v) {
        PopupMenu popup = new PopupMenu(this, v);
        popup.getMenuInflater().inflate(R.menu.option_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case R.id.menu_item_edit:
                    edit(mPosition);
                    return true;
                case R.id.menu_item_delete:
                    deleteItem(mPosition);

                    return true;
                default:
                    return false;
            }
        });
        popup.show();
    }
    /**
     * Asks for confirmation first. The deleting action sits in the negative-button slot, and
     * "Tidak" in the positive slot only cancels the dialog. On confirm, it removes the database
     * node and the local entry without waiting for the removal result, then refreshes the
     * empty-state toggle. For example, deleting position 1 of three lists leaves two and keeps the
     * list visible, while deleting the only list shows the empty state.
     */
    private void deleteItem(int position) {

        AlertDialog.Builder mAlertDialogBuilder = new AlertDialog.Builder(MainActivity.this);

        mAlertDialogBuilder.setTitle("Hapus Data");
        mAlertDialogBuilder.setMessage("Yakin Menghapus ?");
        mAlertDialogBuilder.setNegativeButton("ya,Hapus", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // The key is read before dtBelanja.remove, because after removal the same index
                // would point at the next list.
                String selectedKey = dtBelanja.get(position).getKey();
                DatabaseReference dR = FirebaseDatabase.getInstance().getReference(firebaseAuth.getUid()).child("daftar_belanja").child(selectedKey);
                dR.removeValue();
                dtBelanja.remove(position);

                if(dtBelanja.size()==0){
                    imageEmpty.setVisibility(View.VISIBLE);
                    judulKosong.setVisibility(View.VISIBLE);
                    descKosong.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    belanjaAdapter.notifyDataSetChanged();
                }else{
                    imageEmpty.setVisibility(View.GONE);
                    judulKosong.setVisibility(View.GONE);
                    descKosong.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    belanjaAdapter.notifyDataSetChanged();
                }
                belanjaAdapter.notifyDataSetChanged();
            }

        });
        mAlertDialogBuilder.setPositiveButton("Tidak", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        AlertDialog alertDialog = mAlertDialogBuilder.create();
        alertDialog.show();

    }


    /**
     * Passes the list's name, date and key as separate string extras, so EditListBelanja can
     * locate the node under daftar_belanja by its key.
     */
    public void edit(int position) {

        String editBelanja = dtBelanja.get(position).getNamaBelanja();
        String tanggalBelanja = dtBelanja.get(position).getTanggal();
        String keyBelanja = dtBelanja.get(position).getKey();

        Intent editData = new Intent(MainActivity.this, EditListBelanja.class);
        editData.putExtra("editListBelanja",editBelanja);
        editData.putExtra("editTanggalBelanja",tanggalBelanja);
        editData.putExtra("editKeyBelanja",keyBelanja);
        startActivity(editData);

    }

}
