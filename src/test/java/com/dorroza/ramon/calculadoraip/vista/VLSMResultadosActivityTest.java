package com.dorroza.ramon.calculadoraip.vista;

import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dorroza.ramon.calculadoraip.Ayudas;
import com.dorroza.ramon.calculadoraip.R;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static com.dorroza.ramon.calculadoraip.Ayudas.cadena;
import static com.dorroza.ramon.calculadoraip.Ayudas.texto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VLSMResultadosActivityTest {

    @Rule
    public TemporaryFolder carpeta = new TemporaryFolder();

    /**
     * Varargs keep each test down to its host counts, and setup() runs the full lifecycle, so the
     * results are already on screen when the activity is returned.
     */
    private VLSMResultadosActivity calcular(Integer... hosts) {
        return Robolectric.buildActivity(VLSMResultadosActivity.class,
                Ayudas.intentVLSM(new Integer[]{172, 16, 5, 9}, 24, hosts)).setup().get();
    }

    @Test
    public void listaSubredesDeMayorAMenor() {
        RecyclerView lista = calcular(50, 100, 10).findViewById(R.id.recyclerSubredes);

        assertEquals(3, lista.getAdapter().getItemCount());
        // Requests of 50, 100 and 10 come back largest first. 100 needs 7 host bits (126 usable,
        // mask .128) at 172.16.5.0. 50 needs 6 (62 usable, mask .192) at .128. 10 needs 4 (14
        // usable, mask .240) at .192. So each last host is the network plus its usable count: 126,
        // 190 and 206.
        String[][] esperado = {
                {"172.16.5.0", "172.16.5.126", "255.255.255.128", "100", "126"},
                {"172.16.5.128", "172.16.5.190", "255.255.255.192", "50", "62"},
                {"172.16.5.192", "172.16.5.206", "255.255.255.240", "10", "14"}};
        for (int i = 0; i < esperado.length; i++) {
            View fila = Ayudas.fila(lista, i);
            assertEquals(esperado[i][0], texto(fila, R.id.tvDireccionDeRedDecimal));
            assertEquals(esperado[i][1], texto(fila, R.id.tvUltimoHostDecimal));
            assertEquals(esperado[i][2], texto(fila, R.id.tvMascaraDecimal));
            assertEquals(esperado[i][3], texto(fila, R.id.tvHostRequeridos));
            assertEquals(esperado[i][4], texto(fila, R.id.tvHostAsignados));
        }
    }

    @Test
    public void hostQueNoCabenMuestranElError() {
        // 200 hosts need 8 host bits, which is the whole /24, so the 100 more cannot fit. The
        // activity must show the error and leave the list without an adapter.
        VLSMResultadosActivity resultados = calcular(200, 100);
        AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(cadena(R.string.mensaje_de_error_de_calculo_vlsm),
                ((TextView) error.findViewById(android.R.id.message)).getText().toString());
        assertNull(((RecyclerView) resultados.findViewById(R.id.recyclerSubredes)).getAdapter());

        // Back or a tap outside leaves too, so no empty screen is left to save or export.
        shadowOf(resultados).setIsTaskRoot(false);
        error.cancel();
        Ayudas.esperar();
        assertTrue(resultados.isFinishing());
    }

    @Test
    public void guardarAlmacenaElProyectoYVuelveALaLista() {
        VLSMResultadosActivity resultados = calcular(50, 100, 10);
        // The apostrophes check that a quoted name is stored and listed unchanged. The listed
        // entry joins name, type and subnet count.
        Ayudas.guardarComo(resultados, "O'Brien's");
        Ayudas.assertVuelveALaLista(resultados);
        assertEquals(Collections.singletonList("O'Brien's|VLSM|3"), Ayudas.proyectosListados());
    }

    @Test
    public void exportarEscribeElExcel() throws Exception {
        Sheet hoja = Ayudas.exportar(calcular(50, 100, 10), carpeta.newFile("vlsm.xls"));
        assertEquals("172.16.5.9", hoja.getRow(0).getCell(1).getStringCellValue());
        assertEquals(cadena(R.string.direccion_de_red), hoja.getRow(1).getCell(0).getStringCellValue());
        // Row 0 holds the address as entered rather than the network, row 1 the headings, and rows
        // 2 to 4 the three subnets, so the last zero-based row is 4. Columns 5 and 6 hold required
        // and assigned hosts.
        assertEquals(4, hoja.getLastRowNum());
        Row primera = hoja.getRow(2);
        assertEquals("172.16.5.0", primera.getCell(0).getStringCellValue());
        assertEquals("100", primera.getCell(5).getStringCellValue());
        assertEquals("126", primera.getCell(6).getStringCellValue());
        assertEquals(cadena(R.string.excel_exitoso), ShadowToast.getTextOfLatestToast());
    }
}
