package app.rpc.wallet;

/** A response message of the embedded-wallet frame. */
public interface RpcResponse {}
