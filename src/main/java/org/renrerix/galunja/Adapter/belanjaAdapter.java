/*
 * Binds a list of dataBelanja records to RecyclerView rows inflated from list_item_belanja,
 * showing name, date, total and product count, and tinting the card and the count text with the
 * record's color. The adapter reads the list handed to its constructor directly, so row count and
 * contents follow that list. Taps and long presses on a row are forwarded with the row's current
 * adapter position to the OnItemClickListener set through setListener.
 */
package org.renrerix.galunja.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.renrerix.galunja.Interface.OnItemClickListener;
import org.renrerix.galunja.R;
import org.renrerix.galunja.data.dataBelanja;

public class belanjaAdapter extends RecyclerView.Adapter<belanjaAdapter. ViewHolder> {
    Context context;
    ArrayList<dataBelanja> dtBelanja;
    /**
     * Stays null until setListener is called; while null, plain taps on a row do nothing.
     */
    private OnItemClickListener monItemClickListener;

    public void setListener(OnItemClickListener monItemClickListener){
        this.monItemClickListener = monItemClickListener;
    }

    /**
     * Keeps a reference to the caller's list, not a copy, so the caller's later edits show up once
     * the adapter is notified.
     */
    public belanjaAdapter(Context context, ArrayList<dataBelanja> datas){
        this.context = context;
        dtBelanja = datas;
    }


    @NonNull
    @Override
    public belanjaAdapter. ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the row XML's layout params resolve.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_belanja,parent,false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull belanjaAdapter.ViewHolder holder, int position) {
        dataBelanja datas = dtBelanja.get(position);
        holder.namabelanja.setText(datas.getNamaBelanja());

        // The same color int is reused below for the product-count text, so each record's card and
        // count share one accent.
        holder.cardView.setCardBackgroundColor(datas.getColor());

        String tgl = datas.getTanggal();
        holder.tanggal.setText(tgl);

        // Total and count are ints, so they are turned into strings first; an int passed straight
        // to setText would be taken as a string resource id.
        holder.harga.setText((String.valueOf(datas.getTotal())));
        holder.jumlahProduk.setText(String.valueOf(datas.getJumlahProduk()));
        holder.jumlahProduk.setTextColor(datas.getColor());
    }

    @Override
    public int getItemCount() {
        return dtBelanja.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView namabelanja;
        TextView tanggal;
        ConstraintLayout constraintLayout;
        CardView cardView;
        TextView harga;
        TextView jumlahProduk;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            namabelanja = itemView.findViewById(R.id.txt_namaBelanja);
            tanggal = itemView.findViewById(R.id.txt_tanggal);
            constraintLayout = itemView.findViewById(R.id.item_list);
            cardView = itemView.findViewById(R.id.cardView);
            harga = itemView.findViewById(R.id.txt_harga);
            jumlahProduk = itemView.findViewById(R.id.txt_jumlahProduk);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is read at click time rather than captured at bind time,
                    // so the reported index follows later moves of the row.
                    if(monItemClickListener != null){
                        monItemClickListener.onItemClick(getAdapterPosition());
                    }
                }
            });

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    return monItemClickListener.onItemLongClick(view,getAdapterPosition());
                }
            });
        }
    }
}
