package com.dorroza.ramon.calculadoraip.exportaciones;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.dorroza.ramon.calculadoraip.R;
import com.dorroza.ramon.calculadoraip.modelo.Proyecto;
import com.dorroza.ramon.calculadoraip.modelo.Subred;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

/**
 * Builds one .xls workbook with a single sheet. Row and cell positions live in instance fields and
 * are never reset between exports, so use a new instance per file. A second call would keep
 * writing below the earlier rows.
 */
public class ExcelGenerador {
    /**
     * The second header and each subnet row fill seven cells.
     */
    private final int MAX_COLUMNAS = 7;
    private Workbook libro;
    private Sheet hoja;
    private Context context;
    private int indiceDeFila;
    private int indiceDeCelda;
    public ExcelGenerador(Context context) {
        this.context = context;
        this.libro = new HSSFWorkbook();
        this.hoja = libro.createSheet("Sheet");
        this.indiceDeFila = 0;
        this.indiceDeCelda = 0;
    }
    /**
     * Layout is row 0 for the origin network and mask, row 1 for column titles, and one row per
     * subnet from row 2 on.
     */
    public boolean generarExcel(Proyecto proyecto, Uri uri) {
        boolean excelCreadoConExito = true;
        //Obtenemos los estilos que tendra cada fila
        CellStyle estiloPrimerEncabezado = libro.createCellStyle();
        // Each style helper changes and returns the same object it receives, so this assignment
        // keeps the same instance.
        estiloPrimerEncabezado = obtenerEstilosPrimerEncabezado(estiloPrimerEncabezado);
        CellStyle estiloSegundoEncabezado = libro.createCellStyle();
        estiloSegundoEncabezado = obtenerEstilosSegundoEncabezado(estiloSegundoEncabezado);
        CellStyle estiloContenido = libro.createCellStyle();
        estiloContenido = obtenerEstilosContenido(estiloContenido);
        //Escribimos y le damos el formato a las celdas que contendran la información referente
        //al proyecto
        generarPrimerEncabezado(proyecto, estiloPrimerEncabezado);
        generarSegundoEncabezado(estiloSegundoEncabezado);
        generarFilasParaSubredes(proyecto.getSubredes(), estiloContenido);
        //Ajustamos el ancho de todas las columnas para que el contenido sea visible
        for (int i = 0; i < MAX_COLUMNAS; i++) {
            // Width is in 1/256 of a character, so 7500 is about 29 characters per column.
            hoja.setColumnWidth(i ,7500);
        }
        //Guardamos el documento en la ubicación especificada por el usuario
        // Opened in "w" mode through the content resolver, so the uri can come from a document
        // picker rather than a file path. Both are closed when the write fails too.
        try (ParcelFileDescriptor excel = context.getContentResolver().openFileDescriptor(uri, "w");
             FileOutputStream fileOutputStream = new FileOutputStream(excel.getFileDescriptor())) {
            libro.write(fileOutputStream);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            excelCreadoConExito = false;
        } catch (IOException e) {
            e.printStackTrace();
            excelCreadoConExito = false;
        }
        return excelCreadoConExito;
    }

    /**
     * Export of a saved project. consultaProyecto must already sit on its row, as obtenerProyecto
     * leaves it. consultaSubredes is moved to its first row in generarFilasParaSubredes.
     */
    public boolean generarExcel(Cursor consultaProyecto, Cursor consultaSubredes, Uri uri) {
        boolean excelCreadoConExito = true;
        //Obtenemos los estilos que tendra cada fila
        CellStyle estiloPrimerEncabezado = libro.createCellStyle();
        estiloPrimerEncabezado = obtenerEstilosPrimerEncabezado(estiloPrimerEncabezado);
        CellStyle estiloSegundoEncabezado = libro.createCellStyle();
        estiloSegundoEncabezado = obtenerEstilosSegundoEncabezado(estiloSegundoEncabezado);
        CellStyle estiloContenido = libro.createCellStyle();
        estiloContenido = obtenerEstilosContenido(estiloContenido);
        //Escribimos y le damos el formato a las celdas que contendran la información referente
        //al proyecto
        generarPrimerEncabezado(consultaProyecto, estiloPrimerEncabezado);
        generarSegundoEncabezado(estiloSegundoEncabezado);
        generarFilasParaSubredes(consultaSubredes, estiloContenido);
        //Ajustamos el ancho de todas las columnas para que el contenido sea visible
        for (int i = 0; i < MAX_COLUMNAS; i++) {
            hoja.setColumnWidth(i ,7500);
        }
        //Guardamos el documento en la ubicación especificada por el usuario
        try (ParcelFileDescriptor excel = context.getContentResolver().openFileDescriptor(uri, "w");
             FileOutputStream fileOutputStream = new FileOutputStream(excel.getFileDescriptor())) {
            libro.write(fileOutputStream);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            excelCreadoConExito = false;
        } catch (IOException e) {
            e.printStackTrace();
            excelCreadoConExito = false;
        }
        return excelCreadoConExito;
    }
    /**
     * Modifies and returns the style it is given.
     */
    private CellStyle obtenerEstilosPrimerEncabezado(CellStyle cellStyle) {
        //Defimos los colores de fondo de la fila
        cellStyle.setFillForegroundColor(IndexedColors.GREY_40_PERCENT.getIndex());
        cellStyle.setFillPattern(CellStyle.SOLID_FOREGROUND);
        //Definimos la alineación del texto
        cellStyle.setAlignment(CellStyle.ALIGN_CENTER);
        return cellStyle;
    }
    private CellStyle obtenerEstilosSegundoEncabezado(CellStyle cellStyle) {
        //Defimos los colores de fondo de la fila
        cellStyle.setFillForegroundColor(IndexedColors.GREY_25_PERCENT.getIndex());
        cellStyle.setFillPattern(CellStyle.SOLID_FOREGROUND);
        //Definimos la alineación del texto
        cellStyle.setAlignment(CellStyle.ALIGN_CENTER);
        return cellStyle;
    }
    private CellStyle obtenerEstilosContenido(CellStyle cellStyle) {
        //Defimos los colores de fondo de la fila
        cellStyle.setFillForegroundColor(IndexedColors.WHITE.getIndex());
        cellStyle.setFillPattern(CellStyle.SOLID_FOREGROUND);
        //Definimos la alineación del texto
        cellStyle.setAlignment(CellStyle.ALIGN_CENTER);
        return cellStyle;
    }
    //Función para añadir la primer fila con la información de la red de origen del proyecto
    private void generarPrimerEncabezado(Proyecto proyecto, CellStyle estilo) {
        //Creamos una fila en el documento
        Row fila = hoja.createRow(indiceDeFila);
        //Creamos una celda dentro de la primera fila en la posición 0 y colocamos
        //en ella el dato correspondiente a "Red de origen"
        Cell celda = fila.createCell(indiceDeCelda);
        // This method does not reset indiceDeCelda, so it starts at 0 only on a fresh instance.
        celda.setCellValue(context.getString(R.string.direccion_origen));
        celda.setCellStyle(estilo);
        indiceDeCelda++;
        /*Creamos una celda dentro de la primera fila en la posición 1 y colocamos
        en ella la dirección IP de la red de origen
         */
        celda = fila.createCell(indiceDeCelda);
        celda.setCellValue(proyecto.getDireccionBase().toString());
        celda.setCellStyle(estilo);
        indiceDeCelda++;
        /*Creamos una celda dentro de la primera fila en la posición 2 y colocamos
       en ella el dato correspondiente a "Máscara de origen"
        */
        celda = fila.createCell(indiceDeCelda);
        celda.setCellValue(context.getString(R.string.mascara_origen));
        celda.setCellStyle(estilo);
        indiceDeCelda++;
        /*Creamos una celda dentro de la primera fila en la posición 3 y colocamos
        en ella la máscara de la red de origen
         */
        celda = fila.createCell(indiceDeCelda);
        celda.setCellValue(proyecto.getMascaraBase().toString());
        celda.setCellStyle(estilo);
        // indiceDeCelda stays at 3 here. generarSegundoEncabezado resets it before writing.
        indiceDeFila++;
    }
    //Función para añadir una fila por cada subred obtenida en el ccálculo
    private void generarFilasParaSubredes(List<Subred> subredes, CellStyle estilo) {
        //Se recorre la lista de subredes
        for (Subred s : subredes) {
            //Se crea una nueva fila
            Row fila = hoja.createRow(indiceDeFila);
            // Each subnet row starts again at column 0.
            indiceDeCelda = 0;
            //Se agregan las direcciones contenidas en cada subred
            for (int i = 0; i < s.getDirecciones().size(); i++) {
                // One cell per address, in list order. The columns line up with the titles only
                // when getDirecciones holds five entries: cells 0 to 4, requested hosts at 5 and
                // assigned hosts at 6.
                Cell celda = fila.createCell(indiceDeCelda);
                celda.setCellValue(s.getDirecciones().get(i).toString());
                celda.setCellStyle(estilo);
                indiceDeCelda++;
            }
            //Se agregan los host solicitados
            Cell celda = fila.createCell(indiceDeCelda);
            // Host counts are written as text, not as numeric cells.
            celda.setCellValue(String.valueOf(s.getHostRequeridos()));
            celda.setCellStyle(estilo);
            indiceDeCelda++;
            //Se agregan los host asignados
            celda = fila.createCell(indiceDeCelda);
            celda.setCellValue(String.valueOf(s.getHostAsignados()));
            celda.setCellStyle(estilo);
            indiceDeFila++;
        }
    }
    /**
     * Reads the cursor's current row without moving it.
     */
    private void generarPrimerEncabezado(Cursor consultaProyecto, CellStyle estilo) {
        //Creamos una fila en el documento
        Row fila = hoja.createRow(indiceDeFila);
        //Creamos una celda dentro de la primera fila en la posición 0 y colocamos
        //en ella el dato correspondiente a "Red de origen"
        Cell celda = fila.createCell(indiceDeCelda);
        celda.setCellValue(context.getString(R.string.direccion_origen));
        celda.setCellStyle(estilo);
        indiceDeCelda++;
        /*Creamos una celda dentro de la primera fila en la posición 1 y colocamos
        en ella la dirección IP de la red de origen
         */
        celda = fila.createCell(indiceDeCelda);
        celda.setCellValue(consultaProyecto.getString(consultaProyecto.getColumnIndex("direccion_red_base")));
        celda.setCellStyle(estilo);
        indiceDeCelda++;
        /*Creamos una celda dentro de la primera fila en la posición 2 y colocamos
       en ella el dato correspondiente a "Máscara de origen"
        */
        celda = fila.createCell(indiceDeCelda);
        celda.setCellValue(context.getString(R.string.mascara_origen));
        celda.setCellStyle(estilo);
        indiceDeCelda++;
        /*Creamos una celda dentro de la primera fila en la posición 3 y colocamos
        en ella la máscara de la red de origen
         */
        celda = fila.createCell(indiceDeCelda);
        celda.setCellValue(consultaProyecto.getString(consultaProyecto.getColumnIndex("mascara_base")));
        celda.setCellStyle(estilo);
        indiceDeFila++;
    }

    private void generarSegundoEncabezado(CellStyle estilo) {
        Resources res = context.getResources();
        //Crea una nueva fila para el segundo encabezado
        Row fila = hoja.createRow(indiceDeFila);
        // Reset needed because the first header left indiceDeCelda at 3.
        indiceDeCelda = 0;
        //Se agrega el tag correspondiente a DRB y DRD
        Cell celda = fila.createCell(indiceDeCelda);
        celda.setCellValue(res.getString(R.string.direccion_de_red));
        celda.setCellStyle(estilo);
        indiceDeCelda++;
        //Se agrega el tag correspondiente al primer host
        celda = fila.createCell(indiceDeCelda);
        celda.setCellValue(res.getString(R.string.primer_host));
        celda.setCellStyle(estilo);
        indiceDeCelda++;
        //Se agrega el tag correspondiente al ultimo host
        celda = fila.createCell(indiceDeCelda);
        celda.setCellValue(res.getString(R.string.ultimo_host));
        celda.setCellStyle(estilo);
        indiceDeCelda++;
        //Se agrega el tag correspondiente al broadcast
        celda = fila.createCell(indiceDeCelda);
        celda.setCellValue(res.getString(R.string.broadcast));
        celda.setCellStyle(estilo);
        indiceDeCelda++;
        //Se agrega el tag correspondiente a la masc de subred
        celda = fila.createCell(indiceDeCelda);
        celda.setCellValue(res.getString(R.string.mascara_de_subred));
        celda.setCellStyle(estilo);
        indiceDeCelda++;
        //Se agrega el tag correspondiente a host solicitados
        celda = fila.createCell(indiceDeCelda);
        celda.setCellValue(res.getString(R.string.host_requeridos));
        celda.setCellStyle(estilo);
        indiceDeCelda++;
        //Se agrega el tag correspondiente a host asignados
        celda = fila.createCell(indiceDeCelda);
        celda.setCellValue(res.getString(R.string.host_asignados));
        celda.setCellStyle(estilo);
        indiceDeFila++;
    }

    private void generarFilasParaSubredes(Cursor consultaSubredes, CellStyle estilo) {
        // Expects at least one subnet row, because the do-while reads the row before checking for
        // more.
        consultaSubredes.moveToFirst();
        //Recorremos la consulta
        do {
            //Se crea una nueva fila
            Row fila = hoja.createRow(indiceDeFila);
            // j+1 skips column 0 (_id). Columns 1 to 7 are direccion_red through host_asignados,
            // in the same order as the titles. id_proyecto, at column 8, is never written.
            for(int j = 0; j < MAX_COLUMNAS; j++){
                Cell celda  = fila.createCell(j);
                celda.setCellValue(consultaSubredes.getString(j+1));
                celda.setCellStyle(estilo);
            }
            indiceDeFila++;
        } while (consultaSubredes.moveToNext());
    }
}
