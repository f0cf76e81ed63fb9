/*
 * Creates a new shopping list. The form takes a name, a date chosen through DatePickerDialog and a
 * palette colour that defaults to Smooth. simpan checks that the name and date are filled, writes
 * a dataBelanja under the signed-in user's daftar_belanja node, and restarts MainActivity in a
 * cleared task. The node name and the key both come from one random number drawn when the activity
 * is created.
 */
package org.renrerix.galunja.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.thebluealliance.spectrum.SpectrumPalette;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Random;

import org.renrerix.galunja.MainActivity;
import org.renrerix.galunja.R;
import org.renrerix.galunja.data.dataBelanja;

public class InputListBelanjaActivity extends AppCompatActivity implements android.app.DatePickerDialog.OnDateSetListener {
    EditText edt_namaBelanja;
    TextView txt_tanggalBelanja;
    /**
     * Drawn once per activity instance over the whole int range, so it may be negative. For
     * example, 123 gives the node belanja123 with key "123", and -5 gives belanja-5.
     */
    Integer random = new Random().nextInt();
    SpectrumPalette spectrumPalette;
    int color;


    FirebaseAuth firebaseAuth;
    DatabaseReference referense;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_list_belanja);
        edt_namaBelanja = findViewById(R.id.edt_nama_belanja);
        txt_tanggalBelanja = findViewById(R.id.edt_tanggal);
        firebaseAuth = FirebaseAuth.getInstance();
        spectrumPalette = findViewById(R.id.edit_pallete);
        spectrumPalette.setOnColorSelectedListener(new SpectrumPalette.OnColorSelectedListener() {
            @Override
            public void onColorSelected(@ColorInt int color) {
                InputListBelanjaActivity.this.color = color;
            }
        });
        spectrumPalette.setSelectedColor(getResources().getColor(R.color.Smooth));
        // Set here as well, so a save without any palette tap stores Smooth.
        color = getResources().getColor(R.color.Smooth);

        // Root of the user's data, named by the uid; the list is written two levels below it.
        referense = FirebaseDatabase.getInstance().getReference(firebaseAuth.getUid());
        // Attaches the click listener; the picker opens when the date text is tapped.
        datePickerDialog();

    }

    public void datePickerDialog() {
        txt_tanggalBelanja.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DatePickerDialog picker = new DatePickerDialog();
                picker.show(getSupportFragmentManager(), "Date Picker");
            }
        });

    }

    public void simpan(View view) {
        if (!validate()) {
            return;
        }
        String nama = edt_namaBelanja.getText().toString().trim();
        String tanggal = txt_tanggalBelanja.getText().toString().trim();
        String key = String.valueOf(random);
        // A new list starts with total, hargaSelected and jumlahProduk 0. InputProdukActivity and
        // EditListProduk later add to the total and subtract from it.
        dataBelanja belanja = new dataBelanja(nama, tanggal, key, color, 0, 0, 0);
        // On a duplicate number, setValue replaces the list already stored under that node.
        referense.child("daftar_belanja").child("belanja" + random).setValue(belanja);
        pindahActivity();
    }

    private void pindahActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * The picker's zero-based month matches Calendar.MONTH. The stored date is the locale's full
     * date text shown in the field.
     */
    public void onDateSet(DatePicker view, int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        String currentDate = DateFormat.getDateInstance(DateFormat.FULL).format(calendar.getTime());
        txt_tanggalBelanja.setText(currentDate);
    }

    /**
     * Returns true only when both trimmed fields are non-empty; otherwise it shows a toast and
     * returns false.
     */
    private Boolean validate() {
        Boolean valid = false;

        String nama_belanja = edt_namaBelanja.getText().toString().trim();
        String tgl_belanja = txt_tanggalBelanja.getText().toString().trim();

        if (nama_belanja.isEmpty() && tgl_belanja.isEmpty()) {
            Toast.makeText(this, "Silahkan masukkan data dengan benar !", Toast.LENGTH_SHORT).show();
        } else if (!nama_belanja.isEmpty() && !tgl_belanja.isEmpty()) {
            valid = true;
        } else {
            Toast.makeText(this, "Silahkan masukkan data dengan benar !", Toast.LENGTH_SHORT).show();
        }
        return valid;
    }
}
