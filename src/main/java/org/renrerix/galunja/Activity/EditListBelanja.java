/*
 * Edits the name, date and colour of one shopping list. onCreate fills the form from the
 * editListBelanja and editTanggalBelanja extras. A tap on the date field opens DatePickerDialog,
 * whose callback onDateSet writes the chosen date back as display text. The palette keeps the
 * colour in a field. simpan checks both fields, merges the new values into the list node named by
 * the editKeyBelanja extra, and then restarts MainActivity in a cleared task.
 */
package org.renrerix.galunja.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.thebluealliance.spectrum.SpectrumPalette;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.HashMap;

import org.renrerix.galunja.MainActivity;
import org.renrerix.galunja.R;

public class EditListBelanja extends AppCompatActivity implements android.app.DatePickerDialog.OnDateSetListener {

    EditText edit_namaBelanja, edit_tanggalBelanja;
    SpectrumPalette spectrumPalette;

    DatabaseReference reference;
    FirebaseAuth firebaseAuth;


    /**
     * Colour to store; set to the Smooth resource in onCreate and replaced by each palette
     * selection.
     */
    int color;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_list_belanja);
        edit_namaBelanja = findViewById(R.id.edt_nama_produk);
        edit_tanggalBelanja = findViewById(R.id.edt_edit_tanggal);

        firebaseAuth = FirebaseAuth.getInstance();

        Intent intent = getIntent();
        String nama = intent.getStringExtra("editListBelanja");
        String tanggal = intent.getStringExtra("editTanggalBelanja");
        edit_namaBelanja.setText(nama);
        edit_tanggalBelanja.setText(tanggal);
        // Only attaches the click listener; the picker opens when the date field is tapped.
        datePickerDialog();
        spectrumPalette = findViewById(R.id.edit_pallete);
        spectrumPalette.setOnColorSelectedListener(new SpectrumPalette.OnColorSelectedListener() {
            @Override
            public void onColorSelected(@ColorInt int color) {
                EditListBelanja.this.color = color;
            }
        });
        spectrumPalette.setSelectedColor(getResources().getColor(R.color.Smooth));
        // Set here as well, so a save without any palette tap stores Smooth.
        color = getResources().getColor(R.color.Smooth);
    }

    public void datePickerDialog() {
        edit_tanggalBelanja.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DatePickerDialog picker = new DatePickerDialog();
                picker.show(getSupportFragmentManager(), "Date Picker");
            }
        });
    }

    /**
     * The picker's month is zero-based, as Calendar.MONTH expects, so it is set unchanged. The
     * date is stored as the locale's full date text, not as separate numbers.
     */
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        String currentDate = DateFormat.getDateInstance(DateFormat.FULL).format(calendar.getTime());
        edit_tanggalBelanja.setText(currentDate);
    }

    public void updateBelanja(String nama, String tanggal, String key, int color ) {
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        String  user = firebaseAuth.getUid();
        reference = database.getReference(user).child("daftar_belanja").child(key);
        // The stored colour is always the field, whatever is passed in.
        color = this.color;
        HashMap<String, Object> belanja = new HashMap<>();
        belanja.put("namaBelanja", nama);
        belanja.put("key", key);
        belanja.put("tanggal", tanggal);
        belanja.put("color", color);
        // updateChildren writes only these four children, so the list node's other children, such
        // as its totals and products, stay as they are.
        reference.updateChildren(belanja);

    }
    public void simpan(View view ) {
        if (validate()) {
            String nama = edit_namaBelanja.getText().toString().trim();
            String tanggal = edit_tanggalBelanja.getText().toString().trim();
            // The node key comes from the launching intent, not from the form.
            String key = getIntent().getStringExtra("editKeyBelanja");
            updateBelanja(nama, tanggal, key, color);
            Intent i = new Intent(EditListBelanja.this, MainActivity.class);
            // Clearing the task means Back from MainActivity does not return to this form.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
        }
    }
    /**
     * Returns true only when both trimmed fields are non-empty; otherwise it shows a toast and
     * returns false.
     */
    private Boolean validate() {
        Boolean valid = false;

        String nama_belanja = edit_namaBelanja.getText().toString().trim();
        String tgl_belanja = edit_tanggalBelanja.getText().toString().trim();


        if(nama_belanja.isEmpty()&&tgl_belanja.isEmpty()){
            Toast.makeText(this,"Silahkan masukkan data dengan benar !",Toast.LENGTH_SHORT).show();
        }else if(!nama_belanja.isEmpty()&&!tgl_belanja.isEmpty()){
            valid=true;
        }else{
            Toast.makeText(this,"Silahkan masukkan data dengan benar !",Toast.LENGTH_SHORT).show();
        }
        return valid;
    }

}
