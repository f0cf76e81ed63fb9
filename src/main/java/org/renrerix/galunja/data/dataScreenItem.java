package org.renrerix.galunja.data;

/**
 * One onboarding page: title, description and the drawable id of its picture.
 */
public class dataScreenItem {
    String tittle;
    String description;
    int image;

    public dataScreenItem(String tittle, String description, int image) {
        this.tittle = tittle;
        this.description = description;
        this.image = image;
    }

    public String getTittle() {
        return tittle;
    }

    public String getDescription() {
        return description;
    }

    public int getImage() {
        return image;
    }
}
