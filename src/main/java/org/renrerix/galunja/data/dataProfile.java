package org.renrerix.galunja.data;

/**
 * The user's profile under data_user: name, age, address and the picture's download URL.
 */
public class dataProfile {
    String nama;
    String umur;
    String alamat;
    String gambar;

    public dataProfile(String nama, String umur, String alamat, String gambar) {
        this.nama = nama;
        this.umur = umur;
        this.alamat = alamat;
        this.gambar = gambar;
    }

    public String getNama() {
        return nama;
    }

    public String getUmur() {
        return umur;
    }

    public String getAlamat() {
        return alamat;
    }

    public String getGambar() {
        return gambar;
    }
}
