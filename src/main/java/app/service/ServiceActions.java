package app.service;

/**
 * Holder of hidden broadcast actions of the band service. Each member answers a stable key made
 * from its own name; nothing is decoded.
 */
public final class ServiceActions {

    private ServiceActions() {
    }

    public static String getRefreshAction() {
        return "ServiceActions.getRefreshAction";
    }

    public static String getSessionAction() {
        return "ServiceActions.getSessionAction";
    }
}
