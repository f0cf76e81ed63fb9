/*
 * Registers a user by email and password and shows an onboarding pager. onCreate fills a ViewPager
 * with five dataScreenItem pages tied to a tab indicator and wires up the sign-up button and the
 * sign-in link. On sign-up, validate checks both fields and FirebaseAuth creates the account. On
 * success, a default dataProfile is written under the new uid's data_user node, then LoginActivity
 * opens and this screen finishes.
 */
package org.renrerix.galunja;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.ArrayList;

import org.renrerix.galunja.Adapter.onBoardingAdapter;
import org.renrerix.galunja.data.dataProfile;
import org.renrerix.galunja.data.dataScreenItem;

public class RegisterActivity extends AppCompatActivity {
    EditText emailId, password;
    Button btnSignUp;
    TextView tv_signIn;
    /**
     * Both auth fields come from FirebaseAuth.getInstance(), which returns the same default
     * instance, so either one gives the current user's uid.
     */
    FirebaseAuth mfirebaseAuth;
    FirebaseAuth firebaseAuth;
    /**
     * Set only after a successful sign-up, pointing at the new user's root node.
     */
    DatabaseReference referense;

    //adapter
    TabLayout tabIndikator;
    onBoardingAdapter boardingAdapter;
    private ViewPager screenPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        emailId = findViewById(R.id.edt_signup_email);
        password = findViewById(R.id.edt_signup_password);
        mfirebaseAuth = FirebaseAuth.getInstance();
        btnSignUp = findViewById(R.id.btnSignUp);
        tv_signIn = findViewById(R.id.txt_signIn);
        firebaseAuth = FirebaseAuth.getInstance();

        //adapter
        tabIndikator = findViewById(R.id.tabLayout2);
        // The order of pages in this list is the order shown in the pager.
        ArrayList<dataScreenItem> mList = new ArrayList<>();
        mList.add(new dataScreenItem("galunja", "Gak lupa belanja, merupakan sebuah aplikasi untuk mencatat daftar belanja dan produk dengan kalkulasi harga otomatis", R.drawable.logo));
        mList.add(new dataScreenItem("List Belanja", "Mengelompokkan daftar belanja apa saja yang ingin kita lakukan (Birthday party,Belanja Bulanan etc.)", R.drawable.list_belanja));
        mList.add(new dataScreenItem("List Produk", "Mencatat daftar produk yang di beli atau yang ingin di beli di dalam daftar belanja yang telah di buat", R.drawable.list_produk));
        mList.add(new dataScreenItem("Drag Drop", "Tekan lama pada list belanja dan drag drop ke arah atas dan bawah untuk menentukan belanja mana yang paling prioritas", R.drawable.dragdrop));
        mList.add(new dataScreenItem("Kalkulasi Harga", "Kalkulasi harga secara otomatis dengan perhitungan harga yang di ceklis atau belum di ceklis\n (ceklis = sudah dibeli / bayar dan sebaliknya)", R.drawable.kalkulasi));
        screenPager = findViewById(R.id.viewPager2);
        boardingAdapter = new onBoardingAdapter(this, mList);
        screenPager.setAdapter(boardingAdapter);
        // Creates one tab per adapter page, so the indicator follows swipes and tapping a tab
        // moves the pager.
        tabIndikator.setupWithViewPager(screenPager);

        btnSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // validate() checks the same trimmed text that is sent below.
                if (validate()) {
                    String user_email = emailId.getText().toString().trim();
                    // Trimming also drops leading and trailing spaces from the password, so "
                    // abc123 " is sent as "abc123".
                    String user_password = password.getText().toString().trim();
                    // The call is asynchronous; both success and failure are handled only in
                    // onComplete.
                    firebaseAuth.createUserWithEmailAndPassword(user_email, user_password).addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                        @Override
                        public void onComplete(@NonNull Task<AuthResult> task) {
                            if (task.isSuccessful()) {
                                // On success, Firebase signs the new user in, so getUid() here is
                                // the new account's uid.
                                referense = FirebaseDatabase.getInstance().getReference(mfirebaseAuth.getUid());
                                // Default profile: "galunja" followed by three empty strings;
                                // setValue replaces anything already at data_user.
                                dataProfile profile = new dataProfile("galunja", "", "", "");
                                referense.child("data_user").setValue(profile);
                                Toast.makeText(RegisterActivity.this, "Registrasi berhasil di lakukan", Toast.LENGTH_SHORT).show();
                                // finish() removes this screen, so Back from LoginActivity does
                                // not return to the sign-up form.
                                Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
                                startActivity(intent);
                                finish();

                            } else {
                                // Every failure, such as an email already in use or a password the
                                // service rejects, ends here with the same toast and no detail.
                                Toast.makeText(RegisterActivity.this, "Gagal melakukan registrasi", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }

            }
        });

        tv_signIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens LoginActivity without finishing, so Back returns to this screen.
                Intent i = new Intent(RegisterActivity.this, LoginActivity.class);
                startActivity(i);
            }
        });
    }

    /**
     * Returns true only when both fields are non-empty once trimmed. If one or both are empty, it
     * shows the same toast and returns false.
     */
    private Boolean validate() {
        Boolean valid = false;

        String emails = emailId.getText().toString().trim();
        String pass = password.getText().toString().trim();

        if (emails.isEmpty() && pass.isEmpty()) {
            Toast.makeText(this, "Silahkan masukkan data dengan benar !", Toast.LENGTH_SHORT).show();
        } else if (!emails.isEmpty() && !pass.isEmpty()) {
            valid = true;
        } else {
            Toast.makeText(this, "Silahkan masukkan data dengan benar !", Toast.LENGTH_SHORT).show();
        }
        return valid;
    }


}
