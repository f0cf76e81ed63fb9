/*
 * Supplies ViewPager pages built from dataScreenItem entries, one per list element, each showing a
 * title, description and image from layout_screen. instantiateItem inflates a page, adds it to the
 * container and returns the view itself as the page key, which is why isViewFromObject compares by
 * identity and destroyItem casts the key back to a View to remove it.
 */
package org.renrerix.galunja.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

import org.renrerix.galunja.R;
import org.renrerix.galunja.data.dataScreenItem;

public class onBoardingAdapter extends PagerAdapter {
    Context context;
    ArrayList<dataScreenItem> list;

    public onBoardingAdapter(Context context, ArrayList<dataScreenItem> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // Identity comparison works because instantiateItem returns the inflated page view itself
        // as its key object.
        return view == o;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null root, so no parent layout params are applied; the view is added to
        // the container explicitly below.
        View view = layoutInflater.inflate(R.layout.layout_screen, null);
        ImageView image = view.findViewById(R.id.img_boarding);
        TextView tittle = view.findViewById(R.id.title_boarding);
        TextView description = view.findViewById(R.id.desc_boarding);

        tittle.setText(list.get(position).getTittle());
        description.setText(list.get(position).getDescription());
        image.setImageResource(list.get(position).getImage());
        // PagerAdapter expects instantiateItem itself to add the page to the container; without
        // this the page would never be displayed.
        container.addView(view);
        return view;
    }
}
