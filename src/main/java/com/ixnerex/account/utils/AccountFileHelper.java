/*
 * Copies an input stream into the file at the given path in 1 KB chunks read through an 8 KB
 * buffer. It returns true only if the copy and both closes succeed; otherwise it logs a warning
 * and returns false.
 */
package com.ixnerex.account.utils;

import com.ixnerex.commons.android.AbstractApplication;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class AccountFileHelper {

    private static final int DATA_SIZE = 1024;
    private static final int FILE_MAX_SIZE = 8192;

    public static boolean writeFile(final String path, final InputStream in){

        boolean written = false;

        try {

            // Closing this wrapper in the outer finally also closes the caller's stream, even when
            // the write fails.
            InputStream pic = new BufferedInputStream(in, FILE_MAX_SIZE);
            try {

                // output: specify the file
                OutputStream out = new FileOutputStream(path);
                try {

                    byte data[] = new byte[DATA_SIZE];
                    int count;
                    while ((count = pic.read(data)) != -1) {

                        out.write(data, 0, count);
                    }

                    out.flush();
                } finally {
                    out.close();
                }
            } finally {
                pic.close();
            }

            // Reached only when no exception was thrown, including from the close calls.
            written = true;

        } catch (Exception e){

            AbstractApplication.get().getExceptionHandler()
                    .logWarningException("Couldn't write file to path: " + path, e);

        }

        return written;
    }
}
