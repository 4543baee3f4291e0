package com.dorroza.ramon.calculadoraip.vista;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import com.dorroza.ramon.calculadoraip.MainActivity;
import com.dorroza.ramon.calculadoraip.Presentador.BDPresentador;
import com.dorroza.ramon.calculadoraip.Presentador.IPresentador;
import com.dorroza.ramon.calculadoraip.R;
import com.dorroza.ramon.calculadoraip.exportaciones.ExcelGenerador;

/**
 * @description Activity que muestra las subredes obtenido de la base de datos.
 */

public class VisorSubredesActivity extends AppCompatActivity implements IVista.Resultados{

    /**
     * The adapter is chosen from the project type received in the Intent.
     */
    private RecyclerView recyclerSubredes;
    private TextView tvDireccionIPBase, tvMascaraBase;
    private Toolbar barraDeAcciones;

    /**
     * Both cursors are kept for the whole life of the activity, and closed in onDestroy. One feeds
     * the adapter, and both are reused by the Excel export.
     */
    private Cursor cursorProyecto, cursorSubredes;
    private IPresentador.BDPresenter bdPresentador;

    private long idProyecto;

    /**
     * Each activity receives its own results, so this shares the value 1 with
     * VLSMResultadosActivity without clashing.
     */
    private static final int CREAR_ARCHIVO_EXCEL = 1;

    /**
     * Request code of the storage permission that verificarPermisos asks for.
     */
    private static final int PERMISO_ESCRITURA = 2;

    /**
     * @override Método donde se realizan las configuraciones iniciales de la Actividad.
     * @param savedInstanceState
     * @uml  Este metodo obtiene el proyecto guardado y sus subredes a traves de Cursores, interactuando
     * para esto con el presentador de la BD. Luego el Cursor de subredes se envía al adaptador
     * correspondiente al tipo de proyecto para que sea mostrado en el RecyclerView.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resultados);

        barraDeAcciones = findViewById(R.id.barraDeAcciones);
        setSupportActionBar(barraDeAcciones);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        recyclerSubredes = findViewById(R.id.recyclerSubredes);
        recyclerSubredes.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerSubredes.setLayoutManager(layoutManager);

        /**Sacamos el id del proyecto y con él sus subredes*/
        bdPresentador = new BDPresentador(VisorSubredesActivity.this, VisorSubredesActivity.this);

        // Bundle.getLong returns 0 when "id" is absent.
        idProyecto = getIntent().getExtras().getLong("id");
        // "tipo" must be present, because equals is called on it below.
        String tipoDeProyecto = getIntent().getExtras().getString("tipo");

        cursorSubredes = bdPresentador.obtenerSubredes(idProyecto);
        cursorProyecto = bdPresentador.obtenerProyecto(idProyecto);

        CollapsingToolbarLayout collapsingToolbarResultados = findViewById(R.id.collapsingToolBarResultados);
        // Column 1 is read as the project title. A Cursor starts before its first row, so
        // obtenerProyecto must return it already positioned on a row.
        String tituloProyecto = cursorProyecto.getString(1);

        collapsingToolbarResultados.setTitle(tituloProyecto);

        // The match is exact and case-sensitive. Any other value, including "VLSM", gets the VLSM
        // adapter.
        if(tipoDeProyecto.equals("Subnetting")) {

            SubnettingAdapterCursor subnettingAdapterCursor = new SubnettingAdapterCursor(this, cursorSubredes);
            recyclerSubredes.setAdapter(subnettingAdapterCursor);

        }else{

            VLSMAdapterCursor vlsmAdapterCursor = new VLSMAdapterCursor(this, cursorSubredes);
            recyclerSubredes.setAdapter(vlsmAdapterCursor);
        }
    }

    @Override
    protected void onDestroy() {
        cursorProyecto.close();
        cursorSubredes.close();
        super.onDestroy();
    }


    /**
     * @override Método para que se puedan agregar botones personalizados en la barra de acciones.
     * @param menu Menú de opciones de la actividad.
     * @return True porque de lo contrario no se habilita ningún botón.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_visor_de_subred, menu);
        return true;
    }

    /**
     * @override Método para detectar que botón de la barra de acciones fue pulsado.
     * @param item El botón presionado desde la barra de opciones.
     * @return True
     * @verbose En este método se detectan los clicks de los botones de opciones de la barra de menu. Además en
     * este método se desarrolla la acción que ejecutará el botón.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()){

            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.eliminarProyecto:

                lanzarDialogoDeEliminacionDeProyecto();

                break;
            case R.id.exportarAExcel:

                verificarPermisos();

                String mimeType = "application/vnd.ms-excel";      /**< Se declara el formato de archivo que se creará.*/

                /**Para acceder al almacenamiento compartido de nuevas formas se necesita crear o
                * traer un archivo utilizando el frameword de almacenamiento de acceso*/

                Intent intent = new Intent();

                intent.setAction(Intent.ACTION_CREATE_DOCUMENT); /**< Se declara el tipo de acción que se ejecutara (create document).*/

                intent.addCategory(Intent.CATEGORY_OPENABLE);   /**< Se declara el tipo de permitir abrir el documento.*/

                intent.setType(mimeType);                     /**< Se lanza el formato MIME del documento.*/

                /**
                 * @verbose El parámetro EXTRA_TITLE se utiliza para declarar un nombre (titulo) sugerido del
                 * archivo. el usuario puede estar libre de cambiarlo.
                 */
                intent.putExtra(Intent.EXTRA_TITLE, getString(R.string.nombre_proyecto_default));

                /** Se llama al método ActivityForResult con la clave CREAR_ARCHIVO_EXCEL*/
                startActivityForResult(intent, CREAR_ARCHIVO_EXCEL);

                break;
        }
        // The method returns true for every item, so unhandled items are also reported as
        // consumed.
        return true;
    }

    /**
     * Asks for permission to write to storage when the app does not have it yet.
     */
    private void verificarPermisos() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISO_ESCRITURA);
        }
    }

    /**
     * @pattern Dialogo creado a traves del patron Constructor.
     */
    private void lanzarDialogoDeEliminacionDeProyecto(){

        AlertDialog.Builder builder = new AlertDialog.Builder(VisorSubredesActivity.this);

        builder.setTitle(R.string.titulo_dialogo_eliminar_proyecto).setIcon(getResources().getDrawable(R.drawable.ic_delete_grey600_24dp)).setMessage(R.string.pregunta_eliminar_proyecto).setNegativeButton(R.string.cancelar, null).setPositiveButton(R.string.eliminar, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // The project is deleted before navigating away.
                bdPresentador.eliminarProyecto(idProyecto);

                // With CLEAR_TOP, the activities above an existing MainActivity, this one
                // included, are removed from the stack.
                Intent intent = new Intent(VisorSubredesActivity.this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

            }
        });

        builder.create();
        builder.show();

    }

    /**
     * @override Método invocado al término del dialogo para crear un documento.
     * @param requestCode Identificador de la petición de creación de documento.
     * @param resultCode El código devuelto al terminar con éxito la operación
     * @param data Aquí se encuentra la URI que representa el documento seleccionado.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result from this request's picker is handled. A cancel does nothing.
        if (requestCode == CREAR_ARCHIVO_EXCEL && resultCode == RESULT_OK){
            if (data != null){

                Uri uri = data.getData();                     /**< Se obtiene la uri para el nuevo documento.*/
                final ExcelGenerador excelGenerador = new ExcelGenerador(this);      /**< Se instancia un objeto para crear un Excel.*/

                /**
                 * @verbose El objeto excelGenerador se encarga de escribir en el documento Excel (uri) toda la información del proyecto obtenida desde BDPresentador.
                 * una vez todo está escrito, devuelve un valor True que indica éxito (false = error)
                 */

                boolean excelExitoso = excelGenerador.generarExcel(cursorProyecto, cursorSubredes, uri);
                // The file is built from the same cursors that feed the list, not from a fresh
                // query.
                if(excelExitoso){
                    Toast.makeText(this, R.string.excel_exitoso, Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(this, R.string.excel_fallido, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
