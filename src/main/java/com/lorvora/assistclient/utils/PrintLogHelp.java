/*
 * Appends the given text to govLog.txt at the root of external storage, then shows a toast. Append
 * mode keeps earlier content, and the text is encoded with the platform default charset. Any
 * failure is only printed.
 */
package com.lorvora.assistclient.utils;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;

public class PrintLogHelp {
            public static void PrintLog(Context context,String log) {
                File file = new File(Environment.getExternalStorageDirectory().toString() + File.separator + "govLog.txt");

                try (FileOutputStream fop = new FileOutputStream(file,true)) {
                    if (!file.exists()) {
                        file.createNewFile();
                    }
                    byte[] contentinBytes = log.getBytes();
                    fop.write(contentinBytes);
                    Toast.makeText(context,"Print OK ！",Toast.LENGTH_SHORT).show();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
}
