/*
 * Adds a product to a shopping list and raises the list's total. The list id, colour and name
 * arrive as intent extras. simpanProduk checks the three fields, multiplies quantity by price and
 * writes a dataProduk under a fresh push key in the list's daftar produk node. It then reads the
 * list once and writes total plus the new line total. pindahActivity then opens ProdukActivity for
 * the same list.
 */
package org.renrerix.galunja.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

import org.renrerix.galunja.R;
import org.renrerix.galunja.data.dataProduk;

public class InputProdukActivity extends AppCompatActivity {
    EditText edtNamaProduk, edtjumlahProduk, edtHargaProduk;
    ArrayList<dataProduk> mDataProduk;
    dataProduk dataProduk;

    DatabaseReference databaseReference;
    DatabaseReference reference;

    FirebaseAuth firebaseAuth;

    String idBelanja;
    String color_belanja, nama_belanja;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_produk);
        firebaseAuth = FirebaseAuth.getInstance();

        mDataProduk = new ArrayList<>();
        edtNamaProduk = findViewById(R.id.edt_nama_produk);
        edtjumlahProduk = findViewById(R.id.edt_jumlah_produk);
        edtHargaProduk = findViewById(R.id.edt_harga_produk);


        // getExtras() and id_belanja must be present, since the list id is part of both database
        // paths built below.
        idBelanja = this.getIntent().getExtras().getString("id_belanja");
        color_belanja = this.getIntent().getExtras().getString("color_belanja");
        nama_belanja = this.getIntent().getExtras().getString("nama_belanja");

        databaseReference = FirebaseDatabase.getInstance().getReference(firebaseAuth.getUid()).child("daftar_belanja").child(idBelanja);
        // Points straight at the list's total child, the only value the callback writes.
        reference = FirebaseDatabase.getInstance().getReference(firebaseAuth.getUid()).child("daftar_belanja").child(idBelanja).child("total");
    }



    public void simpanProduk(View view) {
        if (validate()) {
            String nama_produk = edtNamaProduk.getText().toString().trim();
            String j = edtjumlahProduk.getText().toString().trim();
            String hrg = edtHargaProduk.getText().toString().trim();
            // Both fields must parse as int and their product must fit in an int, or the form shows
            // its toast and stays. For example, 2 × 15000 gives "30000".
            final String perkalianProduk;
            try {
                perkalianProduk = String.valueOf(Math.multiplyExact(Integer.parseInt(j), Integer.parseInt(hrg)));
            } catch (NumberFormatException | ArithmeticException e) {
                Toast.makeText(this, "Silahkan masukkan data dengan benar !", Toast.LENGTH_SHORT).show();
                return;
            }


            // push().getKey() only generates a unique key on the client and writes nothing at the
            // list node; the key then names the product child.
            String key = databaseReference.push().getKey();

            dataProduk produk = new dataProduk(nama_produk, hrg, j, perkalianProduk, key);
            // setValue creates the product node under daftar produk, named by that key.
            databaseReference.child("daftar produk").child(key).setValue(produk);

            // Reading and writing the total are separate steps. The snapshot is taken once, and
            // the new value is total plus this line total; for example, 12000 + 30000 gives 42000.
            databaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // If the list node is gone, nothing is written and the total stays as it was.
                    if (dataSnapshot.exists()) {
                        int totall = Integer.parseInt(dataSnapshot.child("total").getValue().toString()) + Integer.parseInt(perkalianProduk);
                        reference.setValue(totall);
                    }
                }
                @Override
                public void onCancelled(DatabaseError databaseError) {
                }
            });
            // Called without waiting for the read, so the total update may finish after the screen
            // has changed.
            pindahActivity();
        }

    }


    public void pindahActivity() {
        // Opens the product list for the same list id, colour and name; clearing the task keeps
        // Back from returning here.
        Intent intent = new Intent(this, ProdukActivity.class);
        intent.putExtra("id_belanja", idBelanja);
        intent.putExtra("color_belanja", color_belanja);
        intent.putExtra("nama_belanja",nama_belanja);
    startActivity(getIntent());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Returns true only when all three trimmed fields are non-empty; number parsing is checked
     * afterwards in simpanProduk.
     */
    private Boolean validate() {
        Boolean valid = false;

        String nama_produk = edtNamaProduk.getText().toString().trim();
        String jumlah = edtjumlahProduk.getText().toString().trim();
        String harga = edtHargaProduk.getText().toString().trim();


        if (nama_produk.isEmpty() && jumlah.isEmpty() && harga.isEmpty()) {
            Toast.makeText(this, "Silahkan masukkan data dengan benar !", Toast.LENGTH_SHORT).show();
        } else if (!nama_produk.isEmpty() && !jumlah.isEmpty() && !harga.isEmpty()) {
            valid = true;
        } else {
            Toast.makeText(this, "Silahkan masukkan data dengan benar !", Toast.LENGTH_SHORT).show();
        }
        return valid;
    }



}
