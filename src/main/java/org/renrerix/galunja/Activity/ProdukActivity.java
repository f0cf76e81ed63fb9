/*
 * Shows the products of one shopping list stored in Firebase Realtime Database under the signed-in
 * user's uid at daftar_belanja/<id_belanja>, and keeps two running sums on that list node: "total"
 * for unticked products and "hargaSelected" for ticked ones. onCreate takes the list id, colour
 * and title from the launching intent. It does one single-value read of the list node to show both
 * sums and another of its "daftar produk" child that fills produkList, builds the adapter and
 * wires its callbacks. Ticking or unticking a checkbox moves that product's hargaAkhir between the
 * two sums, both in the database and on screen. A long press stores the row in positionProduk and
 * opens an edit/delete popup that acts on it, and onStart writes the list size as jumlahProduk.
 */
package org.renrerix.galunja.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.renrerix.galunja.Adapter.produkAdapter;
import org.renrerix.galunja.Interface.OnItemClickListener;
import org.renrerix.galunja.MainActivity;
import org.renrerix.galunja.R;
import org.renrerix.galunja.data.dataProduk;

public class ProdukActivity extends AppCompatActivity {
    //deklarasi atribut
    String idBelanja, clrBelanja, jdlbelanja;
    dataProduk produk;
    /**
     * Filled in database order by the product read in onCreate. Adapter positions index straight
     * into it, so the checkbox, edit and delete handlers all look items up by position here.
     */
    ArrayList<dataProduk> produkList;
    TextView judulbelanja, hrgblm, hrgsdh, txt_kosong, desc_kosong;
    RecyclerView recyclerView;
    produkAdapter adapter;
    FirebaseAuth firebaseAuth;
    /**
     * databaseReference points at the "daftar produk" child that holds one node per product.
     * Reference points at the list node itself, which holds total, hargaSelected and jumlahProduk.
     * delete reassigns Reference to the same path.
     */
    DatabaseReference databaseReference, Reference;
    ImageView imageEmpty;
    ConstraintLayout constraintLayout;
    /**
     * Row last long-pressed. It is needed because the popup menu's listener receives only the menu
     * item, not a position.
     */
    int positionProduk;
    /**
     * Value written to a product's "selected" child. It is reset to false at the start of every
     * checkbox event.
     */
    boolean selected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_produk);
        firebaseAuth = FirebaseAuth.getInstance();


        //recall data dari adapter
        clrBelanja = getIntent().getExtras().getString("color_belanja");

        //merubah warna background
        constraintLayout = findViewById(R.id.produk_color);
        // The colour extra must be a signed decimal int string, because Integer.parseInt throws
        // NumberFormatException on anything else. getExtras() must also be non-null here, or this
        // chain fails before the parse.
        constraintLayout.setBackgroundColor(Integer.parseInt(clrBelanja));

        //textview judul
        judulbelanja = findViewById(R.id.judul_listBelanja);
        jdlbelanja = getIntent().getExtras().getString("nama_belanja");
        judulbelanja.setText(jdlbelanja);


        //balik ke main activity
        judulbelanja.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentMain = new Intent(ProdukActivity.this, MainActivity.class);
                // NEW_TASK combined with CLEAR_TASK empties the current task before MainActivity
                // starts, so Back from there does not return to this list.
                intentMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intentMain);
            }
        });

        //deklarasi harga
        hrgblm = findViewById(R.id.txt_hargaBelumdiCeklis);
        hrgsdh = findViewById(R.id.txt_hargaSudahdiCeklis);

        //deklarasi list produk dengan recycleView
        produk = new dataProduk();
        recyclerView = findViewById(R.id.rv_list_produk);
        //deklarasi untuk kondisi list kosong
        imageEmpty = findViewById(R.id.img_kosong);
        txt_kosong = findViewById(R.id.txt_kosong);
        desc_kosong = findViewById(R.id.txt_desc_kosong);


        //deklarasi ukuran recyclerView
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        produkList = new ArrayList<>();

        //membuat divider pada setiap list di recyclerView
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(),
                mLayoutManager.getOrientation());
        recyclerView.addItemDecoration(mDividerItemDecoration);


        //recall id belanja
        idBelanja = getIntent().getExtras().getString("id_belanja");

        //deklarasi database untuk setiap id belanja list produk
        databaseReference = FirebaseDatabase.getInstance().getReference(firebaseAuth.getUid())
                .child("daftar_belanja")
                .child(idBelanja).child("daftar produk");
        // Both references are built from getUid(), so a user must be signed in before this screen
        // opens.
        Reference = FirebaseDatabase.getInstance().getReference(firebaseAuth.getUid())
                .child("daftar_belanja")
                .child(idBelanja);
        //merecall hargaBelumDicentang
        Reference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    // The list node must hold both "total" and "hargaSelected", since getValue()
                    // gives null for a missing child and toString() is called on it directly.
                    String total = dataSnapshot.child("total").getValue().toString();
                    hrgblm.setText(total);
                    //merecall hargaceklis
                    String hargaCeklist = dataSnapshot.child("hargaSelected").getValue().toString();
                    hrgsdh.setText(hargaCeklist);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

        // A single read, not a live listener, so products added or changed elsewhere only appear
        // once this activity is created again.
        databaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                for (DataSnapshot data : dataSnapshot.getChildren()) {
                    dataProduk produk = data.getValue(dataProduk.class);
                    // produkList is not cleared first; it holds only this read's items because
                    // onCreate created it empty just before.
                    produkList.add(produk);

                }
                // The adapter exists only after this read returns, so adapter is null until then.
                // delete relies on it being set when it calls notifyDataSetChanged.
                adapter = new produkAdapter(ProdukActivity.this);
                recyclerView.setAdapter(adapter);

                adapter.notifyDataSetChanged();
                adapter.setProduk(produkList);

                //menghitung harga belum dicentang
                int hrgAkhirBlm = 0;
                // Sums hargaAkhir of the unticked products only. For example, items priced 5000
                // (unticked), 3000 (ticked) and 2000 (unticked) give 7000. This local sum replaces
                // the stored total shown by the earlier read, and each hargaAkhir must be a
                // decimal integer string.
                for (int i = 0; i < produkList.size(); i++) {
                    if (!produkList.get(i).isSelected())
                        hrgAkhirBlm += (Integer.parseInt(produkList.get(i).getHargaAkhir()));


                }
                hrgblm.setText(String.valueOf(hrgAkhirBlm));

                //memunculkan menu edit dan delete
                adapter.setListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        Toast.makeText(ProdukActivity.this, "Tekan di kotak checkBox", Toast.LENGTH_SHORT).show();

                    }

                    //memunculkan checkBox
                    @Override
                    public void onItemClickCheckbox(View view, int position) {
                        // view is the tapped CheckBox. isChecked() already reflects the new state,
                        // which is copied into the list item before any database write.
                        CheckBox checkBox = (CheckBox) view;
                        String id_produk = produkList.get(position).getKey();
                        String hrgSelect = produkList.get(position).getHargaAkhir();
                        produkList.get(position).setSelected(checkBox.isChecked());
                        selected = false;
                        if (checkBox.isChecked()) {
                            // The snapshot from this read is not used. It only delays the write of
                            // selected=true for this product until the read completes.
                            databaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                    selected = true;
                                    databaseReference.child(id_produk).child("selected").setValue(selected);
                                }

                                @Override
                                public void onCancelled(@NonNull DatabaseError databaseError) {

                                }
                            });
                            // Moves the price from total into hargaSelected. For example, total
                            // 20000, hargaSelected 0 and price 5000 become total 15000 and
                            // hargaSelected 5000. Both values come from one read and are stored by
                            // two separate setValue calls.
                            Reference.addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                    if (dataSnapshot.exists()) {
                                        //merecall hargaBelumdiCeklis
                                        int total = Integer.parseInt(dataSnapshot.child("total").getValue().toString());
                                        int kurang = Integer.parseInt(hrgSelect);
                                        int minus = total - kurang;
                                        Reference.child("total").setValue(minus);
                                        hrgblm.setText(String.valueOf(minus));
                                        //merecall hargadiCeklis
                                        String hargaCeklist = dataSnapshot.child("hargaSelected").getValue().toString();
                                        hrgsdh.setText(hargaCeklist);
                                        int tambah = Integer.parseInt(hargaCeklist) + Integer.parseInt(hrgSelect);
                                        Reference.child("hargaSelected").setValue(tambah);
                                        hrgsdh.setText(String.valueOf(tambah));


                                    }
                                }

                                @Override
                                public void onCancelled(@NonNull DatabaseError databaseError) {

                                }
                            });

                        } else {
                            // Unticking writes selected=false at once, without the preliminary
                            // read that the ticked branch uses.
                            selected = false;
                            databaseReference.child(id_produk).child("selected").setValue(selected);
                            // The reverse move back into total. For example, total 15000,
                            // hargaSelected 5000 and price 5000 become total 20000 and
                            // hargaSelected 0.
                            Reference.addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                    if (dataSnapshot.exists()) {
                                        //merecall hargaBelumdiCeklis
                                        int total = Integer.parseInt(dataSnapshot.child("total").getValue().toString());
                                        int tambah = Integer.parseInt(hrgSelect);
                                        int plus = total + tambah;
                                        Reference.child("total").setValue(plus);
                                        hrgblm.setText(String.valueOf(plus));
                                        //merecall hargadiCeklis
                                        String hargaCeklist = dataSnapshot.child("hargaSelected").getValue().toString();
                                        hrgsdh.setText(hargaCeklist);
                                        int kurang = Integer.parseInt(hargaCeklist) - Integer.parseInt(hrgSelect);
                                        Reference.child("hargaSelected").setValue(kurang);
                                        hrgsdh.setText(String.valueOf(kurang));
                                    }
                                }

                                @Override
                                public void onCancelled(@NonNull DatabaseError databaseError) {

                                }
                            });

                        }

                    }

                    @Override
                    public boolean onItemLongClick(View view, int position) {
                        // The position is stored before the popup opens, because the popup's edit
                        // and delete handlers read positionProduk rather than receiving a
                        // position.
                        positionProduk = position;
                        showOptionDialog(view);
                        return false;
                    }

                });

                // With no products, the recycler view is hidden and the empty image plus its two
                // texts are shown instead. delete repeats this same toggle after removing an item.
                if (produkList.size() == 0) {
                    imageEmpty.setVisibility(View.VISIBLE);
                    txt_kosong.setVisibility(View.VISIBLE);
                    desc_kosong.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    imageEmpty.setVisibility(View.GONE);
                    txt_kosong.setVisibility(View.GONE);
                    desc_kosong.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Writes the count from whatever produkList holds at the moment this read completes.
        // updateChildren changes only jumlahProduk and leaves the other children of the list node
        // untouched.
        Reference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    int i = produkList.size();
                    HashMap<String, Object> jumlahProduk = new HashMap<>();
                    jumlahProduk.put("jumlahProduk", i);
                    Reference.updateChildren(jumlahProduk);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

    }

    //fungsi untuk menampilkan option menu (edit dan delete)
    private void showOptionDialog(View view) {
        PopupMenu popupMenu = new PopupMenu(this, view);
        popupMenu.getMenuInflater().inflate(R.menu.option_menu, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                // Both branches pass positionProduk, the row last long-pressed.
                case R.id.menu_item_delete:
                    delete(positionProduk);
                    return true;
                case R.id.menu_item_edit:
                    edit(positionProduk);
                    return true;
                default:
                    return false;
            }
        });
        popupMenu.show();
    }

    //fungsi untuk berpindah ke activity inputProduk
    public void inputProduk(View view) {
        // Forwards the list id, colour and title so the input screen can write to the same list
        // and rebuild this screen's context.
        Intent intentinputProduk = new Intent(this, InputProdukActivity.class);
        intentinputProduk.putExtra("id_belanja", idBelanja);
        intentinputProduk.putExtra("color_belanja", clrBelanja);
        intentinputProduk.putExtra("nama_belanja", jdlbelanja);
        startActivity(intentinputProduk);
    }

    //fungsi untuk berpindah ke activity editListProduk
    public void edit(int position) {
        // Copies every field of the chosen product, plus its key and selected flag, into extras.
        // The edit screen can then locate the product node and knows which sum its price belongs
        // to.
        String nama = produkList.get(position).getNamaProduk();
        String harga = produkList.get(position).getHargaProduk();
        String jumlah = produkList.get(position).getJumlahProduk();
        String key = produkList.get(position).getKey();
        String hargaAkhir = produkList.get(position).getHargaAkhir();
        Intent intentEdit = new Intent(ProdukActivity.this, EditListProduk.class);
        intentEdit.putExtra("editNamaProduk", nama);
        intentEdit.putExtra("editHargaProduk", harga);
        intentEdit.putExtra("editJumlahProduk", jumlah);
        intentEdit.putExtra("editKeyProduk", key);
        intentEdit.putExtra("hargaAkhir", hargaAkhir);
        intentEdit.putExtra("selected", produkList.get(position).isSelected());
        intentEdit.putExtra("id_belanja", idBelanja);
        intentEdit.putExtra("color_belanja", clrBelanja);
        intentEdit.putExtra("nama_belanja", jdlbelanja);
        startActivity(intentEdit);

    }

    //fungsi delete data produk
    public void delete(int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Hapus Data");
        builder.setMessage("Yakin Menghapus ?");

        // Confirmation is placed on the negative button and refusal on the positive one. The
        // labels decide which button the user sees as "yes".
        builder.setNegativeButton("ya,Hapus", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Reads the row through positionProduk, while the list removal below uses the
                // position argument. Both come from the same long press.
                String id_produk = produkList.get(positionProduk).getKey();
                String hargaHapus = produkList.get(positionProduk).getHargaAkhir();
                String kolomHarga = produkList.get(positionProduk).isSelected() ? "hargaSelected" : "total";
                Reference = FirebaseDatabase.getInstance().getReference(firebaseAuth.getUid())
                        .child("daftar_belanja")
                        .child(idBelanja);
                HashMap<String, Object> update = new HashMap<>();
                // Subtracts the deleted product's price from the sum it is in: "hargaSelected" when
                // ticked, else "total". With total 20000 and price 5000, "total" becomes 15000.
                Reference.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        if (dataSnapshot.exists()) {
                            //merecall kolomHarga (total atau hargaSelected)
                            int total = Integer.parseInt(dataSnapshot.child(kolomHarga).getValue().toString());
                            int kurang = Integer.parseInt(hargaHapus);
                            int minus = total - kurang;
                            update.put(kolomHarga, minus);
                            Reference.updateChildren(update);
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {

                    }
                });

                // The product node is removed immediately, without waiting for the sum update
                // started above.
                FirebaseDatabase.getInstance().getReference(firebaseAuth.getUid())
                        .child("daftar_belanja")
                        .child(idBelanja).child("daftar produk").child(id_produk).removeValue();
                produkList.remove(position);
                if (produkList.size() == 0) {
                    imageEmpty.setVisibility(View.VISIBLE);
                    txt_kosong.setVisibility(View.VISIBLE);
                    desc_kosong.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    imageEmpty.setVisibility(View.GONE);
                    txt_kosong.setVisibility(View.GONE);
                    desc_kosong.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();
                // Relaunching with the same intent keeps the id, colour and title extras, so the
                // product list and both sums are read again from the database.
                finish();
                startActivity(getIntent());
            }
        });
        builder.setPositiveButton("Tidak", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        AlertDialog ad = builder.create();
        ad.show();
    }

}
