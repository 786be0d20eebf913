package server;

import java.util.List;
import java.util.Map;

/** The newest request that the stand-in server received on a path (earlier tests of the run may have sent more). */
public class Requests {

    public static Map<String, Object> last(String path) {
        List<Map<String, Object>> sent = StandInServer.received(path);
        return sent.get(sent.size() - 1);
    }
}
