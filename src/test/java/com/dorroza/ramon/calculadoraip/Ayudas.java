/*
 * Test helpers that drive the real screens, dialogs and presenters under Robolectric. Most steps
 * follow the same order: act on a view or menu item, call esperar so the paused main looper runs
 * what was posted, then read the result from Robolectric's shadows. snackbar removes each Snackbar
 * it reads, so a loop that submits several bad inputs sees only the newest message each time. The
 * intent builders mirror the extras the dialogs send, so a results screen can be started directly.
 * guardarSubnetting and guardarVLSM store fixed calculations through BDPresentador for the list
 * and database tests.
 */
package com.dorroza.ramon.calculadoraip;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dorroza.ramon.calculadoraip.Presentador.BDPresentador;
import com.dorroza.ramon.calculadoraip.Presentador.SubnettingPresentador;
import com.dorroza.ramon.calculadoraip.Presentador.VLSMPresentador;
import com.dorroza.ramon.calculadoraip.modelo.Proyecto;
import com.dorroza.ramon.calculadoraip.vista.SubnettingResultadosActivity;
import com.dorroza.ramon.calculadoraip.vista.VLSMResultadosActivity;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Sheet;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the tests: the app's own classes do the work, these only drive them. */
public final class Ayudas {

    /**
     * Only static helpers; no instances.
     */
    private Ayudas() {
    }

    /** Runs what the main looper has due within the next frames, layout passes included. */
    public static void esperar() {
        // idleFor moves the paused looper's clock 100 ms forward and runs every message due by
        // then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    public static String texto(View raiz, int id) {
        // The cast fails if the id is not a TextView, and the lookup returns null when the id is
        // not in the tree.
        return ((TextView) raiz.findViewById(id)).getText().toString();
    }

    public static String cadena(int id) {
        // Reads the text from the app's resources, so assertions follow the resource text instead
        // of a literal.
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Row of a list as its adapter creates and binds it, whether or not it fits on screen. */
    public static View fila(RecyclerView lista, int posicion) {
        RecyclerView.Adapter adaptador = lista.getAdapter();
        // A holder of its own is created rather than reading lista's children, so rows past the
        // visible area can be read; this holder is never attached to lista.
        RecyclerView.ViewHolder holder = adaptador.createViewHolder(lista, adaptador.getItemViewType(posicion));
        adaptador.bindViewHolder(holder, posicion);
        return holder.itemView;
    }

    /** Opens the dialog behind one of MainActivity's two buttons. */
    public static Dialog abrirDialogo(MainActivity main, int boton) {
        main.findViewById(boton).performClick();
        // The dialog is a fragment, so it only exists after the looper runs the fragment
        // transaction.
        esperar();
        // Returns the newest dialog of the whole test, which after the click is the one just
        // opened.
        return ShadowDialog.getLatestDialog();
    }

    /** Fills the four octets and the prefix, in that order. */
    public static void escribirDireccion(Dialog dialogo, String... campos) {
        // The order of ids matches the order of campos. Only the first five values are read and
        // extra ones are ignored, which lets DialogoSubnettingTest pass its seven-field case rows
        // unchanged.
        int[] ids = {R.id.octetoUno, R.id.octetoDos, R.id.octetoTres, R.id.octetoCuatro, R.id.prefijoDeRed};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) dialogo.findViewById(ids[i])).setText(campos[i]);
        }
    }

    /** Text of the newest Snackbar shown in this view tree, or null; it then takes them all away. */
    public static String snackbar(View raiz) {
        // Waits first so a Snackbar posted by the click is already in the view tree.
        esperar();
        List<View> textos = new ArrayList<>();
        buscar(raiz, android.support.design.R.id.snackbar_text, textos);
        // buscar collects matches depth-first, so the last one found is taken as the newest.
        String ultimo = textos.isEmpty() ? null : ((TextView) textos.get(textos.size() - 1)).getText().toString();
        for (View texto : textos) {
            // The text view's grandparent is taken as the Snackbar's own layout and is removed
            // from its parent, so the next call cannot read this message again.
            View capa = (View) texto.getParent().getParent();
            ((ViewGroup) capa.getParent()).removeView(capa);
        }
        return ultimo;
    }

    /**
     * Pre-order depth-first walk that collects every view with the id, not only the first.
     */
    private static void buscar(View vista, int id, List<View> encontradas) {
        if (vista.getId() == id) {
            encontradas.add(vista);
        }
        if (vista instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) vista).getChildCount(); i++) {
                buscar(((ViewGroup) vista).getChildAt(i), id, encontradas);
            }
        }
    }

    /** The Intent that DialogoSubnetting puts together. */
    public static Intent intentSubnetting(Integer[] direccion, int prefijo, int subredes) {
        // The address goes in as an ArrayList<Integer>, so the screen can read it with
        // getIntegerArrayListExtra.
        return intentResultados(SubnettingResultadosActivity.class, direccion, prefijo)
                .putExtra("subredes", subredes);
    }

    /** The Intent that DialogoVLSM puts together. */
    public static Intent intentVLSM(Integer[] direccion, int prefijo, Integer... hosts) {
        return intentResultados(VLSMResultadosActivity.class, direccion, prefijo)
                .putExtra("hosts", new ArrayList<>(Arrays.asList(hosts)));
    }

    private static Intent intentResultados(Class<?> pantalla, Integer[] direccion, int prefijo) {
        // The application is used as context, because the intent is built without an activity.
        return new Intent(RuntimeEnvironment.getApplication(), pantalla)
                .putExtra("direccion", new ArrayList<>(Arrays.asList(direccion)))
                .putExtra("prefijo", prefijo);
    }

    /** Saves the calculation on screen under this name, through the menu and the name dialog. */
    public static void guardarComo(Activity resultados, String nombre) {
        // Opens the save dialog from the options menu; it is then the newest dialog.
        shadowOf(resultados).clickMenuItem(R.id.guardarEnBaseDeDatos);
        AlertDialog dialogo = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialogo.findViewById(R.id.edNombreProyecto)).setText(nombre);
        dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits so the work posted after the positive button, including the return to the list,
        // has run.
        esperar();
    }

    /** Checks that the screen went back to the MainActivity below it, as after a save or a delete. */
    public static void assertVuelveALaLista(Activity pantalla) {
        // getNextStartedActivity takes the recorded intent off the queue; if the screen started
        // nothing it returns null and the next line throws.
        Intent vuelta = shadowOf(pantalla).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), vuelta.getComponent().getClassName());
        // The clear-top flag is what makes the existing MainActivity be created again and re-read
        // its list.
        assertTrue((vuelta.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    /**
     * Exports through the menu: checks the document picker's request, hands the screen this file as
     * the picked one, and reads back the sheet written there (null when none was).
     */
    public static Sheet exportar(Activity pantalla, File archivo) throws IOException {
        shadowOf(pantalla).clickMenuItem(R.id.exportarAExcel);
        // Takes the recorded startActivityForResult call, whose request code is then handed back
        // with the result.
        ShadowActivity.IntentForResult selector = shadowOf(pantalla).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, selector.intent.getAction());
        assertEquals("application/vnd.ms-excel", selector.intent.getType());
        // Delivers the file's Uri as the picked document, which makes the screen write its export
        // there.
        shadowOf(pantalla).receiveResult(selector.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(archivo)));
        // Null when nothing was written, for example when the file's parent folder does not exist.
        return archivo.exists() ? new HSSFWorkbook(new FileInputStream(archivo)).getSheetAt(0) : null;
    }

    /**
     * Exports 192.168.1.77/24 in 5 subnets from this screen and checks the sheet and the toast,
     * then exports again to a file that can't be written and checks the failure toast.
     */
    public static void assertExportaSubnetting(Activity pantalla, File carpeta) throws IOException {
        Sheet hoja = exportar(pantalla, new File(carpeta, "subredes.xls"));
        // Row 0 holds the base address in cell 1 and the mask in cell 3.
        assertEquals("192.168.1.77", hoja.getRow(0).getCell(1).getStringCellValue());
        assertEquals("255.255.255.0", hoja.getRow(0).getCell(3).getStringCellValue());
        // Row 1 is the seven-column header, ending with the assigned-hosts column.
        assertEquals(7, hoja.getRow(1).getPhysicalNumberOfCells());
        assertEquals(cadena(R.string.host_asignados), hoja.getRow(1).getCell(6).getStringCellValue());
        // Zero-based, so rows 2 to 6 are the five subnets.
        assertEquals(6, hoja.getLastRowNum());
        assertEquals("192.168.1.0", hoja.getRow(2).getCell(0).getStringCellValue());
        // /24 into 5 borrows 3 bits, giving blocks of 32 addresses. The fifth block starts at 4 ×
        // 32 = 128, and each block has 32 − 2 = 30 hosts.
        assertEquals("192.168.1.128", hoja.getRow(6).getCell(0).getStringCellValue());
        assertEquals("30", hoja.getRow(6).getCell(6).getStringCellValue());
        assertEquals(cadena(R.string.excel_exitoso), ShadowToast.getTextOfLatestToast());

        // The folder no_existe is never created, so the write fails and the failure toast is
        // expected.
        exportar(pantalla, new File(carpeta, "no_existe/subredes.xls"));
        assertEquals(cadena(R.string.excel_fallido), ShadowToast.getTextOfLatestToast());
    }

    /** Each row of MainActivity's list as "name|type|subnet count". */
    public static List<String> proyectosListados() {
        // A new MainActivity is built on each call, so the list is read from the database as it
        // stands at that moment.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView lista = main.findViewById(R.id.recyclerProyectos);
        List<String> filas = new ArrayList<>();
        for (int i = 0; i < lista.getAdapter().getItemCount(); i++) {
            // Uses fila so that every item is read, not only those laid out on screen.
            View proyecto = fila(lista, i);
            filas.add(texto(proyecto, R.id.tvNombreDeProyecto) + "|" + texto(proyecto, R.id.tvTipoDeProyecto)
                    + "|" + texto(proyecto, R.id.tvSubredesTotales));
        }
        return filas;
    }

    /** 192.168.1.77/24 in 5 subnets, saved through BDPresentador as the results screen does. */
    public static void guardarSubnetting(String nombre) {
        // The presenter gets null as its first argument; only its calculation is used here.
        Proyecto proyecto = new SubnettingPresentador(null, new Proyecto())
                .calcularSubredes(new Integer[]{192, 168, 1, 77}, 24, 5);
        guardar(proyecto, nombre, "Subnetting", "192.168.1.77");
    }

    /** 172.16.5.9/24 with hosts 50, 100 and 10, saved through BDPresentador. */
    public static void guardarVLSM(String nombre) {
        Proyecto proyecto = new VLSMPresentador(null, new Proyecto())
                .calcularSubredesVLSM(new Integer[]{172, 16, 5, 9}, 24, new Integer[]{50, 100, 10});
        guardar(proyecto, nombre, "VLSM", "172.16.5.9");
    }

    /**
     * Sets the fields that the calculation leaves unset; the mask is the /24 mask that both
     * callers use.
     */
    private static void guardar(Proyecto proyecto, String nombre, String tipo, String direccion) {
        proyecto.setNombre(nombre);
        proyecto.setTipo(tipo);
        proyecto.setDireccionBase(new StringBuilder(direccion));
        proyecto.setMascaraBase(new StringBuilder("255.255.255.0"));
        // Saves through the same presenter the app uses, with the application as the second
        // argument, so the rows match what a real save writes.
        new BDPresentador(null, RuntimeEnvironment.getApplication()).guardarProyecto(proyecto);
    }
}
