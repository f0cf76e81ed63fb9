/*
 * Holds one shopping entry: name, date string, key, color int, total, hargaSelected and product
 * count, with getters and setters. It implements Parcelable so instances can travel in Intents or
 * Bundles; writeToParcel and the Parcel constructor must keep the same field order and types, and
 * Android rebuilds instances through CREATOR. belanjaAdapter uses color both as a card background
 * and as a text color.
 */
package org.renrerix.galunja.data;

import android.os.Parcel;
import android.os.Parcelable;

public class dataBelanja implements Parcelable {
    String namaBelanja;
    String tanggal;
    String key;
    int color;
    int total;
    int hargaSelected;
    int jumlahProduk;

    /**
     * Reads in the same order writeToParcel writes: name, date, key, color, total, hargaSelected,
     * jumlahProduk.
     */
    protected dataBelanja(Parcel in) {
        namaBelanja = in.readString();
        tanggal = in.readString();
        key = in.readString();
        color = in.readInt();
        total = in.readInt();
        hargaSelected = in.readInt();
        jumlahProduk = in.readInt();
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public dataBelanja(String namaBelanja, String tanggal, String key, int color,int total,int hargaSelected,int jumlahProduk) {
        this.namaBelanja = namaBelanja;
        this.tanggal = tanggal;
        this.key = key;
        this.color = color;
        this.total = total;
        this.hargaSelected = hargaSelected;
        this.jumlahProduk = jumlahProduk;
    }

    public int getJumlahProduk() {
        return jumlahProduk;
    }

    public void setJumlahProduk(int jumlahProduk) {
        this.jumlahProduk = jumlahProduk;
    }

    public int getHargaSelected() {
        return hargaSelected;
    }

    public void setHargaSelected(int hargaSelected) {
        this.hargaSelected = hargaSelected;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    /**
     * Android finds this static field by name when unparcelling; newArray lets it build typed
     * arrays of dataBelanja.
     */
    public static final Creator<dataBelanja> CREATOR = new Creator<dataBelanja>() {
        @Override
        public dataBelanja createFromParcel(Parcel in) {
            return new dataBelanja(in);
        }

        @Override
        public dataBelanja[] newArray(int size) {
            return new dataBelanja[size];
        }
    };

    /**
     * Leaves every field at its default: null strings and zero ints.
     */
    public dataBelanja() {
    }

    public String getNamaBelanja() {
        return namaBelanja;
    }

    public void setNamaBelanja(String namaBelanja) {
        this.namaBelanja = namaBelanja;
    }


    public String getTanggal() {
        return tanggal;
    }

    public void setTanggal(String tanggal) {
        this.tanggal = tanggal;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(namaBelanja);
        parcel.writeString(tanggal);
        parcel.writeString(key);
        parcel.writeInt(color);
        parcel.writeInt(total);
        parcel.writeInt(hargaSelected);
        parcel.writeInt(jumlahProduk);
    }
}
