package org.renrerix.galunja.data;

/**
 * One product of a shopping list: name, unit price, quantity, line total (quantity x price), key
 * and whether it is ticked as bought.
 */
public class dataProduk {
    String namaProduk;
    String hargaProduk;
    String jumlahProduk;
    String hargaAkhir;
    String key;
    boolean selected;

    /**
     * Leaves every field null or false until the setters run.
     */
    public dataProduk() {
    }

    public dataProduk(String namaProduk, String hargaProduk, String jumlahProduk, String hargaAkhir, String key) {
        this.namaProduk = namaProduk;
        this.hargaProduk = hargaProduk;
        this.jumlahProduk = jumlahProduk;
        this.hargaAkhir = hargaAkhir;
        this.key = key;
    }

    public String getNamaProduk() {
        return namaProduk;
    }

    public void setNamaProduk(String namaProduk) {
        this.namaProduk = namaProduk;
    }

    public String getHargaProduk() {
        return hargaProduk;
    }

    public void setHargaProduk(String hargaProduk) {
        this.hargaProduk = hargaProduk;
    }

    public String getJumlahProduk() {
        return jumlahProduk;
    }

    public void setJumlahProduk(String jumlahProduk) {
        this.jumlahProduk = jumlahProduk;
    }

    public String getHargaAkhir() {
        return hargaAkhir;
    }

    public void setHargaAkhir(String hargaAkhir) {
        this.hargaAkhir = hargaAkhir;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
