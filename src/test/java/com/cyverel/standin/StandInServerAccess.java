package com.cyverel.standin;

/** Test access to the stand-in's stores. */
public final class StandInServerAccess {

    private StandInServerAccess() {
    }

    /** Forgets every currency choice (each test starts in the default currency). */
    public static void resetCurrencies() {
        SortRoutes.currencyChoice.clear();
    }

    /** How many requests for the path the server has received. */
    public static int count(StandInServer server, String path) {
        synchronized (server.received) {
            return (int) server.received.stream().filter(r -> r.path.equals(path)).count();
        }
    }
}
