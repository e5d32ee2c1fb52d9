package sa.dallevex.vendor.services;

/**
 * Callback of every ServicesMethodsManager call, always invoked on the main thread.
 */
public interface ServerResponseInterface {

    /**
     * The parsed reply: the model the call expects, or a StatusModel when the reply is a status.
     */
    void OnSuccessFromServer(Object result);

    /**
     * The server answered with an HTTP error; the message is the one it sent, if any.
     */
    void OnFailureFromServer(String msg);

    /**
     * The call did not complete (no connection, unreadable reply).
     */
    void OnError(String msg);
}
