/*
 * Lists the saved projects and sends every tap, on either button or on a list row, through one
 * onClick. onCreate asks BDPresentador for a projects Cursor and gives that same Cursor to
 * ProyectosAdapter. Adapter position n is therefore cursor row n, which is what the row branch of
 * onClick relies on. The buttons show the subnetting or VLSM dialog fragment. A row starts
 * VisorSubredesActivity with that project's id and type. onClick reads cursorProyectos, so a row
 * tap needs onCreate to have set it first.
 */
package com.dorroza.ramon.calculadoraip;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.dorroza.ramon.calculadoraip.Presentador.BDPresentador;
import com.dorroza.ramon.calculadoraip.Presentador.IPresentador;
import com.dorroza.ramon.calculadoraip.vista.DialogoSubnetting;
import com.dorroza.ramon.calculadoraip.vista.DialogoVLSM;
import com.dorroza.ramon.calculadoraip.vista.IVista;
import com.dorroza.ramon.calculadoraip.vista.ProyectosAdapter;
import com.dorroza.ramon.calculadoraip.vista.VisorSubredesActivity;

/**
 * Launcher screen. Lists the saved projects and opens the subnetting and VLSM dialogs. The other
 * screens come back here with FLAG_ACTIVITY_CLEAR_TOP, which creates it again, so the list is read
 * in onCreate.
 */
public class MainActivity extends AppCompatActivity implements IVista.Resultados, View.OnClickListener {

    private Toolbar barraDeAcciones;
    private RecyclerView recyclerProyectos;
    /**
     * Shared by onCreate, which fills it, and onClick, which moves it to the tapped row before
     * reading columns from it.
     */
    private Cursor cursorProyectos;
    private IPresentador.BDPresenter bdPresentador;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        barraDeAcciones = findViewById(R.id.barraDeAcciones);
        setSupportActionBar(barraDeAcciones);

        findViewById(R.id.btnSubnetting).setOnClickListener(this);
        findViewById(R.id.btnVLSM).setOnClickListener(this);

        recyclerProyectos = findViewById(R.id.recyclerProyectos);
        // Rows are stacked vertically; the click wiring below works with any layout manager.
        recyclerProyectos.setLayoutManager(new LinearLayoutManager(this));
        // Each project row shown on screen opens that project when tapped.
        recyclerProyectos.addOnChildAttachStateChangeListener(
                new RecyclerView.OnChildAttachStateChangeListener() {
                    @Override
                    public void onChildViewAttachedToWindow(View fila) {
                        // The listener is added each time a row is attached, so rows the
                        // RecyclerView creates or recycles later also get it. The row's id is
                        // neither button's, so its click lands in the default branch.
                        fila.setOnClickListener(MainActivity.this);
                    }

                    @Override
                    public void onChildViewDetachedFromWindow(View fila) {
                    }
                });

        // The presenter must exist before the cursor is asked for, and the adapter is built on
        // that same cursor so that positions match rows.
        bdPresentador = new BDPresentador(this, this);
        cursorProyectos = bdPresentador.obtenerProyectos();
        recyclerProyectos.setAdapter(new ProyectosAdapter(this, cursorProyectos));
    }

    @Override
    public void onClick(View vistaClickeada) {
        // The buttons are matched by id; any other view is taken to be a project row.
        switch (vistaClickeada.getId()) {
            case R.id.btnSubnetting:
                // The strings are the FragmentManager tags of the two dialogs.
                new DialogoSubnetting().show(getSupportFragmentManager(), "subnetting");
                break;
            case R.id.btnVLSM:
                new DialogoVLSM().show(getSupportFragmentManager(), "vlsm");
                break;
            // The row's adapter position is used as the cursor position, which holds because the
            // adapter was built on cursorProyectos.
            default:
                // A project row: columns 0 and 3 of its proyectos row are _id and tipo_proyecto.
                cursorProyectos.moveToPosition(recyclerProyectos.getChildAdapterPosition(vistaClickeada));
                Intent intent = new Intent(this, VisorSubredesActivity.class);
                // The project is passed under the extra keys "id" (a long) and "tipo" (a string).
                intent.putExtra("id", cursorProyectos.getLong(0));
                intent.putExtra("tipo", cursorProyectos.getString(3));
                startActivity(intent);
        }
    }
}
