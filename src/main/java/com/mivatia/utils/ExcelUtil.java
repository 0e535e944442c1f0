/*
 * Exports a list of StudentExcel rows as a CSV file. writeExcel picks the target folder, writes a
 * header row and then one row per student through writeRow, and finally shows a Toast with the
 * path. Every cell is quoted with any inner quotes doubled, and each row ends in CRLF.
 */
package com.mivatia.utils;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import com.mivatia.model.personinfo.base.StudentExcel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.List;

/**
 * 导出学员信息表格。写成带 BOM 的 UTF-8 CSV，Excel 可直接打开。
 */
public class ExcelUtil {

    private static final String[] TITLES = {"昵称", "手机号", "真实姓名", "学员类型"};

    /**
     * 写入 Download 目录（无外部存储时写入应用目录），完成后提示文件位置
     *
     * @param fileName 不含扩展名的文件名
     */
    public static File writeExcel(Context context, List<StudentExcel> list, String fileName) throws Exception {
        File dir;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        } else {
            dir = context.getFilesDir();
        }
        // The result of mkdirs is not checked; if the folder still does not exist, the
        // FileOutputStream below throws.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, fileName + ".csv");
        // FileOutputStream opens without append, so an existing file with the same name is
        // overwritten.
        Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
        try {
            // The mark is written before any row; in UTF-8 it takes three bytes at the start of
            // the file.
            writer.write('\uFEFF');
            writeRow(writer, TITLES);
            for (StudentExcel student : list) {
                writeRow(writer, new String[]{student.getNickName(), student.getMobile(), student.getTrue_name(), student.getType()});
            }
        } finally {
            // Closing in finally releases the file even when a row write throws; the exception
            // still reaches the caller and no Toast is shown.
            writer.close();
        }
        // Toast.makeText needs a thread with a Looper, so this method has to be called from the UI
        // thread.
        Toast.makeText(context, "导出成功，文件位置：" + file.getAbsolutePath(), Toast.LENGTH_LONG).show();
        return file;
    }

    private static void writeRow(Writer writer, String[] cells) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < cells.length; i++) {
            if (i > 0) {
                sb.append(',');
            }
            // A null cell becomes an empty quoted cell; for example, the cells a, null and x"y
            // produce the line "a","","x""y" followed by CRLF.
            String cell = cells[i] == null ? "" : cells[i];
            sb.append('"').append(cell.replace("\"", "\"\"")).append('"');
        }
        sb.append("\r\n");
        writer.write(sb.toString());
    }
}
