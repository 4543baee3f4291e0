/*
 * Shows the result of dividing a base IP address into a requested number of subnets, and lets the
 * user save the result to the database or export it as a spreadsheet. onCreate reads the address,
 * prefix and subnet count from the launching intent. It asks the presenter how many subnets the
 * prefix allows, then either starts CalcularTask or shows an error dialog. CalcularTask computes
 * off the main thread and, when it finishes, sets the base address and mask fields and the list
 * adapter. Save and export read those fields, so they rely on that calculation having finished.
 * Saving runs GuardarTask and then returns to MainActivity; export goes through the system
 * document picker and onActivityResult.
 */
package com.dorroza.ramon.calculadoraip.vista;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.dorroza.ramon.calculadoraip.MainActivity;
import com.dorroza.ramon.calculadoraip.Presentador.BDPresentador;
import com.dorroza.ramon.calculadoraip.Presentador.IPresentador;
import com.dorroza.ramon.calculadoraip.Presentador.SubnettingPresentador;
import com.dorroza.ramon.calculadoraip.R;
import com.dorroza.ramon.calculadoraip.exportaciones.ExcelGenerador;
import com.dorroza.ramon.calculadoraip.modelo.Proyecto;

import java.util.ArrayList;
import java.util.List;

public class SubnettingResultadosActivity extends AppCompatActivity implements

        IVista.ResultadoSubnettingVista {

    /**
     * Type label stored with every project saved from this screen.
     */
    private final String TIPO_PROYECTO = "Subnetting";
    /**
     * Base address with one Integer per element, taken from the "direccion" extra.
     */
    Integer[] direccionIPBaseDecimal;
    int prefijo;
    int subredesSolicitadas;
    private IPresentador.ResultadosSubnettingPresenter presentadorSubnetting;
    private Toolbar barraDeAcciones;
    private List<List<String>> subredesDecimal;
    /**
     * Text forms of the base address and mask. They stay null until CalcularTask.onPostExecute
     * sets them.
     */
    private String direccionIPBase;
    private String mascaraIPBase;
    private Integer hostParaSubredes;
    /**
     * Created in onCreate and passed to the subnetting presenter; export and the save dialog work
     * on this object.
     */
    private Proyecto proyecto;
    private IPresentador.BDPresenter bdPresentador;
    private RecyclerView recyclerSubredes;
    /**
     * Request code that matches the document picker's result in onActivityResult.
     */
    private final int CREAR_ARCHIVO_EXCEL = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resultados);
        barraDeAcciones = findViewById(R.id.barraDeAcciones);
        setSupportActionBar(barraDeAcciones);
        getSupportActionBar().setTitle(R.string.titulo_de_calculo);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);


        recyclerSubredes = findViewById(R.id.recyclerSubredes);
        // The list's own size does not depend on its contents, so RecyclerView can skip resizing
        // itself when items change.
        recyclerSubredes.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerSubredes.setLayoutManager(layoutManager);

        // The launching intent must carry the "direccion", "prefijo" and "subredes" extras. With
        // no extras, getExtras returns null and this line throws.
        ArrayList<Integer> direccionRecibida = this.getIntent().getExtras().getIntegerArrayList("direccion");
        direccionIPBaseDecimal = direccionRecibida.toArray(new Integer[direccionRecibida.size()]);
        prefijo = this.getIntent().getExtras().getInt("prefijo");
        subredesSolicitadas = this.getIntent().getExtras().getInt("subredes");
        proyecto = new Proyecto();
        presentadorSubnetting = new SubnettingPresentador(this, proyecto);
        bdPresentador = new BDPresentador(this, this);

        // The presenter returns how many subnets fit. If more than that were requested, no
        // calculation runs and only the error dialog appears.
        int subredesMaximas = presentadorSubnetting.subredesPosibles(prefijo, subredesSolicitadas);
        if (subredesMaximas >= subredesSolicitadas) {
            final ProgressDialog progressDialog = new ProgressDialog(SubnettingResultadosActivity.this);
            progressDialog.setMessage(getString(R.string.calculando));
            CalcularTask calcularTask =
                    new CalcularTask(
                            direccionIPBaseDecimal,
                            prefijo,
                            subredesSolicitadas,
                            proyecto,
                            progressDialog);
            // The calculation runs on a background thread, and the list stays empty until
            // onPostExecute sets the adapter.
            calcularTask.execute();
        } else {
            // Example: if 4 subnets fit and 6 were requested, the message is part one, then 4,
            // then part two, joined by single spaces.
            lanzarDialogoDeError
                    (getString(R.string.mensaje_de_error_de_calculo_subnetting_parte_uno)
                            + " "
                            + subredesMaximas + " "
                            + getString(R.string.mensaje_de_error_de_calculo_subnetting_parte_dos));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_resultados, menu);
        // Returning true shows the menu with the export and save entries.
        return true;
    }

    /**
     * The only button, like back or a tap outside, leaves this screen so the user can enter other
     * data.
     */
    private void lanzarDialogoDeError(String error) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.titulo_dialogo_error_de_calculo)
                .setIcon(getResources().getDrawable(R.drawable.ic_alert_circle_grey600_24dp))
                .setMessage(error)
                .setPositiveButton(R.string.intentar_con_otros_datos, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onBackPressed();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Back or a tap outside leaves too: with no calculation, save and export
                        // would read a null base address and mask.
                        onBackPressed();
                    }
                })
                .create();
        builder.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Every path returns true, which marks the item as handled, even for ids not listed.
        switch (item.getItemId()) {
            case R.id.exportarAExcel:
                // The document picker lets the user choose where to create the spreadsheet and
                // proposes the default project name as the file name.
                String mimeType = "application/vnd.ms-excel";
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_CREATE_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType(mimeType);
                intent.putExtra(Intent.EXTRA_TITLE, getString(R.string.nombre_proyecto_default));
                // The chosen location comes back in onActivityResult under CREAR_ARCHIVO_EXCEL.
                startActivityForResult(intent, CREAR_ARCHIVO_EXCEL);
                break;
            case R.id.guardarEnBaseDeDatos:
                lanzarDialogoGuardarProyecto();
                break;
            // The toolbar's up arrow acts like the back button.
            case android.R.id.home:
                onBackPressed();
        }
        return true;
    }

    /**
     * Reads the base address and mask at call time, so CalcularTask must already have set them.
     */
    private void guardarProyectoEnBaseDeDatos(String nombre) {

        final ProgressDialog progressDialog = new ProgressDialog(SubnettingResultadosActivity.this);
        progressDialog.setMessage(getString(R.string.guardando));
        GuardarTask guardarTask =
                new GuardarTask(
                        nombre,
                        TIPO_PROYECTO,
                        direccionIPBase,
                        mascaraIPBase,
                        proyecto,
                        progressDialog);
        guardarTask.execute();

    }

    private void lanzarDialogoGuardarProyecto() {

        final View dialogoGuardarView =
                getLayoutInflater().inflate(R.layout.dialogo_guardar_proyecto, null);
        final EditText edNombreDeProyecto = dialogoGuardarView.findViewById(R.id.edNombreProyecto);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder
                .setView(dialogoGuardarView)
                .setTitle(R.string.titulo_dialogo_guardar_proyecto)
                .setMessage(R.string.subtitulo_dialogo_guardar_proyecto)
                .setIcon(getResources().getDrawable(R.drawable.ic_content_save_grey600_24dp))
                .setNegativeButton(R.string.cancelar, null)
                .setPositiveButton(R.string.guardar, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // ProyectosTabla binds the name as a parameter, so it is saved as typed.
                        String nombre = edNombreDeProyecto.getText()
                                .toString();
                        guardarProyectoEnBaseDeDatos(nombre);
                    }
                });
        builder.create();
        builder.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Acts only on the export request and only when the user picked a location; a cancelled
        // picker does nothing.
        if (requestCode == CREAR_ARCHIVO_EXCEL && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                Uri uri = data.getData();
                ExcelGenerador excelGenerador = new ExcelGenerador(this);
                // generarExcel returns a boolean that selects the success or failure toast.
                if (excelGenerador.generarExcel(proyecto, uri)) {
                    Toast.makeText(this, R.string.excel_exitoso, Toast.LENGTH_SHORT)
                            .show();
                } else {
                    Toast.makeText(this, R.string.excel_fallido, Toast.LENGTH_SHORT)
                            .show();
                }
            }
        }
    }

    /**
     * Saves the project off the main thread and then leaves this screen. It writes through the
     * activity's bdPresentador.
     */
    public class GuardarTask extends AsyncTask<Void, Void, Void> {

        String nombreProyecto;
        String tipoProyecto;
        String direccionBase;
        String mascaraBase;
        Proyecto proyecto;
        ProgressDialog progressDialog;

        public GuardarTask(String nombreProyecto,
                           String tipoProyecto,
                           String direccionBase,
                           String mascaraBase,
                           Proyecto proyecto,
                           ProgressDialog progressDialog) {

            this.nombreProyecto = nombreProyecto;
            this.tipoProyecto = tipoProyecto;
            this.direccionBase = direccionBase;
            this.mascaraBase = mascaraBase;
            this.proyecto = proyecto;
            this.progressDialog = progressDialog;
        }

        @Override
        protected void onPreExecute() {

            progressDialog.show();
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            progressDialog.dismiss();
            Intent intent = new Intent(SubnettingResultadosActivity.this, MainActivity.class);
            // With CLEAR_TOP, an existing MainActivity in the task comes to the front and the
            // activities above it, this one included, are finished.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }

        @Override
        protected Void doInBackground(Void... voids) {

            // The name, type, base address and mask are set on the project just before it is
            // written, so the saved values are the ones current at save time.
            proyecto.setNombre(nombreProyecto);
            proyecto.setTipo(tipoProyecto);
            proyecto.setDireccionBase(new StringBuilder(direccionBase));
            proyecto.setMascaraBase(new StringBuilder(mascaraBase));
            bdPresentador.guardarProyecto(proyecto);
            return null;
        }
    }

    /**
     * Runs the subnet calculation off the main thread. Its own prefijo and proyecto fields shadow
     * the activity's fields of the same name.
     */
    public class CalcularTask extends AsyncTask<Void, Void, Void> {

        int prefijo;
        Integer[] direccion;
        int subredes;
        Proyecto proyecto;
        ProgressDialog progressDialog;

        public CalcularTask(Integer[] direccion,
                            int prefijo,
                            int subredes,
                            Proyecto proyecto,
                            ProgressDialog progressDialog) {

            this.direccion = direccion;
            this.prefijo = prefijo;
            this.subredes = subredes;
            this.proyecto = proyecto;
            this.progressDialog = progressDialog;
        }

        @Override
        protected void onPreExecute() {

            progressDialog.show();
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            progressDialog.dismiss();
            // These activity fields are set only here, on the main thread, so save and export can
            // use them once the list appears.
            direccionIPBase = presentadorSubnetting.obtenerDireccionIPBase(direccionIPBaseDecimal);
            mascaraIPBase = presentadorSubnetting.obtenerMascaraBase(prefijo);
            // Here proyecto is the task's field, which doInBackground replaced with the
            // presenter's result. The base address and mask are copied onto it before the adapter
            // reads it.
            proyecto.setDireccionBase(new StringBuilder(direccionIPBase));
            proyecto.setMascaraBase(new StringBuilder(mascaraIPBase));
            SubnettingAdapter subnettingAdapter = new SubnettingAdapter(proyecto);
            recyclerSubredes.setAdapter(subnettingAdapter);
        }

        @Override
        protected Void doInBackground(Void... voids) {

            // Replaces the task's project with the presenter's result. Nothing touches the UI
            // here, because this runs off the main thread.
            proyecto = presentadorSubnetting.calcularSubredes(direccion, prefijo, subredes);
            return null;
        }
    }
}
