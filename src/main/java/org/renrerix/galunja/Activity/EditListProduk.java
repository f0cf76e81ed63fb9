/*
 * Edits one product inside a shopping list and keeps the list's totals in step. onCreate fills the
 * form from the editNamaProduk, editJumlahProduk and editHargaProduk extras and reads the list id,
 * colour and name, plus the product's old line total, hargaAkhir. EditProduk checks the fields and
 * multiplies quantity by price. It adjusts total and hargaSelected from a single read of the list
 * node, replaces the product node, and then returns to ProdukActivity. The intent must carry
 * id_belanja and hargaAkhir, because the paths and sums depend on them.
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
import java.util.HashMap;
import java.util.Map;

import org.renrerix.galunja.R;
import org.renrerix.galunja.data.dataProduk;

public class EditListProduk extends AppCompatActivity {
    EditText edtNamaProduk;
    EditText edtjumlahProduk;
    EditText edtHargaProduk;

    DatabaseReference databaseReference,Reference;
    FirebaseAuth firebaseAuth;
    ArrayList<dataProduk> mDataProduk;
    String idBelanja;
    /**
     * Old line total of the product as text; it is parsed as an int when the totals are adjusted.
     */
    String hargaAkhirr;
    String  nama_belanja,color_belanja;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_list_produk);
        firebaseAuth = FirebaseAuth.getInstance();
        mDataProduk = new ArrayList<>();

        edtNamaProduk=findViewById(R.id.edt_edit_nama_produk);
        edtjumlahProduk=findViewById(R.id.edt_edit_jumlah_produk);
        edtHargaProduk=findViewById(R.id.edt_edit_harga_produk);




        String namaProduk = getIntent().getStringExtra("editNamaProduk");
        String jumlahProduk = getIntent().getStringExtra("editJumlahProduk");
        String hargaP = getIntent().getStringExtra("editHargaProduk");
        edtNamaProduk.setText(namaProduk);
        edtjumlahProduk.setText(jumlahProduk);
        edtHargaProduk.setText(hargaP);

        // getExtras() and id_belanja must be present here, since the list id goes into every
        // database path used below.
        idBelanja = this.getIntent().getExtras().getString("id_belanja");
        color_belanja=  this.getIntent().getExtras().getString("color_belanja");
        nama_belanja=  this.getIntent().getExtras().getString("nama_belanja");
        hargaAkhirr = this.getIntent().getExtras().getString("hargaAkhir");
        // Points at the list's product children; updateProduk later reassigns it to one product.
        databaseReference = FirebaseDatabase.getInstance().getReference(firebaseAuth.getUid()).child("daftar_belanja").child(idBelanja).child("daftar produk");

    }
    public void updateProduk(String nama_produk, String harga_produk, String jumlah, String harga_akhir, String key) {
        // setValue replaces the whole product node with the new fields, under the same child name.
        databaseReference = FirebaseDatabase.getInstance().getReference(firebaseAuth.getUid()).child("daftar_belanja").child(idBelanja).child("daftar produk").child(key);
        dataProduk produk = new dataProduk(nama_produk, harga_produk, jumlah, harga_akhir, key);
        databaseReference.setValue(produk);
    }

    public void EditProduk(View view){
        if (validate()) {
            String nama_produk = edtNamaProduk.getText().toString().trim();
            String jumlah = edtjumlahProduk.getText().toString().trim();
            String harga_produk = edtHargaProduk.getText().toString().trim();
            // Both fields must parse as int and their product must fit in an int, or the form shows
            // its toast and stays. For example, jumlah 3 and harga 2500 give "7500".
            String perkalianProduk;
            try {
                perkalianProduk = String.valueOf(Math.multiplyExact(Integer.parseInt(jumlah), Integer.parseInt(harga_produk)));
            } catch (NumberFormatException | ArithmeticException e) {
                Toast.makeText(this, "Silahkan masukkan data dengan benar !", Toast.LENGTH_SHORT).show();
                return;
            }
            // Key of the product being edited, passed by the caller as editKeyProduk.
            String key = getIntent().getStringExtra("editKeyProduk");

            // Reads the list once and stores total − old line total + new line total. For example,
            // total 10000, old 5000 and new 7500 give 12500. A ticked product's old line total is in
            // hargaSelected instead, and is taken from there, as the product is stored unticked.
            final boolean dicentang = getIntent().getBooleanExtra("selected", false);
            // The list node, read once for total and hargaSelected.
            final DatabaseReference ref = FirebaseDatabase.getInstance().getReference(firebaseAuth.getUid()).child("daftar_belanja").child(idBelanja);
            ref.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    Map<String, Object> tototal = new HashMap<>();
                    if (dataSnapshot.exists()) {
                        int totall = Integer.parseInt(dataSnapshot.child("total").getValue().toString()) - (dicentang ? 0 : Integer.parseInt(hargaAkhirr)) +  Integer.parseInt(perkalianProduk);

                        tototal.put("total", totall);
                        // Ticked example: total 10000, hargaSelected 5000, old 5000 and new 7500
                        // give total 17500 and hargaSelected 0.
                        if (dicentang)
                            tototal.put("hargaSelected", Integer.parseInt(dataSnapshot.child("hargaSelected").getValue().toString()) - Integer.parseInt(hargaAkhirr));
                        // updateChildren changes only total, plus hargaSelected when the product
                        // is ticked, and leaves the list's other children untouched.
                        ref.updateChildren(tototal);

                    }
                }
                @Override
                public void onCancelled(DatabaseError databaseError) {
                }
            });
            // The product is written right after the listener is added, without waiting for the
            // read, so the totals update lands only when the callback runs.
            updateProduk(nama_produk, harga_produk, jumlah, perkalianProduk, key);
            // Navigation also happens at once, so the callback may run after this activity has
            // left the screen.
            pindahActivity();
        }
    }
    private void pindahActivity() {
        // Passes on the list id, colour and name, and hargaAkhir as received. It clears the task
        // so Back does not return to this form.
        Intent intent = new Intent(this, ProdukActivity.class);
        intent.putExtra("id_belanja", idBelanja);
        intent.putExtra("color_belanja", color_belanja);
        intent.putExtra("nama_belanja",nama_belanja);
        intent.putExtra("hargaAkhir",hargaAkhirr);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Returns true only when all three trimmed fields are non-empty; any empty field shows the
     * toast and returns false. Number parsing is checked separately in EditProduk.
     */
    private Boolean validate() {
        Boolean valid = false;

        String nama_produk = edtNamaProduk.getText().toString().trim();
        String jumlah = edtjumlahProduk.getText().toString().trim();
        String harga = edtHargaProduk.getText().toString().trim();


        if(nama_produk.isEmpty()&&jumlah.isEmpty()&&harga.isEmpty()){
            Toast.makeText(this,"Silahkan masukkan data dengan benar !",Toast.LENGTH_SHORT).show();
        }else if(!nama_produk.isEmpty()&&!jumlah.isEmpty()&&!harga.isEmpty()){
            valid=true;
        }else{
            Toast.makeText(this,"Silahkan masukkan data dengan benar !",Toast.LENGTH_SHORT).show();
        }
        return valid;
    }
}
