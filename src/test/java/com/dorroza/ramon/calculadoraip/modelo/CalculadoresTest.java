/*
 * Checks the subnetting and VLSM arithmetic by calling the presenters directly with a null first
 * argument, then reading the Subred list from the returned Proyecto. It also checks the mask and
 * address formatting helpers at their edge values.
 */
package com.dorroza.ramon.calculadoraip.modelo;

import com.dorroza.ramon.calculadoraip.Presentador.SubnettingPresentador;
import com.dorroza.ramon.calculadoraip.Presentador.VLSMPresentador;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules under both results screens, through the presenters that the screens use. */
public class CalculadoresTest {

    private static String direcciones(Subred subred) {
        // The list's toString shows network, first host, last host, broadcast and mask, in that
        // order.
        return subred.getDirecciones().toString();
    }

    @Test
    public void subnettingCruzaOctetosYUsaLosBitsJustos() {
        // /23 into 4 borrows 2 bits, giving /25 blocks of 128 addresses. The host bits of .200 are
        // cleared, so subnet 1 starts at 10.0.0.0. Subnet 3 starts 2 × 128 = 256 addresses later,
        // which carries into the third octet as 10.0.1.0.
        List<Subred> subredes = new SubnettingPresentador(null, new Proyecto())
                .calcularSubredes(new Integer[]{10, 0, 0, 200}, 23, 4).getSubredes();
        assertEquals(4, subredes.size());
        assertEquals("[10.0.0.0, 10.0.0.1, 10.0.0.126, 10.0.0.127, 255.255.255.128]", direcciones(subredes.get(0)));
        assertEquals("[10.0.1.0, 10.0.1.1, 10.0.1.126, 10.0.1.127, 255.255.255.128]", direcciones(subredes.get(2)));
        // 2^7 − 2 = 126 usable hosts in each /25.
        assertEquals(126, subredes.get(3).getHostAsignados());

        // /30 for 1 subnet borrows nothing, leaving one 4-address block. 200 is a multiple of 4,
        // so the block starts at .200 and holds 2 hosts.
        Subred unica = new SubnettingPresentador(null, new Proyecto())
                .calcularSubredes(new Integer[]{10, 0, 0, 200}, 30, 1).getSubredes().get(0);
        assertEquals("[10.0.0.200, 10.0.0.201, 10.0.0.202, 10.0.0.203, 255.255.255.252]", direcciones(unica));
        assertEquals(2, unica.getHostAsignados());
    }

    @Test
    public void subredesPosiblesDejanDosBitsDeHost() {
        SubnettingPresentador presentador = new SubnettingPresentador(null, new Proyecto());
        // The result is 2^(32 − prefix − 2): for /24, 6 bits give 64; for /30, 0 bits give 1.
        assertEquals(64, presentador.subredesPosibles(24, 5));
        assertEquals(1, presentador.subredesPosibles(30, 1));
    }

    @Test
    public void vlsmCabeJustoEnElBloqueBase() {
        VLSMPresentador presentador = new VLSMPresentador(null, new Proyecto());
        // 254 hosts plus network and broadcast fill all 256 addresses; 126, 62 and 62 need 128 +
        // 64 + 64 = 256. 255 needs a 512 block, and 100 and 153 need 128 + 256 = 384.
        assertTrue(presentador.calculoExitoso(24, new Integer[]{254}));
        assertTrue(presentador.calculoExitoso(24, new Integer[]{126, 62, 62}));
        assertFalse(presentador.calculoExitoso(24, new Integer[]{255}));
        assertFalse(presentador.calculoExitoso(24, new Integer[]{100, 153}));
        // Each 70 needs a 128-address block: 384 in all.
        assertFalse(presentador.calculoExitoso(24, new Integer[]{70, 70, 70}));
    }

    @Test
    public void vlsmDaElBloqueMasPequenoQueAlcanza() {
        // 63 hosts need a 128 block, because a 64 block holds only 62; 62 fits a 64 block; 1 host
        // gets the smallest /30 block. The blocks come out largest first and packed: 0, 128, 192.
        List<Subred> subredes = new VLSMPresentador(null, new Proyecto())
                .calcularSubredesVLSM(new Integer[]{192, 168, 0, 0}, 24, new Integer[]{1, 63, 62}).getSubredes();
        assertEquals("[192.168.0.0, 192.168.0.1, 192.168.0.126, 192.168.0.127, 255.255.255.128]", direcciones(subredes.get(0)));
        assertEquals(126, subredes.get(0).getHostAsignados());
        assertEquals("[192.168.0.128, 192.168.0.129, 192.168.0.190, 192.168.0.191, 255.255.255.192]", direcciones(subredes.get(1)));
        assertEquals(62, subredes.get(1).getHostAsignados());
        assertEquals("[192.168.0.192, 192.168.0.193, 192.168.0.194, 192.168.0.195, 255.255.255.252]", direcciones(subredes.get(2)));
        assertEquals(2, subredes.get(2).getHostAsignados());
    }

    @Test
    public void formatoDeDireccionesYMascaras() {
        // Prefix 20 puts 4 one-bits into the third octet: 11110000 = 240.
        assertEquals("0.0.0.0", new VLSMPresentador(null, new Proyecto()).obtenerMascaraBase(0));
        assertEquals("255.255.255.255", new VLSMPresentador(null, new Proyecto()).obtenerMascaraBase(32));
        assertEquals("255.255.240.0", new SubnettingPresentador(null, new Proyecto()).obtenerMascaraBase(20));
        assertEquals("0.255.10.1", new SubnettingPresentador(null, new Proyecto())
                .obtenerDireccionIPBase(new Integer[]{0, 255, 10, 1}));
        // Pads to the width given. The round trip through binary must give back every octet,
        // including 0 and 255.
        assertEquals("00000000", FormateadorSubredes.decimalABinario(0, 8));
        assertArrayEquals(new Integer[]{0, 255, 10, 1}, FormateadorSubredes.binarioADecimalDireccionCompleta(
                FormateadorSubredes.decimalABinarioDireccionCompleta(new Integer[]{0, 255, 10, 1})));
    }
}
