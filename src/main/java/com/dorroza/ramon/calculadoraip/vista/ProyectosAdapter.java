package com.dorroza.ramon.calculadoraip.vista;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorroza.ramon.calculadoraip.R;

import java.util.Calendar;

/**
 * RecyclerView adapter whose rows are filled by an inner CursorAdapter.
 */
public class ProyectosAdapter extends RecyclerView.Adapter<ProyectosAdapter.ProyectoHolder> {

    public class ProyectoHolder extends RecyclerView.ViewHolder {

        public ProyectoHolder(View itemView) {
            super(itemView);
        }
    }

    /* El CursorAdapter interno lee los datos del Cursor y los asigna a cada item */
    private CursorAdapter cursorAdapter;
    private Context context;
    private ProyectoHolder proyectoHolder;

    public ProyectosAdapter(final Context context, Cursor cursor) {

        this.context = context;
        // The CursorAdapter is used only for counting rows and for bindView. Rows are created in
        // onCreateViewHolder.
        cursorAdapter = new CursorAdapter(context, cursor, 0) {
            @Override
            public View newView(Context context, Cursor cursor, ViewGroup parent) {
                /*Se crea la vista con el layout del item en la lista con el xml*/
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.
                        item_proyecto, parent, false);
                return view;
            }

            @Override
            public void bindView(View view, Context context, Cursor cursor) {
                /*bindView se llama cada vez que se
                * hace scroll por la lista para cargar vistas que hayan desaparecido
                * */

                /*Cada vez que se asigna un elemento,
                * es cambiado al texto contenido en cada vista en el item*/
                TextView tvIDProyecto = view.findViewById(R.id.tvIDProyecto);
                TextView tvTipoDeProyecto = view.findViewById(R.id.tvTipoDeProyecto);
                TextView tvNombreDeProyecto = view.findViewById(R.id.tvNombreDeProyecto);
                TextView tvFecha = view.findViewById(R.id.tvFecha);
                TextView tvNumeroDeSubredes = view.findViewById(R.id.tvSubredesTotales);
                ImageView imgIcono = view.findViewById(R.id.imgIconoDeProyecto);

                /*Aquí es donde se extraen los datos de la tabla y se
                 * asignan a las vistas en el item creado con el layout.*/
                tvIDProyecto.setText(String.valueOf(cursor.getLong(0)));
                tvNombreDeProyecto.setText(cursor.getString(1));
                long fecha = cursor.getLong(2);

                // The date is read in the device's default time zone and shown as day/month/year
                // without zero padding, e.g. 5/3/2021.
                Calendar calendario = Calendar.getInstance();
                calendario.setTimeInMillis(fecha);

                int dia = calendario.get(Calendar.DAY_OF_MONTH);
                // Calendar.MONTH empieza en 0
                int mes = calendario.get(Calendar.MONTH) + 1;
                int anio = calendario.get(Calendar.YEAR);

                tvFecha.setText(dia + "/" + mes + "/" + anio);
                tvTipoDeProyecto.setText(cursor.getString(3));

                // Only the exact text "Subnetting" gets the stream icon. Any other type gets the
                // quilt icon.
                if (tvTipoDeProyecto.getText().toString().equals("Subnetting")) {
                    imgIcono.setImageResource(R.drawable.ic_view_stream_black_36dp);
                } else {
                    imgIcono.setImageResource((R.drawable.ic_view_quilt_black_36dp));
                }

                tvNumeroDeSubredes.setText(String.valueOf(cursor.getInt(6)));
            }
        };

    }

    @Override
    public ProyectoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        /*Se crea la vista con el layout del item en la lista con el xml*/
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.
                item_proyecto, parent, false);
        ProyectoHolder proyectoHolder = new ProyectoHolder(view);
        return proyectoHolder;
    }

    @Override
    public void onBindViewHolder(ProyectoHolder holder, int position) {
        // The shared cursor is moved to this row before bindView reads its columns.
        cursorAdapter.getCursor().moveToPosition(position);
        cursorAdapter.bindView(holder.itemView, context, cursorAdapter.getCursor());
    }

    @Override
    public int getItemCount() {
        return cursorAdapter.getCount();
    }
}
