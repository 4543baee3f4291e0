package com.dorroza.ramon.calculadoraip.vista;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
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
import com.dorroza.ramon.calculadoraip.Presentador.VLSMPresentador;
import com.dorroza.ramon.calculadoraip.R;
import com.dorroza.ramon.calculadoraip.exportaciones.ExcelGenerador;
import com.dorroza.ramon.calculadoraip.modelo.Proyecto;

import java.util.ArrayList;

/**
 * @description Activity que muestra los resultados acerca del cálculo del presentador VLSMPresentador.
 */

public class VLSMResultadosActivity extends AppCompatActivity implements IVista.ResultadosVLSMVista{

    /**
     * The list shows the subnets computed in onCreate. It stays empty when the calculation is
     * rejected.
     */
    private RecyclerView recyclerSubredes;

    private Toolbar barraDeAcciones;
    private Proyecto proyecto;

    /**
     * This is stored as the project type. VisorSubredesActivity uses the VLSM adapter for any type
     * other than "Subnetting", so this value is read back with VLSMAdapterCursor.
     */
    private final String TIPO_PROYECTO = "VLSM";

    /**Atributos que almacenan información específica del cálculo VLSM.*/
    private Integer[] direccionIPBase;
    private int prefijo;
    private String direccionIp;
    private String mascaraDeRed;

    /**
     * This request code ties the document picker opened from the menu to onActivityResult.
     */
    private static final int CREAR_ARCHIVO_EXCEL = 1;

    private IPresentador.BDPresenter bdPresentador;
    private IPresentador.ResultadosVLSMPresenter presentadorVLSM;

    /**
     * @override Metodo donde se realizan las configuraciones iniciales de la Actividad.
     * @param savedInstanceState
     * @verbose En este método es donde se configuran el RecyclerView y el objeto adaptador de datos para colocarlos
     * en el RecyclerView. Para este caso se necesita un VLSMAdapter como objeto adaptador. Además se obtienen los
     * parametros enviados a traves del intent de enlace.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_resultados);

        barraDeAcciones = findViewById(R.id.barraDeAcciones);
        setSupportActionBar(barraDeAcciones);

        getSupportActionBar().setTitle(getResources().getString(R.string.titulo_de_calculo));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        recyclerSubredes = findViewById(R.id.recyclerSubredes);
        recyclerSubredes.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);

        recyclerSubredes.setLayoutManager(layoutManager);

        /** Obteniendo los objetos enviados a traves del intent que enlazo con esta actividad.*/
        ArrayList<Integer> direccionEnviada = getIntent().getExtras().getIntegerArrayList("direccion");
        // The launching Intent must carry the "direccion", "prefijo" and "hosts" extras. If the
        // extras Bundle or either list is missing, these calls throw.
        direccionIPBase = direccionEnviada.toArray(new Integer[direccionEnviada.size()]);   /**< Convirtiendo el ArrayList recibido a Array.*/
        // Bundle.getInt returns 0 when the key is absent.
        prefijo = getIntent().getExtras().getInt("prefijo");
        ArrayList<Integer> listaDeHost = getIntent().getExtras().getIntegerArrayList("hosts");
        Integer [] listaDeHostInteger = listaDeHost.toArray(new Integer[listaDeHost.size()]);   /**< Convirtiendo el ArrayList recibido a Array.*/

        // This instance is handed to the presenter. After a successful calculation, the field is
        // replaced by the project that calcularSubredesVLSM returns.
        proyecto = new Proyecto();

        presentadorVLSM = new VLSMPresentador(VLSMResultadosActivity.this, proyecto);
        bdPresentador = new BDPresentador(VLSMResultadosActivity.this, VLSMResultadosActivity.this);

        // The subnets are only computed after this check passes. On failure, no adapter is set,
        // and direccionIp and mascaraDeRed stay null.
        boolean calculoExitoso = presentadorVLSM.calculoExitoso(prefijo, listaDeHostInteger);

        if(calculoExitoso){

            proyecto = presentadorVLSM.calcularSubredesVLSM(direccionIPBase, prefijo, listaDeHostInteger);

            direccionIp = presentadorVLSM.obtenerDireccionIPBase(direccionIPBase);
            mascaraDeRed = presentadorVLSM.obtenerMascaraBase(prefijo);

            // The base address and mask are stored here so the adapter and the Excel export see
            // them. They are set again just before saving.
            proyecto.setDireccionBase(new StringBuilder(direccionIp));
            proyecto.setMascaraBase(new StringBuilder(mascaraDeRed));

            VLSMAdapter adaptadorVLSM = new VLSMAdapter(proyecto);

            recyclerSubredes.setAdapter(adaptadorVLSM);

        }else{

            // The error dialog is the only outcome on failure. Its button, back or a tap outside
            // leaves this screen.
            lanzarDialogoDeError(getResources().getString(R.string.mensaje_de_error_de_calculo_vlsm));

        }
    }

    /**
     * @override Método para que se puedan agregar botones personalizados en la barra de acciones.
     * @param menu Menú de opciones de la actividad.
     * @return True porque de lo contrario no se habilita ningún botón.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_resultados, menu);
        return true;
    }

    /**
     * @pattern Diálogo creado a traves del Patron Constructor
     * @param error Se recibe un mensaje de error, el cual sera mostrado en el dialogo.
     */
    private void lanzarDialogoDeError(String error){

        AlertDialog.Builder builder = new AlertDialog.Builder(VLSMResultadosActivity.this);

        builder.setTitle(getResources().getString(R.string.titulo_dialogo_error_de_calculo))
                .setIcon(getResources().getDrawable(R.drawable.ic_alert_circle_grey600_24dp)).setMessage(error).setPositiveButton(R.string.intentar_con_otros_datos, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Going back returns the user to the input screen to enter different data.
                onBackPressed();
            }
        }).setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Back or a tap outside leaves too, as the fields that save and export read stay null.
                onBackPressed();
            }
        }).create();

        builder.show();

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

                onBackPressed();        /**< Ejecutando el método onBackPressed() para regresar.*/

                break;

            case R.id.guardarEnBaseDeDatos:

                lanzarDialogoGuardarProyecto();

                break;

            case R.id.exportarAExcel:

                // The picker creates an empty document of this type. ExcelGenerador fills it in
                // onActivityResult.
                String mimeType = "application/vnd.ms-excel";

                Intent intent = new Intent();

                intent.setAction(Intent.ACTION_CREATE_DOCUMENT);

                intent.addCategory(Intent.CATEGORY_OPENABLE);

                intent.setType(mimeType);

                // This is only a suggested file name, and the user may change it in the picker.
                intent.putExtra(Intent.EXTRA_TITLE, getString(R.string.nombre_proyecto_default)+"");

                startActivityForResult(intent, CREAR_ARCHIVO_EXCEL);


                break;

        }
        // The method returns true for every item, so unhandled items are also reported as
        // consumed.
        return true;
    }

    /**
     * @param nombre Nombre proporcionado por el usuario, que será el nombre del proyecto.
     * @verbose Se envía toda la información del proyecto a BDPresentador, el cual se encargará de guardar
     * el proyecto en la BD.
     */
    private void guardarProyectoEnBaseDeDatos(String nombre){

        proyecto.setNombre(nombre);
        proyecto.setTipo(TIPO_PROYECTO);
        proyecto.setDireccionBase(new StringBuilder(direccionIp));
        proyecto.setMascaraBase(new StringBuilder(mascaraDeRed));

        bdPresentador.guardarProyecto(proyecto); /**< Se llama al método de guardado a traves del Interfaz IPresentador. */

        Intent intent = new Intent(VLSMResultadosActivity.this, MainActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing MainActivity. finish()
        // also closes this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();

    }

    /**
     * @pattern Diálogo creado a traves del Patron Constructor.
     */
    private void lanzarDialogoGuardarProyecto(){

        View dialogoGuardarView = getLayoutInflater().inflate(R.layout.dialogo_guardar_proyecto, null);

        final EditText edNombreDeProyecto = dialogoGuardarView.findViewById(R.id.edNombreProyecto);

        AlertDialog.Builder builder = new AlertDialog.Builder(VLSMResultadosActivity.this);

            builder.setView(dialogoGuardarView).setTitle(R.string.subtitulo_dialogo_guardar_proyecto).setMessage(R.string.subtitulo_dialogo_guardar_proyecto).setIcon(getResources().getDrawable(R.drawable.ic_content_save_grey600_24dp)).setNegativeButton(R.string.cancelar, null).setPositiveButton(R.string.guardar, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // ProyectosTabla binds the name as a parameter, so it is saved as typed.
                    String nombre = edNombreDeProyecto.getText().toString();

                    guardarProyectoEnBaseDeDatos(nombre);

                }
            });

        builder.create();
        builder.show();

    }

    /**
     * @override Método invocado al término del dialogo para crear un documento.
     * @param requestCode Identificador de la petición de creación de documento.
     * @param resultCode El código devuelto al terminar con éxito la operación.
     * @param data Aquí se encuentra la URI que representa el documento seleccionado.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelling the picker gives a result other than RESULT_OK, so nothing is written and no
        // message is shown.
        if (requestCode == CREAR_ARCHIVO_EXCEL && resultCode == RESULT_OK){

            // With no returned Intent there is no URI to write to, and the method ends silently.
            if (data != null){

                Uri uri = data.getData(); /**< Se obtiene la uri para el nuevo documento.*/

                final ExcelGenerador excelGenerador = new ExcelGenerador(this);      /**< Se instancia un objeto para crear un Excel.*/

                /**
                 * @verbose El objeto excelGenerador se encarga de escribir en el documento Excel (uri) toda la información del proyecto.
                 * una vez todo está escrito, devuelve un valor True que indica éxito (false = error)
                 */
                boolean excelExitoso = excelGenerador.generarExcel(proyecto, uri);

                if(excelExitoso){

                    Toast.makeText(this, R.string.excel_exitoso, Toast.LENGTH_SHORT).show();

                }else{
                    Toast.makeText(this, R.string.excel_fallido, Toast.LENGTH_SHORT).show();
                }

            }

        }
    }
}
