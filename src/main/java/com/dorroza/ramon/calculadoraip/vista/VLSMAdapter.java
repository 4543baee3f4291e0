/*
 * Shows the subnets of a project held in memory in a RecyclerView, one item per entry in the
 * project's subnet list. onCreateViewHolder inflates an item, and its holder looks up the eight
 * text views once. onBindViewHolder then fills those views from the subnet at the same index. Each
 * subnet's address list is read at fixed indexes 0 to 4, so it must hold at least five entries.
 */
package com.dorroza.ramon.calculadoraip.vista;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorroza.ramon.calculadoraip.R;
import com.dorroza.ramon.calculadoraip.modelo.Proyecto;

public class VLSMAdapter
        extends RecyclerView.Adapter<VLSMAdapter.SubredViewHolder> {

    /**
     * Source of every row: both the count and each bind read its subnet list afresh on every call.
     */
    private Proyecto proyecto;

    /**
     * Static, so it holds no reference to the adapter. It finds each view once, so a bind only has
     * to set text.
     */
    public static class SubredViewHolder extends RecyclerView.ViewHolder {
        public TextView direccionDeRedDecimal;
        public TextView primerHostDecimal;
        public TextView ultimoHostDecimal;
        public TextView broadcastDecimal;
        public TextView mascaraDecimal;
        public TextView numeroDeSubred;
        public TextView hostRequeridos;

        public TextView hostAsignados;
        public SubredViewHolder(View subredItem) {
            super(subredItem);
            direccionDeRedDecimal = subredItem.findViewById(R.id.tvDireccionDeRedDecimal);
            primerHostDecimal = subredItem.findViewById(R.id.tvPrimerHostDecimal);
            ultimoHostDecimal = subredItem.findViewById(R.id.tvUltimoHostDecimal);
            broadcastDecimal = subredItem.findViewById(R.id.tvBroadcastDecimal);
            mascaraDecimal = subredItem.findViewById(R.id.tvMascaraDecimal);
            numeroDeSubred = subredItem.findViewById(R.id.tvNumeroDeSubred);
            hostRequeridos = subredItem.findViewById(R.id.tvHostRequeridos);
            hostAsignados = subredItem.findViewById(R.id.tvHostAsignados);
        }
    }

    @Override
    public SubredViewHolder onCreateViewHolder(ViewGroup parent,
                                               int viewType) {
        View subredView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_list_vlsm, parent, false);
        return new SubredViewHolder(subredView);
    }

    public VLSMAdapter(Proyecto proyecto) {

        this.proyecto = proyecto;
    }

    @Override
    public void onBindViewHolder(SubredViewHolder subredViewHolder, int position) {
        // Numbering starts at 1: position 0 shows "1" and position 9 shows "10".
        subredViewHolder.numeroDeSubred.setText("" + (position + 1));
        // Indexes 0 to 4 of the address list feed the network, first host, last host, broadcast
        // and mask views in that order.
        subredViewHolder.direccionDeRedDecimal.setText
                (proyecto.getSubredes().get(position).getDirecciones().get(0));
        subredViewHolder.primerHostDecimal.setText
                (proyecto.getSubredes().get(position).getDirecciones().get(1));
        subredViewHolder.ultimoHostDecimal.setText
                (proyecto.getSubredes().get(position).getDirecciones().get(2));
        subredViewHolder.broadcastDecimal.setText
                (proyecto.getSubredes().get(position).getDirecciones().get(3));
        subredViewHolder.mascaraDecimal.setText
                (proyecto.getSubredes().get(position).getDirecciones().get(4));
        // The host counts are turned into Strings first, because an int passed to setText would be
        // read as a resource id.
        subredViewHolder.hostRequeridos.setText
                (String.valueOf(proyecto.getSubredes().get(position).getHostRequeridos()));
        subredViewHolder.hostAsignados.setText
                (String.valueOf(proyecto.getSubredes().get(position).getHostAsignados()));
    }

    @Override
    public int getItemCount() {
        // One item per subnet, so an empty list shows an empty screen.
        return proyecto.getSubredes().size();
    }
}
