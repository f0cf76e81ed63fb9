/*
 * Shows dataProduk items as RecyclerView rows from list_item_produk with name, final price,
 * quantity and a checkbox whose checked state comes from each item's isSelected flag. The list is
 * supplied after construction through setProduk. Row taps, long presses and checkbox clicks are
 * each forwarded with the current adapter position to the OnItemClickListener registered by
 * setListener, so the owner decides what selecting or toggling means.
 */
package org.renrerix.galunja.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.renrerix.galunja.Interface.OnItemClickListener;
import org.renrerix.galunja.R;
import org.renrerix.galunja.data.dataProduk;

public class produkAdapter extends RecyclerView.Adapter<produkAdapter. ViewHolder> {
    Context context;
    /**
     * Row positions, not item ids, checked with contains during binding to set the selected state
     * of a row and its checkbox.
     */
    private ArrayList<Integer> mSelestedId ;
    ArrayList<dataProduk> dataProduks;
    private OnItemClickListener mclickListener;

    public void setListener(OnItemClickListener clickListener){
        this.mclickListener = clickListener;
    }

    /**
     * No product list is set here; setProduk must supply one before the RecyclerView asks for the
     * item count or binds rows.
     */
    public produkAdapter(Context context){
        this.context = context;
        mSelestedId = new ArrayList<>();
    }

    /**
     * Stores the caller's list by reference, so later edits to it appear only after another notify
     * call.
     */
    public void setProduk(ArrayList<dataProduk> list){
        notifyDataSetChanged();
        dataProduks = list;
    }

    @NonNull
    @Override
    public produkAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_produk,parent,false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull produkAdapter.ViewHolder holder, int position) {
        dataProduk dataProduk = dataProduks.get(position);
        holder.namaProduk.setText(dataProduk.getNamaProduk());
        holder.hargaProduk.setText(dataProduk.getHargaAkhir());
        holder.jumlahProduk.setText(dataProduk.getJumlahProduk());

        // The view's selected state, used by state-list drawables, is separate from the checkbox's
        // checked state: selected comes from mSelestedId while checked comes from the model.
        holder.itemView.setSelected(mSelestedId.contains(position));
        // Checked state is set on every bind because rows are recycled; a reused row would
        // otherwise keep the previous item's tick.
        holder.checkBoxProduk.setChecked(dataProduk.isSelected());
        holder.checkBoxProduk.setSelected(mSelestedId.contains(position));
    }
    @Override
    public int getItemCount() {
        return dataProduks.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView namaProduk, hargaProduk,jumlahProduk,hrgblm;

        CheckBox checkBoxProduk;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            namaProduk = itemView.findViewById(R.id.txt_namaProduk);
            hargaProduk = itemView.findViewById(R.id.txt_hargaProduk);
            jumlahProduk = itemView.findViewById(R.id.txt_jumlahProduk);
            hrgblm = itemView.findViewById(R.id.txt_hargaBelumdiCeklis);
            checkBoxProduk = itemView.findViewById(R.id.CB_produk);

            itemView.setOnClickListener(view ->  {
                if(mclickListener != null){
                    mclickListener.onItemClick(getAdapterPosition());
                }
            });

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    return mclickListener.onItemLongClick(view,getAdapterPosition());
                }
            });

            // Checkbox clicks go to onItemClickCheckbox rather than onItemClick, so the owner can
            // tell toggling apart from tapping a row; the adapter itself never changes isSelected.
            checkBoxProduk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mclickListener.onItemClickCheckbox(view,getAdapterPosition());
                }
            });
        }
    }
}
