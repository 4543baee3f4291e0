/*
 * Shows saved VLSM subnet rows from a database Cursor in a RecyclerView by wrapping a
 * CursorAdapter that does the per-row binding. onBindViewHolder moves the shared cursor to the
 * requested row, stores the row index in the position field, and then calls the inner bindView on
 * the holder's view. bindView reads both the cursor's current row and that field, so the move and
 * the store must come first. Compared with the plain subnet rows, this layout also shows required
 * hosts from column 6.
 */
package com.dorroza.ramon.calculadoraip.vista;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.dorroza.ramon.calculadoraip.R;

public class VLSMAdapterCursor extends RecyclerView.Adapter<VLSMAdapterCursor.VLSMHolder> {

    /**
     * Holds the cursor; here it gives access to the cursor, supplies the row count and does the
     * binding.
     */
    private CursorAdapter cursorAdapter;
    /**
     * Index of the row being bound, written just before bindView and read there for the subnet
     * number; it starts at 0.
     */
    private int position;
    private Context context;

    public VLSMAdapterCursor(Context context, Cursor cursor) {

        this.context = context;
        this.position = 0;
        // Flags 0 turn off both auto-requery and the content observer, so the list does not
        // refresh by itself when the stored data changes.
        cursorAdapter = new CursorAdapter(context, cursor, 0) {
            @Override
            public View newView(Context context, Cursor cursor, ViewGroup parent) {

                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_list_vlsm, parent, false);
                return view;
            }

            @Override
            public void bindView(View subredItem, Context context, Cursor cursor) {
                // The holder caches no views, so each bind looks up all eight TextViews again. The
                // cursor must already be on the row to show.
                TextView direccionDeRedDecimal;
                TextView primerHostDecimal;
                TextView ultimoHostDecimal;
                TextView broadcastDecimal;
                TextView mascaraDecimal;
                TextView numeroDeSubred;
                TextView hostRequeridos;
                TextView hostAsignados;
                direccionDeRedDecimal = subredItem.findViewById(R.id.tvDireccionDeRedDecimal);
                primerHostDecimal = subredItem.findViewById(R.id.tvPrimerHostDecimal);
                ultimoHostDecimal = subredItem.findViewById(R.id.tvUltimoHostDecimal);
                broadcastDecimal = subredItem.findViewById(R.id.tvBroadcastDecimal);
                mascaraDecimal = subredItem.findViewById(R.id.tvMascaraDecimal);
                numeroDeSubred = subredItem.findViewById(R.id.tvNumeroDeSubred);
                hostRequeridos = subredItem.findViewById(R.id.tvHostRequeridos);
                hostAsignados = subredItem.findViewById(R.id.tvHostAsignados);
                // Numbering starts at 1: the row at position 0 shows "1".
                numeroDeSubred.setText(String.valueOf(position + 1));
                // Cursor columns 1 to 5 feed the network, first host, last host, broadcast and
                // mask views in that order; column 0 is not shown.
                direccionDeRedDecimal.setText(cursor.getString(1));
                primerHostDecimal.setText(cursor.getString(2));
                ultimoHostDecimal.setText(cursor.getString(3));
                broadcastDecimal.setText(cursor.getString(4));
                mascaraDecimal.setText(cursor.getString(5));
                // Columns 6 and 7 are read as ints for required and assigned hosts. They are
                // turned into Strings so that setText does not treat them as resource ids.
                hostRequeridos.setText(String.valueOf(cursor.getInt(6)));
                hostAsignados.setText(String.valueOf(cursor.getInt(7)));

            }
        };
    }

    @Override
    public VLSMHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_vlsm, parent, false);
        VLSMHolder vlsmHolder = new VLSMHolder(view);
        return vlsmHolder;
    }

    @Override
    public void onBindViewHolder(VLSMHolder holder, int position) {

        // Positions the cursor first, because bindView reads whatever row the cursor is on.
        cursorAdapter.getCursor().moveToPosition(position);
        // Must be set before bindView, which turns it into the displayed subnet number.
        this.position = position;
        cursorAdapter.bindView(holder.itemView, context, cursorAdapter.getCursor());
    }

    @Override
    public int getItemCount() {

        // The count comes from the wrapped CursorAdapter, which reports zero when it has no valid
        // cursor.
        return cursorAdapter.getCount();
    }

    /**
     * Keeps no view references; bindView finds the views inside itemView on every bind.
     */
    public class VLSMHolder extends RecyclerView.ViewHolder {

        public VLSMHolder(View itemView) {
            super(itemView);
        }
    }
}
