/*
 * Lets the signed-in user edit name, age and address stored under <uid>/data_user, and optionally
 * pick a new profile picture. Tapping the image opens a content picker, and the chosen Uri is kept
 * in imageUri and previewed. Saving first checks that all three fields are non-empty. If an image
 * was picked, it then uploads it to the Images folder of Firebase Storage, and the file's download
 * URL is later written as "gambar". The text fields are written and the screen hands over to
 * MainActivity without waiting for that upload.
 */
package org.renrerix.galunja.Activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.StorageTask;
import com.google.firebase.storage.UploadTask;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

import org.renrerix.galunja.MainActivity;
import org.renrerix.galunja.R;

public class editProfile extends AppCompatActivity {
    //declare attribut
    EditText nama, umur, alamat;
    Button simpan;
    FirebaseAuth firebaseAuth;
    FirebaseUser firebaseUser;
    FirebaseDatabase firebaseDatabase;
    DatabaseReference myRef;
    String mNama, mUmur, mAlamat;
    ImageView img_profile;

    //declare untuk uploud image ke firebase storage
    private static final int PICK_IMAGE_REQUEST = 1;
    String mImage;
    Uri imageUri;
    StorageReference mStorageReference;
    /**
     * Null until the first upload starts. While it is in progress, pressing save shows a toast
     * instead of saving again.
     */
    private StorageTask uploudTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        //deklarasi view
        img_profile = findViewById(R.id.img_editProfile);
        nama = findViewById(R.id.nama_editProfile);
        umur = findViewById(R.id.umur_editProfile);
        alamat = findViewById(R.id.alamat_editProfile);
        simpan = findViewById(R.id.btn__editProfile);

        //deklarasi firebase
        firebaseAuth = FirebaseAuth.getInstance();
        firebaseUser = firebaseAuth.getCurrentUser();
        firebaseDatabase = FirebaseDatabase.getInstance();
        // getUid() must be non-null, so a user must be signed in when this screen opens.
        myRef = firebaseDatabase.getReference(firebaseAuth.getUid()).child("data_user");
        mStorageReference = FirebaseStorage.getInstance().getReference("Images");

        //kondisi ketika tombol simpan di tekan
        simpan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //cekKondisi yang sedang berjalan
                if (uploudTask != null && uploudTask.isInProgress()) {
                    Toast.makeText(editProfile.this, "Uploud dalam proses", Toast.LENGTH_SHORT).show();

                } else if (validate()) {
                    editUserProfile();
                }
            }
        });

        //kondisi ketika tekan image profile,untuk memilih data image
        img_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFileChooser();

            }
        });

    }

    //fungsi untuk membuka gallery untuk memilih image
    private void openFileChooser() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, PICK_IMAGE_REQUEST);
    }

    //fungsi untuk mengatur aktivitas ketika memilih gambar
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one without data, leaves the previously chosen imageUri and preview
        // unchanged.
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK
                && data != null && data.getData() != null) {
            imageUri = data.getData();
            //menampilkan gambar dengan picasso
            Picasso.get().load(imageUri).into(img_profile);
        }
    }

    //fungsi untuk mencari ekstensi image yang digunakan
    private String getFileExtension(Uri uri) {
        ContentResolver cr = getContentResolver();
        MimeTypeMap mime = MimeTypeMap.getSingleton();
        // Maps the content's MIME type to a file extension, for example image/png gives png, and
        // uses it to name the uploaded file.
        return mime.getExtensionFromMimeType(cr.getType(uri));
    }

    private void editUserProfile() {

        //upload gambar hanya jika gambar sudah dipilih
        if (imageUri != null) {
            // The object name is the current time in milliseconds plus the extension, such as
            // <millis>.png, so each upload gets its own file.
            final StorageReference ref = mStorageReference.child(System.currentTimeMillis() + "." + getFileExtension(imageUri));
            uploudTask = ref.putFile(imageUri).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                @Override
                public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                    // The download URL can only be requested after the upload succeeds. The toast
                    // appears only once the URL has also been written to the user node.
                    ref.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                        @Override
                        public void onSuccess(Uri uri) {
                            HashMap<String, Object> uploadImage = new HashMap<>();
                            // Concatenating with "" stores the Uri's string form rather than the
                            // Uri object.
                            uploadImage.put("gambar", "" + uri);
                            myRef.updateChildren(uploadImage).addOnSuccessListener(new OnSuccessListener<Void>() {
                                @Override
                                public void onSuccess(Void aVoid) {
                                    Toast.makeText(editProfile.this, "berhasil ", Toast.LENGTH_SHORT).show();

                                }
                            });

                        }
                    });

                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {

                }
            });
        }
        //ambil data
        mNama = nama.getText().toString().trim();
        mUmur = umur.getText().toString().trim();
        mAlamat = alamat.getText().toString().trim();
        //menyatukan data dalam bentuk map
        HashMap<String, Object> splData = new HashMap<>();
        splData.put("nama", mNama);
        splData.put("umur", mUmur);
        splData.put("alamat", mAlamat);

        //memebrikan data pada branc firebase user
        myRef.updateChildren(splData);
        // The screen finishes at once, and any upload started above keeps running, with its
        // callbacks firing after this activity is gone.
        finish();
        Intent back = new Intent(editProfile.this, MainActivity.class);
        startActivity(back);

    }

    /**
     * All three fields must be non-empty once trimmed, as editUserProfile stores them. Both failure
     * branches show the same message.
     */
    private Boolean validate() {
        Boolean result = false;
        String dataNama = nama.getText().toString().trim();
        String dataUmur = umur.getText().toString().trim();
        String dataAlamat = alamat.getText().toString().trim();

        if (dataNama.isEmpty() && dataUmur.isEmpty() && dataAlamat.isEmpty()) {
            Toast.makeText(this, "Silahkan masukkan data dengan benar !", Toast.LENGTH_SHORT).show();
        } else {
            if (dataNama.isEmpty() || dataUmur.isEmpty() || dataAlamat.isEmpty()) {
                Toast.makeText(this, "Silahkan masukkan data dengan benar !", Toast.LENGTH_SHORT).show();
            } else {
                result = true;
            }
        }
        return result;
    }

}
