/*
 * Binds a Proyecto's subnets to RecyclerView rows, one row per entry of getSubredes(). Each row
 * shows a 1-based number, five address values read by position from getDirecciones(), and the
 * assigned host count. The positions are 0 for the network address, 1 for the first host, 2 for
 * the last host, 3 for broadcast and 4 for the mask, so each list needs at least five entries.
 * SubredViewHolder looks its views up once, and they are reused on every bind.
 */
package com.dorroza.ramon.calculadoraip.vista;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorroza.ramon.calculadoraip.R;
import com.dorroza.ramon.calculadoraip.modelo.Proyecto;
import com.dorroza.ramon.calculadoraip.modelo.Subred;

public class SubnettingAdapter extends RecyclerView
        .Adapter<SubnettingAdapter.SubredViewHolder> {

    private Proyecto proyecto;

    @Override
    public SubredViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View subredView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_subnetting, parent, false);
        SubredViewHolder subredViewHolder = new SubredViewHolder(subredView);
        return subredViewHolder;
    }

    public SubnettingAdapter(Proyecto proyecto) {
        this.proyecto = proyecto;
    }

    @Override
    public void onBindViewHolder(SubredViewHolder subredViewHolder, int position) {
        // position + 1 is added as an int before concatenating with "", so position 0 displays
        // "1".
        subredViewHolder.numeroDeSubred.setText(position + 1 + "");
        subredViewHolder.direccionDeRedDecimal.
                setText(proyecto.getSubredes().get(position).getDirecciones().get(0).
                        toString());

        subredViewHolder.primerHostDecimal.
                setText(proyecto.getSubredes().get(position).getDirecciones().get(1).
                        toString());

        subredViewHolder.ultimoHostDecimal.
                setText(proyecto.getSubredes().get(position).getDirecciones().get(2).
                        toString());

        subredViewHolder.broadcastDecimal.
                setText(proyecto.getSubredes().get(position).getDirecciones().get(3).
                        toString());

        subredViewHolder.mascaraDecimal.
                setText(proyecto.getSubredes().get(position).getDirecciones().get(4).
                        toString());

        // String.valueOf is needed because setText(int) would treat the count as a string resource
        // id.
        subredViewHolder.hostAsignados.
                setText(String.valueOf(proyecto.getSubredes().get(position).getHostAsignados()));
    }

    @Override
    public int getItemCount() {
        // One row per subnet in the project.
        return proyecto.getSubredes().size();
    }

    /**
     * Declared static so a holder keeps no reference to the adapter.
     */
    public static class SubredViewHolder extends RecyclerView.ViewHolder {
        public TextView direccionDeRedDecimal;
        public TextView primerHostDecimal;
        public TextView ultimoHostDecimal;
        public TextView broadcastDecimal;
        public TextView mascaraDecimal;
        public TextView numeroDeSubred;
        public TextView hostAsignados;

        public SubredViewHolder(View subredItem) {
            super(subredItem);

            /*Referencias a las vistas del layout de cada item*/
            direccionDeRedDecimal = subredItem.
                    findViewById(R.id.tvDireccionDeRedDecimal);
            primerHostDecimal = subredItem.
                    findViewById(R.id.tvPrimerHostDecimal);
            ultimoHostDecimal = subredItem.
                    findViewById(R.id.tvUltimoHostDecimal);
            broadcastDecimal = subredItem.
                    findViewById(R.id.tvBroadcastDecimal);
            mascaraDecimal = subredItem.
                    findViewById(R.id.tvMascaraDecimal);
            numeroDeSubred = subredItem.
                    findViewById(R.id.tvNumeroDeSubred);
            hostAsignados = subredItem.
                    findViewById(R.id.tvHostAsignados);
        }
    }

}
