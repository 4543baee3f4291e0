package com.dorroza.ramon.calculadoraip.vista;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dorroza.ramon.calculadoraip.Ayudas;
import com.dorroza.ramon.calculadoraip.MainActivity;
import com.dorroza.ramon.calculadoraip.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Collections;

import static com.dorroza.ramon.calculadoraip.Ayudas.cadena;
import static com.dorroza.ramon.calculadoraip.Ayudas.texto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SubnettingResultadosActivityTest {

    @Rule
    public TemporaryFolder carpeta = new TemporaryFolder();

    @Before
    public void tareasEnElMismoHilo() {
        // CalcularTask and GuardarTask run their doInBackground at execute().
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
    }

    private SubnettingResultadosActivity calcular(int prefijo, int subredes) {
        // The same extras DialogoSubnetting sends, so the screen takes its usual start-up path.
        SubnettingResultadosActivity resultados = Robolectric.buildActivity(SubnettingResultadosActivity.class,
                Ayudas.intentSubnetting(new Integer[]{192, 168, 1, 77}, prefijo, subredes)).setup().get();
        // Runs what the calculation posted to the main looper, so the list is filled.
        Ayudas.esperar();
        return resultados;
    }

    @Test
    public void listaSubredesDelMismoTamano() {
        // /24 into 5 borrows 3 bits, giving /27 blocks of 32. The host bits of .77 are cleared, so
        // row 1 runs from .0 to broadcast .31, with hosts .1 to .30. Row 5 starts at 4 × 32 = 128.
        RecyclerView lista = calcular(24, 5).findViewById(R.id.recyclerSubredes);

        assertEquals(5, lista.getAdapter().getItemCount());
        View primera = Ayudas.fila(lista, 0);
        assertEquals("1", texto(primera, R.id.tvNumeroDeSubred));
        assertEquals("192.168.1.0", texto(primera, R.id.tvDireccionDeRedDecimal));
        assertEquals("192.168.1.1", texto(primera, R.id.tvPrimerHostDecimal));
        assertEquals("192.168.1.30", texto(primera, R.id.tvUltimoHostDecimal));
        assertEquals("192.168.1.31", texto(primera, R.id.tvBroadcastDecimal));
        assertEquals("255.255.255.224", texto(primera, R.id.tvMascaraDecimal));
        assertEquals("30", texto(primera, R.id.tvHostAsignados));
        assertEquals("192.168.1.128", texto(Ayudas.fila(lista, 4), R.id.tvDireccionDeRedDecimal));
    }

    @Test
    public void masSubredesQueLasPosiblesMuestranElMaximo() {
        // /25 can be split 2^(32 − 25 − 2) = 32 ways, so asking for 40 brings up the error dialog
        // quoting 32.
        SubnettingResultadosActivity resultados = calcular(25, 40);
        // Opened from MainActivity, the results screen is not the root of its task.
        shadowOf(resultados).setIsTaskRoot(false);
        // The error dialog is the newest one once the calculation has posted.
        AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
        String mensaje = ((TextView) error.findViewById(android.R.id.message)).getText().toString();
        assertEquals(cadena(R.string.mensaje_de_error_de_calculo_subnetting_parte_uno) + " 32 "
                + cadena(R.string.mensaje_de_error_de_calculo_subnetting_parte_dos), mensaje);

        // Accepting the error closes the screen.
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Ayudas.esperar();
        assertTrue(resultados.isFinishing());

        // Back or a tap outside leaves too, so no empty screen is left to save or export.
        resultados = calcular(25, 40);
        shadowOf(resultados).setIsTaskRoot(false);
        ShadowDialog.getLatestDialog().cancel();
        Ayudas.esperar();
        assertTrue(resultados.isFinishing());
    }

    @Test
    public void guardarAlmacenaElProyectoYVuelveALaLista() {
        SubnettingResultadosActivity resultados = calcular(24, 5);
        // The name contains a quote character, so the list must show it unchanged after saving and
        // reading it back.
        Ayudas.guardarComo(resultados, "Lab's net");
        Ayudas.assertVuelveALaLista(resultados);
        // The database holds only this project, so the list has exactly one row.
        assertEquals(Collections.singletonList("Lab's net|Subnetting|5"), Ayudas.proyectosListados());
    }

    @Test
    public void exportarEscribeElExcel() throws Exception {
        Ayudas.assertExportaSubnetting(calcular(24, 5), carpeta.getRoot());
    }
}
