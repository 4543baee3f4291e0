/*
 * Shows saved subnet rows from a database Cursor in a RecyclerView by wrapping a CursorAdapter
 * that does the per-row binding. onBindViewHolder moves the shared cursor to the requested row and
 * records that row index in the position field. It then hands the holder's view to the inner
 * bindView, which reads both the current cursor row and the recorded index. The two steps share
 * the cursor position and the field, so they must run in that order within one bind. Row views
 * come from onCreateViewHolder, which inflates the same item layout as the inner newView.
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

public class SubnettingAdapterCursor extends RecyclerView.Adapter<SubnettingAdapterCursor.SubnettingHolder> {

    /**
     * Holds the cursor; here it gives access to the cursor, supplies the row count and does the
     * binding.
     */
    private CursorAdapter cursorAdapter;
    /**
     * Index of the row being bound. onBindViewHolder writes it just before bindView, which reads
     * it to number the subnet; it starts at 0.
     */
    private int position;
    private SubnettingHolder subnettingHolder;
    private Context context;

    public SubnettingAdapterCursor(Context context, Cursor cursor) {

        this.context = context;
        this.position = 0;
        // Flags 0 turn off both auto-requery and the content observer, so the adapter does not
        // refresh by itself when the stored data changes.
        cursorAdapter = new CursorAdapter(context, cursor, 0) {
            @Override
            public View newView(Context context, Cursor cursor, ViewGroup parent) {

                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_list_subnetting, parent, false);
                return view;
            }

            @Override
            public void bindView(View subredItem, Context context, Cursor cursor) {
                // The holder caches no views, so each bind looks up every TextView again. The
                // cursor must already be on the row to show.
                TextView direccionDeRedDecimal;
                TextView primerHostDecimal;
                TextView ultimoHostDecimal;
                TextView broadcastDecimal;
                TextView mascaraDecimal;
                TextView numeroDeSubred;
                TextView hostAsignados;
                direccionDeRedDecimal = subredItem.findViewById(R.id.tvDireccionDeRedDecimal);
                primerHostDecimal = subredItem.findViewById(R.id.tvPrimerHostDecimal);
                ultimoHostDecimal = subredItem.findViewById(R.id.tvUltimoHostDecimal);
                broadcastDecimal = subredItem.findViewById(R.id.tvBroadcastDecimal);
                mascaraDecimal = subredItem.findViewById(R.id.tvMascaraDecimal);
                numeroDeSubred = subredItem.findViewById(R.id.tvNumeroDeSubred);
                hostAsignados = subredItem.findViewById(R.id.tvHostAsignados);
                // Numbering starts at 1: the row bound at position 0 shows "1" and position 4
                // shows "5".
                numeroDeSubred.setText(String.valueOf(position + 1));
                // Cursor columns 1 to 5 feed the network, first host, last host, broadcast and
                // mask views in that order; column 0 is not shown.
                direccionDeRedDecimal.setText(cursor.getString(1));
                primerHostDecimal.setText(cursor.getString(2));
                ultimoHostDecimal.setText(cursor.getString(3));
                broadcastDecimal.setText(cursor.getString(4));
                mascaraDecimal.setText(cursor.getString(5));
                // Column 7 is read as an int for assigned hosts; this layout skips column 6. The
                // int becomes a String so that setText does not treat it as a resource id.
                hostAsignados.setText(String.valueOf(cursor.getInt(7)));

            }
        };
    }

    @Override
    public SubnettingHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_subnetting, parent, false);
        SubnettingHolder subnettingHolder = new SubnettingHolder(view);
        return subnettingHolder;
    }

    @Override
    public void onBindViewHolder(SubnettingHolder holder, int position) {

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
    public class SubnettingHolder extends RecyclerView.ViewHolder {

        public SubnettingHolder(View itemView) {
            super(itemView);


        }
    }
}
