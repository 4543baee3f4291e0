/*
 * Checks VisorSubredesActivity, the screen that reopens a saved project, always reaching it the
 * way a user does: by a tap on MainActivity's project list. Before each test one Subnetting
 * project and one VLSM project are saved, so row 0 of the list is Oficina and row 1 is Campus. The
 * tests check that the stored type picks the matching cursor adapter and rows, and how exporting,
 * the write-permission request and deletion behave from the menu.
 */
package com.dorroza.ramon.calculadoraip.vista;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorroza.ramon.calculadoraip.Ayudas;
import com.dorroza.ramon.calculadoraip.MainActivity;
import com.dorroza.ramon.calculadoraip.Presentador.BDPresentador;
import com.dorroza.ramon.calculadoraip.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;

import static com.dorroza.ramon.calculadoraip.Ayudas.texto;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VisorSubredesActivityTest {

    @Rule
    public TemporaryFolder carpeta = new TemporaryFolder();

    @Before
    public void guardarProyectos() {
        Ayudas.guardarSubnetting("Oficina");
        Ayudas.guardarVLSM("Campus");
    }

    /** Taps a row of MainActivity's list and opens the screen that the tap asks for. */
    private VisorSubredesActivity abrirDesdeLaLista(int fila) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RecyclerView) main.findViewById(R.id.recyclerProyectos)).getChildAt(fila).performClick();
        // The tap only fires an intent. Asserting its target first ensures the visor is built from
        // exactly the extras MainActivity put in, not from a hand-made intent.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(VisorSubredesActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(VisorSubredesActivity.class, intent).setup().get();
    }

    private static String titulo(VisorSubredesActivity visor) {
        return ((CollapsingToolbarLayout) visor.findViewById(R.id.collapsingToolBarResultados)).getTitle().toString();
    }

    @Test
    public void abrirMuestraLasSubredesGuardadasSegunSuTipo() {
        VisorSubredesActivity subnetting = abrirDesdeLaLista(0);
        assertEquals("Oficina", titulo(subnetting));
        RecyclerView lista = subnetting.findViewById(R.id.recyclerSubredes);
        assertTrue(lista.getAdapter() instanceof SubnettingAdapterCursor);
        assertEquals(5, lista.getAdapter().getItemCount());
        View ultima = Ayudas.fila(lista, 4);
        assertEquals("5", texto(ultima, R.id.tvNumeroDeSubred));
        assertEquals("192.168.1.128", texto(ultima, R.id.tvDireccionDeRedDecimal));
        assertEquals("192.168.1.159", texto(ultima, R.id.tvBroadcastDecimal));
        assertEquals("30", texto(ultima, R.id.tvHostAsignados));

        VisorSubredesActivity vlsm = abrirDesdeLaLista(1);
        assertEquals("Campus", titulo(vlsm));
        lista = vlsm.findViewById(R.id.recyclerSubredes);
        assertTrue(lista.getAdapter() instanceof VLSMAdapterCursor);
        assertEquals(3, lista.getAdapter().getItemCount());
        View primera = Ayudas.fila(lista, 0);
        assertEquals("172.16.5.0", texto(primera, R.id.tvDireccionDeRedDecimal));
        assertEquals("255.255.255.128", texto(primera, R.id.tvMascaraDecimal));
        assertEquals("100", texto(primera, R.id.tvHostRequeridos));
        assertEquals("126", texto(primera, R.id.tvHostAsignados));
    }

    @Test
    public void exportarEscribeElExcelDesdeLaBaseDeDatos() throws Exception {
        Ayudas.assertExportaSubnetting(abrirDesdeLaLista(0), carpeta.getRoot());
    }

    @Test
    public void exportarPidePermisoDeEscrituraSoloSiFalta() throws Exception {
        String permiso = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        PackageInfo paquete = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_PERMISSIONS);
        // This is checked first so that the request asserted below is for a permission the
        // manifest actually lists.
        assertTrue(Arrays.asList(paquete.requestedPermissions).contains(permiso));

        VisorSubredesActivity visor = abrirDesdeLaLista(0);
        // Without the grant, the click must request exactly that one permission and still start an
        // activity for result.
        shadowOf(visor).clickMenuItem(R.id.exportarAExcel);
        assertArrayEquals(new String[]{permiso}, shadowOf(visor).getLastRequestedPermission().requestedPermissions);
        assertNotNull(shadowOf(visor).getNextStartedActivityForResult());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permiso);
        // A new visor is opened after the grant so that its shadow holds no earlier request. The
        // click must then skip the request and go straight to the activity for result.
        visor = abrirDesdeLaLista(0);
        shadowOf(visor).clickMenuItem(R.id.exportarAExcel);
        assertNull(shadowOf(visor).getLastRequestedPermission());
        assertNotNull(shadowOf(visor).getNextStartedActivityForResult());
    }

    /**
     * Opens the delete confirmation from the menu and presses the given button on the latest
     * dialog.
     */
    private void responderEliminar(VisorSubredesActivity visor, int boton) {
        shadowOf(visor).clickMenuItem(R.id.eliminarProyecto);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(boton).performClick();
        Ayudas.esperar();
    }

    @Test
    public void eliminarBorraElProyectoYSusSubredesTrasConfirmar() {
        VisorSubredesActivity visor = abrirDesdeLaLista(0);
        // The negative button must leave both projects, and their subnet counts, untouched.
        responderEliminar(visor, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(Arrays.asList("Oficina|Subnetting|5", "Campus|VLSM|3"), Ayudas.proyectosListados());

        visor = abrirDesdeLaLista(0);
        responderEliminar(visor, DialogInterface.BUTTON_POSITIVE);
        Ayudas.assertVuelveALaLista(visor);
        assertEquals(Collections.singletonList("Campus|VLSM|3"), Ayudas.proyectosListados());
        // The query for key 1 must return no subnet rows, so deletion reaches the stored subnets
        // and not just the project list.
        assertEquals(0, new BDPresentador(null, RuntimeEnvironment.getApplication()).obtenerSubredes(1).getCount());
    }
}
