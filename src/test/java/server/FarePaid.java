package server;

/** Test code alone marks an account's fee as paid on the stand-in server, which otherwise answers expired. */
public class FarePaid {

    public static void set(String userName, boolean paid) {
        StandInServer.farePaid.put(userName, paid);
    }
}
