package com.example.tamabs_sh;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/** Writes .bsc score files for the tests (format: ../shared/SCREENS.md). */
class BscFiles {

    /** The external-storage root as the app names it, with a trailing "/". */
    static String root() {
        return Environment.getExternalStorageDirectory().getPath() + "/";
    }

    /** Writes folder/name from its lines, joined with CRLF as file_write does. */
    static File write(String folder, String name, String... lines) {
        File f = new File(folder, name);
        // Creates missing folders, so tests can write straight into sub-folders such as "old" or
        // "lane2".
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            // Every line ends with CRLF, the last one included. For example, ("a", "b") gives
            // "a\r\nb\r\n".
            out.write((String.join("\r\n", lines) + "\r\n").getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return f;
    }

    /** A game line: the score, then the same throw "ball,spat,pos,dir,style,comment,result" in all 12 frames. */
    static String game(int score, String frameThrow) {
        // For example, game(180, "t") gives "180" followed by ",t" twelve times.
        StringBuilder s = new StringBuilder(String.valueOf(score));
        for (int i = 0; i < 12; i++) {
            s.append(',').append(frameThrow);
        }
        return s.toString();
    }

    /** A pin line: 12 racks of 10 digits (1 down with the 1st ball, 2 with the 2nd, 0 standing), the same rack in all 12. */
    static String pins(String rack) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < 12; i++) {
            for (char c : rack.toCharArray()) {
                // Puts a comma between each of the 120 digits, with none before the first. For
                // example, rack "10" gives "1,0,1,0,…".
                s.append(s.length() == 0 ? "" : ",").append(c);
            }
        }
        return s.toString();
    }
}
