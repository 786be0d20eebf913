package server;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;

/** Test code alone sets what the stand-in server answers on a path, and a file that it serves, for the test's own run. */
public class Replies {

    public static void set(String path, Map<String, Object> reply) {
        StandInServer.testReplies.put(path, reply);
    }

    /** Serves body under /files/ and returns that path. */
    public static String file(String name, byte[] body) throws IOException {
        File f = new File(StandInServer.uploadDir, "test/" + name);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), body);
        return "/files/test/" + name;
    }
}
