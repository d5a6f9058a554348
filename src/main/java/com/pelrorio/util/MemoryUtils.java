/*
 * Reports the runtime's current heap size, and measures an object as the byte length of its Java
 * serialization.
 */
package com.pelrorio.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

public class MemoryUtils {
    public static long getTotalMemory() {
        return Runtime.getRuntime().totalMemory();
    }

    /**
     * Returns -1 for null. If writing throws, the bytes already written, including the stream
     * header, are still counted.
     */
    public static int serializedSize(Object obj) {
        if (obj == null)
            return -1;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ObjectOutputStream os = new ObjectOutputStream(out);
            os.writeObject(obj);
            os.flush();
            os.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        byte[] bytes = out.toByteArray();
        return bytes == null ? 0 : bytes.length;
    }
}
