/*
 * Signs a user in with email and password through Firebase Authentication, with a swipeable
 * onboarding carousel on the same screen. onCreate builds five pages for the pager, links the tab
 * indicator to it, and sends a user who is already signed in straight to MainActivity. A button
 * tap runs validate, which starts the sign-in only if validation finds both fields filled. The
 * sign-in completes asynchronously: the callback hides the progress dialog, then either opens
 * MainActivity and closes this screen or shows a failure toast.
 */
package org.renrerix.galunja;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

import java.util.ArrayList;

import org.renrerix.galunja.Adapter.onBoardingAdapter;
import org.renrerix.galunja.data.dataScreenItem;

public class LoginActivity extends AppCompatActivity {

    private ViewPager screenPager;
    onBoardingAdapter boardingAdapter;
    TabLayout tabIndikator;

    EditText emailId, password;
    Button btnSignIn;
    FirebaseAuth mfirebaseAuth;

    DatabaseReference referense;

    /**
     * Shown just before the sign-in request and dismissed in both branches of its completion
     * callback, so it covers the whole network wait.
     */
    ProgressDialog progressDialog;
    private FirebaseAuth.AuthStateListener mAuthListener;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        emailId = findViewById(R.id.edt_signIn);
        password = findViewById(R.id.edt_passw);
        mfirebaseAuth = FirebaseAuth.getInstance();
        btnSignIn = findViewById(R.id.btn_signIn);

        tabIndikator = findViewById(R.id.tabLayout2);
        // Each item holds a title, a description and a drawable, and list order becomes page order
        // in the pager.
        ArrayList<dataScreenItem> mlist = new ArrayList<>();
        mlist.add(new dataScreenItem("galunja", "Gak lupa belanja, merupakan sebuah aplikasi untuk mencatat daftar belanja dan produk dengan kalkulasi harga otomatis", R.drawable.logo));
        mlist.add(new dataScreenItem("List Belanja", "Mengelompokkan daftar belanja apa saja yang ingin kita lakukan (Birthday party,Belanja Bulanan etc.)", R.drawable.list_belanja));
        mlist.add(new dataScreenItem("List Produk", "Mencatat daftar produk yang di beli atau yang ingin di beli di dalam daftar belanja yang telah di buat", R.drawable.list_produk));
        mlist.add(new dataScreenItem("Drag Drop", "Tekan lama pada list belanja dan drag drop ke arah atas dan bawah untuk menentukan belanja mana yang paling prioritas", R.drawable.dragdrop));
        mlist.add(new dataScreenItem("Kalkulasi Harga", "Kalkulasi harga secara otomatis dengan perhitungan harga yang di ceklis atau belum di ceklis\n (ceklis = sudah dibeli / bayar dan sebaliknya)", R.drawable.kalkulasi));

        screenPager = findViewById(R.id.viewPager);
        boardingAdapter = new onBoardingAdapter(this, mlist);
        screenPager.setAdapter(boardingAdapter);

        // setupWithViewPager creates one tab per adapter page, so the indicator gets five tabs and
        // follows swipes in both directions.
        tabIndikator.setupWithViewPager(screenPager);


        progressDialog = new ProgressDialog(this);
        mfirebaseAuth = FirebaseAuth.getInstance();

        // already signed in: skip the login screen
        if (mfirebaseAuth.getCurrentUser() != null) {
            // finish only marks the activity to close, so startActivity still launches
            // MainActivity from here, and the rest of onCreate still runs.
            finish();
            startActivity(new Intent(LoginActivity.this, MainActivity.class));
        }


        btnSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validate();
            }
        });

    }


    /**
     * Does nothing beyond the toast from validation when a field is empty; otherwise it reads both
     * fields again and hands them to Firebase.
     */
    private void validate() {

            if (validation()) {
                String email = emailId.getText().toString();
                String pass = password.getText().toString();
                progressDialog.show();
                mfirebaseAuth.signInWithEmailAndPassword(email, pass)
                        .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                            @Override
                            public void onComplete(@NonNull Task<AuthResult> task) {

                                // Any failure, such as wrong credentials, an unknown account or a
                                // network error, ends up in the same failure toast.
                                if (task.isSuccessful()) {
                                    progressDialog.dismiss();
                                    Toast.makeText(LoginActivity.this, "Login Berhasil", Toast.LENGTH_SHORT).show();
                                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                                    // Finishing after the launch removes the login screen from the
                                    // back stack, so Back from MainActivity does not return here.
                                    finish();
                                } else {
                                    progressDialog.dismiss();
                                    Toast.makeText(LoginActivity.this, "Login Gagal", Toast.LENGTH_SHORT).show();
                                }

                            }
                        });

            }

    }

    private Boolean validation() {

        Boolean result = false;

        String email , pass;
        email = emailId.getText().toString();
        pass = password.getText().toString();

        if (email.isEmpty() && pass.isEmpty()) {
            Toast.makeText(this,"Silahkan masukkan data dengan benar !",Toast.LENGTH_SHORT).show();
        } else if (!email.isEmpty() && !pass.isEmpty()){
            result = true;
        }else {
            Toast.makeText(this,"Silahkan masukkan data dengan benar !",Toast.LENGTH_SHORT).show();
        }

        return result;

    }


    /**
     * Takes a View parameter, which is the signature a layout onClick attribute needs, and opens
     * RegisterActivity on top of this screen.
     */
    public void sign_up(View view) {

        startActivity(new Intent(LoginActivity.this,RegisterActivity.class));

    }
}
